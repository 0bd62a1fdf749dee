// Plain stand-in for LibVLC's video output (a native video renderer, not served): takes the window
// size; draws nothing.
package org.videolan.libvlc.interfaces;

public interface IVLCVout {

    void setWindowSize(int width, int height);
}
