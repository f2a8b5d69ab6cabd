/*
 * Tests the business-status details screen using the helpers in StatusDetailsTest. statusesIntent
 * writes two status files and builds the start intent, saved points at the Pictures copy,
 * sharedIntent unwraps a chooser, and waitUntil polls with real sleeps and looper time. The status
 * extra picks the download action: 5 saves a copy and 0 shares the file. AdCounter keeps static
 * counters that every test changes, so they are reset after each test.
 */
package setstatus.storysaver.statusdownloder.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static setstatus.storysaver.statusdownloder.statussaver.activity.StatusDetailsTest.providedStream;
import static setstatus.storysaver.statusdownloder.statussaver.activity.StatusDetailsTest.saved;
import static setstatus.storysaver.statusdownloder.statussaver.activity.StatusDetailsTest.sharedIntent;
import static setstatus.storysaver.statusdownloder.statussaver.activity.StatusDetailsTest.statusesIntent;
import static setstatus.storysaver.statusdownloder.statussaver.activity.StatusDetailsTest.waitUntil;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import config.AdCounter;
import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class BusinessStatusDetailsTest {
    /**
     * The AdCounter fields are static and live for the whole JVM, so without this reset one test's
     * save or click counts would shift the thresholds the next test relies on.
     */
    @After
    public void resetCounters() {
        AdCounter.saveCount = 0;
        AdCounter.clickCount = 0;
        AdCounter.adShownCount = 0;
    }

    @Test
    public void opensAtThePositionAndDownloadSavesTheStatus() throws Exception {
        // statusesIntent sets position 1, so the pager must open on the second of the two
        // statuses, second.jpg.
        BusinessStatusDetails activity = Robolectric.buildActivity(BusinessStatusDetails.class, statusesIntent(BusinessStatusDetails.class, 5)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pagerStatus);
        assertEquals(1, pager.getCurrentItem());

        activity.downloadButton.performClick();
        // The screen closes at once; the copy goes on behind it.
        assertTrue(activity.isFinishing());
        // The copy runs off the main thread, so the toast only appears after real time passes and
        // posted work is run; a single assertion right after the click would be too early.
        waitUntil(activity, () -> "Status saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved("second.jpg").exists());
        // Exactly one save is counted for one download press.
        assertEquals(1, AdCounter.saveCount);
    }

    @Test
    public void otherStatusSharesAndTheShareButtonsOfferTheFile() throws Exception {
        // Status 0 makes download share the file instead of copying it.
        BusinessStatusDetails activity = Robolectric.buildActivity(BusinessStatusDetails.class, statusesIntent(BusinessStatusDetails.class, 0)).setup().get();
        activity.shareWhatsappButton.performClick();
        Intent shared = sharedIntent(activity);
        // The shared stream names the status at the pager's current position, which is second.jpg
        // at position 1.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("second.jpg"));
        activity.setWhatsappButton.performClick();
        Intent whatsapp = sharedIntent(activity);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // providedStream reads the file back through the provider; its content is its own name, as
        // statusesIntent wrote it.
        assertEquals("second.jpg", providedStream(activity, whatsapp));

        // Under status 0 download also sends ACTION_SEND through a chooser, and the screen still
        // closes afterwards.
        activity.downloadButton.performClick();
        assertEquals(Intent.ACTION_SEND, sharedIntent(activity).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPositionPastTheEndSaysSoAndCloses() throws Exception {
        // Only two statuses exist, so position 2 is past the end: the screen shows an error toast
        // and finishes during setup.
        BusinessStatusDetails activity = Robolectric.buildActivity(BusinessStatusDetails.class, statusesIntent(BusinessStatusDetails.class, 5).putExtra("position", 2)).setup().get();
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCountsThePressesAndLeaves() throws Exception {
        // clickCount starts one below adClickCount. After one back press the test expects
        // adClickCount + 1, two steps past the preset value, with adShownCount at 1.
        AdCounter.clickCount = AdCounter.adClickCount - 1;
        BusinessStatusDetails activity = Robolectric.buildActivity(BusinessStatusDetails.class, statusesIntent(BusinessStatusDetails.class, 5)).setup().get();
        activity.onBackPressed();
        // No ad can load, so leaving happens on a later poll rather than during onBackPressed.
        waitUntil(activity, () -> activity.isFinishing());
        assertEquals(AdCounter.adClickCount + 1, AdCounter.clickCount);
        assertEquals(1, AdCounter.adShownCount);

        // Past the ad limit a matching press just leaves.
        AdCounter.clickCount = AdCounter.adClickCount - 1;
        // With adShownCount above adLimit no ad is tried: the press finishes at once, without
        // waitUntil, and adShownCount stays unchanged.
        AdCounter.adShownCount = AdCounter.adLimit + 1;
        BusinessStatusDetails second = Robolectric.buildActivity(BusinessStatusDetails.class, statusesIntent(BusinessStatusDetails.class, 5)).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(AdCounter.adLimit + 1, AdCounter.adShownCount);
    }
}
