/*
 * Builds a list page of one sport's stored exercises. The sport id travels in the arguments Bundle
 * from newInstance to onCreateView. onCreateView loads that sport's records through UTESQLOperate,
 * reverses them and hands them to a HistoryAdapter in a vertical RecyclerView. The no-data text
 * shows only when the loaded list is empty.
 */
package com.yc.pedometer.sports.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.adapter.HistoryAdapter;
import com.yc.pedometer.sports.entity.ExerciseData;

import java.util.Collections;
import java.util.List;

/**
 * The stored exercises of one sport, newest first; a tap opens one.
 */
public class HistoryFragment extends BaseFragment {
    public static final String ARGS_PAGE = "args_page";

    /**
     * Create the fragment through this method rather than the constructor, so the sport id is kept
     * in the arguments when Android recreates the fragment.
     */
    public static HistoryFragment newInstance(int sportId) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, sportId);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Requires arguments set by newInstance; getArguments() is used without a null check.
        int sportType = getArguments().getInt(ARGS_PAGE);
        List<ExerciseData> list = UTESQLOperate.getInstance(getContext()).getAllExciseList(sportType);
        // Reverses the stored order in place before the adapter gets the list, so the adapter and
        // the list shown see the same order.
        Collections.reverse(list);
        RecyclerView recyHistory = view.findViewById(R.id.recyHistory);
        recyHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        recyHistory.setAdapter(new HistoryAdapter(getActivity(), sportType, list));
        view.findViewById(R.id.txtNoData).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
