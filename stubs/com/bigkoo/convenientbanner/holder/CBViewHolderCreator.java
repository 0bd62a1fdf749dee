// Replacement for the ConvenientBanner library (not served): makes the holders of the banner pages.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    /** Wraps a page view inflated from getLayoutId(). */
    Holder createHolder(View itemView);

    int getLayoutId();
}
