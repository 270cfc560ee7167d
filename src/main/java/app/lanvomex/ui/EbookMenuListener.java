package app.lanvomex.ui;

import android.content.Intent;
import android.net.Uri;

import app.lanvomex.LanvomexApp;
import app.lanvomex.util.SelectionDialog;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LibDashboardActivity;

/**
 * Handler for the granth sampada dialog: the printed books or the e-books page of the shop opens
 * in the browser, tagged like the drawer's shop links.
 */
public final class EbookMenuListener implements SelectionDialog.OnItemSelectedListener {
    public final LibDashboardActivity dashboardActivity;

    public EbookMenuListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // app.lanvomex.util.SelectionDialog.OnItemSelectedListener
    public final void onItemSelected(int choice) {
        int urlId;
        switch (choice) {
            case 1:
                LanvomexApp.logEvent("Sanatanche Granth");
                urlId = R.string.sanatan_shop_url;
                break;
            case 2:
                LanvomexApp.logEvent("eBook");
                urlId = R.string.sanatan_shop_ebook_url;
                break;
            // Unknown ids start nothing and leave the ad counters alone.
            default:
                return;
        }
        String url = dashboardActivity.getResources().getString(urlId) + "?utm_source=androidapp"
                + dashboardActivity.utmContent + "&utm_medium=dashboard.menu&utm_campaign=kn.lanvomex";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.putExtra("com.android.browser.application_id",
                dashboardActivity.getApplicationContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseActivity.interstitialCount++;
        BaseActivity.bannerCount++;
        dashboardActivity.startActivity(intent);
    }
}
