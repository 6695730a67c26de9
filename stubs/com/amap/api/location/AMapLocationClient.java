/*
 * Forwards location requests to Android. startLocation asks LocationManager for updates from the
 * network provider, else from GPS, on the main looper. Each fix becomes an AMapLocation with its
 * country, city and district from Geocoder. A missing provider or missing permission is delivered
 * as an error fix instead. A once-only option removes the updates after the first fix, and
 * onDestroy stops them.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location SDK's client (the SDK is not served). It hands on to Android:
 * fixes come from LocationManager (network provider, else GPS) and the country, city and district
 * from Geocoder. Results reach the listener on the main thread.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                locationManager.removeUpdates(this);
            }
            deliver(toAMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is on"));
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, 2000, 0, androidListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
        }
    }

    /** Releases the client: its pending request ends and its listener hears nothing more. */
    public void onDestroy() {
        locationManager.removeUpdates(androidListener);
        listener = null;
    }

    private AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    /**
     * A fix whose place can't be named still succeeds, with no country, city or district.
     */
    private AMapLocation toAMapLocation(Location location) {
        AMapLocation amapLocation = new AMapLocation(location);
        if (!Geocoder.isPresent()) {
            return amapLocation;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                amapLocation.setCountry(address.getCountryName());
                amapLocation.setCity(address.getLocality());
                amapLocation.setDistrict(address.getSubLocality());
            }
        } catch (IOException e) {
            amapLocation.setErrorInfo("geocoder: " + e.getMessage());
        }
        return amapLocation;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
