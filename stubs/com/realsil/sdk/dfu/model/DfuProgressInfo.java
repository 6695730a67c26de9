package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek firmware-update SDK's progress report (the vendor SDK can't be had). */
public class DfuProgressInfo {
    private final int progress;

    public DfuProgressInfo(int progress) {
        this.progress = progress;
    }

    /** Percent of the image sent. */
    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "DfuProgressInfo{progress=" + progress + "}";
    }
}
