package app.session;

/**
 * The kind of a session event; only a session start is recorded.
 */
public enum EventType {
  SESSION_START
}
