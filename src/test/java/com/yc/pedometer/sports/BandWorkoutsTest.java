/*
 * Robolectric tests that sync an in-memory band's workouts through the main screen, then check
 * them on the sport pages, in the run history and in one workout's detail. Setup switches
 * Bluetooth on and puts a band with three workouts in range. It stores the band as the bound
 * device, builds MainActivity and runs the main looper for twenty simulated seconds. The helpers
 * chain together: runHistory goes through sportPage, and the detail test goes through runHistory,
 * so each screen is reached by the clicks a user would make.
 */
package com.yc.pedometer.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sports.activity.HistoryActivity;
import com.yc.pedometer.sports.activity.HistoryDetailActivity;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.fragment.HomepageFragment;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BandWorkoutsTest {
    /**
     * The band is put in range and stored as last connected under this same address, which ties
     * the saved binding to the in-memory band.
     */
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private final String today = CalendarUtil.getCalendar();
    /** The first of this month (today on the first), so that both days count in the month. */
    private final String firstDay = today.substring(0, 6) + "01";
    private ActivityController<MainActivity> main;

    @Before
    public void syncTheBandFromTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on and BLE is declared before setup() below, because MainActivity
        // is created and started inside that call.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A band with multiple sports (third list 1): a 5 km and a 2.5 km run, and a walk.
        InMemoryBand.putInRange(new InMemoryBand(ADDRESS, "Band").setFunctions(0, 0, 1)
                .addWorkout(0, firstDay + "070000", 1800, 5200, 0, 5000, 320,
                        new int[]{120, 150, 0}, new float[]{6.5f, 5.5f, 7f})
                .addWorkout(0, today + "183000", 900, 2600, 0, 2500, 160, new int[0], new float[0])
                .addWorkout(8, today + "120000", 2400, 3100, 0, 2400, 150, new int[0], new float[0]));
        SPUtil.getInstance().setLastConnectDeviceAddress(ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // idle() only runs tasks due now; twenty one-second idleFor steps also run tasks posted
        // with delays, so work scheduled up to about 20 s ahead finishes before each test.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @After
    public void tearDown() {
        // Empties the range so that the next test's setup starts with only its own band.
        main.pause().stop().destroy();
        InMemoryBand.clearRange();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String value(View root, int id) {
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /** The value and the label of a detail item. */
    private static String item(View root, int id) {
        return value(root, id) + " " + ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(1)).getText();
    }

    private View sportPage(int position) {
        // The weekly tab of the bottom bar shows HomepageFragment, which is then reached through
        // its shared getInstance().
        main.get().findViewById(R.id.bottom_layout_weekly).performClick();
        ViewPager pager = HomepageFragment.getInstance().getView().findViewById(R.id.vpSport);
        pager.setCurrentItem(position);
        idle();
        return ((CommunityAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The runs' history, as a tap on the running page's figures opens it. */
    private RecyclerView runHistory() {
        sportPage(0).findViewById(R.id.llCenterValue).performClick();
        // Robolectric records the started activity but does not launch it, so the intent is taken
        // here, which also consumes it, and HistoryActivity is built from it by hand.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        Activity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        idle();
        ViewPager pager = history.findViewById(R.id.viewpager_code);
        return ((CommunityAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.recyHistory);
    }

    @Test
    public void theSyncedWorkoutsShowOnTheirSportsPagesAndInTheHistoryNewestFirst() {
        View run = sportPage(0);
        assertEquals("2.50", text(run, R.id.txtLatestValue));
        // The month total adds both runs: 5000 + 2500 m = 7.50 km, because the first-of-month run
        // falls in the same month.
        assertEquals("7.50", text(run, R.id.txtMonthValue));
        // Page 1 holds the walk, sport type 8.
        View walk = sportPage(1);
        assertEquals("2.40", text(walk, R.id.txtLatestValue));
        assertEquals("2.40", text(walk, R.id.txtMonthValue));

        RecyclerView runs = runHistory();
        // Only the two type-0 workouts are listed; the walk is not among them.
        assertEquals(2, runs.getAdapter().getItemCount());
        // Newest first: today's 2500 m run comes before the first-of-month run, and its 900 s read
        // as 00:15:00.
        assertEquals("2.50km", text(runs.getChildAt(0), R.id.txtValue));
        assertEquals("00:15:00", text(runs.getChildAt(0), R.id.txtDuration));
        assertEquals("5.00km", text(runs.getChildAt(1), R.id.txtValue));
    }

    @Test
    public void aTapOpensTheWorkoutsDetailWithItsPacesUnderTheRightLabels() {
        RecyclerView runs = runHistory();
        // Child 1 is the older 5 km run, second in the newest-first list.
        runs.getChildAt(1).performClick();
        Intent open = shadowOf((Activity) runs.getContext()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(HistoryDetailActivity.class, open).setup().get();
        idle();
        ViewPager pager = detail.findViewById(R.id.viewpager_code);
        // A band's workout has no map track: its details come first.
        View details = ((CommunityAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("5.00", text(details, R.id.txtDistance));
        assertEquals("00:30:00", value(details, R.id.itemDuration));
        assertEquals("5200", value(details, R.id.itemStep));
        assertEquals("320.0", value(details, R.id.itemalo));
        // The heart rates the band read through it (a 0 is no reading).
        assertEquals("135", value(details, R.id.itemAvgHeart));
        assertEquals("150", value(details, R.id.itemHighHeart));
        assertEquals("120", value(details, R.id.itemLowestHeart));
        assertEquals(View.VISIBLE, details.findViewById(R.id.llPeisu).getVisibility());
        // Slowest and fastest are the largest and smallest of the paces 6.5, 5.5 and 7 min/km.
        assertEquals("7'00\" Slowest pace (min/km)", item(details, R.id.itemHighPeisu));
        assertEquals("5'30\" Fastest pace (min/km)", item(details, R.id.itemLowestPeisu));
        // The average is duration over distance: 1800 s / 5 km = 360 s = 6'00". The mean of the
        // three samples would have given 6'20".
        assertEquals("6'00\" Average pace (min/km)", item(details, R.id.itemPingjunPeisu));
    }
}
