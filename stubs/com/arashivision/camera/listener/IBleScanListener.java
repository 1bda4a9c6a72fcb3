package com.arashivision.camera.listener;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Stand-in for the camera SDK: what its Bluetooth scanner reports (code 0: started). */
public interface IBleScanListener {
    void onScanStarted(int code);

    void onScanning(BleDevice device);

    void onScanFinished(List<BleDevice> result);
}
