/*
 * Robolectric tests of feed lists in ListViewActivity and in the ListFragment tab of
 * LanvomexInfo2Activity. These load JSON feeds from a loopback server, keep a copy in an app file
 * named after the section, and open other screens on taps. setUp starts LocalFeedServer over the
 * served map, then stores its base URL plus a latitude and longitude in default preferences. Tests
 * either put feed bodies into served or write cache files directly, build the list through open,
 * and use waitFor to poll while the main looper runs. tearDown stops the server and nulls
 * LanvomexDatabase.instance, so no database singleton carries over to the next test.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.zalsarix.ListFragment;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.ListDetailsActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.activities.NotificationDetailsActivity;
import lanvomex.common.data.LanvomexDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed list (ListViewActivity, ListFragment) from a local server, its cache and its taps. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {
    /**
     * Maps a request path to its response body. The server's handler thread reads it while the
     * test thread writes it, hence a concurrent map.
     */
    private final Map<String, String> served = new ConcurrentHashMap<>();
    /**
     * Taken once per test. Calendar.MONTH is zero-based, so the tests add one to get the 1–12
     * month a feed entry carries.
     */
    private final Calendar now = Calendar.getInstance();
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalFeedServer.start(served);
        // The port is the one the system chose for port 0. The trailing slash lets resource URL
        // strings be appended directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // commit() writes synchronously, so the feed URL and location are in place before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_feed_URL", base)
                .putString("latitude", "12.9716").putString("longitude", "77.5946").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        LanvomexDatabase.instance = null;
    }

    @Test
    public void festivalsAreFetchedCachedShownScrolledToTheMonthAndOpenTheirSubList() throws Exception {
        int year = now.get(Calendar.YEAR);
        // A broken festival first: the list opens at the list's row, not the feed's.
        JSONArray feed = new JSONArray().put(festival("broken", year, now.get(Calendar.MONTH) + 1).put("acf_link", "no-json"))
                .put(festival("f0", year - 1, 1)).put(festival("f1", year - 1, 12))
                .put(festival("f2", year, now.get(Calendar.MONTH) + 1));
        // Eleven entries for next year follow, with months 4 through 12 and then 1 and 2 (1 + i %
        // 12). With the broken entry dropped, the list has 14 rows and this month's f2 sits at row
        // 2.
        for (int i = 3; i < 14; i++) feed.put(festival("f" + i, year + 1, 1 + i % 12));
        served.put("/FeedsLive/festivals.json", feed.toString());
        // The intent the dashboard's festivals icon sends.
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, new Intent(app, ListViewActivity.class)
                .putExtra("section", "festivals").putExtra("title_id", "2131755156")
                .putExtra("url", base + app.getString(R.string.festivals_url))).setup().get();
        RecyclerView list = activity.recyclerView;
        // Row 2 having a view holder means the feed was fetched, parsed and laid out at least that
        // far.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);

        // The list is one row shorter than the feed because the festival whose link has no JSON is
        // dropped.
        assertEquals(feed.length() - 1, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.festivals), activity.titleView.getText().toString());
        // The fetched body is stored verbatim in the "festivals" file.
        assertEquals(feed.toString(), cached("festivals"));
        assertEquals("opens at the first festival of this month", 2,
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Tapping a festival starts another ListViewActivity on the application context, using the
        // slug as section and the acf_link as url.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent sub = shadowOf(app).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("f2", sub.getStringExtra("section"));
        assertEquals(festivalLink("f2"), sub.getStringExtra("url"));

        // When the first row is this month's, the list stays at it.
        feed = new JSONArray().put(festival("g0", year, now.get(Calendar.MONTH) + 1)).put(festival("g1", year, now.get(Calendar.MONTH) + 1));
        for (int i = 2; i < 14; i++) feed.put(festival("g" + i, year + 1, 1 + i % 12));
        // This feed is written straight to the cache file while served still holds the earlier
        // feed, so the row-0 check relies on the list showing the cached g-entries.
        write("festivals", feed);
        RecyclerView second = open("festivals", R.string.festivals_url).recyclerView;
        waitFor(() -> second.getChildCount() > 0);
        assertEquals(0, ((LinearLayoutManager) second.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void offlineShowsTheCacheWithAToastOrTheRetryViewWhenThereIsNone() throws Exception {
        // Offline means no active network info. With no "jyotishshastra" file yet, the retry
        // layout replaces the list.
        setOnline(false);
        ListViewActivity noCache = open("jyotishshastra", R.string.jyotish_shashtra_url);
        assertEquals(View.VISIBLE, noCache.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, noCache.recyclerView.getVisibility());

        // A retry while still offline brings the retry view back; once online it fetches.
        noCache.noConnectionLayout.performClick();
        // One second of looper time lets the retry's posted work finish. The progress bar must be
        // hidden again afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, noCache.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, noCache.progressBar.getVisibility());
        // The one-article feed is served before going online. waitFor then proves the second retry
        // fetched it by checking for an item count of 1.
        served.put("/FeedsLive/jyotishshastra.json", new JSONArray().put(article("1", "Graha")).toString());
        setOnline(true);
        noCache.noConnectionLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> noCache.recyclerView.getAdapter().getItemCount() == 1);

        setOnline(false);
        // Offline with an existing cache file, the list shows its two entries, toasts
        // offline_cache_msg and keeps offlineView gone.
        write("adhyatma", new JSONArray().put(article("7", "Dhyana")).put(article("8", "Japa")));
        ListViewActivity cached = open("adhyatma", R.string.adhyatma_details_url);
        assertEquals(app.getString(R.string.offline_cache_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, cached.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, cached.offlineView.getVisibility());
    }

    /** Online, a cache older than the storage object's updated time is deleted and the feed refetched. */
    @Test
    public void aCacheOlderThanTheStoredFeedIsRefetched() throws Exception {
        JSONArray fresh = new JSONArray().put(article("2", "New")).put(article("3", "Newer"));
        AtomicInteger requests = new AtomicInteger();
        // This exact-path context outranks LocalFeedServer's catch-all "/" context, because
        // HttpServer picks the longest matching prefix. It counts requests so the test can require
        // exactly one fetch.
        server.createContext("/FeedsLive/jyotishshastra.json", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = fresh.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // This directory holds a copy of the storage object. Its file modification time is the
        // updated time that the cache's age is compared against.
        File storage = new File(app.getCacheDir(), "storage");
        File object = new File(storage, "LanvomexKannada/FeedsLive/jyotishshastra.json");
        assertTrue(object.getParentFile().mkdirs());
        Files.write(object.toPath(), fresh.toString().getBytes(StandardCharsets.UTF_8));
        write("jyotishshastra", new JSONArray().put(article("1", "Old")));
        // Sets the cache file one hour (3,600,000 ms) older than the object, so it counts as stale
        // and must be deleted and refetched.
        assertTrue(app.getFileStreamPath("jyotishshastra").setLastModified(object.lastModified() - 3_600_000));
        // The property is set before the activity is built and cleared in finally, so it cannot
        // leak into other tests.
        System.setProperty("firebase.storage.dir", storage.getPath());
        try {
            ListViewActivity activity = open("jyotishshastra", R.string.jyotish_shashtra_url);
            // Two articles instead of the cached one show the old cache was replaced by the
            // fetched feed.
            waitFor(() -> activity.articles.size() == 2);
            assertEquals(1, requests.get());
            assertEquals("New", activity.articles.get(0).title);
            assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
            assertEquals(fresh.toString(), cached("jyotishshastra"));
        } finally {
            System.clearProperty("firebase.storage.dir");
        }
    }

    @Test
    public void aTapOpensTheArticleTheNotificationOrTheVideo() throws Exception {
        // The title "&amp;" must arrive decoded as "Graha & Rashi". The content keeps its entity
        // and loses the spaces article() puts around it: " <p>Graha &amp; Rashi text</p> " becomes
        // "<p>Graha &amp; Rashi text</p>".
        write("jyotishshastra", new JSONArray().put(article("1", "Graha &amp; Rashi")));
        tap(open("jyotishshastra", R.string.jyotish_shashtra_url), 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Graha & Rashi", details.getStringExtra("title"));
        assertEquals("<p>Graha &amp; Rashi text</p>", details.getStringExtra("content"));
        assertEquals("https://example.org/1", details.getStringExtra("url"));
        // The details screen also receives the section it was opened from as user_choice.
        assertEquals("jyotishshastra", details.getStringExtra("user_choice"));

        // Notification history items are flat; one without a message is skipped.
        write("notification_history", new JSONArray().put(new JSONObject().put("id", "4").put("title", "No message"))
                .put(new JSONObject().put("id", "5").put("title", "Ekadashi").put("message", "Fast tomorrow")
                        .put("content", "<p>vrat</p>").put("share_link", "https://example.org/n5 ").put("share_text", "Share")
                        .put("big_picture_url", base + "b5.png").put("date_sent", " 1 May ")));
        ListViewActivity history = open("notification_history", R.string.notification_history_url);
        assertEquals(1, history.articles.size());
        // Padding is trimmed: " 1 May " becomes "1 May", and the share link loses its trailing
        // space as checked below.
        assertEquals("1 May", history.articles.get(0).date);
        tap(history, 0);
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), note.getComponent().getClassName());
        // Joins the five extras with "|" so that one assertion shows every mismatch at once.
        assertEquals("Ekadashi|Fast tomorrow|<p>vrat</p>|https://example.org/n5|Share", note.getStringExtra("title") + "|"
                + note.getStringExtra("summary") + "|" + note.getStringExtra("content") + "|"
                + note.getStringExtra("share_link") + "|" + note.getStringExtra("share_text"));

        // Three video rows: one with a playable link, one with no acf_link, and one whose link no
        // app resolves.
        write("videoother", new JSONArray().put(article("3", "Bhajan").put("acf_link", "https://video.example/v3"))
                .put(article("4", "No link")).put(article("5", "Bad link").put("acf_link", "no app opens this")));
        ListViewActivity videos = open("videoother", R.string.v_other_url);
        tap(videos, 0);
        assertEquals("https://video.example/v3", shadowOf(app).getNextStartedActivity().getDataString());
        // A row without a link starts nothing and toasts the error.
        tap(videos, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Error opening video!", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the row-2 assertion from passing on the toast left by row 1.
        ShadowToast.reset();
        // With checkActivities on, starting an intent that no activity resolves throws, so the bad
        // link reaches the error toast.
        shadowOf(app).checkActivities(true);
        tap(videos, 2);
        assertEquals("a link no app opens", "Error opening video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListOpenedWithoutASectionSaysThereAreNoArticles() {
        // With a url but no section extra, the list toasts toast_no_articles and leaves its cache
        // null.
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, new Intent(app, ListViewActivity.class)
                .putExtra("url", base + "FeedsLive%2Fbhadra.json?alt=media")).setup().get();
        assertEquals(app.getString(R.string.toast_no_articles), ShadowToast.getTextOfLatestToast());
        assertNull(activity.cache);
    }

    /** A festival with a broken link, month or title is skipped, and the rest are still listed. */
    @Test
    public void brokenFestivalsAreSkipped() throws Exception {
        // Five next-year festivals, where b, c and d each break one field. b's link holds no
        // ".json", c's month is not a number, and d's title is a plain string instead of an object
        // with "rendered". Only a and e remain, in feed order.
        int next = now.get(Calendar.YEAR) + 1;
        write("festivals", new JSONArray().put(festival("a", next, 1))
                .put(festival("b", next, 2).put("acf_link", "https://x.example/no-json-here"))
                .put(festival("c", next, 3).put("acf_festival_month", "May"))
                .put(festival("d", next, 4).put("title", "plain"))
                .put(festival("e", next, 5)));
        ListViewActivity festivals = open("festivals", R.string.festivals_url);
        assertEquals(2, festivals.articles.size());
        assertEquals("a", festivals.articles.get(0).slug);
        assertEquals("e", festivals.articles.get(1).slug);
        assertEquals("Summary e", festivals.articles.get(1).summary);
    }

    /** ListFragment (festivals tab of the day view) lists the festivals of the day's month only; other sections list all. */
    @Test
    public void theFestivalsTabFetchesAndListsOnlyTheDaysMonth() throws Exception {
        int year = now.get(Calendar.YEAR);
        // The day is 10 March of this year, so only month 3 of this year is kept. jan, mar-next
        // and the no-json entry drop out, leaving mar then mar2.
        JSONArray feed = new JSONArray().put(festival("broken", year, 3).put("acf_link", "no-json")).put(festival("jan", year, 1)).put(festival("mar", year, 3))
                .put(festival("mar2", year, 3)).put(festival("mar-next", year + 1, 3));
        served.put("/FeedsLive/festivals.json", feed.toString());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Location2020", true).commit();
        LanvomexInfo2Activity day = Robolectric.buildActivity(LanvomexInfo2Activity.class, new Intent(app, LanvomexInfo2Activity.class)
                .putExtra("selected_date", 10).putExtra("selected_month", 3).putExtra("selected_year", year)).setup().get();
        BottomNavigationView tabs = day.findViewById(R.id.nav_view);
        // Selecting the festivals tab puts a ListFragment into R.id.container, and idling lets
        // that transaction run.
        tabs.setSelectedItemId(R.id.navigation_festivals);
        ShadowLooper.idleMainLooper();
        ListFragment tab = (ListFragment) day.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> tab.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("mar", tab.items.get(0).slug);
        assertEquals("mar2", tab.items.get(1).slug);
        assertEquals(feed.toString(), cached("festivals"));

        // A month without festivals (now read from the cache) shows the no-items view.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("selected_month", 7).commit();
        tabs.setSelectedItemId(R.id.navigation_day);
        tabs.setSelectedItemId(R.id.navigation_festivals);
        ShadowLooper.idleMainLooper();
        ListFragment empty = (ListFragment) day.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, empty.noItemView.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        write("notification_history", new JSONArray().put(new JSONObject().put("id", "5").put("title", "Ekadashi").put("message", "Fast")
                .put("content", "<p>vrat</p>").put("share_link", "").put("share_text", "").put("big_picture_url", base + "b5.png").put("date_sent", "")));
        // Any section other than festivals lists every entry, so this one-entry history yields
        // exactly one row.
        ListFragment history = new ListFragment();
        Bundle args = new Bundle();
        args.putString("section", "notification_history");
        history.setArguments(args);
        day.showFragment(history);
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Builds the list for a section with a fixed title id and base plus the URL resource. It then
     * runs 100 ms of looper time so the load can start before callers check the list.
     */
    private ListViewActivity open(String section, int urlRes) {
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, new Intent(app, ListViewActivity.class)
                .putExtra("section", section).putExtra("title_id", "2131755182")
                .putExtra("url", base + app.getString(urlRes))).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    private void tap(ListViewActivity activity, int position) throws Exception {
        // The row may not be bound yet, so this waits for its view holder before clicking it.
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Writes the feed to the file the list uses as its cache for that section, replacing any
     * earlier content.
     */
    private void write(String section, JSONArray feed) throws Exception {
        Files.write(app.getFileStreamPath(section).toPath(), feed.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String cached(String section) throws Exception {
        return new String(Files.readAllBytes(app.getFileStreamPath(section).toPath()), StandardCharsets.UTF_8);
    }

    private void setOnline(boolean online) {
        // Online installs a connected Wi-Fi NetworkInfo, and offline installs null.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Runs up to 200 rounds: each sleeps 25 ms of real time so background threads can progress,
     * then advances the main looper 20 ms to run what they posted. That is about 5 s of sleeping
     * before the final assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private JSONObject article(String id, String title) throws Exception {
        // The id is padded with spaces, and title and content are objects holding "rendered". The
        // image URL points at the local server, and the link is example.org plus the id.
        return new JSONObject().put("id", " " + id + " ").put("title", new JSONObject().put("rendered", title))
                .put("content", new JSONObject().put("rendered", " <p>" + title + " text</p> "))
                .put("featured_image_thumbnail_url", base + "img/" + id + ".png").put("link", "https://example.org/" + id);
    }

    private JSONObject festival(String slug, int year, int month) throws Exception {
        // Month and year are stored as strings, such as "3", and the acf_link is the URL a tapped
        // festival must open.
        return article(slug, "Festival " + slug).put("acf_summary", "Summary " + slug).put("acf_link", festivalLink(slug))
                .put("acf_festival_month", "" + month).put("acf_festival_year", "" + year);
    }

    private static String festivalLink(String slug) {
        // The slug sits inside a percent-encoded path ending in ".json?alt=media". Festival tests
        // compare the sub list's url with this exact string.
        return "https://store.example/o/LanvomexKannada%2FFeedsLive%2F" + slug + ".json?alt=media";
    }
}
