/*
 * A Runnable that holds the arguments for one StateTracker.dispatch call so it can run later on
 * any executor.
 */
package app.measurement;

public final class DispatchTask implements Runnable {
    public final boolean force;
    public final long delayMillis;
    public final TrackedState secondary;
    public final TrackedState primary;
    public final StateTracker owner;

    @Override
    public final void run() {
        // The final argument is always null.
        owner.dispatch(primary, secondary, delayMillis, force, null);
    }

    public DispatchTask(StateTracker owner, TrackedState primary, TrackedState secondary, long j, boolean boolValue) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.delayMillis = j;
        this.force = boolValue;
    }
}
