package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the band SDK's command writer (the vendor's library can't be had). Each command
 * goes over the link of BluetoothLeService to the InMemoryBand at its far end, which answers on
 * the main looper as a band would: ICallback.OnResult with the status the home page handles
 * (1/2 steps, 4/5 sleep, 65/66 rate, 44/45 blood pressure, 142 temperature, 149 SpO2, 6 time,
 * 7 version, 8 step length and weight, 9 step status, 67 band language, and the command's own
 * number for settings), OnResultForBandLanguage for each language page, and the data listeners
 * (through DataProcessing and BluetoothLeService) for what a sync brings. Without a link a
 * command is lost, as on a band out of reach.
 */
public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;
    private static final long SYNC_TIME_OUT = 60 * 1000;
    /** The band's screens, in page order, for the band language pages. */
    private static final String[] BAND_PAGES = {"Steps", "Distance", "Calories", "Sleep", "Heart rate",
            "Blood pressure", "Messages", "Alarm", "Stopwatch", "Find band", "Settings", "Version",
            "Power off", "Battery", "Music", "Find phone", "Ride", "Table tennis", "Badminton", "Tennis"};
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ICallback mICallback;
    private SyncTimeOutListener mSyncTimeOutListener;
    private String[] mBandLanguageArray;
    private int mBandLanguageType;

    private interface Answer {
        void on(InMemoryBand band, BluetoothLeService service);
    }

    private final Runnable mSyncTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            LogSync.i("sync time out");
            GlobalVariable.SYNC_CLICK_ENABLE = true;
            if (mSyncTimeOutListener != null) {
                mSyncTimeOutListener.onSyncTimeOut();
            }
        }
    };

    private WriteCommandToBLE(Context context) {
        mContext = context;
    }

    /** One for the application (a new one when the application is another, as in tests). */
    public static WriteCommandToBLE getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new WriteCommandToBLE(context.getApplicationContext());
        }
        return instance;
    }

    /** The callback the band answers through (the same one BluetoothLeService.setICallback sets). */
    public void setICallback(ICallback callback) {
        mICallback = callback;
    }

    public void setOnSyncTimeOutListener(SyncTimeOutListener listener) {
        mSyncTimeOutListener = listener;
    }

    public void cancelSyncTimer() {
        mHandler.removeCallbacks(mSyncTimeOutRunnable);
    }

    void onResult(boolean result, int status) {
        if (mICallback != null) {
            mICallback.OnResult(result, status);
        }
    }

    /** Writes to the linked band, whose answer comes on the main looper. */
    private void write(final String command, final Answer answer) {
        final BluetoothLeService service = BLEServiceOperate.getInstance(mContext).getBleService();
        LogSync.i("write " + command);
        if (service == null || service.mBand == null) {
            LogSync.i(command + " lost: no band linked");
            return;
        }
        final InMemoryBand band = service.mBand;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (band.link == service) {
                    answer.on(band, service);
                }
            }
        });
    }

    /** Syncs the steps of every day the band holds; the sync as a whole is given a minute. */
    public void syncAllStepData() {
        cancelSyncTimer();
        mHandler.postDelayed(mSyncTimeOutRunnable, SYNC_TIME_OUT);
        write("syncAllStepData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                onResult(true, 1);
                DataProcessing.getInstance(mContext).onSteps(band);
                onResult(true, 2);
            }
        });
    }

    public void syncAllSleepData() {
        write("syncAllSleepData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                onResult(true, 4);
                DataProcessing.getInstance(mContext).onSleep(band);
                onResult(true, 5);
            }
        });
    }

    public void syncAllRateData() {
        write("syncAllRateData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                onResult(true, 65);
                DataProcessing.getInstance(mContext).onRate(band);
                onResult(true, 66);
            }
        });
    }

    public void syncAllBloodPressureData() {
        write("syncAllBloodPressureData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                onResult(true, 44);
                DataProcessing.getInstance(mContext).onBloodPressure(band);
                onResult(true, 45);
            }
        });
    }

    public void syncAllTemperatureData() {
        write("syncAllTemperatureData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                service.onTemperature(band);
                onResult(true, 142);
            }
        });
    }

    public void syncAllOxygenData() {
        write("syncAllOxygenData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                service.onOxygen(band);
                onResult(true, 149);
            }
        });
    }

    /** Asks whether the band counted steps since the last step sync (SPUtil's step status). */
    public void sendToGetStepOrSleepStatus() {
        write("sendToGetStepOrSleepStatus", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                answerStepStatus(band);
            }
        });
    }

    private void answerStepStatus(InMemoryBand band) {
        SPUtil.getInstance().setBleStepStatus(band.hasNewSteps);
        onResult(true, 9);
    }

    /** Sets the band's clock to the phone's; where tells the log who asked. */
    public void syncBLETime(int where) {
        write("syncBLETime where=" + where, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("time", System.currentTimeMillis());
                onResult(true, 6);
                if (service.isOnlySyncBleTime) {
                    service.isOnlySyncBleTime = false;
                } else {
                    answerStepStatus(band);
                }
            }
        });
    }

    /**
     * The blood pressure band's commands: 0 sets the time, 3 syncs the pressures, 4 the rates,
     * 5 the steps, 6 sets the four timed tests (SPUtil's, kept as "HH:mm on|off" under
     * bp_timed_test_1..4), others are settings. The band answers 105 + type.
     */
    public void syncBpProtocol(final int type) {
        final SPUtil sp = SPUtil.getInstance();
        final String[] timedTests = {timedTest(sp.getBpTimedTestSwitch1(), sp.getBpTimedTestHour1(), sp.getBpTimedTestMinute1()),
                timedTest(sp.getBpTimedTestSwitch2(), sp.getBpTimedTestHour2(), sp.getBpTimedTestMinute2()),
                timedTest(sp.getBpTimedTestSwitch3(), sp.getBpTimedTestHour3(), sp.getBpTimedTestMinute3()),
                timedTest(sp.getBpTimedTestSwitch4(), sp.getBpTimedTestHour4(), sp.getBpTimedTestMinute4())};
        write("syncBpProtocol " + type, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                if (type == 0) {
                    band.settings.put("time", System.currentTimeMillis());
                } else if (type == 3) {
                    DataProcessing.getInstance(mContext).onBloodPressure(band);
                } else if (type == 4) {
                    DataProcessing.getInstance(mContext).onRate(band);
                } else if (type == 5) {
                    DataProcessing.getInstance(mContext).onSteps(band);
                } else if (type == 6) {
                    for (int slot = 1; slot <= 4; slot++) {
                        band.settings.put("bp_timed_test_" + slot, timedTests[slot - 1]);
                    }
                } else {
                    band.settings.put("bp_protocol_" + type, System.currentTimeMillis());
                }
                onResult(true, 105 + type);
            }
        });
    }

    /**
     * Reads the firmware version, with the battery and the capability bits the band reports with
     * it, into SPUtil, and broadcasts both. A version-only read (ONLY_GET_BLE_VERSION) does not
     * go on with the commands that follow the version (status 7).
     */
    public void sendToReadBLEVersion() {
        write("sendToReadBLEVersion", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                SPUtil.getInstance().setImgLocalVersion(band.version);
                SPUtil.getInstance().setBleBatteryValue(band.battery);
                SPUtil.getInstance().setFunctionList(band.functions);
                SPUtil.getInstance().setQuickSwitchSupportList(band.quickSwitches);
                mContext.sendBroadcast(new Intent(GlobalVariable.READ_BATTERY_ACTION));
                mContext.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
                if (GlobalVariable.ONLY_GET_BLE_VERSION) {
                    GlobalVariable.ONLY_GET_BLE_VERSION = false;
                } else {
                    onResult(true, 7);
                }
            }
        });
    }

    /**
     * Writes the step length, weight and units. onlySet false asks for a step sync after it:
     * the home page starts one on the answer (status 8) while ONLY_SET_A9 is false.
     */
    public void sendStepLenAndWeightToBLE(boolean onlySet) {
        GlobalVariable.ONLY_SET_A9 = onlySet;
        final int height = SPUtil.getInstance().getPersonageHeight();
        final int weight = SPUtil.getInstance().getPersonageWeight();
        write("sendStepLenAndWeightToBLE " + onlySet, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("step_length", height * 45 / 100);
                band.settings.put("weight", weight);
                band.settings.put("km", SPUtil.getInstance().isKmType());
                band.settings.put("temperature_unit", SPUtil.getInstance().getTemperatureUnitStatus());
                onResult(true, 8);
            }
        });
    }

    /** Asks the band which language it shows: the answer (67) is whether it is SPUtil's. */
    public void queryBandLanguage() {
        write("queryBandLanguage", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                Object language = band.settings.get("language");
                onResult(language != null && (Integer) language == SPUtil.getInstance().getBandLanguageType(), 67);
            }
        });
    }

    public String[] getBandLanguageArray() {
        return mBandLanguageArray;
    }

    /**
     * The texts of the band's pages (page p at index p - 1) for a language. Only the band's own
     * page names are known here, so every language gets them; pages past them are numbered.
     */
    public void initBandLanguageArray(boolean isManual, int languageType) {
        GlobalVariable.IS_MANUAL_SET_BAND_LANGUAGE = isManual;
        mBandLanguageType = languageType;
        mBandLanguageArray = new String[89];
        for (int i = 0; i < mBandLanguageArray.length; i++) {
            mBandLanguageArray[i] = i < BAND_PAGES.length ? BAND_PAGES[i] : "" + (i + 1);
        }
    }

    public void sendBandLanguageToBle(final String text, final int page) {
        final int languageType = mBandLanguageType;
        write("sendBandLanguageToBle " + page, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("language", languageType);
                band.settings.put("language_page_" + page, text);
                if (mICallback != null) {
                    mICallback.OnResultForBandLanguage(true, page);
                }
            }
        });
    }

    public void syncDisturbAndEndCallToBle() {
        final SPUtil sp = SPUtil.getInstance();
        final boolean disturb = sp.getDoNotDisturbTimeSwitch();
        final boolean endCall = sp.getEndCallSwitch();
        write("syncDisturbAndEndCallToBle", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("do_not_disturb", disturb);
                band.settings.put("end_call", endCall);
                onResult(true, 25);
            }
        });
    }

    public void setSmsSwitch(boolean open) {
        writeSetting("sms", open, 84);
    }

    public void controlBandMusic(int status) {
        writeSetting("music", status, 87);
    }

    public void controlBandMusicVolume(int percent) {
        writeSetting("music_volume", percent, 103);
    }

    private void writeSetting(final String name, final Object value, final int status) {
        write(name + "=" + value, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put(name, value);
                onResult(true, status);
            }
        });
    }

    /** Pushes a phone message (PhoneMessagePush's types): the band shows it and keeps the last. */
    void sendTextToBle(final int type, final String text) {
        write("sendTextToBle " + type, new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("message_type", type);
                band.settings.put("message", text);
            }
        });
    }

    /** A call rings: the band shows the number. */
    void sendIncomingCall(final String number) {
        write("sendIncomingCall", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("incoming_call", number);
            }
        });
    }

    /** Sends the contacts chosen (GlobalVariable.contactListsGlobal); the band then reports 1. */
    public void sendContactStart() {
        final ArrayList<ContactsInfo> contacts = new ArrayList<>();
        if (GlobalVariable.contactListsGlobal != null) {
            contacts.addAll(GlobalVariable.contactListsGlobal);
        }
        write("sendContactStart " + contacts.size(), new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.settings.put("contacts", contacts);
                if (service.mContactsListener != null) {
                    service.mContactsListener.onContactsStatusListener(1);
                }
            }
        });
    }

    /** Sends the password typed (SPUtil's last one); the band lets the app in or not. */
    public void sendSecretKey() {
        final String passWord = SPUtil.getInstance().getLastPassWord();
        write("sendSecretKey", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                if (passWord.equals(band.password)) {
                    mContext.sendBroadcast(new Intent("action_pass_word_verification_success_noisefit"));
                    service.onVerified();
                } else {
                    mContext.sendBroadcast(new Intent("action_pass_word_verification_fail_noisefit"));
                }
            }
        });
    }

    /** The band forgets all it measured. */
    public void deleteDevicesAllData() {
        write("deleteDevicesAllData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                band.clearData();
            }
        });
    }

    /**
     * Syncs the weather of the located place: the forecast of the district (else the city) comes
     * from the maker's weather service (WeatherSync), is stored, goes to the band and is announced
     * by the weather ok or fail broadcast.
     */
    public void syncWeatherToBLE(Context context, String city, String district, boolean isChina, String countryCode,
                                 double longitude, double latitude) {
        syncWeather(context, null, city, district, countryCode, longitude, latitude);
    }

    /** As above for a city picked from the list: its id first, then selectCity within leaderCity. */
    public void syncWeatherToBLE(Context context, String cityId, String leaderCity, String selectCity, boolean isLanguageCn,
                                 String countryCode, double longitude, double latitude) {
        syncWeather(context, cityId, leaderCity, selectCity, countryCode, longitude, latitude);
    }

    private void syncWeather(Context context, String cityId, String city, String district, String countryCode,
                             double longitude, double latitude) {
        WeatherSync.fetch(context, cityId, city, district, countryCode, longitude, latitude, new WeatherSync.Result() {
            @Override
            public void onWeather(final String forecast) {
                write("syncWeatherToBLE", new Answer() {
                    @Override
                    public void on(InMemoryBand band, BluetoothLeService service) {
                        band.settings.put("weather", forecast);
                    }
                });
            }
        });
    }

    /** Syncs the workouts the band recorded (its multiple sports): 125, then 126 once stored. */
    public void syncMultipleSportsData() {
        write("syncMultipleSportsData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                onResult(true, 125);
                DataProcessing.getInstance(mContext).onWorkouts(band);
                onResult(true, 126);
            }
        });
    }

    /** Syncs the band's ECG tests into ECG_TABLE; the band answers 74. */
    public void syncAllEcgData() {
        write("syncAllEcgData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                DataProcessing.getInstance(mContext).onEcg(band);
                onResult(true, 74);
            }
        });
    }

    /** Syncs the band's body fat measurements into BODY_FAT_TABLE; the band answers 69. */
    public void syncAllBodyData() {
        write("syncAllBodyData", new Answer() {
            @Override
            public void on(InMemoryBand band, BluetoothLeService service) {
                DataProcessing.getInstance(mContext).onBodyFat(band);
                onResult(true, 69);
            }
        });
    }

    private static String timedTest(boolean open, int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d %s", hour, minute, open ? "on" : "off");
    }
}
