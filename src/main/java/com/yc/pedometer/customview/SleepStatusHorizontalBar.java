/*
 * Paints a light gray track across the whole view, then lays the given shares over it as adjoining
 * colored segments, each starting where the previous one ended. The colors are resolved once in
 * the constructor in the order deep, awake, light, and are matched to the progress array by index.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;

/**
 * One horizontal bar split into the shares of a night: deep, awake and light sleep, left to right.
 */
public class SleepStatusHorizontalBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mColors;
    /**
     * Starts as three zeros, so before any update only the gray track shows.
     */
    private float[] mProgress = new float[3];

    public SleepStatusHorizontalBar(Context context) {
        this(context, null);
    }

    public SleepStatusHorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColors = new int[]{ContextCompat.getColor(context, R.color.sleep_deep_color),
                ContextCompat.getColor(context, R.color.sleep_awake_color),
                ContextCompat.getColor(context, R.color.sleep_light_color)};
    }

    /**
     * @param progress the shares (0..1) of deep sleep, awake time and light sleep
     */
    public void updateSleepStatusProgress(float[] progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, mPaint);
        float left = 0;
        // Shares that sum below 1 leave the rest of the track gray; e.g. width 300 with {0.2, 0.1,
        // 0.5} gives segments 0-60, 60-90 and 90-240, with gray from 240 to 300.
        for (int i = 0; i < mProgress.length; i++) {
            float right = left + mProgress[i] * width;
            mPaint.setColor(mColors[i]);
            canvas.drawRect(left, 0, right, height, mPaint);
            left = right;
        }
    }
}
