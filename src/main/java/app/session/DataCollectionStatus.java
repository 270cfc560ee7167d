package app.session;

/**
 * Placeholder for the data collection settings recorded with a session.
 */
public final class DataCollectionStatus {
}
