/*
 * Carries one public callback field, left null until some caller assigns it.
 */
package app.ads.holder;

import com.google.android.gms.internal.ads.dm;

public class AdHolder {
    public dm callback;
}
