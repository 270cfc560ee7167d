/*
 * Completion handler for the Firebase Storage metadata request made by ListFragment.loadFeed.
 * Unlike the web variant, it gets the cache date and file through its constructor rather than
 * reading them from the fragment. It therefore compares against the values captured when the
 * request was issued.
 */
package app.zalsarix;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

public final class ListCacheCallback implements OnCompleteListener<StorageMetadata> {

    public final ListFragment fragment;
    public final Calendar cacheDate;
    public final File cacheFile;
    public final String feedUrl;

    @Override
    public final void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            Calendar serverDate = Calendar.getInstance();
            serverDate.setTimeInMillis(metadata.getUpdatedTimeMillis());

            if (serverDate.after(cacheDate)) {
                // Server has newer feed. Update.
                boolean cacheEnabled = false;
                // The refresh runs only when the app files directory lists at least one entry;
                // otherwise the cached feed stays in place.
                File dir = fragment.context.getFilesDir();
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children.length > 0) {
                        cacheEnabled = true;
                    }
                }

                if (cacheEnabled) {
                    // Delete the cache first
                    cacheFile.delete();
                    // The response handler in fetchFeed writes the new JSON back to the cache and
                    // rebuilds the list.
                    fragment.fetchFeed(feedUrl);
                }
            }
        } else {
            task.getException().printStackTrace();
        }
    }

    public ListCacheCallback(ListFragment listFragment, Calendar cacheDate, File cacheFile, String feedUrl) {
        this.fragment = listFragment;
        this.cacheDate = cacheDate;
        this.cacheFile = cacheFile;
        this.feedUrl = feedUrl;
    }
}
