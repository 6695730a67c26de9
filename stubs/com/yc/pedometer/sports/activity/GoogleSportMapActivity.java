package com.yc.pedometer.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sports.widget.ItemSelectorView;
import com.yc.pedometer.sports.widget.LongPressToFinishButton;
import com.yc.pedometer.utils.StringUtil;

/**
 * Stand-in for the Google map sport screen (it needs the Google map renderer, which is not
 * rebuilt): the views its binding names, the sport's name as title; the right button ends it and
 * the setting icon opens the sport settings.
 */
public class GoogleSportMapActivity extends BaseDrawsActivity {
    LinearLayout llLeft, llCenter, llHaveGoal, llOper;
    RelativeLayout llRight, rlCount, rlNoMap, rlMap, rlShowMap, rlUnlock, rlLock;
    TextView txtCountDown, tvTitle, txtGoals, txtFinishProgress, txtSignal;
    ItemSelectorView itemMainView, itemOne, itemTwo, itemThr, itemMainView2, itemOne2, itemTwo2, itemThr2;
    ImageView ivCloseMap, ivMap;
    LongPressToFinishButton customUnLock, longPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sport_map);
        ButterKnife.bind(this);
        tvTitle.setText(StringUtil.getInstance().getSportTypeArray()[getIntent().getIntExtra("sportType", 0)]);
    }

    void onViewClicked2(View view) {
        if (view.getId() == R.id.rlRight) {
            finish();
        }
    }

    void onViewClicked() {
        startActivity(new Intent(this, SportSettingActivity.class));
    }
}
