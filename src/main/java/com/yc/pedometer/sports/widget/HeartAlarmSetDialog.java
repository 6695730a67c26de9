/*
 * Shows a NumberPicker bounded to 100–220 and preset to the stored alarm value. OK writes the
 * picked value to SPUtil and then passes it to the listener; Cancel only notifies. Both buttons
 * dismiss the dialog.
 */
package com.yc.pedometer.sports.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * Picks the heart rate above which the sport screens warn. OK stores it (SPUtil) and hands it on.
 */
public class HeartAlarmSetDialog extends Dialog {
    /**
     * Picker bounds; NumberPicker wraps or clamps a stored value that falls outside them.
     */
    public static final int MIN_HEART = 100;
    public static final int MAX_HEART = 220;
    /**
     * Must not be null, because both buttons call it.
     */
    private final OnSelectItemValue mListener;

    public interface OnSelectItemValue {
        void onOk(int hightHeart);

        void onCancel();
    }

    public HeartAlarmSetDialog(Activity activity, OnSelectItemValue listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_heart_alarm_set);
        NumberPicker npHeart = findViewById(R.id.npHeart);
        npHeart.setMinValue(MIN_HEART);
        npHeart.setMaxValue(MAX_HEART);
        npHeart.setValue(SPUtil.getInstance().getHeartYujingValue());
        TextView tvOk = findViewById(R.id.tvOk);
        tvOk.setOnClickListener(v -> {
            // Saved before the callback, so a listener that reads SPUtil sees the new value.
            SPUtil.getInstance().setHeartYujingValue(npHeart.getValue());
            mListener.onOk(npHeart.getValue());
            dismiss();
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            mListener.onCancel();
            dismiss();
        });
    }
}
