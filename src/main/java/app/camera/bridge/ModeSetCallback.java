package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class ModeSetCallback implements BaseCameraController.OooOOo0 {
    public final BaseCameraController controller;
    public final BaseCameraController.OooOOo0 callback;

    public ModeSetCallback(BaseCameraController controller, BaseCameraController.OooOOo0 callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void OooO0O0(int code, int mode) {
        // On failure the cached mode becomes -1, so readers of controller.OooOo0O see no known
        // mode; the caller gets the camera's code either way.
        if (code == 0) {
            controller.OooOo0O = mode;
        } else {
            controller.OooOo0O = -1;
        }
        if (callback != null) {
            callback.OooO0O0(code, controller.OooOo0O);
        }
    }
}
