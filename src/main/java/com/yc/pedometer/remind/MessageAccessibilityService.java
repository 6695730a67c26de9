/*
 * Receives accessibility events, joins their text and, for an allowed source package, stores that
 * text through SPUtil and sends a local broadcast whose action selects how it is pushed on. Each
 * event first passes a 200 ms duplicate filter, then global gates (do-not-disturb, connection
 * status, a push-finished flag), then a per-package check in isContinuePush. The dispatcher then
 * branches on GetFunctionList.isSupportFunction_Third(0x0800). Known packages are checked through
 * getSwitchStatus, and any event not handled by a branch falls to isPackageNameExit2, which asks
 * the database through UTESQLOperate. onServiceConnected must run before events arrive, because it
 * sets the SPUtil and UTESQLOperate fields the dispatcher reads.
 */
package com.yc.pedometer.remind;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

public class MessageAccessibilityService extends AccessibilityService {
    /**
     * Assigned in onServiceConnected and null until then, so onAccessibilityEvent and
     * getSwitchStatus depend on that callback having run.
     */
    private SPUtil mSPUtil;
    /**
     * Also set in onServiceConnected; used only by isPackageNameExit2 for the package lookup.
     */
    private UTESQLOperate mySQLOperate;
    /**
     * Holds the result of the most recent database lookup in isPackageNameExit2; it is overwritten
     * on each call and read nowhere else.
     */
    private boolean otherRemind = false;
    /**
     * Times of the current and the last accepted com.whatsapp events; their gap drives the
     * one-second filter. lastWhatsAppBeginTime starts at 0, so the first event always passes.
     */
    private long whatsAppBeginTime = 0;
    private long lastWhatsAppBeginTime = 0;

    /**
     * Timestamp, text and package of the current event and of the last one that passed the
     * duplicate filter; an event is dropped only when all three match within 200 ms.
     */
    private long beginTime = 0, lastBeginTime = 0;
    private String content = "", lastContent = "";
    private String packName = "", lastPackName = "";
    /**
     * Cache of the last label found by GetAppName, trailing colon included; returned as-is when a
     * later lookup finds no match, and empty before any match.
     */
    private String AppName = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String receivedContent = "";
        StringBuilder sb = new StringBuilder();
        // Fragments are appended in order with no separator; StringBuilder appends a null fragment
        // as the four characters "null", although the log reports its length as 0.
        List<CharSequence> list = event.getText();
        for (int i = 0; i < list.size(); i++) {
            CharSequence text = list.get(i);
            LogPush.i("---> MessageAccessibilityService text length=" + (text == null ? 0 : text.length()) + ",i=" + i);
            sb.append(list.get(i));
        }
        String packageName = event.getPackageName().toString();
        receivedContent = sb.toString();
        LogPush.i("--->MessageAccessibilityService  receivedContent length:" + receivedContent.length() + ",packageName：" + packageName);
        // Events with no text stop here and leave the duplicate-filter state untouched.
        if (TextUtils.isEmpty(receivedContent)) {
            LogPush.i("---> MessageAccessibilityService 收到的消息内容为空:");
            return;
        }
        beginTime = System.currentTimeMillis();
        content = receivedContent;
        packName = packageName;
        boolean isMsgTooFast = false;
        // Example: text "hi" from package A at 10,000 ms, then the same text from A at 10,150 ms.
        // The gap is 150 < 200 and all three flags are true, so the second event returns. The
        // last-seen fields keep 10,000, so a third copy at 10,300 has a 300 ms gap and passes.
        if ((beginTime - lastBeginTime) < 200) {
            //距离上次收到短信 不到200毫秒
            isMsgTooFast = true;
        }
        boolean isContentSame = false, isPackNameSame = false;
        if (content.equals(lastContent))
            isContentSame = true;
        if (packName.equals(lastPackName))
            isPackNameSame = true;
        LogPush.i("--->MessageAccessibilityService content length=" + content.length() + ",lastContent length=" + lastContent.length() + ",packName=" + packName + ",lastPackName=" + lastPackName + ",beginTime=" + beginTime + ",lastBeginTime=" + lastBeginTime);
        LogPush.i("--->MessageAccessibilityService isMsgTooFast=" + isMsgTooFast + ",isContentSame=" + isContentSame + ",isPackNameSame=" + isPackNameSame);
        if (isMsgTooFast && isContentSame && isPackNameSame) {
            LogPush.i("--->MessageAccessibilityService  同样的消息 短时间内连续来 return");
            return;
        }
        // Only events that pass the filter become the new reference, which is why the example
        // above measures from the first accepted copy.
        lastBeginTime = beginTime;
        lastContent = content;
        lastPackName = packName;


        // Either the stored message do-not-disturb switch or IsDoNotDisturb.isDoNotDisturbMode()
        // suppresses the message here, before any per-package logic.
        if (mSPUtil.getDoNotDisturbMessageSwitch() || IsDoNotDisturb.isDoNotDisturbMode()) {
            //开了免打扰全局开关
            return;
        }
        // Nothing is stored or broadcast while getBleConnectStatus() reports false.
        if (!SPUtil.getInstance().getBleConnectStatus()) {
            return;
        }
        // A false IS_MESSAGE_PUSH_FINISH_FLAG drops the event outright; it is not queued for
        // later.
        if (GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG == false) {
            return;
        }
        // Chooses between the two dispatch blocks below. With this flag, most packages use the
        // typed all_app action; without it, most use other_sms_action_noisefit with the app label
        // prefixed.
        boolean isThird = GetFunctionList.isSupportFunction_Third(0x0800);
        LogPush.i("packageName =" + packageName + ",receivedContent length =" + receivedContent.length());
        // A false result sends the event straight to the database check in isPackageNameExit2,
        // skipping getSwitchStatus. When the fifth-function flag is set, any package without a
        // case in isContinuePush lands here, so such apps are pushed only if the database lists
        // them.
        if (isContinuePush(packageName) == false) {
            if (!TextUtils.isEmpty(packageName)) {
                isPackageNameExit2(packageName, receivedContent);
            }
            return;
        }

        boolean isContinue = false;
        if (isThird) {
            // QQ and WeChat packages keep their own broadcast actions in this block, and their
            // text goes to dedicated SPUtil slots rather than the shared other-app slot.
            if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else if (!TextUtils.isEmpty(receivedContent)) {
                    // Emoji filtering runs after the emptiness test, so that test applies to the
                    // unfiltered text.
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    Intent intent = new Intent();
                    if (packageName.equals("com.tencent.mobileqq")) {
                        SPUtil.getInstance().setQqContent(receivedContent);
                        intent.setAction("qq_sms_action_noisefit");
                    } else {
                        SPUtil.getInstance().setWechatContent(receivedContent);
                        intent.setAction("wechat_sms_action_noisefit");
                    }
                    // The text is stored first and the intent itself carries no text, only its
                    // action.
                    sendBroadcast(intent);
                }
            } else if (packageName.equals("com.facebook.katana") || packageName.equals("com.facebook.orca")
                    || packageName.equals("com.twitter.android") || packageName.equals("jp.naver.line.android")
                    || ("com.skype.rover || com.skype.raider || com.skype.insiders").contains(packageName)
                    || packageName.equals("com.google.android.talk") || packageName.equals("com.linkedin.android")
                    || packageName.equals("com.instagram.android") || packageName.equals("com.viber.voip")
                    || packageName.equals("com.kakao.talk") || packageName.equals("com.vkontakte.android")
                    || packageName.equals("com.snapchat.android") || packageName.equals("com.google.android.apps.plus")
                    || packageName.equals("com.google.android.gm")
                    || packageName.equals("com.yahoo.mobile.client.android.flickr") || packageName.equals("com.tumblr")
                    || packageName.equals("com.pinterest") || packageName.equals("com.google.android.youtube")
                    || (packageName.equals("org.telegram.messenger") && GetFunctionList.isSupportFunction_Fifth(0x0800))) {
                // org.telegram.messenger joins this list only when isSupportFunction_Fifth(0x0800)
                // also holds; otherwise it falls to the final else and reaches isPackageNameExit2.
                // A disabled per-app switch likewise routes the event to the database check
                // instead of dropping it.
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    LogPush.i("支持国外更多消息推送开关，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        // One all_app action covers every package in this list; the integer extra
                        // from getAppType tells them apart, e.g. 7 for com.whatsapp and 24 for
                        // org.telegram.messenger.
                        Intent intent = new Intent("all_app_sms_action_noisefit");
                        intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.whatsapp")) {
                // The timestamp is taken before the switch check, but lastWhatsAppBeginTime
                // advances only when a message passes, so with the switch off this branch never
                // moves the gate.
                whatsAppBeginTime = System.currentTimeMillis();
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    //与上一条WhatsApp消息间隔不足1秒则不处理
                    if (!(whatsAppBeginTime - lastWhatsAppBeginTime >= 1000)) {
                        // Example: a message accepted at 5,000 ms, the next at 5,600 ms: 600 <
                        // 1,000, so it returns without storing. A third at 6,100 ms is measured
                        // from 5,000, gives 1,100 and passes. This gate ignores the text, so
                        // different messages arriving close together are also dropped.
                        LogPush.i("两条消息时间间隔小于1秒钟");
                        return;
                    }
                    lastWhatsAppBeginTime = whatsAppBeginTime;
                    // No app label is prefixed in this block; the type extra identifies the source
                    // instead.
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    LogPush.i("过滤掉Emoji 长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        LogPush.i("发送广播推送");
                        Intent intent = new Intent("all_app_sms_action_noisefit");
                        intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                        sendBroadcast(intent);
                    }
                }
            } else {
                // Packages outside every list above fall through to isPackageNameExit2.
                isContinue = true;
            }
        } else {
            // Without the third-function flag, QQ and WeChat still use their own actions, while
            // the other named packages share other_sms_action_noisefit and carry the app label as
            // a prefix instead of a type code.
            if (packageName.equals("com.tencent.mobileqq")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    LogPush.i("QQ来的信息，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setQqContent(receivedContent);
                        sendBroadcast(new Intent("qq_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("com.tencent.mm")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    LogPush.i("微信来的信息，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setWechatContent(receivedContent);
                        sendBroadcast(new Intent("wechat_sms_action_noisefit"));
                    }
                    LogPush.i("packageName =" + packageName + ",body length =" + receivedContent.length());
                    LogPush.i("packageName =" + packageName + ",body length =" + receivedContent.length());
                }
            } else if (packageName.equals("com.facebook.katana")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    // The label from GetAppName ends with a colon, so "hello" becomes
                    // "Label:hello"; if the package is not found, the previously cached label or
                    // an empty string is prefixed.
                    receivedContent = GetAppName(packageName) + receivedContent;
                    LogPush.i("facebook来的内容，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("com.facebook.orca")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    receivedContent = GetAppName(packageName) + receivedContent;
                    LogPush.i("facebook messenger来的内容，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("com.twitter.android")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    receivedContent = GetAppName(packageName) + receivedContent;
                    LogPush.i("twitter来的内容，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("com.whatsapp")) {
                // Same one-second gate as in the block above, sharing the same two fields.
                whatsAppBeginTime = System.currentTimeMillis();
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    //与上一条WhatsApp消息间隔不足1秒则不处理
                    if (!(whatsAppBeginTime - lastWhatsAppBeginTime >= 1000)) {
                        LogPush.i("两条消息时间间隔小于1秒钟");
                        return;
                    }
                    lastWhatsAppBeginTime = whatsAppBeginTime;
                    // The label is prefixed before emoji filtering, so the filter runs over the
                    // label too.
                    receivedContent = GetAppName(packageName) + receivedContent;
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    LogPush.i("过滤掉Emoji 长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        LogPush.i("发送广播推送");
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("jp.naver.line.android")) {
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    receivedContent = GetAppName(packageName) + receivedContent;
                    LogPush.i("twitter来的内容，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (("com.skype.rover || com.skype.raider || com.skype.insiders").contains(packageName)) {
                // The membership test calls String.contains on the joined literal, so each of the
                // three listed package names matches.
                if (getSwitchStatus(packageName) == false) {
                    isContinue = true;
                } else {
                    receivedContent = GetAppName(packageName) + receivedContent;
                    LogPush.i("skype 来的内容，内容长度=" + receivedContent.length());
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        sendBroadcast(new Intent("other_sms_action_noisefit"));
                    }
                }
            } else if (packageName.equals("com.google.android.talk") && getSwitchStatus(packageName)) {
                // The switch is part of this branch's condition, so with the switch off the chain
                // goes on to the final else, which sets isContinue just as the other branches do.
                receivedContent = GetAppName(packageName) + receivedContent;
                LogPush.i("twitter来的内容，内容长度=" + receivedContent.length());
                if (!TextUtils.isEmpty(receivedContent)) {
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    SPUtil.getInstance().setOtherAppContent(receivedContent);
                    sendBroadcast(new Intent("other_sms_action_noisefit"));
                }
            } else {
                // Covers unlisted packages and com.google.android.talk with its switch off.
                isContinue = true;
            }
        }
        LogPush.i("isContinue =" + isContinue);
        if (isContinue) {//判断手机安装的其他应用
            LogPush.i("isPackageNameExit =" + packageName);
            // An empty package name is never looked up in the database.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // receivedContent is still the raw event text here, since every branch that sets
            // isContinue leaves it unchanged; isPackageNameExit2 adds the label and filters emoji
            // itself.
            isPackageNameExit2(packageName, receivedContent);
        }
    }

    @Override
    public void onInterrupt() {
        // Only logs; the duplicate-filter and WhatsApp timing fields keep their values across an
        // interrupt.
        LogPush.i("---> onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        LogPush.i("---> onServiceConnected");
        // The system calls this once the service is connected; filling both fields here is what
        // makes later events usable.
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("---> onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 判断是否推送手机上安装的其他应用的消息
     */
    private void isPackageNameExit2(String packageName, String receivedContent) {
        // When the fifth-function flag is set, display bit 0x0010 must also be enabled or the
        // message is dropped; without the flag, only the database lookup decides.
        boolean isOther = GetFunctionList.isSupportFunction_Fifth(0x0800);
        LogPush.i("MessageAccessibilityService pushMessageDispaly =" + isOther);
        if (isOther) {
            boolean other = PushMessageUtil.isPushMessageDisplay1(0x0010);
            LogPush.i("MessageAccessibilityService other =" + other);
            if (!other) {
                return;
            }
        }
        //查询数据库中是否存在该包名
        otherRemind = mySQLOperate.isPackageNameExit(packageName);
        LogPush.i("isPackageNameExit2 otherRemind =" + otherRemind);
        // A message is pushed only if UTESQLOperate reports the package as stored in the database.
        if (otherRemind) {
            // The text gets the label prefix before emoji filtering and goes into the same shared
            // other-app slot that the other_sms_action_noisefit branches in onAccessibilityEvent
            // use.
            String filter = GetAppName(packageName) + receivedContent;
            if (!TextUtils.isEmpty(filter)) {
                filter = EmojiUtil.getInstance().filterEmoji(filter);//过滤掉emoji表情
                SPUtil.getInstance().setOtherAppContent(filter);
                LogPush.i("有更多推送  body length =" + filter.length());
                sendBroadcast(new Intent("other_sms_action_noisefit"));
            }
        } else {
            LogPush.i("没有更多推送");
        }
    }

    /**
     * 获取已安装应用的名称，后面加上“:”；找不到时返回上一次获取到的名称
     */
    private String GetAppName(String packageName) {
        // Every call fetches the full installed-package list and searches it linearly by exact
        // package name.
        PackageManager pm = getApplicationContext().getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).packageName.equals(packageName)) {
                    ApplicationInfo application = list.get(i).applicationInfo;
                    // loadLabel gives the user-visible label; the appended colon separates it from
                    // the message when the two are joined.
                    AppName = application.loadLabel(pm).toString() + ":";
                    return AppName;
                }
            }
        }
        // With no match or a null list, returns the label cached by the last successful lookup,
        // which may belong to a different package, or "" before any match.
        return AppName;
    }

    /**
     * Maps each known package to its per-app reminder switch in SPUtil; the Skype test matches any
     * of the three names in the joined literal.
     */
    private boolean getSwitchStatus(String packageName) {
        if (packageName.equals("com.linkedin.android")) {
            return mSPUtil.getLinkedinRemindSwitch();
        } else if (packageName.equals("com.instagram.android")) {
            return mSPUtil.getInstagramRemindSwitch();
        } else if (packageName.equals("com.viber.voip")) {
            return mSPUtil.getViberRemindSwitch();
        } else if (packageName.equals("com.kakao.talk")) {
            return mSPUtil.getKakaoTalkRemindSwitch();
        } else if (packageName.equals("com.vkontakte.android")) {
            return mSPUtil.getVkontakteRemindSwitch();
        } else if (packageName.equals("com.snapchat.android")) {
            return mSPUtil.getSnapchatRemindSwitch();
        } else if (packageName.equals("com.google.android.apps.plus")) {
            return mSPUtil.getGooglePlusRemindSwitch();
        } else if (packageName.equals("com.google.android.gm")) {
            return mSPUtil.getGmailRemindSwitch();
        } else if (packageName.equals("com.tencent.mobileqq")) {
            return mSPUtil.getQQRemindSwitch();
        } else if (packageName.equals("com.tencent.mm")) {
            return mSPUtil.getWechatRemindSwitch();
        } else if (packageName.equals("com.facebook.katana")) {
            return mSPUtil.getFacebookRemindSwitch();
        } else if (packageName.equals("com.facebook.orca")) {
            return mSPUtil.getFacebookMessengerRemindSwitch();
        } else if (packageName.equals("com.twitter.android")) {
            return mSPUtil.getTwitterRemindSwitch();
        } else if (packageName.equals("com.whatsapp")) {
            return mSPUtil.getWhatsappRemindSwitch();
        } else if (packageName.equals("jp.naver.line.android")) {
            return mSPUtil.getLineRemindSwitch();
        } else if (("com.skype.rover || com.skype.raider || com.skype.insiders").contains(packageName)) {
            return mSPUtil.getSkypeRemindSwitch();
        } else if (packageName.equals("com.google.android.talk")) {
            return mSPUtil.getHangoutsRemindSwitch();
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            return mSPUtil.getFlickrRemindSwitch();
        } else if (packageName.equals("com.tumblr")) {
            return mSPUtil.getTumblrRemindSwitch();
        } else if (packageName.equals("com.pinterest")) {
            return mSPUtil.getPinterestRemindSwitch();
        } else if (packageName.equals("com.google.android.youtube")) {
            return mSPUtil.getYoutubeRemindSwitch();
        } else if (packageName.equals("org.telegram.messenger")) {
            return mSPUtil.getTelegramRemindSwitch();
        }
        // Unknown packages report off, which the dispatcher treats as a route to the database
        // check.
        return false;
    }

    /**
     * Produces the integer sent as all_app_sms_type_key with all_app_sms_action_noisefit.
     */
    private int getAppType(String packageName) {
        if (packageName.equals("com.tencent.mobileqq")) {
            return 1;
        } else if (packageName.equals("com.tencent.mm")) {
            return 2;
        } else if (packageName.equals("com.facebook.katana")) {
            return 5;
        } else if (packageName.equals("com.twitter.android")) {
            return 6;
        } else if (packageName.equals("com.whatsapp")) {
            return 7;
        } else if (("com.skype.rover || com.skype.raider || com.skype.insiders").contains(packageName)) {
            return 8;
        } else if (packageName.equals("com.facebook.orca")) {
            return 9;
        } else if (packageName.equals("com.google.android.talk")) {
            return 10;
        } else if (packageName.equals("jp.naver.line.android")) {
            return 11;
        } else if (packageName.equals("com.linkedin.android")) {
            return 12;
        } else if (packageName.equals("com.instagram.android")) {
            return 13;
        } else if (packageName.equals("com.viber.voip")) {
            return 14;
        } else if (packageName.equals("com.kakao.talk")) {
            return 15;
        } else if (packageName.equals("com.vkontakte.android")) {
            return 16;
        } else if (packageName.equals("com.snapchat.android")) {
            return 17;
        } else if (packageName.equals("com.google.android.apps.plus")) {
            return 18;
        } else if (packageName.equals("com.google.android.gm")) {
            return 19;
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            return 20;
        } else if (packageName.equals("com.tumblr")) {
            return 21;
        } else if (packageName.equals("com.pinterest")) {
            return 22;
        } else if (packageName.equals("com.google.android.youtube")) {
            return 23;
        } else if (packageName.equals("org.telegram.messenger")) {
            return 24;
        }
        // 4 is the fallback for packages outside this table; every package in the all_app list of
        // onAccessibilityEvent has its own code above, so that list never yields 4.
        return 4;
    }

    /**
     * 是否可以来消息推送 根据设备是否支持来区分
     *
     * @return true 支持消息推送 false 不支持消息推送
     */
    private boolean isContinuePush(String packageName) {
        //是否支持第5种短消息推送方式
        boolean support = GetFunctionList.isSupportFunction_Fifth(0x0800);
        // Without the fifth-function flag every package passes here, and the later per-app
        // switches do the filtering.
        if (support) {
            boolean continuePush = false;
            // Each listed package is tested against its own bit through isPushMessageDisplay1,
            // org.telegram.messenger through isPushMessageDisplay2; a package with no case leaves
            // continuePush false.
            switch (packageName) {
                case "com.tencent.mobileqq":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0002);
                    break;
                case "com.tencent.mm":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0004);
                    break;
                case "com.facebook.katana":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0020);
                    break;
                case "com.twitter.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0040);
                    break;
                case "com.whatsapp":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0080);
                    break;
                case "com.skype.rover || com.skype.raider || com.skype.insiders":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0400);
                    break;
                case "com.facebook.orca":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0100);
                    break;
                case "com.google.android.talk":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0800);
                    break;
                case "jp.naver.line.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x0200);
                    break;
                case "com.linkedin.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x1000);
                    break;
                case "com.instagram.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x2000);
                    break;
                case "com.viber.voip":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x4000);
                    break;
                case "com.kakao.talk":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x8000);
                    break;
                case "com.vkontakte.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00010000);
                    break;
                case "com.snapchat.android":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00020000);
                    break;
                case "com.google.android.apps.plus":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00040000);
                    break;
                case "com.google.android.gm":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00080000);
                    break;
                case "com.yahoo.mobile.client.android.flickr":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00100000);
                    break;
                case "com.tumblr":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00200000);
                    break;
                case "com.pinterest":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00400000);
                    break;
                case "com.google.android.youtube":
                    continuePush = PushMessageUtil.isPushMessageDisplay1(0x00800000);
                    break;
                case "org.telegram.messenger":
                    continuePush = PushMessageUtil.isPushMessageDisplay2(0x01);
                    break;
            }
            return continuePush;
        }
        return true;
    }
}
