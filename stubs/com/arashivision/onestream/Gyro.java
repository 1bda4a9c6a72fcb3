package com.arashivision.onestream;

/** Stand-in for the camera SDK's stream types. */
public class Gyro {
    /** One gyro sample: accelerometer and gyroscope axes at a time. */
    public static class OneGyroField {
        public long timestamp;
        public double ax;
        public double ay;
        public double az;
        public double gx;
        public double gy;
        public double gz;
    }
}
