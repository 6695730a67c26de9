package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stand-in for the analytics SDK's event and page calls: analytics is not rebuilt, nothing is sent. */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
