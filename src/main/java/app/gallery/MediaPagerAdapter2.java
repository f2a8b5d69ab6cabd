/*
 * Shows media items in a swipeable pager, building an image page or a video page for each position
 * and keeping only the page in front playing. instantiateItem inflates and fills a page, adds it
 * to the container and returns the page view itself as the page key. setPrimaryItem runs as the
 * front page changes: it pauses the video left behind and starts the new one, tracked through a
 * static field shared by every instance. No page state is saved or restored.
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

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

import model.MediaItem;
import setstatus.storysaver.statusdownloder.R;

public class MediaPagerAdapter2 extends PagerAdapter{
    /**
     * The video view of the page that is shown, or null when that page is an image.
     */
    public static UniversalVideoView videoView;
    /**
     * Used as the Glide context; the inflater is created from it once, in the constructor.
     */
    public Activity activity;
    /**
     * Overwritten by each video page that is built, so it holds the controller of the last video
     * page instantiated, not necessarily the one shown.
     */
    public UniversalMediaController mediaController;
    public LayoutInflater inflater;
    /**
     * Indexed directly by getCount and instantiateItem, so call notifyDataSetChanged after
     * changing it.
     */
    public ArrayList<MediaItem> items;

    public MediaPagerAdapter2(Activity activity, ArrayList<MediaItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are keyed by their own root view, so the view returned from instantiateItem is matched
     * here by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        // Case-sensitive test of the name: only lowercase .jpg and .png become image pages, and
        // any other name, such as .jpeg or .JPG, gets the video layout.
        if (items.get(position).getName().endsWith(".jpg")||items.get(position).getName().endsWith(".png")) {
            itemView = inflater.inflate(R.layout.item_slide_image, container, false);
            PhotoView imageView = itemView.findViewById(R.id.imageView);

            // Android 11 and later load by content uri, older versions by file path.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                Glide.with(activity).load(items.get(position).getUri()).into(imageView);
            }
            else {
                Glide.with(activity).load(items.get(position).getPath()).into(imageView);
            }

        } else {

            itemView = inflater.inflate(R.layout.item_slide_video, container, false);

            UniversalVideoView videoView = itemView.findViewById(R.id.videoView);
            mediaController = itemView.findViewById(R.id.media_controller);
            // Used only by the branch for versions before Android 11.
            Uri videoUri = Uri.parse(items.get(position).getPath());


            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                videoView.setVideoURI(items.get(position).getUri());
            }
            else {
                videoView.setVideoURI(videoUri);
            }

            // The controller comes from the same page layout, so each video page drives its own
            // controls.
            videoView.setMediaController(mediaController);

            // Playback starts in setPrimaryItem, as the page may be built off-screen.

        }

        // The page has to be in the container before it is returned, or the pager has nothing to
        // show for this position.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only the shown page plays; the page left behind pauses.
        UniversalVideoView shown = object != null ? (UniversalVideoView) ((View) object).findViewById(R.id.videoView) : null;
        // setPrimaryItem is called repeatedly for the same page, so this identity check limits
        // pause and start to real page changes; swiping from video page A to page B pauses A, and
        // if B's layout has no videoView the field becomes null.
        if (shown != videoView) {
            if (videoView != null) videoView.pause();
            videoView = shown;
            if (videoView != null) videoView.start();
        }
    }

    // Forces every page to be recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged therefore rebuilds all pages, restarting the shown video.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null here and ignoring restoreState means pages are always rebuilt from items
     * after recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
