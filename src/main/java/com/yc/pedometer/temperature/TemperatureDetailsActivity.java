package com.yc.pedometer.temperature;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.pedometer.BaseActivity;
import com.yc.gloryfit.R;

/**
 * The body temperature screen that the home page opens: it shows its title.
 */
public class TemperatureDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.temperature_details_title);
        setContentView(title);
    }
}
