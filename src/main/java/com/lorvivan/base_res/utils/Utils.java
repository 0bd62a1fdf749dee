/*
 * Static locale checks that read the language code of the resources' current configuration: isZh
 * is true for a "zh" prefix and isVN for a "vi" prefix.
 */
package com.lorvivan.base_res.utils;

import android.content.Context;

/**
 * Locale checks that pick language-specific resources.
 */
public class Utils {

    public static boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }

    public static boolean isVN(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("vi");
    }
}
