/*
 * Generic RecyclerView adapter base. Subclasses supply the layout for each view type and build the
 * matching BaseViewHolder, while this class owns the item list, inflation and click wiring. Item
 * clicks reach the holder through the listener passed at creation, and long clicks are wired here
 * for each bound position.
 */
package com.lorvivan.hicam.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivan.hicam.iface.OnItemClickListener;
import com.lorvivan.hicam.iface.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 通用适配器
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * A null list argument leaves this empty ArrayList in place; a non-null one is used directly,
     * not copied.
     */
    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater mInflater;
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_TITLE = 1;
    public static final int ITEM_VIEW_TYPE_EMPTY = 2;
    protected OnItemClickListener mListener;
    protected OnItemLongClickListener mLongListener;
    public abstract BaseViewHolder getHolder(View view, int viewType, OnItemClickListener onItemClickListener);

    public abstract int getLayoutId(int viewType);

    public abstract View addImgView();

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        if (list != null) {
            mList = list;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnItemLongClickListener onLongItemClickListener) {
        mLongListener = onLongItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(getLayoutId(viewType), parent, false);
        // The click listener is handed over only when a holder is created, so holders made before
        // setOnItemClickListener keep the earlier, possibly null, listener.
        return getHolder(view, viewType, mListener);
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Positions past the end, such as 5 in a list of 5, are skipped without binding.
        if (position > mList.size() - 1) {
            return ;
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mLongListener) {
                    // Returns the listener's result, so the listener decides whether the long
                    // click is consumed; with no listener it is not consumed.
                    return mLongListener.onItemClick(v, position);
                }
                return false;
            }
        });
        holder.bindViewHolder(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is normal unless a subclass overrides this to return the title or empty types.
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


}
