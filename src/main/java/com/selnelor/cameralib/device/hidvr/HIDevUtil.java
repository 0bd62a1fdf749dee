package com.selnelor.cameralib.device.hidvr;

import com.selnelor.cameralib.device.bean.DeviceAttr;

/**
 * Helpers for cameras that answer the HiDvr CGI.
 */
public class HIDevUtil {

    /**
     * Goke cameras speak the same CGI but report a Goke chip ("GK...") as their model; their
     * settings come from the menu file instead of fixed lists.
     */
    public static boolean isGoke(DeviceAttr deviceAttr) {
        return null != deviceAttr && null != deviceAttr.getModel() && deviceAttr.getModel().startsWith("GK");
    }
}
