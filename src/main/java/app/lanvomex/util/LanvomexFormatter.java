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
     * str is the label and str2 the time. Both one-line and two-line inputs are handled. A null
     * label returns "".
     */
    public static String formatTimeRange(Resources resources, String str, String str2) {
        String string;
        StringBuilder sb = new StringBuilder();
        String strNormalizeTime = normalizeTime(str2);
        // Two-line case: each label line is paired with the matching time line. If the label has a
        // newline after position 0 but the time has none, the result is "".
        if (str != null && str.indexOf(10) > 0) {
            String strLocalizeDigits = localizeDigits(strNormalizeTime, AppConfig.language);
            String str3 = "";
            int iIndexOf = str.indexOf(10);
            int iIndexOf2 = strLocalizeDigits.indexOf(10);
            if (iIndexOf > 0 && iIndexOf2 > 0) {
                // English puts "upto" before the time, e.g. "Label upto 10.30". Other languages
                // put it after: "Label 10.30 upto".
                if ("en".equalsIgnoreCase(AppConfig.language)) {
                    StringBuilder firstLine = new StringBuilder();
                    firstLine.append(str.substring(0, iIndexOf).trim());
                    firstLine.append(" ");
                    firstLine.append(resources.getString(R.string.upto));
                    firstLine.append(" ");
                    firstLine.append(strLocalizeDigits.substring(0, iIndexOf2).trim());
                    StringBuilder secondLine = new StringBuilder();
                    secondLine.append(str.substring(iIndexOf + 1).trim());
                    secondLine.append(" ");
                    secondLine.append(resources.getString(R.string.upto));
                    secondLine.append(" ");
                    // This substring starts at the newline itself; trim() strips it.
                    secondLine.append(strLocalizeDigits.substring(iIndexOf2).trim());
                    str3 = firstLine.toString() + "\n" + secondLine.toString();
                } else {
                    StringBuilder firstLine = new StringBuilder();
                    firstLine.append(str.substring(0, iIndexOf).trim());
                    firstLine.append(" ");
                    firstLine.append(strLocalizeDigits.substring(0, iIndexOf2).trim());
                    firstLine.append(" ");
                    firstLine.append(resources.getString(R.string.upto));
                    StringBuilder secondLine = new StringBuilder();
                    secondLine.append(str.substring(iIndexOf + 1).trim());
                    secondLine.append(" ");
                    secondLine.append(strLocalizeDigits.substring(iIndexOf2).trim());
                    secondLine.append(" ");
                    secondLine.append(resources.getString(R.string.upto));
                    str3 = firstLine.toString() + "\n" + secondLine.toString();
                }
            }
            sb.append(str3.trim());
            return sb.toString().trim();
        }
        if (str != null) {
            // When the time equals the full_night text, that text replaces the time and no "upto"
            // is added.
            if (resources.getString(R.string.full_night).trim().equalsIgnoreCase(strNormalizeTime)) {
                sb.append(str);
                sb.append(" ");
                string = resources.getString(R.string.full_night);
            } else if ("en".equalsIgnoreCase(AppConfig.language)) {
                sb.append(str);
                sb.append(" ");
                sb.append(resources.getString(R.string.upto));
                sb.append(" ");
                string = localizeDigits(strNormalizeTime, AppConfig.language);
            } else {
                sb.append(str);
                sb.append(" ");
                sb.append(localizeDigits(strNormalizeTime, AppConfig.language));
                sb.append(" ");
                string = resources.getString(R.string.upto);
            }
            sb.append(string);
        }
        return sb.toString().trim();
    }

    /**
     * Swaps each ASCII digit for the char given for the language. Unlisted languages get an empty
     * table, so the string is only trimmed. Keys are single digits, so their regex meaning in
     * replaceAll is the literal digit.
     */
    public static String localizeDigits(String str, String str2) {
        Hashtable hashtable = new Hashtable();
        if ("mr".equalsIgnoreCase(str2) || "hi".equalsIgnoreCase(str2)) {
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
        } else if ("en".equalsIgnoreCase(str2) || "kn".equalsIgnoreCase(str2) || "te".equalsIgnoreCase(str2) || "ta".equalsIgnoreCase(str2)) {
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
        } else if ("gu".equalsIgnoreCase(str2)) {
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
        // keys() and elements() of the same Hashtable walk entries in the same order, which keeps
        // each key paired with its value.
        Enumeration enumerationElements = hashtable.elements();
        Enumeration enumerationKeys = hashtable.keys();
        for (int i = 0; i < str.length(); i++) {
            while (enumerationElements.hasMoreElements()) {
                str = str.replaceAll(enumerationKeys.nextElement().toString(), enumerationElements.nextElement().toString());
            }
        }
        return str.trim();
    }

    public static Spanned htmlToSpanned(String str) {
        if (Build.VERSION.SDK_INT >= 24) {
            return HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(str);
    }

    public static String htmlToString(String str) {
        return (Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(str)).toString();
    }

    /**
     * Calendar months are 0-based. When status > 0 the month is shifted within the
     * startYear..endYear span. For example, with status 3, November (10) of startYear gives 10 - 9
     * = 1, and February (1) of endYear gives 1 + 3 = 4. Any other year gives 0.
     */
    public static int getAdjustedMonth() {
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(1);
        int i2 = calendar.get(2);
        if (AppConfig.status > 0) {
            if (i == AppConfig.startYear) {
                i2 -= 12 - AppConfig.status;
            } else if (i == AppConfig.endYear) {
                i2 += AppConfig.status;
            } else {
                i2 = 0;
            }
        }
        return i2;
    }

    /**
     * Expects 1..30. Days 16-29 reuse the names of 1-14, e.g. 17 -> index 1. Day 15 -> index 14
     * and day 30 -> index 15. Values of 0 or other multiples of 15 would index -1.
     */
    public static String getTithiName(int i) {
        return (i == 30 ? AppConfig.labelNames[i - 15] : i == 15 ? AppConfig.labelNames[i - 1] : AppConfig.labelNames[(i % 15) - 1]).trim();
    }

    /**
     * Turns "10:30" into "10.30". A colon at position 0 is left unchanged.
     */
    public static String normalizeTime(String str) {
        return (str != null && str.indexOf(58) > 0 ? str.replace(':', '.') : str).trim();
    }
}
