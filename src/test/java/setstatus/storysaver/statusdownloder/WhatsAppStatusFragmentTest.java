/*
 * Covers WhatsAppStatusFragment's grant-then-list flow for the regular WhatsApp statuses folder,
 * and its download guards. On the first host, Ui.pickFolder answers the folder picker. The
 * fragment must then persist read access, store the tree in App, finish, and restart with the same
 * intent. A second host reads the stored tree and fills StatusFragment's static list and adapter.
 * The image row is then downloaded three times: against a full media store, against a working one,
 * and once more after it is saved.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.status.fragments.StatusFragment;
import common.SharedPrefs;
import config.AdCounter;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusFragmentTest {
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Before
    public void setUp() {
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        FakeStorage.install();
        // statusAdapter is static and the wait below checks it for non-null, so a value left over
        // from another test would end that wait early.
        StatusFragment.statusAdapter = null;
    }

    @Test
    public void grantedStatusesFolderIsListedAndADownloadIsSavedOnce() throws Exception {
        FakeStorage.status(STATUSES, "a.jpg", 1000);
        FakeStorage.status(STATUSES, "b.mp4", 2000);
        // The .nomedia file must be left out, which is why three files yield two items.
        FakeStorage.status(STATUSES, ".nomedia", 500);
        AppCompatActivity first = Ui.host(new WhatsAppStatusFragment()).get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.Permission_layout).getVisibility());

        Uri tree = FakeStorage.tree(STATUSES);
        Intent picker = Ui.pickFolder(first, "com.whatsapp", tree);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri start = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The picker must open at the statuses folder, given as a percent-encoded document id on
        // primary storage.
        assertTrue(start.toString().endsWith("/document/primary%3AAndroid%2FMedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));
        assertEquals(tree.toString(), App.getUriFolder());
        assertTrue(first.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        assertTrue(first.isFinishing());
        // Finishing and then starting the activity's own intent restarts the screen.
        assertEquals(first.getIntent(), shadowOf(first).getNextStartedActivity());

        // The relaunched screen reads the stored tree.
        AppCompatActivity again = Ui.host(new WhatsAppStatusFragment()).get();
        assertEquals(View.GONE, again.findViewById(R.id.Permission_layout).getVisibility());
        Ui.waitFor(() -> StatusFragment.statusAdapter != null);
        assertEquals(2, StatusFragment.statusItems.size());
        // The list order is not asserted here, so the image row is found by its name.
        int image = StatusFragment.statusItems.get(0).getName().equals("a.jpg") ? 0 : 1;
        // A media store that takes no new row: no success is shown.
        Robolectric.setupContentProvider(FakeStorage.FullMedia.class, MediaStore.AUTHORITY);
        Ui.row(StatusFragment.recyclerView, image).findViewById(R.id.Download).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Reinstalling FakeStorage restores a working media store for the second attempt.
        FakeStorage.install();
        Ui.row(StatusFragment.recyclerView, image).findViewById(R.id.Download).performClick();
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg");
        assertTrue(saved.length() > 0);
        // The redrawn row hides the button; a tap that still reaches it saves nothing twice.
        View download = Ui.row(StatusFragment.recyclerView, image).findViewById(R.id.Download);
        assertEquals(View.GONE, download.getVisibility());
        // performClick runs the listener even on a GONE view, so the listener itself must detect
        // the saved copy.
        download.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGrantButtonNeedsWhatsApp() {
        AppCompatActivity host = Ui.host(new WhatsAppStatusFragment()).get();
        // BBB is the grant button. WhatsApp is not installed under Robolectric, so the tap must
        // toast and start no picker.
        host.findViewById(R.id.BBB).performClick();
        assertEquals("WhatsApp is not installed on your phone", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
    }
}
