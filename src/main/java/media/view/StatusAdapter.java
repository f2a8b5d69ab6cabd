/*
 * Shows a list of status media items as thumbnail rows, each with a download button and a tap
 * target that opens a full viewer. Whether a row counts as downloaded comes from DownloadChecker,
 * keyed by the item's name, and is checked both when the row is bound and when the button is
 * clicked. A download writes into a public Pictures subfolder named by AdCounter.folderName. On
 * Android 11 and later it goes through saveToGallery, which inserts a MediaStore entry and copies
 * from the item's content uri. Earlier versions use copyFile, a direct file-channel copy from the
 * item's path. A thumbnail tap reads and then advances the static AdCounter counters to decide
 * whether an interstitial comes first; it ends by copying the list into MediaStore2.sharedItems
 * and starting Imageshow_Activity.
 */
package media.view;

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

import utils.DownloadChecker;
import data.MediaStore2;
import config.AdCounter;
import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.whatsapp.activity.Imageshow_Activity;
import app.ads.InterstitialAdHelper;
import model.MediaItem;

/**
 * The viewType stored here is only forwarded to the viewer intent; it is separate from the
 * viewType parameter RecyclerView passes to onCreateViewHolder.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public LayoutInflater inflater;
    /**
     * Drives the row count, binding and both click handlers; adapter positions index into it.
     */
    public ArrayList<MediaItem> items;
    public ArrayList<MediaItem> mediaItems;
    public int viewType;
    /**
     * Each clicked download appends its name here, but every bind replaces the list, so it holds
     * only names added since the last row was bound.
     */
    public ArrayList<String> savedNames = new ArrayList<>();
    /**
     * Set to the clicked row's adapter position whenever its download button is pressed.
     */
    public int selectedPosition;

    /**
     * The lists are kept by reference, so changes the caller makes to them show up after the next
     * notify call.
     */
    public StatusAdapter(FragmentActivity activity, ArrayList<MediaItem> items, ArrayList<MediaItem> mediaItems, int viewType) {

        this.activity = activity;
        this.items = items;
        this.mediaItems = mediaItems;
        this.viewType = viewType;

        this.inflater = LayoutInflater.from(activity);

    }

    /**
     * Creates destFile's parent folders and the file itself first. An error in the copy is printed,
     * the partial destFile is removed and an IOException is thrown, so the method returns normally
     * only for a whole copy.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // destFile must have a parent directory, because getParentFile() is dereferenced without a
        // null check.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        // An existing destFile is not kept as is: opening the FileOutputStream below truncates it
        // before the copy.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        try {
            // inChannel is not a try-with-resources resource, so it is closed by hand on both the
            // success and the failure path.
            FileChannel inChannel = new FileInputStream(sourceFile).getChannel();
            try (FileChannel outChannel = new FileOutputStream(destFile).getChannel()) {
                // The whole source is copied in one transfer from offset 0. On failure both
                // channels are closed before the rethrow reaches the outer catch.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                outChannel.close();
            } catch (Throwable e) {
                inChannel.close();
                throw e;
            }

        } catch (Throwable e) {
            // Throwable is caught so that errors as well as exceptions leave callers a single
            // IOException to handle.
            e.printStackTrace();
            // An empty or partial copy would count as downloaded
            destFile.delete();
            throw new IOException(e);
        }
    }

    // Returns the saved file's path, or null when the save fails.
    public static String saveToGallery(String sourcePath, Uri sourceUri, String name, File parent, Activity activity) {
        // Example: a parent of /storage/emulated/0/Pictures/Saver gives dirPath Pictures/Saver. A
        // parent under DCIM gives DCIM/<folder>, and any other parent falls back to
        // Pictures/<folder>; Pictures is tested first.
        ContentResolver resolver = activity.getContentResolver();
        String folderName = parent.getName();
        // The extension of the source path, lower-cased, sets the MIME subtype; a .jpg source is
        // declared image/jpeg.
        String imgExtension = getFileExtension(new File(sourcePath).getName());
        String dirPath = (parent.getPath().contains(Environment.DIRECTORY_PICTURES) ? Environment.DIRECTORY_PICTURES : (parent.getPath().contains(Environment.DIRECTORY_DCIM) ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES)) + File.separator + folderName;
        FileOutputStream out = null;
        try {
            // Only lower-case .jpg and .png suffixes take the image branch; every other path is
            // inserted as a video.
            if (sourcePath.endsWith(".jpg") || sourcePath.endsWith(".png")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                // Example: an extension of png gives image/png, while jpg or any other extension
                // gives image/jpeg.
                values.put(MediaStore.Images.Media.MIME_TYPE, imgExtension.equals("png") ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, dirPath);
                // RELATIVE_PATH places the new entry under dirPath; the caller reaches this only
                // on Android 11 or later.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // The cast gives access to the output stream's FileChannel, so transferTo can copy
                // channel to channel.
                out = (FileOutputStream) resolver.openOutputStream(uri);
                // Images are copied byte for byte like videos, so the saved copy is the original.
                // The stream closes the source's descriptor with it, also when the copy throws.
                try (FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(sourceUri, "r"))) {
                    FileChannel source = inputStream.getChannel();
                    source.transferTo(0, source.size(), out.getChannel());
                }
                // The saved file's path is read back from the new entry rather than built from
                // dirPath and name.
                return getPathFromUri(uri, activity);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                // Example: a source named clip.mp4 gives the MIME type video/mp4.
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + imgExtension);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, dirPath);
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                out = (FileOutputStream) resolver.openOutputStream(uri);
                ParcelFileDescriptor fd_in = activity.getContentResolver().openFileDescriptor(sourceUri, "r");
                // The stream closes fd_in with it, also when the copy throws.
                try (FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd_in)) {
                    FileChannel source = inputStream.getChannel();
                    source.transferTo(0, source.size(), out.getChannel());
                }
                // The finally block closes out again on every path, including the image branch,
                // which does not close it here itself.
                out.close();
                return getPathFromUri(uri, activity);
            }

        } catch (FileNotFoundException e) {

            // A source or target that cannot be opened ends the save with null. This catch must
            // sit before IOException because FileNotFoundException is its subclass.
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
            // out is still null when the insert or openOutputStream failed before the assignment.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Decodes the image, downsampling it when wider than 480 (landscape) or taller than 800 (portrait).
    public static Bitmap decodeScaledBitmap(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        // First pass: with inJustDecodeBounds set, decodeStream reads only the dimensions and
        // returns no bitmap, so this stream is spent and closed.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, bitmapOptions);
        in.close();

        int scale = 1;
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        // An outWidth or outHeight of -1 means the bounds could not be decoded, so there is no
        // image to return.
        if (width == -1 || height == -1) {
            return null;
        }
        // Example: 1920x1080 is landscape and wider than 480, so scale = (int)(1920/480) = 4 and
        // the sampled image is about 480x270. A portrait 1080x1920 gives (int)(1920/800) = 2,
        // about 540x960.
        if (width > height && width > 480) {
            scale = (int) ((float) width / 480);
            if (scale <= 0) {
                scale = 1;
            }
        } else if (width < height && height > 800) {
            scale = (int) ((float) height / 800);
        } else {
            // Reached for square images and for ones within both limits, such as 600x600 or
            // 400x300; these decode at scale 1, full size.
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = scale;
            bitmapOptions.inDither = true;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
            in.close();
            return bitmap;
        }
        // The options are rebuilt so that inJustDecodeBounds is off and this decode returns
        // pixels.
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = scale;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
        in.close();
        return bitmap;
    }

    /**
     * Examples: "a.MP4" gives "mp4"; "noext" and "a." give ""; null gives "".
     */
    public static String getFileExtension(String fileName) {
        String ret = "";
        if (fileName != null) {
            int pointIndex = fileName.lastIndexOf(".");
            if (pointIndex != -1) {
                String subStr = fileName.substring(pointIndex + 1);
                ret = subStr.toLowerCase();
            }
        }
        return ret;
    }

    public static String getPathFromUri(Uri contentUri, Context context) {
        // Only the DATA column is requested; a null cursor means the query could not run, and null
        // is returned.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // The path is taken from the first row of the result.
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    @Override
    public int getItemCount() {
        // The count follows items, not mediaItems.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder mHolder = (StatusViewHolder) holder;
        // Reset on every bind; see the field's note.
        savedNames = new ArrayList<>();
        // Both branches set visibility because holders are recycled, and a row must not keep the
        // button state of the item it showed before.
        if (DownloadChecker.isDownloaded(items.get(position).getName())) {
            mHolder.downloadButton.setVisibility(View.GONE);
        } else {
            mHolder.downloadButton.setVisibility(View.VISIBLE);
        }

        try {
            // Only a .mp4 path suffix shows the video badge. A null path throws inside the try and
            // leaves the badge as the recycled row had it.
            if (items.get(position).getPath().endsWith(".mp4")) {
                mHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                mHolder.videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android 11 and later load thumbnails by content uri and older versions by file path, the
        // same split the download click uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            com.bumptech.glide.Glide.with(activity)
                    .load(items.get(position).getUri())
                    .into(mHolder.statusImage);
        } else {
            try {

                // Only this path-based load catches OutOfMemoryError; the uri load above has no
                // guard.
                com.bumptech.glide.Glide.with(activity)
                        .load(items.get(position).getPath())
                        .into(mHolder.statusImage);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses row_item2, whatever viewType RecyclerView passes.
        View view = this.inflater.inflate(R.layout.row_item2, parent, false);
        return new StatusViewHolder(view);
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        public ImageView statusImage, downloadButton, videoIcon;

        public StatusViewHolder(View view) {
            super(view);

            statusImage = view.findViewById(R.id.imgStatus);
            videoIcon = view.findViewById(R.id.txtVideoImage);
            downloadButton = view.findViewById(R.id.Download);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusAdapter.this.selectedPosition = StatusViewHolder.this.getAdapterPosition();

                    // Checked again at click time, because a download may have happened after the
                    // row was bound.
                    if (DownloadChecker.isDownloaded(StatusAdapter.this.items.get(StatusViewHolder.this.getAdapterPosition()).getName())) {

                        Toast.makeText(activity, "Already downloaded", Toast.LENGTH_SHORT).show();

                    } else {
                        String downloadPath = StatusAdapter.this.items.get(StatusViewHolder.this.getAdapterPosition()).getPath();
                        File source = new File(downloadPath);
                        // Example: for an item named a.jpg the destination is
                        // <Pictures>/<AdCounter.folderName>/a.jpg. Its parent folder becomes the
                        // tail of the MediaStore relative path in saveToGallery.
                        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + AdCounter.folderName + "/" + StatusAdapter.this.items.get(StatusViewHolder.this.getAdapterPosition()).getName());

                        StatusAdapter.this.savedNames.add(StatusAdapter.this.items.get(StatusViewHolder.this.getAdapterPosition()).getName());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            // The saved entry takes the source file's name as its display name.
                            String savedPath = saveToGallery(downloadPath, StatusAdapter.this.items.get(StatusViewHolder.this.getAdapterPosition()).getUri(), source.getName(), destination.getParentFile(), activity);
                            // Success needs a non-null, non-empty result. The return skips the
                            // trailing notifyDataSetChanged() call below.
                            if (savedPath != null && !savedPath.equals("")) {
                                Toast.makeText(activity, "Saves successfully", Toast.LENGTH_SHORT).show();
                                StatusAdapter.this.notifyDataSetChanged();
                            }
                            // On success or failure this returns early and skips the refresh at
                            // the end; a failed save shows no message.
                            return;
                        } else {

                            {
                                try {
                                    // copyFile throws when the copy fails, so control reaches the
                                    // toast only for a whole copy.
                                    copyFile(source, destination);


                                    Toast.makeText(activity, "Saves successfully", Toast.LENGTH_SHORT).show();

                                    StatusAdapter.this.notifyDataSetChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Runs after every pre-Android-11 attempt, so a successful copy refreshes
                        // twice.
                        StatusAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            statusImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // An ad is shown only when showCount has reached showTarget exactly and
                    // totalCount is still within pageLimit. Every other tap opens the viewer at
                    // once.
                    if (AdCounter.showCount == AdCounter.showTarget) {

                        if (AdCounter.totalCount <= AdCounter.pageLimit) {

                            InterstitialAdHelper.showInterstitialAd(StatusAdapter.this.activity);
                            // Polls every 5 ms from the start on the Timer's own thread until the
                            // ad state allows the viewer to open.
                            final Timer timer = new Timer();

                            // Polls the ad state and opens the viewer once the ad is dismissed or was not shown.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                public void run() {

                                    // If the ad was shown but not yet dismissed, the task just
                                    // logs and polls again. Once it is dismissed, both flags are
                                    // cleared and the timer is cancelled before the viewer opens.
                                    if (InterstitialAdHelper.adShown) {

                                        if (InterstitialAdHelper.adDismissed) {
                                            Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                            InterstitialAdHelper.adDismissed = false;
                                            InterstitialAdHelper.adShown = false;
                                            timer.cancel();

                                            Log.e("newsaadapter", "--position" + StatusViewHolder.this.getAdapterPosition());
                                            Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                                            intent.putExtra("pos", StatusViewHolder.this.getAdapterPosition());
                                            // Each launch replaces MediaStore2.sharedItems with
                                            // a fresh copy of the full list, passed beside the
                                            // position and this adapter's viewType.
                                            MediaStore2.sharedItems = new ArrayList<>();
                                            MediaStore2.sharedItems.addAll(StatusAdapter.this.items);

                                            intent.putExtra("type", StatusAdapter.this.viewType);
                                            StatusAdapter.this.activity.startActivity(intent);

                                        } else {
                                            Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                        }
                                    } else {
                                        // adShown false means no ad appeared, so the viewer opens
                                        // at once and the flags are reset for the next tap.
                                        InterstitialAdHelper.adDismissed = false;
                                        InterstitialAdHelper.adShown = false;
                                        timer.cancel();
                                        Log.e("newsaadapter", "--position" + StatusViewHolder.this.getAdapterPosition());
                                        Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                                        intent.putExtra("pos", StatusViewHolder.this.getAdapterPosition());
                                        MediaStore2.sharedItems = new ArrayList<>();
                                        MediaStore2.sharedItems.addAll(StatusAdapter.this.items);

                                        intent.putExtra("type", StatusAdapter.this.viewType);
                                        StatusAdapter.this.activity.startActivity(intent);

                                    }
                                }
                            }, 0, 5);

                        } else {

                            Log.e("newsaadapter", "--position" + StatusViewHolder.this.getAdapterPosition());
                            Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                            intent.putExtra("pos", StatusViewHolder.this.getAdapterPosition());
                            MediaStore2.sharedItems = new ArrayList<>();
                            MediaStore2.sharedItems.addAll(StatusAdapter.this.items);

                            intent.putExtra("type", StatusAdapter.this.viewType);
                            StatusAdapter.this.activity.startActivity(intent);

                        }
                    } else {
                        Log.e("newsaadapter", "--position" + StatusViewHolder.this.getAdapterPosition());
                        Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                        intent.putExtra("pos", StatusViewHolder.this.getAdapterPosition());
                        MediaStore2.sharedItems = new ArrayList<>();
                        MediaStore2.sharedItems.addAll(StatusAdapter.this.items);

                        intent.putExtra("type", StatusAdapter.this.viewType);
                        StatusAdapter.this.activity.startActivity(intent);

                    }

                    // The counters advance after the decision, so the ad check used the values
                    // from before this tap. Example with showLimit 3: showCount runs 1, 2, 3, then
                    // resets to 0 and becomes 1 again. totalCount is never reset, so once it
                    // passes pageLimit no more ads are shown.
                    if (AdCounter.showCount >= AdCounter.showLimit) {
                        AdCounter.showCount = 0;
                    }

                    ++AdCounter.showCount;
                    ++AdCounter.totalCount;
                }
            });
        }


    }
}
