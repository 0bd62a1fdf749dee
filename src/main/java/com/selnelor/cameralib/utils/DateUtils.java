package com.selnelor.cameralib.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for file times and logs.
 */
public class DateUtils {
    /**
     * The pattern of the file start times the players parse back.
     */
    private static final String DEFAULT_PATTERN = "yyyyMMddHHmmss";

    /**
     * Formats milliseconds since the epoch; a null pattern gives yyyyMMddHHmmss.
     */
    public static String longToString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * The date header of an album section, in the phone's language.
     */
    public static String timeFormatTitle(long time, Context context) {
        return android.text.format.DateUtils.formatDateTime(context, time,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                        | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }
}
