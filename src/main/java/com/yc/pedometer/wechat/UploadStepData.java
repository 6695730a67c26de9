/*
 * Entry link of the upload chain: it stops at once when the login status is -1, and otherwise
 * uploads one day of step data before handing off to UploadSleepData, which continues to
 * UploadRateData. The payload from StepUploadData is compared with the string SPUtil saved after
 * the last flag 1 reply. Empty or unchanged data skips straight to the next link. A changed
 * payload is RSA-encrypted and posted as a form with the Apache HttpClient to an address passed
 * through HttpUtil.serverUrl. A positive flag continues the chain, and flag 1 also stores the new
 * baseline. A flag of zero or below, a JSON error, or a protocol or I/O error sends the
 * upload-failed broadcast.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadStepData extends Thread{


    private Context mContext;

    public UploadStepData(Context context) {
        mContext = context;
    }

    private void UploadStepDatas(){

        // A status of -1 stops everything here: no later link is started, so sleep and the other
        // data are not uploaded either.
        int loginStatus = SPUtil.getInstance().getLoginStatus();
        if (loginStatus == -1){
            LogUpDownload.i("未登录 不上传数据");
            return;
        }

        //上一次保存的数据
        String uploadStepData = SPUtil.getInstance().getUploadStepData();
        String stepUpdate = new StepUploadData(mContext).getStepOneDayInfo();

        LogUpDownload.i("接口--计步="+stepUpdate);
        LogUpDownload.i("接口--计步--上次保存的数据="+uploadStepData);

        if (TextUtils.isEmpty(stepUpdate)){
            //当前为空 下一个上传
            new UploadSleepData(mContext).start();
            return;
        }

        // An empty saved string never matches, so the first upload always goes out.
        if (!TextUtils.isEmpty(uploadStepData)&&stepUpdate.equals(uploadStepData)){
            //数据一样 不用再上传 下一个上传
            LogUpDownload.i("接口--计步--数据一样，不上传");
            new UploadSleepData(mContext).start();
            return;
        }

        LogUpDownload.i("接口--计步--不一样，继续上传");
        //不一样 继续上传到服务器
        HttpPost httpPost = new HttpPost(HttpUtil.serverUrl("https://api.pedometer-cloud.example/ci3/index.php/api/user/upload_steps_data"));
        // A new client is made for each run; its connection manager is shut down in finally on
        // every path out of the try.
        HttpClient httpClient = new DefaultHttpClient();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The content field carries the encrypted payload, which is form-encoded as UTF-8 below.
        params.add(new BasicNameValuePair("content", RSAUtils.encryptByPublicKeyForSplit(stepUpdate)));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response=httpClient.execute(httpPost);
            // The body is read and parsed only for HTTP status 200.
            if(response.getStatusLine().getStatusCode()==200){

                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = "";
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, which is enough for a JSON reply because
                // JSON needs no line breaks.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                LogUpDownload.i("UploadStepData--return="+sb.toString());

                JSONObject jsonObject = new JSONObject(sb.toString());
                int flag = jsonObject.getInt("flag");
                // The sleep link is started before ret is parsed, so a JSON error on ret
                // broadcasts a failure while the chain still runs.
                if (flag>0){

                    new UploadSleepData(mContext).start();

                    // Only flag 1 saves lastdate (after conversion by CalendarUtil) and the posted
                    // string; for example, flag 2 starts UploadSleepData but leaves the baseline,
                    // so the same data is posted next time.
                    if (flag == 1){
                        //上传成功
                        String ret = jsonObject.getString("ret");
                        JSONObject retObject = new JSONObject(ret);
                        String lastDate = retObject.getString("lastdate");
                        SPUtil.getInstance().setUploadStepDate(CalendarUtil.conversionDateFormat(lastDate));
                        //记录上传的详细数据
                        SPUtil.getInstance().setUploadStepData(stepUpdate);
                    }
                }else {
                    //上传失败
                    LogUpDownload.i("上传计步数据失败");
                    Intent intent = new Intent("upload_data_to_service_failed_action_noisefit");
                    mContext.sendBroadcast(intent);
                }


            }

        } catch (UnsupportedEncodingException e1) {
            LogUpDownload.i("数据上传-计步-e1="+e1);
            e1.printStackTrace();
        } catch (ClientProtocolException e2) {
            LogUpDownload.i("数据上传-计步-e2="+e2);
            e2.printStackTrace();
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        } catch (IOException e3) {
            LogUpDownload.i("数据上传-计步-e3="+e3);
            e3.printStackTrace();
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        } catch (JSONException e) {
            LogUpDownload.i("数据上传-计步-e4="+e);
            e.printStackTrace();
            mContext.sendBroadcast(new Intent("upload_data_to_service_failed_action_noisefit"));
        } finally {
            // Releases the client's connections whether the post succeeded, failed or threw.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void run() {
        UploadStepDatas();
    }
}
