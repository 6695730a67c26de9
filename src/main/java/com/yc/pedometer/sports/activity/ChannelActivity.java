/*
 * Shows an editable grid of sport types: the ones stored as selected, in stored order, followed by
 * the supported ones not yet selected. ChannelAdapter holds both lists and gets the
 * ItemTouchHelper attached to the grid. When it calls the save listener, the new order of selected
 * ids is written back to SPUtil as a dash-separated string, a SportItemChanged event is posted and
 * the screen closes.
 */
package com.yc.pedometer.sports.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sports.adapter.ChannelAdapter;
import com.yc.pedometer.sports.entity.ChannelEntity;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.sports.helper.ItemDragHelperCallback;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SportModeSupList;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelActivity extends BaseDrawsActivity {

    private RecyclerView mRecy;
    ChannelAdapter adapter;
    private Context mContext;
    private String TAG = ChannelActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        mContext = getApplicationContext();
        // Binds the finish and back click handlers; the content view must already be set so their
        // views can be found.
        ButterKnife.bind(this);
        mRecy = this.findViewById(R.id.recy);
        init();


    }

    private void init() {
        List<ChannelEntity> selectedChannels = new ArrayList<>();

        List<ChannelEntity> supSports = new ArrayList<>();

        List<String> selectedSport = new ArrayList<>();

        // The stored selection is ids joined by '-'. Each piece must parse as an integer and be a
        // valid index into allSports, since it is used directly to look up the name.
        selectedSport.addAll(Arrays.asList(SPUtil.getInstance().getSelectedSport().split("-")));

        LogSports.i(TAG, "getSelectedSport=" + SPUtil.getInstance().getSelectedSport());

        List<ChannelEntity> sportSupList = SportModeSupList.getInstance().getSportSupList(false);

        String[] allSports = StringUtil.getInstance().getSportTypeArray();

        LogSports.i(TAG, "allSports=" + Arrays.toString(allSports));

        for (int i = 0; i < selectedSport.size(); i++) {
            ChannelEntity channel = new ChannelEntity();
            channel.setId(Integer.valueOf(selectedSport.get(i)));
            channel.setName(allSports[Integer.valueOf(selectedSport.get(i))]);
            selectedChannels.add(channel);
            LogSports.i(TAG, "selectedChannels[" + i + "] =" + new Gson().toJson(selectedChannels));
        }


        for (int i = 0; i < sportSupList.size(); i++) {
            // Ids are compared as text against the stored pieces, so a supported sport goes to the
            // lower list only if its id string is not among them.
            if (!selectedSport.contains(sportSupList.get(i).getId() + "")) {
                ChannelEntity channel = new ChannelEntity();
                channel.setId(sportSupList.get(i).getId());
                channel.setName(sportSupList.get(i).getName());
                LogSports.i(TAG, "supSports[" + i + "] =" + new Gson().toJson(sportSupList.get(i)));

                supSports.add(channel);
            }
        }
        // Four columns, matching the full-row span of 4 returned below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecy.setLayoutManager(gridLayoutManager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // The same helper is also handed to the adapter.
        helper.attachToRecyclerView(mRecy);
        adapter = new ChannelAdapter(this, helper, selectedChannels, supSports);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int itemType = adapter.getItemViewType(position);
                // 频道条目占一格，其余（标题等）占满一行
                if (itemType == ChannelAdapter.TYPE_MY || itemType == ChannelAdapter.TYPE_OTHER) {
                    return 1;
                } else {
                    return 4;
                }

            }
        });
        mRecy.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Toast.makeText(ChannelActivity.this, selectedChannels.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setOnSaveChannelListener((List<ChannelEntity> myChannels) -> {
            List<String> st = new ArrayList<>();
            String sts = "";
            for (ChannelEntity entity : myChannels) {
                LogSports.d(TAG, " " + entity.getId() + "  name: " + entity.getName());
                st.add(entity.getId() + "");
                // Every id is followed by '-': ids 3 and 1 give "3-1-". String.split drops the
                // trailing empty piece, so reading it back in init yields 3 and 1.
                sts += entity.getId() + "-";
            }
            LogSports.d(TAG, "st: " + sts);
            SPUtil.getInstance().setSelectedSport(sts);
            // Posted after the new string is saved to SPUtil, so subscribers that read it get the
            // new selection.
            EventBus.getDefault().post(new SportItemChanged(0));
            finish();
        });

    }


    @OnClick({R.id.txtFinish, R.id.back,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtFinish:
                // Finish leaves saving to the adapter. Back closes without writing anything, so
                // the stored selection stays as it was.
                adapter.saveChannel();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
