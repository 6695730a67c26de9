package com.yc.pedometer.Friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseActivity;
import com.yc.pedometer.JavaScriptinterface;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friends screen: the maker's friends web page in a WebView, with its bridge
 * (JavaScriptinterface, named "android" on the page). The page hands over its token, asks for
 * today's figures of a band, sets the friend status in the header, cancels friends, starts a QR
 * scan and closes the screen. The bridge calls in on the page's thread, so what touches the views
 * runs on the main thread.
 */
public class FriendsActivity extends BaseActivity implements JavaScriptinterface.UpdateWebTokenListener,
        JavaScriptinterface.FriendsLoadPageListener {
    private static final String FRIENDS_URL = "https://api.pedometer-cloud.example/friends/";
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private TextView tv_friends_status;
    private WebView mWebView;
    /** The page's token, sent with the requests made for the page. */
    private volatile String mWebToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        tv_friends_status = (TextView) findViewById(R.id.tv_friends_status);
        mWebView = (WebView) findViewById(R.id.friends_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        JavaScriptinterface bridge = new JavaScriptinterface(this, mWebView);
        bridge.setUpdateWebTokenListener(this);
        bridge.setFriendsLoadPageListener(this);
        mWebView.addJavascriptInterface(bridge, "android");
    }

    /** The page loads each time the screen shows, so that it follows a sign-in made meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.loadUrl(Uri.parse(HttpUtil.serverUrl(FRIENDS_URL)).buildUpon()
                .appendQueryParameter("openid", SPUtil.getInstance().getOpenID())
                .appendQueryParameter("mac", SPUtil.getInstance().getLastConnectDeviceAddress())
                .build().toString());
    }

    @Override
    public void onUpdateWebToken(String token) {
        mWebToken = token;
    }

    /** Answers the page's setTodayDatas with the band's steps, distance (km) and calories of today. */
    @Override
    public void getTodayDatas(String deviceMac) {
        StepOneDayAllInfo info = UTESQLOperate.getInstance(this).queryRunWalkInfo(CalendarUtil.getCalendar());
        if (info == null) {
            // Nothing synced yet today.
            info = new StepOneDayAllInfo();
        }
        final JSONObject datas = new JSONObject();
        try {
            datas.put("mac", deviceMac);
            datas.put("steps", info.getStep());
            datas.put("distance", Float.valueOf(info.getDistance()));
            datas.put("calories", Float.valueOf(info.getCalories()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> mWebView.evaluateJavascript("setTodayDatas(" + datas + ")", null));
    }

    @Override
    public void onUpdateHeader(String userImage, int friendStatus, String qrCodeUrl) {
        runOnUiThread(() -> tv_friends_status.setText(getString(R.string.friends_status, friendStatus)));
    }

    @Override
    public void OnToScanQRCode() {
        runOnUiThread(() -> {
            Intent scan = new Intent(SCAN_ACTION);
            if (scan.resolveActivity(getPackageManager()) != null) {
                startActivity(scan);
            } else {
                Toast.makeText(this, R.string.friends_no_scanner, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnCancelFriends(String friendsID) {
        new Thread(() -> {
            FriendsHttpPostUtils.getInstance(this).cancelFriends(mWebToken, friendsID);
            runOnUiThread(() -> mWebView.reload());
        }).start();
    }

    @Override
    public void OnFinishFriendsActivity() {
        runOnUiThread(this::finish);
    }
}
