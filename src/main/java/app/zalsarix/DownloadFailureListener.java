/*
 * Logs a failed month image download and stores nothing, so the saved md5 stays as before and a
 * later onResume check can start the download again.
 */
package app.zalsarix;

import app.measurement.AppLogger;

import com.google.android.gms.tasks.OnFailureListener;

public final class DownloadFailureListener implements OnFailureListener {
    public final MonthCalendarFragment fragment;

    public DownloadFailureListener (MonthCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure (Exception exception) {
        // handle unsuccessful downloads
        AppLogger.debug ("DownloadFailureListener", "Download Failed for" + fragment.monthTitle);

    }
}
