/*
 * Checks that the dashboard fills its today card from a panchang row stored for the current date,
 * and that tapping the card opens the day view for that date. storeDay writes the row through the
 * app's own database helper, the dashboard is built from AppConfig.pluginClass, and await polls
 * until the row has reached the views. Expected texts come from string resources looked up by
 * name. WidgetTest reuses all three static helpers.
 */
package app.tests;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.ViewModelProvider;

import app.database.LocalDatabaseHelper;
import app.lanvomex.AppConfig;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.data.LanvomexDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's "today" card, filled from the panchang database, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class TodayCardTest {
    /**
     * These are resource names indexed by Calendar.MONTH, which counts from 0, so MONTH 0 picks
     * the string named january.
     */
    private static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december"};

    @Before
    @After
    public void reset() {
        resetSingletons();
    }

    @Test
    public void cardShowsTodaysRecordAndTapOpensTodaysDayView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        // fulldate is today's date in dd-MM-yyyy, formatted with Locale.US so that the default
        // locale cannot change the digits.
        storeDay(app, "fulldate", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()), "amonth", "Margashira",
                "paksh", "Krishna", "tithi", "20", "tithiTime", "10:30", "kaliyugVarsh", "5127", "dinvishesh", "  Datta Jayanti ");

        // pluginClass must name a LibDashboardActivity subclass, or this cast fails.
        LibDashboardActivity dashboard = (LibDashboardActivity) Robolectric.buildActivity(AppConfig.pluginClass.asSubclass(Activity.class)).setup().get();
        // Waits up to five seconds for the tithi text, the sign that the stored row has reached
        // the card.
        await(() -> dashboard.tithiPakshView.getText().length() > 0);

        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), dashboard.dateView.getText().toString());
        assertEquals(string(app, MONTHS[today.get(Calendar.MONTH)]), dashboard.monthView.getText().toString());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Sunday looks up day_1.
        assertEquals(string(app, "day_" + today.get(Calendar.DAY_OF_WEEK)), dashboard.dayView.getText().toString());
        assertEquals("Margashira", dashboard.tithiMonthView.getText().toString());
        // tithi 20 is the 5th of the dark fortnight: named as 5, moon image of the raw 20
        assertEquals("Krishna " + app.getString(R.string.paksh) + " " + app.getString(R.string.tithi_5), dashboard.tithiPakshView.getText().toString());
        assertEquals(app.getString(R.string.kaliyug_varsh) + " 5127", dashboard.tithiVarshView.getText().toString());
        // The stored value has spaces on both sides; the card must show it trimmed.
        assertEquals("Datta Jayanti", dashboard.dinvisheshView.getText().toString());
        assertEquals(R.drawable.moon20, shadowOf(dashboard.chandrakalaView.getDrawable()).getCreatedFromResId());

        // Empties the started-activity queue, so the next read returns the tap's intent and not
        // one started while the dashboard was set up.
        while (shadowOf(dashboard).getNextStartedActivity() != null) { }
        dashboard.tithiWidgetLayout.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LanvomexInfo2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), opened.getIntExtra("selected_date", -1));
        // The month extra counts from 1, one more than Calendar.MONTH.
        assertEquals(today.get(Calendar.MONTH) + 1, opened.getIntExtra("selected_month", -1));
        assertEquals(today.get(Calendar.YEAR), opened.getIntExtra("selected_year", -1));
    }

    private static String string(Application app, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws, so a missing
        // resource fails the test at once.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** One row of the app's panchang table, given as column, value pairs. */
    static void storeDay(Context context, String... columnsAndValues) {
        LocalDatabaseHelper helper = new LocalDatabaseHelper(context);
        helper.createTables();
        ContentValues row = new ContentValues();
        // Even indexes are column names and odd ones are their values; an odd count throws at i +
        // 1.
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        helper.getWritableDatabase().insert("LanvomexInfo", null, row);
        helper.close();
    }

    /** Lets background threads and the main looper run until done, five seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make the five seconds; on timeout it returns without failing, and
        // the caller's assertions report the problem.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling after each sleep runs whatever the background work has posted to the main
            // thread.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Robolectric makes a new application per test, while the Room database and the factory that
     * hands the application to AndroidViewModels are static singletons bound to the first one.
     */
    static void resetSingletons() {
        // The database is closed before it is dropped, so the next test's application gets its own
        // instance.
        if (LanvomexDatabase.instance != null) LanvomexDatabase.instance.close();
        LanvomexDatabase.instance = null;
        // The factory keeps its instance in a private static field, so reflection is used to clear
        // it.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }
}
