/*
 * Drives the app's start-up under Robolectric: each test sets remote values through RemoteValues,
 * runs the application's onCreate or builds the splash activity, and checks what lands in
 * AppConfig, the default shared preferences, the messaging topics and the started-activity queue.
 * AppConfig is static, so a value one test sets stays for the next test unless that test
 * overwrites it, which is why the ad-network test clears adProvider first. The after-hook puts
 * back empty remote values and clears the remote config file property, so no test sees another
 * test's values.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import app.lanvomex.AppConfig;
import app.lanvomex.util.AdMobAdProvider;
import app.lanvomex.util.FacebookAdProvider;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.SplashScreen;
import lanvomex.kannada.activities.DashboardActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Application start, remote config, token, topic, ad network and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * JUnit deletes this folder only after tearDown has run, so tearDown can still write into it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() throws Exception {
        RemoteValues.activate(tmp, "{}");
        System.clearProperty("firebase.remoteconfig.file");
    }

    @Test
    public void startStoresRemoteValuesTokenAndTopicThenSplashTapOpensDashboard() throws Exception {
        // Topics kept from an earlier test would let the subscription check pass without this
        // start subscribing.
        FirebaseMessaging.getInstance().topics.clear();
        RemoteValues.activate(tmp, "{\"lanvomex_pages_version\":\"7\",\"ad_network\":\"FAN\"}");

        assertEquals("kn", AppConfig.language);
        assertSame(DashboardActivity.class, AppConfig.pluginClass);
        assertTrue(AppConfig.lanvomexDbUrl.contains("panchang_info_db"));
        assertEquals("7", prefs().getString("pages_version", null));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, prefs().getString("token", null));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("ANDROID_LANVOMEX_KANNADA"));
        // the activated network is used on the next start
        app.onCreate();
        assertTrue(AppConfig.adProvider instanceof FacebookAdProvider);

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(app.getString(R.string.toast_skip), ShadowToast.getTextOfLatestToast());
        splash.get().splashImage.performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Pausing leaves the splash; as the next test shows, a splash left early finishes and
        // starts nothing, so its timer cannot open a second dashboard later.
        splash.pause();
    }

    @Test
    public void splashOpensDashboardWhenItsTimerRunsOutButNotWhenLeftEarlier() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Thread timer = splash.get().splashThread;
        // After at most one second of waiting, no activity may have been started yet.
        timer.join(1000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        timer.join(5000);
        // Lets any main-thread work queued by the timer run before the started-activity queue is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        Thread leftTimer = left.get().splashThread;
        // Pausing before the timer ends must finish the splash and keep it from opening the
        // dashboard.
        left.pause();
        leftTimer.join(5000);
        assertTrue(left.get().isFinishing());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void adNetworkAdMobPicksAdMobAndOtherSpellingsKeepTheProvider() throws Exception {
        // Cleared first so the AdMob result is known to come from this start and not from an
        // earlier test.
        AppConfig.adProvider = null;
        RemoteValues.activate(tmp, "{\"ad_network\":\"AdMob\"}");
        app.onCreate();
        Object admob = AppConfig.adProvider;
        assertTrue(admob instanceof AdMobAdProvider);
        RemoteValues.activate(tmp, "{\"ad_network\":\"fan\"}");
        app.onCreate();
        // Upper-case FAN picked FacebookAdProvider in the first test, but lower-case "fan" matches
        // nothing, so onCreate keeps the AdMob instance it already had.
        assertSame(admob, AppConfig.adProvider);
    }

    @Test
    public void failedFetchKeepsStoredPagesVersion() {
        prefs().edit().putString("pages_version", "5").commit();
        // Clearing the property leaves no remote config file, so whatever fetch callback idling
        // runs must leave the stored "5" in place.
        System.clearProperty("firebase.remoteconfig.file");
        ShadowLooper.idleMainLooper();
        assertEquals("5", prefs().getString("pages_version", null));
    }
}
