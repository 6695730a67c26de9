/*
 * Draws a gray full-circle track and a blue arc with rounded ends over it, whose sweep follows the
 * stored percent. updateProgress clamps the value and setRingWidth converts dp to pixels for both
 * paints; each then triggers a redraw.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress in percent.
 */
public class SportsRingView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public SportsRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setColor(0xFFE0E0E0);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF1E88E5);
        setRingWidth(10);
    }

    /** The ring's width in dp. */
    public void setRingWidth(int width) {
        // Converts dp to pixels; e.g. the default 10 dp on a density of 3 gives 30 px.
        float px = width * getResources().getDisplayMetrics().density;
        mBackPaint.setStrokeWidth(px);
        mProgressPaint.setStrokeWidth(px);
        invalidate();
    }

    /** 0..100. */
    public void updateProgress(int percent) {
        // Clamps so values below 0 or above 100 draw an empty or full ring instead of overrunning
        // it.
        mProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBackPaint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke, since strokes are centered on the path and would
        // otherwise be clipped at the view's edges.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent, so 25 gives a
        // quarter turn clockwise.
        canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mProgressPaint);
    }
}
