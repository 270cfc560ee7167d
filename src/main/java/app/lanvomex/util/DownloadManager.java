package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;

import java.util.ArrayList;

public final class DownloadManager {
	/**
	 * Static and unsynchronized. It is shared by every DownloadManager and by both callbacks.
	 */
	public static final ArrayList<q9.u_2> activeTasks = new ArrayList<>();

	public final void startMetadataFetch(Context ctx, String url, String type) {
		AppLogger.info("i", "Metadata start... " + url);
		// The md5 of the URL keys the "md5_" and "200_" preferences and names the cached file.
		String cacheKey = AppUtils.md5(url);
		q9.c_2 firebaseStorageClient = q9.c_2.a();
		q9.j_2 storageReference = firebaseStorageClient.f(url);
		f6.d0_2 deferredTask = storageReference.t();
		f6.f_2 dataCallback = new MetadataSuccessCallback(this, ctx, cacheKey, url, type);
		// Throws NullPointerException here if t() returned null, before any callback is attached.
		deferredTask.getClass();
		deferredTask.i(f6.k_2.a, dataCallback);
		f6.e_2 failureCallback = new MetadataFailureCallback(url, ctx, cacheKey);
		deferredTask.f(failureCallback);
	}

}
