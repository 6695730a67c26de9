/*
 * Runs the app end to end against one blood pressure band: the service is created, the main screen
 * built, and the band connected and synced before the home and device tabs are read. The band
 * carries today's reading of 125/82 at minute 480, which must be the first home card, ahead of the
 * pulse card. The device tab must show timed tests in place of band functions. Setting the second
 * timed test through its dialog must update the tab and be recorded on the band as a setting. Time
 * moves only through idleFor, so each wait decides what has finished.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureBandTest {
    private static final String ADDRESS = "C0:01:02:03:04:06";

    /**
     * Moves the main looper in one-second steps, running the tasks due at each; a count of 25
     * moves the clock 25 seconds.
     */
    private static void idleFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Looks inside FragmentSmartPlay's single instance, so it only works once the main screen has
     * created that tab's view; the result is cast to whatever view type the caller expects.
     */
    private static <T extends View> T deviceTabView(int id) {
        return FragmentSmartPlay.getInstance().getView().findViewById(id);
    }

    @Test
    public void aBloodPressureBandGetsItsCardsAndTimedTestsAndASlotSetThereReachesTheBand() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // Today's date in CalendarUtil's form, so the band's reading falls on the day the home tab
        // shows.
        String today = CalendarUtil.getCalendar();
        // Version, device type 1 and one reading of 125/82 at minute 480 (08:00) make up what the
        // band reports when synced.
        InMemoryBand band = new InMemoryBand(ADDRESS, "BP band").setVersion("BP01V1.0").setDeviceType(1)
                .addBloodPressure(today, 480, 125, 82);
        InMemoryBand.putInRange(band);
        // The service is bound (the splash screen binds it), then the main screen shows; the band
        // is connected as the device search does it, which binds it.
        BLEServiceOperate.getInstance(app);
        idleFor(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1);
        // Connecting only after the main screen exists lets that screen receive the sync; 25
        // seconds covers the connection and the sync.
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idleFor(25);

        // Switches to the home tab so FragmentHomePage has a view to read.
        activity.findViewById(R.id.bottom_layout_homepage).performClick();
        // The home tab: the band's blood pressure, as the band synced it, then its pulse rate.
        RecyclerView list = FragmentHomePage.getInstance().getView().findViewById(R.id.mRecyclerView);
        // RecyclerView creates children only during layout, so the list is measured 1080 pixels
        // wide with unbounded height and laid out at that height, making every card a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ids become resource entry names, so a wrong card shows by name in a failure.
            cards.add(app.getResources().getResourceEntryName(list.getChildAt(i).getId()));
        }
        assertEquals(List.of("ll_blood_item", "ll_rate_item"), cards);
        // The systolic value of the synced reading.
        assertEquals("125", ((TextView) list.getChildAt(0).findViewById(R.id.bp_high_pressure)).getText().toString());

        // The device tab shows the timed tests instead of the band functions.
        assertEquals(View.VISIBLE, deviceTabView(R.id.layout_custom_blood_pressure).getVisibility());
        assertEquals(View.GONE, deviceTabView(R.id.layout_device_function).getVisibility());

        // The second test is set to 07:30, on.
        deviceTabView(R.id.rl_bp_timed_test_2).performClick();
        // Clicking the row opens a dialog, which is then the newest one Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.bp_timed_test_hour_wheel)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.bp_timed_test_minute_wheel)).setValue(30);
        ((CheckBox) dialog.findViewById(R.id.bp_timed_test_dialog_switch)).setChecked(true);
        // Confirming sends the time to the band; two seconds let the command and its answer pass.
        dialog.findViewById(R.id.bp_timed_test_confirm).performClick();
        idleFor(2);
        assertEquals("07:30", ((TextView) deviceTabView(R.id.bp_timed_test_time_2)).getText().toString());
        // The band keeps the time and on/off state under a key for the second test.
        assertEquals("07:30 on", band.getSetting("bp_timed_test_2"));
    }
}
