/*
 * Builds the pages of a swipe viewer over StatusItem entries. Names ending in .jpg or .png become
 * zoomable PhotoView pages loaded by Glide, and all others become video pages with a
 * UniversalVideoView and its controller. j inflates a page, adds it to the container and returns
 * the view as the page key; k compares that key by identity and b removes it. setPrimaryItem keeps
 * one static videoView so only the shown page plays, while o returns no state and n ignores any.
 */
package media.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

import model.StatusItem;
import setstatus.storysaver.statusdownloder.R;

public class SlidePagerAdapter extends t3.a_2 {
    public ArrayList<StatusItem> items;
    public LayoutInflater inflater;
    public Activity activity;
    public UniversalMediaController mediaController;
    // The video view of the page that is shown, or null when that page is an image.
    public static UniversalVideoView videoView;

    public SlidePagerAdapter(Activity activity, ArrayList<StatusItem> items) {
        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int f(Object object) {
        // The same -2 is given for every object, whatever its position or content.
        return -2;
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public boolean k(View view, Object object) {
        return view == object;
    }

    @Override
    public Object j(ViewGroup container, final int position) {
        View v = null;
        // The page kind follows getName, while the media itself loads from getUri on R and later
        // and from getPath before.
        if (items.get(position).getName().endsWith(".jpg") || items.get(position).getName().endsWith(".png")) {
            v = inflater.inflate(R.layout.item_slide_image, container, false);
            PhotoView imageView = (PhotoView) v.findViewById(R.id.imageView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Glide.with(activity).load(items.get(position).getUri()).into(imageView);

                }else {
                    Glide.with(activity).load(items.get(position).getPath()).into(imageView);

                }
            container.addView(v);

        } else {
            v = inflater.inflate(R.layout.item_slide_video, container, false);

            // mediaController is shared, so each new video page overwrites it. It refers to the
            // page built most recently, which may not be the visible one.
            UniversalVideoView videoView = (UniversalVideoView) v.findViewById(R.id.videoView);
            mediaController = (UniversalMediaController) v.findViewById(R.id.media_controller);

            // Parsed on every call but used only before R.
            Uri myVideoUri = Uri.parse(items.get(position).getPath());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                videoView.setVideoURI(items.get(position).getUri());
            } else {
                videoView.setVideoURI(myVideoUri);
            }
            videoView.setMediaController(mediaController);
            // Playback starts in setPrimaryItem: the page can be built before it is on screen.
            container.addView(v);

        }
        return v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only the shown page plays; the page left behind pauses.
        UniversalVideoView shown = object != null ? (UniversalVideoView) ((View) object).findViewById(R.id.videoView) : null;
        // Identity check: a repeat call for the same page neither pauses nor restarts it. When the
        // shown page has no view with that id, shown is null and the old video is only paused.
        if (shown != videoView) {
            if (videoView != null) videoView.pause();
            videoView = shown;
            if (videoView != null) videoView.start();
        }
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        // Removes the same view that j added and returned.
        container.removeView((View) object);
    }

    @Override
    public Parcelable o() {
        return null;
    }

    @Override
    public void n(Parcelable state, ClassLoader loader) {

    }
}
