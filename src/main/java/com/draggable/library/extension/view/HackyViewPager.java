/*
 * ViewPager subclass whose two constructors only pass the context, and the XML attributes when
 * inflated from a layout, to ViewPager.
 */
package com.draggable.library.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image viewer (view_image_viewr).
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
