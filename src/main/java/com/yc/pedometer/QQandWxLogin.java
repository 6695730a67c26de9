package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * The first-open screen. QQ and WeChat sign-in are not part of this build: the user goes on as the
 * visitor, which ends the first open, and the main screen follows.
 */
public class QQandWxLogin extends BaseDrawsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_wx_login);
        Button btn_visitor = (Button) findViewById(R.id.btn_visitor);
        btn_visitor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_visitor:
                SPUtil.getInstance().setFirstOpenApp(false);
                startActivity(new Intent(QQandWxLogin.this, MainActivity.class));
                finish();
                break;
        }
    }
}
