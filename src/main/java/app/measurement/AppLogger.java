package app.measurement;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * App-wide log and toast switches. Log lines are written only while logEnabled is set; a toast is
 * always kept in currentToast but shown only while toastsEnabled is set.
 */
public final class AppLogger {
    public static boolean logEnabled;
    public static boolean verboseEnabled;
    public static boolean crashReportingEnabled;
    public static boolean toastsEnabled = true;

    /** The last toast made by showToast, so it can be cancelled when a screen is left. */
    public static Toast currentToast;

    public static void log(String tag, String msg) {
        if (logEnabled) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logEnabled) Log.i(tag, msg);
    }

    public static void showToast(Context ctx, String msg) {
        currentToast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        if (toastsEnabled) currentToast.show();
    }

    public static void showToast(Context ctx, int resId) {
        showToast(ctx, ctx.getString(resId));
    }

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /** Called when the splash screen is left: a pending toast is not carried to the next screen. */
    public static void flush() {
        cancelToast();
    }

    /** Called when the exit screen closes. */
    public static void onExit() {
        cancelToast();
    }
}
