/*
 * Maps an external-storage documents uri to a file path under the primary storage root, by
 * splitting the document id into its volume and its relative part.
 */
package utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.util.List;

/** The file path behind a document or tree uri of the phone's primary storage. */
public class PathUtils {
    /** Answers null for a uri of another provider or another volume. */
    public static String getPath(Context context, Uri uri) {
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return null;
        }
        // .../tree/<id> is the picked folder itself; .../document/<id> and .../tree/<id>/document/<id> a file in it
        List<String> segments = uri.getPathSegments();
        // A bare tree uri has exactly two segments and carries only a tree id; any longer uri
        // carries a document id. For example, tree then primary:DCIM gives the id primary:DCIM.
        String documentId = segments.size() == 2 && "tree".equals(segments.get(0))
                ? DocumentsContract.getTreeDocumentId(uri)
                : DocumentsContract.getDocumentId(uri);
        String[] parts = documentId.split(":", 2);
        if (!"primary".equalsIgnoreCase(parts[0])) {
            return null;
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        // Splitting with a limit of 2 keeps later colons inside the relative part.
        // primary:DCIM/Camera becomes the root plus /DCIM/Camera, while primary: or primary on its
        // own gives the root itself.
        return parts.length > 1 && !parts[1].isEmpty() ? root + "/" + parts[1] : root;
    }
}
