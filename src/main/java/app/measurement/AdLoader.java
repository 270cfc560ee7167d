package app.measurement;

import ads.AdProvider;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the ad network providers. It paces interstitials: one may be shown only once the given
 * delay has passed since the last one went away, or since app start if none has been shown yet.
 */
public abstract class AdLoader implements AdProvider {
    /** Set once at app start, before any provider is made. */
    public static Date initTime;

    /** Set by a provider when its interstitial is dismissed. */
    public Date lastShownTime;

    public boolean isIntervalElapsed(long delayMs) {
        Date since = lastShownTime != null ? lastShownTime : initTime;
        return Calendar.getInstance().getTime().getTime() - since.getTime() >= delayMs;
    }
}
