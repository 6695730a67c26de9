/*
 * Shows the stored home-screen items as a checklist and saves each toggle at once. The item list
 * is read as JSON from SPUtil in onCreate and again in onResume, turned into HomeItemInfo objects
 * and handed to MyAdapter. The adapter's checkbox listener writes the changed status into its list
 * and stores the whole list as JSON. At least one item must stay checked. The back arrow and the
 * system back key both finish with RESULT_OK, and the edit text opens HomeItemEditActivity.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeItemManageActivity extends BaseDrawsActivity implements View.OnClickListener {
private final  String TAG=getClass().getSimpleName();
    private Context mContext;
    private TextView tv_edit;
    private RecyclerView myRecyclerView;
    private MyAdapter myAdapter;
    private List<HomeItemInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_item_manage);
        // The application context is kept for the toasts shown from inside the adapter's listener.
        mContext = this.getApplicationContext();
        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setOnClickListener(this);
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("onCreate jsonString =" + jsonString);
        // stringToJson turns the stored JSON into the list; the adapter built below starts out
        // holding this same list object.
        list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        myAdapter = new MyAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置排列方向
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(myAdapter);
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Status 1 means checked and any other value unchecked; the listener writes into this list
         * and saves all of it.
         */
        List<HomeItemInfo> itemList = new ArrayList<>();
        public MyAdapter(List<HomeItemInfo> list) {
            this.itemList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_manage_recycler_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder,  final int position) {
              // Item names come from the function_item array indexed by each item's id, so every
              // stored id must be a valid index into that array.
              String[] stringArray = StringUtil.getInstance().getStringArray(R.array.function_item);
               viewHolder.tv_name.setText(stringArray[itemList.get(position).getId()]);

            // The listener is set before setChecked below. This replaces any listener left on a
            // recycled view; binding then fires it with the stored state, which it leaves alone.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Ignores callbacks that match the stored status, which is what setChecked
                    // from binding or from the revert below produces, so those neither save nor
                    // loop.
                    if (isChecked == isTrue(itemList.get(position).getStatus())) {
                        return;
                    }
                    // Refuses to uncheck when fewer than two items are checked. Example: with only
                    // item 3 checked, unchecking it gives a count of 1, so the toast shows and the
                    // box is set back to checked.
                    if (!isMoreThenOne(itemList) && !isChecked) {
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.home_item_at_least_one), Toast.LENGTH_SHORT).show();
                        // The revert fires this listener again with the stored value, and the
                        // first check returns before anything is saved.
                        viewHolder.mCheckBox.setChecked(isTrue(itemList.get(position).getStatus()));
                        return;
                    }
                    if (isChecked) {
                        itemList.get(position).setStatus(1);
                    } else {
                        itemList.get(position).setStatus(0);

                    }
                    // Every change is saved, so the next reload shows it.
                    String json = new Gson().toJson(itemList);
                    SPUtil.getInstance().setHomeItemManageJson(json);
                }
            });
            viewHolder.mCheckBox.setChecked(isTrue(itemList.get(position).getStatus()));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Replaces the adapter's list with a new ArrayList filled from list and redraws every row;
         * the elements are the same HomeItemInfo objects the caller passed.
         */
        public void notifyData(List<HomeItemInfo> list) {
            if(this.itemList!=null)
                this.itemList = new ArrayList<>();
            this.itemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheckBox;
        public TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.mCheckBox);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading storage again here picks up changes saved while another screen was in front; on
        // first start this repeats the read done in onCreate.
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("onResume jsonString =" + jsonString);
        list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        myAdapter.notifyData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Both ways out return RESULT_OK with an intent naming MainActivity, so the caller
                // gets a result whichever one the user takes.
                Intent intent_data =new Intent(this,MainActivity.class);
                setResult(RESULT_OK,intent_data);
                finish();
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(this, HomeItemEditActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onBackPressed(){
        Intent intent_data =new Intent(this,MainActivity.class);
        setResult(RESULT_OK,intent_data);
        finish();

    }

    /**
     * Counts items with status 1 and is true only for two or more, so an empty list or a single
     * checked item gives false.
     */
    private boolean isMoreThenOne(List<HomeItemInfo> listData) {
        int listsize = listData.size();
        int count = 0;
        for (int i = 0; i < listsize; i++) {
            if (listData.get(i).getStatus() == 1)
                count++;
        }
        if (count > 1)
            return true;
        return false;
    }
    /**
     * Only status 1 counts as checked; 0 and any other value show unchecked.
     */
    private boolean isTrue(int status){
      return   (status==1)?true:false;

    }
}
