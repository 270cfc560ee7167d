// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdLoaded() { }
}
