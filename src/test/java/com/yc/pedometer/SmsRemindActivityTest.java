/*
 * Checks that the SMS reminder switch sets both the app's stored setting and the band's. Before
 * the screen is built, the band is put in range with its function list and quick-switch flags,
 * connected and asked for its version, and the SMS and contacts permissions are granted. After
 * each tap the main looper is drained so the command reaches the band before the asserts run.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsRemindActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    @Test
    public void theSwitchTurnsTheBandsSmsReminderOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        // A band with the SMS reminder (fourth list 0x10000) that can switch it itself.
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band").setFunctions(0, 0, 0, 0x10000).setQuickSwitches(0x200000);
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        WriteCommandToBLE.getInstance(app).sendToReadBLEVersion();
        shadowOf(Looper.getMainLooper()).idle();
        SmsRemindActivity activity = Robolectric.buildActivity(SmsRemindActivity.class).setup().get();

        activity.findViewById(R.id.sms_remind_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPUtil.getInstance().getSmsRemindSwitch());
        // getSetting is compared with a boxed Boolean, so the band must hold exactly true, not
        // another value that reads as on.
        assertEquals(true, band.getSetting("sms"));

        // A second tap on the same switch turns both settings back off.
        activity.findViewById(R.id.sms_remind_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtil.getInstance().getSmsRemindSwitch());
        assertEquals(false, band.getSetting("sms"));
    }
}
