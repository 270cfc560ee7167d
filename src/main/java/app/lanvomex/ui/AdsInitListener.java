package app.lanvomex.ui;

import java.util.LinkedHashMap;

import ads.InitializationListener;
import app.measurement.AppLogger;
import lanvomex.common.activities.LibDashboardActivity;

/**
 * Ads SDK initialisation callback; it only logs completion and changes no state.
 */
public final class AdsInitListener implements InitializationListener {
    public AdsInitListener() {
    }

    @Override // ads.InitializationListener
    public final void onInitializationComplete() {
        LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories = LibDashboardActivity.drawerCategories;
        AppLogger.log("LibDashboardActivity", "initAds onInitializationComplete");
    }
}
