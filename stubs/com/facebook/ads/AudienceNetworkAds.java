// Stand-in for Facebook Audience Network's SDK entry; no ad network is here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "Initialized for " + context.getPackageName());
    }
}
