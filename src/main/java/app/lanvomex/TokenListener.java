package app.lanvomex;

import app.measurement.AppLogger;

import a8.c0;
import a8.v;
import a8.y_2;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import f6.i_2;

import app.lanvomex.util.PrefsUtil;

import q8.j_2;

import w7.g_2;

import y8.h_2;

/**
 * Handles the instance ID request started in LanvomexApp.onCreate. On success it stores the token
 * under the "token" pref.
 */
public final class TokenListener implements f6.d_2<j_2> {
    @Override
    public final void a(i_2<j_2> task) {
        // On failure nothing is stored and h_2 is not built with the channel.
        if (!task.r()) {
            Exception error = task.m();
            if (AppLogger.logEnabled) Log.w("TAG", "getInstanceId failed", error);
            if (AppLogger.crashReportingEnabled) {
                g_2 crashlytics = g_2.a();
                c0 controller = crashlytics.a;
                // The elapsed milliseconds since controller.d are passed along with the message.
                long j = System.currentTimeMillis() - controller.d;
                y_2 transport = controller.g;
                transport.e.a(new v(transport, j, "getInstanceId failed"));
            }
            return;
        }
        String token = task.n().a();
        AppLogger.debug("TAG", "Got registered token: " + token);
        PrefsUtil.setStringPref(LanvomexApp.instance, "token", token);

        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(l7.e_2.c());
        }
        instance.b.s(new h_2(AppConfig.notificationChannel));

    }
}
