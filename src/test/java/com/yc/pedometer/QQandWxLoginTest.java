/*
 * Runs the first-open sign-in screen through to a sync with the band. Each test taps one button on
 * QQandWxLogin and builds the MainActivity it starts. That activity connects to the bound band and
 * syncs, and the test then reads what the user API server received. The band holds a day of steps,
 * sleep, heart rate, SpO2, two skipping workouts and a run, so a signed-in sync posts six uploads,
 * one per kind. The uploads run on threads of the app's wechat package, so the test joins those
 * threads before checking results and again in tearDown.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.server.UserApiHandler;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Signing in on the first-open screen, and the upload that a sync with the band then starts. */
@RunWith(RobolectricTestRunner.class)
public class QQandWxLoginTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    /**
     * These are the six endpoints of the upload chain; they are used to count all posts and to
     * check that each kind arrives once.
     */
    private static final String[] UPLOADS = {"upload_steps_data", "upload_sleep_data", "upload_rate_data",
            "upload_spo2_data", "upload_jump_data", "upload_24movement_data"};
    /**
     * Taken once per test object, so the band data, the date asserts and setUp all use the same
     * day.
     */
    private final String today = CalendarUtil.getCalendar();
    private Application app;
    private UserApiHandler server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(app).user();
        // The server is cleared so posts left from an earlier test aren't counted.
        server.clear();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A band bound before, in range, with skipping (first list 16384), heart rate (second list 16384),
        // multiple sports (third list 1) and SpO2 (fifth list 64), holding two skipping workouts and a run.
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.0").setFunctions(16384, 16384, 1, 0, 64)
                .addSteps(today, 8, 1200).addSleep(today, -90, "1111000022221111").addRate(today, 480, 72)
                .addOxygen(today, 480, 98).addWorkout(2, today + "070000", 600, 0, 100, 0, 40, new int[0], new float[0])
                .addWorkout(2, today + "120000", 600, 0, 150, 0, 40, new int[0], new float[0])
                .addWorkout(0, today + "180000", 1800, 5200, 0, 5000, 320, new int[0], new float[0]);
        InMemoryBand.putInRange(band);
        // Records the band as the last connected and bound one, so the main screen has a bound
        // band to connect to.
        SPUtil.getInstance().setLastConnectDeviceAddress(ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Upload threads are joined before teardown so no link of the chain is still posting when
        // the next test clears the server.
        awaitUploads();
        if (main != null) {
            main.pause().stop().destroy();
        }
        // StepUploadData sets these; the process-wide one would end the test JVM on any leaked cursor.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }

    private static void idleFor(int seconds) {
        // Moves the clock one second at a time, running whatever falls due at each step.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Waits for the links of the upload chain that are still running. */
    private static void awaitUploads() throws InterruptedException {
        // Each round joins every live thread of the wechat package for up to 10 seconds and counts
        // it. Rounds repeat while any were found, since the chain may have started a further link
        // meanwhile, and stop after 20 rounds at most.
        for (int round = 0, running = 1; running > 0 && round < 20; round++) {
            running = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith("com.yc.pedometer.wechat.")) {
                    thread.join(10000);
                    running++;
                }
            }
        }
    }

    /** Taps the button on the first-open screen and opens the main screen it leads to, which connects to the band and syncs it. */
    private MainActivity goOnWith(int button) throws InterruptedException {
        Activity login = Robolectric.buildActivity(QQandWxLogin.class).setup().get();
        login.findViewById(button).performClick();
        // One second lets the click's posted work run and the next activity start.
        idleFor(1);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Ten seconds of looper time cover connecting, syncing and starting the uploads, which are
        // then awaited.
        idleFor(10);
        awaitUploads();
        // What the chain sent from its threads (such as the failure broadcast) is handed on by the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static String mineHeader(MainActivity activity) {
        activity.findViewById(R.id.bottom_layout_personalcenter).performClick();
        // The Mine tab's header text shows which sign-in the app recorded.
        return ((TextView) FragmentMine.getInstance().getView().findViewById(R.id.tv_mine_name)).getText().toString();
    }

    private int received() {
        int count = 0;
        for (String upload : UPLOADS) {
            count += server.received(upload).size();
        }
        return count;
    }

    @Test
    public void signedInWithWeChatASyncUploadsEachKindOnceAndKeepsItsDate() throws Exception {
        MainActivity activity = goOnWith(R.id.btn_wx_login);

        // The openid is taken from the steps upload and must then match in all six.
        String openId = server.received("upload_steps_data").get(0).getString("openid");
        // The appid tells which sign-in the upload was made under; the QQ test checks the QQ one.
        assertEquals("YOUR_WECHAT_APP_ID", server.received("upload_steps_data").get(0).getString("appid"));
        assertFalse(openId.isEmpty());
        for (String upload : UPLOADS) {
            assertEquals(upload, 1, server.received(upload).size());
            assertEquals(openId, server.received(upload).get(0).getString("openid"));
        }
        assertEquals(72, server.received("upload_rate_data").get(0).getJSONArray("datas").getJSONObject(0)
                .getJSONArray("dataArray").getJSONObject(0).getInt("value"));
        // The day's skips are summed; the multi-sport records leave the skipping out.
        assertEquals(250, server.received("upload_jump_data").get(0).getJSONArray("datas").getJSONObject(0).getInt("number"));
        JSONArray sports = server.received("upload_24movement_data").get(0).getJSONArray("datas").getJSONObject(0).getJSONArray("dataArray");
        // Only the run remains, the workout added with type 0, and it is reported as sportType 1.
        assertEquals(1, sports.length());
        assertEquals(1, sports.getJSONObject(0).getInt("sportType"));
        // Each kind's upload date is now today; the second sync below checks that nothing is
        // posted again.
        assertEquals(today, SPUtil.getInstance().getUploadStepDate());
        assertEquals(today, SPUtil.getInstance().getUploadSleepDate());
        assertEquals(today, SPUtil.getInstance().getUploadRateDate());
        assertEquals(today, SPUtil.getInstance().getUploadOxygenDate());
        assertEquals(today, SPUtil.getInstance().getUploadSkipDate());
        assertEquals(today, SPUtil.getInstance().getUploadMultipleSportsDate());
        assertEquals(app.getString(R.string.mine_login_wechat), mineHeader(activity));

        // A second sync with nothing new posts nothing new.
        FragmentHomePage.getInstance().onRefresh();
        idleFor(10);
        awaitUploads();
        // Still 6, one per kind, so the second sync sent nothing twice.
        assertEquals(6, received());
    }

    @Test
    public void theVisitorUploadsNothing() throws Exception {
        MainActivity activity = goOnWith(R.id.btn_visitor);

        // A visitor sync posts to none of the six endpoints.
        assertEquals(0, received());
        assertEquals(app.getString(R.string.mine_visitor), mineHeader(activity));
    }

    @Test
    public void aFailingAnswerStopsTheChainAndIsBroadcast() throws Exception {
        // The sleep upload is refused; steps goes first, is posted, and the chain stops at sleep.
        server.refuse("upload_sleep_data");
        MainActivity activity = goOnWith(R.id.btn_qq_login);

        assertEquals("YOUR_QQ_APP_ID", server.received("upload_steps_data").get(0).getString("appid"));
        // Only the steps post arrived, 1 of the 6.
        assertEquals(1, received());
        // The sleep date was never recorded, because the sleep upload didn't succeed.
        assertEquals("", SPUtil.getInstance().getUploadSleepDate());
        boolean failureSent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Scans every broadcast sent during the test for the failure action.
            failureSent |= "upload_data_to_service_failed_action_noisefit".equals(intent.getAction());
        }
        assertTrue(failureSent);
        assertEquals(app.getString(R.string.mine_login_qq), mineHeader(activity));
    }
}
