/*
 * Serves AdMob interstitial and banner ads behind the AdProvider interface. Unit ids, the
 * test-mode flag and the interstitial delay are read from the ads_config.properties asset into
 * static fields that all instances share. The constructor loads that config only while config is
 * null, and getBannerView reloads it while bannerUnitId is empty. loadInterstitial must run before
 * showInterstitial, which dereferences interstitialAd without a null check and shows it only when
 * online, loaded and past the inherited interval check. Closing an interstitial stamps
 * lastShownTime and reloads the same ad object, so the next show has a fresh ad.
 */
package app.lanvomex.util;

import ads.AdProvider;
import app.measurement.AdLoader;
import app.measurement.AppLogger;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

public final class AdMobAdProvider extends AdLoader implements AdProvider {
	public static String testDeviceId = "";
	public static String testAdsFlag;
	public static String interstitialUnitId = "";
	public static long interstitialDelay;
	public static String bannerUnitId = "";
	public static AdRequest adRequest;
	public static Properties config;

	public Context context;
	public InterstitialAd interstitialAd;

	public AdView bannerView;

	public AdMobAdProvider(Context context) {
		this.context = context;
		if (config == null)loadConfig(context);
	}

	/**
	 * Rebuilds the shared adRequest from testAdsFlag: "true" in any case registers testDeviceId as
	 * a test device, and "false" builds a plain request. Any other value skips both branches,
	 * including null when the key is missing or the config failed to load. The previous adRequest
	 * is then returned, which is null if none was ever built.
	 */
	public static AdRequest buildAdRequest() {
		if ("true".equalsIgnoreCase(testAdsFlag)) {
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addTestDevice(testDeviceId);
			adRequest = builder.build();
		} else if ("false".equalsIgnoreCase(testAdsFlag)) {
			AdRequest.Builder builder = new AdRequest.Builder();
			adRequest = builder.build();
		}
		return adRequest;
	}

	@Override
	public void showInterstitial() {
		if (isNetworkConnected()) {
			boolean loaded = interstitialAd.isLoaded();
			if (loaded) {
				if (isIntervalElapsed(interstitialDelay)) {
					interstitialAd.show();
				}
			}
		}
	}

	@Override
	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(interstitialUnitId);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				AppLogger.debug("GoogleAdMobWrapper", "Interstitial ad dismissed.");
				// Stamping the time on close, before reloading, makes the interval for the next
				// showInterstitial count from the dismissal.
				lastShownTime = Calendar.getInstance().getTime();
				AdRequest adRequest = buildAdRequest();
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdOpened() {
				AppLogger.debug("GoogleAdMobWrapper", "Interstitial ad displayed.");
			}

			@Override
			public void onAdLoaded() {
				AppLogger.debug("GoogleAdMobWrapper", "Interstitial ad Loaded and ready to display.");
			}
		});

		AdRequest adRequest = buildAdRequest();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public View getBannerView() {
		if (bannerUnitId.length() == 0) {
			loadConfig(context);
		}
		// Each call makes a new AdView and stores it in bannerView, replacing the earlier
		// reference.
		bannerView = new AdView(context);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId(bannerUnitId);
		bannerView.setAdListener(new BannerAdListener());
		adRequest = buildAdRequest();
		bannerView.loadAd(adRequest);
		// The ad loads whatever the connectivity; visibility reflects only the network state at
		// this moment and is not updated later.
		if (isNetworkConnected()) {
			bannerView.setVisibility(View.VISIBLE);
		} else {
			bannerView.setVisibility(View.GONE);
		}
		return bannerView;
	}

	public static synchronized void loadConfig(Context context) {
		AssetManager assetManager = context.getResources().getAssets();
		// config is assigned before load, so if reading fails midway config stays non-null and the
		// constructor won't retry; only the empty-id check in getBannerView reloads.
		try (InputStream inputStream = assetManager.open("ads_config.properties")) {
			config = new Properties();
			config.load(inputStream);
			testAdsFlag = config.getProperty("show_test_ads");
			if ("true".equalsIgnoreCase(testAdsFlag)) {
				testDeviceId = config.getProperty("test_device_id");
			}
			interstitialUnitId = config.getProperty("interstitial_ad_uid");
			// Only IOException is caught, so a missing or non-numeric interstitial_ad_timedelay
			// throws NumberFormatException out of this method before bannerUnitId is read.
			interstitialDelay = Long.parseLong(config.getProperty("interstitial_ad_timedelay"));
			bannerUnitId = config.getProperty("general_banner_uid");
		} catch (IOException ex) {
			System.err.println("Failed to open Google Ads Configuration property file");
			ex.printStackTrace();
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null network info counts as disconnected. Otherwise only the CONNECTED state counts.
		if (ni != null) return ni.getState() == NetworkInfo.State.CONNECTED;
		return false;
	}
}
