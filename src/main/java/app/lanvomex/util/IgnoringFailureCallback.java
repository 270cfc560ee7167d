package app.lanvomex.util;

/**
 * Download failures record nothing, so the stored hash stays as it was and the next metadata check
 * retries.
 */
public final class IgnoringFailureCallback implements f6.e_2 {

	@Override
	public void e(Exception exception) {
	}
}
