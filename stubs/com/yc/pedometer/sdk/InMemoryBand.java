package com.yc.pedometer.sdk;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.utils.CalendarUtil;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the band itself, a device these machines lack: a band kept in memory with its
 * address, name, firmware version, battery, capability bits, the data it measured day by day
 * (days are yyyyMMdd) and the settings the app wrote to it. A test, or the start, fills it and
 * puts it in range; BluetoothLeService then connects to it by address, and each command that
 * WriteCommandToBLE writes is answered from it.
 * <pre>
 *   InMemoryBand band = new InMemoryBand("C0:01:02:03:04:05", "Band")
 *           .setVersion("RM07V1.0").setBattery(80).setFunctions(0, 16384)
 *           .addSteps(day, 8, 1200).addSleep(day, -90, "1111000022")
 *           .addRate(day, 480, 72).addBloodPressure(day, 480, 120, 80)
 *           .addTemperature(day, 28800, 36.5f).addOxygen(day, 480, 98);
 *   InMemoryBand.putInRange(band);
 * </pre>
 */
public class InMemoryBand {
    private static final Map<String, InMemoryBand> IN_RANGE = new HashMap<>();

    private final String address;
    private final String name;
    String version = "0";
    int battery = 100;
    /** The capability bits, lists one to seven, as GetFunctionList reads them. */
    final int[] functions = new int[7];
    /** The functions that can be switched on the band itself (its quick switch list). */
    int quickSwitches;
    String password;
    /** Steps of each hour of a day. */
    final TreeMap<String, int[]> steps = new TreeMap<>();
    /** Sleep pieces of a night (the day it ends): start minute to one status a minute. */
    final TreeMap<String, TreeMap<Integer, String>> sleeps = new TreeMap<>();
    final TreeMap<String, TreeMap<Integer, Integer>> rates = new TreeMap<>();
    final TreeMap<String, TreeMap<Integer, int[]>> bloodPressures = new TreeMap<>();
    final TreeMap<String, TreeMap<Integer, Float>> temperatures = new TreeMap<>();
    final TreeMap<String, TreeMap<Integer, Integer>> oxygens = new TreeMap<>();
    /** What the app wrote: name of the setting to its value. */
    final Map<String, Object> settings = new HashMap<>();
    /** Steps were counted since the last step sync. */
    boolean hasNewSteps;
    /** The service linked to the band while connected. */
    BluetoothLeService link;

    public InMemoryBand(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** The band is switched on near the phone: it can be connected to by its address. */
    public static void putInRange(InMemoryBand band) {
        IN_RANGE.put(band.address, band);
    }

    /** No band is in range any more. */
    public static void clearRange() {
        IN_RANGE.clear();
    }

    static InMemoryBand inRange(String address) {
        return IN_RANGE.get(address);
    }

    /**
     * A firmware image sent to the band at that address: the band takes the version the image
     * carries (its first line) and restarts, which drops the link. False when no band is in
     * range there or the image carries no version.
     */
    public static boolean installFirmware(String address, byte[] image) {
        InMemoryBand band = IN_RANGE.get(address);
        String text = new String(image, StandardCharsets.ISO_8859_1);
        int end = text.indexOf('\n');
        if (band == null || end <= 0) {
            return false;
        }
        band.version = text.substring(0, end);
        if (band.link != null) {
            band.link.disconnect();
        }
        return true;
    }

    /** What the band advertises: flags, its name, and the maker's data (33 55). */
    public byte[] getScanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + nameBytes.length + 4];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        int at = 5 + nameBytes.length;
        record[at] = 3;
        record[at + 1] = (byte) 0xFF;
        record[at + 2] = 0x33;
        record[at + 3] = 0x55;
        return record;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public InMemoryBand setVersion(String version) {
        this.version = version;
        return this;
    }

    public InMemoryBand setBattery(int battery) {
        this.battery = battery;
        return this;
    }

    /** The capability bits in list order: first, second, ... seventh. */
    public InMemoryBand setFunctions(int... lists) {
        System.arraycopy(lists, 0, functions, 0, lists.length);
        return this;
    }

    public InMemoryBand setQuickSwitches(int quickSwitches) {
        this.quickSwitches = quickSwitches;
        return this;
    }

    /** A band with a password asks for it on connect. */
    public InMemoryBand setPassword(String password) {
        this.password = password;
        return this;
    }

    /** Counts steps in an hour (0..23) of a day. While connected, today's count is pushed live. */
    public InMemoryBand addSteps(String day, int hour, int count) {
        int[] hours = steps.get(day);
        if (hours == null) {
            hours = new int[24];
            steps.put(day, hours);
        }
        hours[hour] += count;
        hasNewSteps = true;
        if (link != null && day.equals(CalendarUtil.getCalendar())) {
            DataProcessing.getInstance(link).onRealTimeSteps(this);
        }
        return this;
    }

    /**
     * A piece of sleep of the night that ends on day: startTime is the minute from that day's
     * midnight (negative before it), statusArray one status a minute ('0' deep, '1' light, '2'
     * awake).
     */
    public InMemoryBand addSleep(String day, int startTime, String statusArray) {
        piecesOf(sleeps, day).put(startTime, statusArray);
        return this;
    }

    public InMemoryBand addRate(String day, int minute, int rate) {
        piecesOf(rates, day).put(minute, rate);
        return this;
    }

    public InMemoryBand addBloodPressure(String day, int minute, int high, int low) {
        piecesOf(bloodPressures, day).put(minute, new int[]{high, low});
        return this;
    }

    /** A body temperature in °C, at a second of the day. */
    public InMemoryBand addTemperature(String day, int second, float celsius) {
        piecesOf(temperatures, day).put(second, celsius);
        return this;
    }

    /** An SpO2 reading in %, at a minute of the day. */
    public InMemoryBand addOxygen(String day, int minute, int value) {
        piecesOf(oxygens, day).put(minute, value);
        return this;
    }

    /**
     * The wearer switches a function on the band itself (one of its quick switches, e.g. 0x200000
     * the SMS reminder): the linked app is told.
     */
    public void quickSwitch(int functionType, boolean isOpen) {
        if (link != null && (quickSwitches & functionType) != 0) {
            DataProcessing.getInstance(link).onQuickSwitch(functionType, isOpen);
        }
    }

    /** A setting the app wrote to the band (null when never written). */
    public Object getSetting(String name) {
        return settings.get(name);
    }

    /** The band forgets what it measured (the app's "delete the device's data"). */
    void clearData() {
        workouts.clear();
        steps.clear();
        sleeps.clear();
        rates.clear();
        bloodPressures.clear();
        temperatures.clear();
        oxygens.clear();
        ecgs.clear();
        bodyFats.clear();
        hasNewSteps = false;
    }

    /** Kilometres walked in that many steps, with the step length the app wrote (cm). */
    float distance(int count) {
        Object stepLength = settings.get("step_length");
        return count * (stepLength == null ? 70 : (Integer) stepLength) / 100000f;
    }

    /** Kilocalories spent walking that many steps, with the weight the app wrote (kg). */
    float calories(int count) {
        Object weight = settings.get("weight");
        return distance(count) * (weight == null ? 60 : (Integer) weight) * 1.036f;
    }

    private static <V> TreeMap<Integer, V> piecesOf(TreeMap<String, TreeMap<Integer, V>> days, String day) {
        TreeMap<Integer, V> pieces = days.get(day);
        if (pieces == null) {
            pieces = new TreeMap<>();
            days.put(day, pieces);
        }
        return pieces;
    }

    /** The workouts the wearer did on the band (its multiple sports), by their start. */
    final TreeMap<String, Workout> workouts = new TreeMap<>();

    static class Workout {
        int sportType;
        String start;
        int duration;
        int steps;
        int count;
        float distance;
        float calories;
        int[] hearts;
        float[] paces;
    }

    /**
     * A workout done on the band: its sport (the app's sport types: 0 running, 1 cycling,
     * 2 rope skipping, 8 walking ...), start (yyyyMMddHHmmss), duration in seconds, steps, count
     * (of counted sports such as rope skipping), distance in metres, kilocalories, and the heart
     * rates (bpm) and paces (min/km) the band read through it, in order.
     */
    public InMemoryBand addWorkout(int sportType, String start, int duration, int steps, int count,
                                   float distance, float calories, int[] hearts, float[] paces) {
        Workout workout = new Workout();
        workout.sportType = sportType;
        workout.start = start;
        workout.duration = duration;
        workout.steps = steps;
        workout.count = count;
        workout.distance = distance;
        workout.calories = calories;
        workout.hearts = hearts;
        workout.paces = paces;
        workouts.put(start, workout);
        return this;
    }

    /** ECG tests and body fat measurements of a day, by start minute. */
    final TreeMap<String, TreeMap<Integer, EcgInfo>> ecgs = new TreeMap<>();
    final TreeMap<String, TreeMap<Integer, BodyInfo>> bodyFats = new TreeMap<>();

    /** An ECG test at a minute of a day: its HRV score, average heart rate and samples ("12,-3,40"). */
    public InMemoryBand addEcg(String day, int minute, int hrv, int averageRate, String samples) {
        piecesOf(ecgs, day).put(minute, new EcgInfo(day, minute, hrv, averageRate, samples));
        return this;
    }

    /** A body fat measurement at a minute of a day: body fat and water in %, the wearer male or not. */
    public InMemoryBand addBodyFat(String day, int minute, float fat, float water, boolean male) {
        piecesOf(bodyFats, day).put(minute, new BodyInfo(day, minute, fat, water, male));
        return this;
    }

    /** The band measures a heart rate now: it keeps it, and while connected pushes it live. */
    public void measureRate(int rate) {
        addRate(CalendarUtil.getCalendar(), secondNow() / 60, rate);
        if (link != null) {
            DataProcessing.getInstance(link).onLiveRate(this, rate);
        }
    }

    public void measureBloodPressure(int high, int low) {
        addBloodPressure(CalendarUtil.getCalendar(), secondNow() / 60, high, low);
        if (link != null) {
            DataProcessing.getInstance(link).onLiveBloodPressure(high, low);
        }
    }

    public void measureTemperature(float celsius) {
        int second = secondNow();
        addTemperature(CalendarUtil.getCalendar(), second, celsius);
        if (link != null) {
            link.onLiveTemperature(second, celsius);
        }
    }

    public void measureOxygen(int value) {
        int minute = secondNow() / 60;
        addOxygen(CalendarUtil.getCalendar(), minute, value);
        if (link != null) {
            link.onLiveOxygen(minute, value);
        }
    }

    /** A body test on the band reports its status (72 with result true: its data is ready). */
    public void bodyTestStatus(boolean result, int status, String errorMsg) {
        if (link != null) {
            link.onBodyTestStatus(result, status, errorMsg);
        }
    }

    /** The wearer presses a music key on the band: 7 play/pause, 8 next, 9 previous. */
    public void pressMusicKey(int key) {
        if (link != null) {
            DataProcessing.getInstance(link).onMusicKey(key);
        }
    }

    /** The wearer presses a volume key on the band: MusicControl.VOLUME_UP or VOLUME_DOWN. */
    public void pressVolumeKey(int key) {
        if (link != null) {
            DataProcessing.getInstance(link).onVolumeKey(key);
        }
    }

    private static int secondNow() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /** The band's kind, SPUtil's device type once connected: 0 a band, 1 the custom blood pressure band. */
    int deviceType;
    /** A band on the Realtek platform (GlobalVariable.isRKPlatform once connected). */
    boolean rkPlatform;

    public InMemoryBand setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public InMemoryBand setRKPlatform(boolean rkPlatform) {
        this.rkPlatform = rkPlatform;
        return this;
    }

    /** The wearer shakes the band in its camera mode (status 21): the app takes a photo. */
    public void shake() {
        if (link != null) {
            WriteCommandToBLE.getInstance(link).onResult(true, 21);
        }
    }

    /** The wearer leaves the band's camera mode (status 163). */
    public void quitCamera() {
        if (link != null) {
            WriteCommandToBLE.getInstance(link).onResult(true, 163);
        }
    }
}
