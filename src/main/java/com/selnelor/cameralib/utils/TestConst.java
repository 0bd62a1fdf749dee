package com.selnelor.cameralib.utils;

/**
 * Test switches, off in a normal build: show the two-camera controls on a one-camera device, and
 * feed fake GPS messages from MessageService.
 */
public class TestConst {
    public static boolean IMITATE_DOUBLE_CAMERA = false;
    public static boolean IMITATE_GPS_MODEL = false;
}
