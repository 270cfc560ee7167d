/*
 * Builds display text for times and calendar data: it joins labels with times and the upto string,
 * swaps ASCII digits for the digits of AppConfig.language, converts HTML, shifts the current month
 * by the AppConfig year span and looks up tithi names. formatTimeRange passes the time through
 * normalizeTime and then localizeDigits. It puts the upto string before the time for English and
 * after it for other languages. All methods are static and read shared settings from AppConfig.
 */
package app.lanvomex.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import app.lanvomex.AppConfig;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import kannada.sanatan.panchang.R;

public final class LanvomexFormatter {
    /**
     * Joins each label line with the time it lasts up to. Both one-line and two-line inputs are
     * handled. A null label returns "".
     */
    public static String formatTimeRange(Resources resources, String label, String time) {
        String ending;
        StringBuilder sb = new StringBuilder();
        String normalizedTime = normalizeTime(time);
        // The two-line path runs only when label has a newline after its first char. A newline at
        // index 0 falls through to the one-line path.
        if (label != null && label.indexOf('\n') > 0) {
            String localizedTime = localizeDigits(normalizedTime, AppConfig.language);
            String result = "";
            int labelBreak = label.indexOf('\n');
            int timeBreak = localizedTime.indexOf('\n');
            // If time has no newline past index 0, neither branch runs and "" is returned. Example
            // in English: label "A\nB" and time "6:10\n18:40" give "A upto 6.10\nB upto 18.40".
            if (labelBreak > 0 && timeBreak > 0) {
                if ("en".equalsIgnoreCase(AppConfig.language)) {
                    StringBuilder firstLine = new StringBuilder();
                    firstLine.append(label.substring(0, labelBreak).trim());
                    firstLine.append(" ");
                    firstLine.append(resources.getString(R.string.upto));
                    firstLine.append(" ");
                    firstLine.append(localizedTime.substring(0, timeBreak).trim());
                    StringBuilder secondLine = new StringBuilder();
                    secondLine.append(label.substring(labelBreak + 1).trim());
                    secondLine.append(" ");
                    secondLine.append(resources.getString(R.string.upto));
                    secondLine.append(" ");
                    // substring(timeBreak) keeps the newline itself; trim removes it.
                    secondLine.append(localizedTime.substring(timeBreak).trim());
                    result = firstLine.toString() + "\n" + secondLine.toString();
                } else {
                    StringBuilder firstLine = new StringBuilder();
                    firstLine.append(label.substring(0, labelBreak).trim());
                    firstLine.append(" ");
                    firstLine.append(localizedTime.substring(0, timeBreak).trim());
                    firstLine.append(" ");
                    firstLine.append(resources.getString(R.string.upto));
                    StringBuilder secondLine = new StringBuilder();
                    secondLine.append(label.substring(labelBreak + 1).trim());
                    secondLine.append(" ");
                    secondLine.append(localizedTime.substring(timeBreak).trim());
                    secondLine.append(" ");
                    secondLine.append(resources.getString(R.string.upto));
                    result = firstLine.toString() + "\n" + secondLine.toString();
                }
            }
            sb.append(result.trim());
            return sb.toString().trim();
        }
        if (label != null) {
            // When the time equals the trimmed full-night text (case ignored), that text takes the
            // place of both the time and the upto string.
            if (resources.getString(R.string.full_night).trim().equalsIgnoreCase(normalizedTime)) {
                sb.append(label);
                sb.append(" ");
                ending = resources.getString(R.string.full_night);
            } else if ("en".equalsIgnoreCase(AppConfig.language)) {
                sb.append(label);
                sb.append(" ");
                sb.append(resources.getString(R.string.upto));
                sb.append(" ");
                ending = localizeDigits(normalizedTime, AppConfig.language);
            } else {
                sb.append(label);
                sb.append(" ");
                sb.append(localizeDigits(normalizedTime, AppConfig.language));
                sb.append(" ");
                ending = resources.getString(R.string.upto);
            }
            sb.append(ending);
        }
        return sb.toString().trim();
    }

    /**
     * Replaces each ASCII digit in text with the char mapped for language, then trims. "mr" and
     * "hi" share one mapping, "gu" has another, and "en", "kn", "te" and "ta" map each digit to
     * itself. Any other language leaves the table empty, so text is only trimmed.
     */
    public static String localizeDigits(String text, String language) {
        Hashtable hashtable = new Hashtable();
        if ("mr".equalsIgnoreCase(language) || "hi".equalsIgnoreCase(language)) {
            hashtable.put('0', (char) 2406);
            hashtable.put('1', (char) 2407);
            hashtable.put('2', (char) 2408);
            hashtable.put('3', (char) 2409);
            hashtable.put('4', (char) 2410);
            hashtable.put('5', (char) 2411);
            hashtable.put('6', (char) 2412);
            hashtable.put('7', (char) 2413);
            hashtable.put('8', (char) 2414);
            hashtable.put('9', (char) 2415);
        } else if ("en".equalsIgnoreCase(language) || "kn".equalsIgnoreCase(language) || "te".equalsIgnoreCase(language) || "ta".equalsIgnoreCase(language)) {
            hashtable.put('0', '0');
            hashtable.put('1', '1');
            hashtable.put('2', '2');
            hashtable.put('3', '3');
            hashtable.put('4', '4');
            hashtable.put('5', '5');
            hashtable.put('6', '6');
            hashtable.put('7', '7');
            hashtable.put('8', '8');
            hashtable.put('9', '9');
        } else if ("gu".equalsIgnoreCase(language)) {
            hashtable.put('0', (char) 2790);
            hashtable.put('1', (char) 2791);
            hashtable.put('2', (char) 2792);
            hashtable.put('3', (char) 2793);
            hashtable.put('4', (char) 2794);
            hashtable.put('5', (char) 2795);
            hashtable.put('6', (char) 2796);
            hashtable.put('7', (char) 2797);
            hashtable.put('8', (char) 2798);
            hashtable.put('9', (char) 2799);
        }
        Enumeration enumerationElements = hashtable.elements();
        Enumeration enumerationKeys = hashtable.keys();
        for (int i = 0; i < text.length(); i++) {
            while (enumerationElements.hasMoreElements()) {
                // keys() and elements() are advanced together, so each digit is replaced by its
                // own mapped char. The digit is used as a regex, but it matches only itself.
                text = text.replaceAll(enumerationKeys.nextElement().toString(), enumerationElements.nextElement().toString());
            }
        }
        return text.trim();
    }

    /**
     * Uses HtmlCompat in legacy mode on API 24 and up, and the one-argument Html.fromHtml below
     * that.
     */
    public static Spanned htmlToSpanned(String str) {
        if (Build.VERSION.SDK_INT >= 24) {
            return HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(str);
    }

    /**
     * Parses like htmlToSpanned but drops the styling, so "<b>a</b> &amp; b" gives "a & b".
     */
    public static String htmlToString(String str) {
        return (Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str)).toString();
    }

    /**
     * Calendar months are 0-based. When startYearMonths > 0 the month is shifted within the
     * startYear..endYear span. For example, with startYearMonths 3, November (10) of startYear
     * gives 10 - 9 = 1, and February (1) of endYear gives 1 + 3 = 4. Any other year gives 0.
     */
    public static int getAdjustedMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (AppConfig.startYearMonths > 0) {
            if (year == AppConfig.startYear) {
                month -= 12 - AppConfig.startYearMonths;
            } else if (year == AppConfig.endYear) {
                month += AppConfig.startYearMonths;
            } else {
                month = 0;
            }
        }
        return month;
    }

    /**
     * For tithi 1..30, values 1..14 and 16..29 map to indices 0..13 through tithi % 15 - 1 (for
     * example 17 gives 1). 15 maps to index 14 and 30 to index 15, so tithiNames needs at least 16
     * entries.
     */
    public static String getTithiName(int tithi) {
        return (tithi == 30 ? AppConfig.tithiNames[tithi - 15] : tithi == 15 ? AppConfig.tithiNames[tithi - 1] : AppConfig.tithiNames[(tithi % 15) - 1]).trim();
    }

    /**
     * Replaces every ':' with '.' only when the first ':' is past index 0, so "6:10" gives "6.10",
     * then trims.
     */
    public static String normalizeTime(String time) {
        return (time != null && time.indexOf(':') > 0 ? time.replace(':', '.') : time).trim();
    }
}
