package com.arashivision.insta360.basecamera.camera;

import com.arashivision.sdkcamera.camera.callback.IScanBleListener;

/** Stand-in for the camera SDK: one camera, with the scan state the bridge callbacks keep. */
public class BaseCamera {
    public enum ConnectType {
        NONE, USB, WIFI, BLE
    }

    public enum PreviewStatus {
        IDLE, OPENING, OPENED, ERROR
    }

    /** Bluetooth scan states. */
    public enum OooO0oO {
        IDLE, STARTING
    }

    /** The Bluetooth scan state. */
    public OooO0oO OooO0oO_2 = OooO0oO.IDLE;
    /** Who hears of the Bluetooth scan. */
    public IScanBleListener OooOOo;
    private final ConnectType connectType;

    public BaseCamera(ConnectType connectType) {
        this.connectType = connectType;
    }

    public ConnectType getConnectType() {
        return connectType;
    }
}
