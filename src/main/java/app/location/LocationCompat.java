/*
 * Wraps LocationManager calls for the GNSS hardware model name, the GNSS year of hardware and
 * whether location is enabled, with each helper passing straight through to the platform method
 * and adding no caching or null handling.
 */
package app.location;

import android.location.LocationManager;

import java.util.WeakHashMap;

public final class LocationCompat {
  public static final int NONE;

  static {
    NONE = 0;
    new WeakHashMap<>();
  }

  public static final class GnssHelper {

    /**
     * Returns the GNSS hardware model name if available, or null.
     */
    public static String getHardwareModel(LocationManager manager) {
      return manager.getGnssHardwareModelName();
    }

    public static int getHardwareYear(LocationManager manager) {
      return manager.getGnssYearOfHardware();
    }

    public static boolean isLocationServiceOn(LocationManager locationManager) {
      return locationManager.isLocationEnabled();
    }
  }
}
