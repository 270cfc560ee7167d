/*
 * Base activity that sets up Firebase Remote Config on every create and decides, through static
 * counters, when ads may be shown. onCreate applies fetch settings and local defaults, then starts
 * an asynchronous fetch. RemoteConfigFetchListener handles the result, reading the static
 * remoteConfig and the context field set here. shouldShowAd reads the ad_network key from
 * LanvomexApp.remoteConfig and resets its counters but does not increment them.
 */
package app.lanvomex.ui;

import android.os.Bundle;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lanvomex.LanvomexApp;
import app.measurement.AppLogger;
import app.measurement.RemoteConfigDefaults;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public static int bannerCount;
    public BaseActivity context;
    public static int interstitialCount;
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * Interstitials under fan or admob, and banners under fan, return true only once their counter
     * has reached 4, and the counter is then reset to 0; e.g. interstitialCount 3 gives false,
     * while 4 gives true and leaves 0. Admob banners always return true; any other type or network
     * returns false.
     */
    public static boolean shouldShowAd(String adType) {
        if ("interstitial".equalsIgnoreCase(adType) && ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase()) || "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase()))) {
            if (interstitialCount < 4) {
                return false;
            }
            interstitialCount = 0;
            return true;
        }
        if (!"banner".equalsIgnoreCase(adType) || !"fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase())) {
            return "banner".equalsIgnoreCase(adType) && "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase());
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
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Cached values count as fresh for 1800 seconds, and a fetch gives up after 60 seconds.
        builder.setMinimumFetchIntervalInSeconds(1800L);
        builder.setFetchTimeoutInSeconds(60L);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        HashMap map = RemoteConfigDefaults.read(this);
        remoteConfig.setDefaultsAsync(map);
        // Setting defaults and fetching both run asynchronously, so the value logged next need not
        // reflect this fetch.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(this));
        AppLogger.log("BaseActivity", "default remote config for lanvomex_pages_version : ".concat(remoteConfig.getString("lanvomex_pages_version")));
    }

    @Override
    public void onResume() {
        String title;
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        // With no action bar or no title, null is logged as the page title.
        if (supportActionBar == null || supportActionBar.getTitle() == null) {
            title = null;
        } else {
            title = supportActionBar.getTitle().toString();
        }
        LanvomexApp.initAnalytics();
        AppLogger.log("BaseActivity", "setCurrentScreen: " + getClass().getSimpleName() + " Page title: " + title);
        super.onResume();
    }
}
