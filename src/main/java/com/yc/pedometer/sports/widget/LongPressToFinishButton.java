package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The button held down to end or unlock a running sport (the stand-in map screen shows its label only).
 */
public class LongPressToFinishButton extends AppCompatTextView {
    public LongPressToFinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
