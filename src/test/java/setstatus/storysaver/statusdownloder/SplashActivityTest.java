/*
 * Tests SplashActivity on its two paths. With no network, it waits out its delay and opens the
 * drawer screen without touching the ad settings. With AdsServerStandIn answering, it copies the
 * server's ad settings into the static AdCounter fields and opens PermissionActivity exactly once.
 * Every test in the JVM shares AdCounter, so the @After method stops any server and writes fixed
 * values back into every field the splash may set. nextScreen polls because the settings request
 * finishes on a background thread before anything reaches the main looper.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import config.AdCounter;
import server.AdsServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The field is public so that reset can stop the server whichever test started it; it stays
     * null in the offline test.
     */
    public AdsServerStandIn standIn;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        if (standIn != null) standIn.stop();
        // The AdCounter fields are static, so without this reset the values from one test's server
        // response would carry into the next test's assertions.
        AdCounter.openAdId = "";
        AdCounter.interstitialAd1 = AdCounter.interstitialAd2 = AdCounter.interstitialAd3 = "";
        AdCounter.interstitialAd4 = AdCounter.interstitialAd5 = "";
        AdCounter.bannerAd1 = AdCounter.bannerAd2 = AdCounter.nativeAd1 = AdCounter.nativeAd2 = "";
        AdCounter.openAdsOn = 0;
        AdCounter.showTarget = 2;
        AdCounter.showLimit = 3;
        AdCounter.pageLimit = 10;
        AdCounter.downloadCountZero = 0;
    }

    /** Waits for the screen that the splash opens (the settings call runs on a background thread). */
    public static Intent nextScreen(SplashActivity splash) throws Exception {
        Intent next = null;
        // This runs up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
        // round so that posted callbacks run. It returns null if nothing was started.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void offlineOpensTheNextScreenAfterTheSplashDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Both media permissions are granted up front, so the test expects the splash to go to the
        // drawer screen and not to PermissionActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // After 1100 ms nothing has started, and after 1200 ms the drawer screen has. This pins
        // the splash delay between those two times.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AdCounter.openAdId);
    }

    @Test
    public void onlineTakesTheServersSettingsThenAsksForThePermissions() throws Exception {
        // The values asserted below, such as showLimit 4 and pageLimit 20, are the ones in
        // DEFAULT_CONFIG.
        standIn = AdsServerStandIn.startAsProxy(new File(AdsServerStandIn.DEFAULT_CONFIG));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // open_ads_on 1: the open ad answers no fill, and the splash goes on.
        assertEquals(PermissionActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(1, AdCounter.openAdsOn);
        assertEquals("open-ad-1", AdCounter.openAdId);
        assertEquals("interstitial-5", AdCounter.interstitialAd5);
        assertEquals("native-2", AdCounter.nativeAd2);
        assertEquals(4, AdCounter.showLimit);
        assertEquals(20, AdCounter.pageLimit);
        // This checks that the settings path and the open-ad path do not both start a screen.
        assertNull("exactly one screen", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void settingsThatDoNotParseOpenExactlyOneScreen() throws Exception {
        File config = tmp.newFile("ads-config.json");
        // This object holds an empty ad array, so no settings can be read from it. The splash must
        // still open PermissionActivity, and only once.
        Files.write(config.toPath(), "{\"Ads_id_status\":[]}".getBytes());
        standIn = AdsServerStandIn.startAsProxy(config);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(PermissionActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // The extra wait and idle give a late second start time to reach the queue before the null
        // check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("exactly one screen", shadowOf(splash).getNextStartedActivity());
    }
}
