package com.arashivision.sdkcamera.camera;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera device: the state of the one simulated camera that InstaCameraManager
 * talks to. Whoever hosts the plug-in (the host example, a test) sets it; nothing here is fixed.
 */
public class SimulatedCamera {
    private static final SimulatedCamera INSTANCE = new SimulatedCamera();

    /** Whether the camera is switched on and in reach, so that it can be connected. */
    public boolean present = true;
    public String type = "";
    public String serial = "";
    public String firmware = "";
    public int batteryLevel;
    public boolean charging;
    public int batteryType;
    public long storageTotal;
    public long storageFree;
    public boolean sdCardEnabled = true;
    /** The lens calibration offsets, in the camera's own format of each version. */
    public String mediaOffset = "";
    public String mediaOffsetV2 = "";
    public String mediaOffsetV3 = "";
    public boolean selfie;
    public double gyroTimeStamp;
    public String wifiSsid = "";
    public String wifiPassword = "";
    /** Where the camera's files are served from. */
    public String httpPrefix = "http://localhost";
    /** What a Bluetooth scan finds. */
    public final List<BleDevice> bleDevices = new ArrayList<>();
    /** The files on the card, as paths. */
    public final List<String> files = new ArrayList<>();
    /** The bytes a photo or a second of video takes on the card. */
    public long fileSize = 4 * 1024 * 1024;

    public static SimulatedCamera get() {
        return INSTANCE;
    }
}
