/*
 * Checks the Exit_App screen: its native ad slot hides when no ad is served and shows when one is,
 * and both the yes and the no button finish the activity. MobileAds.fill chooses the ad outcome
 * and is reset after each test, so a filled state does not carry over.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Exit_AppTest {
    @After
    public void noFill() {
        MobileAds.fill = false;
    }

    @Test
    public void yesLeavesTheAppAndTheEmptyAdSlotHides() {
        Exit_App activity = Robolectric.buildActivity(Exit_App.class).setup().get();
        // With fill off, the slot is GONE, so the screen shows no empty gap.
        assertEquals(View.GONE, activity.findViewById(R.id.Nativead).getVisibility());
        activity.yesButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noClosesTheScreenAndAFilledSlotShowsTheAd() {
        MobileAds.fill = true;
        Exit_App activity = Robolectric.buildActivity(Exit_App.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Nativead).getVisibility());
        activity.noButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
