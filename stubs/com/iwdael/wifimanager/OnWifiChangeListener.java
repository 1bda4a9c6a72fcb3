package com.iwdael.wifimanager;

import java.util.List;

/** Replacement for the Wi-Fi library's listener: the scanned networks changed. */
public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifiList);
}
