/*
 * Tests the weather screen end to end. Forecasts come from the local test server, the phone's
 * position comes from Robolectric's LocationManager shadow, and the place comes from
 * ShadowPlaceGeocoder, whose static address each test sets. setUp starts the server, grants
 * location, clears the geocoded place and the band range, and enables the network provider, so a
 * test that sets nothing more has no band and no place. Tests act by syncing weather, simulating a
 * fix or tapping. They then use waitFor to poll until background work has landed on the main
 * looper, and only then check texts, drawables, dialogs or stored settings.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.customview.WeatherExceptionDialog;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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

import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The Config annotation installs ShadowPlaceGeocoder for every test in this class, in place of
 * Geocoder's own lookups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherActivityTest.ShadowPlaceGeocoder.class)
public class WeatherActivityTest {
    private static final String BAND = "C0:01:02:03:04:05";
    private Application app;
    private StandInServer server;

    /** Geocoder names the place the test put the phone in. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static, and so shared across tests; setUp resets it to null, which gives an empty lookup
         * result until placePhoneIn or a test sets it.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            if (address != null) {
                addresses.add(address);
            }
            return addresses;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowPlaceGeocoder.address = null;
        InMemoryBand.clearRange();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each draining the main looper so that
        // results posted back by background work get handled; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Seven days from today, °C 20+i to 30+i; sunrise and sunset choose day or night. */
    private static String forecast(String city, String sunrise, String sunset) throws JSONException {
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 7; i++) {
            // Sunrise "00:00" with sunset "23:59" is what the tests use for the day look, and the
            // swapped pair for the night look.
            daily.put(new JSONObject().put("date", CalendarUtil.getCalendar(i)).put("max", 30 + i).put("min", 20 + i)
                    .put("code", 100).put("txt", "Sunny").put("sunrise", sunrise).put("sunset", sunset));
        }
        JSONObject now = new JSONObject().put("tmp", 26).put("code", 101).put("txt", "Cloudy")
                .put("pm25", 80).put("hum", 65).put("uv", 7).put("aqi", 90);
        return new JSONObject().put("city", city).put("now", now).put("daily", daily).toString();
    }

    private InMemoryBand connectBand() {
        InMemoryBand band = new InMemoryBand(BAND, "Band");
        InMemoryBand.putInRange(band);
        // The service is created and the looper drained before connect, then drained again, so the
        // connection has been handled when the band is returned.
        BLEServiceOperate.getInstance(app);
        idle();
        BLEServiceOperate.getInstance(app).connect(BAND);
        idle();
        return band;
    }

    private static void placePhoneIn(String district) {
        Address address = new Address(Locale.getDefault());
        address.setCountryName("China");
        address.setCountryCode("CN");
        address.setLocality("Shenzhen");
        // A null district leaves only the locality, which the switch-city question then names.
        address.setSubLocality(district);
        ShadowPlaceGeocoder.address = address;
    }

    private void locate() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // This position differs from the one syncWeather passes, so the stored longitude and
        // latitude show which fix the app kept; the fix is stamped with the current time.
        location.setLatitude(22.53);
        location.setLongitude(113.93);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    private WeatherActivity start() {
        return Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(WeatherActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int drawnFrom(View view) {
        // The resource id that the view's background drawable was created from, compared with
        // R.drawable ids to tell the day and night looks apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void syncWeather(String district) throws InterruptedException {
        // The stored update time changes when a sync finishes, so waiting for it to differ from
        // the value read beforehand shows that the forecast was fetched and stored.
        final long before = SPUtil.getInstance().getWeatherUpdateTime();
        // The city, country and position are fixed; only the district varies, and in these tests
        // the server's forecasts are keyed by it.
        WriteCommandToBLE.getInstance(app).syncWeatherToBLE(app, "Shenzhen", district, true, "CN", 114.05, 22.54);
        waitFor(() -> SPUtil.getInstance().getWeatherUpdateTime() != before);
    }

    @Test
    public void showsTheStoredSevenDayForecastByDayAndByNight() throws Exception {
        server.weather().putForecast("Futian", forecast("Futian", "00:00", "23:59"));
        syncWeather("Futian");

        WeatherActivity activity = start();
        assertEquals("Futian", text(activity, R.id.weather_address));
        // Only the shape of the update time is checked, since its value depends on when the sync
        // ran.
        assertTrue(text(activity, R.id.weather_update_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("26°", text(activity, R.id.temperature));
        assertEquals("Cloudy", text(activity, R.id.climate));
        assertEquals("20°~30°", text(activity, R.id.today_temperature_forecast));
        assertEquals("80 Lightly polluted", text(activity, R.id.pm2_5));
        assertEquals("65%", text(activity, R.id.humidity));
        assertEquals("UV high", text(activity, R.id.uv));
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("Today", text(rows.getChildAt(0), R.id.tv_calendar));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String[] weekDays = app.getResources().getStringArray(R.array.week_days_specific);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one indexes the week-day array from Sunday
        // at 0.
        assertEquals(weekDays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1], text(rows.getChildAt(1), R.id.tv_calendar));
        // The seventh row is day i = 6 of forecast: min 20 + 6 and max 30 + 6.
        assertEquals("26°~36°", text(rows.getChildAt(6), R.id.tv_tmp));
        View background = activity.findViewById(R.id.rl_weather_bg);
        assertEquals(R.drawable.weather_day_bg, drawnFrom(background));

        // After sunset the night look: a new forecast arrives and the screen redraws.
        server.weather().putForecast("Futian", forecast("Futian", "23:59", "00:00"));
        syncWeather("Futian");
        // The background is read again on each poll, because the redraw only follows once the
        // second sync has landed.
        waitFor(() -> drawnFrom(background) == R.drawable.weather_night_bg);
    }

    @Test
    public void locatesThePhoneSendsThePlaceToTheBandAndShowsItsForecast() throws Exception {
        InMemoryBand band = connectBand();
        String nanshan = forecast("Nanshan", "00:00", "23:59");
        // The forecast string is kept so the test can check that the band received exactly this
        // JSON.
        server.weather().putForecast("Nanshan", nanshan);
        placePhoneIn("Nanshan");

        WeatherActivity activity = start();
        // The fix comes after the screen is up; the geocoder names it Nanshan, whose forecast the
        // screen then shows and sends to the band.
        locate();
        waitFor(() -> "Nanshan".equals(text(activity, R.id.weather_address)));
        assertEquals(nanshan, band.getSetting("weather"));
    }

    @Test
    public void aNewPlaceIsAskedForFirstCancelKeepsTheSavedOneOkTakesTheNewOne() throws Exception {
        // The saved place is Futian, so being located in Nanshan is a change the screen asks
        // about.
        SPUtil.getInstance().setWeatherLastCity("Futian");
        SPUtil.getInstance().setWeatherLastLeaderCity("Shenzhen");
        SPUtil.getInstance().setWeatherLastCountryCode("CN");
        server.weather().putForecast("Futian", forecast("Futian", "00:00", "23:59"));
        server.weather().putForecast("Nanshan", forecast("Nanshan", "00:00", "23:59"));
        placePhoneIn("Nanshan");

        WeatherActivity activity = start();
        locate();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("You are in Nanshan", text(ask.getWindow().getDecorView(), R.id.switch_city_title));
        // Cancel closes the question and keeps showing the saved Futian forecast.
        ask.findViewById(R.id.switch_city_negative).performClick();
        waitFor(() -> "Futian".equals(text(activity, R.id.weather_address)));
        assertFalse(ask.isShowing());

        // Pull to refresh: located in Nanshan again, and this time OK.
        activity.onRefresh();
        locate();
        Dialog askAgain = ShadowDialog.getLatestDialog();
        // A new dialog is shown for the second question instead of the first one being reused.
        assertTrue(askAgain != ask && askAgain.isShowing());
        askAgain.findViewById(R.id.switch_city_positive).performClick();
        waitFor(() -> "Nanshan".equals(text(activity, R.id.weather_address)));
        assertEquals("Nanshan", SPUtil.getInstance().getWeatherLastCity());
        // The place is kept with its exact position, which a later cancel sends again.
        assertEquals(113.93, SPUtil.getInstance().getWeatherLastLongitude(), 1e-9);
        assertEquals(22.53, SPUtil.getInstance().getWeatherLastLatitude(), 1e-9);

        // Located in a city with no district: the question names the city.
        placePhoneIn(null);
        activity.onRefresh();
        locate();
        assertEquals("You are in Shenzhen", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.switch_city_title));
    }

    @Test
    public void leavingTheScreenEndsItsLocationRequests() {
        Address berlin = new Address(Locale.getDefault());
        berlin.setCountryName("Germany");
        berlin.setCountryCode("DE");
        berlin.setLocality("Berlin");
        ShadowPlaceGeocoder.address = berlin;
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        // Outside China the screen asks the network provider itself; then two pulls to refresh.
        locate();
        controller.get().onRefresh();
        controller.get().onRefresh();
        // Requests are still registered after the two refreshes, so their absence after destroy
        // shows that leaving the screen removed them.
        assertFalse(shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void aPullToRefreshWithLocationRefusedStopsSpinning() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherActivity activity = start();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // The user pulls (the layout spins and calls its listener) and refuses location.
        swipe.setRefreshing(true);
        activity.onRefresh();
        ((RxPermissions.PermissionsFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void unitToggleWhileConnectedIsStoredSentToTheBandAndRedrawn() throws Exception {
        InMemoryBand band = connectBand();
        server.weather().putForecast("Futian", forecast("Futian", "00:00", "23:59"));
        syncWeather("Futian");
        WeatherActivity activity = start();

        ImageView unit = activity.findViewById(R.id.settings);
        unit.performClick();
        idle();
        assertEquals(1, SPUtil.getInstance().getTemperatureUnitStatus());
        assertEquals(1, band.getSetting("temperature_unit"));
        assertEquals(R.drawable.icon_fahrenheit, shadowOf(unit.getDrawable()).getCreatedFromResId());
        // One tap switches the stored unit from 0 to 1, Fahrenheit: 26 °C is 26 × 9 / 5 + 32 =
        // 78.8, shown as "79°"; today's 20 and 30 become 68 and 86; tomorrow's 21 and 31 become
        // 69.8 and 87.8, shown as "70°~88°".
        assertEquals("79°", text(activity, R.id.temperature));
        assertEquals("68°~86°", text(activity, R.id.today_temperature_forecast));
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        assertEquals("70°~88°", text(rows.getChildAt(1), R.id.tv_tmp));
    }

    @Test
    public void unitToggleWithoutBandIsRefusedWithADialog() {
        WeatherActivity activity = start();
        activity.findViewById(R.id.settings).performClick();
        idle();
        // Without a connected band the stored unit stays 0, and a notice dialog is shown instead.
        assertEquals(0, SPUtil.getInstance().getTemperatureUnitStatus());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("The band is not connected", text(notice.getWindow().getDecorView(), R.id.auto_quit_message));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theCityPickedFromTheListIsSent() throws Exception {
        // The forecast is keyed by the code under which the app requests the picked city, not by
        // the city's name.
        server.weather().putForecast("CN101280604", forecast("南山", "00:00", "23:59"));
        WeatherActivity activity = start();

        activity.findViewById(R.id.ll_weather_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivitySwitchCity picker = Robolectric.buildActivity(ActivitySwitchCity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.switch_city_list);
        int nanshan = -1;
        // Finds the list row whose item equals the city name; if there are several, the last match
        // is used.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("南山".equals(cities.getAdapter().getItem(i))) {
                nanshan = i;
            }
        }
        shadowOf(cities).performItemClick(nanshan);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a result from one built activity to another, so the picker's
        // result code and intent are delivered to the weather screen by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "南山".equals(text(activity, R.id.weather_address)));
        assertEquals("南山", SPUtil.getInstance().getWeatherLastCity());
    }

    @Test
    public void weatherOrLocationFailureShowsTheErrorDialogAndUploadsTheLog() throws Exception {
        // No forecast is stored for Luohu, so the weather request fails with the server's 404.
        placePhoneIn("Luohu");
        WeatherActivity activity = start();
        // Today's weather log is named yyyy-MM-dd_weather.txt, formatted in the US locale, which
        // is the upload name read back below.
        String logName = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "_weather.txt";

        locate();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WeatherExceptionDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(text(error.getWindow().getDecorView(), R.id.weather_exception_message)
                .startsWith("Could not get the weather(404,"));
        // The weather sync logged its failure in today's weather log, which is uploaded.
        waitFor(() -> {
            try {
                // Reading throws until the upload exists; that is caught as not done yet, so
                // polling goes on.
                return new String(Files.readAllBytes(server.upload().file("weatherLog", logName))).contains("Luohu 404 no forecast");
            } catch (IOException e) {
                return false;
            }
        });
        error.findViewById(R.id.weather_exception_positive).performClick();
        assertFalse(error.isShowing());

        // The location failure arrives as a broadcast with its error code as an extra, and the
        // screen shows that code in brackets in a second dialog.
        app.sendBroadcast(new Intent("get_location_fail_action_noisefit").putExtra("amap_location_error_code_key", 12));
        idle();
        Dialog locationError = ShadowDialog.getLatestDialog();
        assertTrue(locationError != error && locationError.isShowing());
        assertEquals("Location failed(12)", text(locationError.getWindow().getDecorView(), R.id.weather_exception_message));
    }
}
