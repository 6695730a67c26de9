package com.yc.pedometer.utils;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of commands to the band. The band takes one command at a time: a command that comes
 * while another is on its way is queued by its index, and the answer to each (ICallback.OnResult
 * on the home page) writes the next one. An index is the status the band answers that command
 * with, where the command has one of its own.
 */
public class SyncParameterUtils {
    private static SyncParameterUtils instance;
    public static final int SYNC_TIME = 0;
    public static final int STEP_LEN_AND_WEIGHT = 3;
    /** Step length and weight, then the step sync (the band answers 8, then 1 and 2). */
    public static final int SYNC_STEPS = 4;
    private static final int SYNC_SLEEP = 5;
    /** The workouts done on the band (the band answers 125, then 126). */
    private static final int SYNC_MULTIPLE_SPORTS = 126;
    private static final int READ_VERSION = 7;
    public static final int DISTURB_AND_END_CALL = 25;
    private static final int QUERY_BAND_LANGUAGE = 67;
    public static final int SET_BAND_LANGUAGE = 31;
    private static final int SYNC_BLOOD_PRESSURE = 45;
    private static final int SYNC_RATE = 66;
    public static final int SMS_SWITCH = 84;
    public static final int MUSIC_STATUS = 87;
    public static final int MUSIC_VOLUME = 103;
    /** 105 to 111: the blood pressure band's commands, syncBpProtocol(index - 105). */
    public static final int BP_PROTOCOL = 105;
    public static final int BP_PROTOCOL_LAST = 111;
    private static final int SYNC_TEMPERATURE = 142;
    private static final int SYNC_OXYGEN = 149;

    private final Context mContext;
    private final List<Integer> commandIndex = new ArrayList<>();
    /** The value a command was queued with (addCommandIndex(int, boolean)). */
    private final SparseBooleanArray commandValue = new SparseBooleanArray();

    private SyncParameterUtils(Context context) {
        mContext = context;
    }

    /** One for the application (a new one when the application is another, as in tests). */
    public static SyncParameterUtils getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new SyncParameterUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Queues a command; one already waiting is not queued twice (it writes the latest value). */
    public void addCommandIndex(int index) {
        if (!commandIndex.contains(index)) {
            commandIndex.add(index);
        }
    }

    public void addCommandIndex(int index, boolean value) {
        commandValue.put(index, value);
        addCommandIndex(index);
    }

    /** After a connect (or a change of the phone's time): the time, then the version. */
    public void connectCommandIndex() {
        commandIndex.clear();
        addCommandIndex(SYNC_TIME);
        addCommandIndex(READ_VERSION);
    }

    /** Once the version (and with it what the band can do) is known: the language, then a sync. */
    public void addBeginVersionCommandIndex() {
        if (SPUtil.getInstance().getDeviceType() != 1 && GetFunctionList.isSupportFunction_Third(16384)) {
            addCommandIndex(QUERY_BAND_LANGUAGE);
        }
        syncCommandIndex();
    }

    /** Syncs what the band measured, each kind it can measure, from the first command on. */
    public void syncCommandIndex() {
        if (SPUtil.getInstance().getDeviceType() == 1) {
            addCommandIndex(BP_PROTOCOL);
            addCommandIndex(108);
            addCommandIndex(109);
            addCommandIndex(110);
        } else {
            addCommandIndex(SYNC_STEPS);
            if (GetFunctionList.isSupportFunction_Third(1)) {
                addCommandIndex(SYNC_MULTIPLE_SPORTS);
            }
            if (!GetFunctionList.isSupportFunction_Fourth(32768)) {
                addCommandIndex(SYNC_SLEEP);
            }
            if (isSupportHeartRateFunction()) {
                addCommandIndex(SYNC_RATE);
            }
            if (isSupportBloodPressureFunction()) {
                addCommandIndex(SYNC_BLOOD_PRESSURE);
            }
            if (GetFunctionList.isSupportFunction_Fifth(8)) {
                addCommandIndex(SYNC_TEMPERATURE);
            }
            if (GetFunctionList.isSupportFunction_Fifth(64)) {
                addCommandIndex(SYNC_OXYGEN);
            }
            if (GetFunctionList.isSupportFunction_Third(8192)) {
                addCommandIndex(SYNC_ECG);
            }
            if (GetFunctionList.isSupportFunction_Third(64)) {
                addCommandIndex(SYNC_BODY);
            }
        }
        writeNextCommand();
    }

    /** Writes the command at the head of the queue, if any, and gives the band time to answer. */
    public void writeNextCommand() {
        if (commandIndex.isEmpty()) {
            return;
        }
        int index = commandIndex.remove(0);
        LogSync.i("writeNextCommand index =" + index + ",left =" + commandIndex);
        CommandTimeOut.getInstance().startCommandTimeOut(mContext);
        WriteCommandToBLE writeCommand = WriteCommandToBLE.getInstance(mContext);
        if (index >= BP_PROTOCOL && index <= BP_PROTOCOL_LAST) {
            writeCommand.syncBpProtocol(index - BP_PROTOCOL);
            return;
        }
        switch (index) {
            case SYNC_TIME:
                writeCommand.syncBLETime(SYNC_TIME);
                break;
            case STEP_LEN_AND_WEIGHT:
                writeCommand.sendStepLenAndWeightToBLE(commandValue.get(STEP_LEN_AND_WEIGHT, true));
                break;
            case SYNC_STEPS:
                writeCommand.sendStepLenAndWeightToBLE(false);
                break;
            case SYNC_SLEEP:
                writeCommand.syncAllSleepData();
                break;
            case SYNC_MULTIPLE_SPORTS:
                writeCommand.syncMultipleSportsData();
                break;
            case READ_VERSION:
                writeCommand.sendToReadBLEVersion();
                break;
            case DISTURB_AND_END_CALL:
                writeCommand.syncDisturbAndEndCallToBle();
                break;
            case QUERY_BAND_LANGUAGE:
                writeCommand.queryBandLanguage();
                break;
            case SET_BAND_LANGUAGE:
                writeCommand.initBandLanguageArray(false, SPUtil.getInstance().getBandLanguageType());
                writeCommand.sendBandLanguageToBle(writeCommand.getBandLanguageArray()[0], 1);
                break;
            case SYNC_BLOOD_PRESSURE:
                writeCommand.syncAllBloodPressureData();
                break;
            case SYNC_RATE:
                writeCommand.syncAllRateData();
                break;
            case SMS_SWITCH:
                writeCommand.setSmsSwitch(SPUtil.getInstance().getSmsRemindSwitch());
                break;
            case MUSIC_STATUS:
                writeCommand.controlBandMusic(SPUtil.getInstance().getControlBandMusicStatus());
                break;
            case MUSIC_VOLUME:
                writeCommand.controlBandMusicVolume(SPUtil.getInstance().getControlBandMusicVolume());
                break;
            case SYNC_TEMPERATURE:
                writeCommand.syncAllTemperatureData();
                break;
            case SYNC_OXYGEN:
                writeCommand.syncAllOxygenData();
                break;
            case SYNC_ECG:
                writeCommand.syncAllEcgData();
                break;
            case SYNC_BODY:
                writeCommand.syncAllBodyData();
                break;
            default:
                LogSync.i("no command for index " + index);
                CommandTimeOut.getInstance().cancelCommandTimeOut();
                writeNextCommand();
                break;
        }
    }

    /** The queue itself: callers may add to it and look whether it is empty. */
    public List<Integer> getCommandIndex() {
        return commandIndex;
    }

    public void removeCommandAll() {
        commandIndex.clear();
    }

    /** Rate: a band with dynamic and static rate, or with the 24-hour rate. */
    public boolean isSupportHeartRateFunction() {
        return SPUtil.getInstance().getSupportDynamicStatic() || GetFunctionList.isSupportFunction_Second(16384);
    }

    /** Blood pressure: the blood pressure band, or a band reporting it (second list, 8192). */
    public boolean isSupportBloodPressureFunction() {
        return SPUtil.getInstance().getDeviceType() == 1 || GetFunctionList.isSupportFunction_Second(8192);
    }

    /** ECG (third list 8192) and body fat (third list 64): the band answers 74 and 69. */
    private static final int SYNC_ECG = 74;
    private static final int SYNC_BODY = 69;
}
