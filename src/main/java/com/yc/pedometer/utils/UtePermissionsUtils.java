package com.yc.pedometer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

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

    /**
     * Background location (Android 10 on), for tracking a sport with the screen off: from Android 11
     * on it is asked alone, once foreground location is held; on Android 10 together with it.
     */
    public String[] locationPermissionsBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return locationPermissionsForeground();
    }

    public boolean checkPermissionLocationForeground(Activity activity) {
        for (String permission : locationPermissionsForeground()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
