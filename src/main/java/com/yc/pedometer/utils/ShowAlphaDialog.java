/*
 * Shows short notices and a blocking spinner as untitled dialogs over an activity. show picks the
 * message by type and builds a fresh dialog on each call; it is not kept, and a touch outside
 * closes it. The spinner dialog is kept in one static field: startProgressDialog first dismisses
 * any spinner already shown, and dismissProgressDialog closes it and clears the field, so at most
 * one spinner is up at a time.
 */
package com.yc.pedometer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * Short notices shown over a screen in a translucent box; a touch outside or Back closes them.
 */
public class ShowAlphaDialog {

    /** No network connection. */
    public static final int TYPE_NO_NETWORK = 2;
    /** The band is syncing in the background. */
    public static final int TYPE_SYNCING = 4;
    /**
     * The spinner now shown, or null; both progress methods share it.
     */
    private static Dialog progressDialog;

    public static void show(int type, Activity activity) {
        int message;
        switch (type) {
            case TYPE_NO_NETWORK:
                message = R.string.no_network_tip;
                break;
            case TYPE_SYNCING:
                message = R.string.syncing_in_background;
                break;
            // Any other type shows nothing.
            default:
                return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundResource(R.color.alpha_dialog_bg_color);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** A spinner (with the message, if any) over the screen until dismissProgressDialog. */
    public static void startProgressDialog(String msg, Activity activity) {
        dismissProgressDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(activity);
            text.setText(msg);
            layout.addView(text);
        }
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(layout);
        // Not cancelable, so Back and outside touches leave it up until dismissProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second call do nothing.
            progressDialog = null;
        }
    }
}
