package com.yc.pedometer.bodyfat;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.pedometer.BaseActivity;
import com.yc.gloryfit.R;

/**
 * The body composition screen that the home page opens when nothing was measured yet: it shows
 * its title.
 */
public class BodyEmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.body_empty_title);
        setContentView(title);
    }
}
