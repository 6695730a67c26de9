package com.yc.pedometer.utils;

import android.Manifest;

/**
 * The runtime permissions that the app's features ask for.
 */
public class UtePermissionsUtils {
    private static UtePermissionsUtils instance;

    public static UtePermissionsUtils getInstance() {
        if (instance == null) {
            instance = new UtePermissionsUtils();
        }
        return instance;
    }

    private UtePermissionsUtils() {
    }

    public String[] locationPermissionsForeground() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
