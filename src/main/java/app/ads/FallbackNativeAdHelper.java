package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import config.AdCounter;
import l9.g_2;
import l9.o_2;

/** A native ad in the given slot: the first native id, then the second; no ad hides the slot. */
public class FallbackNativeAdHelper {
    public static void loadNativeAdWithFallback(Context context, LinearLayout container) {
        load(context, container, AdCounter.nativeAd1, AdCounter.nativeAd2);
    }

    private static void load(final Context context, final LinearLayout container, String adUnitId, final String fallbackId) {
        NativeAd.load(context, adUnitId, new g_2.a_2().d(), new NativeAd.LoadCallback() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                TextView headline = new TextView(context);
                headline.setText(ad.getHeadline());
                container.removeAllViews();
                container.addView(headline);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(o_2 loadAdError) {
                if (fallbackId != null) {
                    load(context, container, fallbackId, null);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }
}
