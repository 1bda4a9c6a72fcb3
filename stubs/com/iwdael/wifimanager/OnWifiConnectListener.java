package com.iwdael.wifimanager;

/** Replacement for the Wi-Fi library's listener: a connection to ssid was asked for, and whether it was taken. */
public interface OnWifiConnectListener {
    void onConnectChanged(String ssid, boolean accepted);
}
