package app.status.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import config.AdCounter;
import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Before
    public void setUp() {
        FakeStorage.install();
        StatusFragment.statusAdapter = null;
    }

    @Test
    public void grantedStatusesAreListedAndDownloadedOnce() throws Exception {
        FakeStorage.status(STATUSES, "a.jpg", 1000);
        FakeStorage.status(STATUSES, "b.mp4", 2000);
        App.setUriFolder(FakeStorage.tree(STATUSES).toString());
        StatusFragment fragment = new StatusFragment();
        Ui.host(fragment);
        Ui.waitFor(() -> StatusFragment.statusAdapter != null);

        assertEquals(2, StatusFragment.statusItems.size());
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
        int image = StatusFragment.statusItems.get(0).getName().equals("a.jpg") ? 0 : 1;
        View row = Ui.row(StatusFragment.recyclerView, image);
        row.findViewById(R.id.Download).performClick();
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg");
        assertTrue(saved.length() > 0);
        // The redrawn row hides the button; a tap that still reaches it saves nothing twice.
        View download = Ui.row(StatusFragment.recyclerView, image).findViewById(R.id.Download);
        assertEquals(View.GONE, download.getVisibility());
        download.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }
}
