package com.baidu.location;

/** Replacement for Baidu's location fix: where the phone is and when that was measured. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final long time;

    public BDLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
