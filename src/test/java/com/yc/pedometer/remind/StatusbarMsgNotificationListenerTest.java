package com.yc.pedometer.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.UTESQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusbarMsgNotificationListenerTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private InMemoryBand band;
    private StatusbarMsgNotificationListener listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        idle(0);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle(0);
        install("com.whatsapp", "WhatsApp");
        install("com.twitter.android", "Twitter");
        MMKV.defaultMMKV().encode("remind_switch_whatsapp", true);
        // The system binds the listener once the user grants notification access.
        listener = Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind().get();
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void post(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        idle(300);
    }

    @Test
    public void whatsAppMessageReachesTheBandWithItsLabelAndNoEmoji() {
        post("com.whatsapp", "Ann", "hi \uD83D\uDE00");

        assertEquals("WhatsApp:Ann: hi ", band.getSetting("message"));
        assertEquals(4, band.getSetting("message_type"));
    }

    @Test
    public void phoneDoNotDisturbOrAnAppSwitchedOffSendsNothingUnlessTheAppIsOnTheUsersList() {
        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        post("com.whatsapp", "Ann", "hi");
        assertNull(band.getSetting("message"));

        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        post("com.twitter.android", "Bob", "news");
        assertNull(band.getSetting("message"));

        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.PACKAGE_NAME, "com.twitter.android");
        UTESQLiteHelper.getInstance(app).getWritableDatabase().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
        post("com.twitter.android", "Bob", "more news");
        assertEquals("Twitter:Bob: more news", band.getSetting("message"));
    }

}
