/*
 * The Builder stores the button words and listeners; create inflates the layout, finds the views
 * and wires the buttons. A button without a listener just dismisses the dialog, while a given
 * listener decides for itself whether to close it. setMessage, setNegativeVisibility and
 * updateMessage use the views found in create, so they only work after create; before it those
 * fields are null.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * A question without a title: a message and two buttons (confirm and cancel).
 */
public class NoTitleDoubleDialog extends Dialog {

    public NoTitleDoubleDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView messageView;
        private Button positiveButton;
        private Button negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The words are applied only in create, so calling this afterwards changes no shown text,
         * though the listener is still used, since it is read at tap time.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Called after the dialog is shown: the shown message changes. */
        public Builder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        /** Called after the dialog is shown: shows or hides the cancel button. */
        public Builder setNegativeVisibility(boolean visible) {
            negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Called after the dialog is shown: new button words and message. */
        public Builder updateMessage(String confirm, String cancel, String message) {
            // This changes both buttons' words and the message on the live views; the listeners
            // stay as they were.
            positiveButton.setText(confirm);
            negativeButton.setText(cancel);
            messageView.setText(message);
            return this;
        }

        public NoTitleDoubleDialog create() {
            final NoTitleDoubleDialog dialog = new NoTitleDoubleDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_title_double);
            messageView = dialog.findViewById(R.id.double_dialog_message);
            positiveButton = dialog.findViewById(R.id.double_dialog_positive);
            negativeButton = dialog.findViewById(R.id.double_dialog_negative);
            // The stored words are copied onto the buttons here; a button whose text was never set
            // shows empty.
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A given listener gets the dialog and BUTTON_POSITIVE and must dismiss the
                    // dialog itself if it should close.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel side follows the same rule: without a listener the tap only
                    // dismisses.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
