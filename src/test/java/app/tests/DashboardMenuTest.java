/*
 * Drives the real dashboard under Robolectric and checks where each options-menu item sends the
 * user, which dialogs appear at launch, which place is stored by default, and that back leads to
 * the exit screen. Each test first sets remote values from a JSON string through RemoteValues and
 * then calls launch(), which runs the activity lifecycle and drains the main looper. Menu clicks
 * are read back as the next intent the shadow activity recorded, and dialogs through
 * ShadowDialog's list of shown dialogs. tearDown resets the remote values to empty JSON and drops
 * the static database instance so one test's state does not reach the next.
 */
package app.tests;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import kannada.sanatan.panchang.R;
import lanvomex.common.activities.ExitActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.activities.SplashActivity;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.kannada.activities.DashboardActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's options menu, help dialog, forced update and back to the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest {
    /**
     * Gives RemoteValues a fresh directory for each test; JUnit deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store's web page; it is the expected tail of the share text and also the URL rate falls
     * back to when no market app can handle the market link.
     */
    private final String store = "http://play.google.com/store/apps/details?id=kannada.sanatan.panchang";

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs work posted during startup, so dialogs and preferences are in place before
     * the test reads them.
     */
    private DashboardActivity launch() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(app, DashboardActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Reads the message TextView of every dialog shown since the last ShadowDialog.reset(); a
     * dialog without an android.R.id.message view makes the cast or getText() fail with an
     * exception.
     */
    private static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        return messages;
    }

    /**
     * getNextStartedActivity() removes the intent it returns and gives null when nothing was
     * started, so each click must be read before the next one.
     */
    private static Intent clickMenu(DashboardActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void tearDown() throws Exception {
        // Empty JSON puts the remote values back before the property naming their file is cleared.
        RemoteValues.activate(tmp, "{}");
        System.clearProperty("firebase.remoteconfig.file");
        // The static would otherwise keep a database opened for this test's application.
        LanvomexDatabase.instance = null;
    }

    @Test
    public void optionsMenuOpensHistoryWelcomeAboutShareRateAndOtherApps() throws Exception {
        // The share message carries HTML tags; the expected text "Try this" further down shows
        // that the tags are stripped.
        RemoteValues.activate(tmp, "{\"lanvomex_app_share_msg\":\"Try <b>this</b>\"}");
        DashboardActivity activity = launch();
        // Slot 10 shows the new-notification icon until the history screen is opened, after which
        // it switches to the plain notification icon.
        assertEquals(R.drawable.ic_new_notification, (int) LibDashboardActivity.dashboardIcons[10]);

        Intent history = clickMenu(activity, R.id.notification_history);
        assertEquals(ListViewActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("notification_history", history.getStringExtra("section"));
        // The URL is the feed base URL with the history path appended, with no separator added.
        assertEquals(activity.getString(R.string.firebase_feeds_url) + activity.getString(R.string.notification_history_url),
                history.getStringExtra("url"));
        assertEquals(R.drawable.ic_action_notification, (int) LibDashboardActivity.dashboardIcons[10]);

        assertEquals(SplashActivity.class.getName(), clickMenu(activity, R.id.first_page).getComponent().getClassName());
        Intent about = clickMenu(activity, R.id.about_lanvomex);
        assertEquals(ListDetailsDirectActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("aboutpanchang", about.getStringExtra("section"));

        Intent share = clickMenu(activity, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share text is the plain message, a blank line, then the store page.
        assertEquals("Try this\n\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent rate = clickMenu(activity, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=kannada.sanatan.panchang"), rate.getData());
        // other_apps searches the market for the publisher's apps.
        assertEquals(Uri.parse("market://search?q=pub:Example Publisher"), clickMenu(activity, R.id.other_apps).getData());
    }

    @Test
    public void firstLaunchShowsHelpWithDefaultPlaceAndForcedUpdateAndBackLeadsToExit() throws Exception {
        // Remote version 2 is above the installed version, while 1 in the next test is not, so
        // only here is an update dialog expected.
        RemoteValues.activate(tmp, "{\"lanvomex_app_latest_version\":\"2\"}");
        DashboardActivity activity = launch();

        List<String> messages = dialogMessages();
        // Both the update dialog and the help dialog are shown on a first launch; the message list
        // is printed when either is missing.
        assertTrue(messages.toString(), messages.contains(activity.getString(R.string.update_msg)));
        assertTrue(messages.toString(), messages.contains(activity.getString(R.string.advtDiaLogText)));
        // With no place stored, the first launch writes the default coordinates as strings.
        assertEquals("12.9716", prefs().getString("latitude", null));
        assertEquals("77.5946", prefs().getString("longitude", null));

        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Back both starts ExitActivity and finishes the dashboard.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchesKeepPlaceAndAskForUpdateOnlyAboveInstalledVersion() throws Exception {
        // SHOWHELPSCREEN set to true suppresses the help dialog, and a stored latitude must
        // survive launch unchanged.
        prefs().edit().putBoolean("SHOWHELPSCREEN", true).putString("latitude", "18.52").commit();
        RemoteValues.activate(tmp, "{\"lanvomex_app_latest_version\":\"1\"}");
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("18.52", prefs().getString("latitude", null));
        // The fetched remote version is kept in NEW_VERSION.
        assertEquals(1, prefs().getInt("NEW_VERSION", -1));

        // offline, the last stored remote version is compared
        ShadowDialog.reset();
        prefs().edit().putInt("NEW_VERSION", 2).commit();
        // A null active network makes the app offline, so the stored NEW_VERSION of 2 is compared
        // instead of a fetched value.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DashboardActivity offline = launch();
        assertEquals(List.of(offline.getString(R.string.update_msg)), dialogMessages());
    }

    @Test
    public void rateFallsBackToStoreWebPageThenToToast() throws Exception {
        DashboardActivity activity = launch();
        // With activity checks on, starting an intent that nothing resolves throws, so the market
        // link fails while the registered browser accepts only the store page.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);

        // Rate falls back to the store web page that the browser handles.
        assertEquals(Uri.parse(store), clickMenu(activity, R.id.rate).getData());
        // other_apps has no web fallback registered, so it ends in a toast.
        clickMenu(activity, R.id.other_apps);
        assertEquals(activity.getString(R.string.no_play_market), ShadowToast.getTextOfLatestToast());
    }
}
