package com.yc.pedometer.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.BloodPressureChangeListener;
import com.yc.pedometer.listener.DynamicRateListener;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.listener.SleepChangeListener;
import com.yc.pedometer.listener.StepChangeListener;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the band SDK's data processing (the vendor's library can't be had): it takes what
 * the band sends (here an InMemoryBand), stores it in the app's tables through UTESQLOperate and
 * hands it to the listeners the screens set, one listener per kind.
 */
public class DataProcessing {
    private static DataProcessing instance;
    private final Context mContext;
    private StepChangeListener mStepChangeListener;
    private SleepChangeListener mSleepChangeListener;
    private RateOf24HourRealTimeListener mRateOf24HourListener;
    private RateOf24HourRealTimeListener mRateOf24HourListenerS;
    private RateListener mRateListener;
    private DynamicRateListener mDynamicRateListener;
    private BloodPressureChangeListener mBloodPressureListener;
    private QuickSwitchListener mQuickSwitchListener;
    /** Today's steps as last handed to the step listener. */
    private int mSteps;

    private DataProcessing(Context context) {
        mContext = context;
    }

    /** One for the application (a new one when the application is another, as in tests). */
    public static DataProcessing getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DataProcessing(context.getApplicationContext());
        }
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        mStepChangeListener = listener;
    }

    public void setOnSleepChangeListener(SleepChangeListener listener) {
        mSleepChangeListener = listener;
    }

    /** The home page's 24-hour rate listener. */
    public void setOnRateOf24HourListener(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListener = listener;
    }

    /** The sport page's 24-hour rate listener: a slot of its own, both are told. */
    public void setOnRateOf24HourListenerS(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListenerS = listener;
    }

    public void setOnRateHomeListener(RateListener listener) {
        mRateListener = listener;
    }

    public void setOnDynamicRateListener(DynamicRateListener listener) {
        mDynamicRateListener = listener;
    }

    public void setOnBloodPressureListener(BloodPressureChangeListener listener) {
        mBloodPressureListener = listener;
    }

    public void setOnQuickSwitchListener(QuickSwitchListener listener) {
        mQuickSwitchListener = listener;
    }

    /** A function was switched on the band itself: the quick switch listener is told. */
    void onQuickSwitch(int functionType, boolean isOpen) {
        if (mQuickSwitchListener != null) {
            mQuickSwitchListener.OnSwitchChange(functionType, isOpen);
        }
    }

    /** Whether a rate test may be started from the app. */
    public void SetRateDetectClickEnable(boolean enable) {
        GlobalVariable.RATE_CLICK_ENABLE = enable;
    }

    /** A new day (or a wiped band): today's count starts again from nothing. */
    public void reSetSteps() {
        mSteps = 0;
    }

    /** Every day of steps the band holds goes to the step table; today's to the listener. */
    void onSteps(InMemoryBand band) {
        for (Map.Entry<String, int[]> day : band.steps.entrySet()) {
            int total = 0;
            StringBuilder hours = new StringBuilder("[");
            for (int hour = 0; hour < 24; hour++) {
                int count = day.getValue()[hour];
                if (count > 0) {
                    hours.append(hours.length() > 1 ? "," : "").append("{\"time\":").append(hour * 60)
                            .append(",\"step\":").append(count).append('}');
                    total += count;
                }
            }
            String details = hours.append(']').toString();
            // The band tells no running from walking: all of it is walking, at 100 steps a minute.
            UTESQLOperate.getInstance(mContext).saveStepInfo(new StepOneDayAllInfo(day.getKey(), total,
                    band.distance(total), band.calories(total), details, 0, 0, 0, 0, "[]",
                    total, band.calories(total), band.distance(total), total / 100, details));
        }
        band.hasNewSteps = false;
        mSteps = -1;
        onRealTimeSteps(band);
    }

    /** Today's count, as the band pushes it while connected. */
    void onRealTimeSteps(InMemoryBand band) {
        int[] hours = band.steps.get(CalendarUtil.getCalendar());
        int total = 0;
        for (int hour = 0; hours != null && hour < 24; hour++) {
            total += hours[hour];
        }
        if (total == mSteps) {
            return;
        }
        mSteps = total;
        SPUtil.getInstance().setYcPedSteps(total);
        SPUtil.getInstance().setYcPedDistance(band.distance(total));
        SPUtil.getInstance().setYcPedCalories(band.calories(total));
        LogSync.i("steps =" + total);
        if (mStepChangeListener != null) {
            mStepChangeListener.onStepChange(total, band.distance(total), band.calories(total));
        }
    }

    void onSleep(InMemoryBand band) {
        for (Map.Entry<String, TreeMap<Integer, String>> day : band.sleeps.entrySet()) {
            for (Map.Entry<Integer, String> piece : day.getValue().entrySet()) {
                UTESQLOperate.getInstance(mContext).saveSleepInfo(day.getKey(), piece.getKey(), piece.getValue());
            }
        }
        if (mSleepChangeListener != null) {
            mSleepChangeListener.onSleepChange();
        }
    }

    /** The rates go to the 24-hour table (the sync's answer tells the app); no listener is told. */
    void onRate(InMemoryBand band) {
        for (Map.Entry<String, TreeMap<Integer, Integer>> day : band.rates.entrySet()) {
            for (Map.Entry<Integer, Integer> rate : day.getValue().entrySet()) {
                UTESQLOperate.getInstance(mContext).saveRateInfo(day.getKey(), rate.getKey(), rate.getValue());
            }
        }
    }

    /** The pressures go to their table; the listener gets today's last one, flag 4 (stored). */
    void onBloodPressure(InMemoryBand band) {
        for (Map.Entry<String, TreeMap<Integer, int[]>> day : band.bloodPressures.entrySet()) {
            for (Map.Entry<Integer, int[]> bp : day.getValue().entrySet()) {
                UTESQLOperate.getInstance(mContext).saveBloodPressureInfo(day.getKey(), bp.getKey(),
                        bp.getValue()[0], bp.getValue()[1]);
            }
        }
        TreeMap<Integer, int[]> today = band.bloodPressures.get(CalendarUtil.getCalendar());
        if (today != null && mBloodPressureListener != null) {
            int[] bp = today.lastEntry().getValue();
            mBloodPressureListener.onBloodPressureChange(bp[0], bp[1], 4);
        }
    }

    /**
     * The band's workouts go to the exercise table as its records (ExerciseData's own defaults:
     * sportsDataFrom 1, no phone GPS, and sportsDataIsFromBand 1), each ending duration seconds
     * after its start; the readings taken through each are kept as its one track, and the heart
     * rates among them (above 0) averaged.
     */
    void onWorkouts(InMemoryBand band) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (InMemoryBand.Workout workout : band.workouts.values()) {
            ExerciseData data = new ExerciseData(workout.start, workout.duration, workout.sportType);
            data.calendar = workout.start.substring(0, 8);
            try {
                data.endDate = format.format(new Date(format.parse(workout.start).getTime() + workout.duration * 1000L));
            } catch (ParseException e) {
                LogSync.i("workout start " + workout.start + " unreadable");
            }
            data.step = workout.steps;
            data.count = workout.count;
            data.distance = workout.distance;
            data.calories = workout.calories;
            List<GPSData> readings = new ArrayList<>();
            int hearts = 0;
            for (int i = 0; i < Math.max(workout.hearts.length, workout.paces.length); i++) {
                GPSData reading = new GPSData();
                reading.heart = i < workout.hearts.length ? workout.hearts[i] : 0;
                reading.pace = i < workout.paces.length ? workout.paces[i] : 0;
                if (reading.heart > 0) {
                    data.heart += reading.heart;
                    hearts++;
                }
                readings.add(reading);
            }
            data.heart = hearts == 0 ? 0 : data.heart / hearts;
            data.gpsDataList = readings.isEmpty() ? null : new Gson().toJson(Collections.singletonList(readings));
            UTESQLOperate.getInstance(mContext).saveExerciseData(data);
        }
    }

    /**
     * A heart rate the band measured just now: a band with the 24-hour rate pushes it to both
     * 24-hour listeners as a real-time value, a band with dynamic and static rate to the dynamic
     * rate listener, any other band to the rate listener.
     */
    void onLiveRate(InMemoryBand band, int rate) {
        if ((band.functions[1] & 16384) != 0) {
            if (mRateOf24HourListener != null) {
                mRateOf24HourListener.onRateOf24HourChange(rate, true);
            }
            if (mRateOf24HourListenerS != null) {
                mRateOf24HourListenerS.onRateOf24HourChange(rate, true);
            }
        } else if (SPUtil.getInstance().getSupportDynamicStatic()) {
            if (mDynamicRateListener != null) {
                mDynamicRateListener.onDynamicRateChange(rate, 0, 0, 0);
            }
        } else if (mRateListener != null) {
            mRateListener.onRateChange(rate);
        }
    }

    /** A blood pressure the band measured just now, flag 1 (measured live). */
    void onLiveBloodPressure(int high, int low) {
        if (mBloodPressureListener != null) {
            mBloodPressureListener.onBloodPressureChange(high, low, 1);
        }
    }

    void onEcg(InMemoryBand band) {
        for (TreeMap<Integer, EcgInfo> day : band.ecgs.values()) {
            for (EcgInfo ecg : day.values()) {
                UTESQLOperate.getInstance(mContext).saveEcgInfo(ecg);
            }
        }
    }

    void onBodyFat(InMemoryBand band) {
        for (TreeMap<Integer, BodyInfo> day : band.bodyFats.values()) {
            for (BodyInfo body : day.values()) {
                UTESQLOperate.getInstance(mContext).saveBodyFatInfo(body);
            }
        }
    }

    /** The band's music key (7 play/pause, 8 next, 9 previous) controls the phone's player. */
    void onMusicKey(int key) {
        MusicControl.getInstance(mContext).musicControl(key);
    }

    /** The band's volume key changes the phone's music volume; the band is told the new one. */
    void onVolumeKey(int key) {
        MusicControl.getInstance(mContext).controlVolumeUpDown(key);
        MusicControl.getInstance(mContext).musicVolumeChange();
    }
}
