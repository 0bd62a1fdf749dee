package com.selnelor.cameralib.utils;

/**
 * Run-time switches of the build.
 */
public class Confecting {
    /**
     * Factory auto-test mode; loaded from SharedPreferencesUtil.isTestModel at start.
     */
    public static boolean isAutoTestToggle = false;
}
