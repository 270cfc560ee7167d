package app.lanvomex.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Unset keys read as false or "", so a missing key looks the same as a stored false or empty
 * string.
 */
public final class PrefsUtil {
    public static Boolean getBooleanPref(Context context, String str) {
        return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(str, false));
    }

    public static String getStringPref(Context context, String str) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(str, "");
    }

    /**
     * bool is unboxed, so a null value throws. apply() writes in the background, while later reads
     * in this process already see the value.
     */
    public static void setBooleanPref(Context context, String str, Boolean bool) {
        SharedPreferences.Editor editorEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editorEdit.putBoolean(str, bool.booleanValue());
        editorEdit.apply();
    }

    public static void setIntPref(Context context, String str, int i) {
        SharedPreferences.Editor editorEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editorEdit.putInt(str, i);
        editorEdit.apply();
    }

    public static void setStringPref(Context context, String str, String str2) {
        SharedPreferences.Editor editorEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editorEdit.putString(str, str2);
        editorEdit.apply();
    }
}
