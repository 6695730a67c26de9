/*
 * Builds a table of nights each time the page resumes: it clears the list, looks up sleep for
 * every day returned by days(), and adds a row for each night with sleep, putting a header row
 * before the first one. days() alone picks the range, so a subclass changes the period by
 * overriding it. When no day has sleep, the list stays empty and the empty notice is shown
 * instead.
 */
package com.yc.pedometer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sdk.UTESQLOperate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The week page of the sleep details screen: the nights of this week, one row a night (date,
 * total, deep, light, awake).
 */
public class SleepWeekFragment2 extends Fragment {
    /**
     * The inflated page, kept so onResume can find the list and the empty notice.
     */
    private View view;

    public static SleepWeekFragment2 getInstance() {
        return new SleepWeekFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sleep_list, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup list = (ViewGroup) view.findViewById(R.id.sleep_list);
        // Rebuilt from scratch on every resume, so rows never pile up and fresh database data
        // shows.
        list.removeAllViews();
        UTESQLOperate mySQLOperate = UTESQLOperate.getInstance(getActivity());
        // Day key used for the database lookup, while shown formats the date put in the row.
        SimpleDateFormat from = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Calendar day : days()) {
            SleepTimeInfo info = mySQLOperate.querySleepInfo(from.format(day.getTime()));
            // As on the day page, a night with no sleep counts as none.
            if (info == null || info.getSleepTotalTime() == 0) {
                continue;
            }
            // The header is added only before the first night, so a page with no nights keeps no
            // children and shows the empty notice.
            if (list.getChildCount() == 0) {
                addRow(list, getString(R.string.sleep_list_date), getString(R.string.sleep_list_total),
                        getString(R.string.sleep_list_deep), getString(R.string.sleep_list_light),
                        getString(R.string.sleep_list_awake));
            }
            addRow(list, shown.format(day.getTime()), hourMinute(info.getSleepTotalTime()), hourMinute(info.getDeepTime()),
                    hourMinute(info.getLightTime()), hourMinute(info.getAwakeTime()));
        }
        view.findViewById(R.id.sleep_list_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The days of the page: this week's, from its first day. */
    protected List<Calendar> days() {
        Calendar first = Calendar.getInstance();
        // Steps back to the locale's first day of the week; e.g. Wednesday (4) with Sunday (1)
        // first goes back 3 days, and Sunday with Monday first goes back (1-2+7)%7 = 6.
        first.add(Calendar.DAY_OF_MONTH, -((first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7));
        return days(first, 7);
    }

    static List<Calendar> days(Calendar first, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each day is a clone, so shifting it leaves first and the other entries untouched.
            Calendar day = (Calendar) first.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            days.add(day);
        }
        return days;
    }

    private String hourMinute(int minutes) {
        // Splits minutes into hours and minutes for the format; e.g. 125 gives 2 and 5.
        return getString(R.string.sleep_list_hour_minute, minutes / 60, minutes % 60);
    }

    private void addRow(ViewGroup list, String date, String total, String deep, String light, String awake) {
        // Inflated with the list as parent but not attached, so the list's layout parameters apply
        // when addView adds it.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_sleep_night, list, false);
        ((TextView) row.findViewById(R.id.sleep_night_date)).setText(date);
        ((TextView) row.findViewById(R.id.sleep_night_total)).setText(total);
        ((TextView) row.findViewById(R.id.sleep_night_deep)).setText(deep);
        ((TextView) row.findViewById(R.id.sleep_night_light)).setText(light);
        ((TextView) row.findViewById(R.id.sleep_night_awake)).setText(awake);
        list.addView(row);
    }
}
