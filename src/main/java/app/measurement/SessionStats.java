/*
 * Five public long fields with no behaviour or synchronization.
 */
package app.measurement;

public final class SessionStats {
    public long sessionCount;
    public long bytesIn;
    public long bytesOut;
    public long eventCount;
    public long lastSeen;
}
