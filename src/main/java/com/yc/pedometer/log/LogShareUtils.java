/*
 * Keeps the on-disk layout of the category logs: one folder per category under an AllLogs folder
 * in the external cache, a lookup from a category number to its folder, zipping and sharing a
 * folder, and cleanup of old files. The single instance builds every folder path and creates any
 * missing folder when it is first requested, then prunes the log tree at once. Any logger that
 * asks getLogDir for its folder therefore triggers that setup first. Static switches for logcat
 * output and file printing are stored here and passed on to each category logger.
 */
package com.yc.pedometer.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.umeng.umzid.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.onlinedial.PicUtils;
import com.yc.pedometer.onlinedial.ZipUtils;
import com.yc.pedometer.utils.CalendarUtil;

import java.io.File;
import java.util.Objects;

public class LogShareUtils {
    private static final String TAG = "LogShareUtils";
    /**
     * Gates the logcat output of this class's i methods; setAllLogEnable also copies it to the
     * category loggers. It starts true, so output stays on until it is switched off.
     */
    private static boolean DEBUG = true;
    /**
     * This class only stores this flag and passes it on through setAllPrintEnable; no method here
     * writes a file, so it affects only the category loggers.
     */
    private static boolean PRINT = true;
    /**
     * Created lazily by getInstance, so the constructor's folder creation and cleanup run once per
     * process, on the first call.
     */
    private static LogShareUtils instance;

    /**
     * Category numbers accepted by getLogDir. LOG_ALL (0) selects the AllLogs folder that holds
     * all the others, and LOG_OTHER is 101 and maps to LogOther. Any number not listed also falls
     * back to AllLogs.
     */
    public static final int LOG_WEATHER = 1, LOG_SLEEP = 2, LOG_CONNECT = 3, LOG_SYNC = 4, LOG_HOME = 5, LOG_CAMERA = 6, LOG_DIAL = 7, LOG_UPDATE = 8,LOG_UPDOWNLOAD = 9,
            LOG_SPORTS = 10,LOG_LANGUAGE = 11,LOG_BODY = 12,LOG_ECG = 13,LOG_WEB = 14,LOG_SQL = 15,LOG_PUSH = 16,LOG_MUSIC = 17,LOG_TRAIN = 18,LOG_LOGIN = 19,LOG_QUICK_SWITCH = 20,LOG_BG_RUN = 21,LOG_ALL = 0, LOG_OTHER = 101;

    /**
     * Set to <external cache>/<APP_NANE>/logs, one level above AllLogs. Cleanup starts here, so
     * the AllLogs.zip written beside AllLogs is also found and removed.
     */
    private String rootPath;
    /**
     * Each category field holds a full folder path under LogAllDir; createFile fills them in and
     * getLogDir reads them.
     */
    private String LogWeatherDir;
    private String LogSleepDir;
    private String LogConnectDir;
    private String LogSyncDir;
    private String LogHomeDir;
    private String LogCameraDir;
    private String LogDialDir;
    private String LogUpdateDir;
    private String LogUpDownloadDir;
    private String LogSportsDir;
    private String LogLanguageDir;
    private String LogBodyDir;
    private String LogEcgDir;
    private String LogWebDir;
    private String LogSqlDir;
    private String LogPushDir;
    private String LogMusicDir;
    private String LogTrainDir;
    private String LogLoginDir;
    private String LogQuickSwitchDir;
    private String LogBgRunDir;
    private String LogOther;
    private String LogAllDir;

    /**
     * Returns the one shared instance and builds it on first use, so that first call reaches the
     * file system through createFile.
     */
    public static LogShareUtils getInstance() {
        if (instance == null) {
            instance = new LogShareUtils();
        }
        return instance;
    }

    private LogShareUtils() {
        createFile();
    }

    /**
     * Sets this class's flag first and then hands it to every category logger. LogWeather gets the
     * argument and the rest read the just-updated DEBUG, which holds the same value.
     */
    public static void setAllLogEnable(boolean allLogEnable) {
        DEBUG = allLogEnable;
        LogWeather.setLogEnable(allLogEnable);
        LogSleep.setLogEnable(LogShareUtils.DEBUG);
        LogConnect.setLogEnable(LogShareUtils.DEBUG);
        LogSync.setLogEnable(LogShareUtils.DEBUG);
        LogHome.setLogEnable(LogShareUtils.DEBUG);
        LogCamera.setLogEnable(LogShareUtils.DEBUG);
        LogDial.setLogEnable(LogShareUtils.DEBUG);
        LogUpdate.setLogEnable(LogShareUtils.DEBUG);
        LogUpDownload.setLogEnable(LogShareUtils.DEBUG);
        LogSports.setLogEnable(LogShareUtils.DEBUG);
        LogLanguage.setLogEnable(LogShareUtils.DEBUG);
        LogBody.setLogEnable(LogShareUtils.DEBUG);
        LogEcg.setLogEnable(LogShareUtils.DEBUG);
        LogWeb.setLogEnable(LogShareUtils.DEBUG);
        LogSql.setLogEnable(LogShareUtils.DEBUG);
        LogPush.setLogEnable(LogShareUtils.DEBUG);
        LogMusic.setLogEnable(LogShareUtils.DEBUG);
        LogTrain.setLogEnable(LogShareUtils.DEBUG);
        LogLogin.setLogEnable(LogShareUtils.DEBUG);
        LogQuickSwitch.setLogEnable(LogShareUtils.DEBUG);
        LogBgRun.setLogEnable(LogShareUtils.DEBUG);
    }


    public static boolean getAllLogEnable() {
        return DEBUG;
    }

    /**
     * Same pattern as setAllLogEnable, applied to the file-printing switch of each category
     * logger.
     */
    public static void setAllPrintEnable(boolean allPrintEnable) {
        PRINT = allPrintEnable;
        LogWeather.setPrintEnable(allPrintEnable);
        LogSleep.setPrintEnable(LogShareUtils.PRINT);
        LogConnect.setPrintEnable(LogShareUtils.PRINT);
        LogSync.setPrintEnable(LogShareUtils.PRINT);
        LogHome.setPrintEnable(LogShareUtils.PRINT);
        LogCamera.setPrintEnable(LogShareUtils.PRINT);
        LogDial.setPrintEnable(LogShareUtils.PRINT);
        LogUpdate.setPrintEnable(LogShareUtils.PRINT);
        LogUpDownload.setPrintEnable(LogShareUtils.PRINT);
        LogSports.setPrintEnable(LogShareUtils.PRINT);
        LogLanguage.setPrintEnable(LogShareUtils.PRINT);
        LogBody.setPrintEnable(LogShareUtils.PRINT);
        LogEcg.setPrintEnable(LogShareUtils.PRINT);
        LogWeb.setPrintEnable(LogShareUtils.PRINT);
        LogSql.setPrintEnable(LogShareUtils.PRINT);
        LogPush.setPrintEnable(LogShareUtils.PRINT);
        LogMusic.setPrintEnable(LogShareUtils.PRINT);
        LogTrain.setPrintEnable(LogShareUtils.PRINT);
        LogLogin.setPrintEnable(LogShareUtils.PRINT);
        LogQuickSwitch.setPrintEnable(LogShareUtils.PRINT);
        LogBgRun.setPrintEnable(LogShareUtils.PRINT);
    }

    public static boolean getAllPrintEnable() {
        return PRINT;
    }

    /**
     * Logs to logcat under this class's tag only while DEBUG is set, and unlike the category
     * loggers it never appends to a file. A null message is logged as the text null instead of
     * throwing.
     */
    public static void i(Object msg) {
        if (DEBUG) {
            Log.i(TAG, msg == null ? "null" : msg.toString());
        }
    }

    /**
     * Same as above, but the caller chooses the logcat tag.
     */
    public static void i(String className, Object msg) {
        if (DEBUG) {
            Log.i(className, msg == null ? "null" : msg.toString());
        }
    }

    /**
     * Derives every folder path from rootPath and creates each folder with mkdirs, which also
     * creates missing parents. The first call therefore builds logs and AllLogs as well, and
     * folders that already exist are left as they are.
     */
    private void createFile() {
        rootPath = MyApplication.getContext().getExternalCacheDir() + "/" + GlobalVariable.APP_NANE + "/logs";

        LogAllDir = rootPath + "/AllLogs";
        LogWeatherDir = LogAllDir + "/LogWeather";
        File fileLogWeatherDir = new File(LogWeatherDir);
        if (!fileLogWeatherDir.exists()) {// 判断文件目录是否存在
            fileLogWeatherDir.mkdirs();
        }
        LogSleepDir = LogAllDir + "/LogSleep";
        File fileLogSleepDir = new File(LogSleepDir);
        if (!fileLogSleepDir.exists()) {// 判断文件目录是否存在
            fileLogSleepDir.mkdirs();
        }
        LogConnectDir = LogAllDir + "/LogConnect";
        File fileLogConnectDir = new File(LogConnectDir);
        if (!fileLogConnectDir.exists()) {// 判断文件目录是否存在
            fileLogConnectDir.mkdirs();
        }
        LogSyncDir = LogAllDir + "/LogSync";
        File fileLogSyncDir = new File(LogSyncDir);
        if (!fileLogSyncDir.exists()) {// 判断文件目录是否存在
            fileLogSyncDir.mkdirs();
        }
        LogHomeDir = LogAllDir + "/LogHome";
        File fileLogHomeDir = new File(LogHomeDir);
        if (!fileLogHomeDir.exists()) {// 判断文件目录是否存在
            fileLogHomeDir.mkdirs();
        }
        LogCameraDir = LogAllDir + "/LogCamera";
        File fileLogCameraDir = new File(LogCameraDir);
        if (!fileLogCameraDir.exists()) {// 判断文件目录是否存在
            fileLogCameraDir.mkdirs();
        }
        LogDialDir = LogAllDir + "/LogDial";
        File fileLogDialDir = new File(LogDialDir);
        if (!fileLogDialDir.exists()) {// 判断文件目录是否存在
            fileLogDialDir.mkdirs();
        }
        LogUpdateDir = LogAllDir + "/LogUpdate";
        File fileLogUpdateDir = new File(LogUpdateDir);
        if (!fileLogUpdateDir.exists()) {// 判断文件目录是否存在
            fileLogUpdateDir.mkdirs();
        }
        LogOther = LogAllDir + "/LogOther";
        File fileLogOtherDir = new File(LogOther);
        if (!fileLogOtherDir.exists()) {// 判断文件目录是否存在
            fileLogOtherDir.mkdirs();
        }
        LogUpDownloadDir = LogAllDir + "/LogUpDownload";
        File fileUpDownloadDir = new File(LogUpDownloadDir);
        if (!fileUpDownloadDir.exists()) {// 判断文件目录是否存在
            fileUpDownloadDir.mkdirs();
        }
        LogSportsDir = LogAllDir + "/LogSports";
        File fileLogSportsDir = new File(LogSportsDir);
        if (!fileLogSportsDir.exists()) {// 判断文件目录是否存在
            fileLogSportsDir.mkdirs();
        }
        LogLanguageDir = LogAllDir + "/LogLanguage";
        File fileLogLanguageDir = new File(LogLanguageDir);
        if (!fileLogLanguageDir.exists()) {// 判断文件目录是否存在
            fileLogLanguageDir.mkdirs();
        }
        LogBodyDir = LogAllDir + "/LogBody";
        File fileLogBodyDir = new File(LogBodyDir);
        if (!fileLogBodyDir.exists()) {// 判断文件目录是否存在
            fileLogBodyDir.mkdirs();
        }
        LogEcgDir = LogAllDir + "/LogEcg";
        File fileLogEcgDir = new File(LogEcgDir);
        if (!fileLogEcgDir.exists()) {// 判断文件目录是否存在
            fileLogEcgDir.mkdirs();
        }
        LogWebDir = LogAllDir + "/LogWeb";
        File fileLogWebDir = new File(LogWebDir);
        if (!fileLogWebDir.exists()) {// 判断文件目录是否存在
            fileLogWebDir.mkdirs();
        }
        LogSqlDir = LogAllDir + "/LogSql";
        File fileLogSqlDir = new File(LogSqlDir);
        if (!fileLogSqlDir.exists()) {// 判断文件目录是否存在
            fileLogSqlDir.mkdirs();
        }
        LogPushDir = LogAllDir + "/LogPush";
        File fileLogPushDir = new File(LogPushDir);
        if (!fileLogPushDir.exists()) {// 判断文件目录是否存在
            fileLogPushDir.mkdirs();
        }
        LogMusicDir = LogAllDir + "/LogMusic";
        File fileLogMusicDir = new File(LogMusicDir);
        if (!fileLogMusicDir.exists()) {// 判断文件目录是否存在
            fileLogMusicDir.mkdirs();
        }
        LogTrainDir = LogAllDir + "/LogTrain";
        File fileLogTrainDir = new File(LogTrainDir);
        if (!fileLogTrainDir.exists()) {// 判断文件目录是否存在
            fileLogTrainDir.mkdirs();
        }
        LogLoginDir = LogAllDir + "/LogLogin";
        File fileLogLoginDir = new File(LogLoginDir);
        if (!fileLogLoginDir.exists()) {// 判断文件目录是否存在
            fileLogLoginDir.mkdirs();
        }
        LogQuickSwitchDir = LogAllDir + "/LogQuickSwitch";
        File fileQuickSwitchDir = new File(LogQuickSwitchDir);
        if (!fileQuickSwitchDir.exists()) {// 判断文件目录是否存在
            fileQuickSwitchDir.mkdirs();
        }
        LogBgRunDir = LogAllDir + "/LogBgRun";
        File fileBgRunDir = new File(LogBgRunDir);
        if (!fileBgRunDir.exists()) {// 判断文件目录是否存在
            fileBgRunDir.mkdirs();
        }
        // Cleanup runs only after every folder exists, so old logs and leftover zips are pruned
        // once, when the singleton is built.
        deleteLogFilesByDirectory();
    }

    /**
     * Maps a category number to its folder path. logDir starts as LogAllDir and LOG_ALL leaves it
     * unchanged, so 0 and any unlisted number both give AllLogs. For example, getLogDir(2) gives
     * .../AllLogs/LogSleep and getLogDir(999) gives .../AllLogs. The paths are filled in by
     * createFile, which the constructor runs.
     */
    public String getLogDir(int type) {
        String logDir = LogAllDir;
        switch (type) {
            case LOG_WEATHER:
                logDir = LogWeatherDir;
                break;
            case LOG_SLEEP:
                logDir = LogSleepDir;
                break;
            case LOG_CONNECT:
                logDir = LogConnectDir;
                break;
            case LOG_SYNC:
                logDir = LogSyncDir;
                break;
            case LOG_HOME:
                logDir = LogHomeDir;
                break;
            case LOG_CAMERA:
                logDir = LogCameraDir;
                break;
            case LOG_DIAL:
                logDir = LogDialDir;
                break;
            case LOG_UPDATE:
                logDir = LogUpdateDir;
                break;
            case LOG_UPDOWNLOAD:
                logDir = LogUpDownloadDir;
                break;
            case LOG_OTHER:
                logDir = LogOther;
                break;
            case LOG_SPORTS:
                logDir = LogSportsDir;
                break;
            case LOG_LANGUAGE:
                logDir = LogLanguageDir;
                break;
            case LOG_BODY:
                logDir = LogBodyDir;
                break;
            case LOG_ECG:
                logDir = LogEcgDir;
                break;
            case LOG_WEB:
                logDir = LogWebDir;
                break;
            case LOG_SQL:
                logDir = LogSqlDir;
                break;
            case LOG_PUSH:
                logDir = LogPushDir;
                break;
            case LOG_MUSIC:
                logDir = LogMusicDir;
                break;
            case LOG_TRAIN:
                logDir = LogTrainDir;
                break;
            case LOG_LOGIN:
                logDir = LogLoginDir;
                break;
            case LOG_QUICK_SWITCH:
                logDir = LogQuickSwitchDir;
                break;
            case LOG_BG_RUN:
                logDir = LogBgRunDir;
                break;
            case LOG_ALL:
                break;
        }

        return logDir;
    }


    /**
     * Zips the chosen folder into a file named after it plus .zip, placed beside it in the parent
     * folder, then offers that file to the share sheet. For LOG_SLEEP the target is
     * AllLogs/LogSleep.zip. For LOG_ALL it is logs/AllLogs.zip, built from the folder that holds
     * every category. The zip stays until the next cleanup deletes it.
     */
    public void shareLog(Activity activity, int type) {
        long start = System.currentTimeMillis();
        String dir = getLogDir(type);
        String dirZip = dir + ".zip";
        ZipUtils.ZipFolder(dir, dir + ".zip");
        // The elapsed time logged here covers only the zipping step, not the sharing.
        i("压缩耗时" + (System.currentTimeMillis() - start) + " 豪秒,dir =" + dir + ",dirZip =" + dirZip);

        shareFile(activity, dirZip);
    }

    /**
     * Builds an ACTION_SEND intent and always launches a chooser titled with the app_name string.
     * An empty path gives a text/plain intent with nothing attached. A path that is not an
     * existing regular file only logs a line, and the chooser then opens with no type and no
     * stream.
     */
    private void shareFile(Activity activity, String filePath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (TextUtils.isEmpty(filePath)) {
            shareIntent.setType("text/plain");
        } else {

            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                Uri contentUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);//传入FileProvider里定义的authorities

                } else {
                    contentUri = Uri.fromFile(file);
                }
                shareIntent.setType("application/x-zip-compressed");
                i("contentUri=" + contentUri);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                i("file不存在");
            }
        }

        Intent intent = Intent.createChooser(shareIntent, activity.getResources().getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Public entry that prunes the whole tree under rootPath. The constructor calls it once, and
     * other code may call it again at any time.
     */
    public void deleteLogFilesByDirectory() {
        deleteLogFilesByDirectory(rootPath);
    }

    /**
     * Walks the tree depth first, handling a folder's children before the folder itself. Every
     * .zip file is deleted, a .log file is deleted when its name is older than the seven-day
     * cut-off, and any other file is kept. Folders are never deleted, even when they are left
     * empty.
     */
    private void deleteLogFilesByDirectory(String path) {

        i("filePath =" + path);
        // Ends early when rootPath is still null or empty; paths built from listFiles entries are
        // absolute and so never empty.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {

            File file = new File(path);
            if (file.isDirectory()) {
                // listFiles returns null when the folder cannot be read. requireNonNull then
                // throws, and the catch below ends work on this folder only, while the caller's
                // loop goes on with the next sibling.
                File[] files = file.listFiles();
                for (int i = 0; i < Objects.requireNonNull(files).length; i++) {
                    i("files[" + i + "].getAbsolutePath() =" + files[i].getAbsolutePath());
                    deleteLogFilesByDirectory(files[i].getAbsolutePath());
                }
            }

            // After the recursion, isDirectory is checked again to choose between file handling
            // and the empty-folder note.
            if (!file.isDirectory()) {
                if (!TextUtils.isEmpty(file.getName())) {
                    String fileName = file.getName();
                    if (fileName.endsWith(".zip")) {
                        boolean isDeleteZip = file.delete();
                        i("isDeleteZip = " + isDeleteZip + ",fileName =" + fileName);
                    } else if (fileName.endsWith(".log")) {

                        // The cut-off comes from the same helper that names the log files, shifted
                        // back seven days, so file name and cut-off can be compared as whole
                        // numbers.
                        String calendar7 = CalendarUtil.getCalendar(-7);

                        // Strips the four-character .log suffix, so a name X.log gives X.
                        String logDate = fileName.substring(0, (fileName.length() - 4));
                        i("o1Name =" + logDate + ",calendar7 =" + calendar7);
                        // Both sides must be numeric, so a log file with any other name is never
                        // deleted here. For example, a name that parses to 105 against a cut-off
                        // of 110 gives a diff of -5 and is deleted, while a name of 110 gives 0
                        // and is kept, so a file exactly at the cut-off survives.
                        if (PicUtils.getInstance().isNumeric(logDate) && PicUtils.getInstance().isNumeric(calendar7)) {
                            // Integer order matches date order only while both values have the
                            // same width. A name too large for int makes parseInt throw; the catch
                            // below handles it and the file stays.
                            int diff = Integer.parseInt(logDate) - Integer.parseInt(calendar7);
                            i("o1Name =" + logDate + ",calendar7 =" + calendar7 + ",i =" + diff);
                            if (diff < 0) {
                                boolean isDelete = file.delete();
                                i("isDelete = " + isDelete + ",fileName =" + fileName);
                            }
                        }
                    }
                }
            } else {
                // Only logs that a folder is empty; nothing is removed.
                if (Objects.requireNonNull(file.listFiles()).length == 0) {
                    i("目录下没有文件或者目录 file =" + file);
                }
            }

        } catch (Exception e) {
            // Any exception, including one from requireNonNull or parseInt, is printed and
            // swallowed here, so cleanup never throws into the constructor.
            e.printStackTrace();
        }
    }
}
