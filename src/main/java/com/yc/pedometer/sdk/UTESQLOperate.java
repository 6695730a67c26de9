/*
 * Converts the app's data objects to table rows and back, with one group of methods per kind of
 * data: steps, sleep, heart rate, blood pressure, temperature, SpO2, ECG, body fat, exercise,
 * weather and reminder settings. Most writes first delete the rows with the same key (day and
 * minute, day and start, or start and sport) and then insert, so each key keeps one row. Reads
 * open a cursor in try-with-resources and map each row through the getInt, getFloat and getString
 * helpers. List reads return an empty list rather than null when nothing matches. Sleep is stored
 * as per-minute status pieces and rebuilt into segments and totals when read. All access goes
 * through one shared instance and the helper's writable database.
 */
package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogSql;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.MonthData;
import com.yc.pedometer.temperature.TemperatureInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes the data the band syncs and the app keeps, over the tables of UTESQLiteHelper.
 * Days are yyyyMMdd strings. The order arguments (" ASC" or " DESC") set the time order of lists.
 */
public class UTESQLOperate {
    /**
     * Created on the first getInstance call and kept from then on; every later call returns it,
     * whatever context is passed.
     */
    private static UTESQLOperate Instance = null;
    private final UTESQLiteHelper mHelper;

    /**
     * Status characters of a sleep piece. querySleepInfo counts any character other than these two
     * as light sleep.
     */
    private static final char SLEEP_DEEP = '0';
    private static final char SLEEP_AWAKE = '2';

    /**
     * Tables of measured data that isDeleteAllSQLTable empties. Settings (reminders, alarms,
     * events, cities, weather) stay.
     */
    private static final String[] DATA_TABLES = {UTESQLiteHelper.STEP_TOTAL_TABLE,
            UTESQLiteHelper.SLEEP_TOTAL_TABLE, UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME,
            UTESQLiteHelper.DYNAMIC_RATE_TABLE, UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE,
            UTESQLiteHelper.TEMPERATURE_TABLE, UTESQLiteHelper.OXYGEN_TABLE, UTESQLiteHelper.ECG_TABLE,
            UTESQLiteHelper.BODY_FAT_TABLE, UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.MAP_TABLE_NAME,
            UTESQLiteHelper.SWIM_TABLE_NAME, UTESQLiteHelper.SKIP_TABLE_NAME,
            UTESQLiteHelper.RIDE_TABLE_NAME, UTESQLiteHelper.BALL_SPORTS_TABLE_NAME};

    /**
     * Keeps the application context rather than the caller's, so the shared instance does not hold
     * on to an activity that is passed in.
     */
    public static UTESQLOperate getInstance(Context context) {
        if (Instance == null) {
            Instance = new UTESQLOperate(context.getApplicationContext());
        }
        return Instance;
    }

    private UTESQLOperate(Context context) {
        mHelper = UTESQLiteHelper.getInstance(context);
    }

    /**
     * Asks the helper on every call; SQLiteOpenHelper keeps the opened database between calls, so
     * the file is not reopened each time.
     */
    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    /**
     * Maps any caller text to one of two SQL suffixes. Null, or text without DESC in any letter
     * case, gives " ASC", so "desc" yields " DESC" and "asc" yields " ASC". Only these two
     * constants ever reach an ORDER BY clause.
     */
    private static String order(String order) {
        return order != null && order.toUpperCase(Locale.US).contains("DESC") ? " DESC" : " ASC";
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column, so a
     * renamed column fails at once instead of reading another index.
     */
    private static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static float getFloat(Cursor c, String column) {
        return c.getFloat(c.getColumnIndexOrThrow(column));
    }

    private static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    //---------------------------------步数-------------------------

    /**
     * The steps of one day, or null when the day has no row.
     */
    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        // Sorted by ID descending and limited to one row, so if a day holds several rows, the most
        // recently inserted one is returned.
        try (Cursor c = db().query(UTESQLiteHelper.STEP_TOTAL_TABLE, null, UTESQLiteHelper.DATE + "=?",
                new String[]{calendar}, null, null, UTESQLiteHelper.ID + " DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            // Arguments are positional: first the day totals with their hourly detail text, then
            // the run group, then the walk group.
            return new StepOneDayAllInfo(getString(c, UTESQLiteHelper.DATE), getInt(c, UTESQLiteHelper.STEP),
                    getFloat(c, UTESQLiteHelper.DISTANCE), getFloat(c, UTESQLiteHelper.CALORIES),
                    getString(c, UTESQLiteHelper.HOUR_DETAILS_ARRAY),
                    getInt(c, UTESQLiteHelper.RUN_STEPS), getFloat(c, UTESQLiteHelper.RUN_CALORIES),
                    getFloat(c, UTESQLiteHelper.RUN_DISTANCE), getInt(c, UTESQLiteHelper.RUN_DURATION),
                    getString(c, UTESQLiteHelper.RUN_HOUR_DETAILS_ARRAY),
                    getInt(c, UTESQLiteHelper.WALK_STEPS), getFloat(c, UTESQLiteHelper.WALK_CALORIES),
                    getFloat(c, UTESQLiteHelper.WALK_DISTANCE), getInt(c, UTESQLiteHelper.WALK_DURATION),
                    getString(c, UTESQLiteHelper.WALK_HOUR_DETAILS_ARRAY));
        }
    }

    /**
     * Stores the steps of a day, in place of what the day had.
     */
    public void saveStepInfo(StepOneDayAllInfo info) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.DATE, info.getCalendar());
        values.put(UTESQLiteHelper.STEP, info.getStep());
        values.put(UTESQLiteHelper.DISTANCE, info.getDistance());
        // SPORT_TIME is derived, not read from the info: run and walk durations are added, so 30
        // run plus 45 walk stores 75.
        values.put(UTESQLiteHelper.SPORT_TIME, info.getRunDurationTime() + info.getWalkDurationTime());
        values.put(UTESQLiteHelper.CALORIES, info.getCalories());
        values.put(UTESQLiteHelper.HOUR_DETAILS_ARRAY, info.getHourDetails());
        values.put(UTESQLiteHelper.RUN_STEPS, info.getRunSteps());
        values.put(UTESQLiteHelper.RUN_CALORIES, info.getRunCalories());
        values.put(UTESQLiteHelper.RUN_DISTANCE, info.getRunDistance());
        values.put(UTESQLiteHelper.RUN_DURATION, info.getRunDurationTime());
        values.put(UTESQLiteHelper.RUN_HOUR_DETAILS_ARRAY, info.getRunHourDetails());
        values.put(UTESQLiteHelper.WALK_STEPS, info.getWalkSteps());
        values.put(UTESQLiteHelper.WALK_CALORIES, info.getWalkCalories());
        values.put(UTESQLiteHelper.WALK_DISTANCE, info.getWalkDistance());
        values.put(UTESQLiteHelper.WALK_DURATION, info.getWalkDurationTime());
        values.put(UTESQLiteHelper.WALK_HOUR_DETAILS_ARRAY, info.getWalkHourDetails());
        SQLiteDatabase db = db();
        // Removing the day's rows first leaves exactly one row per day after each save.
        db.delete(UTESQLiteHelper.STEP_TOTAL_TABLE, UTESQLiteHelper.DATE + "=?", new String[]{info.getCalendar()});
        db.insert(UTESQLiteHelper.STEP_TOTAL_TABLE, null, values);
    }

    //---------------------------------睡眠-------------------------

    /**
     * Stores one piece of a night: it starts at startTime (minutes from the midnight of calendar,
     * the day the night ends on; negative before it) and has one status character per minute
     * ('0' deep, '1' light, '2' awake). A piece with the same start is replaced.
     */
    public void saveSleepInfo(String calendar, int startTime, String statusArray) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.DATE, calendar);
        values.put(UTESQLiteHelper.TIME, startTime);
        values.put(UTESQLiteHelper.SLEEP_TIME_STATUS_ARRAY, statusArray);
        // Only a piece with the same day and start minute is removed. Pieces with other starts on
        // that day accumulate and are merged on read.
        SQLiteDatabase db = db();
        db.delete(UTESQLiteHelper.SLEEP_TOTAL_TABLE, UTESQLiteHelper.DATE + "=? AND " + UTESQLiteHelper.TIME + "=?",
                new String[]{calendar, String.valueOf(startTime)});
        db.insert(UTESQLiteHelper.SLEEP_TOTAL_TABLE, null, values);
    }

    /**
     * The night that ends on the day, made from its stored pieces, or null when it has none. A gap
     * between pieces counts as awake.
     */
    public SleepTimeInfo querySleepInfo(String calendar) {
        // Parallel lists: starts.get(i) is the start minute of pieces.get(i).
        List<Integer> starts = new ArrayList<>();
        List<String> pieces = new ArrayList<>();
        // Ascending TIME makes the first kept start the earliest one, and that start becomes the
        // night's beginTime.
        try (Cursor c = db().query(UTESQLiteHelper.SLEEP_TOTAL_TABLE, null, UTESQLiteHelper.DATE + "=?",
                new String[]{calendar}, null, null, UTESQLiteHelper.TIME + " ASC")) {
            while (c.moveToNext()) {
                String statusArray = getString(c, UTESQLiteHelper.SLEEP_TIME_STATUS_ARRAY);
                // Null or empty status text is skipped. A day with only such rows returns null,
                // and every kept piece adds at least one minute.
                if (statusArray != null && statusArray.length() > 0) {
                    starts.add(getInt(c, UTESQLiteHelper.TIME));
                    pieces.add(statusArray);
                }
            }
        }
        if (starts.isEmpty()) {
            return null;
        }
        // endTime is the furthest end of any piece, computed as start plus one minute per
        // character. It need not be the last piece's end when pieces overlap.
        int beginTime = starts.get(0);
        int endTime = beginTime;
        for (int i = 0; i < starts.size(); i++) {
            endTime = Math.max(endTime, starts.get(i) + pieces.get(i).length());
        }
        // One slot per minute from beginTime to endTime. Slots that no piece covers keep the awake
        // fill, which is how gaps count as awake.
        char[] minutes = new char[endTime - beginTime];
        Arrays.fill(minutes, SLEEP_AWAKE);
        for (int i = 0; i < starts.size(); i++) {
            // Pieces are copied in start order, so where two overlap, the later-starting piece's
            // characters win. Example: -120 "0011" and -114 "10" give eight slots "00112210"; the
            // middle "22" is the gap.
            pieces.get(i).getChars(0, pieces.get(i).length(), minutes, starts.get(i) - beginTime);
        }

        List<int[]> segments = new ArrayList<>();// start, duration, status
        int deepTime = 0, lightTime = 0, awakeTime = 0, awakeCount = 0;
        int runStart = 0;
        // Run-length pass: m goes one past the end so the final run is flushed. The m == length
        // test comes first, so minutes[m] is never read out of range. From "00112210" at -120 this
        // yields (-120,2,0), (-118,2,1), (-116,2,2), (-114,1,1) and (-113,1,0).
        for (int m = 1; m <= minutes.length; m++) {
            if (m == minutes.length || minutes[m] != minutes[runStart]) {
                int duration = m - runStart;
                // Subtracting the '0' character turns '0', '1' and '2' into statuses 0, 1 and 2.
                int status = minutes[runStart] - SLEEP_DEEP;
                segments.add(new int[]{beginTime + runStart, duration, status});
                // In the example, deep is 3, light 3, awake 2 and awakeCount 1, because each awake
                // run counts once however long it is.
                if (minutes[runStart] == SLEEP_DEEP) {
                    deepTime += duration;
                } else if (minutes[runStart] == SLEEP_AWAKE) {
                    awakeTime += duration;
                    awakeCount++;
                } else {
                    lightTime += duration;
                }
                // The next run starts where this one ended.
                runStart = m;
            }
        }
        // The segments are unpacked into three parallel arrays indexed alike: start minute,
        // duration and status.
        int[] timePointArray = new int[segments.size()];
        int[] durationTimeArray = new int[segments.size()];
        int[] sleepStatueArray = new int[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            timePointArray[i] = segments.get(i)[0];
            durationTimeArray[i] = segments.get(i)[1];
            sleepStatueArray[i] = segments.get(i)[2];
        }
        // Argument order: durations and statuses come before the time points.
        return new SleepTimeInfo(calendar, beginTime, endTime, deepTime, lightTime, awakeTime, awakeCount,
                durationTimeArray, sleepStatueArray, timePointArray);
    }

    /**
     * Every stored night, oldest day first.
     */
    public List<SleepTimeInfo> queryAllSleepInfo() {
        List<String> days = new ArrayList<>();
        // The leading true makes this a DISTINCT query, so each day appears once however many
        // pieces it has.
        try (Cursor c = db().query(true, UTESQLiteHelper.SLEEP_TOTAL_TABLE, new String[]{UTESQLiteHelper.DATE},
                null, null, null, null, UTESQLiteHelper.DATE + " ASC", null)) {
            while (c.moveToNext()) {
                days.add(c.getString(0));
            }
        }
        List<SleepTimeInfo> list = new ArrayList<>();
        // Each day is rebuilt by its own querySleepInfo call, one extra query per day; null
        // results are dropped.
        for (String day : days) {
            SleepTimeInfo info = querySleepInfo(day);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    //---------------------------------心率-------------------------

    public void saveRateInfo(String calendar, int time, int rate) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, time);
        values.put(UTESQLiteHelper.RATE, rate);
        // One row per day and minute: a second reading for the same minute replaces the first.
        replace(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, calendar, time, values);
    }

    /**
     * The heart rates of a day in time order; empty when it has none.
     */
    public List<RateDataInfo> queryHeartRateDayInfo(String calendar) {
        List<RateDataInfo> list = new ArrayList<>();
        try (Cursor c = queryDay(UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, calendar, UTESQLiteHelper.TIME + " ASC")) {
            while (c.moveToNext()) {
                int time = getInt(c, UTESQLiteHelper.TIME);
                // The minute of the day becomes a clock label, so 605 gives "10:05". Locale.US
                // keeps ASCII digits whatever the device language.
                list.add(new RateDataInfo(calendar, String.format(Locale.US, "%02d:%02d", time / 60, time % 60),
                        time, getInt(c, UTESQLiteHelper.RATE)));
            }
        }
        return list;
    }

    //---------------------------------血压-------------------------

    public void saveBloodPressureInfo(String calendar, int time, int high, int low) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        values.put(UTESQLiteHelper.TIME, time);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH, high);
        values.put(UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW, low);
        replace(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE, calendar, time, values);
    }

    /**
     * Blood pressure readings of a day in the requested time order; the list is empty when the day
     * has none.
     */
    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String calendar, String order) {
        List<BPVOneDayInfo> list = new ArrayList<>();
        // The order argument decides whether readings run from the day's first minute or its last.
        try (Cursor c = queryDay(UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE, calendar, UTESQLiteHelper.TIME + order(order))) {
            while (c.moveToNext()) {
                list.add(new BPVOneDayInfo(getInt(c, UTESQLiteHelper.TIME),
                        getInt(c, UTESQLiteHelper.BLOOD_PRESSURE_VALUE_HIGH), getInt(c, UTESQLiteHelper.BLOOD_PRESSURE_VALUE_LOW)));
            }
        }
        return list;
    }

    //---------------------------------体温 血氧-------------------------

    public void saveTemperatureInfo(String calendar, int secondTime, float bodyTemperature) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        // The seconds of the day become HHmmss after the day. For example, 37230 s is 10 h, 620
        // min mod 60 = 20 and 30 s, so the day text is followed by "102030".
        values.put(UTESQLiteHelper.START_DATE, calendar + String.format(Locale.US, "%02d%02d%02d",
                secondTime / 3600, secondTime / 60 % 60, secondTime % 60));
        values.put(UTESQLiteHelper.TIME, secondTime);
        values.put(UTESQLiteHelper.BODY_TEMPERATURE, bodyTemperature);
        // The key is the day plus seconds, unlike the minute keys of heart rate and blood
        // pressure.
        replace(UTESQLiteHelper.TEMPERATURE_TABLE, calendar, secondTime, values);
    }

    /**
     * Temperatures of a day in ascending seconds; the list is empty when the day has none.
     */
    public List<TemperatureInfo> queryTemperatureDate(String calendar) {
        List<TemperatureInfo> list = new ArrayList<>();
        try (Cursor c = queryDay(UTESQLiteHelper.TEMPERATURE_TABLE, calendar, UTESQLiteHelper.TIME + " ASC")) {
            while (c.moveToNext()) {
                // Each entry gets the day passed in; the day is not read back from the row.
                list.add(new TemperatureInfo(calendar, getInt(c, UTESQLiteHelper.TIME), getFloat(c, UTESQLiteHelper.BODY_TEMPERATURE)));
            }
        }
        return list;
    }

    public void saveOxygenInfo(String calendar, int time, int oxygenValue) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, calendar);
        // The minute of the day becomes HHmm after the day, giving the yyyyMMddHHmm start that
        // OxygenInfo holds; for example, 605 appends "1005".
        values.put(UTESQLiteHelper.START_DATE, calendar + String.format(Locale.US, "%02d%02d", time / 60, time % 60));
        values.put(UTESQLiteHelper.TIME, time);
        values.put(UTESQLiteHelper.OXYGEN_VALUE, oxygenValue);
        replace(UTESQLiteHelper.OXYGEN_TABLE, calendar, time, values);
    }

    public List<OxygenInfo> queryOxygenDate(String calendar, String order) {
        return queryOxygen(UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, UTESQLiteHelper.TIME + order(order));
    }

    public List<OxygenInfo> queryOxygenAll(String order) {
        // Sorts by day and then by minute, both in the same direction, so DESC puts the newest
        // day's latest reading first.
        return queryOxygen(null, null, UTESQLiteHelper.CALENDAR + order(order) + "," + UTESQLiteHelper.TIME + order(order));
    }

    /**
     * Shared by both oxygen queries; a null selection and null args return every row.
     */
    private List<OxygenInfo> queryOxygen(String selection, String[] args, String orderBy) {
        List<OxygenInfo> list = new ArrayList<>();
        try (Cursor c = db().query(UTESQLiteHelper.OXYGEN_TABLE, null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                list.add(new OxygenInfo(getString(c, UTESQLiteHelper.CALENDAR), getString(c, UTESQLiteHelper.START_DATE),
                        getInt(c, UTESQLiteHelper.TIME), getInt(c, UTESQLiteHelper.OXYGEN_VALUE)));
            }
        }
        return list;
    }

    //---------------------------------心电 体脂-------------------------

    public List<EcgInfo> queryEcgAll(String order) {
        List<EcgInfo> list = new ArrayList<>();
        try (Cursor c = db().query(UTESQLiteHelper.ECG_TABLE, null, null, null, null, null,
                UTESQLiteHelper.CALENDAR + order(order) + "," + UTESQLiteHelper.START_TIME + order(order))) {
            while (c.moveToNext()) {
                list.add(new EcgInfo(getString(c, UTESQLiteHelper.CALENDAR), getInt(c, UTESQLiteHelper.START_TIME),
                        getInt(c, UTESQLiteHelper.ECG_HRV), getInt(c, UTESQLiteHelper.AVERAGE_RATE),
                        getString(c, UTESQLiteHelper.ECG_REAL_VALUE_ARRAY)));
            }
        }
        return list;
    }

    public List<BodyInfo> queryBodyFatAll(String order) {
        List<BodyInfo> list = new ArrayList<>();
        try (Cursor c = db().query(UTESQLiteHelper.BODY_FAT_TABLE, null, null, null, null, null,
                UTESQLiteHelper.CALENDAR + order(order) + "," + UTESQLiteHelper.START_TIME + order(order))) {
            while (c.moveToNext()) {
                // Gender is stored as 1 or 0 by saveBodyFatInfo and read back as true only for 1.
                list.add(new BodyInfo(getString(c, UTESQLiteHelper.CALENDAR), getInt(c, UTESQLiteHelper.START_TIME),
                        getFloat(c, UTESQLiteHelper.BODY_FAT), getFloat(c, UTESQLiteHelper.BODY_WATER),
                        getInt(c, UTESQLiteHelper.BODY_GENDER) == 1));
            }
        }
        return list;
    }

    //---------------------------------运动-------------------------

    /**
     * The exercises of a day added up (steps, distance, calories); zeros when it has none.
     */
    public ExerciseData getExciseDataByDate(String calendar) {
        // Starts from a fresh ExerciseData, so every field other than the day and the three sums
        // keeps its default.
        ExerciseData data = new ExerciseData();
        data.setCalendar(calendar);
        // Every sport of the day is summed together; count and duration are not added.
        for (ExerciseData one : queryExercise(UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar})) {
            data.step += one.step;
            data.distance += one.distance;
            data.calories += one.calories;
        }
        return data;
    }

    /**
     * The exercise of a sport that started at startDate, or null.
     */
    public ExerciseData getExciseDataByDate(String startDate, int sportType) {
        // The rows are ordered by START_DATE, so the first match is returned if several exist;
        // saveExerciseData keeps them to one per start and sport.
        List<ExerciseData> list = queryExercise(UTESQLiteHelper.START_DATE + "=? AND " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                new String[]{startDate, String.valueOf(sportType)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every exercise of every sport, oldest start first.
     */
    public List<ExerciseData> getAllExciseList() {
        return queryExercise(null, null);
    }

    public List<ExerciseData> getAllExciseList(int sportType) {
        return queryExercise(UTESQLiteHelper.SPORTS_TYPE + "=?", new String[]{String.valueOf(sportType)});
    }

    /**
     * The last exercise of a sport; an empty one when there is none.
     */
    public ExerciseData getLatestExerciseData(int sportType) {
        List<ExerciseData> list = getAllExciseList(sportType);
        // queryExercise sorts by START_DATE ascending, so the last element has the greatest start
        // in text order. An empty ExerciseData, not null, marks that there is no data.
        return list.isEmpty() ? new ExerciseData() : list.get(list.size() - 1);
    }

    /**
     * The totals of a sport in a month (yyyyMM): distance, count and calories added up.
     */
    public MonthData getTotalExerciseInfo(String month, int sportType) {
        MonthData monthData = new MonthData();
        // LIKE with the month followed by % matches every CALENDAR that begins with the month
        // text, which is every day of that month for yyyyMMdd days.
        for (ExerciseData one : queryExercise(UTESQLiteHelper.CALENDAR + " LIKE ? AND " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                new String[]{month + "%", String.valueOf(sportType)})) {
            monthData.distance += one.distance;
            // count is added from each row; step is not part of the month totals.
            monthData.count += one.count;
            monthData.calories += one.calories;
        }
        return monthData;
    }

    /**
     * Every exercise read goes through here, ordered by START_DATE ascending;
     * getLatestExerciseData and the single-start lookup depend on that order.
     */
    private List<ExerciseData> queryExercise(String selection, String[] args) {
        List<ExerciseData> list = new ArrayList<>();
        try (Cursor c = db().query(UTESQLiteHelper.EXCISE_TABLE, null, selection, args, null, null,
                UTESQLiteHelper.START_DATE + " ASC")) {
            while (c.moveToNext()) {
                ExerciseData data = new ExerciseData();
                // Each column is copied into the public field of the same meaning;
                // saveExerciseData writes the same set of columns.
                data.account = getString(c, UTESQLiteHelper.ACCOUNT);
                data.startDate = getString(c, UTESQLiteHelper.START_DATE);
                data.endDate = getString(c, UTESQLiteHelper.END_DATE);
                data.calendar = getString(c, UTESQLiteHelper.CALENDAR);
                data.step = getInt(c, UTESQLiteHelper.STEP);
                data.distance = getFloat(c, UTESQLiteHelper.DISTANCE);
                data.calories = getFloat(c, UTESQLiteHelper.CALORIES);
                data.heart = getInt(c, UTESQLiteHelper.HEART);
                data.count = getInt(c, UTESQLiteHelper.COUNT);
                data.duration = getInt(c, UTESQLiteHelper.DURATION);
                data.sportsType = getInt(c, UTESQLiteHelper.SPORTS_TYPE);
                data.pace = getFloat(c, UTESQLiteHelper.PACE);
                data.realSpeed = getFloat(c, UTESQLiteHelper.REAL_SPEED);
                data.maxSpeed = getFloat(c, UTESQLiteHelper.MAX_SPEED);
                data.minSpeed = getFloat(c, UTESQLiteHelper.MIN_SPEED);
                data.verSpeed = getFloat(c, UTESQLiteHelper.VER_SPEED);
                data.mapType = getInt(c, UTESQLiteHelper.MAP_TYPE);
                data.sportsDataFrom = getInt(c, UTESQLiteHelper.SPORTS_DATA_FROM_TYPE);
                data.sportsDataIsFromBand = getInt(c, UTESQLiteHelper.SPORTS_DATA_IS_FROM_BAND);
                data.gpsDataList = getString(c, UTESQLiteHelper.GPS_DATA_LIST);
                list.add(data);
            }
        }
        return list;
    }

    //---------------------------------天气-------------------------

    /**
     * The last stored forecast, or null when none has been stored.
     */
    public SevenDayWeatherInfo querySevenDayWeather() {
        // Newest row by ID; earlier forecasts stay in the table and are ignored here.
        try (Cursor c = db().query(UTESQLiteHelper.WEATHER_TABLE_NAME, null, null, null, null, null,
                UTESQLiteHelper.ID + " DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The constructor takes the city, today's code, the current and today's temperatures,
            // PM2.5 and AQI, then a code, max and min for each of days two to seven. The remaining
            // columns are set below.
            SevenDayWeatherInfo info = new SevenDayWeatherInfo(getString(c, UTESQLiteHelper.CITY_DISTRICT),
                    getString(c, UTESQLiteHelper.TODAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.NOW_TMP),
                    getInt(c, UTESQLiteHelper.TODAY_TMP_MAX), getInt(c, UTESQLiteHelper.TODAY_TMP_MIN),
                    getInt(c, UTESQLiteHelper.PM25), getInt(c, UTESQLiteHelper.AQI),
                    getString(c, UTESQLiteHelper.SECOND_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.SECOND_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.SECOND_DAY_TMP_MIN),
                    getString(c, UTESQLiteHelper.THIRD_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.THIRD_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.THIRD_DAY_TMP_MIN),
                    getString(c, UTESQLiteHelper.FOURTH_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.FOURTH_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.FOURTH_DAY_TMP_MIN),
                    getString(c, UTESQLiteHelper.FIFTH_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.FIFTH_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.FIFTH_DAY_TMP_MIN),
                    getString(c, UTESQLiteHelper.SIXTH_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.SIXTH_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.SIXTH_DAY_TMP_MIN),
                    getString(c, UTESQLiteHelper.SEVENTH_DAY_WEATHER_CODE), getInt(c, UTESQLiteHelper.SEVENTH_DAY_TMP_MAX), getInt(c, UTESQLiteHelper.SEVENTH_DAY_TMP_MIN));
            info.setUpdateTime(getString(c, UTESQLiteHelper.UPDATE_TIME_LOC));
            info.setNowWeatherCode(getString(c, UTESQLiteHelper.NOW_WEATHER_CODE));
            info.setNowWeatherTxt(getString(c, UTESQLiteHelper.NOW_WEATHER_TXT));
            info.setHum(getInt(c, UTESQLiteHelper.HUM));
            info.setUv(getInt(c, UTESQLiteHelper.UV));
            info.setCelsiusFahrenheit(getInt(c, UTESQLiteHelper.CELSIUS_FAHRENHEIT));
            info.setTodayDate(getString(c, UTESQLiteHelper.TODAY_DATE));
            info.setTodayWeatherTxt(getString(c, UTESQLiteHelper.TODAY_WEATHER_TXT));
            info.setTodaySunrise(getString(c, UTESQLiteHelper.TODAY_SUNRISE));
            info.setTodaySunset(getString(c, UTESQLiteHelper.TODAY_SUNSET));
            info.setSecondDayDate(getString(c, UTESQLiteHelper.SECOND_DAY_DATE));
            info.setSecondDayWeatherTxt(getString(c, UTESQLiteHelper.SECOND_DAY_WEATHER_TXT));
            info.setSecondDaySunrise(getString(c, UTESQLiteHelper.SECOND_DAY_SUNRISE));
            info.setSecondDaySunset(getString(c, UTESQLiteHelper.SECOND_DAY_SUNSET));
            info.setThirdDayDate(getString(c, UTESQLiteHelper.THIRD_DAY_DATE));
            info.setThirdDayWeatherTxt(getString(c, UTESQLiteHelper.THIRD_DAY_WEATHER_TXT));
            info.setThirdDaySunrise(getString(c, UTESQLiteHelper.THIRD_DAY_SUNRISE));
            info.setThirdDaySunset(getString(c, UTESQLiteHelper.THIRD_DAY_SUNSET));
            info.setFourthDayDate(getString(c, UTESQLiteHelper.FOURTH_DAY_DATE));
            info.setFourthDayWeatherTxt(getString(c, UTESQLiteHelper.FOURTH_DAY_WEATHER_TXT));
            info.setFourthDaySunrise(getString(c, UTESQLiteHelper.FOURTH_DAY_SUNRISE));
            info.setFourthDaySunset(getString(c, UTESQLiteHelper.FOURTH_DAY_SUNSET));
            info.setFifthDayDate(getString(c, UTESQLiteHelper.FIFTH_DAY_DATE));
            info.setFifthDayWeatherTxt(getString(c, UTESQLiteHelper.FIFTH_DAY_WEATHER_TXT));
            info.setFifthDaySunrise(getString(c, UTESQLiteHelper.FIFTH_DAY_SUNRISE));
            info.setFifthDaySunset(getString(c, UTESQLiteHelper.FIFTH_DAY_SUNSET));
            info.setSixDayDate(getString(c, UTESQLiteHelper.SIXTH_DAY_DATE));
            info.setSixthDayWeatherTxt(getString(c, UTESQLiteHelper.SIXTH_DAY_WEATHER_TXT));
            info.setSixDaySunrise(getString(c, UTESQLiteHelper.SIXTH_DAY_SUNRISE));
            info.setSixDaySunset(getString(c, UTESQLiteHelper.SIXTH_DAY_SUNSET));
            info.setSeventhDayDate(getString(c, UTESQLiteHelper.SEVENTH_DAY_DATE));
            info.setSeventhDayWeatherTxt(getString(c, UTESQLiteHelper.SEVENTH_DAY_WEATHER_TXT));
            info.setSeventhDaySunrise(getString(c, UTESQLiteHelper.SEVENTH_DAY_SUNRISE));
            info.setSeventhDaySunset(getString(c, UTESQLiteHelper.SEVENTH_DAY_SUNSET));
            return info;
        }
    }

    //---------------------------------提醒 闹钟 事件-------------------------

    /**
     * Whether the app's notifications are to be pushed to the band.
     */
    public boolean isPackageNameExit(String packageName) {
        // True when at least one row names the package, however many duplicates saveRemindApp has
        // inserted.
        return exists(UTESQLiteHelper.REMIND_APP_TABLE, UTESQLiteHelper.PACKAGE_NAME + "=?", packageName);
    }

    public boolean isAlarmClockOpen() {
        // The status is compared as the text "1"; one enabled alarm is enough to return true.
        return exists(UTESQLiteHelper.ALARM_CLOCK_TABLE, UTESQLiteHelper.ALARM_STATUS + "=?", "1");
    }

    public boolean isEventOpen() {
        return exists(UTESQLiteHelper.EVENT_TABLE, UTESQLiteHelper.EVENT_STATUS + "=?", "1");
    }

    /**
     * Empties the tables of measured data.
     */
    public boolean isDeleteAllSQLTable() {
        SQLiteDatabase db = db();
        // The transaction makes the deletes all or nothing. If any delete throws, endTransaction
        // without setTransactionSuccessful rolls every table back.
        db.beginTransaction();
        try {
            for (String table : DATA_TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Logged only after the commit. Whenever the method returns, it returns true; a failure
        // surfaces as an exception, not as false.
        LogSql.i("isDeleteAllSQLTable");
        return true;
    }

    //---------------------------------工具-------------------------

    private Cursor queryDay(String table, String calendar, String orderBy) {
        // Every row of the day in the given order. Callers must close the cursor, and the callers
        // here do so with try-with-resources.
        return db().query(table, null, UTESQLiteHelper.CALENDAR + "=?", new String[]{calendar}, null, null, orderBy);
    }

    /**
     * Key of the per-reading tables is the same day and TIME value, so saving twice at one time
     * leaves one row.
     */
    private void replace(String table, String calendar, int time, ContentValues values) {
        replace(table, UTESQLiteHelper.CALENDAR + "=? AND " + UTESQLiteHelper.TIME + "=?",
                new String[]{calendar, String.valueOf(time)}, values);
    }

    /** Deletes the rows that the selection finds, then inserts the values in their place. */
    private void replace(String table, String selection, String[] args, ContentValues values) {
        SQLiteDatabase db = db();
        // Deleting first means the insert never sits beside an older row with the same key; if
        // nothing matched, this is a plain insert.
        db.delete(table, selection, args);
        db.insert(table, null, values);
    }

    private boolean exists(String table, String selection, String arg) {
        // Fetches only ID and at most one row, since only existence matters.
        try (Cursor c = db().query(table, new String[]{UTESQLiteHelper.ID}, selection, new String[]{arg},
                null, null, null, "1")) {
            return c.moveToFirst();
        }
    }

    /**
     * Stores an exercise, in place of the one of the same sport that started at the same time.
     */
    public void saveExerciseData(ExerciseData data) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.ACCOUNT, data.account);
        values.put(UTESQLiteHelper.START_DATE, data.startDate);
        values.put(UTESQLiteHelper.END_DATE, data.endDate);
        values.put(UTESQLiteHelper.CALENDAR, data.calendar);
        values.put(UTESQLiteHelper.STEP, data.step);
        values.put(UTESQLiteHelper.DISTANCE, data.distance);
        values.put(UTESQLiteHelper.CALORIES, data.calories);
        values.put(UTESQLiteHelper.HEART, data.heart);
        values.put(UTESQLiteHelper.COUNT, data.count);
        values.put(UTESQLiteHelper.DURATION, data.duration);
        values.put(UTESQLiteHelper.SPORTS_TYPE, data.sportsType);
        values.put(UTESQLiteHelper.PACE, data.pace);
        values.put(UTESQLiteHelper.REAL_SPEED, data.realSpeed);
        values.put(UTESQLiteHelper.MAX_SPEED, data.maxSpeed);
        values.put(UTESQLiteHelper.MIN_SPEED, data.minSpeed);
        values.put(UTESQLiteHelper.VER_SPEED, data.verSpeed);
        values.put(UTESQLiteHelper.MAP_TYPE, data.mapType);
        values.put(UTESQLiteHelper.SPORTS_DATA_FROM_TYPE, data.sportsDataFrom);
        values.put(UTESQLiteHelper.SPORTS_DATA_IS_FROM_BAND, data.sportsDataIsFromBand);
        values.put(UTESQLiteHelper.GPS_DATA_LIST, data.gpsDataList);
        // The key is the start time plus the sport, so two sports that start at the same moment
        // keep separate rows.
        replace(UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.START_DATE + "=? AND " + UTESQLiteHelper.SPORTS_TYPE + "=?",
                new String[]{data.startDate, String.valueOf(data.sportsType)}, values);
    }

    /**
     * Puts an app on the list of apps whose notifications are pushed to the band.
     */
    public void saveRemindApp(String appName, String packageName) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.APP_NAME, appName);
        values.put(UTESQLiteHelper.PACKAGE_NAME, packageName);
        // Plain insert with no delete, so saving the same app twice gives two rows.
        db().insert(UTESQLiteHelper.REMIND_APP_TABLE, null, values);
    }

    public void deleteRemindApp(String packageName) {
        // Removes every row with the package, duplicates included; after this, isPackageNameExit
        // returns false.
        db().delete(UTESQLiteHelper.REMIND_APP_TABLE, UTESQLiteHelper.PACKAGE_NAME + "=?", new String[]{packageName});
    }

    public void saveEcgInfo(EcgInfo info) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, info.getCalendar());
        values.put(UTESQLiteHelper.START_TIME, info.getStartTime());
        values.put(UTESQLiteHelper.ECG_HRV, info.getEcgHRV());
        values.put(UTESQLiteHelper.AVERAGE_RATE, info.getEcgAverageRate());
        values.put(UTESQLiteHelper.ECG_REAL_VALUE_ARRAY, info.getRealEcgValueArray());
        // ECG and body fat rows are keyed by day and START_TIME rather than TIME.
        replaceAtStart(UTESQLiteHelper.ECG_TABLE, info.getCalendar(), info.getStartTime(), values);
    }

    public void saveBodyFatInfo(BodyInfo info) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CALENDAR, info.getCalendar());
        values.put(UTESQLiteHelper.START_TIME, info.getStartTime());
        values.put(UTESQLiteHelper.BODY_FAT, info.getBodyFat());
        values.put(UTESQLiteHelper.BODY_WATER, info.getBodyWater());
        // The boolean is stored as 1 or 0; queryBodyFatAll maps it back with == 1.
        values.put(UTESQLiteHelper.BODY_GENDER, info.isBodyGender() ? 1 : 0);
        replaceAtStart(UTESQLiteHelper.BODY_FAT_TABLE, info.getCalendar(), info.getStartTime(), values);
    }

    /** As replace, for the tables keyed by their start minute (TIME is text there). */
    private void replaceAtStart(String table, String calendar, int startTime, ContentValues values) {
        // The start minute is passed as text, like every selection argument here.
        replace(table, UTESQLiteHelper.CALENDAR + "=? AND " + UTESQLiteHelper.START_TIME + "=?",
                new String[]{calendar, String.valueOf(startTime)}, values);
    }
}
