/*
 * Checks that the accessibility service forwards notification-state-changed events to a connected
 * in-memory band, carrying the event text and a type number chosen per app package. The type also
 * depends on the stored function list: with no list set, the first package maps to type 2, and
 * with the bit named in the test set, the second package maps to type 13.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAccessibilityServiceTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    private static void event(MessageAccessibilityService service, String packageName, String text) {
        // Each event carries one package name and one text line; the main looper runs afterwards
        // so the band write has landed before the assertions.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.getText().add(text);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationTextReachesTheBandOnTheOldAndTheTypedPath() {
        Application app = RuntimeEnvironment.getApplication();
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // The per-app switches live in MMKV and are set before any event; both packages used below
        // have theirs on.
        MMKV.defaultMMKV().encode("remind_switch_wechat", true);
        MMKV.defaultMMKV().encode("remind_switch_instagram", true);
        // The system connects the service once the user turns it on.
        MessageAccessibilityService service = Robolectric.buildService(MessageAccessibilityService.class).create().get();
        service.onServiceConnected();

        event(service, "com.tencent.mm", "Ann: hi");
        assertEquals("Ann: hi", band.getSetting("message"));
        assertEquals(2, band.getSetting("message_type"));

        // A band that takes every app's type (third list 0x0800) gets Instagram as type 13.
        SPUtil.getInstance().setFunctionList(new int[]{0, 0, 0x0800});
        event(service, "com.instagram.android", "Bob liked your photo");
        assertEquals("Bob liked your photo", band.getSetting("message"));
        assertEquals(13, band.getSetting("message_type"));
    }
}
