package app.lanvomex;

import app.measurement.AppLogger;

/**
 * Passed to n5.b_2.k in LanvomexApp.onCreate when ad_network is "AdMob".
 */
public final class AdInitListener implements o4.b_2 {
    @Override
    public final void a() {
        AppLogger.debug("AdProvider", "Google initAds onInitializationComplete");
    }
}
