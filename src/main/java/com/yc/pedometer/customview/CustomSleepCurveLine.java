package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;

/**
 * An arch across the view whose height grows with the night's sleep time (full height at 12 hours),
 * with the time written as hours:minutes at its top.
 */
public class CustomSleepCurveLine extends View {

    private static final int FULL_MINUTES = 12 * 60;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSleepMinutes;

    public CustomSleepCurveLine(Context context) {
        this(context, null);
    }

    public CustomSleepCurveLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.sleep_line_color));
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.sleep_deep_color));
    }

    /** @param minutes the night's total sleep in minutes */
    public void setSleepTime(int minutes) {
        mSleepMinutes = minutes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float textHeight = mTextPaint.getTextSize();
        float bottom = height - mLinePaint.getStrokeWidth();
        float rise = Math.min(mSleepMinutes, FULL_MINUTES) * (bottom - textHeight - 4) / FULL_MINUTES;
        float peak = bottom - rise;
        Path path = new Path();
        path.moveTo(0, bottom);
        // The control point sits twice as high as the peak, so the curve's top is at the peak.
        path.quadTo(width / 2f, bottom - 2 * rise, width, bottom);
        canvas.drawPath(path, mLinePaint);
        canvas.drawText(String.format("%d:%02d", mSleepMinutes / 60, mSleepMinutes % 60), width / 2f, peak - 4, mTextPaint);
    }
}
