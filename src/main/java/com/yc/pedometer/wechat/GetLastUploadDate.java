package com.yc.pedometer.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the last day it holds of one kind of data (the action names the kind, e.g.
 * "get_step_lastdate"), for an app that has not uploaded it yet. Blocking: call it off the main
 * thread.
 */
public class GetLastUploadDate {
    private Context mContext;
    private String action;

    public GetLastUploadDate(Context context, String action) {
        mContext = context;
        this.action = action;
    }

    /** The day (yyyyMMdd), or "" when the server has none or can't be reached. */
    public String lastUploadDate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", SPUtil.getInstance().getOpenID());
        String returnData = HttpUtil.doPost("https://api.pedometer-cloud.example/ci3/index.php/api/user/" + action, params);
        LogUpDownload.i("接口--" + action + "--returnData=" + returnData);
        if (TextUtils.isEmpty(returnData)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            if (jsonObject.getInt("flag") != 1) {
                return "";
            }
            return CalendarUtil.conversionDateFormat(jsonObject.getJSONObject("ret").getString("lastdate"));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
