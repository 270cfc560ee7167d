// Stand-in for Firebase Analytics; nothing is sent, calls are recorded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final List<String> recorded = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }
    /**
     * Names and parameters go unchecked here, unlike Firebase, which rejects invalid event names.
     */
    public void logEvent(String name, Bundle params) { record("logEvent " + name + " " + params); }
    public void setAnalyticsCollectionEnabled(boolean enabled) { record("setAnalyticsCollectionEnabled " + enabled); }

    private void record(String entry) {
        recorded.add(entry);
        Log.d("FirebaseAnalytics", entry);
    }
}
