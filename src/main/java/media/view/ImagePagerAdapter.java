package media.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

import setstatus.storysaver.statusdownloder.R;
import xi.StatusItem2;

public class ImagePagerAdapter extends t3.a_2 {
    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<StatusItem2> items;
    public UniversalMediaController mediaController;
    /**
     * This field is static, so it holds the video view of the page that is shown (null when that
     * page is an image), shared by every instance.
     */
    public static UniversalVideoView videoView;
    public ImagePagerAdapter(Activity activity2, ArrayList<StatusItem2> arrayList) {
        activity = activity2;
        items = arrayList;


        this.inflater = LayoutInflater.from(activity);

    }

    // Removes a page's view.
    @Override
    public void b(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    // Page count.
    @Override
    public int e() {
        return items.size();
    }

    // Position of a page object; -2 makes every page be recreated.
    @Override
    public int f(Object obj) {
        return -2;
    }

    // Creates the page at the given position: a video player or a zoomable image.
    @Override
    public Object j(ViewGroup viewGroup, int i) {
        // Any name not ending in lowercase .jpg or .png is shown as a video.
        if (!items.get(i).getName().endsWith(".jpg") && !items.get(i).getName().endsWith(".png")) {
            View inflate = inflater.inflate(R.layout.item_slide_video, viewGroup, false);
            UniversalVideoView videoView = inflate.findViewById(R.id.videoView);
            mediaController = inflate.findViewById(R.id.media_controller);
            Uri uri = Uri.parse(items.get(i).getPath());
            // Android 11 and later play from the content Uri. Older versions parse the file path
            // as a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                videoView.setVideoURI(items.get(i).getUri());
            } else {
                videoView.setVideoURI(uri);
            }
            videoView.setMediaController(mediaController);
            // Playback starts in setPrimaryItem: neighbouring pages are built before they are shown.


            viewGroup.addView(inflate);
            return inflate;
        }

        View inflate2 = inflater.inflate(R.layout.item_slide_image, viewGroup, false);
        PhotoView photoView = inflate2.findViewById(R.id.imageView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            com.bumptech.glide.b_2.C(activity).d(items.get(i).getUri()).r1(photoView);
        } else {
            com.bumptech.glide.b_2.C(activity).t(items.get(i).getPath()).r1(photoView);
        }

        viewGroup.addView(inflate2);
        return inflate2;
    }

    // Marks the page on screen.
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

    // Whether the view belongs to the page object.
    @Override
    public boolean k(View view, Object obj) {
        return view == obj;
    }

    // Restores saved state; nothing is saved.
    @Override
    public void n(Parcelable parcelable, ClassLoader classLoader) {
    }

    // Saves state; nothing is saved.
    @Override
    public Parcelable o() {
        return null;
    }
}
