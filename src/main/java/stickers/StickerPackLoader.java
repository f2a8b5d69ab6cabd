/*
 * Lists every pack that the app's sticker provider offers by querying its metadata path. Each
 * cursor row becomes a StickerPack with identifier, name, publisher and tray image file, and its
 * stickers and size stay empty until StickerPackFetcher fills them. getStickerAssetUri builds the
 * per-file uri that the fetcher opens to measure each image.
 */
package stickers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import setstatus.storysaver.statusdownloder.App;

/** Reads the packs through the app's sticker provider, as WhatsApp will. */
public class StickerPackLoader {
    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        Uri uri = new Uri.Builder().scheme("content").authority(App.STICKER_PROVIDER_AUTHORITY).appendPath("metadata").build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // A null cursor is raised as an error rather than returned as an empty list, so a caller
        // can tell an unreachable provider from a provider with no packs.
        if (cursor == null) {
            throw new IllegalStateException("could not fetch from content provider, " + App.STICKER_PROVIDER_AUTHORITY);
        }
        ArrayList<StickerPack> packs = new ArrayList<>();
        while (cursor.moveToNext()) {
            packs.add(new StickerPack(
                    cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_identifier")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_publisher")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sticker_pack_icon"))));
        }
        cursor.close();
        return packs;
    }

    /** The uri of one image of a pack (its tray image or a sticker), served by the provider. */
    public static Uri getStickerAssetUri(String identifier, String fileName) {
        // The path is stickers_asset, then the identifier, then the file name; appendPath encodes
        // each part as one segment, so a name containing a slash stays a single segment.
        return new Uri.Builder().scheme("content").authority(App.STICKER_PROVIDER_AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }
}
