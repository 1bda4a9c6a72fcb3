/*
 * On code 0, reads the state from controller.OooO() and reports it to the changed callback
 * OoooOO0; the wrapped callback then gets every code.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class SdCardStateCallback implements BaseCameraController.OooOOOo {
    public final BaseCameraController controller;
    public final BaseCameraController.OooOOOo callback;

    public SdCardStateCallback(BaseCameraController controller, BaseCameraController.OooOOOo callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void OooO0Oo(int code) {
        if (code == 0 && controller.OoooOO0 != null) {
            // The same value fills both state arguments of onCameraSDCardStateChanged.
            int state = controller.OooO();
            controller.OoooOO0.onCameraSDCardStateChanged(controller.OooO00o_3, state, state);
        }
        if (callback != null) {
            callback.OooO0Oo(code);
        }
    }
}
