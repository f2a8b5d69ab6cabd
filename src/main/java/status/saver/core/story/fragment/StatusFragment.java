/*
 * Displays a single status as one pager page and offers play and pause to the hosting screen
 * through StatusPage. newInstance stores the status in the fragment's arguments, which survive
 * recreation. onCreateView reads it back and either points the video view at the file path or
 * hides the video view and loads the image with Glide. Video never plays by itself: the host calls
 * start when the page becomes current and stop when it leaves.
 */
package status.saver.core.story.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import setstatus.storysaver.statusdownloder.R;
import status.saver.core.story.model.StatusModel;
import status.saver.core.story.util.StatusPage;

/** One page of the details pager: the status image, or its video, which plays while the page is current. */
public class StatusFragment extends Fragment implements StatusPage {
    public static final String STATUS_KEY = "status";

    public StatusModel status;
    public ImageView imageView;
    public VideoView videoView;

    /**
     * Use this instead of the constructor: onCreateView reads the status with requireArguments,
     * which throws if no arguments were set.
     */
    public static StatusFragment newInstance(StatusModel status) {
        StatusFragment fragment = new StatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(STATUS_KEY, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.story_page, container, false);
        status = (StatusModel) requireArguments().getSerializable(STATUS_KEY);
        imageView = view.findViewById(R.id.imgStatus);
        videoView = view.findViewById(R.id.videoView);
        if (status.type == StatusModel.TYPE_VIDEO) {
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(status.path);
        } else {
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(status.path).into(imageView);
        }
        return view;
    }

    @Override
    public void start() {
        // The pager may hand over a page whose view is not made yet: nothing to play then.
        if (videoView != null && status.type == StatusModel.TYPE_VIDEO) {
            videoView.start();
        }
    }

    @Override
    public void stop() {
        // Checks isPlaying, so stopping a page that never started, or an image page, does nothing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
