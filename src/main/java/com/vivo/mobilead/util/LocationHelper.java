/*
 * Fetches one device location and hands it to a LocationCallback at most once per request.
 * requestLocation stores the callback and delivers at once, possibly with null, when permissions
 * are refused, the location setting reads as off, no provider is usable or an exception occurs.
 * Otherwise it tries a last-known fix and, failing that, registers the shared listener on each
 * usable provider, and the first non-null fix is stored, unsubscribed and delivered. The callback,
 * manager and last location live in the single instance, so a new request replaces an unanswered
 * one.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class LocationHelper {
    private LocationCallback callback;
    /**
     * One listener instance serves every provider, so a single removeUpdates call stops all of its
     * subscriptions.
     */
    private LocationCallbackListener listener = new LocationCallbackListener();
    private LocationManager locationManager = null;
    /**
     * Kept between requests; volatile because the listener writes it and deliverResult reads it.
     */
    private volatile VLocation lastLocation;
    /**
     * Counts null location updates across all requests; requestLocation does not reset it.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    public static class SingletonHolder {
        private static final LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return instance;
        }
    }

    private LocationHelper() {
    }

    /**
     * The holder class creates the instance on first access.
     */
    public static LocationHelper getDefault() {
        return SingletonHolder.getInstance();
    }

    @SuppressLint({"MissingPermission"})
    private static boolean isNetworkConnected(Context context) {
        // Connected only when an active network exists and reports itself connected; no active
        // network counts as disconnected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[0], 160))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    private static boolean isLocationOff(Context context) {
        boolean locationOff = true;
        try {
            // Any nonzero value of the decoded secure setting means location is on; a missing
            // setting is treated as off.
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecrypter.decode(new byte[0], 67)) != 0) {
                locationOff = false;
            }
            return locationOff;
        } catch (Settings.SettingNotFoundException e) {
            return true;
        }
    }

    public void requestLocation(Context context, LocationCallback locationCallback) {
        try {
            this.callback = locationCallback;
            // The permission check runs only on API 23 and later with a non-null context; 0 is the
            // granted result, so this exits only when both checked permissions are refused.
            if (Build.VERSION.SDK_INT >= 23 && context != null) {
                if (context.checkSelfPermission(StringDecoder.decode(new byte[0], 167)) != 0) {
                    if (context.checkSelfPermission(StringDecoder.decode(new byte[0], 106)) != 0) {
                        // Early exits deliver whatever lastLocation holds, which stays null until
                        // an earlier request has stored a fix.
                        deliverResult();
                        return;
                    }
                }
            }
            // A null context gets past the permission check and throws here, which the catch below
            // turns into an immediate delivery.
            if (isLocationOff(context)) {
                deliverResult();
                return;
            }
            List<String> availableProviders = getAvailableProviders(context);
            if (availableProviders.isEmpty()) {
                deliverResult();
                return;
            }
            this.locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[0], 70));
            // Overwrites any earlier fix, possibly with null, before deciding whether to
            // subscribe.
            this.lastLocation = getLastKnownVLocation();
            if (this.lastLocation != null) {
                deliverResult();
                return;
            } else {
                for (String requestLocationUpdates : availableProviders) {
                    // Updates every 200 ms with no minimum distance; the first non-null fix from
                    // any provider ends all of the subscriptions.
                    this.locationManager.requestLocationUpdates(requestLocationUpdates, 200L, 0.0f, this.listener);
                }
                return;
            }
        } catch (Exception e) {
            // Any exception still delivers the current lastLocation, so the caller gets an answer.
            LogUtil.logWarn(StringDecrypter.decode(new byte[0], 112), new StringBuilder().append("").append(e.getMessage()).toString());
            deliverResult();
        }
    }

    private void deliverResult() {
        // The callback is read once and cleared afterwards, so only the first delivery for a
        // request reaches it.
        LocationCallback callback = this.callback;
        if (callback != null) {
            callback.onLocationResult(this.lastLocation);
        }
        this.callback = null;
    }

    private static List<String> getAvailableProviders(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecrypter.decode(new byte[0], 11));
        List<String> arrayList = new ArrayList(2);
        // The first provider is added whenever it is enabled; the second also needs an active
        // connected network.
        if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], 105))) {
            arrayList.add(StringDecrypter.decode(new byte[0], 0));
        }
        if (locationManager.isProviderEnabled(StringDecrypter.decode(new byte[0], 243)) && isNetworkConnected(context)) {
            arrayList.add(StringDecoder.decode(new byte[0], 57));
        }
        return arrayList;
    }

    @SuppressLint({"MissingPermission"})
    private VLocation getLastKnownVLocation() {
        if (this.locationManager != null) {
            // Tries one provider's cached fix, then a second; null when neither has one or no
            // manager is set yet.
            Location lastKnownLocation = this.locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], 94));
            if (lastKnownLocation != null) {
                return toVLocation(lastKnownLocation);
            }
            lastKnownLocation = this.locationManager.getLastKnownLocation(StringDecrypter.decode(new byte[0], 110));
            if (lastKnownLocation != null) {
                return toVLocation(lastKnownLocation);
            }
        }
        return null;
    }

    private VLocation toVLocation(Location location) {
        // VLocation takes longitude before latitude, then the fix time in milliseconds.
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    public class LocationCallbackListener implements LocationListener {
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        private LocationCallbackListener() {
        }

        public void onLocationChanged(Location location) {
            // A non-null fix is stored, ends every subscription and is delivered; null updates are
            // counted, and once three have been counted the next one unsubscribes without calling
            // deliverResult, leaving the callback set.
            if (location != null) {
                LocationHelper.this.lastLocation = LocationHelper.this.toVLocation(location);
                LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.listener);
                LocationHelper.this.deliverResult();
            } else if (LocationHelper.this.retryCount.get() >= 3) {
                // Give up after several empty updates
                LocationHelper.this.locationManager.removeUpdates(LocationHelper.this.listener);
            } else {
                LocationHelper.this.retryCount.incrementAndGet();
            }
        }
    }
}
