package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.yc.gloryfit.R;

/**
 * The blood pressure chart of the blood pressure monitor (device type 1): the same bars in the
 * monitor's colour. A tap on the home card's chart asks the listener to open its details.
 */
public class BpCustomChartView extends BpBarView {

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }

    private OnClickBpJumpLisenter mListener;

    public BpCustomChartView(Context context) {
        this(context, null);
    }

    public BpCustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.bp_custom_bar_color);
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
