package com.arashivision.insta360.basecamera.camera;

import android.util.Log;

import com.arashivision.camera.listener.ICameraLiveStateListener;
import com.arashivision.camera.listener.ICameraPreviewListener;
import com.arashivision.onecamera.InfoUpdateListener;
import com.arashivision.onecamera.MultiPhotoOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's controller of one camera: the state and listeners the bridge
 * callbacks read and write, and the option requests they chain.
 */
public class BaseCameraController {
    /** The controller's log. */
    public static final Logger OooooOo = new Logger();

    /** The camera this controller drives. */
    public BaseCamera OooO00o_3;
    /** Camera information listener. */
    public InfoUpdateListener OooOO0o;
    /** Recording listener. */
    public ICameraLiveStateListener OooOO0O;
    /** Preview data listener. */
    public ICameraPreviewListener OoooO0O;
    /** Camera change listener. */
    public IBaseCameraChangedCallback OoooOO0;
    /** The current mode, -1 when unknown. */
    public int OooOo0O = -1;
    public BaseCamera.PreviewStatus OooOo0o = BaseCamera.PreviewStatus.IDLE;
    /** The camera's sensors. */
    public final Sensors OooOOO = new Sensors();
    /** Whether a recording is under way. */
    public boolean recording;
    /** The SD card state (0: none, 1: ready). */
    public int sdCardState;
    /** The option requests made, as {requestId, mode}. */
    public final List<int[]> optionRequests = new ArrayList<>();

    public BaseCameraController(BaseCamera camera) {
        this.OooO00o_3 = camera;
    }

    /** Marks whether the controller is recording. */
    public static void OooO00o(BaseCameraController controller, boolean recording) {
        controller.recording = recording;
    }

    /** The SD card state. */
    public int OooO() {
        return sdCardState;
    }

    /** Sends the camera a request for the options of requestId in mode; callback hears the answer. */
    public void OooO00o(int requestId, int mode, List optionsList, OooOOo callback) {
        optionRequests.add(new int[]{requestId, mode});
    }

    /** Mode set answer: code and mode. */
    public interface OooOOo0 {
        void OooO0O0(int code, int mode);
    }

    /** Multi-video mode answer. */
    public interface OooOoo {
        void OooOO0O(int code);
    }

    /** Options fetch answer. */
    public interface OooOOo {
        void OooO00o(int code, MultiPhotoOptions multiPhotoOptions);
    }

    /** SD card query answer. */
    public interface OooOOOo {
        void OooO0Oo(int code);
    }

    /** Single sensor setting answer. */
    public interface OooOooO {
        void OooOO0o(int code);
    }

    public interface IFetchOptionsListener {
        void onFetchOptionsResult(int code);
    }

    public static class Logger {
        public void d(String msg) {
            Log.d("BaseCameraController", msg);
        }

        public void sw(String msg) {
            Log.w("BaseCameraController", msg);
        }
    }

    /** The sensors of the camera, by index. */
    public static class Sensors {
        private final List<Sensor> sensors = new ArrayList<>();

        public Sensor OooO0O0(int index) {
            while (sensors.size() <= index) {
                sensors.add(new Sensor());
            }
            return sensors.get(index);
        }
    }

    /** One sensor's settings. */
    public static class Sensor {
        public int dimensionType;
        public boolean flowState;
        public int resolution;
        public int visionType;

        public void setDimensionType(int dimensionType) {
            this.dimensionType = dimensionType;
        }

        public void enableFlowState(boolean enabled) {
            this.flowState = enabled;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        public void setVisionType(int visionType) {
            this.visionType = visionType;
        }
    }
}
