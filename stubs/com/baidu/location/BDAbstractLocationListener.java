package com.baidu.location;

/** Replacement for Baidu's location listener. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
