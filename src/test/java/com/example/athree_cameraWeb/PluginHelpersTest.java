package com.example.athree_cameraWeb;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.WebResourceResponse;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.arashivision.sdkcamera.camera.InstaCameraManager;
import com.arashivision.sdkcamera.camera.SimulatedCamera;
import com.example.athree_cameraWeb.control.CameraManager;
import com.example.athree_cameraWeb.control.DownloadManager;
import com.example.athree_cameraWeb.control.NetworkController;
import com.example.athree_cameraWeb.control.web.CommonOperateResultImpl;
import com.example.athree_cameraWeb.control.web.EventType;
import com.example.athree_cameraWeb.control.web.H5PermissionInterceptor;
import com.example.athree_cameraWeb.control.web.Result;
import com.example.athree_cameraWeb.control.web.SdcardStoragePathHandler;
import com.example.athree_cameraWeb.control.web.WebData;
import com.example.athree_cameraWeb.data.PairJsonObject;
import com.example.athree_cameraWeb.data.SelectMedia;
import com.example.athree_cameraWeb.global.AppData;
import com.example.athree_cameraWeb.global.WeChatData;
import com.example.athree_cameraWeb.port.impl.SimplePermissionCallback;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sun.net.httpserver.HttpServer;
import com.talvalia.lib.core.net.JBaseData;
import com.talvalia.lib.core.net.JNetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import examples.PluginHost;
import kotlin.Pair;
import kotlin.Unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's calls without a JS entry, with the host started as uni-app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {
    /**
     * Recreated in setUp for every test; its app, activity and module fields are what the helpers
     * run against.
     */
    private PluginHost host;

    @Before
    public void setUp() throws Exception {
        host = new PluginHost(line -> { }).start();
        // A static field, assigned after start so that code reading cameraWebModule.Mainactivity
        // gets this test's activity and not one left from a previous test.
        cameraWebModule.Mainactivity = host.activity;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 200 rounds of 10 ms, about 2 s plus looper time; each round idles the
        // main looper so callbacks posted from background work get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a timeout fails here instead of the test passing
        // without the condition ever holding.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cameraCommandsAnswerThroughCommonOperateResult() {
        List<Result> results = new ArrayList<>();
        CommonOperateResultImpl callback = new CommonOperateResultImpl(r -> { results.add(r); return Unit.INSTANCE; });
        SimulatedCamera.get().files.addAll(Arrays.asList("/DCIM/a.insp", "/DCIM/b.insp"));
        // Called before any connection, so the first recorded result is ERROR; deleteFile after
        // connectByWifi gives SUCCESS, which makes the list [ERROR, SUCCESS].
        CameraManager.formatStorage(callback);
        CameraManager.connectByWifi();
        CameraManager.deleteFile(Collections.singletonList("http://localhost/DCIM/a.insp"), callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Result.ERROR, Result.SUCCESS), results);
        assertEquals(Collections.singletonList("/DCIM/b.insp"), SimulatedCamera.get().files);
    }

    @Test
    public void sensorValuesReachAppData() {
        SensorManager sensors = host.app.getSystemService(SensorManager.class);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        // This is the app's own SensorManager, not android's; it has to register its listener
        // before the event is sent, or the shadow has nobody to deliver to.
        com.example.athree_cameraWeb.control.SensorManager.INSTANCE.startLightSensor();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{42f}).build());
        // The value reaches AppData through the main looper, so the looper is idled before 42 is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(42f, AppData.INSTANCE.getLightSensor().getValue(), 0f);
    }

    @Test
    public void gyroscopeRestartStartsItsIntervalAfresh() {
        SensorManager sensors = host.app.getSystemService(SensorManager.class);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        com.example.athree_cameraWeb.control.SensorManager ours = com.example.athree_cameraWeb.control.SensorManager.INSTANCE;
        ours.startGyroscopeSensor();
        // Two readings of 1.5 on the x axis, 20 ms apart, because the timestamps are in
        // nanoseconds.
        for (long at : new long[]{1_000_000_000L, 1_020_000_000L}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                    .setValues(new float[]{1.5f, 0f, 0f}).setTimestamp(at).build());
        }
        // Stopped and started again before a third event at 61 s, which is 60 s after the last
        // one.
        ours.stopGyroscopeSensor();
        ours.startGyroscopeSensor();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                .setValues(new float[]{1.5f, 0f, 0f}).setTimestamp(61_000_000_000L).build());
        ShadowLooper.idleMainLooper();
        // 0.03 is 1.5 × 0.02 s from the first pair; had the restart kept the old timestamp, the 61
        // s event would span 60 s and give 1.5 × 60 = 90, so the new run measures only from its
        // own first event.
        assertEquals(0.03f, AppData.INSTANCE.getGyroscopeSensor().getValue()[0], 1e-4f);
    }

    @Test
    public void locationReachesAppDataOnce() {
        LocationManager locations = host.app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only a last known fix is offered; no live update is ever pushed.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        com.example.athree_cameraWeb.control.LocationManager.INSTANCE.startLocation();
        ShadowLooper.idleMainLooper();
        assertEquals(114.06, AppData.INSTANCE.getLocation().getValue().getLongitude(), 0);
        // No GPS request is left registered afterwards, so the location is taken once and the app
        // does not keep listening.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void h5DownloadIsKeptInAppData() throws Exception {
        byte[] page = "<html>h5</html>".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve("/h5/index.html", page);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/h5/index.html";
            // The version string is what the test then waits for in AppData; it appears once the
            // page has been saved.
            DownloadManager.INSTANCE.downloadH5AndRefresh(view(), url, "1.2.0");
            waitFor(() -> "1.2.0".equals(AppData.INSTANCE.getH5Version()));
            // The saved file must hold exactly the bytes the server sent.
            assertArrayEquals(page, Files.readAllBytes(new File(AppData.INSTANCE.getH5Pathname()).toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void apkDownloadOpensTheInstallerAndA404EndsInFailure() throws Exception {
        HttpServer server = serve("/app.apk", "PK-apk".getBytes(StandardCharsets.UTF_8));
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadManager.INSTANCE.downloadApkAndInstall(view(), base + "/app.apk");
            // Polls until the install intent has been started, since the download runs away from
            // the test thread.
            waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(host.activity).getNextStartedActivity();
            assertEquals("content", install.getData().getScheme());
            // The APK is handed over as a content URI through this FileProvider authority rather
            // than as a file URI.
            assertEquals("uni.UNIED93F0A.utilcode.fileprovider", install.getData().getAuthority());
            // Only /app.apk has a context on the server, so this path gets HttpServer's 404 and
            // the download has to end in the failure tip.
            DownloadManager.INSTANCE.downloadApkAndInstall(view(), base + "/missing.apk");
            // WaitDialog's message is a CharSequence, so it is turned into a String before being
            // compared with the failure text.
            waitFor(() -> "下载失败".contentEquals(String.valueOf(WaitDialog.getMessage())));
            // The error tip closes itself once its mark is drawn and its time is up.
            android.graphics.Canvas canvas = new android.graphics.Canvas(
                    android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
            // Each round draws the decor view so the tip's mark can advance, then lets 100 ms of
            // main-looper time pass for its timer; the wait ends when no WaitDialog instance is
            // left or it no longer shows.
            waitFor(() -> {
                host.activity.getWindow().getDecorView().draw(canvas);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return WaitDialog.getInstance() == null || !WaitDialog.getInstance().isShow();
            });
        } finally {
            server.stop(0);
        }
    }

    /** A local server on 127.0.0.1 that answers path with content. */
    private static HttpServer serve(String path, byte[] content) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // Sends a fixed length taken from content.length; any path outside this context gets
            // HttpServer's own 404.
            exchange.sendResponseHeaders(200, content.length);
            // Closing the body stream completes the exchange.
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(content);
            }
        });
        server.start();
        return server;
    }

    private static JNetView view() {
        // createUnsafe skips the main-thread checks LifecycleRegistry normally makes, and the
        // state is set straight to RESUMED.
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(() -> null);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // Every callback is empty, so the tests judge downloads only by AppData, the started
        // activity and the dialog.
        return new JNetView() {
            @Override public Lifecycle lifecycle() { return lifecycle; }
            @Override public void onFill(JBaseData<?> bean) { }
            @Override public void onError(Throwable cause) { }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
        };
    }

    @Test
    public void wifiBroadcastBurstGivesOneConnectCallback() {
        List<String> connected = new ArrayList<>();
        com.example.athree_cameraWeb.control.WifiManager wifi = com.example.athree_cameraWeb.control.WifiManager.INSTANCE;
        wifi.setOnWifiConnect(info -> { connected.add(info.getSSID()); return Unit.INSTANCE; });
        // Two broadcasts 1000 ms apart; if the first one's callback were still pending, it would
        // fire 2000 ms after it, which falls inside the next 1999 ms idle.
        host.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        host.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        // 1000 + 1999 ms have passed since the first broadcast and nothing fired, so the second
        // broadcast replaced the first one's wait.
        assertTrue(connected.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // At exactly 2000 ms after the last broadcast, one callback arrives for the whole burst.
        assertEquals(1, connected.size());
    }

    @Test
    public void networkControllerKeepsEveryAvailableNetwork() {
        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        // The test relies on the controller's callback being the first one the shadow holds once
        // the host has started.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        Network wifi = ShadowNetwork.newInstance(122);
        Network cellular = ShadowNetwork.newInstance(5);
        callback.onAvailable(cellular);
        callback.onAvailable(wifi);
        // Both networks are kept, not only the latest one.
        assertEquals(new HashSet<>(Arrays.asList(cellular, wifi)), NetworkController.INSTANCE.getNetworkSet());
        callback.onLost(wifi);
        // onLost removes only the network that was lost.
        assertEquals(Collections.singleton(cellular), NetworkController.INSTANCE.getNetworkSet());
    }

    @Test
    public void cellularLoopKeepsOneRequestAndRebindsOnlyWhileRunningAndAvailable() {
        ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
        // These are the callbacks already registered at host start, so the loop's own request can
        // be found by difference.
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        NetworkController controller = NetworkController.INSTANCE;
        controller.startLoopProxy(null, NetworkCapabilities.TRANSPORT_CELLULAR);
        // A second start must not add a second request.
        controller.startLoopProxy(null, NetworkCapabilities.TRANSPORT_CELLULAR);
        Set<ConnectivityManager.NetworkCallback> requests = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        requests.removeAll(before);
        assertEquals(1, requests.size());
        ConnectivityManager.NetworkCallback request = requests.iterator().next();
        Network cellular = ShadowNetwork.newInstance(7);
        request.onAvailable(cellular);
        // The process is unbound by hand; the 3 s idle then shows whether the loop binds it again.
        cm.bindProcessToNetwork(null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // While the loop runs and a network is available, the process is bound back to cellular.
        assertEquals(cellular, cm.getBoundNetworkForProcess());

        request.onLost(cellular);
        cm.bindProcessToNetwork(null);
        // After onLost there is nothing to bind, so the process stays unbound.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(cm.getBoundNetworkForProcess());

        request.onAvailable(cellular);
        // The loop is stopped while a network is still available: even after 6 s the process stays
        // unbound.
        controller.stopLoopProxy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(cm.getBoundNetworkForProcess());
        // Stopping also unregisters the request, which leaves the same callbacks as before the
        // loop started.
        assertEquals(before, shadowOf(cm).getNetworkCallbacks());
    }

    @Test
    public void pairJsonObjectsBecomeJsonObjects() {
        // Two pairs share the key k, and the later value 2 is the one kept.
        PairJsonObject first = new PairJsonObject(new Pair<>("k", 1), new Pair<>("k", 2));
        PairJsonObject second = new PairJsonObject(new Pair<>("name", "X3"));
        // Each object becomes one JSON object inside a JSON array, in list order.
        assertEquals("[{\"k\":2},{\"name\":\"X3\"}]", PairJsonObject.Companion.toArrayJson(new ArrayList<>(Arrays.asList(first, second))));
        assertEquals("{\"name\":\"X3\"}", second.getJson());
    }

    @Test
    public void webDataCarriesTypeAndResult() {
        WebData data = WebData.Companion.success(EventType.CONNECT_BY_WIFI, "ok");
        // CONNECT_BY_WIFI carries type 10; success carries result 0 and error carries result -2.
        assertEquals(10, data.getType());
        assertEquals(0, data.getResult());
        assertEquals(-2, WebData.Companion.error(11, "x").getResult());
        assertEquals(EventType.DISCONNECT, EventType.Companion.valueOf(13));
        // valueOf maps a type number back to its EventType, and an unknown number gives null
        // rather than an exception.
        assertNull(EventType.Companion.valueOf(999));
    }

    @Test
    public void sdcardHandlerServesFilesWithTheirType() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The handler takes an absolute path, and the MIME type comes from the .png ending.
        WebResourceResponse response = new SdcardStoragePathHandler().handle(image.getAbsolutePath());
        assertEquals("image/png", response.getMimeType());
        // available() on the response stream reports the 3 bytes written.
        assertEquals(3, response.getData().available());
        // A path with no file behind it gives null.
        assertNull(new SdcardStoragePathHandler().handle(image.getAbsolutePath() + ".missing"));
    }

    @Test
    public void h5PermissionsAreAskedOfTheTopActivity() {
        // The camera permission is denied, so interception has to ask for it.
        shadowOf(host.app).denyPermissions("android.permission.CAMERA");
        // intercept returns false while the permission is missing, and the request goes to the
        // host activity.
        assertFalse(new H5PermissionInterceptor().intercept("https://h5", new String[]{"android.permission.CAMERA"}, "camera"));
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionCallbackOpensSettingsWhenRefusedForGood() {
        List<Boolean> granted = new ArrayList<>();
        SimplePermissionCallback callback = new SimplePermissionCallback(all -> { granted.add(all); return Unit.INSTANCE; });
        // An empty granted list with false reports false to the wrapped function.
        callback.onGranted(new ArrayList<>(), false);
        assertEquals(Collections.singletonList(false), granted);
        // Being denied with the second argument true opens the app details settings screen from
        // the host activity.
        callback.onDenied(new ArrayList<>(Collections.singletonList("android.permission.CAMERA")), true);
        Activity top = host.activity;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(top).getNextStartedActivity().getAction());
    }

    @Test
    public void photoHelpOpensThePicker() {
        // The SelectMedia arguments are passed through as they stand; only the started activity is
        // checked.
        PhotoHelp.INSTANCE.select(host.activity, new SelectMedia(7, 1, 9, 1, true, 60, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        // The picker is started for a result, and its class lives in the com.luck.picture.lib
        // package.
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
    }

    @Test
    public void bitmapToBase64GivesOneLineJpeg() {
        cameraWebModule module = host.module;
        // A null bitmap gives null rather than an exception.
        assertNull(module.bitmapToBase64(null));
        String encoded = module.bitmapToBase64(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        // Decoding with NO_WRAP matches the single-line output that is checked next.
        byte[] jpeg = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
        assertFalse(encoded.contains("\n"));
        // JPEG data starts with the bytes FF D8, which shows the bitmap was compressed as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void weChatBase64Decode() {
        // Null gives an empty array, not null.
        assertEquals(0, WeChatData.INSTANCE.base64Decode(null).length);
        // aGk= is standard Base64 for the bytes of hi.
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), WeChatData.INSTANCE.base64Decode("aGk="));
    }
}
