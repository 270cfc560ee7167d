/*
 * Holds app-wide static values. It keeps URLs that start as null for other code to assign, fixed
 * ad and shop strings, and parallel tables of calendar pages and localised names. frontImages,
 * backImages and monthNames each hold 15 entries in the same month order, starting with the three
 * months before January, so one index picks the matching front page, back page and label. Every
 * page's remote image URL joins one base, read from default shared preferences under "images_URL"
 * with a built-in fallback, to a fixed file name.
 */
package app.calendar;

import androidx.preference.PreferenceManager;

import app.lanvomex.model.CalendarPage;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;

import kannada.sanatan.panchang.R;

/**
 * Fields initialise in declaration order when the class first loads. Several read resources
 * through LanvomexApp.getAppContext(), so this class must not be touched before that call can
 * return a context.
 */
public final class AppConstants {

    /**
     * Not final and null until some code assigns it, so any reader must handle null.
     */
    public static String shareUrl = null;

    /**
     * AppConfig.endYear is spliced into the object name just before the query string, so changing
     * endYear changes which stored ad image, and which click-target text file in the next line, is
     * requested.
     */
    public static final String exitAdImageUrl = "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/LanvomexKannada%2FImages%2FAndroid%2FAds%2Fexit_ad" + AppConfig.endYear + "?alt=media";
    public static final String exitAdClickUrl = "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/LanvomexKannada%2FImages%2FAndroid%2FAds%2Fexit_onclickurl" + AppConfig.endYear + ".txt?alt=media";

    /**
     * These two, like shareUrl, start null and are not final, so they hold nothing until assigned
     * at run time.
     */
    public static String privacyUrl = null;
    public static String moreAppsUrl = null;

    public static final String shopUrl = "https://shop.example/shop/products/lanvomex-calendar/";

    public static final String facebookInterstitialId = "FACEBOOK_ID_PLACEHOLDER_1";
    public static final String facebookBannerId = "FACEBOOK_ID_PLACEHOLDER_2";

    /**
     * Read once, when the class loads, so a later change to the "images_URL" preference is not
     * seen while the process lives. File names are appended directly with no separator added, so
     * the stored base must end with one; for example, the base plus "front_1_2024.png" gives the
     * Jan front image.
     */
    private static final String imagesUrl = PreferenceManager.getDefaultSharedPreferences(LanvomexApp.getAppContext()).getString("images_URL", "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/LanvomexKannada%2FImages%2FAndroid%2F2024%2F");

    /**
     * Indices 0 to 2 are the prior year's Oct, Nov and Dec, labelled "Oct2023" and so on to keep
     * them apart from "Oct" at index 12. Indices 3 to 14 run Jan to Dec, so index 3 gives label
     * "Jan", drawable front_1_2024 and file front_1_2024.png.
     */
    public static final CalendarPage[] frontImages = new CalendarPage[] {
            new CalendarPage("Oct2023", R.drawable.front_10_2023, imagesUrl + "front_10_2023.png"),
            new CalendarPage("Nov2023", R.drawable.front_11_2023, imagesUrl + "front_11_2023.png"),
            new CalendarPage("Dec2023", R.drawable.front_12_2023, imagesUrl + "front_12_2023.png"),
            new CalendarPage("Jan", R.drawable.front_1_2024, imagesUrl + "front_1_2024.png"),
            new CalendarPage("Feb", R.drawable.front_2_2024, imagesUrl + "front_2_2024.png"),
            new CalendarPage("Mar", R.drawable.front_3_2024, imagesUrl + "front_3_2024.png"),
            new CalendarPage("Apr", R.drawable.front_4_2024, imagesUrl + "front_4_2024.png"),
            new CalendarPage("May", R.drawable.front_5_2024, imagesUrl + "front_5_2024.png"),
            new CalendarPage("Jun", R.drawable.front_6_2024, imagesUrl + "front_6_2024.png"),
            new CalendarPage("Jul", R.drawable.front_7_2024, imagesUrl + "front_7_2024.png"),
            new CalendarPage("Aug", R.drawable.front_8_2024, imagesUrl + "front_8_2024.png"),
            new CalendarPage("Sept", R.drawable.front_9_2024, imagesUrl + "front_9_2024.png"),
            new CalendarPage("Oct", R.drawable.front_10_2024, imagesUrl + "front_10_2024.png"),
            new CalendarPage("Nov", R.drawable.front_11_2024, imagesUrl + "front_11_2024.png"),
            new CalendarPage("Dec", R.drawable.front_12_2024, imagesUrl + "front_12_2024.png")
    };


    /**
     * Must keep the same length and order as frontImages, because one index selects both sides of
     * the same month.
     */
    public static final CalendarPage[] backImages = new CalendarPage[] {
            new CalendarPage("Oct2023", R.drawable.back_10_2023, imagesUrl + "back_10_2023.png"),
            new CalendarPage("Nov2023", R.drawable.back_11_2023, imagesUrl + "back_11_2023.png"),
            new CalendarPage("Dec2023", R.drawable.back_12_2023, imagesUrl + "back_12_2023.png"),
            new CalendarPage("Jan", R.drawable.back_1_2024, imagesUrl + "back_1_2024.png"),
            new CalendarPage("Feb", R.drawable.back_2_2024, imagesUrl + "back_2_2024.png"),
            new CalendarPage("Mar", R.drawable.back_3_2024, imagesUrl + "back_3_2024.png"),
            new CalendarPage("Apr", R.drawable.back_4_2024, imagesUrl + "back_4_2024.png"),
            new CalendarPage("May", R.drawable.back_5_2024, imagesUrl + "back_5_2024.png"),
            new CalendarPage("Jun", R.drawable.back_6_2024, imagesUrl + "back_6_2024.png"),
            new CalendarPage("Jul", R.drawable.back_7_2024, imagesUrl + "back_7_2024.png"),
            new CalendarPage("Aug", R.drawable.back_8_2024, imagesUrl + "back_8_2024.png"),
            new CalendarPage("Sept", R.drawable.back_9_2024, imagesUrl + "back_9_2024.png"),
            new CalendarPage("Oct", R.drawable.back_10_2024, imagesUrl + "back_10_2024.png"),
            new CalendarPage("Nov", R.drawable.back_11_2024, imagesUrl + "back_11_2024.png"),
            new CalendarPage("Dec", R.drawable.back_12_2024, imagesUrl + "back_12_2024.png")
    };


    /**
     * Resolved once at class load in the locale current at that moment, so a later locale change
     * does not reach these labels. Index i labels frontImages[i] and backImages[i].
     */
    public static final String[] monthNames = new String[] {
            LanvomexApp.getAppContext().getString(R.string.october23),
            LanvomexApp.getAppContext().getString(R.string.november23),
            LanvomexApp.getAppContext().getString(R.string.december23),
            LanvomexApp.getAppContext().getString(R.string.january),
            LanvomexApp.getAppContext().getString(R.string.february),
            LanvomexApp.getAppContext().getString(R.string.march),
            LanvomexApp.getAppContext().getString(R.string.april),
            LanvomexApp.getAppContext().getString(R.string.may),
            LanvomexApp.getAppContext().getString(R.string.june),
            LanvomexApp.getAppContext().getString(R.string.july),
            LanvomexApp.getAppContext().getString(R.string.august),
            LanvomexApp.getAppContext().getString(R.string.september),
            LanvomexApp.getAppContext().getString(R.string.october),
            LanvomexApp.getAppContext().getString(R.string.november),
            LanvomexApp.getAppContext().getString(R.string.december)
    };

    /**
     * Seven entries, day_1 to day_7 at indices 0 to 6, also fixed at class load.
     */
    public static final String[] dayNames = new String[] {
            LanvomexApp.getAppContext().getString(R.string.day_1),
            LanvomexApp.getAppContext().getString(R.string.day_2),
            LanvomexApp.getAppContext().getString(R.string.day_3),
            LanvomexApp.getAppContext().getString(R.string.day_4),
            LanvomexApp.getAppContext().getString(R.string.day_5),
            LanvomexApp.getAppContext().getString(R.string.day_6),
            LanvomexApp.getAppContext().getString(R.string.day_7),
    };

    /**
     * Sixteen entries: tithi_1 to tithi_15 sit at indices 0 to 14, and tithi_30 sits at index 15.
     * Number n from 1 to 15 is at index n - 1, and 30 is at index 15.
     */
    public static final String[] tithiNames = new String[] {
            LanvomexApp.getAppContext().getString(R.string.tithi_1),
            LanvomexApp.getAppContext().getString(R.string.tithi_2),
            LanvomexApp.getAppContext().getString(R.string.tithi_3),
            LanvomexApp.getAppContext().getString(R.string.tithi_4),
            LanvomexApp.getAppContext().getString(R.string.tithi_5),
            LanvomexApp.getAppContext().getString(R.string.tithi_6),
            LanvomexApp.getAppContext().getString(R.string.tithi_7),
            LanvomexApp.getAppContext().getString(R.string.tithi_8),
            LanvomexApp.getAppContext().getString(R.string.tithi_9),
            LanvomexApp.getAppContext().getString(R.string.tithi_10),
            LanvomexApp.getAppContext().getString(R.string.tithi_11),
            LanvomexApp.getAppContext().getString(R.string.tithi_12),
            LanvomexApp.getAppContext().getString(R.string.tithi_13),
            LanvomexApp.getAppContext().getString(R.string.tithi_14),
            LanvomexApp.getAppContext().getString(R.string.tithi_15),
            LanvomexApp.getAppContext().getString(R.string.tithi_30),
    };

}
