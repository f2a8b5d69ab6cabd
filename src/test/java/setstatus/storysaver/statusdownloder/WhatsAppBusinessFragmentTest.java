/*
 * Walks WhatsAppBusinessFragment from the folder-grant prompt to a status that is listed, saved
 * and viewed. FakeStorage provides the files and documents provider, and Ui hosts the fragment and
 * answers the folder picker. The first host shows the permission layout; picking the business
 * statuses tree stores it in App's business slot and finishes the activity. A second host reads
 * the stored tree, lists the statuses, saves one and opens it in Imageshow_Activity.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.SharedPrefs;
import config.AdCounter;
import data.MediaStore2;
import setstatus.storysaver.statusdownloder.whatsapp.activity.Imageshow_Activity;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppBusinessFragmentTest {
    /**
     * This is the path of the business statuses folder inside FakeStorage.
     */
    static final String STATUSES = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

    @Before
    public void setUp() {
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        FakeStorage.install();
        // Not the tap that offers an ad: the viewer opens at once.
        AdCounter.showCount = 0;
    }

    @Test
    public void grantedBusinessStatusIsListedDownloadedAndShown() throws Exception {
        // The test expects a.jpg, given 2000 against b.mp4's 1000, to sit in row 0 under
        // newest-first ordering.
        FakeStorage.status(STATUSES, "a.jpg", 2000);
        FakeStorage.status(STATUSES, "b.mp4", 1000);
        // Clearing the regular folder lets the test check that granting the business tree leaves
        // it untouched.
        App.setUriFolder("");
        AppCompatActivity first = Ui.host(new WhatsAppBusinessFragment()).get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.Permission_layout).getVisibility());
        Uri tree = FakeStorage.tree(STATUSES);
        Ui.pickFolder(first, "com.whatsapp.w4b", tree);
        assertEquals(tree.toString(), App.getUriFolderBusiness());
        assertTrue(first.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        assertEquals("", App.getUriFolder());
        // The fragment finishes its host after the grant, so a new host is needed to see the
        // listing.
        assertTrue(first.isFinishing());

        AppCompatActivity again = Ui.host(new WhatsAppBusinessFragment()).get();
        assertEquals(View.GONE, again.findViewById(R.id.Permission_layout).getVisibility());
        // The listing fills asynchronously, so the test waits until both the grid and its adapter
        // exist.
        Ui.waitFor(() -> again.findViewById(R.id.recyclerViewStatus) != null
                && ((RecyclerView) again.findViewById(R.id.recyclerViewStatus)).getAdapter() != null);
        RecyclerView grid = again.findViewById(R.id.recyclerViewStatus);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Newest first.
        Ui.row(grid, 0).findViewById(R.id.Download).performClick();
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        // The download copies the file into the public Pictures directory under
        // AdCounter.folderName, keeping its name.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg").exists());

        Ui.row(grid, 0).findViewById(R.id.imgStatus).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(Imageshow_Activity.class.getName(), open.getComponent().getClassName());
        // Tapping a row hands the whole listing to the viewer through MediaStore2.sharedItems, so
        // the pager holds both statuses.
        assertEquals(2, MediaStore2.sharedItems.size());
        Imageshow_Activity viewer = Robolectric.buildActivity(Imageshow_Activity.class, open).setup().get();
        Ui.waitFor(() -> viewer.pagerAdapter != null);
        assertEquals(2, viewer.pagerAdapter.getCount());
        // The viewer knows the status is saved: its button deletes the copy.
        assertEquals(R.drawable.iv_delete, shadowOf(((ImageView) viewer.findViewById(R.id.save)).getDrawable()).getCreatedFromResId());
    }
}
