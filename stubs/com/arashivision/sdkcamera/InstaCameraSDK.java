package com.arashivision.sdkcamera;

import android.app.Application;

/** Stand-in for the camera SDK's entry: holds the application the SDK works in. */
public class InstaCameraSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
