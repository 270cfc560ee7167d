// Stand-in for an ads SDK internal callback target (one no-arg hook).
package com.google.android.gms.internal.ads;

public interface dw {
    void E();
}
