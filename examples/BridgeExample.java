/*
 * Drives each camera bridge class once under Robolectric and prints what it leaves behind. The SDK
 * is initialised with the test application, a CameraConfiguration built on the manager singleton
 * reports supported cameras, and then it opens over Wi-Fi while two cameras are registered.
 * Options and error messages are printed for each camera type and connection. A
 * BaseCameraController over the Wi-Fi camera then gets listeners that all append to one shared
 * list, heard, and controller fields set just before each callback decide what that callback sees.
 * Last, system properties are set before the native library loads and the device-ID object is
 * read.
 */
package examples;

import android.app.Application;

import com.arashivision.camera.InstaCameraConstants;
import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.insta360.basecamera.camera.CameraManager;
import com.arashivision.insta360.basecamera.camera.CameraType;
import com.arashivision.insta360.basecamera.camera.IBaseCameraChangedCallback;
import com.arashivision.onecamera.InfoUpdateListener;
import com.arashivision.onestream.Gyro;
import com.arashivision.sdkcamera.InstaCameraSDK;
import com.arashivision.sdkcamera.camera.InstaCameraManager;
import com.arashivision.sdkcamera.camera.callback.IScanBleListener;
import com.bun.miitmdid.c.d.a;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.camera.bridge.BleScanCallback;
import app.camera.bridge.CameraOptions;
import app.camera.bridge.InfoUpdateForwarder;
import app.camera.bridge.LiveStateForwarder;
import app.camera.bridge.ModeSetCallback;
import app.camera.bridge.MultiVideoModeCallback;
import app.camera.bridge.OptionsCache;
import app.camera.bridge.OptionsFetchCallback;
import app.camera.bridge.PreviewForwarder;
import app.camera.bridge.SdCardStateCallback;
import app.camera.bridge.SingleSensorDimensionCallback;
import app.camera.bridge.SingleSensorFlowStateCallback;
import app.camera.bridge.SingleSensorResolutionCallback;
import app.camera.bridge.SingleSensorVisionCallback;
import app.camera.config.CameraConfiguration;
import camera.options.keys.OptionKeys;

/**
 * The camera-SDK bridge as the SDK's caller sets it up: the configuration, the option lists of two
 * camera types, error codes, each callback and forwarder driven once against the stand-in
 * controller and camera, and the device IDs from the native device-ID stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK gets the Robolectric application first, because the configuration on the next
        // lines is built from InstaCameraManager's singleton.
        InstaCameraSDK.init(app);

        CameraConfiguration configuration = new CameraConfiguration(InstaCameraManager.getInstance());
        System.out.println("supported cameras: " + configuration.getSupportCamera());
        System.out.println("VPN of another app: " + configuration.isVpnEstablishedByOtherApp());
        // Two cameras are made, one for each connect type, and both are registered so onOpenCamera
        // sees a mixed list. The size printed after it shows how many stay in the shared
        // CameraManager list.
        BaseCamera wifiCamera = new BaseCamera(BaseCamera.ConnectType.WIFI);
        BaseCamera bleCamera = new BaseCamera(BaseCamera.ConnectType.BLE);
        CameraManager.getInstance().addCamera(wifiCamera);
        CameraManager.getInstance().addCamera(bleCamera);
        configuration.onOpenCamera(BaseCamera.ConnectType.WIFI, CameraManager.getInstance().getCameras());
        System.out.println("cameras kept on opening over Wi-Fi: " + CameraManager.getInstance().getCameras().size());

        // Four combinations are printed: two camera types times two connect types, each with its
        // own CameraOptions.
        for (CameraType type : new CameraType[]{CameraType.ONEX2, CameraType.GO2}) {
            for (BaseCamera.ConnectType connect : new BaseCamera.ConnectType[]{BaseCamera.ConnectType.WIFI, BaseCamera.ConnectType.BLE}) {
                CameraOptions options = new CameraOptions(type, connect);
                System.out.println(type + " over " + connect + ": modes " + Arrays.toString(options.getModeIds())
                        + ", multi-video options " + options.getMultiVideoOptionNames()
                        + ", " + options.getPropertyNames().size() + " properties, extended " + options.isExtendedCamera());
            }
        }
        System.out.println("photography options: " + OptionKeys.getPhotographyOptionNames());
        for (int code : new int[]{-500, -501, -502, -213, -214, -499}) {
            System.out.println("error " + code + " -> " + OptionKeys.mapErrorCode(code));
        }

        BaseCameraController controller = new BaseCameraController(wifiCamera);
        // heard is printed only at the very end, so its lines keep the order the callbacks fired
        // in, apart from the other prints.
        List<String> heard = new ArrayList<>();
        // The listener is set on the controller before any forwarder or callback is built, so a
        // call that reaches this field finds it.
        controller.OoooOO0 = new IBaseCameraChangedCallback() {
            @Override
            public void onCameraSensorModeChanged(BaseCamera camera) {
                heard.add("sensor mode changed");
            }

            @Override
            public void onCameraSDCardStateChanged(BaseCamera camera, int oldState, int newState) {
                heard.add("SD card " + oldState + "->" + newState);
            }
        };
        // The scan listener is set on the camera, not the controller, because BleScanCallback is
        // built from wifiCamera.
        wifiCamera.OooOOo = new IScanBleListener() {
            public void onScanStartSuccess() { heard.add("scan started"); }
            public void onScanStartFail() { heard.add("scan failed"); }
            public void onScanning(BleDevice device) { heard.add("found " + device.getName()); }
            public void onScanFinish(List<BleDevice> list) { heard.add("scan finished with " + list.size()); }
        };
        // OooO0oO_2 is printed after onScanStarted(0) and again after onScanFinished, to show how
        // the scan callback moves it between the two.
        BleScanCallback scan = new BleScanCallback(wifiCamera);
        scan.onScanStarted(0);
        System.out.println("BLE scan state after start: " + wifiCamera.OooO0oO_2);
        scan.onScanning(new BleDevice("X3 7ZN1", "C4:2A:7E:10:00:01", -48, 1));
        scan.onScanning(new BleDevice("", "C4:2A:7E:10:00:02", -71, 2));
        // The finished list holds only the first device, although two were seen while scanning.
        scan.onScanFinished(Collections.singletonList(new BleDevice("X3 7ZN1", "C4:2A:7E:10:00:01", -48, 1)));
        System.out.println("BLE scan state after finish: " + wifiCamera.OooO0oO_2);

        controller.OooOO0o = new InfoUpdateListener() {
            public void onCameraInfoNotify(int key, int value, Object data) { heard.add("info " + key + "=" + value); }
            public void onRecordFpsUpdate(int fps) { heard.add("fps " + fps); }
            public void onLivePushStarted(String prompt) { heard.add("live " + prompt); }
        };
        // The forwarder is given the controller, not the listener, so the listener has to be set
        // on OooOO0o first, as above.
        InfoUpdateForwarder info = new InfoUpdateForwarder(controller);
        info.onCameraInfoNotify(7, 1, null);
        info.onRecordFpsUpdate(30);

        // recording is set to true first, so the value printed after onRecordComplete shows what
        // completing a recording does to it.
        controller.recording = true;
        new LiveStateForwarder(controller).onRecordComplete(InstaCameraConstants.RecordingType.NORMAL, "/DCIM/VID_1.insv");
        System.out.println("recording after complete: " + controller.recording);

        // The status starts at OPENING. The preview listener is set before either frame, so the
        // two frames (timestamps 1 and 2) differ only in status: OPENING for the first and OPENED
        // for the second. Any difference in heard comes from that status.
        controller.OooOo0o = BaseCamera.PreviewStatus.OPENING;
        PreviewForwarder preview = new PreviewForwarder(controller);
        controller.OoooO0O = new com.arashivision.camera.listener.ICameraPreviewListener() {
            public void onVideoData(byte[] data, int width, int height, long timestamp) { heard.add("frame " + width + "x" + height); }
            public void onGyroData(List<Gyro.OneGyroField> list) { heard.add("gyro " + list.size()); }
            public void onExposureData(double shutterSpeed, long iso) { heard.add("exposure " + iso); }
        };
        preview.onVideoData(new byte[4], 1440, 720, 1);
        controller.OooOo0o = BaseCamera.PreviewStatus.OPENED;
        preview.onVideoData(new byte[4], 1440, 720, 2);
        preview.onGyroData(Collections.singletonList(new Gyro.OneGyroField()));
        preview.onExposureData(0.01, 400);

        // First a success, code 0 with mode 6, then a failure, code -1 with mode 7 and no
        // listener. The mode printed after each shows what the controller's OooOo0O keeps.
        new ModeSetCallback(controller, (code, mode) -> heard.add("mode answer " + code + "/" + mode)).OooO0O0(0, 6);
        System.out.println("mode after set: " + controller.OooOo0O);
        new ModeSetCallback(controller, null).OooO0O0(-1, 7);
        System.out.println("mode after failed set: " + controller.OooOo0O);
        // Mode 9 is set before two multi-video answers for mode 6, one success and one failure
        // (-3). The print then shows whether the failure leaves 9 or something else.
        controller.OooOo0O = 9;
        new MultiVideoModeCallback(controller, 6, code -> heard.add("multi-video answer " + code)).OooOO0O(0);
        new MultiVideoModeCallback(controller, 6, null).OooOO0O(-3);
        System.out.println("mode after failed multi-video set: " + controller.OooOo0O);

        // The SD card state is set to 1 before the query's answer, code 0, arrives.
        controller.sdCardState = 1;
        new SdCardStateCallback(controller, code -> heard.add("SD query " + code)).OooO0Oo(0);

        // Each sensor callback gets the failing code -1, a sensor index (0 or 1) and a new value:
        // dimension 2, flow true, resolution 5, vision 3. The two sensors read next show what
        // those failures leave.
        new SingleSensorDimensionCallback(controller, 0, 2, code -> heard.add("dimension " + code)).OooOO0o(-1);
        new SingleSensorFlowStateCallback(controller, 1, true, code -> heard.add("flow " + code)).OooOO0o(-1);
        new SingleSensorResolutionCallback(controller, 0, 5).OooOO0o(-1);
        new SingleSensorVisionCallback(controller, 1, 3).OooOO0o(-1);
        BaseCameraController.Sensor sensor0 = controller.OooOOO.OooO0O0(0);
        BaseCameraController.Sensor sensor1 = controller.OooOOO.OooO0O0(1);
        System.out.println("sensor 0 after rollbacks: dimension " + sensor0.dimensionType + ", resolution " + sensor0.resolution);
        System.out.println("sensor 1 after rollbacks: flow " + sensor1.flowState + ", vision " + sensor1.visionType);

        // counters is a one-element array so the callback can raise the finished count and this
        // method can read it afterwards. Two ids, 11 and 12, are passed and two code-0 answers are
        // sent. The print compares the requests sent with counters[0].
        int[] counters = {0};
        OptionsFetchCallback fetch = new OptionsFetchCallback(controller, counters, new int[]{11, 12}, new ArrayList<>(),
                code -> heard.add("options fetched " + code));
        fetch.OooO00o(0, null);
        fetch.OooO00o(0, null);
        System.out.println("option requests sent: " + controller.optionRequests.size() + ", finished " + counters[0]);

        OptionsCache cache = new OptionsCache();
        // StoreEntry is an inner class, so it is made through the cache instance. It is stored
        // under one key, and its store is asked for mode 1's photo options.
        OptionsCache.StoreEntry entry = cache.new StoreEntry();
        cache.stores.put("IXSE42A7ZN1", entry);
        System.out.println("options cache: " + cache.stores.keySet() + ", photo options of mode 1: " + entry.store.getPhotoOptions(1));

        heard.forEach(line -> System.out.println("heard: " + line));

        // All three properties are set before the native library loads and before the object is
        // built. UDID is printed in quotes so that an empty value still shows.
        System.setProperty("miit.oaid", "OAID-7A51");
        System.setProperty("miit.vaid", "VAID-22");
        System.setProperty("miit.aaid", "AAID-9");
        System.loadLibrary("miitmdid");
        a supplier = new a(app);
        supplier.a((supported, ids) -> System.out.println("device IDs supported: " + supported));
        System.out.println("OAID " + supplier.getOAID() + ", VAID " + supplier.getVAID() + ", AAID " + supplier.getAAID()
                + ", UDID '" + supplier.getUDID() + "', supported " + supplier.isSupported());
        supplier.shutDown();
    }
}
