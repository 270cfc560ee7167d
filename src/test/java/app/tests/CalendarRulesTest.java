/*
 * Checks MonthCalendarFragment's day grid, the page it opens on and how taps map to days, plus
 * TouchImageView.getImagePoint. Pages are built by adding a fragment with a position argument to a
 * headless FragmentActivity and reading its month, year, dayGrid and isCurrentMonth fields.
 * Several tests set static AppConfig and LanvomexApp fields before building pages, and expected
 * values are recomputed with GregorianCalendar or with the fit and zoom arithmetic of
 * TouchImageView.
 */
package app.tests;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.util.LanvomexFormatter;
import app.zalsarix.MonthCalendarFragment;
import lanvomex.common.views.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static app.tests.MonthCalendarTest.cell;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the month grid (the shipped edition: 15 pages, Oct 2023 .. Dec 2024) and its tap mapping. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own host activity.
     */
    final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void pagesHoldTheirMonthWithEachDayOnItsWeekdayRowAndWeekColumn() {
        // GregorianCalendar rolls the month over, so OCTOBER+3 is January 2024 and position 14 is
        // December 2024.
        for (int position = 0; position < 15; position++) {
            assertGrid(position, new GregorianCalendar(2023, Calendar.OCTOBER + position, 1));
        }
        // 1900 is not a leap year under the century rule, so its February has 28 days, while 2000
        // is divisible by 400 and has 29.
        AppConfig.endYear = 1900;  // February across the century rule
        assertGrid(4, new GregorianCalendar(1900, Calendar.FEBRUARY, 1));
        AppConfig.endYear = 2000;
        assertGrid(4, new GregorianCalendar(2000, Calendar.FEBRUARY, 1));
        AppConfig.startYearMonths = 0;  // no year split: the pages are the months of this year
        assertGrid(5, new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.JUNE, 1));
    }

    @Test
    public void calendarOpensOnTheCurrentMonthOnlyInsideTheEdition() {
        Calendar now = Calendar.getInstance();
        AppConfig.endYear = now.get(Calendar.YEAR);
        AppConfig.startYear = AppConfig.endYear - 1;
        // With the edition ending this year, page 0 is October of last year, so position is the
        // zero-based month plus 3, January giving 3.
        int position = LanvomexFormatter.getAdjustedMonth();
        assertEquals(now.get(Calendar.MONTH) + 3, position);
        assertTrue(page(position).isCurrentMonth);
        assertFalse(page(position - 1).isCurrentMonth);
        // Shifting the edition back a year puts today outside it, so the calendar falls back to
        // page 0.
        AppConfig.endYear -= 1;
        AppConfig.startYear -= 1;
        assertEquals("outside the edition: the first page", 0, LanvomexFormatter.getAdjustedMonth());
    }

    @Test
    public void tapOpensTheTouchedCellsDayAndIgnoresPointsOffTheDays() {
        LanvomexApp.requestCode = 0;  // front pages, as the calendar sets for choice 0
        MonthCalendarFragment f = page(4);  // February 2024, which starts on a Thursday
        // The 200x280 bitmap in a 320x400 view is fitted by min(1.6, 1.43), so it is about 286 px
        // wide with a 17 px margin on each side.
        f.imageView.setImageBitmap(Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888));
        layout(f.imageView, 320, 400);
        // February 2024 starts on Thursday (index 4), so day 12 has index 4+11=15: row 15%7=1
        // (Monday) and column 15/7=2.
        assertEquals("near the bottom right of Monday, week 2", 12, tap(f, 63.5, 57.5));
        assertEquals("left of the grid", -1, tap(f, 5, 60));
        assertEquals("below the Saturday row", -1, tap(f, 50, 95));
        // Index 0 (Sunday, column 0) comes before the 1st and is empty in the grid, so the tap
        // opens nothing.
        assertEquals("empty Sunday before the 1st", -1, tap(f, 19, 48));
        // Zooms around the view centre; the tap at the 13th's coordinates still opens 13, so the
        // mapping follows the zoom.
        f.imageView.setZoom(2);
        assertEquals("zoomed in", 13, tap(f, cell(2024, Calendar.FEBRUARY, 13)[0], cell(2024, Calendar.FEBRUARY, 13)[1]));
        // None of the taps above, including the ignored ones, raised a toast.
        assertNull(ShadowToast.getLatestToast());
        // the start date (01-01-2023) itself has data, the day before not
        assertTrue(MonthCalendarFragment.isAfterStartDate(f, 1, 1, 2023));
        assertFalse(MonthCalendarFragment.isAfterStartDate(f, 31, 12, 2022));
    }

    @Test
    public void imagePointFollowsFitAndZoom() {
        TouchImageView v = new TouchImageView(host);
        v.setImageBitmap(Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888));
        layout(v, 400, 400);
        // The fit is min(400/200, 400/280) = 1.43, so the image is about 286 px wide and starts
        // about 57 px from the left.
        float w = 200 * 400f / 280;  // fitted to the height and centred
        assertPoint(0.5f, 0.5f, v.getImagePoint(200, 200));
        assertPoint(0f, 0f, v.getImagePoint((400 - w) / 2, 0));
        // x=20 lies in the left margin, so its fraction comes out negative.
        assertTrue("blank margin is off the image", v.getImagePoint(20, 200).x < 0);
        v.setZoom(2);
        assertPoint(0.5f, 0.5f, v.getImagePoint(200, 200));
        // Doubling the scale around the centre puts the view corner at 0.5 - 200/571 = 0.15 across
        // and 0.5 - 200/800 = 0.25 down.
        assertPoint(0.5f - 200 / (2 * w), 0.25f, v.getImagePoint(0, 0));
        // zoomBy clamps to MAX_ZOOM, so the corner maps to 0.5 - 200/857 = 0.27 and 0.5 - 1/6 =
        // 0.33.
        v.setZoom(10);  // capped at 3
        assertPoint(0.5f - 200 / (3 * w), 0.5f - 1 / 6f, v.getImagePoint(0, 0));
    }

    MonthCalendarFragment page(int position) {
        MonthCalendarFragment f = new MonthCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        // commitNow creates the fragment synchronously; each call adds another fragment under its
        // own tag to the same host.
        host.getSupportFragmentManager().beginTransaction().add(f, "page" + position).commitNow();
        return f;
    }

    void assertGrid(int position, Calendar first) {
        MonthCalendarFragment f = page(position);
        assertEquals(first.get(Calendar.MONTH) + 1, f.month);
        assertEquals(first.get(Calendar.YEAR), f.year);
        // Seven weekday rows by five week columns, with Sunday as row 0.
        int[][] expected = new int[7][5];
        for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
            // A sixth week folds onto column 0; a 31-day month starting Saturday puts day 31 at
            // index 36, row 1, column 5%5=0.
            expected[index % 7][(index / 7) % 5] = day;  // a sixth week wraps to the first column
        }
        assertTrue(f.month + "/" + f.year + ": " + Arrays.deepToString(f.dayGrid), Arrays.deepEquals(expected, f.dayGrid));
    }

    /** Returns the day of February 2024 the tap opened, or -1. */
    int tap(MonthCalendarFragment f, double xPct, double yPct) {
        MonthCalendarTest.tap(f, new double[]{xPct, yPct});
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Taps that start no activity come back as -1, so callers can assert on ignored points.
        if (opened == null) return -1;
        assertEquals(2, opened.getIntExtra("selected_month", 0));
        assertEquals(2024, opened.getIntExtra("selected_year", 0));
        return opened.getIntExtra("selected_date", 0);
    }

    static void layout(View v, int w, int h) {
        // Exact measure specs and a layout give the view its size, which triggers onSizeChanged
        // and its reset to zoom 1.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    static void assertPoint(float x, float y, PointF p) {
        // The 0.002 tolerance absorbs float rounding in the fit and the matrix inversion.
        assertEquals(x, p.x, 0.002f);
        assertEquals(y, p.y, 0.002f);
    }
}
