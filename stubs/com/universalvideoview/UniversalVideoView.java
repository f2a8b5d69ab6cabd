/*
 * The library's view extends SurfaceView, not VideoView.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Stand-in for a video view library: the platform VideoView, paired with its controller view. */
public class UniversalVideoView extends VideoView {
    public UniversalMediaController mediaController;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        controller.setPlayer(this);
    }
}
