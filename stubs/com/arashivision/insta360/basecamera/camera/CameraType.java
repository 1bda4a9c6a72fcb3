package com.arashivision.insta360.basecamera.camera;

/** Stand-in for the camera SDK: the camera models. */
public enum CameraType {
    UNKNOWN, NANOS, ONEX2, ONEX, AKIKO, ONERS, DRONE, ONE, GO2, EVO, X3
}
