package com.taobao.weex;

import android.content.Context;

/** Stand-in for Weex (the uni-app host): the page instance a module belongs to. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
