/*
 * The Builder makes a dialog whose confirm and cancel buttons pass the dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE to the given listeners. Neither button closes the dialog itself. create finds
 * the title and wheel views, so initWheelWiew must come after it. getCurrentInfo reads the wheel
 * back into the same info object, so it must come after initWheelWiew.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.CountSetInfo;

/**
 * A dialog with a number wheel (from min to max in steps of scale, each shown with the format)
 * and confirm and cancel buttons.
 */
public class CountSetDialog extends Dialog {

    public CountSetDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private TextView title;
        private NumberPicker wheel;
        private CountSetInfo info;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public CountSetDialog create() {
            final CountSetDialog dialog = new CountSetDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_count_set, null);
            title = layout.findViewById(R.id.count_set_title);
            wheel = layout.findViewById(R.id.count_set_wheel);
            layout.findViewById(R.id.count_set_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setting it after create still
                    // takes effect.
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.count_set_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /** Gives the shown dialog its title and the wheel its values, the info's count selected. */
        public void initWheelWiew(String titleText, CountSetInfo info) {
            this.info = info;
            title.setText(titleText);
            // This is the number of steps from min to max, ends included; for example min 10, max
            // 60 and scale 10 give 6 values: 10, 20 … 60.
            int size = (info.getMax() - info.getMin()) / info.getScale() + 1;
            String[] values = new String[size];
            for (int i = 0; i < size; i++) {
                values[i] = String.format(info.getFormat(), info.getMin() + i * info.getScale());
            }
            // The old labels are cleared first, so a shorter earlier array is not indexed past its
            // end while the new range is set.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(size - 1);
            wheel.setDisplayedValues(values);
            // The wheel holds indexes, not counts; a count of 35 with min 10 and scale 10 gives
            // index 2, which shows 30, because the division truncates.
            wheel.setValue((info.getCount() - info.getMin()) / info.getScale());
        }

        /** The info with the count the wheel shows. */
        public CountSetInfo getCurrentInfo() {
            // This is the reverse of the index mapping: index 2 gives 10 + 2 * 10 = 30. It writes
            // into the info the caller passed in.
            info.setCount(info.getMin() + wheel.getValue() * info.getScale());
            return info;
        }
    }
}
