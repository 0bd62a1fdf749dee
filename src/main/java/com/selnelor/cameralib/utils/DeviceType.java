package com.selnelor.cameralib.utils;

/**
 * The product family this app is built for.
 */
public enum DeviceType {
    SPORT_CAMERA,
    DRIVING_RECORD;

    public static DeviceType getCurrentDevice() {
        return DRIVING_RECORD;
    }
}
