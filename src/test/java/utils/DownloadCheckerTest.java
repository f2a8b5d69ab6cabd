/*
 * Checks that DownloadChecker.isDownloaded counts a name only when that file sits in the
 * AdCounter.folderName folder inside the public Pictures directory. The result is false before any
 * file exists, still false with the file directly in Pictures, and true once the same name is
 * created in the folder.
 */
package utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AdCounter;

@RunWith(RobolectricTestRunner.class)
public class DownloadCheckerTest {
    @Test
    public void aFileCountsOnlyInPicturesFolderName() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertFalse(DownloadChecker.isDownloaded("a.jpg"));
        pictures.mkdirs();
        new File(pictures, "a.jpg").createNewFile();
        assertFalse("outside the folder", DownloadChecker.isDownloaded("a.jpg"));
        File folder = new File(pictures, AdCounter.folderName);
        folder.mkdirs();
        new File(folder, "a.jpg").createNewFile();
        assertTrue(DownloadChecker.isDownloaded("a.jpg"));
    }
}
