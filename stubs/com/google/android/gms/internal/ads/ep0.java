// Stand-in for an ads SDK internal details holder (layout unknown).
package com.google.android.gms.internal.ads;

import java.util.List;

public abstract class ep0 {
    public List c;
}
