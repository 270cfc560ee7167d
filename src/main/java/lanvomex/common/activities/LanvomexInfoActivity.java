/*
 * Shows the day-info fragment for the date in the launching intent and manages location consent
 * and permission. onCreate commits the fragment under the tag "lanvomex_info_fragment", then shows
 * a one-time consent dialog or, on later launches, calls checkLocationPermission. That method
 * requests the coarse and fine permissions when either is missing. Once both are granted and
 * location is on, it stores the last known coordinates in preferences and refreshes the tagged
 * fragment. onRequestPermissionsResult re-enters the check after a grant.
 */
package lanvomex.common.activities;

import app.measurement.AppLogger;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.LanvomexInfoClickListener;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LastLocationProvider;
import app.lanvomex.util.PrefsUtil;
import app.zalsarix.LanvomexInfoFragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callback.LocationCallback;

import kannada.sanatan.panchang.R;

public class LanvomexInfoActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanvomex_info_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        AppUtils.setTransparentStatusBar(this);
        // The extras may be absent. Each int then defaults to 0, and getInt also returns 0 for a
        // missing key.
        Bundle bundle = getIntent().getExtras();
        String eventKey = bundle != null ? bundle.getString("event_key") : null;
        int newYear = bundle != null ? bundle.getInt("selected_year") : 0;
        int newMonth = bundle != null ? bundle.getInt("selected_month") : 0;
        int newDate = bundle != null ? bundle.getInt("selected_date") : 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The arguments go in date, month, year order, which is the reverse of the order they are
        // read in.
        Fragment fragment = LanvomexInfoFragment.newInstance(newDate, newMonth, newYear);
        // The fragment is always tagged, so the location callback can find it with
        // findFragmentByTag.
        fragmentTransaction.replace(R.id.container, fragment, "lanvomex_info_fragment");
        // A plain commit is used because this runs inside onCreate, before any state has been
        // saved.
        fragmentTransaction.commit();
        // The consent flag's preference key is the value of AppConfig.locationVersion.
        String locationVersion = AppConfig.locationVersion;
        boolean locConsentShownPref = PrefsUtil.getBooleanPref(this, locationVersion);
        AppLogger.log("LanvomexInfoActivity", "locConsentShownPref is" + locConsentShownPref);
        // First launch for this key: a non-cancellable dialog whose Allow button is handled by
        // LanvomexInfoClickListener. Because show() does not block, the flag is stored as soon as
        // the dialog is shown.
        if (!locConsentShownPref) {
            AppLogger.log("LanvomexInfoActivity", "inside if locConsentShownPref for first time");
            String dialogTitle = this.getResources().getString(R.string.locDiaLogTitle);
            String dialogMsg = this.getResources().getString(R.string.locDiaLogText);
            new AlertDialog.Builder(this).setIcon(R.drawable.ic_action_info).setTitle(dialogTitle).setMessage(dialogMsg).setCancelable(false).setPositiveButton(R.string.allow, new LanvomexInfoClickListener(this)).show();
            // Save the flag
            PrefsUtil.setBooleanPref(this, locationVersion, true);
        } else {
            // On later launches the permission check runs at once.
            if (locConsentShownPref) {
                AppLogger.log("LanvomexInfoActivity", "inside else locConsentShownPref for subsequent time");
                checkLocationPermission(this);
            }
        }
    }

    /**
     * Both coarse and fine location must be granted. If either is missing, both are requested with
     * code 99. Permission and enabled checks use the application context, and the activity
     * argument is used only for requestPermissions.
     */
    public final void checkLocationPermission(final Activity activity) {

        Context appContext = LanvomexApp.getAppContext();
        int coarseResult = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarseResult == PackageManager.PERMISSION_GRANTED && fineResult == PackageManager.PERMISSION_GRANTED) {
            AppLogger.log("LanvomexInfoActivity", "Location Permission granted already!!");
            boolean enabled = AppUtils.isLocationEnabled(appContext);
            AppLogger.log("LanvomexInfoActivity", "inside LanvomexInfoActivity isLocationEnabled?  " + enabled);
            if (enabled) {
                // The location arrives asynchronously. A null result changes nothing.
                new LastLocationProvider().fetchLocation(this, new LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        AppLogger.log("LanvomexInfoActivity", "onReceiveLastLocation Location= " + location);
                        if (location != null) {
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            // Latitude and longitude are saved as decimal strings built with "" +
                            // double.
                            PrefsUtil.setStringPref(appContext, "latitude", "" + lat);
                            PrefsUtil.setStringPref(appContext, "longitude", "" + lng);
                            AppLogger.log("LanvomexInfoActivity", "User Location Latitude=" + lat);
                            AppLogger.log("LanvomexInfoActivity", "User Location Longitude= " + lng);
                            String tag = "lanvomex_info_fragment";
                            // The fragment is refreshed only if it is attached under the tag and
                            // its view exists, since the update methods are called only in that
                            // case.
                            LanvomexInfoFragment fragment = (LanvomexInfoFragment) getSupportFragmentManager().findFragmentByTag(tag);
                            if (fragment != null) {
                                if (fragment.getView() != null) {
                                    fragment.updateSunTimes();
                                    fragment.updateTipText();
                                }
                            }
                        }
                    }
                });
            } else {
                // With location services off, the user is prompted by toast only while the stored
                // coordinates equal the configured defaults as strings, meaning no real location
                // has been saved yet.
                if (!enabled) {
                    String defaultLat = "" + AppConfig.defaultLatitude;
                    String latPref = PrefsUtil.getStringPref(appContext, "latitude");
                    String longPref = PrefsUtil.getStringPref(appContext, "longitude");
                    if (defaultLat.equalsIgnoreCase(latPref) && ("" + AppConfig.defaultLongitude).equalsIgnoreCase(longPref)) {
                        AppLogger.log("LanvomexInfoActivity", "Please enable your device location");
                        AppLogger.showToast(this, "Please enable your device location");
                    }
                }
            }
        } else {
            AppLogger.log("LanvomexInfoActivity", "Location Permission requesting from user... ");
            final String[] permissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            };
            AppLogger.log("LanvomexInfoActivity", "RequestPermissions dialog shown to user...");
            ActivityCompat.requestPermissions(activity, permissions, 99);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.log("LanvomexInfoActivity", "Permission Allowed");
                checkLocationPermission(this);
            } else {
                AppLogger.log("LanvomexInfoActivity", "Permission Denied");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
