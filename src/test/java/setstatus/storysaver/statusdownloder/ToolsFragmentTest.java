/*
 * Tests ToolsFragment hosted in a plain AppCompatActivity. Each tool button must open its screen,
 * the AdCounter fields decide whether a tap waits on an interstitial, and the sticker button loads
 * packs in the background behind a loading dialog. showTools resets the static counters and adds a
 * fresh fragment before each test. noFill turns ad fill off and clears InterstitialAdHelper's
 * static state afterwards, so one test's ad cannot surface in another. awaitStarted polls because
 * pack loading and ad callbacks finish off the main thread.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.ads.InterstitialAdHelper;
import config.AdCounter;
import setstatus.storysaver.statusdownloder.AsciiFaces.AsciiFacesActivity;
import setstatus.storysaver.statusdownloder.TexttoEmaji.TextToEmojiActivity;
import setstatus.storysaver.statusdownloder.blankmessage.BlankMessageActivity;
import setstatus.storysaver.statusdownloder.status_quote.Caption_Status_Activity;
import setstatus.storysaver.statusdownloder.stylishfont.StylishFontsActivity;
import setstatus.storysaver.statusdownloder.textreapeter.TextRepeaterActivity;
import setstatus.storysaver.statusdownloder.whatsappdirect.WhatsappDirectActivity;
import setstatus.storysaver.statusdownloder.whatsappsticker.StickerPackDetailsActivity;
import setstatus.storysaver.statusdownloder.whatsappsticker.StickerPackListActivity;
import stickers.StickerPack;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {
    AppCompatActivity activity;
    ToolsFragment fragment;

    @Before
    public void showTools() {
        // A showCount of 1 is below a showTarget of 2, so the first tap is not an ad turn.
        AdCounter.showCount = 1;
        AdCounter.showTarget = 2;
        AdCounter.showLimit = 3;
        AdCounter.totalCount = 0;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new ToolsFragment();
        // commitNow attaches the fragment at once, so rootView exists when each test begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Polls the background work and the main looper until the fragment starts a screen. */
    Intent awaitStarted() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // This runs up to 250 rounds of 20 ms, about five seconds. peek leaves the entry in place
        // so the loop can stop as soon as something starts, and the final get takes it off the
        // queue, returning null if nothing started.
        for (int i = 0; i < 250 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }

    @Test
    public void eachToolButtonOpensItsScreen() {
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // index i.
        int[] buttons = {R.id.mChatTextStyle, R.id.mTexttoEmoji, R.id.mTextRepeater, R.id.mBlankMessage,
                R.id.mStatusQuotes, R.id.mAsciiFaces, R.id.mDirectMessage};
        Class<?>[] screens = {StylishFontsActivity.class, TextToEmojiActivity.class, TextRepeaterActivity.class,
                BlankMessageActivity.class, Caption_Status_Activity.class, AsciiFacesActivity.class, WhatsappDirectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            AdCounter.showCount = 1; // off the ad turn, so the screen opens at once
            fragment.rootView.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void onTheAdTurnWithoutAnAdTheToolStillOpensAndTheCountWraps() throws Exception {
        // With showCount at the limit of 2 and showTarget at 2, the tap lands on the ad turn. The
        // test expects showCount to wrap to 1 and totalCount to go from 0 to 1. With no fill the
        // tool still opens, but only later, which is why awaitStarted is used.
        AdCounter.showCount = 2;
        AdCounter.showLimit = 2;
        fragment.rootView.findViewById(R.id.mTextRepeater).performClick();
        assertEquals(1, AdCounter.showCount);
        assertEquals(1, AdCounter.totalCount);
        assertEquals(TextRepeaterActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void stickerButtonLoadsTheShippedPacksIntoTheList() throws Exception {
        fragment.rootView.findViewById(R.id.msticker).performClick();
        // The dialog is already showing when the click returns, before loading finishes.
        assertTrue(fragment.loadingDialog.isShowing());
        Intent intent = awaitStarted();
        assertFalse(fragment.loadingDialog.isShowing());
        assertEquals(StickerPackListActivity.class.getName(), intent.getComponent().getClassName());
        // The "sticker_pack_list" extra carries the two shipped packs: the first is named Smileys
        // and the second holds three stickers.
        ArrayList<StickerPack> packs = intent.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals(2, packs.size());
        assertEquals("Smileys", packs.get(0).name);
        assertEquals(3, packs.get(1).stickers.size());
        assertTrue("sizes come from the provider's files", packs.get(1).totalSize > 0);
    }

    @Test
    public void aLoadErrorWithoutAMessageIsToastedAsAnError() throws Exception {
        // Swapping the static appContext for one whose content resolver throws a message-less
        // exception makes pack loading fail. The test expects the literal toast text "null".
        ToolsFragment.appContext = new ContextWrapper(activity) {
            @Override
            public ContentResolver getContentResolver() {
                throw new UnsupportedOperationException();
            }
        };
        fragment.rootView.findViewById(R.id.msticker).performClick();
        Ui.waitFor(() -> !fragment.loadingDialog.isShowing());
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingTheTabWhileAToolWaitsOpensNothingAndDoesNotCrash() throws Exception {
        fragment.rootView.findViewById(R.id.msticker).performClick();
        // Removing the fragment while packs are loading must close the dialog and drop the result.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.loadingDialog.isShowing());
        assertNull(awaitStarted());

        // The interstitial is up when the user leaves, and is closed afterwards.
        Throwable[] timerError = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from other threads are captured here, such as a timer firing after the
        // fragment is gone, so the test can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> timerError[0] = e);
        try {
            // With fill on, this load yields an ad, which the adShown assertion below depends on.
            MobileAds.fill = true;
            InterstitialAdHelper.loadInterstitialAd(activity);
            fragment = new ToolsFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // Setting the counter to the ad turn makes the tap show the loaded interstitial
            // instead of opening the tool directly.
            AdCounter.showCount = AdCounter.showTarget;
            fragment.rootView.findViewById(R.id.mTextRepeater).performClick();
            InterstitialAd ad = InterstitialAdHelper.interstitialAd;
            assertTrue(InterstitialAdHelper.adShown);
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            // The ad is dismissed only after the fragment has been removed, so the dismiss path
            // must not start a screen for a detached fragment.
            ad.dismiss();
            assertNull(awaitStarted());
            assertNull(timerError[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @After
    public void noFill() {
        MobileAds.fill = false;
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.adShown = false;
        InterstitialAdHelper.adDismissed = false;
    }

    @Test
    public void onePackOpensItsDetailsAndAnErrorIsToasted() {
        // showLoadError must dismiss a dialog that is showing and toast the given message.
        fragment.loadingDialog.show();
        fragment.showLoadError("could not find any packs");
        assertFalse(fragment.loadingDialog.isShowing());
        assertEquals("could not find any packs", ShadowToast.getTextOfLatestToast());

        ArrayList<StickerPack> one = new ArrayList<>();
        one.add(new StickerPack("1", "Smileys", "Status Saver", "tray.png"));
        // With exactly one pack the fragment skips the list and opens that pack's details with
        // show_up_button set to false.
        fragment.showStickerPacks(one);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("show_up_button", true));
        assertNotNull(intent.getParcelableExtra("sticker_pack"));
    }
}
