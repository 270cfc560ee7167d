package app.zalsarix;

import app.measurement.AppLogger;
import app.lanvomex.util.PrefsUtil;

import com.google.firebase.storage.StorageException;

import com.google.android.gms.tasks.OnFailureListener;

public final class MonthLoadErrorListener implements OnFailureListener {

    public final MonthCalendarFragment fragment;
    public final String monthKey;

    public MonthLoadErrorListener  (MonthCalendarFragment fragment, String monthKey) {
        this.fragment = fragment;
        this.monthKey = monthKey;
    }

    @Override
    public final void onFailure (Exception exception) {
        // Assumes every failure is a StorageException; any other type throws here.
        StorageException error = (StorageException) exception;
        int errorCode = error.getErrorCode ();

        // the month image does not exist on the server
        if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                AppLogger.debug ("MonthLoadErrorListener", "Received 404 For Month " + fragment.monthTitle);
            // The version is still saved, so a missing image counts as checked. Clearing the
            // "200_" flag under monthKey stops onResume() from resetting its saved hash. Other error
            // codes change nothing.
            MonthCalendarFragment.saveVersion (fragment);
            PrefsUtil.setBooleanPref (fragment.context, "200_" + monthKey, false);
        }
    }
}
