/*
 * Fetches a QR-code address from a server in the background when the network is available, then
 * draws it as a 500x500 QR image with the launcher icon as its logo and shows it. The task's
 * result sets isServerBack. Only when that flag is true and a bitmap exists does the save button
 * write the image as a PNG to the app's external pictures folder, add it to MediaStore and
 * broadcast a media scan. Outcomes are shown in an auto-dismissing dialog chosen by a numeric
 * code. Page start and end are reported to the Umeng MobclickAgent analytics library.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.CustomCardProgressDialog;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils2.HttpPostUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateQRCodeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "WechatActivity";
    private ImageView setting_back;
    private ImageView qrCode;
    private Button save_qrcode;
    private Context mContext;
    /**
     * Set only after a successful fetch; it stays null when the fetch fails or never runs.
     */
    private Bitmap mbitmap;

    private CustomCardProgressDialog.Builder mCustomCardProgressDialog;
    private TextView uv_value;
    /**
     * Written on the worker thread in doInBackground and again on the main thread in
     * onPostExecute; onClick reads it to decide whether saving is allowed.
     */
    private boolean isServerBack = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qrcode);
        mContext = this.getApplicationContext();
        mfindViewById();
    }

    private void mfindViewById() {
        setting_back = (ImageView) this.findViewById(R.id.setting_back);
        setting_back.setOnClickListener(this);
        qrCode = (ImageView) this.findViewById(R.id.qrCode);
        save_qrcode = (Button) this.findViewById(R.id.save_qrcode);
        save_qrcode.setOnClickListener(this);
        // With no network, no task runs and no progress dialog appears, so tapping save shows the
        // code 27 failure dialog.
        if(NetworkUtils.getInstance(mContext).isNetworkAvailable()){
            new aysncTaskCodeUrl().execute();
        }

    }

    private class aysncTaskCodeUrl extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {

            long tmpstart = System.currentTimeMillis();
            HttpPostUtils httpPostUtils = HttpPostUtils.getInstance(mContext);
            // Only this boolean is passed back; on success, the address itself is read from SPUtil
            // in onPostExecute.
            isServerBack  = httpPostUtils.HttpPostData();

            // Logs the time the request took, in milliseconds.
            LogWeb.d(TAG, "获取CodeUrl耗时"+(System.currentTimeMillis() - tmpstart)+" 豪秒" + ",isServerBack ="+isServerBack);

            return isServerBack;
        }

        @Override
        protected void onPostExecute(Boolean isServerBack) {
            super.onPostExecute(isServerBack);
            CreateQRCodeActivity.this.isServerBack = isServerBack;
            dismissProgressDialog();
            if(CreateQRCodeActivity.this.isServerBack){
                Bitmap qrCodeLogo = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                String qrCodeUrl = SPUtil.getInstance().getQrcodeUrl();
                LogWeb.d("HttpPostUtils", "qrCodeUrl =" + qrCodeUrl);
                // The QR image is 500 by 500 pixels, with the launcher icon passed in as its logo.
                mbitmap = EncodingUtils.createQRCode(qrCodeUrl, 500, 500, qrCodeLogo);
                qrCode.setImageBitmap(mbitmap);
            }

        }
    }


    /**
     * Paired with onPageStart in onResume, so each visible period of the page is reported once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateQRCodeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CreateQRCodeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                this.finish();
                break;
            case R.id.save_qrcode:
                // Both conditions must hold; otherwise the fetch-failure dialog is shown.
                if (mbitmap != null && isServerBack) {
                    saveImageToGallery(mContext, mbitmap);
                } else {
                    showAlphaDismissDialog(27);
                }
                break;
        }
    }

    /***
     * 固定显示对话框
     * @param showAlphaCode 错误码
     */
    private void showAlphaDismissDialog(int showAlphaCode) {
        // The dialog is shown before its text is set. A code with no case here shows the dialog
        // with no message or image set.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
        builder.create().show();
        switch (showAlphaCode) {
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 22:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.update_uv_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 27:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.wechat_interface_get_qrcode_fail));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 25:
                // The saved file name is shown on a second line beneath the success text.
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.wechat_interface_save_qrcode_success)+"\n"+"noisefit_qrcode.png");
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 26:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.wechat_interface_save_qrcode_fail));
                builder.setImageRes(R.drawable.icon_cha);
                break;

            case 1:
                if (GlobalVariable.CONNECTION_STATUS == 1) {
                    builder.setMessage(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting));
                } else {
                    builder.setMessage(StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                }
                break;

            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;

        }
    }

    /**
     * 保存二维码到本地相册
     *
     * @param context 应用程序全局Context
     * @param bmp     要保存的Bitmap二维码图片
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        String appDirectory = Environment.DIRECTORY_PICTURES;
        File appDir = new File(mContext.getExternalFilesDir(appDirectory), "Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "noisefit_qrcode.png";
        // A fixed name placed directly in the external pictures folder, so each save overwrites
        // the one before; an existing file is deleted first.
        File file = new File(mContext.getExternalFilesDir(appDirectory) + "/" + fileName);
        if (file.exists()) file.delete();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG, as the file name says; the quality is ignored for it. A write that fails (such as
            // on a full storage) makes compress return false.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("the image was not written");
            }
            fos.flush();
            fos.close();
            // The success dialog appears before the MediaStore step, so a later insert failure
            // shows the failure dialog after it.
            showAlphaDismissDialog(25);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showAlphaDismissDialog(26);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            showAlphaDismissDialog(26);
            return;
        }

        try {
            // Adds a copy to the system image store with the file name as title and no
            // description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showAlphaDismissDialog(26);
        }

        // 通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Logs the file URI that was sent in the media-scan broadcast.
        LogWeb.d("HttpPostUtils","appDir.toString() =file:"+Uri.fromFile(file));
    }

    /***
     * 进度对话框
     */
    private void startProgressDialog() {
        // Guarded so only one progress dialog exists; dismissProgressDialog clears the builder so
        // a new one can be shown later.
        if (mCustomCardProgressDialog == null) {
            mCustomCardProgressDialog = new CustomCardProgressDialog.Builder(this);
            mCustomCardProgressDialog.create().show();
            mCustomCardProgressDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.Loading));

        }

    }

    /**
     * Safe to call more than once: after the first call the builder is null and the call does
     * nothing.
     */
    private void dismissProgressDialog() {
        if (mCustomCardProgressDialog != null) {
            mCustomCardProgressDialog.dismissDialog();
            mCustomCardProgressDialog = null;
        }
    }

}
