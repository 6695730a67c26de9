/*
 * Walks the app from its launcher entry as a user would and prints each screen's visible text.
 * Setup makes Bluetooth look on and LE supported, and loads the in-memory band with sleep,
 * heart-rate, blood-pressure, temperature, oxygen and hourly step data. It also sets the address
 * the geocoder returns and a network location fix, and registers a forecast with the local server.
 * The loop then builds each activity, lets its delayed work run for three seconds of looper time,
 * prints it, and follows the next activity it started, tapping the visitor button when nothing was
 * started.
 */
package com.yc.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * The README's start: runs the app as the system would. It resolves the manifest's launcher
 * activity, starts it, follows each screen it opens (tapping the first-open screen's visitor
 * button) and prints what each screen shows; on the main screen it shows each tab in turn.
 * Before that, the stand-in band holds a day's data and is in range, bound from an earlier
 * session, and the stand-in server has a forecast for the phone's place.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String BAND = "C0:01:02:03:04:05";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String today = CalendarUtil.getCalendar();
        InMemoryBand band = new InMemoryBand(BAND, "Band").setVersion("RM07V1.0").setBattery(80)
                .addSleep(today, -90, "1111000022221111").addRate(today, 480, 72)
                .addBloodPressure(today, 480, 120, 80).addTemperature(today, 28800, 36.5f).addOxygen(today, 480, 98);
        // Twelve hours, 7 through 18, with 470 steps at hour 7 rising to 580 at hour 18.
        for (int hour = 7; hour < 19; hour++) {
            band.addSteps(today, hour, 400 + hour * 10);
        }
        InMemoryBand.putInRange(band);
        SPUtil.getInstance().setLastConnectDeviceAddress(BAND);
        SPUtil.getInstance().setBindDeviceStatus(1);
        // The forecast is registered under the same locality that the geocoded address names.
        StandInServer.start(app).weather().putForecast("Shenzhen", forecast());
        Address address = new Address(Locale.getDefault());
        address.setCountryCode("CN");
        address.setLocality("Shenzhen");
        address.setSubLocality("Futian");
        // Robolectric's Geocoder shadow returns this list for a reverse lookup of any position.
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.05);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // simulateLocation sets the network provider's last known location and notifies any
        // listeners already registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens are followed, so screens that keep starting one another still let
        // the run end.
        for (int screens = 0; next != null && screens < 5; screens++) {
            ComponentName component = next.getComponent();
            Activity activity = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
            // idleFor advances the looper clock by three seconds and runs the tasks that fall due
            // in that time, so a screen that starts its successor after a delay gets to do so.
            idleFor(3000);
            print(activity);
            // getNextStartedActivity takes the intent off the queue, so a later call returns the
            // one after it, or null.
            next = shadowOf(activity).getNextStartedActivity();
            View visitor = activity.findViewById(R.id.btn_visitor);
            if (next == null && visitor != null) {
                System.out.println("  [tap] " + ((TextView) visitor).getText());
                visitor.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // next is not reassigned inside this block, so the loop ends once the four tabs have
            // been shown.
            if (next == null && activity instanceof MainActivity) {
                for (int tab : new int[]{R.id.bottom_layout_homepage, R.id.bottom_layout_weekly, R.id.bottom_layout_smartplay, R.id.bottom_layout_personalcenter}) {
                    View button = activity.findViewById(tab);
                    // A tab's label is the text of all its visible TextViews, with the surrounding
                    // indent and newline trimmed.
                    System.out.println("  [tap] " + texts(button, new StringBuilder()).toString().trim());
                    button.performClick();
                    idleFor(1000);
                    print(activity);
                }
            }
        }
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    /** The texts the user sees, one line each; of a tab pager only the page on show. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // Both INVISIBLE and GONE views are skipped, together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines inside a text become spaces, so each TextView stays on one output line.
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof FragmentPagerAdapter) {
            ViewPager pager = (ViewPager) view;
            // Only the adapter's fragment at the current item is walked, not the pager's own
            // children, so pages the pager keeps off screen are left out; a page that has no view
            // yet prints nothing.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            return page == null ? out : texts(page, out);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Seven days from today, 20 to 30 °C, sunny. */
    private static String forecast() throws Exception {
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 7; i++) {
            daily.put(new JSONObject().put("date", CalendarUtil.getCalendar(i)).put("max", 30).put("min", 20)
                    .put("code", 100).put("txt", "Sunny").put("sunrise", "06:00").put("sunset", "18:30"));
        }
        JSONObject now = new JSONObject().put("tmp", 26).put("code", 101).put("txt", "Cloudy")
                .put("pm25", 80).put("hum", 65).put("uv", 7).put("aqi", 90);
        return new JSONObject().put("city", "Shenzhen").put("now", now).put("daily", daily).toString();
    }
}
