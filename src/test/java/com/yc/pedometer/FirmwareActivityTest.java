/*
 * Tests the firmware screen against a band kept in memory and a server that holds firmware
 * versions. setUp grants storage permissions, mounts external storage and connects a band
 * reporting RM07V1.0, so each test builds FirmwareActivity after the connection already exists.
 * The screen reads the version and address from that connection and checks the server on its own
 * threads. waitFor polls the screen's text for those answers, and dialogText reads whatever dialog
 * the screen opened last.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirmwareActivityTest {
    /**
     * The same address is used to put the band in range, to connect to it, and as the text
     * expected in the screen's mac field.
     */
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        connect(new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.0").setBattery(80));
    }

    private void connect(InMemoryBand band) {
        // The range is cleared first so that only the given band can be found. This matters when a
        // test calls connect again with a different band and replaces the one from setUp.
        InMemoryBand.clearRange();
        InMemoryBand.putInRange(band);
        // The instance is created and the looper idled before connect, so anything its creation
        // posted runs before the connection starts.
        BLEServiceOperate.getInstance(app);
        idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        // Connected: the app reads the band's version with its connect commands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's threads (server, download) answer, running what they post. */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds. The final assert then
        // reports the expected and actual text if the answer never came.
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private static String dialogText(int id) {
        // Assumes the latest dialog holds a TextView with this id. If it does not, the cast or
        // getText throws instead of failing an assert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void showsBandVersionAndChecksServer() throws Exception {
        // The server's version equals the band's, so the check ends with the newest-version status
        // and an auto-closing dialog saying so.
        server.update().putFirmware("RM07V1.0", "First");
        FirmwareActivity activity = Robolectric.buildActivity(FirmwareActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.version_update_status);

        assertEquals("RM07V1.0", ((TextView) activity.findViewById(R.id.ble_version)).getText().toString());
        assertEquals(ADDRESS, ((TextView) activity.findViewById(R.id.mac)).getText().toString());
        waitFor(status, app.getString(R.string.newest_version));
        assertEquals(app.getString(R.string.ble_is_newest), dialogText(R.id.auto_quit_message));

        // A newer version is added while the screen is open, so only the button's second check can
        // find it.
        server.update().putFirmware("RM07V1.1", "Faster sync");
        activity.findViewById(R.id.ble_update_button).performClick();
        waitFor(status, app.getString(R.string.YC_Dolen_find_new_version));
        assertEquals(app.getString(R.string.ble_update_content_4), dialogText(R.id.double_dialog_message));
        // The description text the server stored with the firmware is shown on the screen.
        assertEquals("Faster sync", ((TextView) activity.findViewById(R.id.ble_update_content)).getText().toString());
    }

    @Test
    public void checkWithoutNetworkSaysSo() {
        // With no active network the check is refused at once. The assert therefore follows the
        // click with no waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FirmwareActivity activity = Robolectric.buildActivity(FirmwareActivity.class).setup().get();
        activity.findViewById(R.id.ble_update_button).performClick();
        assertEquals(app.getString(R.string.network_disable), dialogText(R.id.auto_quit_message));
    }

    @Test
    public void aRealtekBandUpdatesAndEndsWithNewVersion() throws Exception {
        // The versions compare number by number: 1.10 is newer than 1.9.
        connect(new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.9").setBattery(80).setRKPlatform(true));
        // Compared as plain text, "1.10" would sort before "1.9". Only comparing number by number
        // (10 against 9) makes this firmware an update.
        server.update().putFirmware("RM07V1.10", "Faster sync");
        FirmwareActivity activity = Robolectric.buildActivity(FirmwareActivity.class).setup().get();
        TextView progress = activity.findViewById(R.id.tv_progress);
        // An RK band has its update detected when the screen opens, without a click. The progress
        // field shows the detected text, and a yes/no dialog asks whether to update.
        waitFor(progress, app.getString(R.string.ble_update_Detected));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ble_update_content_4), dialogText(R.id.double_dialog_message));

        // Confirming starts the update, which the progress field follows up to 100%.
        question.findViewById(R.id.double_dialog_positive).performClick();
        waitFor(progress, "100%");
        assertEquals(app.getString(R.string.ble_update_button_4), ((TextView) activity.findViewById(R.id.ble_update_button)).getText().toString());

        // The band restarts with the new firmware; the screen connects again and reads its version
        // (an RK band shows it with its patch version, none here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The expected text is the version, an underscore, and an empty patch version.
        assertEquals("RM07V1.10_", ((TextView) activity.findViewById(R.id.ble_version)).getText().toString());
        assertEquals(app.getString(R.string.newest_version), ((TextView) activity.findViewById(R.id.version_update_status)).getText().toString());
    }
}
