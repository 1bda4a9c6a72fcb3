package com.arashivision.camera.listener;

import com.arashivision.camera.InstaCameraConstants;

/** Stand-in for the camera SDK: the end of a recording. */
public interface ICameraLiveStateListener {
    void onRecordComplete(InstaCameraConstants.RecordingType type, String file);

    void onRecordError(int code, int sdCardState, String recordTime, String savePosterTime,
                       InstaCameraConstants.RecordingType type, String file);
}
