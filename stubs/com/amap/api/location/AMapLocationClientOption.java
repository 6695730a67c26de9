package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's client options (the SDK is not served).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network and GPS together. */
        Hight_Accuracy
    }

    private boolean onceLocation;

    /** The client always works in Hight_Accuracy (network, else GPS). */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
