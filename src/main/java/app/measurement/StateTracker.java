package app.measurement;

import android.os.Bundle;

/**
 * Receives the change from one tracked state to another, as posted by DispatchTask.
 */
public interface StateTracker {
    void dispatch(TrackedState previous, TrackedState current, long delayMillis, boolean force, Bundle extras);
}
