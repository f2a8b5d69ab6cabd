/*
 * Checks StatusFragment against folder grants and files that FakeStorage sets up before each test.
 * The cases are a grant of the wrong folder, a save whose source is gone, leaving the screen while
 * statuses load on the io scheduler, and the open-app button with no grant. A grant is given
 * through App.setUriFolder as the string form of a tree uri.
 */
package app.status.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.gallery.StatusAdapter;
import config.AdCounter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    /**
     * The statuses folder, relative to external storage; the first test grants its parent instead.
     */
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    @Before
    public void setUp() {
        FakeStorage.install();
    }

    @Test
    public void aGrantedFolderOtherThanStatusesShowsTheEmptyView() throws Exception {
        FakeStorage.status("Android/media/com.whatsapp/WhatsApp/Media", "a.jpg", 1000);
        // Only the parent of the statuses folder is granted, so even the jpg placed inside it must
        // not be listed.
        App.setUriFolder(FakeStorage.tree("Android/media/com.whatsapp/WhatsApp/Media").toString());
        StatusFragment fragment = new StatusFragment();
        Ui.host(fragment);
        // Statuses load asynchronously, so the test waits for the empty view before checking the
        // list and the recycler.
        Ui.waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, StatusFragment.statusItems.size());
        assertEquals(View.GONE, StatusFragment.recyclerView.getVisibility());
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsSaved() throws Exception {
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName);
        // The save of older Android: a status that WhatsApp has removed since the grid was shown.
        // The download button's caller shows its success toast unless copyFile throws.
        File target = new File(pictures, "b.mp4");
        try {
            // The source file was never created, so copyFile must throw, and no target file may be
            // left behind.
            StatusAdapter.copyFile(new File(Environment.getExternalStorageDirectory(), STATUSES + "/b.mp4"), target);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(target.exists());
    }

    @Test
    public void leavingTheScreenWhileStatusesLoadIsNoCrash() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // A TestScheduler replaces the io scheduler, so the loading work runs only when
        // triggerActions is called, after the fragment is already destroyed.
        TestScheduler io = new TestScheduler();
        // Errors that reach RxJava's global handler are collected rather than thrown, so the test
        // can assert there were none.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            FakeStorage.status(STATUSES, "a.jpg", 1000);
            App.setUriFolder(FakeStorage.tree(STATUSES).toString());
            Ui.host(new StatusFragment()).pause().stop().destroy();
            io.triggerActions();
            assertEquals(0, uncaught.size());
        } finally {
            // reset restores the default schedulers and error handler, so later tests are
            // unaffected.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void openAppWithoutWhatsAppSaysSo() {
        // An empty folder string means no grant, which leaves the open-app layout as the only way
        // forward; tapping it here ends in the not-installed toast.
        App.setUriFolder("");
        StatusFragment fragment = new StatusFragment();
        Ui.host(fragment);
        fragment.getView().findViewById(R.id.lout_open_app).performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());
    }
}
