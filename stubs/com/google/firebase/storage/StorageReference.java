// Stand-in for Firebase Storage's StorageReference: a file under firebase.storage.dir.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class StorageReference {
    private final String path;

    StorageReference(String path) { this.path = path; }

    public StorageReference child(String pathString) {
        return new StorageReference((path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    private File objectFile() {
        String dir = System.getProperty("firebase.storage.dir");
        File file = dir == null ? null : new File(dir, path);
        return file != null && file.isFile() ? file : null;
    }

    /** Reads the file on a background thread; the task completes on the main thread. */
    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = objectFile();
            if (file == null) {
                main.post(() -> source.setException(StorageException.notFound()));
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md5.update(buffer, 0, n);
                }
                StorageMetadata metadata = new StorageMetadata(Base64.encodeToString(md5.digest(), Base64.NO_WRAP), file.length(), file.lastModified());
                main.post(() -> source.setResult(metadata));
            } catch (Exception e) {
                main.post(() -> source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e.toString())));
            }
        }).start();
        return source.getTask();
    }

    public FileDownloadTask getFile(Uri destinationUri) {
        return getFile(new File(destinationUri.getPath()));
    }

    /** Copies the object's file to the destination on a background thread; reports on the main thread. */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask();
        new Thread(() -> {
            File file = objectFile();
            if (file == null) {
                task.fail(StorageException.notFound());
                return;
            }
            long transferred = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(destinationFile)) {
                byte[] buffer = new byte[8192];
                // No progress is reported while copying; listeners get one snapshot at the end,
                // where the library reports as bytes arrive.
                for (int n; !task.isCanceled() && (n = in.read(buffer)) > 0; transferred += n) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                task.fail(new StorageException(StorageException.ERROR_UNKNOWN, e.toString()));
                return;
            }
            task.succeed(new FileDownloadTask.TaskSnapshot(transferred, file.length()));
        }).start();
        return task;
    }
}
