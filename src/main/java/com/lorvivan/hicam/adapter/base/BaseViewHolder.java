/*
 * Shared view holder that looks up its child views by view type. It reports clicks on the whole
 * row to an item click listener, passing the holder's current adapter position. Subclasses fill
 * the views in bindViewHolder.
 */
package com.lorvivan.hicam.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelor.cameralib.ui.HiImageView;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.iface.OnItemClickListener;

/**
 * description: 通用view holder
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView header;
    protected TextView videoTime;
    protected ImageView imgSelect;
    protected HiImageView imgThumbnail;
    protected ImageView imgDownload;
    protected RelativeLayout itemLayout;
    protected OnItemClickListener mOnItemClickListener;
    protected View lastClick;



    public BaseViewHolder(View itemView,int viewType,OnItemClickListener listener) {
        super(itemView);
        mOnItemClickListener = listener;
        // Title rows resolve only header. Every other type, including the empty type, resolves the
        // media views, and views missing from the layout stay null.
        if (viewType == BaseRecyclerAdapter.ITEM_VIEW_TYPE_TITLE){
            header = (TextView) itemView.findViewById(R.id.title_textview);
        }else{
            videoTime = (TextView) itemView.findViewById(R.id.videoTime);
            imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);
            imgThumbnail = (HiImageView) itemView.findViewById(R.id.show_picture_img_id);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
            imgDownload= itemView.findViewById(R.id.imgDownload);
            lastClick= itemView.findViewById(R.id.lastClick);
        }
        itemView.setOnClickListener(this);
    }
    public abstract void bindViewHolder(T t);

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition gives the row's current place in the adapter and can be
            // NO_POSITION (-1) when the holder is no longer bound to an item.
            mOnItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
