/*
 * Robolectric tests of NotificationDetailsActivity and NotificationsActivity, which show HTML
 * content in a WebView read back through the WebView shadow's last loadDataWithBaseURL call.
 * `openDetails` builds the intent a history row would send; the tests check the rendered page, the
 * plain-text share intent and the image style chosen by connection type. A separate test starts
 * the notification page as a push tap would, then checks its page and that back goes to the
 * dashboard. Each test starts with a share message in preferences and ends by clearing the
 * database singleton.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import app.lanvomex.AppConfig;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.NotificationDetailsActivity;
import lanvomex.common.activities.NotificationsActivity;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.kannada.activities.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notification of the history in detail, with share, and the page a pushed notification opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The share text ends with this stored message, which the regex below expects after the
        // divider.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SHAREAPPMSG", "Get the panchang").commit();
    }

    @After
    public void tearDown() {
        // Clearing the static instance stops the next test from reusing a database built against
        // this test's application.
        LanvomexDatabase.instance = null;
    }

    @Test
    public void aHistoryNotificationShowsItsContentAndSharesItAsPlainText() {
        NotificationDetailsActivity details = openDetails();
        String html = html((WebView) details.findViewById(R.id.webView1));
        Calendar now = Calendar.getInstance();
        assertTrue(html, html.contains("<div id='article_view'> <p>Fast<br />tomorrow</p><br/><center>"));
        assertTrue(html.contains(app.getString(R.string.lanvomex_copyright) + " " + now.get(Calendar.YEAR) + " "
                + app.getString(R.string.lanvomex_copyright_org)));
        assertEquals(app.getString(R.string.notification_history), details.titleView.getText().toString());

        // This runs the toolbar's share action as a menu tap would, and returns true only if the
        // item exists and is handled.
        assertTrue(((Toolbar) details.findViewById(R.id.details_toolbar)).getMenu().performIdentifierAction(R.id.ivShare, 0));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The title loses its tags and entity, leaving words separated by whitespace. Then come
        // the summary, the share link, a line of 56 dashes, the stored message, a blank line and
        // the app's store page link.
        assertTrue(text, text.matches("(?s)Ekadashi\\s+vrat\\s+Fast\\s+tomorrow https://example\\.org/n5\n-{56}\n"
                + "Get the panchang\n\nhttp://play\\.google\\.com/store/apps/details\\?id=kannada\\.sanatan\\.panchang"));
    }

    @Test
    public void theNotificationPageShowsTheContentAndBackOpensTheDashboard() {
        // The intent a pushed notification's tap carries.
        NotificationsActivity page = Robolectric.buildActivity(NotificationsActivity.class, new Intent(app, NotificationsActivity.class)
                .putExtra("content", "  <h2>Guru Purnima</h2> ")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        // The content is trimmed and wrapped in a page that links main.css from the app's assets.
        assertEquals("<html><head><link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> </head><body>"
                + "<h2>Guru Purnima</h2></body></html>", html(page.webView));

        // Back starts AppConfig.pluginClass, which is the dashboard in this build, and finishes
        // the page.
        page.onBackPressed();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppConfig.pluginClass.getName(), next.getComponent().getClassName());
        assertEquals(DashboardActivity.class, AppConfig.pluginClass);
        assertTrue(page.isFinishing());
    }

    /** The details page shows pictures only on a fast connection (Wi-Fi, 3G and up). */
    @Test
    public void picturesShowOnlyOnAFastConnection() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // On Wi-Fi the details page keeps images and limits them to the view's width.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(html((WebView) openDetails().findViewById(R.id.webView1)).contains("<style>img {max-width:100%;"));

        // On a mobile EDGE connection the page hides every image and drops the width rule.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        String slow = html((WebView) openDetails().findViewById(R.id.webView1));
        assertTrue(slow.contains("<style>img {display: none !important;}</style>"));
        assertFalse(slow.contains("max-width"));
    }

    private NotificationDetailsActivity openDetails() {
        // The intent a tap on a notification_history row sends.
        Intent intent = new Intent(app, NotificationDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", "<b>Ekadashi</b> &amp; vrat").putExtra("summary", "Fast tomorrow")
                .putExtra("content", "<p>Fast<br />tomorrow</p>").putExtra("share_link", "https://example.org/n5")
                .putExtra("share_text", "Share this").putExtra("user_choice", "notification_history")
                .putExtra("title_id", "2131755266");
        NotificationDetailsActivity activity = Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
        // This runs work posted during startup, so the WebView content is loaded before a test
        // reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String html(WebView webView) {
        // This is the data of the most recent loadDataWithBaseURL call on this WebView, and the
        // helper fails when the page loaded nothing.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertNotNull("no page loaded", page);
        return page.data;
    }
}
