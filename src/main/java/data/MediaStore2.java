/*
 * Carries, in a static field, the list that an adapter hands to the viewer, and sends one file to
 * a named app. shareToApp turns the path into a content uri through the app's FileProvider, grants
 * read access to it and aims the send at packageName. When that app is missing, a toast says so.
 */
package data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;

/** The items that an adapter hands to the viewer, and sharing a file to one app. */
public class MediaStore2 {
    /** Set by the status and saved adapters right before they open the viewer, which reads it. */
    public static ArrayList<MediaItem> sharedItems = new ArrayList<>();

    public static void shareToApp(Activity activity, String path, String packageName) {
        File file = new File(path);
        // The authority is the package name plus ".provider", so it must match the provider
        // declared for this app, and the path must lie in a folder that provider exposes.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
        }
    }
}
