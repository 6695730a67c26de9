/*
 * Drives the device search screen under Robolectric against bands placed in range through
 * InMemoryBand. setUp grants location permissions, turns on the BLE feature, Bluetooth and GPS,
 * and creates the BLE service before any screen is built. Each test then builds the activity,
 * feeds adverts to every scan callback the shadow adapter holds, and advances the main looper past
 * the scan. One test checks that the found band is listed and that clicking it leaves it bound
 * with its address saved and the screen finishing. The other checks the view shown when nothing
 * answers.
 */
package com.yc.pedometer.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {
    /**
     * Used both to create the band and to check the address saved after the click.
     */
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Bands are put in range through static calls, so the range is emptied before each test to
        // keep an earlier test's bands out of the scan.
        InMemoryBand.clearRange();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Creates the BLE service singleton, and the idle then runs whatever it posted, before a
        // test builds the screen.
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bands answer the scan the screen started, as the radio hands their adverts over. */
    private void bandsAnswerScan(InMemoryBand... bands) {
        // Every registered callback gets every band, so with no bands (as in noBandFound) no
        // advert is delivered and only time passes.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            for (InMemoryBand band : bands) {
                BluetoothDevice device = adapter.getRemoteDevice(band.getAddress());
                shadowOf(device).setName(band.getName());
                // -60 is the signal strength handed over with each advert; the scan record comes
                // from the band, so the screen parses the band's own advert.
                callback.onLeScan(device, -60, band.getScanRecord());
            }
        }
        // Moves the main looper 7.5 seconds ahead so the screen's timed scan ends and sets its
        // result text; the assertions after each call depend on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
    }

    @Test
    public void listsBandInRangeAndPickingItConnectsAndBinds() throws InterruptedException {
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        SearchDeviceActivity activity = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        // Right after setup, before any advert, the header still shows the searching text.
        assertEquals(app.getString(R.string.searching_device), ((TextView) activity.findViewById(R.id.tv_searching_device)).getText().toString());

        bandsAnswerScan(band);
        assertEquals(app.getString(R.string.select_bind_device), ((TextView) activity.findViewById(R.id.tv_searching_device)).getText().toString());
        ListView list = activity.findViewById(R.id.xListView);
        // One band answered, so the list holds exactly one entry.
        assertEquals(1, list.getAdapter().getCount());

        // The screen is the task's top activity, as the system reports it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SearchDeviceActivity.class);
        // A single task is reported, so a lookup of running tasks during the click finds this
        // screen on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Clicks position 0, the band just listed; the item view passed is null.
        list.performItemClick(null, 0, 0);
        // One second of looper time lets the connection and binding run before the saved state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 1 is the bound status, the same value the other tests store through
        // setBindDeviceStatus(1).
        assertEquals(1, SPUtil.getInstance().getBindDeviceStatus());
        assertEquals(ADDRESS, SPUtil.getInstance().getLastConnectDeviceAddress());
        assertTrue(activity.isFinishing());
        // The attempt's timeout timer is cancelled with it, and its thread ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-N" by default, so this picks out timer
            // threads; each gets up to a second to end before it is checked.
            if (thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void noBandFound() {
        SearchDeviceActivity activity = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        // No band is passed, so the scan only runs out.
        bandsAnswerScan();

        assertEquals(app.getString(R.string.device_not_found), ((TextView) activity.findViewById(R.id.tv_searching_device)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_again).getVisibility());
        // The list is hidden and the search-again row shown in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.xListView).getVisibility());
    }
}
