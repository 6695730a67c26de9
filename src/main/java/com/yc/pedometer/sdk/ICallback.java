package com.yc.pedometer.sdk;

import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;

/**
 * Answers of the band to the commands the app writes: a status code per answer, the band language
 * page, and the headset and sport mode results.
 */
public interface ICallback {
    void OnResult(boolean result, int status);

    void OnResultForBandLanguage(boolean result, int bandPage);

    void OnResultHeartRateHeadset(boolean result, int status, int sportStatus, int values, HeartRateHeadsetSportModeInfo info);

    void OnResultSportsModes(boolean result, int status, int switchStatus, int sportsModes, SportsModesInfo info);
}
