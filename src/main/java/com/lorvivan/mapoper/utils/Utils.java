package com.lorvivan.mapoper.utils;

import android.content.Context;

/**
 * Locale check for the map's units.
 */
public class Utils {

    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }
}
