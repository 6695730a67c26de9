/*
 * Exercises the notification listener against a connected in-memory band. setUp installs two
 * labelled packages, turns on one app's switch and binds the listener through Robolectric. post()
 * builds a status bar notification, hands it to onNotificationPosted and advances the clock 300
 * ms, after which the band holds the last message and its type. The tests cover the
 * label-and-title message format, what phone do-not-disturb, the per-app switch and the remind-app
 * table let through, and which media sessions are followed while the listener is bound.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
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
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusbarMsgNotificationListenerTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private InMemoryBand band;
    private ServiceController<StatusbarMsgNotificationListener> service;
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
        // The label is put in front of each message, so both packages must be known to the package
        // manager.
        install("com.whatsapp", "WhatsApp");
        install("com.twitter.android", "Twitter");
        // Only the first package's switch is on; the second reaches the band only after it is
        // listed in the remind-app table.
        MMKV.defaultMMKV().encode("remind_switch_whatsapp", true);
        // The system binds the listener once the user grants notification access.
        service = Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind();
        listener = service.get();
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
        // idleFor moves the main-looper clock by the given time and runs what falls due; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void post(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // Advancing 300 ms lets delayed work after the post finish before the caller reads the
        // band.
        idle(300);
    }

    @Test
    public void whatsAppMessageReachesTheBandWithItsLabelAndNoEmoji() {
        post("com.whatsapp", "Ann", "hi \uD83D\uDE00");

        // The message is the app label, a colon, the title, a colon and a space, then the text;
        // the emoji's surrogate pair is dropped and the space before it kept.
        assertEquals("WhatsApp:Ann: hi ", band.getSetting("message"));
        assertEquals(4, band.getSetting("message_type"));
    }

    @Test
    public void phoneDoNotDisturbOrAnAppSwitchedOffSendsNothingUnlessTheAppIsOnTheUsersList() {
        // With the priority filter set (phone do-not-disturb), even the switched-on app sends
        // nothing.
        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        post("com.whatsapp", "Ann", "hi");
        assertNull(band.getSetting("message"));

        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        // With all interruptions allowed again, the second app still sends nothing, as its switch
        // is off.
        post("com.twitter.android", "Bob", "news");
        assertNull(band.getSetting("message"));

        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.PACKAGE_NAME, "com.twitter.android");
        UTESQLiteHelper.getInstance(app).getWritableDatabase().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
        // Listing the package in the remind-app table lets it through although its switch is off.
        post("com.twitter.android", "Bob", "more news");
        assertEquals("Twitter:Bob: more news", band.getSetting("message"));

        // Do-not-disturb holds back a WhatsApp message (queued first) of an app on the list too.
        values.put(UTESQLiteHelper.PACKAGE_NAME, "com.whatsapp");
        UTESQLiteHelper.getInstance(app).getWritableDatabase().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
        app.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        post("com.whatsapp", "Ann", "later");
        assertEquals("Twitter:Bob: more news", band.getSetting("message"));
    }

    private static PlaybackState state(int state) {
        return new PlaybackState.Builder().setState(state, 0, 1f).build();
    }

    @Test
    public void aMediaPlayersStateReachesTheBandWhileItsSessionIsFollowed() {
        // The user let the app read notifications: a second after binding it follows the media sessions.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, StatusbarMsgNotificationListener.class).flattenToString());
        idle(1000);
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        MediaController player = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(sessions).addController(player);
        // A player may clear its state (null) before it plays.
        shadowOf(player).executeOnPlaybackStateChanged(null);
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PLAYING));
        idle(500);
        // The band stores 1 for the playing state; the null state before it is passed over.
        assertEquals(1, band.getSetting("music"));

        // Another player's session replaces it among the active ones: the first is no longer followed.
        MediaController other = new MediaController(app, new MediaSession(app, "other").getSessionToken());
        shadowOf(sessions).clearControllers();
        shadowOf(sessions).addController(other);
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        idle(500);
        // The pause from the player no longer followed is ignored, so the band keeps 1.
        assertEquals(1, band.getSetting("music"));

        // Once the system unbinds the listener, no session is followed.
        service.unbind();
        shadowOf(other).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        idle(500);
        // After unbind even the pause from the followed player leaves the band at 1.
        assertEquals(1, band.getSetting("music"));
    }
}
