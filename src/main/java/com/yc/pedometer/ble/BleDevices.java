package com.yc.pedometer.ble;

/**
 * A band found by the device search: its name, address, whether it advertises the web-bind
 * mark, and its signal strength (dBm).
 */
public class BleDevices {
    private final String name;
    private final String address;
    private final boolean isWeb;
    private final int rssi;

    public BleDevices(String name, String address, boolean isWeb, int rssi) {
        this.name = name;
        this.address = address;
        this.isWeb = isWeb;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
