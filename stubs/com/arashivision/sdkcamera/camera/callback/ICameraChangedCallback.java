package com.arashivision.sdkcamera.camera.callback;

/** Stand-in for the camera SDK: changes of the connected camera. */
public interface ICameraChangedCallback {
    default void onCameraStatusChanged(boolean enabled) {
    }

    default void onCameraConnectError(int errorCode) {
    }

    default void onCameraSDCardStateChanged(boolean enabled) {
    }

    default void onCameraStorageChanged(long freeSpace, long totalSpace) {
    }

    default void onCameraBatteryLow() {
    }

    default void onCameraBatteryUpdate(int batteryLevel, boolean isCharging) {
    }

    default void onCameraSensorModeChanged(int sensorMode) {
    }
}
