// Stand-in for a measurement SDK flag holder (supplies a flag accessor).
package com.google.android.gms.internal.measurement;

public abstract class r7_2 {
    public static r7_2 f;

    public abstract Object a();
}
