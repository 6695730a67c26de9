/*
 * Exercises the home tab inside the real MainActivity with a connected band whose function lists
 * turn on the heart rate, blood pressure, ECG, body fat, temperature and SpO2 cards. start()
 * builds the activity, opens the home tab, marks a band bound and connects it, then gives the sync
 * 20 seconds of looper time. Every test calls it before reading cards, and tearDown takes the
 * activity through pause, stop and destroy. Readings either arrive live from the band or are
 * stored on it beforehand and synced. Music and volume keys pressed on the band must reach the
 * phone's AudioManager.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;
import com.yc.pedometer.sdk.MusicControl;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab, as MainActivity shows it, with the bound band in range: what the band measures and sends. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomePageBandTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";
    /**
     * Both dates are computed when the test instance is created; getCalendar(-1) is one day before
     * today.
     */
    private final String today = CalendarUtil.getCalendar();
    private final String yesterday = CalendarUtil.getCalendar(-1);
    private Application app;
    private InMemoryBand band;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // Bands in range are set through static calls, so the range is emptied before this test's
        // band is added.
        InMemoryBand.clearRange();
        // 24-hour rate and blood pressure (second list), ECG and body fat (third), temperature and SpO2 (fifth).
        band = new InMemoryBand(ADDRESS, "Band").setVersion("RM07V1.0").setFunctions(0, 16384 | 8192, 8192 | 64, 0, 8 | 64);
        InMemoryBand.putInRange(band);
    }

    @After
    public void tearDown() {
        // MainActivity is destroyed after each test, so the next start builds a fresh one.
        main.pause().stop().destroy();
    }

    /** MainActivity starts on the home tab; the band is bound and connects, and the app syncs it. */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.bottom_layout_homepage).performClick();
        idle();
        // The bind status is stored before connecting, so the connected band counts as the bound
        // one.
        SPUtil.getInstance().setBindDeviceStatus(1);
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        // Twenty one-second steps let the connection and the full sync finish before any card is
        // read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String cardText(int cardId, int textId) {
        // The home tab's list (the device tab has one with the same id).
        RecyclerView list = FragmentHomePage.getInstance().getView().findViewById(R.id.mRecyclerView);
        // The list only creates card views during layout, so it is laid out before each lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == cardId) {
                return ((TextView) list.getChildAt(i).findViewById(textId)).getText().toString();
            }
        }
        // Null means the card is not in the list, which fails the caller's equality check.
        return null;
    }

    @Test
    public void liveReadingsShowOnTheirCardsWithTheTimeTheyWereMeasured() {
        start();
        // Each call pushes a live reading from the band; the one idle below delivers all four to
        // the cards.
        band.measureRate(88);
        band.measureBloodPressure(125, 82);
        band.measureTemperature(36.8f);
        band.measureOxygen(96);
        idle();
        // Read right after the readings land, so it matches the time the cards show unless the
        // clock's displayed value changes in between.
        String now = CalendarUtil.displayCurrentDateTime();
        assertEquals("88", cardText(R.id.ll_rate_item, R.id.tv_rate_item));
        assertEquals(now, cardText(R.id.ll_rate_item, R.id.rate_time));
        assertEquals("125/82", cardText(R.id.ll_blood_item, R.id.tv_blood_item));
        assertEquals(now, cardText(R.id.ll_blood_item, R.id.bp_time));
        assertEquals("36.8", cardText(R.id.ll_temperature_item, R.id.tv_temperature_item));
        assertEquals(now, cardText(R.id.ll_temperature_item, R.id.temperature_time));
        assertEquals("96", cardText(R.id.ll_oxygen_item, R.id.tv_oxygen_item));
        assertEquals(now, cardText(R.id.ll_oxygen_item, R.id.oxygen_time));
    }

    @Test
    public void afterASyncTheEcgAndBodyFatCardsShowTheLatestMeasurements() {
        // Yesterday's and today's ECG and body fat records, today's at minute 480; the cards must
        // show today's, the later ones.
        band.addEcg(yesterday, 1200, 60, 72, "1,2,3").addEcg(today, 480, 85, 66, "4,-5,6")
                .addBodyFat(yesterday, 1200, 15f, 60f, true).addBodyFat(today, 480, 22f, 55.5f, true);
        start();
        assertEquals("85", cardText(R.id.ll_ecg_item, R.id.tv_ecg_value));
        assertEquals("66", cardText(R.id.ll_ecg_item, R.id.ecg_average_heart_rate_value));
        // Today's minute 480 in CalendarUtil's display form.
        assertEquals(CalendarUtil.displayCalendarTime(today, 480), cardText(R.id.ll_ecg_item, R.id.tv_ecg_time));
        // 22 % is 2 % over a man's healthy range: 96 points.
        assertEquals("96", cardText(R.id.ll_body_fat_item, R.id.tv_body_score_value));
        // Percentages are shown with one decimal place.
        assertEquals("22.0%", cardText(R.id.ll_body_fat_item, R.id.tv_body_fat_value));
        assertEquals("55.5%", cardText(R.id.ll_body_fat_item, R.id.tv_body_water));
        assertEquals(CalendarUtil.displayCalendarTime(today, 480), cardText(R.id.ll_body_fat_item, R.id.tv_body_fat_time));
    }

    @Test
    public void theBandsMusicKeysDriveThePhonesPlayerAndVolume() {
        start();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 5 so that one step up and two steps down can be checked as 6 and 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Key 7 acts as a toggle: the first press gives play and the second, after 8 gives next,
        // gives pause.
        band.pressMusicKey(7);
        band.pressMusicKey(8);
        band.pressMusicKey(7);
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent key : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Codes are signed by action, positive for down and negative for up, so one list
            // checks both the order of keys and that each press is a down followed by an up.
            keys.add(key.getKeyCode() * (key.getAction() == KeyEvent.ACTION_DOWN ? 1 : -1));
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY, -KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_NEXT, -KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PAUSE, -KeyEvent.KEYCODE_MEDIA_PAUSE), keys);

        band.pressVolumeKey(MusicControl.VOLUME_UP);
        idle();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The band receives the volume as a percentage of the stream maximum with integer
        // division; with a maximum of 15, for example, 6 becomes 6 * 100 / 15 = 40.
        assertEquals(6 * 100 / max, band.getSetting("music_volume"));
        band.pressVolumeKey(MusicControl.VOLUME_DOWN);
        // Two steps down from 6 give 4, which with a maximum of 15 is 400 / 15 = 26 after
        // truncation.
        band.pressVolumeKey(MusicControl.VOLUME_DOWN);
        idle();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4 * 100 / max, band.getSetting("music_volume"));
    }
}
