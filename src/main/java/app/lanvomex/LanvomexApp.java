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
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.h_2;
import com.google.android.gms.internal.measurement.p;
import com.google.android.gms.internal.measurement.q_2;
import com.google.android.gms.internal.measurement.r;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import f6.l_2;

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
     * Set first thing in onCreate. getAppContext and AppConfig's static block dereference it, so
     * they fail if used before onCreate.
     */
    public static LanvomexApp instance;

    public static LinkedHashMap<String, LinkedHashMap<String, String>> settingsCache;

    public static FirebaseAnalytics analytics;

    public static k9.c_2 remoteConfig;

    public static int requestCode;

    /**
     * logEvent calls this for every event, so all three measurement calls are posted again each
     * time.
     */
    public static FirebaseAnalytics initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(LanvomexApp.getAppContext());
        h_2 measurement = analytics.a;
        measurement.c(new p(measurement, Boolean.TRUE));
        measurement = analytics.a;
        measurement.c(new q_2(measurement));
        measurement = analytics.a;
        measurement.c(new r(measurement));
        return analytics;
    }

    public static void logEvent(String eventName) {
        // For example, "Daily Lanvomex-View" becomes "daily_lanvomex_view". The second pass
        // changes nothing further. A null eventName throws here, outside the try.
        eventName = eventName.replace(" ", "_").replace("-", "_").toLowerCase().replace(" ", "_")
                .replace("-", "_").toLowerCase();
        // The event is sent with no parameters.
        Bundle bundle = new Bundle();
        // Any exception from analytics is only logged, so logging never interrupts the caller.
        try {
            analytics = initAnalytics();

            h_2 measurement = analytics.a;
            measurement.c(new h0_2(measurement, null, eventName, bundle, false));
            AppLogger.debug("TAG", "Logged - " + eventName);
        } catch (Exception ex) {
            AppLogger.info("TAG", "Firebase Analytics Error " + ex.getLocalizedMessage());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before initPlatform so subclass setup can already use getAppContext.
        instance = this;
        // Subclass-specific setup
        initPlatform();

        AppLogger.logEnabled = true;
        AppLogger.verboseEnabled = false;
        AppLogger.crashReportingEnabled = true;

        l7.e_2.f(this);


        // Firebase Remote Config Start

        String TAG = "e";

        remoteConfig = k9.c_2.d();

        k9.h_2.a_2 builder = new k9.h_2.a_2();
        builder.b(1800L);
        builder.a(60L);

        k9.h_2 mp = new k9.h_2(builder);
        l_2.c(new k9.b_2(remoteConfig, mp), remoteConfig.c);

        // Load the in-app defaults into the defaults cache
        HashMap inAppDefaults = RemoteConfigDefaults.read(remoteConfig.a);
        // The in-app defaults are wrapped as a JSON container and put in the defaults cache. A
        // JSONException is only logged and the cache is left as it was.
        try {
            Date fetchTime = l9.e_2.e;
            new JSONObject();
            Date defaultsFetchTime = l9.e_2.e;
            JSONArray entries = new JSONArray();
            JSONObject configs = new JSONObject(inAppDefaults);
            l9.e_2 container = new l9.e_2(configs, defaultsFetchTime, entries);
            l9.d_2 defaultsCache = remoteConfig.f;
            defaultsCache.e(container);
            defaultsCache.d(container, false);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }

        // The fetch result arrives in RemoteConfigListener, which stores lanvomex_pages_version.
        remoteConfig.a().d(new RemoteConfigListener());

        AppLogger.debug(TAG, "default remote config for lanvomex_pages_version : ".concat(remoteConfig.e("lanvomex_pages_version")));

        // Firebase Remote Config End

        // Firebase token start
        com.google.firebase.iid.a_2 instanceIdLock = FirebaseInstanceId.j;
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(l7.e_2.c());
        l7.e_2 app = instanceId.b;
        FirebaseInstanceId.c(app);
        instanceId.f(q8.l_2.c(app)).d(new TokenListener());

        // Firebase token end


        synchronized (LanvomexApp.class) {
            Properties properties = new Properties();
            AssetManager assetManager = getResources().getAssets();
            try {
                // If the asset cannot be opened or read, the error is printed and startup
                // continues.
                InputStream input_stream = assetManager.open("app_config.properties");
                properties.load(input_stream);
                input_stream.close();
            } catch (IOException e) {
                System.err.println("## Failed to open Lanvomex App Configuration property file");
                e.printStackTrace();
            }
        }

        String mNotifChannel = AppConfig.notificationChannel;

        String TAG2 = "APPLOG";
        // The match is case-sensitive: "FAN" selects Facebook and "AdMob" selects Google. Any
        // other value leaves AppConfig.adProvider unchanged.
        String AdNetwork = remoteConfig.e("ad_network");
        AdLoader.initTime = Calendar.getInstance().getTime();
        AppLogger.info(TAG2, "Initiating... Ad Network - ".concat(AdNetwork));


        if (AdNetwork.equals("FAN")) {
            // Facebook Ad Initialization
            AudienceNetworkAds.initialize(this);
            AppConfig.adProvider = new FacebookAdProvider(this);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        } else if (AdNetwork.equals("AdMob")) {
            // Google AdMob Ad Initialization
            n5.b_2.k(this, new AdInitListener());
            AppConfig.adProvider = new AdMobAdProvider(this);
        }

        AppLogger.debug("DEV", "LANGUAGE is -".concat(AppConfig.language));
        AppLogger.debug("DEV", "NOTIFICATION CHANNNEL is -".concat(AppConfig.notificationChannel));
        AppLogger.debug("DEV", "CALENDAR_IMAGES_PATH is -".concat(AppConfig.calendarImagesPath));
        AppLogger.debug("DEV", "FIREBASE_FEEDS_PATH is -".concat(AppConfig.feedsPath));
        // These fields have no initializer and may be null. They use + because concat(null) would
        // throw.
        AppLogger.debug("DEV", "LANVOMEX DB URL is -" + AppConfig.lanvomexDbUrl);
        AppLogger.debug("DEV", "Exit Ad Image URL is -" + AppConfig.exitAdImageUrl);
        AppLogger.debug("DEV", "Exit Ad Onclick URL is -" + AppConfig.exitAdClickUrl);
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return LanvomexApp.instance.getApplicationContext();
    }

    /** Hook for subclass-specific initialization, run at the start of onCreate. */
    public abstract void initPlatform();
}
