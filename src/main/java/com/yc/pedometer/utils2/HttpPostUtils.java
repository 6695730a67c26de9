/*
 * Posts the user's openid and the last connected band's address to the server, parses the JSON
 * answer and, on success, stores the returned QR code link through SPUtil. One instance serves the
 * app, built from the application context.
 */
package com.yc.pedometer.utils2;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the user's QR code link (the QR code screen). Blocking: call it off the
 * main thread.
 */
public class HttpPostUtils {
    private static HttpPostUtils instance;
    private Context mContext;

    private HttpPostUtils(Context context) {
        mContext = context;
    }

    public static HttpPostUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HttpPostUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** True when the server gave a link; it is kept in SPUtil (getQrcodeUrl). */
    public boolean HttpPostData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", SPUtil.getInstance().getOpenID());
        // The address is sent without colons, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        params.put("mac", SPUtil.getInstance().getLastConnectDeviceAddress().replaceAll(":", ""));
        String returnData = HttpUtil.doPost("https://api.pedometer-cloud.example/ci3/index.php/api/user/get_qrcode", params);
        LogWeb.d("HttpPostUtils", "get_qrcode returnData=" + returnData);
        // No answer, empty or null, counts as failure.
        if (TextUtils.isEmpty(returnData)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // Only flag 1 means success; the link is then read from ret.url.
            if (jsonObject.getInt("flag") != 1) {
                return false;
            }
            SPUtil.getInstance().setQrcodeUrl(jsonObject.getJSONObject("ret").getString("url"));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
