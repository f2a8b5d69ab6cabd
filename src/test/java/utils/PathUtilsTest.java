/*
 * Checks PathUtils.getPath on uris of the external storage documents provider: primary-volume
 * document and tree uris map to paths under the external storage root, while other volumes and
 * other providers give null.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    @Test
    public void documentAndTreeUrisOfPrimaryStorageGiveTheirFiles() {
        String root = Environment.getExternalStorageDirectory().getPath();
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:WhatsApp/Media/.Statuses");
        // The child uri carries both the tree id and the document id; the expected path follows
        // the document id.
        Uri child = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:WhatsApp/Media/.Statuses/a.jpg");
        assertEquals(root + "/WhatsApp/Media/.Statuses/a.jpg", PathUtils.getPath(context, child));
        assertEquals(root + "/WhatsApp/Media/.Statuses", PathUtils.getPath(context, tree));
    }

    @Test
    public void otherVolumesAndProvidersGiveNull() {
        // A volume other than primary gives null rather than a path under the root.
        assertNull(PathUtils.getPath(context, DocumentsContract.buildDocumentUri(AUTHORITY, "1A2B-3C4D:a.jpg")));
        assertNull(PathUtils.getPath(context, Uri.parse("content://media/external/images/media/1")));
    }
}
