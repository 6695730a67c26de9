package com.yc.pedometer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.yc.pedometer.remind.MessageAccessibilityService;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;

/**
 * Whether the user let the app read notifications (its listener is enabled) and turned on its
 * accessibility service, as the system's secure settings list them.
 */
public class NotificationEnabledUtils {
    private static NotificationEnabledUtils instance;

    public static NotificationEnabledUtils getInstance() {
        if (instance == null) {
            instance = new NotificationEnabledUtils();
        }
        return instance;
    }

    public boolean isEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return contains(listeners, new ComponentName(context, StatusbarMsgNotificationListener.class));
    }

    public boolean isAccessibilitySettingsOn(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return contains(services, new ComponentName(context, MessageAccessibilityService.class));
    }

    /** The list is ':'-separated component names, in their long or short form. */
    private boolean contains(String list, ComponentName component) {
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String name : list.split(":")) {
            if (component.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
