// Stand-in for an ads SDK internal result callback.
package com.google.android.gms.internal.ads;

public interface on {
    void b(Object result);

    void n(Throwable error);
}
