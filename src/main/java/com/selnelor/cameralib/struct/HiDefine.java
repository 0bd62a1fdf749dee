/*
 * Holds shared constants: folder names for cache and downloads, click and paging codes, two lock
 * objects, upper-case media file suffixes, codes for operations, dialogs and Wi-Fi status,
 * device-type strings, download timeouts and preview message codes. Only fields are declared, with
 * no methods, so nothing here runs beyond static initialization.
 */
package com.selnelor.cameralib.struct;

public class HiDefine {
    /**
     * The folder constants are bare names with no path separator.
     */
    public static final String CHACH_PATH = "cache";
    public static final String DOWNLOAD_PATH = "download";
    public static final String DOWNLOAD_APK_PATH = "apk";
    public static final String VIDEO_CLIP_PATH = "videoClip";
    public static final String VIDEO_EDIT_PATH = "videoEdit";

    public static final int SHORT_CLICK = 1;
    public static final int LONG_CLICK = 2;
    public static final int DOUBLE_CLICK_TIME = 350;
    public static final int BACK_PAGE = 1;
    public static final int NEXT_PAGE = 2;
    /**
     * Both locks are single static monitor objects, so threads that synchronize on the same one
     * are serialized whatever caller instance they run in.
     */
    public static final Object mFileListLock = new Object();
    public static final Object mBmpAbsLock = new Object();
    //file suffix
    public static final String FILE_SUFIX_DNG = ".DNG";
    public static final String FILE_SUFFIX_THM = ".THM";
    public static final String FILE_SUFIX_JPG = ".JPG";
    public static final String FILE_SUFIX_TS = ".TS";
    public static final String FILE_SUFIX_MP4 = ".MP4";
    public static final String FILE_SUFIX_LRV = ".LRV";
    public static final String FILE_SUFIX_MOV = ".MOV";
    public static final int FILEBROESER_TYPE_PHONE = 1;
    public static final int FILEBROESER_TYPE_DV = 2;
    //刷新的类型
    public static final int RELOAD_OP = 1;
    public static final int RENAME_OP = 2;
    public static final int SKIP_OP = 3;
    //wifi相关
    public static final int WIFI_NO_CONFIG = -1;
    public static final int WIFI_NO_SCAN = -2;
    public static final int WIFI_NO_SSID = -3;
    public static final int WIFI_NO_ERROR = 0;
    public static final int WIFI_UNDO = 1;
    public static final int WIFI_CONNECT = 2;
    public static final int WIFI_FORGET = 3;
    public static final int WIFI_REVERIFY = 4;
    /**
     * Int codes repeat across groups: 6 is DLG_FOR_DOWNLOAD, CANCEL and PREVIEW_PULL_TO_REFRESH,
     * 11 is PREVIEW_GET_DIRECTORY_LIST and OPERATE_GO_SYSTEM_SET, and 12 is COLUMN_CLICK and
     * OPERATE_GO_SYSTEM_SET_OPEN_LOCATION. A value therefore identifies a constant only within its
     * own group.
     */
    public static final int DLG_FOR_DOWNLOAD = 6;
    public static final int DLG_FOR_PROGRESS_PATH_LIST = 4;
    public static final int DLG_FOR_DOWNLOAD_EXCEPTION = 5;
    //联网状态
    public static final int INTERNET_LINK = 1;
    public static final int DV_DEVICE_LINK = 2;
    public static final int OPERATE_WIFI_DISCONNECT = 1;
    public static final int OPERATE_WIFI_CONNECT = 2;
    public static final int DLG_FOR_DELETE_CONFIRM = 3;
    public static final int ERROR_TOUCH_MOVE = 10;
    public static final int SELECT_STATUS_IMG_ID = 2;
    public static final int SHOW_PICTURE_IMG_ID = 3;
    public static final int SELECT_MASK_LAYER_ID = 4;
    public static final String SYS_DORMANT_TIME = "MIN";
    public static final int HIDE_TOOLBAR = 3;
    //对应设备类型
    public static final String DEVICE_HiDVR = "HiDvr";
    public static final String DEVICE_HiDVR_MST = "HimDvr";
    public static final String DEVICE_FVDVR = "fvDvr";
    public static final String DEVICE_NOVATEK = "novatek";
    public static final int PROGRESS_DELETE = 1;
    public static final int FINISH_ACITVITY = 54;
    public static final int CANCEL = 6;
    public static final int DLG_POPUP_FOR_WINDOW = 1;
    public static final int DLG_SWITCH_IMAGE = 2;
    public static final int PROGRESS_DOWNLOAD = 2;
    public static final String SPORT_CAMERA_NETWORK_PREFIX = "3516A";
    /**
     * Unlike SPORT_CAMERA_NETWORK_PREFIX, this field is not final, so any code may reassign it and
     * later readers see the new value; it starts equal to DEVICE_FVDVR.
     */
    public static String SPORT_CAMERA_NETWORK_PREFIX2 = "fvDvr";
    public static final int PLAY_ICON_ID = 5;
    public static final int VIDEO_TIME_TEXT_ID = 1;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_FILEINFO = 4;
    public static final int TYPE_DLNA_PUSH = 5;
    public static final int TYPE_EDIT = 6;
    public static final int TYPE_NO_NULL = 0;
    public static final int MENU_SHOW_TIME = 10000;
    public static final int BROWSER_MENU = 0;
    public static final int DOWNLOAD_CONNECT_TIMEOUT = 15000;
    public static final int DOWNLOAD_READ_TIMEOUT = 16000;
    public static final int DOWNLOAD = 3;
    public static final int PREVIEW_PULL_TO_REFRESH = 6;
    public static final int PREVIEW_GET_REMAINDER_FILE = 5;
    public static final int PREVIEW_GET_FILE_LIST = 7;
    public static final int PREVIEW_GET_SD_STATE = 8;
    public static final int PREVIEW_GET_DIRECTORY_LIST = 11;
    public static final int COLUMN_CLICK = 12;
    public static final int PREVIEW_SWITCH_TO_WIFI = 10;
    public static final int OPERATE_GO_SYSTEM_SET = 11;
    public static final int OPERATE_GO_SYSTEM_SET_OPEN_LOCATION = 12;
}
