package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnelor.cameralib.oem.GlobalOem;

/**
 * The app's settings and the saved camera's details, kept in the SharedPreferences file
 * "cameralib_settings" (one key per value, named after the accessor).
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "cameralib_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }


    /**
     * Whether the user agreed to the user agreement and privacy policy.
     */
    public static boolean isAgreeXieyi(Context context) {
        return sp(context).getBoolean("agreeXieyi", false);
    }

    public static void setAgreeXieyi(Context context, boolean value) {
        putBoolean(context, "agreeXieyi", value);
    }

    /**
     * Factory auto-test mode.
     */
    public static boolean isTestModel(Context context) {
        return sp(context).getBoolean("testModel", false);
    }

    public static void setTestModel(Context context, boolean value) {
        putBoolean(context, "testModel", value);
    }

    /**
     * 0 hardware decoding, 1 software.
     */
    public static int getDecodeModel(Context context) {
        return sp(context).getInt("decodeModel", 0);
    }

    public static void setDecodeModel(Context context, int value) {
        putInt(context, "decodeModel", value);
    }

    /**
     * When the last firmware upload started, in seconds since the epoch.
     */
    public static int getDevUpgradeStartTime(Context context) {
        return sp(context).getInt("devUpgradeStartTime", 0);
    }

    public static void setDevUpgradeStartTime(Context context, int value) {
        putInt(context, "devUpgradeStartTime", value);
    }

    /**
     * When the last factory reset started, in seconds since the epoch.
     */
    public static int getRestoreStartTime(Context context) {
        return sp(context).getInt("restoreStartTime", 0);
    }

    public static void setRestoreStartTime(Context context, int value) {
        putInt(context, "restoreStartTime", value);
    }


    /**
     * The saved camera's layout: 0 one camera, 1 front and rear, ... (as the protocol reports it).
     */
    public static int getDeviceType(Context context) {
        return sp(context).getInt("deviceType", 0);
    }

    public static void setDeviceType(Context context, int value) {
        putInt(context, "deviceType", value);
    }

    /**
     * Player caching in ms for live streams.
     */
    public static int getLiveCache(Context context) {
        return sp(context).getInt("liveCache", 300);
    }

    public static void setLiveCache(Context context, int value) {
        putInt(context, "liveCache", value);
    }

    /**
     * Player caching in ms for files.
     */
    public static int getFileCache(Context context) {
        return sp(context).getInt("fileCache", 300);
    }

    public static void setFileCache(Context context, int value) {
        putInt(context, "fileCache", value);
    }

    /**
     * Player caching in ms for network streams.
     */
    public static int getNetWorkCache(Context context) {
        return sp(context).getInt("netWorkCache", 1000);
    }

    public static void setNetWorkCache(Context context, int value) {
        putInt(context, "netWorkCache", value);
    }

    public static int getLocalDevVersionCode(Context context) {
        return sp(context).getInt("localDevVersionCode", 0);
    }

    public static void setLocalDevVersionCode(Context context, int value) {
        putInt(context, "localDevVersionCode", value);
    }

    /**
     * 1 AMap, 2 Baidu, 3 Google.
     */
    public static int getMapSelect(Context context) {
        return sp(context).getInt("mapSelect", 1);
    }

    public static void setMapSelect(Context context, int value) {
        putInt(context, "mapSelect", value);
    }

    /**
     * 1 map, 2 trip information.
     */
    public static int getMapContentModel(Context context) {
        return sp(context).getInt("mapContentModel", 1);
    }

    public static void setMapContentModel(Context context, int value) {
        putInt(context, "mapContentModel", value);
    }

    /**
     * How the live stream is opened; 1 adds the caching settings.
     */
    public static int getPreviewModel(Context context) {
        return sp(context).getInt("previewModel", 0);
    }

    public static void setPreviewModel(Context context, int value) {
        putInt(context, "previewModel", value);
    }

    /**
     * Auto-test: the signal level (dBm + 120, as the scan list shows it) from which a camera is connected by
     * itself.
     */
    public static int getRssiValue(Context context) {
        return sp(context).getInt("rssiValue", 60);
    }

    public static void setRssiValue(Context context, int value) {
        putInt(context, "rssiValue", value);
    }

    /**
     * Setting titles: 1 as the camera names them, else the app's.
     */
    public static int getSetItemTranslation(Context context) {
        return sp(context).getInt("setItemTranslation", 0);
    }

    public static void setSetItemTranslation(Context context, int value) {
        putInt(context, "setItemTranslation", value);
    }

    public static int getWifiConnectType(Context context) {
        return sp(context).getInt("wifiConnectType", 0);
    }


    /**
     * GPS mode (map screens); the first camera connected decides it unless the user sets it.
     */
    public static boolean isGpsModel(Context context) {
        return sp(context).getBoolean("gpsModel", false);
    }

    public static void setGpsModel(Context context, boolean value) {
        putBoolean(context, "gpsModel", value);
    }

    /**
     * Whether a GPS mode has been stored yet.
     */
    public static boolean isSetGpsModel(Context context) {
        return sp(context).contains("gpsModel");
    }

    /**
     * The live preview screen: 3 is the older one, anything else PreviewMainActivity.
     */
    public static int getPreModel(Context context) {
        return sp(context).getInt("preModel", 1);
    }

    public static void setPrewModel(Context context, int value) {
        putInt(context, "preModel", value);
    }

    /**
     * The player for camera files, defaultValue when none was chosen.
     */
    public static int getPlayBackModel(Context context, int defaultValue) {
        return sp(context).getInt("playBackModel", defaultValue);
    }

    public static void setPlayBackModel(Context context, int value) {
        putInt(context, "playBackModel", value);
    }

    /**
     * The player for phone files, defaultValue when none was chosen.
     */
    public static int getPlayBackModelLocal(Context context, int defaultValue) {
        return sp(context).getInt("playBackModelLocal", defaultValue);
    }

    public static void setPlayBackModelLocal(Context context, int value) {
        putInt(context, "playBackModelLocal", value);
    }

    /**
     * Whether the speed dashboard shows over the map.
     */
    public static boolean isShowGpsView(Context context) {
        return sp(context).getBoolean("showGpsView", true);
    }

    public static void setShowGpsView(Context context, boolean value) {
        putBoolean(context, "showGpsView", value);
    }

    public static boolean isShowHud(Context context) {
        return sp(context).getBoolean("showHud", false);
    }

    public static void setShowHud(Context context, boolean value) {
        putBoolean(context, "showHud", value);
    }

    public static boolean isShowNetWorkSpeed(Context context) {
        return sp(context).getBoolean("showNetWorkSpeed", false);
    }

    public static void setShowNetWorkSpeed(Context context, boolean value) {
        putBoolean(context, "showNetWorkSpeed", value);
    }

    /**
     * Whether the scan list shows signal levels.
     */
    public static boolean isShowRssi(Context context) {
        return sp(context).getBoolean("showRssi", false);
    }

    public static void setShowRssi(Context context, boolean value) {
        putBoolean(context, "showRssi", value);
    }

    /**
     * Whether the saved camera has eMMC storage besides the SD card.
     */
    public static boolean isEmmcCamera(Context context) {
        return sp(context).getBoolean("emmcCamera", false);
    }

    public static void setEmmcCamera(Context context, boolean value) {
        putBoolean(context, "emmcCamera", value);
    }

    public static boolean isRssiAutoConnect(Context context) {
        return sp(context).getBoolean("rssiAutoConnect", false);
    }

    public static void setRssiAutoConnect(Context context, boolean value) {
        putBoolean(context, "rssiAutoConnect", value);
    }

    public static boolean isTestPassAutoExit(Context context) {
        return sp(context).getBoolean("testPassAutoExit", false);
    }

    public static void setTestPassAutoExit(Context context, boolean value) {
        putBoolean(context, "testPassAutoExit", value);
    }

    public static boolean isWifiNameAutoConnect(Context context) {
        return sp(context).getBoolean("wifiNameAutoConnect", false);
    }

    public static void setWifiNameAutoConnect(Context context, boolean value) {
        putBoolean(context, "wifiNameAutoConnect", value);
    }

    public static void setDoubleCamera(Context context, boolean value) {
        putBoolean(context, "doubleCamera", value);
    }

    /**
     * The Wi-Fi name heads that mark a camera, comma separated; the OEM's list until one is
     * downloaded.
     */
    public static String getWifiHeadList(Context context) {
        return sp(context).getString("wifiHeadList", GlobalOem.oem.getDefultWifiList());
    }

    public static void setWifiHeadList(Context context, String value) {
        putString(context, "wifiHeadList", value);
    }

    /**
     * Auto-test: the camera Wi-Fi that is connected by itself.
     */
    public static String getWifiNameForAutoConnect(Context context) {
        return sp(context).getString("wifiNameForAutoConnect", "");
    }

    public static void setWifiNameForAutoConnect(Context context, String value) {
        putString(context, "wifiNameForAutoConnect", value);
    }

    /**
     * The firmware downloaded for the saved camera, as the upgrade screens write it.
     */
    public static String getAutoDownloadDevInfo(Context context) {
        return sp(context).getString("autoDownloadDevInfo", "");
    }

    public static void setAutoDownloadDevInfo(Context context, String value) {
        putString(context, "autoDownloadDevInfo", value);
    }

    /**
     * "serverVersionCode&shown" of the firmware upgrade prompt.
     */
    public static String getDevUpgradeDialogInfo(Context context) {
        return sp(context).getString("devUpgradeDialogInfo", "");
    }

    public static void setDevUpgradeDialogInfo(Context context, String value) {
        putString(context, "devUpgradeDialogInfo", value);
    }

    /**
     * The home screen's banner slides as last received.
     */
    public static String getSlidesCache(Context context) {
        return sp(context).getString("slidesCache", "");
    }

    public static void setSlidesCache(Context context, String value) {
        putString(context, "slidesCache", value);
    }

    /**
     * The saved camera: its Wi-Fi name, address, firmware and product.
     */
    public static String getLocalDevSSID(Context context) {
        return sp(context).getString("localDevSSID", "");
    }

    public static void setLocalDevSSID(Context context, String value) {
        putString(context, "localDevSSID", value);
    }

    public static String getLocalDevIP(Context context) {
        return sp(context).getString("localDevIP", "");
    }

    public static void setLocalDevIP(Context context, String value) {
        putString(context, "localDevIP", value);
    }

    public static String getLocalDevPackageName(Context context) {
        return sp(context).getString("localDevPackageName", "");
    }

    public static void setLocalDevPackageName(Context context, String value) {
        putString(context, "localDevPackageName", value);
    }

    public static String getLocalDevVersion(Context context) {
        return sp(context).getString("localDevVersion", "");
    }

    public static void setLocalDevVersion(Context context, String value) {
        putString(context, "localDevVersion", value);
    }

    public static String getLocalProduct(Context context) {
        return sp(context).getString("localDevProduct", "");
    }

    public static void setLocalDevProduct(Context context, String value) {
        putString(context, "localDevProduct", value);
    }

    public static void setLocalDevManufacturer(Context context, String value) {
        putString(context, "localDevManufacturer", value);
    }

    public static long getLastExitAppTime(Context context) {
        return sp(context).getLong("lastExitAppTime", 0);
    }

    public static void setLastExitAppTime(Context context, long value) {
        putLong(context, "lastExitAppTime", value);
    }

    public static void setLastConnectTime(Context context, long value) {
        putLong(context, "lastConnectTime", value);
    }
}
