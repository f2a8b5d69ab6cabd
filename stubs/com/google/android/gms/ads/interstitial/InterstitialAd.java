package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import l9.g_2;
import l9.n_2;
import l9.o_2;

/**
 * Stand-in for the ads SDK's interstitial. Without {@link MobileAds#fill} a load answers no fill at
 * once; with it, show() reports the ad as shown and {@link #dismiss()} closes it.
 */
public class InterstitialAd {
    public final String adUnitId;
    public n_2 callback;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, g_2 request, InterstitialAdLoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
        } else {
            loadCallback.onAdFailedToLoad(o_2.noFill());
        }
    }

    public void setFullScreenContentCallback(n_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) callback.e();
    }

    /** The user closes the ad. */
    public void dismiss() {
        if (callback != null) callback.b();
    }
}
