package com.selnelor.cameralib.struct;

/**
 * One state event pushed by the camera, as parsed by SyncMessageManager.
 */
public class SyncStateMessage {
    public String eventid;
    public String arg1;
    public String arg2;
    public String result;
    public String payload;
}
