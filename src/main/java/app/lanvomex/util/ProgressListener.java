/*
 * Progress listener attached to each download that MetadataSuccessCallback starts; it reads the
 * transferred byte count from each snapshot.
 */
package app.lanvomex.util;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

public final class ProgressListener implements OnProgressListener<FileDownloadTask.TaskSnapshot> {

	@Override
	public void onProgress(FileDownloadTask.TaskSnapshot snapshot) {
		FileDownloadTask.TaskSnapshot downloadSnapshot = snapshot;
		long transferred = downloadSnapshot.getBytesTransferred();
	}
}
