// Replacement for the ffmpeg wrapper (native ffmpeg, not served): the callbacks of one command.
package com.frank.ffmpeg.listener;

public interface OnHandleListener {

    void onBegin();

    void onMsg(String msg);

    void onProgress(int progress, int duration);

    /** resultCode 0 is success. */
    void onEnd(int resultCode, String resultMsg);
}
