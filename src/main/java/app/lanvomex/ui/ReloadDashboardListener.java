/*
 * Dialog button handler that dismisses the dialog and then has the dashboard activity given to the
 * constructor run reloadDashboard.
 */
package app.lanvomex.ui;

import android.content.DialogInterface;

import java.util.LinkedHashMap;

import lanvomex.common.activities.LibDashboardActivity;

public final class ReloadDashboardListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity activity;

    public ReloadDashboardListener(LibDashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories = LibDashboardActivity.drawerCategories;
        this.activity.reloadDashboard();
    }
}
