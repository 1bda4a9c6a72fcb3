package com.arashivision.sdkcamera.camera.callback;

/** Stand-in for the camera SDK: the answer to one camera command. */
public interface ICameraOperateCallback {
    void onSuccessful();

    void onFailed();

    void onCameraConnectError();
}
