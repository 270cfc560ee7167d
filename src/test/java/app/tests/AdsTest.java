/*
 * Tests ad pacing under Robolectric by switching the ad network through RemoteValues.activate and
 * reading BaseActivity's static counters and the static InterstitialAd.showCount. setUp and
 * tearDown zero both counters, and tearDown also resets the remote values, the config file
 * property and the database singleton, so no test sees state left by another. The tests cover
 * banners on the festivals list screen, interstitials on dashboard taps gated by counter and time
 * interval, the shouldShowAd rules for each network, and isIntervalElapsed on its own.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import app.dashboard.IconAdapter;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.util.FacebookAdProvider;
import app.measurement.AdLoader;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.kannada.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Banners and interstitials through the chosen network, paced by the counters and the interval. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Passed to every RemoteValues.activate call; JUnit gives each test a fresh folder and deletes
     * it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Activates the network and starts the app again, which picks its provider. */
    private void network(String name) throws Exception {
        // The name is concatenated without escaping, so it must be a plain token such as FAN,
        // AdMob or none.
        RemoteValues.activate(tmp, "{\"ad_network\":\"" + name + "\"}");
        app.onCreate();
    }

    /**
     * Each call builds and sets up a new activity, so the banner decision is taken again with the
     * current counter and network.
     */
    private LinearLayout bannerSlotOfFestivalsList() {
        Intent intent = new Intent(app, ListViewActivity.class)
                .putExtra("section", "festivals").putExtra("url", "http://127.0.0.1:9/unused");
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        return activity.findViewById(R.id.ad_placeholder);
    }

    @Before
    public void setUp() throws Exception {
        // The counters are static fields, so they are zeroed here and again in tearDown to keep
        // test order from mattering.
        BaseActivity.interstitialCount = 0;
        BaseActivity.bannerCount = 0;
        // a cached feed keeps the list screen off the network
        Files.write(app.getFileStreamPath("festivals").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() throws Exception {
        RemoteValues.activate(tmp, "{}");
        System.clearProperty("firebase.remoteconfig.file");
        LanvomexDatabase.instance = null;
        BaseActivity.interstitialCount = 0;
        BaseActivity.bannerCount = 0;
    }

    @Test
    public void listScreenAddsBannerOfTheChosenNetworkWhenAllowed() throws Exception {
        network("FAN");
        // With FAN and a zero banner counter, the first list screen gets no banner.
        assertEquals(0, bannerSlotOfFestivalsList().getChildCount());
        // A count of 3 set before the screen is built is enough for a FAN banner, and showing it
        // resets the counter to 0.
        BaseActivity.bannerCount = 3;
        LinearLayout slot = bannerSlotOfFestivalsList();
        assertTrue(slot.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, BaseActivity.bannerCount);

        // The counter is 0 again, yet AdMob still places a banner because AdMob banners skip the
        // counter.
        network("AdMob");
        assertTrue(bannerSlotOfFestivalsList().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void dashboardInterstitialShowsOnlyWhenCounterAndIntervalAllow() throws Exception {
        network("AdMob");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(app, DashboardActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View calendarIcon = ((IconAdapter.IconViewHolder) dashboard.recyclerView
                .findViewHolderForAdapterPosition(0)).iconView;
        // showCount is static and may carry shows from earlier tests, so later checks compare
        // against this baseline.
        int shown = com.google.android.gms.ads.InterstitialAd.showCount;

        // The first tap only moves the interstitial counter from 0 to 1.
        calendarIcon.performClick();
        assertEquals(1, BaseActivity.interstitialCount);
        BaseActivity.interstitialCount = 3;
        calendarIcon.performClick();  // counter allows, but the app started just now
        ShadowLooper.idleMainLooper();
        assertEquals(shown, com.google.android.gms.ads.InterstitialAd.showCount);

        // Moving initTime 61 seconds back makes the interval since app start count as elapsed, so
        // this tap shows one interstitial.
        AdLoader.initTime = new Date(System.currentTimeMillis() - 61000);
        BaseActivity.interstitialCount = 3;
        calendarIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, com.google.android.gms.ads.InterstitialAd.showCount);

        // the interval now runs from the ad just closed
        BaseActivity.interstitialCount = 3;
        // The same 61-second-old initTime no longer counts, because the last shown ad was just
        // now.
        calendarIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, com.google.android.gms.ads.InterstitialAd.showCount);
    }

    @Test
    public void shouldShowAdCounterRulesPerNetworkAndKind() throws Exception {
        // AdMob interstitials: a count of 3 is refused and left untouched, a count of 4 is allowed
        // and reset to 0, and the kind is accepted in either letter case.
        RemoteValues.activate(tmp, "{\"ad_network\":\"AdMob\"}");
        BaseActivity.interstitialCount = 3;
        assertFalse(BaseActivity.shouldShowAd("interstitial"));
        assertEquals(3, BaseActivity.interstitialCount);
        BaseActivity.interstitialCount = 4;
        assertTrue(BaseActivity.shouldShowAd("Interstitial"));
        assertEquals(0, BaseActivity.interstitialCount);
        // admob banners skip the counter
        assertTrue(BaseActivity.shouldShowAd("banner"));
        assertEquals(0, BaseActivity.bannerCount);

        // FAN banners do use the counter: 3 is refused, 5 is allowed and reset, and an unknown
        // kind such as native is refused.
        RemoteValues.activate(tmp, "{\"ad_network\":\"FAN\"}");
        BaseActivity.bannerCount = 3;
        assertFalse(BaseActivity.shouldShowAd("banner"));
        BaseActivity.bannerCount = 5;
        assertTrue(BaseActivity.shouldShowAd("Banner"));
        assertEquals(0, BaseActivity.bannerCount);
        assertFalse(BaseActivity.shouldShowAd("native"));

        // With network none, nothing is allowed even with both counters at 9.
        RemoteValues.activate(tmp, "{\"ad_network\":\"none\"}");
        BaseActivity.interstitialCount = 9;
        BaseActivity.bannerCount = 9;
        assertFalse(BaseActivity.shouldShowAd("interstitial"));
        assertFalse(BaseActivity.shouldShowAd("banner"));
    }

    @Test
    public void intervalRunsFromAppStartUntilAnAdWasShownThenFromThatAd() {
        // Without lastShownTime the interval runs from initTime: 10 seconds ago passes a 5-second
        // interval but not a 20-second one. Once lastShownTime is set it takes over: just now
        // fails 5 seconds despite the older initTime, and 30 seconds ago passes 20.
        long now = System.currentTimeMillis();
        AdLoader provider = new FacebookAdProvider(app);
        AdLoader.initTime = new Date(now - 10000);
        assertTrue(provider.isIntervalElapsed(5000));
        assertFalse(provider.isIntervalElapsed(20000));

        provider.lastShownTime = new Date(now);
        assertFalse(provider.isIntervalElapsed(5000));
        provider.lastShownTime = new Date(now - 30000);
        assertTrue(provider.isIntervalElapsed(20000));
    }
}
