package com.arashivision.sdkcamera.camera.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Stand-in for the camera SDK: a Bluetooth scan for cameras. */
public interface IScanBleListener {
    void onScanStartSuccess();

    void onScanStartFail();

    void onScanning(BleDevice bleDevice);

    void onScanFinish(List<BleDevice> bleDeviceList);
}
