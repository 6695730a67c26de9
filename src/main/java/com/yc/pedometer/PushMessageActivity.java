/*
 * Builds two lists of notification switches at startup. The first has one row for each entry of
 * LISTED_APPS, backed by that app's own SPUtil flag through getSwitchStatus and setSwitchStatus.
 * The second has a row for every other package with a launcher activity, backed by its presence in
 * the remind app table through UTESQLOperate. A shared set of shown packages keeps any package
 * from appearing twice and keeps this app off both lists. Every change is stored as soon as a
 * switch is toggled, so the screen has nothing to save on exit.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.SPUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App notifications: a switch for each listed app (the SPUtil switch that the notification
 * listener and accessibility service read), and one for each other launchable app of the phone,
 * which puts it on the user's list (remind_app_table) or takes it off.
 */
public class PushMessageActivity extends BaseActivity implements View.OnClickListener {

    /** The apps whose own switch the notification listener and accessibility service read: package, name. */
    private static final String[][] LISTED_APPS = {{"com.tencent.mobileqq", "QQ"}, {"com.tencent.mm", "WeChat"},
            {"com.facebook.katana", "Facebook"}, {"com.facebook.orca", "Messenger"}, {"com.twitter.android", "Twitter"},
            {"com.whatsapp", "WhatsApp"}, {"jp.naver.line.android", "LINE"}, {"com.skype.raider", "Skype"},
            {"com.google.android.talk", "Hangouts"}, {"com.linkedin.android", "LinkedIn"},
            {"com.instagram.android", "Instagram"}, {"com.viber.voip", "Viber"}, {"com.kakao.talk", "KakaoTalk"},
            {"com.vkontakte.android", "VK"}, {"com.snapchat.android", "Snapchat"},
            {"com.google.android.apps.plus", "Google+"}, {"com.google.android.gm", "Gmail"},
            {"com.yahoo.mobile.client.android.flickr", "Flickr"}, {"com.tumblr", "Tumblr"},
            {"com.pinterest", "Pinterest"}, {"com.google.android.youtube", "YouTube"},
            {"org.telegram.messenger", "Telegram"}};

    /**
     * The shared SPUtil that holds the per-app flags of the listed apps.
     */
    private SPUtil mSPUtil;
    /**
     * Holds the user's own list of other apps in the remind app table, taken from the application
     * context.
     */
    private UTESQLOperate mySQLOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
        findViewById(R.id.back).setOnClickListener(this);

        ViewGroup list = findViewById(R.id.push_message_list);
        // The set collects every package that already has a row, so the second loop can skip it.
        Set<String> shown = new HashSet<>();
        // Adding this app's own package first keeps it out of the other apps list.
        shown.add(getPackageName());
        // Rows follow the array's order; each name in LISTED_APPS must also have a case in
        // getSwitchStatus and setSwitchStatus.
        for (final String[] app : LISTED_APPS) {
            shown.add(app[0]);
            // The current flag sets the row's first state, and the listener writes the flag back
            // under the same package name.
            addRow(list, app[1], getSwitchStatus(app[0]), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setSwitchStatus(app[0], isChecked);
                }
            });
        }

        // 手机上其他可启动的应用
        ViewGroup otherList = findViewById(R.id.push_message_other_list);
        PackageManager pm = getPackageManager();
        // An ACTION_MAIN intent with CATEGORY_LAUNCHER matches each app's launcher activities, so
        // apps without one are not listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        for (ResolveInfo app : apps) {
            final String packageName = app.activityInfo.packageName;
            // add returns false for a package already in the set, which skips the listed apps,
            // this app, and packages with several launcher activities after the first.
            if (!shown.add(packageName)) {
                continue;
            }
            // The shown name is the label the launcher uses for that activity.
            final String appName = app.loadLabel(pm).toString();
            // The switch starts on when the package is already in the remind table.
            addRow(otherList, appName, mySQLOperate.isPackageNameExit(packageName), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning on saves the shown name with the package, while turning off deletes
                    // by package only.
                    if (isChecked) {
                        mySQLOperate.saveRemindApp(appName, packageName);
                    } else {
                        mySQLOperate.deleteRemindApp(packageName);
                    }
                }
            });
        }
    }

    /**
     * Adds one row with a name and a switch, where open gives the first state and listener gets
     * each later change.
     */
    private void addRow(ViewGroup list, String name, boolean open, final CompoundButton.OnCheckedChangeListener listener) {
        View row = LayoutInflater.from(this).inflate(R.layout.push_message_item, list, false);
        ((TextView) row.findViewById(R.id.push_message_app_name)).setText(name);
        CheckBox appSwitch = row.findViewById(R.id.push_message_app_switch);
        // The first state is set before the listener is attached, so building the row does not
        // call the listener or write a setting.
        appSwitch.setChecked(open);
        // The background image shows the state, so it is set here and again on each change.
        appSwitch.setBackgroundResource(open ? R.drawable.switch_on : R.drawable.switch_off);
        appSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The image is changed before the caller's listener runs, so the row looks right
                // even if storing the change fails.
                buttonView.setBackgroundResource(isChecked ? R.drawable.switch_on : R.drawable.switch_off);
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        list.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Only packages from LISTED_APPS are passed in, so the default branch stands for the last
     * entry, Telegram.
     */
    private boolean getSwitchStatus(String packageName) {
        switch (packageName) {
            case "com.tencent.mobileqq": return mSPUtil.getQQRemindSwitch();
            case "com.tencent.mm": return mSPUtil.getWechatRemindSwitch();
            case "com.facebook.katana": return mSPUtil.getFacebookRemindSwitch();
            case "com.facebook.orca": return mSPUtil.getFacebookMessengerRemindSwitch();
            case "com.twitter.android": return mSPUtil.getTwitterRemindSwitch();
            case "com.whatsapp": return mSPUtil.getWhatsappRemindSwitch();
            case "jp.naver.line.android": return mSPUtil.getLineRemindSwitch();
            case "com.skype.raider": return mSPUtil.getSkypeRemindSwitch();
            case "com.google.android.talk": return mSPUtil.getHangoutsRemindSwitch();
            case "com.linkedin.android": return mSPUtil.getLinkedinRemindSwitch();
            case "com.instagram.android": return mSPUtil.getInstagramRemindSwitch();
            case "com.viber.voip": return mSPUtil.getViberRemindSwitch();
            case "com.kakao.talk": return mSPUtil.getKakaoTalkRemindSwitch();
            case "com.vkontakte.android": return mSPUtil.getVkontakteRemindSwitch();
            case "com.snapchat.android": return mSPUtil.getSnapchatRemindSwitch();
            case "com.google.android.apps.plus": return mSPUtil.getGooglePlusRemindSwitch();
            case "com.google.android.gm": return mSPUtil.getGmailRemindSwitch();
            case "com.yahoo.mobile.client.android.flickr": return mSPUtil.getFlickrRemindSwitch();
            case "com.tumblr": return mSPUtil.getTumblrRemindSwitch();
            case "com.pinterest": return mSPUtil.getPinterestRemindSwitch();
            case "com.google.android.youtube": return mSPUtil.getYoutubeRemindSwitch();
            default: return mSPUtil.getTelegramRemindSwitch();
        }
    }

    /**
     * This mirrors getSwitchStatus case for case, with the same Telegram default, so a package
     * added to one must be added to the other.
     */
    private void setSwitchStatus(String packageName, boolean open) {
        switch (packageName) {
            case "com.tencent.mobileqq": mSPUtil.setQQRemindSwitch(open); break;
            case "com.tencent.mm": mSPUtil.setWechatRemindSwitch(open); break;
            case "com.facebook.katana": mSPUtil.setFacebookRemindSwitch(open); break;
            case "com.facebook.orca": mSPUtil.setFacebookMessengerRemindSwitch(open); break;
            case "com.twitter.android": mSPUtil.setTwitterRemindSwitch(open); break;
            case "com.whatsapp": mSPUtil.setWhatsappRemindSwitch(open); break;
            case "jp.naver.line.android": mSPUtil.setLineRemindSwitch(open); break;
            case "com.skype.raider": mSPUtil.setSkypeRemindSwitch(open); break;
            case "com.google.android.talk": mSPUtil.setHangoutsRemindSwitch(open); break;
            case "com.linkedin.android": mSPUtil.setLinkedinRemindSwitch(open); break;
            case "com.instagram.android": mSPUtil.setInstagramRemindSwitch(open); break;
            case "com.viber.voip": mSPUtil.setViberRemindSwitch(open); break;
            case "com.kakao.talk": mSPUtil.setKakaoTalkRemindSwitch(open); break;
            case "com.vkontakte.android": mSPUtil.setVkontakteRemindSwitch(open); break;
            case "com.snapchat.android": mSPUtil.setSnapchatRemindSwitch(open); break;
            case "com.google.android.apps.plus": mSPUtil.setGooglePlusRemindSwitch(open); break;
            case "com.google.android.gm": mSPUtil.setGmailRemindSwitch(open); break;
            case "com.yahoo.mobile.client.android.flickr": mSPUtil.setFlickrRemindSwitch(open); break;
            case "com.tumblr": mSPUtil.setTumblrRemindSwitch(open); break;
            case "com.pinterest": mSPUtil.setPinterestRemindSwitch(open); break;
            case "com.google.android.youtube": mSPUtil.setYoutubeRemindSwitch(open); break;
            default: mSPUtil.setTelegramRemindSwitch(open); break;
        }
    }
}
