package com.selnelor.cameralib.device.bean;

/**
 * One live stream of the camera: its address and the camera it shows.
 */
public class PreviewToggleInfo {
    private String rtsp;
    private String desc;

    public String getRtsp() {
        return rtsp;
    }

    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
