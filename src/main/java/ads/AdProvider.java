package ads;

import android.view.View;

/**
 * What screens need from the chosen ad network: an interstitial to load and show, and a banner
 * view to add to the layout.
 */
public interface AdProvider {
    void loadInterstitial();

    void showInterstitial();

    View getBannerView();
}
