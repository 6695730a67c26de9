/*
 * Turns stored heart-rate readings into the JSON array that StepUploadData.readyUploadDataJson
 * wraps for upload. The start date is the saved upload date, else the server's via
 * GetLastUploadDate, else one year back. Each of the last 366 days that CalendarUtil.filterDate
 * accepts against that date, and that has readings, adds one day object. A JSON error or an empty
 * array gives null.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the heart-rate upload from the local database: one entry per day since the last upload
 * date, with each reading's time and value, signed as the step upload is. Returns null when no
 * day qualifies or the connected band's name or address is missing.
 */
public class RateUploadData {
    private String TAG = "RateUploadData";
    private Context mContext;

    public RateUploadData(Context context) {
        mContext = context;
    }

    public String getRateInfo() {
        //上一次上传的日期，为空则向web拉取，再没有则取一年前
        String lastDate = SPUtil.getInstance().getUploadRateDate();
        if (TextUtils.isEmpty(lastDate)) {
            lastDate = new GetLastUploadDate(mContext, "get_rate_lastdate").lastUploadDate();
            if (TextUtils.isEmpty(lastDate)) {
                lastDate = CalendarUtil.getCalendar(-365);
            }
        }
        LogUpDownload.i(TAG, "心率数据--lastDate=" + lastDate);

        JSONArray datas = new JSONArray();
        try {
            // Offsets run from 365 days ago up to today (0), oldest first, so days enter the array
            // in date order.
            for (int offset = -365; offset <= 0; offset++) {
                String date = CalendarUtil.getCalendar(offset);
                if (!CalendarUtil.filterDate(date, lastDate)) {
                    continue;
                }
                List<RateDataInfo> rates = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(date);
                // Days with no readings are left out rather than sent as empty entries.
                if (rates.isEmpty()) {
                    continue;
                }
                JSONArray dataArray = new JSONArray();
                for (RateDataInfo info : rates) {
                    JSONObject rate = new JSONObject();
                    // The reading's time is split by 60 into two two-digit fields after the
                    // converted date: 605 gives "-10-05". Locale.US keeps the digits ASCII
                    // whatever the phone's language.
                    rate.put("time", CalendarUtil.convertDateForm(date)
                            + String.format(Locale.US, "-%02d-%02d", info.getTime() / 60, info.getTime() % 60));
                    rate.put("value", info.getRate());
                    dataArray.put(rate);
                }
                JSONObject day = new JSONObject();
                day.put("dataArray", dataArray);
                day.put("datetime", CalendarUtil.convertDateForm(date));
                datas.put(day);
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
