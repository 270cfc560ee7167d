package app.lanvomex;

import app.measurement.AppLogger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.lanvomex.util.PrefsUtil;

import com.google.firebase.iid.InstanceIdResult;

/**
 * Handles the instance ID request started in LanvomexApp.onCreate. On success it stores the token
 * under the "token" pref.
 */
public final class TokenListener implements OnCompleteListener<InstanceIdResult> {
    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        // On failure nothing is stored and the channel topic is not subscribed.
        if (!task.isSuccessful()) {
            Exception error = task.getException();
            if (AppLogger.logEnabled) Log.w("TAG", "getInstanceId failed", error);
            if (AppLogger.crashReportingEnabled) {
                FirebaseCrashlytics.getInstance().log("getInstanceId failed");
            }
            return;
        }
        String token = task.getResult().getToken();
        AppLogger.debug("TAG", "Got registered token: " + token);
        PrefsUtil.setStringPref(LanvomexApp.instance, "token", token);

        FirebaseMessaging.getInstance().subscribeToTopic(AppConfig.notificationChannel);

    }
}
