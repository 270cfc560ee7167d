/*
 * Adapts a Play Services location result to the app's own LocationCallback, forwarding one
 * Location per result.
 */
package app.lanvomex.util;

import android.location.Location;

import callback.LocationCallback;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class SingleLocationCallback extends com.google.android.gms.location.LocationCallback {
    public final LocationCallback callback;

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        List<Location> list = locationResult.getLocations();
        // The newest fix is last in the list; an empty result passes null.
        this.callback.onLocation(list.isEmpty() ? null : list.get(list.size() - 1));
    }

    public SingleLocationCallback(LocationCallback locationCallback) {
        this.callback = locationCallback;
    }
}
