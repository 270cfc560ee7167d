/*
 * Captures one app's identity and collection settings at construction, optionally copied from an
 * f_2 config. The context and timestamp are fixed, and every other field stays public and mutable.
 */
package app.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class ConfigState {

    public String appId;
    public String appName;
    public String appVersion;
    public com.google.android.gms.internal.measurement.f_2 remoteConfig;
    public final Context appContext;
    public long configTimestamp;
    public boolean enabled;
    public Boolean dataCollectionEnabled;

    public final Long timestamp;

    /**
     * With a null config, enabled stays true, the strings and dataCollectionEnabled stay null, and
     * configTimestamp stays 0.
     */
    public ConfigState(Context context, com.google.android.gms.internal.measurement.f_2 config, Long l) {
        enabled = true;
        Preconditions.checkNotNull(context);
        // Keeps the application context rather than the caller's context, and rejects a null from
        // either.
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        appContext = applicationContext;
        timestamp = l;
        if (config != null) {
            remoteConfig = config;
            appId = config.j;
            appName = config.i;
            appVersion = config.h;
            enabled = config.g;
            configTimestamp = config.f;
            Bundle bundle = config.k;
            if (bundle != null) {
                // A bundle without the key yields true; if the config has no bundle at all, the
                // field stays null rather than defaulting.
                dataCollectionEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
