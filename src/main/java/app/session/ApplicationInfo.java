package app.session;

/**
 * Placeholder for the application details attached to a session event.
 */
public final class ApplicationInfo {
}
