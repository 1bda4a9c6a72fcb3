package com.clj.fastble.data;

/** Replacement for FastBle's scanned device: name, MAC, signal and when it was seen. */
public class BleDevice {
    private final String name;
    private final String mac;
    private final int rssi;
    private final long timestampNanos;

    public BleDevice(String name, String mac, int rssi, long timestampNanos) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    /** One key a device: its name and MAC. */
    public String getKey() {
        return name + mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }
}
