package com.taobao.weex.bridge;

/** Stand-in for Weex (the uni-app host): a JS function handed to a module method. */
public interface JSCallback {
    /** Calls the JS function once; the host then releases it. */
    void invoke(Object data);

    /** Calls the JS function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
