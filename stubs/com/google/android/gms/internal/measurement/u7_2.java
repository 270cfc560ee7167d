// Stand-in for a measurement SDK flag accessor.
package com.google.android.gms.internal.measurement;

public interface u7_2 {
    Object h();
}
