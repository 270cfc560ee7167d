package callback;

import android.location.Location;

/**
 * Receives the one location LastLocationProvider hands over; null when no fix could be had.
 */
public interface LocationCallback {
    void onLocation(Location location);
}
