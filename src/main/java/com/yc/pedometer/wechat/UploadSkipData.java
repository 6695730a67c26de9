/*
 * Uploads one day of skip-rope data on a background thread, then starts UploadMultipleSportsData
 * so the uploaders run one after another as a chain. run calls UploadSkipDatas. That method skips
 * the network when GetFunctionList reports the function unsupported, when there is nothing to
 * send, or when the payload equals the copy SPUtil saved after the last accepted upload. Otherwise
 * the payload is encrypted with RSAUtils and posted through HttpUtil. The JSON reply then decides
 * whether the chain continues and whether the new baseline is saved.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Skip-rope link of the upload chain. It always hands off to UploadMultipleSportsData unless the
 * server answers with a flag of zero or below, or its answer is missing or unreadable.
 */
public class UploadSkipData extends Thread{

    /**
     * Kept for the whole run: it is passed to StepUploadData and to the next uploader, and it is
     * used to send every failure broadcast.
     */
    private Context mContext;

    public UploadSkipData(Context context) {
        mContext = context;
    }

    /**
     * Each early return below still starts the next uploader, so the chain goes on even when
     * nothing is posted.
     */
    private void UploadSkipDatas(){

        if (!GetFunctionList.isSupportFunction(16384)){
            //不支持跳绳
            LogUpDownload.i("接口--跳绳--不支持跳绳，下一个接口");
            new UploadMultipleSportsData(mContext).start();

            return;
        }

        String uploadSkipData = SPUtil.getInstance().getUploadSkipData();
        String skipUpdate = new StepUploadData(mContext).getSkipOneDayInfo();

        LogUpDownload.i("接口--跳绳="+skipUpdate);
        LogUpDownload.i("接口--跳绳--上次保存的数据="+uploadSkipData);

        if (TextUtils.isEmpty(skipUpdate)){
            //当前为空 下一个上传
            new UploadMultipleSportsData(mContext).start();
            return;
        }

        // The saved string is written only after a flag 1 reply; an empty saved value never
        // matches, so the first run always posts.
        if (!TextUtils.isEmpty(uploadSkipData)&&skipUpdate.equals(uploadSkipData)){
            //数据一样 不用再上传 下一个上传
            LogUpDownload.i("接口--跳绳--数据一样，不上传");
            new UploadMultipleSportsData(mContext).start();
            return;
        }

        LogUpDownload.i("接口--跳绳--不一样，继续上传");
        //不一样 继续上传到服务器
        String url = "https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_jump_data";
        HashMap<String, String> params = new HashMap<>();
        // The payload is encrypted before it goes into the content form field.
        params.put("content",RSAUtils.encryptByPublicKeyForSplit(skipUpdate));
        String returnData= HttpUtil.doPost(url,params);

        LogUpDownload.i("接口--跳绳--returnData="+returnData);

        if (!TextUtils.isEmpty(returnData)){
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                int flag = jsonObject.getInt("flag");
                // The next uploader starts for any positive flag, before ret is parsed, so a JSON
                // error on ret below still leaves the chain running but also sends the failure
                // broadcast.
                if (flag>0){

                    new UploadMultipleSportsData(mContext).start();

                    // Only flag 1 moves the baseline, saving the converted lastdate and the posted
                    // string so an unchanged day is skipped next time; for example, flag 2
                    // continues the chain without saving.
                    if (flag == 1){
                        //上传成功
                        String ret = jsonObject.getString("ret");
                        JSONObject retObject = new JSONObject(ret);
                        String lastDate = retObject.getString("lastdate");
                        SPUtil.getInstance().setUploadSkipDate(CalendarUtil.conversionDateFormat(lastDate));
                        //记录上传的详细数据
                        SPUtil.getInstance().setUploadSkipData(skipUpdate);
                    }
                }else {
                    //上传失败
                    LogUpDownload.i("上传跳绳数据失败");
                    Intent intent = new Intent("upload_data_to_service_failed_action_noisefit");
                    mContext.sendBroadcast(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
            }
        } else {
            // An empty reply ends the chain here with only the failure broadcast.
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        }

    }

    @Override
    public void run() {
        UploadSkipDatas();
    }
}
