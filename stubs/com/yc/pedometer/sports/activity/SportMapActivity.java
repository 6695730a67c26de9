package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.utils.StringUtil;

/**
 * Stand-in for the AMap sport screen (it needs the AMap map renderer, which is not rebuilt): shows
 * which sport was started (extra "sportType").
 */
public class SportMapActivity extends BaseDrawsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_stand_in);
        int sportType = getIntent().getIntExtra("sportType", 0);
        ((TextView) findViewById(R.id.txtStandIn)).setText(StringUtil.getInstance().getSportTypeArray()[sportType]);
    }
}
