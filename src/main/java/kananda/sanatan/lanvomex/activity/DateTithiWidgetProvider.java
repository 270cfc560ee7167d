/*
 * Fills every placed date-and-tithi widget from the database record for today, each on its own
 * background thread, and attaches a tap intent. onUpdate calls updateAppWidget once per id.
 * onDeleted drops the per-widget text kept in the PREFS_NAME preferences under PREF_PREFIX_KEY
 * plus the id. With no record for today, only that text and the tap intent are set.
 */
package kananda.sanatan.lanvomex.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.data.LanvomexRecord;
import app.lanvomex.AppConfig;
import app.lanvomex.util.LanvomexFormatter;
import kannada.sanatan.panchang.R;
import lanvomex.common.data.LanvomexDatabase;

/**
 * Home-screen widget with today's date and tithi, filled like the dashboard card; a tap opens the
 * dashboard, which then opens the month calendar.
 */
public class DateTithiWidgetProvider extends AppWidgetProvider {
    public static final String PREFS_NAME = "com.sanatan.panchang.activity.DateTithiWidget";
    public static final String PREF_PREFIX_KEY = "appwidget_";

    /**
     * The record is read on a new thread, since Room does not allow the main thread.
     */
    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                // The dd-MM-yyyy string is the lookup key passed to findByDate. Locale.US keeps
                // its digits ASCII whatever the device locale.
                String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
                LanvomexRecord record = LanvomexDatabase.get(context).lanvomexInfoDao().findByDate(today);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.date_tithi_widget);
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // Falls back to the appwidget_text string when no text was stored for this id.
                views.setTextViewText(R.id.appwidget_text, prefs.getString(PREF_PREFIX_KEY + appWidgetId, context.getString(R.string.appwidget_text)));
                if (record != null) {
                    int month = calendar.get(Calendar.MONTH);
                    // The names run from October of startYear, so that year's months sit 12 places lower.
                    if (AppConfig.startYearMonths > 0) {
                        // For example, with startYearMonths 3, October of startYear gives 9 + 3 -
                        // 12 = 0, and January of a later year gives 0 + 3 = 3. With 0, the plain
                        // month index is used.
                        month += calendar.get(Calendar.YEAR) == AppConfig.startYear ? AppConfig.startYearMonths - 12 : AppConfig.startYearMonths;
                    }
                    views.setTextViewText(R.id.date_view, LanvomexFormatter.localizeDigits(calendar.get(Calendar.DAY_OF_MONTH) + "", AppConfig.language));
                    views.setTextViewText(R.id.month_view, AppConfig.monthNames[month]);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so dayNames is read at indices 0 to
                    // 6.
                    views.setTextViewText(R.id.day_view, AppConfig.dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                    views.setTextViewText(R.id.tithi_month_view, "hi".equalsIgnoreCase(AppConfig.language) ? record.purnimantMonth : record.amantMonth);
                    views.setTextViewText(R.id.tithi_varsh_view, LanvomexFormatter.localizeDigits(context.getString(R.string.kaliyug_varsh) + " " + record.kaliyugYear, AppConfig.language));
                    views.setTextViewText(R.id.dinvishesh_line1, record.dinvishesh == null ? "" : record.dinvishesh.trim());
                    // "n" or "n\nm": the first tithi names the day, folded from 16..29 onto 1..14;
                    // the moon image keeps the raw number.
                    String tithi = record.tithi.trim();
                    boolean twoTithis = tithi.indexOf('\n') > 0;
                    // A non-numeric tithi throws NumberFormatException here. That ends the thread
                    // before updateAppWidget, so the widget keeps its previous views.
                    int rawTithi = Integer.parseInt(twoTithis ? tithi.substring(0, tithi.indexOf('\n')).trim() : tithi);
                    // For example, "18" gives rawTithi 18 and tithiIndex 3, while 15 and 30 stay
                    // unchanged.
                    int tithiIndex = rawTithi > 15 && rawTithi < 30 ? rawTithi - 15 : rawTithi;
                    String tithiText;
                    // Index 15 or 30 gets no paksha prefix, and a second tithi after it is always
                    // named as tithi 1. So "30\n1" shows getTithiName(30) / getTithiName(1).
                    if (tithiIndex == 15 || tithiIndex == 30) {
                        tithiText = LanvomexFormatter.getTithiName(tithiIndex) + (twoTithis ? " / " + LanvomexFormatter.getTithiName(1) : "");
                    } else {
                        // The second name uses the unfolded rawTithi + 1, so "20\n21" shows the
                        // paksha, getTithiName(5) and getTithiName(21).
                        tithiText = record.paksha + " " + context.getString(R.string.paksh) + " " + LanvomexFormatter.getTithiName(tithiIndex)
                                + (twoTithis ? " / " + LanvomexFormatter.getTithiName(rawTithi + 1) : "");
                    }
                    views.setTextViewText(R.id.tithi_paksh_view, tithiText);
                    Resources resources = context.getResources();
                    // The image is looked up by name, for example moon18. getIdentifier gives 0
                    // when no drawable with that name exists.
                    views.setImageViewResource(R.id.chandrakala, resources.getIdentifier("moon" + rawTithi, "drawable", context.getPackageName()));
                }
                Intent intent = new Intent(context, AppConfig.pluginClass);
                intent.putExtra("request_from", "tithiwidget");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every widget instance uses request code 0 and the same intent, so they share one
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it.
                views.setOnClickPendingIntent(R.id.widget_tithi_layout, PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }).start();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id starts its own thread, so updates for several widgets run in parallel and may
        // finish in any order.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (int appWidgetId : appWidgetIds) {
            editor.remove(PREF_PREFIX_KEY + appWidgetId);
        }
        // apply writes the removals asynchronously, so onDeleted returns without waiting for the
        // disk.
        editor.apply();
    }
}
