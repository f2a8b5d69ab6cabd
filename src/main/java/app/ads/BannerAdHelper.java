/*
 * Loads one banner for the ad unit in AdCounter.bannerAd1 and adds it to the given container only
 * once it has loaded. A failed load hides the container instead. While the request is pending, the
 * slot keeps whatever it showed before.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import config.AdCounter;

/** A banner in the screen's ad slot; the slot is hidden when there is no ad. */
public class BannerAdHelper {
    public static void loadBannerAd(Context context, final LinearLayout container) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(AdCounter.bannerAd1);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first keeps a single banner in the slot when this runs again for the
                // same container, e.g. on each visit to a screen.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
