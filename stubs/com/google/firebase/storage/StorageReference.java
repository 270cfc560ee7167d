// Stand-in for Firebase Storage's StorageReference: a file under firebase.storage.dir.
package com.google.firebase.storage;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-storage");
        thread.setDaemon(true);
        return thread;
    });
    private final String path;

    StorageReference(String path) { this.path = path; }

    public StorageReference child(String pathString) {
        return new StorageReference((path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** The object's file, or null when firebase.storage.dir is unset or holds no such file. */
    File objectFile() {
        String dir = System.getProperty("firebase.storage.dir");
        File file = dir == null ? null : new File(dir, path);
        return file != null && file.isFile() ? file : null;
    }

    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        WORKER.execute(() -> {
            File file = objectFile();
            if (file == null) {
                source.setException(StorageException.notFound());
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md5.update(buffer, 0, n);
                }
                source.setResult(new StorageMetadata(Base64.encodeToString(md5.digest(), Base64.NO_WRAP), file.length(), file.lastModified()));
            } catch (Exception e) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e.toString()));
            }
        });
        return source.getTask();
    }

    public FileDownloadTask getFile(Uri destinationUri) {
        return getFile(new File(destinationUri.getPath()));
    }

    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        WORKER.execute(task::download);
        return task;
    }
}
