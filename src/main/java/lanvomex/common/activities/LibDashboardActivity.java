/*
 * Runs the app's main dashboard. onCreate records the latest published version code and a share
 * message from remote config. It shows a forced-update dialog when a newer version exists and,
 * once per install, an info dialog that stores default coordinates. It starts remote metadata
 * checks and, on API 33 and above, a chained notification permission request. It loads an
 * interstitial, wires the toolbar and drawer, marks feed icons as new, parses a drawer menu from
 * assets into drawer submenus, builds the icon grid and four selection dialogs, and then hands off
 * to the subclass through loadSections. Static state (dashboardIcons, drawerCategories,
 * navigationView) is shared by every instance in the process, and onCreate's order matters:
 * versionName is read before the drawer is built, because buildDrawerMenu prints it.
 */
package lanvomex.common.activities;

import app.measurement.AdLoader;
import app.measurement.AppLogger;
import app.measurement.MeasurementUtils;
import app.measurement.NetworkUtils;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;

import app.lanvomex.ui.AaptkalMenuListener;
import app.lanvomex.ui.ActivityHolderListener;
import app.lanvomex.ui.AdhyatmaMenuListener;
import app.lanvomex.ui.AdsInitListener;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.DashboardDateTask;
import app.lanvomex.ui.DashboardSpanSizeLookup;
import app.lanvomex.ui.DateTithiClickListener;
import app.lanvomex.ui.EbookMenuListener;
import app.lanvomex.ui.FeedIconUpdateListener;
import app.lanvomex.ui.ForceUpdateAcceptListener;
import app.lanvomex.ui.ForceUpdateRejectListener;
import app.lanvomex.ui.RashtraMenuListener;
import app.lanvomex.ui.ReloadDashboardListener;

import app.dashboard.IconAdapter;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.AssetUtils;
import app.lanvomex.util.DownloadManager;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;
import app.lanvomex.util.SelectionDialog;

import ads.AdProvider;
import app.database.LocalDatabaseHelper;
import androidx.preference.PreferenceManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;
import androidx.appcompat.app.ActionBarDrawerToggle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kannada.sanatan.panchang.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.request.RequestBackgroundLocationPermission;
import com.permissionx.guolindev.request.RequestBodySensorsBackgroundPermission;
import com.permissionx.guolindev.request.RequestInstallPackagesPermission;
import com.permissionx.guolindev.request.RequestManageExternalStoragePermission;
import com.permissionx.guolindev.request.RequestNormalPermissions;
import com.permissionx.guolindev.request.RequestNotificationPermission;
import com.permissionx.guolindev.request.RequestSystemAlertWindowPermission;
import com.permissionx.guolindev.request.RequestWriteSettingsPermission;

/**
 * Subclasses supply only loadSections. Every other lifecycle and menu method that matters here is
 * final, so the dashboard flow stays fixed.
 */
public abstract class LibDashboardActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Container whose child views supply the date card fields. They are looked up inside it, so
     * those ids must live within this layout.
     */
    public View dashboardLayout;
    public Toolbar toolbar;
    /**
     * These stay null until onCreate has looked them up. DashboardDateTask receives the activity
     * and can reach them through these public fields.
     */
    public TextView dateView, monthView, dayView, tithiMonthView,
            tithiVarshView, dinvisheshView, tithiPakshView;
    public ImageView chandrakalaView;

    /**
     * Tapping this layout is routed to a DateTithiClickListener set near the end of onCreate.
     */
    public LinearLayout tithiWidgetLayout;

    /**
     * Maps a top-level drawer title to its entries (child title to url). A plain action is stored
     * as a single entry whose key and value are both its url. This field is static and assigned
     * only when parseDrawerCategories actually parses, so later instances reuse the first parse.
     */
    public static LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories;

    /**
     * Shows the dashboard grid with three columns; the cell widths come from
     * DashboardSpanSizeLookup.
     */
    public RecyclerView recyclerView;
    /**
     * Holds the static dashboardIcons array itself. Changes to that array only show after
     * notifyDataSetChanged, as in reloadDashboard.
     */
    public IconAdapter gridAdapter;

    /**
     * Has one drawable per grid cell, and its indexes match feedKeys, fullIconIds and newIconIds.
     * onCreate overwrites a slot with its newIconIds entry when that feed's file is missing. The
     * array is static, so the swap lasts for the rest of the process. Index 10 doubles as the
     * toolbar notification icon.
     */
    public static final Integer[] dashboardIcons = {
            R.drawable.btn_1, R.drawable.btn_2,
            R.drawable.btn_3, R.drawable.btn_4,
            R.drawable.btn_5, R.drawable.btn_6,
            R.drawable.aaptkal_promo,
            R.drawable.btn_7, R.drawable.btn_8,
            R.drawable.btn_9,
            R.drawable.ic_action_notification
    };

    /**
     * Comes from the application context rather than the activity, so it follows the app-level
     * configuration.
     */
    public Resources resources;
    public String packageName;
    /**
     * Used for file checks, the database helper and network checks, none of which need the
     * activity.
     */
    public Context appContext;
    /**
     * Set in onCreate before the drawer is built. If the package lookup fails it stays null, and
     * string concatenation then shows "Version null" in the drawer.
     */
    public String versionName;
    /**
     * Extra query text put after "?utm_source=androidapp" in the shop and website links.
     */
    public String utmContent = "";
    /**
     * Preference key for the latest published version code. It is written whenever the network is
     * up and read as a fallback offline.
     */
    public final String newVersionKey = "NEW_VERSION";
    public DrawerLayout drawerLayout;
    /**
     * Static so buildDrawerMenu can always reach the drawer's menu. It is assigned on every
     * onCreate.
     */
    public static NavigationView navigationView;
    /**
     * Ties the toolbar's menu icon to the drawer's open and closed state.
     */
    public ActionBarDrawerToggle drawerToggle;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Runs the remote metadata checks started in onCreate, one per URL and tag pair.
     */
    public DownloadManager updateChecker;
    /**
     * Takes AppConfig.adProvider and is used only through a cast to AdProvider. A provider of any
     * other type throws ClassCastException at that cast.
     */
    public AdLoader interstitialAd;

    /**
     * Both start at 1; this class itself never reassigns them.
     */
    public int tithiNumber = 1, rawTithiNumber = 1;

    /**
     * Resources for 11 Icons
     */
    public final Integer[ ] fullIconIds = {
            R.drawable.btn_1, R.drawable.btn_2,
            R.drawable.btn_3, R.drawable.btn_4,
            R.drawable.btn_5, R.drawable.btn_6,
            R.drawable.aaptkal_promo,
            R.drawable.btn_7, R.drawable.btn_8,
            R.drawable.btn_9,
            R.drawable.ic_action_notification};

    /**
     * These differ from fullIconIds only at indexes 3, 4, 5, 8 and 10, exactly the slots whose
     * feedKeys entry is not "EMPTY". Only those slots can ever show a "new" variant.
     */
    public final Integer[ ] newIconIds = {
            R.drawable.btn_1, R.drawable.btn_2,
            R.drawable.btn_3, R.drawable.btn_4_new,
            R.drawable.btn_5_new, R.drawable.btn_6_new,
            R.drawable.aaptkal_promo,
            R.drawable.btn_7, R.drawable.btn_8_new,
            R.drawable.btn_9, R.drawable.ic_new_notification};

    /**
     * Corresponding 11 feed filenames, or "EMPTY"
     */
    public final String[ ] feedKeys = {
            "EMPTY",
            "EMPTY",
            "EMPTY",
            "festivals",
            "jyotishshastra",
            "adhyatma",
            "EMPTY",
            "EMPTY",
            "rashtradharmarakshan",
            "EMPTY",
            "notification_history" };

    // ── menu dialogs
    public SelectionDialog aaptkalDialog, adhyatmaDialog, rashtraDharmaDialog, granthSampadaDialog;

    /**
     * Called once near the end of onCreate. It runs after the grid adapter is attached and any
     * widget redirect has started, but before the four selection dialogs exist.
     */
    public abstract void loadSections();

    /**
     * Sets the whole dashboard up in one pass; the ordering notes below say which steps depend on
     * earlier ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, which all expect views from activity_dashboard.
        setContentView(R.layout.activity_dashboard);
        appContext = LanvomexApp.getAppContext();
        resources = appContext.getResources();
        packageName = appContext.getPackageName();
        // Kept in a field because the share menu action logs through it later.
        firebaseAnalytics = LanvomexApp.initAnalytics();
        updateChecker = new DownloadManager();
        AppLogger.log("LibDashboardActivity", "dbInit start");
        // Creates the local tables on every launch and closes the helper right away; only the
        // table creation is needed here.
        LocalDatabaseHelper lanvomexDB = new LocalDatabaseHelper(appContext);
        lanvomexDB.createTables();
        lanvomexDB.close();
        // Installed version code, compared below against the published one.
        int curr_app_version = AppUtils.getVersionCode(this);
        AppLogger.log("LibDashboardActivity", "curr_app_version is " + curr_app_version);

        int new_app_version;
        // When online, the published version code from remote config is cast from long to int and
        // saved under newVersionKey, so offline launches reuse the last known value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new_app_version = (int) BaseActivity.remoteConfig.getLong(
                    "lanvomex_app_latest_version");

            PrefsUtil.setIntPref(this, newVersionKey, new_app_version);
            // The share text arrives as HTML and is stored as plain text under SHAREAPPMSG, where
            // the share menu action reads it.
            PrefsUtil.setStringPref(this, "SHAREAPPMSG",
                    LanvomexFormatter.htmlToString(BaseActivity.remoteConfig
                            .getString("lanvomex_app_share_msg")));
            AppLogger.log("LibDashboardActivity","Shared pref shareappmsg "
                    +PrefsUtil.getStringPref(this, "SHAREAPPMSG"));
        } else {
            // Offline with nothing stored yields -1. A real version code is never below 1, so no
            // update dialog appears.
            new_app_version = PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt(newVersionKey, -1);
        }
        AppLogger.log("LibDashboardActivity","new_app_version is " + new_app_version);

        // Example: installed 40 and published 42 opens the non-cancelable update dialog; 42 and
        // 42, or a stored -1, opens nothing.
        if (new_app_version > curr_app_version) updateDialog(this);

        // First-run branch. The flag is set right after the dialog is shown, not when OK is
        // tapped, so the dialog and the default coordinates happen once per install even if the
        // app is closed before OK.
        if (!PrefsUtil.getBooleanPref(this, "SHOWHELPSCREEN")) {
            String title = getResources().getString(R.string.advtDiaLogTitle);
            String msg = getResources().getString(R.string.advtDiaLogText);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_action_info).setTitle(title).setMessage(msg);
            builder.setCancelable(false);
            // OK goes to ReloadDashboardListener, so the dashboard can redraw after the first-run
            // text is dismissed.
            builder.setPositiveButton(R.string.ok, new ReloadDashboardListener(this));
            // A dialog shown on a finishing activity would fail to attach to a window; the same
            // guard sits in updateDialog.
            if (!isFinishing()) { builder.create().show(); }
            // Coordinates are saved as strings by prepending "" to the configured defaults.
            PrefsUtil.setStringPref(this, "latitude", "" + AppConfig.defaultLatitude);
            PrefsUtil.setStringPref(this, "longitude", "" + AppConfig.defaultLongitude);
            PrefsUtil.setBooleanPref(this, "SHOWHELPSCREEN", Boolean.TRUE);
        }
        // Three metadata checks. The exit-ad image and click URLs share the tag "exit_ad".
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            AppLogger.log("LibDashboardActivity", "checkForAnyUpdate start");
            updateChecker.startMetadataFetch(
                    this, AppConfig.lanvomexDbUrl, "lanvomex_db");
            updateChecker.startMetadataFetch(
                    this, AppConfig.exitAdImageUrl, "exit_ad");
            updateChecker.startMetadataFetch(
                    this, AppConfig.exitAdClickUrl, "exit_ad");

            AppLogger.log("LibDashboardActivity", "checkForAnyUpdate end");
        }

        // Ask for the notification permission on Android 13 and above
        if (Build.VERSION.SDK_INT >= 33) {
            // The request list holds one permission, POST_NOTIFICATIONS; the split below sorts it
            // for PermissionX.
            List<String> perm = MeasurementUtils.listOf(Manifest.permission.POST_NOTIFICATIONS);
            LinkedHashSet<String> normalPermissions = new LinkedHashSet<>();
            LinkedHashSet<String> dangerousPermissions = new LinkedHashSet<>();
            int sdk = Build.VERSION.SDK_INT;
            int targetSdk = this.getApplicationInfo().targetSdkVersion;

            for (String permission : perm) {
                // Anything outside PermissionX's special-permission set goes to normalPermissions,
                // the rest to dangerousPermissions.
                if (!PermissionMapKt.getAllSpecialPermissions().contains(permission)) {
                    normalPermissions.add(permission);
                } else {
                    dangerousPermissions.add(permission);
                }
            }

            // On API 29, or API 30 with a target below 30, background location moves to the normal
            // runtime request.
            if (dangerousPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    && (sdk == 29 || (sdk == 30 && targetSdk < 30))) {
                dangerousPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            // This branch runs already on API 33 or above, so the target SDK alone decides. With a
            // target of 33 or more, POST_NOTIFICATIONS is asked through the normal runtime dialog.
            if (dangerousPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)
                    && sdk >= 33 && targetSdk >= 33) {
                dangerousPermissions.remove(Manifest.permission.POST_NOTIFICATIONS);
                normalPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
            // The null argument means no fragment is passed; the builder works from this activity.
            PermissionBuilder permissionRequester = new PermissionBuilder(
                    this, null, normalPermissions, dangerousPermissions);
            // The result is only logged. A denial changes nothing else on the dashboard.
            permissionRequester.requestCallback = (allGranted, granted, denied) -> AppLogger.log("LibDashboardActivity", "POST_NOTIFICATIONS granted: " + allGranted);

            // Saves the current requested orientation, then locks the screen to the sensor form of
            // the present one. Any other value leaves it unlocked. API 26 skips this step.
            if (Build.VERSION.SDK_INT != 26) {
                int or = permissionRequester.getActivity().getResources().getConfiguration().orientation;
                // Example: a phone held upright reports ORIENTATION_PORTRAIT and gets
                // SENSOR_PORTRAIT, which still allows both upright and upside-down portrait.
                switch (or) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        permissionRequester.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        permissionRequester.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    default:
                }
            }
            // Builds the PermissionX chain in order: normal, background location, system alert
            // window, write settings, manage storage, install packages, notification, background
            // body sensors. request() starts at the head, and each link's next decides what runs
            // after it.
            RequestNormalPermissions flow = new RequestNormalPermissions(permissionRequester);
            RequestBackgroundLocationPermission first = new RequestBackgroundLocationPermission(permissionRequester);
            flow.next = first;
            RequestSystemAlertWindowPermission second = new RequestSystemAlertWindowPermission(permissionRequester);
            first.next = second;
            RequestWriteSettingsPermission third = new RequestWriteSettingsPermission(permissionRequester);
            second.next = third;
            RequestManageExternalStoragePermission fourth = new RequestManageExternalStoragePermission(permissionRequester);
            third.next = fourth;
            RequestInstallPackagesPermission fifth = new RequestInstallPackagesPermission(permissionRequester);
            fourth.next = fifth;
            RequestNotificationPermission sixth = new RequestNotificationPermission(permissionRequester);
            fifth.next = sixth;
            RequestBodySensorsBackgroundPermission seventh = new RequestBodySensorsBackgroundPermission(permissionRequester);
            sixth.next = seventh;
            flow.request();
        }
        AppLogger.log("LibDashboardActivity", "initAds start");
        AppLogger.log("LibDashboardActivity", "initAds go go go");
        // SDK initialization starts here, before the first interstitial load request.
        MobileAds.initialize(this, new AdsInitListener());
        AppLogger.log("LibDashboardActivity", "initAds ad is : " + getString(R.string.advt_app_id));
        AppLogger.log("LibDashboardActivity", "initAds initializeF8");
        AppLogger.log("LibDashboardActivity", "initAds Request for an interstitial ad");
        // The interstitial is requested at launch so it can be ready for the widget path below or
        // later screens.
        interstitialAd = AppConfig.adProvider;
        ((AdProvider) interstitialAd).loadInterstitial();
        AppLogger.log("LibDashboardActivity", "initAds Request for an interstitial ad Done");

        AppLogger.log("LibDashboardActivity", "initToolbar start");
        // The toolbar becomes the support action bar before the drawer toggle is built on top of
        // it.
        toolbar = findViewById(R.id.main_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        // Enables the home button so taps on the navigation icon reach the drawer toggle.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Status bar handling comes after setSupportActionBar, once the toolbar is in place.
        AppUtils.setTransparentStatusBar(this);

        AppLogger.log("LibDashboardActivity", "initViews start");
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        dashboardLayout = findViewById(R.id.dashboard_layout);
        tithiWidgetLayout = findViewById(R.id.widget_tithi_layout);
        recyclerView = findViewById(R.id.recyclerView);
        // Looked up within dashboardLayout rather than the whole window, so only that subtree is
        // searched.
        dateView = dashboardLayout.findViewById(R.id.date_view);
        monthView = dashboardLayout.findViewById(R.id.month_view);
        dayView = dashboardLayout.findViewById(R.id.day_view);
        tithiMonthView = dashboardLayout.findViewById(R.id.tithi_month_view);
        tithiVarshView = dashboardLayout.findViewById(R.id.tithi_varsh_view);
        dinvisheshView = dashboardLayout.findViewById(R.id.dinvishesh_line1);
        chandrakalaView = dashboardLayout.findViewById(R.id.chandrakala);
        tithiPakshView = dashboardLayout.findViewById(R.id.tithi_paksh_view);
        TextView tithiView = dashboardLayout.findViewById(R.id.tithi_view);

        AppLogger.log("LibDashboardActivity", "initLayout start");
        // Set up navigation drawer selections
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Drawer taps reach onNavigationItemSelected, which returns false here unless a subclass
        // overrides it.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer icons in their own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        // Sync the toggle indicator with the current state of the start drawer
        drawerToggle.syncState();
        // Stores the feed and image base paths as preferences; the notification-history action
        // later reads base_feed_URL back.
        saveFeedUrls();

        // Example: for index 3 ("festivals") with no local file, dashboardIcons[3] becomes
        // btn_4_new. When online, the same index is then checked against the remote file's
        // metadata.
        for (int i = 0; i < feedKeys.length; i++) {
            if (!"EMPTY".equalsIgnoreCase(feedKeys[i])) {
                if (!appContext.getFileStreamPath(feedKeys[i]).exists()) {
                    dashboardIcons[i] = newIconIds[i];
                }
                // File.lastModified returns 0 for a missing file, so an absent feed compares as
                // dated at the epoch.
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    // check the time stamp of the file
                    File file = new File(
                            appContext.getFileStreamPath(feedKeys[i]).getPath());
                    Calendar lastModified = Calendar.getInstance();
                    lastModified.setTimeInMillis(file.lastModified());
                    StorageReference feedStorageRef = FirebaseStorage
                            .getInstance().getReference();
                    final String FIREBASE_FEEDS_PATH = AppConfig.feedsPath
                            + feedKeys[i] + ".json";
                    AppLogger.log("LibDashboardActivity",
                            "isUpdatedFeed ? FIREBASE_FEEDS_PATH is "
                                    + FIREBASE_FEEDS_PATH);
                    // Each listener is given its grid index and the local timestamp, so the result
                    // of one feed's metadata lookup applies to its own slot.
                    feedStorageRef.child(FIREBASE_FEEDS_PATH).getMetadata().addOnCompleteListener(
                            new FeedIconUpdateListener(this, lastModified, i));
                }
            }
        }

        // Forces onCreateOptionsMenu to run again, so the toolbar picks up dashboardIcons[10] as
        // the loop above may have changed it.
        invalidateOptionsMenu();

        // The date card is filled on a separate plain thread, so onCreate does not wait for it.
        DashboardDateTask dateTask = new DashboardDateTask(this);
        new Thread(dateTask).start();
        try {
            // Must finish before parseDrawerCategories below, because buildDrawerMenu appends
            // "Version " plus this value.
            versionName = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0 ).versionName;
            AppLogger.log("LibDashboardActivity", "## App Version Name is "
                    + versionName);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log("LibDashboardActivity", "Exception in appVersionName"
                    + " - " + e.getLocalizedMessage());
        }
        try {
            // The assets JSON must have a top-level "items" array. A read or parse failure is only
            // printed, and the drawer then gets no categories.
            String json = AssetUtils.readDrawerMenu(appContext);
            JSONObject jsonObj = new JSONObject(json);
            JSONArray items = jsonObj.getJSONArray("items");
            parseDrawerCategories(items);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        tithiWidgetLayout.setOnClickListener(
                new DateTithiClickListener(this));
        // Three columns, with per-cell widths supplied by DashboardSpanSizeLookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new DashboardSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is handed the static array, so later in-place swaps change what it shows.
        gridAdapter = new IconAdapter(this, dashboardIcons);
        recyclerView.setAdapter(gridAdapter);
        // Grid taps are handled by an ActivityHolderListener that keeps this activity.
        gridAdapter.listener = new ActivityHolderListener(this);
        // "request_from" is checked first and "referer" only when the first is absent. Either
        // value equal to "tithiwidget", in any case, opens DindarshikaActivity.
        if (getIntent().getExtras() != null) {
            String requestFrom = getIntent().getExtras().getString(
                    "request_from");
            if (requestFrom == null) {
                requestFrom = getIntent().getExtras().getString("referer");
                AppLogger.log("LibDashboardActivity", "inside "
                        + "LibDashboardActivity"
                        + " Request coming from "
                        + requestFrom);
            }
            if ("tithiwidget".equalsIgnoreCase(requestFrom)) {
                LanvomexApp.logEvent(
                        "Dindarshika - OnWidgetClick");
                Intent intent = new Intent(appContext,
                        DindarshikaActivity.class);
                // Choice 0 selects the first view of DindarshikaActivity.
                intent.putExtra("choice", 0);

                // call interstitial ads
                interstitialCount++;
                // Both counters go up before shouldShowAd, so this widget launch counts toward the
                // ad threshold.
                bannerCount++;
                if (shouldShowAd("Interstitial")) {
                    ((AdProvider) interstitialAd).showInterstitial();
                }
                // Started after any interstitial; the dashboard stays beneath it in the back
                // stack.
                startActivity(intent);
            }
        }
        // The subclass's sections load only after the grid and widget handling are in place.
        loadSections();

        // Aaptkal Menu
        aaptkalDialog = new SelectionDialog(this, 3);
        // The dialog id 3 given above matches onCreateDialog's first branch. Each entry carries a
        // label, an icon and a number from 1 to 4.
        aaptkalDialog.addItem(this.getResources(), R.string.aaptkal_purvasidhata,
                R.drawable.ic_survival_guide, 1);
        aaptkalDialog.addItem(this.getResources(), R.string.aaptkal_upchar,
                R.drawable.ic_upchar, 2);
        aaptkalDialog.addItem(this.getResources(), R.string.aaptkal_ayurved,
                R.drawable.ic_ayurved, 3);
        aaptkalDialog.addItem(this.getResources(),
                R.string.aaptkal_medicinal_plant, R.drawable.ic_medicinal_plants, 4);
        // Picks from the emergency menu go to AaptkalMenuListener.
        aaptkalDialog.onSelectListener = new AaptkalMenuListener(this);

        // Adhyatma Menu
        adhyatmaDialog = new SelectionDialog(this, 4);
        // This dialog's id 4 matches its onCreateDialog branch; it holds two entries numbered 1
        // and 2.
        adhyatmaDialog.addItem(this.getResources(), R.string.adhyatma_details,
                R.drawable.ic_adhyatma, 1);
        adhyatmaDialog.addItem(this.getResources(), R.string.dharma_shikshan,
                R.drawable.ic_dharma_shikshan, 2);
        adhyatmaDialog.onSelectListener = new AdhyatmaMenuListener(this);

        // Rashtra Dharma Menu
        rashtraDharmaDialog = new SelectionDialog(this, 5);
        // This dialog's id 5 matches its onCreateDialog branch.
        rashtraDharmaDialog.addItem(this.getResources(),
                R.string.rashtra_dharma_abhiyaan, R.drawable.ic_rashtra_dharma, 1);
        rashtraDharmaDialog.addItem(this.getResources(), R.string.hindu_rashtra,
                R.drawable.ic_hindu_rashtra, 2);
        rashtraDharmaDialog.onSelectListener = new RashtraMenuListener(this);

        // Granth Sampada Menu
        granthSampadaDialog = new SelectionDialog(this, 6);
        // This dialog's id 6 matches its onCreateDialog branch; its picks go to EbookMenuListener.
        granthSampadaDialog.addItem(this.getResources(), R.string.book,
                R.drawable.book, 1);
        granthSampadaDialog.addItem(this.getResources(), R.string.ebook,
                R.drawable.ebook, 2);
        granthSampadaDialog.onSelectListener = new EbookMenuListener(this);

        AppLogger.log("LibDashboardActivity", "initLayout end");
    }

    /**
     * Writes the two base paths from string resources on every launch, so a resource change takes
     * effect on the next start.
     */
    public final void saveFeedUrls() {
        PrefsUtil.setStringPref(this, "base_feed_URL",
                getString(R.string.firebase_feeds_url));
        PrefsUtil.setStringPref(this, "images_URL",
                getString(R.string.prod_images_path));
        AppLogger.log("LibDashboardActivity", "Feed URL is "+PrefsUtil
                .getStringPref(appContext, "base_feed_URL"));
        AppLogger.log("LibDashboardActivity", "Image URL is "+PrefsUtil
                .getStringPref(appContext, "images_URL"));
    }

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public LibDashboardActivity() {
    }

    /**
     * Returning false leaves the tapped drawer item unselected. Subclasses override this to act on
     * drawer entries.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Final. After the default back handling it opens ExitActivity and finishes the dashboard, so
     * back always passes through the exit screen.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent notifyExitActivity = new Intent();
        notifyExitActivity.setClass(this, ExitActivity.class);
        startActivity(notifyExitActivity);
        finish();
    }

    /**
     * Ids 3 to 6 map to the four selection dialogs built at the end of onCreate; any other id goes
     * to the superclass. Each call builds the dialog with its localized title.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog_;
        if(id == 3){
            dialog_ = aaptkalDialog.createDialog(getString(R.string.aaptkalin_suraksha));
        } else if(id == 4){
            dialog_ = adhyatmaDialog.createDialog(getString(R.string.adhyatma));
        } else if(id == 5){
            dialog_ = rashtraDharmaDialog.createDialog(getString(R.string.dharma_rakshan));
        } else if(id == 6){
            dialog_ = granthSampadaDialog.createDialog(getString(R.string.granth_sampada));
        } else {
            dialog_ = super.onCreateDialog(id);
        }
        return dialog_;
    }

    /**
     * Final, and re-run by invalidateOptionsMenu. The notification item shows dashboardIcons[10],
     * so it shows the "new" icon until the history is opened, and the clear-cache item is kept
     * hidden.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        MenuItem notificationItem = menu.findItem(R.id.notification_history);
        if (notificationItem != null) {
            notificationItem.setIcon(dashboardIcons[10]);
        }
        menu.findItem(R.id.clear_cache).setVisible(false);
        return true;
    }

    /**
     * Final; every branch ends by returning the superclass result. BOOL_Failed_To_Open_Intent
     * records whether the last startActivity found no handler.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean BOOL_Failed_To_Open_Intent = false;
        Intent intent = new Intent();
         // Deletes every file in the app's private files directory by name, feed files included.
         // Feeds removed this way show their "new" icons on the next launch.
         if (item.getItemId() == R.id.clear_cache) {
            LanvomexApp.logEvent("App Clear Cache Used");
            File file = appContext.getFilesDir();
            // file.list() runs only after the directory check, which confirms the path is a
            // directory.
            if (file.isDirectory()) {
                String[] fileitems = file.list();
                if (fileitems.length > 0) {
                    file = appContext.getFilesDir();
                    if (file.isDirectory()) {
                        fileitems = file.list();
                        for (String fileitem : fileitems) {
                            appContext.deleteFile(fileitem);
                        }
                    }
                }
            }
            // The message is anchored to the drawer layout so it shows over the dashboard.
            Snackbar.make(
                    drawerLayout,
                    "Cache cleaned. Happy Restart!",
                    Snackbar.LENGTH_SHORT).show();
            return super.onOptionsItemSelected(item);

        } else if (item.getItemId() == R.id.notification_history) {
            // The history URL is the stored feed base plus a resource-defined suffix. The section
            // key matches feedKeys' last entry.
            LanvomexApp.logEvent("Notification History");
            // Keeps the history view from taking repeated taps while the list screen is opening.
            AppUtils.disableViewTemporarily(findViewById(R.id.notification_history));
            intent = new Intent(LibDashboardActivity.this,
                    ListViewActivity.class);
            String url = PrefsUtil.getStringPref(appContext, "base_feed_URL")
                    + getString(R.string.notification_history_url);
            intent.putExtra("section", "notification_history");
            intent.putExtra("title_id", "2131755266");
            intent.putExtra("url", url);
            // feedKeys.length - 1 is 10, the notification slot. It is reset to the plain icon so
            // the toolbar stops showing the "new" state for the rest of the process.
            dashboardIcons[feedKeys.length - 1] =
                    fullIconIds[feedKeys.length - 1];
            item.setIcon(R.drawable.ic_action_notification);
            startActivity(intent);

        } else if (item.getItemId() == R.id.first_page) {
            LanvomexApp.logEvent("Welcome Screen Visitors");
            intent.setClass(LibDashboardActivity.this,
                    SplashActivity.class);
            startActivity(intent);

        } else if (item.getItemId() == R.id.about_lanvomex) {
            LanvomexApp.logEvent("About Lanvomex Visitors");
            intent = new Intent(
                            LibDashboardActivity.this,
                            ListDetailsDirectActivity.class);
            intent.putExtra("section", "aboutpanchang");
            intent.putExtra("title_id", "2131755063");
            startActivity(intent);

        } else if (item.getItemId() == R.id.share) {
            LanvomexApp.logEvent("Share App");
            // The stored share message is used when it is non-empty, otherwise the default string.
            // Example: a stored "" gives the default text followed by two newlines and the store
            // link.
            String name = getString(R.string.share_app);
            String appUrl = "http://play.google.com/store/apps/details?id="
                    + getPackageName();
            String shareMsg = PrefsUtil.getStringPref(
                    appContext, "SHAREAPPMSG");
            String appShareMsg = shareMsg.length() > 0 ? shareMsg
                    : getString(R.string.default_share_app_msg);
            appShareMsg += "\n\n" + appUrl;
            // firebase analytics
            Bundle params = new Bundle();
            params.putString("share_app", name);
            firebaseAnalytics.logEvent("share_app", params);
            // Start to share the app
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, appShareMsg);
            startActivity(intent);

        } else if (item.getItemId() == R.id.rate) {
            // Tries the store's market: scheme first; a missing handler sets the flag and triggers
            // the web link. The flag is cleared before the second try, so the toast appears only
            // when both links fail.
            LanvomexApp.logEvent("App Rating provided");
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=" + getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activnotfoundexp_) {
                BOOL_Failed_To_Open_Intent = true;
            }
            if (BOOL_Failed_To_Open_Intent) {
                intent.setData(Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName()));
                BOOL_Failed_To_Open_Intent = false;
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activnotfoundexp_) {
                    BOOL_Failed_To_Open_Intent = true;
                }
                if (BOOL_Failed_To_Open_Intent) {
                    AppLogger.showToast(LibDashboardActivity.this,
                            R.string.no_play_market);
                }
            }

        } else if (item.getItemId() == R.id.other_apps) {
            // The same two-step fallback as rating, using a publisher search instead of a details
            // page.
            LanvomexApp.logEvent("Other Apps");

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://search?q=pub:Example Publisher"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activnotfoundexp_) {
                BOOL_Failed_To_Open_Intent = true;
            }
            if (BOOL_Failed_To_Open_Intent) {
                intent.setData(Uri
                        .parse("http://play.google.com/store/search?q=pub:Example Publisher"));
                BOOL_Failed_To_Open_Intent = false;
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activnotfoundexp_) {
                    BOOL_Failed_To_Open_Intent = true;
                }
                if (BOOL_Failed_To_Open_Intent) {
                    AppLogger.showToast(LibDashboardActivity.this,
                            R.string.no_play_market);
                }
            }
        }
        // Handled items still reach the superclass, so its own menu handling also runs.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Final, so subclasses cannot add resume work at this level.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Final; nothing beyond the default state is saved, and the dashboard rebuilds its state in
     * onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * An item with "children" becomes a title mapped to each child's title and url. Any other item
     * maps its title to a single url-to-url entry. Example: {"title":"Holidays","url":"holidays"}
     * gives "Holidays" -> {"holidays":"holidays"}. A repeated title replaces the earlier entry's
     * map but keeps its position.
     */
    public final void parseDrawerCategories(JSONArray mainMenuItems)
    {
        // The parsed map is kept in LanvomexApp.settingsCache, so the JSON is parsed once per
        // process. Later activities reuse the static drawerCategories and only rebuild the menu. A
        // JSON failure leaves the cache null, so the next call parses again; until then the drawer
        // has no categories.
        if(LanvomexApp.settingsCache == null) {
            LinkedHashMap<String, LinkedHashMap<String, String>> drawerMainCategories = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            try {
                for (int i = 0; i < mainMenuItems.length(); i++) {
                    LinkedHashMap<String, String> drawerInnerCategories = new LinkedHashMap<String, String>();
                    JSONObject mainSingleCategory = mainMenuItems.getJSONObject(i);
                    // An item counts as a group when the printed list of its key names contains
                    // the text "children".
                    if (mainSingleCategory != null && mainSingleCategory.names() != null &&
                            (mainSingleCategory.names().toString().contains("children"))) {
                        // The children value is read as a string and parsed again into an array.
                        String objectStr = mainMenuItems.getJSONObject(i).getString("children");
                        JSONArray jsonChildArray = new JSONArray(objectStr);
                        for (int j = 0; j < jsonChildArray.length(); j++) {
                            JSONObject singleChildObject = jsonChildArray.getJSONObject(j);
                            drawerInnerCategories.put(singleChildObject.getString("title"), singleChildObject.getString("url"));
                        }
                    } else {
                        String titleOfAction = mainSingleCategory != null ? mainSingleCategory.getString("url") : "empty";
                        drawerInnerCategories.put(titleOfAction, titleOfAction);
                    }
                    String titleCatgeory = mainSingleCategory != null ? mainSingleCategory.getString("title") : "empty";
                    drawerMainCategories.put(titleCatgeory, drawerInnerCategories);
                }
                // The static field and the application cache get the same map before the menu is
                // built from it.
                drawerCategories = drawerMainCategories;
                LanvomexApp.settingsCache = drawerMainCategories;
                buildDrawerMenu();
            } catch (JSONException e) {
                Log.e("log_tag", "In GetDrawerMainCategories(), Key Value pair not present in JSON or no JSON result data available. Exception Details: " + e);
            }
        }else{
            // The cached branch rebuilds from the static drawerCategories, which the first parse
            // in this process filled.
            buildDrawerMenu();
        }
    }

    /**
     * Adds four submenus in order: the app's own entries, Shop, Follow Us and App info. Each call
     * appends them again, since the menu is not cleared first. Only categories with exactly one
     * entry are placed, and categories with two or more children add nothing here.
     */
    public final void buildDrawerMenu() {
        Menu mainMenu = navigationView.getMenu();
        if (drawerCategories != null && !drawerCategories.isEmpty()) {
            Set<String> keySet = drawerCategories.keySet();
            try {
                     Menu subMenuOfLanvomex;
                     MenuItem itemOfLanvomex = null;
                     Menu subMenuOfShop;
                     MenuItem itemOfShop = null;
                     Menu subMenuOfFollow;
                     MenuItem itemOfFollow = null;
                     Menu subMenuOfAppInfo;
                     subMenuOfLanvomex=mainMenu.addSubMenu(getString(R.string.dindarshika));
                     subMenuOfShop=mainMenu.addSubMenu("Shop");
                     subMenuOfFollow=mainMenu.addSubMenu("Follow Us");
                     subMenuOfAppInfo=mainMenu.addSubMenu("App info");

                for (String o : keySet) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.addAll(drawerCategories.get(o).keySet());
                    if (drawerCategories.get(o).entrySet().size() == 1) {
                        for (String l : drawerCategories.get(o).keySet()) {
                            // A key equal to its value, ignoring case, marks a plain action. Named
                            // social entries go to Follow Us, the book and print entries go to
                            // Shop, "donate" is skipped, and everything else goes to the first
                            // submenu.
                            if (l.equalsIgnoreCase(drawerCategories.get(o).get(l))) {
                                if ("twitter".equalsIgnoreCase(o)
                                        || "facebook".equalsIgnoreCase(o)
                                        || "youtube".equalsIgnoreCase(o)
                                        || "Visit Website".equalsIgnoreCase(o)) {
                                    itemOfFollow = subMenuOfFollow.add(o);
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(o)
                                        || getString(R.string.menu_ebook).equalsIgnoreCase(o)
                                        || "buy print copy".equalsIgnoreCase(o)) {
                                    itemOfShop = subMenuOfShop.add(o);
                                }else {
                                if (!("donate".equalsIgnoreCase(o))) {
                                    itemOfLanvomex = subMenuOfLanvomex.add(o);}
                                }
                                // Pick the icon that matches the menu entry
                                if (getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_chaturthi);
                                } else if (getString(R.string.menu_lanvomex).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_lanvomex);
                                } else if (getString(R.string.menu_shubhdin).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_muhurt);
                                } else if (getString(R.string.menu_vivahdin).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_vivah);
                                } else if (getString(R.string.menu_holidays).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_holiday);
                                } else if (getString(R.string.menu_archives).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_archives);
                                } else if (getString(R.string.menu_bhadra).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_bhadra);
                                } else if (getString(R.string.menu_choghadiya).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_choghadiya);
                                } else if (getString(R.string.menu_panchak).equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.ic_menu_panchak);
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(o)) {
                                    itemOfShop.setIcon(R.drawable.ic_menu_granth);
                                } else if (getString(R.string.menu_ebook).equalsIgnoreCase(o)) {
                                    itemOfShop.setIcon(R.drawable.ebook);
                                } else if ("buy print copy".equalsIgnoreCase(o)) {
                                    itemOfShop.setIcon(R.drawable.ic_menu_buy);
                                } else if ("twitter".equalsIgnoreCase(o)) {
                                    itemOfFollow.setIcon(R.drawable.ic_menu_twitter);
                                } else if ("facebook".equalsIgnoreCase(o)) {
                                    itemOfFollow.setIcon(R.drawable.ic_menu_facebook);
                                } else if ("youtube".equalsIgnoreCase(o)) {
                                    itemOfFollow.setIcon(R.drawable.ic_menu_youtube);
                                } else if ("Visit Website".equalsIgnoreCase(o)) {
                                    itemOfFollow.setIcon(R.drawable.ic_menu_website);
                                } else if (!"donate".equalsIgnoreCase(o)) {
                                    itemOfLanvomex.setIcon(R.drawable.logo_ld);
                                }
                            } else {
                                // A one-child category whose child title differs from its url gets
                                // its own submenu named after the category.
                                Menu subMenu = mainMenu.addSubMenu(o);
                                for (String k : list) {
                                    subMenu.add(k);
                                }
                            }
                        }
                    }
                }
                // The version line is disabled, so it reads as information and cannot be tapped.
                MenuItem appInfoItem = subMenuOfAppInfo.add("Version " +versionName);
                appInfoItem.setIcon(R.drawable.ic_app_info);
                appInfoItem.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.log("LibDashboardActivity",
                        "Exception in prepareListData_new - "+ e.getLocalizedMessage());
            }
        }
    }

    /**
     * Fills the date and tithi card again and redraws the icon grid.
     */
    public void reloadDashboard() {
        // Starts a fresh date task thread on every call. The adapter notification needs the main
        // thread, as RecyclerView updates do.
        new Thread(new DashboardDateTask(this)).start();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the playlist URL from resources with ACTION_VIEW, so the system chooses the browser or
     * video app.
     */
    public void openVideosPage() {
        String videoPlaylistURL = getResources().getString(R.string.videos_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(videoPlaylistURL));
        startActivity(intent);
    }

    /**
     * Non-cancelable, so the user must choose update or exit. ForceUpdateAcceptListener and
     * ForceUpdateRejectListener both keep a reference to this activity.
     */
    private void updateDialog(Activity currentActivitiy) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(currentActivitiy);
        alertDialog.setTitle(currentActivitiy.getResources().getText(
                R.string.update_required));
        alertDialog.setIcon(R.drawable.ic_action_info);
        alertDialog.setMessage(currentActivitiy.getResources().getText(
                R.string.update_msg));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.update,
                new ForceUpdateAcceptListener(this));
        alertDialog.setNegativeButton(currentActivitiy.getResources().getText(R.string.exit),
                new ForceUpdateRejectListener(this));
        // Skips showing when the activity is already finishing, matching the first-run dialog
        // guard.
        if (!isFinishing()) {
            alertDialog.create().show();
        }
    }
}
