// Stand-in for an ads SDK internal request holder (layout unknown).
package com.google.android.gms.internal.ads;

public abstract class pp0 {
}
