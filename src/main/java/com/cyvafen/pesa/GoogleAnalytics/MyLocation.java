/*
 * getLocation checks which of GPS and network are enabled, registers a listener on the main looper
 * for each enabled one, and posts the timeout. Whichever comes first, a fix or the timeout, runs
 * stop, which cancels the timeout and unregisters both listeners, then hands its location to the
 * stored callback. The callback and the enabled flags are shared by these paths, so a later
 * getLocation call replaces them.
 */
package com.cyvafen.pesa.GoogleAnalytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds the device's location once: the first fix from GPS or the network wins; when neither
 * answers within 20 seconds, the newer last known location of the two (or null) is given.
 */
public class MyLocation {

    private static final long TIMEOUT_MS = 20000L;

    /**
     * On the main looper, so the timeout runs on the same thread as the listener callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationResult locationResult;
    /**
     * Set in getLocation and read again by the timeout, which only asks providers that were
     * enabled when listening began.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    /** Receives the location found, or null when none could be had. */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    private final LocationListener gpsListener = new FixListener();
    private final LocationListener networkListener = new FixListener();

    private final Runnable lastKnown = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            stop();
            Location gps = gpsEnabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            Location network = networkEnabled ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
            // When both have a last fix, the later one wins: GPS at time 5000 beats network at
            // 3000, and a tie goes to GPS.
            if (gps != null && network != null) {
                locationResult.gotLocation(gps.getTime() >= network.getTime() ? gps : network);
            } else {
                // With one fix or none, the non-null one is given, or null when both are missing.
                locationResult.gotLocation(gps != null ? gps : network);
            }
        }
    };

    /**
     * Starts listening; the caller must hold a location permission. Returns false, and reports
     * nothing, when no location provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // A provider whose check throws is treated as off.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
            gpsEnabled = false;
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
            networkEnabled = false;
        }
        // Nothing is registered and no timeout is posted, so the callback is never called.
        if (!gpsEnabled && !networkEnabled) {
            return false;
        }
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
        }
        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener, Looper.getMainLooper());
        }
        handler.postDelayed(lastKnown, TIMEOUT_MS);
        return true;
    }

    private void stop() {
        handler.removeCallbacks(lastKnown);
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    private class FixListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Stopping first removes the timeout, so the fallback does not report again after this
            // fix.
            stop();
            locationResult.gotLocation(location);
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
    }
}
