/*
 * Builds a dialog with a title, a message and two buttons from the text and listeners collected by
 * its Builder. create inflates the layout, fills the views and wires each button through
 * bindButton. After create, the Builder keeps the title and message views, so later setTitle or
 * setMessage calls update the dialog that is on screen.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * Asks whether the weather place should switch to where the phone is now; it closes only through
 * its two buttons.
 */
public class SwitchCityDialog extends Dialog {

    public SwitchCityDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Null until create runs; then it points at the view of the last dialog created, which is
         * what setTitle writes to.
         */
        private TextView titleView;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * May be called after the dialog is shown: the shown text changes.
         */
        public Builder setTitle(String title) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
            return this;
        }

        /**
         * May be called after the dialog is shown: the shown text changes.
         */
        public Builder setMessage(String message) {
            this.message = message;
            if (messageView != null) {
                messageView.setText(message);
            }
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SwitchCityDialog create() {
            final SwitchCityDialog dialog = new SwitchCityDialog(context);
            // Must come before setContentView, since Android rejects window feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_switch_city);
            // The back key and taps outside the window no longer dismiss it.
            dialog.setCancelable(false);
            titleView = dialog.findViewById(R.id.switch_city_title);
            titleView.setText(title);
            messageView = dialog.findViewById(R.id.switch_city_message);
            messageView.setText(message);
            // Button text and listeners have to be set before create; later setPositiveButton or
            // setNegativeButton calls only change stored fields and do not reach a dialog already
            // built.
            bindButton(dialog, dialog.findViewById(R.id.switch_city_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, dialog.findViewById(R.id.switch_city_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener takes over the tap: the dialog stays open unless the listener
                    // dismisses it. With no listener, the tap just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
