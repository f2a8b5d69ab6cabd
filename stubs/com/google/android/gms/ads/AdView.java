package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner view. It has no ad to show unless a test sets
 * {@link MobileAds#fill}; then it shows a plain "Ad" label.
 */
public class AdView extends TextView {
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This checks no ad size or unit id; the SDK's loadAd throws without them.
     */
    public void loadAd(AdRequest request) {
        if (MobileAds.fill) {
            setText("Ad");
            if (adListener != null) adListener.onAdLoaded();
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(LoadAdError.noFill());
        }
    }
}
