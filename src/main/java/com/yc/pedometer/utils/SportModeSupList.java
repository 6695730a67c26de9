package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.yc.pedometer.sports.entity.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sports that can be chosen for the sport tab: those the band says it offers
 * (SPUtil.getSupSport), or every sport while it has not told. History also lists the sports the
 * phone tracks by itself with the map (running, cycling, walking).
 */
public class SportModeSupList {
    private static final int[] MAP_SPORTS = {0, 1, 8};
    private static SportModeSupList instance;

    public static SportModeSupList getInstance() {
        if (instance == null) {
            instance = new SportModeSupList();
        }
        return instance;
    }

    private SportModeSupList() {
    }

    public List<ChannelEntity> getSportSupList(boolean fromHistory) {
        String[] names = StringUtil.getInstance().getSportTypeArray();
        List<Integer> ids = new ArrayList<>();
        String supSport = SPUtil.getInstance().getSupSport();
        if (TextUtils.isEmpty(supSport)) {
            for (int i = 0; i < names.length; i++) {
                ids.add(i);
            }
        } else {
            for (String id : supSport.split("-")) {
                ids.add(Integer.valueOf(id));
            }
        }
        if (fromHistory) {
            for (int id : MAP_SPORTS) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        List<ChannelEntity> list = new ArrayList<>();
        for (int id : ids) {
            ChannelEntity channel = new ChannelEntity();
            channel.setId(id);
            channel.setName(names[id]);
            list.add(channel);
        }
        return list;
    }
}
