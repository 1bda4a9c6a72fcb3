package com.arashivision.sdkcamera.camera.preview;

/** Stand-in for the camera SDK: one gyro sample, accelerometer (ax..az) and gyroscope (gx..gz). */
public class GyroData {
    public long timestamp;
    public double ax;
    public double ay;
    public double az;
    public double gx;
    public double gy;
    public double gz;
}
