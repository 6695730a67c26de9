package com.yc.pedometer.Friends;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's device and friends on the server (the device tab's unbind, the friends page's
 * cancel). Blocking: call it off the main thread.
 */
public class FriendsHttpPostUtils {
    private static FriendsHttpPostUtils instance;
    private Context mContext;

    private FriendsHttpPostUtils(Context context) {
        mContext = context;
    }

    public static FriendsHttpPostUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsHttpPostUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Removes the band from the user on the server: the server's flag (1 = done), -1 when no answer. */
    public int unbindDeviceOnUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", SPUtil.getInstance().getOpenID());
        params.put("mac", SPUtil.getInstance().getLastConnectDeviceAddress().replaceAll(":", ""));
        String returnData = HttpUtil.doPost("https://api.pedometer-cloud.example/ci3/index.php/api/user/unbind_device", params);
        LogWeb.i("unbind_device returnData=" + returnData);
        return flagOf(returnData);
    }

    /** Cancels the friend on the server with the friends page's token: the server's flag (1 = done), -1 when no answer. */
    public int cancelFriends(String token, String friendsID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", SPUtil.getInstance().getOpenID());
        params.put("token", token);
        params.put("friendsid", friendsID);
        String returnData = HttpUtil.doPost("https://api.pedometer-cloud.example/friends/cancel_friends", params);
        LogWeb.i("cancel_friends returnData=" + returnData);
        return flagOf(returnData);
    }

    /** The flag of the server's answer, -1 when there is none or it can't be read. */
    private static int flagOf(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return -1;
        }
        try {
            return new JSONObject(returnData).getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
