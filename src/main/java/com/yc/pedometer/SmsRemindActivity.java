/*
 * Settings screen for the SMS reminder switch. The on/off state is stored in SPUtil and shown by
 * swapping the CheckBox background between the switch_on and switch_off drawables. On open, the
 * screen restores the saved state, asks for SMS-receive and contacts permissions, and forces the
 * switch off if they are refused. It also registers a quick-switch listener with DataProcessing. A
 * tap on the switch works only while the band is connected: it toggles the saved flag and, when
 * the device supports the feature, either writes the new state over BLE at once or hands an
 * SMS_SWITCH index to SyncParameterUtils. Quick-switch events from the device go through a Handler
 * and redraw the switch.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.log.LogQuickSwitch;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.QuickSwitchUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import rx.functions.Action1;

/**
 * 短信提醒界面
 */
public class SmsRemindActivity extends BaseActivity implements View.OnClickListener{

    protected static final String TAG = "SmsRemindActivity";
    private Context mContext;
    /**
     * The CheckBox's own checked state is never read; its background drawable and the SPUtil flag
     * are the state that counts.
     */
    private CheckBox sms_remind_switch;
    private SPUtil mSPUtil;
    private TextView sms_remind_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_remind_setting);
        mContext = this.getApplicationContext();
        mSPUtil = SPUtil.getInstance();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        sms_remind_status = (TextView)findViewById(R.id.sms_remind_status);
        sms_remind_switch = (CheckBox) findViewById(R.id.sms_remind_switch);
        sms_remind_switch.setOnClickListener(this);
        //恢复开关
        if(mSPUtil.getSmsRemindSwitch()){
            sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
        }else{
            sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
        }

        RxPermissions rxPermission = new RxPermissions(SmsRemindActivity.this);
        // A grant changes nothing here; a refusal turns off both the drawable and the stored flag.
        rxPermission.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                LogUtils.i(TAG,"短信权限 granted =" + granted);
                if (!granted) {//没有权限时关闭短信提醒开关
                    sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
                    mSPUtil.setSmsRemindSwitch(false);
                }
            }
        });

        DataProcessing.getInstance(mContext).setOnQuickSwitchListener(mQuickSwitchListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sms_remind_switch:
                // Without a band connection nothing is toggled, and status 1 shows a not-connected
                // or connecting message instead.
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    RxPermissions rxPermission = new RxPermissions(SmsRemindActivity.this);
                    rxPermission.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            LogUtils.i(TAG,"短信权限 granted =" + granted);
                            // A command reaches the device only when both checks pass; otherwise
                            // only the local flag and drawable change. The value 2097152 passed to
                            // the second check is the same one the handler below treats as SMS
                            // reminder.
                            boolean isSupportFunction_Fourth = GetFunctionList.isSupportFunction_Fourth(65536);
                            boolean isSupport = QuickSwitchUtils.isSupportQuickSwitchList(2097152);

                            if (granted) {//有权限时
                                // The toggle direction comes from the stored flag, not the
                                // CheckBox state: a stored true turns the switch off, and a stored
                                // false turns it on.
                                if (mSPUtil.getSmsRemindSwitch()) {
                                    sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
                                    mSPUtil.setSmsRemindSwitch(false);
                                    if (isSupportFunction_Fourth && isSupport) {
                                        // When SYNC_CLICK_ENABLE is set, the new state is written
                                        // to the device immediately; otherwise the SMS_SWITCH
                                        // index is added to SyncParameterUtils instead.
                                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                            WriteCommandToBLE.getInstance(mContext).setSmsSwitch(false);
                                        } else {
                                            SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SMS_SWITCH);
                                        }
                                    }
                                } else {
                                    sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
                                    mSPUtil.setSmsRemindSwitch(true);
                                    if (isSupportFunction_Fourth && isSupport) {
                                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                            WriteCommandToBLE.getInstance(mContext).setSmsSwitch(true);
                                        } else {
                                            SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SMS_SWITCH);
                                        }
                                    }
                                }
                                // The confirmation tick appears only on the granted path.
                                showAlphaDismissDialog(28);
                            } else {//没有权限时
                                sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
                                mSPUtil.setSmsRemindSwitch(false);
                                if (isSupportFunction_Fourth && isSupport) {
                                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                        WriteCommandToBLE.getInstance(mContext).setSmsSwitch(false);
                                    } else {
                                        SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SMS_SWITCH);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            default:
                break;
        }
    }

    //显示透明渐变消失
    private void showAlphaDismissDialog(int status){
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
        // Only status 28 gets a 500 animation duration, set before create(); the message and image
        // for each status are applied after show().
        if(status == 28){
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch (status){
            case 1://没有连接手环
                // CONNECTION_STATUS of 1 selects the connecting text; any other value selects the
                // not-connected text.
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1?StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting):StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 4://正在后台同步
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 5://设置成功
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 21://正在测量中
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;
            case 28://显示中间空心对号
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
            default:
                break;
        }
    }

    /**
     * Copies functionType and isOpen into a Bundle and posts it to mHandler, so the view changes
     * happen in handleMessage rather than inside this callback.
     */
    private QuickSwitchListener mQuickSwitchListener = new QuickSwitchListener() {
        @Override
        public void OnSwitchChange(int functionType, boolean isOpen) {
            LogQuickSwitch.i("短信提醒 functionType=" + functionType + ",isOpen=" + isOpen);
            android.os.Message message = new android.os.Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("QuickSwitchFunctionType", functionType);
            bundle.putBoolean("QuickSwitchIsOpen", isOpen);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to
     * that thread's looper and handles messages there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                int functionType = msg.getData().getInt("QuickSwitchFunctionType");
                boolean isOpen = msg.getData().getBoolean("QuickSwitchIsOpen");
                // Only the SMS reminder type is handled; every other functionType is ignored.
                if (functionType == 2097152) {// 短信提醒
                    RxPermissions rxPermission = new RxPermissions(SmsRemindActivity.this);
                    rxPermission.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            LogUtils.i(TAG,"短信权限 granted =" + granted);
                            // The redraw waits for the permission result but uses isOpen whatever
                            // was granted; only the drawable changes, and the SPUtil flag is left
                            // as it is.
                            if(isOpen){
                                sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
                            }else{
                                sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
                            }
                        }
                    });
                }
            }
        }
    };
}
