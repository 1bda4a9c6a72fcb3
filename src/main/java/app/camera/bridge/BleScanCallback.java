/*
 * Relays Bluetooth LE scan events to the listener in camera.OooOOo and keeps the camera's scan
 * state OooO0oO_2 in step: STARTING after a successful start, IDLE after a failed start or a
 * finished scan. With no listener set, only the state changes.
 */
package app.camera.bridge;

import android.text.TextUtils;

import com.arashivision.camera.listener.IBleScanListener;
import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class BleScanCallback implements IBleScanListener {
    public final BaseCamera camera;

    public BleScanCallback(BaseCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onScanStarted(int code) {
        // Only code 0 counts as a started scan; any nonzero code is reported to the listener as a
        // start failure and the state drops back to IDLE.
        if (code == 0) {
            camera.OooO0oO_2 = BaseCamera.OooO0oO.STARTING;
            if (camera.OooOOo != null) {
                camera.OooOOo.onScanStartSuccess();
            }
        } else {
            camera.OooO0oO_2 = BaseCamera.OooO0oO.IDLE;
            if (camera.OooOOo != null) {
                camera.OooOOo.onScanStartFail();
            }
        }
    }

    @Override
    public void onScanning(BleDevice device) {
        // A device is passed on only when it has both a non-empty name and a non-empty MAC
        // address.
        if (!TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getMac()) && camera.OooOOo != null) {
            camera.OooOOo.onScanning(device);
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> result) {
        camera.OooO0oO_2 = BaseCamera.OooO0oO.IDLE;
        if (camera.OooOOo != null) {
            camera.OooOOo.onScanFinish(result);
        }
    }
}
