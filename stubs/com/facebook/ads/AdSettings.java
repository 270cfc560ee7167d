// Stand-in for Facebook Audience Network's AdSettings.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    /**
     * Only logs here; the real SDK stores the mode.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.d("AdSettings", "Integration error mode " + mode);
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }
}
