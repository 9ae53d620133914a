/*
 * Keeps one process-wide LocationUtils that stores the latest Location from the system
 * LocationManager. getInstance creates it on first use, and the constructor calls getLocation to
 * seed the cached fix and register one listener on the main looper. Later getLocation calls
 * refresh the cached fix, and they register again only after removeLocationUpdatesListener has
 * cleared listening. showLocation returns whatever the listener or the last fix stored.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 定位（单例）：用系统LocationManager取最近一次的位置，并在有定位权限时监听位置更新。
 * 没有权限或没有可用的定位方式时不定位，showLocation()返回null。
 */
public class LocationUtils {

    /** 位置更新的最小间隔（毫秒）和最小距离（米） */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 10;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocationUtils instance;

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    /**
     * True while locationListener is registered, so repeated getLocation calls do not register it
     * twice.
     */
    private boolean listening;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // Runs on the main looper passed at registration, replacing the cached fix.
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity; the
        // caller's context is used only when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Without permission at this moment nothing starts, and a later getLocation call is needed
        // once permission is granted.
        getLocation();
    }

    /**
     * 第一次调用时创建并开始定位
     */
    public static LocationUtils getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 取最近一次的位置，并开始监听位置更新（已在监听时只更新位置）
     */
    public void getLocation() {
        if (!hasPermission()) {
            return;
        }
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager == null) {
                return;
            }
            String provider = chooseProvider();
            if (provider == null) {
                return;
            }
            // A null last fix keeps any earlier stored location instead of clearing it.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                location = last;
            }
            if (!listening) {
                // Example: with MIN_TIME 60000 ms and MIN_DISTANCE 10 m, updates are requested
                // about once a minute at most, and only after moving 10 m or more.
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            // 运行中权限被收回
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Thrown for a provider the manager rejects; it is logged and no listener is
            // registered.
            e.printStackTrace();
        }
    }

    /**
     * 优先使用网络定位，其次GPS，再次其他已开启的定位方式
     */
    private String chooseProvider() {
        // Passing true lists only enabled providers.
        List<String> providers = locationManager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            return null;
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        // Falls back to the first enabled provider in the manager's list.
        return providers.get(0);
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough to proceed.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 当前位置；还没有定位到时为null
     */
    public Location showLocation() {
        return location;
    }

    /**
     * 停止监听位置更新
     */
    public void removeLocationUpdatesListener() {
        // removeUpdates is called only while the listener is registered; the flag is reset in
        // every case, so the next getLocation registers again.
        if (locationManager != null && listening) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        listening = false;
    }
}
