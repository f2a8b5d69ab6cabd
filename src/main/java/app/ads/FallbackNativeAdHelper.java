/*
 * Requests a native ad for AdCounter.nativeAd1 and, if that fails, makes one more request for
 * nativeAd2. A loaded ad is shown as a plain text view of its headline. When both requests fail,
 * the slot is hidden. The chain is a recursion through load, ended by passing null as the next
 * fallback.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import config.AdCounter;

/** A native ad in the given slot: the first native id, then the second; no ad hides the slot. */
public class FallbackNativeAdHelper {
    public static void loadNativeAdWithFallback(Context context, LinearLayout container) {
        load(context, container, AdCounter.nativeAd1, AdCounter.nativeAd2);
    }

    /**
     * fallbackId is the id to try after adUnitId fails, and null marks the last attempt, so a call
     * makes at most two requests.
     */
    private static void load(final Context context, final LinearLayout container, String adUnitId, final String fallbackId) {
        NativeAd.load(context, adUnitId, new AdRequest.Builder().build(), new NativeAd.LoadCallback() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // Only the headline is rendered; none of the ad's other assets are placed in the
                // view.
                TextView headline = new TextView(context);
                headline.setText(ad.getHeadline());
                container.removeAllViews();
                container.addView(headline);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (fallbackId != null) {
                    load(context, container, fallbackId, null);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }
}
