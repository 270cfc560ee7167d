/*
 * Handles the callback that fires when Google Mobile Ads initialization completes; it only writes
 * a log line and never reads the status it receives.
 */
package app.lanvomex.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.measurement.AppLogger;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener() {
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // The log tag names the dashboard activity, not this class.
        AppLogger.log("LibDashboardActivity", "initAds onInitializationComplete");
    }
}
