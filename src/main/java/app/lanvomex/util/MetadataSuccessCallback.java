package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.ads.oq;

import java.io.File;
import java.util.ArrayList;

public final class MetadataSuccessCallback implements f6.f_2 {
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
	public void b(Object result) {
		q9.i_2 fileMetadata = (q9.i_2) result;
		String md5Hash = fileMetadata.c;
		long fileSize = fileMetadata.b;

		AppLogger.info("i", "On Success getMetadata ... " + md5Hash);
		String cachedHashKey = "md5_" + fileKey;
		String cachedHash = PrefsUtil.getStringPref(context, cachedHashKey);
		// Any metadata success marks the file as available, whether or not it is downloaded.
		PrefsUtil.setBooleanPref(context, "200_" + fileKey, true);
		// Downloads only when the remote hash differs from the one stored after the last complete
		// download.
		if (!cachedHash.equals(md5Hash)) {
			boolean overwrite_ = this.overwrite;
			String url_ = this.url;
			String type_ = this.type;

			owner.getClass();
			ArrayList<q9.u_2> storageTasks = DownloadManager.activeTasks;
			// skipStop is always true, so running tasks are never stopped here.
			if (!skipStop) {
				for (q9.u_2 task : storageTasks) {
					AppLogger.info("i", "## Stopping Tasks: " + storageTasks.size());
					if (!task.q()) {
						task.E(new int[]{256, 32}, true);
					}
					storageTasks.remove(task);
				}
			}
			AppLogger.info("i", "Download File start... " + url_);
			q9.j_2 storageReference = q9.c_2.a().f(url_);
			File cachedir = AppUtils.getFirebaseCacheDir(context);
			if (!cachedir.exists()) {
				cachedir.mkdirs();
			}
			// This equals fileKey, since both come from md5(url). FileDownloadCallback's "md5_"
			// key therefore matches the one read above.
			String fileName = AppUtils.md5(url_);
			File tempFile = new File(cachedir, "tmp_" + fileName);
			Uri tempFileUri = Uri.fromFile(tempFile);
			q9.u_2 downloadTask = new q9.b_2(storageReference, tempFileUri);
			if (downloadTask.D(2)) {
				oq startRunnable = new oq(4, downloadTask);
				q9.w_2.b.execute(startRunnable);
			}
			// overwrite is always false, so the downloaded file is kept.
			f6.f_2 callback = new FileDownloadCallback(fileSize, tempFile, cachedir, fileName, overwrite_, context, md5Hash, type_, url_);
			downloadTask.b.a(null, null, callback);

			f6.e_2 failure = new IgnoringFailureCallback();
			downloadTask.c.a(null, null, failure);

			ProgressListener listener = new ProgressListener();
			downloadTask.f.a(null, null, listener);
			// The task is added to the shared list and never removed in this file.
			storageTasks.add(downloadTask);
		} else {
			AppLogger.info("i", "NOT_UPDATED");
			return;
		}
	}
}
