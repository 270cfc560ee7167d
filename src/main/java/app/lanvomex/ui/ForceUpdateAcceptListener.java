/*
 * Accept button of the force-update dialog: it opens the app's store page, logs the acceptance and
 * closes the dashboard activity.
 */
package app.lanvomex.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.lanvomex.LanvomexApp;
import lanvomex.common.activities.LibDashboardActivity;

public final class ForceUpdateAcceptListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity dashboardActivity;

    public ForceUpdateAcceptListener(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The market scheme is handled by an installed store app, and the page is picked by this
        // app's package name.
        Uri uri = Uri.parse("market://details?id=" + dashboardActivity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            dashboardActivity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // With no app for the market scheme, the same page is opened as a web link instead.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + dashboardActivity.getPackageName()));
            dashboardActivity.startActivity(webIntent);
        }
        LanvomexApp.logEvent("force_update_accepted");
        // The dashboard closes whichever link was opened.
        dashboardActivity.finish();
    }
}
