package com.yc.pedometer;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The screen of today's steps that the home page opens: it shows its title.
 */
public class StepDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.step_details_title);
        setContentView(title);
    }
}
