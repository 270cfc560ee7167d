// Stand-in for Play services' fused location client; hands on to LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Activity activity) { manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE); }

    /** The newest last-known fix over the enabled providers, or null. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        try {
            // Takes the newest fix across all enabled providers, where Play services returns its
            // fused provider's last location.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }

    /** Listens on GPS for high accuracy when it is on, else on network, until numUpdates fixes came. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Only priority, interval and numUpdates are used; fastestInterval is ignored, unlike Play
        // services.
        boolean gps = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            private int updates;

            @Override
            public void onLocationChanged(Location location) {
                if (++updates >= request.numUpdates) {
                    manager.removeUpdates(this);
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            // Abstract before API 30.
            @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String provider) { }
            @Override public void onProviderDisabled(String provider) { }
        };
        try {
            manager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
