package com.arashivision.camera;

/** Stand-in for the camera SDK's constants. */
public class InstaCameraConstants {
    public enum RecordingType {
        NORMAL, HDR, TIMELAPSE, LIVE
    }
}
