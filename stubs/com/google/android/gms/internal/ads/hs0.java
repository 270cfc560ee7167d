// Stand-in for the ads SDK internal report-URL list builder.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public interface hs0 {
    ArrayList b(pp0 request, ep0 details, boolean flag, String prefix, String value, List extra);
}
