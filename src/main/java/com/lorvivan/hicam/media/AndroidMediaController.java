package com.lorvivan.hicam.media;

import android.content.Context;

import com.lorvivan.hicam.customview.MediaController;

/**
 * The playback bar of the ijk player screen. The bar has no fast-forward or rewind buttons, so
 * useFastForward asks for nothing more.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context);
    }
}
