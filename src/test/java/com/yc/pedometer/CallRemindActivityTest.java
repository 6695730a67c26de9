/*
 * Robolectric test of the call-reminder screen against an in-memory band. It grants the phone
 * permissions, puts a band in range and connects it. It then drives the screen's switches and
 * delay dialog while faking incoming calls with phone-state broadcasts, and checks what reaches
 * the band through its stored settings. The main looper advances only when idle is called, so
 * delayed posts run just at those points.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallRemindActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    /**
     * Runs main-looper tasks due within the given time, letting the test step through the reminder
     * delay without waiting in real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends the system broadcast for a ringing phone with the caller's number, as the telephony
     * stack would.
     */
    private static void ring(Application app, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    @Test
    public void switchingTheReminderOnForwardsCallsAfterTheChosenDelayAndEndCallGoesToTheBand() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        // The service is created and any work it posts is drained before connect. The queue is
        // drained again so the link is up before the screen opens.
        BLEServiceOperate.getInstance(app);
        idle(0);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle(0);
        // A band that can end calls (first list 0x400000).
        SPUtil.getInstance().setFunctionList(new int[]{0x400000});
        CallRemindActivity activity = Robolectric.buildActivity(CallRemindActivity.class).setup().get();
        // With the reminder off, the end-call row stays hidden and a ring leaves the band's
        // incoming_call setting unset.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_end_call).getVisibility());
        ring(app, "5551234");
        idle(0);
        assertNull(band.getSetting("incoming_call"));

        activity.findViewById(R.id.call_remind_switch).performClick();
        idle(0);
        assertTrue(SPUtil.getInstance().getCallRemindSwitch());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_end_call).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_call_delayed_remind_time).getVisibility());
        ring(app, "5551234");
        idle(0);
        assertEquals("5551234", band.getSetting("incoming_call"));

        activity.findViewById(R.id.end_call_switch).performClick();
        idle(0);
        assertEquals(true, band.getSetting("end_call"));

        // Delay on, 5 s picked on the wheel: the band hears of a call only after 5 s of ringing.
        activity.findViewById(R.id.call_delayed_remind_switch).performClick();
        activity.findViewById(R.id.rl_call_delayed_remind_time).performClick();
        // The wheel is zero-based here: index 4 is saved as 5 seconds.
        ShadowDialog.getLatestDialog().<NumberPicker>findViewById(R.id.count_set_wheel).setValue(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.count_set_confirm).performClick();
        assertEquals(5, SPUtil.getInstance().getCallDelayRemindTime());
        assertTrue(((TextView) activity.findViewById(R.id.call_delayed_remind_time)).getText().toString().contains("5 seconds"));
        ring(app, "5559999");
        // After 4 s of ringing the band still shows the earlier number. 1.5 s more passes the 5 s
        // mark and the new number arrives.
        idle(4000);
        assertEquals("5551234", band.getSetting("incoming_call"));
        idle(1500);
        assertEquals("5559999", band.getSetting("incoming_call"));
    }
}
