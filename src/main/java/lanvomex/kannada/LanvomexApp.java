/*
 * Configures the shared app base for the Kannada build by filling static fields in AppConstants
 * and AppConfig when initPlatform runs. It sets the language code, notification channel, remote
 * paths, ad and shop values, name tables, the activity and widget classes, default coordinates and
 * the covered year range. Many AppConfig values are copied from AppConstants, so those
 * AppConstants fields must already hold their values when this method reads them.
 */
package lanvomex.kannada;

import app.calendar.AppConstants;

import app.lanvomex.AppConfig;

import app.lanvomex.util.DownloadManager;

import kananda.sanatan.lanvomex.activity.DateTithiWidgetProvider;

import lanvomex.kannada.activities.DashboardActivity;

public class LanvomexApp extends app.lanvomex.LanvomexApp {
    @Override
    public void initPlatform() {
        String previousDbUrl = AppConstants.moreAppsUrl;
        new DownloadManager();
        // moreAppsUrl is reused to hold the database download URL, which lanvomexDbUrl copies
        // further down.
        AppConstants.moreAppsUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LanvomexKannada%2FDatabase%2Fpanchang_info_db?alt=media";
        AppConstants.shareUrl = AppConstants.exitAdImageUrl;
        AppConstants.privacyUrl = AppConstants.exitAdClickUrl;

        AppConfig.language = "kn";
        AppConfig.notificationChannel = "ANDROID_LANVOMEX_KANNADA";
        AppConfig.calendarImagesPath = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LanvomexKannada%2FImages%2FAndroid%2F2024%2F";
        AppConfig.feedsPath = "/LanvomexKannada/FeedsLive/";
        // Reads moreAppsUrl after its reassignment above, so the database download URL is what
        // gets copied.
        AppConfig.lanvomexDbUrl = AppConstants.moreAppsUrl;
        AppConfig.exitAdImageUrl = AppConstants.exitAdImageUrl;
        AppConfig.exitAdClickUrl = AppConstants.exitAdClickUrl;
        AppConfig.shopUrl = AppConstants.shopUrl;
        AppConfig.primaryItems = AppConstants.frontImages;
        AppConfig.secondaryItems = AppConstants.backImages;
        AppConfig.monthNames = AppConstants.monthNames;
        AppConfig.dayNames = AppConstants.dayNames;
        AppConfig.tithiNames = AppConstants.tithiNames;
        AppConfig.pluginClass = DashboardActivity.class;
        AppConfig.receiverClass = DateTithiWidgetProvider.class;
        AppConfig.defaultLatitude = 12.9716;
        AppConfig.defaultLongitude = 77.5946;
        AppConfig.endYear = 2024;
        AppConfig.startYear = 2023;
        AppConfig.startYearMonths = 3;
        // Both date strings read as two-digit day, two-digit month and four-digit year, and they
        // fall in startYear and endYear; change all four together.
        AppConfig.startDate = "01012023";
        AppConfig.endDate = "31122024";
        AppConfig.facebookInterstitialId = AppConstants.facebookInterstitialId;
        AppConfig.facebookBannerId = AppConstants.facebookBannerId;
    }
}
