/*
 * Runs on its own thread. It builds the heart-rate payload and posts it RSA-encrypted unless it is
 * empty or equal to the payload saved after the last flag-1 upload. UploadOxygenData starts on a
 * skip or on any positive flag. A flag of 1 also stores the server's last date and the posted
 * payload in SPUtil, and other outcomes broadcast the upload-failed action.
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
 * Heart-rate link of the upload chain, after UploadSleepData. It posts what RateUploadData builds
 * and starts UploadOxygenData when it skips or gets a positive flag.
 */
public class UploadRateData extends Thread {

    private Context mContext;

    public UploadRateData(Context context) {
        mContext = context;
    }

    private void UploadRateDatas() {

        // Read before the new payload is built; an empty saved value never matches, so a first run
        // with data posts.
        String uploadRateData = SPUtil.getInstance().getUploadRateData();
        String rateUpdate = new RateUploadData(mContext).getRateInfo();

        LogUpDownload.i("接口--心率=" + rateUpdate);
        LogUpDownload.i("接口--心率--上次保存的数据=" + uploadRateData);

        // Null or empty comes back when RateUploadData has no qualifying day or lacks the band's
        // name or address. The chain continues rather than stops.
        if (TextUtils.isEmpty(rateUpdate)) {
            //当前为空 下一个上传
            new UploadOxygenData(mContext).start();
            return;
        }

        if (!TextUtils.isEmpty(uploadRateData) && rateUpdate.equals(uploadRateData)) {
            //数据一样 不用再上传 下一个上传
            LogUpDownload.i("接口--心率--数据一样，不上传");
            new UploadOxygenData(mContext).start();
            return;
        }

        LogUpDownload.i("接口--心率--不一样，继续上传");
        //不一样 继续上传到服务器
        String url = "https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_rate_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("content", RSAUtils.encryptByPublicKeyForSplit(rateUpdate));
        String returnData = HttpUtil.doPost(url, params);
        LogUpDownload.i("接口--心率--returnData=" + returnData);

        if (!TextUtils.isEmpty(returnData)) {
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                int flag = jsonObject.getInt("flag");
                // The next link starts before any state is saved, so it runs whether or not the
                // flag is 1.
                if (flag > 0) {
                    new UploadOxygenData(mContext).start();
                    if (flag == 1) {
                        //上传成功
                        String lastDate = jsonObject.getJSONObject("ret").getString("lastdate");
                        // Both values are stored only after a flag of 1. A flag of 2 or more
                        // leaves them as they were, so the same payload is posted again next run.
                        SPUtil.getInstance().setUploadRateDate(CalendarUtil.conversionDateFormat(lastDate));
                        //记录上传的详细数据
                        SPUtil.getInstance().setUploadRateData(rateUpdate);
                    }
                } else {
                    //上传失败
                    LogUpDownload.i("上传心率数据失败");
                    // A flag of zero or less counts as failure; listeners get the broadcast and
                    // the oxygen link is never started.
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
        UploadRateDatas();
    }
}
