package com.arashivision.sdkcamera.camera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.arashivision.sdkcamera.InstaCameraSDK;

/** Stand-in for the camera SDK's network binding, through Android's ConnectivityManager. */
public class CameraBindNetworkManager {
    private static final CameraBindNetworkManager INSTANCE = new CameraBindNetworkManager();

    public static CameraBindNetworkManager getInstance() {
        return INSTANCE;
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) InstaCameraSDK.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Sends this process's traffic through the network with that id; an unknown id changes nothing. */
    public void bindMobileOrWifiNetWork(int netId) {
        ConnectivityManager cm = connectivityManager();
        for (Network network : cm.getAllNetworks()) {
            if (network.toString().equals(String.valueOf(netId))) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }

    public void unbindNetwork() {
        connectivityManager().bindProcessToNetwork(null);
    }
}
