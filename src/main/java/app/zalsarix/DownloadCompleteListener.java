package app.zalsarix;

import android.app.ProgressDialog;
import android.net.Uri;
import android.view.View;

import app.lanvomex.util.PrefsUtil;

import java.io.File;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DownloadCompleteListener implements OnSuccessListener {

    public final File tempFile;
    public final long expectedLength;
    public final String fileName;
    public final MonthCalendarFragment fragment;

    public final String md5;

    public DownloadCompleteListener (MonthCalendarFragment fragment, long expectedLength, File tempFile,
                              ProgressDialog dialog, String fileName, String md5) {

        this.fragment = fragment;
        this.expectedLength = expectedLength;
        this.tempFile = tempFile;
        this.fileName = fileName;
        this.md5 = md5;
    }

    @Override
    public final void onSuccess (Object o) {
        long actualLength = tempFile.length ();

        // On a length mismatch, nothing is moved or saved, so the next metadata check downloads
        // again.
        if (expectedLength == actualLength) {

            // Final location of the downloaded image
            File localFile = new File(fragment.cacheDir, fileName);

            // File.renameTo does not replace an existing target on every platform, so the old file
            // is removed first.
            if (localFile.exists()) {
                localFile.delete();
            }
            boolean moved = tempFile.renameTo(localFile);

            // The new image is shown at once only while the fragment is visible. Otherwise
            // onResume() picks it up from the cache next time.
            if (fragment.isVisible()) {
                fragment.loadImage(Uri.fromFile(localFile));
            }

            // With the server md5 stored, later checks of the same file skip the download, so it
            // is stored only when the image reached the cache.
            if (moved) {
                PrefsUtil.setStringPref(fragment.context, "md5_" + fileName, md5);
                MonthCalendarFragment.saveVersion(fragment);
            }

        }

    }
}
