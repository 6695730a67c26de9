/*
 * Builds a dialog for one timed blood pressure test. create inflates the layout, keeps the two
 * wheels and the check box in the Builder, and wires confirm and cancel to the caller's listeners.
 * The caller then passes the test's info to initWheelWiew to fill the wheels. In its confirm
 * listener it calls getBpTimedTestInfo to write the picked values back into that same info object.
 * Both of these read views that only create sets, so create must run first.
 */
package com.yc.pedometer.bpprotocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.yc.gloryfit.R;

/**
 * Sets the time (hour and minute wheels) and the switch of one timed blood pressure test, with
 * confirm and cancel buttons.
 */
public class BpTimedTestTimeSetDialog extends Dialog {

    public BpTimedTestTimeSetDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private NumberPicker hourWheel;
        private NumberPicker minuteWheel;
        private CheckBox switchBox;
        private BpTimedTestInfo info;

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

        public BpTimedTestTimeSetDialog create() {
            // Final so that both click handlers can hand this dialog to the listeners as their
            // DialogInterface.
            final BpTimedTestTimeSetDialog dialog = new BpTimedTestTimeSetDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bp_timed_test_time_set, null);
            hourWheel = layout.findViewById(R.id.bp_timed_test_hour_wheel);
            minuteWheel = layout.findViewById(R.id.bp_timed_test_minute_wheel);
            switchBox = layout.findViewById(R.id.bp_timed_test_dialog_switch);
            layout.findViewById(R.id.bp_timed_test_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button does nothing; this handler never dismisses the
                    // dialog itself, so closing it is up to the listener.
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.bp_timed_test_cancel).setOnClickListener(new View.OnClickListener() {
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

        /** Shows the info's hour, minute and switch in the shown dialog. */
        public void initWheelWiew(BpTimedTestInfo info) {
            this.info = info;
            // The ranges go in before the values, so the info's hour and minute are shown on
            // wheels of 0-23 and 0-59.
            hourWheel.setMinValue(0);
            hourWheel.setMaxValue(23);
            hourWheel.setValue(info.getHour());
            minuteWheel.setMinValue(0);
            minuteWheel.setMaxValue(59);
            minuteWheel.setValue(info.getMinute());
            switchBox.setChecked(info.isTimedTestSwitch());
        }

        /** The info with the hour, minute and switch the dialog shows. */
        public BpTimedTestInfo getBpTimedTestInfo() {
            // Writes into the info stored by initWheelWiew and returns that same object, so
            // initWheelWiew must have run first and the caller's own reference sees the change.
            info.setHour(hourWheel.getValue());
            info.setMinute(minuteWheel.getValue());
            info.setTimedTestSwitch(switchBox.isChecked());
            return info;
        }
    }
}
