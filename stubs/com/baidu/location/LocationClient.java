package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Baidu's location client over Android's LocationManager: start() asks GPS (when
 * GNSS is on) and the network provider for fixes, and each fix goes to the registered listeners.
 */
public class LocationClient {
    private static boolean agreePrivacy;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private final LocationListener androidListener = this::deliver;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        locOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Without the privacy agreement nothing is located. */
    @SuppressLint("MissingPermission")
    public void start() {
        if (!agreePrivacy) {
            return;
        }
        for (String provider : providers()) {
            if (locationManager.isProviderEnabled(provider)) {
                // Fixes keep coming every second until stop(), whatever the options say; Baidu's
                // client with its default scan span of zero locates just once.
                locationManager.requestLocationUpdates(provider, 1000L, 0f, androidListener, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                }
            }
        }
    }

    public void stop() {
        locationManager.removeUpdates(androidListener);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (locOption.openGnss) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private void deliver(Location location) {
        // Only latitude and longitude are copied; needAddress is never read, so no address comes
        // with a fix as Baidu's client gives.
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
