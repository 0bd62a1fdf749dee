package com.selnelor.cameralib.utils.updata;

/**
 * What an app package's file name tells: its build date, the last eight characters before
 * ".apk" (e.g. "20230516" for "hicam-v2.5.0-20230516.apk").
 */
public class ApkInfo {
    public String buildDate;

    public static ApkInfo getApkInfoFromName(String fileName) {
        String name = fileName.endsWith(".apk") ? fileName.substring(0, fileName.length() - 4) : fileName;
        ApkInfo info = new ApkInfo();
        info.buildDate = name.substring(name.length() - 8);
        return info;
    }
}
