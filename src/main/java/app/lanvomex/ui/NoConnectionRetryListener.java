package app.lanvomex.ui;

import app.measurement.NetworkUtils;

import android.os.Handler;
import android.view.View;

import lanvomex.common.activities.ListDetailsDirectActivity;

/**
 * Retry tap on the no-connection layout of ListDetailsDirectActivity. It waits one second with the
 * spinner visible, then calls loadFeed if a network is found.
 */
public final class NoConnectionRetryListener implements View.OnClickListener {
    public final ListDetailsDirectActivity activity;

    public NoConnectionRetryListener(ListDetailsDirectActivity listDetailsDirectActivity) {
        this.activity = listDetailsDirectActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noConnectionLayout.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.showImages = NetworkUtils.isNetworkAvailable(activity.appContext);
                if (activity.showImages) {
                    activity.loadFeed();
                } else {
                    // Still offline, so the retry layout is shown again for another tap.
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
