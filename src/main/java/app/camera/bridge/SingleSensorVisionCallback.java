/*
 * Finishes a single sensor vision type request with no caller to notify: a nonzero code is logged
 * and setVisionType(visionType) is called on the entry from
 * controller.OooOOO.OooO0O0(sensorIndex); code 0 leaves everything unchanged.
 */
package app.camera.bridge;

import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class SingleSensorVisionCallback implements BaseCameraController.OooOooO {
    public final BaseCameraController controller;
    public final int sensorIndex;
    public final int visionType;

    public SingleSensorVisionCallback(BaseCameraController controller, int sensorIndex, int visionType) {
        this.controller = controller;
        this.sensorIndex = sensorIndex;
        this.visionType = visionType;
    }

    @Override
    public void OooOO0o(int code) {
        if (code != 0) {
            BaseCameraController.OooooOo.sw("setCameraSingleSensorVisionType failed, errorCode: " + code);
            controller.OooOOO.OooO0O0(sensorIndex).setVisionType(visionType);
        }
    }
}
