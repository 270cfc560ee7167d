package app.session;

/**
 * Placeholder for the details handed to a SessionEventHandler.
 */
public final class SessionData {
}
