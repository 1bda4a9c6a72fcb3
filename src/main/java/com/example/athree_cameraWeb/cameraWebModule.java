/*
 * Bridges a Weex JavaScript page to a camera control layer. Each @JSMethod here is callable from
 * JS, and most of them first store the calling instance's context in the static mContext and
 * Mainactivity fields before forwarding to static CameraManager methods. Results go back through
 * detailData as fastjson objects: a one-shot query answers once, while a listener registration
 * keeps its callback alive so SDK events (preview, capture, camera status, Bluetooth scan) can
 * stream to the page. Bluetooth and Wi-Fi actions run only after checkBluetooth or checkWifi
 * reports every requested permission granted. A Bluetooth scan caches its final device list in
 * blueList, which connectByBluetooth searches by MAC, so a scan has to finish before a connect can
 * find its device.
 */
package com.example.athree_cameraWeb;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.arashivision.onecamera.camerarequest.WifiInfo;
import com.arashivision.sdkcamera.camera.InstaCameraManager;
import com.arashivision.sdkcamera.camera.callback.ICameraChangedCallback;
import com.arashivision.sdkcamera.camera.callback.ICameraOperateCallback;
import com.arashivision.sdkcamera.camera.callback.ICaptureStatusListener;
import com.arashivision.sdkcamera.camera.callback.IPreviewStatusListener;
import com.arashivision.sdkcamera.camera.callback.IScanBleListener;
import com.arashivision.sdkcamera.camera.preview.ExposureData;
import com.arashivision.sdkcamera.camera.preview.GyroData;
import com.arashivision.sdkcamera.camera.preview.VideoData;
import com.arashivision.sdkcamera.camera.resolution.PhotoResolution;
import com.arashivision.sdkcamera.camera.resolution.PreviewStreamResolution;
import com.arashivision.sdkmedia.work.WorkUtils;
import com.arashivision.sdkmedia.work.WorkWrapper;
import com.blankj.utilcode.util.PermissionUtils;
import com.clj.fastble.data.BleDevice;
import com.example.athree_cameraWeb.control.CameraManager;
import com.example.athree_cameraWeb.vpn.LocalVPNService;
import com.iwdael.wifimanager.IWifi;
import com.talvalia.lib.core.ext.WindowKt;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Weex module. Each annotated method is exposed to JS by name, or by its alias where one is
 * given.
 */
public class cameraWebModule extends WXModule {
    /**
     * Static, so it is shared by every module instance. Most JS entry points overwrite it, so it
     * holds the context of the page that called in most recently.
     */
    public static Context mContext;
    /**
     * The same context as mContext, cast to Activity. The cast throws ClassCastException if the
     * Weex instance's context is not an Activity. openVPN, closeVPN and onActivityResult use it to
     * launch the consent screen, start the service and show a toast.
     */
    public static Activity Mainactivity;
    /**
     * Holds the task most recently started by onCamerasDCardStateChanged. Each call replaces it.
     */
    private SearchCameraTask mSearchCameraTask;
    private JSCallback initJS;
    private JSCallback readJS;
    /**
     * Empty until a Bluetooth scan finishes. onScanFinish replaces its whole contents, and
     * connectByBluetooth reads it.
     */
    public static List<BleDevice> blueList = new ArrayList<BleDevice>();
    /**
     * Request code for the VPN consent activity. onActivityResult acts only on this code.
     */
    private static final int REQUEST_CONNECT = 1;
    /**
     * Handler() binds to the Looper of the thread that builds the module. openVPN uses it to
     * deliver a synthetic consent result on a later message-loop turn instead of inside the JS
     * call.
     */
    public Handler handler = new Handler();

    /**
     * Answers once, with keepAlive false, in the form {"fwVersion": value}, taking the value
     * straight from CameraManager.
     */
    @JSMethod(uiThread = true)
    public void getFWVersion(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        JSONObject dataJson = new JSONObject();
        dataJson.put("fwVersion", CameraManager.getFWVersion());
        detailData(jsCallback, false, dataJson);
    }

    /**
     * Fire-and-forget: neither this method nor stopTimeLapse takes a callback, so JS learns
     * nothing of success or failure here.
     */
    @JSMethod(uiThread = true)
    public void startTimeLapse() {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.startTimeLapse();
    }

    @JSMethod(uiThread = true)
    public void stopTimeLapse() {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.stopTimeLapse();
    }

    /**
     * Puts the supported resolution list, unconverted, under "resolution" and answers once.
     */
    @JSMethod(uiThread = true)
    public void getCameraSupportVideoResolutions(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        List<PreviewStreamResolution> list = CameraManager.getSupportedPreviewStreamResolution();
        JSONObject dataJson = new JSONObject();
        dataJson.put("resolution", list);
        detailData(jsCallback, false, dataJson);
    }

    /**
     * netId is passed through unchanged. Nothing is reported back to JS.
     */
    @JSMethod(uiThread = true)
    public void bindMobileOrWifiNetWork(int netId) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.bindMobileOrWifiNetWork(netId);
    }

    /**
     * The name is upper-cased before the enum lookup, so "abc" is looked up as "ABC". An unknown
     * name throws IllegalArgumentException and a null name throws NullPointerException, and
     * neither is caught here.
     */
    @JSMethod(uiThread = true)
    public void startPreviewStream(String streamResolution) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.startPreviewStream(PreviewStreamResolution.valueOf(streamResolution.toUpperCase()));
    }

    /**
     * Exposed to JS as startPreviewStreamWithType, which gives this overload its own JS-visible
     * name. type is forwarded unchanged, and name matching works as in the one-argument form.
     */
    @JSMethod(uiThread = true, alias = "startPreviewStreamWithType")
    public void startPreviewStream(String streamResolution, int type) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.startPreviewStream(PreviewStreamResolution.valueOf(streamResolution.toUpperCase()), type);
    }

    @JSMethod(uiThread = true)
    public void closePreviewStream() {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.closePreviewStream();
    }

    /**
     * Registration waits for the Bluetooth permission check. If any permission is refused, no
     * listener is registered and jsCallback never fires. Every event is sent with keepAlive true
     * under a "status" key.
     */
    @JSMethod(uiThread = true)
    public void setPreviewStatusChangedListener(final JSCallback jsCallback) {
        checkBluetooth(() -> {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();

            CameraManager.setPreviewStatusChangedListener(new IPreviewStatusListener() {
                @Override
                public void onOpening() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onOpening");
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onOpened() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onOpened");
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onIdle() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onIdle");
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onError() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onError");
                    detailData(jsCallback, true, dataJson);
                }

                // Fires once per frame. The whole data array is forwarded with its offset and
                // size, so finding the slice is left to the JS side. Each frame is also written to
                // the log by detailData.
                @Override
                public void onVideoData(VideoData videoData) {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onVideo");
                    dataJson.put("timestamp", videoData.timestamp);
                    dataJson.put("data", videoData.data);
                    dataJson.put("offset", videoData.offset);
                    dataJson.put("size", videoData.size);
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onGyroData(List<GyroData> gyroList) {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onGyro");
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < gyroList.size(); i++) {
                        GyroData data = gyroList.get(i);
                        JSONObject gyroData = new JSONObject();
                        gyroData.put("timestamp", data.timestamp);
                        gyroData.put("ax", data.ax);
                        gyroData.put("ay", data.ay);
                        gyroData.put("az", data.az);
                        gyroData.put("gx", data.gx);
                        gyroData.put("gy", data.gy);
                        gyroData.put("gz", data.gz);
                        list.add(gyroData);
                    }
                    dataJson.put("data", list);
                    detailData(jsCallback, true, dataJson);
                }

                // Sends only the timestamp and exposureTime of the exposure sample.
                @Override
                public void onExposureData(ExposureData exposureData) {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "onExposure");
                    dataJson.put("timestamp", exposureData.timestamp);
                    dataJson.put("exposureTime", exposureData.exposureTime);
                    detailData(jsCallback, true, dataJson);
                }
            });
        });
    }

    /**
     * Looks up the camera's own network name and password, then searches the phone's Wi-Fi scan
     * list for that network. jsCallback is never invoked, so JS gets no reply.
     */
    @JSMethod(uiThread = true)
    public void connectWifi(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        // getSsid() is called on the result without a null check, so getWifi must return a value.
        WifiInfo instaWifi = CameraManager.getWifi();
        System.out.println("insta wifi:" + instaWifi.getSsid());

        // The match can only come from networks already in this scan list. startScanWifi is the
        // call that triggers a scan.
        List<IWifi> list = CameraManager.scanwifi();
        System.out.println("安卓 wifi size:" + list.size());
        IWifi iWifi = null;
        for (int i = 0; i < list.size(); i++) {
            IWifi w = list.get(i);
            System.out.println("安卓 wifi:" + w.SSID());
            // The quote characters are stripped from the scanned SSID before comparing, so a
            // scanned "\"Cam\"" matches a camera SSID of "Cam". When several networks match, the
            // last one wins. When none match, iWifi stays null and null is passed to
            // connectEncryptWifi.
            String wifiName = w.SSID().replaceAll("\"", "");
            if (instaWifi.getSsid().equals(wifiName)) {
                System.out.println("匹配到wifi");
                iWifi = w;
            }
        }

        // Hands the matched network together with the camera password to CameraManager. When
        // nothing matched, the network argument is null.
        CameraManager.connectEncryptWifi(iWifi, instaWifi.getPwd());

    }

    /**
     * Turns Wi-Fi on and starts a scan only after the location and Wi-Fi permissions are all
     * granted. jsCallback is never invoked.
     */
    @JSMethod(uiThread = true)
    public void startScanWifi(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        // openWifi runs before startScanWifi inside the granted branch, so a refused permission
        // leaves the Wi-Fi state untouched.
        checkWifi(() -> {
            CameraManager.openWifi();
            CameraManager.startScanWifi();
        });
    }

    /**
     * Finds the device with a case-sensitive exact match against the MACs cached by the last
     * finished scan. For example, "aa:bb" does not match a cached "AA:BB".
     */
    @JSMethod(uiThread = true)
    public void connectByBluetooth(String mac) {
        System.out.println("ble122:" + mac);
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        // The size check only skips the loop; the loop by itself would also do nothing on an empty
        // list.
        int size = blueList.size();
        BleDevice bleDevice = null;
        if (size != 0) {
            for (int i = 0; i < blueList.size(); i++) {
                BleDevice bleDevice1 = blueList.get(i);

                System.out.println("ble:" + bleDevice1.getMac());
                // A null mac throws NullPointerException here once the list is non-empty. If
                // several devices share the MAC, the last one wins.
                if (mac.equals(bleDevice1.getMac())) {
                    System.out.println("ble1111:" + bleDevice1.getMac());
                    bleDevice = bleDevice1;
                }
            }
        }

        // Passes null when the cache is empty or no MAC matched.
        CameraManager.connectByBluetooth(bleDevice);
    }

    /**
     * duration is passed through unchanged. Events are told apart by "type": onScanStartSuccess,
     * onScanning, onScanFinish and onScanStartFail. Every event keeps the callback alive.
     */
    @JSMethod(uiThread = true)
    public void startBluetoothScan(Integer duration, final JSCallback jsCallback) {
        checkBluetooth(() -> {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();

            // This runs only inside the granted branch of checkBluetooth, after the adapter has
            // been asked to turn on.
            CameraManager.startBluetoothScan(duration, new IScanBleListener() {
                @Override
                public void onScanStartSuccess() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("type", "onScanStartSuccess");
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("type", "onScanning");
                    JSONObject data = new JSONObject();
                    data.put("key", bleDevice.getKey());
                    data.put("mac", bleDevice.getMac());
                    data.put("name", bleDevice.getName());
                    data.put("rssi", bleDevice.getRssi());
                    data.put("nanos", bleDevice.getTimestampNanos());
                    dataJson.put("data", data);
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onScanFinish(List<BleDevice> bleDeviceList) {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("type", "onScanFinish");
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < bleDeviceList.size(); i++) {
                        BleDevice bleDevice = bleDeviceList.get(i);
                        JSONObject data = new JSONObject();
                        data.put("key", bleDevice.getKey());
                        data.put("mac", bleDevice.getMac());
                        data.put("name", bleDevice.getName());
                        data.put("rssi", bleDevice.getRssi());
                        data.put("nanos", bleDevice.getTimestampNanos());
                        list.add(data);
                    }
                    JSONObject data = new JSONObject();
                    data.put("data", list);

                    dataJson.put("data", data);
                    dataJson.put("size", bleDeviceList.size());
                    // The cache is replaced before the callback fires. A JS handler that calls
                    // connectByBluetooth in response therefore already sees this scan's devices.
                    blueList.clear();
                    blueList.addAll(bleDeviceList);
                    detailData(jsCallback, true, dataJson);
                }

                @Override
                public void onScanStartFail() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("type", "onScanStartFail");
                    detailData(jsCallback, true, dataJson);
                }

            });
        });
    }

    /**
     * Unlike most entry points, this one leaves mContext and Mainactivity unchanged.
     */
    @JSMethod(uiThread = true)
    public void stopBluetoothScan() {
        CameraManager.stopBluetoothScan();
    }

    /**
     * Every capture event is sent with keepAlive true under a "type" key. The finish event carries
     * the string array, and the time and count events carry their number under "data".
     */
    @JSMethod(uiThread = true)
    public void setCaptureStatusListener(final JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        CameraManager.setCaptureStatusListener(new ICaptureStatusListener() {
            @Override
            public void onCaptureFinish(String[] strings) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureFinish");
                dataJson.put("data", strings);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCaptureStarting() {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureStarting");
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCaptureWorking() {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureWorking");
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCaptureStopping() {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureStopping");
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCaptureTimeChanged(long captureTime) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureTimeChanged");
                dataJson.put("data", captureTime);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCaptureCountChanged(int captureCount) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCaptureCountChanged");
                dataJson.put("data", captureCount);
                detailData(jsCallback, true, dataJson);
            }
        });
    }

    /**
     * Streams camera status events, each tagged by "type". Most of them carry one value under
     * "data"; storage changes send freeSpace and totalSpace as separate keys.
     */
    @JSMethod(uiThread = true)
    public void registerCameraChangedCallback(final JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        CameraManager.registerCameraChangedCallback(new ICameraChangedCallback() {
            @Override
            public void onCameraStatusChanged(boolean enabled) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraStatusChanged");
                dataJson.put("data", enabled);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCameraConnectError(int errorCode) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraConnectError");
                dataJson.put("data", errorCode);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCameraSDCardStateChanged(boolean enabled) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraSDCardStateChanged");
                dataJson.put("data", enabled);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCameraStorageChanged(long freeSpace, long totalSpace) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraStorageChanged");
                dataJson.put("freeSpace", freeSpace);
                dataJson.put("totalSpace", totalSpace);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCameraBatteryLow() {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraBatteryLow");
                detailData(jsCallback, true, dataJson);
            }

            // Only batteryLevel is forwarded; isCharging is not sent. isCameraCharging queries
            // that state separately.
            @Override
            public void onCameraBatteryUpdate(int batteryLevel, boolean isCharging) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraBatteryUpdate");
                dataJson.put("data", batteryLevel);
                detailData(jsCallback, true, dataJson);
            }

            @Override
            public void onCameraSensorModeChanged(int sensorMode) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("type", "onCameraSensorModeChanged");
                dataJson.put("data", sensorMode);
                detailData(jsCallback, true, dataJson);
            }
        });

    }

    /**
     * This method and unbindNetwork ignore jsCallback and only forward the call.
     */
    @JSMethod(uiThread = true)
    public void disconnectCamera(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.disconnectCamera();
    }

    @JSMethod(uiThread = true)
    public void unbindNetwork(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.unbindNetwork();
    }

    /**
     * The one-argument form always requests a non-raw capture; startNormalCapture(Boolean,
     * JSCallback), called from JS as startNormalCaptureWithRaw, lets the caller choose.
     */
    @JSMethod(uiThread = true)
    public void startNormalCapture(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        CameraManager.startNormalCapture(false);
    }

    @JSMethod(uiThread = true)
    public void connectByWifi(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        CameraManager.connectByWifi();
    }

    /**
     * Answers once, with keepAlive false, in the form {"isConnected": boolean}.
     */
    @JSMethod(uiThread = true)
    public void isCameraConnected(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        boolean isCameraConnected = CameraManager.isCameraConnected();
        JSONObject dataJson = new JSONObject();
        dataJson.put("isConnected", isCameraConnected);
        detailData(jsCallback, false, dataJson);
    }

    /**
     * Delegates to the same CameraManager.startHDRRecord as the startHDRRecord method. Any
     * exception escapes here, whereas startHDRRecord catches and logs it.
     */
    @JSMethod(uiThread = true)
    public void startCameraHDRCapture(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.startHDRRecord();
    }

    @JSMethod(uiThread = true)
    public void stopCameraHDRCapture(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.stopHDRRecord();

    }

    /**
     * Answers once with the recording-inclusive URL list under "list".
     */
    @JSMethod(uiThread = true)
    public void getAllUrlListIncludeRecording(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("list", CameraManager.getAllUrlListIncludeRecording());
        detailData(jsCallback, false, dataJson);
    }

    /**
     * Answers once with the list under "data" and its count under "size".
     */
    @JSMethod(uiThread = true)
    public void getAllUrlList(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("data", CameraManager.getAllUrlList());
        // size comes from a second getAllUrlList call, not from the list already put under "data".
        dataJson.put("size", CameraManager.getAllUrlList().size());
        detailData(jsCallback, false, dataJson);
    }

    /**
     * Passes the Mainactivity just refreshed from this instance's context.
     */
    @JSMethod(uiThread = true)
    public void closeVPN(JSCallback jsCallback) {
        Log.e("closeVPN", "123123123");
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.closeVPN(Mainactivity);
    }

    /**
     * Lets CameraManager prepare first, then gets VPN consent. VpnService.prepare returns an
     * Intent when the user still has to agree and null when consent already exists. Both branches
     * end in onActivityResult under REQUEST_CONNECT.
     */
    @JSMethod(uiThread = true)
    public void openVPN(JSCallback jsCallback) {
        Log.e("openVPN", "123123123");
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        CameraManager.openVPN(Mainactivity);
        // prepare is called only after Mainactivity has been refreshed just above, so the consent
        // screen is tied to the current page.
        Intent vpnIntent = VpnService.prepare(Mainactivity);
        if (vpnIntent != null)
            Mainactivity.startActivityForResult(vpnIntent, REQUEST_CONNECT);
        else {
            // VPN permission already granted: continue as if the consent dialog returned OK
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // data is null here; the REQUEST_CONNECT branch never reads it.
                    onActivityResult(REQUEST_CONNECT, Activity.RESULT_OK, null);
                }
            });
        }

    }

    /**
     * This getter and the ones below each answer once with a single key. Several keys differ from
     * the method name, for example "state", "captureTime" and "cameraStorageFreeSpaces".
     */
    @JSMethod(uiThread = true)
    public void currentCaptureState(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("state", CameraManager.getCaptureState());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void currentRecordTime(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("captureTime", CameraManager.getCurrentRecordTimes());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void getCameraType(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("cameraType", CameraManager.getCameraTypes());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void getCameraSerial(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("cameraSerial", CameraManager.getCameraSerials());
        detailData(jsCallback, false, dataJson);
    }

    /**
     * The key "currentBatteryLevel" is singular, while the CameraManager method name is plural.
     */
    @JSMethod(uiThread = true)
    public void getCurrentBatteryLevel(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("currentBatteryLevel", CameraManager.getCurrentBatteryLevels());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void isCameraCharging(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("isCameraCharging", CameraManager.isCameraChargings());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void getCameraStorageFreeSpace(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("cameraStorageFreeSpaces", CameraManager.getCameraStorageFreeSpaces());
        detailData(jsCallback, false, dataJson);
    }

    @JSMethod(uiThread = true)
    public void getCameraStorageTotalSpace(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();

        JSONObject dataJson = new JSONObject();
        dataJson.put("cameraStorageTotalSpace", CameraManager.getCameraStorageTotalSpaces());
        detailData(jsCallback, false, dataJson);
    }

    /**
     * Exposed to JS as startNormalCaptureWithRaw. An exception is only logged, and JS gets no
     * reply either way.
     */
    @JSMethod(uiThread = true, alias = "startNormalCaptureWithRaw")
    public void startNormalCapture(Boolean isRaw, JSCallback jsCallback) {
        try {
            Log.e("startNormalCapture", isRaw + " ");
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.startNormalCapture(isRaw);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * Same pattern as startNormalCapture with isRaw. The result is never reported and failures are
     * only logged.
     */
    @JSMethod(uiThread = true)
    public void startHDRCapture(Boolean isRaw, JSCallback jsCallback) {
        try {
            Log.e("startHDRCapture", isRaw + " ");
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.startHDRCapture(isRaw);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * This and the three record methods below share one pattern: refresh the context fields,
     * forward the call, log any exception, and never answer jsCallback.
     */
    @JSMethod(uiThread = true)
    public void startNormalRecord(JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.startNormalRecord();
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void stopNormalRecord(JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.stopNormalRecord();
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void startHDRRecord(JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.startHDRRecord();
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void stopHDRRecord(JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.stopHDRRecord();
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * funcMode and evIndex are logged and then forwarded unchanged. No reply is sent.
     */
    @JSMethod(uiThread = true)
    public void setExposureEV(int funcMode, Float evIndex, JSCallback jsCallback) {
        try {
            Log.e("setExposureEV", funcMode + "--" + evIndex);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setExposureEV(funcMode, evIndex);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void setAEBCaptureNum(int funcMode, int num, JSCallback jsCallback) {
        try {
            Log.e("setAEBCaptureNum", funcMode + "--" + num);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setAEBCaptureNum(funcMode, num);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * The only setter here that answers. Each outcome invokes jsCallback once, with "result" set
     * to "success", "failed" or "cameraConnectError".
     */
    @JSMethod(uiThread = true)
    public void switchCameraMode(int cameraMode, int focusSensor, JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.switchCameraMode(cameraMode, focusSensor, new ICameraOperateCallback() {

                // keepAlive is false for each outcome, so a single reply is expected per switch.
                @Override
                public void onSuccessful() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("result", "success");
                    detailData(jsCallback, false, dataJson);
                }

                @Override
                public void onFailed() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("result", "failed");
                    detailData(jsCallback, false, dataJson);
                }

                @Override
                public void onCameraConnectError() {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("result", "cameraConnectError");
                    detailData(jsCallback, false, dataJson);
                }
            });
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void setExposureMode(int funcMode, int exposureMode, JSCallback jsCallback) {
        try {
            Log.e("setExposureMode", funcMode + "--" + exposureMode);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setExposureMode(funcMode, exposureMode);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * Logs under the same "setExposureMode" tag as setExposureMode, so a log filter on that tag
     * shows both methods.
     */
    @JSMethod(uiThread = true)
    public void setExposureModeTimelapse(int funcMode, int exposureMode, JSCallback jsCallback) {
        try {
            Log.e("setExposureMode", funcMode + "--" + exposureMode);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setExposureModeTimelapse(funcMode, exposureMode);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void setISO(int funcMode, int iso, JSCallback jsCallback) {
        try {
            Log.e("setISO", funcMode + "--" + iso);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setISO(funcMode, iso);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * JS gets a reply only on failure, as {"result": "failed"}. A successful set sends nothing.
     */
    @JSMethod(uiThread = true)
    public void setResolutionToCamera(String resolution, int previewType, JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            // The resolution name is matched regardless of case. An unknown name throws
            // IllegalArgumentException, which the catch below logs and answers as failed.
            PreviewStreamResolution streamResolution = PreviewStreamResolution.valueOf(resolution.toUpperCase());
            // Logs fps, width, height and previewType, separated by full-width colons, before the
            // resolution is applied.
            Log.e("fps:", String.valueOf(streamResolution.fps) + "："+ String.valueOf(streamResolution.width) + "："+ String.valueOf(streamResolution.height) + "："+String.valueOf(previewType));
            CameraManager.setResolutionToCamera(streamResolution, previewType);
        } catch (Exception e) {
            Log.e("error:", e.getMessage());
            JSONObject dataJson = new JSONObject();
            dataJson.put("result", "failed");
            detailData(jsCallback, false, dataJson);
        }
    }

    /**
     * Same pattern as setResolutionToCamera, but with the photo resolution enum. An unknown or
     * null name leads to the {"result": "failed"} reply.
     */
    @JSMethod(uiThread = true)
    public void setPhotoResolutionToCamera(String resolution, int previewType, JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setPhotoResolutionToCamera(PhotoResolution.valueOf(resolution.toUpperCase()), previewType);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
            JSONObject dataJson = new JSONObject();
            dataJson.put("result", "failed");
            detailData(jsCallback, false, dataJson);
        }
    }

    /**
     * Forwards both values unchanged without logging them. Failures are only logged, and no reply
     * is sent.
     */
    @JSMethod(uiThread = true)
    public void setISOTopLimit(int funMode, int isoTopLimit, JSCallback jsCallback) {
        try {
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setISOTopLimit(funMode, isoTopLimit);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    @JSMethod(uiThread = true)
    public void setWhiteBalance(int funcMode, int whiteBalance, JSCallback jsCallback) {
        try {
            Log.e("setWhiteBalance", funcMode + "--" + whiteBalance);
            mContext = mWXSDKInstance.getContext();
            Mainactivity = (Activity) mWXSDKInstance.getContext();
            CameraManager.setWhiteBalance(funcMode, whiteBalance);
        } catch (Exception e) {
            Log.e("123123:", e.getMessage());
        }
    }

    /**
     * Acts only on REQUEST_CONNECT; every other code falls through to default. On RESULT_OK it
     * starts LocalVPNService from the static Mainactivity; any other result shows a short toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT:
                if (resultCode == Activity.RESULT_OK) {
                    // Mainactivity must have been set, which openVPN does before it triggers this
                    // path.
                    Intent intent = new Intent(Mainactivity, LocalVPNService.class);
                    Mainactivity.startService(intent);
                } else {
                    Toast.makeText(Mainactivity, "Failed to start VpnService", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with NO_WRAP, so the string has no
     * line breaks. A null bitmap or an IOException returns null.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The return value of compress is not checked. If compression fails, the output is
                // empty and the result is an empty string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Reading after close() is valid because closing a ByteArrayOutputStream has no
                // effect on its buffer. For the same reason the second flush and close in finally
                // do no harm.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //时间比较
    private int TimeCompare(String date) {// 比较日期
        // A new formatter is built on every call because SimpleDateFormat must not be shared
        // across threads without locking.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date now = new Date(System.currentTimeMillis()); // 抽取今日日期
            Date dt1 = sdf.parse(date);
            if (now.getTime() - dt1.getTime() > 0) { // 时间已过
                Log.w("ddd", "ddddddd");
                return 1;
            } else {
                Log.w("2ddd", "2ddddddd");
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so unparseable text is reported the same way as a
        // past time.
        return 1;
    }

    /**
     * Static, so the anonymous listeners above can call it. A null callback is ignored. Every
     * payload is logged at error level before it is sent.
     */
    public static void detailData(JSCallback back, boolean keepAlive, JSONObject data) {
        if (back != null) {
            Log.e("#####", data.toJSONString() + " ");
            // invokeAndKeepAlive keeps the Weex callback usable for further events. invoke is
            // meant for a single reply.
            if (keepAlive) {
                back.invokeAndKeepAlive(data);
            } else {
                back.invoke(data);
            }
        }
    }

    /**
     * Lifecycle hooks from WXModule. The start and stop hooks are empty, and destroy only writes a
     * log line.
     */
    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        Log.e("####", "onActivityDestroy");
    }


    /**
     * Static, so the task holds no reference to the module; only its listener can reach back into
     * it. The listing runs on a background thread, and the result is delivered on the main thread
     * in onPostExecute.
     */
    private static class SearchCameraTask extends AsyncTask<Void, Void, List<WorkWrapper>> {
        private OnBlockListener listener;

        private SearchCameraTask(OnBlockListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Collects every camera work from the SDK's HTTP prefix, camera info map, URL list and raw
         * URL list.
         */
        @Override
        protected List<WorkWrapper> doInBackground(Void... cameraConnectedTypes) {
            return WorkUtils.getAllCameraWorks(InstaCameraManager.getInstance().getCameraHttpPrefix(), InstaCameraManager.getInstance().getCameraInfoMap(), InstaCameraManager.getInstance().getAllUrlList(), InstaCameraManager.getInstance().getRawUrlList());
        }

        @Override
        protected void onPostExecute(List<WorkWrapper> workWrappers) {
            super.onPostExecute(workWrappers);
            // listener is dereferenced without a check, so the constructor must be given a
            // non-null listener.
            listener.onBlock(workWrappers);
        }
    }

    /**
     * A no-argument action that the permission checks run once every permission is granted.
     */
    public interface OnInvokingListener {
        void onInvoking();
    }

    /**
     * SearchCameraTask stores this interface as a raw type, so its lambda receives Object and has
     * to cast.
     */
    public interface OnBlockListener<T> {
        void onBlock(T t);
    }


    /**
     * Requests four Bluetooth permissions. Only if all are granted does it ask the adapter to turn
     * on when off, and then run the action. Any refusal shows a toast instead.
     */
    private void checkBluetooth(OnInvokingListener onPermissionListener) {
        PermissionUtils.permission("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE").callback((isAllGranted, granted, deniedForever, denied) -> {
            if (isAllGranted) {
                BluetoothManager manager = (BluetoothManager) mWXSDKInstance.getContext().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = manager.getAdapter();
                // A device without an adapter skips this step, and the action still runs.
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                // enable() only starts turning the radio on and returns at once, so the action can
                // run while the adapter is still switching on.
                onPermissionListener.onInvoking();
            } else {
                WindowKt.toastD("请授予权限");
            }
        }).request();
    }

    /**
     * Same body as startScanWifi, available to JS under this separate name.
     */
    @JSMethod(uiThread = true)
    public void startScanWifi1(JSCallback jsCallback) {
        mContext = mWXSDKInstance.getContext();
        Mainactivity = (Activity) mWXSDKInstance.getContext();
        checkWifi(() -> {
            CameraManager.openWifi();
            CameraManager.startScanWifi();
        });
    }

    /**
     * Requests both location permissions plus the Wi-Fi state and multicast permissions; Android
     * requires location access for Wi-Fi scan results. It does not turn Wi-Fi on; callers do that
     * inside the action.
     */
    private void checkWifi(OnInvokingListener onPermissionListener) {
        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.CHANGE_WIFI_MULTICAST_STATE").callback((isAllGranted, granted, deniedForever, denied) -> {
            if (isAllGranted) {
                onPermissionListener.onInvoking();
            } else {
                WindowKt.toastD("请授予权限");
            }
        }).request();
    }

    /**
     * Lists the camera's works rather than watching an SD card state, and runs no permission
     * check. Each work is sent as {"url": getUrls(false)} inside a "data" array, with keepAlive
     * true.
     */
    @JSMethod(uiThread = true)
    public void onCamerasDCardStateChanged(JSCallback jsCallback) {
        Log.e("onCamerasDCardStateChanged", "");
        // Created once per call, before the task starts, and filled only when onPostExecute runs
        // the listener.
        JSONArray list = new JSONArray();
        mSearchCameraTask = new SearchCameraTask(o -> {
            // The raw-typed listener passes Object, so the cast restores the list that
            // doInBackground returned.
            List<WorkWrapper> workWrapperList = (List<WorkWrapper>) o;
            for (int i = 0; i < workWrapperList.size(); i++) {
                WorkWrapper work = workWrapperList.get(i);
                JSONObject dJson = new JSONObject();
                // getUrls is called with false, so only that variant of each work's URLs is sent.
                dJson.put("url", work.getUrls(false));
                list.add(dJson);
                Log.e("onCamerasDCardStateChanged1:", work.toString());
            }
            JSONObject dataJson = new JSONObject();
            dataJson.put("data", list);
            detailData(jsCallback, true, dataJson);
        });
        // AsyncTask.execute must be called on the main thread; uiThread = true on this method
        // provides that.
        mSearchCameraTask.execute();
    }

}
