// Plain stand-in for LibVLC's Media (a native video renderer, not served): the address it was given
// and its decoder choice; it reads no more than the length in an MP4 header.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final LibVLC libVLC;
    final Uri uri;
    private boolean hwDecoderEnabled = true;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** A local file path. */
    public Media(LibVLC libVLC, String path) {
        this(libVLC, Uri.parse(path));
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    public void release() {
    }
}
