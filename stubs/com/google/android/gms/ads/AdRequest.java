// Stand-in for Google Mobile Ads' AdRequest: ads are a service that is not rebuilt here; no ad network is asked.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
