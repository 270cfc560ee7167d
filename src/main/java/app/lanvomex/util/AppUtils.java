/*
 * Static helpers for small Android tasks: choosing a directory for a firebase cache, MD5-hashing
 * text, checking whether location is on, reading the version code, briefly disabling a view,
 * coloring the status bar and showing a styled snackbar. The methods keep no state and work only
 * from the Context, Activity, View or Resources passed in.
 */
package app.lanvomex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.location.LocationCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kannada.sanatan.panchang.R;

public final class AppUtils {
    /**
     * Builds a "firebase" path under the external files dir, or under the internal one when
     * external storage is both unmounted and removable; the directory itself is not created here.
     */
    public static File getFirebaseCacheDir(Context context) {
        String path;
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                path = context.getFilesDir().getPath();
            } else {
                // A missing external dir throws here and falls back to internal storage
                path = context.getExternalFilesDir(null).getPath();
            }
        } catch (NullPointerException e) {
            path = context.getFilesDir().getPath();
        }
        return new File(path + File.separator + "firebase");
    }

    /**
     * Hashes text in the platform default charset to 32 lowercase hex chars; if MD5 is unavailable
     * it returns the decimal hashCode instead, which has a different format.
     */
    public static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, and the padding below keeps two
                // chars per byte, so byte 10 gives "0a" and byte -1 gives "ff".
                String hexString = Integer.toHexString(b & 0xff);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException unused) {
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Below API 28, location counts as on when either the network or the GPS provider is
        // enabled.
        if (Build.VERSION.SDK_INT < 28) {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return LocationCompat.GnssHelper.isLocationServiceOn(locationManager);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
            return -1;
        }
    }

    public static void disableViewTemporarily(final View view) {
        // Re-enabled 1000 ms later through the view's message queue, for example to swallow
        // repeated taps; each call posts its own re-enable.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                view.setEnabled(true);
            }
        }, 1000L);
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag, or with translucent status still set, setStatusBarColor below has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    public static void showSnackbar(View view, String message, Resources resources) {
        Snackbar snackbar = Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(resources.getColor(R.color.colorStatusbar));
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(resources.getColor(R.color.snackBarMsgTxtColor));
        // getDimension already returns pixels, so px units keep the size from being scaled twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.snackbar_textsize));
        snackbar.show();
    }
}
