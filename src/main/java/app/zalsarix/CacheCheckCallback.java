/*
 * Completion handler for the Firebase Storage metadata request made by WebViewFragment.loadFeed.
 * It turns the server file's update time into fragment.serverDate. When that time is later than
 * fragment.cacheDate, it deletes fragment.cacheFile and calls fetchFeed to download a fresh copy.
 * It reads cacheDate and cacheFile from the fragment, so loadFeed sets both before it issues the
 * request.
 */
package app.zalsarix;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

public final class CacheCheckCallback implements OnCompleteListener<StorageMetadata> {
    public final WebViewFragment fragment;
    public final String feedUrl;

    @Override
    public final void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            fragment.serverDate = Calendar.getInstance();
            fragment.serverDate.setTimeInMillis(metadata.getUpdatedTimeMillis());

            // Calendar.after is true only when the time is strictly later, so an equal timestamp
            // keeps the cache.
            if (fragment.serverDate.after(fragment.cacheDate)) {
                // Server has newer feed. Update.
                boolean cacheEnabled = false;
                File dir = fragment.activity.getApplicationContext().getFilesDir();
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
            task.getException().printStackTrace();
        }
    }

    public CacheCheckCallback(WebViewFragment webViewFragment, String feedUrl) {
        this.fragment = webViewFragment;
        this.feedUrl = feedUrl;
    }
}
