// Stand-in for the band's GATT UUID table (the vendor SDK's, not available): the password service
// and characteristic the home page reads after a sync. The stand-in band offers no such service.
package com.yc.pedometer.utils;

import java.util.UUID;

public class UUIDUtils {
    public static final UUID PASS_WORD_SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID PASS_WORD_CHARACTERISTIC_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
}
