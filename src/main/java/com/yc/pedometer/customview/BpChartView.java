package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.yc.gloryfit.R;

/**
 * The day's blood pressure bars on the home card and the details screens. A tap on the home card's
 * chart asks the listener to open the blood pressure details.
 */
public class BpChartView extends BpBarView {

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }

    private OnClickBpJumpLisenter mListener;

    public BpChartView(Context context) {
        this(context, null);
    }

    public BpChartView(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.bp_bar_color);
    }

    public void setOnClickBpJumpLisenter(OnClickBpJumpLisenter listener) {
        mListener = listener;
    }

    @Override
    protected void onJump() {
        if (mListener != null) {
            mListener.OnClickBpJump();
        }
    }
}
