/*
 * Thin wrappers that read and write single values in the app's default SharedPreferences, using
 * one editor per write.
 */
package app.lanvomex.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class PrefsUtil {
    public static Boolean getBooleanPref(Context context, String key) {
        // A missing key gives false, boxed to Boolean.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static String getStringPref(Context context, String key) {
        // A missing key gives "", so an unset value and a stored empty string look the same.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * value is unboxed, so a null value throws. apply() writes in the background, while later reads
     * in this process already see the value.
     */
    public static void setBooleanPref(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as an int, so reading the same key back with getBooleanPref or getStringPref
        // throws ClassCastException.
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
