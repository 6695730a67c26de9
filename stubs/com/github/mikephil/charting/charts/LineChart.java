// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served by Maven Central):
// draws each data set as a plain polyline between the axis limits, the left-axis grid and the x labels,
// and on a tap hands the nearest entry to the selection listener and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart {
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn, unlike MPAndroidChart, which draws it while it is
     * enabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Entry selected;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    /**
     * Dragging, scaling, pinch zoom and the grid background are ignored in this stub, while
     * MPAndroidChart honours each of these settings.
     */
    public void setDrawGridBackground(boolean draw) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    /**
     * An unset axis limit falls back to 0 or 1 here, whereas MPAndroidChart works out unset limits
     * from the data.
     */
    private float minX() { return Float.isNaN(xAxis.getAxisMinimum()) ? 0 : xAxis.getAxisMinimum(); }
    private float maxX() { return Float.isNaN(xAxis.getAxisMaximum()) ? 1 : xAxis.getAxisMaximum(); }
    private float minY() { return Float.isNaN(axisLeft.getAxisMinimum()) ? 0 : axisLeft.getAxisMinimum(); }
    private float maxY() { return Float.isNaN(axisLeft.getAxisMaximum()) ? 1 : axisLeft.getAxisMaximum(); }

    private float toPixelX(float x) {
        float range = maxX() - minX();
        return getPaddingLeft() + (range == 0 ? 0 : (x - minX()) / range) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toPixelY(float y) {
        float range = maxY() - minY();
        float bottom = getHeight() - getPaddingBottom() - textSize();
        return bottom - (range == 0 ? 0 : (y - minY()) / range) * (bottom - getPaddingTop());
    }

    private float textSize() { return 10 * getResources().getDisplayMetrics().density; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize());
        int labels = Math.max(2, axisLeft.getLabelCount());
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setStrokeWidth(1);
            for (int i = 0; i < labels; i++) {
                float y = toPixelY(minY() + (maxY() - minY()) * i / (labels - 1));
                canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            int count = Math.max(2, xAxis.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = minX() + (maxX() - minX()) * i / (count - 1);
                String text = xAxis.getFormattedLabel(value);
                float x = Math.min(Math.max(toPixelX(value) - paint.measureText(text) / 2, 0), getWidth() - paint.measureText(text));
                canvas.drawText(text, x, getHeight() - getPaddingBottom(), paint);
            }
        }
        if (data == null) {
            return;
        }
        // Entry values are never written as text here, though MPAndroidChart draws them by
        // default.
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Entry previous = null;
            for (Entry e : set.getValues()) {
                if (previous != null) {
                    canvas.drawLine(toPixelX(previous.getX()), toPixelY(previous.getY()), toPixelX(e.getX()), toPixelY(e.getY()), paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), set.getCircleRadius(), paint);
                    paint.setColor(set.getColor());
                }
                previous = e;
            }
        }
        if (selected != null && marker != null) {
            marker.draw(canvas, toPixelX(selected.getX()), toPixelY(selected.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    if (nearest == null || Math.abs(toPixelX(e.getX()) - event.getX()) < Math.abs(toPixelX(nearest.getX()) - event.getX())) {
                        nearest = e;
                    }
                }
            }
            selected = nearest;
            if (selectionListener != null) {
                if (nearest == null) {
                    selectionListener.onNothingSelected();
                } else {
                    selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
                }
            }
            if (nearest != null && marker != null) {
                marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY()));
            }
            invalidate();
        }
        return true;
    }
}
