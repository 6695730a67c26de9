package com.yc.pedometer.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding of a location with Android's Geocoder.
 */
public class GPSUtils {
    private static GPSUtils instance;

    public static GPSUtils getInstance() {
        if (instance == null) {
            instance = new GPSUtils();
        }
        return instance;
    }

    private GPSUtils() {
    }

    /**
     * The first address found for the location, or null when there is none or the lookup fails.
     */
    public Address getAddress(Context context, Location location, Locale locale) {
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, locale).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}
