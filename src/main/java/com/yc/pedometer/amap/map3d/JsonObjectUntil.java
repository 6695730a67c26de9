package com.yc.pedometer.amap.map3d;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.info.StepOneHourInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON the step tables keep.
 */
public class JsonObjectUntil {

    /** A day's hour details, [{"time":minute,"step":steps}, ...]; an empty text gives an empty list. */
    public static List<StepOneHourInfo> jsonStringToStepList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<StepOneHourInfo> list = new Gson().fromJson(json, new TypeToken<List<StepOneHourInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
