/*
 * Shows a full-screen pager over media items handed over through MediaStore2.sharedItems, and lets
 * the user save, delete or share the item on screen. onCreate copies the list and wires the share
 * layouts. onResume loads the names already in Pictures/<AdCounter.folderName> on an io thread and
 * then builds the pager on the UI thread. The save button's onClick dispatches by mediaType and
 * Android version to copyFile, saveMediaToGallery or requestDeleteMedia, and system delete
 * confirmations come back through onActivityResult. The static currentPosition is the index every
 * handler reads, and AdCounter's static counters decide when an interstitial is shown after going
 * back or saving.
 */
package setstatus.storysaver.statusdownloder.whatsapp.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;
import app.gallery.MediaPagerAdapter2;
import config.AdCounter;
import app.status.fragments.SavedFragment;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.whatsapp.Utils.CustomViewPager;
import ui.DeleteRequestHelper;
import data.MediaStore2;

/**
 * Full-screen pager over the items copied from MediaStore2.sharedItems. For mediaType 0 and 1 the save
 * button toggles a copy in Pictures/<AdCounter.folderName>, matched by file name. For any other
 * type it deletes the item's own file. The four layouts share the current item.
 */
public class Imageshow_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the "type" extra, default 0. Values 0 and 1 make the save button toggle a saved
     * copy; every other value makes it delete the item's own file, and onActivityResult branches
     * on the same test.
     */
    public int mediaType;
    /**
     * Working copy of MediaStore2.sharedItems; currentPosition indexes into it, and deletions
     * remove from it at that index.
     */
    public ArrayList <MediaItem> mediaItems =new ArrayList<>();
    public Toolbar toolbar;
    public ImageView  saveButton;
    public CustomViewPager viewPager;
    /**
     * Built in setupViewPager only when mediaItems is non-empty; after a deletion it is set on the
     * pager again.
     */
    public MediaPagerAdapter2 pagerAdapter;
    /**
     * Static, so it is shared by every instance of this activity. It is set from the "pos" extra,
     * then rewritten on each scroll callback and at every save click; the share listeners, the
     * delete dialog and onActivityResult all read it as the index of the item on screen.
     */
    public static int currentPosition;
    public LinearLayout facebookLayout,instagramLayout,whatsappLayout,moreLayout;

    /**
     * Package names used both to check that an app is installed and to pin a share intent to that
     * one app.
     */
    public static String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final  String VIDEO_TYPE = "video";

    /**
     * Returns the power-of-two factor found by doubling while half of each side, divided by the
     * current factor, is still at least the requested side. Example: 4000x3000 asked for 1000x750
     * gives halves 2000x1500; factor 1 passes, 2 passes (1000 and 750), 4 fails (500 < 1000), so
     * it returns 4 and the decode comes out 1000x750. An image already within the request returns
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // options must come from a bounds-only decode so that outHeight and outWidth are filled.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Testing half sizes keeps the final factor from shrinking either side below the
            // request: side / factor equals half / (factor / 2), which the loop has checked.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }
    /**
     * Copies sourceFile into destFile through file channels. In the shown code it is only called
     * below Android Q, where the public Pictures folder can be written directly.
     */
    public static void copyFile(File sourceFile,File destFile)
            throws IOException {



        // Missing parent folders and an empty target are created first, so the output stream opens
        // an existing path.
        if(!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;



        // Exceptions from opening or copying are printed and rethrown, and the created target is
        // removed, so a normal return means the copy happened.
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Writes source.size() bytes starting at position 0 of the target, so the copy has the
            // full length of the source.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();

        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
            throw e;
        } finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }
    /**
     * destFile is the target folder, not a file; its name becomes the subfolder under Pictures or
     * DCIM. Returns the _data path of the new MediaStore row, or null after any exception.
     * RELATIVE_PATH needs API 29, and the only caller here uses this from 29 up.
     */
    public static String saveMediaToGallery(String filePath,Uri sourceUri,String fileName,File destFile,Activity activity) {


        // Everything goes through the ContentResolver, so no direct path under external storage is
        // opened for writing.
        ContentResolver contentResolver = activity.getContentResolver();
        String relativeLocation ="";
        FileOutputStream imageOutStream;
        // With the caller's Pictures/<folderName> folder this is folderName, so the row is placed
        // at Pictures/<folderName>.
        String folderName = destFile.getName();


        // Lower-cased extension of the source file name, e.g. "mp4" from "clip.MP4"; it builds the
        // MIME type below.
        String ext=  getFileExtension(new File(filePath).getName());

        // Only a Pictures or DCIM substring in the folder's path picks the top folder; any other
        // path falls back to Pictures.
        if (destFile.getPath().contains(Environment.DIRECTORY_PICTURES)){
            relativeLocation = Environment.DIRECTORY_PICTURES+File.separator+folderName;
        }
        else if(destFile.getPath().contains(Environment.DIRECTORY_DCIM)){
            relativeLocation = Environment.DIRECTORY_DCIM+File.separator+folderName;
        }
        else{
            relativeLocation = Environment.DIRECTORY_PICTURES+File.separator+folderName;
        }

        try {

            // Images and other media are both copied byte for byte, into their own collections
            if (filePath.endsWith(".jpg") || filePath.endsWith(".png") ){
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // filePath has to end in .png for ext to be "png", which maps to image/png; a name
                // ending .jpg gets image/jpeg.
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, ext.equals("png") ? "image/png" : "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                // Inserting the row first yields the content URI that the bytes are then written
                // through; RELATIVE_PATH places the file without a direct path.
                Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                imageOutStream = (FileOutputStream) contentResolver.openOutputStream(imageUri);

                // The saved copy is the original. The stream closes the source's descriptor with
                // it, also when the copy throws.
                try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(contentResolver.openFileDescriptor(sourceUri, "r"))) {
                    FileChannel inChannel = in.getChannel();
                    inChannel.transferTo(0, inChannel.size(), imageOutStream.getChannel());
                }
                // The path is read back from the new row's _data column before the output stream
                // is closed.
                String path = getFilePath(imageUri,activity);
                if (imageOutStream != null) {
                    try {
                        imageOutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return path;
            }

            else{
                // Every name not ending .jpg or .png, e.g. .mp4, goes into the video collection
                // with MIME type video/<ext>.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME,fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/"+ext);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, relativeLocation);

                Uri imageUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                FileOutputStream videoOutStream = (FileOutputStream) contentResolver.openOutputStream(imageUri);

                // The descriptor and its input stream are both closed by this try block, in
                // reverse order of opening.
                try (ParcelFileDescriptor parcelFileDescriptor
                            = activity.getContentResolver().openFileDescriptor(sourceUri, "r");
                    FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                    FileChannel inChannel = fileInputStream.getChannel();
                    FileChannel outChannel = videoOutStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    videoOutStream.close();
                    // Returning from inside the try still runs the finally block, which closes the
                    // output stream. An IOException caught here falls through to the null return
                    // at the end of the method.
                    return getFilePath(imageUri,activity );

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (videoOutStream != null) {
                        try {
                            videoOutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        catch ( FileNotFoundException e ) {
            e.printStackTrace();
        }
        catch ( IOException e ) {
            e.printStackTrace();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        // Reached after any caught exception, including a failed insert or a failed open of the
        // source.
        return null;
    }
    /**
     * Decodes a file in two passes: a bounds-only pass reads its size, and then a real decode runs
     * at the sample size from calculateInSampleSize. The file is opened twice because the first
     * decode consumes the stream.
     */
    public static Bitmap decodeSampledBitmap(File destFile, int reqWidth, int reqHeight) throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        FileInputStream in = new FileInputStream(destFile);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        in = new FileInputStream(destFile);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
    /**
     * Decodes an image from a content URI, shrinking by an integer factor landscape images wider
     * than 480 and portrait images taller than 800. Example: 1920x1080 gives scale
     * (int)(1920/480f) = 4, and 1080x1920 gives (int)(1920/800f) = 2. Square images and images
     * within the limits decode at scale 1. Returns null when the bounds pass cannot read a size
     * and leaves outWidth or outHeight at -1.
     */
    public static Bitmap decodeScaledBitmap(Activity activity,Uri uri) throws FileNotFoundException, IOException {
        InputStream in = null;
        in = activity.getContentResolver().openInputStream(uri);

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        o.inDither = true;
        o.inPreferredConfig=Bitmap.Config.ARGB_8888;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(in,null,o);
        in.close();

        int scale = 1;
        int IMAGE_MAX_SIZE =  480;
        int IMAGE_MAX_SIZEs =  800;
        if(o.outWidth!=-1 && o.outHeight!=-1 ){


            if(o.outWidth > o.outHeight && o.outWidth > IMAGE_MAX_SIZE)
            {
                scale = (int) (o.outWidth / (float) IMAGE_MAX_SIZE);
                if(scale<=0)
                    scale=1;

                // The stream is reopened for each real decode because the bounds pass has already
                // consumed the first one.
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                o2.inDither = true;
                o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
                in = activity.getContentResolver().openInputStream(uri);

                Bitmap b = BitmapFactory.decodeStream(in,null,o2);
                in.close();


                return b;
            }
            else if(o.outWidth < o.outHeight && o.outHeight > IMAGE_MAX_SIZEs)
            {
                // Truncation picks the factor: 1700 / 800 = 2.125 gives 2.
                scale = (int) (o.outHeight / (float) IMAGE_MAX_SIZEs);

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                o2.inDither = true;
                o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
                in = activity.getContentResolver().openInputStream(uri);

                Bitmap b = BitmapFactory.decodeStream(in,null,o2);
                in.close();


                return b;
            }
            else{


                // Width equal to height, or a side within its limit, leaves scale at 1, so the
                // image decodes at full size.
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                o2.inDither = true;
                o2.inPreferredConfig=Bitmap.Config.ARGB_8888;
                in = activity.getContentResolver().openInputStream(uri);

                Bitmap b = BitmapFactory.decodeStream(in,null,o2);
                in.close();

                return b;
            }
        }

        return null;
    }

    /**
     * Returns the text after the last dot in lower case, e.g. "a.tar.GZ" gives "gz"; a null name
     * or a name without a dot gives an empty string.
     */
    public static String getFileExtension(String filename) {
        if (filename != null) {

            int dotIndex = filename.lastIndexOf(".");
            if (dotIndex != -1) {
                String ext = filename.substring(dotIndex + 1);
                if (ext != null)
                    return ext.toLowerCase();

            }
        }
        return "";
    }
    /**
     * Finds the images row whose _data equals path, newest first by date_added, and returns a
     * content URI built from its _ID. When no row matches, it inserts a new row holding only that
     * path and returns the inserted URI, so a lookup can add a row.
     */
    public static Uri getImageUri( String path, Context context) {
        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.getContentUri("external"), new String[] { MediaStore.Images.Media._ID }, MediaStore.Audio.Media.DATA + "=? ", new String[] { path }, "date_added desc");
        cursor.moveToFirst();
        // An empty result leaves the cursor after the last row even after moveToFirst.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = cr.insert(MediaStore.Images.Media.getContentUri("external"), values);
            return uri;
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Appending the id to the collection URI gives the item's URI; id 42, for example,
            // becomes .../42 under the external images collection.
            uri = MediaStore.Images.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
            cursor.close();
            return uri;

        }
    }
    /**
     * Reads the _data column of the row behind uri; a null cursor gives null.
     */
    public static String getFilePath(Uri uri,Context context){
        Cursor returnCursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if(returnCursor==null)
        {
            return null;
        }
        int column_index = returnCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        returnCursor.moveToFirst();
        String filePath =returnCursor.getString(column_index);
        returnCursor.close();
        return filePath;
    }
    /**
     * The same lookup-or-insert as getImageUri, run against the video collection.
     */
    public static Uri getVideoUri(String path, Context context) {
        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.getContentUri("external"), new String[] { MediaStore.Video.Media._ID }, MediaStore.Audio.Media.DATA + "=? ", new String[] { path }, "date_added desc");
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = cr.insert(MediaStore.Video.Media.getContentUri("external"), values);
            return uri;
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
            cursor.close();
            return uri;

        }
    }

    /**
     * True when the package manager knows packageName; NameNotFoundException is what marks it as
     * not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Decides from the file name alone, through URLConnection's MIME guess; a null or unknown
     * guess counts as not a video.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
    /**
     * Resolves path to a MediaStore URI and asks the system to confirm deleting it. Names ending
     * .jpg or .png go to the image collection and all others to the video collection. The user's
     * answer arrives in onActivityResult under request code 2020, the code that method acts on.
     */
    public final void requestDeleteMedia(String path, Context context) {


        ArrayList<Uri> uriList = new ArrayList<>();
        Uri uri = null;
        if (path.endsWith(".jpg") || path.endsWith(".png")) {

            uri = getImageUri(path, getApplication());
        }
        else{
            uri = getVideoUri(path, getApplication());
        }

        uriList.add(uri);
        // Scoped storage: the user has to confirm the deletion
        try {
            // createDeleteRequest returns a PendingIntent for the system confirmation; nothing is
            // deleted until the user accepts.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), 2020,
                        null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
            // On a SecurityException the exception is cast to RecoverableSecurityException, and
            // DeleteRequestHelper supplies the user action whose intent is launched under request
            // code 2021.
            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException)ex;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    PendingIntent actionIntent = DeleteRequestHelper.getUserAction(recoverableSecurityException).getActionIntent();
                    startIntentSenderForResult(actionIntent.getIntentSender(), 2021, null,
                            0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the save button is wired here; the share layouts get their listeners in onCreate.
     */
    public final void setClickListeners() {
        saveButton.setOnClickListener(this);
    }
    /**
     * Names of files that loadSavedFileNames found in Pictures/<AdCounter.folderName>, plus names
     * added as soon as a save starts. Whether an item's name is in this list decides the save
     * button icon and whether a click saves or deletes.
     */
    public ArrayList<String> savedFileNames = new ArrayList<>();
    /**
     * Looks up views, so it must run after setContentView. The tint comes after the home-as-up
     * calls, which are what give the toolbar the navigation icon being tinted.
     */
    public final void initViews() {

        saveButton = findViewById(R.id.save);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.image_viewpager);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(
                android.R.color.white),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 2020 delete confirmation with RESULT_OK is handled; a refusal leaves the lists
        // and icon unchanged.
        if (requestCode == 2020 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
            // For saved copies only the icon changes here; savedFileNames is refreshed by
            // onResume, which runs after this result when the activity comes back to the front.
            if (mediaType == 0 || mediaType == 1){
                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
            }
            else{
                // The same index is removed from SavedFragment.savedItems, so both lists must hold
                // the same items in the same order.
                mediaItems.remove(currentPosition);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
                SavedFragment.savedItems.remove(currentPosition);
                SavedFragment.savedAdapter.notifyDataSetChanged();
                // When the last item is gone the activity closes and the fragment switches to its
                // empty-state view.
                if(mediaItems.size()==0){
                    finish();
                    SavedFragment.no_data.setVisibility(View.VISIBLE);
                    SavedFragment.savedRecycler.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Decides whether to show an interstitial before closing, then advances AdCounter's counters.
     * The ad is tried only when showCount equals showTarget and totalCount is still at most
     * pageLimit; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {

        if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
            InterstitialAdHelper.showInterstitialAd(this);

            // Poll the ad state and finish once the ad is closed or was never shown
            Timer timer = new Timer();
            // Checks every 5 ms starting at once. While an ad is shown and not yet dismissed it
            // keeps waiting. Once the ad is dismissed, or if none is shown, both flags are reset
            // so the next ad starts clean, the timer is cancelled and the activity finishes.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (InterstitialAdHelper.adShown) {
                        if (InterstitialAdHelper.adDismissed) {
                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                            InterstitialAdHelper.adDismissed = false;
                            InterstitialAdHelper.adShown = false;
                            timer.cancel();
                            finish();
                        } else {

                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                        }
                    } else {
                        InterstitialAdHelper.adDismissed = false;
                        InterstitialAdHelper.adShown = false;
                        timer.cancel();
                        finish();
                    }
                }
            }, 0, 5);
        }
        else {

        finish();
        }
        // showCount wraps before it is incremented, so it cycles through 1..showLimit. With
        // showLimit 3 and a start of 0, successive presses leave 1, 2, 3, 1. The test above sees
        // the value left by the previous press.
        if (AdCounter.showCount >= AdCounter.showLimit) {
            AdCounter.showCount = 0;
        }

        AdCounter.showCount++;

        // totalCount grows on every press, so once it exceeds pageLimit this path shows no more
        // ads.
        AdCounter.totalCount++;
    }

    /**
     * Handles the save button for the item on the pager's current page, in save-or-remove mode for
     * mediaType 0 and 1 and in delete mode otherwise.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save){
            // Re-read from the pager so the action applies to the page on screen and not to a
            // value left by an earlier scroll.
            currentPosition =viewPager.getCurrentItem();

            if (mediaItems.size()>0) {
                if (mediaType == 0||mediaType == 1) {
                    // A name already in savedFileNames means a copy exists, so the click removes
                    // it. Matching is by file name only, so two items with the same name share one
                    // saved copy.
                    if (savedFileNames.contains(mediaItems.get(currentPosition).getName()) && savedFileNames.size() > 0) {

                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/"+AdCounter.folderName+"/"+mediaItems.get(currentPosition).getName());
                        // If the copy is gone from disk the click does nothing, and the name and
                        // icon stay as they are.
                        if (!file.exists()){
                            return;
                        }
                        // Below Android Q the file is deleted directly; from Q on, the system
                        // confirmation is requested and the icon is updated in onActivityResult.
                        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                            if (file.delete()){
                                savedFileNames.remove(mediaItems.get(currentPosition).getName());
                                Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
                            }
                        }

                        else{
                           requestDeleteMedia(file.getPath(),this) ;

                        }
                    } else {

                        // Save path: the copy goes to Pictures/<AdCounter.folderName>/<item name>.
                        String filePath = mediaItems.get(currentPosition).getPath();
                        File file = new File(filePath);
                        File destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/"+AdCounter.folderName+"/"+mediaItems.get(currentPosition).getName());

                        // Name and icon change before the copy starts and are undone if it
                        // fails.
                        savedFileNames.add(mediaItems.get(currentPosition).getName());
                        saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));

                        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                            try {
                                // A failed copy throws IOException, which lands in the catch that
                                // rolls back the name and the icon.
                                copyFile(file,destFile);
                                Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();

                                // The check reads saveCount before this save's increment below.
                                // When it is 2, an interstitial is shown a second later and, as on
                                // back, the activity finishes once the ad is dismissed or when
                                // none is shown.
                                if (AdCounter.saveCount==2){

                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run() {
                                            InterstitialAdHelper.showInterstitialAd(Imageshow_Activity.this);

                                            Timer timer = new Timer();
                                            // Same 5 ms polling and flag reset as in
                                            // onBackPressed.
                                            timer.scheduleAtFixedRate(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (InterstitialAdHelper.adShown) {
                                                        if (InterstitialAdHelper.adDismissed) {
                                                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                                            InterstitialAdHelper.adDismissed = false;
                                                            InterstitialAdHelper.adShown = false;
                                                            timer.cancel();
                                                            finish();
                                                        } else {

                                                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                                        }
                                                    } else {
                                                        InterstitialAdHelper.adDismissed = false;
                                                        InterstitialAdHelper.adShown = false;
                                                        timer.cancel();
                                                        finish();
                                                    }
                                                }
                                            }, 0, 5);



                                        }
                                    },1000);

                                }
                                // Same wrap as showCount: saveCount cycles through 1..saveLimit
                                // and is counted only after a successful copy.
                                if (AdCounter.saveCount >= AdCounter.saveLimit) {
                                    AdCounter.saveCount = 0;
                                }

                                AdCounter.saveCount++;
                            } catch (IOException e) {
                                e.printStackTrace();
                                savedFileNames.remove(mediaItems.get(currentPosition).getName());
                                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
                            }
                        }
                        else{

                            // From Q on the copy goes through MediaStore. The parent folder is
                            // passed so its name becomes the subfolder under Pictures, and a null
                            // or empty returned path counts as a failure.
                            String path = saveMediaToGallery(filePath,mediaItems.get(currentPosition).getUri(),file.getName(),destFile.getParentFile(),this);
                            if (path!=null && !path.equals("")){
                                Toast.makeText(this, "Saves successfully", Toast.LENGTH_SHORT).show();
                                if (AdCounter.saveCount==2){

                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run() {
                                            InterstitialAdHelper.showInterstitialAd(Imageshow_Activity.this);

                                            Timer timer = new Timer();
                                            timer.scheduleAtFixedRate(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (InterstitialAdHelper.adShown) {
                                                        if (InterstitialAdHelper.adDismissed) {
                                                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                                            InterstitialAdHelper.adDismissed = false;
                                                            InterstitialAdHelper.adShown = false;
                                                            timer.cancel();
                                                            finish();
                                                        } else {

                                                            Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                                        }
                                                    } else {
                                                        InterstitialAdHelper.adDismissed = false;
                                                        InterstitialAdHelper.adShown = false;
                                                        timer.cancel();
                                                        finish();
                                                    }
                                                }
                                            }, 0, 5);



                                        }
                                    },1000);

                                }

                                if (AdCounter.saveCount >= AdCounter.saveLimit) {
                                    AdCounter.saveCount = 0;
                                }

                                AdCounter.saveCount++;
                            } else {
                                savedFileNames.remove(mediaItems.get(currentPosition).getName());
                                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));
                            }
                        }
                    }
                }
                else{
                    // Other media types: the button deletes the item's own file, with a dialog
                    // below Q and the system confirmation from Q on.
                    File file = new File(mediaItems.get(currentPosition).getPath());
                    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                        final File target = file;
                        new AlertDialog.Builder(this)
                                .setTitle("Delete")
                                .setMessage("Do you want to Delete")
                                .setIcon(R.drawable.iv_delete)
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A file that no longer exists just closes the dialog
                                        // without touching the lists.
                                        if (target.exists()) {

                                            if (target.delete()) {
                                                System.out.println("file Deleted :" + mediaItems.get(currentPosition).getPath());
                                                // Removes the item from mediaItems and from
                                                // SavedFragment.savedItems at the same index, then
                                                // sets the adapter on the pager again and returns to
                                                // that position.
                                                mediaItems.remove(currentPosition);
                                                viewPager.setAdapter(pagerAdapter);
                                                viewPager.setCurrentItem(currentPosition);
                                                SavedFragment.savedItems.remove(currentPosition);
                                                SavedFragment.savedAdapter.notifyDataSetChanged();
                                                Toast.makeText(Imageshow_Activity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();

                                                if (mediaItems.size()==0){
                                                    finish();
                                                    SavedFragment.no_data.setVisibility(View.VISIBLE);
                                                    SavedFragment.savedRecycler.setVisibility(View.GONE);
                                                }
                                            } else {
                                                System.out.println("file not Deleted :" + mediaItems.get(currentPosition).getPath());
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                    else{
                        // The list update for this path happens in onActivityResult, after the
                        // user confirms.
                        requestDeleteMedia(file.getPath(),this) ;

                    }
                }
            }
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the window is configured
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageshow);
        // Missing extras give position 0 and type 0, so the activity then opens in save mode on
        // the first item.
        currentPosition = getIntent().getIntExtra("pos",0);
        mediaType = getIntent().getIntExtra("type",0);
        // mediaItems is a copy, but MediaStore2.sharedItems is cleared in onDestroy, so the caller must
        // fill it before each launch.
        mediaItems.addAll(MediaStore2.sharedItems);

        facebookLayout = findViewById(R.id.Lout_fb);
        instagramLayout = findViewById(R.id.Lout_insta);
        whatsappLayout = findViewById(R.id.Lout_wts);
        moreLayout = findViewById(R.id.Lout_more);
        initViews();
        setClickListeners();


        // Each app-specific share checks the package first and shows app_not_install when the app
        // is missing. Up to Android R it passes the item's path to MediaStore2.shareToApp. Above R
        // it sends the item's content URI in an ACTION_SEND pinned to the package and wrapped in a
        // chooser.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem mediaItem=mediaItems.get(currentPosition);
                if (isAppInstalled(Imageshow_Activity.this, FACEBOOK_PACKAGE)) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        MediaStore2.shareToApp(Imageshow_Activity.this, mediaItem.getPath(), FACEBOOK_PACKAGE);
                    } else {
                        String type;

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        if (isVideoFile(mediaItem.getPath())) {
                            type = "video/*";
                        } else {
                            type = "image/*";
                        }
                        shareIntent.setType(type);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri());
                        shareIntent.setPackage(FACEBOOK_PACKAGE);
                        startActivity(Intent.createChooser(shareIntent, "Choose one..."));
                    }

                } else {

                    Toast.makeText(Imageshow_Activity.this, getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same flow as above, for WHATSAPP_PACKAGE.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem mediaItem=mediaItems.get(currentPosition);

                if (isAppInstalled(Imageshow_Activity.this, WHATSAPP_PACKAGE)) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        MediaStore2.shareToApp(Imageshow_Activity.this, mediaItem.getPath(), WHATSAPP_PACKAGE);
                    } else {

                        String type;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        if (isVideoFile(mediaItem.getPath())) {
                            type = "video/*";
                        } else {
                            type = "image/*";
                        }
                        shareIntent.setType(type);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri());
                        shareIntent.setPackage(WHATSAPP_PACKAGE);
                        startActivity(Intent.createChooser(shareIntent, "Choose one..."));

                    }
                } else {

                    Toast.makeText(Imageshow_Activity.this, getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow for INSTAGRAM_PACKAGE, but above R the intent also grants read access to the
        // URI and asks for a new document task.
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem mediaItem=mediaItems.get(currentPosition);
                if (isAppInstalled(Imageshow_Activity.this, INSTAGRAM_PACKAGE)) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                        MediaStore2.shareToApp(Imageshow_Activity.this, mediaItem.getPath(), INSTAGRAM_PACKAGE);
                    } else {

                        String type;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        if (isVideoFile(mediaItem.getPath())) {
                            type = "video/*";
                        } else {
                            type = "image/*";
                        }
                        shareIntent.setType(type);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri());
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setPackage(INSTAGRAM_PACKAGE);
                        startActivity(Intent.createChooser(shareIntent, "Choose one..."));
                    }
                } else {

                    Toast.makeText(Imageshow_Activity.this, getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Shares the current item to any app through the chooser, with no package or install
        // check.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MediaItem mediaItem=mediaItems.get(currentPosition);
                Intent shareIntent;

                String type;
                shareIntent = new Intent(Intent.ACTION_SEND);
                if (isVideoFile(mediaItem.getPath())) {
                    type = "video/*";
                } else {
                    type = "image/*";
                }
                shareIntent.setType(type);
                shareIntent.putExtra(Intent.EXTRA_STREAM, mediaItem.getUri());
                startActivity(Intent.createChooser(shareIntent, "Choose one..."));

            }
        });
    }

    /**
     * Clears the shared list handed in by the caller; this activity keeps working from its own
     * copy in mediaItems.
     */
    @Override
    public void onDestroy() {

        MediaStore2.sharedItems.clear();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it follows the same ad and counter
     * rules. Returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                break;


        }
        return false;
    }

    /**
     * Runs on every resume, so coming back from a share or a delete confirmation reloads the names
     * and rebuilds the pager.
     */
    @Override
    public void onResume() {
        // loadSavedFileNames and onFileNamesLoaded are handed to fromCallable and subscribe as they stand.
        // onFileNamesLoaded moves to the UI thread itself, so it does not depend on the thread
        // that calls it.
        Single.fromCallable(this::loadSavedFileNames)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onFileNamesLoaded);

        super.onResume();
    }

    /**
     * Runs on an io thread. It lists Pictures/<AdCounter.folderName> and replaces savedFileNames
     * with the names ending .jpg or .mp4; files with other extensions are not matched. When the
     * folder does not exist the list keeps its old contents. It returns TRUE because a Single must
     * emit a non-null value.
     */
    public Boolean loadSavedFileNames() {
        String directoryName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/"+AdCounter.folderName;
        File directory = new File(directoryName);
        if (directory.isDirectory()) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".mp4");
                }
            };
            File[] files = directory.listFiles(filter);
            savedFileNames.clear();
            // listFiles returns null on an I/O error, which leaves the list empty after the clear
            // above.
            if (files != null) {
                for (File file : files) {
                    savedFileNames.add(file.getName());
                }
            }
        }


        return Boolean.TRUE;
    }


    /**
     * Runs on the UI thread after the names load. It sets the save icon for the current item,
     * builds a new adapter over mediaItems and installs the scroll listener that keeps
     * currentPosition and the icon in step with the page.
     */
    public void setupViewPager(){
        // With no saved names the icon is left as it already is.
        if (savedFileNames.size() > 0) {
            if (mediaItems != null && savedFileNames.contains(mediaItems.get(currentPosition).getName())) {
                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));

            } else {
                saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));

            }

        }


        if (mediaItems.size()>0){
            // A fresh adapter is made on each call, since onResume can run many times.
            pagerAdapter =  new MediaPagerAdapter2(this,mediaItems);
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected (int position){

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Updated from the scroll callback, because onPageSelected is empty; the icon
                // follows the same position.
                currentPosition = position;

                // Any exception while checking, such as an index outside mediaItems, is printed
                // and ignored.
                try {
                    if (savedFileNames.contains(mediaItems.get(position).getName()) && savedFileNames.size() > 0) {

                        saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_delete));
                    } else {

                        saveButton.setImageDrawable(getResources().getDrawable(R.drawable.iv_save));

                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Receives the Single's result on the io thread; setupViewPager touches views and so needs the
     * UI thread.
     */
    public void onFileNamesLoaded(Boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupViewPager();
            }
        });
    }
}
