/*
 * Hooks application startup through AppHookProxy so that the camera manager is initialised as soon
 * as the Application is created.
 */
package com.example.athree_cameraWeb;

import android.app.Application;

import com.example.athree_cameraWeb.control.CameraManager;

import io.dcloud.weex.AppHookProxy;

public class cameraWebProxy implements AppHookProxy {

    @Override
    public void onCreate(Application application) {

        CameraManager.init(application);

    }
}
