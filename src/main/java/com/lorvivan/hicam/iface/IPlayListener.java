package com.lorvivan.hicam.iface;

/**
 * Playback events of the media controller: the user's play and pause, the end of the file and the
 * position while playing (ms).
 */
public interface IPlayListener {
    void play();

    void pause();

    void playEnd();

    void playProgress(long currentPlayPosition);
}
