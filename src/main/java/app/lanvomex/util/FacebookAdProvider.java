/*
 * Serves Facebook Audience Network interstitial and banner ads behind the AdProvider interface,
 * with placement ids taken from AppConfig. loadInterstitial creates a fresh InterstitialAd with
 * its listener. Dismissing it stamps lastShownTime and calls loadInterstitial again, so a new ad
 * object is loaded after each show. showInterstitial shows only a loaded, non-invalidated ad, and
 * only once the inherited interval check passes for 90000L.
 */
package app.lanvomex.util;

import ads.AdProvider;
import app.measurement.AdLoader;
import app.measurement.AppLogger;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.ui.BaseActivity;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Calendar;

public final class FacebookAdProvider extends AdLoader implements AdProvider {
	public Context context;
	public AdView bannerAd;
	public InterstitialAd interstitialAd;
	public InterstitialAdListener interstitialListener;

	public FacebookAdProvider(Context context) {
		this.context = context;
	}

	@Override
	public void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			if (!interstitialAd.isAdInvalidated()) {
				if (isIntervalElapsed(90000L)) {
					interstitialAd.show();
					// Showing resets the shared BaseActivity.interstitialCount to 0, so that
					// counter restarts from each displayed interstitial.
					BaseActivity.interstitialCount = 0;
				}
			}
		}
	}

	@Override
	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(context, AppConfig.facebookInterstitialId);
		interstitialListener = new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				AppLogger.debug("FbAdProvider", "Interstitial ad displayed.");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				AppLogger.info("FbAdProvider", "Interstitial ad impression Logged!");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				AppLogger.debug("FbAdProvider", "Interstitial ad dismissed.");
				lastShownTime = Calendar.getInstance().getTime();
				loadInterstitial();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// A load error is only logged and nothing reloads, so showInterstitial finds no
				// loaded ad until loadInterstitial is called again.
				AppLogger.debug("FbAdProvider", "Interstitial ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				AppLogger.info("FbAdProvider", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				AppLogger.info("FbAdProvider", "Interstitial ad clicked!");
			}
		};
		interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
	}

	@Override
	public View getBannerView() {

		AdListener bannerListener = new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Banner load errors go to the app's event log as "Error: " followed by code and
				// message, while the other banner callbacks only log through AppLogger.
				LanvomexApp.logEvent("Error: " + adError.getErrorCode() + " " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				AppLogger.info("FbAdProvider", "Banner ad is loaded!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				AppLogger.info("FbAdProvider", "Banner ad is clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				AppLogger.info("FbAdProvider", "Banner ad impression is Logged!");
			}
		};

		// Each call builds and loads a new height-50 banner and keeps it in bannerAd, replacing
		// the earlier reference.
		bannerAd = new AdView(context, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
		bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(bannerListener).build());
		return bannerAd;

	}
}
