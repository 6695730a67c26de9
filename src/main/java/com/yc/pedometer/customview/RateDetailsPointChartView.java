/*
 * Plots each RateDataInfo of the list given to setData as a small filled dot, with minute of day
 * across and heart rate up. setData keeps the list and redraws, and onDraw reads it again on every
 * draw, so a null list draws nothing. A finished touch goes to the listener only while the view
 * type is HOME_VIEW.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.RateDataInfo;

import java.util.List;

/**
 * The day's heart rates as points over the 24 hours (x = minute of the day, y = 0..200 bpm).
 * A tap on the home card's chart asks the listener to open the rate details.
 */
public class RateDetailsPointChartView extends View {
    public static final int HOME_VIEW = 0;
    /**
     * Rates above this are drawn at the top edge instead of above the view.
     */
    private static final int MAX_RATE = 200;

    public interface OnClickRateJumpLisenter {
        void OnClickRateJump();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RateDataInfo> mList;
    private int mViewType = HOME_VIEW;
    private OnClickRateJumpLisenter mListener;

    public RateDetailsPointChartView(Context context) {
        this(context, null);
    }

    public RateDetailsPointChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.rate_bg_color));
    }

    public void setData(List<RateDataInfo> list, int viewType) {
        mList = list;
        mViewType = viewType;
        invalidate();
    }

    public void setOnClickRateJumpLisenter(OnClickRateJumpLisenter listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList == null) {
            return;
        }
        // Dot radius of 2 dp in pixels; both axes below are inset by it so dots at the ends stay
        // whole inside the view.
        float radius = 2 * getResources().getDisplayMetrics().density;
        for (RateDataInfo info : mList) {
            // Maps minute 0..1440 onto radius..width-radius; e.g. radius 4 px, width 1448 px and
            // minute 720 give 720*1440/1440+4 = 724.
            float x = info.getTime() * (getWidth() - 2 * radius) / 1440f + radius;
            // Canvas y grows downward, so the scaled rate is subtracted from the height; e.g.
            // radius 4, height 208 and rate 100 give 208-100*200/200-4 = 104, the middle.
            float y = getHeight() - Math.min(info.getRate(), MAX_RATE) * (getHeight() - 2 * radius) / (float) MAX_RATE - radius;
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mViewType == HOME_VIEW && mListener != null) {
            mListener.OnClickRateJump();
        }
        // Consumes every event, ACTION_DOWN included, so that the ACTION_UP that triggers the jump
        // is delivered to this view.
        return true;
    }
}
