/*
 * Turns a choice from the aaptkal selection dialog into a feed screen. onItemSelected maps choices
 * 1 to 4 to a log event name, a section key, a title string and a feed path string. openFeed then
 * builds the ListViewActivity intent and bumps the shared ad counters before starting it.
 */
package app.lanvomex.ui;

import android.content.Intent;

import app.lanvomex.LanvomexApp;
import app.lanvomex.util.PrefsUtil;
import app.lanvomex.util.SelectionDialog;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

/**
 * Handler for the aaptkal dialog: each item opens its own feed in ListViewActivity.
 */
public final class AaptkalMenuListener implements SelectionDialog.OnItemSelectedListener {
    /**
     * Dashboard that starts the feed screen; it also supplies the prefs context and the string
     * lookups.
     */
    public final LibDashboardActivity dashboardActivity;

    public AaptkalMenuListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // app.lanvomex.util.SelectionDialog.OnItemSelectedListener
    public final void onItemSelected(int choice) {
        String section;
        int titleId;
        int urlId;
        // Choice numbers start at 1; for example choice 3 logs "Aaptkal Ayurved" and opens section
        // aaptkalayurved with the aaptkal_ayurved title.
        switch (choice) {
            case 1:
                LanvomexApp.logEvent("Aaptkal Purvasidhata");
                section = "aaptkalpurvasidhata";
                titleId = R.string.aaptkal_purvasidhata;
                urlId = R.string.aaptkal_purvasidhata_url;
                break;
            case 2:
                LanvomexApp.logEvent("Aaptkal Upchar");
                section = "aaptkalupchar";
                titleId = R.string.aaptkal_upchar;
                urlId = R.string.aaptkal_upchar_url;
                break;
            case 3:
                LanvomexApp.logEvent("Aaptkal Ayurved");
                section = "aaptkalayurved";
                titleId = R.string.aaptkal_ayurved;
                urlId = R.string.aaptkal_ayurved_url;
                break;
            case 4:
                LanvomexApp.logEvent("Aaptkal Medicinal Plants");
                section = "aaptkalmedicinalplant";
                titleId = R.string.aaptkal_medicinal_plant;
                urlId = R.string.aaptkal_medicinal_plant_url;
                break;
            // Unknown ids start nothing and leave the ad counters alone.
            default:
                return;
        }
        openFeed(dashboardActivity, section, titleId, urlId);
    }

    /**
     * Opens the section's feed list, titled by titleId, from base_feed_URL plus the urlId string;
     * the adhyatma and rashtra dialogs open their feeds the same way.
     */
    static void openFeed(LibDashboardActivity dashboardActivity, String section, int titleId, int urlId) {
        Intent intent = new Intent(dashboardActivity, ListViewActivity.class);
        intent.putExtra("section", section);
        // The resource id is sent as decimal text, not the title itself, so the receiver has to
        // parse it back to an int.
        intent.putExtra("title_id", String.valueOf(titleId));
        // The feed address is the stored base_feed_URL pref with the section's path string
        // appended directly, with no separator added.
        intent.putExtra("url", PrefsUtil.getStringPref(dashboardActivity.getApplicationContext(), "base_feed_URL")
                + dashboardActivity.getString(urlId));
        // Both static counters rise once per opened feed, before the screen starts, and every
        // listener calling here shares them.
        BaseActivity.interstitialCount++;
        BaseActivity.bannerCount++;
        dashboardActivity.startActivity(intent);
    }
}
