package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;

/**
 * The night as a row of bars, one per stretch of sleep, as wide as the stretch is long. Deep sleep
 * stands full height, light sleep two thirds and awake time one third, each in its own colour.
 */
public class DaySleepPanelBar2 extends View {

    private static final int DEEP_SLEEP = 0;
    private static final int LIGHT_SLEEP = 1;

    private final Paint mPaint = new Paint();
    private final int mDeepColor, mLightColor, mAwakeColor;
    private float mGap = 1;
    private int mTotalMinutes;
    private int[] mDurations;
    private int[] mStates;

    public DaySleepPanelBar2(Context context) {
        this(context, null);
    }

    public DaySleepPanelBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDeepColor = ContextCompat.getColor(context, R.color.sleep_deep_color);
        mLightColor = ContextCompat.getColor(context, R.color.sleep_light_color);
        mAwakeColor = ContextCompat.getColor(context, R.color.sleep_awake_color);
    }

    /** Sets the screen's metrics; the bars are spaced by one density-independent pixel. */
    public void setCurrentPix(DisplayMetrics dm) {
        mGap = dm.density;
    }

    /**
     * @param totalMinutes the minutes that the whole width stands for; 0 clears the chart
     * @param durations    the length in minutes of each stretch
     * @param states       the sleep state of each stretch: 0 deep, 1 light, 2 awake
     * @param timePoints   the minute at which each stretch starts
     */
    public void update(int totalMinutes, int[] durations, int[] states, int[] timePoints) {
        mTotalMinutes = totalMinutes;
        mDurations = durations;
        mStates = states;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotalMinutes <= 0 || mDurations == null || mStates == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float left = 0;
        for (int i = 0; i < mDurations.length && i < mStates.length; i++) {
            float right = left + mDurations[i] * (float) width / mTotalMinutes;
            float top;
            if (mStates[i] == DEEP_SLEEP) {
                mPaint.setColor(mDeepColor);
                top = 0;
            } else if (mStates[i] == LIGHT_SLEEP) {
                mPaint.setColor(mLightColor);
                top = height / 3f;
            } else {
                mPaint.setColor(mAwakeColor);
                top = height * 2 / 3f;
            }
            canvas.drawRect(left, top, Math.max(left, right - mGap), height, mPaint);
            left = right;
        }
    }
}
