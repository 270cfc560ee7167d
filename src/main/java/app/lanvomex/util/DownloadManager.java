/*
 * Starts the check-then-download chain for a remote storage file. It hashes the URL with
 * AppUtils.md5 into a cache key and asks Firebase Storage for the object's metadata. The result
 * goes to MetadataSuccessCallback, run on the main thread, or to MetadataFailureCallback.
 * activeTasks is a shared static list where MetadataSuccessCallback records the download tasks it
 * starts.
 */
package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.util.ArrayList;

public final class DownloadManager {
	public static final ArrayList<StorageTask<?>> activeTasks = new ArrayList<>();

	public final void startMetadataFetch(Context ctx, String url, String type) {
		AppLogger.info("DownloadManager", "Metadata start... " + url);
		// The same md5(url) key names the cached file and its "md5_" and "200_" preference entries
		// in the callbacks.
		String cacheKey = AppUtils.md5(url);
		FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
		StorageReference storageReference = firebaseStorage.getReferenceFromUrl(url);
		Task<StorageMetadata> deferredTask = storageReference.getMetadata();
		OnSuccessListener<StorageMetadata> dataCallback = new MetadataSuccessCallback(this, ctx, cacheKey, url, type);
		deferredTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, dataCallback);
		OnFailureListener failureCallback = new MetadataFailureCallback(url, ctx, cacheKey);
		deferredTask.addOnFailureListener(failureCallback);
	}

}
