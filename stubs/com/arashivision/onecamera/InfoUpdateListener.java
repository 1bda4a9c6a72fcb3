package com.arashivision.onecamera;

/** Stand-in for the camera SDK: camera information pushed by the camera. */
public interface InfoUpdateListener {
    void onCameraInfoNotify(int key, int value, Object data);

    void onRecordFpsUpdate(int fps);

    void onLivePushStarted(String prompt);
}
