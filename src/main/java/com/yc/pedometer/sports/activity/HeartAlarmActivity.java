/*
 * Shows and edits whether the heart rate alarm is on, a flag stored through SPUtil. The switch
 * image reflects that flag via updateHeartAlarmStatus, which every path that changes the flag
 * calls afterwards. Turning the alarm on, or tapping the row, opens HeartAlarmSetDialog, and
 * confirming that dialog enables the alarm if it was off.
 */
package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sports.util.StatusBarUtil;
import com.yc.pedometer.sports.widget.AppToolBar;
import com.yc.pedometer.sports.widget.HeartAlarmSetDialog;
import com.yc.pedometer.utils.SPUtil;

public class HeartAlarmActivity extends BaseDrawsActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.heartYuSwitch)
    ImageView heartYuSwitch;

    @BindView(R.id.rlHeartYujing)
    RelativeLayout rlHeartYujing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_heartyujingset);
        ButterKnife.bind(this);

        // When SPUtil reports no heart function support, the settings row is hidden; the listeners
        // below are still attached.
        if (!SPUtil.getInstance().isSupportHeartFunction()) {
            rlHeartYujing.setVisibility(View.GONE);

        }

        toolbar.setOnLeftIconClickEvent(view -> finish());
        rlHeartYujing.setOnClickListener(v -> {
            showAlarmDialog();
        });
        // Syncs the switch image before any click, so it starts out matching the stored flag.
        updateHeartAlarmStatus();
        heartYuSwitch.setOnClickListener(v -> {
            // Flips the stored flag and then redraws; the dialog appears only when the result is
            // enabled, so turning the alarm off opens nothing.
            SPUtil.getInstance().setEnableHeartYuJing(!SPUtil.getInstance().enableHeartYujing());
            updateHeartAlarmStatus();
            if (SPUtil.getInstance().enableHeartYujing()) {
                showAlarmDialog();
            }
        });
    }

    private void showAlarmDialog() {
        HeartAlarmSetDialog dialog = new HeartAlarmSetDialog(this, new HeartAlarmSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(int hightHeart) {

                // Confirming from the row while the alarm is off turns it on; if it is already on,
                // nothing is written here.
                if (!SPUtil.getInstance().enableHeartYujing()) {
                    SPUtil.getInstance().setEnableHeartYuJing(true);
                    updateHeartAlarmStatus();
                }


            }

            @Override
            public void onCancel() {

            }


        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the flag afresh on each call instead of caching it, so the icon follows whatever
     * SPUtil holds.
     */
    void updateHeartAlarmStatus() {
        if (SPUtil.getInstance().enableHeartYujing()) {
            heartYuSwitch.setBackgroundResource(R.drawable.ivopen);
        } else {
            heartYuSwitch.setBackgroundResource(R.drawable.ivclose);
        }
    }
}
