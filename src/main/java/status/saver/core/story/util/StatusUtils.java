/*
 * Static helpers the details screens call to check whether a status is already saved, copy it into
 * the public Pictures folder and hand it to a share chooser. Saving copies the file byte for byte
 * under its original name. Sharing wraps the path in a FileProvider content URI and picks a
 * generic image or video type from the file name.
 */
package status.saver.core.story.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import config.AdCounter;
import utils.DownloadChecker;

/** Saving and sharing of the statuses that the details screens show. */
public class StatusUtils {

    /** Whether Pictures/<folderName> already holds a file of that name. */
    public static boolean isDownloaded(String fileName) {
        // Passes only the file name on to DownloadChecker, not the full path.
        return DownloadChecker.isDownloaded(fileName);
    }

    /** Copies the status into Pictures/<folderName> under its own name; false if that fails. */
    public static boolean saveStatus(String path) {
        File source = new File(path);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AdCounter.folderName);
        // The result is not checked; if the folder cannot be made, opening the output stream
        // throws and the method returns false.
        folder.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file, and n can be smaller than the buffer, so only
            // the first n bytes are written each pass.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e("StatusUtils", "save failed: " + path, e);
            return false;
        }
    }

    /** Offers the status to any app that takes an image or a video, through the app's FileProvider. */
    public static void shareStatus(Context context, String path) {
        // The authority is the package name plus ".provider", so a FileProvider with that
        // authority, covering this path, must be declared, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        String mimeType = URLConnection.guessContentTypeFromName(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType != null && mimeType.startsWith("video") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
