package com.yc.pedometer.remind;

/**
 * A WhatsApp or Viber notification queued by the listener until its burst ends: the ticker text,
 * "title: text", the notification's own text and the app.
 */
public class MsgInfo {
    private int id;
    private String tickerText;
    private String titleAndText;
    private String notificationContent;
    private String packageName;

    public MsgInfo(int id, String tickerText, String titleAndText, String notificationContent, String packageName) {
        this.id = id;
        this.tickerText = tickerText;
        this.titleAndText = titleAndText;
        this.notificationContent = notificationContent;
        this.packageName = packageName;
    }

    public String getTickerText() {
        return tickerText;
    }

    public String getTitleAndText() {
        return titleAndText;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getPackageName() {
        return packageName;
    }
}
