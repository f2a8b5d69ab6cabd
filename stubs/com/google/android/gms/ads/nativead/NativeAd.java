package com.google.android.gms.ads.nativead;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import l9.g_2;
import l9.o_2;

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

    public static void load(Context context, String adUnitId, g_2 request, LoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new NativeAd("Ad"));
        } else {
            loadCallback.onAdFailedToLoad(o_2.noFill());
        }
    }

    public abstract static class LoadCallback {
        public void onAdLoaded(NativeAd ad) {
        }

        public void onAdFailedToLoad(o_2 loadAdError) {
        }
    }
}
