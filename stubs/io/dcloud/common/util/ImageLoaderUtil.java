package io.dcloud.common.util;

import android.content.Context;

/** Stand-in for the uni-app host's image loaders (the plug-in loads images through Glide). */
public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
    }

    public static void initImageLoaderL(Context context) {
    }
}
