/*
 * Checks that the permission screen reads its notification-access and accessibility rows from the
 * system secure settings. Both rows start Off, and tapping the notification row opens the listener
 * settings page. After the settings are written and the activity is paused and resumed, both rows
 * read On.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.remind.MessageAccessibilityService;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsActivityTest {

    private static String text(PermissionSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowWhatTheUserTurnedOnInTheSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PermissionSettingsActivity> controller = Robolectric.buildActivity(PermissionSettingsActivity.class).setup();
        PermissionSettingsActivity activity = controller.get();
        assertEquals("Off", text(activity, R.id.permission_notification_status));
        assertEquals("Off", text(activity, R.id.permission_accessibility_status));

        activity.findViewById(R.id.rl_permission_notification).performClick();
        // Tapping the row only opens the system page; the statuses don't change until the settings
        // are written.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The user lets the listener read notifications and turns the accessibility service on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, StatusbarMsgNotificationListener.class).flattenToString());
        // Both the master accessibility switch and the enabled-service list are written. The
        // listener entry uses the full component form and the service entry uses the short form.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MessageAccessibilityService.class).flattenToShortString());
        // Pausing and resuming makes the activity re-read the settings, as coming back from the
        // system page would; the rows are checked only after this.
        controller.pause().resume();

        assertEquals("On", text(activity, R.id.permission_notification_status));
        assertEquals("On", text(activity, R.id.permission_accessibility_status));
    }
}
