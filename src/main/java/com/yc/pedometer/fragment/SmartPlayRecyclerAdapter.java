/*
 * Binds a list of function numbers to grid cells. Each cell shows the name found at that number in
 * ITEM_NAMES, and a click passes the number to the listener given to setOnItemClickListener. The
 * list is held as given and replaced as a whole by updateData, which redraws every cell.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

import java.util.List;

/**
 * The device tab's grid of functions. Each item is a function number (0 to 16, as
 * FragmentSmartPlay lists them); a click hands that number on.
 */
public class SmartPlayRecyclerAdapter extends RecyclerView.Adapter<SmartPlayRecyclerAdapter.MyViewHolder> {
    /** The name of each function number. */
    private static final int[] ITEM_NAMES = {
            R.string.smartplay_dial_setting, R.string.smartplay_contacts,
            R.string.smartplay_heart_rate_monitoring, R.string.smartplay_wrist_detection,
            R.string.smartplay_temperature_setting, R.string.smartplay_oxygen_setting,
            R.string.call_remind, R.string.sms_remind, R.string.smartplay_app_remind,
            R.string.smartplay_sit_remind, R.string.smartplay_event_remind,
            R.string.smartplay_alarm_remind, R.string.smartplay_raise_hand_bright_screen,
            R.string.smartplay_do_not_disturb, R.string.smartplay_general_settings,
            R.string.firmware_update, R.string.smartplay_clear_data};

    private final Context mContext;
    /**
     * Held by reference, not copied. If the caller changes the list, updateData or another notify
     * call is needed before the grid shows it.
     */
    private List<Integer> mItemIds;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * position carries the function number of the clicked cell, not its place in the grid.
         */
        void onItemClick(View view, int position);
    }

    public SmartPlayRecyclerAdapter(Context context, List<Integer> itemIds) {
        mContext = context;
        mItemIds = itemIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows these function numbers instead. */
    public void updateData(List<Integer> itemIds) {
        mItemIds = itemIds;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent for its layout params but with attachToRoot false, since
        // RecyclerView attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.smartplay_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final int itemId = mItemIds.get(position);
        // The number indexes ITEM_NAMES directly, so a number outside 0 to 16 throws. For example,
        // the list [15, 0] shows the firmware update name in the first cell.
        holder.name.setText(ITEM_NAMES[itemId]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still gets clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, itemId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemIds.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.smartplay_item_name);
        }
    }
}
