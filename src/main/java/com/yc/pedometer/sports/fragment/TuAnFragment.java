/*
 * Loads one stored exercise, chosen by the time string and sport id in its arguments. It parses
 * the exercise's GPS track from JSON and plots each heart reading above zero as a line chart.
 * Points are numbered 0, 1, 2 in the order kept, across all segments, so the x axis counts
 * readings rather than time. When no reading qualifies, the no-data text shows and the chart gets
 * no data.
 */
package com.yc.pedometer.sports.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart page of an exercise: the heart rate along its track (readings above 0).
 */
public class TuAnFragment extends BaseFragment {
    public static final String ARGS_PAGE = "args_page";
    public static final String ARGS_TIME = "args_time";

    /**
     * page is the sport id and time selects the record, in the order getExciseDataByDate takes
     * them; both go in the arguments so the fragment can be recreated.
     */
    public static TuAnFragment newInstance(int page, String time) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        args.putString(ARGS_TIME, time);
        TuAnFragment fragment = new TuAnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuan, container, false);
        // Precondition: a record exists for this time and sport, because the result is used
        // without a null check.
        ExerciseData exerciseData = UTESQLOperate.getInstance(getContext())
                .getExciseDataByDate(getArguments().getString(ARGS_TIME), getArguments().getInt(ARGS_PAGE));
        List<Entry> entries = new ArrayList<>();
        if (!TextUtils.isEmpty(exerciseData.getGpsDataList())) {
            // The JSON is a list of segments, each a list of GPSData points; the TypeToken carries
            // that nested generic type to Gson.
            List<List<GPSData>> gpsDatas = new Gson().fromJson(exerciseData.getGpsDataList(), new TypeToken<List<List<GPSData>>>() {
            }.getType());
            for (List<GPSData> segment : gpsDatas) {
                for (GPSData gpsData : segment) {
                    if (gpsData.heart > 0) {
                        // x is the count of points kept so far, so skipped readings leave no gap.
                        // For example, hearts [0, 80, 0, 95] give points (0, 80) and (1, 95).
                        entries.add(new Entry(entries.size(), gpsData.heart));
                    }
                }
            }
        }
        LineChart lcHeart = view.findViewById(R.id.lcHeart);
        view.findViewById(R.id.txtNoData).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        // Data is set only when there are points; with none, the chart keeps no data behind the
        // no-data text.
        if (!entries.isEmpty()) {
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(new LineDataSet(entries, getString(R.string.heart_rate_chart)));
            lcHeart.setData(new LineData(dataSets));
        }
        return view;
    }
}
