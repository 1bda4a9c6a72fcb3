package com.arashivision.sdkcamera.camera.callback;

/** Stand-in for the camera SDK: the steps of a photo, video or time-lapse. */
public interface ICaptureStatusListener {
    default void onCaptureStarting() {
    }

    default void onCaptureWorking() {
    }

    default void onCaptureStopping() {
    }

    default void onCaptureFinish(String[] filePaths) {
    }

    default void onCaptureTimeChanged(long captureTime) {
    }

    default void onCaptureCountChanged(int captureCount) {
    }
}
