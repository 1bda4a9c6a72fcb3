package com.arashivision.insta360.basecamera.camera.check;

/** Stand-in for the camera SDK: one activation check on a camera. */
public interface ICameraCheck {
}
