/*
 * Stacks two TextViews vertically: a larger value that starts at "0", and a label read from
 * android:text in the layout. Callers change either one afterwards through setValue and
 * setTextLabel.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One figure of an exercise's details: the value over its label (android:text).
 */
public class ItemHistoryView extends LinearLayout {
    private final TextView valueView;
    private final TextView labelView;

    public ItemHistoryView(Context context) {
        this(context, null);
    }

    public ItemHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only android:text is read; with no attrs or no text, getText returns null and the label
        // shows empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        valueView = new TextView(context);
        valueView.setText("0");
        valueView.setTextSize(18);
        labelView = new TextView(context);
        labelView.setText(label);
        addView(valueView);
        addView(labelView);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setTextLabel(String label) {
        labelView.setText(label);
    }
}
