/*
 * Completion handler for the Remote Config fetch-and-activate started in BaseActivity.onCreate. On
 * success it copies lanvomex_pages_version from the static BaseActivity.remoteConfig into the
 * pages_version preference, through the activity's context field, and logs both values. On failure
 * it only logs, leaving the stored preference as it was.
 */
package app.lanvomex.ui;

import app.measurement.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.lanvomex.util.PrefsUtil;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final BaseActivity baseActivity;

    public RemoteConfigFetchListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful()) {
            AppLogger.log("RemoteConfigFetchListener", "Firebase Remote Config Fetch failed");
            return;
        }
        // The result is true when fetched values were activated, and false when the active values
        // were already current.
        boolean updated = task.getResult();
        AppLogger.log("RemoteConfigFetchListener", "Config params updated: " + updated);
        String pagesVersion = BaseActivity.remoteConfig.getString("lanvomex_pages_version");
        PrefsUtil.setStringPref(baseActivity.context, "pages_version", pagesVersion);
        AppLogger.log("RemoteConfigFetchListener", "Remote Pages Version : " + pagesVersion + " SharedPref Pages Version "
                + PrefsUtil.getStringPref(baseActivity.context, "pages_version"));
        AppLogger.log("RemoteConfigFetchListener", "Firebase Remote Config Fetch and activate succeeded");
    }
}
