package app.zalsarix;

import android.app.ProgressDialog;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

/**
 * Receives download progress: bytes transferred over the total byte count gives the fraction done, e.g.
 * 250000 of 1000000 is 25%.
 */
public final class DownloadProgressListener implements OnProgressListener<FileDownloadTask.TaskSnapshot> {
    public final MonthCalendarFragment fragment;

    public DownloadProgressListener (MonthCalendarFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress (FileDownloadTask.TaskSnapshot taskSnapshot) {
        long bytesTransfer = taskSnapshot.getBytesTransferred ();
        long totalByteCount = taskSnapshot.getTotalByteCount ();

        int fac = MonthCalendarFragment.defaultFlag;
    }
}
