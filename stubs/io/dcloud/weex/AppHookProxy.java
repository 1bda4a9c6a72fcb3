package io.dcloud.weex;

import android.app.Application;

/** Stand-in for the uni-app host: a plug-in's application hook, called once at application start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
