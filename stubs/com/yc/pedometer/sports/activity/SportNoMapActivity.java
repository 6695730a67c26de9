package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.utils.StringUtil;

/**
 * Stand-in for the screen of a sport that the band runs (the band is not rebuilt): shows which
 * sport was started (extra "sportType"; "x"/"y" only place its opening animation).
 */
public class SportNoMapActivity extends BaseDrawsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_stand_in);
        int sportType = getIntent().getIntExtra("sportType", 0);
        ((TextView) findViewById(R.id.txtStandIn)).setText(StringUtil.getInstance().getSportTypeArray()[sportType]);
    }
}
