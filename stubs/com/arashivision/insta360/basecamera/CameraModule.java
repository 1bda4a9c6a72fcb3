package com.arashivision.insta360.basecamera;

import android.content.Context;

import com.arashivision.sdkcamera.InstaCameraSDK;

/** Stand-in for the camera SDK's module: the application context it was started with. */
public class CameraModule {
    public static Context getApplicationContext() {
        return InstaCameraSDK.getApplication();
    }
}
