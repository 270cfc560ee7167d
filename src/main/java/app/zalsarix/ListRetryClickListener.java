/*
 * Retry handler for ListFragment's no-connection layout. On a click it shows the progress bar.
 * After 1000 ms on the clicking thread's looper, it rechecks the network into fragment.online and
 * either reruns loadFeed or restores the no-connection layout.
 */
package app.zalsarix;

import app.measurement.NetworkUtils;

import android.os.Handler;
import android.view.View;

public final class ListRetryClickListener implements View.OnClickListener {
    public final ListFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.noConnectionLayout.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                fragment.online = NetworkUtils.isNetworkAvailable(fragment.context);
                if (fragment.online) {
                    fragment.loadFeed();
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    public ListRetryClickListener(ListFragment listFragment) {
        this.fragment = listFragment;
    }
}
