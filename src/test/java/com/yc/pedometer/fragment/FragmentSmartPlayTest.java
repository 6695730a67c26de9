/*
 * Drives the device tab under Robolectric against an in-memory band. setUp puts a band in range,
 * binds the band service, connects, reads the version and battery, then adds the home and device
 * fragments to a bare activity. Each test clicks a view of the device tab or makes the band change
 * its switches, functions or shake, then runs the main looper so posted work lands before
 * asserting on views, stored settings or started activities. Both fragments are single shared
 * instances, so tearDown removes them before the next test adds them again.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ute.camera.CameraActivity;
import com.yc.gloryfit.R;
import com.yc.pedometer.PushMessageActivity;
import com.yc.pedometer.alarm.AlarmClockActivity;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentSmartPlayTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private Application app;
    private InMemoryBand band;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow adapter reports Bluetooth as enabled before the service is created
        // and the band is connected.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // The set of bands in range is static, so it is emptied first and no band from an earlier
        // test can be found.
        InMemoryBand.clearRange();
        // Sedentary (262144) and raise-hand (131072) can be switched on the band itself.
        band = new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.0").setBattery(60).setQuickSwitches(262144 | 131072);
        InMemoryBand.putInRange(band);
        // Getting the operator the first time binds the band service; idle() runs the posted
        // main-looper work so the binding is done before connect is called.
        BLEServiceOperate.getInstance(app);
        idle();
        // The band is bound and connected, and its version and battery were read.
        SPUtil.getInstance().setBindDeviceStatus(1);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idle();
        WriteCommandToBLE.getInstance(app).sendToReadBLEVersion();
        idle();
        // The device tab beside the home tab, as MainActivity shows them.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds both fragments at once, so their views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentHomePage.getInstance())
                .add(android.R.id.content, FragmentSmartPlay.getInstance()).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        // The tabs leave their activity, so that the next test can show the same (single) fragments.
        activity.getSupportFragmentManager().beginTransaction().remove(FragmentHomePage.getInstance())
                .remove(FragmentSmartPlay.getInstance()).commitNow();
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving its clock; work posted with a
     * delay needs idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the device tab (the home tab has views with the same ids). */
    private static <T extends View> T view(int id) {
        return FragmentSmartPlay.getInstance().getView().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void showsTheConnectedBand() {
        // The device row shows the app's name, not the name the band advertises.
        assertEquals(activity.getString(R.string.app_name), text(R.id.tv_device_value));
        assertEquals(ADDRESS, text(R.id.tv_mac_value));
        assertEquals("(RM07V1.0)", text(R.id.ble_version));
        // 60 % lies between 51 and 75.
        ImageView battery = view(R.id.iv_battery_level);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.b_03, shadowOf(battery.getDrawable()).getCreatedFromResId());
        // The connect-help row stays hidden while the band is connected.
        assertEquals(View.GONE, view(R.id.rl_connect_help).getVisibility());
    }

    @Test
    public void showsWhatIsSwitchedOnTheBand() {
        // Before the band reports any change the sedentary row reads closed; each quickSwitch is
        // pushed from the band and reaches the view only after idle().
        assertEquals(activity.getString(R.string.has_close), text(R.id.sit_remind_status));
        band.quickSwitch(262144, true);
        band.quickSwitch(131072, true);
        idle();
        assertEquals(activity.getString(R.string.has_open), text(R.id.sit_remind_status));
        assertEquals(activity.getString(R.string.has_open), text(R.id.raise_hand_bright_status));
        band.quickSwitch(262144, false);
        idle();
        assertEquals(activity.getString(R.string.has_close), text(R.id.sit_remind_status));
    }

    @Test
    public void unbindForgetsTheBandAndDisconnects() throws Exception {
        // The server is told too (its answer is only logged).
        StandInServer.start(app);
        // The bind button opens a confirm dialog; its positive button confirms, and idleFor lets
        // work posted up to one second later run.
        view(R.id.btn_bind_status).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After unbinding the bind status is 0, the last address is the all-zero one, the connect
        // flag is off and the service holds no GATT, so the tab switches to its unbind layout.
        assertEquals(0, SPUtil.getInstance().getBindDeviceStatus());
        assertEquals("00:00:00:00:00:00", SPUtil.getInstance().getLastConnectDeviceAddress());
        assertFalse(SPUtil.getInstance().getBleConnectStatus());
        assertNull(BLEServiceOperate.getInstance(app).getBleService().mBluetoothGatt);
        assertEquals(View.VISIBLE, view(R.id.layout_unbind).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_bind).getVisibility());
    }

    @Test
    public void unbindGoesThroughWhenTheBandServiceIsGone() {
        // The system drops the band service (its connection is lost), and the user unbinds.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getEnclosingClass() == BLEServiceOperate.class) {
                connection.onServiceDisconnected(new ComponentName(app, BluetoothLeService.class));
            }
        }
        view(R.id.btn_bind_status).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Even with the service connection lost, unbinding still clears the stored bind status and
        // shows the unbind layout.
        assertEquals(0, SPUtil.getInstance().getBindDeviceStatus());
        assertEquals(View.VISIBLE, view(R.id.layout_unbind).getVisibility());
    }

    @Test
    public void opensTheSettingScreens() {
        view(R.id.rl_app_remind).performClick();
        // getNextStartedActivity hands out each started intent once, so every check sees only the
        // activity started by the click just made.
        assertEquals(PushMessageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(R.id.rl_alarm_remind).performClick();
        assertEquals(AlarmClockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The alarm clock needs the band connected: without it only a notice shows.
        BLEServiceOperate.getInstance(app).disConnect();
        idle();
        view(R.id.rl_alarm_remind).performClick();
        // Null means the click started no activity once the band was disconnected.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showsOnlyTheFunctionsTheBandHas() {
        // The band has do-not-disturb (first list 8), not the events (first list 262144).
        band.setFunctions(8);
        // The version is read again after the functions change, so the new function list is in
        // place when the tab rebuilds its rows and grid.
        WriteCommandToBLE.getInstance(app).sendToReadBLEVersion();
        idle();
        FragmentSmartPlay.getInstance().showSupportedFunctions();
        assertEquals(View.VISIBLE, view(R.id.rl_do_not_disturb).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_event_remind).getVisibility());
        // 17 functions less the 8 the band lacks (of the 9 that depend on it).
        RecyclerView grid = view(R.id.mRecyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());

        // Without the band, every function that needs it goes.
        BLEServiceOperate.getInstance(app).disConnect();
        idle();
        FragmentSmartPlay.getInstance().showSupportedFunctions();
        assertEquals(View.GONE, view(R.id.rl_do_not_disturb).getVisibility());
        // Without a band all 9 band-dependent functions go: 17 − 9 = 8 items.
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    @Test
    public void theCameraRowOpensTheCameraWhereTheBandsShakeTakesAPhotoAndItsExitClosesIt() {
        // A shake with no camera shown takes no photo, and the next is taken four seconds later at the soonest.
        int photos = CameraActivity.getPhotosTaken();
        band.shake();
        idle();
        assertEquals(photos, CameraActivity.getPhotosTaken());
        // Five seconds pass so the four-second spacing after the ignored shake is over and the
        // next shake counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        view(R.id.rl_camera).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // The camera is built from the intent the row started, so it is the screen a band shake
        // acts on.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, next).setup();
        band.shake();
        idle();
        assertEquals(photos + 1, CameraActivity.getPhotosTaken());
        band.quitCamera();
        idle();
        // quitCamera from the band finishes the camera; the controller is then taken through
        // pause, stop and destroy so the activity does not outlive the test.
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
    }
}
