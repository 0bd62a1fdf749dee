// Plain stand-in for LibVLC's MediaPlayer (a native video renderer, not served): keeps the media,
// play/pause state and position it is told and reports them as events; decodes and renders nothing.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.VLCVideoLayout;

import standin.media.Mp4Header;

/**
 * Events reach the listener on the main thread, after the call that caused them: setMedia gives
 * MediaChanged; play gives Opening and Buffering 100 (from stopped), Playing, and LengthChanged with
 * the length in the media's MP4 header (0 without one); stop gives Stopped; setPosition gives
 * Buffering 100 and PositionChanged. No time passes while playing.
 */
public class MediaPlayer {

    public enum ScaleType {
        SURFACE_BEST_FIT,
        SURFACE_FILL
    }

    /**
     * These type numbers are this stub's own, not LibVLC's, and there is no Paused type.
     */
    public static class Event {
        public static final int MediaChanged = 1;
        public static final int Opening = 2;
        public static final int Buffering = 3;
        public static final int Playing = 4;
        public static final int Stopped = 5;
        public static final int EndReached = 6;
        public static final int EncounteredError = 7;
        public static final int TimeChanged = 8;
        public static final int PositionChanged = 9;
        public static final int SeekableChanged = 10;
        public static final int PausableChanged = 11;
        public static final int LengthChanged = 12;
        public static final int Vout = 13;
        public static final int ESAdded = 14;
        public static final int ESDeleted = 15;
        public static final int ESSelected = 16;

        public final int type;
        private final long longValue;
        private final float floatValue;

        Event(int type, long longValue, float floatValue) {
            this.type = type;
            this.longValue = longValue;
            this.floatValue = floatValue;
        }

        public float getBuffering() {
            return floatValue;
        }

        public float getPositionChanged() {
            return floatValue;
        }

        public long getTimeChanged() {
            return longValue;
        }

        public long getLengthChanged() {
            return longValue;
        }

        public int getVoutCount() {
            return (int) longValue;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private Media media;
    private VLCVideoLayout videoLayout;
    private boolean playing;
    private boolean paused;
    private float position;
    private long length;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;
    private float scale;
    private String aspectRatio;
    private int windowWidth;
    private int windowHeight;

    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setWindowSize(int width, int height) {
            windowWidth = width;
            windowHeight = height;
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    private void report(int type, long longValue, float floatValue) {
        final Event event = new Event(type, longValue, floatValue);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onEvent(event);
                }
            }
        });
    }

    /**
     * Only keeps the layout; LibVLC's player draws its video into it.
     */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        videoLayout = layout;
    }

    public void detachViews() {
        videoLayout = null;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        position = 0;
        report(Event.MediaChanged, 0, 0);
    }

    public void play() {
        if (media == null || playing) {
            return;
        }
        boolean opening = !paused;
        if (opening) {
            report(Event.Opening, 0, 0);
            report(Event.Buffering, 0, 100f);
            length = Mp4Header.lengthMs("file".equals(media.uri.getScheme()) ? media.uri.getPath() : media.uri.toString());
        }
        playing = true;
        paused = false;
        report(Event.Playing, 0, 0);
        if (opening) {
            report(Event.LengthChanged, length, 0);
        }
    }

    /**
     * Reports no event, whereas LibVLC's player sends a Paused event when it pauses.
     */
    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    public void stop() {
        if (playing || paused) {
            playing = false;
            paused = false;
            position = 0;
            report(Event.Stopped, 0, 0);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPosition(float position) {
        this.position = position;
        report(Event.Buffering, 0, 100f);
        report(Event.PositionChanged, 0, position);
    }

    public float getPosition() {
        return position;
    }

    public long getLength() {
        return length;
    }

    /** No titles: nothing is decoded. */
    public int getTitle() {
        return -1;
    }

    /**
     * Scale type, zoom and aspect ratio are only stored here; LibVLC applies them to the picture
     * it draws.
     */
    public void setVideoScale(ScaleType type) {
        videoScale = type;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    /**
     * Cancels queued events and drops the listener so that none arrive after release; unlike
     * LibVLC, it frees no native player.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
        playing = false;
        paused = false;
        media = null;
    }
}
