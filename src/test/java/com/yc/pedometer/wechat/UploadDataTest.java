/*
 * Drives the app's upload classes in this package under Robolectric against a local recording
 * server, and checks the JSON they post, the upload dates they store and the failure broadcasts
 * they send. setUp clears the server's records and calls isDeleteAllSQLTable, then signs in by
 * clicking the WeChat button on the login screen. Each test fills the database through
 * UTESQLOperate, runs an uploader, and reads what reached an endpoint with server.received(name).
 * Uploaders hand later steps to threads of this package, so awaitChain joins those before any
 * assertion. awaitUpload also pumps the main looper for the sync that MainActivity starts, and
 * tearDown waits again before it shuts down the activity and the busy server.
 */
package com.yc.pedometer.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.StrictMode;

import com.sun.net.httpserver.HttpServer;
import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.QQandWxLogin;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.server.UserApiHandler;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UploadDataTest {
    /**
     * Days are in the app's own calendar form. The server's datetime fields hold
     * CalendarUtil.convertDateForm of these days, while the upload dates stored in SPUtil keep
     * this form, as the assertions show.
     */
    private final String today = CalendarUtil.getCalendar();
    private final String yesterday = CalendarUtil.getCalendar(-1);
    private Application app;
    private UTESQLOperate dao;
    private UserApiHandler server;
    /**
     * Only answerWithABusyPage sets this; tearDown stops the server if a test left it running.
     */
    private HttpServer busy;
    /**
     * Only the band test builds MainActivity, and a non-null value tells tearDown to also clear
     * the bands put in range.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // clear empties the records left by earlier tests, so counts such as the two step requests
        // below start from zero.
        server = StandInServer.start(app).user();
        server.clear();
        dao = UTESQLOperate.getInstance(app);
        // Each test starts from empty tables, so the uploaders find only what that test saved.
        dao.isDeleteAllSQLTable();
        // Signed in with WeChat on the first-open screen.
        Robolectric.buildActivity(QQandWxLogin.class).setup().get().findViewById(R.id.btn_wx_login).performClick();
        // Runs what the click posted to the main looper, so sign-in has finished before the test
        // body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the links of the upload chain that are still running, and takes back the StrictMode
     * policies StepUploadData sets (the process-wide one would end the test JVM on any leaked cursor).
     */
    @After
    public void tearDown() throws InterruptedException {
        // Upload threads are joined first, so none still uses the database, the band or StrictMode
        // while the activity and policies are torn down.
        awaitChain();
        if (main != null) {
            main.pause().stop().destroy();
            InMemoryBand.clearRange();
        }
        if (busy != null) {
            busy.stop(0);
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    }

    private void awaitChain() throws InterruptedException {
        // Each round joins every live thread of this package for up to 10 s and counts it, even if
        // it has already ended. Only a round that finds none stops the loop, so a thread started
        // by one joined in round 1 is caught in round 2. The loop runs at most 20 rounds.
        for (int round = 0, running = 1; running > 0 && round < 20; round++) {
            running = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // This matches only threads whose own class is declared in the package, such as a
                // Thread subclass; a plain Thread running a Runnable from there is not matched.
                if (thread.getClass().getName().startsWith("com.yc.pedometer.wechat.")) {
                    thread.join(10000);
                    running++;
                }
            }
        }
    }

    /**
     * Runs the main looper and waits for the upload chain until done holds, within a minute: the sync
     * that starts the chain goes on from the main looper, where other threads also post their results.
     * Then it waits for the rest of that chain.
     */
    private void awaitUpload(BooleanSupplier done) throws InterruptedException {
        // Each pass runs one second of main-looper time, joins the chain and sleeps 100 ms so
        // other threads can post. After a minute it gives up, and the caller's assertion reports
        // the failure.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(1);
            awaitChain();
            Thread.sleep(100);
        }
        awaitChain();
    }

    private void saveSteps(String day, int steps) {
        // Saves one day with the given total and a single entry (time 480) holding the same count;
        // the remaining fields are zero or empty.
        dao.saveStepInfo(new StepOneDayAllInfo(day, steps, 1.5f, 60f, "[{\"time\":480,\"step\":" + steps + "}]",
                0, 0, 0, 0, "", 0, 0, 0, 0, ""));
    }

    private void saveWorkout(int sportType, String start, String track) {
        // The day is cut from the first eight characters of start, and the end is that day
        // followed by 235959.
        ExerciseData workout = new ExerciseData(start, 600, sportType);
        workout.calendar = start.substring(0, 8);
        workout.endDate = start.substring(0, 8) + "235959";
        workout.sportsDataFrom = 0;
        workout.gpsDataList = track;
        dao.saveExerciseData(workout);
    }

    /** Points the app at a server that answers every request with a page that is no JSON. */
    private void answerWithABusyPage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL. The
        // handler answers 200 with HTML, so the request itself succeeds and only reading the
        // answer fails.
        busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] page = "<html>Busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        busy.start();
        // commit writes synchronously, unlike apply, so the next uploader already reads the new
        // base URL.
        app.getSharedPreferences(StandInServer.SETTING, Context.MODE_PRIVATE).edit()
                .putString(StandInServer.URL_KEY, "http://127.0.0.1:" + busy.getAddress().getPort()).commit();
    }

    /** The failure broadcasts the upload chain has sent. */
    private int failures() {
        // Idling delivers broadcasts still queued on the main looper. The count covers the whole
        // test, because getBroadcastIntents keeps every intent that has been sent.
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("upload_data_to_service_failed_action_noisefit".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    private static void idleFor(int seconds) {
        // The clock moves in one-second steps, and tasks due within each step run before the next
        // one.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static JSONArray datas(List<JSONObject> uploads) throws Exception {
        // Fails unless exactly one request reached that endpoint, so a duplicate post shows up
        // here.
        assertEquals(1, uploads.size());
        return uploads.get(0).getJSONArray("datas");
    }

    @Test
    public void stepsOfTheDaysNotYetUploadedArePostedOnceAndTheLastDateAdvances() throws Exception {
        // The server's last date is day -2, so day -5 is older and left out, while days -2 and
        // today are sent: two days.
        saveSteps(CalendarUtil.getCalendar(-5), 1000);
        saveSteps(CalendarUtil.getCalendar(-2), 2000);
        saveSteps(today, 3000);
        server.putLastDate("get_step_lastdate", CalendarUtil.convertDateForm(CalendarUtil.getCalendar(-2)));

        new UploadStepData(app).run();
        awaitChain();

        JSONArray days = datas(server.received("upload_steps_data"));
        assertEquals(2, days.length());
        assertEquals(CalendarUtil.convertDateForm(CalendarUtil.getCalendar(-2)), days.getJSONObject(0).getString("datetime"));
        assertEquals("2000", days.getJSONObject(0).getString("stepcount"));
        assertEquals("3000", days.getJSONObject(1).getString("stepcount"));
        // The stored step date becomes today, the last day sent.
        assertEquals(today, SPUtil.getInstance().getUploadStepDate());

        // Next time only the days from the last date on are sent, and then not again while they stay the same.
        new UploadStepData(app).run();
        awaitChain();
        new UploadStepData(app).run();
        awaitChain();
        List<JSONObject> uploads = server.received("upload_steps_data");
        // Two requests in all: the first run's, then the second run's single day (today); the
        // third run posted nothing.
        assertEquals(2, uploads.size());
        assertEquals(1, uploads.get(1).getJSONArray("datas").length());
    }

    @Test
    public void sleepOfANightIsPostedWithItsTotals() throws Exception {
        dao.saveSleepInfo(yesterday, -60, "111000222");

        new UploadSleepData(app).run();
        awaitChain();

        JSONObject night = datas(server.received("upload_sleep_data")).getJSONObject(0);
        assertEquals(CalendarUtil.convertDateForm(yesterday), night.getString("datetime"));
        assertEquals(3, night.getInt("deepsleep"));
        assertEquals(3, night.getInt("lightsleep"));
        // The stored sleep date is the night's own day, yesterday, unlike the step date above,
        // which is today.
        assertEquals(yesterday, SPUtil.getInstance().getUploadSleepDate());
    }

    @Test
    public void oxygenFromTheServersLastDateOnIsGroupedByDay() throws Exception {
        // Day -3 is before the server's last date and is dropped; yesterday's two readings make
        // the first day and today's reading makes the second.
        dao.saveOxygenInfo(CalendarUtil.getCalendar(-3), 480, 95);
        dao.saveOxygenInfo(yesterday, 480, 97);
        dao.saveOxygenInfo(yesterday, 540, 98);
        dao.saveOxygenInfo(today, 600, 99);
        server.putLastDate("get_spo2_lastdate", CalendarUtil.convertDateForm(yesterday));

        // getOxygenInfo only builds the request body, without posting, so there is no thread to
        // await.
        JSONArray days = new JSONObject(new OxygenUploadData(app).getOxygenInfo()).getJSONArray("datas");

        assertEquals(2, days.length());
        JSONArray first = days.getJSONObject(0).getJSONArray("dataArray");
        assertEquals(2, first.length());
        // Minute 480 is 480 / 60 = 8 h, so yesterday's first reading has the time suffix -08-00.
        assertEquals(CalendarUtil.convertDateForm(yesterday) + "-08-00", first.getJSONObject(0).getString("time"));
        assertEquals(99, days.getJSONObject(1).getJSONArray("dataArray").getJSONObject(0).getInt("value"));
    }

    @Test
    public void heartRatesFromTheServersLastDateOnArePostedByDayAndTheLastDateAdvances() throws Exception {
        dao.saveRateInfo(CalendarUtil.getCalendar(-3), 480, 70);
        dao.saveRateInfo(yesterday, 480, 72);
        dao.saveRateInfo(yesterday, 540, 74);
        dao.saveRateInfo(today, 600, 76);
        server.putLastDate("get_rate_lastdate", CalendarUtil.convertDateForm(yesterday));

        new UploadRateData(app).run();
        awaitChain();

        JSONArray days = datas(server.received("upload_rate_data"));
        assertEquals(2, days.length());
        JSONArray first = days.getJSONObject(0).getJSONArray("dataArray");
        assertEquals(2, first.length());
        // Minute 540 is 9 h, so yesterday's second reading has the time suffix -09-00.
        assertEquals(CalendarUtil.convertDateForm(yesterday) + "-09-00", first.getJSONObject(1).getString("time"));
        assertEquals(76, days.getJSONObject(1).getJSONArray("dataArray").getJSONObject(0).getInt("value"));
        assertEquals(today, SPUtil.getInstance().getUploadRateDate());
    }

    @Test
    public void otherSportsRecordedOnThePhoneArePostedAsOneDayWithTheirHeartRates() throws Exception {
        // Two workouts of other sports (7 and 9) on one day, recorded on the phone (source 0), the first with heart rates.
        saveWorkout(7, today + "070000", "[[{\"heart\":120},{\"heart\":130}]]");
        saveWorkout(9, today + "120000", null);

        // No awaitChain here: the server is read straight after run, so the post must be done by
        // the time run returns.
        new UploadMultipleSportsData(app).run();

        JSONArray days = datas(server.received("upload_24movement_data"));
        // Both workouts fall on one day, giving one day with two records; the first record's
        // arrayHRM holds the 120 and 130 from its track.
        assertEquals(1, days.length());
        JSONArray records = days.getJSONObject(0).getJSONArray("dataArray");
        assertEquals(2, records.length());
        assertEquals(130, records.getJSONObject(0).getJSONArray("arrayHRM").getInt(1));
    }

    @Test
    public void anAnswerThatIsNoJsonOrNoAnswerEndsTheChainWithTheFailureBroadcast() throws Exception {
        saveSteps(today, 3000);
        dao.saveSleepInfo(yesterday, -60, "111000222");
        // Both uploaders now get an HTML page, and each run must add exactly one failure
        // broadcast.
        answerWithABusyPage();

        new UploadStepData(app).run();
        awaitChain();
        assertEquals(1, failures());
        new UploadSleepData(app).run();
        awaitChain();
        assertEquals(2, failures());

        // With the server stopped, nothing answers on that port, and each run still adds exactly
        // one failure.
        busy.stop(0);
        busy = null;
        new UploadStepData(app).run();
        awaitChain();
        assertEquals(3, failures());
        new UploadSleepData(app).run();
        awaitChain();
        assertEquals(4, failures());
        // No step upload succeeded, so the stored step date was never set.
        assertEquals("", SPUtil.getInstance().getUploadStepDate());
    }

    @Test
    public void aSkippingWorkoutIsPostedWithItsHeartRatesAndAnUnreadableAnswerIsAFailure() throws Exception {
        // Bluetooth is on and BLE is reported present, so MainActivity can start connecting to the
        // band under Robolectric.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A band bound before, in range, with skipping (first list 16384) and multiple sports (third list 1).
        InMemoryBand band = new InMemoryBand("C0:01:02:03:04:05", "Band").setVersion("RM07V1.0").setFunctions(16384, 0, 1)
                .addWorkout(2, today + "070000", 600, 0, 100, 0, 40, new int[]{120, 130}, new float[0]);
        InMemoryBand.putInRange(band);
        // Marks the band as the last bound device, so the app reconnects to it when it starts.
        SPUtil.getInstance().setLastConnectDeviceAddress("C0:01:02:03:04:05");
        SPUtil.getInstance().setBindDeviceStatus(1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Ten seconds of main-looper time let the connection and the sync get going before the
        // wait for the jump upload.
        idleFor(10);
        awaitUpload(() -> !server.received("upload_jump_data").isEmpty());

        JSONObject skipping = datas(server.received("upload_jump_data")).getJSONObject(0).getJSONArray("dataArray").getJSONObject(0);
        assertEquals(130, skipping.getJSONArray("hrmArray").getInt(1));

        // A second workout, synced while the server answers with a page that is no JSON.
        band.addWorkout(2, today + "120000", 600, 0, 150, 0, 40, new int[0], new float[0]);
        answerWithABusyPage();
        // The refresh starts a new sync that reads the second workout and uploads it to the busy
        // page.
        FragmentHomePage.getInstance().onRefresh();
        idleFor(10);
        awaitUpload(() -> failures() > 0);
        // Exactly one failure broadcast is expected, for the one answer that could not be read.
        assertEquals(1, failures());
    }
}
