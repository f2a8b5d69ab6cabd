/*
 * Shows a list of media items as swipeable pages, one per item. Names ending in .jpg or .png get a
 * zoomable image page loaded through Glide, and every other name gets a video page with a media
 * controller. The pager builds neighbouring pages ahead of time in instantiateItem. setPrimaryItem
 * then pauses the video of the page left behind, starts the one now shown, and tracks it in a
 * static field shared by all instances.
 */
package app.gallery;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;

public class MediaPagerAdapter extends PagerAdapter {
    public Activity activity;
    /**
     * Overwritten by every video page that is built, so it holds the controller of the most
     * recently built page, not necessarily the shown one.
     */
    public UniversalMediaController mediaController;
    public ArrayList<MediaItem> mediaItems;
    public LayoutInflater inflater;


    public MediaPagerAdapter(Activity activity, ArrayList<MediaItem> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        // Created once and reused for every page.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so the key and the view are the
        // same object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE means no existing page keeps its place, so after notifyDataSetChanged the
        // pager destroys every page and rebuilds it from mediaItems.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView;
        // The check is case-sensitive, so "a.PNG" or "a.jpeg" is built as a video page.
        if (mediaItems.get(position).getName().endsWith(".jpg") || mediaItems.get(position).getName().endsWith(".png")) {
            itemView = inflater.inflate(R.layout.item_slide_image, container, false);
            PhotoView photoView = itemView.findViewById(R.id.imageView);

            // From Android 11 (R) the item's content Uri is loaded; below that, its file path is
            // loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                com.bumptech.glide.Glide.with(activity).load(mediaItems.get(position).getUri()).into(photoView);
            } else {
                com.bumptech.glide.Glide.with(activity).load(mediaItems.get(position).getPath()).into(photoView);
            }
            container.addView(itemView);
        } else {
            itemView = inflater.inflate(R.layout.item_slide_video, container, false);
            UniversalVideoView videoView = itemView.findViewById(R.id.videoView);
            mediaController = itemView.findViewById(R.id.media_controller);

            Uri video = Uri.parse(mediaItems.get(position).getPath());
            // For video the Uri is used from Android 10 (Q) on, one level earlier than for images;
            // the path parsed above is only used below Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoView.setVideoURI(mediaItems.get(position).getUri());
            } else {
                videoView.setVideoURI(video);
            }
            videoView.setMediaController(mediaController);
            // Playback starts in setPrimaryItem: neighbouring pages are built before they are shown.
            container.addView(itemView);
        }

        return itemView;
    }

    /**
     * Holds the video view of the page that is shown, or null when that page is an image.
     */
    public static UniversalVideoView videoView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only the shown page plays; the page left behind pauses.
        UniversalVideoView shown = object != null ? (UniversalVideoView) ((View) object).findViewById(R.id.videoView) : null;
        if (shown != videoView) {
            if (videoView != null) videoView.pause();
            videoView = shown;
            if (videoView != null) videoView.start();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the static videoView can still point at a removed page until
        // setPrimaryItem next changes it.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved or restored.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
