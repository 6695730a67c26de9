package com.yc.pedometer.remind;

/**
 * A WhatsApp or Viber notification queued by the listener until its burst ends: the ticker text,
 * "title: text", the notification's own text and the app.
 */
public class MsgInfo {
    private int id;
    private String msgContent1;
    private String msgContent2;
    private String notificationContent;
    private String packageName;

    public MsgInfo(int id, String msgContent1, String msgContent2, String notificationContent, String packageName) {
        this.id = id;
        this.msgContent1 = msgContent1;
        this.msgContent2 = msgContent2;
        this.notificationContent = notificationContent;
        this.packageName = packageName;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public String getMsgContent2() {
        return msgContent2;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getPackageName() {
        return packageName;
    }
}
