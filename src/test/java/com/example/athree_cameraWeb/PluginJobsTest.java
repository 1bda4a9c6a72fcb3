/*
 * Runs the plug-in's JS-facing methods through PluginHost.call, the way uni-app calls them, and
 * checks the text lines the host writes to out. Before each test the shared SimulatedCamera is
 * disconnected and reset to one known X3 with fixed battery, storage and firmware values. Its file
 * and BLE lists are emptied, and a fresh host is started afterwards so that startup sees that
 * camera. Each output line starts with the method name, followed by invoke for one-off answers,
 * keepAlive for callbacks kept for later events, or a threw or log error form. Tests compare exact
 * lines, search for fragments, or read the camera's state afterwards.
 */
package com.example.athree_cameraWeb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.arashivision.sdkcamera.camera.InstaCameraManager;
import com.arashivision.sdkcamera.camera.SimulatedCamera;
import com.clj.fastble.data.BleDevice;
import com.example.athree_cameraWeb.global.WeChatData;
import com.example.athree_cameraWeb.vpn.LocalVPNService;
import com.talvalia.lib.core.net.HostManager;
import com.talvalia.lib.core.utils.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import examples.PluginHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's jobs, each from its JS entry through the uni-app host's part (PluginHost). */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    /**
     * Passed wherever the JS method expects a callback.
     */
    private static final String CB = PluginHost.CALLBACK;
    /**
     * Holds every line the host writes, in order; the tests that use assertEquals on it depend on
     * that order.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * A process-wide singleton, so setUp resets every field the tests rely on.
     */
    private final SimulatedCamera camera = SimulatedCamera.get();
    private PluginHost host;

    @Before
    public void setUp() throws Exception {
        // Closing first drops any connection left by an earlier test, so each test starts with
        // CONNECT_TYPE_NONE.
        InstaCameraManager.getInstance().closeCamera();
        camera.present = true;
        camera.type = "X3";
        camera.serial = "IXSE42A7ZN1";
        camera.firmware = "v1.0.04";
        camera.batteryLevel = 76;
        camera.storageTotal = 64_000;
        camera.storageFree = 51_200;
        camera.fileSize = 100;
        camera.files.clear();
        camera.bleDevices.clear();
        // Started last, after the camera has been set, with out::add as its output sink.
        host = new PluginHost(out::add).start();
    }

    private void call(String method, Object... args) throws Exception {
        // A wait of 0 means the call returns as soon as it has run, with no extra time.
        host.call(method, Arrays.asList(args), 0);
    }

    private void callAndWait(long waitMs, String method, Object... args) throws Exception {
        // Passes waitMs to the host, so time-based jobs such as scans and recordings get that long
        // before the call returns.
        host.call(method, Arrays.asList(args), waitMs);
    }

    private void assertOut(String line) {
        // The failure message lists the whole output, which makes a changed JSON field easy to
        // spot.
        assertTrue(line + " not in " + out, out.contains(line));
    }

    @Test
    public void appHookStartsTheCameraLayer() {
        // All three values are set by the app start hook run in PluginHost.start.
        assertNotNull(DeviceInfo.sScreenRect);
        assertEquals("https://prod.camera-web.example", HostManager.INSTANCE.defaultHost());
        assertNotNull(WeChatData.INSTANCE.getApi());
    }

    @Test
    public void hostActivityStartRunsStartupTask() {
        assertTrue(host.activity.started);
        // mainPath must be exactly this string once the startup task has run.
        assertEquals("Main_Path_uni.UNIED93F0A", host.activity.mainPath);
    }

    @Test
    public void wifiConnectionReportsCameraChanges() throws Exception {
        call("registerCameraChangedCallback", CB);
        call("connectByWifi", CB);
        call("isCameraConnected", CB);
        call("disconnectCamera", CB);
        call("isCameraConnected", CB);
        // The order is exact: connecting sends status true and then battery 76 from setUp, then
        // the query answers; disconnecting sends status false before the second query.
        assertEquals(Arrays.asList(
                "registerCameraChangedCallback keepAlive {\"data\":true,\"type\":\"onCameraStatusChanged\"}",
                "registerCameraChangedCallback keepAlive {\"data\":76,\"type\":\"onCameraBatteryUpdate\"}",
                "isCameraConnected invoke {\"isConnected\":true}",
                "registerCameraChangedCallback keepAlive {\"data\":false,\"type\":\"onCameraStatusChanged\"}",
                "isCameraConnected invoke {\"isConnected\":false}"), out);
    }

    @Test
    public void bleScanThenConnectByMacFromTheLastScan() throws Exception {
        camera.bleDevices.add(new BleDevice("X3 7ZN1", "C4:2A:7E:10:00:01", -48, 1));
        camera.bleDevices.add(new BleDevice("X3 9QK2", "C4:2A:7E:10:00:02", -71, 2));
        // Waits 500 ms so the scan can finish and report both devices.
        callAndWait(500, "startBluetoothScan", 500, CB);
        assertOut("startBluetoothScan keepAlive {\"type\":\"onScanStartSuccess\"}");
        // The finish event is the last line written, and it counts the 2 devices scanned.
        assertTrue(out.get(out.size() - 1).contains("\"size\":2,\"type\":\"onScanFinish\""));

        // A device the camera answers for, but not in the last scan, is not found: null goes on.
        camera.bleDevices.add(new BleDevice("X3 NEW", "C4:2A:7E:10:00:03", -60, 3));
        // This MAC was not in the last scan, so no connection is made.
        call("connectByBluetooth", "C4:2A:7E:10:00:03");
        assertEquals(InstaCameraManager.CONNECT_TYPE_NONE, InstaCameraManager.getInstance().getCameraConnectedType());

        // This device was in the scan, so the connection type becomes BLE.
        call("connectByBluetooth", "C4:2A:7E:10:00:02");
        assertEquals(InstaCameraManager.CONNECT_TYPE_BLE, InstaCameraManager.getInstance().getCameraConnectedType());
    }

    @Test
    public void phoneJoinsTheCameraWifiAndBindsNetworks() throws Exception {
        WifiManager wifi = host.app.getSystemService(WifiManager.class);
        // Wi-Fi starts off, so the test shows that startScanWifi turns it on.
        wifi.setWifiEnabled(false);
        call("startScanWifi", CB);
        assertTrue(wifi.isWifiEnabled());

        camera.wifiSsid = "X3 7ZN1.OSC";
        camera.wifiPassword = "88888888";
        // SSIDs are quoted, as the platform reports them, and only the second matches the camera's
        // Wi-Fi name.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("\"Office\""), scan("\"X3 7ZN1.OSC\"")));
        call("connectWifi", CB);
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        // Only the camera network is saved, with both its SSID and its key in quotes.
        assertEquals(1, saved.size());
        assertEquals("\"X3 7ZN1.OSC\"", saved.get(0).SSID);
        assertEquals("\"88888888\"", saved.get(0).preSharedKey);

        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(122);
        // Network 122 is registered as a connected Wi-Fi network so it can be found by that
        // number.
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The number 122 selects the network added above, which then becomes the process's bound
        // network.
        call("bindMobileOrWifiNetWork", 122);
        assertEquals(network, cm.getBoundNetworkForProcess());
        call("unbindNetwork", CB);
        // Unbinding leaves no network bound.
        assertNull(cm.getBoundNetworkForProcess());
    }

    private static ScanResult scan(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // WPA2-PSK capabilities, the kind of network that takes a pre-shared key.
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    @Test
    public void previewReportsStatusAndData() throws Exception {
        call("connectByWifi", CB);
        call("setPreviewStatusChangedListener", CB);
        // The output must later hold onVideo events of size 14 and 15 and a gyro event with az 9.8
        // from these streams.
        call("startPreviewStream", "stream_1440_720_30fps");
        call("closePreviewStream");
        call("startPreviewStreamWithType", "stream_2560_1280_30fps", 1);
        // A name with no matching stream makes the call throw IllegalArgumentException, which
        // becomes the last line written.
        call("startPreviewStream", "stream_unknown");
        assertOut("setPreviewStatusChangedListener keepAlive {\"status\":\"onOpened\"}");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"size\":14,\"status\":\"onVideo\"")));
        assertTrue(out.stream().anyMatch(l -> l.contains("\"size\":15,\"status\":\"onVideo\"")));
        assertTrue(out.stream().anyMatch(l -> l.contains("\"az\":9.8") && l.contains("\"status\":\"onGyro\"")));
        assertOut("setPreviewStatusChangedListener keepAlive {\"status\":\"onIdle\"}");
        assertTrue(out.get(out.size() - 1).startsWith("startPreviewStream threw java.lang.IllegalArgumentException"));
    }

    @Test
    public void captureRecordAndTimeLapse() throws Exception {
        call("connectByWifi", CB);
        call("setCaptureStatusListener", CB);
        call("startNormalCapture", CB);
        // A normal capture reports one .insp path under /DCIM/Camera01.
        assertTrue(out.stream().anyMatch(l -> l.matches(".*\"data\":\\[\"/DCIM/Camera01/IMG_.*\\.insp\"\\],\"type\":\"onCaptureFinish\".*")));
        call("startNormalCaptureWithRaw", true, CB);
        // With raw switched on, the reported file is a .dng instead.
        assertTrue(out.stream().anyMatch(l -> l.matches(".*\"data\":\\[\"/DCIM/Camera01/IMG_.*\\.dng\"\\],\"type\":\"onCaptureFinish\".*")));
        // Records for 1200 ms, so the record time reads 1200 and the state reads 3 while recording
        // is still going.
        callAndWait(1200, "startNormalRecord", CB);
        call("currentCaptureState", CB);
        call("currentRecordTime", CB);
        assertOut("currentCaptureState invoke {\"state\":3}");
        assertOut("currentRecordTime invoke {\"captureTime\":1200}");
        call("stopNormalRecord", CB);
        call("startHDRRecord", CB);
        call("stopHDRRecord", CB);
        call("startTimeLapse");
        call("stopTimeLapse");
        call("currentCaptureState", CB);
        assertEquals("currentCaptureState invoke {\"state\":0}", out.get(out.size() - 1));
        // Five files: the two captures, the normal record, the HDR record and the time lapse.
        assertEquals(5, camera.files.size());
    }

    @Test
    public void settingsAndModeSwitch() throws Exception {
        call("switchCameraMode", 2, 1, CB);
        // Before any connection, the mode switch answers cameraConnectError.
        assertOut("switchCameraMode invoke {\"result\":\"cameraConnectError\"}");
        call("connectByWifi", CB);
        call("switchCameraMode", 2, 1, CB);
        assertOut("switchCameraMode invoke {\"result\":\"success\"}");
        call("setISO", 1, 400, CB);
        call("setExposureEV", 1, 0.5, CB);
        call("setResolutionToCamera", "stream_5760_2880_30fps", 1, CB);
        // No constant matches stream_8k, so an error line is logged and the earlier resolution
        // stays in place.
        call("setResolutionToCamera", "stream_8k", 1, CB);
        InstaCameraManager manager = InstaCameraManager.getInstance();
        assertEquals(2, manager.getCurrentCameraMode());
        assertEquals(400, manager.getSetting("iso", 1));
        assertEquals(0.5f, manager.getSetting("ev", 1));
        // The stream name is upper-cased to the enum constant STREAM_5760_2880_30FPS.
        assertEquals("STREAM_5760_2880_30FPS", String.valueOf(manager.getSetting("resolution", 1)));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("setResolutionToCamera log error: No enum constant")));
    }

    @Test
    public void cameraInfoQueries() throws Exception {
        call("connectByWifi", CB);
        // Each query answers with one invoke line, and the lines are checked below in this order.
        for (String method : new String[]{"getCameraType", "getCameraSerial", "getFWVersion", "getCurrentBatteryLevel",
                "isCameraCharging", "getCameraStorageFreeSpace", "getCameraStorageTotalSpace"}) {
            call(method, CB);
        }
        assertEquals(Arrays.asList(
                "getCameraType invoke {\"cameraType\":\"X3\"}",
                "getCameraSerial invoke {\"cameraSerial\":\"IXSE42A7ZN1\"}",
                "getFWVersion invoke {\"fwVersion\":\"v1.0.04\"}",
                "getCurrentBatteryLevel invoke {\"currentBatteryLevel\":76}",
                "isCameraCharging invoke {\"isCameraCharging\":false}",
                "getCameraStorageFreeSpace invoke {\"cameraStorageFreeSpaces\":51200}",
                "getCameraStorageTotalSpace invoke {\"cameraStorageTotalSpace\":64000}"), out);
    }

    @Test
    public void cardFilesAndWorkList() throws Exception {
        // One IMG file and two VID files that share the 2 and 002 parts of their names.
        camera.files.addAll(Arrays.asList("/DCIM/Camera01/IMG_1_00_001.insp",
                "/DCIM/Camera01/VID_2_00_002.insv", "/DCIM/Camera01/VID_2_10_002.insv"));
        call("getAllUrlList", CB);
        call("onCamerasDCardStateChanged", CB);
        // getAllUrlList returns the plain paths along with their count.
        assertOut("getAllUrlList invoke {\"data\":[\"/DCIM/Camera01/IMG_1_00_001.insp\",\"/DCIM/Camera01/VID_2_00_002.insv\","
                + "\"/DCIM/Camera01/VID_2_10_002.insv\"],\"size\":3}");
        assertOut("onCamerasDCardStateChanged keepAlive {\"data\":[{\"url\":[\"http://localhost/DCIM/Camera01/IMG_1_00_001.insp\"]},"
                + "{\"url\":[\"http://localhost/DCIM/Camera01/VID_2_00_002.insv\",\"http://localhost/DCIM/Camera01/VID_2_10_002.insv\"]}]}");
    }

    @Test
    public void vpnOpensAndCloses() throws Exception {
        call("openVPN", CB);
        // isRunning is checked statically on the service class.
        assertTrue(LocalVPNService.isRunning());
        call("closeVPN", CB);
        assertFalse(LocalVPNService.isRunning());
    }
}
