/*
 * Logs one debug line when the Mobile Ads SDK finishes initializing. The per-adapter
 * InitializationStatus is not inspected, so adapter failures are not reported here.
 */
package app.lanvomex;

import app.measurement.AppLogger;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize in LanvomexApp.onCreate when ad_network is "AdMob".
 */
public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AppLogger.debug("AdProvider", "Google initAds onInitializationComplete");
    }
}
