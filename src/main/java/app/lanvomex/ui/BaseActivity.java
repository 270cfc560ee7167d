package app.lanvomex.ui;

import android.os.Bundle;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lanvomex.LanvomexApp;
import config.ConfigContainer;
import handlers.SuccessHandlers;
import app.measurement.AppLogger;
import helpers.MapUtils;
import remoteconfig.ConfigSettings;
import remoteconfig.FetchCallable;
import remoteconfig.RemoteConfig;
import tasks.Tasks;

/**
 * Base for app screens. It sets up remote config on create and logs the screen on resume. The ad
 * counters are static, so all screens share them.
 */
public abstract class BaseActivity extends compat.ActivityBase {
    public static int bannerCount;
    public BaseActivity context;
    public static int interstitialCount;
    public static RemoteConfig remoteConfig;

    /**
     * Interstitials on fan or admob, and banners on fan, are allowed only once their counter
     * reaches 4, and each yes resets that counter to 0. Banners on admob are always allowed, and
     * anything else is refused.
     */
    public static boolean shouldShowAd(String str) {
        if ("interstitial".equalsIgnoreCase(str) && ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase()) || "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase()))) {
            if (interstitialCount < 4) {
                return false;
            }
            interstitialCount = 0;
            return true;
        }
        // Banners on admob skip the counter entirely.
        if (!"banner".equalsIgnoreCase(str) || !"fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase())) {
            return "banner".equalsIgnoreCase(str) && "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase());
        }
        if (bannerCount < 4) {
            return false;
        }
        bannerCount = 0;
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        remoteConfig = RemoteConfig.getInstance();
        ConfigSettings.Builder builder = new ConfigSettings.Builder();
        // Fetched values are reused for 1800 s (30 minutes), and a fetch gives up after 60 s.
        builder.setMinimumFetchInterval(1800L);
        builder.setFetchTimeout(60L);
        ConfigSettings configSettings = new ConfigSettings(builder);
        RemoteConfig config = remoteConfig;
        config.getClass();
        // The settings are applied on the config's own executor.
        Tasks.call(new FetchCallable(config, configSettings), config.executor);
        RemoteConfig defaultsConfig = remoteConfig;
        HashMap map = MapUtils.readDefaults(defaultsConfig.defaultsSource);
        ConfigContainer container = null;
        try {
            Date defaultDate = ConfigContainer.defaultDate;
            new JSONObject();
            JSONArray array = new JSONArray();
            // The defaults map is wrapped as a config container and stored in the defaults cache.
            container = new ConfigContainer(new JSONObject(map), ConfigContainer.defaultDate, array);
        } catch (JSONException e) {
            // A defaults map that cannot become JSON is logged and skipped; the fetch below still
            // runs.
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }
        if (container != null) {
            defaultsConfig.defaultsCache.put(container, true).onSuccessTask(SuccessHandlers.continuation);
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(this));
        // This is logged right after the fetch starts, so it normally shows the default value, not
        // the fetched one.
        AppLogger.log("b", "default remote config for lanvomex_pages_version : ".concat(remoteConfig.getString("lanvomex_pages_version")));
    }

    @Override
    public void onResume() {
        String string;
        compat.ActionBar supportActionBar = getSupportActionBar();
        // With no action bar or no title, the log shows "null".
        if (supportActionBar == null || supportActionBar.getTitle() == null) {
            string = null;
        } else {
            string = supportActionBar.getTitle().toString();
        }
        // Analytics is initialised before the screen is logged.
        LanvomexApp.initAnalytics();
        AppLogger.log("b", "setCurrentScreen: " + getClass().getSimpleName() + " Page title: " + string);
        super.onResume();
    }
}
