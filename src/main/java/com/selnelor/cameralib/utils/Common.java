/*
 * Collects the string and integer codes used across the library: command and parameter names,
 * work-mode names, state and event names, SD-card states and error codes. It also holds four
 * lookup methods and plain holder classes whose fields carry default values. line and lineToString
 * translate between work-mode strings and numbers, and configToInt and intToConfig do the same for
 * configuration item names; within each pair, each method undoes the other for every listed value.
 * Many constants are aliases with equal text, so they compare equal with equals and can be used
 * interchangeably.
 */
package com.selnelor.cameralib.utils;

public class Common {
    /**
     * FAILURE (-1) is also the default of both Result fields, so a Result that nothing has written
     * to reads as a failure.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;

    public static final String SVRFUNCRESULT = "SvrFuncResult";
    /**
     * CGI_PATH repeats ICGI_PATH with "/hisnet" appended, but both are separate literals, so
     * editing one does not update the other.
     */
    public static final String ICGI_PATH = "/cgi-bin";
    public static final String CGI_PATH = "/cgi-bin/hisnet";


    /**
     * RESULT is upper-case "SUCCESS" while HTTPRESULT is "Success"; String.equals is
     * case-sensitive, so a value checked against the wrong one never matches.
     */
    public static final String RESULT = "SUCCESS";
    /**
     * These are the string forms of 0, 1 and 2, so text values can be compared with equals without
     * parsing.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";


    public static final String START_PREVIEW = "START_PREVIEW";
    public static final String STOP_PREVIEW = "STOP_PREVIEW";

    public static final String PREVIEW_CAMID = "PREVIEW_CAMID";

    // WORK_MODE
    public static final String NORM_REC = "NORM_REC";
    public static final String BACK_REC = "BACK_REC";
    public static final String WIFI_AP = "WIFI_AP";
    public static final String USB_STORAGE = "USB_STORAGE";
    public static final String UVC = "UVC";

    public static final String WORK_STATE_IDLE = "WORK_STATE_IDLE";

    public static final String PHOTO = "PHOTO";
    public static final String REC = "REC";
    public static final String PHOTO_SIZE = "photo_resolution";

    public static final String PLAYBACK = "PLAYBACK";
    public static final String ON = "ON";
    public static final String OFF = "OFF";

    public static final String STORAGEMNG_MOUNTED = "STORAGEMNG_MOUNTED";

    public static final String HTTPRESULT = "Success";


    /**
     * MEDIAMODE shares its text with CONFIG_VIDEO_VIDEO_RESOLUTION and KEY_VIDEO_RESOLUTION, and
     * VOLUME shares its text with CONFIG_COMM_VOLUME and KEY_VIDEO_VOLUME. Changing only one of
     * these literals makes the aliases stop comparing equal.
     */
    public static final String MEDIAMODE = "MEDIAMODE";
    public static final String VOLUME = "VOLUME";

    /**
     * Same text as CONFIG_VIDEO_ENCODE_TYPE and KEY_VIDEO_CODEC, and configToInt maps it to item
     * 10.
     */
    public static final String ENC_PAYLOAD_TYPE = "ENC_PAYLOAD_TYPE";


    public static final String LDC = "LDC";
    public static final String OSD = "OSD";
    public static final String FLIP = "FLIP";

    public static final String MD_MOTIONSTATE_CHANGE = "MD_MOTIONSTATE_CHANGE";

    // 各个文件夹的名称
    public static final String DATA_DIRECTORY_NAME_DASH = "Waycam";
    public static final String DATA_DIRECTORY_NAME_VR = "VRCam";
    public static final String DATA_DIRECTORY_NAME_ACTION = "ActionCam";

    // sd卡状态 0成功 1已满 2无卡
    public static final int SD_STATE_OK = 0;
    public static final int SD_STATE_FULL = 1;
    public static final int SD_STATE_NONE = 2;
    /**
     * States 3 to 7 extend the three in the comment above, so the codes run without gaps from 0 to
     * 7.
     */
    public static final int SD_STATE_ERROR = 3;
    public static final int SD_STATE_FORMAT_FAILED = 4;
    public static final int SD_STATE_NEED_FORMAT = 5;
    public static final int SD_STATE_FORMAT_ING = 6;
    public static final int SD_STATE_PROTOCOL_ERROR = 7;
    /**
     * The WORK_MODE_ values are short mode strings that differ from the constant names, such as
     * "LPSE_REC" for the video time-lapse mode and "RECSNAP" for video-with-photo. line() and
     * lineToString() switch on exactly these strings, so changing a value here changes what those
     * methods accept and return.
     */
    public static final String WORK_MODE_VIDEO_NORMAL = "NORM_REC";
    public static final String WORK_MODE_VIDEO_LOOP = "LOOP_REC";
    public static final String WORK_MODE_VIDEO_SLOW = "SLOW_REC";
    public static final String WORK_MODE_VIDEO_TIMELAPSE = "LPSE_REC";
    public static final String WORK_MODE_MULTI_BURST = "BURST";
    public static final String WORK_MODE_MULTI_TIMELAPSE = "LPSE_PHOTO";
    public static final String WORK_MODE_VIDEO_PHOTO = "RECSNAP";
    public static final String WORK_MODE_PHOTO_SINGLE = "SING_PHOTO";
    public static final String WORK_MODE_PHOTO_TIMER = "DLAY_PHOTO";
    public static final String CONFIG_VIDEO_VIDEO_RESOLUTION = "MEDIAMODE";
    public static final String CONFIG_VIDEO_ENCODE_TYPE = "ENC_PAYLOAD_TYPE";
    public static final String CONFIG_COMM_VOLUME = "VOLUME";
    public static final String CONFIG_COMM_SCREEN_DORMANT = "SCREEN_DORMANT";
    public static final String CONFIG_COMM_LOW_FPS_RES_TIME = "LOW_FPS_REC_TIME";
    public static final String CONFIG_COMM_LOW_VOLL_PROTECT = "LOW_POWER_PROTECT";
    public static final String SDPROMPT_AVAILABLE = "SDPROMPT_AVAILABLE";
    public static final String SDPROMPT_SPEED_LOW = "SDPROMPT_SPEED_LOW";
    public static final String SDPROMPT_NEED_FORMAT = "SDPROMPT_NEED_FORMAT";
    public static final String SDPROMPT_ERROR_PLUG = "SDPROMPT_ERROR_PLUG";
    public static final String SDPROMPT_DAMAGED_CHANGE = "SDPROMPT_DAMAGED_CHANGE";
    public static final String SDPROMPT_OUT = "SDPROMPT_OUT";
    public static final String SDPROMPT_FORMAT_ING = "SDPROMPT_FORMAT_ING";
    public static final String SDPROMPT_FORMAT_FAILED = "SDPROMPT_FORMAT_FAILED";
    public static final String SDPROMPT_BUTT = "SDPROMPT_BUTT";
    public static final String SDPROMPT_PREPARING = "SDPROMPT_PREPARING";
    public static final String SDPROMPT_PROTOCOL_ERROR = "SDPROMPT_PROTOCOL_ERROR";
    public static final int MASTER_MODE_PLAY = 3;
    public static final String PDT_PARAM_CHANGE = "PDT_PARAM_CHANGE";
    /**
     * KEY_ values mix upper-case names like "VIDEOMODE", lower-case ones like "delete_all_files"
     * and mixed case like "Rec_Split_Time". Because equals is case-sensitive, copy a value
     * exactly. Several of them repeat other constants, e.g. KEY_VIDEO_LDC and LDC, or KEY_KEY_TONE
     * and KEYTONE.
     */
    public static final String KEY_VIDEO_MODE = "VIDEOMODE";
    public static final String KEY_VIDEO_TYPE = "REC_TYPE";
    public static final String KEY_VIDEO_WDR = "WDR";
    public static final String KEY_VIDEO_RESOLUTION = "MEDIAMODE";
    public static final String KEY_VIDEO_CODEC = "ENC_PAYLOAD_TYPE";
    public static final String KEY_VIDEO_FLIP = "FLIP";
    public static final String KEY_ANTI_FLICKER = "ANTIFLICKER";
    public static final String KEY_MIRROR = "MIRROR";
    public static final String KEY_MIRROR_AND_FLIP = "MIRROR_AND_FLIP";
    public static final String KEY_AUDIO_CODEC = "AUDIO";
    public static final String KEY_DELETE_ALL_FILES = "delete_all_files";
    public static final String KEY_FORMAT_SD_CARD = "format_sd_card";
    public static final String KEY_ABOUT_APP = "about_app";
    public static final String KEY_ABOUT_CAMERA = "about_camera";
    public static final String KEY_USER_FEEDBACK = "user_feedback";
    public static final String KEY_DECODE_MODEL = "decode_model";
    public static final String KEY_SET_DATETIME = "set_datetime";
    public static final String KEY_RESTORE_SETTINGS = "restore_settings";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_BOOT_SOUND = "BOOTSOUND";
    public static final String KEY_VIDEO_LDC = "LDC";
    public static final String KEY_VIDEO_OSD = "OSD";
    public static final String KEY_WORK_MODE = "work_mode";
    public static final String KEY_PHOTO_RESOLUTION = "photo_resolution";
    public static final String KEY_EV = "ev";
    public static final String KEY_GSR_SENSITIVITY = "GSR_SENSITIVITY";
    public static final String KEY_GSR_PARKING = "GSR_PARKING";
    public static final String KEY_MD_SENSITIVITY = "MD_SENSITIVITY";
    public static final String KEY_VIDEO_VOLUME = "VOLUME";
    public static final String KEY_KEY_TONE = "KEYTONE";
    public static final String KEY_SOUND_PROMPT = "sound_prompt";
    public static final String DEV_INFO = "DEV_INFO";
    public static final String STATEMNG_START = "STATEMNG_START";
    public static final String STATEMNG_STOP = "STATEMNG_STOP";
    public static final String STATEMNG_CONNECT = "STATEMNG_CONNECT";
    public static final String STATEMNG_SETTING = "STATEMNG_SETTING";
    public static final String STATEMNG_TRIGGER = "STATEMNG_TRIGGER";
    public static final String STATEMNG_SWITCH_WORKMODE = "STATEMNG_SWITCH_WORKMODE";
    public static final String STATEMNG_EMR_BEGIN = "STATEMNG_EMR_BEGIN";
    public static final String STATEMNG_EMR_END = "STATEMNG_EMR_END";
    public static final String STATEMNG_SD_FORMAT = "STATEMNG_SD_FORMAT";
    public static final String STATEMNG_POWEROFF = "STATEMNG_POWEROFF";
    public static final String STATEMNG_LIVE_SWITCH = "STATEMNG_LIVE_SWITCH";
    public static final String STATEMNG_VO_SWITCH = "STATEMNG_VO_SWITCH";
    public static final String STATEMNG_SD_AVAILABLE = "STATEMNG_SD_AVAILABLE";
    public static final String STATEMNG_SD_UNAVAILABLE = "STATEMNG_SD_UNAVAILABLE";
    public static final String STORAGEMNG_MOUNT_FAILED = "STORAGEMNG_MOUNT_FAILED";
    public static final String STORAGEMNG_DEV_UNPLUGED = "STORAGEMNG_DEV_UNPLUGED";
    public static final String STORAGEMNG_FS_CHECKING = "STORAGEMNG_FS_CHECKING";
    public static final String STORAGEMNG_FS_CHECK_FAILED = "STORAGEMNG_FS_CHECK_FAILED";
    public static final String STORAGEMNG_FS_EXCEPTION = "STORAGEMNG_FS_EXCEPTION";
    public static final String STORAGEMNG_DEV_CONNECTING = "STORAGEMNG_DEV_CONNECTING";
    public static final String STORAGEMNG_DEV_ERROR = "STORAGEMNG_DEV_ERROR";
    public static final String KEY_BACK_REC = "BACK_REC";
    public static final String KEY_LOW_FPS_REC = "LOW_FPS_REC";
    public static final String KEY_SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";
    public static final String KEY_SCREEN_DORMANT = "SCREEN_DORMANT";
    public static final String KEY_LOW_VOLL_PROTECT = "LOW_POWER_PROTECT";
    public static final String KEY_REC_SETTING = "rec_setting";
    public static final String KEY_LOW_FPS_REC_TIME = "LOW_FPS_REC_TIME";
    public static final String KEY_LAPSE_INTERVAL = "LAPSE_INTERVAL";
    public static final String KEY_SPLIT_TIME = "Rec_Split_Time";
    public static final String KEY_DOWNLOAD_VIDEO = "download_video";
    public static final String KEY_SELECT_CAMID = "cam_id";
    public static final String KEY_SETTING = "settings";
    public static final String KEY_MODIFY_DV_NAME = "modify_dv_name";
    public static final String KEY_PREVIEW_VIDEO = "preview_video";
    public static final String KEY_PREVIEW_PIP = "PreviewPIP";
    public static final String KEY_PIP_STYLE = "pip_style";
    public static final String KEY_MODIFY_PWD = "modify_pwd";
    public static final String KEY_MODIFY_NAME = "modify_name";
    /**
     * From ERR_NO_SD to ERR_SNAPSHOT_PRARM_ERROR the codes are consecutive integers, with
     * ERR_CHANNEL_BUSY filling the value between ERR_GET_CHANNEL_STATE_FAIL and
     * ERR_START_CHANNEL_FAIL. The code gives their order no meaning, so compare them only for
     * equality.
     */
    public static final int ERR_NO_SD = -1560182784;
    public static final int ERR_SD_FULL = -1560182783;
    public static final int ERR_SD_ERROR = -1560182782;
    public static final int ERR_RECORD_NO_SPACE = -1560182781;
    public static final int ERR_LOOP_NO_SPACE = -1560182780;
    public static final int ERR_SANPSHOT_NO_SPACE = -1560182779;
    public static final int ERR_GET_CHANNEL_STATE_FAIL = -1560182778;
    public static final int ERR_START_CHANNEL_FAIL = -1560182776;
    public static final int ERR_STOP_CHANNEL_FAIL = -1560182775;
    public static final int ERR_SNAPSHOT_PRARM_ERROR = -1560182774;
    /**
     * This code lies outside the consecutive run of the other ERR_ codes, so a range check over
     * that run would miss it.
     */
    public static final int ERR_RECORD_SPACE_FULL = -1610579967;
    public static final int ERR_CHANNEL_BUSY = -1560182777;
    public static final String KEYTONE = "KEYTONE";
    public static final String GSR_SENSITIVITY = "GSR_SENSITIVITY";
    public static final String GSR_PARKING = "GSR_PARKING";
    public static final String GSENSORMNG_COLLISION = "GSENSORMNG_COLLISION";
    public static final String SCREEN_DORMANT = "SCREEN_DORMANT";
    public static final String SCREEN_BRIGHTNESS = "SCREEN_BRIGHTNESS";
    /**
     * NOTREC (-2) and RTN_ERROR (-2222) differ from FAILURE (-1), so a check against FAILURE alone
     * does not catch them.
     */
    public static final int NOTREC = -2;
    public static final int RTN_ERROR = -2222;
    /**
     * SENSOR_117 is the default value of DeviceAttr.type.
     */
    public static final String SENSOR_117 = "117";
    public static final String AUDIO = "AUDIO";

    /**
     * Maps a work-mode string to its number: the video modes get 20 to 24, the two multi-shot
     * modes 10 and 11, timer photo 1 and single photo 0, and any other string gives -1. For
     * example, "LPSE_REC" returns 22. A switch on a String calls hashCode on it, so a null mode
     * throws NullPointerException instead of returning -1.
     */
    public static int line(String mode) {
        switch (mode) {
            case WORK_MODE_VIDEO_NORMAL:
                return 20;
            case WORK_MODE_VIDEO_LOOP:
                return 21;
            case WORK_MODE_VIDEO_TIMELAPSE:
                return 22;
            case WORK_MODE_VIDEO_PHOTO:
                return 23;
            case WORK_MODE_VIDEO_SLOW:
                return 24;
            case WORK_MODE_MULTI_BURST:
                return 10;
            case WORK_MODE_MULTI_TIMELAPSE:
                return 11;
            case WORK_MODE_PHOTO_TIMER:
                return 1;
            case WORK_MODE_PHOTO_SINGLE:
                return 0;
        }
        return -1;
    }

    /**
     * This is the inverse of line for its nine codes, so lineToString(line(m)) returns m for each
     * listed mode. Any other number, including the -1 that line returns, gives the empty string
     * rather than null.
     */
    public static String lineToString(int line) {
        switch (line) {
            case 20:
                return WORK_MODE_VIDEO_NORMAL;
            case 21:
                return WORK_MODE_VIDEO_LOOP;
            case 22:
                return WORK_MODE_VIDEO_TIMELAPSE;
            case 23:
                return WORK_MODE_VIDEO_PHOTO;
            case 24:
                return WORK_MODE_VIDEO_SLOW;
            case 10:
                return WORK_MODE_MULTI_BURST;
            case 11:
                return WORK_MODE_MULTI_TIMELAPSE;
            case 1:
                return WORK_MODE_PHOTO_TIMER;
            case 0:
                return WORK_MODE_PHOTO_SINGLE;
        }
        return "";
    }

    //根据配置项拿编号
    public static int configToInt(String config) {
        switch (config) {
            case "MEDIAMODE":
                return 0;
            case "LAPSE_INTERVAL":
                return 1;
            case "LOOP_TYPE":
                return 2;
            case "DELAY_TIME":
                return 3;
            case "PHOTO_SCENE":
                return 4;
            case "BURST_TYPE":
                return 5;
            case "PROTUNE_EXP_TIME":
                return 6;
            case "PROTUNE_ISO":
                return 7;
            case "PROTUNE_WB":
                return 8;
            case "PHOTO_OUTPUT_FMT":
                return 9;
            case "ENC_PAYLOAD_TYPE":
                return 10;
            case "PROTUNE_EXP_EV":
                return 11;
            case "PROTUNE_METRY":
                return 12;
        }
        return -1;
    }

    /**
     * This is the inverse of configToInt over 0 to 12; for example, 6 gives "PROTUNE_EXP_TIME". A
     * negative or larger number gives the empty string, so configToInt(intToConfig(13)) comes back
     * as -1.
     */
    public static String intToConfig(int config) {
        switch (config) {
            case 0:
                return "MEDIAMODE";
            case 1:
                return "LAPSE_INTERVAL";
            case 2:
                return "LOOP_TYPE";
            case 3:
                return "DELAY_TIME";
            case 4:
                return "PHOTO_SCENE";
            case 5:
                return "BURST_TYPE";
            case 6:
                return "PROTUNE_EXP_TIME";
            case 7:
                return "PROTUNE_ISO";
            case 8:
                return "PROTUNE_WB";
            case 9:
                return "PHOTO_OUTPUT_FMT";
            case 10:
                return "ENC_PAYLOAD_TYPE";
            case 11:
                return "PROTUNE_EXP_EV";
            case 12:
                return "PROTUNE_METRY";
        }
        return "";
    }

    /**
     * Both fields start at -1, equal to FAILURE, so only an explicit assignment makes a Result
     * report anything else.
     */
    public static class Result {
        public int returnCode = -1;
        public int errorCode = -1;
    }

    /**
     * The String fields start as "" rather than null, so calling equals or isEmpty on them cannot
     * throw. type starts as SENSOR_117 ("117") and versionCode starts at -1.
     */
    public static class DeviceAttr {
        public String model = "";
        public String serialNum = "";
        public String softVersion = "";
        public String hardVersion = "";
        public String boardversion = "";
        public String packageName = "";
        public String type = Common.SENSOR_117;
        public String product = "";
        public int versionCode = -1;

        @Override
        public String toString() {
            return "DeviceAttr{" +
                    "name='" + model + '\'' +
                    ", serialNum='" + serialNum + '\'' +
                    ", softVersion='" + softVersion + '\'' +
                    ", hardVersion='" + hardVersion + '\'' +
                    ", broadVersion='" + boardversion + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", type='" + type + '\'' +
                    ", product='" + product + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    '}';
        }
    }

    /**
     * Until fields are assigned, an instance reports capacity 0, not charging and no AC.
     */
    public static class BatteryInfo {
        public int capactiy = 0;
        public boolean bCharging = false;
        public boolean bAC = false;
    }

    public static class SdCardInfo {
        /**
         * sdState starts at 0, equal to SD_STATE_OK, so an SdCardInfo whose state was never set
         * reports a usable card, while the space and partition counts start at -1.
         */
        public int sdState = 0;
        public int sdtotalspace = -1;
        public int sdfreespace = -1;
        public int partitionnum = -1;
    }

    /**
     * Every field starts as "" rather than null, so equals and isEmpty can be called without a
     * null check.
     */
    public static class WifiInfo {
        public String wifissid = "";
        public String enablewifi = "";
        public String wifichannel = "";
        public String links = "";
    }

    /**
     * As in WifiInfo, each field starts as the empty string, so an unfilled WorkState matches no
     * real mode or state string.
     */
    public static class WorkState {
        public String workmode = "";
        public String running = "";
        public String emrrecord = "";
    }
}
