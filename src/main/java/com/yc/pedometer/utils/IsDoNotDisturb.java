package com.yc.pedometer.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.yc.pedometer.MyApplication;

/**
 * Whether the phone itself is in do-not-disturb mode (its notification filter lets less than all through).
 */
public class IsDoNotDisturb {

    public static boolean isDoNotDisturbMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        NotificationManager manager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int filter = manager.getCurrentInterruptionFilter();
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }
}
