package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.pedometer.info.BPVOneDayInfo;

import java.util.List;

/**
 * The day's blood pressure readings: one bar per reading at its minute of the day, from the low
 * (diastolic) to the high (systolic) value on a 0..200 mmHg scale.
 * A tap on the home card's chart calls onJump.
 */
public abstract class BpBarView extends View {
    public static final int HOME_VIEW = 0;
    private static final int MAX_PRESSURE = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BPVOneDayInfo> mList;
    private int mViewType = HOME_VIEW;

    BpBarView(Context context, AttributeSet attrs, int colorRes) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<BPVOneDayInfo> list, int viewType) {
        mList = list;
        mViewType = viewType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList == null) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        for (BPVOneDayInfo info : mList) {
            float x = info.getBPV_time() * (getWidth() - 2 * half) / 1440f + half;
            canvas.drawLine(x, toY(info.getBPV_L()), x, toY(info.getBPV_H()), mPaint);
        }
    }

    private float toY(int pressure) {
        return getHeight() - Math.min(pressure, MAX_PRESSURE) * getHeight() / (float) MAX_PRESSURE;
    }

    /** Called on a tap on the home card's chart. */
    protected abstract void onJump();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mViewType == HOME_VIEW) {
            onJump();
        }
        return true;
    }
}
