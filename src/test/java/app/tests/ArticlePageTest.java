package app.tests;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.lanvomex.AppConfig;
import app.lanvomex.util.LanvomexFormatter;
import app.zalsarix.WebViewFragment;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.ListDetailsActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.data.LanvomexDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page and the single-article sections, from the local server and the cache. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    /**
     * Maps request paths to response bodies. It is a concurrent map because the server may read it
     * from its own threads while the test puts and clears entries.
     */
    private final Map<String, String> served = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private Application app;
    private String copyright;
    private String monthHash;
    private String monthName;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalFeedServer.start(served);
        // The port is read back from the running server instead of being fixed, and the trailing
        // slash lets paths such as FeedsLive/... follow directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // SHAREAPPMSG reappears verbatim in the expected share text below, and commit() writes
        // synchronously so the activities built next see these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_feed_URL", base)
                .putString("SHAREAPPMSG", "Get the panchang").putString("latitude", "12.9716")
                .putString("longitude", "77.5946").putBoolean("Location2020", true).commit();
        Calendar now = Calendar.getInstance();
        // Rebuilt from the same string resources and the current year, so the assertion holds
        // whatever year the test runs in.
        copyright = app.getString(R.string.lanvomex_copyright) + " " + now.get(Calendar.YEAR) + " " + app.getString(R.string.lanvomex_copyright_org);
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads the month, so the fourth month
        // gives "04-" followed by the year.
        monthHash = String.format("window.location.hash = \"%02d-%d\"", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        // The index is the calendar page position from getAdjustedMonth, not Calendar.MONTH.
        monthName = AppConfig.monthNames[LanvomexFormatter.getAdjustedMonth()];
    }

    @After
    public void tearDown() {
        server.stop(0);
        LanvomexDatabase.instance = null;
    }

    @Test
    public void anArticleIsShownWithItsTitleAndCopyrightAndCanBeShared() {
        // The intent a tap on a feed row sends.
        ListDetailsActivity article = Robolectric.buildActivity(ListDetailsActivity.class, new Intent(app, ListDetailsActivity.class)
                .putExtra("title", "Rahu & Ketu").putExtra("content", "<p>Sha\u200ddow planets</p>")
                .putExtra("url", "https://example.org/rahu").putExtra("image_url", base + "rahu.png")
                .putExtra("user_choice", "jyotishshastra").putExtra("title_id", "2131755182")).setup().get();
        // Lets the page load posted to the main looper run before the WebView is inspected.
        ShadowLooper.idleMainLooper();
        String html = html(article.webView);
        assertTrue(html, html.contains("<h1 style=\"border-bottom:1px solid #cccccc; padding-bottom:5px;\">Rahu &amp; Ketu</h1> <p>Shadow planets</p>"));
        assertTrue(html.contains(copyright));
        assertFalse("articles get no month scroll", html.contains("window.location.hash"));
        // The toolbar title comes from the intent extras, not from the article title.
        assertEquals(app.getString(R.string.jyotish_shashtra), article.titleView.getText().toString());

        // The share action is triggered through the toolbar menu, and the intent it starts is read
        // back from the shadow activity.
        Menu menu = ((Toolbar) article.findViewById(R.id.details_toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.ivShare, 0));
        Intent share = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, a space, a newline and the link, then a dashed line, the
        // SHAREAPPMSG preference and a store link built from the app package.
        assertEquals("Rahu & Ketu \n https://example.org/rahu\n--------------------------------------------------------\n"
                        + "Get the panchang\n\nhttp://play.google.com/store/apps/details?id=kannada.sanatan.panchang",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // A holidays page scrolls to this month and has nothing to share.
        ListDetailsActivity holidays = Robolectric.buildActivity(ListDetailsActivity.class, new Intent(app, ListDetailsActivity.class)
                .putExtra("title", "Holidays").putExtra("content", "<p>List</p>").putExtra("user_choice", "holidays")).setup().get();
        ShadowLooper.idleMainLooper();
        html = html(holidays.webView);
        // Holidays pages get the month-hash script and a selector for the first paragraph that
        // contains this month's name.
        assertTrue(html, html.contains(monthHash));
        assertTrue(html.contains("$(\"p:contains('" + monthName + "'):first\")"));
        // No share item exists in the holidays toolbar at all.
        assertNull(((Toolbar) holidays.findViewById(R.id.details_toolbar)).getMenu().findItem(R.id.ivShare));
    }

    @Test
    public void aSingleArticleSectionIsFetchedCachedAndShownFromTheCacheOffline() throws Exception {
        // The content has padding spaces and a zero-width joiner, to check how both come out in
        // the page.
        String feed = new JSONArray().put(article("Shubh", " <p>Shubh \u200ddin</p> ")).toString();
        served.put("/FeedsLive/shubhdin.json", feed);
        // The intent the muhurt dialog and the drawer send.
        Intent intent = new Intent(app, ListDetailsDirectActivity.class).putExtra("section", "shubhdin").putExtra("title_id", "2131755340");
        ListDetailsDirectActivity online = Robolectric.buildActivity(ListDetailsDirectActivity.class, intent).setup().get();
        // The feed is fetched away from the main thread, so one looper idle is not enough and the
        // page is polled for.
        waitForPage(online.webView);
        String html = html(online.webView);
        // The article is wrapped in the article_view div, followed by a line break, with the
        // zero-width joiner removed.
        assertTrue(html, html.contains("<div id='article_view'> <p>Shubh din</p><br/>"));
        assertTrue(html.contains(copyright));
        assertTrue(html.contains(monthHash));
        // Single-article sections select the last strong element containing the month name, not
        // the first paragraph as holidays does.
        assertTrue(html.contains("$(\"strong:contains('" + monthName + "'):last\")"));
        // The fetched body is stored byte for byte in a file named after the section.
        assertEquals(feed, new String(Files.readAllBytes(app.getFileStreamPath("shubhdin").toPath()), StandardCharsets.UTF_8));

        // With nothing served and no active network, the second activity has only the file cached
        // by the first.
        served.clear();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ListDetailsDirectActivity offline = Robolectric.buildActivity(ListDetailsDirectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        html = html(offline.webView);
        assertTrue(html, html.contains("<p>Shubh din</p>"));
        // Offline pages carry a style that hides every image.
        assertTrue("no images offline", html.contains("img {display: none !important;}"));
        assertEquals(app.getString(R.string.offline_cache_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRahukaalTabShowsItsArticleWithTheMonthScroll() throws Exception {
        // The tab fetches the same kind of one-article feed, from the rahukaal path.
        served.put("/FeedsLive/rahukaal.json", new JSONArray().put(article("Rahukaal", "<p>Rahu times</p>")).toString());
        LanvomexInfo2Activity day = Robolectric.buildActivity(LanvomexInfo2Activity.class, new Intent(app, LanvomexInfo2Activity.class)
                .putExtra("selected_date", 10).putExtra("selected_month", 3).putExtra("selected_year", 2024)).setup().get();
        ((BottomNavigationView) day.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_rahukaal);
        ShadowLooper.idleMainLooper();
        WebViewFragment tab = (WebViewFragment) day.getSupportFragmentManager().findFragmentById(R.id.container);
        waitForPage(tab.webView);
        String html = html(tab.webView);
        assertTrue(html, html.contains("<div id='article_view'> <p>Rahu times</p><br/>"));
        assertTrue(html.contains(copyright));
        assertTrue(html.contains(monthHash));
        assertTrue(html.contains("$(\"strong:contains('" + monthName + "'):last\")"));
        // This tab caches its feed under muhurt_tab3, not under the section name.
        assertTrue(app.getFileStreamPath("muhurt_tab3").exists());

        // A cached entry without its content object shows nothing.
        write("muhurt_tab3", new JSONArray().put(new JSONObject().put("id", "2").put("title", new JSONObject().put("rendered", "Rahu"))));
        ((BottomNavigationView) day.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_day);
        ((BottomNavigationView) day.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_rahukaal);
        ShadowLooper.idleMainLooper();
        tab = (WebViewFragment) day.getSupportFragmentManager().findFragmentById(R.id.container);
        // The new tab loads no page for an entry without content.
        assertNull(shadowOf(tab.webView).getLastLoadDataWithBaseURL());
    }

    /** ListDetailsDirectActivity rules: which sections scroll, one article only, partial items, offline. */
    @Test
    public void onlyDateListSectionsScrollAndOnlyASingleArticleIsShown() throws Exception {
        // Outside the date-list sections the page carries no script element at all, hence the
        // check for "<script".
        write("aboutpanchang", new JSONArray().put(article("About", "<p>About us</p>")));
        String about = html(open("aboutpanchang").webView);
        assertTrue(about, about.contains("<p>About us</p>"));
        assertFalse("no month scroll outside the date lists", about.contains("<script"));

        // Summary, image and link may each be missing and the article still renders, while a
        // missing content object yields no page.
        JSONObject noSummary = article("Bhadra", "<p>Bhadra dates</p>");
        noSummary.remove("acf_summary");
        noSummary.remove("featured_image_thumbnail_url");
        noSummary.remove("link");
        write("bhadra", new JSONArray().put(noSummary));
        String bhadra = html(open("bhadra").webView);
        assertTrue("an item without summary, picture or link still shows", bhadra.contains("<p>Bhadra dates</p>"));
        assertTrue(bhadra.contains(monthHash));
        JSONObject noContent = article("Panchak", "<p>gone</p>");
        noContent.remove("content");
        write("panchak", new JSONArray().put(noContent));
        assertNull("an item without content: nothing shown", shadowOf(open("panchak").webView).getLastLoadDataWithBaseURL());

        // A feed with two articles is refused as a whole rather than showing the first.
        write("panchak", new JSONArray().put(article("A", "<p>a</p>")).put(article("B", "<p>b</p>")));
        assertNull("two articles: nothing shown", shadowOf(open("panchak").webView).getLastLoadDataWithBaseURL());

        // Offline with no cache file for vivahdin, no page loads and the no-connection layout
        // replaces the WebView.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ListDetailsDirectActivity noCache = open("vivahdin");
        assertNull(shadowOf(noCache.webView).getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, noCache.noConnectionLayout.getVisibility());
        assertEquals(View.INVISIBLE, noCache.webView.getVisibility());
    }

    /**
     * Idles the looper once and does not poll, so it suits pages built from cache files planted
     * beforehand.
     */
    private ListDetailsDirectActivity open(String section) {
        ListDetailsDirectActivity activity = Robolectric.buildActivity(ListDetailsDirectActivity.class,
                new Intent(app, ListDetailsDirectActivity.class).putExtra("section", section)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The section name is the cache file name inside the app's files directory.
     */
    private void write(String section, JSONArray feed) throws Exception {
        Files.write(app.getFileStreamPath(section).toPath(), feed.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds one feed item with title and content nested under rendered, an empty image URL, a
     * link and a summary; tests remove keys to make partial items.
     */
    private static JSONObject article(String title, String content) throws Exception {
        return new JSONObject().put("id", "1").put("title", new JSONObject().put("rendered", title))
                .put("content", new JSONObject().put("rendered", content)).put("featured_image_thumbnail_url", "")
                .put("link", "https://example.org/a").put("acf_summary", "Summary");
    }

    /**
     * Fails with "no page loaded" when the WebView got no loadDataWithBaseURL call, and checks
     * that the page was HTML.
     */
    private static String html(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertNotNull("no page loaded", page);
        assertEquals("text/html", page.mimeType);
        return page.data;
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and idling the looper each round, so it gives up after
     * about five seconds without failing; html() then reports the missing page.
     */
    private static void waitForPage(WebView webView) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
