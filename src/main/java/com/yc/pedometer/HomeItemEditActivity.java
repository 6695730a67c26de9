package com.yc.pedometer;

import android.os.Bundle;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The screen that orders the home cards, opened from the card choice screen: it shows its title.
 */
public class HomeItemEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_item_edit_title);
        setContentView(title);
    }
}
