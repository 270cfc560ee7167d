/*
 * Checks the dashboard's navigation drawer: the groups and entries built from drawer JSON and the
 * single intent each entry starts when tapped. setUp clears the static settings cache and drawer
 * categories, starts the dashboard, and empties the list of started intents with started(), so
 * each tap is read on its own. tapOpensOne() finds a leaf by title, fires it through MenuBuilder
 * as a tap would and expects exactly one intent. The second test feeds parseDrawerCategories()
 * hand-built JSON to show which group each category lands in, how repeated children merge, and
 * that the parsed categories are reused while LanvomexApp.settingsCache is set.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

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

import java.util.ArrayList;
import java.util.List;

import app.lanvomex.LanvomexApp;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.kannada.activities.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer built from assets/drawermenu.json and what its entries open. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Application app;
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        // Both live in statics that outlast one test's application.
        LanvomexApp.settingsCache = null;
        LibDashboardActivity.drawerCategories = null;
        app = RuntimeEnvironment.getApplication();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Discards the intents started during dashboard startup so they are not counted by the
        // first tap.
        started();
    }

    @After
    public void tearDown() {
        LanvomexApp.settingsCache = null;
        LibDashboardActivity.drawerCategories = null;
        LanvomexDatabase.instance = null;
    }

    @Test
    public void theDrawerGroupsTheAssetsEntriesAndEachEntryOpensItsPage() throws Exception {
        Menu menu = LibDashboardActivity.navigationView.getMenu();
        // Four fixed groups come first, and each category with children from the JSON follows as
        // its own group.
        assertEquals(app.getString(R.string.dindarshika) + "|Shop|Follow Us|App info|ಲೇಖನಗಳು", titles(menu));
        assertEquals("ದಿನದ ಪಂಚಾಂಗ|ಶುಭ ದಿನಗಳು|ವಿವಾಹ ಮುಹೂರ್ತಗಳು|ಸಂಕಷ್ಟಿ ಚತುರ್ಥಿ|ರಜಾದಿನಗಳು|ಹಳೆಯ ಪಂಚಾಂಗಗಳು",
                titles(menu.getItem(0).getSubMenu()));
        assertEquals("ಗ್ರಂಥಗಳು|ಇ-ಪುಸ್ತಕಗಳು|buy print copy", titles(menu.getItem(1).getSubMenu()));
        assertEquals("twitter|facebook|youtube|Visit Website", titles(menu.getItem(2).getSubMenu()));
        MenuItem version = menu.getItem(3).getSubMenu().getItem(0);
        assertEquals("Version 1.0", version.getTitle().toString());
        // The version entry is disabled, so the loop below skips it instead of tapping it.
        assertFalse(version.isEnabled());
        assertEquals("ಹಬ್ಬಗಳ ಮಾಹಿತಿ", titles(menu.getItem(4).getSubMenu()));

        Intent shubh = tapOpensOne("ಶುಭ ದಿನಗಳು");
        assertEquals(ListDetailsDirectActivity.class.getName(), shubh.getComponent().getClassName());
        assertEquals("shubhdin", shubh.getStringExtra("section"));
        assertEquals("2131755340", shubh.getStringExtra("title_id"));

        Intent holidays = tapOpensOne("ರಜಾದಿನಗಳು");
        assertEquals(ListViewActivity.class.getName(), holidays.getComponent().getClassName());
        assertEquals("holidays", holidays.getStringExtra("section"));
        assertEquals(app.getString(R.string.firebase_feeds_url) + app.getString(R.string.holidays_url), holidays.getStringExtra("url"));

        Intent month = tapOpensOne("ದಿನದ ಪಂಚಾಂಗ");
        assertEquals(DindarshikaActivity.class.getName(), month.getComponent().getClassName());
        // The month calendar is opened with a choice extra rather than a section.
        assertEquals(5, month.getIntExtra("choice", -1));

        Intent child = tapOpensOne("ಹಬ್ಬಗಳ ಮಾಹಿತಿ");
        assertEquals(ListViewActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("leftdrawermenu", child.getStringExtra("section"));
        // A child entry carries its parent group's title as its category id.
        assertEquals("ಲೇಖನಗಳು", child.getStringExtra("main_category_id"));
        assertEquals("https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/LanvomexKannada%2FFeedsLive%2Ffestivals.json?alt=media",
                child.getStringExtra("url"));

        assertEquals(app.getString(R.string.lanvomex_archives_url), tapOpensOne("ಹಳೆಯ ಪಂಚಾಂಗಗಳು").getDataString());
        // The shop link gets tracking parameters appended after a "?".
        assertTrue(tapOpensOne("ಗ್ರಂಥಗಳು").getDataString().startsWith(app.getString(R.string.sanatan_shop_url) + "?utm_source=androidapp"));
        assertEquals(app.getString(R.string.sanatan_twitter_url), tapOpensOne("twitter").getDataString());
        assertEquals("https://shop.example/shop/products/lanvomex-calendar/", tapOpensOne("buy print copy").getDataString());

        // Every entry leads somewhere: a web link, or an app screen told what to show.
        for (MenuItem item : leaves(menu)) {
            if (!item.isEnabled()) continue;
            Intent intent = tapOpensOne(item.getTitle().toString());
            // A link is a VIEW intent with an http(s) URL; a screen is an explicit component given
            // a section or a choice.
            boolean link = Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString().startsWith("http");
            boolean screen = intent.getComponent() != null
                    && (intent.hasExtra("section") || intent.hasExtra("choice"));
            assertTrue(item.getTitle() + " opens " + intent, link || screen);
        }
    }

    /** parseDrawerCategories and buildDrawerMenu: where each kind of category ends up. */
    @Test
    public void categoriesGoToTheirGroupOrBecomeTheirOwnSubmenu() throws Exception {
        // Leaves are sorted by title: facebook goes to Follow Us, the ebook title to Shop, donate
        // is dropped, and any other leaf goes to the dindarshika group; an object with children
        // becomes its own group.
        JSONArray items = new JSONArray()
                .put(leaf("facebook", "https://fb.example"))
                .put(leaf("donate", "https://donate.example"))
                .put(leaf(app.getString(R.string.menu_ebook), "https://ebook.example"))
                .put(leaf("Rules", "https://rules.example"))
                .put(new JSONObject().put("title", "Articles").put("children", new JSONArray()
                        .put(leaf("Ganesha", "https://feeds.example/first.json"))
                        .put(leaf("Ganesha", "https://feeds.example/second.json"))));
        rebuild(items);
        Menu menu = LibDashboardActivity.navigationView.getMenu();
        assertEquals(app.getString(R.string.dindarshika) + "|Shop|Follow Us|App info|Articles", titles(menu));
        assertEquals("leaves go to the dindarshika group; donate is left out", "Rules", titles(menu.getItem(0).getSubMenu()));
        assertEquals(app.getString(R.string.menu_ebook), titles(menu.getItem(1).getSubMenu()));
        assertEquals("facebook", titles(menu.getItem(2).getSubMenu()));
        assertEquals("a repeated child keeps one entry", "Ganesha", titles(menu.getItem(4).getSubMenu()));
        // The two Ganesha children share a title, and the one kept opens the second URL.
        assertEquals("... with the later url", "https://feeds.example/second.json", tapOpensOne("Ganesha").getStringExtra("url"));
        Intent rules = tapOpensOne("Rules");
        assertEquals(ListViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://rules.example", rules.getStringExtra("url"));

        // The parsed categories are kept for the process: another JSON rebuilds the same menu.
        rebuildKeepingCache(new JSONArray().put(leaf("youtube", "https://yt.example")));
        // The new JSON is ignored because settingsCache was not cleared, so Rules is still there
        // and youtube is absent.
        assertEquals("Rules", titles(LibDashboardActivity.navigationView.getMenu().getItem(0).getSubMenu()));
        assertNull(find(LibDashboardActivity.navigationView.getMenu(), "youtube"));
    }

    private void rebuild(JSONArray items) {
        // Clearing the cache makes parseDrawerCategories() use the JSON it is given.
        LanvomexApp.settingsCache = null;
        rebuildKeepingCache(items);
    }

    private void rebuildKeepingCache(JSONArray items) {
        // The menu is emptied first so the rebuild does not add entries to the old ones.
        LibDashboardActivity.navigationView.getMenu().clear();
        dashboard.parseDrawerCategories(items);
    }

    private static JSONObject leaf(String title, String url) throws Exception {
        return new JSONObject().put("title", title).put("url", url);
    }

    /** Taps the entry as the drawer does and returns the one screen or link it opened. */
    private Intent tapOpensOne(String title) {
        Menu menu = LibDashboardActivity.navigationView.getMenu();
        MenuItem item = find(menu, title);
        assertNotNull(title, item);
        ((MenuBuilder) menu).performItemAction(item, 0);
        ShadowLooper.idleMainLooper();
        // Any count other than one fails, with the list of intents in the message.
        List<Intent> opened = started();
        assertEquals(title + " opens one page: " + opened, 1, opened.size());
        return opened.get(0);
    }

    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Pops started intents until getNextStartedActivity() returns null, which also leaves the
        // queue empty for the next check.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) intents.add(i);
        return intents;
    }

    private static MenuItem find(Menu menu, String title) {
        for (MenuItem item : leaves(menu)) {
            if (title.equals(item.getTitle().toString())) return item;
        }
        return null;
    }

    /**
     * Flattens the menu depth first into its entries that have no submenu; groups themselves are
     * not included.
     */
    private static List<MenuItem> leaves(Menu menu) {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) items.addAll(leaves(item.getSubMenu()));
            else items.add(item);
        }
        return items;
    }

    private static String titles(Menu menu) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Joins the titles of one menu level with "|", which makes expected group orders easy
            // to write.
            out.append(i == 0 ? "" : "|").append(menu.getItem(i).getTitle());
        }
        return out.toString();
    }
}
