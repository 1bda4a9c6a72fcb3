package com.arashivision.onecamera;

/** Stand-in for the camera SDK: the options of a mode that takes several photos. */
public class MultiPhotoOptions {
}
