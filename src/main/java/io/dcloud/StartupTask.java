/*
 * Runs MainActivity's startup work: it prepares device paths and image loading, reports an event,
 * passes the activity's current intent to MainActivity.handleIntent, builds a log tag from the app
 * id, and then calls MainActivity.initAfter.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashRecorder;

class StartupTask implements Runnable {
    final MainActivity mainActivity;
    final Bundle bundle;

    StartupTask(MainActivity activity, Bundle savedState) {
        this.mainActivity = activity;
        this.bundle = savedState;
    }

    @Override
    public void run() {
        DeviceInfo.initPath(this.mainActivity.context);
        ImageLoaderUtil.initImageLoader(this.mainActivity.context);
        ImageLoaderUtil.initImageLoaderL(this.mainActivity.context);
        EventReporter.report(this.mainActivity, null, "ba_pull", null);
        MainActivity.handleIntent(this.mainActivity, this.mainActivity.getIntent());
        // The tag is built only after handleIntent runs, so it uses whatever appId holds then. For
        // example, appId "abc" gives "Main_Path_abc".
        this.mainActivity.mainPath = "Main_Path_" + this.mainActivity.appId;
        SplashRecorder.record("Main_App");
        Logger.d(this.mainActivity.mainPath, "onCreate appid=" + this.mainActivity.appId);
        // The callback is given this task, so it can reach both the activity and the saved-state
        // bundle.
        MainActivity.initAfter(this.mainActivity, new StartupTaskCallback(this));
    }
}
