// Plain stand-in for LibVLC's video layout (a native video renderer, not served): an empty frame
// with the surface views that callers look up by id; nothing is drawn into them.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorvivan.hicam.R;

public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context) {
        this(context, null);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout surfaceFrame = new FrameLayout(context);
        surfaceFrame.setId(R.id.player_surface_frame);
        SurfaceView surface = new SurfaceView(context);
        surface.setId(R.id.surface_video);
        surfaceFrame.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(surfaceFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
