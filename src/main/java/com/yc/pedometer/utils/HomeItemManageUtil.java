package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.info.HomeItemInfo;

import java.util.ArrayList;

/**
 * The home cards the user chose (SPUtil's home item JSON): [{"id":2,"status":1}, ...], in order.
 */
public class HomeItemManageUtil {
    private static HomeItemManageUtil instance;

    public static HomeItemManageUtil getInstance() {
        if (instance == null) {
            instance = new HomeItemManageUtil();
        }
        return instance;
    }

    /** The cards of the JSON; none when it is empty. */
    public ArrayList<HomeItemInfo> stringToJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        ArrayList<HomeItemInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<HomeItemInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
