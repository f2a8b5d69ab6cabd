/*
 * Unlike the SDK's listener, this has no onAdOpened, onAdClosed or onAdClicked.
 */
package com.google.android.gms.ads;

/** Stand-in: the ads SDK's listener of a banner or native ad load. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
