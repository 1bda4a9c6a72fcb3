package com.iwdael.wifimanager;

/** Replacement for the Wi-Fi library's network: one scanned network. */
public interface IWifi {
    String SSID();
}
