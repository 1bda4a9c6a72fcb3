/*
 * Finishes a single sensor flow state request: a nonzero code is logged and
 * enableFlowState(enabled) is applied to the entry from controller.OooOOO.OooO0O0(sensorIndex),
 * and the code then goes to the wrapped callback whether or not it failed.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class SingleSensorFlowStateCallback implements BaseCameraController.OooOooO {
    public final BaseCameraController controller;
    public final int sensorIndex;
    public final boolean enabled;
    public final BaseCameraController.OooOooO callback;

    public SingleSensorFlowStateCallback(BaseCameraController controller, int sensorIndex, boolean enabled,
                                         BaseCameraController.OooOooO callback) {
        this.controller = controller;
        this.sensorIndex = sensorIndex;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void OooOO0o(int code) {
        if (code != 0) {
            BaseCameraController.OooooOo.sw("setCameraSingleSensorFlowstate failed, errorCode: " + code);
            controller.OooOOO.OooO0O0(sensorIndex).enableFlowState(enabled);
        }
        // A null callback is allowed; only the entry update above then runs, and only on failure.
        if (callback != null) {
            callback.OooOO0o(code);
        }
    }
}
