/*
 * Tests FragmentHomePage hosted alone in a plain FragmentActivity, with one band in range that
 * supports heart rate and SpO2. The fragment is one shared instance from getInstance, so setUp
 * adds it and tearDown removes it before the next test adds it again. bindAndConnect marks a band
 * bound, connects it and gives the sync 20 seconds; tests then read the steps text, the laid-out
 * cards, toasts and dialogs. Other tests cover a new day resetting the steps on resume, the
 * firmware offer after a sync, and locating the phone on each connection to choose the weather
 * city.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomePageTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    private final String today = CalendarUtil.getCalendar();
    private Application app;
    private InMemoryBand band;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        InMemoryBand.clearRange();
        // A band with heart rate (second list 16384) and SpO2 (fifth list 64).
        band = new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.0").setFunctions(0, 16384, 0, 0, 64);
        InMemoryBand.putInRange(band);
        // The BLE service is created, and its posted work run, before the fragment exists.
        BLEServiceOperate.getInstance(app);
        idle();
        // The home tab as MainActivity shows it.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // commitNow attaches the fragment at once, so its view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentHomePage.getInstance()).commitNow();
        idle();
    }

    @After
    public void tearDown() {
        // The tab leaves its activity, so that the next test can show the same (single) fragment.
        activity.getSupportFragmentManager().beginTransaction().remove(FragmentHomePage.getInstance()).commitNow();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the band and the app talk for a while (commands, answers, timeouts). */
    private static void idleFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The band is bound and connects; the app syncs it. */
    private void bindAndConnect() {
        // The same sequence as FragmentHomePageBandTest's start, without building MainActivity.
        SPUtil.getInstance().setBindDeviceStatus(1);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idleFor(20);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cards shown, top down, laid out as on a screen 1080 pixels wide. */
    private List<View> cards() {
        // The activity hosts only the home tab here, so there is a single list with this id.
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    private List<String> cardNames() {
        List<String> names = new ArrayList<>();
        for (View card : cards()) {
            // Entry names such as ll_sleep_item make a failed order check readable.
            names.add(activity.getResources().getResourceEntryName(card.getId()));
        }
        return names;
    }

    private String cardText(int cardId, int textId) {
        for (View card : cards()) {
            if (card.getId() == cardId) {
                return ((TextView) card.findViewById(textId)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void showsTheSleepCardUntilABandIsBoundThenTheCardsTheBandSupports() {
        // With no band bound only the sleep card shows.
        assertEquals(List.of("ll_sleep_item"), cardNames());

        bindAndConnect();
        // After the sync the supported cards join sleep: heart rate before it, SpO2 after it.
        assertEquals(List.of("ll_rate_item", "ll_sleep_item", "ll_oxygen_item"), cardNames());
    }

    @Test
    public void showsTodaysStepsAfterTheSyncAndAsTheBandCountsThem() {
        // The band holds 1200 steps for today before connecting; the sync brings them to the
        // screen.
        band.addSteps(today, 8, 1200);
        bindAndConnect();
        assertEquals("1200", text(R.id.tv_steps));
        // 6800 still to go beside 1200 done puts the step goal in effect at 8000.
        assertEquals("6800", text(R.id.step_goal_done_value));

        // 100 more steps counted while connected reach the screen after a single idle, with no new
        // sync, giving 1300.
        band.addSteps(today, 9, 100);
        idle();
        assertEquals("1300", text(R.id.tv_steps));
    }

    @Test
    public void pullToRefreshSyncsTheBandsNewReadingsIntoTheCards() {
        bindAndConnect();
        // Before any reading is stored on the band the rate card shows dashes.
        assertEquals("--", cardText(R.id.ll_rate_item, R.id.tv_rate_item));

        band.addRate(today, 600, 75).addOxygen(today, 600, 97);
        // The connect help row stays visible while the refresh sync runs and is hidden once it has
        // finished.
        FragmentHomePage.getInstance().onRefresh();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_connect_help).getVisibility());
        idleFor(20);
        assertEquals("75", cardText(R.id.ll_rate_item, R.id.tv_rate_item));
        assertEquals("97", cardText(R.id.ll_oxygen_item, R.id.tv_oxygen_item));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_connect_help).getVisibility());
    }

    @Test
    public void pullToRefreshWithNoBandBoundSaysSo() {
        // With no band bound the refresh stops at once, and both the toast and the floating status
        // say so.
        FragmentHomePage.getInstance().onRefresh();
        assertEquals(app.getString(R.string.unbind), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.home_float_unbind), text(R.id.tv_refresh_connect_status));
    }

    @Test
    public void aNewDayStartsTheStepsAtNought() {
        SPUtil.getInstance().setYcPedSteps(5000);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The stored day is set one back, or to 2 on the first day of the year, where day - 1
        // would be 0; either way it differs from today.
        SPUtil.getInstance().setLastDayNumber(day == 1 ? 2 : day - 1);

        // Pausing and resuming runs the fragment's resume path, which compares the stored day with
        // today's.
        controller.pause().resume();
        idle();
        assertEquals("0", text(R.id.tv_steps));
        assertEquals(0, SPUtil.getInstance().getYcPedSteps());
        // The stored day is brought up to today's day of the year.
        assertEquals(day, SPUtil.getInstance().getLastDayNumber());
    }

    @Test
    public void afterTheFirstSyncTheServersNewerFirmwareIsOfferedAndUpdateOpensTheFirmwareScreen() throws Exception {
        // Versions compare number by number: 1.10 is newer than 1.9.
        band.setVersion("RM07V1.9");
        // The server offers newer firmware for this model with a release note, while the band
        // reports 1.9.
        StandInServer.start(app).update().putFirmware("RM07V1.10", "Faster sync");
        bindAndConnect();
        // The check runs in the background; its answer comes back to the home tab.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof NoTitleDoubleDialog); i++) {
            Thread.sleep(25);
            idle();
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer's message is the firmware update prompt.
        assertEquals(app.getString(R.string.update_ble_tip), ((TextView) offer.findViewById(R.id.double_dialog_message)).getText().toString());

        offer.findViewById(R.id.double_dialog_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirmwareActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries is_update_ble_key set to true; false is only the default returned
        // when the extra is absent.
        assertTrue(next.getBooleanExtra("is_update_ble_key", false));
    }

    /** Geocoder names the phone's place Nanshan, Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShadowNanshanGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Geocoder.isPresent() answers true here.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every lookup, at any coordinates and for any maxResults, returns the same single
            // address with country, city and district set.
            Address address = new Address(Locale.getDefault());
            address.setCountryName("China");
            address.setCountryCode("CN");
            address.setLocality("Shenzhen");
            address.setSubLocality("Nanshan");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = ShadowNanshanGeocoder.class)
    public void eachConnectionLocatesThePhoneOnceAndAnAcceptedPlaceIsKeptWithItsExactPosition() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location permission and the network provider are turned on so a network fix can be
        // requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The weather was last fetched for Futian two hours ago.
        SPUtil.getInstance().setWeatherLastCity("Futian");
        SPUtil.getInstance().setWeatherUpdateTime(System.currentTimeMillis() - 2 * 3600 * 1000);

        // The first sync after each connection locates the phone; the fix has not come yet.
        bindAndConnect();
        // Connecting a second time, with the first fix still outstanding, must not add a request:
        // one is counted after two connections.
        BLEServiceOperate.getInstance(app).disConnect();
        idleFor(5);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        idleFor(20);
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.53);
        location.setLongitude(113.93);
        location.setTime(System.currentTimeMillis());
        // The fix arrives at these coordinates; the shadow geocoder names the place Nanshan,
        // unlike the stored Futian, and a switch-city dialog follows.
        shadowOf(locationManager).simulateLocation(location);
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Accepting keeps the new city with the fix's longitude and latitude, compared to within
        // 1e-9.
        ask.findViewById(R.id.switch_city_positive).performClick();
        assertEquals("Nanshan", SPUtil.getInstance().getWeatherLastCity());
        assertEquals(113.93, SPUtil.getInstance().getWeatherLastLongitude(), 1e-9);
        assertEquals(22.53, SPUtil.getInstance().getWeatherLastLatitude(), 1e-9);
    }
}
