package com.yc.pedometer.sports.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;

/**
 * Settings of the map sports (opened from the sport page); shows its title.
 */
public class SportSettingActivity extends BaseDrawsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_stand_in);
        ((TextView) findViewById(R.id.txtStandIn)).setText(R.string.sport_setting);
    }
}
