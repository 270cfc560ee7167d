package app.zalsarix;

import android.app.ProgressDialog;
import android.net.Uri;

import androidx.fragment.app.a1_2;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.PrefsUtil;

import com.google.android.gms.internal.ads.oq;

import java.io.File;

import storage.FeedStorageRef;
import storage.FileDownload;
import storage.FirebaseStorageClient;
import storage.StorageExecutors;
import storage.StorageMetadata;
import storage.StorageTask;

import tasks.SuccessListener;

/**
 * On metadata success, compares the server md5 with the saved one. It downloads only when they
 * differ, otherwise it just records the version.
 */
public final class MonthDownloadListener implements SuccessListener {
    public final MonthCalendarFragment fragment;
    public final String hashKey, imageUrl;

    public MonthDownloadListener (MonthCalendarFragment fragment, String hashKey, String imageUrl) {
        this.fragment = fragment;
        this.hashKey = hashKey;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onSuccess (Object o) {

        StorageMetadata storageMetadata = (StorageMetadata) o;

        String md5 = storageMetadata.md5Hash;
        long expectedLength = storageMetadata.size;

        String savedMD5 = PrefsUtil.getStringPref (fragment.context, "md5_" + hashKey);

        if (!savedMD5.equals (md5)) {
            FirebaseStorageClient storage = FirebaseStorageClient.getInstance ();
            FeedStorageRef ref = storage.getReference (imageUrl);
            final ProgressDialog dialog = new ProgressDialog (fragment.context);
            String fileName = AppUtils.md5 (imageUrl);
            // The download goes to a separate file. DownloadCompleteListener moves it over the
            // cached one only after its length matches the metadata size.
            final File tempLocalFile = new File (fragment.cacheDir, a1_2.f (fileName, "_tmp"));
            Uri fileUri = Uri.fromFile (tempLocalFile);

            StorageTask task = new FileDownload (ref, fileUri);

            // run the download once the task has been moved to state 2
            if (task.moveToState (2)) {
                oq starter = new oq (4, task);
                StorageExecutors.DEFAULT.execute (starter);
            }

            // The size and md5 from this metadata are handed on, so the finished file can be
            // checked and its hash stored.
            task.successListeners.addListener (null, null, new DownloadCompleteListener (fragment, expectedLength, tempLocalFile, dialog, fileName, md5));
            task.failureListeners.addListener (null, null, new DownloadFailureListener (fragment));
            task.progressListeners.addListener (null, null, new DownloadProgressListener (fragment, dialog));

        }
        else {
            // An unchanged image needs no download; only the version is recorded.
            MonthCalendarFragment.saveVersion(fragment);
        }

    }

}
