// Stand-in for Google Mobile Ads' banner: a plain view showing "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    private AdListener listener = new AdListener() { };

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) { setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density)); }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        String label = request.testDevices.isEmpty() ? "Ad" : "Test Ad";
        new Handler(Looper.getMainLooper()).post(() -> {
            setText(label);
            listener.onAdLoaded();
        });
    }
}
