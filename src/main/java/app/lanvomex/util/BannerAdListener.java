/*
 * Writes one debug line under the GoogleAdMobWrapper tag for each banner event; a failed load adds
 * the numeric error code.
 */
package app.lanvomex.util;

import app.measurement.AppLogger;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the AdMob banner made in AdMobAdProvider.getBannerView. It only logs.
 */
public final class BannerAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
        AppLogger.debug("GoogleAdMobWrapper", "Banner ad loaded.");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The code is appended as a plain number, e.g. 3 gives "Banner ad failed to load: 3".
        AppLogger.debug("GoogleAdMobWrapper", "Banner ad failed to load: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        AppLogger.debug("GoogleAdMobWrapper", "Banner ad opened.");
    }

    @Override
    public void onAdClosed() {
        AppLogger.debug("GoogleAdMobWrapper", "Banner ad closed.");
    }
}
