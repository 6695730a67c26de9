/*
 * Builds a horizontal title bar from three TextViews added in code: a fixed back arrow, a title
 * that fills the remaining width, and an optional right icon. The right icon's text comes from
 * android:contentDescription. Callers attach click handlers to either icon, change the title, or
 * set one colour on all three.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * The sport screens' title bar: a back icon on the left, the title (android:text) and an icon on
 * the right (android:contentDescription names it; none when absent).
 */
public class AppToolBar extends LinearLayout {
    private final TextView leftIcon;
    private final TextView titleView;
    private final TextView rightIcon;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Values are read by their index in this array: 0 is text and 1 is contentDescription;
        // either may be null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.contentDescription});
        CharSequence title = a.getText(0);
        CharSequence right = a.getText(1);
        // Recycled once both values are read, as a TypedArray must be.
        a.recycle();
        leftIcon = addText(context.getString(R.string.back_arrow), 0);
        titleView = addText(title, 1);
        titleView.setGravity(Gravity.CENTER);
        rightIcon = addText(right, 0);
        // INVISIBLE keeps the icon's padded space in the row, whereas GONE would give that space
        // to the title.
        rightIcon.setVisibility(right == null ? INVISIBLE : VISIBLE);
    }

    private TextView addText(CharSequence text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(18);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Weight 0 wraps the view's text; weight 1 with zero width takes whatever width the two
        // icons leave.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setOnLeftIconClickEvent(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setOnRightIconClickEvent(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        leftIcon.setTextColor(color);
        rightIcon.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
