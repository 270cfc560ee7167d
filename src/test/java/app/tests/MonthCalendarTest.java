/*
 * Robolectric tests for the month pager of DindarshikaActivity: it opens on the current month, a
 * tap on a day's cell opens that day or shows a toast, and the month image is refreshed from a
 * storage directory on disk. Each test first moves AppConfig so that the current year is the
 * edition's end year. The outcome of a refresh is read back from default preferences under keys
 * built from `key` ("md5_", "version_", "200_"), and from the file named `key` in the fragment's
 * cache directory. Loading and checking run off the test thread, so `waitFor` alternates sleeping
 * with idling the main looper until a condition holds.
 */
package app.tests;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.lanvomex.AppConfig;
import app.lanvomex.util.AppUtils;
import app.zalsarix.HighlightRunnable;
import app.zalsarix.MonthCalendarFragment;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LanvomexInfo2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Month calendar and month image refresh. The edition is moved so that today lies in its last
 * year (only then has it a current month), with data from the 15th of this month.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context app = RuntimeEnvironment.getApplication();
    final Calendar now = Calendar.getInstance();
    /**
     * Page 0 is October of the start year and page 3 is January, so the current month of the end
     * year sits at month0 + 3. For example, March (month0 2) is page 5, and the 15 pages run from
     * October through December of the next year.
     */
    final int year = now.get(Calendar.YEAR), month0 = now.get(Calendar.MONTH), page = month0 + 3;
    String key;

    @Before
    public void editionCoversToday() {
        AppConfig.startYear = year - 1;
        AppConfig.endYear = year;
        // The date is written as day, two-digit month and four-digit year with no separators. For
        // March 2025 this gives "15032025", which the toast later shows as "15-03-2025".
        AppConfig.startDate = String.format(Locale.US, "15%02d%04d", month0 + 1, year);
        // The MD5 of the current page's image URL names both the cached file and the suffix of
        // every preference these tests check.
        key = AppUtils.md5(AppConfig.primaryItems[page].url);
        // A completed server check copies this value into "version_" + key, and the tests wait for
        // "9" there as the sign that a check has finished.
        prefs().putString("pages_version", "9").commit();
    }

    @After
    public void clearStorage() {
        // Only the storage-based tests set this property, and clearing it keeps one test's storage
        // directory from reaching the next test.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void monthPagesOpenOnTodayAndTapOpensTheDay() throws Exception {
        DindarshikaActivity a = launch();
        MonthCalendarFragment f = page(a);
        waitFor(() -> f.imageView.getDrawable() != null);
        assertEquals(15, a.pagerAdapter.getCount());
        assertEquals(app.getString(R.string.october23), a.pagerAdapter.getPageTitle(0));
        assertEquals(app.getString(R.string.january), a.pagerAdapter.getPageTitle(3));
        assertEquals(page, a.viewPager.getCurrentItem());
        assertEquals(a.pagerAdapter.getPageTitle(page), a.indicator.getText().toString());
        // No storage directory is set in this test, so nothing is downloaded and the page falls
        // back to its bundled image.
        assertFalse("nothing cached", new File(f.cacheDir, key).exists());
        Bitmap shown = ((BitmapDrawable) f.imageView.getDrawable()).getBitmap();
        // The width-to-height ratio tells the bundled 200x280 image apart from the square images
        // that the other tests serve.
        assertEquals("bundled 200x280 image", 200 / 280f, shown.getWidth() / (float) shown.getHeight(), 0.01f);

        // The 20th is on or after the data start date of the 15th, so the tap opens the day view
        // with a 1-based month.
        tap(f, cell(year, month0, 20));
        Intent day = shadowOf(a).getNextStartedActivity();
        assertEquals(LanvomexInfo2Activity.class.getName(), day.getComponent().getClassName());
        assertEquals("DATE_CLICK", day.getStringExtra("EVENT_KEY"));
        assertEquals(20, day.getIntExtra("selected_date", 0));
        assertEquals(month0 + 1, day.getIntExtra("selected_month", 0));
        assertEquals(year, day.getIntExtra("selected_year", 0));

        // The 3rd comes before the start date, so no activity starts and the toast appends that
        // start date as dd-MM-yyyy.
        tap(f, cell(year, month0, 3));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.data_unavailable_msg) + String.format(Locale.US, " 15-%02d-%04d", month0 + 1, year),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerServerImageIsDownloadedAndTodayHighlighted() throws Exception {
        // This places a 120x120 PNG where the app's storage lookup reads the page's object, and
        // returns its bytes.
        byte[] png = storageObject();
        String md5 = md5(png);
        // A stored hash that differs from the server's hash forces a download, which must end with
        // the new hash stored, the bytes in the cache file and no leftover "_tmp" file.
        prefs().putString("md5_" + key, "older").commit();
        MonthCalendarFragment f = page(launch());
        waitFor(() -> md5.equals(pref("md5_" + key)));
        assertArrayEquals(png, Files.readAllBytes(new File(f.cacheDir, key).toPath()));
        assertFalse(new File(f.cacheDir, key + "_tmp").exists());
        assertEquals("9", pref("version_" + key));

        // the downloaded (square) image is shown, and today's cell gets boxed 500 ms later
        waitFor(() -> f.imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) f.imageView.getDrawable()).getBitmap().getHeight() == ((BitmapDrawable) f.imageView.getDrawable()).getBitmap().getWidth());
        HighlightRunnable box = null;
        // This walks the main looper's pending message list through its private fields and keeps
        // the last callback that is a HighlightRunnable.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof HighlightRunnable) box = (HighlightRunnable) m.getCallback();
        }
        assertNotNull("highlight pending", box);
        double[] today = cell(year, month0, now.get(Calendar.DAY_OF_MONTH));
        // The box spans the cell centre ±9% across (half of an 18% column) and ± half a 6.5217%
        // row down, and its right and bottom edges are scaled by 0.995. For a centre of (19,
        // 47.98135) that gives left 10, top 44.7205, right 27.86 and bottom about 50.986.
        assertEquals(today[0] - 9, box.pctLeft, 1e-4);
        assertEquals(today[1] - 6.5217 / 2, box.pctTop, 1e-4);
        assertEquals((today[0] + 9) * .995, box.pctRight, 1e-4);
        assertEquals((today[1] + 6.5217 / 2) * .995, box.pctBottom, 1e-4);
        // Idling 600 ms runs the highlight that was posted 500 ms after display, which swaps in a
        // new bitmap of the same width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Bitmap boxed = ((BitmapDrawable) f.imageView.getDrawable()).getBitmap();
        assertNotSame(box.bitmap, boxed);
        assertEquals(box.bitmap.getWidth(), boxed.getWidth());
    }

    @Test
    public void sameServerImageIsNotDownloadedAgain() throws Exception {
        // Storing the server's own hash means the check finds nothing new. The version is still
        // saved, but no cache or temporary file appears.
        prefs().putString("md5_" + key, md5(storageObject())).commit();
        MonthCalendarFragment f = page(launch());
        waitFor(() -> "9".equals(pref("version_" + key)));
        assertFalse(new File(f.cacheDir, key).exists());
        assertFalse(new File(f.cacheDir, key + "_tmp").exists());
    }

    @Test
    public void missingServerImageCountsAsChecked() throws Exception {
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        // The directory is set but holds no object, so the lookup fails. The flag starts as true
        // while no cached file exists.
        prefs().putBoolean("200_" + key, true).commit();
        launch();
        // A missing flag also reads as true here, so the wait ends only once the flag is stored as
        // false.
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("200_" + key, true));
        // the flag without a cached file reset the stored hash; the -13010 answer saved the version
        assertEquals("000000", pref("md5_" + key));
        assertEquals("9", pref("version_" + key));
    }

    DindarshikaActivity launch() {
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments exist on return.
        return Robolectric.buildActivity(DindarshikaActivity.class,
                new Intent(app, DindarshikaActivity.class).putExtra("choice", 0)).setup().get();
    }

    MonthCalendarFragment page(DindarshikaActivity a) {
        // This returns the fragment for the current month's page and fails if the pager has not
        // created it.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonthCalendarFragment && ((MonthCalendarFragment) f).position == page) return (MonthCalendarFragment) f;
        }
        throw new AssertionError("no page " + page);
    }

    /** Centre of a day's cell in percent of the image: days run down the weekday rows, weeks across. */
    static double[] cell(int year, int month0, int day) {
        // The index is the day's zero-based slot counting from the Sunday of the first week,
        // because DAY_OF_WEEK gives Sunday as 1. For a month that starts on a Wednesday, day 1 has
        // index 3.
        int index = new GregorianCalendar(year, month0, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Columns are weeks, each 18% wide from 10%, and rows are weekdays, each 6.5217% tall from
        // 44.7205%. The week is taken modulo 5, so a sixth week wraps into the first column. Index
        // 3 gives (19, 67.54645), and index 35 gives week 5, which falls back to x = 19.
        return new double[]{10 + 18 * ((index / 7) % 5 + 0.5), 44.7205 + 6.5217 * (index % 7 + 0.5)};
    }

    /** A finger tap at the point given in percent of the page's image. */
    static void tap(MonthCalendarFragment f, double[] pct) {
        // This turns percentages into drawable pixels, then the image matrix maps them into view
        // coordinates, which is where touch events are delivered.
        float[] p = {(float) pct[0] / 100 * f.imageView.getDrawable().getIntrinsicWidth(),
                (float) pct[1] / 100 * f.imageView.getDrawable().getIntrinsicHeight()};
        f.imageView.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        f.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        f.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // Idling after the up event lets tap handling that is posted or delayed on the main looper
        // run before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The current page's month image as a storage object, at the path its URL names. */
    byte[] storageObject() throws Exception {
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        String url = AppConfig.primaryItems[page].url;
        // The object path is the URL-decoded part of the URL after "/o/", with the query removed.
        // For example, "…/o/months%2Fjan.png?alt=media" gives "months/jan.png".
        File object = new File(tmp.getRoot(), Uri.decode(url.substring(url.indexOf("/o/") + 3).replaceAll("\\?.*", "")));
        object.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", object);
        return Files.readAllBytes(object.toPath());
    }

    static String md5(byte[] data) throws Exception {
        // This is the Base64 of the raw MD5 digest, the same form the app stores under "md5_".
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
    }

    android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    String pref(String k) {
        // A missing key reads as "", which never equals the expected hashes or versions.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(k, "");
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // The loop polls at most 200 times, 50 ms apart (about 10 s), idling the main looper each
        // time so that posted results land.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", cond.getAsBoolean());
    }
}
