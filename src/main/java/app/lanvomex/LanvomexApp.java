/*
 * Sets up process-wide services in a fixed order when the app starts. It records itself in
 * instance, runs the subclass hook, configures AppLogger and starts Firebase. It then applies
 * Remote Config settings and defaults and starts an asynchronous fetch and a token request, whose
 * results arrive in RemoteConfigListener and TokenListener. Finally it picks an ad SDK from
 * ad_network and stores the provider in AppConfig.adProvider. Its static fields and getAppContext
 * let other classes reach the context, analytics and remote config without holding the app object.
 */
package app.lanvomex;

import app.measurement.AdLoader;
import app.measurement.AppLogger;
import app.measurement.RemoteConfigDefaults;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import app.lanvomex.util.AdMobAdProvider;
import app.lanvomex.util.FacebookAdProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base application class for the Lanvomex app.
 */
public abstract class LanvomexApp extends Application {
    /**
     * Assigned first thing in onCreate. The listeners and getAppContext read it through this
     * static field.
     */
    public static LanvomexApp instance;

    public static LinkedHashMap<String, LinkedHashMap<String, String>> settingsCache;

    public static FirebaseAnalytics analytics;

    public static FirebaseRemoteConfig remoteConfig;

    public static int requestCode;

    /**
     * logEvent calls this for every event, so analytics collection is enabled again each
     * time.
     */
    public static FirebaseAnalytics initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(LanvomexApp.getAppContext());
        analytics.setAnalyticsCollectionEnabled(true);
        return analytics;
    }

    public static void logEvent(String eventName) {
        // For example, "Daily Lanvomex-View" becomes "daily_lanvomex_view". A null eventName
        // throws here, outside the try.
        eventName = eventName.replace(" ", "_").replace("-", "_").toLowerCase();
        Bundle bundle = new Bundle();
        // An exception from getInstance or logEvent is caught and logged at info level, so an
        // analytics failure does not reach the caller. The bundle is always empty, so only the
        // event name is recorded.
        try {
            analytics = initAnalytics();

            analytics.logEvent(eventName, bundle);
            AppLogger.debug("TAG", "Logged - " + eventName);
        } catch (Exception ex) {
            AppLogger.info("TAG", "Firebase Analytics Error " + ex.getLocalizedMessage());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // This must come before initPlatform and all later steps. getAppContext reads instance,
        // and so does AppConfig's static initializer through getAppContext.
        instance = this;
        // Subclass-specific setup
        initPlatform();

        // TokenListener reads these flags to decide whether to write a warning log and a
        // Crashlytics breadcrumb.
        AppLogger.logEnabled = true;
        AppLogger.verboseEnabled = false;
        AppLogger.crashReportingEnabled = true;

        // Firebase has to be initialized before the Remote Config and instance ID getInstance
        // calls below.
        FirebaseApp.initializeApp(this);


        // Firebase Remote Config Start

        String TAG = "LanvomexApp";

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Remote values are fetched from the server at most once every 1800 seconds (30 minutes),
        // and a fetch that runs longer than 60 seconds times out.
        builder.setMinimumFetchIntervalInSeconds(1800L);
        builder.setFetchTimeoutInSeconds(60L);

        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Load the in-app defaults into the defaults cache
        HashMap inAppDefaults = RemoteConfigDefaults.read(this);
        // Both setters run asynchronously and are not awaited, so later getString calls in
        // onCreate can run before these settings and defaults have taken effect.
        remoteConfig.setDefaultsAsync(inAppDefaults);

        // The fetch result arrives in RemoteConfigListener, which stores lanvomex_pages_version.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener());

        // This runs before the fetch completes, so it shows the default or the previously
        // activated value, not the result of this fetch.
        AppLogger.debug(TAG, "default remote config for lanvomex_pages_version : ".concat(remoteConfig.getString("lanvomex_pages_version")));

        // Firebase Remote Config End

        // Firebase token start
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnCompleteListener(new TokenListener());

        // Firebase token end


        synchronized (LanvomexApp.class) {
            Properties properties = new Properties();
            AssetManager assetManager = getResources().getAssets();
            try {
                InputStream input_stream = assetManager.open("app_config.properties");
                properties.load(input_stream);
                input_stream.close();
            } catch (IOException e) {
                // A missing or unreadable asset only prints an error, and onCreate carries on.
                System.err.println("## Failed to open Lanvomex App Configuration property file");
                e.printStackTrace();
            }
        }

        String TAG2 = "APPLOG";
        // A value other than "FAN" or "AdMob" matches neither branch below, so no ad SDK is
        // initialized and AppConfig.adProvider is not set.
        String adNetwork = remoteConfig.getString("ad_network");
        // Taken once per process start, before either ad SDK is initialized.
        AdLoader.initTime = Calendar.getInstance().getTime();
        AppLogger.info(TAG2, "Initiating... Ad Network - ".concat(adNetwork));


        // The comparison is case-sensitive, so "fan" selects no network.
        if (adNetwork.equals("FAN")) {
            // Facebook Ad Initialization
            AudienceNetworkAds.initialize(this);
            AppConfig.adProvider = new FacebookAdProvider(this);
            // Integration errors are reported through the ad callbacks instead of being thrown.
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        } else if (adNetwork.equals("AdMob")) {
            // Google AdMob Ad Initialization
            MobileAds.initialize(this, new AdInitListener());
            AppConfig.adProvider = new AdMobAdProvider(this);
        }

        // concat throws NullPointerException on a null argument, so language, notificationChannel,
        // calendarImagesPath and feedsPath must stay non-null. The last three lines use + and
        // tolerate null.
        AppLogger.debug("DEV", "LANGUAGE is -".concat(AppConfig.language));
        AppLogger.debug("DEV", "NOTIFICATION CHANNNEL is -".concat(AppConfig.notificationChannel));
        AppLogger.debug("DEV", "CALENDAR_IMAGES_PATH is -".concat(AppConfig.calendarImagesPath));
        AppLogger.debug("DEV", "FIREBASE_FEEDS_PATH is -".concat(AppConfig.feedsPath));
        AppLogger.debug("DEV", "LANVOMEX DB URL is -" + AppConfig.lanvomexDbUrl);
        AppLogger.debug("DEV", "Exit Ad Image URL is -" + AppConfig.exitAdImageUrl);
        AppLogger.debug("DEV", "Exit Ad Onclick URL is -" + AppConfig.exitAdClickUrl);
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate sets instance.
        return LanvomexApp.instance.getApplicationContext();
    }

    /** Hook for subclass-specific initialization, run at the start of onCreate. */
    public abstract void initPlatform();
}
