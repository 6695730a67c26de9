package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * A short notice (a message and/or an icon) that closes by itself.
 */
public class CustomAutoQuitDialog extends Dialog {

    public CustomAutoQuitDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /** How long the notice stays, in ms. */
        private int animDuration = 1500;
        private TextView messageView;
        private ImageView imageView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnimDuration(int animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        /** Called after the dialog is shown: the shown views change. */
        public Builder setMessage(String message) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            return this;
        }

        /** Called after the dialog is shown: the shown views change. */
        public Builder setImageRes(int resId) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            return this;
        }

        /** Called after the dialog is shown: the shown views change. */
        public Builder setMessageVisible(boolean visible) {
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public CustomAutoQuitDialog create() {
            final CustomAutoQuitDialog dialog = new CustomAutoQuitDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_auto_quit);
            messageView = dialog.findViewById(R.id.auto_quit_message);
            imageView = dialog.findViewById(R.id.auto_quit_image);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, animDuration);
            return dialog;
        }
    }
}
