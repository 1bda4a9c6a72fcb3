package com.iwdael.wifimanager;

import java.util.List;

/** Replacement for the Wi-Fi library's manager. */
public interface IWifiManager {
    boolean isOpened();

    void openWifi();

    void closeWifi();

    void scanWifi();

    List<IWifi> getWifi();

    boolean disConnectWifi();

    boolean connectEncryptWifi(IWifi wifi, String password);

    boolean connectOpenWifi(IWifi wifi);

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);
}
