package app.lanvomex.ui;

import app.lanvomex.LanvomexApp;
import app.lanvomex.util.SelectionDialog;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LibDashboardActivity;

/**
 * Handler for the rashtra dharma dialog: each item opens its own feed in ListViewActivity. The
 * first item's section is the "rashtradharmarakshan" feed whose cache file clears that icon's new
 * badge.
 */
public final class RashtraMenuListener implements SelectionDialog.OnItemSelectedListener {
    public final LibDashboardActivity dashboardActivity;

    public RashtraMenuListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // app.lanvomex.util.SelectionDialog.OnItemSelectedListener
    public final void onItemSelected(int choice) {
        String section;
        int titleId;
        int urlId;
        switch (choice) {
            case 1:
                LanvomexApp.logEvent("Rashtra Dharma Abhiyaan");
                section = "rashtradharmarakshan";
                titleId = R.string.rashtra_dharma_abhiyaan;
                urlId = R.string.rashtra_dharma_abhiyaan_url;
                break;
            case 2:
                LanvomexApp.logEvent("Hindu Rashtra");
                section = "hindurashtra";
                titleId = R.string.hindu_rashtra;
                urlId = R.string.hindu_rashtra_url;
                break;
            // Unknown ids start nothing and leave the ad counters alone.
            default:
                return;
        }
        AaptkalMenuListener.openFeed(dashboardActivity, section, titleId, urlId);
    }
}
