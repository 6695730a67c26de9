/*
 * Robolectric tests of the sport screens that read exercises written straight into the exercise
 * table: the history list and detail, the heart alarm settings and the sport channel choice.
 * Before each test the table is emptied and three rows are inserted, so the counts and orders
 * asserted are exact. The channel test registers the test object itself on the default EventBus,
 * so that onSportItemChanged can keep the posted event in posted.
 */
package com.yc.pedometer.sports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLiteHelper;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SportActivitiesTest {
    /**
     * Start time of the tracked run; it is also the exercise key sent in the "exercise" extra.
     */
    private static final String RUN = "20240305183000";
    private Application app;
    private SportItemChanged posted;

    @Before
    public void storeExercises() {
        app = RuntimeEnvironment.getApplication();
        // Empties the exercise table so only the three rows below exist.
        UTESQLiteHelper.getInstance(app).getWritableDatabase().delete(UTESQLiteHelper.EXCISE_TABLE, null, null);
        // A 5 km run of 30 min with its track (heart, pace, altitude), an older 3 km run and a rope skip.
        saveExercise(0, RUN, 5000, 1800, 320, 0, 128, "[[{\"heart\":120,\"pace\":7.0,\"altitude\":30},"
                + "{\"heart\":0,\"pace\":5.5,\"altitude\":42}],[{\"heart\":140,\"pace\":0,\"altitude\":25}]]");
        // Stored without a track, so its data source is 1.
        saveExercise(0, "20240301070000", 3000, 1200, 200, 0, 0, null);
        // Type 2 is rope skipping: no distance and a count of 500.
        saveExercise(2, "20240302080000", 0, 600, 90, 500, 0, null);
    }

    /**
     * CALENDAR is the first eight characters of the start, the day. A row with a track gets data
     * source 0 and one without gets 1, and the track text is stored unchanged.
     */
    private void saveExercise(int type, String start, float distance, int duration, float calories, int count, int heart, String track) {
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.START_DATE, start);
        values.put(UTESQLiteHelper.CALENDAR, start.substring(0, 8));
        values.put(UTESQLiteHelper.SPORTS_TYPE, type);
        values.put(UTESQLiteHelper.DISTANCE, distance);
        values.put(UTESQLiteHelper.DURATION, duration);
        values.put(UTESQLiteHelper.CALORIES, calories);
        values.put(UTESQLiteHelper.COUNT, count);
        values.put(UTESQLiteHelper.HEART, heart);
        values.put(UTESQLiteHelper.SPORTS_DATA_FROM_TYPE, track == null ? 1 : 0);
        values.put(UTESQLiteHelper.GPS_DATA_LIST, track);
        UTESQLiteHelper.getInstance(app).getWritableDatabase().insert(UTESQLiteHelper.EXCISE_TABLE, null, values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager_code);
        return ((CommunityAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void historyOpensOnTheSportsTabListsItsExercisesNewestFirstAndOpensOne() {
        // The "page" extra picks the history tab, here 2, the rope skipping one.
        Intent open = new Intent(app, HistoryActivity.class).putExtra("page", 2);
        Activity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        idle();
        ViewPager pager = history.findViewById(R.id.viewpager_code);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Rope skipping", pager.getAdapter().getPageTitle(2));
        RecyclerView rope = page(history, 2).findViewById(R.id.recyHistory);
        assertEquals(1, rope.getAdapter().getItemCount());
        // Rope skipping shows its count with "times" in place of a distance.
        assertEquals("500times", text(rope.getChildAt(0), R.id.txtValue));

        pager.setCurrentItem(0);
        idle();
        RecyclerView runs = page(history, 0).findViewById(R.id.recyHistory);
        // Newest first: RUN comes before the older 3 km row, and its 1800 s read as 00:30:00.
        assertEquals("5.00km", text(runs.getChildAt(0), R.id.txtValue));
        assertEquals("00:30:00", text(runs.getChildAt(0), R.id.txtDuration));
        assertEquals("3.00km", text(runs.getChildAt(1), R.id.txtValue));
        // The click's intent carries the row's sport type and its start time as the exercise key.
        runs.getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("sportType", -1));
        assertEquals(RUN, detail.getStringExtra("exercise"));
    }

    @Test
    public void historyDetailShowsOneRunWithTrackDetailsAndChartTabs() {
        Intent open = new Intent(app, HistoryDetailActivity.class).putExtra("sportType", 0).putExtra("exercise", RUN);
        Activity detail = Robolectric.buildActivity(HistoryDetailActivity.class, open).setup().get();
        idle();
        ViewPager pager = detail.findViewById(R.id.viewpager_code);
        // A run with a track gets three tabs, and its details are on the second.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.second_details), pager.getAdapter().getPageTitle(1));
        View details = page(detail, 1);
        assertEquals("2024-03-05 18:30", text(details, R.id.txtTime));
        assertEquals("5.00", text(details, R.id.txtDistance));
        assertEquals("km", text(details, R.id.txtUnit));
        assertEquals("00:30:00", value(details, R.id.itemDuration));
        // Pace 30 min / 5 km; the track's fastest and slowest positive paces; heart readings above 0.
        assertEquals("6'00\"", value(details, R.id.itemPingjunPeisu));
        assertEquals("7'00\"", value(details, R.id.itemHighPeisu));
        assertEquals("5'30\"", value(details, R.id.itemLowestPeisu));
        // The average is the stored HEART value 128, not the mean 130 of the track's readings 120
        // and 140.
        assertEquals("128", value(details, R.id.itemAvgHeart));
        assertEquals("140", value(details, R.id.itemHighHeart));
        assertEquals("120", value(details, R.id.itemLowestHeart));
        // 42 and 25 are the highest and lowest altitudes across both track segments.
        assertEquals("42", value(details, R.id.itemPaShengPi));
        assertEquals("25", value(details, R.id.itemXiaJiangMi));
        assertEquals(View.VISIBLE, details.findViewById(R.id.llGaodu).getVisibility());
        // The chart tab has track data, so its no-data text stays hidden.
        assertEquals(View.GONE, page(detail, 2).findViewById(R.id.txtNoData).getVisibility());
    }

    private static String value(View root, int id) {
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void heartAlarmSwitchAndThresholdAreStored() {
        // The switch starts on, drawn with ivopen; a click turns it off in SPUtil and redraws it
        // with ivclose.
        Activity alarm = Robolectric.buildActivity(HeartAlarmActivity.class).setup().get();
        View heartSwitch = alarm.findViewById(R.id.heartYuSwitch);
        assertEquals(R.drawable.ivopen, shadowOf(heartSwitch.getBackground()).getCreatedFromResId());
        heartSwitch.performClick();
        assertFalse(SPUtil.getInstance().enableHeartYujing());
        assertEquals(R.drawable.ivclose, shadowOf(heartSwitch.getBackground()).getCreatedFromResId());

        // Switching on asks for the threshold; OK keeps it.
        heartSwitch.performClick();
        assertTrue(SPUtil.getInstance().enableHeartYujing());
        // The threshold dialog is the latest one shown. Its picker, set to 150, is saved on OK,
        // which also closes the dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npHeart)).setValue(150);
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(150, SPUtil.getInstance().getHeartYujingValue());
        assertFalse(dialog.isShowing());
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, so posted is set before the
     * finish click returns.
     */
    @Subscribe
    public void onSportItemChanged(SportItemChanged event) {
        posted = event;
    }

    @Test
    public void channelSelectionIsSavedAndAnnounced() {
        // Unbinding the band leaves an empty choice, which reads as the default one.
        SPUtil.getInstance().setSelectedSport("");
        Activity channel = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        RecyclerView recy = channel.findViewById(R.id.recy);
        // Chosen by default: running, walking, cycling; rope skipping heads the others.
        assertEquals("Walking", text(recy.getChildAt(2), R.id.tvName));
        assertEquals("Rope skipping", text(recy.getChildAt(5), R.id.tvName));
        // Tapping rope skipping's name adds it to the choice; walking's remove button then drops
        // walking.
        recy.getChildAt(5).findViewById(R.id.tvName).performClick();
        idle();
        recy.getChildAt(2).findViewById(R.id.tvRemove).performClick();
        idle();

        // Registered only around the finish click, so only that post is captured and the test
        // object does not stay registered.
        EventBus.getDefault().register(this);
        channel.findViewById(R.id.txtFinish).performClick();
        EventBus.getDefault().unregister(this);
        // Saved as sport types, each followed by "-". Running 0 and cycling 1 stay, walking is
        // gone and rope skipping 2 is added.
        assertEquals("0-1-2-", SPUtil.getInstance().getSelectedSport());
        // The event carries position 0, and the screen finishes after saving.
        assertEquals(0, posted.position);
        assertTrue(channel.isFinishing());
    }
}
