// Stand-in for the ads SDK internal URL-list reporter.
package com.google.android.gms.internal.ads;

import java.util.List;

public interface vp0 {
    void a(int kind, List list);
}
