/*
 * Tests the full-screen media viewer. setUp installs FakeStorage, creates one status file, puts it
 * in the static MediaStore2.sharedItems list the viewer reads, and starts the viewer at pos 0. It
 * then waits for the pager adapter, which appears after setup. The tests cover the save/delete
 * toggle and its icon, a failed save, sharing only to an installed app, and video playback limited
 * to the shown page.
 */
package setstatus.storysaver.statusdownloder.whatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;


import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.gallery.MediaPagerAdapter;
import config.AdCounter;
import data.MediaStore2;
import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class Imageshow_ActivityTest {
    FakeStorage.Media media;
    Imageshow_Activity viewer;

    @Before
    public void setUp() throws Exception {
        media = FakeStorage.install();
        File status = FakeStorage.status("statuses", "a.jpg", 1000);
        MediaItem item = new MediaItem();
        item.setName(status.getName());
        item.setPath(status.getPath());
        item.setUri(Uri.fromFile(status));
        // The item list is wrapped in an ArrayList so it is mutable; List.of alone would reject
        // changes. It must be set before the activity is built because the viewer reads it at
        // start.
        MediaStore2.sharedItems = new java.util.ArrayList<>(java.util.List.of(item));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Imageshow_Activity.class).putExtra("pos", 0).putExtra("type", 0);
        viewer = Robolectric.buildActivity(Imageshow_Activity.class, intent).setup().get();
        // The adapter is not ready when setup returns, so the tests poll until it exists before
        // touching the pager.
        Ui.waitFor(() -> viewer.pagerAdapter != null);
    }

    int icon() {
        // The drawable's source resource tells which icon the save button shows, iv_save or
        // iv_delete, standing for the saved state.
        return shadowOf(((ImageView) viewer.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void saveButtonSavesThenDeletesTheCopyAfterAsking() {
        viewer.findViewById(R.id.save).performClick();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg");
        // A non-empty file proves bytes were copied, not just an empty file created.
        assertTrue(copy.length() > 0);
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_delete, icon());

        viewer.findViewById(R.id.save).performClick();
        // The second tap asks to delete through an IntentSender request with code 2020; no system
        // dialog runs here, so the test deletes the copy itself and then feeds the OK result.
        assertEquals(2020, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        copy.delete();
        shadowOf(viewer).callOnActivityResult(2020, Activity.RESULT_OK, null);
        // The OK result for 2020 shows the deleted toast and turns the icon back to save.
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_save, icon());
    }

    @Test
    public void aSaveThatFailsIsNotShownAsSaved() throws Exception {
        // From API 29: a status that is gone by the time save is tapped.
        new File(MediaStore2.sharedItems.get(0).getPath()).delete();
        // With the source gone, the tap shows no toast and the icon stays on save.
        viewer.findViewById(R.id.save).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_save, icon());
        // Below API 29 the copy reports its failure and leaves no file behind.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/gone.jpg");
        // copyFile reports a missing source with IOException and leaves no partial target file.
        assertThrows(IOException.class, () -> Imageshow_Activity.copyFile(new File(MediaStore2.sharedItems.get(0).getPath()), target));
        assertFalse(target.exists());
    }

    @Test
    public void sharingGoesToTheInstalledAppOnly() {
        // Nothing is installed yet, so the Facebook share gives the app_not_install toast.
        viewer.findViewById(R.id.Lout_fb).performClick();
        assertEquals(viewer.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());

        shadowOf(viewer.getPackageManager()).installPackage(packageInfo("com.whatsapp"));
        viewer.findViewById(R.id.Lout_wts).performClick();
        // Once com.whatsapp is installed, the WhatsApp share starts a chooser whose inner
        // ACTION_SEND targets that package.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void onlyTheShownVideoPlays() throws Exception {
        java.util.ArrayList<MediaItem> items = new java.util.ArrayList<>();
        // One image then two videos, so the pages next to the shown one include a video.
        for (String name : new String[]{"a.jpg", "b.mp4", "c.mp4"}) {
            File status = FakeStorage.status("statuses", name, 1000);
            MediaItem item = new MediaItem();
            item.setName(name);
            item.setPath(status.getPath());
            item.setUri(Uri.fromFile(status));
            items.add(item);
        }
        MediaStore2.sharedItems = items;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Imageshow_Activity.class).putExtra("pos", 0).putExtra("type", 0);
        Imageshow_Activity viewer = Robolectric.buildActivity(Imageshow_Activity.class, intent).setup().get();
        Ui.waitFor(() -> viewer.pagerAdapter != null);

        // The viewer's pager, then the other pager adapter over the same items.
        for (PagerAdapter adapter : new PagerAdapter[]{viewer.pagerAdapter, new MediaPagerAdapter(viewer, viewer.mediaItems)}) {
            viewer.viewPager.setAdapter(adapter);
            // Moving without smooth scroll makes the page change apply at once, so playing() sees
            // the new state.
            viewer.viewPager.setCurrentItem(0, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // b.mp4 is built next to the shown image but stays silent.
            assertEquals("", playing(viewer));
            viewer.viewPager.setCurrentItem(1, false);
            // Each name is followed by a space, so one playing video gives "b.mp4 " and two would
            // give both names.
            assertEquals("b.mp4 ", playing(viewer));
            viewer.viewPager.setCurrentItem(2, false);
            assertEquals("c.mp4 ", playing(viewer));
        }
    }

    /** The names of the playing videos among the pager's built pages. */
    static String playing(Imageshow_Activity viewer) {
        String names = "";
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            VideoView video = viewer.viewPager.getChildAt(i).findViewById(R.id.videoView);
            if (video != null && video.isPlaying()) {
                names += Uri.parse(shadowOf(video).getVideoURIString()).getLastPathSegment() + " ";
            }
        }
        return names;
    }

    /**
     * Builds a bare PackageInfo with only its package name, which is enough for the shadow package
     * manager to list the app.
     */
    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
