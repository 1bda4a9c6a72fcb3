/*
 * Finishes a single sensor dimension type request: on a nonzero code it logs and sets
 * dimensionType on the entry that controller.OooOOO.OooO0O0(sensorIndex) returns, then passes the
 * code to the wrapped callback if one is set.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class SingleSensorDimensionCallback implements BaseCameraController.OooOooO {
    public final BaseCameraController controller;
    public final int sensorIndex;
    public final int dimensionType;
    public final BaseCameraController.OooOooO callback;

    public SingleSensorDimensionCallback(BaseCameraController controller, int sensorIndex, int dimensionType,
                                         BaseCameraController.OooOooO callback) {
        this.controller = controller;
        this.sensorIndex = sensorIndex;
        this.dimensionType = dimensionType;
        this.callback = callback;
    }

    @Override
    public void OooOO0o(int code) {
        if (code != 0) {
            BaseCameraController.OooooOo.sw("setCameraSingleSensorDimensionType failed, errorCode: " + code);
            // This runs only for failures; on code 0 the entry is left as it is.
            controller.OooOOO.OooO0O0(sensorIndex).setDimensionType(dimensionType);
        }
        if (callback != null) {
            callback.OooOO0o(code);
        }
    }
}
