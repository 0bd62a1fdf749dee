package com.lorvivan.hicam.iface;

import android.view.View;

/**
 * Returns whether the long click was consumed.
 */
public interface OnItemLongClickListener {
    boolean onItemClick(View view, int position);
}
