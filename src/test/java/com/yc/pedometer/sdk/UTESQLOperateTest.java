/*
 * Tests the app's SQLite data layer on Robolectric: each test saves records through the dao or
 * inserts raw rows through insert(), then reads them back through the dao's queries. setUp clears
 * the data tables through isDeleteAllSQLTable and empties four more tables directly. The tests pin
 * down filtering by day, result order, replacement of a resent record with the same key, and what
 * each query returns for a day with no data: null, an empty list or an object of zeros.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.MonthData;
import com.yc.pedometer.temperature.TemperatureInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UTESQLOperateTest {
    /**
     * Day keys are yyyyMMdd strings; EMPTY_DAY never gets a row, so it checks the empty result of
     * each query.
     */
    private static final String DAY = "20240305";
    private static final String EMPTY_DAY = "20240304";
    private UTESQLOperate dao;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // The dao and the raw handle work on one database: rows put in through db are read back
        // through the dao.
        dao = UTESQLOperate.getInstance(RuntimeEnvironment.getApplication());
        db = UTESQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        dao.isDeleteAllSQLTable();
        // Alarms and events survive isDeleteAllSQLTable (alarmsAndEventsCount… shows it), so these
        // four tables are deleted directly for each test to start empty.
        for (String table : new String[]{UTESQLiteHelper.WEATHER_TABLE_NAME, UTESQLiteHelper.REMIND_APP_TABLE,
                UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.EVENT_TABLE}) {
            db.delete(table, null, null);
        }
    }

    /**
     * Arguments alternate column name and value; every value is stored as its String.valueOf text,
     * and an odd count throws ArrayIndexOutOfBoundsException at the last name.
     */
    private void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.insert(table, null, values);
    }

    @Test
    public void stepsOfADayAreReadBackAndASecondSyncReplacesThem() {
        String hours = "[{\"time\":480,\"step\":1200}]";
        dao.saveStepInfo(new StepOneDayAllInfo(DAY, 1500, 1.2f, 60.5f, hours, 300, 20, 0.3f, 5, "[]", 1200, 40.5f, 0.9f, 20, hours));
        dao.saveStepInfo(new StepOneDayAllInfo("20240306", 10, 0, 0, "[]", 0, 0, 0, 0, "[]", 10, 0, 0, 0, "[]"));
        // Saving the same day again replaces its row: the second values (2500 steps, 2200 walk
        // steps) are read back, not the first.
        dao.saveStepInfo(new StepOneDayAllInfo(DAY, 2500, 2f, 90f, hours, 300, 20, 0.3f, 5, "[]", 2200, 70f, 1.7f, 30, hours));

        // A day with no row gives null.
        assertNull(dao.queryRunWalkInfo(EMPTY_DAY));
        StepOneDayAllInfo info = dao.queryRunWalkInfo(DAY);
        assertEquals(2500, info.getStep());
        assertEquals(2f, info.getDistance(), 0.001f);
        assertEquals(90f, info.getCalories(), 0.001f);
        assertEquals(hours, info.getHourDetails());
        assertEquals(2200, info.getWalkSteps());
        assertEquals(1.7f, info.getWalkDistance(), 0.001f);
        assertEquals(5, info.getRunDurationTime());
        assertEquals(10, dao.queryRunWalkInfo("20240306").getStep());
    }

    @Test
    public void sleepPiecesOfANightMakeItsSegmentsAndTotals() {
        // 23:00-23:05 light, 23:05-23:10 deep; a gap until 23:20; then deep, awake, light to 23:26.
        dao.saveSleepInfo(DAY, -60, "1111100000");
        dao.saveSleepInfo(DAY, -40, "0021");
        dao.saveSleepInfo(DAY, -36, "11");
        dao.saveSleepInfo("20240301", 0, "111");

        // Totals from the segments: deep 5 + 2 = 7, light 5 + 3 = 8, awake 10 for the gap + 1 = 11
        // over 2 awake spans, total sleep is deep plus light, 15, and the night ends at −36 + 2 =
        // −34.
        assertNull(dao.querySleepInfo(EMPTY_DAY));
        SleepTimeInfo info = dao.querySleepInfo(DAY);
        assertEquals(DAY, info.getCalendar());
        assertEquals(-60, info.getBeginTime());
        assertEquals(-34, info.getEndTime());
        assertEquals(7, info.getDeepTime());
        assertEquals(8, info.getLightTime());
        assertEquals(11, info.getAwakeTime());
        assertEquals(2, info.getAwakeCount());
        assertEquals(15, info.getSleepTotalTime());
        // Each run of one status becomes a segment; in the status array 1 is light, 0 deep and 2
        // awake, the gap from −50 to −40 counting as awake.
        assertArrayEquals(new int[]{-60, -55, -50, -40, -38, -37}, info.getTimePointArray());
        assertArrayEquals(new int[]{5, 5, 10, 2, 1, 3}, info.getDurationTimeArray());
        assertArrayEquals(new int[]{1, 0, 2, 0, 2, 1}, info.getSleepStatueArray());

        // One entry per day with data, the earlier day first.
        List<SleepTimeInfo> all = dao.queryAllSleepInfo();
        assertEquals(2, all.size());
        assertEquals("20240301", all.get(0).getCalendar());
        assertEquals(DAY, all.get(1).getCalendar());
    }

    @Test
    public void heartRatesOfADayComeInTimeOrderAndAResentMinuteIsReplaced() {
        dao.saveRateInfo(DAY, 600, 80);
        dao.saveRateInfo(DAY, 480, 62);
        dao.saveRateInfo(DAY, 600, 85);
        dao.saveRateInfo("20240306", 10, 70);

        assertTrue(dao.queryHeartRateDayInfo(EMPTY_DAY).isEmpty());
        // Saved in the order 600, 480, 600: the list comes sorted by minute, and the resent 600
        // keeps only its later rate, 85.
        List<RateDataInfo> list = dao.queryHeartRateDayInfo(DAY);
        assertEquals(2, list.size());
        assertEquals(480, list.get(0).getTime());
        assertEquals(62, list.get(0).getRate());
        assertEquals(600, list.get(1).getTime());
        assertEquals(85, list.get(1).getRate());
    }

    @Test
    public void bloodPressuresOfADayFollowTheAskedOrder() {
        dao.saveBloodPressureInfo(DAY, 700, 120, 80);
        dao.saveBloodPressureInfo(DAY, 500, 110, 70);
        dao.saveBloodPressureInfo("20240306", 500, 140, 90);

        assertTrue(dao.queryBloodPressureOneDayInfo(EMPTY_DAY, " ASC").isEmpty());
        // Ascending puts the 500 reading first and descending puts 700 first; the other day's 500
        // reading is left out.
        List<BPVOneDayInfo> asc = dao.queryBloodPressureOneDayInfo(DAY, " ASC");
        assertEquals(2, asc.size());
        assertEquals(500, asc.get(0).getBPV_time());
        assertEquals(110, asc.get(0).getBPV_H());
        assertEquals(70, asc.get(0).getBPV_L());
        assertEquals(700, dao.queryBloodPressureOneDayInfo(DAY, " DESC").get(0).getBPV_time());
    }

    @Test
    public void temperaturesAndOxygenOfADayAndAllOxygenInOrder() {
        dao.saveTemperatureInfo(DAY, 3600 * 9 + 30, 36.6f);
        dao.saveTemperatureInfo(DAY, 3600 * 8, 36.2f);
        dao.saveOxygenInfo(DAY, 605, 97);
        dao.saveOxygenInfo(DAY, 60, 95);
        dao.saveOxygenInfo("20240301", 1000, 99);

        assertTrue(dao.queryTemperatureDate(EMPTY_DAY).isEmpty());
        assertTrue(dao.queryOxygenDate(EMPTY_DAY, " ASC").isEmpty());
        List<TemperatureInfo> temperatures = dao.queryTemperatureDate(DAY);
        assertEquals(2, temperatures.size());
        // Temperature times are seconds of the day, 3600 * 8 being 8:00, and the list comes
        // earliest first although 9:00 was saved first.
        assertEquals(3600 * 8, temperatures.get(0).getSecondTime());
        assertEquals(36.6f, temperatures.get(1).getBodyTemperature(), 0.001f);

        List<OxygenInfo> oxygen = dao.queryOxygenDate(DAY, " DESC");
        assertEquals(2, oxygen.size());
        assertEquals(605, oxygen.get(0).getTime());
        assertEquals(97, oxygen.get(0).getOxygenValue());
        // 605 minutes is 10 h 05 min, so the start date is the day followed by 1005.
        assertEquals("202403051005", oxygen.get(0).getStartDate());
        // queryOxygenAll spans all days: the earlier day's row comes first and this day's 605
        // reading last.
        List<OxygenInfo> all = dao.queryOxygenAll(" ASC");
        assertEquals(3, all.size());
        assertEquals("20240301", all.get(0).getCalendar());
        assertEquals(605, all.get(2).getTime());
    }

    @Test
    public void ecgAndBodyFatRecordsComeOldestFirst() {
        // Both queries give an empty list, not null, before any row exists.
        assertTrue(dao.queryEcgAll(" ASC").isEmpty());
        assertTrue(dao.queryBodyFatAll(" ASC").isEmpty());
        insert(UTESQLiteHelper.ECG_TABLE, UTESQLiteHelper.CALENDAR, DAY, UTESQLiteHelper.START_TIME, 600,
                UTESQLiteHelper.ECG_HRV, 55, UTESQLiteHelper.AVERAGE_RATE, 72, UTESQLiteHelper.ECG_REAL_VALUE_ARRAY, "1,2,3");
        insert(UTESQLiteHelper.ECG_TABLE, UTESQLiteHelper.CALENDAR, "20240301", UTESQLiteHelper.START_TIME, 900,
                UTESQLiteHelper.ECG_HRV, 40, UTESQLiteHelper.AVERAGE_RATE, 60, UTESQLiteHelper.ECG_REAL_VALUE_ARRAY, "");
        insert(UTESQLiteHelper.BODY_FAT_TABLE, UTESQLiteHelper.CALENDAR, DAY, UTESQLiteHelper.START_TIME, 420,
                UTESQLiteHelper.BODY_FAT, 25.5f, UTESQLiteHelper.BODY_WATER, 55.2f, UTESQLiteHelper.BODY_GENDER, 1);
        insert(UTESQLiteHelper.BODY_FAT_TABLE, UTESQLiteHelper.CALENDAR, DAY, UTESQLiteHelper.START_TIME, 400,
                UTESQLiteHelper.BODY_FAT, 25f, UTESQLiteHelper.BODY_WATER, 50f, UTESQLiteHelper.BODY_GENDER, 0);

        // Ascending follows the day before the start time: the other day's row at 900 comes before
        // this day's at 600.
        List<EcgInfo> ecg = dao.queryEcgAll(" ASC");
        assertEquals(2, ecg.size());
        EcgInfo last = ecg.get(1);
        assertEquals(DAY, last.getCalendar());
        assertEquals(600, last.getStartTime());
        assertEquals(55, last.getEcgHRV());
        assertEquals(72, last.getEcgAverageRate());
        assertEquals("1,2,3", last.getRealEcgValueArray());

        List<BodyInfo> body = dao.queryBodyFatAll(" ASC");
        assertEquals(2, body.size());
        // Neither row stores a score, yet the records read back carry 100 for the 400 row and 89
        // for the 420 row.
        assertEquals(100, body.get(0).getBodyScore());
        BodyInfo latest = body.get(1);
        assertEquals(420, latest.getStartTime());
        assertEquals(55.2f, latest.getBodyWater(), 0.001f);
        // A gender stored as 1 reads back as true.
        assertTrue(latest.isBodyGender());
        assertEquals(89, latest.getBodyScore());
    }

    private void exercise(String start, int type, int step, float distance, float calories, int count) {
        // The calendar column is the first eight characters of the start, its yyyyMMdd day; the
        // data source is always 0.
        insert(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.START_DATE, start, UTESQLiteHelper.CALENDAR, start.substring(0, 8),
                UTESQLiteHelper.SPORTS_TYPE, type, UTESQLiteHelper.STEP, step, UTESQLiteHelper.DISTANCE, distance,
                UTESQLiteHelper.CALORIES, calories, UTESQLiteHelper.COUNT, count, UTESQLiteHelper.SPORTS_DATA_FROM_TYPE, 0);
    }

    @Test
    public void exercisesByDayAndTypeAndTheMonthTotals() {
        // With no rows the day and latest queries give objects of zeros, and the list is empty
        // rather than null.
        assertEquals(0, dao.getExciseDataByDate(DAY).getStep());
        assertTrue(dao.getAllExciseList(2).isEmpty());
        assertEquals(0, dao.getLatestExerciseData(2).count);
        exercise("20240305183000", 0, 3000, 2500, 150, 0);
        exercise("20240305070000", 2, 0, 0, 80, 500);
        exercise("20240302070000", 2, 0, 0, 60, 300);
        exercise("20240229070000", 2, 0, 0, 40, 200);

        ExerciseData today = dao.getExciseDataByDate(DAY);
        assertEquals(3000, today.getStep());
        // All sports of the day add up: steps 3000 from the run alone, calories 150 + 80 = 230.
        assertEquals(230f, today.getCalories(), 0.001f);
        ExerciseData run = dao.getExciseDataByDate("20240305183000", 0);
        assertEquals(2500f, run.getDistance(), 0.001f);
        assertEquals(0, run.getSportsDataFrom());
        // Looked up by start and sport, the run's start has no type-2 record, so the result is
        // null.
        assertNull(dao.getExciseDataByDate("20240305183000", 2));

        assertEquals(4, dao.getAllExciseList().size());
        List<ExerciseData> rope = dao.getAllExciseList(2);
        assertEquals(3, rope.size());
        // Lists come oldest start first.
        assertEquals("20240229070000", rope.get(0).getStartDate());
        // Latest means the newest start: the 500 record.
        assertEquals(500, dao.getLatestExerciseData(2).count);
        // The month prefix keeps the two type-2 records of that month: count 500 + 300 = 800,
        // calories 80 + 60 = 140; the earlier month's 200 is left out.
        MonthData month = dao.getTotalExerciseInfo("202403", 2);
        assertEquals(800, month.count);
        assertEquals(140f, month.calories, 0.001f);
        assertEquals(0, dao.getTotalExerciseInfo("202401", 2).count);
    }

    @Test
    public void theLastStoredForecastIsRead() {
        // An empty table gives null.
        assertNull(dao.querySevenDayWeather());
        insert(UTESQLiteHelper.WEATHER_TABLE_NAME, UTESQLiteHelper.CITY_DISTRICT, "Old", UTESQLiteHelper.NOW_TMP, 1);
        insert(UTESQLiteHelper.WEATHER_TABLE_NAME, UTESQLiteHelper.CITY_DISTRICT, "Shenzhen", UTESQLiteHelper.NOW_TMP, 21,
                UTESQLiteHelper.NOW_WEATHER_CODE, 101, UTESQLiteHelper.TODAY_DATE, "2024-03-05", UTESQLiteHelper.TODAY_TMP_MAX, 25,
                UTESQLiteHelper.TODAY_TMP_MIN, 17, UTESQLiteHelper.TODAY_SUNSET, "18:30", UTESQLiteHelper.PM25, 35,
                UTESQLiteHelper.SIXTH_DAY_DATE, "2024-03-10", UTESQLiteHelper.SIXTH_DAY_TMP_MAX, 19,
                UTESQLiteHelper.SEVENTH_DAY_WEATHER_CODE, 305, UTESQLiteHelper.SEVENTH_DAY_TMP_MIN, -2);

        // The last inserted row is the one read, not the first.
        SevenDayWeatherInfo info = dao.querySevenDayWeather();
        assertEquals("Shenzhen", info.getCityName());
        assertEquals(21, info.getTodayTmpCurrent());
        // Weather codes come back as strings although inserted from numbers.
        assertEquals("101", info.getNowWeatherCode());
        assertEquals("2024-03-05", info.getTodayDate());
        assertEquals(25, info.getTodayTmpMax());
        assertEquals(17, info.getTodayTmpMin());
        assertEquals("18:30", info.getTodaySunset());
        assertEquals(35, info.getTodayPm25());
        assertEquals("2024-03-10", info.getSixDayDate());
        assertEquals(19, info.getSixthDayTmpMax());
        assertEquals("305", info.getSeventhDayWeatherCode());
        assertEquals(-2, info.getSeventhDayTmpMin());
    }

    @Test
    public void onlyListedAppsAreReminded() {
        // Matching is on the whole package name, so a name that only starts with a listed one is
        // not found.
        assertFalse(dao.isPackageNameExit("com.whatsapp"));
        insert(UTESQLiteHelper.REMIND_APP_TABLE, UTESQLiteHelper.APP_NAME, "WhatsApp", UTESQLiteHelper.PACKAGE_NAME, "com.whatsapp");
        insert(UTESQLiteHelper.REMIND_APP_TABLE, UTESQLiteHelper.APP_NAME, "Line", UTESQLiteHelper.PACKAGE_NAME, "jp.naver.line.android");
        assertTrue(dao.isPackageNameExit("com.whatsapp"));
        assertFalse(dao.isPackageNameExit("com.whatsapp.w4b"));
    }

    @Test
    public void alarmsAndEventsCountWhenOneIsOnAndSurviveClearingTheData() {
        assertFalse(dao.isAlarmClockOpen());
        assertFalse(dao.isEventOpen());
        insert(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_ID, 1, UTESQLiteHelper.ALARM_STATUS, 0);
        insert(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_ID, 1, UTESQLiteHelper.EVENT_STATUS, 0);
        // Rows with status 0 do not count as on; one row with status 1 in each table is enough.
        assertFalse(dao.isAlarmClockOpen());
        assertFalse(dao.isEventOpen());
        insert(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_ID, 2, UTESQLiteHelper.ALARM_STATUS, 1);
        insert(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_ID, 2, UTESQLiteHelper.EVENT_STATUS, 1);
        dao.saveRateInfo(DAY, 600, 80);

        // Clearing removes the heart-rate data but keeps alarms and events.
        dao.isDeleteAllSQLTable();
        assertTrue(dao.isAlarmClockOpen());
        assertTrue(dao.isEventOpen());
        assertTrue(dao.queryHeartRateDayInfo(DAY).isEmpty());
    }

    @Test
    public void aWorkoutSyncedAgainReplacesTheOneOfItsSportAndStart() {
        // The third argument is the sport type the queries select on; a record is replaced when
        // both its start and its sport match.
        ExerciseData run = new ExerciseData("20240305183000", 1800, 0);
        run.calendar = DAY;
        run.distance = 5000;
        dao.saveExerciseData(run);
        dao.saveExerciseData(new ExerciseData("20240305183000", 600, 2));
        run.distance = 5100;
        dao.saveExerciseData(run);

        // Two rows remain: the type-0 run, replaced once (distance 5100, not 5000 + 5100), and the
        // type-2 record at the same start.
        assertEquals(2, dao.getAllExciseList().size());
        assertEquals(5100f, dao.getTotalExerciseInfo("202403", 0).distance, 0.001f);
        assertEquals(600, dao.getExciseDataByDate("20240305183000", 2).getDuration());
    }

    @Test
    public void aResyncedEcgTestOrBodyFatMeasurementReplacesTheOneAtItsStart() {
        dao.saveEcgInfo(new EcgInfo(DAY, 600, 50, 70, "1,2"));
        dao.saveEcgInfo(new EcgInfo("20240301", 600, 40, 60, "3"));
        dao.saveEcgInfo(new EcgInfo(DAY, 600, 55, 72, "1,2,3"));
        dao.saveBodyFatInfo(new BodyInfo(DAY, 420, 24f, 50f, false));
        dao.saveBodyFatInfo(new BodyInfo(DAY, 420, 25.5f, 55.2f, true));

        // The same day and start replace the earlier ECG, while the other day's test at the same
        // start stays: two records, this day first in descending order.
        List<EcgInfo> ecg = dao.queryEcgAll(" DESC");
        assertEquals(2, ecg.size());
        assertEquals(55, ecg.get(0).getEcgHRV());
        assertEquals("1,2,3", ecg.get(0).getRealEcgValueArray());
        List<BodyInfo> body = dao.queryBodyFatAll(" ASC");
        // The second body-fat save at start 420 replaced the first.
        assertEquals(1, body.size());
        assertEquals(55.2f, body.get(0).getBodyWater(), 0.001f);
        assertTrue(body.get(0).isBodyGender());
    }
}
