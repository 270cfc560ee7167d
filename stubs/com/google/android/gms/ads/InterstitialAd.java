// Stand-in for Google Mobile Ads' InterstitialAd: loads succeed; show() reports it opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    /** Interstitials shown so far. */
    public static int showCount;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) { }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showCount++;
            // Opened and closed fire together with nothing shown; the real ad waits for the user.
            main.post(() -> {
                listener.onAdOpened();
                listener.onAdClosed();
            });
        }
    }
}
