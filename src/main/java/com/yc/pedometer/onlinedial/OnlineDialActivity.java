package com.yc.pedometer.onlinedial;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseActivity;

/**
 * A setting screen of the device tab: it opens with its title.
 */
public class OnlineDialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_screen);
        ((TextView) findViewById(R.id.device_setting_screen_title)).setText(R.string.smartplay_dial_setting);
    }
}
