package com.arashivision.sdkcamera.camera.callback;

import com.arashivision.sdkcamera.camera.preview.ExposureData;
import com.arashivision.sdkcamera.camera.preview.GyroData;
import com.arashivision.sdkcamera.camera.preview.VideoData;

import java.util.List;

/** Stand-in for the camera SDK: the preview stream's status and data. */
public interface IPreviewStatusListener {
    default void onOpening() {
    }

    default void onOpened() {
    }

    default void onIdle() {
    }

    default void onError() {
    }

    default void onVideoData(VideoData videoData) {
    }

    default void onGyroData(List<GyroData> gyroList) {
    }

    default void onExposureData(ExposureData exposureData) {
    }
}
