// Stand-in for Firebase Storage's FileDownloadTask.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final File destination;

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
    }

    void download() {
        File file = reference.objectFile();
        if (file == null) {
            source.trySetException(StorageException.notFound());
            return;
        }
        long transferred = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; !isCanceled() && (n = in.read(buffer)) > 0; transferred += n) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            source.trySetException(new StorageException(StorageException.ERROR_UNKNOWN, e.toString()));
            return;
        }
        if (!isCanceled()) {
            TaskSnapshot snapshot = new TaskSnapshot(transferred, file.length());
            reportProgress(snapshot);
            source.trySetResult(snapshot);
        }
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() { return bytesTransferred; }
        public long getTotalByteCount() { return totalByteCount; }
    }
}
