package com.yc.pedometer.log;

import android.text.TextUtils;
import android.util.Log;

import com.yc.pedometer.utils.CalendarUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log category: logcat output gated by debug, and a line appended to the category's file
 * (named for the day of the first write, as in LogSleep) gated by print.
 */
class LogFile {
    private final String tag;
    private final int logType;
    boolean debug = true;
    boolean print = true;
    private String fileName;

    LogFile(String tag, int logType) {
        this.tag = tag;
        this.logType = logType;
    }

    void log(int priority, String className, Object msg) {
        String name = className == null ? tag : className;
        String text = msg == null ? "null" : msg.toString();
        if (debug) {
            Log.println(priority, name, text);
        }
        if (!print) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            String dir = LogShareUtils.getInstance().getLogDir(logType);
            fileName = dir + "/" + CalendarUtil.getCalendar() + ".log";
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US).format(new Date());
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, true))) {
            writer.write(time + " " + name + ": " + text);
            writer.newLine();
        } catch (IOException e) {
        }
    }
}
