/*
 * Robolectric tests of the helpers behind the panchang screens: sunrise and sunset from SunTimes,
 * tithi names, digit localisation, time-range text and the pager index of the current month in
 * LanvomexFormatter. Some tests write to static AppConfig fields, so their values are captured
 * when the test object is built and restored after every test. Sun times are compared with known
 * instants within two minutes either way.
 */
package app.tests;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.lanvomex.AppConfig;
import app.lanvomex.util.LanvomexFormatter;
import app.suntime.SunTimes;
import kannada.sanatan.panchang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the dashboard card, the day view and the month calendar rest on. */
@RunWith(RobolectricTestRunner.class)
public class PanchangRulesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final String language = AppConfig.language;
    /**
     * These capture startYearMonths, startYear and endYear so that restore() can put back whatever
     * the adjusted-month test changed.
     */
    private final int status = AppConfig.startYearMonths, startYear = AppConfig.startYear, endYear = AppConfig.endYear;

    @After
    public void restore() {
        AppConfig.language = language;
        AppConfig.startYearMonths = status;
        AppConfig.startYear = startYear;
        AppConfig.endYear = endYear;
    }

    @Test
    public void sunTimesMatchPublishedTimesAndAreMissingInPolarDayAndNight() {
        // UTC instants from the NOAA solar calculator
        assertNear(utc(2024, 3, 20, 0, 53.7), sun(2024, 3, 20, 12.9716, 77.5946).sunrise);   // Bengaluru 06:24 IST
        assertNear(utc(2024, 3, 20, 13, 0.5), sun(2024, 3, 20, 12.9716, 77.5946).sunset);    // 18:30 IST
        // New York, 20 June: sunset 20:31 EDT is already the 21st in UTC
        assertNear(utc(2024, 6, 21, 0, 30.7), sun(2024, 6, 20, 40.7128, -74.006).sunset);
        // Tromso lies north of the Arctic Circle, so at both solstices the sun neither rises nor
        // sets and both times are null.
        SunTimes midnightSun = sun(2024, 6, 21, 69.6492, 18.9553);                           // Tromso
        SunTimes polarNight = sun(2024, 12, 21, 69.6492, 18.9553);
        assertNull(midnightSun.sunrise);
        assertNull(midnightSun.sunset);
        assertNull(polarNight.sunrise);
        assertNull(polarNight.sunset);
    }

    @Test
    public void tithiNamesFoldTheDarkFortnightOntoTheBrightOne() {
        assertEquals(res.getString(R.string.tithi_1), LanvomexFormatter.getTithiName(1));
        assertEquals(res.getString(R.string.tithi_15), LanvomexFormatter.getTithiName(15));
        // Tithis 16–29 reuse the bright-fortnight names by subtracting 15, so 17 shows tithi 2,
        // while 15 and 30 keep names of their own.
        assertEquals(res.getString(R.string.tithi_2), LanvomexFormatter.getTithiName(17));
        assertEquals(res.getString(R.string.tithi_30), LanvomexFormatter.getTithiName(30));
    }

    @Test
    public void digitsAreWrittenInTheScriptOfTheLanguage() {
        // Surrounding whitespace is trimmed. For "mr", "hi" and "gu" each digit is replaced in
        // that language's script, and "kn", "en" and "ar" leave every character as it was.
        assertEquals("\u0968\u0966:\u0969\u096f", LanvomexFormatter.localizeDigits("20:39", "mr"));
        assertEquals("\u0967\u096b.\u096e", LanvomexFormatter.localizeDigits(" 15.8 ", "hi"));
        assertEquals("\u0ae7\u0ae8\u0aed\u0ae8\u0ae6", LanvomexFormatter.localizeDigits("12720", "gu"));
        assertEquals("10.45", LanvomexFormatter.localizeDigits("10.45 ", "kn"));
        assertEquals("Kali 5127", LanvomexFormatter.localizeDigits("Kali 5127", "en"));
        assertEquals("\u0664 5", LanvomexFormatter.localizeDigits(" \u0664 5", "ar"));
    }

    @Test
    public void timesAreFormattedOnOneOrTwoLinesOrAsFullNight() {
        String upto = res.getString(R.string.upto), fullNight = res.getString(R.string.full_night);
        // The time is trimmed and its colon becomes a dot, even when no hour is present.
        assertEquals("10.30", LanvomexFormatter.normalizeTime(" 10:30 "));
        assertEquals(":30", LanvomexFormatter.normalizeTime(":30"));
        AppConfig.language = "kn";
        // In "kn" the "upto" word follows the time and in "en" it comes before it. A full-night
        // value stands alone, without "upto".
        assertEquals("Ashwini 14.05 " + upto, LanvomexFormatter.formatTimeRange(res, "Ashwini", "14:05"));
        assertEquals("Ashwini " + fullNight, LanvomexFormatter.formatTimeRange(res, "Ashwini", fullNight));
        // Names and times are paired line by line. When the two line counts differ, the result is
        // empty.
        assertEquals("Bava 10.30 " + upto + "\nBalava 23.15 " + upto, LanvomexFormatter.formatTimeRange(res, "Bava\nBalava", "10:30\n23:15"));
        assertEquals("", LanvomexFormatter.formatTimeRange(res, "Bava\nBalava", "10:30"));
        AppConfig.language = "en";
        assertEquals("Ashwini " + upto + " 14.05", LanvomexFormatter.formatTimeRange(res, "Ashwini", "14:05"));
        assertEquals("Bava " + upto + " 10.30\nBalava " + upto + " 23.15", LanvomexFormatter.formatTimeRange(res, "Bava\nBalava", "10:30\n23:15"));
    }

    @Test
    public void adjustedMonthIndexesTheFifteenPagesFromOctoberOfTheStartYear() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH), year = now.get(Calendar.YEAR);
        // Three lead-in months put October of the start year at index 0. In the start year the
        // index is month − 9 (November, 10, gives 1), in the end year it is month + 3 (March, 2,
        // gives 5), and in any other year it is 0. With no lead-in months the index is the plain
        // month.
        AppConfig.startYearMonths = 3;
        AppConfig.startYear = year;
        AppConfig.endYear = year + 1;
        assertEquals(month - 9, LanvomexFormatter.getAdjustedMonth());
        AppConfig.startYear = year - 1;
        AppConfig.endYear = year;
        assertEquals(month + 3, LanvomexFormatter.getAdjustedMonth());
        AppConfig.startYear = year - 3;
        AppConfig.endYear = year - 2;
        assertEquals(0, LanvomexFormatter.getAdjustedMonth());
        AppConfig.startYearMonths = 0;
        assertEquals(month, LanvomexFormatter.getAdjustedMonth());
    }

    private static SunTimes sun(int year, int month, int day, double latitude, double longitude) {
        SunTimes.SunTimesBuilder builder = new SunTimes.SunTimesBuilder();
        // Clearing drops the builder's current time, so only the given date, with a 0-based month,
        // reaches the calculation.
        builder.calendar.clear();
        builder.calendar.set(year, month - 1, day);
        return builder.setLocation(latitude, longitude).build();
    }

    private static long utc(int year, int month, int day, int hour, double minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        // Fractional minutes are rounded to milliseconds, so 53.7 adds 53 min 42 s.
        return calendar.getTimeInMillis() + Math.round(minute * 60000);
    }

    private static void assertNear(long expected, Date actual) {
        // The check passes when the two instants are within two minutes of each other, and on
        // failure it shows both.
        assertTrue(actual + " vs " + new Date(expected), Math.abs(actual.getTime() - expected) <= 2 * 60000);
    }
}
