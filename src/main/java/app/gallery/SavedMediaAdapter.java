/*
 * Lists saved media in a RecyclerView, one row per item, with a thumbnail, a video badge and a
 * delete button. Tapping a thumbnail may first show an interstitial ad, gated by the shared
 * counters in AdCounter. It then opens Imageshow_Activity at that position, after copying the
 * items into the static MediaStore2.sharedItems for the viewer to read. On Android 11 and later,
 * deleting resolves the path to a MediaStore content uri with getImageUri or getVideoUri and
 * launches a system delete request through deleteFile. On older versions the file is deleted
 * directly, and the row is removed only if that succeeds.
 */
package app.gallery;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;
import config.AdCounter;
import data.MediaStore2;
import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.whatsapp.activity.Imageshow_Activity;
import ui.DeleteRequestHelper;

public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public ArrayList<MediaItem>items;
    /**
     * Passed unchanged to the viewer as the "type" extra; no code in this adapter branches on it.
     */
    public int mediaType;

    public LayoutInflater inflater;
    
    public FragmentActivity activity;
    public ArrayList<String>paths=new ArrayList<>();
    public SavedMediaAdapter(FragmentActivity activity, ArrayList<MediaItem> items, int type) {
        this.activity = activity;
        this.items = items;
        this.mediaType = type;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        return new MediaViewHolder(inflater.inflate(R.layout.row_item_save, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MediaViewHolder instances.
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        try {
            // Case-sensitive, so ".MP4" gets no badge; if the path is null the exception is logged
            // and the badge keeps whatever visibility the recycled row last had.
            if (this.items.get(position).getPath().endsWith(".mp4")) {
                mediaViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android 11 and later load the thumbnail from the content uri, older versions from the
        // file path, where an OutOfMemoryError while loading is caught and logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Glide.with(this.activity).load(this.items.get(position).getUri()).into(mediaViewHolder.imageView);
        } else {
            try {
                Glide.with(this.activity).load(this.items.get(position).getPath()).into(mediaViewHolder.imageView);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageView videoIcon;
        public RelativeLayout deleteButton;

        /**
         * Listeners are attached once per holder and read getAdapterPosition at click time, so a
         * recycled row acts on the item it currently shows.
         */
        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgStatus);
            videoIcon = itemView.findViewById(R.id.txtVideoImage);
            deleteButton = itemView.findViewById(R.id.img_Delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // The file is fixed when the button is pressed, so the dialog acts on that
                    // path even if the row is rebound while the dialog is open.
                    final File targetFile = new File(items.get(MediaViewHolder.this.getAdapterPosition()).getPath());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        new AlertDialog.Builder(activity)
                                .setTitle("Delete")
                                .setMessage("Do you want to Delete")
                                .setIcon(R.drawable.iv_delete)

                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Only launches the system delete confirmation; the user's
                                        // answer comes back to the activity with request code 2020
                                        // or 2021, not to this adapter.
                                        deleteFile(targetFile.getPath(), activity);

                                        // The row is removed from the list straight after the
                                        // request is launched, before the user has answered the
                                        // system dialog; notifyDataSetChanged then rebinds every
                                        // row.
                                        items.remove(MediaViewHolder.this.getAdapterPosition());
                                        SavedMediaAdapter.this.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }).
                                setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();


                    } else {


                        new AlertDialog.Builder(activity)
                                .setTitle("Delete")
                                .setMessage("Do you want to Delete")
                                .setIcon(R.drawable.iv_delete)

                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If the file is already gone or delete returns false, the
                                        // list is left as is and the dialog just closes.
                                        if (targetFile.exists()) {
                                            if (targetFile.delete()) {
                                                // The path is logged before the removal on the next
                                                // line, which shifts later items down by one.
                                                System.out.println("file Deleted :" + items.get(MediaViewHolder.this.getAdapterPosition()).getPath());
                                                items.remove(MediaViewHolder.this.getAdapterPosition());
                                                SavedMediaAdapter.this.notifyDataSetChanged();
                                                Toast.makeText(activity, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                            } else {
                                                System.out.println("file not Deleted :" + items.get(MediaViewHolder.this.getAdapterPosition()).getPath());
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                }).
                                setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();


                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("newsaadapter","--position"+MediaViewHolder.this.getAdapterPosition());
                    // The ad is shown only when showCount has reached exactly showTarget and
                    // totalCount has not passed pageLimit; every other click opens the viewer
                    // directly.
                    if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount<=AdCounter.pageLimit) {
                        InterstitialAdHelper.showInterstitialAd((AppCompatActivity) activity);
                        final Timer timer = new Timer();
                        // Polls until the interstitial is closed (or was never shown), then opens the viewer
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (InterstitialAdHelper.adShown){
                                    if (InterstitialAdHelper.adDismissed) {
                                        Log.d("AAA", ""+InterstitialAdHelper.adDismissed);
                                        InterstitialAdHelper.adDismissed = false;
                                        InterstitialAdHelper.adShown = false;
                                        timer.cancel();
                                        Intent intent = new Intent(activity, Imageshow_Activity.class);
                                        intent.putExtra("pos", MediaViewHolder.this.getAdapterPosition());
                                        // A new list is built on each open, so the viewer gets its
                                        // own list of the same item objects, read together with
                                        // the "pos" index.
                                        MediaStore2.sharedItems = new ArrayList<>();
                                        MediaStore2.sharedItems.addAll(items);
                                        intent.putExtra("type", mediaType);

                                        activity.startActivity(intent);
                                    }
                                    else {
                                        Log.d("AAA", ""+InterstitialAdHelper.adDismissed);
                                    }
                                }
                                else {
                                    InterstitialAdHelper.adDismissed = false;
                                    InterstitialAdHelper.adShown = false;
                                    timer.cancel();
                                    Intent intent = new Intent(activity, Imageshow_Activity.class);
                                    intent.putExtra("pos", MediaViewHolder.this.getAdapterPosition());
                                    MediaStore2.sharedItems = new ArrayList<>();
                                    MediaStore2.sharedItems.addAll(items);
                                    intent.putExtra("type", mediaType);

                                    activity.startActivity(intent);
                                }
                            }
                        }, 0, 5);
                    }
                    else {
                        Intent gotoSlideShow = new Intent(activity, Imageshow_Activity.class);
                        gotoSlideShow.putExtra("pos", getAdapterPosition());
                        MediaStore2.sharedItems = new ArrayList<>();
                        MediaStore2.sharedItems.addAll(items);
                        gotoSlideShow.putExtra("type", mediaType);

                        activity.startActivity(gotoSlideShow);

                    }
                    // Counts cycle back through zero at showLimit. For example, with showTarget 2
                    // and showLimit 3, starting from 0, clicks one and two raise the count to 2,
                    // click three shows the ad and reaches 3, and click four resets it to 0 and
                    // raises it to 1, so an ad comes every third click.
                    if (AdCounter.showCount >= AdCounter.showLimit) {
                        AdCounter.showCount = 0;
                    }
                    AdCounter.showCount++;
                    // Counts every open and is never reset here, so once it passes pageLimit no
                    // more ads are shown.
                    AdCounter.totalCount++;
                }
            });
        }

    }
    // Returns the MediaStore uri of an image path, inserting a new entry if none exists
    public static Uri getImageUri(String path, Context context) {
        ContentResolver cr = context.getContentResolver();
        // Matches rows whose DATA column equals the path exactly; newest first, so if several rows
        // share the path the most recently added one wins.
        Cursor cursor = cr.query(
                MediaStore.Images.Media.getContentUri("external"),
                new String[]{
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, "date_added desc");

        cursor.moveToFirst();

        // On an empty result moveToFirst leaves the cursor after the last row, which is how a
        // missing entry is detected.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // Registers a row with only the DATA column set and returns the uri of the new row, or
            // null if the insert is refused.
            return cr.insert(MediaStore.Images.Media.getContentUri("external"), values);

        }
        else {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // For example, _ID 57 gives the external images collection uri with /57 appended.
            Uri uri = MediaStore.Images.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();

            return uri;
        }

    }
    // Returns the MediaStore uri of a video path, inserting a new entry if none exists
    public static Uri getVideoUri(String path, Context context) {
        ContentResolver cr = context.getContentResolver();
        // Same lookup as getImageUri, run against the external video collection.
        Cursor cursor = cr.query(
                MediaStore.Video.Media.getContentUri("external"),
                new String[]{
                        MediaStore.Video.Media._ID
                },
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{path}, "date_added desc");

        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            // Inserts a video row with only DATA set when no row matches the path.
            return cr.insert(MediaStore.Video.Media.getContentUri("external"), values);
        }
        else {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // For example, _ID 57 gives the external video collection uri with /57 appended.
            Uri uri = MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();
            return uri;
        }

    }

    /**
     * Runs only on the Android 11 and later branch of the delete button.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void deleteFile(String filePath, Context context) {
        List<Uri> uriList=new ArrayList<Uri>();


        // Image names, in any case, go to the image collection; every other extension is looked
        // up as video.
        String name = filePath.toLowerCase();
        // Matching is done on the lowercased path, so "Photo.JPG" and "a.webp" are looked up as
        // images, while "clip.mp4" or "x.gif" are looked up in the video collection. The lookups
        // use the activity field, not the context parameter.
        if (name.endsWith(".jpg")||name.endsWith(".jpeg")||name.endsWith(".png")||name.endsWith(".webp"))
            uriList.add(getImageUri(filePath,activity));
        else
            uriList.add(getVideoUri(filePath,activity));


        try {
            try {

                // Builds a system confirmation for the listed uris; the media is removed only if
                // the user confirms, and the outcome reaches the activity with request code 2020.
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);

                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 2020,
                        null, 0, 0, 0, null);

            } catch (IntentSender.SendIntentException ie) {
                ie.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();

            // The action intent from DeleteRequestHelper.getUserAction is launched so the user can
            // grant access, with the result returned under request code 2021.
            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    activity.startIntentSenderForResult(DeleteRequestHelper.getUserAction(recoverableSecurityException).getActionIntent().getIntentSender(),2021,null,0, 0, 0,null);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }
}
