package com.arashivision.sdkcamera.camera.callback;

/** Stand-in for the camera SDK: the state of a live stream. */
public interface ILiveStatusListener {
    default void onLivePushStarted() {
    }

    default void onLivePushFinished() {
    }

    default void onLivePushError(int error, String errorInfo) {
    }
}
