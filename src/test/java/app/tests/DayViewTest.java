/*
 * Opens the day screen with the same date extras the app sends and checks what
 * LanvomexInfoFragment renders from records written by storeDay. setUp fixes the default time zone
 * to Asia/Kolkata so computed sun times come out in IST, stores three days with full fields, and
 * saves Pune's coordinates together with the consent flag; tearDown restores the zone and stops
 * any local server. The tests cover field formatting, sun times for the stored place, one-day
 * swipes and the ends of the range, a date with no record, location consent and the reminder shown
 * when location is off, and the bottom navigation tabs. shown() and loaded() find the fragment
 * after idling the looper, fling() fakes a swipe with touch events, and assertClock() allows two
 * minutes of error in sun times.
 */
package app.tests;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lanvomex.AppConfig;
import app.zalsarix.LanvomexInfoFragment;
import app.zalsarix.ListFragment;
import app.zalsarix.WebViewFragment;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LanvomexInfo2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static app.tests.TodayCardTest.await;
import static app.tests.TodayCardTest.resetSingletons;
import static app.tests.TodayCardTest.storeDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day view (LanvomexInfo2Activity + LanvomexInfoFragment) over the panchang database. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Kept so tearDown can restore the zone changed in setUp.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private HttpServer server;

    @Before
    public void setUp() {
        resetSingletons();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // 15 March is used for the field checks; 30 and 31 December let a swipe move inside the
        // range and hit its last day.
        for (String date : new String[]{"15-03-2024", "30-12-2024", "31-12-2024"}) {
            // Raw values differ from what is shown: "10:30" appears as "10.30", the padded " Holi
            // " as "Holi", "1945,Shobhakrit" gains a space after the comma, and the text after the
            // moon sign's entry time is not shown.
            storeDay(app, "fulldate", date, "amonth", "Phalguna", "pmonth", "Chaitra", "paksh", "Shukla", "tithi", "5",
                    "tithiTime", "10:30", "nakshtraName", "Ashwini", "nakshtraTime", "14:05", "yogaName", "Vishkumbha",
                    "yogaTime", "06:10", "karanName", "Bava", "karanTime", "23:15", "moonsignEntryTime", "16:20 \u0ca8\u0c82.",
                    "moonsign", "Mesha", "kaliyugVarsh", "5125", "shakaSamvata", "1945,Shobhakrit", "vikramSamvata", "2080,Pingala",
                    "ayan", "Uttarayana", "rutu", "Vasanta", "dinvishesh", " Holi ");
        }
        // Pune; the consent dialog was answered on an earlier visit
        prefs.edit().putString("latitude", "18.5204").putString("longitude", "73.8567").putBoolean(AppConfig.locationVersion, true).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (server != null) server.stop(0);
        resetSingletons();
    }

    @Test
    public void dayViewShowsEveryFieldOfTheDayAndSunTimesForTheStoredPlace() throws Exception {
        // loaded() waits until the record is on screen before any view is read.
        LanvomexInfoFragment day = loaded(open(15, 3, 2024));
        String upto = s(R.string.upto), paksh = s(R.string.paksh), samvat = s(R.string.samvata_header);
        assertEquals(View.GONE, day.dataUnavailableView.getVisibility());
        assertEquals(View.VISIBLE, day.scrollView.getVisibility());
        assertEquals("15", text(day.dateView));
        assertEquals(s(R.string.march), text(day.monthView));
        assertEquals(s(R.string.day_6), text(day.dayView)); // a Friday
        assertEquals(s(R.string.day_6), text(day.weekdayView));
        // Tithi "5" picks the tithi_5 string, followed by the end time and the "upto" word.
        assertEquals(s(R.string.tithi_5) + " 10.30 " + upto, text(day.tithiView));
        assertEquals("Shukla " + paksh + " " + s(R.string.tithi_5), text(day.tithiPakshView));
        assertEquals("Ashwini 14.05 " + upto, text(day.nakshtraView));
        assertEquals("Vishkumbha 06.10 " + upto, text(day.yogView));
        assertEquals("Bava 23.15 " + upto, text(day.karanView));
        assertEquals("16.20 " + s(R.string.after) + " Mesha", text(day.moonsignView));
        assertEquals("Phalguna - " + s(R.string.amanta), text(day.amantaMonthView));
        assertEquals("Chaitra - " + s(R.string.pournimanta), text(day.purnimantMonthView));
        assertEquals(s(R.string.shalivahan_shaka) + " 1945, Shobhakrit " + samvat, text(day.shakaSamvataView));
        assertEquals("2080, Pingala " + samvat, text(day.vikramSamvataView));
        assertEquals("Uttarayana", text(day.ayanView));
        assertEquals("Vasanta " + s(R.string.rutu), text(day.rutuView));
        assertEquals("Shukla " + paksh, text(day.pakshView));
        assertEquals(s(R.string.kaliyug_varsh) + " 5125", text(day.tithiVarshView));
        assertEquals("Holi", text(day.dinvisheshLine1));
        // The moon-phase image follows the tithi number, so tithi 5 shows moon5.
        assertEquals(R.drawable.moon5, shadowOf(day.chandrakalaView.getDrawable()).getCreatedFromResId());
        // Pune, 15 March 2024: sunrise 06:43, sunset 18:44 IST
        assertClock(s(R.string.morning), 6 * 60 + 43, text(day.sunriseView));
        // Sunset 18:44 is shown on a 12-hour clock as the evening word with 06.44, hence 6 * 60 +
        // 44.
        assertClock(s(R.string.evening), 6 * 60 + 44, text(day.sunsetView));
        assertEquals(s(R.string.lanvomex_note_loc), text(day.rootView.findViewById(R.id.lanvomex_tip)));
    }

    @Test
    public void swipeMovesOneDayWithinTheRangeAndToastsAtItsEnds() throws Exception {
        LanvomexInfo2Activity last = open(31, 12, 2024);
        // A finger moving from x 600 to 100 swipes left, which moves forward; on 31 December that
        // gives the no-forward toast, while 100 to 600 goes back to the 30th.
        fling(loaded(last), 600, 100);
        assertEquals(s(R.string.no_forward_msg), ShadowToast.getTextOfLatestToast());
        fling(loaded(last), 100, 600);
        assertEquals("30", text(loaded(last).dateView));
        fling(loaded(last), 600, 100);
        assertEquals("31", text(loaded(last).dateView));

        // the first day of the range; this database holds no day of 2023
        LanvomexInfo2Activity first = open(1, 1, 2023);
        // shown() is used here because the 2023 day has no record, so loaded() would wait for a
        // record that never appears.
        fling(shown(first), 100, 600);
        assertEquals(s(R.string.no_backward_msg), ShadowToast.getTextOfLatestToast());
        fling(shown(first), 600, 100);
        // One forward swipe from 1 January leaves day 2 selected.
        assertEquals(2, shown(first).selectedDate);
    }

    @Test
    public void dayWithoutRecordShowsDataUnavailable() throws Exception {
        // 10 June 2024 was not stored.
        LanvomexInfo2Activity activity = open(10, 6, 2024);
        View decor = activity.getWindow().getDecorView();
        // The snackbar is added after the screen opens, so the test waits for a shown view with
        // the snackbar text id.
        await(() -> find(decor, R.id.snackbar_text) != null);
        assertEquals(s(R.string.data_unavailable_title), text(find(decor, R.id.snackbar_text)));
        assertEquals(View.VISIBLE, shown(activity).dataUnavailableView.getVisibility());
        assertEquals(View.GONE, shown(activity).scrollView.getVisibility());
    }

    @Test
    public void consentAndPermissionStoreTheDeviceLocation() throws Exception {
        // Without the consent flag the consent dialog appears; with permission granted and GPS
        // returning Delhi, accepting it stores the device's place.
        prefs.edit().remove(AppConfig.locationVersion).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location delhi = new Location(LocationManager.GPS_PROVIDER);
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.209);
        delhi.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, delhi);

        LanvomexInfoFragment day = loaded(open(15, 3, 2024));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "28.6139".equals(prefs.getString("latitude", "")));
        assertEquals("28.6139", prefs.getString("latitude", ""));
        assertEquals("77.209", prefs.getString("longitude", ""));
        assertTrue(prefs.getBoolean(AppConfig.locationVersion, false));
        // Delhi, 15 March 2024: sunrise 06:31 IST
        assertClock(s(R.string.morning), 6 * 60 + 31, text(day.sunriseView));
    }

    @Test
    public void locationOffRemindsOnlyWhileTheDefaultPlaceIsStored() throws Exception {
        String reminder = "Please enable your device location";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        open(15, 3, 2024); // Pune, a place of one's own
        assertFalse(ShadowToast.showedToast(reminder));
        // The app's default coordinates, written as strings the way the app reads them; with them
        // stored and location off, the reminder toast appears.
        prefs.edit().putString("latitude", "" + AppConfig.defaultLatitude).putString("longitude", "" + AppConfig.defaultLongitude).commit();
        open(15, 3, 2024);
        assertTrue(ShadowToast.showedToast(reminder));
    }

    @Test
    public void bottomNavigationSwitchesBetweenDayFestivalsAndMuhurt() throws Exception {
        // Port 0 lets the system choose a free port; every path answers "[]" with a body length of
        // 2, so the festival list loads an empty feed locally.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        // base_feed_URL points the app's feed requests at the local server.
        prefs.edit().putString("base_feed_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        LanvomexInfo2Activity activity = open(15, 3, 2024);
        loaded(activity);

        activity.navView.setSelectedItemId(R.id.navigation_festivals);
        Fragment tab = tab(activity);
        assertTrue(tab instanceof ListFragment);
        assertEquals("festivals", tab.getArguments().getString("section"));
        // The opened month is passed on to the festival list; months count from 1, so March is 3.
        assertEquals(3, tab.getArguments().getInt("selected_month"));
        activity.navView.setSelectedItemId(R.id.navigation_rahukaal);
        tab = tab(activity);
        assertTrue(tab instanceof WebViewFragment);
        assertEquals("muhurt_tab3", tab.getArguments().getString("section"));
        activity.navView.setSelectedItemId(R.id.navigation_day);
        // Going back to the day tab shows the same date again once its record is loaded.
        assertEquals("15", text(loaded(activity).dateView));
    }

    /** The intent the dashboard card and the month calendar send. */
    private LanvomexInfo2Activity open(int date, int month, int year) {
        Intent intent = new Intent(app, LanvomexInfo2Activity.class).putExtra("selected_date", date)
                .putExtra("selected_month", month).putExtra("selected_year", year);
        // setup() runs the activity up to resumed, so the day fragment has been added by the time
        // this returns.
        return Robolectric.buildActivity(LanvomexInfo2Activity.class, intent).setup().get();
    }

    private static Fragment tab(LanvomexInfo2Activity activity) {
        // Idling the main looper commits pending fragment transactions before the container is
        // read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static LanvomexInfoFragment shown(LanvomexInfo2Activity activity) {
        ShadowLooper.idleMainLooper();
        return (LanvomexInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("lanvomex_info_fragment");
    }

    /** The day fragment now shown, once its record is on screen. */
    private static LanvomexInfoFragment loaded(LanvomexInfo2Activity activity) throws InterruptedException {
        // dataUnavailableView turns GONE only when a record is shown, so this waits on that and
        // never returns for a day without one.
        await(() -> shown(activity).dataUnavailableView.getVisibility() == View.GONE);
        return shown(activity);
    }

    /**
     * Sends one down, five moves 10 ms apart and one up at 60 ms, all at y 400; for 600 to 100 the
     * moves pass x 500, 400, 300, 200 and 100.
     */
    private static void fling(LanvomexInfoFragment day, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        day.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        for (int i = 1; i <= 5; i++) {
            day.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 400, 0));
        }
        day.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 400, 0));
        ShadowLooper.idleMainLooper();
    }

    /** "<word> hh.mm" within two minutes of the expected 12-hour clock time. */
    private static void assertClock(String word, int expectedMinutes, String shown) {
        // The whole text must be the word, a space and hh.mm; for "06.43" the minutes are 6 * 60 +
        // 43 = 403, compared with the expected value within 2.
        Matcher m = Pattern.compile(Pattern.quote(word) + " (\\d\\d)\\.(\\d\\d)").matcher(shown);
        assertTrue(shown, m.matches() && Math.abs(Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) - expectedMinutes) <= 2);
    }

    private static View find(View view, int id) {
        // Matches only views that are shown, searching depth first, so a hidden view with the same
        // id is skipped.
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
