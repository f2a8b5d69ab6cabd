/*
 * Checks InterstitialAdHelper and FallbackNativeAdHelper against ad loads that are or are not
 * served, with MobileAds.fill deciding which. The helper keeps its ad and flags in static fields
 * that outlive a test, so the After method clears them and fill after each one.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {
    @After
    public void noFill() {
        MobileAds.fill = false;
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.adShown = false;
        InterstitialAdHelper.adDismissed = false;
    }

    @Test
    public void withoutAnAdNothingIsShownAndTheSlotsHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With fill off the load yields no ad, so the show call has nothing to present and the
        // native slot is hidden rather than left empty.
        InterstitialAdHelper.loadInterstitialAd(activity);
        InterstitialAdHelper.showInterstitialAd(activity);
        assertFalse(InterstitialAdHelper.adShown);
        LinearLayout slot = new LinearLayout(activity);
        FallbackNativeAdHelper.loadNativeAdWithFallback(activity, slot);
        assertTrue(slot.getVisibility() == View.GONE);
    }

    @Test
    public void aShownAdIsDismissedOnceAndTheNextOneLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAds.fill = true;
        InterstitialAdHelper.loadInterstitialAd(activity);
        // The loaded instance is kept so the test can dismiss it later and check that a different
        // one replaced it.
        com.google.android.gms.ads.interstitial.InterstitialAd ad = InterstitialAdHelper.interstitialAd;
        InterstitialAdHelper.showInterstitialAd(activity);
        assertTrue(InterstitialAdHelper.adShown);
        assertFalse(InterstitialAdHelper.adDismissed);
        // Dismissing runs the helper's dismiss handling, which records the dismissal and loads the
        // next ad; with fill still on, that load has finished by the next assertion.
        ad.dismiss();
        assertTrue(InterstitialAdHelper.adDismissed);
        assertTrue("reloaded", InterstitialAdHelper.interstitialAd != null && InterstitialAdHelper.interstitialAd != ad);
    }
}
