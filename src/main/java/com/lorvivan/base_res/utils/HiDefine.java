/*
 * Gathers app-wide constants: folder names for clipped, edited, cached and downloaded media,
 * download timeouts, Wi-Fi result and operation codes, dialog ids, progress-dialog kinds, device
 * type strings, file action types, message and click codes, media file suffixes, and two shared
 * lock objects. Int codes are unique only within their own group, so a value has meaning only when
 * compared against constants of the same group. Nothing here is computed except the products
 * written inline.
 */
package com.lorvivan.base_res.utils;

public class HiDefine {

    public static final String VIDEO_CLIP_PATH = "videoClip";
    public static final String VIDEO_EDIT_PATH = "videoEdit";


    /**
     * media local folder
     */
    public static final String CHACH_PATH = "cache";

    /**
     * Single folder-name segments with no separator, like the other *_PATH names above.
     */
    public static final String DOWNLOAD_PATH = "download";
    public static final String DOWNLOAD_APK_PATH = "apk";

    /**
     * Written as seconds times 1000, giving 15000 and 16000, so the read limit is one second
     * longer than the connect limit.
     */
    public static final int DOWNLOAD_CONNECT_TIMEOUT = 15 * 1000;
    public static final int DOWNLOAD_READ_TIMEOUT = 16 * 1000;

    //WIFI setting
    public static final int WIFI_UNDO = 1;
    /**
     * Wi-Fi action codes run from 1 to 4, with WIFI_UNDO = 1 on the line above.
     */
    public static final int WIFI_CONNECT = 2;
    public static final int WIFI_FORGET = 3;
    public static final int WIFI_REVERIFY = 4;

    /**
     * Negative results name a missing config, scan or SSID, and 0 reports none, so a sign test
     * separates failure from no error.
     */
    public static final int WIFI_NO_CONFIG = -1;
    public static final int WIFI_NO_SCAN = -2;
    public static final int WIFI_NO_SSID = -3;
    public static final int WIFI_NO_ERROR = 0;
    public static final int ERROR_TOUCH_MOVE = 10;

    /**
     * Link kinds are INTERNET_LINK = 1 and DV_DEVICE_LINK = 2.
     */
    public static final int DV_DEVICE_LINK = 2;
    public static final int INTERNET_LINK = 1;

    // dialog ids
    public static final int DLG_POPUP_FOR_WINDOW = 1;
    /**
     * Dialog ids cover 1 through 10 with no repeats once DLG_SWITCH_IMAGE = 2, declared last,
     * fills the gap after id 1 on the line above.
     */
    public static final int DLG_FOR_DELETE_CONFIRM = 3;
    public static final int DLG_FOR_PROGRESS_PATH_LIST = 4;
    public static final int DLG_FOR_DOWNLOAD_EXCEPTION = 5;    //download exception
    public static final int DLG_FOR_DOWNLOAD = 6;

    public static final int DLG_FOR_PROGRESS_COPY_LIST = 7;
    public static final int DLG_FOR_COPY_CONFIRM       = 8;    //copy to sd disk
    public static final int DLG_FOR_PROGRESS_SAVE_LIST = 9;    //save to sd
    public static final int DLG_FOR_SAVE_CONFIRM       = 10;   //save to sd disk
    public static final int DLG_SWITCH_IMAGE = 2;

    // progress dialog control
    public static final int PROGRESS_DELETE = 1;
    /**
     * Progress kinds run from 1 to 4, starting with PROGRESS_DELETE on the line above.
     */
    public static final int PROGRESS_DOWNLOAD = 2;
    public static final int PROGRESS_COPY_TO_SD = 3;
    public static final int PROGRESS_SAVE_TO_SD = 4;

    /**
     * Device type tags; DEVICE_FVDVR holds the same text as SPORT_CAMERA_NETWORK_PREFIX2 below.
     */
    public static final String DEVICE_NOVATEK = "novatek";
    public static final String DEVICE_EEASYTECH = "eeasytechDvr";
    public static final String DEVICE_HiDVR = "HiDvr";
    public static final String DEVICE_FVDVR = "fvDvr";
    public static final String DEVICE_HiDVR_MST = "HimDvr";
    public static final String DEVICE_GOKE = "gokeDvr";

    /**
     * Action types use 0 and 2 to 8, and value 1 is taken by TYPE_DELETE further down, so a new
     * type needs a value above 8.
     */
    public static final int TYPE_NO_NULL = 0;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_FILEINFO = 4;
    public static final int TYPE_DLNA_PUSH = 5;
    public static final int TYPE_EDIT = 6;
    public static final int TYPE_COPY = 7;
    public static final int TYPE_SAVE_TO_SD = 8;


    public static final int FILEBROESER_TYPE_PHONE = 1;
    public static final int FILEBROESER_TYPE_DV = 2;


    public static final int HIDE_TOOLBAR = 3;

    public static final int PREVIEW_PULL_TO_REFRESH = 6;
    public static final int PREVIEW_GET_FILE_LIST = 7;

    public static final int PREVIEW_GET_DIRECTORY_LIST = 11;
    public static final int PREVIEW_SWITCH_TO_WIFI = 10;
    public static final int OPERATE_WIFI_DISCONNECT = 1;
    public static final int OPERATE_WIFI_CONNECT = 2;

    public static final int DOUBLE_CLICK_TIME = 350;
    public static final int SHORT_CLICK = 1;
    public static final int COLUMN_CLICK = 12;

    public static final int PREVIEW_GET_REMAINDER_FILE = 5;
    public static final int PREVIEW_GET_SD_STATE = 8;

    public static final int FINISH_ACITVITY = 54;

    /**
     * CANCEL = 6 and DOWNLOAD = 3 reuse the values of PREVIEW_PULL_TO_REFRESH and HIDE_TOOLBAR, so
     * they cannot appear together with those codes as labels in one switch.
     */
    public static final int CANCEL = 6;
    public static final int DOWNLOAD = 3;

    /**
     * Suffixes are upper case and include the leading dot.
     */
    public static final String FILE_SUFIX_JPG = ".JPG";
    public static final String FILE_SUFIX_DNG = ".DNG";

    public static final String FILE_SUFFIX_THM = ".THM";

    public static final String FILE_SUFIX_TS = ".TS";
    public static final String FILE_SUFIX_LRV = ".LRV";
    public static final String FILE_SUFIX_MOV = ".MOV";
    public static final String FILE_SUFIX_MP4 = ".MP4";

    /**
     * Not final, unlike its neighbours, so any code can reassign this prefix at run time.
     */
    public static String SPORT_CAMERA_NETWORK_PREFIX2 = "fvDvr";

    public static final String SPORT_CAMERA_NETWORK_PREFIX = "3516A";

    public static final String SYS_DORMANT_TIME = "MIN";

    public static final int BROWSER_MENU = 0;
    public static final int NEXT_PAGE = 2;
    public static final int BACK_PAGE = 1;

    /**
     * 10 * 1000 = 10000, the same seconds-times-1000 form as the download timeouts.
     */
    public static final int MENU_SHOW_TIME = 10 * 1000;

    public static final int RELOAD_OP = 1;
    public static final int RENAME_OP = 2;
    public static final int SKIP_OP = 3;

    public static final int TYPE_DELETE = 1;

    /**
     * The view id constants VIDEO_TIME_TEXT_ID through PLAY_ICON_ID together cover 1 to 5 with no
     * repeats.
     */
    public static final int PLAY_ICON_ID = 5;
    public static final int SELECT_MASK_LAYER_ID = 4;

    /**
     * Shared monitor: every block that synchronizes on it excludes every other such block,
     * wherever it sits, so all users must lock this same instance.
     */
    public static final Object mBmpAbsLock = new Object();

    public static final int LONG_CLICK = 2;

    public static final int VIDEO_TIME_TEXT_ID = 1;
    public static final int SELECT_STATUS_IMG_ID = 2;
    public static final int SHOW_PICTURE_IMG_ID = 3;

    /**
     * A second monitor separate from mBmpAbsLock, so holding one does not block code waiting on
     * the other.
     */
    public static final Object mFileListLock = new Object();

    //WIFI operate status
    public static final int OPERATE_GO_SYSTEM_SET = 11;
    public static final int OPERATE_GO_SYSTEM_SET_OPEN_LOCATION = 12;


}
