/*
 * Checks two application-level pieces in Robolectric's sandboxed app: the per-category log files
 * and the SQLite schema that UTESQLiteHelper keeps. The log test writes through each logger and
 * reads the day's file back from the folder LogShareUtils reports. It then checks which old files
 * a prune removes. The database tests open the helper once on an empty app and once over a
 * hand-made file at version 36. Each then lists sqlite_master to see which tables exist and which
 * version is stored.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.log.LogSleep;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.log.LogSql;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loggersWriteTodaysFileInTheirFolderAndOldLogsArePruned() throws Exception {
        LogShareUtils logs = LogShareUtils.getInstance();
        LogSleep.i("sleep line");
        LogSql.i("sql line");
        LogSports.i("sports line");
        LogWeather.i("weather line");
        // Each file is named after the date CalendarUtil returns plus ".log". Each line carries
        // the logger's name before the message, as "LogSleep: sleep line".
        String today = CalendarUtil.getCalendar() + ".log";
        assertTrue(read(new File(logs.getLogDir(LogShareUtils.LOG_SLEEP), today)).contains("LogSleep: sleep line"));
        assertTrue(read(new File(logs.getLogDir(LogShareUtils.LOG_SQL), today)).contains("LogSql: sql line"));
        assertTrue(read(new File(logs.getLogDir(LogShareUtils.LOG_SPORTS), today)).contains("LogSports: sports line"));
        assertTrue(read(new File(logs.getLogDir(LogShareUtils.LOG_WEATHER), today)).contains("LogWeather: weather line"));

        File dir = new File(logs.getLogDir(LogShareUtils.LOG_HOME));
        // The prune keeps a file dated seven days back and deletes one dated eight days back, so
        // the cut-off lies between them. The LogHome.zip in the parent folder is removed as well.
        File old = new File(dir, CalendarUtil.getCalendar(-8) + ".log");
        File lastWeek = new File(dir, CalendarUtil.getCalendar(-7) + ".log");
        File zip = new File(dir.getParentFile(), "LogHome.zip");
        // createNewFile returns false for a file that already exists, so this also proves all
        // three files are new.
        assertTrue(old.createNewFile() && lastWeek.createNewFile() && zip.createNewFile());
        logs.deleteLogFilesByDirectory();
        assertFalse(old.exists());
        assertTrue(lastWeek.exists());
        assertFalse(zip.exists());
    }

    @Test
    public void freshInstallCreatesTheTables() {
        SQLiteDatabase db = new UTESQLiteHelper((MyApplication) RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = tables(db);
        for (String table : new String[]{UTESQLiteHelper.STEP_TOTAL_TABLE, UTESQLiteHelper.SLEEP_TOTAL_TABLE,
                UTESQLiteHelper.RATE_24_HOUR_TABLE_NAME, UTESQLiteHelper.BLOOD_PRESSURE_ALL_DATA_TABLE,
                UTESQLiteHelper.WEATHER_TABLE_NAME, UTESQLiteHelper.EXCISE_TABLE, UTESQLiteHelper.OXYGEN_TABLE}) {
            // The table name is the failure message, so the report names any missing table.
            assertTrue(table, tables.contains(table));
        }
        assertEquals(UTESQLiteHelper.BaseVersion, db.getVersion());
        db.close();
    }

    @Test
    public void upgradeFromAnOlderVersionRunsTheUpgradeSteps() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // These preferences are set to the opposite of what the upgrade should leave, so the last
        // two asserts pass only if the upgrade resets them.
        SPUtil.getInstance().setAgreePrivacyPolicy(true);
        SPUtil.getInstance().setFirstOpenApp(false);
        File file = app.getDatabasePath(UTESQLiteHelper.DB_NAME);
        file.getParentFile().mkdirs();
        // An older install is built by hand: a file at the helper's path that holds only the
        // device table and is stamped version 36.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table " + UTESQLiteHelper.DEVICE_TB_NAME + "(id integer primary key)");
        old.setVersion(36);
        old.close();

        // Opening at BaseVersion over version 36 runs the upgrade. It drops the device table, adds
        // the oxygen and alarm-clock tables and resets the privacy and first-open flags.
        SQLiteDatabase db = new UTESQLiteHelper(app).getWritableDatabase();
        Set<String> tables = tables(db);
        assertFalse(tables.contains(UTESQLiteHelper.DEVICE_TB_NAME));
        assertTrue(tables.contains(UTESQLiteHelper.OXYGEN_TABLE));
        assertTrue(tables.contains(UTESQLiteHelper.ALARM_CLOCK_TABLE));
        assertEquals(UTESQLiteHelper.BaseVersion, db.getVersion());
        assertFalse(SPUtil.getInstance().getAgreePrivacyPolicy());
        assertTrue(SPUtil.getInstance().getFirstOpenApp());
        db.close();
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        // Callers only test whether a name is in the set, so extra system tables listed here do no
        // harm.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
