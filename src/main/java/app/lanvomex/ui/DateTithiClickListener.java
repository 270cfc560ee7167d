/*
 * Click handler for the dashboard date widget; the day, month and year are read from a fresh
 * Calendar when the tap happens, so they match the moment of the tap.
 */
package app.lanvomex.ui;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import app.lanvomex.LanvomexApp;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.LanvomexInfo2Activity;

/**
 * On a tap of the dashboard date widget, opens LanvomexInfo2Activity for today.
 */
public final class DateTithiClickListener implements View.OnClickListener {
    public final LibDashboardActivity activity;

    public DateTithiClickListener(LibDashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanvomexApp.logEvent("LanvomexInfo - On Dashboard DateTithiWidgetClick");
        Calendar calendar = Calendar.getInstance();
        // The intent is built from the activity's appContext but started from the activity itself.
        Intent intent = new Intent(activity.appContext, LanvomexInfo2Activity.class);
        intent.putExtra("EVENT_KEY", "DATE_CLICK");
        intent.putExtra("selected_date", calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is 0-based, so adding 1 sends 1 for January through 12 for December.
        intent.putExtra("selected_month", calendar.get(Calendar.MONTH) + 1);
        intent.putExtra("selected_year", calendar.get(Calendar.YEAR));
        activity.startActivity(intent);
    }
}
