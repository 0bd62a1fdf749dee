package com.selnelor.cameralib.struct;

/**
 * Cached camera preferences. wifiChannel holds the camera's Wi-Fi password.
 */
public class Prefer {
    public String wifiSSID;
    public String wifiChannel;
    public String dvName;
    public boolean audioCodec;
}
