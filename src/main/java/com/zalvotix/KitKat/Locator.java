/*
 * Keeps a process-wide singleton that tracks the newest location. getCurrentLocation merges
 * last-known fixes from enabled providers into a cached field, requestLocationUpdates asks each
 * provider for one fresh fix, and onLocationChanged stores it. hasValidCurrentLocation rejects
 * fixes older than half an hour.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device location from the platform's LocationManager: the newest last-known fix of its
 * providers, and one-shot updates on request. Without a location permission it has no location.
 */
class Locator implements LocationListener {
    /** A fix older than this is not valid. */
    private static final long MAX_AGE_MS = 30 * 60 * 1000;

    /**
     * Created lazily from the SDK's application context on the first getInstance call.
     */
    private static Locator instance;

    private final LocationManager locationManager;
    private Location currentLocation;

    static synchronized Locator getInstance() {
        if (instance == null) {
            instance = new Locator(AdManager.getInstance().getApplicationContext());
        }
        return instance;
    }

    private Locator(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    synchronized Location getCurrentLocation() {
        if (locationManager != null) {
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // A last-known fix replaces the cached one only if strictly newer, so the scan
                    // never moves back in time.
                    if (last != null && (currentLocation == null || last.getTime() > currentLocation.getTime())) {
                        currentLocation = last;
                    }
                } catch (SecurityException e) {
                    AdLog.v("No permission to read location from " + provider);
                }
            }
        }
        return currentLocation;
    }

    synchronized boolean hasValidCurrentLocation() {
        Location location = getCurrentLocation();
        // MAX_AGE_MS is 1,800,000; a fix taken 20 minutes ago (1,200,000 ms) passes, while one
        // taken 31 minutes ago fails.
        return location != null && System.currentTimeMillis() - location.getTime() < MAX_AGE_MS;
    }

    /** Asks each enabled provider for one update, delivered on the main looper. */
    void requestLocationUpdates() {
        if (locationManager == null) return;
        for (String provider : locationManager.getProviders(true)) {
            try {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                AdLog.v("No permission to request location from " + provider);
            }
        }
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        // An update replaces the cache whatever its time, unlike the newer-only rule in
        // getCurrentLocation.
        currentLocation = location;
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
