package com.yc.pedometer.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the QQ and WeChat sign-in SDKs (their sign-in services are not rebuilt). Signing
 * in hands back, on the main thread as those SDKs do once the user approves, the account, the
 * open id (one per platform for this app on this phone, kept from the first sign-in) and a new
 * access token.
 */
public class SignInSdk {
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";

    public interface Listener {
        void onComplete(String account, String openId, String accessToken);
    }

    public static void login(Activity activity, String platform, Listener listener) {
        SharedPreferences accounts = activity.getSharedPreferences("sign_in_sdk", Activity.MODE_PRIVATE);
        String openId = accounts.getString(platform, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            accounts.edit().putString(platform, openId).commit();
        }
        String account = platform + "_" + openId.substring(0, 8).toLowerCase();
        String openIdFinal = openId;
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(account, openIdFinal, accessToken));
    }
}
