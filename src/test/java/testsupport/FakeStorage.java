/*
 * Serves a documents provider and a media provider over real files under Robolectric's external
 * storage directory, so code that walks a granted folder, or saves and deletes through the media
 * store, touches actual files. install() registers both and returns the Media instance, whose
 * lists show a test what was saved and which deletes were asked for. file() maps every document id
 * back to a File, and FullMedia makes each insert fail.
 */
package testsupport;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-ins for the phone's two storage providers, over real files of Robolectric's external
 * storage: the documents provider that serves a granted tree, and the media provider that saves
 * (insert, write, _data) and answers delete requests with a PendingIntent.
 */
public class FakeStorage {
    public static final String DOCUMENTS = "com.android.externalstorage.documents";

    public static Media install() {
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
        return Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Writes a small real image (or bytes for a video) at a path under external storage. */
    public static File status(String relativePath, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the .mp4 suffix takes this branch; any other name, .jpg included, gets PNG
            // bytes.
            if (name.endsWith(".mp4")) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } else {
                // An 8 by 8 bitmap compressed as PNG, so the file decodes as a real image whatever
                // its extension.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Set after the stream closes, so the write cannot move the time again.
        file.setLastModified(modified);
        return file;
    }

    /** The tree uri the folder picker returns for a folder of primary storage. */
    public static Uri tree(String relativePath) {
        // For example, tree("WhatsApp/Media/.Statuses") gets document id
        // primary:WhatsApp/Media/.Statuses, which file() maps back to that folder.
        return DocumentsContract.buildTreeDocumentUri(DOCUMENTS, "primary:" + relativePath);
    }

    static File file(String documentId) {
        // The volume name before the first colon is dropped; an id with no colon is used whole,
        // since indexOf gives -1 and substring starts at 0.
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    public static class Documents extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // A uri ending in children lists the folder's direct entries; any other uri gives one
            // row for that document, or none when its file does not exist.
            if (uri.getLastPathSegment().equals("children")) {
                File[] children = file(id).listFiles();
                // listFiles gives null for a missing path or a plain file, which leaves the cursor
                // empty.
                for (int i = 0; children != null && i < children.length; i++) {
                    cursor.addRow(row(projection, id + "/" + children[i].getName()));
                }
            } else if (file(id).exists()) {
                cursor.addRow(row(projection, id));
            }
            return cursor;
        }

        /**
         * Columns are filled in the caller's projection order; any column other than id, name and
         * mime type, such as size or last modified, is 0.
         */
        static Object[] row(String[] projection, String id) {
            File file = file(id);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID: row[i] = id; break;
                    case DocumentsContract.Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                    case DocumentsContract.Document.COLUMN_MIME_TYPE:
                        // Every non-directory reports image/png, including the .mp4 files status()
                        // writes.
                        row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "image/png"; break;
                    default: row[i] = 0;
                }
            }
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode is ignored: documents always open read-only.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static class Media extends ContentProvider {
        /** Row id n is files.get(n - 1). */
        public final List<File> files = new ArrayList<>();
        public final List<Bundle> deleteRequests = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // "Pictures/<folder>": the public Pictures directory (Robolectric keeps it apart from the root)
            // A row of an existing file names its path in _data.
            String data = values.getAsString(MediaStore.MediaColumns.DATA);
            File file = data != null ? new File(data) : null;
            if (file == null) {
                // The path is split at the first slash only, so "Pictures/Saved/" gives "Pictures"
                // and "Saved/". File folds the doubled slash, and the file becomes <public
                // Pictures>/Saved/<name>. A path with no slash leaves relative[1] out of range.
                String[] relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).split("/", 2);
                file = new File(Environment.getExternalStoragePublicDirectory(relative[0]),
                        relative[1] + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
                // Only the folder is made; the file appears when the caller opens it with "w"
                // through openFile.
                file.getParentFile().mkdirs();
            }
            // The same path inserted twice gets two rows with different ids.
            files.add(file);
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Without a selection, the uri's id picks one file and the row holds its path. With a
            // selection, the selection text is never read; args[0] is compared with every path,
            // and each exact match gives its id, which is the index plus one. Rows have one
            // column, so the projection must name exactly one.
            if (selection == null) {
                cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getPath()});
            } else {
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getPath().equals(args[0])) {
                        cursor.addRow(new Object[]{i + 1});
                    }
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Unlike Documents, this honours the caller's mode, so "w" creates or truncates the
            // file that insert() named.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        /** MediaStore.createDeleteRequest: the system's confirmation, as a PendingIntent. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method name is handled as a delete request: the extras are recorded and no
            // file is touched.
            deleteRequests.add(extras);
            Bundle result = new Bundle();
            result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A media store that takes no new row. */
    public static class FullMedia extends Media {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The resolver hands this null back to the caller, so a save fails before any file is
            // written.
            return null;
        }
    }
}
