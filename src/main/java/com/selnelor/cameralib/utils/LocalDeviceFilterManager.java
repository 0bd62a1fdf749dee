/*
 * Keeps a set of camera Wi-Fi names in SharedPreferences; every call reads the stored set afresh,
 * so the single instance from getInstance holds no copy, and its methods are synchronized on it.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Auto-test: the camera Wi-Fi names already tested, which the scan list greys out and skips;
 * kept in the SharedPreferences file "local_device_filter".
 */
public class LocalDeviceFilterManager {
    private static final String FILE_NAME = "local_device_filter";
    private static final String KEY_DEVICES = "devices";
    private static LocalDeviceFilterManager instance;

    public static synchronized LocalDeviceFilterManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceFilterManager();
        }
        return instance;
    }

    public synchronized void addFilterDev(String ssid, Context context) {
        // Copied because the set getStringSet returns must not be changed in place; adding a name
        // already there leaves the set unchanged.
        Set<String> devices = new HashSet<>(sp(context).getStringSet(KEY_DEVICES, new HashSet<String>()));
        devices.add(ssid);
        sp(context).edit().putStringSet(KEY_DEVICES, devices).apply();
    }

    public synchronized boolean isContainDevice(String ssid, Context context) {
        // Exact match: a name in double quotes differs from the same name without them.
        return sp(context).getStringSet(KEY_DEVICES, new HashSet<String>()).contains(ssid);
    }

    public synchronized void clearLocalDevice(Context context) {
        sp(context).edit().remove(KEY_DEVICES).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
