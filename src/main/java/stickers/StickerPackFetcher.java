/*
 * Completes a StickerPack that already has its identifier and tray image file. It queries the
 * provider's stickers path for that identifier and replaces the pack's sticker list with the
 * returned file names. It then sums the byte length of the tray image and of every sticker,
 * opening each one through the uri from StickerPackLoader.getStickerAssetUri.
 */
package stickers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import setstatus.storysaver.statusdownloder.App;

/** Fills one pack's stickers and total size through the app's sticker provider. */
public class StickerPackFetcher {
    public static void fetchStickerPack(Context context, StickerPack pack) throws Exception {
        Uri uri = new Uri.Builder().scheme("content").authority(App.STICKER_PROVIDER_AUTHORITY)
                .appendPath("stickers").appendPath(pack.identifier).build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalStateException("could not fetch the stickers of " + pack.identifier);
        }
        // Cleared first, so fetching the same pack twice does not list its stickers twice.
        pack.stickers.clear();
        while (cursor.moveToNext()) {
            pack.stickers.add(cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name")));
        }
        cursor.close();
        // A missing image throws FileNotFoundException here, so a broken pack is reported, not shown.
        pack.totalSize = fileSize(context, pack.identifier, pack.trayImageFile);
        // Each sticker's length is added to the tray image's: a 2000-byte tray and two 5000-byte
        // stickers give a totalSize of 12000.
        for (String sticker : pack.stickers) {
            pack.totalSize += fileSize(context, pack.identifier, sticker);
        }
    }

    public static long fileSize(Context context, String identifier, String fileName) throws Exception {
        // The asset is opened read-only just to read its length, and it is closed before the size
        // is returned.
        AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(
                StickerPackLoader.getStickerAssetUri(identifier, fileName), "r");
        long size = fd.getLength();
        fd.close();
        return size;
    }
}
