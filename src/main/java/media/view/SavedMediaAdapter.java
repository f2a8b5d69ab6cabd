/*
 * Lists saved statuses in a RecyclerView. Each row shows a thumbnail, a video mark for .mp4 paths
 * and a delete button. The file also holds static helpers that copy files, publish media into
 * MediaStore, downsample bitmaps and map file paths to MediaStore rows. A delete removes the file,
 * through a system delete request on Android R and later or File.delete before that, then drops
 * the item from both items and SavedStatusList.items. A thumbnail tap may first show an
 * interstitial, then copies items into MediaStore2.savedItems and opens
 * BusinessSaveImageshow_Activity with the position and mediaType.
 */
package media.view;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.InterstitialAdHelper;
import compat.DeleteRequestHelper;
import counters.AdCounter;
import data.MediaStore2;
import model.StatusItem2;
import saved.SavedStatusList;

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

import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.businesswhatsapp.activity.BusinessSaveImageshow_Activity;

public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, since the constructor only assigns the reference, so removals made
     * by the delete dialogs below show up in the caller's list too.
     */
    public ArrayList<StatusItem2> items;
    public LayoutInflater inflater;
    public FragmentActivity activity;
    /**
     * Not read by this adapter; it is only handed to the viewer as the "type" extra.
     */
    public int mediaType;


    public SavedMediaAdapter(FragmentActivity activity, ArrayList<StatusItem2> items, int mediaType) {
        this.activity = activity;
        this.items = items;
        this.mediaType = mediaType;

        // Built once from the activity and reused for every row inflated in onCreateViewHolder.
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView adds the row itself; the holder's constructor
        // sets the click listeners once here, not on each bind.
        return new SavedItemHolder(inflater.inflate(R.layout.row_item_save, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Creates missing parent directories and an empty destination, then copies the whole source
     * over it from offset 0. A failure inside the copy is printed, the partial destination is
     * removed and an IOException is thrown.
     */
    public static void copyFile(File src, File dst) throws IOException {

        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        try {
            FileChannel inChannel = new FileInputStream(src).getChannel();
            // Opening a FileOutputStream truncates an existing dst, so no bytes of an older,
            // longer file stay behind the copy.
            try (FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
                // Copies inChannel.size() bytes into dst starting at position 0; for example, a 5
                // MB source fills bytes 0 to 5 MB of the freshly truncated destination.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                outChannel.close();
            } catch (Throwable e) {
                if (inChannel != null)
                    inChannel.close();
                if (inChannel != null)
                    inChannel.close();
                // Rethrown so the outer catch deletes dst and wraps the error.
                throw e;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // An empty or partial copy would count as saved
            dst.delete();
            // Any Throwable, even an Error, reaches callers as an IOException carrying the
            // original as its cause.
            throw new IOException(e);
        }
    }

    /**
     * Publishes a copy of the media at filepath into MediaStore and returns the file path of the
     * new row, or null when the save fails.
     */
    public static String saveToGallery(String path, Uri filepath, String newName, File file, Activity activity) {
        FileOutputStream fos = null;
        ContentResolver resolver = activity.getContentResolver();

        // The file's own name goes into the MediaStore relative path, while newName becomes the
        // display name of the new row.
        String fileName = file.getName();
        String str;

        // The extension comes from path, not from file or filepath: "/x/clip.MP4" gives "mp4".
        String path2 = new File(path).getName();
        String fileExtension = getFileExtension(path2);


        // The relative path is a top folder plus the file's own name; a file under a DCIM folder
        // named a.mp4 gives "DCIM/a.mp4". Pictures is tested first and is also the fallback.
        if (file.getPath().contains(Environment.DIRECTORY_PICTURES)) {
            str = Environment.DIRECTORY_PICTURES + File.separator + fileName;
        } else if (file.getPath().contains(Environment.DIRECTORY_DCIM)) {
            str = Environment.DIRECTORY_DCIM + File.separator + fileName;
        } else {
            str = Environment.DIRECTORY_PICTURES + File.separator + fileName;
        }

        try {

            Uri imageUri = null;
            // Only exact lowercase .jpg and .png suffixes take the image branch; every other path,
            // .jpeg or .JPG included, is inserted into the video collection.
            if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
                // The MIME type is "video/" plus the extension, so "mp4" gives "video/mp4".
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + fileExtension);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, str);
                // insert returns the content URI of the new row. Both the output stream and
                // getDataPath use that URI.
                imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                // The cast is needed to reach getChannel for the channel copy. A stream of another
                // type throws ClassCastException, which ends in the catch-all, a failed save.
                fos = (FileOutputStream) resolver.openOutputStream(imageUri);
                // The stream closes the source's descriptor with it, also when the copy throws.
                try (FileInputStream t = new ParcelFileDescriptor.AutoCloseInputStream(activity.getContentResolver().openFileDescriptor(filepath, "r"))) {
                    FileChannel inChannel = t.getChannel();
                    FileChannel outChannel = fos.getChannel();
                    // transferTo moves all source bytes from position 0 into the new row's file.
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                }
                fos.close();
                // Returns the row's DATA path rather than its URI; this is null when the query
                // gives no cursor.
                String mp41 = getDataPath(imageUri, activity);
                return mp41;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
                // A .jpg is "image/jpeg", its standard MIME type.
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, fileExtension.equals("png") ? "image/png" : "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, str);
                // Images are copied byte for byte like videos, so the saved copy is the original.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fos = (FileOutputStream) resolver.openOutputStream(imageUri);
                try (FileInputStream t = new ParcelFileDescriptor.AutoCloseInputStream(activity.getContentResolver().openFileDescriptor(filepath, "r"))) {
                    FileChannel inChannel = t.getChannel();
                    inChannel.transferTo(0, inChannel.size(), fos.getChannel());
                }
                // In this branch fos stays open until the finally block closes it, after
                // getDataPath has read the row.
                String bitmap1 = getDataPath(imageUri, activity);
                return bitmap1;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            // any other failure (a null insert uri, say) is a failed save too
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including after the explicit close in the video branch; a second
            // close of a closed FileOutputStream has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Decodes the image at uriPath in two passes. The first reads only its bounds; the second
     * decodes with a sample size that brings it near 480 wide for landscape or 800 tall for
     * portrait.
     */
    public static Bitmap decodeScaledBitmap(Activity activity, Uri uriPath) throws FileNotFoundException, IOException {
        InputStream input = activity.getContentResolver().openInputStream(uriPath);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        // This pass consumes the stream, so a second stream is opened below for the real decode.
        input.close();

        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;

        // Both sizes are -1 when the data cannot be decoded as an image, and null is returned
        // then.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        float hh = 800f;
        float ww = 480f;
        int be = 1;

        // Integer division of the long side by its limit: 1920x1080 gives 1920/480 = 4 and
        // 1080x2400 gives 2400/800 = 3. A square image, or one within the limits such as 400x300,
        // keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            be = (int) (originalHeight / hh);
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = activity.getContentResolver().openInputStream(uriPath);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return bitmap;
    }

    /**
     * Returns the lowercased text after the last dot: "a.b.MP4" gives "mp4" and "file." gives "".
     * A null str, or one with no dot, also gives "".
     */
    public static String getFileExtension(String str) {
        if (str == null) {
            return "";
        }
        int index = str.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return str.substring(index + 1).toLowerCase();
    }

    /**
     * Finds the images row whose _data column equals fileName and returns its content URI. When no
     * row matches, it inserts a new row with that DATA value and returns the result of the insert.
     */
    public static Uri getImageUri(String fileName, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Only _id is fetched, and sorting by date_added desc makes the newest match the one used
        // when several rows share the path.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{fileName}, "date_added desc");
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fileName);
            return contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), values);
        } else {
            // An _id of 42 gives the external images collection URI with "/42" appended.
            Uri withAppendedId = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), Integer.toString(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
            cursor.close();
            return withAppendedId;
        }
    }


    /**
     * Reads the DATA column of the first row of str; a null cursor gives null.
     */
    public static String getDataPath(Uri str, Context context) {
        Cursor cursor = context.getContentResolver().query(str, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

        if(cursor == null){
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();
        String string = cursor.getString(column_index);
        cursor.close();
        return string;
    }

    /**
     * Same lookup and insert-if-missing as getImageUri, but against the external video collection.
     */
    public static Uri getVideoUri(String fileName, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{fileName}, "date_added desc");
        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            // Images.Media.DATA is the same "_data" column name, so the new video row gets
            // fileName as its path.
            values.put(MediaStore.Images.Media.DATA, fileName);
            return contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), values);
        } else {
            Uri withAppendedId = Uri.withAppendedPath(MediaStore.Video.Media.getContentUri("external"), Integer.toString(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID))));
            cursor.close();
            return withAppendedId;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        // Every holder comes from onCreateViewHolder, so the cast holds.
        SavedItemHolder holder1 = (SavedItemHolder) holder;

        try {
            String fileName = items.get(i).getPath();
            // Only a lowercase .mp4 suffix shows the video mark. A null path throws inside the
            // try, and the mark then keeps the visibility the recycled row had.
            if (fileName.endsWith(".mp4")) {
                holder1.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android R on, thumbnails load by content URI; before that they load by file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Glide.with(activity).load(items.get(i).getUri()).into(holder1.thumbnail);

        } else {
            try {
                Glide.with(activity).load(items.get(i).getPath()).into(holder1.thumbnail);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds one row's views and sets its delete and open listeners once. Each listener looks its
     * item up with q() when clicked, not when the row is bound.
     */
    public class SavedItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView videoIcon;
        public RelativeLayout deleteButton;

        public SavedItemHolder(View v) {
            super(v);


            thumbnail = (ImageView) v.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) v.findViewById(R.id.txtVideoImage);
            deleteButton = (RelativeLayout) v.findViewById(R.id.img_Delete);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is fixed when the button is tapped, before the dialog opens, while
                    // the dialog's Delete reads q() again.
                    File file = new File(outerAdapter().items.get(q()).getPath());

                    // On R and later the delete goes through a system request in deleteMediaFile;
                    // earlier versions delete the file directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        new AlertDialog.Builder(activity)
                                .K("Delete")
                                .n("Do you want to Delete").g(R.drawable.iv_delete)
                                .C("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The system request runs asynchronously, and the lists
                                        // below change at once without waiting for its result.
                                        deleteMediaFile(file.getPath(), activity);
                                        // The deleted row's item, not the viewer's position, also
                                        // leaves the shared saved list.
                                        SavedStatusList.items.remove(outerAdapter().items.remove(q()));
                                        SavedStatusList.adapter.j();
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                                .s("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).a().show();

                    } else {
                        new AlertDialog.Builder(activity)
                                .K("Delete")
                                .n("Do you want to Delete").g(R.drawable.iv_delete)
                                .C("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The lists change only when the file existed and
                                        // File.delete returned true. A failed delete prints one
                                        // console line, and a missing file prints nothing.
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                System.out.println("file Deleted :" + outerAdapter().items.get(q()).getPath());
                                                SavedStatusList.items.remove(outerAdapter().items.remove(q()));
                                                SavedStatusList.adapter.j();
                                                notifyDataSetChanged();
                                                Toast.makeText(activity, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                            } else {
                                                System.out.println("file not Deleted :" + outerAdapter().items.get(q()).getPath());
                                            }
                                        }
                                        // Dismissed on every outcome.
                                        dialog.dismiss();
                                    }
                                })
                                .s("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).a().show();
                    }
                }
            });


            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is tried only when showCount equals showAt and totalCount is within
                    // totalLimit. Both values are read before this tap's increments at the end of
                    // the listener.
                    if (AdCounter.showCount == AdCounter.showAt && AdCounter.totalCount <= AdCounter.totalLimit) {
                        InterstitialAdHelper.showInterstitialAd((AppCompatActivity) activity);

                        Timer timer = new Timer();
                        // Ticks every 5 ms with no initial delay on the Timer's own thread, so the
                        // viewer is started from that thread rather than the UI thread.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                // polls until the interstitial is dismissed before opening the viewer
                                if (InterstitialAdHelper.adShown) {

                                    // While the ad is up but not yet dismissed, the tick only logs
                                    // and keeps waiting.
                                    if (InterstitialAdHelper.adDismissed) {
                                        Log.d("AAA", InterstitialAdHelper.adDismissed + "");
                                        // Both flags are cleared so that the next tap's polling
                                        // starts from a clean state.
                                        InterstitialAdHelper.adDismissed = false;
                                        InterstitialAdHelper.adShown = false;
                                        timer.cancel();
                                        Log.e("newsaadapter", "--position" + q());
                                        Intent intent = new Intent(activity, BusinessSaveImageshow_Activity.class);
                                        intent.putExtra("pos", q());
                                        // A fresh list holding items' current entries, so later
                                        // removals from items do not change what the viewer got.
                                        MediaStore2.savedItems = new ArrayList<>();
                                        MediaStore2.savedItems.addAll(items);
                                        intent.putExtra("type", mediaType);
                                        activity.startActivity(intent);



                                    } else {
                                        Log.d("AAA", InterstitialAdHelper.adDismissed + "");

                                    }

                                } else {
                                    // Because the first tick runs at once, adShown is read right
                                    // after showInterstitialAd returns; when it is false, the
                                    // viewer opens without waiting.
                                    InterstitialAdHelper.adDismissed = false;
                                    InterstitialAdHelper.adShown = false;
                                    timer.cancel();
                                    Log.e("newsaadapter", "--position" + q());
                                    Intent intent = new Intent(activity, BusinessSaveImageshow_Activity.class);
                                    intent.putExtra("pos", q());
                                    MediaStore2.savedItems = new ArrayList<>();
                                    MediaStore2.savedItems.addAll(items);
                                    intent.putExtra("type", mediaType);
                                    activity.startActivity(intent);


                                }

                            }
                        }, 0, 5);

                    } else {
                        // No ad on this tap, so the viewer opens directly from the click handler.
                        Log.e("newsaadapter", "--position" + q());
                        Intent intent = new Intent(activity, BusinessSaveImageshow_Activity.class);
                        intent.putExtra("pos", q());
                        MediaStore2.savedItems = new ArrayList<>();
                        MediaStore2.savedItems.addAll(items);
                        intent.putExtra("type", mediaType);
                        activity.startActivity(intent);

                    }

                    // Trace with showCount starting at 0, showAt 2 and showLimit 3: taps see 0, 1,
                    // 2, 3, 1, 2, 3 before counting. The ad is then tried on the 3rd, 6th and 9th
                    // tap while totalCount, which never resets here, stays within totalLimit.
                    if (AdCounter.showCount >= AdCounter.showLimit) {
                        AdCounter.showCount = 0;
                    }
                    AdCounter.showCount++;
                    AdCounter.totalCount++;
                }
            });

        }

        /**
         * Gives the anonymous listeners the enclosing adapter.
         */
        final SavedMediaAdapter outerAdapter() {
            return SavedMediaAdapter.this;
        }


    }

    /*
     * delete media file from gallery
     */
    public final void deleteMediaFile(String fileName, Context c) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri imageuri1 = null;
        // Only lowercase .jpg or .png names are looked up as images, and every other name goes to
        // the video collection. Either lookup inserts a row when none matches fileName.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
            imageuri1 = getImageUri(fileName, activity);
        } else {
            imageuri1 = getVideoUri(fileName, activity);
        }
        uris.add(imageuri1);
        // The outer catch wraps both building and launching the request, so a SecurityException
        // from either step lands there.
        try {
            try {
                // createDeleteRequest needs Android R. The system shows its own confirmation, and
                // the outcome reaches the activity's result callback under request code 2020.
                IntentSender intentSender = MediaStore.createDeleteRequest(c.getContentResolver(), uris).getIntentSender();
                activity.startIntentSenderForResult(intentSender, 2020, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            RecoverableSecurityException recoverable = (RecoverableSecurityException) e;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // The user's answer to this action comes back under request code 2021.
                    activity.startIntentSenderForResult(
                            DeleteRequestHelper.getUserAction(recoverable).getActionIntent().getIntentSender(),
                            2021, null, 0, 0, 0, null
                    );
                } catch (IntentSender.SendIntentException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


}
