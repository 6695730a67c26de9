/*
 * Builds a one-button message dialog from the Builder's stored text and listener. create inflates
 * the layout, fills the message and wires the button; afterwards the Builder holds the message
 * view, so setMessage keeps updating the dialog already on screen.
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
 * Reports a weather or location failure; it closes only through its button.
 */
public class WeatherExceptionDialog extends Dialog {

    public WeatherExceptionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Set by create; before that, setMessage only stores the text for create to use.
         */
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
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

        public WeatherExceptionDialog create() {
            final WeatherExceptionDialog dialog = new WeatherExceptionDialog(context);
            // Has to precede setContentView, since a window feature cannot be requested after
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_weather_exception);
            // Stops the back key and outside taps from closing it.
            dialog.setCancelable(false);
            messageView = dialog.findViewById(R.id.weather_exception_message);
            messageView.setText(message);
            TextView positive = dialog.findViewById(R.id.weather_exception_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, closing is left to it; without one, the button just
                    // dismisses.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
