// Stand-in for Play services location's LocationRequest.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int priority = 102;
    long interval = 3600000L;
    long fastestInterval = 600000L;
    int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    /**
     * Negative values are accepted here; Play services throws on them.
     */
    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }
    public LocationRequest setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; return this; }
}
