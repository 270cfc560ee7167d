package app.zalsarix;

import android.app.ProgressDialog;

import storage.FileDownload;
import storage.ProgressListener;

/**
 * Receives download progress: bytesTransferred over owner.totalBytes gives the fraction done, e.g.
 * 250000 of 1000000 is 25%.
 */
public final class DownloadProgressListener implements ProgressListener<FileDownload.DownloadState> {
    public final MonthCalendarFragment fragment;

    public DownloadProgressListener (MonthCalendarFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress (FileDownload.DownloadState taskSnapshot) {
        long bytesTransfer = taskSnapshot.bytesTransferred;
        long totalByteCount = taskSnapshot.owner.totalBytes;

        int fac = MonthCalendarFragment.defaultFlag;
    }
}
