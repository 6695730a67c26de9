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
 * Multiple-sports link of the upload chain, after UploadSkipData, and its last link. It posts what
 * MultipleSportsUploadData builds, as the other links post theirs, skips a payload equal to the
 * last one it posted, and keeps the server's last date so that only later days are built next time.
 */
public class UploadMultipleSportsData extends Thread {

    private Context mContext;

    public UploadMultipleSportsData(Context context) {
        mContext = context;
    }

    private void UploadMultipleSportsDatas() {
        String sportUpdate = new MultipleSportsUploadData(mContext).getSportData();
        LogUpDownload.i("接口--多运动=" + sportUpdate);
        if (TextUtils.isEmpty(sportUpdate)) {
            return;
        }
        if (sportUpdate.equals(SPUtil.getInstance().getUploadMultipleSportsData())) {
            //数据一样 不用再上传
            LogUpDownload.i("接口--多运动--数据一样，不上传");
            return;
        }
        String url = "https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_24movement_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("content", RSAUtils.encryptByPublicKeyForSplit(sportUpdate));
        String returnData = HttpUtil.doPost(url, params);
        LogUpDownload.i("接口--多运动--returnData=" + returnData);

        if (!TextUtils.isEmpty(returnData)) {
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                int flag = jsonObject.getInt("flag");
                if (flag == 1) {
                    //上传成功
                    String lastDate = jsonObject.getJSONObject("ret").getString("lastdate");
                    SPUtil.getInstance().setUploadMultipleSportsDate(CalendarUtil.conversionDateFormat(lastDate));
                    //记录上传的详细数据
                    SPUtil.getInstance().setUploadMultipleSportsData(sportUpdate);
                } else if (flag <= 0) {
                    //上传失败
                    LogUpDownload.i("上传多运动数据失败");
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
        UploadMultipleSportsDatas();
    }
}
