package com.lorvivan.hicam.activitys;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen adaptation by the pt unit: xdpi is set so that the screen edge measures the design size
 * in pt (1 pt = xdpi / 72 px). Dimensions in dp and sp are not changed.
 */
public class AdaptScreenUtils {

    public static Resources adaptWidth(Resources resources, int designWidth) {
        resources.getDisplayMetrics().xdpi = resources.getDisplayMetrics().widthPixels * 72f / designWidth;
        return resources;
    }

    public static Resources adaptHeight(Resources resources, int designHeight) {
        resources.getDisplayMetrics().xdpi = resources.getDisplayMetrics().heightPixels * 72f / designHeight;
        return resources;
    }

    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
