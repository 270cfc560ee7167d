/*
 * Handles the Remote Config fetch result and writes the now-active value into shared preferences
 * through PrefsUtil, then logs the outcome. A failed fetch is only logged.
 */
package app.lanvomex;

import app.measurement.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.lanvomex.util.PrefsUtil;

/**
 * Receives the fetch result registered in LanvomexApp.onCreate. On success it copies
 * lanvomex_pages_version into the "pages_version" pref.
 */
public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    @Override public final void onComplete(Task<Boolean> task) {
        String message;
        if (task.isSuccessful()) {
            message = "Firebase Remote Config Fetch and activate succeeded";

            // True when the fetch activated new values and false when the active config was
            // already current. The pref is written in both cases.
            boolean updated = task.getResult();
            AppLogger.debug("RemoteConfigListener", "Config params updated: " + updated);

            // Reads through the static LanvomexApp.remoteConfig, which onCreate assigns before it
            // registers this listener.
            String remote = LanvomexApp.remoteConfig.getString("lanvomex_pages_version");
            PrefsUtil.setStringPref(LanvomexApp.instance, "pages_version", remote);
            AppLogger.debug("RemoteConfigListener", "Remote Pages Version : " + remote + " SharedPref Pages Version " + PrefsUtil.getStringPref(LanvomexApp.instance, "pages_version"));

        } else {
            message = "Firebase Remote Config Fetch failed";
        }
        AppLogger.debug("RemoteConfigListener", message);
    }
}
