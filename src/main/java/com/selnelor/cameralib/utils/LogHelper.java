package com.selnelor.cameralib.utils;

import android.util.Log;

/**
 * Logcat output of the camera library, switched by DEBUG (the debug screen flips it).
 */
public class LogHelper {
    private static final String TAG = "cameralib";
    public static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
