package com.arashivision.sdkcamera.camera.preview;

/** Stand-in for the camera SDK: the exposure time of one frame. */
public class ExposureData {
    public long timestamp;
    public double exposureTime;
}
