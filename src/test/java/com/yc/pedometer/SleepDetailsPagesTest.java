/*
 * Checks the sleep screen's week, month and day pages against nights held by an in-memory band.
 * Each test adds nights to the band, then syncAndOpen syncs them into the app's database and
 * builds a fresh SleepDetailsActivity. rows reads a page's list back as text, which the test
 * compares with rows addNight builds from the same minute figures. The database, the band range
 * and the main looper are shared across calls, so connect empties the tables and the range before
 * each test, and the looper is drained after every step that queues work.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.SleepMonthFragment2;
import com.yc.pedometer.fragment.SleepWeekFragment2;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SleepDetailsPagesTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private InMemoryBand band;
    private ActivityController<SleepDetailsActivity> screen;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        // The database outlives a test: each starts with no nights stored.
        UTESQLOperate.getInstance(app).isDeleteAllSQLTable();
        InMemoryBand.clearRange();
        band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        // The service is created and the looper drained before connect is called, so work it
        // queued on the main looper has already run; the second drain lets the connection be
        // handled before a test syncs.
        BLEServiceOperate.getInstance(app);
        idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sync stores what the band holds; then the screen is opened as the home tab opens it. */
    private void syncAndOpen() {
        WriteCommandToBLE.getInstance(app).syncAllSleepData();
        idle();
        // Only one screen is kept alive: the previous one is torn down, so rows reads the
        // fragments of the screen built after the latest sync.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(SleepDetailsActivity.class, new Intent(app, SleepDetailsActivity.class)).setup();
        idle();
    }

    /**
     * One character per minute, '0' deep, '1' light, '2' awake; for example night(2, 1, 1) gives
     * "0012".
     */
    private static String night(int deep, int light, int awake) {
        return "0".repeat(deep) + "1".repeat(light) + "2".repeat(awake);
    }

    private static String day(Calendar day, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    /** The band holds a night (23:00 onwards) ending on the day; returns the row the pages show for it. */
    private String addNight(Calendar day, int deep, int light, int awake) {
        // The offset is in minutes from midnight, so -60 starts the night at 23:00. For deep 45,
        // light 420 and awake 5 the row reads "<date> 7h 45m 0h 45m 7h 0m 0h 5m", because Total
        // counts deep and light minutes but not awake ones.
        band.addSleep(day(day, "yyyyMMdd"), -60, night(deep, light, awake));
        return day(day, "yyyy-MM-dd") + " " + hm(deep + light) + " " + hm(deep) + " " + hm(light) + " " + hm(awake);
    }

    private static String hm(int minutes) {
        // No padding: 465 gives "7h 45m" and 5 gives "0h 5m".
        return minutes / 60 + "h " + minutes % 60 + "m";
    }

    /** The rows of a page, each its texts joined by spaces; with none, the page says there is no sleep. */
    private List<String> rows(Class<? extends Fragment> page) {
        View view = null;
        // Only the exact class matches, so a subclass of page is not picked; if several fragments
        // match, the last one wins.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) {
                view = fragment.getView();
            }
        }
        // The empty notice must be visible exactly when the list has no children, so an empty
        // result always means the page shows its no-sleep notice.
        assertEquals(view.findViewById(R.id.sleep_list_empty).getVisibility() == View.VISIBLE,
                ((ViewGroup) view.findViewById(R.id.sleep_list)).getChildCount() == 0);
        List<String> rows = new ArrayList<>();
        ViewGroup list = view.findViewById(R.id.sleep_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every child of a row is read as a TextView and the texts are joined with single
                // spaces; the header is a row too, which is why the expected lists start with it.
                texts.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    @Test
    public void weekAndMonthPagesListTheNightsOfThisWeekAndMonth() {
        Calendar weekStart = Calendar.getInstance();
        // Steps back to the first day of the current week for the default locale: with Sunday
        // first and today Wednesday, (4 - 1 + 7) % 7 = 3 days back; with Monday first and today
        // Sunday, (1 - 2 + 7) % 7 = 6.
        weekStart.add(Calendar.DAY_OF_MONTH, -((weekStart.get(Calendar.DAY_OF_WEEK) - weekStart.getFirstDayOfWeek() + 7) % 7));
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Calendar day = (Calendar) weekStart.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            week.add(day);
        }
        // A day of this month outside this week (the first one there is).
        Calendar monthDay = Calendar.getInstance();
        monthDay.set(Calendar.DAY_OF_MONTH, 1);
        String first = day(week.get(0), "yyyyMMdd"), last = day(week.get(6), "yyyyMMdd");
        // yyyyMMdd strings sort in date order, so this walks forward from the 1st while the day
        // still falls inside the week.
        while (day(monthDay, "yyyyMMdd").compareTo(first) >= 0 && day(monthDay, "yyyyMMdd").compareTo(last) <= 0) {
            monthDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        String thisMonth = day(Calendar.getInstance(), "yyyyMM");
        // Keyed by yyyyMMdd so the values come out in date order, the order the month page lists
        // them in.
        TreeMap<String, String> monthRows = new TreeMap<>();
        monthRows.put(day(monthDay, "yyyyMMdd"), addNight(monthDay, 45, 420, 5));
        String header = "Date Total Deep Light Awake";

        // Only the night outside this week: the week page says there is no sleep.
        syncAndOpen();
        assertEquals(List.of(), rows(SleepWeekFragment2.class));
        assertEquals(List.of(header, monthRows.firstEntry().getValue()), rows(SleepMonthFragment2.class));

        List<String> weekRows = new ArrayList<>(List.of(header));
        // Deep, light and awake minutes for the first three days of the week; a week day that lies
        // in the previous month is left out of the month page's expected rows.
        int[][] figures = {{90, 300, 10}, {120, 360, 0}, {60, 400, 20}};
        for (int i = 0; i < 3; i++) {
            String row = addNight(week.get(i), figures[i][0], figures[i][1], figures[i][2]);
            weekRows.add(row);
            if (day(week.get(i), "yyyyMM").equals(thisMonth)) {
                monthRows.put(day(week.get(i), "yyyyMMdd"), row);
            }
        }
        // The band still holds the earlier night, which is outside the week, so the week page
        // lists only these three.
        syncAndOpen();
        assertEquals(weekRows, rows(SleepWeekFragment2.class));
        List<String> expectedMonth = new ArrayList<>(List.of(header));
        expectedMonth.addAll(monthRows.values());
        assertEquals(expectedMonth, rows(SleepMonthFragment2.class));
    }

    @Test
    public void aSleepEndingBeforeMidnightShowsItsTimesOnTheDayPage() {
        // -140 minutes from midnight is 21:40, and 40 light minutes later is 22:20.
        band.addSleep(CalendarUtil.getCalendar(), -140, night(0, 40, 0));
        syncAndOpen();
        assertEquals("21:40", ((TextView) screen.get().findViewById(R.id.start_sleep_time)).getText().toString());
        assertEquals("22:20", ((TextView) screen.get().findViewById(R.id.stop_sleep_time)).getText().toString());
    }
}
