package app.lanvomex.ui;

import app.measurement.AppLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.lanvomex.util.PrefsUtil;

/**
 * Runs after fetchAndActivate; on success it copies the remote pages version into shared
 * preferences.
 */
public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final BaseActivity activity;

    public RemoteConfigFetchListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // tasks.OnCompleteListener
    public final void onComplete(Task<Boolean> task) {
        BaseActivity baseActivity = this.activity;
        // On failure the stored pages version is left as it was.
        if (!task.isSuccessful()) {
            FirebaseRemoteConfig currentConfig = BaseActivity.remoteConfig;
            AppLogger.log("b", "Firebase Remote Config Fetch failed");
            return;
        }
        // The flag is only logged; the version is stored whether it is true or false.
        boolean updated = task.getResult().booleanValue();
        FirebaseRemoteConfig currentConfig = BaseActivity.remoteConfig;
        AppLogger.log("b", "Config params updated: " + updated);
        FirebaseRemoteConfig config = BaseActivity.remoteConfig;
        String pagesVersion = config.getString("lanvomex_pages_version");
        PrefsUtil.setStringPref(baseActivity.context, "pages_version", pagesVersion);
        // The preference is read back, so the log shows what was actually written.
        AppLogger.log("b", "Remote Pages Version : " + pagesVersion + " SharedPref Pages Version "
                + PrefsUtil.getStringPref(baseActivity.context, "pages_version"));
        AppLogger.log("b", "Firebase Remote Config Fetch and activate succeeded");
    }
}
