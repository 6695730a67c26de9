package com.yc.pedometer.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yc.gloryfit.R;

import java.util.List;

/**
 * The last ECG test's waveform on the home card, scaled to the view between the lowest and the
 * highest sample. A tap asks the listener to open the ECG screens.
 */
public class ECGViewHome extends View {

    public interface OnClickEcgJumpLisenter {
        void OnClickEcgJump();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> mValues;
    private OnClickEcgJumpLisenter mListener;

    public ECGViewHome(Context context) {
        this(context, null);
    }

    public ECGViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.ecg_line_color));
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * @param values the samples in order
     * @param redraw whether to draw them at once
     */
    public void setData(List<Integer> values, boolean redraw) {
        mValues = values;
        if (redraw) {
            invalidate();
        }
    }

    public void setOnClickEcgJumpLisenter(OnClickEcgJumpLisenter listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mValues == null || mValues.size() < 2) {
            return;
        }
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int v : mValues) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float range = Math.max(1, max - min);
        float step = getWidth() / (float) (mValues.size() - 1);
        for (int i = 1; i < mValues.size(); i++) {
            canvas.drawLine((i - 1) * step, getHeight() - (mValues.get(i - 1) - min) * getHeight() / range,
                    i * step, getHeight() - (mValues.get(i) - min) * getHeight() / range, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.OnClickEcgJump();
        }
        return true;
    }
}
