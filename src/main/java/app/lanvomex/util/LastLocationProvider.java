/*
 * Gets the device location once and hands it to a LocationCallback. It uses the fused provider's
 * last known location when there is one; otherwise it asks for a single fresh high-accuracy fix,
 * which is delivered through SingleLocationCallback. A failed lookup reports null. The class also
 * implements LocationCallback itself, with an empty onLocation.
 */
package app.lanvomex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import callback.LocationCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public final class LastLocationProvider implements LocationCallback {
    /**
     * No permission check is made here, so the caller must already hold location permission.
     */
    @SuppressLint({"MissingPermission"})
    public final void fetchLocation(final Activity activity, final LocationCallback callback) {
        // Ask the fused location client for the last known location
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        // The lookup runs asynchronously, and its result arrives on the task taken below.
        OnSuccessListener<Location> onSuccess = new OnSuccessListener<Location>() {
            @Override
            public final void onSuccess(Location location) {
                if (location == null) {
                    // No last known location: request a fresh update instead
                    SingleLocationCallback updateCallback = new SingleLocationCallback(callback);
                    LocationRequest request = new LocationRequest();
                    // Zero intervals and a single update ask for one fix as soon as possible, and
                    // the request ends after it.
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(0L).setFastestInterval(0L).setNumUpdates(1);
                    FusedLocationProviderClient updatesClient = LocationServices.getFusedLocationProviderClient(activity);
                    // onSuccess runs on the main thread, so this is the main looper, and the fresh
                    // fix is delivered there too.
                    Looper looper = Looper.myLooper();
                    updatesClient.requestLocationUpdates(request, updateCallback, looper);
                } else {
                    callback.onLocation(location);
                }
            }
        };
        Task<Location> task = client.getLastLocation();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccess);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                // Any failure of the last-location task ends with null, and no fresh update is
                // requested.
                callback.onLocation(null);
            }
        });
    }

    /**
     * Empty, so an instance used as the callback drops the result.
     */
    @Override
    public final void onLocation(Location location) {
    }
}
