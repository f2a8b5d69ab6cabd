package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the ads SDK's interstitial. Without {@link MobileAds#fill} a load answers no fill at
 * once; with it, show() reports the ad as shown and {@link #dismiss()} closes it.
 */
public class InterstitialAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;

    /**
     * This can be constructed publicly, unlike the SDK's abstract InterstitialAd.
     */
    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This calls back before returning; the SDK's load calls back later.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
        } else {
            loadCallback.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    /** The user closes the ad. */
    public void dismiss() {
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
