/*
 * The Builder keeps the dialog it last created, so isShowing and dismissDialog act on that one.
 * The confirm and cancel buttons pass the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to the
 * listeners. Without a listener a tap does nothing, since the buttons never dismiss the dialog
 * themselves. updateMessage needs the message view that create finds, so it must come after
 * create.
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
 * Asks the user to turn on location (GPS), which scanning for the band needs.
 */
public class OpenGpsDialog extends Dialog {

    public OpenGpsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private OpenGpsDialog dialog;
        private TextView messageView;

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

        /** Called after the dialog is shown: the shown message changes. */
        public Builder updateMessage(String message) {
            messageView.setText(message);
            return this;
        }

        /**
         * This is false before create has run and after the kept dialog has closed.
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismissDialog() {
            // The dismiss runs whenever a dialog has been created, with no check that it is
            // showing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public OpenGpsDialog create() {
            // A second create replaces the kept dialog, so isShowing and dismissDialog then reach
            // only the newest one.
            dialog = new OpenGpsDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_open_gps);
            messageView = dialog.findViewById(R.id.open_gps_message);
            dialog.findViewById(R.id.open_gps_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setConfirmButton still takes
                    // effect after create.
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.findViewById(R.id.open_gps_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
