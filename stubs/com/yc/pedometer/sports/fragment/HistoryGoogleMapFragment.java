package com.yc.pedometer.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.MapScreenShotUtil;

/**
 * Stand-in for the Google map track page of an exercise (the Google map renderer is not rebuilt): shows the
 * exercise's start; its screenshot is a picture of this page.
 */
public class HistoryGoogleMapFragment extends Fragment {
    public MapScreenShotUtil mMapScreenShotUtil = new MapScreenShotUtil();

    public static HistoryGoogleMapFragment newInstance(int sportType, String startDate) {
        Bundle args = new Bundle();
        args.putInt("args_page", sportType);
        args.putString("args_time", startDate);
        HistoryGoogleMapFragment fragment = new HistoryGoogleMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sport_stand_in, container, false);
        ((TextView) view.findViewById(R.id.txtStandIn)).setText(CalendarUtil.displayDateTimeSecond(getArguments().getString("args_time")));
        return view;
    }

    public void getMapScreenShot() {
        mMapScreenShotUtil.getMapScreenShot(getView());
    }
}
