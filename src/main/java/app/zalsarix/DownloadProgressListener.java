/*
 * Progress callback that MonthDownloadListener attaches to each month image download; onProgress
 * has an empty body, so no snapshot changes any state.
 */
package app.zalsarix;

import android.app.ProgressDialog;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

/**
 * Receives download progress and shows none of it.
 */
public final class DownloadProgressListener implements OnProgressListener<FileDownloadTask.TaskSnapshot> {
    public final MonthCalendarFragment fragment;

    public DownloadProgressListener (MonthCalendarFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress (FileDownloadTask.TaskSnapshot taskSnapshot) {
    }
}
