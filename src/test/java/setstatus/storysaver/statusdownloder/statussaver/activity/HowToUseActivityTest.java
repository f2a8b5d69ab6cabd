/*
 * Tests the how-to screen's open-WhatsApp button and its back handling. Back presses step
 * AdCounter.showCount, and reaching showTarget triggers an ad attempt before leaving. The
 * missing-WhatsApp case only shows a toast. Each test starts from showCount 1, the value the reset
 * restores.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import config.AdCounter;
import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {
    @After
    public void resetCounters() {
        // showCount is static, so it is put back to 1 after each test; the tests count their steps
        // from that value.
        AdCounter.showCount = 1;
    }

    @Test
    public void opensWhatsAppWhenInstalledAndBackLeaves() {
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        pm.installPackage(info);
        // An installed package alone cannot be launched, so a main activity with a MAIN/LAUNCHER
        // filter is registered; the started intent's component must resolve to this package.
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        activity.findViewById(R.id.lout_open_app).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // showCount 1 -> 2 (showTarget) would show an ad; start past it.
        AdCounter.showCount = AdCounter.showTarget;
        activity.findViewById(R.id.btnBackFinal).performClick();
        // With showCount already at showTarget, the press does not hit the ad path and the screen
        // finishes at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saysSoWhenWhatsAppIsMissing() {
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        activity.findViewById(R.id.lout_open_app).performClick();
        // No package is registered here, so the open button only toasts.
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackThatReachesTheTargetWaitsForTheAdThenLeaves() throws Exception {
        // One below the target: a single back press must reach showTarget and start the ad path.
        AdCounter.showCount = AdCounter.showTarget - 1;
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        activity.onBackPressed();
        // Starting at showTarget - 1, one press leaves showCount at showTarget + 1, two steps
        // higher, before any ad result arrives.
        assertEquals(AdCounter.showTarget + 1, AdCounter.showCount);
        // No fill: the poll finds no ad shown and closes the screen.
        StatusDetailsTest.waitUntil(activity, () -> activity.isFinishing());
    }
}
