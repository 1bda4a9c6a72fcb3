package com.arashivision.onecamera;

/** Stand-in for the camera SDK: one photo mode's options. */
public class PhotoOptions {
}
