package app.lanvomex.ui;

import app.lanvomex.LanvomexApp;
import app.lanvomex.util.SelectionDialog;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LibDashboardActivity;

/**
 * Handler for the adhyatma dialog: each item opens its own feed in ListViewActivity. The first
 * item's section is the "adhyatma" feed whose cache file clears that icon's new badge.
 */
public final class AdhyatmaMenuListener implements SelectionDialog.OnItemSelectedListener {
    public final LibDashboardActivity dashboardActivity;

    public AdhyatmaMenuListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // app.lanvomex.util.SelectionDialog.OnItemSelectedListener
    public final void onItemSelected(int choice) {
        String section;
        int titleId;
        int urlId;
        switch (choice) {
            case 1:
                LanvomexApp.logEvent("Adhyatma");
                section = "adhyatma";
                titleId = R.string.adhyatma_details;
                urlId = R.string.adhyatma_details_url;
                break;
            case 2:
                LanvomexApp.logEvent("Dharma Shikshan");
                section = "dharmashikshan";
                titleId = R.string.dharma_shikshan;
                urlId = R.string.dharma_shikshan_url;
                break;
            // Unknown ids start nothing and leave the ad counters alone.
            default:
                return;
        }
        AaptkalMenuListener.openFeed(dashboardActivity, section, titleId, urlId);
    }
}
