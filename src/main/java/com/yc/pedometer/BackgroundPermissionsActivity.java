package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.yc.gloryfit.R;

/**
 * How to keep the app running in the background (so the band keeps getting the phone's
 * messages): its row opens the system's battery optimisation list, where the app is let off.
 */
public class BackgroundPermissionsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_permissions);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_battery_optimization).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_battery_optimization:
                startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                break;
        }
    }
}
