/*
 * Builds the JSON body for uploading stored blood-oxygen readings that come after the last
 * uploaded date. getOxygenInfo reads all readings and picks a cutoff from the stored date, the
 * server or one year back. It converts each accepted reading into a time and value pair, and
 * closes a day group whenever the next reading's calendar day differs. readyUploadDataJson then
 * adds account and band fields plus an MD5 signature, and returns the string, or null when nothing
 * qualifies or the band details are missing.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:血氧数据
 */

public class OxygenUploadData {
    private String TAG = "OxygenUploadData";

    private Context mContext;
    private UTESQLiteHelper dbHelper;
    private SQLiteDatabase db;
    private UTESQLOperate mySQLOperate;

    /**
     * The helper and operation singletons are obtained here, and a writable database is opened at
     * construction time.
     */
    public OxygenUploadData(Context context) {
        mContext = context;
        dbHelper = UTESQLiteHelper.getInstance(mContext);
        mySQLOperate = UTESQLOperate.getInstance(mContext);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 返回需要上传的血氧数据
     * @return
     */
    public String getOxygenInfo() {
        // The " ASC" argument is handed to the query, and grouping below relies on same-day
        // readings arriving next to each other in this order.
        List<OxygenInfo> oxygenInfos = mySQLOperate.queryOxygenAll(" ASC");

        int size = oxygenInfos.size();
        LogUpDownload.i(TAG, "血氧--size=" + size);
        // An empty list returns null without consulting the stored or server dates.
        if (oxygenInfos != null && oxygenInfos.size() > 0) {
            int listSize = oxygenInfos.size();

            String uploadBloodOxygenDate = "";//上次上传的日期之后的数据
            //上次上传的日期
            String uploadBloodOxygenDateSp = SPUtil.getInstance().getUploadOxygenDate();
            // 默认的起始日期
            String startCalendar = CalendarUtil.getCalendar(-365);
            //如果app从未上传过数据，则向web拉取上传的时间
            if (TextUtils.isEmpty(uploadBloodOxygenDateSp)) {
                // The server is asked only when no local date is stored; when it also returns
                // nothing, the cutoff is 365 days back.
                uploadBloodOxygenDate = new GetLastUploadDate(mContext, "get_spo2_lastdate").lastUploadDate();
                //从第一条数据开始上传
                if (TextUtils.isEmpty(uploadBloodOxygenDate)) {
                    uploadBloodOxygenDate = startCalendar;
                }
            } else {
                uploadBloodOxygenDate = uploadBloodOxygenDateSp;
            }


            JSONObject jsonObject = new JSONObject();
            JSONArray datas = new JSONArray();//最外层大框
            JSONArray jsonArray = new JSONArray();//时间外框

            // Each accepted reading becomes one time and value object in the current day's array.
            for (int i = 0; i < listSize; i++) {
                String date = oxygenInfos.get(i).getCalendar();
                // Readings that CalendarUtil.filterDate rejects against the cutoff are skipped and
                // never close a group.
                if (CalendarUtil.filterDate(date, uploadBloodOxygenDate)) {
                    String startDate = oxygenInfos.get(i).getStartDate();
                    int minute = oxygenInfos.get(i).getTime();
                    int oxegenValue = oxygenInfos.get(i).getOxygenValue();
                    String nextCalendar = "";
                    //取下一条数据的日期，日期相同的数据拼接到一起
                    if (i < listSize - 1) {
                        nextCalendar = oxygenInfos.get(i + 1).getCalendar();
                    } else {
                        nextCalendar = "";
                    }
                    JSONObject dataArray = new JSONObject();
                    LogUpDownload.i(TAG, "血氧每条数据--date=" + date + ",nextCalendar=" + nextCalendar + ",time="+startDate+",minute="+minute+",OxegenValue="+oxegenValue);
                    try {
                        // The start time is reformatted from the pattern yyyyMMddHHmm into
                        // yyyy-MM-dd-HH-mm.
                        dataArray.put("time", CalendarUtil.convertDateFormUniversal(startDate, "yyyyMMddHHmm", "yyyy-MM-dd-HH-mm"));
                        dataArray.put("value", oxegenValue);

                        jsonArray.put(dataArray);

                        //如果date与nextCalendar相等,则表示需要拼接
                        if (!date.equals(nextCalendar)) {
                            jsonObject.put("dataArray", jsonArray);
                            jsonObject.put("datetime", CalendarUtil.convertDateForm(date));

                            datas.put(jsonObject);

                            jsonArray = new JSONArray();
                            jsonObject = new JSONObject();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A single JSON failure cancels the whole upload.
                        return null;
                    }
                }
            }
            return readyUploadDataJson(datas);
        } else {
            return null;
        }
    }

    /**
     * When the band is not connected, the name and MAC stay empty strings and still enter the
     * signature. When it is connected, a missing value returns null.
     */
    private String readyUploadDataJson(JSONArray datas) {
        String bandAddrSp = "";
        String bandName = "";
        if (SPUtil.getInstance().getBleConnectStatus()) {
            bandAddrSp = SPUtil.getInstance().getLastConnectDeviceAddress();
            bandName = BLEVersionUtils.getInstance().getBleVersionName();
            if (TextUtils.isEmpty(bandAddrSp) || TextUtils.isEmpty(bandName)) {
                LogUpDownload.i(TAG, "OxygenUploadData,bandAddr or bandName=null，直接返回null");
                return null;
            }
            // Colons are removed, so the MAC is sent as plain hex characters.
            bandAddrSp = bandAddrSp.replaceAll(":", "");
        }
        if (datas != null && datas.length() > 0) {
            String openId;
            String token;
            String md5 ;
            String appid = "";
            openId = SPUtil.getInstance().getOpenID();
            token = SPUtil.getInstance().getToken();
            int loginType = SPUtil.getInstance().getLoginStatus();
            JSONObject subContent = new JSONObject();
            // Only login types 0, 1, 3, 4, 5 and 6 set an appid; any other value leaves it empty.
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
            // The keys are concatenated alphabetically with the fixed text "datas=Array", so the
            // signature covers account and band fields but not the readings.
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
                e.printStackTrace();
            }
            //日志中不输出token
            String logContent = subContent.toString();
            if (!TextUtils.isEmpty(token)) {
                logContent = logContent.replace(token, "***");
            }
            LogUpDownload.i(TAG, "加密前--血氧--content=" + logContent);

            // All backslashes are removed from the final JSON text, for example "\/" becomes "/".
            return subContent.toString().replace("\\", "");//去除反斜杠
        } else {
            return null;
        }

    }


}
