// Stand-in for an ads SDK internal rule object, keyed by an int.
package com.google.android.gms.internal.ads;

public final class ry {
    public final int a;

    public ry(int a) {
        this.a = a;
    }
}
