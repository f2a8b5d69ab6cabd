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


import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        MediaStore2.sharedItems = new java.util.ArrayList<>(java.util.List.of(item));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Imageshow_Activity.class).putExtra("pos", 0).putExtra("type", 0);
        viewer = Robolectric.buildActivity(Imageshow_Activity.class, intent).setup().get();
        Ui.waitFor(() -> viewer.pagerAdapter != null);
    }

    int icon() {
        return shadowOf(((ImageView) viewer.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void saveButtonSavesThenDeletesTheCopyAfterAsking() {
        viewer.findViewById(R.id.save).performClick();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/a.jpg");
        assertTrue(copy.length() > 0);
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_delete, icon());

        viewer.findViewById(R.id.save).performClick();
        assertEquals(2020, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        copy.delete();
        shadowOf(viewer).callOnActivityResult(2020, Activity.RESULT_OK, null);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_save, icon());
    }

    @Test
    public void aSaveThatFailsIsNotShownAsSaved() throws Exception {
        // From API 29: a status that is gone by the time save is tapped.
        new File(MediaStore2.sharedItems.get(0).getPath()).delete();
        viewer.findViewById(R.id.save).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.iv_save, icon());
        // Below API 29 the copy reports its failure and leaves no file behind.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + "/gone.jpg");
        assertThrows(IOException.class, () -> Imageshow_Activity.copyFile(new File(MediaStore2.sharedItems.get(0).getPath()), target));
        assertFalse(target.exists());
    }

    @Test
    public void sharingGoesToTheInstalledAppOnly() {
        viewer.findViewById(R.id.Lout_fb).performClick();
        assertEquals(viewer.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());

        shadowOf(viewer.getPackageManager()).installPackage(packageInfo("com.whatsapp"));
        viewer.findViewById(R.id.Lout_wts).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
