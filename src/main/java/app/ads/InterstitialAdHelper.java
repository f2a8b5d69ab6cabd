/*
 * Keeps at most one loaded interstitial in a static field and shows it on demand.
 * loadInterstitialAd fills interstitialAd asynchronously. showInterstitialAd either shows it and
 * sets the flags that screens poll, or, with nothing loaded, starts a load and returns. A
 * dismissal clears the ad and loads the next one, so the cycle runs load, show, dismiss, load.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AdCounter;

/**
 * The one interstitial of the app. Screens call showInterstitialAd, then poll: while adShown is
 * true and adDismissed false the ad is on screen; adShown false means none was shown.
 */
public class InterstitialAdHelper {
    /**
     * Null until a load succeeds, and null again after a failed load, a dismissal or a failed
     * show.
     */
    public static InterstitialAd interstitialAd;
    public static boolean adShown = false;
    public static boolean adDismissed = false;

    public static void loadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, AdCounter.interstitialAd1, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("InterstitialAdHelper", "--load failed--" + loadAdError);
                interstitialAd = null;
            }
        });
    }

    /** Shows the loaded ad; without one, loads the next and leaves adShown false. */
    public static void showInterstitialAd(final Activity activity) {
        // With nothing loaded the call only starts a load and leaves both flags as they are, so a
        // polling screen sees no new ad.
        if (interstitialAd == null) {
            loadInterstitialAd(activity);
            return;
        }
        // The flags are set before show, so a poll made right after this call already finds the ad
        // on screen.
        adShown = true;
        adDismissed = false;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                adDismissed = true;
                // The next ad is requested with the same activity, so a later show call normally
                // finds one ready.
                loadInterstitialAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show ends like a dismissal for the polling screen, but starts no load;
                // the next show call will load instead.
                interstitialAd = null;
                adDismissed = true;
            }
        });
        interstitialAd.show(activity);
    }
}
