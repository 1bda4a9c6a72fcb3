/*
 * Forwards preview video frames, gyro samples and exposure readings to the listener in
 * controller.OoooO0O, but only while the controller's preview status OooOo0o is OPENED; data
 * arriving in any other status, or with no listener set, is discarded.
 */
package app.camera.bridge;

import com.arashivision.camera.listener.ICameraPreviewListener;
import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.onestream.Gyro.OneGyroField;

import java.util.List;

public class PreviewForwarder implements ICameraPreviewListener {
    public final BaseCameraController controller;

    public PreviewForwarder(BaseCameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoData(byte[] data, int width, int height, long timestamp) {
        // The status check comes first, so frames are dropped once the preview leaves OPENED even
        // if a listener is still attached.
        if (controller.OooOo0o != BaseCamera.PreviewStatus.OPENED) {
            return;
        }
        if (controller.OoooO0O != null) {
            controller.OoooO0O.onVideoData(data, width, height, timestamp);
        }
    }

    @Override
    public void onGyroData(List<OneGyroField> list) {
        if (controller.OooOo0o != BaseCamera.PreviewStatus.OPENED) {
            return;
        }
        if (controller.OoooO0O != null) {
            controller.OoooO0O.onGyroData(list);
        }
    }

    @Override
    public void onExposureData(double shutterSpeed, long iso) {
        if (controller.OooOo0o != BaseCamera.PreviewStatus.OPENED) {
            return;
        }
        if (controller.OoooO0O != null) {
            controller.OoooO0O.onExposureData(shutterSpeed, iso);
        }
    }
}
