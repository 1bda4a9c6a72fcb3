package com.arashivision.onecamera.camerarequest;

/** Stand-in for the camera SDK: a time-lapse mode's options. */
public class TimelapseOptionsInfo {
}
