package com.talvalia.lib.core.utils;

import android.graphics.Rect;

/**
 * Screen size and the scale factors against the design size, set by the core AppInitializer.
 */
public class DeviceInfo {
    public static Rect sScreenRect;
    public static float sAutoScaleX = 1f;
    public static float sAutoScaleY = 1f;
}
