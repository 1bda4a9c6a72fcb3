/*
 * Imitates the camera SDK's manager with no device at all: every command only changes fields of
 * this object and of the shared simulated camera, and every reply reaches a listener as a post to
 * the main looper, where the real SDK sends commands to a camera and reports what it answers.
 */
package com.arashivision.sdkcamera.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.arashivision.onecamera.camerarequest.WifiInfo;
import com.arashivision.sdkcamera.camera.callback.ICameraChangedCallback;
import com.arashivision.sdkcamera.camera.callback.ICameraOperateCallback;
import com.arashivision.sdkcamera.camera.callback.ICaptureStatusListener;
import com.arashivision.sdkcamera.camera.callback.ILiveStatusListener;
import com.arashivision.sdkcamera.camera.callback.IPreviewStatusListener;
import com.arashivision.sdkcamera.camera.callback.IScanBleListener;
import com.arashivision.sdkcamera.camera.live.LiveParamsBuilder;
import com.arashivision.sdkcamera.camera.preview.ExposureData;
import com.arashivision.sdkcamera.camera.preview.GyroData;
import com.arashivision.sdkcamera.camera.preview.VideoData;
import com.arashivision.sdkcamera.camera.resolution.PhotoResolution;
import com.arashivision.sdkcamera.camera.resolution.PreviewStreamResolution;
import com.clj.fastble.data.BleDevice;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the camera SDK's manager, over the simulated camera (SimulatedCamera): commands
 * change its state, getters read it, and the listeners hear of each change on the main thread.
 */
public class InstaCameraManager {
    public static final int CONNECT_TYPE_NONE = -1;
    public static final int CONNECT_TYPE_WIFI = 2;
    public static final int CONNECT_TYPE_BLE = 3;
    public static final int PREVIEW_TYPE_NORMAL = 0;
    public static final int PREVIEW_TYPE_RECORD = 1;
    public static final int CAPTURE_TYPE_IDLE = 0;
    public static final int CAPTURE_TYPE_NORMAL_CAPTURE = 1;
    public static final int CAPTURE_TYPE_HDR_CAPTURE = 2;
    public static final int CAPTURE_TYPE_NORMAL_RECORD = 3;
    public static final int CAPTURE_TYPE_HDR_RECORD = 4;
    public static final int CAPTURE_TYPE_TIMELAPSE = 5;
    public static final int CAPTURE_TYPE_INTERVAL_SHOOTING = 6;
    public static final int ERROR_CAMERA_NOT_FOUND = -1;

    private static final InstaCameraManager INSTANCE = new InstaCameraManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SimulatedCamera camera = SimulatedCamera.get();
    private final List<ICameraChangedCallback> cameraChangedCallbacks = new ArrayList<>();
    private IScanBleListener scanBleListener;
    private IPreviewStatusListener previewListener;
    private ICaptureStatusListener captureListener;
    private Runnable scanFinish;
    private int connectedType = CONNECT_TYPE_NONE;
    private int captureType = CAPTURE_TYPE_IDLE;
    private long captureStart;
    private int cameraMode;
    private int focusSensor;
    private boolean beep = true;
    private int intervalMs;
    private int timeLapseIntervalMs;
    private LiveParamsBuilder live;
    /** What the setters were given, by setting and capture mode ("iso:1" → 400). */
    private final Map<String, Object> settings = new HashMap<>();

    public static InstaCameraManager getInstance() {
        return INSTANCE;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    // ---- connection ----

    public void registerCameraChangedCallback(ICameraChangedCallback callback) {
        cameraChangedCallbacks.add(callback);
    }

    private void notifyChanged(java.util.function.Consumer<ICameraChangedCallback> event) {
        post(() -> {
            for (ICameraChangedCallback callback : new ArrayList<>(cameraChangedCallbacks)) {
                event.accept(callback);
            }
        });
    }

    private void connect(int type) {
        if (!camera.present) {
            notifyChanged(c -> c.onCameraConnectError(ERROR_CAMERA_NOT_FOUND));
            return;
        }
        connectedType = type;
        notifyChanged(c -> c.onCameraStatusChanged(true));
        notifyChanged(c -> c.onCameraBatteryUpdate(camera.batteryLevel, camera.charging));
    }

    public void openCamera(int connectType) {
        connect(connectType);
    }

    public void closeCamera() {
        if (connectedType == CONNECT_TYPE_NONE) {
            return;
        }
        connectedType = CONNECT_TYPE_NONE;
        captureType = CAPTURE_TYPE_IDLE;
        notifyChanged(c -> c.onCameraStatusChanged(false));
    }

    public int getCameraConnectedType() {
        return connectedType;
    }

    public void setScanBleListener(IScanBleListener listener) {
        scanBleListener = listener;
    }

    /** Reports each simulated device at once and the whole list when timeout (ms) ends. */
    public void startBleScan(int timeout) {
        IScanBleListener listener = scanBleListener;
        if (listener == null) {
            return;
        }
        List<BleDevice> found = new ArrayList<>(camera.bleDevices);
        post(listener::onScanStartSuccess);
        for (BleDevice device : found) {
            post(() -> listener.onScanning(device));
        }
        scanFinish = () -> {
            scanFinish = null;
            listener.onScanFinish(found);
        };
        main.postDelayed(scanFinish, timeout);
    }

    public void stopBleScan() {
        if (scanFinish != null) {
            main.removeCallbacks(scanFinish);
            scanFinish = null;
        }
    }

    /** Connects the camera when the device is one the camera answers for. */
    public void connectBle(BleDevice device) {
        for (BleDevice known : camera.bleDevices) {
            if (device != null && known.getMac().equals(device.getMac())) {
                connect(CONNECT_TYPE_BLE);
                return;
            }
        }
        notifyChanged(c -> c.onCameraConnectError(ERROR_CAMERA_NOT_FOUND));
    }

    public WifiInfo getWifiInfo() {
        return new WifiInfo(camera.wifiSsid, camera.wifiPassword);
    }

    // ---- preview and live ----

    public void setPreviewStatusChangedListener(IPreviewStatusListener listener) {
        previewListener = listener;
    }

    /**
     * Ignores previewType and lists every enum value, where the real SDK gives the resolutions the
     * connected camera supports for that preview type.
     */
    public List<PreviewStreamResolution> getSupportedPreviewStreamResolution(int previewType) {
        return Arrays.asList(PreviewStreamResolution.values());
    }

    public void startPreviewStream(PreviewStreamResolution resolution) {
        startPreviewStream(resolution, PREVIEW_TYPE_NORMAL);
    }

    /** Opens the stream and sends one frame with its gyro and exposure samples. */
    public void startPreviewStream(PreviewStreamResolution resolution, int previewType) {
        IPreviewStatusListener listener = previewListener;
        if (listener == null) {
            return;
        }
        if (connectedType == CONNECT_TYPE_NONE) {
            post(listener::onError);
            return;
        }
        // Sends a single fixed frame, whose bytes are ASCII text rather than encoded video, with
        // one gyro and one exposure sample, then nothing more, where a real preview stream keeps
        // delivering frames until it is closed.
        long now = SystemClock.elapsedRealtime();
        VideoData frame = new VideoData();
        frame.timestamp = now;
        frame.data = ("frame " + resolution.width + "x" + resolution.height).getBytes(StandardCharsets.US_ASCII);
        frame.offset = 0;
        frame.size = frame.data.length;
        GyroData gyro = new GyroData();
        gyro.timestamp = now;
        gyro.az = 9.8;
        ExposureData exposure = new ExposureData();
        exposure.timestamp = now;
        exposure.exposureTime = 1.0 / resolution.fps;
        post(listener::onOpening);
        post(listener::onOpened);
        post(() -> listener.onVideoData(frame));
        post(() -> listener.onGyroData(Collections.singletonList(gyro)));
        post(() -> listener.onExposureData(exposure));
    }

    public void closePreviewStream() {
        IPreviewStatusListener listener = previewListener;
        if (listener != null) {
            post(listener::onIdle);
        }
    }

    public void setResolutionToCamera(int previewType, PreviewStreamResolution resolution) {
        settings.put("resolution:" + previewType, resolution);
    }

    public void setPhotoResolutionToCamera(int previewType, PhotoResolution resolution) {
        settings.put("photoResolution:" + previewType, resolution);
    }

    public void startLive(LiveParamsBuilder builder, ILiveStatusListener listener) {
        if (connectedType == CONNECT_TYPE_NONE) {
            post(() -> listener.onLivePushError(ERROR_CAMERA_NOT_FOUND, "camera not connected"));
            return;
        }
        live = builder;
        post(listener::onLivePushStarted);
    }

    /**
     * Only forgets the builder, where the real SDK has the camera stop its live push.
     */
    public void stopLive() {
        live = null;
    }

    // ---- capture ----

    public void setCaptureStatusListener(ICaptureStatusListener listener) {
        captureListener = listener;
    }

    public int getCurrentCaptureType() {
        return captureType;
    }

    public long getCurrentRecordTime() {
        return captureType == CAPTURE_TYPE_IDLE ? 0 : SystemClock.elapsedRealtime() - captureStart;
    }

    private void start(int type) {
        if (connectedType == CONNECT_TYPE_NONE || captureType != CAPTURE_TYPE_IDLE) {
            return;
        }
        captureType = type;
        captureStart = SystemClock.elapsedRealtime();
        ICaptureStatusListener listener = captureListener;
        if (listener != null) {
            post(listener::onCaptureStarting);
            post(listener::onCaptureWorking);
        }
    }

    /** Ends a capture of that type: its file goes on the card and the listener gets its path. */
    private void finish(int type, String prefix, String extension) {
        if (captureType != type) {
            return;
        }
        long time = getCurrentRecordTime();
        captureType = CAPTURE_TYPE_IDLE;
        String name = prefix + new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + "_00_" + String.format(Locale.US, "%03d", camera.files.size() + 1) + extension;
        String path = "/DCIM/Camera01/" + name;
        camera.files.add(path);
        camera.storageFree = Math.max(0, camera.storageFree - camera.fileSize);
        ICaptureStatusListener listener = captureListener;
        if (listener != null) {
            post(listener::onCaptureStopping);
            post(() -> listener.onCaptureTimeChanged(time));
            post(() -> listener.onCaptureFinish(new String[]{path}));
        }
        notifyChanged(c -> c.onCameraStorageChanged(camera.storageFree, camera.storageTotal));
    }

    public void startNormalCapture(boolean isRaw) {
        // Starts and finishes in one call, so the file is on the simulated card and all callbacks
        // are queued before this returns, where a real camera reports the finish only after it has
        // taken the photo.
        start(CAPTURE_TYPE_NORMAL_CAPTURE);
        finish(CAPTURE_TYPE_NORMAL_CAPTURE, "IMG", isRaw ? ".dng" : ".insp");
    }

    public void startHDRCapture(boolean isRaw) {
        start(CAPTURE_TYPE_HDR_CAPTURE);
        finish(CAPTURE_TYPE_HDR_CAPTURE, "HDR", isRaw ? ".dng" : ".insp");
    }

    public void startNormalRecord() {
        start(CAPTURE_TYPE_NORMAL_RECORD);
    }

    public void stopNormalRecord() {
        finish(CAPTURE_TYPE_NORMAL_RECORD, "VID", ".insv");
    }

    public void startHDRRecord() {
        start(CAPTURE_TYPE_HDR_RECORD);
    }

    public void stopHDRRecord() {
        finish(CAPTURE_TYPE_HDR_RECORD, "VID_HDR", ".insv");
    }

    /**
     * Only stored; no time-lapse frames are taken at this interval, where a real camera shoots at
     * it.
     */
    public void setTimeLapseInterval(int intervalMs) {
        timeLapseIntervalMs = intervalMs;
    }

    public void startTimeLapse() {
        start(CAPTURE_TYPE_TIMELAPSE);
    }

    public void stopTimeLapse() {
        finish(CAPTURE_TYPE_TIMELAPSE, "LPS", ".insv");
    }

    /**
     * Only stored; interval shooting takes no photos at this interval, where a real camera shoots
     * at it.
     */
    public void setIntervalShootingTime(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void startIntervalShooting() {
        start(CAPTURE_TYPE_INTERVAL_SHOOTING);
    }

    public void stopIntervalShooting() {
        finish(CAPTURE_TYPE_INTERVAL_SHOOTING, "IMG_INT", ".insp");
    }

    // ---- settings ----

    private void answer(ICameraOperateCallback callback, Runnable change) {
        if (connectedType == CONNECT_TYPE_NONE) {
            post(callback::onCameraConnectError);
            return;
        }
        change.run();
        post(callback::onSuccessful);
    }

    public void switchCameraMode(int cameraMode, int focusSensor, ICameraOperateCallback callback) {
        answer(callback, () -> {
            this.cameraMode = cameraMode;
            if (this.focusSensor != focusSensor) {
                this.focusSensor = focusSensor;
                notifyChanged(c -> c.onCameraSensorModeChanged(focusSensor));
            }
        });
    }

    public int getCurrentCameraMode() {
        return cameraMode;
    }

    public int getCurrentFocusSensor() {
        return focusSensor;
    }

    /**
     * Only stored here, where the real SDK sends the beep setting to the camera.
     */
    public void setCameraBeepSwitch(boolean beep) {
        this.beep = beep;
    }

    public boolean isCameraBeep() {
        return beep;
    }

    /**
     * Calibrates nothing: when connected it just reports success, where the real SDK has the
     * camera calibrate its gyroscope.
     */
    public void calibrateGyro(ICameraOperateCallback callback) {
        answer(callback, () -> {
        });
    }

    public void formatStorage(ICameraOperateCallback callback) {
        answer(callback, () -> {
            camera.files.clear();
            camera.storageFree = camera.storageTotal;
        });
    }

    public void deleteFileList(List<String> fileUrlList, ICameraOperateCallback callback) {
        answer(callback, () -> {
            for (String url : fileUrlList) {
                String path = url.startsWith(camera.httpPrefix) ? url.substring(camera.httpPrefix.length()) : url;
                if (camera.files.remove(path)) {
                    camera.storageFree = Math.min(camera.storageTotal, camera.storageFree + camera.fileSize);
                }
            }
        });
    }

    /**
     * Every exposure and image setter ends here and only records the value, so preview, captures
     * and files never change with it, where the real SDK sends each setting to the camera.
     */
    private void set(String name, int funcMode, Object value) {
        settings.put(name + ":" + funcMode, value);
    }

    /** What a setter was last given for that capture mode, or null. */
    public Object getSetting(String name, int funcMode) {
        return settings.get(name + ":" + funcMode);
    }

    public void setExposureEV(int funcMode, float ev) {
        set("ev", funcMode, ev);
    }

    public void setAEBCaptureNum(int funcMode, int num) {
        set("aebCaptureNum", funcMode, num);
    }

    public void setExposureMode(int funcMode, int exposureMode) {
        set("exposureMode", funcMode, exposureMode);
    }

    public void setFovTypeToCamera(int funcMode, int fovType) {
        set("fovType", funcMode, fovType);
    }

    public void setGammaModeToCamera(int funcMode, int gammaMode) {
        set("gammaMode", funcMode, gammaMode);
    }

    public void setISO(int funcMode, int iso) {
        set("iso", funcMode, iso);
    }

    public void setISOTopLimit(int funcMode, int isoTopLimit) {
        set("isoTopLimit", funcMode, isoTopLimit);
    }

    public void setShutterMode(int funcMode, int shutterMode) {
        set("shutterMode", funcMode, shutterMode);
    }

    public void setShutterSpeed(int funcMode, double shutterSpeed) {
        set("shutterSpeed", funcMode, shutterSpeed);
    }

    public void setLatencyToCamera(int funcMode, int seconds) {
        set("latency", funcMode, seconds);
    }

    public void setWhiteBalance(int funcMode, int wb) {
        set("whiteBalance", funcMode, wb);
    }

    public void setWhiteBalanceValue(int funcMode, int value) {
        set("whiteBalanceValue", funcMode, value);
    }

    public void setPhotoSizeToCamera(int funcMode, int widthRatio, int heightRatio) {
        set("photoSize", funcMode, widthRatio + ":" + heightRatio);
    }

    public void setRawToCamera(int funcMode, boolean isRaw) {
        set("raw", funcMode, isRaw);
    }

    // ---- camera information ----

    public String getCameraType() {
        return camera.type;
    }

    public String getCameraSerial() {
        return camera.serial;
    }

    public String getCameraVersion() {
        return camera.firmware;
    }

    public int getCameraCurrentBatteryLevel() {
        return camera.batteryLevel;
    }

    public boolean isCameraCharging() {
        return camera.charging;
    }

    public int getBatteryType() {
        return camera.batteryType;
    }

    public long getCameraStorageTotalSpace() {
        return camera.storageTotal;
    }

    public long getCameraStorageFreeSpace() {
        return camera.storageFree;
    }

    public boolean isSdCardEnabled() {
        return camera.sdCardEnabled;
    }

    public String getMediaOffset() {
        return camera.mediaOffset;
    }

    public String getMediaOffsetV2() {
        return camera.mediaOffsetV2;
    }

    public String getMediaOffsetV3() {
        return camera.mediaOffsetV3;
    }

    public boolean isCameraSelfie() {
        return camera.selfie;
    }

    public double getGyroTimeStamp() {
        return camera.gyroTimeStamp;
    }

    public String getCameraHttpPrefix() {
        return camera.httpPrefix;
    }

    public Map<String, Object> getCameraInfoMap() {
        Map<String, Object> info = new HashMap<>();
        info.put("camera_type", camera.type);
        info.put("serial_number", camera.serial);
        info.put("firmwarerevision", camera.firmware);
        return info;
    }

    /** Every file on the card, with a recording under way counted too. */
    public List<String> getAllUrlListIncludeRecording() {
        return new ArrayList<>(camera.files);
    }

    /** The finished photos and videos (raw files apart). */
    public List<String> getAllUrlList() {
        List<String> list = new ArrayList<>();
        for (String file : camera.files) {
            if (!file.endsWith(".dng")) {
                list.add(file);
            }
        }
        return list;
    }

    public List<String> getRawUrlList() {
        List<String> list = new ArrayList<>(camera.files);
        list.removeAll(getAllUrlList());
        return list;
    }
}
