package com.yc.pedometer.fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.WeatherActivity;
import com.yc.pedometer.bodyfat.adapter.BodyTestStatusListener;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgUtil;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogBody;
import com.yc.pedometer.log.LogEcg;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.log.upload.OssUploadFile;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class FragmentHomePage extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener,RateDetailsPointChartView.OnClickRateJumpLisenter , BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter, TemperatureListener, OxygenRealListener {
    private BLEServiceOperate mBLEServiceOperate;
    private BluetoothLeService mBluetoothLeService;
    private Context mContext;
    private Handler mHandler;
    private ECGViewHome ecg_view;
    private FragmentHomeItemAdapter myAdapter;
    private Updates mUpdates;
    public BodyTestStatusListener mBodyTestStatusListener;
    private boolean RequestLocationPermissionsForWeather;
    private boolean isOnResume;
    private boolean isForceUpdate;
    private boolean hasNewBleVersion;
    private boolean hasNewApkVersion;
    private boolean isWarn;
    /**
     * view
     */
    private TextView tv_ecg_time, tv_ecg_value;
    private boolean isSecondList;

    /**
     * 描述：检测是否有身体成分相关的数据
     */
    private boolean checkBodyData() {
        List<BodyInfo> bodyInfoList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        boolean bodyReportShow = bodyInfoList != null && bodyInfoList.size() > 0;
        return bodyReportShow;
    }

    /**
     * 描述：更新心电界面
     */
    private void updateEcgUi() {
        // Returns early while the fragment is detached, so no adapter refresh is asked for then.
        // The item refreshes only when the device reports support for this function.
        if (!isAdded()) return;
        boolean isSupportHealth = GetFunctionList.isSupportFunction_Third(8192);
        LogEcg.i("是否支持心电 =" + isSupportHealth);
        if (isSupportHealth) {
            // 5 is the id looked up in the saved home item list, not a list position.
            notifyOneItemDataChange(5);
        }
    }


    /**
     * 描述：检测心电数据
     */
    private boolean checkEcgData() {
        List<EcgInfo> queryEcgAll = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        // Double negation: true only when the list is non-null and has at least one row.
        boolean isNulls = !(queryEcgAll != null && queryEcgAll.size() > 0);
        return !isNulls;
    }

    private void getEcgIndexValue() {
        // With the query sorted ascending, the last row is the one shown. When there are no rows
        // the time, value and chart keep what they showed before.
        List<EcgInfo> queryEcgAll = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        EcgInfo ecgInfo = null;
        if (queryEcgAll != null && queryEcgAll.size() > 0)
            ecgInfo = queryEcgAll.get(queryEcgAll.size() - 1);

        if (ecgInfo != null) {
            tv_ecg_time.setText(CalendarUtil.displayCalendarTime(ecgInfo.getCalendar(), ecgInfo.getStartTime()));
            tv_ecg_value.setText(ecgInfo.getEcgHRV() + "");

            String ecgArray = ecgInfo.getRealEcgValueArray();
            ecg_view.setData(EcgUtil.getInstance().stringToArrayList(ecgArray), true);
        }

    }


    /**
     * @Description: 设置历史人体成分数据状态监听
     */
    private void setBodyTestStatusListener() {
        //设置测量状态监听，服务未就绪时延迟重试一次
        mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setBodyTestStatusListener(mBodyTestStatusListener);
        } else {
            LogBody.i("BodyReportActivity mBluetoothLeService==null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    // If the service is still null after the 2 s retry, no listener is set and
                    // nothing retries again.
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.setBodyTestStatusListener(mBodyTestStatusListener);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Expects two arguments: the full file path first, then the file name used for the upload. The
     * upload runs off the main thread and its result is only logged.
     */
    private class ossTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... string) {
            Boolean result = OssUploadFile.getInstance(mContext).uploadFile(string[0], string[1], "sleepLog");
            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LogHome.i("result=" + result);
        }
    }

    private void upLoadSleepLog() {
        if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            // Locale.US keeps the date digits ASCII whatever the device locale, so the name
            // matches the pattern yyyy-MM-dd.txt for today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String pathDir = mContext.getExternalFilesDir("logs/weather") + "";
            String fileName = simpleDateFormat.format(new Date()) + ".txt";
            boolean isFile = isFileExists(pathDir + "/" + fileName);
            LogHome.i("uploadFile filePath=" + pathDir + ",fileName=" + fileName + ",isFile=" + isFile);
            // Uploads only when the network is up and today's file exists as a regular file.
            if (!TextUtils.isEmpty(pathDir) && !TextUtils.isEmpty(fileName) && isFile)
                new ossTask().execute(pathDir + "/" + fileName, fileName);
        }
    }


    @Override
    public void onSamplingResult(TemperatureInfo temperatureInfo) {
        // temperatureInfo must not be null here. The body temperature goes to the handler boxed in
        // obj.
        Message message = new Message();
        message.what = 56;
        message.obj = temperatureInfo.getBodyTemperature();
        mHandler.sendMessage(message);
    }

    /**
     * @ReadMe 根据文件路径判断文件是否存在
     */
    private boolean isFileExists(String filePath) {
        File file = new File(filePath);
        // True only for an existing regular file; a directory of that name gives false.
        return file.isFile() && file.exists();
    }


    private void writeNextCommandMethod(boolean isUpdate) {
        SyncParameterUtils.getInstance(mContext).writeNextCommand();
        List<Integer> commandIndex = SyncParameterUtils.getInstance(mContext).getCommandIndex();
        // True only when the command index list exists and is empty, meaning no commands are left
        // to write.
        boolean isCanWriteCommand = commandIndex != null && commandIndex.size() == 0;

        if (isUpdate) {
            Message msg = new Message();
            msg.what = 52;
            msg.obj = false;
            mHandler.sendMessage(msg);
            LogSync.i("计步数据同步完成了");
            // Sync clicks are enabled again only once every queued command has been written.
            if (!GlobalVariable.SYNC_CLICK_ENABLE && isCanWriteCommand) GlobalVariable.SYNC_CLICK_ENABLE = true;
        } else {
            // isSecondList is cleared before the message is sent, so this completion message goes
            // out at most once each time the flag is set.
            if (!GlobalVariable.SYNC_CLICK_ENABLE && isCanWriteCommand && isSecondList) {
                isSecondList = false;
                Message msg = new Message();
                msg.what = 23;
                msg.obj = false;
                mHandler.sendMessage(msg);
                LogSync.i("homepage 所有的数据都同步完成了");
            }
        }
    }


    /**
     * @Description: 显示弹窗
     */
    private void showNormalDialog(String message, final int type) {
        // Nothing is shown unless the fragment is resumed; the call is dropped, not deferred.
        if (!isOnResume) return;
        isWarn = false;
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(mContext);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.update_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 12:  //APP 有新版本，打开应用商店
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                                    // The default locale string decides the store link: any locale
                                    // containing zh_CN gets the first link, all others the second.
                                    String url = Locale.getDefault().toString().contains("zh_CN") ? "https://a.app.qq.com/o/simple.jsp?pkgname=com.yc.noisefit" : "https://play.google.com/store/apps/details?id=com.yc.noisefit";
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                                    intent.setAction(Intent.ACTION_VIEW);
                                    startActivity(intent); //启动浏览器
                                } else {
                                    showAlphaDismissDialog(2);
                                }
                                // Both update flags are cleared whether or not the network was
                                // available, so the prompt is not raised again from these flags.
                                hasNewApkVersion = false;
                                hasNewBleVersion = false;
                                break;
                            case 13:  //固件有新版本，进入固件升级界面
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                                    Intent intent = new Intent(mContext, FirmwareActivity.class);
                                    intent.putExtra("is_update_ble_key", true);
                                    mContext.startActivity(intent);
                                } else {
                                    showAlphaDismissDialog(2);
                                }
                                hasNewApkVersion = false;
                                hasNewBleVersion = false;
                                break;
                            case 56:  //第一次显示天气界面，需要请求定位权限时
                                if (getActivity() != null) {
                                    String[] pers = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                                    rxPermissions.request(pers).subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // The flag is cleared on the first grant, so the
                                            // weather screen opens only once per request, and not
                                            // at all if the negative button already cleared it.
                                            if (aBoolean && RequestLocationPermissionsForWeather) {
                                                RequestLocationPermissionsForWeather = false;
                                                //获得定位权限后显示天气界面
                                                startActivity(new Intent(mContext, WeatherActivity.class));
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            // Only a firmware prompt clears the stored update setting on cancel;
                            // an app update prompt just closes.
                            case 13:
                                mUpdates.clearUpdateSetting();
                                break;
                            case 56:  //申请定位权限，进行天气显示
                                RequestLocationPermissionsForWeather = false;

                                //第一次显示天气界面，需要请求权限时，用户点击取消，跳转到权限设置界面
                                startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        // The dialog is created and shown first; visibility, message and, for type 56, the
        // permission texts are set on the builder after that.
        builder.create().show();
        // With a forced update the cancel button is hidden, leaving only confirm.
        builder.setNegativeVisibility(isForceUpdate ? false : true);
        builder.setMessage(message);
        if(type==56){
            // For the location permission prompt the button texts are replaced by the permission
            // confirm and cancel strings.
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),
                    StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),message);
        }
    }


    /**
     * 描述：刷新体温Item数据
     */
    private void updateTemperatureUI() {
        if (!isAdded()) return;
        notifyOneItemDataChange(6);
    }

    private void updateRealTemperature(float temperature) {
        // Values of zero or below are ignored, so the item keeps its last shown value.
        if (temperature > 0) {
            notifyTemperatureItemDataChange(6, temperature);
        }
    }

    /**
     * 描述：刷新血氧Item数据
     */
    private void updateOxygenUI() {
        if (!isAdded()) return;
        notifyOneItemDataChange(4);
    }

    private void updateRealOxygen(int oxygen) {
        // Values of zero or below are ignored, so the item keeps its last shown value.
        if (oxygen > 0) {
            notifyOxygenItemDataChange(4, oxygen);
        }
    }

    @Override
    public void onTestResult(int type, OxygenInfo oxygenInfo) {
        // Only types 3 and 1 are handled; any other type is ignored.
        if (type == 3) {
            Message message = new Message();
            message.what = 59;
            if (oxygenInfo != null) {
                // When oxygenInfo is null, arg1 stays 0.
                message.arg1 = oxygenInfo.getOxygenValue();
            }
            mHandler.sendMessage(message);
        } else if (type == 1) {
            mHandler.sendEmptyMessage(60);
        }

    }


    private void notifyAllItemDataChange() {
        // The item set and order are read again from the saved JSON on every call, so they follow
        // the user's current home layout.
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        ArrayList<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        myAdapter.notifyData(list);
    }


    private void notifyOneItemDataChange(int type) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("notifyOneItemDataChange jsonString =" + jsonString + ",list=" + new Gson().toJson(list) + ",type=" + type);
        // index starts at 0: when no item has this id, the first item is refreshed. When several
        // items share the id, the last match wins.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyOneItemData(index);
    }


    private void notifyRateItemDataChange(int type, int rateValue, String rateTime) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("notifyRateItemDataChange jsonString =" + jsonString + ",list=" + new Gson().toJson(list) + ",type=" + type + ",rateValue=" + rateValue + ",rateTime=" + rateTime);
        // Same lookup as notifyOneItemDataChange: no match gives position 0, and the last match
        // wins.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyRateItemData(index, rateValue, rateTime);
    }

    private void notifyTemperatureItemDataChange(int type, float temperature) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        // Same lookup: no match gives position 0, and the last match wins.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyTemperatureItemData(index, temperature);
    }

    private void notifyOxygenItemDataChange(int type, int oxygen) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        // Same lookup: no match gives position 0, and the last match wins.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyOxygenItemData(index, oxygen);
    }

    /**
     * @Description: 刷新数据
     */
    private void notifyBpItemDataChange(int type, int bpDiastolicPressure, int bpSystolicPressure) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        // Same lookup: no match gives position 0, and the last match wins.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyBpItemData(index, bpDiastolicPressure, bpSystolicPressure);
    }

    private void changeFonts() {


    }

    @Override
    public void onTestResult(TemperatureInfo temperature) {

    }
}
