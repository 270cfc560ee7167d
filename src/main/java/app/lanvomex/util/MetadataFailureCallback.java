/*
 * Handles a failed metadata lookup started by DownloadManager by logging the URL. For error code
 * -13010 it stores false under "200_"+urlHash. MetadataSuccessCallback sets that flag to true on
 * every successful lookup, so the flag follows the latest result for that URL.
 */
package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageTask;

import java.util.ArrayList;

public final class MetadataFailureCallback implements OnFailureListener {
	public final String url;
	public final Context context;
	/**
	 * urlHash is md5(url) from DownloadManager, the same key the success callback uses.
	 */
	public final String urlHash;

	public MetadataFailureCallback(String url, Context ctx, String urlHash) {
		this.url = url;
		this.context = ctx;
		this.urlHash = urlHash;
	}

	@Override
	public void onFailure(Exception exception) {
		ArrayList<StorageTask<?>> activeTasks = DownloadManager.activeTasks;
		AppLogger.info("MetadataFailureCallback", "onFailure  getMetadata ... " + url);
		StorageException exp = (StorageException) exception;
		int errorcode = exp.getErrorCode();
		String reason = exp.getMessage();
		// Only code -13010 clears the "200_" flag. Other failures leave it unchanged. A non-StorageException
		// exception throws ClassCastException at the cast above.
		if (errorcode == -13010) {
			AppLogger.info("MetadataFailureCallback", "## Received 404 - " + this.url);
			PrefsUtil.setBooleanPref(context, "200_" + this.urlHash, false);
		}
	}

}
