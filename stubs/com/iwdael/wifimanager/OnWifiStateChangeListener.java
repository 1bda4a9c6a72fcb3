package com.iwdael.wifimanager;

/** Replacement for the Wi-Fi library's listener: Wi-Fi was switched on or off. */
public interface OnWifiStateChangeListener {
    void onStateChanged(boolean enabled);
}
