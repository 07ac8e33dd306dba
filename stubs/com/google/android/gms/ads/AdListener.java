package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (not served): an ad loaded, failed to load, was opened,
 * closed, or left the app.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
