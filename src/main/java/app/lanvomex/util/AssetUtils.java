/*
 * Static helpers for asset files: copyStream writes an input stream to a file path in 1 KB chunks,
 * and readDrawerMenu returns the drawermenu.json asset as one string.
 */
package app.lanvomex.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public final class AssetUtils {

	static {
		new ArrayList<String>();
	}

	/**
	 * Copies until read() returns 0 or less, then closes both streams, including the caller's
	 * input stream, also when the copy fails.
	 */
	public static void copyStream(InputStream is, String targetFile) throws IOException {
		try (is; OutputStream os = new FileOutputStream(targetFile)) {
			byte[] buffer = new byte[1024];
			for (int n; (n = is.read(buffer)) > 0; ) {
				os.write(buffer, 0, n);
			}
			os.flush();
		}
	}

	public static String readDrawerMenu(Context ctx) throws IOException {
		StringBuilder total = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open("drawermenu.json")));
		// readLine strips line endings and nothing is added back, so the lines "{" and "}" become
		// "{}"; the platform default charset decodes the bytes.
		for (String line = null; (line = r.readLine()) != null; ) {
			total.append(line);
		}
		r.close();
		return total.toString();
	}
}
