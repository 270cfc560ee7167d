// Stand-in for an ads SDK internal callback taking one value.
package com.google.android.gms.internal.ads;

public interface zx {
    void e(Object obj);
}
