/*
 * Exposes one shared ConfigUtil through the static instance, created when the class loads.
 */
package app.ads.config;

import app.ads.util.ConfigUtil;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();

    public final ConfigUtil configUtil = new ConfigUtil();
}
