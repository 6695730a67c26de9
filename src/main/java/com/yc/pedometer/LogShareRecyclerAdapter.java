/*
 * Binds a list of LogShareInfo to rows that show only each title. The caller registers one
 * OnItemClickListener, and every bound row forwards taps to it with the row's current adapter
 * position. The caller owns the list, so it must notify the adapter after changing it.
 */
package com.yc.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogShareInfo;

import java.util.List;

/**
 * Shows the log categories by title and reports a tapped row by its adapter position.
 */
public class LogShareRecyclerAdapter extends RecyclerView.Adapter<LogShareRecyclerAdapter.MyViewHolder> {

    private Context            mContext;
    private List<LogShareInfo> list;
    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LogShareRecyclerAdapter(Context mContext, List<LogShareInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // adding it, because RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.log_share_recycle_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        myViewHolder.tv_title.setText(list.get(position).getTitle());
        // A recycled holder gets a new listener on each bind, which replaces the one from its
        // previous row.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it stays right after rows move; it can be NO_POSITION (-1) while a row is
                    // being removed.
                    mOnItemClickListener.onItemClick(view, myViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_log_share_title);
        }
    }
}
