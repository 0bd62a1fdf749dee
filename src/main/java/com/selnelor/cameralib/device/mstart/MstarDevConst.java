/*
 * Holds the string constants shared by the Mstar device code: device model names, setting keys in
 * the device's dotted menu form, the option values those settings take, on-device folder names,
 * and tag strings for file types, storage locations and camera positions. MstarDevUtil switches on
 * the setting keys and option values to pick display text, so they serve as case labels and must
 * stay compile-time constant String literals. The class has no state and no methods; every member
 * is a public static final String.
 */
package com.selnelor.cameralib.device.mstart;

public class MstarDevConst {

    /**
     * Model name strings; the six with PARK in the name contain MSTAR_PARK_MARK as a substring,
     * while HY_EMMC, HY_2SENSOR_EMMC, HY_3SENSOR and HY_2SENSOR do not.
     */
    public static final String MSTAR_DEVICE_MODEL_HY_EMMC = "HY_EMMC";
    public static final String MSTAR_DEVICE_MODEL_HY_2SENSOR_EMMC = "HY_2SENSOR_EMMC";
    public static final String MSTAR_DEVICE_MODEL_HY_3SENSOR = "HY_3SENSOR";
    public static final String MSTAR_DEVICE_MODEL_HY_2SENSOR = "HY_2SENSOR";
    public static final String MSTAR_DEVICE_MODEL_HY_1SENSOR_PARK = "HY_1SENSOR_PARK";
    public static final String MSTAR_DEVICE_MODEL_HY_3SENSOR_PARK = "HY_3SENSOR_PARK";
    public static final String MSTAR_DEVICE_MODEL_HY_2SENSOR_PARK = "HY_2SENSOR_PARK";
    public static final String MSTAR_DEVICE_MODEL_HY_1SENSOR_PARK_GPS = "HY_1SENSOR_PARK_GPS";
    public static final String MSTAR_DEVICE_MODEL_HY_3SENSOR_PARK_GPS = "HY_3SENSOR_PARK_GPS";
    public static final String MSTAR_DEVICE_MODEL_HY_2SENSOR_PARK_GPS = "HY_2SENSOR_PARK_GPS";
    /**
     * A bare substring rather than a full model name; it occurs in the six park models above and
     * in none of the other four.
     */
    public static final String MSTAR_PARK_MARK = "PARK";

    /**
     * Setting keys; most follow a dotted Camera.Menu or Net path, and getTranslateTitle matches
     * them by exact, case-sensitive equality.
     */
    public static final String MSTAR_SET_KEY_MODIFY_WIFI = "Net.WIFI_AP";
    public static final String MSTAR_SET_KEY_MODIFY_WIFI_NAME = "Net.WIFI_AP.SSID";
    public static final String MSTAR_SET_KEY_MODIFY_WIFI_PWD = "Net.WIFI_AP.CryptoKey";
    public static final String MSTAR_SET_KEY_VOLUME = "Camera.Menu.VoiceSwitch";
    /**
     * reset_to_default, format and SD0 are bare words instead of dotted paths, but they go through
     * the same title switch as the others.
     */
    public static final String MSTAR_SET_KEY_RESTORE_FACTORY = "reset_to_default";
    public static final String MSTAR_SET_KEY_ANTIFLICKER = "Camera.Menu.Flicker";
    public static final String MSTAR_SET_KEY_EV = "Camera.Menu.EV";
    public static final String MSTAR_SET_KEY_GSR_SENSITIVITY = "Camera.Menu.GSensor";
    public static final String MSTAR_SET_KEY_REC_WITH_SD = "Camera.Menu.RecordWithSD";
    public static final String MSTAR_SET_KEY_GSR_PARKING = "Camera.Menu.ParkingMonitor";
    public static final String MSTAR_SET_KEY_FLIP_AND_MIRROR = "Camera.Menu.UpsideDown";
    public static final String MSTAR_SET_IN_UPSIDE_DOWN = "Camera.Menu.InUpsideDown";
    /**
     * The trailing .* is part of the literal; the switch in getTranslateTitle matches only the
     * exact string with .* at the end, so it works as a plain key, not a wildcard.
     */
    public static final String MSTAR_SET_KEY_ABOUT_CAMERA = "Camera.Menu.DevInfo.*";
    public static final String MSTAR_SET_KEY_AUDIO = "Camera.Menu.RecordWithAudio";
    public static final String MSTAR_SET_MOVE_REC = "Camera.Menu.MoveRec";
    public static final String MSTAR_SET_RECMODE = "Camera.Menu.RecMode";
    public static final String MSTAR_SET_KEY_ENC_PAYLOAD_TYPE = "Camera.Menu.EncodeType";
    public static final String MSTAR_SET_KEY_REC_SPLIT_TIME = "Camera.Menu.VideoClipTime";
    public static final String MSTAR_SET_REC_STAMP = "Camera.Menu.RecStamp";
    public static final String MSTAR_SET_VIDEO_OSD_LIST = "Camera.Menu.TimeStampLogoTXT";
    public static final String MSTAR_SET_KEY_LOW_POWER_PROTECT = "Camera.Menu.BatProtect";
    public static final String MSTAR_SET_KEY_FORMAT_EMMC = "format";
    /**
     * SD0 is also the value of MSTAR_ENTRIE_FORMAT_EXTERNAL_STORAGE; the two are used in different
     * switches (one title, one entry), and a duplicate label inside a single switch would not
     * compile.
     */
    public static final String MSTAR_SET_KEY_FORMAT_SD = "SD0";
    /**
     * Option values a setting can take, matched by getTranslateEntrie; the LEVEL values read as
     * voltage texts when the setting is MSTAR_SET_KEY_LOW_POWER_PROTECT.
     */
    public static final String MSTAR_ENTRIE_PARKMONITOR = "parkmonitor";
    /**
     * Lower-case off here and upper-case OFF below are distinct case labels because String
     * switches compare case-sensitively; both translate to the same off text.
     */
    public static final String MSTAR_ENTRIE_OFF_1 = "off";
    public static final String MSTAR_ENTRIE_TIMELAPSE = "timelapse";
    public static final String MSTAR_ENTRIE_LEVEL0 = "LEVEL0";
    public static final String MSTAR_ENTRIE_LEVEL1 = "LEVEL1";
    public static final String MSTAR_ENTRIE_LEVEL2 = "LEVEL2";
    public static final String MSTAR_ENTRIE_LEVEL3 = "LEVEL3";
    public static final String MSTAR_ENTRIE_LEVEL4 = "LEVEL4";
    public static final String MSTAR_ENTRIE_LEVEL5 = "LEVEL5";
    public static final String MSTAR_ENTRIE_1MIN = "1MIN";
    public static final String MSTAR_ENTRIE_3MIN = "3MIN";
    public static final String MSTAR_ENTRIE_5MIN = "5MIN";
    public static final String MSTAR_ENTRIE_10MIN = "10MIN";
    public static final String MSTAR_ENTRIE_12H = "12H";
    public static final String MSTAR_ENTRIE_24H = "24H";
    public static final String MSTAR_ENTRIE_48H = "48H";
    /**
     * EMMC and SD0 are translated only when the title is MSTAR_SET_KEY_FORMAT_EMMC.
     */
    public static final String MSTAR_ENTRIE_FORMAT_INTERNAL_STORAGE = "EMMC";
    public static final String MSTAR_ENTRIE_FORMAT_EXTERNAL_STORAGE = "SD0";
    public static final String MSTAR_ENTRIE_OFF = "OFF";
    public static final String MSTAR_ENTRIE_ON = "ON";
    /**
     * Declared after the option values, but these are setting keys; getTranslateTitle maps each
     * one.
     */
    public static final String MSTAR_SET_LOW_FPS_REC_FPS = "Camera.Menu.Timelapsefps";
    public static final String MSTAR_SET_KEY_LOW_FPS_REC_TIME = "Camera.Menu.Timelapse";
    public static final String MSTAR_SET_KEY_MEDIAMODE = "Camera.Menu.VideoRes";

    /**
     * Each folder name here has a lower-case tag below: Event/event, Photo/photo, Parking/parking,
     * Normal/normal.
     */
    public static final String DEVICE_DIR_LOCK = "Event";
    public static final String DEVICE_DIR_PHOTO = "Photo";
    public static final String DEVICE_DIR_PARK = "Parking";
    public static final String DEVICE_DIR_NOR = "Normal";

    /**
     * Directory action strings by position: dir, reardir and thirddir.
     */
    public static final String ACTION_FRONT = "dir";
    public static final String ACTION_AFTER = "reardir";
    public static final String ACTION_INSIDE = "thirddir";

    public static final String FILE_TYPE_TAG_EVENT = "event";
    public static final String FILE_TYPE_TAG_PHOTO = "photo";
    public static final String FILE_TYPE_TAG_PARK = "parking";
    public static final String FILE_TYPE_TAG_NORMAL = "normal";

    /**
     * Directory actions for EMMC models, one pair per storage, each pair with a rear variant; the
     * two STORAGE_TAG values name those storages.
     */
    public static final String ACTION_EMMC_INTERNAL = "emmcdir";
    public static final String ACTION_EMMC_INTERNAL_AFTER = "emmcreardir";
    public static final String ACTION_EMMC_SD = "sddir";
    public static final String ACTION_EMMC_SD_AFTER = "sdreardir";
    public static final String STORAGE_TAG_EMMC_INTERNAL = "emmc_internal_storage";
    public static final String STORAGE_TAG_EMMC_SD = "emmc_sd";

    /**
     * Position tags grouped by camera count: one tag for single, two for double (front, after),
     * three for three (front, after, inside).
     */
    public static final String CAMERA_TAG_SINGLE_FRONT = "single_front";
    public static final String CAMERA_TAG_DOUBLE_FRONT = "double_front";
    public static final String CAMERA_TAG_DOUBLE_AFTER = "double_after";
    public static final String CAMERA_TAG_THREE_FRONT = "three_front";
    public static final String CAMERA_TAG_THREE_AFTER = "three_after";
    public static final String CAMERA_TAG_THREE_INSIDE = "three_inside";
}
