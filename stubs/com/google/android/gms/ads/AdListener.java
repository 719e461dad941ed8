package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad listener (an ad service: no ad network here). */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
