package com.yc.pedometer.info;

/**
 * A found band that supports both dynamic and static heart rate, by address.
 */
public class SupportDynamicAndStaticDevices {
    private String address;

    public SupportDynamicAndStaticDevices(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
