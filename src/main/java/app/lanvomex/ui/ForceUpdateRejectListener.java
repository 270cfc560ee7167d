/*
 * Reject button of the force-update dialog: it logs the refusal and finishes the dashboard
 * activity, so declining the update leaves the dashboard.
 */
package app.lanvomex.ui;

import android.content.DialogInterface;

import app.lanvomex.LanvomexApp;
import lanvomex.common.activities.LibDashboardActivity;

public final class ForceUpdateRejectListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity dashboardActivity;

    public ForceUpdateRejectListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        LanvomexApp.logEvent("force_update_rejected");
        dashboardActivity.finish();
    }
}
