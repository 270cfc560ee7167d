// Stand-in for a measurement SDK flag holder (supplies a flag accessor).
package com.google.android.gms.internal.measurement;

public abstract class k7_2 {
    public static k7_2 f;

    public abstract Object a();
}
