/*
 * Tests the date and tithi home-screen widget through Robolectric's app widget shadow:
 * createWidget adds a widget for the provider, whose update fills the views while await polls for
 * the last one set. The first test stores today's row with storeDay and checks the texts and the
 * tap. The second test drives the configure activity and checks the saved label, the result it
 * returns and the widget's refreshed text. Singletons are reset around each test.
 */
package app.tests;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.lanvomex.AppConfig;
import app.lanvomex.ui.DateTithiWidgetConfigureActivity;
import kananda.sanatan.lanvomex.activity.DateTithiWidgetProvider;
import kannada.sanatan.panchang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static app.tests.TodayCardTest.await;
import static app.tests.TodayCardTest.resetSingletons;
import static app.tests.TodayCardTest.storeDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date/tithi home-screen widget and its configure screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of this test's widget manager; it creates widgets and returns the view
     * each one currently shows.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    @After
    public void reset() {
        resetSingletons();
    }

    @Test
    public void widgetShowsTodaysDateAndTithiAndOpensTheDashboard() throws Exception {
        Calendar today = Calendar.getInstance();
        storeDay(app, "fulldate", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()), "amonth", "Margashira",
                "paksh", "Shukla", "tithi", "4\n5", "kaliyugVarsh", "5127");
        int id = widgets.createWidget(DateTithiWidgetProvider.class, R.layout.date_tithi_widget);
        // the update thread fills the views in turn; the click intent comes last
        await(() -> shadowOf((View) widgets.getViewFor(id).findViewById(R.id.widget_tithi_layout)).getOnClickListener() != null);
        View widget = widgets.getViewFor(id);
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), text(widget, R.id.date_view));
        assertEquals("Margashira", text(widget, R.id.tithi_month_view));
        assertEquals(app.getString(R.string.kaliyug_varsh) + " 5127", text(widget, R.id.tithi_varsh_view));
        // two tithis that day: the first names the day, the next one follows
        assertEquals("Shukla " + app.getString(R.string.paksh) + " " + app.getString(R.string.tithi_4) + " / " + app.getString(R.string.tithi_5),
                text(widget, R.id.tithi_paksh_view));
        // With no label saved for this widget, the label view shows the default appwidget_text
        // string.
        assertEquals(app.getString(R.string.appwidget_text), text(widget, R.id.appwidget_text));

        widget.findViewById(R.id.widget_tithi_layout).performClick();
        // Idling lets the click's intent be delivered before the queue is read.
        ShadowLooper.idleMainLooper();
        // The widget's click starts the activity from the application, so the application's queue
        // holds the intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConfig.pluginClass.getName(), opened.getComponent().getClassName());
        assertEquals("tithiwidget", opened.getStringExtra("request_from"));
    }

    @Test
    public void configureScreenSavesTheLabelAndReportsTheWidgetAdded() throws Exception {
        int id = widgets.createWidget(DateTithiWidgetProvider.class, R.layout.date_tithi_widget);
        // Waits for the first update to fill the label, so that update is done before the label
        // changes.
        await(() -> !text(widgets.getViewFor(id), R.id.appwidget_text).isEmpty());
        // The configure activity reads which widget it serves from EXTRA_APPWIDGET_ID.
        Intent intent = new Intent(app, DateTithiWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        DateTithiWidgetConfigureActivity configure = Robolectric.buildActivity(DateTithiWidgetConfigureActivity.class, intent).setup().get();
        ((EditText) configure.findViewById(R.id.appwidget_text)).setText("Home tithi");
        configure.findViewById(R.id.add_button).performClick();

        // Mode 0 is MODE_PRIVATE; the label is stored under appwidget_ followed by the widget id.
        assertEquals("Home tithi", app.getSharedPreferences(DateTithiWidgetProvider.PREFS_NAME, 0).getString("appwidget_" + id, null));
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // The result must carry the same widget id back, as Android expects of a widget configure
        // activity.
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(configure.isFinishing());
        // The widget is redrawn after the save, which may take a moment, so the test polls for the
        // new label.
        await(() -> "Home tithi".equals(text(widgets.getViewFor(id), R.id.appwidget_text)));
        assertEquals("Home tithi", text(widgets.getViewFor(id), R.id.appwidget_text));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
