/*
 * Looks up the stored record for the current day and hands it to the UI thread. The date key is a
 * two-digit day, two-digit month and four-digit year joined by dashes, formatted in the US locale
 * and passed to dataSource.findByDate. The same Calendar goes to DashboardUpdateTask, so the date
 * shown matches the date looked up.
 */
package app.lanvomex.ui;

import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.measurement.AppLogger;
import app.data.LanvomexViewModel;
import lanvomex.common.activities.LibDashboardActivity;

public final class DashboardDateTask implements Runnable {
    public final LibDashboardActivity dashboardActivity;

    public DashboardDateTask(LibDashboardActivity dashboardActivity) {
        this.dashboardActivity = dashboardActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String today = simpleDateFormat.format(calendar.getTime());
        AppLogger.log("LibDashboardActivity", "Date modified is " + today);
        LanvomexViewModel viewModel = new ViewModelProvider(dashboardActivity).get(LanvomexViewModel.class);
        dashboardActivity.runOnUiThread(new DashboardUpdateTask(dashboardActivity, viewModel.dataSource.findByDate(today), calendar));
    }
}
