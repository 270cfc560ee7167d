/*
 * Reacts to the server metadata of a ListDetailsDirectActivity feed: when the server copy is newer
 * than the activity's cacheTime, the activity's cacheFile is deleted and fetchFeed runs again.
 * Both are read from the activity only when the result arrives, so they must be set before then.
 */
package app.lanvomex.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListDetailsDirectActivity;

/**
 * Handles the server check started in ListDetailsDirectActivity.loadFeed, comparing the server
 * time with the activity's cacheTime.
 */
public final class FeedFileCallback implements OnSuccessListener<StorageMetadata> {
    public final ListDetailsDirectActivity activity;
    public final String feedUrl;

    public FeedFileCallback(ListDetailsDirectActivity listDetailsDirectActivity, String feedUrl) {
        this.activity = listDetailsDirectActivity;
        this.feedUrl = feedUrl;
    }

    @Override
    public final void onSuccess(StorageMetadata metadata) {
        // The server time is left in the activity's scratchCalendar, replacing whatever it held.
        activity.scratchCalendar = Calendar.getInstance();
        activity.scratchCalendar.setTimeInMillis(metadata.getUpdatedTimeMillis());

        if (activity.scratchCalendar.after(activity.cacheTime)) {
            // Server has newer feed. Update.
            boolean cacheEnabled = false;
            File dir = activity.appContext.getFilesDir();
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children.length > 0) {
                    cacheEnabled = true;
                }
            }

            // An empty files directory skips both the delete and the fetch.
            if (cacheEnabled) {
                // Delete the cache first
                activity.cacheFile.delete();
                activity.fetchFeed(feedUrl);
            }
        }
    }
}
