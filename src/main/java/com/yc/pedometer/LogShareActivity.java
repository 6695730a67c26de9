/*
 * Lists log categories and shares the logs of the one the user taps. defaultLogShare builds the
 * entries, each a display string paired with a LogShareUtils log type. The adapter shows them in a
 * single-column vertical grid, and a tap looks up the entry at that position and passes its type
 * to shareLog. When the screen is destroyed, LogShareUtils.deleteLogFilesByDirectory runs.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogShareInfo;
import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LogShareActivity extends BaseDrawsActivity {

    /**
     * Replaced by defaultLogShare; the adapter and the click handler both read the list assigned
     * there.
     */
    private List<LogShareInfo>logShareInfoList=new ArrayList<LogShareInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_share);
        RecyclerView recyclerView=findViewById(R.id.mRecyclerView);
        ImageView imageView=findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before the adapter is built, because it assigns a new list. If the adapter were
        // built first, it would keep the empty initial list while clicks read the new one.
        defaultLogShare();
        LogShareRecyclerAdapter adapter=new LogShareRecyclerAdapter(getApplicationContext(),logShareInfoList);
        // One span in a vertical staggered grid lays the items out as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LogShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position indexes the same list the adapter was given, so the tapped row maps to
                // its own log type.
                LogShareInfo logShareInfo=logShareInfoList.get(position);
                LogShareUtils.getInstance().shareLog(LogShareActivity.this,logShareInfo.getLogType());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs each time this screen is destroyed, after any share started from it.
        LogShareUtils.getInstance().deleteLogFilesByDirectory();
    }

    /**
     * The order items are added here is the order shown on screen. The second argument is the log
     * type passed to shareLog, not the item's position.
     */
    private void defaultLogShare(){
        // A fresh list on each call, so calling it again does not duplicate entries.
        logShareInfoList=new ArrayList<LogShareInfo>();
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_all),LogShareUtils.LOG_ALL));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_connect),LogShareUtils.LOG_CONNECT));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_push),LogShareUtils.LOG_PUSH));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_home),LogShareUtils.LOG_HOME));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_sync),LogShareUtils.LOG_SYNC));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_weather),LogShareUtils.LOG_WEATHER));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_sleep),LogShareUtils.LOG_SLEEP));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_dial),LogShareUtils.LOG_DIAL));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_update),LogShareUtils.LOG_UPDATE));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_sports),LogShareUtils.LOG_SPORTS));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_music),LogShareUtils.LOG_MUSIC));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_login),LogShareUtils.LOG_LOGIN));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_camera),LogShareUtils.LOG_CAMERA));
        logShareInfoList.add(new LogShareInfo(StringUtil.getInstance().getStringResources(R.string.share_log_language),LogShareUtils.LOG_LANGUAGE));

    }
}
