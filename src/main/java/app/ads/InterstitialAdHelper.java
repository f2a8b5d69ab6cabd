package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AdCounter;
import l9.a_2;
import l9.g_2;
import l9.n_2;
import l9.o_2;

/**
 * The one interstitial of the app. Screens call showInterstitialAd, then poll: while adShown is
 * true and adDismissed false the ad is on screen; adShown false means none was shown.
 */
public class InterstitialAdHelper {
    public static InterstitialAd interstitialAd;
    public static boolean adShown = false;
    public static boolean adDismissed = false;

    public static void loadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, AdCounter.interstitialAd1, new g_2.a_2().d(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(o_2 loadAdError) {
                Log.e("InterstitialAdHelper", "--load failed--" + loadAdError);
                interstitialAd = null;
            }
        });
    }

    /** Shows the loaded ad; without one, loads the next and leaves adShown false. */
    public static void showInterstitialAd(final Activity activity) {
        if (interstitialAd == null) {
            loadInterstitialAd(activity);
            return;
        }
        adShown = true;
        adDismissed = false;
        interstitialAd.setFullScreenContentCallback(new n_2() {
            @Override
            public void b() {
                interstitialAd = null;
                adDismissed = true;
                loadInterstitialAd(activity);
            }

            @Override
            public void c(a_2 adError) {
                interstitialAd = null;
                adDismissed = true;
            }
        });
        interstitialAd.show(activity);
    }
}
