package com.yc.pedometer.oxygen;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.pedometer.BaseActivity;
import com.yc.gloryfit.R;

/**
 * The SpO2 screen that the home page opens: it shows its title.
 */
public class OxygenDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.oxygen_details_title);
        setContentView(title);
    }
}
