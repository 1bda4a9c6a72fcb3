/*
 * Handles the end of a recording, whether it completed or failed: each path logs the current
 * thread, calls BaseCameraController.OooO00o with the controller and false, then forwards the
 * event with all its arguments to the listener in controller.OooOO0O if one is set.
 */
package app.camera.bridge;

import com.arashivision.camera.InstaCameraConstants;
import com.arashivision.camera.listener.ICameraLiveStateListener;
import com.arashivision.insta360.basecamera.camera.BaseCameraController;

public class LiveStateForwarder implements ICameraLiveStateListener {
    public final BaseCameraController controller;

    public LiveStateForwarder(BaseCameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onRecordComplete(InstaCameraConstants.RecordingType type, String file) {
        BaseCameraController.OooooOo.d("onRecordComplete, thread = " + Thread.currentThread());
        // This runs before the listener is told, so the listener sees the controller after the
        // OooO00o(controller, false) call.
        BaseCameraController.OooO00o(controller, false);
        if (controller.OooOO0O != null) {
            controller.OooOO0O.onRecordComplete(type, file);
        }
    }

    @Override
    public void onRecordError(int code, int sdCardState, String recordTime, String savePosterTime,
                              InstaCameraConstants.RecordingType type, String file) {
        BaseCameraController.OooooOo.d("onRecordComplete, thread = " + Thread.currentThread());
        BaseCameraController.OooO00o(controller, false);
        if (controller.OooOO0O != null) {
            controller.OooOO0O.onRecordError(code, sdCardState, recordTime, savePosterTime, type, file);
        }
    }
}
