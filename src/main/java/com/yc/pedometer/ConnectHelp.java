/*
 * Shows the connect help layout, and its back button closes the screen.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;

import com.yc.gloryfit.R;

/**
 * Help for connecting the band, opened from the device search.
 */
public class ConnectHelp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_help);
        // Closing with finish returns to the device search that opened this screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
