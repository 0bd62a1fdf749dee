/*
 * Holds the views for one album row, either a section header or a media item, and forwards clicks.
 * The constructor uses viewType to choose which views to look up, then registers the holder as the
 * row's click listener. On a click it passes the view and the current adapter position to the
 * OnItemClickListener it was given. Subclasses fill the views through bindViewHolder.
 */
package com.taldeza.dv.activitys.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.dv.activitys.album.iface.OnItemClickListener;
import com.lorvivan.hicam.R;
import com.prirolix.base.ui.HiImageView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected HiImageView imgThumbnail;
    protected TextView videoTime;
    protected TextView header;
    protected ImageView imgSelect;
    protected ImageView imgDownload;
    protected RelativeLayout itemLayout;
    protected OnItemClickListener mOnItemClickListener;
    protected View lastClick;


    public BaseViewHolder(View view, int viewType, OnItemClickListener onItemClickListener) {
        super(view);
        this.mOnItemClickListener = onItemClickListener;
        // View type 1 is a section header; everything else is a media item
        if (viewType == 1) {
            header = view.findViewById(R.id.title_textview);
        } else {
            // Header-only and item-only fields stay null in the other branch, so subclasses must
            // only touch fields that match the row's type.
            videoTime = view.findViewById(R.id.videoTime);
            imgSelect = view.findViewById(R.id.imgSelect);
            imgThumbnail = view.findViewById(R.id.show_picture_img_id);
            itemLayout = view.findViewById(R.id.itemLayout);
            imgDownload = view.findViewById(R.id.imgDownload);
            lastClick = view.findViewById(R.id.lastClick);
        }
        // The whole row, header rows included, reports clicks.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; with null, clicks are ignored.
        if (mOnItemClickListener != null) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder's position
            // is not known, so listeners should check for it.
            mOnItemClickListener.onItemClick(view, this.getAdapterPosition());
        }
    }


    /**
     * Called by subclasses' adapters to fill this holder's views from one model item.
     */
    public abstract void bindViewHolder(T model);
}
