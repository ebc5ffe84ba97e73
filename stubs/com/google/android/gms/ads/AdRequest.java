package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): the stand-in ads load
 * for any request, so the test device ids that CustomAdRequestBuilder adds change nothing.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
