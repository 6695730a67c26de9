package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * A card that shows work in progress: a spinner and a message, optionally a tip; when the work
 * ends, setIcon swaps the spinner for a success or failure icon.
 */
public class CustomCardProgressDialog extends Dialog {

    public CustomCardProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CustomCardProgressDialog dialog;
        private ProgressBar progressView;
        private ImageView iconView;
        private TextView messageView;
        private TextView tipView;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomCardProgressDialog create() {
            dialog = new CustomCardProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_card_progress);
            dialog.setCancelable(false);
            progressView = dialog.findViewById(R.id.card_progress);
            iconView = dialog.findViewById(R.id.card_progress_icon);
            messageView = dialog.findViewById(R.id.card_progress_message);
            tipView = dialog.findViewById(R.id.card_progress_tip);
            return dialog;
        }

        /** Called after create(): the shown text changes. */
        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setTipVisible(boolean visible) {
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /** The work ended: the spinner stops and the success (true) or failure icon shows. */
        public void setIcon(boolean success) {
            stopAmin();
            iconView.setImageResource(success ? R.drawable.icon_gou : R.drawable.icon_cha);
            iconView.setVisibility(View.VISIBLE);
        }

        public void stopAmin() {
            progressView.setVisibility(View.GONE);
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismissDialog() {
            if (isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
