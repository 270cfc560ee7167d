/*
 * Only a Boolean true passes; null or the text "true" give false.
 */
package app.ads.util;

public final class ConfigUtil {
    public static boolean isEnabled(Object value) {
        return Boolean.TRUE.equals(value);
    }
}
