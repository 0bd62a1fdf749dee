/*
 * Shared constants for the camera library: preview protocol selectors, file-list load modes,
 * negative copy error codes, numeric device-type codes and a default product name.
 */
package com.selnelor.cameralib.device;

public class DevConst {
    public static final int PREVIEW_TOGGLE_TYPE_RTSP = 0;//协议切换为RTSP预览类型
    public static final int PREVIEW_TOGGLE_TYPE_HTTP = 1;//协议切换为HTTP预览类型

    /**
     * Three load modes numbered 1 to 3: cached list, refresh, and load more.
     */
    public final static int FILE_LIST_GET_TYPE_CACHE = 1;
    public final static int FILE_LIST_GET_TYPE_REFRESHING = 2;
    public final static int FILE_LIST_GET_TYPE_LOAD_MORE = 3;

    public static final int COPY_ERROR_SD_FULL = -50;//sd卡可用空间不够的错误码
    public static final int COPY_ERROR_NO_SD = -51;//该设备没有sd卡

    /**
     * Device-type codes run 0 to 0x0a; DevUtil.isEmmcDev treats only 0x02 and 0x04 as eMMC.
     */
    public final static int DEVICE_TYPE_SINGLE_CAMERA = 0; //单目设备
    public final static int DEVICE_TYPE_DOUBLE_CAMERA = 0x01; //双目设备
    public final static int DEVICE_TYPE_EMMC = 0x02;
    public final static int DEVICE_TYPE_THREE_CAMERA = 0x03;
    public final static int DEVICE_TYPE_2SENSOR_EMMC = 0x04;//双路emmc wifi
    public final static int DEVICE_TYPE_1SENSOR_PARK = 0x05;//1路停车录
    public final static int DEVICE_TYPE_2SENSOR_PARK = 0x06;//2路停车录
    public final static int DEVICE_TYPE_3SENSOR_PARK = 0x07;//3路停车录
    public final static int DEVICE_TYPE_1SENSOR_PARK_GPS = 0x08;//1路停车录 gps
    public final static int DEVICE_TYPE_2SENSOR_PARK_GPS = 0x09;//2路停车录 gps
    public final static int DEVICE_TYPE_3SENSOR_PARK_GPS = 0x0a;//3路停车录 gps

    public static final String DEFULT_PRODUCT = "general";
}
