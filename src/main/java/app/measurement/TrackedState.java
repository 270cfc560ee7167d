package app.measurement;

/**
 * Placeholder for a state that a StateTracker dispatches.
 */
public final class TrackedState {
}
