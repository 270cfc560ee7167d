/*
 * Keeps the dashboard activity given to its constructor as an icon-adapter click handler; the
 * class body declares no methods of its own.
 */
package app.lanvomex.ui;

import app.dashboard.IconAdapter;
import lanvomex.common.activities.LibDashboardActivity;

public final class ActivityHolderListener implements IconAdapter.IconClickHandler {
    public final LibDashboardActivity activity;

    public ActivityHolderListener(LibDashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }
}
