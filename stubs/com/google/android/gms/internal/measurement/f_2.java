// Stand-in for the measurement SDK's initialization parameters parcel (play-services-measurement,
// not served; no public API). Only the fields app.measurement.ConfigState reads.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class f_2 {
    public long f;
    public boolean g;
    public String h;
    public String i;
    public String j;
    public Bundle k;
}
