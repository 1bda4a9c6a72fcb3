package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the uni-app host activity: its start runs StartupTask, which ends in initAfter,
 * and the callback given there finishes the start.
 */
public class MainActivity extends Activity {
    public Context context;
    public String appId;
    public String mainPath;
    /** Set once the start-up steps have all run. */
    public boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        new StartupTask(this, savedInstanceState).run();
    }

    /** Reads the app id the activity was started for (the extra "appid", else the package). */
    public static void handleIntent(MainActivity activity, Intent intent) {
        String appId = intent == null ? null : intent.getStringExtra("appid");
        activity.appId = appId != null ? appId : activity.getPackageName();
    }

    public static void initAfter(MainActivity activity, Runnable callback) {
        callback.run();
    }

    /** What the start-up callback ends with. */
    public void onStartupFinished(Bundle savedInstanceState) {
        started = true;
    }
}
