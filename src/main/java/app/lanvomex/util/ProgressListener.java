package app.lanvomex.util;

public final class ProgressListener implements q9.g_2<q9.b_2.a_2> {

	@Override
	public void a(q9.u_2.a_2 snapshot) {
		q9.b_2.a_2 downloadSnapshot = (q9.b_2.a_2) snapshot;
		// Reads the snapshot and has no other effect.
		long transferred = downloadSnapshot.b;
	}
}
