/*
 * Tests the status details screen and holds static helpers that other detail-screen tests import.
 * statusesIntent resets FileProvider's cached roots, writes two status files under external
 * storage and returns the start intent with the list, a position and a status code. saved,
 * sharedIntent, providedStream and waitUntil then check copies, share choosers, provider streams
 * and delayed outcomes. The status code picks what download does (5 saves, 3 shares), and
 * AdCounter's static counters are reset after each test.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import config.AdCounter;
import setstatus.storysaver.statusdownloder.R;
import status.saver.core.story.model.StatusModel;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailsTest {

    /** Two statuses as WhatsApp keeps them, in the extras the details screens are started with. */
    public static Intent statusesIntent(Class<?> screen, int status) throws Exception {
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so reflection must open it before get(null) can
        // read the shared map.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The files go under external storage in WhatsApp/Media/.Statuses; mkdirs leaves an
        // existing folder in place, so repeated calls do not fail.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        ArrayList<StatusModel> list = new ArrayList<>();
        for (String name : new String[]{"first.jpg", "second.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file's bytes are its own name, so a read-back through the provider can be
                // compared with a plain string.
                out.write(name.getBytes());
            }
            list.add(new StatusModel(file.getPath(), name, 1));
        }
        // Extras: model_status is the two-item list, position 1 selects second.jpg, and status
        // picks the download action; callers override position with putExtra to test bounds.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("model_status", list).putExtra("position", 1).putExtra("status", status);
    }

    /**
     * Download copies land in Pictures/<AdCounter.folderName>/<name>, so this is where tests look
     * for a saved status.
     */
    public static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/" + name);
    }

    /** The chooser's inner intent of the last started activity. */
    public static Intent sharedIntent(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Asserts the outer intent is a chooser before unwrapping; because getNextStartedActivity
        // consumes the queue, successive calls return successive starts.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The shared stream, read back through the app's provider. */
    public static String providedStream(android.app.Activity activity, Intent shared) throws Exception {
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's own FileProvider authority, package name plus
        // ".provider".
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        try (Scanner in = new Scanner(activity.getContentResolver().openInputStream(stream))) {
            // Scanner.next returns the first whitespace-separated token, which here is the whole
            // content since the file names have no spaces.
            return in.next();
        }
    }

    /**
     * Runs up to 200 rounds until done is true. Each round sleeps 10 ms of real time for
     * background threads and then advances the paused main looper by 100 ms so delayed posts run.
     * That is about 2 s real and 20 s looper time before the final assert fails.
     */
    public static void waitUntil(android.app.Activity activity, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertTrue(done.call());
    }

    @After
    public void resetCounters() {
        AdCounter.saveCount = 0;
        AdCounter.clickCount = 0;
        AdCounter.adShownCount = 0;
    }

    @Test
    public void opensAtThePositionAndDownloadSavesTheStatus() throws Exception {
        final StatusDetails activity = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 5)).setup().get();
        // The pager's pages are filled through posted work, so the looper is drained before
        // counting them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pagerStatus);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        activity.downloadButton.performClick();
        // The save runs in the background and the screen finishes after it, so both the file and
        // finishing are polled together.
        waitUntil(activity, () -> saved("second.jpg").exists() && activity.isFinishing());
        assertEquals(1, AdCounter.saveCount);
    }

    @Test
    public void anAlreadySavedStatusIsNotSavedAgain() throws Exception {
        // A copy created up front makes the screen treat the status as already downloaded.
        saved("second.jpg").getParentFile().mkdirs();
        saved("second.jpg").createNewFile();
        StatusDetails activity = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 5)).setup().get();
        activity.downloadButton.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        // The screen does not close at the toast; closing is delayed, and advancing the looper
        // 1200 ms shows it has finished by then.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        // The refused save leaves saveCount untouched.
        assertEquals(0, AdCounter.saveCount);
    }

    @Test
    public void otherStatusSharesAndTheShareButtonsOfferTheFile() throws Exception {
        // Status 3 turns download into a share of the current file.
        StatusDetails activity = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 3)).setup().get();
        activity.downloadButton.performClick();
        Intent shared = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("second.jpg"));
        // Sharing makes no copy in Pictures.
        assertFalse(saved("second.jpg").exists());

        activity.shareButton.performClick();
        assertEquals("image/*", sharedIntent(activity).getType());
        activity.whatsappShareButton.performClick();
        Intent whatsapp = sharedIntent(activity);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("second.jpg", providedStream(activity, whatsapp));
    }

    @Test
    public void aPositionPastTheEndSaysSoAndCloses() throws Exception {
        StatusDetails activity = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 5).putExtra("position", 2)).setup().get();
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCountsThePressesAndLeaves() throws Exception {
        // Same threshold as the business screen: from adClickCount - 1, one press ends at
        // adClickCount + 1 and adShownCount at 1.
        AdCounter.clickCount = AdCounter.adClickCount - 1;
        final StatusDetails activity = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 5)).setup().get();
        activity.onBackPressed();
        // No ad to show (no fill): the poll leaves the screen at once.
        waitUntil(activity, () -> activity.isFinishing());
        assertEquals(AdCounter.adClickCount + 1, AdCounter.clickCount);
        assertEquals(1, AdCounter.adShownCount);

        // One below clickResetCount, a back press wraps the count to 0 and the screen leaves at
        // once with no ad attempt.
        AdCounter.clickCount = AdCounter.clickResetCount - 1;
        StatusDetails second = Robolectric.buildActivity(StatusDetails.class, statusesIntent(StatusDetails.class, 5)).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(0, AdCounter.clickCount);
    }
}
