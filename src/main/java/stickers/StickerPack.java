/*
 * Holds one sticker pack's metadata from the provider, plus its sticker file names and total byte
 * size, and flattens all of it into a Parcel so it can travel between screens. StickerPackLoader
 * builds it with the four-argument constructor, and StickerPackFetcher then fills stickers and
 * totalSize. writeToParcel and the Parcel constructor must handle the six fields in the same
 * order, or every value after a mismatch lands in the wrong field on the receiving side.
 */
package stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One sticker pack as the app's provider describes it. Parcelable, so ToolsFragment can hand it
 * to the list and details screens in an intent.
 */
public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    /** The file names of the pack's stickers; StickerPackFetcher fills them. */
    public ArrayList<String> stickers = new ArrayList<>();
    /** Bytes of the tray image and the stickers together, also from StickerPackFetcher. */
    public long totalSize;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
    }

    public StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        // readStringList fills the list that the field initializer created before this constructor
        // body ran, so stickers is never null after unparceling.
        in.readStringList(stickers);
        totalSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeStringList(stickers);
        dest.writeLong(totalSize);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
