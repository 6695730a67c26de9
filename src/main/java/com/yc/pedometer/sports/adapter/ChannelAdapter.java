/*
 * Lays the chosen sports and the remaining sports out as one list with a title row before each
 * group, and moves items between and within the groups in place. Position 0 is the first title, 1
 * to n the n chosen sports, n + 1 the second title and the rest the other sports; every list index
 * here is derived from that layout. Both lists are the caller's own, so edits here change them
 * directly.
 */
package com.yc.pedometer.sports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.entity.ChannelEntity;
import com.yc.pedometer.sports.helper.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

/**
 * The sport selection grid: a title, the chosen sports (long press drags them into another order,
 * the minus takes one out), a second title and the other sports (a tap adds one).
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Rows ahead of the first chosen sport (one title) and ahead of the first other sport (both
     * titles).
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    private static final int COUNT_PRE_OTHER_HEADER = COUNT_PRE_MY_HEADER + 1;

    private final LayoutInflater mInflater;
    private final List<ChannelEntity> mMyChannelItems;
    private final List<ChannelEntity> mOtherChannelItems;
    private OnMyChannelItemClickListener mChannelItemClickListener;
    private OnSaveChannelListener mSaveChannelListener;

    public interface OnMyChannelItemClickListener {
        /** position: the sport's place among the chosen ones. */
        void onItemClick(View v, int position);
    }

    public interface OnSaveChannelListener {
        void onSaveChannel(List<ChannelEntity> myChannels);
    }

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> mMyChannelItems, List<ChannelEntity> mOtherChannelItems) {
        this.mInflater = LayoutInflater.from(context);
        this.mMyChannelItems = mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 chosen and 2 other sports: 0 is the first title, 1-3 the chosen, 4 the
        // second title, 5-6 the others.
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position == mMyChannelItems.size() + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if (position > 0 && position < mMyChannelItems.size() + 1) {
            return TYPE_MY;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public int getItemCount() {
        // Both lists plus the two title rows, e.g. 3 + 2 + 2 = 7.
        return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_CHANNEL_HEADER || viewType == TYPE_OTHER_CHANNEL_HEADER) {
            // Titles need no holder fields, so an empty subclass of the abstract holder is enough;
            // onBindViewHolder casts its root to TextView, so that layout's root must be one.
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_channel_title, parent, false)) {
            };
        }
        return new ChannelViewHolder(mInflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            ((TextView) holder.itemView).setText(R.string.my_sports);
        } else if (viewType == TYPE_OTHER_CHANNEL_HEADER) {
            ((TextView) holder.itemView).setText(R.string.more_sports);
        } else if (viewType == TYPE_MY) {
            ChannelViewHolder myHolder = (ChannelViewHolder) holder;
            myHolder.tvName.setText(mMyChannelItems.get(position - COUNT_PRE_MY_HEADER).getName());
            myHolder.tvRemove.setVisibility(View.VISIBLE);
            // The position is read at click time, so it stays right after the row has been dragged
            // or shifted.
            myHolder.tvName.setOnClickListener(v -> {
                if (mChannelItemClickListener != null) {
                    mChannelItemClickListener.onItemClick(v, myHolder.getAdapterPosition() - COUNT_PRE_MY_HEADER);
                }
            });
            myHolder.tvRemove.setOnClickListener(v -> moveMyToOther(myHolder.getAdapterPosition()));
        } else {
            ChannelViewHolder otherHolder = (ChannelViewHolder) holder;
            otherHolder.tvName.setText(mOtherChannelItems.get(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER).getName());
            otherHolder.tvRemove.setVisibility(View.GONE);
            otherHolder.tvName.setOnClickListener(v -> moveOtherToMy(otherHolder.getAdapterPosition()));
        }
    }

    private void moveMyToOther(int position) {
        // Example: with 3 chosen sports, position 2 is index 1; 2 chosen remain, the second title
        // drops to 3 and the item becomes the first other sport at 2 + 2 = 4.
        ChannelEntity item = mMyChannelItems.remove(position - COUNT_PRE_MY_HEADER);
        mOtherChannelItems.add(0, item);
        notifyItemMoved(position, mMyChannelItems.size() + COUNT_PRE_OTHER_HEADER);
        // Rebinding every row is needed because the moved holder still has the chosen-row look and
        // click actions; a rebind hides its minus and makes a tap add it back.
        notifyItemRangeChanged(0, getItemCount());
    }

    private void moveOtherToMy(int position) {
        // Example: with 2 chosen sports, tapping position 5 takes other index 1; it is appended as
        // the third chosen sport, at position 3.
        ChannelEntity item = mOtherChannelItems.remove(position - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER);
        mMyChannelItems.add(item);
        notifyItemMoved(position, mMyChannelItems.size());
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions are shifted by the one title row to get list indexes, e.g. dragging from 2 to
        // 3 swaps indexes 1 and 2.
        Collections.swap(mMyChannelItems, fromPosition - COUNT_PRE_MY_HEADER, toPosition - COUNT_PRE_MY_HEADER);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean canMove(int position) {
        // True only for chosen-sport rows; titles and other sports report false.
        return getItemViewType(position) == TYPE_MY;
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        this.mChannelItemClickListener = listener;
    }

    public void setOnSaveChannelListener(OnSaveChannelListener listener) {
        this.mSaveChannelListener = listener;
    }

    /** Hands the chosen sports, in their order, to the save listener. */
    public void saveChannel() {
        if (mSaveChannelListener != null) {
            mSaveChannelListener.onSaveChannel(mMyChannelItems);
        }
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvRemove;

        ChannelViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRemove = itemView.findViewById(R.id.tvRemove);
        }
    }
}
