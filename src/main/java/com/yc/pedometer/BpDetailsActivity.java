package com.yc.pedometer;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The blood pressure screen that the home page opens: it shows its title.
 */
public class BpDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.bp_details_title);
        setContentView(title);
    }
}
