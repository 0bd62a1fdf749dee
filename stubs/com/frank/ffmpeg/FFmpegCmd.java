// Plain stand-in for the ffmpeg wrapper (native ffmpeg, not served): there is no native ffmpeg in
// this build, so a command reports its begin and a failed end, and writes no file.
package com.frank.ffmpeg;

import com.frank.ffmpeg.listener.OnHandleListener;

public class FFmpegCmd {

    /** Runs cmd on its own thread; the listener hears from that thread. */
    public static void execute(final String cmd, final OnHandleListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onBegin();
                listener.onEnd(1, "no native ffmpeg to run: " + cmd);
            }
        }).start();
    }
}
