/*
 * Draws one column per entry of the step array, each scaled against the largest entry; SetInfo
 * swaps in a new array and redraws. The array's length sets the column count, 24 by default.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;

/**
 * Today's steps per hour as columns, the highest hour reaching the top of the view.
 */
public class HomeWalkColumns extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mSteps = new int[24];

    public HomeWalkColumns(Context context) {
        this(context, null);
    }

    public HomeWalkColumns(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.step_column_color));
    }

    /** @param steps the steps of each hour, 0..23 */
    public void SetInfo(int[] steps) {
        mSteps = steps;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = 0;
        for (int s : mSteps) {
            max = Math.max(max, s);
        }
        // An all-zero or empty array draws nothing, which also keeps max from being a divisor of
        // zero.
        if (max == 0) {
            return;
        }
        float slot = getWidth() / (float) mSteps.length;
        for (int i = 0; i < mSteps.length; i++) {
            // The height is proportional to max: 500 steps with a max of 1000 in a view 100 high
            // gives a top of 50.
            float top = getHeight() - mSteps[i] * getHeight() / (float) max;
            // Each column fills the middle half of its slot; with a width of 240 and 24 hours,
            // slot is 10 and column i runs from 10i + 2.5 to 10i + 7.5.
            canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), mPaint);
        }
    }
}
