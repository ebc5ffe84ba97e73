package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt): the callbacks that
 * AndroidLauncher overrides, empty here.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
