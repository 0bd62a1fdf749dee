package com.selnelor.cameralib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail view of the album grid. ImageLoader finds a row's thumbnail by this class.
 */
public class HiImageView extends ImageView {
    public HiImageView(Context context) {
        super(context);
    }

    public HiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
