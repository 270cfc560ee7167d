/*
 * Failure listener with an empty body: any exception it receives is dropped.
 */
package app.lanvomex.util;

import com.google.android.gms.tasks.OnFailureListener;

public final class IgnoringFailureCallback implements OnFailureListener {

	@Override
	public void onFailure(Exception exception) {
	}
}
