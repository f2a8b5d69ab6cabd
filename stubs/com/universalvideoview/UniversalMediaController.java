/*
 * The library's controller also has a seek bar, time labels and a full-screen button; this one has
 * only play/pause.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/** Stand-in for a video view library's controller: one play/pause button over the video. */
public class UniversalMediaController extends FrameLayout {
    public final ImageButton playPause;
    public UniversalVideoView player;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new ImageButton(context);
        playPause.setImageResource(android.R.drawable.ic_media_pause);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) {
                    player.pause();
                    playPause.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    player.start();
                    playPause.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
    }

    public void setPlayer(UniversalVideoView player) {
        this.player = player;
    }
}
