/*
 * Shows a four-digit code pad while a connected device asks for key verification, and acts on the
 * result broadcasts. Digit presses build the code in pwSb while inputCount tracks its length, and
 * initPassWordImg redraws four indicator dots from that count after every change. The fourth digit
 * saves the code through SPUtil and asks WriteCommandToBLE to send the key. A failure broadcast
 * then clears the entry and shows the error text, while success or a connect failure closes the
 * screen. Cancel marks the link as down, resets the GATT connection and closes.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;

/**
 * 密码输入键盘
 * */
public class PassWordActivity_KeyBorad extends BaseActivity implements View.OnClickListener {

    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    private TextView tv_9;
    private RelativeLayout rl_del;
    private TextView tv_cancel;
    private TextView tv_error;

    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;

    /**
     * Number of digits entered, 0 to 4; it stays equal to pwSb's length because the append, delete
     * and reset paths each change both together.
     */
    private int inputCount = 0;//输入的密码的位数
    private StringBuilder pwSb = new StringBuilder();
    /**
     * May be null when onCreate runs; the cancel path fetches it again before using it.
     */
    private BluetoothLeService mBluetoothLeService;
    private Context mContext;
    private WriteCommandToBLE mWriteCommand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        mContext = getApplicationContext();
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
        registerReceiverMethod();
        // init must run before initPassWordImg, which draws on the four image views found there.
        init();
        initPassWordImg();//初始化密码图标
    }

    private void init() {
        tv_0 = (TextView) findViewById(R.id.tv_0);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        tv_8 = (TextView) findViewById(R.id.tv_8);
        tv_9 = (TextView) findViewById(R.id.tv_9);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_error = (TextView) findViewById(R.id.tv_error);
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);

        tv_0.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);

        rl_del.setOnClickListener(this);

        //密码输入图标
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
    }

    @Override
    public void onClick(View v) {

        // Each digit key maps to clickNum with its value; delete and cancel are handled here
        // directly.
        switch (v.getId()) {
            case R.id.tv_0:
                clickNum(true, 0);
                break;
            case R.id.tv_1:
                clickNum(true, 1);
                break;
            case R.id.tv_2:
                clickNum(true, 2);
                break;
            case R.id.tv_3:
                clickNum(true, 3);
                break;
            case R.id.tv_4:
                clickNum(true, 4);
                break;
            case R.id.tv_5:
                clickNum(true, 5);
                break;
            case R.id.tv_6:
                clickNum(true, 6);
                break;
            case R.id.tv_7:
                clickNum(true, 7);
                break;
            case R.id.tv_8:
                clickNum(true, 8);
                break;
            case R.id.tv_9:
                clickNum(true, 9);
                break;
            case R.id.rl_del:
                // The length guard keeps inputCount from dropping below zero, since
                // clickNum(false, ...) decrements it without any check of its own.
                if (pwSb.length() > 0){

                    String str  = pwSb.toString();

                    String newStr = str.substring(0,str.length() -1);

                    pwSb = new StringBuilder(newStr);

                    // The digit value is ignored on this path; only the decrement and the redraw
                    // happen.
                    clickNum(false, 0);
                }
                break;
            case R.id.tv_cancel:
                //点击取消关闭界面
                SPUtil.getInstance().setBleConnectStatus(false);//进行密钥验证时，手机点击了取消按钮，修改连接状态
                // This activity's own receiver also listens for this action and would finish it;
                // finish() below closes it directly as well.
                sendBroadcast(new Intent("action_gatt_connect_failure_noisefit"));
                GlobalVariable.SYNC_CLICK_ENABLE = true;//将监听同步事件打开，方便下次重新连接设备
                GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT = true;
                // Fetch the service again in case it was unavailable at creation, so the GATT
                // connection can still be reset.
                if (null == mBluetoothLeService) {
                    mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
                }
                if (null != mBluetoothLeService) {
                    mBluetoothLeService.resetBluetoothGatt();//断开连接
                }
                finish();
                break;
        }
    }

    /**
     * When isInput is true, num is appended as one digit; when false, the count drops by one after
     * the caller has already trimmed pwSb. Example: entering 1, 2 and 3 leaves pwSb "123" and
     * inputCount 3. Pressing 7 then makes them "1237" and 4, which triggers the save and send.
     */
    private void clickNum(boolean isInput, int num) {

        if (isInput) {
            // Any new digit hides the error message left by a failed attempt.
            if (tv_error.getVisibility() == View.VISIBLE) {
                tv_error.setVisibility(View.INVISIBLE);
            }

            if (inputCount < 4) {
                inputCount += 1;

                switch (num){
                    case 0:
                        pwSb = pwSb.append("0");
                        break;
                    case 1:
                        pwSb = pwSb.append("1");
                        break;
                    case 2:
                        pwSb = pwSb.append("2");
                        break;
                    case 3:
                        pwSb = pwSb.append("3");
                        break;
                    case 4:
                        pwSb = pwSb.append("4");
                        break;
                    case 5:
                        pwSb = pwSb.append("5");
                        break;
                    case 6:
                        pwSb = pwSb.append("6");
                        break;
                    case 7:
                        pwSb = pwSb.append("7");
                        break;
                    case 8:
                        pwSb = pwSb.append("8");
                        break;
                    case 9:
                        pwSb = pwSb.append("9");
                        break;
                }
            }

            // This check sits outside the length guard, so a digit pressed while four are already
            // held appends nothing but saves and sends the same code again. The code is stored
            // before sendSecretKey is called, and that call takes no argument.
            if (inputCount == 4 ){
                SPUtil.getInstance().setLastPassWord(pwSb.toString());
                mWriteCommand.sendSecretKey();//向设备发送验证密钥
            }
        } else {
            inputCount -= 1;
        }
        initPassWordImg();
    }

    /**
     * Turns the first inputCount dots to the focused drawable and the rest to the plain one; for
     * example, a count of 2 focuses iv_1 and iv_2. A count outside 0 to 4 leaves the dots as they
     * were.
     */
    private void initPassWordImg() {
        LogUtils.i("inputCount=" + inputCount);

        if (inputCount == 0) {
            iv_1.setBackgroundResource(R.drawable.page_indicator);
            iv_2.setBackgroundResource(R.drawable.page_indicator);
            iv_3.setBackgroundResource(R.drawable.page_indicator);
            iv_4.setBackgroundResource(R.drawable.page_indicator);
        } else if (inputCount == 1) {
            iv_1.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_2.setBackgroundResource(R.drawable.page_indicator);
            iv_3.setBackgroundResource(R.drawable.page_indicator);
            iv_4.setBackgroundResource(R.drawable.page_indicator);
        } else if (inputCount == 2) {
            iv_1.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_2.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_3.setBackgroundResource(R.drawable.page_indicator);
            iv_4.setBackgroundResource(R.drawable.page_indicator);
        } else if (inputCount == 3) {
            iv_1.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_2.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_3.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_4.setBackgroundResource(R.drawable.page_indicator);
        } else if (inputCount == 4) {
            iv_1.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_2.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_3.setBackgroundResource(R.drawable.page_indicator_focused);
            iv_4.setBackgroundResource(R.drawable.page_indicator_focused);
        }
    }

    private void registerReceiverMethod() {
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("action_gatt_connect_failure_noisefit");
        myFilter.addAction("action_pass_word_verification_success_noisefit");
        myFilter.addAction("action_pass_word_verification_fail_noisefit");
        registerReceiver(mReceiver, myFilter);
    }

    /**
     * Success and connect failure close the screen; a verification failure is passed to mHandler,
     * which clears the entry for another try.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_gatt_connect_failure_noisefit".equals(action)) {
                finish();
            } else if ("action_pass_word_verification_success_noisefit".equals(action)) {
                finish();
            } else if ("action_pass_word_verification_fail_noisefit".equals(action)) {//重新输入
                mHandler.sendEmptyMessage(PASS_WORD_VERIFICATION_FAIL_MSG);
            }
        }
    };

    private final int PASS_WORD_VERIFICATION_FAIL_MSG = 0;

    /**
     * Bound to the looper of the thread that builds the activity. On a failure message it shows
     * the error text, empties the code and the count together, and redraws all four dots plain.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PASS_WORD_VERIFICATION_FAIL_MSG:
                    if (tv_error.getVisibility() == View.INVISIBLE){
                        tv_error.setVisibility(View.VISIBLE);
                    }
                    pwSb = new  StringBuilder();
                    inputCount = 0;
                    initPassWordImg();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is set at field initialisation and registered in onCreate, so it is
        // unregistered here to stop deliveries after the screen is gone.
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
    }
}
