/*
 * Hosts the shared HomepageFragment in a plain AppCompatActivity, with four of today's exercises
 * stored, and checks the sport tab. The checks cover one page per chosen sport with month totals
 * and latest values, the clicks that start the history and the map sport, and the rebuild after a
 * SportItemChanged event. The pages follow the choice saved in SPUtil, so the choice is written
 * before the fragment is added.
 */
package com.yc.pedometer.sports.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.activity.HistoryActivity;
import com.yc.pedometer.sports.activity.SportMapActivity;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores a row dated today: START_DATE is today's day plus a six-digit time, and only type,
     * distance and count are set.
     */
    private void saveExercise(int type, String time, float distance, int count) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.START_DATE, CalendarUtil.getCalendar() + time);
        values.put(UTESQLiteHelper.CALENDAR, CalendarUtil.getCalendar());
        values.put(UTESQLiteHelper.SPORTS_TYPE, type);
        values.put(UTESQLiteHelper.DISTANCE, distance);
        values.put(UTESQLiteHelper.COUNT, count);
        UTESQLiteHelper.getInstance(app).getWritableDatabase().insert(UTESQLiteHelper.EXCISE_TABLE, null, values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sportTabShowsTheChosenSportsWithMonthTotalAndLatestExercise() {
        UTESQLiteHelper.getInstance(app).getWritableDatabase().delete(UTESQLiteHelper.EXCISE_TABLE, null, null);
        saveExercise(0, "070000", 2500, 0);
        saveExercise(0, "180000", 5000, 0);
        saveExercise(2, "080000", 0, 200);
        saveExercise(2, "190000", 0, 300);
        // Types 0 and 2, running and rope skipping, give the pager two pages.
        SPUtil.getInstance().setSelectedSport("0-2-");
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist after the following idle().
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomepageFragment.getInstance()).commitNow();
        idle();

        ViewPager pager = main.findViewById(R.id.vpSport);
        CommunityAdapter pages = (CommunityAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Running", pages.getPageTitle(0));
        View run = pages.getItem(0).getView();
        // Latest is the 18:00 run of 5000 m, even though the 07:00 one is stored first. The month
        // adds 2500 + 5000 m = 7.50 km.
        assertEquals("5.00", text(run, R.id.txtLatestValue));
        assertEquals("7.50", text(run, R.id.txtMonthValue));
        assertEquals("km", text(run, R.id.txtUnit));

        pager.setCurrentItem(1);
        idle();
        View rope = pages.getItem(1).getView();
        // Rope skipping shows counts: latest 300 from 19:00, month 200 + 300 = 500.
        assertEquals("300", text(rope, R.id.txtLatestValue));
        assertEquals("500", text(rope, R.id.txtMonthValue));
        rope.findViewById(R.id.llCenterValue).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history is asked for tab 2, rope skipping's sport type, not the page's position 1.
        assertEquals(2, history.getIntExtra("page", -1));

        // The Go button is bound by its number: with location allowed, running starts the map sport.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        run.findViewById(R.id.txtGo).performClick();
        Intent sport = shadowOf(main).getNextStartedActivity();
        assertEquals(SportMapActivity.class.getName(), sport.getComponent().getClassName());
        // The map sport receives the running page's sport type 0.
        assertEquals(0, sport.getIntExtra("sportType", -1));

        // A new choice (saved by the sport selection) rebuilds the pages.
        SPUtil.getInstance().setSelectedSport("8-");
        // The event carries position 0; after idle() the adapter holds only the walking page.
        EventBus.getDefault().post(new SportItemChanged(0));
        idle();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Walking", pager.getAdapter().getPageTitle(0));
    }
}
