/*
 * Tests the launcher and main screens. Covered are the first-open path, which tab opens with or
 * without a bound band, reconnecting to a bound band in range, the Mine tab's log-share row, the
 * back-key quit bar, and the app-update offer after the first sync. Helpers start the splash or
 * main screen and move the main looper clock so delayed work runs; offerAfterTheFirstSync adds a
 * server version, a bound band and a long wait. tearDown destroys the one main screen a test kept,
 * if it started one.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityTest {
    private Application app;
    /**
     * Null until startMain runs, as in the first-open test, hence the null check in tearDown.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // The tabs are single fragments: they leave the destroyed screen for the next test's.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher screen and returns the screen it opens after its fade-in. */
    private Intent splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1100 ms of looper time lets the fade-in end and the next screen start.
        idleFor(1100);
        assertTrue(splash.isFinishing());
        // The intent is taken from the splash's started activities, so a second call sees only the
        // second start.
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // 100 ms runs the main screen's first posted work before the test looks at it.
        idleFor(100);
        return main.get();
    }

    private static int tab(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem();
    }

    @Test
    public void firstOpenGoesThroughTheFirstOpenScreenLaterOpensGoStraightToMain() {
        Intent next = splash();
        assertEquals(QQandWxLogin.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(QQandWxLogin.class, next).setup().get();
        login.findViewById(R.id.btn_visitor).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtil.getInstance().getFirstOpenApp());

        // The first-open flag is now false, so a second start of the launcher goes straight to the
        // main screen.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void mainOpensOnTheDeviceTabUntilABandIsBound() {
        // With no band bound the main screen opens on tab 2. It is destroyed before starting again
        // because the field keeps only one screen.
        assertEquals(2, tab(startMain()));
        main.pause().stop().destroy();

        SPUtil.getInstance().setBindDeviceStatus(1);
        assertEquals(0, tab(startMain()));
    }

    @Test
    public void theBoundBandInRangeIsConnectedAgainOnStart() {
        // BLE support, the band in range, and its address remembered as bound are all set before
        // start. The connection can then happen within the 2.5 s that follow.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        InMemoryBand.putInRange(new InMemoryBand("C0:01:02:03:04:05", "Band"));
        SPUtil.getInstance().setLastConnectDeviceAddress("C0:01:02:03:04:05");
        SPUtil.getInstance().setBindDeviceStatus(1);
        startMain();
        idleFor(2500);
        assertTrue(SPUtil.getInstance().getBleConnectStatus());
    }

    @Test
    public void theMineTabOpensTheLogShareScreen() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.bottom_layout_personalcenter).performClick();
        // The Mine button selects tab 3.
        assertEquals(3, tab(activity));
        FragmentMine.getInstance().getView().findViewById(R.id.rl_log_share).performClick();
        assertEquals(LogShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheQuitBarAndCancelClosesIt() {
        MainActivity activity = startMain();
        View quitBar = activity.findViewById(R.id.quit_bar);
        // Back does not leave; it shows the quit bar. 200 ms of looper time runs what showing and
        // hiding it post.
        activity.onBackPressed();
        idleFor(200);
        assertEquals(View.VISIBLE, quitBar.getVisibility());
        activity.findViewById(R.id.yc_quit_bar_cancel).performClick();
        idleFor(200);
        assertEquals(View.GONE, quitBar.getVisibility());
    }

    /** Starts the main screen with the band bound; after its first sync, the offer the server's versions bring. */
    private Dialog offerAfterTheFirstSync(String apkVersion) throws Exception {
        // The server reports this app version with the text "New look" as its description.
        StandInServer.start(app).update().setApk(apkVersion, "New look");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        InMemoryBand.putInRange(new InMemoryBand("C0:01:02:03:04:05", "Band").setVersion("RM07V1.0"));
        SPUtil.getInstance().setLastConnectDeviceAddress("C0:01:02:03:04:05");
        SPUtil.getInstance().setBindDeviceStatus(1);
        startMain();
        // The band connects and syncs; the version check runs in the background.
        idleFor(20000);
        // Polls up to about five seconds for a NoTitleDoubleDialog. The latest dialog of any kind
        // is returned, so a test can also check that no offer came.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof NoTitleDoubleDialog); i++) {
            Thread.sleep(25);
            idleFor(0);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterTheFirstSyncTheServersNewerAppIsOfferedAndUpdateOpensTheStore() throws Exception {
        // "9.0" is newer than the app, so the server's description is offered.
        Dialog offer = offerAfterTheFirstSync("9.0");
        assertEquals("New look", ((TextView) offer.findViewById(R.id.double_dialog_message)).getText().toString());

        offer.findViewById(R.id.double_dialog_positive).performClick();
        // Accepting opens a view intent, the route to the store.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.get()).getNextStartedActivity().getAction());
    }

    /** Runs first: the home tab offers an update once a run, so only a run that offered none yet can show that none comes. */
    @Test
    public void aServerNamingTheAppsOwnVersionBringsNoOffer() throws Exception {
        assertFalse(offerAfterTheFirstSync("1.0") instanceof NoTitleDoubleDialog);
    }
}
