/*
 * Checks that BusinessStatusFragment uses only the business folder grant, set through
 * App.setUriFolderBusiness. It also checks that the download button copies a status byte for byte
 * into the saved folder and reports success only when the media store accepts the new row. The
 * second test swaps the media provider between the refusing FakeStorage.FullMedia and a working
 * FakeStorage and taps the same row each time, so the order of its steps matters.
 */
package saver.app.main.business.tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import config.AdCounter;
import media.view.StatusAdapter;
import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class BusinessStatusFragmentTest {
    @Test
    public void onlyTheBusinessGrantCountsAndTheEmptyViewOffersTheApp() throws Exception {
        FakeStorage.install();
        // A grant of the regular WhatsApp folder is not the business one.
        FakeStorage.status("Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "a.jpg", 1000);
        App.setUriFolder(FakeStorage.tree("Android/media/com.whatsapp/WhatsApp/Media/.Statuses").toString());
        // Clearing the business grant leaves the fragment with no usable folder, despite the
        // regular grant set just above.
        App.setUriFolderBusiness("");
        BusinessStatusFragment fragment = new BusinessStatusFragment();
        Ui.host(fragment);
        // The checks wait until the fragment has its adapter, so they read the state after
        // loading.
        Ui.waitFor(() -> fragment.statusAdapter != null);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(0, fragment.statusItems.size());
        fragment.getView().findViewById(R.id.lout_open_app).performClick();
        assertEquals("WhatsApp Business Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJpgIsSavedAsItIsAndARefusedSaveIsNoSuccess() throws Exception {
        FakeStorage.install();
        // The business app's statuses folder under external storage; the jpg written here is the
        // only row in the grid.
        String statuses = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
        File jpg = new File(Environment.getExternalStorageDirectory(), statuses + "/a.jpg");
        jpg.getParentFile().mkdirs();
        // Wider than 480 px, so a decoded save would come out downsampled.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        App.setUriFolderBusiness(FakeStorage.tree(statuses).toString());
        BusinessStatusFragment fragment = new BusinessStatusFragment();
        Ui.host(fragment);
        Ui.waitFor(() -> fragment.statusAdapter != null);

        // A media store that takes no new row: no success is shown.
        Robolectric.setupContentProvider(FakeStorage.FullMedia.class, MediaStore.AUTHORITY);
        Ui.row(fragment.recyclerView, 0).findViewById(R.id.Download).performClick();
        // When the insert is refused, no toast appears at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Installing FakeStorage again puts back a media provider that accepts rows, so the same
        // row's download now succeeds.
        FakeStorage.install();
        Ui.row(fragment.recyclerView, 0).findViewById(R.id.Download).performClick();
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg");
        // Identical bytes show that the file was copied unchanged, not decoded and re-encoded,
        // which would have downsampled the 1000 px wide image.
        assertArrayEquals(Files.readAllBytes(jpg.toPath()), Files.readAllBytes(saved.toPath()));

        // The save of older Android: a status removed since the grid was shown is no copy.
        File target = new File(saved.getParentFile(), "gone.jpg");
        // The source never existed, so copyFile throws and leaves no target file.
        assertThrows(IOException.class, () -> StatusAdapter.copyFile(new File(jpg.getParentFile(), "gone.jpg"), target));
        assertFalse(target.exists());
    }
}
