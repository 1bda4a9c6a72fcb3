package com.arashivision.camera.listener;

import com.arashivision.onestream.Gyro;

import java.util.List;

/** Stand-in for the camera SDK: raw preview frames and samples. */
public interface ICameraPreviewListener {
    void onVideoData(byte[] data, int width, int height, long timestamp);

    void onGyroData(List<Gyro.OneGyroField> list);

    void onExposureData(double shutterSpeed, long iso);
}
