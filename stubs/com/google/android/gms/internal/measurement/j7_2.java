// Stand-in for a measurement SDK flag accessor.
package com.google.android.gms.internal.measurement;

public interface j7_2 {
    Object a();
}
