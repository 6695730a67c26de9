package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One figure shown while a map sport runs (the stand-in map screen shows its label only).
 */
public class ItemSelectorView extends AppCompatTextView {
    public ItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
