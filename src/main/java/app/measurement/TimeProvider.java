package app.measurement;

/**
 * Placeholder for the clock that session generation is given.
 */
public interface TimeProvider {
}
