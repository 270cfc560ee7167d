/*
 * Holds process-wide settings in public static fields that other classes read and assign directly,
 * with no synchronization. LanvomexApp.onCreate stores the chosen ad provider here and logs
 * several of these fields.
 */
package app.lanvomex;

import androidx.preference.PreferenceManager;

import app.measurement.AdLoader;

import app.lanvomex.model.CalendarPage;

/**
 * Runtime configuration holder for Lanvomex app.
 */
public final class AppConfig {

    public static String startDate = "01102022";
    public static String endDate = "31122023";

    /**
     * Has no initializer, so it is null until assigned. LanvomexApp.onCreate logs it with + rather
     * than concat, which prints "null" instead of throwing.
     */
    public static String lanvomexDbUrl;

    public static String notificationChannel = "";

    public static String language = "";

    public static String feedsPath = "";

    public static String calendarImagesPath = "";

    public static double defaultLatitude = 19.076;
    public static double defaultLongitude = 72.8777;

    public static Class<?> pluginClass;

    public static Class<?> receiverClass;

    /**
     * Assigned in LanvomexApp.onCreate only when ad_network is exactly "FAN" or "AdMob". For any
     * other value it stays null.
     */
    public static AdLoader adProvider;

    public static String facebookInterstitialId;
    public static String facebookBannerId;
    public static String exitAdImageUrl;
    public static String exitAdClickUrl;
    public static String shopUrl;

    static {
        // Runs on first use of AppConfig and calls getAppContext, so LanvomexApp.instance must
        // already be set. Static fields initialize in text order, so calendarImagesPath is already
        // set here.
        String calendarImagesUrl = PreferenceManager.getDefaultSharedPreferences(LanvomexApp.getAppContext()).getString("images_URL", calendarImagesPath);
    }

    /**
     * Starts as an empty array rather than null, so callers can read its length or loop over it
     * before it is filled.
     */
    public static CalendarPage[] primaryItems = new CalendarPage[0];

    public static CalendarPage[] secondaryItems = new CalendarPage[0];

    public static String[] monthNames = new String[0];

    public static String[] dayNames = new String[0];

    public static String[] tithiNames = new String[0];

    /**
     * Kept as a plain int separate from startDate and endDate. Nothing here derives one from the
     * other, so changing one leaves the other as it was.
     */
    public static int endYear = 2023;

    public static int startYear = 2022;

    public static int startYearMonths = 0;

    public static final String locationVersion = "Location2020";

}
