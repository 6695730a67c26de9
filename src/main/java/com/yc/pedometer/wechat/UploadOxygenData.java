/*
 * Runs on its own thread. It builds the SpO2 payload and skips the post when the payload is empty
 * or equal to the one saved after the last flag-1 upload. Otherwise it posts the payload
 * RSA-encrypted as the content parameter. UploadSkipData starts on a skip or on any positive flag,
 * and a flag of 1 also stores the server's last date and the posted payload in SPUtil. Every other
 * outcome broadcasts the upload-failed action and ends the chain here.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpO2 link of the upload chain, after UploadRateData. It posts what OxygenUploadData builds
 * and starts UploadSkipData when it skips or gets a positive flag.
 */
public class UploadOxygenData extends Thread {

    private Context mContext;

    public UploadOxygenData(Context context) {
        mContext = context;
    }

    private void UploadOxygenDatas() {

        // The saved payload is read before the new one is built. An empty saved value matches
        // nothing, so a first run with data always posts.
        String uploadOxygenData = SPUtil.getInstance().getUploadOxygenData();
        String oxygenUpdate = new OxygenUploadData(mContext).getOxygenInfo();

        LogUpDownload.i("接口--血氧=" + oxygenUpdate);
        LogUpDownload.i("接口--血氧--上次保存的数据=" + uploadOxygenData);

        if (TextUtils.isEmpty(oxygenUpdate)) {
            //当前为空 下一个上传
            new UploadSkipData(mContext).start();
            return;
        }

        // Equal text means nothing changed since the last flag-1 upload. The post is dropped, but
        // the chain still moves on.
        if (!TextUtils.isEmpty(uploadOxygenData) && oxygenUpdate.equals(uploadOxygenData)) {
            //数据一样 不用再上传 下一个上传
            LogUpDownload.i("接口--血氧--数据一样，不上传");
            new UploadSkipData(mContext).start();
            return;
        }

        LogUpDownload.i("接口--血氧--不一样，继续上传");
        //不一样 继续上传到服务器
        String url = "https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_spo2_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("content", RSAUtils.encryptByPublicKeyForSplit(oxygenUpdate));
        String returnData = HttpUtil.doPost(url, params);
        LogUpDownload.i("接口--血氧--returnData=" + returnData);

        if (!TextUtils.isEmpty(returnData)) {
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                int flag = jsonObject.getInt("flag");
                // Any positive flag moves the chain on, but only a flag of 1 reads ret.lastdate
                // and saves state. A flag of 2 starts UploadSkipData yet leaves the saved payload
                // unchanged, so the same payload is posted again on the next run.
                if (flag > 0) {
                    new UploadSkipData(mContext).start();
                    if (flag == 1) {
                        //上传成功
                        String lastDate = jsonObject.getJSONObject("ret").getString("lastdate");
                        // The server's date goes through conversionDateFormat before it is stored,
                        // the same conversion GetLastUploadDate applies.
                        SPUtil.getInstance().setUploadOxygenDate(CalendarUtil.conversionDateFormat(lastDate));
                        //记录上传的详细数据
                        SPUtil.getInstance().setUploadOxygenData(oxygenUpdate);
                    }
                } else {
                    //上传失败
                    LogUpDownload.i("上传血氧数据失败");
                    // A flag of zero or below, a JSON error and an empty response all send this
                    // same broadcast and start no further link.
                    mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
            }
        } else {
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        }
    }

    @Override
    public void run() {
        UploadOxygenDatas();
    }
}
