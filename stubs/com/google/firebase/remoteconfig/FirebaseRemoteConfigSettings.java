// Stand-in for Firebase Remote Config's settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    long minimumFetchIntervalInSeconds = 43200L;
    long fetchTimeoutInSeconds = 60L;

    public static class Builder {
        private final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        /**
         * Negative seconds are stored as given in this stub, unlike Firebase, whose builder
         * setters throw IllegalArgumentException.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) { settings.minimumFetchIntervalInSeconds = seconds; return this; }
        public Builder setFetchTimeoutInSeconds(long seconds) { settings.fetchTimeoutInSeconds = seconds; return this; }
        public FirebaseRemoteConfigSettings build() { return settings; }
    }
}
