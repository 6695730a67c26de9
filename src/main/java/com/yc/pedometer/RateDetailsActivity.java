package com.yc.pedometer;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The heart rate screen that the home page opens: it shows its title.
 */
public class RateDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.rate_details_title);
        setContentView(title);
    }
}
