/*
 * Sleep link of the upload chain: run reads one day of sleep data from SleepUpdateData and
 * compares it with the string SPUtil kept after the last accepted upload. It posts the data,
 * encrypted, through HttpUtil only when it differs. Empty or unchanged data, and any positive flag
 * in the reply, start UploadRateData next. A flag of zero or below, an empty reply, or a reply
 * with no readable flag sends the upload-failed broadcast instead.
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

public class UploadSleepData extends Thread{

    private Context mContext;

    public UploadSleepData(Context context) {
        mContext = context;
    }

    /**
     * No login or function check happens here; the method goes straight to comparing payloads.
     */
    private void UploadSleepDatas(){

        String uploadSleepData = SPUtil.getInstance().getUploadSleepData();
        String sleepUpdate = new SleepUpdateData(mContext).getSleepOneDayInfo();

        LogUpDownload.i("接口--睡眠="+sleepUpdate);
        LogUpDownload.i("接口--睡眠--上次保存的数据="+uploadSleepData);

        if (TextUtils.isEmpty(sleepUpdate)){
            //当前为空 下一个上传
            new UploadRateData(mContext).start();
            return;
        }

        // An empty saved value never matches, so data is posted whenever nothing has been stored
        // yet.
        if (!TextUtils.isEmpty(uploadSleepData)&&sleepUpdate.equals(uploadSleepData)){
            //数据一样 不用再上传 下一个上传
            LogUpDownload.i("接口--睡眠--数据一样，不上传");
            new UploadRateData(mContext).start();
            return;
        }

        LogUpDownload.i("接口--睡眠--不一样，继续上传");
        //不一样 继续上传到服务器
        String url = "https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_sleep_data";
        HashMap<String, String> params = new HashMap<>();
        params.put("content",RSAUtils.encryptByPublicKeyForSplit(sleepUpdate));
        String returnData= HttpUtil.doPost(url,params);
        LogUpDownload.i("接口--睡眠--returnData="+returnData);

        if (!TextUtils.isEmpty(returnData)){
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                int flag = jsonObject.getInt("flag");
                // UploadRateData is started before ret is read, so a parse error on ret sends the
                // failure broadcast while the chain still goes on.
                if (flag>0){

                    new UploadRateData(mContext).start();

                    // Only flag 1 saves the converted lastdate and the posted payload; other
                    // positive flags pass on without updating the baseline, so the same data is
                    // posted again on the next run.
                    if (flag == 1){
                        //上传成功
                        String ret = jsonObject.getString("ret");
                        JSONObject retObject = new JSONObject(ret);
                        String lastDate = retObject.getString("lastdate");
                        SPUtil.getInstance().setUploadSleepDate(CalendarUtil.conversionDateFormat(lastDate));
                        //记录上传的详细数据
                        SPUtil.getInstance().setUploadSleepData(sleepUpdate);
                    }
                }else {
                    //上传失败
                    LogUpDownload.i("上传睡眠数据失败");
                    Intent intent = new Intent("upload_data_to_service_failed_action_noisefit");
                    mContext.sendBroadcast(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
            }
        } else {
            // An empty reply stops the chain at the sleep link and only broadcasts the failure.
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        }
    }

    @Override
    public void run() {
        UploadSleepDatas();
    }
}
