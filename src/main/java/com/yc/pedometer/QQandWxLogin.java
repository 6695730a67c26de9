package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yc.gloryfit.R;
import com.yc.pedometer.login.SignInSdk;
import com.yc.pedometer.utils.SPUtil;

/**
 * The first-open screen, also opened later to sign in. The user signs in with QQ or WeChat, or goes
 * on as the visitor; going on agrees to the privacy policy and ends the first open.
 */
public class QQandWxLogin extends BaseDrawsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_wx_login);
        Button btn_visitor = findViewById(R.id.btn_visitor);
        btn_visitor.setOnClickListener(this);
        findViewById(R.id.btn_qq_login).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_visitor:
                goOn();
                break;
            case R.id.btn_qq_login:
                signIn(SignInSdk.QQ, 0);
                break;
            case R.id.btn_wx_login:
                signIn(SignInSdk.WECHAT, 1);
                break;
        }
    }

    /** Signs in on the platform; loginStatus is the sign-in type the uploads read (0 QQ, 1 WeChat). */
    private void signIn(String platform, int loginStatus) {
        SignInSdk.login(this, platform, (account, openId, accessToken) -> {
            MyApplication.account = account;
            SPUtil.getInstance().setLoginStatus(loginStatus);
            SPUtil.getInstance().setOpenID(openId);
            SPUtil.getInstance().setToken(accessToken);
            goOn();
        });
    }

    /** The first open goes on to the main screen; a later sign-in goes back to the screen that opened this one. */
    private void goOn() {
        if (!SPUtil.getInstance().getAgreePrivacyPolicy()) {
            SPUtil.getInstance().setAgreePrivacyPolicy(true);
            // Consent given in this run: the set-up that MyApplication.onCreate skipped runs now.
            ((MyApplication) getApplication()).initThirdPartyConfig();
        }
        if (SPUtil.getInstance().getFirstOpenApp()) {
            SPUtil.getInstance().setFirstOpenApp(false);
            startActivity(new Intent(QQandWxLogin.this, MainActivity.class));
        }
        finish();
    }
}
