package app.lanvomex.util;

import app.measurement.AppLogger;

import android.content.Context;

import java.util.ArrayList;

public final class MetadataFailureCallback implements f6.e_2 {
	public final String url;
	public final Context context;
	public final String urlHash;

	public MetadataFailureCallback(String url, Context ctx, String urlHash) {
		this.url = url;
		this.context = ctx;
		this.urlHash = urlHash;
	}

	@Override
	public void e(Exception exception) {
		ArrayList<q9.u_2> activeTasks = DownloadManager.activeTasks;
		AppLogger.info("i", "onFailure  getMetadata ... " + url);
		q9.h_2 exp = (q9.h_2) exception;
		int errorcode = exp.e;
		String reason = exp.getMessage();
		// Only code -13010 clears the "200_" flag. Other failures leave it unchanged. A non-q9.h_2
		// exception throws ClassCastException at the cast above.
		if (errorcode == -13010) {
			AppLogger.info("i", "## Received 404 - " + this.url);
			PrefsUtil.setBooleanPref(context, "200_" + this.urlHash, false);
		}
	}

}
