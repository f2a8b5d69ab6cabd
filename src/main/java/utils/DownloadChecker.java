/*
 * Treats a status as saved when a file of the same name exists in the Pictures subfolder named by
 * AdCounter.folderName; only the name is compared, so any file with that name counts.
 */
package utils;

import android.os.Environment;

import java.io.File;

import config.AdCounter;

/** Whether a status is already saved, by its file name in Pictures/<folderName>. */
public class DownloadChecker {
    public static boolean isDownloaded(String fileName) {
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName + File.separator + fileName);
        return saved.exists();
    }
}
