/*
 * Shared integer codes for encryption modes and the package-name strings that OEM variants report
 * as their application id. IOemWaycam returns PKG_WAYCAM from getAppPackageName.
 */
package com.prirolix.base.oem;

public class Const {

    /**
     * Encryption modes are plain int codes starting at 0; only NONE is described, so keep HTTP and
     * IP at their values wherever they are stored or compared.
     */
    public static final int ENCRYPTION_TYPE_NONE = 0; //不加密
    public static final int ENCRYPTION_TYPE_HTTP = 1;
    public static final int ENCRYPTION_TYPE_IP = 2;

    /**
     * Each PKG_ value is a full application id compared or returned as an exact string.
     */
    public static final String PKG_WAYCAM = "com.vendoreta.hicam";
    public static final String PKG_GOOGLE = "com.vendoreta.hicamgoogle";
    public static final String PKG_SIECO = "com.vendordelta.dv.vendorkappa";
    public static final String PKG_YUZHENG = "com.vendoriota.hicam";
    public static final String PKG_CARWALES = "com.vendoralpha.hicam";
    public static final String PKG_TEST = "com.vendordelta.dv.factorytest";
    public static final String PKG_DOWCAUSE = "com.vendorzeta.hicam";
    public static final String PKG_CHANGHONG = "com.vendorbeta.hicam";
    public static final String PKG_XINGCHEPAIPAI = "com.vendortheta.hicam";
    public static final String PKG_CHEWEI = "com.vendorgamma.hicam";
    public static final String PKG_HZ = "com.vendordelta.dv.hz";
    public static final String PKG_ONEFLYTECH = "com.vendordelta.dv";
    public static final String PKG_DDP = "com.vendordelta.ddp";
}
