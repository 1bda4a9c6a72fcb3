package me.imid.swipebacklayout.lib;

import android.app.Activity;

/** Replacement for SwipeBackLayout's utilities. */
public class Utils {
    /** Lets the activity below show through while this one slides away. */
    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
