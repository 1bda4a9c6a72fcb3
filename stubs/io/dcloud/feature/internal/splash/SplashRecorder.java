package io.dcloud.feature.internal.splash;

import io.dcloud.common.adapter.util.Logger;

/** Stand-in for the uni-app host's splash timing: each mark is logged. */
public class SplashRecorder {
    public static void record(String mark) {
        Logger.d("SplashRecorder", mark);
    }
}
