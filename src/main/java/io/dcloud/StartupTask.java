package io.dcloud;

/**
 * Runs the startup steps, then hands off to initAfter; the saved-state bundle is kept only for the
 * callback.
 */
class StartupTask implements Runnable {
    final io.dcloud.MainActivity mainActivity;
    final android.os.Bundle bundle;

    StartupTask(io.dcloud.MainActivity activity, android.os.Bundle savedState) {
        this.mainActivity = activity;
        this.bundle = savedState;
    }

    @Override
    public void run() {
        io.dcloud.common.adapter.util.DeviceInfo.initPath(this.mainActivity.context);
        io.dcloud.common.util.ImageLoaderUtil.initImageLoader(this.mainActivity.context);
        io.dcloud.common.util.ImageLoaderUtil.initImageLoaderL(this.mainActivity.context);
        io.dcloud.EventReporter.report(this.mainActivity, null, "ba_pull", null);
        io.dcloud.MainActivity.handleIntent(this.mainActivity, this.mainActivity.getIntent());
        io.dcloud.MainActivity localMainActivity = this.mainActivity;
        // Built from appId as it stands after handleIntent; appId "abc" gives "Main_Path_abc",
        // which tags the log line below.
        localMainActivity.mainPath = ("Main_Path_" + this.mainActivity.appId);
        io.dcloud.feature.internal.splash.SplashRecorder.record("Main_App");
        io.dcloud.common.adapter.util.Logger.d(this.mainActivity.mainPath, "onCreate appid=" + this.mainActivity.appId);
        // The callback is given this task, so it can reach the activity and bundle.
        io.dcloud.MainActivity.initAfter(this.mainActivity, new StartupTaskCallback(this));
    }
}
