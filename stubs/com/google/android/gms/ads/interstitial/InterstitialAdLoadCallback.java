package com.google.android.gms.ads.interstitial;

import l9.o_2;

/** Stand-in: the ads SDK's interstitial load callback. */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(o_2 loadAdError) {
    }
}
