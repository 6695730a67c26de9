/*
 * Drives the password keypad that opens when the app connects to a band protected by a password. A
 * band with password 2580 is connected through BLEServiceOperate, and the keypad activity is built
 * from the intent that connection started. Keys are then clicked by view id. A wrong entry must
 * show the error and reset the dots; the right one must finish the screen and send the connect
 * broadcast.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassWordActivity_KeyBoradTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    /**
     * Clicks each key in order, then drains the main looper once so that work posted by the clicks
     * has run before anything is checked.
     */
    private static void type(PassWordActivity_KeyBorad activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWrongPasswordIsToldAndClearedTheRightOneLetsTheBandIn() {
        Application app = RuntimeEnvironment.getApplication();
        InMemoryBand.putInRange(new InMemoryBand(ADDRESS, "Band").setPassword("2580"));
        // The service is created and its posted setup is run before connect is called.
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // The band asks for its password: the link opens the keypad.
        Intent keypad = shadowOf(app).getNextStartedActivity();
        PassWordActivity_KeyBorad activity = Robolectric.buildActivity(PassWordActivity_KeyBorad.class, keypad).setup().get();

        // The delete removes the 2 and leaves 1, so the next three taps give 1111, four digits
        // like the password, which is wrong.
        type(activity, R.id.tv_1, R.id.tv_2, R.id.rl_del, R.id.tv_1, R.id.tv_1, R.id.tv_1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        // The first dot must be back on the plain indicator drawable; both sides are compared by
        // the resource each drawable was created from.
        assertEquals(shadowOf(activity.getDrawable(R.drawable.page_indicator)).getCreatedFromResId(),
                shadowOf(activity.findViewById(R.id.iv_1).getBackground()).getCreatedFromResId());
        assertFalse(activity.isFinishing());

        type(activity, R.id.tv_2, R.id.tv_5, R.id.tv_8, R.id.tv_0);
        assertTrue(activity.isFinishing());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // Entering the right password leads to the band's connect broadcast.
        assertTrue(actions.contains("action_gatt_connect_noisefit"));
    }
}
