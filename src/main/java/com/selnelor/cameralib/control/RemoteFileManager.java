package com.selnelor.cameralib.control;

import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.net.HttpProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * File calls by camera address. Counting, deleting and copying go to the current device protocol;
 * the firmware upgrade calls are CGI requests under Common.CGI_PATH.
 */
public class RemoteFileManager {

    public static int getDirFileCount(String ip, String dir) {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDirFileCount(ip, dir);
    }

    public static int deleteFile(String ip, String fileName) {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().deleteFile(ip, fileName);
    }

    public static int copyFile(String value, Map<String, String> info) {
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().copyFile(value, info);
    }

    /**
     * Starts the upgrade with the package already uploaded to the camera.
     */
    public static int upgrade(String ip) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/upgrade.cgi?", ip, Common.CGI_PATH));
    }

    /**
     * Tells the camera which package is about to be uploaded (model, version, size in bytes). The
     * reply's key/value pairs, among them offset and unitsize, go into info; -1 on failure.
     */
    public static int checkupgradepktinfo(String ip, String model, String version, String size,
                                          TreeMap<String, String> info) {
        return HttpProxy.doForMap(String.format("http://%s%s/checkupgradepktinfo.cgi?&-model=%s&-version=%s&-size=%s",
                ip, Common.CGI_PATH, model, version, size), info);
    }
}
