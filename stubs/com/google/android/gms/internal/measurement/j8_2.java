// Stand-in for a measurement SDK flag holder (supplies a flag accessor).
package com.google.android.gms.internal.measurement;

public abstract class j8_2 {
    public static j8_2 f;

    public abstract Object a();
}
