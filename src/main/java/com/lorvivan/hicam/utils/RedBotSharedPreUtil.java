/*
 * Reads and writes red-dot flags and version strings in one private preferences file. Every setter
 * commits with apply, so later reads see the new value at once while the disk write happens in the
 * background. Each flag pairs an is-getter with a setter under its own key, and a flag that was
 * never stored reads as false.
 */
package com.lorvivan.hicam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored red-dot flags for each screen that shows one, and the last app and device versions the
 * dots were raised for (RedBotManager keeps them as "code:name:desc").
 */
public class RedBotSharedPreUtil {
    /**
     * Every key lives in this one file, so the dots and both versions share one store.
     */
    private static final String PREF_NAME = "redbot";

    /**
     * The keys are stored on disk, so renaming one leaves values saved under the old name unread.
     */
    private static final String SHOW_IN_PREVIEW_ACT = "show_in_preview_act";
    private static final String SHOW_IN_DEV_ACT = "show_in_dev_act";
    private static final String SHOW_IN_ABOUT_CLIENT = "show_in_about_client";
    private static final String SHOW_IN_ABOUT_DEV = "show_in_about_dev";
    private static final String SHOW_IN_CHECK_APP_UPGRADE = "show_in_check_app_upgrade";
    private static final String SHOW_IN_CHECK_DEV_UPGRADE = "show_in_check_dev_upgrade";
    /**
     * The version keys hold strings read with getString, unlike the boolean flags above.
     */
    private static final String APP_VERSION = "app_version";
    private static final String DEV_VERSION = "dev_version";

    /**
     * The file is looked up by name on each call, so every context gets the same file.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key) {
        // Because the default is false, a screen shows no dot until a setter turns it on.
        return getPref(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, with no result to
        // check.
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isShowRedBotInPreviewAct(Context context) {
        return getBoolean(context, SHOW_IN_PREVIEW_ACT);
    }

    public static void setShowRedBotInPreviewAct(Context context, boolean show) {
        putBoolean(context, SHOW_IN_PREVIEW_ACT, show);
    }

    public static boolean isShowRedBotInDevAct(Context context) {
        return getBoolean(context, SHOW_IN_DEV_ACT);
    }

    public static void setShowRedBotInDevAct(Context context, boolean show) {
        putBoolean(context, SHOW_IN_DEV_ACT, show);
    }

    public static boolean isShowRedBotInAboutClient(Context context) {
        return getBoolean(context, SHOW_IN_ABOUT_CLIENT);
    }

    public static void setShowRedBotInAboutClient(Context context, boolean show) {
        putBoolean(context, SHOW_IN_ABOUT_CLIENT, show);
    }

    public static boolean isShowRedBotInAboutDev(Context context) {
        return getBoolean(context, SHOW_IN_ABOUT_DEV);
    }

    public static void setShowRedBotInAboutDev(Context context, boolean show) {
        putBoolean(context, SHOW_IN_ABOUT_DEV, show);
    }

    public static boolean isShowRedBotInCheckAppUpgrade(Context context) {
        return getBoolean(context, SHOW_IN_CHECK_APP_UPGRADE);
    }

    public static void setShowRedBotInCheckAppUpgrade(Context context, boolean show) {
        putBoolean(context, SHOW_IN_CHECK_APP_UPGRADE, show);
    }

    public static boolean isShowRedBotInCheckDevUpgrade(Context context) {
        return getBoolean(context, SHOW_IN_CHECK_DEV_UPGRADE);
    }

    public static void setShowRedBotInCheckDevUpgrade(Context context, boolean show) {
        putBoolean(context, SHOW_IN_CHECK_DEV_UPGRADE, show);
    }

    public static String getRedBotAppVersion(Context context) {
        return getPref(context).getString(APP_VERSION, "");
    }

    public static void setRedBotAppVersion(Context context, String version) {
        getPref(context).edit().putString(APP_VERSION, version).apply();
    }

    public static String getRedBotDevVersion(Context context) {
        return getPref(context).getString(DEV_VERSION, "");
    }

    public static void setRedBotDevVersion(Context context, String version) {
        getPref(context).edit().putString(DEV_VERSION, version).apply();
    }
}
