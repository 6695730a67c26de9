/*
 * Sets up process-wide state when the app starts: MMKV storage, two typefaces kept in static
 * fields, the LogShareUtils singleton, and Umeng pre-init. The full third-party setup runs only
 * when privacy consent is already stored. A lifecycle callback counts started activities to flip
 * GlobalVariable.IS_APP_RUNNING_BACKGROUND, and it tracks the last resumed activity in
 * GlobalVariable.currentActivity. The static context lets code without a Context reach the
 * application.
 */
package com.yc.pedometer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.realsil.sdk.dfu.RtkDfu;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.utils.SPUtil;

public class MyApplication extends MultiDexApplication {
    public static String account="vistor";

    public static MyApplication context;
    public static Typeface fztypeface;
    public static Typeface digittypeface;

    public static Context getContext() {
        return context;
    }

    /**
     * Number of started but not yet stopped activities; only the lifecycle callbacks change it,
     * and they run on the main thread.
     */
    private int count = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // Registered before any activity exists, so the first onActivityStarted sees count 0 and
        // marks the app as being in the foreground.
        rigisterActivityLifecycleCallbacks();
        context = this;

        // Fonts are loaded once from assets and shared through the static fields.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/dinpro_bold.ttf");
        Typeface typefaced = Typeface.createFromAsset(getAssets(), "fonts/dinpro_medium_0.ttf");
        fztypeface = typeface;
        digittypeface = typefaced;

        // Called only to create the singleton at startup.
        LogShareUtils.getInstance();
        LogHome.i("registerActivity","Application  Created ");
        // Pre-init always runs. Full SDK setup runs here when privacy consent was already stored
        // at process start; a consent given later sets it up where it is given (QQandWxLogin).
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","Umeng");
        if(SPUtil.getInstance().getAgreePrivacyPolicy()){
            initThirdPartyConfig();//第三方的SDK初始化在这里
        }

    }
    /**
     * Package-private, so code in this package can run the same setup on the application instance
     * once consent is given.
     */
    void initThirdPartyConfig(){
        RtkDfu.initialize(MyApplication.this);
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","Umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setLogEnabled(false);//测试时开启此开关，发布时关闭
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // for the rest of startup.
        MultiDex.install(this);
    }

    private void rigisterActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                LogHome.i("registerActivity","onActivityStopped  Stopped ="+activity);
                // Moving from activity A to B starts B (count 2) before stopping A (count 1), so
                // the background flag flips only when the last visible activity stops.
                count--;
                if (count == 0) {
                    LogHome.i("registerActivity","切换到后台");
                    GlobalVariable.IS_APP_RUNNING_BACKGROUND = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogHome.i("registerActivity","onActivityStarted  Started ="+activity);
                if (count == 0) {
                    LogHome.i("registerActivity","切换到前台");
                    GlobalVariable.IS_APP_RUNNING_BACKGROUND = false;
                }
                count++;
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogHome.i("registerActivity","onActivitySaveInstanceState ="+activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogHome.i("registerActivity","onActivityResumed  Resumed ="+activity);
                // Holds the most recently resumed activity.
                GlobalVariable.currentActivity= activity;
            }


            @Override
            public void onActivityPaused(Activity activity) {
                LogHome.i("registerActivity","onActivityPaused  Paused ="+activity);
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                LogHome.i("registerActivity","onActivityDestroyed ="+activity);
                // Cleared only if the destroyed activity is still the current one, so destroying
                // an older activity leaves a newer one in place.
                if (GlobalVariable.currentActivity == activity) {
                    GlobalVariable.currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogHome.i("registerActivity","onActivityCreated  创建 ="+activity);
            }
        });
    }
}
