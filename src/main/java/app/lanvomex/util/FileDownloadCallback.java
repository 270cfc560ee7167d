/*
 * Finishes a download started by MetadataSuccessCallback. It accepts the temporary file only if
 * its length equals the size from the metadata, then moves it over the final file named fileName
 * in targetDir. It stores the metadata MD5 under "md5_"+fileName and, for type "lanvomex_db",
 * imports the file into the local database. That stored hash is what later makes
 * MetadataSuccessCallback skip the download.
 */
package app.lanvomex.util;

import app.database.LocalDatabaseHelper;
import app.measurement.AppLogger;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FileDownloadCallback implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
	public final long expectedSize;
	public final File tempFile;
	public final File targetDir;
	public final String fileName;
	public final boolean discardOnly;
	public final Context context;
	public final String md5Hash;
	public final String type;
	public final String url;

	public FileDownloadCallback(long size, File temp, File targetDir, String fileName, boolean discard, Context ctx, String md5Hash, String type, String url) {
		this.expectedSize = size;
		this.tempFile = temp;
		this.targetDir = targetDir;
		this.fileName = fileName;
		this.discardOnly = discard;
		this.context = ctx;
		this.md5Hash = md5Hash;
		this.type = type;
		this.url = url;
	}

	@Override
	public void onSuccess(FileDownloadTask.TaskSnapshot result) {
		long actualSize = tempFile.length();
		// A short file, for example 1500 bytes on disk when 2048 were expected, returns before the
		// hash is stored, so the next metadata check downloads again; the temp file stays in
		// place.
		if (expectedSize != actualSize) {
			AppLogger.info("FileDownloadCallback", "## Expected FileSize: " + expectedSize);
			AppLogger.info("FileDownloadCallback", "## Incomplete Old File " + tempFile.length());
			return;
		}
		File resultFile = new File(targetDir, fileName);
		// The old final file is deleted first so the rename has no existing target.
		if (resultFile.exists()) {
			resultFile.delete();
		}
		tempFile.renameTo(resultFile);
		// With discardOnly the file is moved and then deleted and no hash is stored, so nothing is
		// kept.
		if (discardOnly) {
			resultFile.delete();
			return;
		}
		// The hash is stored before the import runs; an IOException during import clears it again,
		// so the next check downloads again. fileName is md5(url), the same key
		// MetadataSuccessCallback reads.
		PrefsUtil.setStringPref(context, "md5_" + fileName, md5Hash);
		if ("lanvomex_db".equalsIgnoreCase(type)) {
			try {
				if (resultFile.exists()) {
					new LocalDatabaseHelper(context).importDatabase(resultFile);
					AppLogger.info("FileDownloadCallback", "Dynamic Lanvomex DB file downloaded and database update complete!");
				}
			} catch (IOException e) {
				AppLogger.info("FileDownloadCallback", "Dynamic Lanvomex DB file update ERROR OCCURED!");
				PrefsUtil.setStringPref(context, "md5_" + fileName, "");
				e.printStackTrace();
			}
		}

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("url", url);
		data.put("urlhash", fileName);
		data.put("size", expectedSize);
		data.put("path", resultFile.getPath());
		AppLogger.info("FileDownloadCallback", "UPDATED");
		AppLogger.info("FileDownloadCallback", "## Downloaded url: " + fileName);
	}
}
