/*
 * Finishes a single sensor resolution request with no caller to notify: only a nonzero code has an
 * effect, logging it and calling setResolution(resolution) on the entry from
 * controller.OooOOO.OooO0O0(sensorIndex); code 0 does nothing.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class SingleSensorResolutionCallback implements BaseCameraController.OooOooO {
    public final BaseCameraController controller;
    public final int sensorIndex;
    public final int resolution;

    public SingleSensorResolutionCallback(BaseCameraController controller, int sensorIndex, int resolution) {
        this.controller = controller;
        this.sensorIndex = sensorIndex;
        this.resolution = resolution;
    }

    @Override
    public void OooOO0o(int code) {
        if (code != 0) {
            BaseCameraController.OooooOo.sw("setCameraSingleSensorResolution failed, errorCode: " + code);
            controller.OooOOO.OooO0O0(sensorIndex).setResolution(resolution);
        }
    }
}
