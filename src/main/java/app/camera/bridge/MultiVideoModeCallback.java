/*
 * Completes a multi video mode request: on a nonzero code it logs and writes expectedMode into
 * controller.OooOo0O, passes the code to the wrapped callback, then reports a sensor mode change
 * to the changed callback OoooOO0, passing controller.OooO00o_3, when the cached mode differs from
 * expectedMode.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.insta360.basecamera.camera.IBaseCameraChangedCallback;

public class MultiVideoModeCallback implements BaseCameraController.OooOoo {
    public final BaseCameraController controller;
    public final int expectedMode;
    public final BaseCameraController.OooOoo callback;

    public MultiVideoModeCallback(BaseCameraController controller, int expectedMode, BaseCameraController.OooOoo callback) {
        this.controller = controller;
        this.expectedMode = expectedMode;
        this.callback = callback;
    }

    @Override
    public void OooOO0O(int code) {
        if (code != 0) {
            BaseCameraController.OooooOo.sw("setMultiVideoMode failed, errorCode: " + code);
            // Restore the mode held before the failed request
            controller.OooOo0O = expectedMode;
        }
        // The wrapped callback is told before any sensor mode change is announced.
        if (callback != null) {
            callback.OooOO0O(code);
        }
        if (controller.OooOo0O != expectedMode) {
            IBaseCameraChangedCallback changedCallback = controller.OoooOO0;
            if (changedCallback != null) {
                changedCallback.onCameraSensorModeChanged(controller.OooO00o_3);
            }
        }
    }
}
