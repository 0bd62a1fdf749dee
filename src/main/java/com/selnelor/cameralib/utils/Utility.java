package com.selnelor.cameralib.utils;

import android.content.Context;

import com.prirolix.base.oem.Const;
import com.selnelor.cameralib.oem.GlobalOem;

import java.io.File;

/**
 * Small helpers of the camera library: camera Wi-Fi names, quoting, file names, hex dumps.
 */
public class Utility {

    /**
     * True when the SSID (quoted or not) starts with one of the camera Wi-Fi name heads: the list
     * the camera holds, else the saved one.
     */
    public static boolean isCameraWifi(String ssid) {
        if (ssid == null) {
            return false;
        }
        String name = removeDoubleQuote(ssid);
        String[] heads = GlobalData.CAMERA_DEVICE.wifiHeadList;
        if (heads == null) {
            heads = SharedPreferencesUtil.getWifiHeadList(GlobalData.mContext).split(",");
        }
        for (String head : heads) {
            if (!head.isEmpty() && name.startsWith(head)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the connected camera speaks the fvDvr protocol.
     */
    public static boolean isFvDvr() {
        return "fvDvr".equals(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());
    }

    public static String removeDoubleQuote(String string) {
        if (string != null && string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) {
            return string.substring(1, string.length() - 1);
        }
        return string;
    }

    public static String doubleQuote(String string) {
        return "\"" + string + "\"";
    }

    /**
     * The last part of a path or URL, e.g. "a.MP4" for "http://ip/sd/norm/a.MP4".
     */
    public static String getFileName1(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileName(String url) {
        return getFileName1(url);
    }

    /**
     * The app's own folder on the phone's storage (Android/data/&lt;package&gt;/files).
     */
    public static File getLocalDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * The Google Play build (no own Wi-Fi connecting, media scan for saved files).
     */
    public static boolean isGoogleVersion(Context context) {
        return Const.PKG_GOOGLE.equals(context.getPackageName());
    }

    public static String str2HexStr(String str) {
        return bytesToHexString(str.getBytes());
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
