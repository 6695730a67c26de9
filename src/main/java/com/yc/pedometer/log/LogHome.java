/*
 * Logs Home messages at INFO or DEBUG through one shared LogFile, tagged LogHome unless a
 * className is given. printAppPhoneMessage builds a device and app summary that goes out through
 * i.
 */
package com.yc.pedometer.log;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.yc.pedometer.MyApplication;

/** File-backed logger for the Home category, in the manner of LogSleep. */
public class LogHome {
    private static final LogFile LOG = new LogFile("LogHome", LogShareUtils.LOG_HOME);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }

    public static void i(Object msg) {
        LOG.log(Log.INFO, null, msg);
    }

    public static void i(String className, Object msg) {
        LOG.log(Log.INFO, className, msg);
    }

    public static void d(Object msg) {
        LOG.log(Log.DEBUG, null, msg);
    }

    public static void d(String className, Object msg) {
        LOG.log(Log.DEBUG, className, msg);
    }

    /** Writes the phone's maker, model and Android version and the app's version to the log. */
    public static void printAppPhoneMessage() {
        // Stays empty if the package lookup fails, so the summary is still logged with a blank app
        // part.
        String appVersion = "";
        try {
            PackageInfo info = MyApplication.getContext().getPackageManager()
                    .getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            // Joins the version name and code as name(code).
            appVersion = info.versionName + "(" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Sent through i, so the two switches decide whether it reaches logcat and the file.
        i("phone=" + Build.MANUFACTURER + " " + Build.MODEL + ",android=" + Build.VERSION.RELEASE
                + "(" + Build.VERSION.SDK_INT + "),app=" + appVersion);
    }
}
