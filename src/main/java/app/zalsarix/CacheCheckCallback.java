package app.zalsarix;

import java.io.File;
import java.util.Calendar;

/**
 * Handles the asynchronous result of the server check started in WebViewFragment.loadFeed,
 * comparing its time with the fragment's cacheDate.
 */
public final class CacheCheckCallback implements f6.d_2<q9.i_2> {
    public final WebViewFragment fragment;
    public final String feedUrl;

    @Override
    public final void a(f6.i_2<q9.i_2> task) {
        if (task.r()) {
            q9.i_2 metadata = task.n();
            fragment.serverDate = Calendar.getInstance();
            fragment.serverDate.setTimeInMillis(metadata.a());

            // An equal or older server time keeps the current cache.
            if (fragment.serverDate.after(fragment.cacheDate)) {
                // Server has newer feed. Update.
                boolean cacheEnabled = false;
                File dir = fragment.activity.getApplicationContext().getFilesDir();
                // A refetch happens only when the app's files directory has at least one entry.
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children.length > 0) {
                        cacheEnabled = true;
                    }
                }

                if (cacheEnabled) {
                    // Delete the cache first
                    fragment.cacheFile.delete();

                    fragment.fetchFeed(feedUrl);
                }
            }
        } else {
            task.m().printStackTrace();
        }
    }

    public CacheCheckCallback(WebViewFragment wfv, String str) {
        this.fragment = wfv;
        this.feedUrl = str;
    }
}
