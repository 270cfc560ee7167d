// Stand-in for a measurement SDK flag accessor.
package com.google.android.gms.internal.measurement;

public interface m8_2 {
    Object b();
}
