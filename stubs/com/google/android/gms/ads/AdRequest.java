// Stand-in for Google Mobile Ads' AdRequest.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    final Set<String> testDevices;

    private AdRequest(Builder builder) { testDevices = builder.testDevices; }

    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) { testDevices.add(deviceId); return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
