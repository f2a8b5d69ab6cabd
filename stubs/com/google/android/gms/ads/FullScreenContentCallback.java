/*
 * Unlike the SDK's callback, this has no onAdClicked or onAdImpression.
 */
package com.google.android.gms.ads;

/** Stand-in: the ads SDK's full-screen content callback. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
