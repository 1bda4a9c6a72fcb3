package com.iwdael.wifimanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Wi-Fi library over Android's WifiManager: the scan results read as IWifi,
 * connections made through saved network configurations.
 */
@SuppressLint("MissingPermission")
public class WifiManager implements IWifiManager {
    private final android.net.wifi.WifiManager manager;
    private OnWifiChangeListener onWifiChangeListener;
    private OnWifiConnectListener onWifiConnectListener;
    private OnWifiStateChangeListener onWifiStateChangeListener;

    private WifiManager(Context context) {
        manager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    @Override
    public boolean isOpened() {
        return manager.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        setEnabled(true);
    }

    @Override
    public void closeWifi() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        // Fires only for calls made here; from Android 10 setWifiEnabled returns false for
        // ordinary apps, so nothing fires.
        if (manager.isWifiEnabled() != enabled && manager.setWifiEnabled(enabled) && onWifiStateChangeListener != null) {
            onWifiStateChangeListener.onStateChanged(enabled);
        }
    }

    @Override
    public void scanWifi() {
        manager.startScan();
        // Listeners get the results already held, at once, not after the system's scan-finished
        // broadcast as the library does.
        if (onWifiChangeListener != null) {
            onWifiChangeListener.onWifiChanged(getWifi());
        }
    }

    @Override
    public List<IWifi> getWifi() {
        List<IWifi> list = new ArrayList<>();
        for (ScanResult result : manager.getScanResults()) {
            list.add(new Wifi(result));
        }
        return list;
    }

    @Override
    public boolean disConnectWifi() {
        return manager.disconnect();
    }

    @Override
    public boolean connectEncryptWifi(IWifi wifi, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(wifi.SSID());
        config.preSharedKey = quoted(password);
        return connect(config);
    }

    @Override
    public boolean connectOpenWifi(IWifi wifi) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(wifi.SSID());
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return connect(config);
    }

    private boolean connect(WifiConfiguration config) {
        int netId = manager.addNetwork(config);
        boolean accepted = netId != -1 && manager.enableNetwork(netId, true);
        // accepted means only that the network was added and enabled, not that it connected; later
        // changes are never reported.
        if (onWifiConnectListener != null) {
            onWifiConnectListener.onConnectChanged(config.SSID.replace("\"", ""), accepted);
        }
        return accepted;
    }

    private static String quoted(String text) {
        return "\"" + text.replace("\"", "") + "\"";
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        onWifiChangeListener = listener;
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        onWifiConnectListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        onWifiStateChangeListener = listener;
    }

    private static class Wifi implements IWifi {
        private final ScanResult result;

        Wifi(ScanResult result) {
            this.result = result;
        }

        @Override
        public String SSID() {
            return result.SSID;
        }
    }
}
