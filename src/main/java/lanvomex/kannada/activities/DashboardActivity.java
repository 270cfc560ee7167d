/*
 * Extends the shared dashboard with two picker dialogs and a navigation-drawer handler, and each
 * of them ends by launching either an in-app screen or an external view intent. loadSections
 * builds the muhurt and video SelectionDialogs and wires their listeners, onCreateDialog hands
 * them out for dialog ids 1 and 2, and openVideosPage opens id 2. onNavigationItemSelected matches
 * the tapped drawer title against the inherited drawerCategories map, fills a Bundle of extras and
 * picks a target for each known category. Every startActivity call here comes after the inherited
 * interstitialCount and bannerCount counters are raised, and list screens get their feed URL by
 * prefixing the stored base_feed_URL preference to a relative path from resources.
 */
package lanvomex.kannada.activities;

import app.measurement.AppLogger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;

import java.util.Set;

import kannada.sanatan.panchang.R;

import app.lanvomex.util.PrefsUtil;
import app.lanvomex.util.SelectionDialog;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;

public class DashboardActivity extends LibDashboardActivity {

    // ── Dialogs (app-specific sections) ──────────────────────────────────────
    public SelectionDialog muhurtSection = null;
    public SelectionDialog videoSection  = null;

    // ── Lifecycle ────────────────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class, and the method is final so no subclass can change this
        // start-up.
        super.onCreate(savedInstanceState);
    }

    // ── loadSections ─────────────────────────────────────────────────────────
    @Override
    public final void loadSections() {
        // ── App-specific: Muhurt dialog ──────────────────────────────────────
        muhurtSection = new SelectionDialog(this, 1);
        // The last argument is the choice value that the listener below switches on; here the
        // values run 1 to 5 in the same order the items are added.
        muhurtSection.addItem(getResources(), R.string.shubh_days, R.drawable.ic_swastik, 1);
        muhurtSection.addItem(getResources(), R.string.vivah_days, R.drawable.ic_swastik, 2);
        muhurtSection.addItem(getResources(), R.string.sankraman_muhurt, R.drawable.ic_swastik, 3);
        muhurtSection.addItem(getResources(), R.string.rahukaal, R.drawable.ic_swastik, 4);
        muhurtSection.addItem(getResources(), R.string.anya_muhurt, R.drawable.ic_swastik, 5);
        // Cases 1 to 4 open ListDetailsDirectActivity with a section key, case 5 opens
        // ListViewActivity with a full feed URL, and any other value returns without launching
        // anything or touching the counters.
        muhurtSection.onSelectListener = new SelectionDialog.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(int choice) {
                Intent listIntent;
                // DashboardActivity.this is needed because inside the anonymous listener a plain
                // this would be the listener, not a Context.
                final Context ctx = DashboardActivity.this;
                switch (choice) {
                    case 1:
                        LanvomexApp.logEvent("Shubh Muhurt");
                        listIntent = new Intent(ctx, ListDetailsDirectActivity.class);
                        listIntent.putExtra("section", "shubhdin");
                        // title_id travels as a String extra, so reading it with getIntExtra would
                        // return the default instead of this value.
                        listIntent.putExtra("title_id", "2131755340");
                        break;
                    case 2:
                        LanvomexApp.logEvent("Vivah Muhurt");
                        listIntent = new Intent(ctx, ListDetailsDirectActivity.class);
                        listIntent.putExtra("section", "vivahdin");
                        listIntent.putExtra("title_id", "2131755398");
                        break;
                    case 3:
                        LanvomexApp.logEvent("Sankraman Muhurt");
                        listIntent = new Intent(ctx, ListDetailsDirectActivity.class);
                        listIntent.putExtra("section", "sankraman");
                        listIntent.putExtra("title_id", "2131755329");
                        break;
                    case 4:
                        LanvomexApp.logEvent("Rahukaal Muhurt");
                        listIntent = new Intent(ctx, ListDetailsDirectActivity.class);
                        listIntent.putExtra("section", "rahukaal");
                        listIntent.putExtra("title_id", "2131755308");
                        break;
                    case 5:
                        LanvomexApp.logEvent("Anya Muhurt");
                        listIntent = new Intent(ctx, ListViewActivity.class);
                        listIntent.putExtra("section", "anyamuhurt");
                        listIntent.putExtra("title_id", "2131755079");
                        // The URL is the stored base_feed_URL with the anya_muhurt_url resource
                        // appended with no separator, so a base B and a path P give exactly BP.
                        listIntent.putExtra("url",
                                PrefsUtil.getStringPref(ctx.getApplicationContext(), "base_feed_URL")
                                        + ctx.getString(R.string.anya_muhurt_url));
                        break;
                    default:
                        return;
                }
                // The counters move only after a valid choice because the default branch returns
                // early, and startActivity comes last so the intent is fully built when it
                // launches.
                interstitialCount++;
                bannerCount++;
                ctx.startActivity(listIntent);
            }
        };

        // ── App-specific: Video dialog ───────────────────────────────────────
        videoSection = new SelectionDialog(this, 2);
        // Display order and choice values differ: naamsatsang is added sixth but carries 1, so the
        // switch below keys on the value, not the position.
        videoSection.addItem(getResources(), R.string.v_bhavsatsang, R.drawable.ic_swastik, 2);
        videoSection.addItem(getResources(), R.string.v_dharmsamvad, R.drawable.ic_swastik, 3);
        videoSection.addItem(getResources(), R.string.v_balsanskar_varg, R.drawable.ic_swastik, 4);
        videoSection.addItem(getResources(), R.string.v_festivals, R.drawable.ic_swastik, 5);
        videoSection.addItem(getResources(), R.string.v_others, R.drawable.ic_swastik, 6);
        videoSection.addItem(getResources(), R.string.v_naamsatsang, R.drawable.ic_swastik, 1);
        videoSection.addItem(getResources(), R.string.v_all, R.drawable.ic_swastik, 7);
        // Cases 1 to 4 and 7 open links from string resources through ACTION_VIEW and let the
        // system pick the handling app; cases 5 and 6 stay in the app on ListViewActivity with a
        // feed URL built like the muhurt list.
        videoSection.onSelectListener = new SelectionDialog.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(int choice) {
                Intent intent;
                final Context ctx = DashboardActivity.this;
                switch (choice) {
                    case 1:
                        LanvomexApp.logEvent("Naam Satsang Videos");
                        intent = new Intent(Intent.ACTION_VIEW);
                        // Uri.parse does not validate its input, so a bad resource string only
                        // shows up when no activity resolves the intent, which makes startActivity
                        // throw ActivityNotFoundException.
                        intent.setData(Uri.parse(ctx.getResources().getString(R.string.v_naamsatsang_lnk)));
                        break;
                    case 2:
                        LanvomexApp.logEvent("Bhav Satsang Videos");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ctx.getResources().getString(R.string.v_bhavsatsang_lnk)));
                        break;
                    case 3:
                        LanvomexApp.logEvent("Dharma Sanvad Videos");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ctx.getResources().getString(R.string.v_dharmsamvad_lnk)));
                        break;
                    case 4:
                        LanvomexApp.logEvent("Bal sanskar Videos");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ctx.getResources().getString(R.string.v_balsanskar_varg_lnk)));
                        break;
                    case 5:
                        LanvomexApp.logEvent("Festivals Videos");
                        intent = new Intent(ctx, ListViewActivity.class);
                        intent.putExtra("section", "videofestivals");
                        intent.putExtra("title_id", "2131755389");
                        intent.putExtra("url",
                                PrefsUtil.getStringPref(ctx.getApplicationContext(), "base_feed_URL")
                                        + ctx.getString(R.string.v_festivals_url));
                        break;
                    case 6:
                        LanvomexApp.logEvent("Other Videos");
                        intent = new Intent(ctx, ListViewActivity.class);
                        intent.putExtra("section", "videoother");
                        intent.putExtra("title_id", "2131755394");
                        intent.putExtra("url",
                                PrefsUtil.getStringPref(ctx.getApplicationContext(), "base_feed_URL")
                                        + ctx.getString(R.string.v_other_url));
                        break;
                    case 7:
                        LanvomexApp.logEvent("All Videos");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ctx.getResources().getString(R.string.videos_url)));
                        break;
                    default:
                        return;
                }
                // The same order as in the muhurt listener applies: each counter rises once per
                // accepted choice, and then the intent launches.
                interstitialCount++;
                bannerCount++;
                ctx.startActivity(intent);
            }
        };
    }

    // ── openVideosPage ───────────────────────────────────────────────────────
    /**
     * Shows the app's own video picker dialog.
     */
    @Override
    public final void openVideosPage() {
        // This replaces the base behaviour without calling super; the log line records that this
        // override handled the tap.
        AppLogger.log("APPLOG", "Using overridden onVideoIconClick");
        // showDialog calls onCreateDialog only the first time id 2 is shown and reuses that dialog
        // afterwards, so changes made to videoSection after that point are not picked up.
        showDialog(2); // 2 = video dialog
    }

    // ── onCreateDialog ───────────────────────────────────────────────────────
    @Override
    public final Dialog onCreateDialog(int id) {
        // Ids 1 and 2 build this class's dialogs with a title string, and any other id falls
        // through to the base class.
        switch (id) {
            case 1:  // muhurt
                return muhurtSection.createDialog(getString(R.string.muhurt));
            case 2:  // videos
                return videoSection.createDialog(getString(R.string.v_section_title));
            default:
                return super.onCreateDialog(id);
        }
    }

    // ── Drawer item selection ────────────────────────────────────────────────
    // Handles drawer taps on main categories, their sub-categories,
    // app-specific extras and the social / website links.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // choice stays empty when no drawer title matches; the social-link test then fails, and
        // the else branch still starts the initial ListViewActivity intent with no extras.
        String choice = "";
        // The get and keySet calls below imply the shape of drawerCategories: it maps each main
        // category title to a map of sub-category titles to URL values.
        Set<String> catKeys = drawerCategories.keySet();
        Intent listIntent = new Intent(this, ListViewActivity.class);
        Bundle params = new Bundle();

        // Matching here ignores case, but the later equals checks against menu strings compare the
        // trimmed title exactly, so a key that differs from a menu string only in case falls
        // through to the default list screen.
        for (String title : catKeys) {
            if ((title).equalsIgnoreCase(item.getTitle().toString())) {
                params.putString("main_category_id", title);
                // The main category's URL is the first value of its inner map; for example, values
                // u1 then u2 give u1. The order depends on the map type, and an empty inner map
                // makes the index [0] throw.
                params.putString("url", (drawerCategories.get(title).values().toArray())[0].toString());
                params.putString("user_choice", title.trim());
                choice = title.trim();

                // Known categories swap the target and add section and title_id; a category not
                // listed here keeps the ListViewActivity intent with the url, main_category_id and
                // user_choice already in params.
                if ((getString(R.string.menu_shubhdin)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-ShubhDin");
                    params.putString("section", "shubhdin");
                    params.putString("title_id", "2131755340");
                    listIntent = new Intent(this, ListDetailsDirectActivity.class);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_vivahdin)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-VivahDin");
                    params.putString("section", "vivahdin");
                    params.putString("title_id", "2131755398");
                    listIntent = new Intent(this, ListDetailsDirectActivity.class);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_sankashtichaturthi)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Sankasht Chaturthi");
                    params.putString("section", "sankashtichaturthi");
                    params.putString("title_id", "2131755326");
                    listIntent = new Intent(this, ListDetailsDirectActivity.class);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_holidays)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Holidays");
                    params.putString("section", "holidays");
                    params.putString("title_id", "2131755175");
                    // For holidays, the url put above is overwritten with the base feed URL plus
                    // the holidays path.
                    params.putString("url",
                            PrefsUtil.getStringPref(getApplicationContext(), "base_feed_URL")
                                    + getString(R.string.holidays_url));
                    listIntent = new Intent(this, ListViewActivity.class);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_lanvomex)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Lanvomex Muhurt");
                    // This intent is built on the application context. FLAG_ACTIVITY_CLEAR_TOP
                    // finishes any activities above an existing DindarshikaActivity instead of
                    // stacking a new one, and choice is an int extra, unlike the String extras
                    // used elsewhere.
                    listIntent = new Intent(getApplicationContext(), DindarshikaActivity.class);
                    listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    listIntent.putExtra("choice", 5);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_archives)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Archive Page");
                    String url = getResources().getString(R.string.lanvomex_archives_url);
                    listIntent = new Intent(Intent.ACTION_VIEW);
                    listIntent.setData(Uri.parse(url));
                    // This browser extra asks the browser to reuse one window for this package
                    // instead of opening a new one for each link.
                    listIntent.putExtra("com.android.browser.application_id",
                            getApplicationContext().getPackageName());
                    // setFlags replaces any earlier flags on the intent instead of adding to them.
                    listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_granthsampada)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Sanatanche Granth");
                    // utmContent is inserted between utm_source and utm_medium exactly as it is,
                    // so any separator before its own parameter must come from its value.
                    String url = getResources().getString(R.string.sanatan_shop_url) + "?utm_source=androidapp"
                            + utmContent + "&utm_medium=drawer.menu&utm_campaign=kn.lanvomex";
                    listIntent = new Intent(Intent.ACTION_VIEW);
                    listIntent.setData(Uri.parse(url));
                    listIntent.putExtra("com.android.browser.application_id",
                            getApplicationContext().getPackageName());
                    listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    interstitialCount++;
                    bannerCount++;
                } else if ((getString(R.string.menu_ebook)).equals(choice)) {
                    LanvomexApp.logEvent("Nav Menu-eBook");
                    String url = getResources().getString(R.string.sanatan_shop_ebook_url) + "?utm_source=androidapp"
                            + utmContent + "&utm_medium=drawer.menu&utm_campaign=kn.lanvomex";
                    listIntent = new Intent(Intent.ACTION_VIEW);
                    listIntent.setData(Uri.parse(url));
                    listIntent.putExtra("com.android.browser.application_id",
                            getApplicationContext().getPackageName());
                    // This branch raises neither counter itself; both are still raised once by the
                    // shared else after the loop.
                    listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else if (("donate").equalsIgnoreCase(choice)) {
                    LanvomexApp.logEvent("Nav Menu-Donate");
                    String url = getResources().getString(R.string.donate_url) + "?utm_source=androidapp"
                            + utmContent + "&utm_medium=drawer.menu&utm_campaign=kn.lanvomex";
                    listIntent = new Intent(Intent.ACTION_VIEW);
                    listIntent.setData(Uri.parse(url));
                    listIntent.putExtra("com.android.browser.application_id",
                            getApplicationContext().getPackageName());
                    listIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Together with the increment after the loop, each branch that raises the
                    // counters here raises each of them by two for a single tap.
                    interstitialCount++;
                    bannerCount++;
                }
                // params, including main_category_id and user_choice from the match, is attached
                // to whichever intent the branch chose, and the break ends the outer loop at the
                // first main-category match.
                listIntent.putExtras(params);
                break;
            } else {
                // When the tapped title is not a main category, its sub-categories are searched
                // instead. Section leftdrawermenu marks a sub-category launch, and
                // main_category_url is sent empty.
                for (String subTitle : (drawerCategories.get(title)).keySet()) {
                    if ((subTitle).equalsIgnoreCase(item.getTitle().toString())) {
                        params.putString("section", "leftdrawermenu");
                        params.putString("main_category_id", title);
                        params.putString("main_category_url", "");
                        params.putString("sub_category_id", subTitle);
                        params.putString("url", (drawerCategories.get(title)).get(subTitle).toString());
                        params.putString("user_choice", subTitle.trim());
                        listIntent.putExtras(params);
                        // choice takes the parent title, not the sub-title, so the social-link
                        // test below sees the parent category's name.
                        choice = title.trim();
                        // This break leaves only the inner loop, so the outer loop keeps scanning
                        // the remaining main categories.
                        break;
                    }
                }
            }
        }

        // These five titles are checked ignoring case, so the lower-cased switch below always
        // reaches one of its cases and url is always set.
        if ("Twitter".equalsIgnoreCase(choice) || "Facebook".equalsIgnoreCase(choice)
                || "Youtube".equalsIgnoreCase(choice) || "Visit Website".equalsIgnoreCase(choice)
                || "buy print copy".equalsIgnoreCase(choice)) {
            String url = "";
            listIntent = new Intent(Intent.ACTION_VIEW);
            // A fresh Bundle drops the category extras gathered in the loop, so only user_choice
            // travels with the view intent.
            params = new Bundle();
            switch (choice.toLowerCase()) {
                case "buy print copy":
                    LanvomexApp.logEvent("Nav Menu-BuyCopy");
                    // AppConfig.shopUrl is used as it stands, without the tracking parameters
                    // added to the website link.
                    url = AppConfig.shopUrl;
                    listIntent.setData(Uri.parse(url));
                    params.putString("user_choice", choice.trim());
                    break;
                case "facebook":
                    LanvomexApp.logEvent("Nav Menu-Facebook");
                    url = getString(R.string.sanatan_facebook_url);
                    listIntent.setData(Uri.parse(url));
                    params.putString("user_choice", choice.trim());
                    break;
                case "youtube":
                    LanvomexApp.logEvent("Nav Menu-Youtube");
                    url = getString(R.string.sanatan_youtube_url);
                    listIntent.setData(Uri.parse(url));
                    params.putString("user_choice", choice.trim());
                    break;
                case "twitter":
                    LanvomexApp.logEvent("Nav Menu-Twitter");
                    url = getString(R.string.sanatan_twitter_url);
                    listIntent.setData(Uri.parse(url));
                    params.putString("user_choice", choice.trim());
                    break;
                case "visit website":
                    LanvomexApp.logEvent("Nav Menu-Website");
                    url = getResources().getString(R.string.website_url) + "?utm_source=androidapp"
                            + utmContent + "&utm_medium=drawer.menu&utm_campaign=kn.lanvomex";
                    listIntent.setData(Uri.parse(url));
                    params.putString("user_choice", choice.trim());
                    break;
            }
            listIntent.putExtras(params);
            interstitialCount++;
            bannerCount++;
            startActivity(listIntent);
        } else {
            // Every other path, including no match at all, launches the intent chosen in the loop
            // after the same counter step.
            interstitialCount++;
            bannerCount++;
            startActivity(listIntent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }
}
