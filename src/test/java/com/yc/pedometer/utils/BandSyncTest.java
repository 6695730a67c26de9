/*
 * Tests connecting to an InMemoryBand, the settings command queue and the full data sync into the
 * tables and listeners. setUp empties the range, resets the static connection status and creates
 * the shared BLEServiceOperate. DrivingCallback, set on WriteCommandToBLE, records each answer's
 * status and moves the queue and sync forward on chosen statuses. Without it the sync in the last
 * test would stop after the first answers. Each step is checked after idle(), because connection
 * results arrive through tasks posted to the main looper.
 */
package com.yc.pedometer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private final String today = CalendarUtil.getCalendar();
    private final String yesterday = CalendarUtil.getCalendar(-1);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InMemoryBand.clearRange();
        // CONNECTION_STATUS is a static field, so it is reset here to start each test
        // disconnected.
        GlobalVariable.CONNECTION_STATUS = 0;
        // Creates the shared BLEServiceOperate and runs the tasks it posts before any test
        // connects.
        BLEServiceOperate.getInstance(app);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Actions of every broadcast the application has sent so far, in order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void connectsByAddressAndDisconnects() {
        InMemoryBand.putInRange(new InMemoryBand(ADDRESS, "Band"));
        BLEServiceOperate operate = BLEServiceOperate.getInstance(app);

        // connect() returns at once with status 1; status 2 follows only once the main looper
        // runs.
        assertTrue(operate.connect(ADDRESS));
        assertEquals(1, GlobalVariable.CONNECTION_STATUS);
        idle();
        assertTrue(broadcasts().contains("action_gatt_connect_noisefit"));
        assertEquals(2, GlobalVariable.CONNECTION_STATUS);
        assertTrue(SPUtil.getInstance().getBleConnectStatus());
        assertEquals(ADDRESS, SPUtil.getInstance().getLastConnectDeviceAddress());
        assertTrue(GattDeviveConnection.isConnect(app));
        assertEquals(ADDRESS, operate.getBleService().mBluetoothGatt.getDevice().getAddress());

        // Disconnecting sends the failure action, sets the status back to 0 and clears both
        // connected flags.
        operate.disConnect();
        idle();
        assertTrue(broadcasts().contains("action_gatt_connect_failure_noisefit"));
        assertEquals(0, GlobalVariable.CONNECTION_STATUS);
        assertFalse(SPUtil.getInstance().getBleConnectStatus());
        assertFalse(GattDeviveConnection.isConnect(app));
    }

    @Test
    public void queuedSettingsAreWrittenOnceInTurnAndAnUnansweredOneIsGivenUp() {
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle();
        SyncParameterUtils queue = SyncParameterUtils.getInstance(app);
        // Empties whatever the connection queued, so only the commands below are in it.
        queue.removeCommandAll();
        // The statuses go to a list that is thrown away; the callback writes the next command on
        // answers 84 and 87.
        WriteCommandToBLE.getInstance(app).setICallback(new DrivingCallback(new ArrayList<>()));
        // The stored values that the queued commands write, checked on the band below.
        SPUtil.getInstance().setSmsRemindSwitch(true);
        SPUtil.getInstance().setControlBandMusicStatus(2);

        queue.addCommandIndex(84);
        queue.addCommandIndex(87);
        // A repeated index is not queued twice.
        queue.addCommandIndex(84);
        assertEquals(List.of(84, 87), queue.getCommandIndex());
        // Writes 84; its answer makes the callback write 87, so this one call empties the queue.
        queue.writeNextCommand();
        idle();
        assertEquals(true, band.getSetting("sms"));
        assertEquals(2, band.getSetting("music"));
        assertTrue(queue.getCommandIndex().isEmpty());

        // Out of reach the band answers nothing: after its time the next command is written.
        BLEServiceOperate.getInstance(app).getBleService().resetBluetoothGatt();
        queue.addCommandIndex(103);
        queue.addCommandIndex(25);
        queue.writeNextCommand();
        idle();
        // 103 left the queue when it was written, before any answer came; 25 is still waiting.
        assertEquals(List.of(25), queue.getCommandIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Within ten simulated seconds the unanswered 103 is given up and 25 is taken, yet no
        // value reaches the band.
        assertTrue(queue.getCommandIndex().isEmpty());
        assertNull(band.getSetting("music_volume"));
    }

    @Test
    public void connectSyncsTheBandsDaysIntoTheTablesThroughTheListeners() {
        // Steps: yesterday 3000 and today 1200 + 800 = 2000. Rates are on both days, and blood
        // pressure only today. The second function list has bits 16384 and 8192 set, and no fifth
        // list is given.
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.2").setBattery(77)
                .setFunctions(0, 16384 | 8192)
                .addSteps(yesterday, 9, 3000).addSteps(today, 8, 1200).addSteps(today, 10, 800)
                .addSleep(today, -90, "1111100000002111")
                .addRate(today, 480, 70).addRate(today, 490, 75).addRate(yesterday, 600, 60)
                .addBloodPressure(today, 500, 121, 79);
        InMemoryBand.putInRange(band);
        final List<Integer> statuses = new ArrayList<>();
        final List<String> heard = new ArrayList<>();
        DataProcessing data = DataProcessing.getInstance(app);
        data.setOnStepChangeListener((steps, distance, calories) -> heard.add("steps " + steps));
        data.setOnSleepChangeListener(() -> heard.add("sleep"));
        data.setOnRateOf24HourListener((rate, realTime) -> heard.add("rate " + rate));
        data.setOnRateOf24HourListenerS((rate, realTime) -> heard.add("rateS " + rate));
        data.setOnBloodPressureListener((high, low, flag) -> heard.add("bp " + high + "/" + low));
        WriteCommandToBLE.getInstance(app).setICallback(new DrivingCallback(statuses));

        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle();

        // One status per answer. Status 7 queued the version commands and 8 started the step sync,
        // and together they ran this whole list within one idle().
        assertEquals(List.of(20, 6, 9, 7, 8, 1, 2, 4, 5, 65, 66, 44, 45), statuses);
        // The synced rates go to the table only: the 24-hour listeners hear what the band measures live.
        assertEquals(List.of("steps 2000", "sleep", "bp 121/79"), heard);
        assertTrue(SyncParameterUtils.getInstance(app).getCommandIndex().isEmpty());
        assertEquals("RM07V1.2", SPUtil.getInstance().getImgLocalVersion());
        assertEquals(77, SPUtil.getInstance().getBleBatteryValue());
        // Bit 16384 of the second list, set on the band, now reads as supported; bit 64 of the
        // fifth, never set, does not.
        assertTrue(GetFunctionList.isSupportFunction_Second(16384));
        assertFalse(GetFunctionList.isSupportFunction_Fifth(64));

        UTESQLOperate dao = UTESQLOperate.getInstance(app);
        // Hourly steps are summed per day: today 1200 + 800 = 2000, which is also the saved
        // pedometer count.
        assertEquals(2000, dao.queryRunWalkInfo(today).getStep());
        assertEquals(3000, dao.queryRunWalkInfo(yesterday).getStep());
        assertEquals(2000, SPUtil.getInstance().getYcPedSteps());
        SleepTimeInfo sleep = dao.querySleepInfo(today);
        assertEquals(7, sleep.getDeepTime());
        assertEquals(8, sleep.getLightTime());
        // Both of today's rates are stored, and yesterday's single 60.
        assertEquals(2, dao.queryHeartRateDayInfo(today).size());
        assertEquals(60, dao.queryHeartRateDayInfo(yesterday).get(0).getRate());
        List<BPVOneDayInfo> bp = dao.queryBloodPressureOneDayInfo(today, "ASC");
        assertEquals(500, bp.get(0).getBPV_time());
        assertEquals(121, bp.get(0).getBPV_H());
        // The only blood pressure reading is today's, at 500 with 121/79.
        assertTrue(dao.queryBloodPressureOneDayInfo(yesterday, "ASC").isEmpty());
    }

    /** Drives the queue with the band's answers, as the home page's callback does. */
    private class DrivingCallback implements ICallback {
        private final List<Integer> statuses;

        DrivingCallback(List<Integer> statuses) {
            this.statuses = statuses;
        }

        @Override
        public void OnResult(boolean result, int status) {
            statuses.add(status);
            // Status 7 queues the version commands and 8 starts the full step sync. The other
            // listed statuses answer a queued command, so the pending timeout is cancelled before
            // the next command is written.
            if (status == 7) {
                SyncParameterUtils.getInstance(app).addBeginVersionCommandIndex();
            } else if (status == 8) {
                WriteCommandToBLE.getInstance(app).syncAllStepData();
            } else if (List.of(2, 5, 6, 45, 66, 84, 87).contains(status)) {
                CommandTimeOut.getInstance().cancelCommandTimeOut();
                SyncParameterUtils.getInstance(app).writeNextCommand();
            }
        }

        /**
         * Left empty: none of these tests checks these results.
         */
        @Override
        public void OnResultForBandLanguage(boolean result, int bandPage) {
        }

        @Override
        public void OnResultHeartRateHeadset(boolean result, int status, int sportStatus, int values, HeartRateHeadsetSportModeInfo info) {
        }

        @Override
        public void OnResultSportsModes(boolean result, int status, int switchStatus, int sportsModes, SportsModesInfo info) {
        }
    }
}
