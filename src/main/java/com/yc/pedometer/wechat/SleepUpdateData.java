/*
 * Turns every stored sleep record into the JSON array that StepUploadData.readyUploadDataJson
 * wraps for upload. The start date is found as for heart rate: saved upload date, else the
 * server's, else one year back. Records that CalendarUtil.filterDate rejects against it are
 * skipped. Each kept record becomes one night object holding its totals, begin and end times,
 * converted date and a list of segments. A JSON error or no kept record gives null.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the sleep upload from the local database: one entry per night since the last upload
 * date, with its totals and its segments, signed as the step upload is. Returns null when no
 * night qualifies or the connected band's name or address is missing.
 */
public class SleepUpdateData {
    private String TAG = "SleepUpdateData";
    private Context mContext;

    public SleepUpdateData(Context context) {
        mContext = context;
    }

    public String getSleepOneDayInfo() {
        //上一次上传的日期，为空则向web拉取，再没有则取一年前
        String lastDate = SPUtil.getInstance().getUploadSleepDate();
        if (TextUtils.isEmpty(lastDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_sleep_lastdate").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = CalendarUtil.getCalendar(-365);
            }
        }
        LogUpDownload.i(TAG, "睡眠数据--lastDate=" + lastDate);

        JSONArray datas = new JSONArray();
        try {
            // Unlike the heart-rate builder, this scans every sleep record the database returns,
            // in the order queryAllSleepInfo gives them, instead of a fixed range of days.
            for (SleepTimeInfo info : UTESQLOperate.getInstance(mContext).queryAllSleepInfo()) {
                if (!CalendarUtil.filterDate(info.getCalendar(), lastDate)) {
                    continue;
                }
                JSONArray dataofday = new JSONArray();
                // Segment i pairs the i-th entries of the time-point, duration and status arrays.
                // The loop length comes from the time-point array, so the other two must be at
                // least as long or indexing throws.
                for (int i = 0; i < info.getTimePointArray().length; i++) {
                    JSONObject segment = new JSONObject();
                    segment.put("time", info.getTimePointArray()[i]);
                    segment.put("duration", info.getDurationTimeArray()[i]);
                    segment.put("status", info.getSleepStatueArray()[i]);
                    dataofday.put(segment);
                }
                JSONObject night = new JSONObject();
                night.put("dataofday", dataofday);
                night.put("deepsleep", info.getDeepTime());
                night.put("lightsleep", info.getLightTime());
                night.put("awake", info.getAwakeTime());
                night.put("awakecount", info.getAwakeCount());
                night.put("starttime", info.getBeginTime());
                night.put("endtime", info.getEndTime());
                night.put("datetime", CalendarUtil.convertDateForm(info.getCalendar()));
                datas.put(night);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        if (datas.length() == 0) {
            return null;
        }
        return new StepUploadData(mContext).readyUploadDataJson(datas);
    }
}
