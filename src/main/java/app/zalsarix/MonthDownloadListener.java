/*
 * Handles the server metadata for one month image. When the md5 stored under hashKey differs from
 * the server's, it downloads the image to a "_tmp" file in the cache folder and hands the result
 * to DownloadCompleteListener, which checks the size and moves the file into place. When the
 * hashes match, it only records the checked version.
 */
package app.zalsarix;

import android.app.ProgressDialog;
import android.net.Uri;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.PrefsUtil;

import java.io.File;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import com.google.android.gms.tasks.OnSuccessListener;

public final class MonthDownloadListener implements OnSuccessListener {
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

        String md5 = storageMetadata.getMd5Hash ();
        long expectedLength = storageMetadata.getSizeBytes ();

        String savedMD5 = PrefsUtil.getStringPref (fragment.context, "md5_" + hashKey);

        if (!savedMD5.equals (md5)) {
            FirebaseStorage storage = FirebaseStorage.getInstance ();
            StorageReference ref = storage.getReferenceFromUrl (imageUrl);
            final ProgressDialog dialog = new ProgressDialog (fragment.context);
            // fileName equals hashKey when both come from the same URL, as they do from onResume,
            // so the md5 stored after the download lands under the key read above.
            String fileName = AppUtils.md5 (imageUrl);
            // Writing to a separate temporary file keeps the current cached image in place until
            // the download passes the length check.
            final File tempLocalFile = new File (fragment.cacheDir, fileName + "_tmp");
            Uri fileUri = Uri.fromFile (tempLocalFile);

            FileDownloadTask task = ref.getFile (fileUri);

            task.addOnSuccessListener (new DownloadCompleteListener (fragment, expectedLength, tempLocalFile, dialog, fileName, md5));
            task.addOnFailureListener (new DownloadFailureListener (fragment));
            task.addOnProgressListener (new DownloadProgressListener (fragment, dialog));

        }
        else {
            MonthCalendarFragment.saveVersion(fragment);
        }

    }

}
