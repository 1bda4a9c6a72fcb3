package com.arashivision.insta360.basecamera.camera;

/** Stand-in for the camera SDK: changes of one camera. */
public interface IBaseCameraChangedCallback {
    void onCameraSensorModeChanged(BaseCamera camera);

    void onCameraSDCardStateChanged(BaseCamera camera, int oldState, int newState);
}
