package com.lorvivan.hicam.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Banner slide holder; the item view is the image itself.
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(ImageView view) {
        super(view);
        this.imageView = view;
    }
}
