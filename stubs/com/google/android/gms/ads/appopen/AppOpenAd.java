package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the ads SDK's app-open ad. Without {@link MobileAds#fill} a load answers no fill at
 * once; with it, the loaded ad "shows" by reporting that it was shown, and {@link #dismiss()} ends it.
 */
public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public FullScreenContentCallback callback;

    /**
     * This calls back before returning, whereas the SDK's load calls back later.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        if (MobileAds.fill) {
            loadCallback.onAdLoaded(new AppOpenAd());
        } else {
            loadCallback.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    /**
     * This ignores the activity and draws nothing; the SDK opens a full-screen ad.
     */
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The user closes the ad. */
    public void dismiss() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** The app-open ad's load callback. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
