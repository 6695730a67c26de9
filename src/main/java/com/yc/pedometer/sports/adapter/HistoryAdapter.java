/*
 * Builds one row per exercise of a single sport type: start time, duration and one figure chosen
 * by that type, with a tap opening the detail screen for that exercise. The type is fixed at
 * construction and applies to every row.
 */
package com.yc.pedometer.sports.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.activity.HistoryDetailActivity;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * Rows of a sport's history: start, duration and the sport's figure (distance for running,
 * cycling, walking and the treadmill, the count for rope skipping, else calories).
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context mContext;
    private final int mSportType;
    /**
     * Held by reference; changes to the caller's list show only after the caller notifies this
     * adapter.
     */
    private final List<ExerciseData> mList;

    public HistoryAdapter(Context context, int sportType, List<ExerciseData> list) {
        mContext = context;
        mSportType = sportType;
        mList = list;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        ExerciseData data = mList.get(position);
        holder.txtTime.setText(CalendarUtil.displayDateTimeSecond(data.getStartDate()));
        // Duration is in seconds, e.g. 3725 gives 01:02:05.
        holder.txtDuration.setText(Utils.secToDetailHMS(data.getDuration()));
        String value;
        // Distance is stored in metres: 5000 shows as 5.00 plus the kilometre unit, or 5 ×
        // 0.621371 = 3.11 plus the mile unit when the stored unit setting is not kilometres.
        if (mSportType == 0 || mSportType == 1 || mSportType == 8 || mSportType == 20) {
            if (SPUtil.getInstance().isKmType()) {
                value = Utils.formatSimpleData(data.getDistance() / 1000f) + mContext.getString(R.string.kilometer);
            } else {
                value = Utils.formatSimpleData(Utils.km2yl(data.getDistance() / 1000f)) + mContext.getString(R.string.mile);
            }
        } else if (mSportType == 2) {
            // Type 2 shows the count; every other type falls back to calories.
            value = data.getCount() + mContext.getString(R.string.count);
        } else {
            value = data.getCalories() + mContext.getString(R.string.kilocalorie);
        }
        holder.txtValue.setText(value);
        holder.itemView.setOnClickListener(v -> {
            // Passes the same sport type and, under "exercise", the start date of the tapped
            // record.
            Intent intent = new Intent(mContext, HistoryDetailActivity.class);
            intent.putExtra("sportType", mSportType);
            intent.putExtra("exercise", data.getStartDate());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the three text views so binding does no lookups.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtDuration;
        final TextView txtValue;

        HistoryViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtValue = itemView.findViewById(R.id.txtValue);
        }
    }
}
