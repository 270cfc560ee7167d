package app.lanvomex.ui;

import app.measurement.NetworkUtils;

import android.os.Handler;
import android.view.View;

import lanvomex.common.activities.ListViewActivity;

/**
 * Retry tap on the no-connection layout of ListViewActivity. It waits one second with the spinner
 * visible, then calls loadFeed if a network is found.
 */
public final class OfflineRetryListener implements View.OnClickListener {
    public final ListViewActivity activity;

    public OfflineRetryListener(ListViewActivity listViewActivity) {
        this.activity = listViewActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noConnectionLayout.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.connected = NetworkUtils.isNetworkAvailable(activity.appContext);
                if (activity.connected) {
                    activity.loadFeed();
                } else {
                    // Still offline, so the spinner is hidden and the retry layout is restored.
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
