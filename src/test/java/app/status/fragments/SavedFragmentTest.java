/*
 * Drives SavedFragment, and the image viewer it opens, over files placed in the public Pictures
 * subfolder named by AdCounter.folderName, with FakeStorage installed as the media provider. The
 * tests check that only images are listed, that deleting asks the user through a request with code
 * 2020, and that the grid and its empty view follow the files on disk. SavedFragment keeps its
 * items, recycler and empty view in static fields, which the tests read directly.
 */
package app.status.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import config.AdCounter;
import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.whatsapp.activity.Imageshow_Activity;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class SavedFragmentTest {
    static final String SAVED = Environment.DIRECTORY_PICTURES + "/" + AdCounter.folderName;

    /**
     * Creates a status file through FakeStorage and moves it into the saved folder, where the
     * fragment looks for saved statuses; the test stops if the rename fails.
     */
    File saved(String name) throws Exception {
        File file = FakeStorage.status("x", name, 1000);
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/" + name);
        // The saved folder may not exist yet in a fresh test, and renameTo fails without it.
        target.getParentFile().mkdirs();
        assertTrue(file.renameTo(target));
        return target;
    }

    @Test
    public void savedFilesAreListedDeletedAfterAskingAndTheEmptyViewFollows() throws Exception {
        FakeStorage.Media media = FakeStorage.install();
        File photo = saved("a.jpg");
        saved("notes.txt");
        SavedFragment fragment = new SavedFragment();
        ActivityController<AppCompatActivity> host = Ui.host(fragment);

        // Of the two saved files only the jpg becomes an item, so the text file is left out.
        assertEquals(1, SavedFragment.savedItems.size());
        assertEquals(View.GONE, SavedFragment.no_data.getVisibility());
        Ui.row(SavedFragment.savedRecycler, 0).findViewById(R.id.img_Delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts the delete, and idling the main looper lets the work it
        // posted run before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The system asks the user to confirm deleting the file's media row (request 2020).
        assertEquals(1, media.deleteRequests.size());
        assertEquals(photo, media.files.get(0));
        assertEquals(2020, shadowOf(host.get()).getLastIntentSenderRequest().requestCode);
        // The row leaves the list as soon as the request is sent, while the file is still on disk.
        assertEquals(0, SavedFragment.savedItems.size());
        // The file is removed by hand because no user answers the system prompt; the pause and
        // resume then make the fragment reload the folder and find it empty.
        photo.delete();
        host.pause().resume();
        assertEquals(View.VISIBLE, SavedFragment.no_data.getVisibility());
    }

    @Test
    public void withNoSavedFolderTheEmptyViewShows() {
        // With no saved folder created, the fragment finds nothing and shows its empty view.
        Ui.host(new SavedFragment());
        assertEquals(View.VISIBLE, SavedFragment.no_data.getVisibility());
    }

    @Test
    public void deletingTheLastSavedFileInTheViewerClosesItAndEmptiesTheGrid() throws Exception {
        FakeStorage.install();
        File photo = saved("a.jpg");
        AdCounter.showCount = 0;
        ActivityController<AppCompatActivity> host = Ui.host(new SavedFragment());
        Ui.row(SavedFragment.savedRecycler, 0).findViewById(R.id.imgStatus).performClick();
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        // The fragment starts the viewer with a type extra of 2, and the viewer is then built from
        // that exact intent, so it takes the saved-file path.
        assertEquals(2, open.getIntExtra("type", 0));
        Imageshow_Activity viewer = Robolectric.buildActivity(Imageshow_Activity.class, open).setup().get();
        // The viewer sets up its pager later, so the test waits until pagerAdapter exists before
        // tapping the button.
        Ui.waitFor(() -> viewer.pagerAdapter != null);

        // For a saved file the button deletes the file itself, once the user confirms.
        viewer.findViewById(R.id.save).performClick();
        assertEquals(2020, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        photo.delete();
        // Delivering RESULT_OK for request 2020 acts as the user's consent. With its only file
        // gone, the viewer finishes, and the fragment's grid empties and shows its empty view.
        shadowOf(viewer).callOnActivityResult(2020, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        assertEquals(0, SavedFragment.savedItems.size());
        assertEquals(View.VISIBLE, SavedFragment.no_data.getVisibility());
    }
}
