package app.lanvomex.ui;

import java.util.LinkedHashMap;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.measurement.AppLogger;
import lanvomex.common.activities.LibDashboardActivity;

/**
 * Ads SDK initialisation callback; it only logs completion and changes no state.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener() {
    }

    @Override // ads.InitializationListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories = LibDashboardActivity.drawerCategories;
        AppLogger.log("LibDashboardActivity", "initAds onInitializationComplete");
    }
}
