// Plain stand-in for the clip editor's frame strip (com.spx, not served): an empty frame that keeps
// the clip's start and end it is told, in milliseconds; it draws and drags nothing.
package com.spx.videoclipeditviewtest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClipContainer extends FrameLayout {
    private long startMs;
    private long endMs;

    public ClipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }
}
