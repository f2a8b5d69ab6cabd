/*
 * Shows status media as thumbnail rows, each with a download button and a video marker, and saves
 * a chosen item into a folder under Pictures. Below Android 11, copyFile copies the file by path.
 * From Android 11, saveToMediaStore inserts a MediaStore entry and streams the item's Uri into it.
 * Tapping a thumbnail may first show an interstitial ad, depending on the static AdCounter
 * counters. It then hands a copy of statusItems to the viewer activity through the static
 * MediaStore2.sharedItems, with the position and mediaType as extras.
 */
package app.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;
import config.AdCounter;
import data.MediaStore2;
import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.whatsapp.activity.Imageshow_Activity;
import utils.DownloadChecker;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public ArrayList<MediaItem> statusItems;
    public LayoutInflater inflater;
    public FragmentActivity activity;
    public ArrayList<MediaItem> mediaItems;
    public int mediaType;
    public ArrayList<String> downloadedNames = new ArrayList<>();
    public int selectedPosition;

    public StatusAdapter(FragmentActivity activity, ArrayList<MediaItem> statusItems, ArrayList<MediaItem> mediaItems, int mediaType) {
        this.activity = activity;
        this.statusItems = statusItems;

        this.mediaItems = mediaItems;
        this.mediaType = mediaType;

    }



    @Override
    public int getItemCount() {
        // Rows come from statusItems alone.
        return statusItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        downloadedNames = new ArrayList<>();


        // The download button is hidden when DownloadChecker reports the item's name as
        // downloaded. The notifyDataSetChanged calls after a save rebind every row, so this check
        // runs again.
        if (DownloadChecker.isDownloaded(statusItems.get(position).getName())) {


            itemHolder.downloadView.setVisibility(View.GONE);
        } else {

            itemHolder.downloadView.setVisibility(View.VISIBLE);
        }
        try {
            // The video marker shows only for paths ending in ".mp4", case-sensitive. The catch
            // covers, for example, a null path.
            if (statusItems.get(position).getPath().endsWith(".mp4")) {
                itemHolder.videoIconView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.videoIconView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android 11 and later load the thumbnail from the Uri, older versions from the file path,
        // where an OutOfMemoryError is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            com.bumptech.glide.Glide.with(activity).load(statusItems.get(position).getUri()).into(itemHolder.thumbnailView);
        } else {
            try {
                com.bumptech.glide.Glide.with(activity).load(statusItems.get(position).getPath()).into(itemHolder.thumbnailView);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses row_item2; viewType is not consulted.
        this.inflater = LayoutInflater.from(activity);
        View view = this.inflater.inflate(R.layout.row_item2, viewGroup, false);
        return new ItemViewHolder(view);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView, videoIconView, downloadView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.imgStatus);
            videoIconView = itemView.findViewById(R.id.txtVideoImage);
            downloadView = itemView.findViewById(R.id.Download);
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place
                    // after rebinds.
                    selectedPosition = getAdapterPosition();


                    if (DownloadChecker.isDownloaded(getOuter().statusItems.get(getAdapterPosition()).getName())) {

                        Toast.makeText(activity, "Already downloaded", Toast.LENGTH_SHORT).show();
                    } else {


                        String path = statusItems.get(getAdapterPosition()).getPath();

                        File sourceFile = new File(path);
                        // Target is Pictures/<AdCounter.folderName>/<item name>, e.g. folderName
                        // "Saved" and "a.jpg" give .../Pictures/Saved/a.jpg. On Android 11 and
                        // later only the parent folder is passed on, and saveToMediaStore turns it
                        // into the relative path "Pictures/Saved".
                        File destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + AdCounter.folderName + "/" + statusItems.get(getAdapterPosition()).getName());

                        getOuter().downloadedNames.add(statusItems.get(getAdapterPosition()).getName());


                        // Here the toast and refresh happen only when a non-empty path comes back;
                        // a failed save shows nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            String savedFilePath = saveToMediaStore(path, statusItems.get(getAdapterPosition()).getUri(), sourceFile.getName(), destFile.getParentFile(), activity);
                            if (savedFilePath != null && !savedFilePath.equals("")) {

                                Toast.makeText(activity, "Saves successfully", Toast.LENGTH_SHORT).show();


                                notifyDataSetChanged();
                            }

                        } else {
                            // On an IOException the stack trace is printed and no toast appears,
                            // but the list is still refreshed by the call after the catch.
                            try {
                                copyFile(sourceFile, destFile);
                                Toast.makeText(activity, "Saves successfully", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            notifyDataSetChanged();

                        }


                    }

                }
            });


            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An ad is shown only when showCount equals showTarget and totalCount has not
                    // passed pageLimit.
                    if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                        InterstitialAdHelper.showInterstitialAd((AppCompatActivity) activity);

                        // The task runs on the Timer's own thread every 5 ms from the start, so
                        // startActivity is called from that thread.
                        Timer timer = new Timer();
                        // Polls the ad state and opens the viewer once the ad is done
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                // On any tick where adShown is false, the flags are reset, the
                                // timer stops and the viewer opens at once. Once shown, the viewer
                                // waits until adDismissed turns true, then both flags are cleared
                                // so the next ad starts fresh.
                                if (InterstitialAdHelper.adShown) {

                                    if (InterstitialAdHelper.adDismissed) {
                                        Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                        InterstitialAdHelper.adDismissed = false;
                                        InterstitialAdHelper.adShown = false;
                                        timer.cancel();
                                        Log.e("newsaadapter", "--position" + getAdapterPosition());
                                        Intent intent = new Intent(activity, Imageshow_Activity.class);
                                        intent.putExtra("pos", getAdapterPosition());

                                        // A new list is filled on each open, so the viewer gets
                                        // the items as they were at tap time.
                                        MediaStore2.sharedItems = new ArrayList<>();
                                        MediaStore2.sharedItems.addAll(statusItems);
                                        intent.putExtra("type", mediaType);
                                        activity.startActivity(intent);

                                    } else
                                        Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                } else {
                                    InterstitialAdHelper.adDismissed = false;
                                    InterstitialAdHelper.adShown = false;
                                    timer.cancel();
                                    Log.e("newsaadapter", "--position" + getAdapterPosition());
                                    Intent intent = new Intent(activity, Imageshow_Activity.class);
                                    intent.putExtra("pos", getAdapterPosition());

                                    MediaStore2.sharedItems = new ArrayList<>();
                                    MediaStore2.sharedItems.addAll(statusItems);
                                    intent.putExtra("type", mediaType);
                                    activity.startActivity(intent);


                                }
                            }
                        }, 0, 5);

                    } else {
                        Log.e("newsaadapter", "--position" + getAdapterPosition());
                        Intent intent = new Intent(activity, Imageshow_Activity.class);
                        intent.putExtra("pos", getAdapterPosition());

                        MediaStore2.sharedItems = new ArrayList<>();

                        MediaStore2.sharedItems.addAll(statusItems);
                        intent.putExtra("type", mediaType);
                        activity.startActivity(intent);


                    }

                    // This runs right after the tap, before any timer tick. With showTarget 2 and
                    // showLimit 3, starting from 0, taps see 0, 1, 2 (ad), 3 (reset, then 1), 1, 2
                    // (ad): every third tap. totalCount grows on every tap and stops ads once it
                    // exceeds pageLimit.
                    if (AdCounter.showCount >= AdCounter.showLimit) {
                        AdCounter.showCount = 0;
                    }

                    AdCounter.showCount++;
                    AdCounter.totalCount++;


                }
            });

        }


        private StatusAdapter getOuter() {
            // Gives the inner listeners the enclosing adapter instance.
            return StatusAdapter.this;
        }
    }

    /**
     * Creates missing parent folders and the target file, then copies the whole source over it.
     * Errors during the copy itself are printed, the partial target is removed and an IOException
     * is thrown.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // The parent folders and an empty target are created first; the results of mkdirs and
        // createNewFile are not checked.
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            // A single transferFrom call copies inChannel.size() bytes starting at offset 0 of the
            // target.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            inChannel.close();
            outChannel.close();
        } catch (Throwable e) {
            e.printStackTrace();
            // An empty or partial copy would count as downloaded
            dst.delete();
            throw new IOException(e);
        }

    }


    /**
     * dstFile is a folder; its name becomes the subfolder under Pictures or DCIM. Files ending in
     * .jpg or .png go into the image collection, everything else into the video collection.
     * Returns the stored file's path, or null on any failure.
     */
    public static String saveToMediaStore(String filePath, Uri uri, String fileName, File dstFile, Activity context) {
        FileOutputStream outputStream = null;
        ContentResolver resolver = context.getContentResolver();
        // displayName is the folder's own name, not the file's: ".../Pictures/Saved" gives
        // "Saved".
        String displayName = dstFile.getName();
        String extension = getFileExtension(new File(filePath).getName());
        String relativePath = "";
        // contains checks the whole path. A path with neither folder also lands under Pictures, so
        // only a DCIM path changes the root.
        if (dstFile.getPath().contains(Environment.DIRECTORY_PICTURES)) {
            relativePath = Environment.DIRECTORY_PICTURES + File.separator + displayName;
        } else if (dstFile.getPath().contains(Environment.DIRECTORY_DCIM)) {
            relativePath = Environment.DIRECTORY_DCIM + File.separator + displayName;
        } else {
            relativePath = Environment.DIRECTORY_PICTURES + File.separator + displayName;
        }
        try {

            // The collection is chosen from filePath's ending, while the MIME type below comes
            // from the lower-cased extension.
            if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {

                //Add details
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // The extension is lower-case, so "a.PNG" is given "image/png"; a .jpg is "image/jpeg".
                values.put(MediaStore.Images.Media.MIME_TYPE, extension.equals("png") ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);

                Uri imgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                outputStream = (FileOutputStream) resolver.openOutputStream(imgUri);


                // Images are copied byte for byte like videos, so the saved copy is the original.
                // The stream closes the source's descriptor with it, also when the copy throws.
                try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(uri, "r"))) {
                    FileChannel inChannel = in.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outputStream.getChannel());
                }

                // The result is the DATA column of the new row, read back through
                // getFilePathFromUri.
                String path = getFilePathFromUri(imgUri, context);
                return path;
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                // The extension becomes the subtype, e.g. "a.mp4" gives "video/mp4".
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + extension);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);

                Uri imgUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                outputStream = (FileOutputStream) resolver.openOutputStream(imgUri);

                // The stream closes the source's descriptor with it, also when the copy throws.
                try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(uri, "r"))) {
                    FileChannel inChannel = in.getChannel();
                    FileChannel outChannel = outputStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                }
                outputStream.close();

                String path = getFilePathFromUri(imgUri, context);
                return path;

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            // Any other failure (a null insert uri, say) is a failed save too
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path out of the try, so the target stream is closed even when the copy
            // throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with an
     * inSampleSize taken from the longer side. A 1920x1080 image gives 1920/480 = 4. A 1080x2400
     * one gives 2400/800 = 3.
     */
    public static Bitmap decodeScaledBitmap(final Activity context, Uri uri) throws FileNotFoundException, IOException {
        Bitmap bitmap = null;
        // Read dimensions only
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int width = options.outWidth;
        int height = options.outHeight;

        // The bounds stay -1 when the stream can't be decoded, and null is returned.
        if (width != -1 && height != -1) {

            // Landscape images wider than 480 and portrait images taller than 800 are scaled.
            // Square images of any size, and smaller ones, are decoded at full size.
            if (width > height && width > 480) {
                int ratio = (int) ((float) width / 480);
                if (ratio <= 0) ratio = 1;
                options = new BitmapFactory.Options();
                options.inSampleSize = ratio;
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } else if (width < height && height > 800) {
                int ratio = (int) ((float) height / 800);
                options = new BitmapFactory.Options();
                options.inSampleSize = ratio;
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            } else {
                options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
            }
        }

        return bitmap;
    }

    public static String getFileExtension(String fileName) {
        String extension = "";

        if (fileName != null) {
            // The text after the last dot, lower-cased: "clip.final.MP4" gives "mp4". A name
            // without a dot, or a null name, gives "".
            int index = fileName.lastIndexOf(".");
            if (index != -1) {
                extension = fileName.substring(index + 1).toLowerCase();
            }
        }

        return extension;
    }

    public static String getFilePathFromUri(Uri uri, Context context) {
        // Get the file path from the content Uri
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor gives null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Throws if the column is absent; inside saveToMediaStore that throw is caught and the
        // save returns null.
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }


}
