/*
 * Shows a list of contacts as rows with a name, phone number, a circular avatar drawn from the
 * name, and a checkbox. Each check or uncheck changes the checked flag of the ContactsInfo item,
 * limited by ContactsSelectActivity.MAX_CONTACTS, and then hands the whole list to an optional
 * OnContactsListener. The list passed to the constructor is kept by reference, so the caller's
 * items and this adapter share their checked flags.
 */
package com.yc.pedometer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.CircleTextImage;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.listener.OnContactsListener;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecyclerAdapter extends RecyclerView.Adapter<ContactsRecyclerAdapter.MyViewHolder> {

    private Context            mContext;
    /**
     * Each item's checked flag is the source of truth; the checkbox is reset to it after each
     * change.
     */
    private List<ContactsInfo> list;
    private OnContactsListener mListener;

    public ContactsRecyclerAdapter(Context mContext, List<ContactsInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.contact_recycle_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // The name also feeds the avatar below, so the avatar always matches the row's name.
        final String tv_name_str = list.get(position).getName();
        String tv_phone_str = list.get(position).getPhone();

        myViewHolder.tv_name.setText(tv_name_str);
        myViewHolder.tv_phone.setText(tv_phone_str);

        myViewHolder.iv_avatar.setText4CircleImage(tv_name_str);


        //checkbox点击监听，最多选择100个联系人
        myViewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When every item before the limit is already checked, only rows before the limit
                // may change, and rows past it cannot be checked or unchecked.
                if (isAllselect()) {
                    if (position < ContactsSelectActivity.MAX_CONTACTS) {
                        list.get(position).setChecked(isChecked);
                    }
                } else {
                    // Otherwise a change is allowed while fewer than MAX_CONTACTS items are
                    // checked; at the limit only unchecking is accepted. With a limit of 3 and
                    // three items checked, checking a fourth is refused.
                    if (isSelectedCount() < ContactsSelectActivity.MAX_CONTACTS) {
                        list.get(position).setChecked(isChecked);
                    } else {
                        if (!isChecked) {
                            list.get(position).setChecked(false);
                        }
                    }
                }

                // The listener gets the full list, not only the changed item, after every tap,
                // including refused ones.
                if (mListener != null) {
                    mListener.onContactSelectListener(list);
                }
                // Resets the box to the stored flag, which undoes a refused check on screen.
                myViewHolder.mCheckbox.setChecked(list.get(position).isChecked);
            }
        });

        // The listener is attached before this call, so on a recycled row whose old state differs,
        // this line fires it once and the listener is notified again.
        myViewHolder.mCheckbox.setChecked(list.get(position).isChecked);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /***
     * 刷新数据
     */
    public void notifyData(List<ContactsInfo> list) {
        if (this.list != null) {
            this.list = new ArrayList<ContactsInfo>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /***
     * 联系人全部选择（只看前100个）
     */
    private boolean isAllselect() {
        // Returns true when every item at an index below MAX_CONTACTS is checked; items after the
        // limit are ignored, and an empty list gives true.
        boolean allCheck = true;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!list.get(i).isChecked() && i < ContactsSelectActivity.MAX_CONTACTS)
            {
                allCheck = false;
            }
        }
        return allCheck;
    }

    /***
     * 联系人选择的数量
     */
    private int isSelectedCount() {
        // Counts checked items across the whole list, including those past the limit, so the cap
        // is checked against the total selection.
        int count = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isChecked())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Optional; while it is null, changes are stored in the list but not reported.
     */
    public void setOnContactSelectListener(OnContactsListener listener) {
        this.mListener = listener;
    }


    /**
     * Finds the row's views once per inflated row, so binding only sets text and state.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public View            myView;
        public TextView        tv_name;
        public TextView        tv_phone;
        public CheckBox        mCheckbox;
        public CircleTextImage iv_avatar;

        public MyViewHolder(View v) {
            super(v);
            myView = v;
            //照片
            iv_avatar = (CircleTextImage) myView.findViewById(R.id.iv_avatar);
            //姓名
            tv_name = (TextView) myView.findViewById(R.id.tv_name);
            //电话
            tv_phone = (TextView) myView.findViewById(R.id.tv_phone);
            //选择框
            mCheckbox = (CheckBox) myView.findViewById(R.id.mCheckbox);

        }
    }


}
