/*
 * Reacts to the server metadata of a ListViewActivity feed: when the server copy was updated after
 * the cached copy, the cache file is deleted and the feed is fetched again. The cache time, file
 * and URL are fixed when the callback is made, so later changes in the activity do not affect this
 * check.
 */
package app.lanvomex.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListViewActivity;

/**
 * Handles the server check for ListViewActivity, comparing the server time with the file
 * timestamp captured when loadFeed ran.
 */
public final class FeedDownloadCallback implements OnSuccessListener<StorageMetadata> {
    public final ListViewActivity activity;
    public final Calendar cacheTime;
    public final File cacheFile;
    public final String feedUrl;

    public FeedDownloadCallback(ListViewActivity listViewActivity, Calendar cacheTime, File cacheFile, String feedUrl) {
        this.activity = listViewActivity;
        this.cacheTime = cacheTime;
        this.cacheFile = cacheFile;
        this.feedUrl = feedUrl;
    }

    @Override
    public final void onSuccess(StorageMetadata metadata) {
        Calendar serverTime = Calendar.getInstance();
        serverTime.setTimeInMillis(metadata.getUpdatedTimeMillis());

        // The after test is strict, so a server time equal to the cache time keeps the cache.
        if (serverTime.after(cacheTime)) {
            // Server has newer feed. Update.
            boolean cacheEnabled = false;
            File dir = activity.appContext.getFilesDir();
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children.length > 0) {
                    cacheEnabled = true;
                }
            }

            // With an empty files directory, nothing is deleted or fetched.
            if (cacheEnabled) {
                // Delete the cache first
                cacheFile.delete();
                activity.fetchFeed(feedUrl);
            }
        }
    }
}
