package com.lorvivan.hicam.bean;

/**
 * The newest app version on the update server: its code and name, its description and the
 * package to download.
 */
public class AppUpgradeInfo {
    private int versionCode;
    private String versionName;
    private String versionDesc;
    private String appPackage;

    public AppUpgradeInfo(int versionCode, String versionName, String versionDesc, String appPackage) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionDesc = versionDesc;
        this.appPackage = appPackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
