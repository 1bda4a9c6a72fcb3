/*
 * Robolectric tests, run with the camera SDK initialised, for the bridge classes. These cover the
 * scan and mode callbacks, the per-sensor setting callbacks, the SD-card callback, the options
 * fetch chain and the event forwarders, plus CameraOptions, OptionKeys and CameraConfiguration.
 * Each test builds its callbacks on the camera and controller made in setUp and drives them with
 * chosen result codes. It then checks the controller fields they write and the events gathered in
 * heard. In every test here 0 is the success code and any other code a failure; the tests pin down
 * which values are written, kept or put back in each case.
 */
package app.camera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arashivision.camera.InstaCameraConstants;
import com.arashivision.insta360.basecamera.camera.BaseCamera;
import com.arashivision.insta360.basecamera.camera.BaseCameraController;
import com.arashivision.insta360.basecamera.camera.CameraManager;
import com.arashivision.insta360.basecamera.camera.CameraType;
import com.arashivision.insta360.basecamera.camera.IBaseCameraChangedCallback;
import com.arashivision.onestream.Gyro;
import com.arashivision.sdkcamera.InstaCameraSDK;
import com.arashivision.sdkcamera.camera.InstaCameraManager;
import com.arashivision.sdkcamera.camera.callback.IScanBleListener;
import com.clj.fastble.data.BleDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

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
import app.camera.bridge.OptionsFetchCallback;
import app.camera.bridge.PreviewForwarder;
import app.camera.bridge.SdCardStateCallback;
import app.camera.bridge.SingleSensorDimensionCallback;
import app.camera.bridge.SingleSensorFlowStateCallback;
import app.camera.bridge.SingleSensorResolutionCallback;
import app.camera.bridge.SingleSensorVisionCallback;
import app.camera.config.CameraConfiguration;
import camera.options.keys.OptionKeys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera-SDK bridge classes against the stand-in controller and camera. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Events that the controller callback from setUp and the listeners set in single tests append
     * to. JUnit makes a fresh test object per test, so each test starts with an empty list, and
     * its expected order is the order of calls.
     */
    private final List<String> heard = new ArrayList<>();
    private BaseCamera camera;
    private BaseCameraController controller;

    @Before
    public void setUp() {
        // The SDK is initialised with the Robolectric application before any camera object is
        // built.
        InstaCameraSDK.init(RuntimeEnvironment.getApplication());
        camera = new BaseCamera(BaseCamera.ConnectType.WIFI);
        controller = new BaseCameraController(camera);
        // OoooOO0 receives the controller's change callbacks. Only sensor-mode and SD-card changes
        // are recorded, as "sensorMode" and "sd old/new", which the mode and SD tests look for in
        // heard.
        controller.OoooOO0 = new IBaseCameraChangedCallback() {
            @Override
            public void onCameraSensorModeChanged(BaseCamera c) {
                heard.add("sensorMode");
            }

            @Override
            public void onCameraSDCardStateChanged(BaseCamera c, int oldState, int newState) {
                heard.add("sd " + oldState + "/" + newState);
            }
        };
    }

    @Test
    public void configurationKeepsTheOpenedConnectionAndSeesOtherVpns() {
        CameraConfiguration configuration = new CameraConfiguration(InstaCameraManager.getInstance());
        // The configuration lists eight supported cameras.
        assertEquals(8, configuration.getSupportCamera().size());
        BaseCamera ble = new BaseCamera(BaseCamera.ConnectType.BLE);
        // A WiFi and a BLE camera are both registered. Opening over BLE succeeds and leaves the
        // manager holding only the BLE camera.
        CameraManager.getInstance().addCamera(camera);
        CameraManager.getInstance().addCamera(ble);
        assertTrue(configuration.onOpenCamera(BaseCamera.ConnectType.BLE, CameraManager.getInstance().getCameras()));
        assertEquals(Collections.singletonList(ble), CameraManager.getInstance().getCameras());

        // No VPN at first. Adding a connected TYPE_VPN network through the shadow
        // ConnectivityManager makes the check true.
        assertFalse(configuration.isVpnEstablishedByOtherApp());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(9), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(configuration.isVpnEstablishedByOtherApp());
        assertFalse(configuration.isAuthorized("IXSE42A7ZN1"));
    }

    @Test
    public void optionsFollowCameraTypeAndConnection() {
        // Camera types are taken by position in CameraType, so reordering that enum changes what
        // these lines test. Over WiFi, type 2 gives seven mode ids in this order, type 10 gives
        // five and ONEX none.
        assertArrayEquals(new int[]{1, 6, 7, 2, 9, 12, 17}, new CameraOptions(CameraType.values()[2], BaseCamera.ConnectType.WIFI).getModeIds());
        assertArrayEquals(new int[]{1, 6, 7, 9, 17}, new CameraOptions(CameraType.values()[10], BaseCamera.ConnectType.WIFI).getModeIds());
        assertEquals(0, new CameraOptions(CameraType.ONEX, BaseCamera.ConnectType.WIFI).getModeIds().length);
        // Type 10 has three multi-video option names; ONEX has none.
        assertEquals(3, new CameraOptions(CameraType.values()[10], BaseCamera.ConnectType.WIFI).getMultiVideoOptionNames().size());
        assertTrue(new CameraOptions(CameraType.ONEX, BaseCamera.ConnectType.WIFI).getMultiVideoOptionNames().isEmpty());

        // Over BLE, type 8 exposes just these three property names, in this order.
        assertEquals(Arrays.asList("camera_type", "serial_number", "media_offset"),
                new CameraOptions(CameraType.values()[8], BaseCamera.ConnectType.BLE).getPropertyNames());
        List<String> ble = new CameraOptions(CameraType.ONEX, BaseCamera.ConnectType.BLE).getPropertyNames();
        List<String> wifi = new CameraOptions(CameraType.ONEX, BaseCamera.ConnectType.WIFI).getPropertyNames();
        // ONEX over WiFi exposes the full OptionKeys list, and over BLE a strict subset of it.
        assertEquals(OptionKeys.getPropertyNames(), wifi);
        assertTrue(wifi.containsAll(ble) && wifi.size() > ble.size());

        // With a null connect type, X3 counts as extended and ONEX does not.
        assertTrue(new CameraOptions(CameraType.X3, null).isExtendedCamera());
        assertFalse(new CameraOptions(CameraType.ONEX, null).isExtendedCamera());
    }

    @Test
    public void errorCodesMapOrPassThrough() {
        // Five SDK error codes map to other values; -499, not among them, comes back unchanged.
        assertEquals(-14172, OptionKeys.mapErrorCode(-500));
        assertEquals(-14173, OptionKeys.mapErrorCode(-501));
        assertEquals(-14169, OptionKeys.mapErrorCode(-502));
        assertEquals(-14175, OptionKeys.mapErrorCode(-213));
        assertEquals(-14041, OptionKeys.mapErrorCode(-214));
        assertEquals(-499, OptionKeys.mapErrorCode(-499));
        assertEquals(4, OptionKeys.getPhotographyOptionNames().size());
    }

    @Test
    public void bleScanStateAndForwarding() {
        // OooOOo takes the scan listener that BleScanCallback reports to, and each event lands in
        // heard.
        camera.OooOOo = new IScanBleListener() {
            public void onScanStartSuccess() { heard.add("started"); }
            public void onScanStartFail() { heard.add("failed"); }
            public void onScanning(BleDevice d) { heard.add("found " + d.getMac()); }
            public void onScanFinish(List<BleDevice> l) { heard.add("finished " + l.size()); }
        };
        BleScanCallback scan = new BleScanCallback(camera);
        // A non-zero start code is a failure: OooO0oO_2 stays IDLE and the listener hears
        // "failed". Code 0 then moves the state to STARTING.
        scan.onScanStarted(3);
        assertEquals(BaseCamera.OooO0oO.IDLE, camera.OooO0oO_2);
        scan.onScanStarted(0);
        assertEquals(BaseCamera.OooO0oO.STARTING, camera.OooO0oO_2);
        // Only devices with both a name and a MAC are passed on. BB has no name and the third
        // device has no MAC, so only AA is heard.
        scan.onScanning(new BleDevice("X3", "AA", -40, 1));
        scan.onScanning(new BleDevice("", "BB", -40, 1));
        scan.onScanning(new BleDevice("X3", "", -40, 1));
        // Finishing returns the state to IDLE and passes the list on, here an empty one.
        scan.onScanFinished(Collections.emptyList());
        assertEquals(BaseCamera.OooO0oO.IDLE, camera.OooO0oO_2);
        assertEquals(Arrays.asList("failed", "started", "found AA", "finished 0"), heard);
    }

    @Test
    public void modeCallbacksRollBackOnFailure() {
        List<Integer> answers = new ArrayList<>();
        // On code 0 ModeSetCallback stores the requested mode, 6, in OooOo0O and gives that mode
        // to its listener.
        new ModeSetCallback(controller, (code, mode) -> answers.add(mode)).OooO0O0(0, 6);
        assertEquals(6, controller.OooOo0O);
        // On failure it stores -1 instead of the requested 7 and gives the listener the code, so
        // answers holds 6 then -2.
        new ModeSetCallback(controller, (code, mode) -> answers.add(code)).OooO0O0(-2, 7);
        assertEquals(-1, controller.OooOo0O);
        assertEquals(Arrays.asList(6, -2), answers);

        // OooOo0O is preset to 9 so a write shows. On failure, MultiVideoModeCallback puts back
        // the mode passed to it, 6, and raises no sensor-mode event.
        controller.OooOo0O = 9;
        new MultiVideoModeCallback(controller, 6, answers::add).OooOO0O(-3);
        assertEquals(6, controller.OooOo0O);
        assertTrue(heard.isEmpty());
        // On success it raises the sensor-mode event through the callback from setUp, and a null
        // listener does not stop it.
        controller.OooOo0O = 9;
        new MultiVideoModeCallback(controller, 6, null).OooOO0O(0);
        assertEquals(Collections.singletonList("sensorMode"), heard);
    }

    @Test
    public void sensorSettingsRollBackOnlyOnFailure() {
        List<Integer> codes = new ArrayList<>();
        // With code 0 the dimension and resolution callbacks leave sensor 0's entry at 0 rather
        // than writing 2 and 5.
        new SingleSensorDimensionCallback(controller, 0, 2, codes::add).OooOO0o(0);
        new SingleSensorResolutionCallback(controller, 0, 5).OooOO0o(0);
        assertEquals(0, controller.OooOOO.OooO0O0(0).dimensionType);
        assertEquals(0, controller.OooOOO.OooO0O0(0).resolution);
        // With code -1 each callback writes its constructor values into the entry for its sensor
        // index: dimension 2 and resolution 5 for sensor 0, flow state true and vision 3 for
        // sensor 1.
        new SingleSensorDimensionCallback(controller, 0, 2, codes::add).OooOO0o(-1);
        new SingleSensorFlowStateCallback(controller, 1, true, codes::add).OooOO0o(-1);
        new SingleSensorResolutionCallback(controller, 0, 5).OooOO0o(-1);
        new SingleSensorVisionCallback(controller, 1, 3).OooOO0o(-1);
        assertEquals(2, controller.OooOOO.OooO0O0(0).dimensionType);
        assertEquals(5, controller.OooOOO.OooO0O0(0).resolution);
        assertTrue(controller.OooOOO.OooO0O0(1).flowState);
        assertEquals(3, controller.OooOOO.OooO0O0(1).visionType);
        // Only the dimension and flow-state callbacks take a listener, and it gets each code: 0,
        // then -1 and -1.
        assertEquals(Arrays.asList(0, -1, -1), codes);
    }

    @Test
    public void sdCardEventOnlyOnSuccess() {
        List<Integer> codes = new ArrayList<>();
        // sdCardState is preset to 1. A failed result raises no event; a successful one raises the
        // SD-card change with old and new both 1, and the listener gets both codes.
        controller.sdCardState = 1;
        new SdCardStateCallback(controller, codes::add).OooO0Oo(-1);
        assertTrue(heard.isEmpty());
        new SdCardStateCallback(controller, codes::add).OooO0Oo(0);
        assertEquals(Collections.singletonList("sd 1/1"), heard);
        assertEquals(Arrays.asList(-1, 0), codes);
    }

    @Test
    public void optionsFetchChainsRequestsAndReportsTheEnd() {
        List<Integer> results = new ArrayList<>();
        // Each option request carries this value, 4.
        controller.OooOo0O = 4;
        // One-element counter shared with the callback, starting at 0 with ids 11, 12 and 13. The
        // first answer requests 12 and the second 13, each paired with 4.
        int[] counters = {0};
        OptionsFetchCallback fetch = new OptionsFetchCallback(controller, counters, new int[]{11, 12, 13}, new ArrayList<>(), results::add);
        fetch.OooO00o(0, null);
        fetch.OooO00o(0, null);
        assertArrayEquals(new int[]{12, 4}, controller.optionRequests.get(0));
        assertArrayEquals(new int[]{13, 4}, controller.optionRequests.get(1));
        assertTrue(results.isEmpty());
        // The third successful answer, with no ids left to request, reports 0 to the listener.
        fetch.OooO00o(0, null);
        assertEquals(Collections.singletonList(0), results);
        // A failed answer reports -9999, not its own code -7.
        fetch.OooO00o(-7, null);
        assertEquals(Arrays.asList(0, -9999), results);
    }

    @Test
    public void forwardersPassEventsOnWhileAllowed() {
        PreviewForwarder preview = new PreviewForwarder(controller);
        controller.OoooO0O = new com.arashivision.camera.listener.ICameraPreviewListener() {
            public void onVideoData(byte[] data, int w, int h, long t) { heard.add("frame " + t); }
            public void onGyroData(List<Gyro.OneGyroField> list) { heard.add("gyro"); }
            public void onExposureData(double s, long iso) { heard.add("iso " + iso); }
        };
        // Frames are dropped until OooOo0o is OPENED: the frame stamped 1 is not heard and the one
        // stamped 2 is. Gyro and exposure data then pass through.
        preview.onVideoData(new byte[1], 1, 1, 1);
        controller.OooOo0o = BaseCamera.PreviewStatus.OPENED;
        preview.onVideoData(new byte[1], 1, 1, 2);
        preview.onGyroData(Collections.emptyList());
        preview.onExposureData(0.1, 100);

        List<Boolean> recordingSeen = new ArrayList<>();
        // recording starts true, and the listener records the flag when told of completion. The
        // expected false shows LiveStateForwarder clears it before forwarding.
        controller.recording = true;
        controller.OooOO0O = new com.arashivision.camera.listener.ICameraLiveStateListener() {
            public void onRecordComplete(InstaCameraConstants.RecordingType type, String file) { recordingSeen.add(controller.recording); }
            public void onRecordError(int c, int s, String r, String p, InstaCameraConstants.RecordingType t, String f) { heard.add("record error " + c); }
        };
        new LiveStateForwarder(controller).onRecordComplete(InstaCameraConstants.RecordingType.NORMAL, "f");
        // Record errors are forwarded with their code; the fps update adds nothing to heard.
        new LiveStateForwarder(controller).onRecordError(-5, 0, "", "", InstaCameraConstants.RecordingType.NORMAL, "f");
        new InfoUpdateForwarder(controller).onRecordFpsUpdate(30);
        assertEquals(Collections.singletonList(false), recordingSeen);
        assertEquals(Arrays.asList("frame 2", "gyro", "iso 100", "record error -5"), heard);
    }
}
