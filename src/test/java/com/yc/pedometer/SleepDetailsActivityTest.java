/*
 * Checks the sleep detail screen against two nights stored on an InMemoryBand. setUp connects,
 * syncs all sleep data and opens SleepDetailsActivity on today. Each night is written as one
 * character per minute; the totals in the comments make '0' deep, '1' light and '2' awake. The
 * tests move between days with the back and ahead arrows or the calendar dialog, then read the
 * labels. They also check sharing with and without a network.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SleepDetailsActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private final String today = CalendarUtil.getCalendar();
    /**
     * Yesterday holds the night before; two days back has no sleep, which the back-and-ahead test
     * uses for the empty page.
     */
    private final String yesterday = CalendarUtil.getCalendar(-1);
    private Application app;
    private Activity activity;

    private static String minutes(char status, int count) {
        // Builds a run of count minutes in one status; for example, minutes('2', 5) is five
        // minutes awake.
        return String.valueOf(status).repeat(count);
    }

    /** The band holds two nights; a sync stores them, then the screen is opened as the home tab opens it. */
    @Before
    public void syncTwoNightsAndOpen() {
        app = RuntimeEnvironment.getApplication();
        // Last night, 22:30 to 05:10: 1 h 40 deep, 4 h 40 light, awake 4 times for 20 minutes.
        String lastNight = minutes('1', 100) + minutes('0', 100) + minutes('2', 5) + minutes('1', 100) + minutes('2', 5)
                + minutes('1', 50) + minutes('2', 5) + minutes('1', 20) + minutes('2', 5) + minutes('1', 10);
        // The night before, 21:00 to 05:20: 1 h deep, 7 h light, awake 4 times.
        String nightBefore = minutes('0', 60) + minutes('1', 300) + minutes('2', 5) + minutes('1', 60) + minutes('2', 5)
                + minutes('1', 30) + minutes('2', 5) + minutes('1', 20) + minutes('2', 5) + minutes('1', 10);
        // The band registry is emptied so only this band and its two nights are in range.
        InMemoryBand.clearRange();
        // -90 and -180 are start offsets in minutes from midnight of the given day, giving 22:30
        // and 21:00.
        InMemoryBand.putInRange(new InMemoryBand(ADDRESS, "Band").addSleep(today, -90, lastNight).addSleep(yesterday, -180, nightBefore));
        BLEServiceOperate.getInstance(app);
        idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle();
        // The sync stores both nights before the screen reads them.
        WriteCommandToBLE.getInstance(app).syncAllSleepData();
        idle();

        // Built from a plain intent with no extras, as the home tab opens it, so the screen starts
        // on today.
        activity = Robolectric.buildActivity(SleepDetailsActivity.class, new Intent(app, SleepDetailsActivity.class)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Checks the times and the total, that the chart is shown, both findings texts, and that the
     * second description row is visible.
     */
    private void assertNight(String start, String stop, String totalHour, String totalMinute, int finding1, int finding2) {
        assertEquals(start, text(R.id.start_sleep_time));
        assertEquals(stop, text(R.id.stop_sleep_time));
        assertEquals(totalHour, text(R.id.total_sleep_hour));
        assertEquals(totalMinute, text(R.id.total_sleep_minute));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_chart).getVisibility());
        assertEquals(app.getString(finding1), text(R.id.tv_sleep_status_1));
        assertEquals(app.getString(finding2), text(R.id.tv_sleep_status_2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sleep_description_2).getVisibility());
    }

    @Test
    public void dayPageShowsLastNightAndItsAssessment() {
        // The date label shows today as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(R.id.tv_calendar));
        // Bedtime 22:30 is late and 6 h 20 is short; the little deep sleep and the 4 wakings come third and fourth.
        assertNight("22:30", "05:10", "6", "20", R.string.sleep_status_1, R.string.sleep_status_2);
        assertEquals(app.getString(R.string.sleep_status_description_1), text(R.id.tv_sleep_description_1));
        // The night spans 400 minutes, 22:30 to 05:10, and the total leaves out the 20 awake
        // minutes: 6 h 20. Deep is the 100 minutes of '0', 1 h 40; light is 100 + 100 + 50 + 20 +
        // 10 = 280, 4 h 40.
        assertEquals("1", text(R.id.deep_sleep_hour));
        assertEquals("40", text(R.id.deep_sleep_minute));
        assertEquals("4", text(R.id.light_sleep_hour));
        assertEquals("40", text(R.id.light_sleep_minute));
        // This label shows awake minutes, 4 wakings of 5 minutes = 20, not the number of wakings.
        assertEquals("20", text(R.id.awake_sleep_count));
    }

    @Test
    public void backAndAheadMoveADayNotPastToday() {
        // One day back is yesterday: 480 asleep plus 20 awake is 500 minutes, 21:00 to 05:20, so
        // the total is 8 h 0.
        click(R.id.calendar_back);
        // Bedtime 21:00 and 8 h are fine: little deep sleep and 4 wakings are the findings.
        assertNight("21:00", "05:20", "8", "0", R.string.sleep_status_3, R.string.sleep_status_4);

        // Two days back nothing is stored, so every label falls to zero or 00:00 and the chart is
        // hidden.
        click(R.id.calendar_back);
        assertEquals("0", text(R.id.total_sleep_hour));
        assertEquals("0", text(R.id.deep_sleep_minute));
        assertEquals("0", text(R.id.awake_sleep_count));
        assertEquals("00:00", text(R.id.start_sleep_time));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_chart).getVisibility());

        // From two days back, the second step reaches today and the third must leave the page on
        // today.
        click(R.id.calendar_ahead);
        click(R.id.calendar_ahead);
        click(R.id.calendar_ahead);
        assertEquals(CalendarUtil.displayDateFormat(0), text(R.id.tv_calendar));
        assertEquals("22:30", text(R.id.start_sleep_time));
    }

    @Test
    public void dateIconListsTheDaysWithSleepAndPicksOne() {
        ViewPager pager = activity.findViewById(R.id.vp_statistical);
        pager.setCurrentItem(1);
        // The date icon is hidden on the pager's second page and shown on its first.
        assertEquals(View.GONE, activity.findViewById(R.id.showDateDialog).getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showDateDialog).getVisibility());

        click(R.id.showDateDialog);
        // The dialog is a platform fragment, so it is looked up in the activity's platform
        // fragment manager by the tag it was shown with.
        CalendarDialogCommon dialog = (CalendarDialogCommon) activity.getFragmentManager().findFragmentByTag("");
        GridView grid = dialog.getView().findViewById(R.id.calendar_grid);
        // On the first of a month yesterday falls in the month before, so the grid is moved back a
        // month first.
        if (position(grid, yesterday) < 0) {
            dialog.getView().findViewById(R.id.calendar_last_month).performClick();
        }
        ListAdapter days = grid.getAdapter();
        // A cell must have a background exactly when its day has sleep stored, which is today or
        // yesterday.
        for (int i = 0; i < days.getCount(); i++) {
            boolean hasSleep = today.equals(days.getItem(i)) || yesterday.equals(days.getItem(i));
            assertEquals((String) days.getItem(i), hasSleep, days.getView(i, null, grid).getBackground() != null);
        }

        // Picking yesterday must load its night, set the date label and dismiss the dialog.
        grid.performItemClick(null, position(grid, yesterday), 0);
        idle();
        assertEquals("21:00", text(R.id.start_sleep_time));
        assertEquals(CalendarUtil.displayDateFormat(-1), text(R.id.tv_calendar));
        assertNull(activity.getFragmentManager().findFragmentByTag(""));
    }

    private static int position(GridView grid, String day) {
        // Returns the position of the grid item equal to the day string, or -1 when the grid
        // doesn't show that day.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shareAsksForStorageThenSharesAScreenshotOnlineAndWarnsOffline() throws Exception {
        click(R.id.share);
        // The first tap asks for both storage permissions through the platform's request activity.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(List.of(storage), List.of(ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        shadowOf(app).grantPermissions(storage);
        // The grant is sent back in the shape the platform uses, names plus results, as the result
        // of that request.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, answer);
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri screenshot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot URI must resolve to a row whose size is above zero, so an image was
        // actually written.
        try (Cursor file = app.getContentResolver().query(screenshot, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }

        // Offline: the no-network notice instead of the share sheet.
        shadowOf(activity).clearNextStartedActivities();
        // A null active network puts the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice's message is the first child of its content view.
        TextView message = (TextView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.no_network_tip), message.getText().toString());
    }
}
