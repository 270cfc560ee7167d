/*
 * Decides whether a remote file needs downloading by comparing the MD5 in its storage metadata
 * with the one stored under "md5_"+fileKey. On success it always marks "200_"+fileKey true. A
 * match logs NOT_UPDATED and stops. A mismatch starts a download into a "tmp_" file in the
 * Firebase cache directory, wired to FileDownloadCallback, IgnoringFailureCallback and
 * ProgressListener, and records the task in DownloadManager.activeTasks.
 */
package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.util.ArrayList;

public final class MetadataSuccessCallback implements OnSuccessListener<StorageMetadata> {
	public final DownloadManager owner;
	public final Context context;
	public final String fileKey;
	public final String url;
	public final boolean overwrite = false;
	public final boolean skipStop = true;
	public final String type;

	public MetadataSuccessCallback(DownloadManager owner, Context ctx, String cacheKey, String url, String type) {
		this.owner = owner;
		this.context = ctx;
		this.fileKey = cacheKey;
		this.url = url;
		this.type = type;
	}

	@Override
	public void onSuccess(StorageMetadata fileMetadata) {
		String md5Hash = fileMetadata.getMd5Hash();
		long fileSize = fileMetadata.getSizeBytes();

		AppLogger.info("MetadataSuccessCallback", "On Success getMetadata ... " + md5Hash);
		String cachedHashKey = "md5_" + fileKey;
		String cachedHash = PrefsUtil.getStringPref(context, cachedHashKey);
		PrefsUtil.setBooleanPref(context, "200_" + fileKey, true);
		// A hash cleared to "" after a failed import differs from the metadata hash, so it
		// triggers a download again; only an exact match skips.
		if (!cachedHash.equals(md5Hash)) {
			ArrayList<StorageTask<?>> storageTasks = DownloadManager.activeTasks;
			if (!skipStop) {
				for (StorageTask<?> task : storageTasks) {
					AppLogger.info("MetadataSuccessCallback", "## Stopping Tasks: " + storageTasks.size());
					if (!task.isComplete()) {
						task.cancel();
					}
					storageTasks.remove(task);
				}
			}
			AppLogger.info("MetadataSuccessCallback", "Download File start... " + url);
			StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(url);
			File cachedir = AppUtils.getFirebaseCacheDir(context);
			if (!cachedir.exists()) {
				cachedir.mkdirs();
			}
			// md5(url) equals fileKey, so FileDownloadCallback stores the new hash under the same
			// "md5_" key read above.
			String fileName = AppUtils.md5(url);
			// Downloading into a separate tmp_ file keeps the existing final file intact until
			// FileDownloadCallback has checked the size.
			File tempFile = new File(cachedir, "tmp_" + fileName);
			Uri tempFileUri = Uri.fromFile(tempFile);
			FileDownloadTask downloadTask = storageReference.getFile(tempFileUri);
			// overwrite is false, so the callback keeps the file rather than discarding it;
			// fileSize is the length the download must match.
			OnSuccessListener<FileDownloadTask.TaskSnapshot> callback = new FileDownloadCallback(fileSize, tempFile, cachedir, fileName, overwrite, context, md5Hash, type, url);
			downloadTask.addOnSuccessListener(callback);

			OnFailureListener failure = new IgnoringFailureCallback();
			downloadTask.addOnFailureListener(failure);

			ProgressListener listener = new ProgressListener();
			downloadTask.addOnProgressListener(listener);
			storageTasks.add(downloadTask);
		} else {
			AppLogger.info("MetadataSuccessCallback", "NOT_UPDATED");
			return;
		}
	}
}
