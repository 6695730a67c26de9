/*
 * Builds signed JSON upload strings from the local SQLite store, both for daily step totals
 * (general, running and walking) and for swim, skip, ride and ball exercise sessions. Each public
 * builder first picks a cutoff date, trying in order a stored preference (swim skips this step), a
 * server lookup through GetLastUploadDate, and a default of one year ago; it then keeps only local
 * records that pass a date filter. The step builders join per-day JSON text fragments and pass
 * them to readyUploadData. The exercise builders group sessions into JSONArray day objects and
 * pass them to readyUploadDataJson. Both wrappers add device name, address, account fields and an
 * MD5Sig signature chosen by the stored login type.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.Sha1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one database handle plus heart-rate scratch fields. Each builder call returns a complete
 * payload string or null. Any builder that calls processHearRateData overwrites the scratch values
 * left by the previous session or call.
 */
public class StepUploadData {

    private Context mContext;
    private UTESQLiteHelper dbHelper;
    private UTESQLOperate mySQLOperate;
    /**
     * Opened once in the constructor from the shared helper; getAllDate runs its step-table query
     * through this handle.
     */
    private SQLiteDatabase db;
    private String TAG = "StepUploadData";
    /**
     * Scratch results of processHearRateData. They are reset at the start of every call and then
     * hold the last processed session's sum, lowest and highest positive heart rate, and average;
     * min and max fall back to 40 when no positive reading exists.
     */
    private int sumHeart = 0;
    private int minHeart = Integer.MAX_VALUE;
    private int maxHeart = Integer.MIN_VALUE;
    private int averHeart = 0;
    /**
     * Written as hrmInterval into every newer-format exercise entry; nothing in this class assigns
     * it again, so the value is always 10.
     */
    private int interval = 10;
    /**
     * Positive heart samples of the last processed session, in GPS-point order.
     * processHearRateData replaces the list on every call, so the JSONArray built from it right
     * afterwards holds only that session's samples.
     */
    private ArrayList<Integer> heartRateList = new ArrayList<>();
    private float maxPeisu = 0;
    private float minPeisu = 0;
    private JSONArray gpsDataArr = new JSONArray();

    /**
     * Takes the shared SQL helper and operate singletons and opens the writable database once, so
     * every builder reuses the same handle. Constructing an instance also installs StrictMode
     * policies as a side effect.
     */
    public StepUploadData(Context context) {
        this.mContext = context;
        dbHelper = UTESQLiteHelper.getInstance(context);
        mySQLOperate = UTESQLOperate.getInstance(context);
        db = dbHelper.getWritableDatabase();
        // Applies only to the thread that runs this constructor. Disk reads, disk writes and
        // network use on that thread are logged but are not fatal.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // Unlike the thread policy, this one is process-wide. penaltyDeath ends the process when a
        // SQLite cursor or database object is detected as leaked, so every Cursor opened in this
        // class must be closed on all paths.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

    }

    /**
     * Returns the signed general-step payload for days that pass the cutoff filter. It returns
     * null when the total table yields no days, when the device check in readyUploadData fails, or
     * when no day qualifies with nonzero steps, because an empty builder also produces null.
     */
    public String getStepOneDayInfo() {

        //获取总表里的天数
        // Only the dates are taken from this list.
        ArrayList<StepOneDayAllInfo> days = getAllDate();

        if (days == null) {
            return null;
        }

        int cnt = days.size();

        if (cnt <= 0) {
            return null;
        }

        StringBuilder mBuilder = new StringBuilder();
        //获取上一次上传的最后时间
        String lastDate = SPUtil.getInstance().getUploadStepDate();
        // Kept only so the log can show the stored preference value next to the cutoff actually
        // used.
        String normalSpDate = lastDate;
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);
        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(lastDate)) {
            // The server lookup with the general-step key runs only when the preference is empty.
            // If the server also has nothing, the cutoff becomes one year before today.
            lastDate = new GetLastUploadDate(mContext, "get_step_lastdate").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        }

        LogUpDownload.i(TAG, "常规步行数据--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        for (int i = 0; i < cnt; i++) {

            String date = days.get(i).getCalendar();
            //筛选时间，查询最新可以上传的日期
            boolean resultDate = CalendarUtil.filterDate(date, lastDate);
            if (resultDate) {
                // Each qualifying day costs one more query for its full record. A missing record
                // skips that day instead of writing zeros.
                StepOneDayAllInfo info = mySQLOperate.queryRunWalkInfo(date);
                if (info == null) {
                    continue;
                }
                int step = info.getStep();
                float walkDistance = info.getDistance();
                // Distance is multiplied by 1000 before output, so a stored 2.5 is written as
                // 2500.0.
                walkDistance = walkDistance * 1000;
                float calories = info.getCalories();
                String hourDetails = info.getHourDetails();

                LogUpDownload.i(TAG, "某一天的常规计步数据--calendar=" + date + ",step=" + step + ",distance=" + walkDistance + ",calories=" + calories
                        + ",hourDetails=" + hourDetails);
                // hourDetails is inserted into the text unquoted, as a raw JSON value. An empty
                // value therefore has to become [] for the fragment to stay valid JSON.
                if (TextUtils.isEmpty(hourDetails)) {
                    hourDetails = "[]";
                }

                String uploadDate = CalendarUtil.convertDateForm(date);
                // Read inside the loop, so every day in the payload carries the same current
                // target value.
                int todayStepsTarget = SPUtil.getInstance().getTodayStepsTargetInt();
                // Days with zero steps are left out. Each fragment ends with a comma, which
                // readyUploadData strips from the last one, so two days become {..},{..} inside
                // datas. stepcount, calories and distances are quoted strings, while stepexpected
                // is a bare number.
                if (step != 0) {
                    mBuilder.append("{\"dataofday\":")
                            .append(hourDetails)
                            .append(",\"stepcount\":\"").append(step).append("\",\"calories\":\"")
                            .append(calories).append("\",\"distances\":\"")
                            .append(walkDistance).append("\",\"stepexpected\":").append(todayStepsTarget)
                            .append(",\"datetime\":\"").append(uploadDate).append("\"},");
                }
            }
        }
        LogUpDownload.i(TAG, "常规步行数据");
        // The builder may still be empty at this point; readyUploadData then returns null.
        return readyUploadData(mBuilder);
    }

    /**
     * Running variant of the daily step upload. It uses the same cutoff chain with the running
     * preference and server key, so running tracks its own last upload date. Values come from the
     * run columns of each day's record.
     */
    public String getRunStepOneDayInfo() {

        //获取总表里的天数
        ArrayList<StepOneDayAllInfo> days = getAllDate();

        if (days == null) {
            return null;
        }

        int cnt = days.size();

        if (cnt <= 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        StringBuilder mBuilder = new StringBuilder();
        //获取上一次上传的最后时间
        String lastDate = SPUtil.getInstance().getUploadRunStepDate();
        String normalSpDate = lastDate;
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);
        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(lastDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_rstep_utime").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        }

        LogUpDownload.i(TAG, "跑步数据--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        for (int i = 0; i < cnt; i++) {

            String date = days.get(i).getCalendar();
            //筛选时间，查询最新可以上传的日期
            boolean resultDate = CalendarUtil.filterDate(date, lastDate);
            if (resultDate) {
                StepOneDayAllInfo info = mySQLOperate.queryRunWalkInfo(date);
                if (info == null) {
                    continue;
                }
                int step = info.getRunSteps();
                float calories = info.getRunCalories();
                float walkDistance = info.getRunDistance();
                // Run distance gets the same ×1000 scaling, so 0.8 becomes 800.0.
                walkDistance = walkDistance * 1000;
                int runTime = info.getRunDurationTime();
                String hourDetails = info.getRunHourDetails();

                LogUpDownload.i(TAG, "某一天的跑步计步数据--calendar=" + date + ",step=" + step + ",distance=" + walkDistance + ",calories=" + calories
                        + ",hourDetails=" + hourDetails);
                if (TextUtils.isEmpty(hourDetails)) {
                    hourDetails = "[]";
                }
                // Only days with run steps are written. steps, distance, duration and calories all
                // go out as quoted strings, and duration is getRunDurationTime unchanged.
                if (step != 0) {
                    String uploadDate = CalendarUtil.convertDateForm(date);
                    mBuilder.append("{\"dataofday\":")
                            .append(hourDetails)
                            .append(",\"steps\":\"").append(step).append("\",\"distance\":\"")
                            .append(walkDistance).append("\",\"duration\":\"").append(runTime)
                            .append("\",\"calories\":\"").append(calories).append("\",\"datetime\":\"")
                            .append(uploadDate).append("\"},");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("dataofday", hourDetails);
                        jsonObject.put("steps", step);
                        jsonObject.put("distance", walkDistance);
                        jsonObject.put("duration", runTime);
                        jsonObject.put("calories", calories);
                        jsonObject.put("datetime", uploadDate);
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        LogUpDownload.i(TAG, "跑步数据");
        LogUpDownload.i(TAG, "跑步数据,mBuilder2=" + mBuilder.toString());
        // readyUploadData receives the text fragments; with no qualifying run day it returns null.
        return readyUploadData(mBuilder);
    }

    /**
     * Walking variant of the daily step upload. Unlike the other two step builders, it does not
     * call CalendarUtil.filterDate; instead it tests each day inline as an integer against one
     * year ago, today and the cutoff.
     */
    public String getWalkStepOneDayInfo() {

        //获取总表里的天数
        ArrayList<StepOneDayAllInfo> days = getAllDate();

        if (days == null) {
            return null;
        }

        int cnt = days.size();

        if (cnt <= 0) {
            return null;
        }

        StringBuilder mBuilder = new StringBuilder();
        //获取上一次上传的最后时间
        String lastDate = SPUtil.getInstance().getUploadWalkStepDate();
        String normalSpDate = lastDate;
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);
        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(lastDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_mstep_utime").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        }

        LogUpDownload.i(TAG, "步行数据--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        for (int i = 0; i < cnt; i++) {

            String date = days.get(i).getCalendar();
            //筛选时间，查询最新可以上传的日期
            int today = CalendarUtil.getToday();
            int yearAgoInt = Integer.valueOf(CalendarUtil.getCalendar(-365));

            boolean resultDate = true;
            // A day passes only when all of these hold: its text is non-empty; it sorts below the
            // decimal text of Integer.MAX_VALUE; and it parses to a value at or after one year
            // ago, at or before today, and at or after lastDate. A day equal to lastDate is kept.
            // The || chain short-circuits, so Integer.valueOf runs only after the text checks.
            // lastDate is parsed here too, so it must be numeric text.
            if (TextUtils.isEmpty(date) || (date.compareTo("2147483647") >= 0)
                    || (Integer.valueOf(date) < yearAgoInt) || (Integer.valueOf(date) > today)
                    || (Integer.valueOf(date) < Integer.valueOf(lastDate))) {
                resultDate = false;
            }
            if (resultDate) {
                StepOneDayAllInfo info = mySQLOperate.queryRunWalkInfo(date);
                if (info == null) {
                    continue;
                }
                int step = info.getWalkSteps();
                float calories = info.getWalkCalories();
                float walkDistance = info.getWalkDistance();
                walkDistance = walkDistance * 1000;
                int walkTime = info.getWalkDurationTime();
                String hourDetails = info.getWalkHourDetails();

                LogUpDownload.i(TAG, "某一天的步行计步数据--calendar=" + date + ",step=" + step + ",distance=" + walkDistance + ",calories=" + calories
                        + ",hourDetails=" + hourDetails);
                if (TextUtils.isEmpty(hourDetails)) {
                    hourDetails = "[]";
                }

                // Same comma-terminated fragment shape as the running payload, filled from walk
                // steps, distance, duration and calories.
                if (step != 0) {
                    mBuilder.append("{\"dataofday\":")
                            .append(hourDetails)
                            .append(",\"steps\":\"").append(step).append("\",\"distance\":\"")
                            .append(walkDistance).append("\",\"duration\":\"").append(walkTime)
                            .append("\",\"calories\":\"").append(calories).append("\",\"datetime\":\"")
                            .append(CalendarUtil.convertDateForm(date)).append("\"},");
                }

            }
        }
        LogUpDownload.i(TAG, "步行数据");
        return readyUploadData(mBuilder);
    }

    /**
     * Swim payload. Unlike the other builders, it never reads a stored preference: the cutoff is
     * the server's last swim date, or one year ago if the server has none. Sessions passing the
     * date filter are grouped into one day object per run of adjacent same-day sessions.
     */
    public String getSwimOneDayInfo() {

        //获取最近上传的日期
        GetLastUploadDate getLastUploadDate = new GetLastUploadDate(mContext, "get_swim_lastdate");
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);
        String lastDate = getLastUploadDate.lastUploadDate();
        // A null or empty server answer falls back to one year ago.
        if ((lastDate == null) || (lastDate.length() <= 0)) {
            lastDate = yearAgoDate;
        }

        // Fetches every stored session with exercise type code 3. Sessions of one day must sit
        // next to each other in this list, because a day is closed whenever the next entry's date
        // differs.
        List<ExerciseData> exerciseDataList = UTESQLOperate.getInstance(mContext).getAllExciseList(3);
        LogUpDownload.i(TAG, "游泳 exerciseDataList =" + new Gson().toJson(exerciseDataList));
        // An empty but non-null list skips the loop; readyUploadDataJson then returns null for the
        // empty array.
        if (exerciseDataList == null) {
            return null;
        }

        // Capability flags are read once per call. The first selects the detailed entry format.
        // The second picks deviceType 1 with the mDictHRM key, instead of deviceType 0 with
        // hrmArray.
        boolean isNewvFunction = GetFunctionList.isSupportFunction_Third(1);
        boolean isCanSendHeart = GetFunctionList.isSupportFunction_Fourth(0X8000);

        JSONObject day = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        int size = exerciseDataList.size();
        LogUpDownload.i(TAG, "游泳数据，size=" + size);
        // Per-day running totals, reset every time a day object is closed.
        if (size > 0) {
            int totalUseTime = 0;
            int totalNumber = 0;
            float totalCalories = 0;
            for (int i = 0; i < size; i++) {
                // The day key comes from the session's start time, so a session that crosses
                // midnight counts toward the day it started.
                String date = CalendarUtil.convertDateForm8(exerciseDataList.get(i).getStartDate());
                //筛选时间，查询最新可以上传的日期
                boolean resultDate = CalendarUtil.filterDate(date, lastDate);
                if (resultDate) {

                    ExerciseData exciseData = exerciseDataList.get(i);
                    String calendar = exciseData.getCalendar();
                    String startTime = exciseData.getStartDate();
                    String endTime = exciseData.getEndDate();
                    float calories = exciseData.getCalories();
                    int number = exciseData.getCount();
                    float distance = exciseData.getDistance();
                    int useTime = exciseData.getDuration();
                    int heart = exciseData.getHeart();
                    int mapType = exciseData.getMapType();
                    float maxSpeed = exciseData.getMaxSpeed();
                    float minSpeed = exciseData.getMinSpeed();
                    float peisu = exciseData.getPace();
                    float realSpeed = exciseData.getRealSpeed();
                    int dataFrom = exciseData.getSportsDataFrom();
                    int dataIsFromBand = exciseData.getSportsDataIsFromBand();
                    int sportsType = exciseData.getSportsType();
                    int step = exciseData.getStep();
                    float verSpeed = exciseData.getVerSpeed();
                    String dataGps = exciseData.getGpsDataList();

                    // Must run before the entry is built. It refills maxHeart, minHeart and
                    // heartRateList for this session, and the puts below read those fields.
                    processHearRateData(exciseData);
                    totalCalories = totalCalories + calories;
                    totalUseTime = totalUseTime + useTime;
                    totalNumber = totalNumber + number;

                    //防止最后一天没有上传的情况出现
                    String nextCalendar = "";
                    // nextCalendar is the start day of the following list entry, whether or not
                    // that entry passes the filter. For the last entry it stays empty, which
                    // forces the final day to close. Example: sessions on days A, A, B close A
                    // after the second session and B after the third.
                    if (i < size - 1) {
                        nextCalendar = CalendarUtil.convertDateForm8(exerciseDataList.get(i + 1).getStartDate());
                    }

                    LogUpDownload.i(TAG, "游泳数据,calendar=" + date + ",startTime=" + startTime + ",endTime=" + endTime + ",useTime="
                            + useTime + ",calories=" + calories + ",nextCalendar=" + nextCalendar);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("duration", useTime);
                        jsonObject.put("calories", calories);
                        jsonObject.put("count", number);
                        jsonObject.put("time", CalendarUtil.convertDateForm(date));
                        // Newer-format entries send start and end through convertDateForm10 and
                        // add heart, step, distance and pace fields. Older-format entries get only
                        // start and end, through convertDateForm9, on top of the common fields.
                        if (isNewvFunction) {
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm10(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm10(endTime));
                            jsonObject.put("deviceType", isCanSendHeart ? 1 : 0);
                            jsonObject.put("sportType", type2Type(sportsType));
                            jsonObject.put("hrmMax", maxHeart);
                            jsonObject.put("hrmMin", minHeart);
                            // hrmAve takes the heart value stored on the session record, not the
                            // averHeart computed by processHearRateData.
                            jsonObject.put("hrmAve", heart);
                            jsonObject.put("hrmInterval", interval);
                            jsonObject.put("number", number);
                            jsonObject.put("step", step);
                            jsonObject.put("distances", distance);
                            jsonObject.put("averageSpeed", peisu);
                            // The same sample list goes out under one of two keys depending on the
                            // capability flag. With no positive samples it is an empty array,
                            // while hrmMax and hrmMin are 40.
                            if (isCanSendHeart) {
                                jsonObject.put("mDictHRM", new JSONArray(heartRateList));
                            } else {
                                jsonObject.put("hrmArray", new JSONArray(heartRateList));
                            }
                            jsonObject.put("sportsDataFrom", dataFrom);
                            jsonObject.put("sportsDataIsFromBand", dataIsFromBand);
                        } else {
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm9(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm9(endTime));
                        }
                        jsonArray.put(jsonObject);

                        //日期变化时，把当天的汇总数据放入结果
                        if (!TextUtils.isEmpty(date) && !date.equals(nextCalendar)) {
                            String uploadDate = CalendarUtil.convertDateForm(date);
                            LogUpDownload.i(TAG, "游泳数据，新的一天，日期=" + uploadDate + ",totalCalories=" + totalCalories + ",totalDuration=" + totalUseTime);
                            day.put("dataArray", jsonArray);
                            day.put("number", totalNumber);
                            day.put("calories", totalCalories);
                            day.put("duration", totalUseTime);
                            day.put("datetime", uploadDate);
                            array.put(day);

                            // New objects are needed because the closed ones are already
                            // referenced from array; reusing them would change days that were
                            // already added.
                            day = new JSONObject();
                            jsonArray = new JSONArray();
                            totalCalories = 0;
                            totalUseTime = 0;
                            totalNumber = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any JSONException discards the whole payload rather than uploading a
                        // partial one.
                        return null;
                    }
                }
            }
        }
        LogUpDownload.i(TAG, "游泳数据，jsonarray1=" + array);
        // Each day object holds dataArray, number, calories, duration and datetime.
        return readyUploadDataJson(array);
    }

    /**
     * Skip payload, built the same way as the swim one. The cutoff comes first from the stored
     * skip preference, then from the server lookup, then from one year ago.
     */
    public String getSkipOneDayInfo() {

        //获取最近上传的日期
        String lastDate;
        String normalSpDate = SPUtil.getInstance().getUploadSkipDate();
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);

        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(normalSpDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_jump_lastdate").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        } else {
            lastDate = normalSpDate;
        }
        LogUpDownload.i(TAG, "跳绳数据--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        // Sessions come from exercise type code 2; the whole list is serialized into the log
        // before the null check.
        List<ExerciseData> exerciseDataList = UTESQLOperate.getInstance(mContext).getAllExciseList(2);
        LogUpDownload.i(TAG, "跳绳数据 exerciseDataList =" + new Gson().toJson(exerciseDataList));
        if (exerciseDataList == null) {
            return null;
        }
        boolean isNewvFunction = GetFunctionList.isSupportFunction_Third(1);
        boolean isCanSendHeart = GetFunctionList.isSupportFunction_Fourth(0X8000);

        JSONObject day = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        int size = exerciseDataList.size();
        LogUpDownload.i(TAG, "跳绳，size=" + size);
        if (size > 0) {
            int totalUseTime = 0;
            int totalNumber = 0;
            float totalCalories = 0;
            for (int i = 0; i < size; i++) {
                String startTimeDate = CalendarUtil.convertDateForm8(exerciseDataList.get(i).getStartDate());
                //筛选时间，查询最新可以上传的日期
                boolean resultDate = CalendarUtil.filterDate(startTimeDate, lastDate);
                if (resultDate) {

                    ExerciseData exciseData = exerciseDataList.get(i);
                    String calendar = exciseData.getCalendar();
                    String startTime = exciseData.getStartDate();
                    String endTime = exciseData.getEndDate();
                    float calories = exciseData.getCalories();
                    int number = exciseData.getCount();
                    float distance = exciseData.getDistance();
                    int useTime = exciseData.getDuration();
                    int heart = exciseData.getHeart();
                    int mapType = exciseData.getMapType();
                    float maxSpeed = exciseData.getMaxSpeed();
                    float minSpeed = exciseData.getMinSpeed();
                    float peisu = exciseData.getPace();
                    float realSpeed = exciseData.getRealSpeed();
                    int dataFrom = exciseData.getSportsDataFrom();
                    int dataIsFromBand = exciseData.getSportsDataIsFromBand();
                    int sportsType = exciseData.getSportsType();
                    int step = exciseData.getStep();
                    float verSpeed = exciseData.getVerSpeed();
                    String dataGps = exciseData.getGpsDataList();

                    processHearRateData(exciseData);
                    totalCalories = totalCalories + calories;
                    totalUseTime = totalUseTime + useTime;
                    totalNumber = totalNumber + number;

                    //防止最后一天没有上传的情况出现
                    String nextCalendar = "";
                    if (i < size - 1) {
                        nextCalendar = CalendarUtil.convertDateForm8(exerciseDataList.get(i + 1).getStartDate());
                    }

                    LogUpDownload.i(TAG, "跳绳数据,calendar=" + startTimeDate + ",startTime=" + startTime + ",endTime=" + endTime + ",useTime="
                            + useTime + ",calories=" + calories + ",nextCalendar=" + nextCalendar);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("duration", useTime);
                        jsonObject.put("calories", calories);
                        jsonObject.put("count", number);
                        jsonObject.put("time", CalendarUtil.convertDateForm(startTimeDate));
                        // Newer-format skip entries carry no number key; the session count still
                        // goes out under count.
                        if (isNewvFunction) {
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm10(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm10(endTime));
                            jsonObject.put("deviceType", isCanSendHeart ? 1 : 0);
                            jsonObject.put("sportType", type2Type(sportsType));
                            jsonObject.put("hrmMax", maxHeart);
                            jsonObject.put("hrmMin", minHeart);
                            jsonObject.put("hrmAve", heart);
                            jsonObject.put("hrmInterval", interval);
                            jsonObject.put("step", step);
                            jsonObject.put("distances", distance);
                            jsonObject.put("averageSpeed", peisu);
                            if (isCanSendHeart) {
                                jsonObject.put("mDictHRM", new JSONArray(heartRateList));
                            } else {
                                jsonObject.put("hrmArray", new JSONArray(heartRateList));
                            }
                            jsonObject.put("sportsDataFrom", dataFrom);
                            jsonObject.put("sportsDataIsFromBand", dataIsFromBand);
                        } else {
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm9(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm9(endTime));
                        }
                        jsonArray.put(jsonObject);

                        //日期变化时，把当天的汇总数据放入结果
                        if (!TextUtils.isEmpty(startTimeDate) && !startTimeDate.equals(nextCalendar)) {
                            String calendarStr = CalendarUtil.convertDateForm(startTimeDate);
                            LogUpDownload.i(TAG, "跳绳，新的一天，日期=" + calendarStr + ",totalCalories=" + totalCalories + ",totalDuration=" + totalUseTime);
                            day.put("dataArray", jsonArray);
                            day.put("number", totalNumber);
                            day.put("calories", totalCalories);
                            day.put("duration", totalUseTime);
                            day.put("datetime", calendarStr);
                            array.put(day);

                            day = new JSONObject();
                            jsonArray = new JSONArray();
                            totalCalories = 0;
                            totalUseTime = 0;
                            totalNumber = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        LogUpDownload.i(TAG, "跳绳，jsonarray1=" + array);
        return readyUploadDataJson(array);
    }


    /**
     * Ride payload over exercise type code 1. Sessions whose data source is 0 are left out. The
     * day totals add an integer distance sum under journey instead of a count.
     */
    public String getRideOneDayInfo() {

        //获取最近上传的日期
        String lastDate = "";
        String normalSpDate = SPUtil.getInstance().getUploadRideDate();
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);

        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(normalSpDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_cycling_lastdate").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        } else {
            lastDate = normalSpDate;
        }

        LogUpDownload.i(TAG, "骑行数据--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        List<ExerciseData> exerciseDataList = UTESQLOperate.getInstance(mContext).getAllExciseList(1);
        // String.valueOf logs the list through its toString, so a null list logs as null before
        // the method returns null.
        LogUpDownload.i(TAG, "骑行 exerciseDataList =" + String.valueOf(exerciseDataList));
        if (exerciseDataList == null) {
            return null;
        }
        boolean isNewvFunction = GetFunctionList.isSupportFunction_Third(1);
        boolean isCanSendHeart = GetFunctionList.isSupportFunction_Fourth(0X8000);

        JSONObject day = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        int size = exerciseDataList.size();

        if (size > 0) {
            int totalUseTime = 0;
            float totalCalories = 0;
            // Each distance is truncated to int before it is added, so rides of 3.7 and 2.9 give a
            // journey of 5, not 6.
            int journeyInt = 0;

            for (int i = 0; i < size; i++) {

                String startTimeDate = CalendarUtil.convertDateForm8(exerciseDataList.get(i).getStartDate());
                //筛选时间，查询最新可以上传的日期
                boolean resultDate = CalendarUtil.filterDate(startTimeDate, lastDate);

                if (resultDate) {

                    ExerciseData exciseData = exerciseDataList.get(i);
                    String calendar = exciseData.getCalendar();
                    String startTime = exciseData.getStartDate();
                    String endTime = exciseData.getEndDate();
                    float calories = exciseData.getCalories();
                    int number = exciseData.getCount();
                    float distance = exciseData.getDistance();
                    int useTime = exciseData.getDuration();
                    int heart = exciseData.getHeart();
                    int mapType = exciseData.getMapType();
                    float maxSpeed = exciseData.getMaxSpeed();
                    float minSpeed = exciseData.getMinSpeed();
                    float peisu = exciseData.getPace();
                    float realSpeed = exciseData.getRealSpeed();
                    int dataFrom = exciseData.getSportsDataFrom();
                    int dataIsFromBand = exciseData.getSportsDataIsFromBand();
                    int sportsType = exciseData.getSportsType();
                    int step = exciseData.getStep();
                    float verSpeed = exciseData.getVerSpeed();
                    String dataGps = exciseData.getGpsDataList();

                    //来源为0的数据不在这里上传
                    if (dataFrom == 0) {
                        LogUpDownload.i(TAG, "这条数据有GPS，要上传到运动轨迹接口");
                    } else {
                        processHearRateData(exciseData);
                        totalCalories = totalCalories + calories;
                        totalUseTime = totalUseTime + useTime;
                        journeyInt = journeyInt + (int) distance;

                        //防止最后一天没有上传的情况出现，下一条来源为0时也按当天结束处理
                        String nextCalendar = "";
                        // When the next session has source 0, nextCalendar stays empty, so the
                        // current day closes. Example: same-day rides with sources 1, 0, 1 produce
                        // two separate day objects for that date, each holding one entry.
                        if (i < size - 1) {
                            int nextDataFrom = exerciseDataList.get(i + 1).getSportsDataFrom();
                            if (nextDataFrom != 0) {
                                nextCalendar = CalendarUtil.convertDateForm8(exerciseDataList.get(i + 1).getStartDate());
                            }
                        }
                        LogUpDownload.i(TAG, "骑行,calendar=" + startTimeDate + ",startTime=" + startTime + ",endTime=" + endTime + ",duration="
                                + useTime + ",calories=" + calories + ",nextCalendar=" + nextCalendar);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Ride entries use durationValid where swim and skip use duration, and
                            // they write no count key.
                            jsonObject.put("durationValid", useTime);
                            jsonObject.put("calories", calories);
                            jsonObject.put("time", CalendarUtil.convertDateForm(startTimeDate));
                            if (isNewvFunction) {
                                jsonObject.put("timeStart", CalendarUtil.convertDateForm10(startTime));
                                jsonObject.put("timeEnd", CalendarUtil.convertDateForm10(endTime));
                                jsonObject.put("deviceType", isCanSendHeart ? 1 : 0);
                                jsonObject.put("sportType", type2Type(sportsType));
                                jsonObject.put("hrmMax", maxHeart);
                                jsonObject.put("hrmMin", minHeart);
                                jsonObject.put("hrmAve", heart);
                                jsonObject.put("hrmInterval", interval);
                                jsonObject.put("number", number);
                                jsonObject.put("step", step);
                                jsonObject.put("distances", distance);
                                jsonObject.put("averageSpeed", peisu);
                                if (isCanSendHeart) {
                                    jsonObject.put("mDictHRM", new JSONArray(heartRateList));
                                } else {
                                    jsonObject.put("hrmArray", new JSONArray(heartRateList));
                                }
                                jsonObject.put("sportsDataFrom", dataFrom);
                                jsonObject.put("sportsDataIsFromBand", dataIsFromBand);
                            } else {
                                jsonObject.put("timeStart", CalendarUtil.convertDateForm9(startTime));
                                jsonObject.put("timeEnd", CalendarUtil.convertDateForm9(endTime));
                            }
                            LogUpDownload.i(TAG, "骑行 日期=totalCalories=" + totalCalories + ",calories=" + calories);
                            jsonArray.put(jsonObject);

                            //日期变化时，把当天的汇总数据放入结果
                            if (!TextUtils.isEmpty(startTimeDate) && !startTimeDate.equals(nextCalendar)) {
                                String uploadDate = CalendarUtil.convertDateForm(startTimeDate);
                                LogUpDownload.i(TAG, "骑行，新的一天，日期=" + uploadDate + ",totalCalories=" + totalCalories + ",totalDuration=" + totalUseTime);
                                day.put("dataArray", jsonArray);
                                day.put("journey", journeyInt);
                                day.put("calories", totalCalories);
                                day.put("duration", totalUseTime);
                                day.put("datetime", uploadDate);
                                array.put(day);

                                day = new JSONObject();
                                jsonArray = new JSONArray();
                                totalUseTime = 0;
                                totalCalories = 0;
                                journeyInt = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
        }
        LogUpDownload.i(TAG, "骑行数据 jsonarray1=" + array);
        return readyUploadDataJson(array);
    }

    /**
     * Ball payload for type 1, 2 or 3, which map to exercise codes 5, 4 and 6, each with its own
     * preference and server key. Any other type keeps exerciseType 0 and an empty preference. Its
     * server lookup is then skipped, the cutoff becomes one year ago, and sessions are read with
     * code 0.
     */
    public String getBallSportsOneDayInfo(int type) {

        int exerciseType = 0;
        if (type == 1) {
            exerciseType = 5;
        } else if (type == 2) {
            exerciseType = 4;
        } else if (type == 3) {
            exerciseType = 6;
        }

        //获取最近上传的日期
        String lastDate = "";
        String normalSpDate = "";
        if (type == 1) {
            normalSpDate = SPUtil.getInstance().getUploadBallDate1();
        } else if (type == 2) {
            normalSpDate = SPUtil.getInstance().getUploadBallDate2();
        } else if (type == 3) {
            normalSpDate = SPUtil.getInstance().getUploadBallDate3();
        }
        //默认取一年前的日期
        String yearAgoDate = CalendarUtil.getCalendar(-365);

        //如果上次为空，则查询最初时间
        if (TextUtils.isEmpty(normalSpDate)) {
            if (type == 1) {
                lastDate = new GetLastUploadDate(mContext, "get_pingpang_lastdate").lastUploadDate();
            } else if (type == 2) {
                lastDate = new GetLastUploadDate(mContext, "get_badminton_lastdate").lastUploadDate();
            } else if (type == 3) {
                lastDate = new GetLastUploadDate(mContext, "get_tennis_lastdate").lastUploadDate();
            }

            if (TextUtils.isEmpty(lastDate)) {
                lastDate = yearAgoDate;
            }
        } else {
            lastDate = normalSpDate;
        }

        LogUpDownload.i(TAG, "球类--type=" + type + "--lastDate=" + lastDate + ",lastDateSp=" + normalSpDate);

        List<ExerciseData> exerciseDataList = UTESQLOperate.getInstance(mContext).getAllExciseList(exerciseType);
        LogUpDownload.i(TAG, "球类 " + exerciseType + " exerciseDataList =" + new Gson().toJson(exerciseDataList));
        if (exerciseDataList == null) {
            return null;
        }
        boolean isNewvFunction = GetFunctionList.isSupportFunction_Third(1);

        JSONObject day = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        int size = exerciseDataList.size();
        LogUpDownload.i(TAG, "球类，size=" + size);
        if (size > 0) {
            // Both totals are ints, so calories are truncated after every addition.
            int totalCalories = 0;
            int totalUseTime = 0;
            for (int i = 0; i < size; i++) {
                String date = CalendarUtil.convertDateForm8(exerciseDataList.get(i).getStartDate());
                //筛选时间，查询最新可以上传的日期
                boolean resultDate = CalendarUtil.filterDate(date, lastDate);
                if (resultDate) {

                    ExerciseData exciseData = exerciseDataList.get(i);
                    String calendar = exciseData.getCalendar();
                    String startTime = exciseData.getStartDate();
                    String endTime = exciseData.getEndDate();
                    float calories = exciseData.getCalories();
                    int number = exciseData.getCount();
                    float distance = exciseData.getDistance();
                    int useTime = exciseData.getDuration();
                    int heart = exciseData.getHeart();
                    int mapType = exciseData.getMapType();
                    float maxSpeed = exciseData.getMaxSpeed();
                    float minSpeed = exciseData.getMinSpeed();
                    float peisu = exciseData.getPace();
                    float realSpeed = exciseData.getRealSpeed();
                    int dataFrom = exciseData.getSportsDataFrom();
                    int dataIsFromBand = exciseData.getSportsDataIsFromBand();
                    int sportsType = exciseData.getSportsType();
                    int step = exciseData.getStep();
                    float verSpeed = exciseData.getVerSpeed();
                    String dataGps = exciseData.getGpsDataList();

                    processHearRateData(exciseData);
                    // Example: calories of 10.7 give 10; adding 5.6 then gives (int)15.6, which is
                    // 15.
                    totalCalories = (int) (totalCalories + calories);
                    totalUseTime = totalUseTime + useTime;

                    //防止最后一天没有上传的情况出现
                    String nextCalendar = "";
                    if (i < size - 1) {
                        nextCalendar = CalendarUtil.convertDateForm8(exerciseDataList.get(i + 1).getStartDate());
                    }

                    LogUpDownload.i(TAG, "球类数据,type=" + type + ",calendar=" + calendar + ",startTime=" + startTime + ",endTime=" + endTime + ",useTime="
                            + useTime + ",calories=" + calories + ",nextCalendar=" + nextCalendar);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("durationValid", useTime);
                        jsonObject.put("calories", calories);
                        jsonObject.put("time", CalendarUtil.convertDateForm(date));
                        if (isNewvFunction) {
                            // Here the heart-key flag is read inside the loop, and only for
                            // newer-format entries.
                            boolean isCanSendHeart = GetFunctionList.isSupportFunction_Fourth(0X8000);
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm10(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm10(endTime));
                            jsonObject.put("deviceType", isCanSendHeart ? 1 : 0);
                            jsonObject.put("sportType", type2Type(sportsType));
                            jsonObject.put("hrmMax", maxHeart);
                            jsonObject.put("hrmMin", minHeart);
                            jsonObject.put("hrmAve", heart);
                            jsonObject.put("hrmInterval", interval);
                            jsonObject.put("number", number);
                            jsonObject.put("step", step);
                            jsonObject.put("distances", distance);
                            jsonObject.put("averageSpeed", peisu);
                            if (isCanSendHeart) {
                                jsonObject.put("mDictHRM", new JSONArray(heartRateList));
                            } else {
                                jsonObject.put("hrmArray", new JSONArray(heartRateList));
                            }
                            jsonObject.put("sportsDataFrom", dataFrom);
                            jsonObject.put("sportsDataIsFromBand", dataIsFromBand);
                        } else {
                            jsonObject.put("timeStart", CalendarUtil.convertDateForm9(startTime));
                            jsonObject.put("timeEnd", CalendarUtil.convertDateForm9(endTime));
                        }
                        jsonArray.put(jsonObject);

                        //日期变化时，把当天的汇总数据放入结果
                        if (!TextUtils.isEmpty(date) && !date.equals(nextCalendar)) {
                            String uploadDate = CalendarUtil.convertDateForm(date);
                            LogUpDownload.i(TAG, "球类，新的一天，日期=" + uploadDate + ",totalCalories=" + totalCalories + ",totalDuration=" + totalUseTime);
                            day.put("dataArray", jsonArray);
                            // Ball days always report number 0; per-session counts stay inside the
                            // dataArray entries.
                            day.put("number", 0);
                            day.put("calories", totalCalories);
                            day.put("duration", totalUseTime);
                            day.put("datetime", uploadDate);
                            array.put(day);

                            day = new JSONObject();
                            jsonArray = new JSONArray();
                            totalCalories = 0;
                            totalUseTime = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        LogUpDownload.i(TAG, "球类数据,type=" + type);
        LogUpDownload.i(TAG, "球类数据,jsonarray1=" + array);
        return readyUploadDataJson(array);

    }

    //获取总表里的天数
    private ArrayList<StepOneDayAllInfo> getAllDate() {
        // Reads every row of step_total_table, keeping only the date and step columns. It never
        // returns null: if the query throws, cnt stays 0 and the list stays empty.
        ArrayList<StepOneDayAllInfo> days = new ArrayList<>();
        int cnt = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("step_total_table",
                    null, null, null, null, null, null);
            cnt = cursor.getCount();
            LogUpDownload.i(TAG, "(计步总表里的天数)" + "getAllDate--cnt=" + cnt + ",cursor=" + cursor);
        } catch (Exception e) {

        }
        LogUpDownload.i(TAG, "(计步总表里的天数)" + "getAllDate--cnt=" + cnt);
        // cnt is 0 whenever the query threw, so the cursor is dereferenced only after a successful
        // query and count.
        if (cnt != 0) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cnt; i++) {
                    StepOneDayAllInfo stepOneDayAllInfo = new StepOneDayAllInfo();

                    // A column missing from the table makes getColumnIndex return -1, and the
                    // following get call fails.
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    int step = cursor.getInt(cursor.getColumnIndex("step"));
                    LogUpDownload.i(TAG, "getAllDate--date=" + date);
                    LogUpDownload.i(TAG, "getAllDate--step=" + step);
                    stepOneDayAllInfo.setCalendar(date);
                    stepOneDayAllInfo.setStep(step);

                    days.add(stepOneDayAllInfo);
                    //将cursor移动到下一行
                    cursor.moveToNext();
                }
            }
        }

        // Closing here matters because the constructor's VM policy kills the process on leaked
        // cursors. This also covers the case where getCount threw after the cursor was opened.
        if (cursor != null) {
            cursor.close();
        }

        return days;
    }

    //处理上传数据，加盐加签名
    private String readyUploadData(StringBuilder mBuilder) {

        // Wraps the comma-terminated day fragments into the signed payload. Device fields are
        // checked only when the stored connection flag is set: a missing address or version name
        // then returns null. When the flag is not set, both stay empty strings and the payload is
        // still built.
        String bandAddr = "";
        String bandName = "";
        String bleConnectAddr = "";
        if (SPUtil.getInstance().getBleConnectStatus()) {
            bleConnectAddr = SPUtil.getInstance().getLastConnectDeviceAddress();
            bandName = BLEVersionUtils.getInstance().getBleVersionName();
            if (TextUtils.isEmpty(bleConnectAddr) || TextUtils.isEmpty(bandName)) {
                LogUpDownload.i(TAG, "StepUploadData,bandAddr or bandName=null，直接返回null");
                return null;
            } else {
                // Every colon is removed from the stored address before it goes into both the mac
                // field and the signature input.
                bandAddr = bleConnectAddr.replaceAll(":", "");
            }
        }
        String records = mBuilder.toString();
        String statement = null;
        if (!TextUtils.isEmpty(records)) {
            //去除最后一个逗号
            records = records.substring(0, records.length() - 1);

            String openId = SPUtil.getInstance().getOpenID();

            String token = SPUtil.getInstance().getToken();
            int login_type = SPUtil.getInstance().getLoginStatus();


            // The signature input lists fields in key order: access_token, appid,
            // ble_product_name, datas, mac, openid, os. It uses the literal Array for datas, so
            // the digest never depends on the records themselves. Each login type repeats this
            // shape with its own appid.
            if (login_type == 0) {
                statement = "{\"appid\":\"" + "YOUR_QQ_APP_ID" + "\",\"openid\":\"" + openId + "\","
                        + "\"access_token\":\"" + token + "\",\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + token + "&appid=" + "YOUR_QQ_APP_ID" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else if (login_type == 1) {
                statement = "{\"appid\":\"" + "YOUR_WECHAT_APP_ID" + "\",\"openid\":\"" + openId + "\","
                        + "\"access_token\":\"" + token + "\",\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + token + "&appid=" + "YOUR_WECHAT_APP_ID" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else if (login_type == 2) {
                // Login type 2 signs with the stored token but leaves access_token out of the
                // body.
                statement = "{\"appid\":\"" + "localhost" + "\",\"openid\":\"" + openId + "\","
                        + "\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + token + "&appid=" + "localhost" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else if (login_type == 3) {
                statement = "{\"appid\":\"" + "YOUR_APP_KEY" + "\",\"openid\":\"" + openId + "\","
                        + "\"access_token\":\"" + token + "\",\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + token + "&appid=" + "YOUR_APP_KEY" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else if (login_type == 5) {
                statement = "{\"appid\":\"" + "YOUR_FACEBOOK_APP_ID" + "\",\"openid\":\"" + openId + "\","
                        + "\"access_token\":\"" + token + "\",\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + token + "&appid=" + "YOUR_FACEBOOK_APP_ID" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else if (login_type == 6) {

                // Login type 6 replaces the stored open id with Sha1.shaEncrypt of the login email
                // followed by a constant. It signs with the stored email captcha in the
                // access_token slot and, like type 2, leaves access_token out of the body.
                String loginEmailAddress = SPUtil.getInstance().getLoginEmailAddress();
                String loginEmailCaptcha = SPUtil.getInstance().getLoginEmailCaptcha();
                String spString = loginEmailAddress + "YOUR_SIG_SALT";
                openId = Sha1.shaEncrypt(spString);
                statement = "{\"appid\":\"" + "localhost" + "\",\"openid\":\"" + openId + "\","
                        + "\"os\":\"Android\",\"ble_product_name\":\"" + bandName +
                        "\",\"mac\":\"" + bandAddr + "\",\"sig\":\"" +
                        MD5Sig.md5("access_token=" + loginEmailCaptcha + "&appid=" + "localhost" + "&ble_product_name=" + bandName
                                + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android")
                        + "\",\"datas\":[" + records + "]}";
            } else {
                // When records exist, an unrecognized login type returns an empty string, not
                // null.
                statement = "";
            }
        }
        // Every backslash is removed from the finished text, including any inside hourDetails
        // values. statement is null only when records was empty.
        if (statement != null) {
            statement = statement.replace("\\", "");
        }
        return statement;
    }

    //处理上传数据，加盐加签名
    String readyUploadDataJson(JSONArray jsonArray) {

        // JSONArray counterpart of readyUploadData, used by every exercise builder. It has the
        // same device check, signature input and login-type branches, but builds the body through
        // JSONObject.
        String bandAddr = "";
        String bandName = "";
        String bleConnectAddr = "";
        if (SPUtil.getInstance().getBleConnectStatus()) {
            bleConnectAddr = SPUtil.getInstance().getLastConnectDeviceAddress();
            bandName = BLEVersionUtils.getInstance().getBleVersionName();
            if (TextUtils.isEmpty(bleConnectAddr) || TextUtils.isEmpty(bandName)) {
                LogUpDownload.i(TAG, "DownloadData,bandAddr or bandName=null，直接返回null");
                return null;
            } else {
                bandAddr = bleConnectAddr.replaceAll(":", "");
            }
        }
        LogUpDownload.i(TAG, "--计步--bandName=" + bandName + ",bandAddr=" + bandAddr);


        JSONObject jsonBody = new JSONObject();
        String statement = null;

        // A null or empty array returns null. Unrecognized login types leave jsonBody empty, which
        // serializes to {}.
        if (jsonArray != null && jsonArray.length() > 0) {

            String openId = SPUtil.getInstance().getOpenID();

            String token = SPUtil.getInstance().getToken();
            int login_type = SPUtil.getInstance().getLoginStatus();

            if (login_type == 0) {
                String spString = "access_token=" + token + "&appid=" + "YOUR_QQ_APP_ID" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                // The signature is computed before the body is filled. A JSONException in the puts
                // is only logged, and the partly filled body is still serialized and returned.
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "YOUR_QQ_APP_ID");
                    jsonBody.put("openid", openId);
                    jsonBody.put("access_token", token);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (login_type == 1) {
                String spString = "access_token=" + token + "&appid=" + "YOUR_WECHAT_APP_ID" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "YOUR_WECHAT_APP_ID");
                    jsonBody.put("openid", openId);
                    jsonBody.put("access_token", token);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (login_type == 2) {
                String spString = "access_token=" + token + "&appid=" + "localhost" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "localhost");
                    jsonBody.put("openid", openId);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (login_type == 3) {
                String spString = "access_token=" + token + "&appid=" + "YOUR_APP_KEY" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "YOUR_APP_KEY");
                    jsonBody.put("openid", openId);
                    jsonBody.put("access_token", token);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (login_type == 5) {
                String spString = "access_token=" + token + "&appid=" + "YOUR_FACEBOOK_APP_ID" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "YOUR_FACEBOOK_APP_ID");
                    jsonBody.put("openid", openId);
                    jsonBody.put("access_token", token);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (login_type == 6) {

                String loginEmailAddress = SPUtil.getInstance().getLoginEmailAddress();
                String loginEmailCaptcha = SPUtil.getInstance().getLoginEmailCaptcha();

                String spString = loginEmailAddress + "YOUR_SIG_SALT";
                // As in readyUploadData, login type 6 signs with the email captcha and an open id
                // derived through SHA-1.
                openId = Sha1.shaEncrypt(spString);

                spString = "access_token=" + loginEmailCaptcha + "&appid=" + "localhost" + "&ble_product_name=" + bandName
                        + "&datas=" + "Array" + "&mac=" + bandAddr + "&openid=" + openId + "&os=Android";
                statement = MD5Sig.md5(spString);
                try {
                    jsonBody.put("appid", "localhost");
                    jsonBody.put("openid", openId);
                    jsonBody.put("os", "Android");
                    jsonBody.put("ble_product_name", bandName);
                    jsonBody.put("mac", bandAddr);
                    jsonBody.put("sig", statement);
                    jsonBody.put("datas", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Android's org.json writes '/' as '\/'. This replace removes every backslash from the
            // serialized text, including any escapes before quotes inside string values.
            statement = jsonBody.toString().replace("\\", "");
        }
        return statement;
    }

    //字符串格式时间
    private String minuteToTime(int minute, String calendar) {
        // Formats a minute-of-day count as calendar-HH-MM with two-digit padding. Example: minute
        // 65 with calendar C gives C-01-05. Hours are not wrapped, so 1500 gives C-25-00.
        int hour;
        int min;
        String tmpTime = calendar + "-";
        hour = minute / 60;
        min = minute % 60;
        String tmpHour = String.valueOf(hour);
        String tmpMin = String.valueOf(min);
        String tmpValue = tmpHour;
        // Padding adds a single zero, and only for values below 10.
        if (hour < 10) {
            tmpValue = "0" + tmpValue;
        }
        tmpTime = tmpTime + tmpValue + "-";
        tmpValue = tmpMin;
        if (min < 10) {
            tmpValue = "0" + tmpValue;
        }
        tmpTime = tmpTime + tmpValue;

        return tmpTime;
    }

    /**
     * Recomputes heart statistics for one session from its GPS JSON, a list of point lists.
     * Example: point hearts 0, 80, 100, 90 give heartRateList [80, 100, 90], sum 270, average 90,
     * min 80 and max 100. Zero and negative readings are ignored throughout.
     */
    private void processHearRateData(ExerciseData exciseData) {
        // All outputs are reset first, so a session without usable points cannot inherit the
        // previous session's values.
        heartRateList = new ArrayList<>();
        sumHeart = 0;
        minHeart = Integer.MAX_VALUE;
        maxHeart = Integer.MIN_VALUE;
        averHeart = 0;
        int cnt = 0;
        int heart = 0;
        List<List<GPSData>> gpsDataList = new ArrayList<>();
        if (exciseData != null) {
            // Gson yields null for null or empty text, and the next check handles that case.
            gpsDataList = new Gson().fromJson(exciseData.getGpsDataList(), new TypeToken<List<List<GPSData>>>() {
            }.getType());
        }
        // Covers no points at all, or an empty first point list: the result is min and max 40 and
        // an empty list. The sentinel tests are always true here because the values were just
        // reset.
        if (gpsDataList == null || gpsDataList.size() <= 0 || gpsDataList.get(0) == null || gpsDataList.get(0).size() <= 0) {
            if (minHeart == Integer.MAX_VALUE) {
                minHeart = 40;
            }
            if (maxHeart == Integer.MIN_VALUE) {
                maxHeart = 40;
            }

            return;
        }

        // Seeds min and max from the first point only when it is positive; otherwise the sentinels
        // remain until the loop meets the first positive reading.
        if (gpsDataList.get(0).get(0).heart > 0) {
            minHeart = gpsDataList.get(0).get(0).heart;
            maxHeart = gpsDataList.get(0).get(0).heart;
        }
        for (List<GPSData> gpsData : gpsDataList) {
            for (GPSData data : gpsData) {

                heart = data.heart;
                if (heart > 0) {
                    sumHeart = sumHeart + heart;
                    cnt++;
                    heartRateList.add(heart);
                }

                if (data.heart > 0) {
                    if (data.heart < minHeart) {
                        minHeart = data.heart;
                    }
                    if (data.heart > maxHeart) {
                        maxHeart = data.heart;
                    }
                }
            }
        }
        // Integer division, so a sum of 271 over 3 readings gives 90.
        if (cnt > 0) {
            averHeart = sumHeart / cnt;
        }
        // Points exist but none is positive, so min and max fall back to 40.
        if (minHeart == Integer.MAX_VALUE) {
            minHeart = 40;
        }
        if (maxHeart == Integer.MIN_VALUE) {
            maxHeart = 40;
        }
    }

    /**
     * Maps local sportsType codes to upload codes: 0 to 1, 1 to 2, 2 to 4, 3 to 3, 4 to 7, 5 to 5,
     * 6 to 6 and 7 to 8.
     */
    private int type2Type(int type) {
        switch (type) {
            case 1:
                return 2;
            case 0:
                return 1;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 7;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 8;
            //这些类型原样返回
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return type;
            // Every other value, including 8, negatives and anything above 24, becomes 0.
            default:
                return 0;
        }
    }
}
