/*
 * Replays a JSON scenario against the plug-in host. The path comes from the example.file system
 * property, and otherwise from a path relative to the working directory. The host is started
 * first, with System.out as its payload sink. The simulated camera and the phone's Wi-Fi scan are
 * set afterwards, so they are in place before the first call runs. Each call runs through
 * PluginHost.call, which settles the looper for waitMs.
 */
package examples;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.arashivision.sdkcamera.camera.SimulatedCamera;
import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in in its host: reads the JSON file named by -Dexample.file, sets the simulated camera
 * and the phone's scanned Wi-Fi from it, then calls the module's JS methods in the order of its
 * "calls" and prints every callback payload.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("example.file", "../examples/host-sample.json");
        JSONObject input = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        PluginHost host = new PluginHost(System.out::println).start();

        JSONObject camera = input.getJSONObject("camera");
        SimulatedCamera sim = SimulatedCamera.get();
        sim.type = camera.getString("type");
        sim.serial = camera.getString("serial");
        sim.firmware = camera.getString("firmware");
        // Fastjson's getIntValue, getBooleanValue, getLongValue and getDoubleValue give 0 or false
        // for a missing key, while getString gives null.
        sim.batteryLevel = camera.getIntValue("battery");
        sim.charging = camera.getBooleanValue("charging");
        sim.batteryType = camera.getIntValue("batteryType");
        sim.mediaOffset = camera.getString("mediaOffset");
        sim.mediaOffsetV2 = camera.getString("mediaOffsetV2");
        sim.mediaOffsetV3 = camera.getString("mediaOffsetV3");
        sim.selfie = camera.getBooleanValue("selfie");
        sim.gyroTimeStamp = camera.getDoubleValue("gyroTimeStamp");
        sim.storageTotal = camera.getLongValue("storageTotal");
        sim.storageFree = camera.getLongValue("storageFree");
        sim.wifiSsid = camera.getString("ssid");
        sim.wifiPassword = camera.getString("password");
        for (Object o : camera.getJSONArray("bleDevices")) {
            JSONObject d = (JSONObject) o;
            // Each BLE device gets System.nanoTime() as its last argument, taken separately for
            // each entry as the loop reaches it.
            sim.bleDevices.add(new BleDevice(d.getString("name"), d.getString("mac"), d.getIntValue("rssi"), System.nanoTime()));
        }
        sim.files.addAll(camera.getJSONArray("files").toJavaList(String.class));

        List<ScanResult> scanned = new ArrayList<>();
        for (Object o : input.getJSONArray("phoneWifi")) {
            JSONObject w = (JSONObject) o;
            ScanResult result = new ScanResult();
            result.SSID = w.getString("ssid");
            result.capabilities = w.getString("capabilities");
            result.level = w.getIntValue("level");
            scanned.add(result);
        }
        // The results go to the shadow of the application's WifiManager, so Wi-Fi scans the
        // plug-in reads return this list.
        shadowOf(host.app.getSystemService(WifiManager.class)).setScanResults(scanned);

        for (Object o : input.getJSONArray("calls")) {
            JSONObject call = (JSONObject) o;
            JSONArray args = call.getJSONArray("args");
            // A call without args prints [] and runs with an empty list, which find only matches
            // to a JS method with no parameters. A missing waitMs reads as 0.
            System.out.println("> " + call.getString("method") + (args == null ? "[]" : args));
            host.call(call.getString("method"), args == null ? new ArrayList<>() : args, call.getLongValue("waitMs"));
        }
    }
}
