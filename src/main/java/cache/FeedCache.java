/*
 * Reads and writes the whole text of one file as UTF-8. Path, size and existence are read from the
 * File on each call, so nothing is held in memory.
 */
package cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copy of one feed's JSON, kept in the app's files directory under the section name.
 */
public class FeedCache {
    public final File file;

    public FeedCache(Context context, String section) {
        // getFileStreamPath only builds a path in the app's private files directory; the file may
        // not exist yet.
        file = context.getFileStreamPath(section);
    }

    public String getPath() {
        return file.getPath();
    }

    public long getSize() {
        return file.length();
    }

    public boolean isCached() {
        return file.exists();
    }

    public Object read() throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are gathered keeps multi-byte characters that are
            // split across 8192-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void write(String data) throws IOException {
        // FileOutputStream truncates an existing file, so each write replaces the previous copy.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
