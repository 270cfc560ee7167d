// Stand-in for Firebase Crashlytics; nothing is sent, messages are recorded.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void log(String message) {
        messages.add(message);
        Log.d("FirebaseCrashlytics", message);
    }
}
