/*
 * Passes camera info notifications, record frame rate updates and live push start prompts
 * unchanged to the listener in controller.OooOO0o, dropping each event when that field is null.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.onecamera.InfoUpdateListener;

public class InfoUpdateForwarder implements InfoUpdateListener {
    public final BaseCameraController controller;

    public InfoUpdateForwarder(BaseCameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraInfoNotify(int key, int value, Object data) {
        // The listener is read on each event rather than captured at construction, so replacing it
        // on the controller redirects later events.
        if (controller.OooOO0o != null) {
            controller.OooOO0o.onCameraInfoNotify(key, value, data);
        }
    }

    @Override
    public void onRecordFpsUpdate(int fps) {
        if (controller.OooOO0o != null) {
            controller.OooOO0o.onRecordFpsUpdate(fps);
        }
    }

    @Override
    public void onLivePushStarted(String prompt) {
        if (controller.OooOO0o != null) {
            controller.OooOO0o.onLivePushStarted(prompt);
        }
    }
}
