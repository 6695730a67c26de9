/*
 * Shows and edits the call-reminder settings for a connected band: the main reminder switch, an
 * end-call switch and a delayed-reminder switch with a delay in seconds, all stored through
 * SPUtil. onCreate draws the stored state and then asks for the phone and contacts permissions,
 * turning the reminder off if they are refused. onClick turns a tap into a stored toggle, a
 * permission check or a number dialog, and refuses switch changes when SPUtil reports no band
 * connection. callRemindStatus is the one place that writes the main switch and redraws the rows
 * that depend on it.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CountSetDialog;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.info.CountSetInfo;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import rx.functions.Action1;

/**
 * 来电提醒
 */
public class CallRemindActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "CallRemindActivity";
    private TextView                  call_remind_status;
    private CheckBox                  call_remind_switch;
    private CheckBox end_call_switch;
    /**
     * Holds the application context, not the activity; this is what gets passed to the
     * WriteCommandToBLE and SyncParameterUtils singletons.
     */
    private Context   mContext;
    private SPUtil    mSPUtil;
    private RelativeLayout rl_end_call;

    private TextView                    call_delayed_remind_time;
    private RelativeLayout               rl_call_delayed_remind_time;
    private RelativeLayout               rl_call_delayed_remind;
    private CheckBox call_delayed_remind_switch;
    private WriteCommandToBLE mWriteCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_remind_setting);
        // The application context outlives this screen, so the singletons built from it do not
        // hold on to the activity.
        mContext = getApplicationContext();
        mSPUtil = SPUtil.getInstance();
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);

        //返回
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        //来电提醒
        call_remind_status = (TextView) findViewById(R.id.call_remind_status);
        call_remind_switch = (CheckBox) findViewById(R.id.call_remind_switch);
        call_remind_switch.setOnClickListener(this);

        //结束通话
        rl_end_call = (RelativeLayout) findViewById(R.id.rl_end_call);
        end_call_switch = (CheckBox) findViewById(R.id.end_call_switch);
        end_call_switch.setOnClickListener(this);

        call_delayed_remind_switch = (CheckBox) findViewById(R.id.call_delayed_remind_switch);
        call_delayed_remind_switch.setOnClickListener(this);

        rl_call_delayed_remind =(RelativeLayout) findViewById(R.id.rl_call_delayed_remind);

        rl_call_delayed_remind_time =(RelativeLayout) findViewById(R.id.rl_call_delayed_remind_time);
        rl_call_delayed_remind_time.setOnClickListener(this);


        call_delayed_remind_time =(TextView) findViewById(R.id.call_delayed_remind_time);


        //显示状态
        boolean callRemindSwitch = mSPUtil.getCallRemindSwitch();
        callRemindStatus(callRemindSwitch);

        String []permissions;
        // From SDK 28 the list also includes ANSWER_PHONE_CALLS; the other four permissions are
        // requested on every version.
        if (Build.VERSION.SDK_INT >= 28) {
            permissions=new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
                            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE};
        } else {
            permissions=new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE};
        }
        //判断是否有电话联系人权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions reports a single boolean that is true only when every requested permission
        // is granted; any refusal therefore stores the reminder as off.
        rxPermissions.request(permissions).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        LogPush.i(TAG, "电话联系人权限 granted =" + granted);
                        if (!granted) {
                            //不允许获取权限，关闭来电提醒
                            callRemindStatus(false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Read once per tap; the back button and the delay-time row ignore it, so those work
        // without a band connection.
        boolean bleConnectStatus = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call_remind_switch:
                // Permissions are asked for again on each tap, because they may have been revoked
                // since onCreate.
                if (bleConnectStatus) {
                    String []permissions;
                    if (Build.VERSION.SDK_INT >= 28) {
                        permissions=new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE};
                    } else {
                        permissions=new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE};
                    }
                    //判断是否有电话联系人权限
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(permissions).
                            subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        boolean callRemindSwitch = mSPUtil.getCallRemindSwitch();
                                        // Toggles against the stored value, not the CheckBox's own
                                        // checked state; the switch's look comes from the
                                        // background drawable that callRemindStatus sets.
                                        callRemindStatus(!callRemindSwitch);

                                        // Status 28 shows only the tick icon, with the message
                                        // hidden and a 500 ms animation.
                                        showAlphaDismissDialog(28);
                                    } else {
                                        //不允许获取权限，关闭来电提醒
                                        callRemindStatus(granted);
                                    }
                                }
                            });


                } else {
                    // Status 1 tells the user the band is not connected, or is still connecting.
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.call_delayed_remind_switch:
                if (bleConnectStatus) {
                    // Flips the stored flag and draws the opposite drawable; here the change is
                    // only stored and confirmed, with no BLE write.
                    boolean callDelayRemindSwitch = mSPUtil.getCallDelayRemindSwitch();
                    if (callDelayRemindSwitch) {
                        call_delayed_remind_switch.setBackgroundResource(R.drawable.switch_off);
                    } else {
                        call_delayed_remind_switch.setBackgroundResource(R.drawable.switch_on);
                    }
                    mSPUtil.setCallDelayRemindSwitch(!callDelayRemindSwitch);

                    showAlphaDismissDialog(28);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.end_call_switch:
                if (bleConnectStatus) {
                    // Same toggle pattern as the delay switch, but this setting is also sent to
                    // the band.
                    boolean endCallSwitch = mSPUtil.getEndCallSwitch();
                    if (endCallSwitch) {
                        end_call_switch.setBackgroundResource(R.drawable.switch_off);
                    } else {
                        end_call_switch.setBackgroundResource(R.drawable.switch_on);
                    }
                    mSPUtil.setEndCallSwitch(!endCallSwitch);

                    // With SYNC_CLICK_ENABLE the do-not-disturb and end-call settings are written
                    // to the band at once; otherwise DISTURB_AND_END_CALL is queued in
                    // SyncParameterUtils to be sent later.
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        mWriteCommand.syncDisturbAndEndCallToBle();
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.DISTURB_AND_END_CALL);
                    }


                    showAlphaDismissDialog(28);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_call_delayed_remind_time:
                //秒数
                CountSetInfo countSetInfo = new CountSetInfo();
                countSetInfo.setCount(mSPUtil.getCallDelayRemindTime());  //值
                countSetInfo.setMin(1);  //最小值
                countSetInfo.setMax(10);    //最大值
                countSetInfo.setScale(1);    //间隔
                countSetInfo.setFormat("%d " + StringUtil.getInstance().getStringResources(R.string.off_screen_time_second));  //显示的内容
                showCountSetDialog(countSetInfo);
                break;

        }
    }

    /***
     * @param status 1：蓝牙未连接   4：后台正在同步   5：设置成功   21:正在测量   28 设置成功
     */
    private void showAlphaDismissDialog(int status) {
        //提示的样式
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
        // The animation duration is set before create(), so only status 28 gets the 500 ms
        // animation.
        if (status == 28) {
            builder.setAnimDuration(500);
        }
        builder.create().show();

        // Picks the message or icon for each status code; codes 0, 2 and 3, and any code not
        // listed, leave the builder as it is.
        switch (status) {
            case 0:
                break;
            case 1:
                // CONNECTION_STATUS equal to 1 gives the connecting text; any other value gives
                // the not-connected text.
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 2:
                break;
            case 3:
                break;
            case 21:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;
            case 5:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));

                break;
            case 28:
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
        }
    }
    /**
     * 来电提醒开关状态
     * @param enable 是否开启来电提醒
     */
    private void callRemindStatus(boolean enable) {
        // Both stores the main switch and draws it, so every caller also persists the value it
        // passes; a refused permission therefore saves false.
        if (enable) {
            call_remind_switch.setBackgroundResource(R.drawable.switch_on);
            mSPUtil.setCallRemindSwitch(true);
        } else {
            call_remind_switch.setBackgroundResource(R.drawable.switch_off);
            mSPUtil.setCallRemindSwitch(false);
        }
        // 结束通话
        if (GetFunctionList.isSupportFunction(4194304)&&enable) {
            rl_end_call.setVisibility(View.VISIBLE);
        } else {
            rl_end_call.setVisibility(View.GONE);
        }
        // The end-call and delay switches are redrawn from their stored values even when their
        // rows are hidden, so they look right when the reminder is turned on again.
        boolean endCallSwitch = mSPUtil.getEndCallSwitch();
        if (endCallSwitch) {
            end_call_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            end_call_switch.setBackgroundResource(R.drawable.switch_off);
        }


        // Both delay rows follow the main switch alone; unlike the end-call row, no feature check
        // applies here.
        if (enable) {
            rl_call_delayed_remind.setVisibility(View.VISIBLE);
            rl_call_delayed_remind_time.setVisibility(View.VISIBLE);
        } else {
            rl_call_delayed_remind.setVisibility(View.GONE);
            rl_call_delayed_remind_time.setVisibility(View.GONE);
        }
        boolean callDelayRemindSwitch = mSPUtil.getCallDelayRemindSwitch();
        if (callDelayRemindSwitch) {
            call_delayed_remind_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            call_delayed_remind_switch.setBackgroundResource(R.drawable.switch_off);
        }

        // Fills the delay text by passing the stored seconds into the call_delayed_remind_comment
        // format string, e.g. a stored 5 becomes that template with 5.
        int timer = mSPUtil.getCallDelayRemindTime();
        String commentText = String.format(StringUtil.getInstance().getStringResources(R.string.call_delayed_remind_comment), timer);
        call_delayed_remind_time.setText(commentText);

    }

    private void showCountSetDialog(CountSetInfo info) {
        final CountSetDialog.Builder builder = new CountSetDialog.Builder(this);
        // On confirm the chosen count is stored and the delay text is rebuilt with the same format
        // string that callRemindStatus uses, so both show the same wording.
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CountSetInfo countSetInfo = builder.getCurrentInfo();
                mSPUtil.setCallDelayRemindTime(countSetInfo.getCount());

                String commentText = String.format(StringUtil.getInstance().getStringResources(R.string.call_delayed_remind_comment), countSetInfo.getCount());
                call_delayed_remind_time.setText(commentText);

                dialog.dismiss();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The wheel is set up with the title and range only after the dialog has been created and
        // shown.
        builder.create().show();
        builder.initWheelWiew(StringUtil.getInstance().getStringResources(R.string.sit_remind_interval), info);
    }
}
