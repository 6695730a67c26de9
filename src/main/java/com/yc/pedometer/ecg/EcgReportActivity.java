package com.yc.pedometer.ecg;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.pedometer.BaseActivity;
import com.yc.gloryfit.R;

/**
 * The ECG report screen that the home page opens: it shows its title.
 */
public class EcgReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.ecg_report_title);
        setContentView(title);
    }
}
