// Plain stand-in for the clip editor's thumbnail player view (com.spx, not served): an ExoPlayer
// PlayerView with nothing of its own; the editor plays the video in its main player view.
package com.spx.library;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

public class ThumbExoPlayerView extends PlayerView {

    public ThumbExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
