/*
 * Bridges a web page to the app: page script can call the methods marked @JavascriptInterface.
 * Each one forwards to a listener the host has set, starts an activity, or reloads the WebView.
 * Token and today's-data calls go to UpdateWebTokenListener, and friend-page calls go to
 * FriendsLoadPageListener. These calls arrive off the main thread, so listener callbacks run there
 * too; only reloadWebView hands its work to the main thread. The matching listener must be set
 * before the page can make the call, because each method calls it directly.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yc.pedometer.log.LogWeb;

public class JavaScriptinterface {
    private Context mContext;
    /**
     * Handler on the main looper, used to move WebView work off the script bridge thread.
     */
    private Handler deliver=new Handler(Looper.getMainLooper());
    private WebView mWebView;
    private UpdateWebTokenListener mUpdateWebTokenListener;
    private FriendsLoadPageListener mFriendsLoadPageListener;

    /**
     * 实例化方法
     */
    public JavaScriptinterface(Context c) {
        mContext = c;
    }

    public JavaScriptinterface(Context c, WebView webView) {
        mContext = c;
        mWebView=webView;
    }

    /**
     * 打开 相关 Activity 目前只写了一个作为示例
     */
    public void startActivity() {
        Intent intent = new Intent();
        intent.putExtra("fromWhich", "webViewUrl");
        intent.putExtra("replyID","replyID");
        intent.setClass(mContext, PersonageActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void updateWebToken(String token) {
        mUpdateWebTokenListener.onUpdateWebToken(token);
        LogWeb.i("JavascriptInterface updateWebToken");
    }

    // 暴露给Web调用刷新页面
    @JavascriptInterface
    public void reloadWebView() {
        // Needs the two-argument constructor. With the one-argument constructor mWebView is null.
        // The page calls in on its own thread; the WebView is reloaded on the main thread.
        deliver.post(() -> mWebView.reload());
        LogWeb.i("JavascriptInterface reloadWebView ");
    }

    // 暴露给Web调用跳转登录逻辑
    @JavascriptInterface
    public void jumpToLoginInterface() {
        LogWeb.i("JavascriptInterface jumpToLoginInterface ");
        Intent intent = new Intent();
        intent.setClass(mContext, QQandWxLogin.class);
        mContext.startActivity(intent);
    }

    /**
     * Callbacks for the token and today's-data calls; both script methods call the listener before
     * logging.
     */
    public interface UpdateWebTokenListener {
        void onUpdateWebToken(String token);
        void getTodayDatas(String deviceMac);
    }

    public void setUpdateWebTokenListener(UpdateWebTokenListener listener) {
        this.mUpdateWebTokenListener = listener;
    }

    @JavascriptInterface
    public void  getTodayDatas(String deviceMac){
        mUpdateWebTokenListener.getTodayDatas(deviceMac);
        LogWeb.i("JavascriptInterface getTodayDatas mac ="+deviceMac);

    }

    /**
     * Callbacks for the friends page; each one is invoked from the matching script method below.
     */
    public interface FriendsLoadPageListener{
        void onUpdateHeader(String userImage,int friendStatus,String qrCodeUrl);
        void OnToScanQRCode();
        void OnCancelFriends(String friendsID);
        void OnFinishFriendsActivity();
    }
    public void setFriendsLoadPageListener(FriendsLoadPageListener listener) {
        this.mFriendsLoadPageListener = listener;
    }
    @JavascriptInterface
    public void updateHeader(String userImage,int friendStatus,String qrCodeUrl){
        LogWeb.i("JavascriptInterface updateHeader title ="+userImage+",type ="+friendStatus);
        mFriendsLoadPageListener.onUpdateHeader(userImage,friendStatus,qrCodeUrl);
    }

    @JavascriptInterface
    public void toScanQRCode(){
        LogWeb.i("JavascriptInterface toScanQRCode");
        mFriendsLoadPageListener.OnToScanQRCode();
    }
    @JavascriptInterface
    public void cancelFriends(String friendsID){
        LogWeb.i("JavascriptInterface cancelFriends "+" friendsID ="+friendsID);
        mFriendsLoadPageListener.OnCancelFriends(friendsID);

    }
    @JavascriptInterface
    public void friendoff(){
        LogWeb.i("JavascriptInterface friendoff");
        mFriendsLoadPageListener.OnFinishFriendsActivity();

    }
}
