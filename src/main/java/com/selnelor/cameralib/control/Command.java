package com.selnelor.cameralib.control;

import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.net.HttpProxy;

/**
 * Device commands by camera address. Recording and snapshots go to the current device protocol;
 * the others are CGI commands under Common.CGI_PATH. returnCode is 0 on success, -1 otherwise.
 */
public class Command {

    /**
     * Sends workmodecmd.cgi with the given command number.
     */
    public static Common.Result executeCommand(String ip, int what) {
        Common.Result result = new Common.Result();
        result.returnCode = HttpProxy.doForSuccess(String.format("http://%s%s/workmodecmd.cgi?&-cmd=%d", ip,
                Common.CGI_PATH, what));
        result.errorCode = result.returnCode;
        return result;
    }

    public static Common.Result recordCommandStartOrStop(String ip, String cmd) {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().recordCommandStartOrStop(ip, cmd);
    }

    public static Common.Result snapCommand(String ip) {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().snapCommand(ip);
    }

    /**
     * Sets the camera's USB mode ("0" or "1"; the album and preview use it to hand the rear camera
     * back and forth over USB).
     */
    public static Common.Result setUsbModel(String ip, String mode) {
        Common.Result result = new Common.Result();
        result.returnCode = HttpProxy.doForSuccess(String.format("http://%s%s/setcommparam.cgi?&-type=USB_MODE&-value=%s",
                ip, Common.CGI_PATH, mode));
        result.errorCode = result.returnCode;
        return result;
    }
}
