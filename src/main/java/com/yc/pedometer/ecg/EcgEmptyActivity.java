package com.yc.pedometer.ecg;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.pedometer.BaseActivity;
import com.yc.gloryfit.R;

/**
 * The ECG screen that the home page opens when no test was made yet: it shows its title.
 */
public class EcgEmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.ecg_empty_title);
        setContentView(title);
    }
}
