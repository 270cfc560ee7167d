// Stand-in for an ads SDK internal callback.
package com.google.android.gms.internal.ads;

public interface dm {
    void w0();
}
