/*
 * Shows the day-info fragment for the date passed in the launching intent, under a bottom
 * navigation bar. On first launch it shows a location-consent dialog; on later launches it checks
 * the runtime location permission. onCreate copies the selected year, month and date from the
 * extras into preferences, builds the fragment and places it through showFragment under the tag
 * that the location callback later searches for. checkLocationPermission either requests both
 * location permissions or, when both are granted and location is on, fetches the last location,
 * stores it as string preferences and refreshes the shown fragment. onRequestPermissionsResult
 * runs that check again after a grant.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.InfoAllowListener;
import app.lanvomex.ui.NavItemSelectedListener;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LastLocationProvider;
import app.lanvomex.util.PrefsUtil;
import app.zalsarix.LanvomexInfoFragment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callback.LocationCallback;

import kannada.sanatan.panchang.R;

public class LanvomexInfo2Activity extends BaseActivity {

    /**
     * Bottom navigation bar. Its icon tint is cleared in onCreate, and item selections go to a
     * NavItemSelectedListener.
     */
    public BottomNavigationView navView;
    public TextView titleView;

    /**
     * Replaces whatever the container holds. Only a LanvomexInfoFragment gets the tag
     * "lanvomex_info_fragment", so the tag lookup in the location callback returns null while any
     * other fragment is shown. commitAllowingStateLoss lets the replace run even after the state
     * has been saved, at the cost that the change may be missing after a restore.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragment instanceof LanvomexInfoFragment ? "lanvomex_info_fragment" : null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanvomex_info_activity2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-button setup is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        AppUtils.setTransparentStatusBar(this);
        navView = (BottomNavigationView) findViewById(R.id.nav_view);
        titleView = (TextView) findViewById(R.id.title);
        Bundle bundle = getIntent().getExtras();
        // A null tint list keeps each navigation icon in its own drawable colors instead of a
        // uniform tint.
        navView.setItemIconTintList(null);
        // Without extras all three values are 0. getInt also returns 0 for a key that is missing
        // from a non-null bundle, so a launch with no date yields year 0, month 0, date 0.
        int newYear = bundle != null ? bundle.getInt("selected_year") : 0;
        int newMonth = bundle != null ? bundle.getInt("selected_month") : 0;
        int newDate = bundle != null ? bundle.getInt("selected_date") : 0;
        // The selection is written to preferences so that it persists beyond this intent.
        PrefsUtil.setIntPref(LanvomexInfo2Activity.this, "selected_year", newYear);
        PrefsUtil.setIntPref(LanvomexInfo2Activity.this, "selected_month", newMonth);
        PrefsUtil.setIntPref(LanvomexInfo2Activity.this, "selected_date", newDate);
        // newInstance takes date, month, year, which is the reverse of the order the extras are
        // read in.
        Fragment fragment = LanvomexInfoFragment.newInstance(newDate, newMonth, newYear);
        showFragment(fragment);
        NavItemSelectedListener navItemSelectedListener = new NavItemSelectedListener(this);
        navView.setOnNavigationItemSelectedListener(navItemSelectedListener);
        // The consent flag is stored under the value of AppConfig.locationVersion, so a different
        // value is looked up as a separate flag.
        String locationVersion = AppConfig.locationVersion;
        boolean locConsentShownPref = PrefsUtil.getBooleanPref(this, locationVersion);
        AppLogger.log("PanchangInfo2Activity", "locConsentShownPref is" + locConsentShownPref);
        // First time only: the dialog cannot be cancelled, so it closes through its Allow button,
        // which InfoAllowListener handles. show() returns at once, so the flag below is saved when
        // the dialog appears, not when Allow is tapped.
        if (!locConsentShownPref) {
            AppLogger.log("PanchangInfo2Activity", "inside if locConsentShownPref for first time");
            String dialogTitle = this.getResources().getString(R.string.locDiaLogTitle);
            String dialogMsg = this.getResources().getString(R.string.locDiaLogText);
            new AlertDialog.Builder(this).setIcon(R.drawable.ic_action_info).setTitle(dialogTitle).setMessage(dialogMsg).setCancelable(false).setPositiveButton(R.string.allow, new InfoAllowListener(this)).show();
            // Save the flag
            PrefsUtil.setBooleanPref(this, locationVersion, true);
        } else {
            // On later launches the permission check runs directly, with no dialog.
            if (locConsentShownPref) {
                AppLogger.log("PanchangInfo2Activity", "inside else locConsentShownPref for subsequent time");
                checkLocationPermission(this);
            }
        }
    }

    /**
     * Both coarse and fine location must already be granted to fetch a location. If either is
     * missing, both are requested under code 99, which onRequestPermissionsResult matches. The
     * checks use the application context, and the activity parameter is used only for the request.
     */
    public final void checkLocationPermission(final Activity activity) {

        Context appContext = LanvomexApp.getAppContext();
        int coarseResult = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarseResult == PackageManager.PERMISSION_GRANTED && fineResult == PackageManager.PERMISSION_GRANTED) {
            AppLogger.log("PanchangInfo2Activity", "Location Permission granted already!!");
            boolean enabled = AppUtils.isLocationEnabled(appContext);
            AppLogger.log("PanchangInfo2Activity", "inside LanvomexInfoActivity isLocationEnabled?  " + enabled);
            if (enabled) {
                // The callback can arrive after onCreate has returned. A null location stores
                // nothing and leaves the fragment untouched.
                new LastLocationProvider().fetchLocation(this, new LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        AppLogger.log("PanchangInfo2Activity", "onReceiveLastLocation Location= " + location);
                        if (location != null) {
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            // Coordinates are stored as text through "" + double, which is the
                            // same form the default comparison below builds.
                            PrefsUtil.setStringPref(appContext, "latitude", "" + lat);
                            PrefsUtil.setStringPref(appContext, "longitude", "" + lng);
                            AppLogger.log("PanchangInfo2Activity", "User Location Latitude=" + lat);
                            AppLogger.log("PanchangInfo2Activity", "User Location Longitude= " + lng);
                            String tag = "lanvomex_info_fragment";
                            // Updates run only if the info fragment is the one attached and its
                            // view currently exists. Otherwise the new coordinates wait in
                            // preferences.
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
                // With location services off, the toast appears only while both stored coordinates
                // still match the configured defaults, compared as text. Once a real fix has been
                // saved, no toast is shown.
                if (!enabled) {
                    String defaultLat = "" + AppConfig.defaultLatitude;
                    String latPref = PrefsUtil.getStringPref(appContext, "latitude");
                    String longPref = PrefsUtil.getStringPref(appContext, "longitude");
                    if (defaultLat.equalsIgnoreCase(latPref) && ("" + AppConfig.defaultLongitude).equalsIgnoreCase(longPref)) {
                        AppLogger.log("PanchangInfo2Activity", "Please enable your device location");
                        AppLogger.showToast(this, "Please enable your device location");
                    }
                }
            }
        } else {
            AppLogger.log("PanchangInfo2Activity", "Location Permission requesting from user... ");
            final String[] permissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            };
            AppLogger.log("PanchangInfo2Activity", "RequestPermissions dialog shown to user...");
            ActivityCompat.requestPermissions(activity, permissions, 99);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.log("PanchangInfo2Activity", "Permission Allowed");
                checkLocationPermission(this);
            } else {
                AppLogger.log("PanchangInfo2Activity", "Permission Denied");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
