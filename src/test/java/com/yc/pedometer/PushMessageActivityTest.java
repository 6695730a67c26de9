/*
 * Follows app notifications from the switches on PushMessageActivity to an InMemoryBand. setUp
 * connects the band, installs four launchable packages and opens MainActivity, whose device tab
 * leads to the switch screen. Notifications are fed straight into the notification listener and
 * the accessibility service. The band's stored "message" setting then shows what was forwarded.
 * MainActivity is paused while the switch screen is open and resumed when it closes, as a real
 * change of activity would do.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.remind.MessageAccessibilityService;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private InMemoryBand band;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        // idle(0) runs only the main-looper tasks already due, without moving the clock.
        idle(0);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle(0);
        install("com.tencent.mm", "WeChat");
        install("com.tencent.mobileqq", "QQ");
        install("com.twitter.android", "Twitter");
        install("com.example.notes", "Notes");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // 100 ms of looper time let the main screen and its fragments finish their first posted
        // work before the tabs are used.
        idle(100);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** An app of the phone, with a launcher activity. */
    private void install(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The label set here is the name that switchOf matches on the screen's rows.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on the package's activity makes the package show up when the
        // package manager is asked for launcher activities.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String appRowStatus() {
        // Reads the status text of the device tab's app-notification row through the
        // FragmentSmartPlay singleton.
        return ((TextView) FragmentSmartPlay.getInstance().getView().findViewById(R.id.app_remind_status)).getText().toString();
    }

    /** Taps the device tab's "App notifications" row and opens the screen it starts. */
    private ActivityController<PushMessageActivity> openFromDeviceTab() {
        FragmentSmartPlay.getInstance().getView().findViewById(R.id.rl_app_remind).performClick();
        // The screen is built from the intent the row actually started, so any extras the row adds
        // reach it.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused first, as it would be when the new activity comes to the front; close
        // resumes it.
        main.pause();
        return Robolectric.buildActivity(PushMessageActivity.class, next).setup();
    }

    /** Back on the device tab. */
    private void close(ActivityController<PushMessageActivity> screen) {
        screen.get().findViewById(R.id.back).performClick();
        screen.pause().stop().destroy();
        // Resuming main gives the device tab the chance to refresh its row status, which the tests
        // read after closing.
        main.resume();
        idle(0);
    }

    /**
     * Returns the switch in the row whose name label equals the given text. A name that isn't
     * listed fails the test instead of returning null.
     */
    private static CheckBox switchOf(PushMessageActivity screen, int listId, String name) {
        ViewGroup list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.push_message_app_name)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.push_message_app_switch);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void post(StatusbarMsgNotificationListener listener, String packageName, String title, String text) {
        // Title and text are what the listener joins, so title "Ann" and text "hi" become "Ann:
        // hi" on the band.
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // 300 ms of looper time let the forwarding reach the band before the test reads the
        // setting.
        idle(300);
    }

    @Test
    public void listedAppsSwitchedOnReachTheBandAndQQSwitchedOffDoesNot() {
        // No app is switched on at the start, so the row reads closed.
        assertEquals(app.getString(R.string.has_close), appRowStatus());
        ActivityController<PushMessageActivity> screen = openFromDeviceTab();
        switchOf(screen.get(), R.id.push_message_list, "WeChat").performClick();
        switchOf(screen.get(), R.id.push_message_list, "Twitter").performClick();
        assertFalse(switchOf(screen.get(), R.id.push_message_list, "QQ").isChecked());
        close(screen);
        assertEquals(app.getString(R.string.has_open), appRowStatus());

        // The system binds the listener once the user grants notification access.
        StatusbarMsgNotificationListener listener = Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind().get();
        post(listener, "com.tencent.mm", "Ann", "hi");
        assertEquals("Ann: hi", band.getSetting("message"));
        // WeChat messages go out with type 2; the Notes message from the accessibility path below
        // goes out with type 4.
        assertEquals(2, band.getSetting("message_type"));
        post(listener, "com.twitter.android", "Bob", "news");
        // The Twitter message carries the app's label in front of the sender: "Twitter:" then
        // "Bob: news".
        assertEquals("Twitter:Bob: news", band.getSetting("message"));
        post(listener, "com.tencent.mobileqq", "Cy", "yo");
        // QQ is off, so its notification changes nothing and Twitter's message stays on the band.
        assertEquals("Twitter:Bob: news", band.getSetting("message"));
    }

    @Test
    public void anotherAppAddedOnTheScreenIsForwardedWithItsLabelAndRemovedIsNot() {
        ActivityController<PushMessageActivity> screen = openFromDeviceTab();
        switchOf(screen.get(), R.id.push_message_other_list, "Notes").performClick();
        close(screen);

        // The system connects the accessibility service once the user turns it on.
        MessageAccessibilityService service = Robolectric.buildService(MessageAccessibilityService.class).create().get();
        // onServiceConnected is called by hand because building the service doesn't connect it.
        service.onServiceConnected();
        event(service, "com.example.notes", "Meeting at 10");
        assertEquals("Notes:Meeting at 10", band.getSetting("message"));
        assertEquals(4, band.getSetting("message_type"));

        screen = openFromDeviceTab();
        CheckBox notes = switchOf(screen.get(), R.id.push_message_other_list, "Notes");
        // The Notes switch is still on after reopening, so the choice outlived the closed screen.
        assertTrue(notes.isChecked());
        notes.performClick();
        close(screen);
        event(service, "com.example.notes", "Lunch");
        // With the switch off, "Lunch" is dropped and the band keeps the earlier message.
        assertEquals("Notes:Meeting at 10", band.getSetting("message"));
    }

    private static void event(MessageAccessibilityService service, String packageName, String text) {
        // A notification-state event that carries the package and text is what the service
        // receives; idle(0) then runs the work it posted.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.getText().add(text);
        service.onAccessibilityEvent(event);
        idle(0);
    }
}
