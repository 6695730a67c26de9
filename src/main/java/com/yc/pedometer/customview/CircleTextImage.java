/*
 * Draws a circle filled to the smaller side of the view with one white letter centred in it.
 * setText4CircleImage picks the letter and the circle colour from the name, then redraws.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round avatar showing the first letter of a name, on a colour picked by the name.
 */
public class CircleTextImage extends View {
    private static final int[] COLORS = {0xFF5C6BC0, 0xFF26A69A, 0xFFEF6C00, 0xFF8E24AA, 0xFF43A047, 0xFFD81B60};
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public CircleTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText4CircleImage(String name) {
        // Cuts by code point, so a letter outside the basic plane is not split in half; a null or
        // empty name shows no letter.
        mText = TextUtils.isEmpty(name) ? "" : name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();
        // String.valueOf turns a null name into "null", so hashCode never sees null, and a given
        // name always gets the same colour.
        mCirclePaint.setColor(COLORS[Math.abs(String.valueOf(name).hashCode()) % COLORS.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        mTextPaint.setTextSize(radius);
        // Ascent is negative, so subtracting half of (descent + ascent) lowers the baseline until
        // the glyphs sit centred on the middle.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
