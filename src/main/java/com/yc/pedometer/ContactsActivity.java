/*
 * Shows a screen with a button that, once the contacts permission is granted, opens
 * ContactsSelectActivity to choose contacts. A refusal closes this screen instead, and the back
 * button closes it as well.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogUtils;

import rx.functions.Action1;

/***
 * 联系人信息、电话信息
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    private String  TAG = "ContactActivity";
    private Context mContext;
    private ImageView back;
    private Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // The application context is kept and later used to start the next activity.
        mContext = getApplicationContext();


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_open:
                //判断是否有电话联系人权限
                RxPermissions rxPermissions = new RxPermissions(this);
                // The permission is asked for on each tap; the callback decides whether to move on
                // or leave.
                rxPermissions.request(Manifest.permission.READ_CONTACTS).
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                LogUtils.i(TAG, "granted=" + granted);
                                if (granted) {
                                    Intent intent = new Intent(mContext, ContactsSelectActivity.class);
                                    // An activity started from a non-activity context must carry
                                    // FLAG_ACTIVITY_NEW_TASK, because the application context used
                                    // here is not an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } else {
                                    // A refusal closes this screen rather than leaving the button
                                    // available to tap again.
                                    finish();
                                }
                            }
                        });

                break;
        }
    }


}
