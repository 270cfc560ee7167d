// Stand-in for an ads SDK internal flag listener.
package com.google.android.gms.internal.ads;

public interface ex0 {
    void k(boolean enabled);
}
