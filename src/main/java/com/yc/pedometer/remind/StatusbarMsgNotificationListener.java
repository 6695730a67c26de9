/*
 * Listens to every notification posted on the phone and forwards chat-app messages as broadcasts
 * for push to the connected BLE device. Before forwarding it filters out repeats, silent or system
 * notifications, empty text and times when pushes are blocked. onNotificationPosted queues
 * WhatsApp and Viber notifications in msgInfoList, where whatsAppRunnable or viberRunnable handles
 * them 300 ms later on mHandler. It routes other known packages by getSwitchStatus and the
 * isSupportFunction_Third capability to the QQ, WeChat, other or all_app actions, and sends
 * unlisted apps, plus most whose switch or push bit is off, to isPackageNameExit2, which forwards
 * a package only if UTESQLOperate has it stored. The repeat-check fields, WhatsApp throttle stamps
 * and queue are shared state, and onCreate and onBind must run first because they create mSPUtil,
 * mySQLOperate and mHandler.
 */
package com.yc.pedometer.remind;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogMusic;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.MusicControl;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.NotificationEnabledUtils;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听通知栏消息，把各应用的消息内容转发给设备推送
 */
public class StatusbarMsgNotificationListener extends NotificationListenerService {

    /**
     * Settings store for the message do-not-disturb switch and the per-app remind switches. It is
     * assigned in onCreate, so every callback that reads it relies on onCreate having run first.
     */
    private SPUtil mSPUtil;

    /**
     * Each posted notification goes through one chain: extract title, text and ticker; hand
     * WhatsApp and Viber to the delayed queue; drop a repeat of the same text from the same
     * package within 200 ms; drop when pushes are blocked or all text is empty; then route by
     * package. Each branch either sends one broadcast or sets isContinue so that
     * isPackageNameExit2 decides, never both.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();

        // Read up front, but it only takes effect at the push gate further down. WhatsApp and
        // Viber return before that gate, and their Runnables read the switch again when they run.
        boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
        LogPush.i("onNotificationPosted notification =" + notification+",PackageName=" +sbn.getPackageName());

        // extras holds the standard title and text keys. Either may be absent, so both are turned
        // into empty strings below rather than kept as null.
        Bundle bundle = notification.extras;
        LogPush.i("onNotificationPosted bundle1=" + bundle);

        CharSequence titleSeq = bundle.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence textSeq = bundle.getCharSequence(Notification.EXTRA_TEXT);
        LogPush.i("msgTitle=" + titleSeq + ",msgText=" + textSeq);

        String EXTRA_TITLE = (titleSeq == null ? "" : titleSeq.toString());
        String EXTRA_TEXT = (textSeq == null ? "" : textSeq.toString());
        // The ticker text is the third content source. It becomes the body only when title and
        // text are both empty, and for WhatsApp it is also compared with the bare app name.
        String tickerText = TextUtils.isEmpty(notification.tickerText) ? "" : notification.tickerText.toString();

        // titleAndText always contains ": ", so it is never empty; with both title and text empty it
        // is ": ". Example: title "Ann" and text "hi" give "Ann: hi".
        String titleAndText = EXTRA_TITLE + ": " + EXTRA_TEXT;
        LogPush.i("onNotificationPosted EXTRA_TITLE=" + EXTRA_TITLE+",EXTRA_TEXT=" + EXTRA_TEXT+",PackageName=" + sbn.getPackageName());
        LogPush.i("onNotificationPosted content1=" + tickerText+",content2=" + titleAndText);

        // These three fields describe the current message for the repeat check. The last* fields
        // advance only after a message passes that check, so a dropped repeat does not extend the
        // 200 ms window.
        beginTime = System.currentTimeMillis();
        content = titleAndText;
        packName = sbn.getPackageName();

        // Example: a message at 10000 ms after an accepted one at 9850 ms gives 150 < 200, so it
        // counts as too fast; at 10050 ms the gap is 200 and it does not.
        boolean isMsgTooFast = (beginTime - lastBeginTime) < 200;
        boolean isContentSame = content.equals(lastContent);
        boolean isPackNameSame = packName.equals(lastPackName);
        LogPush.i("content=" + content+",lastContent=" + lastContent+",packName=" + packName+",lastPackName=" + lastPackName+",beginTime=" + beginTime+",lastBeginTime=" + lastBeginTime);
        LogPush.i("isMsgTooFast=" + isMsgTooFast+",isContentSame=" + isContentSame+",isPackNameSame=" + isPackNameSame);

        //WhatsApp 和 Viber 的消息先缓存，延迟300毫秒后统一处理
        if (sbn.getPackageName().equals("com.whatsapp")) {
            // A WhatsApp notification whose ticker is exactly "WhatsApp" is dropped before
            // queuing, so it never becomes a candidate in msgInfoList.
            if (!TextUtils.isEmpty(tickerText) && tickerText.equals("WhatsApp")) {
                LogPush.i("whatsApp消息 过滤掉这条消息。onNotificationPosted EXTRA_TITLE=WhatsApp,EXTRA_TEXT=检查新消息,PackageName=com.whatsapp");
                return;
            }
            // Each queued entry takes the next id. The notification is kept only as its toString
            // text, which the Runnable later scans for channel names.
            MsgInfo info = new MsgInfo(id, tickerText, titleAndText, notification.toString(), sbn.getPackageName());
            id++;
            msgInfoList.add(info);
            // Removing and reposting restarts the 300 ms wait on every new WhatsApp notification.
            // A burst whose notifications arrive less than 300 ms apart is therefore handled once,
            // 300 ms after the last one. mHandler is created in onBind.
            if (whatsAppRunnable != null) {
                mHandler.removeCallbacks(whatsAppRunnable);
                mHandler.postDelayed(whatsAppRunnable, 300);
                LogPush.i("whatsApp消息 放到其他地方处理");
            }
            // WhatsApp never reaches the repeat check or the routing below; whatsAppRunnable
            // applies its own gates.
            return;
        } else if (sbn.getPackageName().equals("com.viber.voip")) {
            // priority is the pre-O Notification field, where 0 is PRIORITY_DEFAULT. From Android
            // O the channel id is read too.
            int importance = notification.priority;
            String channelId = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = notification.getChannelId();
            }
            LogPush.i("priority =" + importance + ",channelId=" + channelId);


            // On O and later only the channel named system_1 is dropped. Below O every Viber
            // notification at default priority is dropped, so only non-default priorities are
            // queued there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(channelId) && channelId.equals("system_1")) {
                    LogPush.i("VIBER  return 1");
                    return;
                }
            } else {
                if (importance == 0) {
                    LogPush.i("VIBER  return 0");
                    return;
                }
            }

            // Queued the same way as WhatsApp, but drained by viberRunnable. Both kinds share
            // msgInfoList and id.
            MsgInfo info = new MsgInfo(id, tickerText, titleAndText, notification.toString(), sbn.getPackageName());
            id++;
            msgInfoList.add(info);
            if (viberRunnable != null) {
                mHandler.removeCallbacks(viberRunnable);
                mHandler.postDelayed(viberRunnable, 300);
                LogPush.i("Viber消息 放到其他地方处理");
            }
            return;
        }


        // Dropped only when all three match. A different text from the same app, or the same text
        // from another app, within 200 ms still goes on.
        if (isMsgTooFast && isContentSame && isPackNameSame) {//同一个app的相同消息，连续来的
            LogPush.i("---> 同样的消息 短时间内连续来 return");
            return;
        }
        lastBeginTime = beginTime;
        lastContent = content;
        lastPackName = packName;


        if (notification != null) {
            // Pushes are suppressed while the message do-not-disturb switch is on, while
            // IsDoNotDisturb reports do-not-disturb mode, while SPUtil reports no BLE connection,
            // or while GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG is false.
            if (isMessageDoNotDisturb || IsDoNotDisturb.isDoNotDisturbMode() || !SPUtil.getInstance().getBleConnectStatus() || GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG == false) {
                return;
            }

            // titleAndText always holds at least ": ", so it is not tested here; the three raw
            // parts are.
            if (TextUtils.isEmpty(tickerText) && TextUtils.isEmpty(EXTRA_TITLE) && TextUtils.isEmpty(EXTRA_TEXT)) {
                LogPush.i("---> StatusbarMsgNotificationListener 收到的消息内容为空");
                return;
            }

            String packageName = sbn.getPackageName();

            boolean isContinue = false;

            // Selects one of two routing schemes below. Without this capability, known apps get
            // their own action or other_sms_action_noisefit, mostly with an app-name prefix. With
            // it, they get all_app_sms_action_noisefit with a type code from getAppType and no
            // prefix.
            boolean isSupportFunction_Third = GetFunctionList.isSupportFunction_Third(0x0800);
            String body;
            // Example: empty title and text with ticker "New mail" give "New mail". Title "Ann"
            // and text "hi" give "Ann: hi", and the ticker is ignored.
            if (TextUtils.isEmpty(EXTRA_TITLE) && TextUtils.isEmpty(EXTRA_TEXT)) {
                body = !TextUtils.isEmpty(tickerText) ? tickerText : "";
            } else {
                body = titleAndText;
            }

            // When the per-app push bit is off, which can happen only when
            // isSupportFunction_Fifth(0x0800) holds, the message is not dropped. It goes straight
            // to the generic path, which forwards it only if its package is stored. The log line
            // calls isContinuePush a second time.
            if (!isContinuePush(packageName)) {
                LogPush.i("isContinuePush(packageName) =" + isContinuePush(packageName));
                if (!TextUtils.isEmpty(packageName)) {
                    isPackageNameExit2(packageName, body);
                }
                return;
            }

            // Branch without the Third capability. The first package match decides, and an
            // unlisted package sets isContinue.
            if (!isSupportFunction_Third) {
                LogPush.i("packageName =" + packageName);
                // QQ is forwarded only at priority 0 or 1. With the QQ switch off and priority 0
                // or 1 it falls to the generic path; any other priority is dropped with no push at
                // all.
                if (packageName.equals("com.tencent.mobileqq")) {
                    int importance = notification.priority;
                    if (getSwitchStatus(packageName) && (importance == 0 || importance == 1)) {
                        LogPush.i("QQ来的信息，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            // Emoji are filtered before saving. The broadcast carries no extras;
                            // the text is stored in SPUtil just before it is sent.
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setQqContent(body);
                            Intent intent = new Intent("qq_sms_action_noisefit");
                            sendBroadcast(intent);
                        }

                    } else {
                        if (importance == 0 || importance == 1) {
                            isContinue = true;
                        }
                    }
                } else if (packageName.equals("com.tencent.mm")) {
                    // WeChat follows the same priority rule as QQ but saves to the WeChat slot and
                    // uses its own action.
                    int importance = notification.priority;
                    if (getSwitchStatus(packageName) && (importance == 0 || importance == 1)) {
                        LogPush.i("微信来的信息，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setWechatContent(body);
                            Intent intent = new Intent("wechat_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        if (importance == 0 || importance == 1) {
                            isContinue = true;
                        }
                    }
                } else if (packageName.equals("com.facebook.katana")) {
                    // Facebook has no priority filter. The body gets the installed app label and a
                    // colon in front, e.g. label "Facebook" and body "Ann: hi" give "Facebook:Ann:
                    // hi".
                    if (getSwitchStatus(packageName)) {
                        String AppName = GetAppName(packageName);
                        body = AppName + body;
                        LogPush.i("facebook来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        isContinue = true;
                    }
                } else if (packageName.equals("com.facebook.orca")) {//facebook messenger
                    // Messenger is not prefixed with the app label. PRIORITY_MIN (-2)
                    // notifications are dropped even with the switch on.
                    if (getSwitchStatus(packageName)) {
                        LogPush.i("facebook messenger来的内容，内容body=" + body);

                        int importance = notification.priority;
                        if (importance == Notification.PRIORITY_MIN) {
                            LogPush.i("MESSENGER  return -2");
                            return;
                        }
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            LogPush.i("facebook messenger来的内容，过滤后的body2=" + body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }

                    } else {
                        isContinue = true;
                    }
                } else if (packageName.equals("com.twitter.android")) {
                    // Twitter, LINE, Skype and Hangouts below share the Facebook pattern. Switch
                    // on gives a prefixed other_sms_action_noisefit broadcast; switch off gives
                    // the generic path.
                    if (getSwitchStatus(packageName)) {
                        String AppName = GetAppName(packageName);
                        body = AppName + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        isContinue = true;
                    }
                } else if (packageName.equals("com.whatsapp")) {
                    // whatsAppBeginTime and lastWhatsAppBeginTime are shared with
                    // isPackageNameExit2 and whatsAppRunnable, so a WhatsApp push through any of
                    // them holds the others off for 1 s. The stamp is taken before the switch
                    // check, but the reference moves only when a push proceeds.
                    whatsAppBeginTime = System.currentTimeMillis();
                    if (getSwitchStatus(packageName)) {
                        // Example: last push at 5000 ms and this one at 5600 ms gives 600 < 1000,
                        // so it is dropped. At 6100 ms it passes and becomes the new reference.
                        if ((whatsAppBeginTime - lastWhatsAppBeginTime) < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        } else {
                            lastWhatsAppBeginTime = whatsAppBeginTime;
                            LogPush.i("notification =" + notification.toString());
                            // A notification's text form includes its channel, so this skips
                            // notifications on WhatsApp's chat_history_backup channel.
                            if (notification.toString().contains("channel=chat_history_backup")) {
                                LogPush.i("notification 正在备份-过滤");
                                return;
                            }
                            // The label is looked up only after the throttle and channel checks,
                            // so the package scan in GetAppName is skipped for dropped messages.
                            String AppName = GetAppName(packageName);
                            body = AppName + body;
                            LogPush.i("whatsapp来的内容，内容body=" + body);
                            if (!TextUtils.isEmpty(body)) {
                                body = EmojiUtil.getInstance().filterEmoji(body);
                                LogPush.i("过滤掉Emoji =" + body);
                                SPUtil.getInstance().setOtherAppContent(body);
                                LogPush.i("发送广播推送");
                                Intent intent = new Intent("other_sms_action_noisefit");
                                sendBroadcast(intent);
                            }
                        }
                    } else {
                        isContinue = true;
                    }
                } else if (packageName.equals("jp.naver.line.android")) {
                    if (getSwitchStatus(packageName)) {
                        String AppName = GetAppName(packageName);
                        body = AppName + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        isContinue = true;
                    }
                } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
                    // The package is matched as a substring of one string that lists the three
                    // Skype package names, rather than by equality.
                    if (getSwitchStatus(packageName)) {
                        String AppName = GetAppName(packageName);
                        body = AppName + body;
                        LogPush.i("skype 来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        isContinue = true;
                    }
                } else if (packageName.equals("com.google.android.talk")) {
                    // Hangouts uses the same switch-and-prefix pattern. Any package not named in
                    // this chain ends in the final else and goes to the generic path.
                    if (getSwitchStatus(packageName)) {
                        String AppName = GetAppName(packageName);
                        body = AppName + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_noisefit");
                            sendBroadcast(intent);
                        }
                    } else {
                        isContinue = true;
                    }
                } else {
                    isContinue = true;
                }
            } else {

                // With the capability, QQ and WeChat keep the priority 0 or 1 rule and their own
                // actions. They share one intent whose action is chosen after the text is saved.
                if ((packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm"))) {//如果是qq或者微信，另外处理
                    int importance = notification.priority;
                    if (getSwitchStatus(packageName) && (importance == 0 || importance == 1)) {
                        LogPush.i("支持国外更多消息推送开关，内容body=" + body);

                        // Only non-empty text is pushed. With the switch on and an empty body,
                        // nothing is sent and the generic path is not taken either.
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            Intent intent = new Intent();
                            if (packageName.equals("com.tencent.mobileqq")) {
                                SPUtil.getInstance().setQqContent(body);
                                intent.setAction("qq_sms_action_noisefit");
                            } else {
                                SPUtil.getInstance().setWechatContent(body);
                                intent.setAction("wechat_sms_action_noisefit");
                            }
                            sendBroadcast(intent);
                        }
                    } else {
                        if (importance == 0 || importance == 1) {
                            isContinue = true;
                        }
                    }
                } else if (packageName.equals("com.whatsapp")) {
                    // Same 1 s throttle and backup-channel skip as the branch above, but the body
                    // is sent without the label, as all_app_sms_action_noisefit with getAppType's
                    // code.
                    whatsAppBeginTime = System.currentTimeMillis();
                    if (getSwitchStatus(packageName)) {
                        if ((whatsAppBeginTime - lastWhatsAppBeginTime) < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        } else {
                            lastWhatsAppBeginTime = whatsAppBeginTime;
                            if (notification.toString().contains("channel=chat_history_backup")) {
                                LogPush.i("notification 正在备份-过滤");
                                return;
                            }
                            LogPush.i("whatsapp来的内容，内容body=" + body);
                            if (!TextUtils.isEmpty(body)) {
                                body = EmojiUtil.getInstance().filterEmoji(body);
                                LogPush.i("过滤掉Emoji =" + body);
                                SPUtil.getInstance().setOtherAppContent(body);
                                LogPush.i("发送广播推送");
                                Intent intent1 = new Intent();
                                intent1.setAction("all_app_sms_action_noisefit");
                                intent1.putExtra("all_app_sms_type_key", getAppType(packageName));
                                sendBroadcast(intent1);
                            }
                        }
                    } else {
                        isContinue = true;
                    }
                } else {
                    //所有的增加支持
                    if (packageName.equals("com.facebook.katana") || packageName.equals("com.facebook.orca")
                            || packageName.equals("com.twitter.android") || packageName.equals("jp.naver.line.android")
                            || "com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName) || packageName.equals("com.google.android.talk")
                            || packageName.equals("com.linkedin.android") || packageName.equals("com.instagram.android")
                            || packageName.equals("com.viber.voip") || packageName.equals("com.kakao.talk")
                            || packageName.equals("com.vkontakte.android") || packageName.equals("com.snapchat.android")
                            || packageName.equals("com.google.android.apps.plus") || packageName.equals("com.google.android.gm")
                            || packageName.equals("com.yahoo.mobile.client.android.flickr") || packageName.equals("com.tumblr")
                            || packageName.equals("com.pinterest") || packageName.equals("com.google.android.youtube")
                            || (packageName.equals("org.telegram.messenger") && GetFunctionList.isSupportFunction_Fifth(0x0800))) {


                        // The apps in the list above share the all_app path. Telegram is included
                        // only when isSupportFunction_Fifth(0x0800) also holds; otherwise it falls
                        // to the generic path. The per-app drops below run before the switch
                        // check, so a dropped notification never reaches isPackageNameExit2.
                        int importance = notification.priority;
                        String channelId = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            channelId = notification.getChannelId();
                        }
                        LogPush.i("priority =" + importance + ",channelId=" + channelId);
                        if (packageName.equals("com.viber.voip")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!TextUtils.isEmpty(channelId) && channelId.equals("system_1")) {
                                    LogPush.i("VIBER  return 1");
                                    return;
                                }
                            } else {
                                if (importance == 0) {
                                    LogPush.i("VIBER  return 0");
                                    return;
                                }
                            }
                        }
                        // The Messenger drop applies here as in the branch without the capability,
                        // and it comes before the switch check.
                        if (packageName.equals("com.facebook.orca")) {
                            if (importance == Notification.PRIORITY_MIN) {
                                LogPush.i("MESSENGER  return -2");
                                return;
                            }
                        }
                        // Snapchat passes only at priority 1 or 2, since priorities run from -2 to
                        // 2. From O on, priority 1 on the general_group_silent channel is dropped
                        // too, so on that channel only priority 2 gets through.
                        if (packageName.equals("com.snapchat.android")) {
                            if (importance < 1) {
                                LogPush.i("SNAPCHAT  return <1");
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!TextUtils.isEmpty(channelId) && channelId.equals("general_group_silent")) {
                                    if (importance == 1) {
                                        LogPush.i(" SNAPCHAT return 1");
                                        return;
                                    }
                                }
                            }
                        }
                        // With the switch off, these apps also go to the generic path rather than
                        // being dropped.
                        if (getSwitchStatus(packageName)) {
                            LogPush.i("支持国外更多消息推送开关，内容body=" + body);
                            if (!TextUtils.isEmpty(body)) {
                                body = EmojiUtil.getInstance().filterEmoji(body);
                                SPUtil.getInstance().setOtherAppContent(body);
                                Intent intent = new Intent();
                                intent.setAction("all_app_sms_action_noisefit");
                                // getAppType supplies the device type code for the package, e.g.
                                // 0x0D for com.instagram.android.
                                intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                sendBroadcast(intent);
                            }
                        } else {
                            isContinue = true;
                        }

                    } else {//其他消息，然后再加入应用列表推送，进入以下流程
                        isContinue = true;
                    }
                }
            }

            LogPush.i("isContinue =" + isContinue);

            // isContinue is set only where the app is unlisted or its switch is off. The
            // empty-package check guards the database lookup.
            if (isContinue) {

                LogPush.i("isPackageNameExit =" + packageName);

                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                isPackageNameExit2(packageName, body);
            }
        }
    }


    /**
     * 判断列表中的应用是否被移除 为true 则还在
     */
    private void isPackageNameExit2(String PackageName, String content) {//现阶段开启的所有应用

        // Generic forwarding path. When isSupportFunction_Fifth(0x0800) holds,
        // PushMessageUtil.isPushMessageDisplay1(0x10) must also be true or nothing is sent;
        // without that capability this gate is skipped.
        boolean isSupportFunction_Fifth = GetFunctionList.isSupportFunction_Fifth(0x0800);
        LogPush.i("StatusbarMsgNotificationListener pushMessageDispaly =" + isSupportFunction_Fifth);
        if (isSupportFunction_Fifth) {//推送消息开关
            boolean other = PushMessageUtil.isPushMessageDisplay1(0x10);
            LogPush.i("StatusbarMsgNotificationListener other =" + other);
            if (!other) {
                return;
            }
        }

        // otherRemind is a field, but it is reassigned on every call and read only here. A package
        // is forwarded only if UTESQLOperate reports it as stored.
        otherRemind = mySQLOperate.isPackageNameExit(PackageName);
        LogPush.i("isPackageNameExit2 otherRemind =" + otherRemind);
        if (otherRemind) {
            String body = "";
            // WhatsApp is throttled against the same 1 s stamps as the other WhatsApp paths. When
            // it passes, its text is emoji-filtered here and again below; other packages are
            // filtered once, below.
            if (PackageName.equals("com.whatsapp")) {
                whatsAppBeginTime = System.currentTimeMillis();
                if ((whatsAppBeginTime - lastWhatsAppBeginTime) < 1000) {
                    LogPush.i("两条消息时间间隔小于1秒钟");
                    return;
                } else {
                    lastWhatsAppBeginTime = whatsAppBeginTime;
                    String AppName = GetAppName(PackageName);
                    body = AppName + content;
                    body = EmojiUtil.getInstance().filterEmoji(body);
                    LogPush.i("过滤掉Emoji =" + body);
                }
            } else {
                String AppName = GetAppName(PackageName);
                body = AppName + content;
            }
            // body is the label prefix plus content, so it is empty only when both are empty. The
            // action is other_sms_action_noisefit with no type extra.
            if (!TextUtils.isEmpty(body)) {
                body = EmojiUtil.getInstance().filterEmoji(body);
                SPUtil.getInstance().setOtherAppContent(body);
                LogPush.i("有更多推送  body =" + body);
                Intent intent = new Intent();
                intent.setAction("other_sms_action_noisefit");
                sendBroadcast(intent);
            }
        } else {
            LogPush.i("没有更多推送");
        }
    }

    /**
     * Removal is ignored: a push already sent is not withdrawn, and the queue is not touched.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }


    /**
     * Assigns mSPUtil and mySQLOperate, which onNotificationPosted, both Runnables and
     * isPackageNameExit2 dereference without null checks.
     */
    @Override
    public void onCreate() {

        LogPush.i("信息服务onCreate");
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
        super.onCreate();
    }

    /**
     * Created in onBind. The WhatsApp and Viber hand-off posts to it, so those paths rely on
     * onBind having run.
     */
    private Handler mHandler;
    /**
     * Stamps for the 1 s WhatsApp throttle, shared by onNotificationPosted, whatsAppRunnable and
     * isPackageNameExit2. Both start at 0, so the first WhatsApp push always passes the throttle.
     */
    private long whatsAppBeginTime = 0;
    private long lastWhatsAppBeginTime = 0;
    /**
     * Time, text and package of the current and last accepted notification, used for the 200 ms
     * repeat check. Initial values are 0 and empty strings.
     */
    private long beginTime = 0;
    private long lastBeginTime = 0;
    private String content = "";
    private String lastContent = "";
    private String packName = "";
    private String lastPackName = "";
    /**
     * Queue filled by onNotificationPosted and drained by whichever Runnable fires. WhatsApp and
     * Viber entries share this list and id, and a Runnable replaces the list with a new one
     * instead of clearing it.
     */
    private ArrayList<MsgInfo> msgInfoList = new ArrayList<>();
    /**
     * Sequence number for MsgInfo entries; it restarts at 0 whenever a Runnable resets the list.
     */
    private int id = 0;

    /**
     * Runs 300 ms after the last queued WhatsApp notification and forwards a single entry from the
     * queue. Its body is the ticker text, or "title: text" when the ticker is empty.
     */
    private Runnable whatsAppRunnable = new Runnable() {
        @Override
        public void run() {
            // The whole queue is logged as JSON through Gson before one entry is chosen.
            LogPush.i("msgInfoList=" + new Gson().toJson(msgInfoList));
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
            boolean isContinue = true;
            String body = "";
            String titleAndText = "";
            String notification = "";
            String packageName = "";

            int msgInfoListSize = msgInfoList.size();
            // Takes the second-to-last entry when two or more are queued, else the only one.
            // Example: entries with ids 0, 1 and 2 give size 3, so index 1 is used; with one entry
            // index 0; with none, all four values stay empty.
            if (msgInfoListSize >= 2) {
                body = msgInfoList.get(msgInfoListSize - 2).getTickerText();
                titleAndText = msgInfoList.get(msgInfoListSize - 2).getTitleAndText();
                notification = msgInfoList.get(msgInfoListSize - 2).getNotificationContent();
                packageName = msgInfoList.get(msgInfoListSize - 2).getPackageName();
            } else if (msgInfoListSize == 1) {
                body = msgInfoList.get(0).getTickerText();
                titleAndText = msgInfoList.get(0).getTitleAndText();
                notification = msgInfoList.get(0).getNotificationContent();
                packageName = msgInfoList.get(0).getPackageName();
            }

            // Falls back to "title: text" when the ticker text was empty. titleAndText always contains
            // ": ", so the empty branch is reached only when nothing was taken from the queue.
            if (TextUtils.isEmpty(body)) {
                if (!TextUtils.isEmpty(titleAndText)) {
                    body = titleAndText;
                } else {
                    body = "";
                }
            }

            // Same gate as in onNotificationPosted, but checked when the Runnable runs rather than
            // when the notification arrived. If blocked, nothing is forwarded and the queue is
            // reset below.
            if (isMessageDoNotDisturb || IsDoNotDisturb.isDoNotDisturbMode() || !SPUtil.getInstance().getBleConnectStatus() || GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG == false) {
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !IsDoNotDisturb.isDoNotDisturbMode()+",con= "+SPUtil.getInstance().getBleConnectStatus()+",IS_MESSAGE_PUSH_FINISH_FLAG="+GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
                isContinue = false;
            } else {

                // Without the Third capability, a passing message goes out as
                // other_sms_action_noisefit with the app label prefixed. With it, the message goes
                // out unprefixed as all_app_sms_action_noisefit with getAppType's code. Both paths
                // also skip the media_playback channel.
                if (!GetFunctionList.isSupportFunction_Third(0x0800)) {

                    whatsAppBeginTime = System.currentTimeMillis();
                    if (getSwitchStatus(packageName)) {
                        // The returns on the 1 s throttle and on the skipped channels leave
                        // msgInfoList and id as they are. Those entries stay queued, and the next
                        // run picks from the combined list.
                        if ((whatsAppBeginTime - lastWhatsAppBeginTime) < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        } else {
                            lastWhatsAppBeginTime = whatsAppBeginTime;
                            LogPush.i("notification =" + notification);
                            if (notification.contains("channel=chat_history_backup") || notification.contains("channel=media_playback")) {
                                LogPush.i("notification 正在备份-过滤");
                                return;
                            }
                            String AppName = GetAppName(packageName);
                            body = AppName + body;
                            LogPush.i("whatsapp来的内容，内容body=" + body);
                            if (!TextUtils.isEmpty(body)) {
                                body = EmojiUtil.getInstance().filterEmoji(body);
                                LogPush.i("过滤掉Emoji =" + body);
                                SPUtil.getInstance().setOtherAppContent(body);
                                LogPush.i("发送广播推送");
                                Intent intent = new Intent("other_sms_action_noisefit");
                                sendBroadcast(intent);
                            }
                            // After a push, isContinue is false so the generic path is not taken
                            // as well. With the switch off, the generic path gets the chosen entry
                            // and body.
                            isContinue = false;
                        }
                    } else {
                        isContinue = true;
                    }
                } else {
                    whatsAppBeginTime = System.currentTimeMillis();
                    if (getSwitchStatus(packageName)) {
                        if ((whatsAppBeginTime - lastWhatsAppBeginTime) < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        } else {
                            lastWhatsAppBeginTime = whatsAppBeginTime;
                            if (notification.contains("channel=chat_history_backup") || notification.contains("channel=media_playback")) {
                                LogPush.i("notification 正在备份-过滤");
                                return;
                            }
                            LogPush.i("whatsapp来的内容，内容body=" + body);
                            if (!TextUtils.isEmpty(body)) {
                                body = EmojiUtil.getInstance().filterEmoji(body);
                                LogPush.i("过滤掉Emoji =" + body);
                                SPUtil.getInstance().setOtherAppContent(body);
                                LogPush.i("发送广播推送");
                                Intent intent = new Intent();
                                intent.setAction("all_app_sms_action_noisefit");
                                intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                sendBroadcast(intent);
                            }
                            isContinue = false;
                        }
                    } else {
                        isContinue = true;
                    }
                }

            }
            // Reached on every path that did not return early; a new list is assigned and id
            // restarts at 0 before the generic path runs.
            id = 0;
            msgInfoList = new ArrayList<>();
            if (!isContinue) return;
            LogPush.i("isPackageNameExit =" + packageName);
            if (packageName == null || packageName.equals("")) return;
            isPackageNameExit2(packageName, body);
        }
    };

    /**
     * Viber counterpart of whatsAppRunnable. It uses the same entry choice, body fallback and push
     * gate, but has no throttle, channel filter or early return.
     */
    private Runnable viberRunnable = new Runnable() {
        @Override
        public void run() {
            LogPush.i("msgInfoList=" + new Gson().toJson(msgInfoList));
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
            boolean isContinue = true;
            String body = "";
            String titleAndText = "";
            String notification = "";
            String packageName = "";

            int msgInfoListSize = msgInfoList.size();
            if (msgInfoListSize >= 2) {
                body = msgInfoList.get(msgInfoListSize - 2).getTickerText();
                titleAndText = msgInfoList.get(msgInfoListSize - 2).getTitleAndText();
                notification = msgInfoList.get(msgInfoListSize - 2).getNotificationContent();
                packageName = msgInfoList.get(msgInfoListSize - 2).getPackageName();
            } else if (msgInfoListSize == 1) {
                body = msgInfoList.get(0).getTickerText();
                titleAndText = msgInfoList.get(0).getTitleAndText();
                notification = msgInfoList.get(0).getNotificationContent();
                packageName = msgInfoList.get(0).getPackageName();
            }

            if (TextUtils.isEmpty(body)) {
                if (!TextUtils.isEmpty(titleAndText)) {
                    body = titleAndText;
                } else {
                    body = "";
                }
            }

            if (isMessageDoNotDisturb || IsDoNotDisturb.isDoNotDisturbMode() || !SPUtil.getInstance().getBleConnectStatus() || GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG == false) {
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !IsDoNotDisturb.isDoNotDisturbMode()+",con= "+SPUtil.getInstance().getBleConnectStatus()+",IS_MESSAGE_PUSH_FINISH_FLAG="+GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
                isContinue = false;
            } else {

                boolean isSupportFunction_Third = GetFunctionList.isSupportFunction_Third(0x0800);
                // Without the Third capability, an enabled Viber switch ends here with no
                // broadcast. Only a disabled switch reaches the generic path.
                if (!isSupportFunction_Third) {

                    if (getSwitchStatus(packageName)) {
                        isContinue = false;
                    }
                } else {

                    // With the capability, an enabled switch sends the all_app broadcast with
                    // getAppType's Viber code, and isContinue is cleared even when the body is
                    // empty.
                    if (getSwitchStatus(packageName)) {
                        isContinue = false;
                        LogPush.i("支持国外更多消息推送开关，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent();
                            intent.setAction("all_app_sms_action_noisefit");
                            intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                            sendBroadcast(intent);
                        }
                    }
                }
            }
            // Every path reaches this reset, so the queue never carries entries into the next
            // Viber run.
            id = 0;
            msgInfoList = new ArrayList<>();
            if (!isContinue) return;
            LogPush.i("isPackageNameExit =" + packageName);
            if (packageName == null || packageName.equals("")) return;
            isPackageNameExit2(packageName, body);
        }
    };

    //检查有没有更多应用
    private boolean otherRemind = false;
    /**
     * Holds the label from the last successful GetAppName lookup. If a later lookup finds no
     * matching package, that older label is returned again.
     */
    private String AppName = "";

    /**
     * 各应用的提醒开关
     */
    private boolean getSwitchStatus(String packageName) {

        // Maps each supported package to its remind switch in SPUtil; the Skype test matches by
        // substring of the listed names. Any other package returns false, so callers treat it as
        // switched off.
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
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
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
        return false;
    }

    /**
     * 得到应用名称，后面加上冒号
     *
     * @param packName 包名
     */
    private String GetAppName(String packName) {

        // Scans the installed package list linearly on every call, loads the label of the matching
        // ApplicationInfo and appends a colon, e.g. "LINE" becomes "LINE:".
        PackageManager pm = this.getApplicationContext().getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(packName)) {
                    AppName = packages.get(i).applicationInfo.loadLabel(pm).toString() + ":";
                    break;
                }
            }
        }
        return AppName;
    }

    /**
     * Releases the media controller on API 21 and later when the listener is unbound; the matching
     * init is in onBind's delayed task.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onUnbind");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MusicControl mMusicControl = MusicControl.getInstance(getApplicationContext());
            mMusicControl.removeMediaController();
        }

        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onBind");
        // This first check is only logged. The decision is made by the re-check inside the delayed
        // task.
        boolean isEnabled = NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext());  //3rd app permission auth
        LogPush.i("NOTIFY_LISTENER_SERVICE  isEnabled()=" + isEnabled);

        // Built on the thread that calls onBind. The WhatsApp and Viber Runnables are later posted
        // to this same instance, and each onBind replaces it.
        mHandler = new Handler();
        // After 1 s, and only if notification access is enabled on API 21 and later,
        // MusicControl.initMediaController is called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isEnabled = NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext());  //3rd app permission auth
                LogMusic.i("延迟1秒 NOTIFY_LISTENER_SERVICE  isEnabled()=" + isEnabled);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isEnabled) {
                        LogPush.i("NOTIFY_LISTENER_SERVICE  onBind initMediaController");
                        MusicControl mMusicControl = MusicControl.getInstance(getApplicationContext());
                        mMusicControl.initMediaController();
                    }
                }
            }
        }, 1000);

        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Assigned in onCreate. isPackageNameExit2 uses it to check whether a package is stored for
     * forwarding.
     */
    private UTESQLOperate mySQLOperate;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type code for the all_app_sms_type_key extra. The three Skype packages share 0x08 through
     * the substring test, and any unlisted package gets 0x04.
     */
    private int getAppType(String packageName) {
        if (packageName.equals("com.tencent.mobileqq")) {
            return 0x01;//QQ
        } else if (packageName.equals("com.tencent.mm")) {
            return 0x02;//wechat
        } else if (packageName.equals("com.facebook.katana")) {
            return 0x05;//facebook
        } else if (packageName.equals("com.twitter.android")) {
            return 0x06;//twitter
        } else if (packageName.equals("com.whatsapp")) {
            return 0x07;//WhatsAPP
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            return 0x08;// Skype
        } else if (packageName.equals("com.facebook.orca")) {
            return 0x09;//facebook  messenger
        } else if (packageName.equals("com.google.android.talk")) {
            return 0x0A;// hangouts
        } else if (packageName.equals("jp.naver.line.android")) {
            return 0x0B;//LINE
        } else if (packageName.equals("com.linkedin.android")) {
            return 0x0C;//LinkedIn
        } else if (packageName.equals("com.instagram.android")) {
            return 0x0D;//Instagram
        } else if (packageName.equals("com.viber.voip")) {
            return 0x0E;//Viber
        } else if (packageName.equals("com.kakao.talk")) {
            return 0x0F;//KakaoTalk
        } else if (packageName.equals("com.vkontakte.android")) {
            return 0x10;//Vkontakte
        } else if (packageName.equals("com.snapchat.android")) {
            return 0x11;//Snapchat
        } else if (packageName.equals("com.google.android.apps.plus")) {
            return 0x12;//GooglePlus
        } else if (packageName.equals("com.google.android.gm")) {
            return 0x13;//Gmail
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            return 0x14;//Flickr
        } else if (packageName.equals("com.tumblr")) {
            return 0x15;//Tumblr
        } else if (packageName.equals("com.pinterest")) {
            return 0x16;//Pinterest
        } else if (packageName.equals("com.google.android.youtube")) {
            return 0x17;//Youtube
        } else if (packageName.equals("org.telegram.messenger")) {
            return 0x18;//Telegram
        }
        return 0x04;
    }

    /* 0x01: QQ
     0x02: WeChat,
     0x04: Other,
     0x05: Facebook,
     0x06: Twitter,
     0x07: WhatsApp,
     0x08: Skype,
     0x09: FacebookMessenger,
     0x0A: Hangouts,
     0x0B: Line,
     0x0C: LinkedIn
     0x0D: Instagram
     0X0E: Viber
     0X0F: KakaoTalk
     0X10 :Vkontakte
     0X11: Snapchat
     0X12: Google Plus
     0X13: Gmail
     0X14: Flickr
     0X15: Tumblr
     0X16: Pinterest
     0X17: Youtube
     0X18: Telegram
     */

    //推送消息开关
    private boolean isContinuePush(String packageName) {
        // When isSupportFunction_Fifth(0x0800) holds, each package is checked against its own bit
        // in PushMessageUtil: Telegram through isPushMessageDisplay2, the rest through
        // isPushMessageDisplay1. A package not in the switch returns false. Without the capability
        // every package passes, and a false result sends the notification to isPackageNameExit2
        // rather than dropping it.
        boolean isSupportFunction_5_0 = GetFunctionList.isSupportFunction_Fifth(0x0800);
        if (isSupportFunction_5_0) {
            boolean moreDispaly = false;
            switch (packageName) {
                case "com.tencent.mobileqq":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x02);
                    break;
                case "com.tencent.mm":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x04);
                    break;
                case "com.facebook.katana":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x20);
                    break;
                case "com.twitter.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x40);
                    break;
                case "com.whatsapp":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x80);
                    break;
                case "com.skype.rover":
                case "com.skype.raider":
                case "com.skype.insiders":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x400);
                    break;
                case "com.facebook.orca":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x100);
                    break;
                case "com.google.android.talk":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x800);
                    break;
                case "jp.naver.line.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x200);
                    break;
                case "com.linkedin.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x1000);
                    break;
                case "com.instagram.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x2000);
                    break;
                case "com.viber.voip":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x4000);
                    break;
                case "com.kakao.talk":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x8000);
                    break;
                case "com.vkontakte.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x10000);
                    break;
                case "com.snapchat.android":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x20000);
                    break;
                case "com.google.android.apps.plus":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x40000);
                    break;
                case "com.google.android.gm":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x80000);
                    break;
                case "com.yahoo.mobile.client.android.flickr":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x100000);
                    break;
                case "com.tumblr":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x200000);
                    break;
                case "com.pinterest":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x400000);
                    break;
                case "com.google.android.youtube":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay1(0x800000);
                    break;
                case "org.telegram.messenger":
                    moreDispaly = PushMessageUtil.isPushMessageDisplay2(0x01);
                    break;
            }
            return moreDispaly;
        }
        return true;
    }

}
