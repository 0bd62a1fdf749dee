package com.lorvivan.hicam.utils;

import android.util.Log;

import com.selnelor.cameralib.utils.LogWriteFile;

/**
 * The app's logcat output, switched by DEBUG (the debug screen flips it together with the camera
 * library's LogHelper and the LogWriteFile switches, which all start on).
 */
public class LogHelper {
    private static final String TAG = "HiCam";

    public static boolean DEBUG = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Also appends the line to the named log file.
     */
    public static void d(String tag, String msg, String logFileName) {
        d(tag, msg);
        LogWriteFile.write(tag, msg, logFileName);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
