/*
 * Plain stand-in for the YouTube player API's player view (a player, not rebuilt): plays nothing;
 * it records and shows the id of the video it was asked to load.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView {

    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        setText("YouTube: " + videoId);
    }

    public String getVideoId() {
        return videoId;
    }
}
