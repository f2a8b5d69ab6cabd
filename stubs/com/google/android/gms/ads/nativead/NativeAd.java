package com.google.android.gms.ads.nativead;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the ads SDK's native ad. Without {@link MobileAds#fill} a load answers no fill at
 * once; with it, the ad holds a plain headline for the app to show.
 */
public class NativeAd {
    public final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * The SDK has no NativeAd.load; native ads come through AdLoader, with a headline among other
     * assets.
     */
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new NativeAd("Ad"));
        } else {
            loadCallback.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    public abstract static class LoadCallback {
        public void onAdLoaded(NativeAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
