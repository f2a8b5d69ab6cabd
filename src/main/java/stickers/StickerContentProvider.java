package stickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import setstatus.storysaver.statusdownloder.App;

/**
 * Serves the sticker packs in assets/contents.json to the app's loader and to WhatsApp:
 * metadata (all packs or one), a pack's stickers, and the image files under assets/<identifier>/.
 * The JSON keys are the column names WhatsApp reads, so a row is the pack's values in column order.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Order matters: addRow emits values in this order under these column names, so each JSON key
     * must equal its column name exactly; a key missing from a pack gives an empty string.
     */
    public static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    public static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Match codes returned by MATCHER; query, openAssetFile and getType branch on them.
     */
    public static final int METADATA = 1, METADATA_SINGLE = 2, STICKERS = 3, STICKER_FILE = 4;
    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // '*' matches one path segment, so metadata/abc matches METADATA_SINGLE and
        // stickers_asset/abc/1.webp matches STICKER_FILE, while deeper paths match nothing.
        MATCHER.addURI(App.STICKER_PROVIDER_AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(App.STICKER_PROVIDER_AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(App.STICKER_PROVIDER_AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(App.STICKER_PROVIDER_AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    /**
     * Null until getPacks first succeeds; a failed read leaves it null, so the next query reads
     * the asset again.
     */
    public JSONArray packs;

    @Override
    public boolean onCreate() {
        // Reads nothing here, so the cost of parsing and any errors come only with the first
        // query, not at app start.
        return true;
    }

    /** Read once, on the first query: the assets do not change while the app runs. */
    public synchronized JSONArray getPacks() throws Exception {
        if (packs == null) {
            InputStream in = getContext().getAssets().open("contents.json");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            // The root must be an object with a sticker_packs array; any other shape throws, and
            // query turns that into a null cursor.
            packs = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("sticker_packs");
        }
        return packs;
    }

    /**
     * Linear scan by sticker_pack_identifier; returns the first match, or null when no pack has
     * that id.
     */
    public JSONObject findPack(String identifier) throws Exception {
        for (int i = 0; i < getPacks().length(); i++) {
            if (getPacks().getJSONObject(i).getString("sticker_pack_identifier").equals(identifier)) {
                return getPacks().getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        try {
            // Example: for metadata/pack1 only the pack whose identifier is pack1 becomes a row;
            // an unknown id gives an empty cursor, not null.
            if (match == METADATA || match == METADATA_SINGLE) {
                MatrixCursor cursor = new MatrixCursor(METADATA_COLUMNS);
                for (int i = 0; i < getPacks().length(); i++) {
                    JSONObject pack = getPacks().getJSONObject(i);
                    if (match == METADATA_SINGLE && !pack.getString("sticker_pack_identifier").equals(uri.getLastPathSegment())) {
                        continue;
                    }
                    addRow(cursor, pack, METADATA_COLUMNS);
                }
                return cursor;
            } else if (match == STICKERS) {
                MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
                // An unknown identifier also gives an empty cursor that still has the sticker
                // columns.
                JSONObject pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    JSONArray stickers = pack.getJSONArray("stickers");
                    for (int i = 0; i < stickers.length(); i++) {
                        addRow(cursor, stickers.getJSONObject(i), STICKER_COLUMNS);
                    }
                }
                return cursor;
            }
        } catch (Exception e) {
            Log.e("StickerContentProvider", "could not read contents.json", e);
            // Any read or parse failure returns null instead of throwing, so callers get a null
            // cursor.
            return null;
        }
        // Reached only when the URI matched no query pattern, stickers_asset URIs included, since
        // those are served by openAssetFile.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    public void addRow(MatrixCursor cursor, JSONObject values, String[] columns) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : columns) {
            // Booleans go out as 1/0, which is how WhatsApp reads those columns.
            Object value = values.opt(column);
            // Example: true becomes 1, false becomes 0, a missing key becomes "", and strings and
            // numbers pass through unchanged.
            row.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : (value == null ? "" : value));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        try {
            // After the stickers_asset prefix, segments 1 and 2 are the identifier and the file
            // name, so stickers_asset/pack1/a.webp opens assets/pack1/a.webp; openFd works only on
            // assets stored uncompressed.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            Log.e("StickerContentProvider", "could not open " + uri, e);
            // Rethrown as FileNotFoundException because that is the only checked exception this
            // override may throw.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + App.STICKER_PROVIDER_AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + App.STICKER_PROVIDER_AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + App.STICKER_PROVIDER_AUTHORITY + ".stickers";
            case STICKER_FILE:
                // Every sticker file is reported as image/png, whatever its real format.
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    // The packs are read-only.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Like delete and update, this throws for every URI, so callers can only read the packs.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
