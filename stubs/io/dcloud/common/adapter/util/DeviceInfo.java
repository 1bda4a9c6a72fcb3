package io.dcloud.common.adapter.util;

import android.content.Context;

/** Stand-in for the uni-app host's device paths. */
public class DeviceInfo {
    public static String sBaseFsRootPath;

    public static void initPath(Context context) {
        sBaseFsRootPath = context.getFilesDir().getAbsolutePath() + "/";
    }
}
