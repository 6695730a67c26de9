/*
 * Checks FragmentHomeItemAdapter on its own inside a plain Activity, with no band involved. setUp
 * puts the adapter, empty, under a vertical RecyclerView. show() passes a card list to notifyData
 * and lays the list out so its children exist, returning the first. Blood pressure readings are
 * written straight to the UTESQLOperate database, and each call to show must reflect the latest of
 * today's readings and its grade.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home card list as the home tab sets it up (a vertical list over the chosen cards). */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeItemAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private FragmentHomeItemAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Starts with no cards; each test supplies its own through notifyData.
        adapter = new FragmentHomeItemAdapter(activity, List.of());
        list.setAdapter(adapter);
    }

    /** Shows the cards and lays them out as on a screen 1080 pixels wide; the first one shown. */
    private View show(List<HomeItemInfo> cards) {
        // Calling show again with the same list rebinds the cards, which is how the tests pick up
        // readings saved in between.
        adapter.notifyData(cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Null when no card is shown, since getChildAt returns null past the child count.
        return list.getChildAt(0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOnlyTheChosenCardsInTheirOrder() {
        // The entry whose second value is 0 is left out and the others keep the list's order, so
        // blood pressure comes before sleep.
        show(List.of(new HomeItemInfo(3, 1), new HomeItemInfo(1, 0), new HomeItemInfo(2, 1)));
        assertEquals(2, list.getChildCount());
        assertEquals(R.id.ll_blood_item, list.getChildAt(0).getId());
        assertEquals(R.id.ll_sleep_item, list.getChildAt(1).getId());
    }

    @Test
    public void bloodPressureCardShowsTheDaysLastReadingWithItsGradeAndOpensTheDetails() {
        List<HomeItemInfo> bpCard = List.of(new HomeItemInfo(3, 1));
        View card = show(bpCard);
        // With nothing saved the value shows dashes and the grade is the low one.
        assertEquals("--", text(card, R.id.tv_blood_item));
        assertEquals(activity.getString(R.string.bp_status_low), text(card, R.id.bp_status));

        UTESQLOperate db = UTESQLOperate.getInstance(activity);
        String today = CalendarUtil.getCalendar();
        db.saveBloodPressureInfo(today, 480, 150, 85);
        // Two readings today, at minutes 480 and 600; the card must pick 110/70, the later one by
        // time.
        db.saveBloodPressureInfo(today, 600, 110, 70);
        card = show(bpCard);
        assertEquals("110/70", text(card, R.id.tv_blood_item));
        // Minute 600 of the day is shown as 10:00.
        assertEquals("10:00", text(card, R.id.bp_time));
        assertEquals(activity.getString(R.string.bp_status_normal), text(card, R.id.bp_status));

        // 150/85 is isolated systolic hypertension, though 85 alone is only "normal high".
        db.saveBloodPressureInfo(today, 660, 150, 85);
        card = show(bpCard);
        assertEquals(activity.getString(R.string.bp_status_systolic_hypertension), text(card, R.id.bp_status));

        // Where the two pressures fall in different grades, the higher one wins.
        db.saveBloodPressureInfo(today, 700, 130, 95);
        // 130/95 gives the first high grade; 150/105, saved later, then gives the second.
        card = show(bpCard);
        assertEquals(activity.getString(R.string.bp_status_high_1), text(card, R.id.bp_status));
        db.saveBloodPressureInfo(today, 720, 150, 105);
        card = show(bpCard);
        assertEquals(activity.getString(R.string.bp_status_high_2), text(card, R.id.bp_status));

        // The click's started intent is read from the activity's queue of started activities.
        card.performClick();
        assertEquals(BpDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
