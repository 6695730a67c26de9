/*
 * Builds the JSON body for uploading multi-sport exercise records that come after the last
 * uploaded date. getSportData reads every stored exercise record and picks a cutoff date. It keeps
 * only the non-GPS types that pass the date filter, and groups records that share a day and sit
 * next to each other into one day object. For each kept record, processHearRateData first refills
 * the shared heart-rate fields, which are then read into that record's JSON. readyUploadDataJson
 * wraps the day array with account and band details and a signature, and returns it as a string.
 * It returns null when there is nothing to send.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:多运动数据
 */

public class MultipleSportsUploadData {
    private String TAG = "MultipleSportsUploadData";

    private Context mContext;
    private UTESQLiteHelper dbHelper;
    private SQLiteDatabase db;
    private UTESQLOperate mySQLOperate;
    /**
     * Heart-rate results shared between processHearRateData and getSportData. They hold values for
     * the record most recently processed, so they are only valid straight after that call.
     */
    private int sumHeart = 0;
    private int minHeart = Integer.MAX_VALUE;
    private int maxHeart = Integer.MIN_VALUE;
    private int averHeart = 0;
    /**
     * Fixed value sent as the "interval" field of every record; nothing in this class changes it.
     */
    private int interval = 10;
    /**
     * Replaced with a new list on each processHearRateData call, so a JSON array built from it
     * keeps the previous record's values.
     */
    private ArrayList<Integer> heartRateList = new ArrayList<>();

    /**
     * The helper and database handles are obtained once here; getWritableDatabase is opened at
     * construction time.
     */
    public MultipleSportsUploadData(Context context) {
        mContext = context;
        dbHelper = UTESQLiteHelper.getInstance(mContext);
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the signed upload string, or null when there are no records, no record qualifies,
     * the band details are missing, or a JSON error occurs inside the loop.
     */
    public String getSportData(){

        ArrayList<ExerciseData> exerciseDataArrayList = new ArrayList<>();
        // A null or empty list skips all work and returns null.
        List<ExerciseData> allExciseList = UTESQLOperate.getInstance(mContext).getAllExciseList();
        if (allExciseList != null && allExciseList.size()>0){
            int listSize = allExciseList.size();
            String uploadDate = "";//上次上传的日期之后的数据
            //上次上传的日期
            String uploadSportsMultipleDate =  SPUtil.getInstance().getUploadMultipleSportsDate();
            // 默认的起始日期
            String startCalendar = CalendarUtil.getCalendar(-365);
            //如果app从未上传过数据，则向web拉取上传的时间
            if (TextUtils.isEmpty(uploadSportsMultipleDate)) {
                // The server is asked for the last upload date only when no date is stored
                // locally.
                uploadDate = new GetLastUploadDate(mContext, "get_24movement_lastdate").lastUploadDate();
                //从第一条数据开始上传
                if (TextUtils.isEmpty(uploadDate)) {
                    // With neither a stored nor a server date, the cutoff falls back to 365 days
                    // before today.
                    uploadDate = startCalendar;
                }
            } else {
                uploadDate = uploadSportsMultipleDate;
            }

            JSONObject jsonObject = new JSONObject();
            JSONArray datas = new JSONArray();//最外层大框
            JSONArray jsonArray = new JSONArray();//时间外框

            // Sent unchanged in every record and also decides below whether heart values go under
            // "mDictHRM" or "arrayHRM".
            int deviceType = 0;//支持该功能为1，否则为0

            ExerciseData exerciseData = new ExerciseData();

            //为true时心率数据以mDictHRM上传，否则以arrayHRM上传
            boolean isCanSendHeart = GetFunctionList.isSupportFunction_Fourth(32768);
            if (isCanSendHeart) {
                deviceType = 1;
            }

            for (int i = 0; i < listSize; i++) {
                // Day string taken from the start time. It is used both for the cutoff test and
                // for grouping with the next record.
                String date = CalendarUtil.convertDateForm8(allExciseList.get(i).getStartDate());
                exerciseData = allExciseList.get(i);
                LogUpDownload.i(TAG, "多运动--exerciseData " + i + " =" + new Gson().toJson(exerciseData));
                LogUpDownload.i(TAG, "多运动2--exerciseData " + i + " =" + exerciseData.toString());

                String calendar = exerciseData.getCalendar();
                String startTime = exerciseData.getStartDate();
                String endTime = exerciseData.getEndDate();
                float calories = exerciseData.getCalories();
                int count = exerciseData.getCount();
                float distances = exerciseData.getDistance();
                int durationValid = exerciseData.getDuration();
                int averageBpm = exerciseData.getHeart();//平均心率
                int mapType = exerciseData.getMapType();
                float maxSpeed = exerciseData.getMaxSpeed();
                float minSpeed = exerciseData.getMinSpeed();
                float averageSpeed = exerciseData.getPace();//配速
                float realSpeed = exerciseData.getRealSpeed();
                int sportsDataFrom = exerciseData.getSportsDataFrom();//数据来源
                int sportsDataIsFromBand = exerciseData.getSportsDataIsFromBand();
                int sportsType = exerciseData.getSportsType();//数据类型
                int step = exerciseData.getStep();
                float verSpeed = exerciseData.getVerSpeed();
                String gpsDataList = exerciseData.getGpsDataList();//轨迹点

                // Types 1 to 6 (filterType) are skipped here, and only a log line is written.
                if (filterType(sportsType)){
                    LogUtils.e(TAG,"运动类型为 " + sportsType + ",上传到GPS接口");
                }else if ((sportsType != 0 && sportsType != 8 && sportsType != 1) || sportsDataFrom != 0){
                    LogUtils.e(TAG, "合格的运动类型为 " + sportsType + ",filter=" + CalendarUtil.filterDate(date, uploadDate));

                    // Only records that CalendarUtil.filterDate accepts against the cutoff date
                    // are added.
                    if (CalendarUtil.filterDate(date, uploadDate)) {
                        JSONObject dataArray = new JSONObject();
                        String nextCalendar = "";
                        //取下一条数据的日期，日期相同的数据拼接到一起
                        if (i < listSize - 1) {
                            int nextType = allExciseList.get(i + 1).getSportsType();
                            int nextDataFrom = allExciseList.get(i + 1).getSportsDataFrom();
                            // A next record that the branches above would skip gets an empty day,
                            // so the current group closes instead of waiting for a record that
                            // never joins.
                            if (filterType(nextType) || (nextDataFrom == 0 && (nextType == 0 || nextType == 8))){
                                nextCalendar = "";
                            }else {
                                nextCalendar = CalendarUtil.convertDateForm8(allExciseList.get(i + 1).getStartDate());
                            }
                        }
                        LogUtils.e(TAG, "日期 date= " + date + ",nextCalendar=" + nextCalendar);
                        try {
                            // Must run before the puts below, because maxbpm, minbpm and the heart
                            // array read the shared fields that this call overwrites.
                            processHearRateData(exerciseData);

                            dataArray.put("durationValid", durationValid);
                            dataArray.put("time", CalendarUtil.convertDateForm(date));
                            dataArray.put("startTime", CalendarUtil.convertDateForm5(startTime));
                            dataArray.put("endTime", CalendarUtil.convertDateForm5(endTime));
                            dataArray.put("deviceType", deviceType);
                            dataArray.put("sportType", type2Type(sportsType));
                            dataArray.put("maxbpm", maxHeart);
                            dataArray.put("minbpm", minHeart);
                            // The average comes from the stored record, not from the values
                            // computed by processHearRateData.
                            dataArray.put("averageBpm", averageBpm);
                            dataArray.put("interval", interval);
                            dataArray.put("calories", calories);
                            dataArray.put("number", count);
                            dataArray.put("step", step);
                            dataArray.put("distances", distances);
                            dataArray.put("averageSpeed", averageSpeed);

                            // The same list is sent under one key or the other, chosen by the
                            // device feature flag.
                            if (isCanSendHeart) {
                                dataArray.put("mDictHRM", new JSONArray(heartRateList));
                            } else {
                                dataArray.put("arrayHRM", new JSONArray(heartRateList));
                            }

                            dataArray.put("sportsDataFrom", sportsDataFrom);
                            dataArray.put("sportsDataIsFromBand", sportsDataIsFromBand);

                            jsonArray.put(dataArray);

                            //如果date与nextCalendar相等,则表示需要拼接
                            if (!date.equals(nextCalendar)) {
                                LogUtils.e(TAG, "拼接数据");
                                jsonObject.put("dataArray", jsonArray);
                                jsonObject.put("datetime", CalendarUtil.convertDateForm(date));

                                datas.put(jsonObject);

                                jsonArray = new JSONArray();
                                jsonObject = new JSONObject();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // One JSON failure drops the whole upload rather than skipping the
                            // record.
                            return null;
                        }
                    }
                }else {
                    LogUpDownload.i(TAG, "这是走路跑步骑行中的一种，而且带GPS的，上传到GPS接口 sportsType=" + sportsType + ",startDate=" + startTime);
                }
            }
            LogUtils.e(TAG, "多运动 jsonarray1=" + datas);
            // An empty day array here also makes the result null.
            return readyUploadDataJson(datas);
        }else {
            return null;
        }

    }

    /**
     * Adds appid, openid, token, OS, band name, MAC without colons and an MD5 signature around the
     * day array. When the band is not connected, the name and MAC stay empty strings.
     */
    private String readyUploadDataJson(JSONArray datas) {
        String bandAddrSp = "";
        String bandName = "";
        // When connected, a missing address or band name aborts the upload with null.
        if (SPUtil.getInstance().getBleConnectStatus()) {
            bandAddrSp = SPUtil.getInstance().getLastConnectDeviceAddress();
            bandName = BLEVersionUtils.getInstance().getBleVersionName();
            if (TextUtils.isEmpty(bandAddrSp) || TextUtils.isEmpty(bandName)) {
                LogUpDownload.i(TAG, "BloodPressureUploadData,bandAddr or bandName=null，直接返回null");
                return null;
            }
            // Example: "AA:BB:CC" becomes "AABBCC" in both the signature and the body.
            bandAddrSp = bandAddrSp.replaceAll(":", "");
        }
        // An empty or null day array returns null, even though the band checks passed.
        if (datas != null && datas.length() > 0) {
            String openId;
            String token;
            String md5 ;
            String appid = "";
            openId = SPUtil.getInstance().getOpenID();
            token = SPUtil.getInstance().getToken();
            int loginType = SPUtil.getInstance().getLoginStatus();
            JSONObject subContent = new JSONObject();
            // Login types 0, 1, 3, 5, 4 and 6 each select an appid; any other value leaves it as
            // "".
            if (loginType == 0) {
                appid = "APP_ID_PLACEHOLDER_0";
            } else if (loginType == 1) {
                appid = "APP_ID_PLACEHOLDER_1";
            } else if (loginType == 3) {
                appid = "APP_ID_PLACEHOLDER_3";
            }else if (loginType == 5){
                appid = "APP_ID_PLACEHOLDER_5";
            }else if (loginType == 4 || loginType == 6){//这两种登录方式使用同一个 id
                appid = "localhost";
            }

            // The signed string lists the keys in alphabetical order and uses the literal
            // "datas=Array" instead of the data content, so the data itself does not affect the
            // signature.
            md5 = MD5Sig.md5("access_token=" + token +
                    "&appid=" + appid +
                    "&ble_product_name=" + bandName +
                    "&datas=Array&mac=" + bandAddrSp +
                    "&openid=" + openId + "&os=Android");
            try {
                subContent.put("appid", appid);
                subContent.put("openid", openId);
                subContent.put("access_token", token);
                subContent.put("os", "Android");
                subContent.put("ble_product_name", bandName);
                subContent.put("mac", bandAddrSp);
                subContent.put("sig", md5);
                subContent.put("datas", datas);
            } catch (JSONException e) {
                // On failure the stack trace is printed and the partly filled object is still
                // returned.
                e.printStackTrace();
            }
            //日志中不输出token
            String logContent = subContent.toString();
            if (!TextUtils.isEmpty(token)) {
                logContent = logContent.replace(token, "***");
            }
            LogUpDownload.i(TAG, "加密前--血压--content=" + logContent);
            // Every backslash is stripped from the serialized JSON, so escaped slashes such as
            // "\/" in values become "/".
            return subContent.toString().replace("\\", "");//去除反斜杠
        }else {
            return null;
        }

    }

    /**
     * 处理多运动中的心率数据
     * @param exerciseData
     */
    private void processHearRateData(ExerciseData exerciseData) {
        // Resets the shared results so that values from the previous record cannot carry over.
        sumHeart = 0;minHeart = Integer.MAX_VALUE;maxHeart = Integer.MIN_VALUE;averHeart = 0;
        heartRateList = new ArrayList<>();
        List<List<GPSData>> gpsDatalist = new ArrayList<>();
        if (exerciseData != null){
            Gson gson = new Gson();
            Type type = new TypeToken<List<List<GPSData>>>() {}.getType();
            // The record's track-point string is parsed as a list of lists of points. Parsing can
            // throw at run time if the string is not valid JSON of that shape.
            gpsDatalist = gson.fromJson(exerciseData.getGpsDataList(), type);
        }
        // When the result is null, the outer list is empty, or the first inner list is empty, no
        // values are collected, even if later inner lists hold points.
        if (gpsDatalist != null && gpsDatalist.size()>0 && gpsDatalist.get(0) != null && gpsDatalist.get(0).size()>0){

            int numHeart = 0;//心率个数
            // Seeding min and max from the first point only matters when it is positive; the loop
            // below would reach the same result.
            if (gpsDatalist.get(0).get(0).heart > 0){
                minHeart = gpsDatalist.get(0).get(0).heart;
                maxHeart = gpsDatalist.get(0).get(0).heart;
            }

            // Only positive heart values count. Example: points 0, 72, 80, 65 give the list [72,
            // 80, 65], min 65, max 80 and average 217/3 = 72 by integer division.
            for (List<GPSData> gpsDataList : gpsDatalist){
                for (GPSData gpsData : gpsDataList){
                    if (gpsData.heart > 0){
                        sumHeart += gpsData.heart;
                        numHeart ++;
                        heartRateList.add(gpsData.heart);
                    }
                    if (gpsData.heart > 0){
                        if (gpsData.heart < minHeart){
                            minHeart = gpsData.heart;
                        }
                    }
                    if (gpsData.heart > 0){
                        if (gpsData.heart > maxHeart){
                            maxHeart = gpsData.heart;
                        }
                    }

                }
            }
            if (numHeart > 0){
                averHeart = sumHeart/numHeart;
            }
        }
        // When no positive value was found, min and max are both reported as 40 rather than the
        // sentinel extremes.
        if (minHeart == Integer.MAX_VALUE){
            minHeart = 40;
        }
        if (maxHeart == Integer.MIN_VALUE){
            maxHeart = 40;
        }
    }

    //带GPS的运动类型，上传到GPS接口
    private boolean filterType(int type){
        // Returns true only for types 1 to 6, which getSportData leaves out of this upload.
        if (type == 2 || type == 1|| type == 3
                || type == 5 || type == 4  || type == 6 ){
            return true;
        }else {
            return false;
        }
    }
    //运动类型转换成上传接口的类型
    private int type2Type(int type){
        // Maps 0→1, 1→2, 2→4, 3→3, 4→7, 5→5, 6→6 and 7→8, and passes 9 to 24 through unchanged.
        int typeData = 0;
        switch (type) {
            case 0:
                typeData = 1;

                break;
            case 7:
                typeData = 8;
                break;
            case 1:
                typeData = 2;

                break;
            case 2:
                typeData = 4;

                break;
            case 3:
                typeData = 3;

                break;
            case 4:
                typeData = 7;
                break;
            case 5:
                typeData = 5;
                break;
            case 6:
                typeData = 6;
                break;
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
                typeData = type;
                break;
            // Any other type, including 8, becomes 0.
            default:
                break;
        }
        return typeData;
    }

}
