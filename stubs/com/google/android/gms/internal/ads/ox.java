// Stand-in for an ads SDK internal object notified via zx.
package com.google.android.gms.internal.ads;

public interface ox {
    void n();
}
