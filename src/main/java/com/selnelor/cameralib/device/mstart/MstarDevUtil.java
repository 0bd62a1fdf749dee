/*
 * Helpers that turn raw Mstar device data into app values: a copy time estimate from a cached file
 * size, localized display text for setting keys and option values, and a parsed GPS record from a
 * space-separated position message. Both translate methods follow one pattern: the caller passes a
 * fallback in result, a switch on the raw string replaces it with an Android string resource, and
 * an unmatched value returns the fallback unchanged. getTranslateEntrie also takes the setting
 * key, because the same option value reads differently under different settings. All methods are
 * static and keep no state.
 */
package com.selnelor.cameralib.device.mstart;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.prirolix.base.R;
import com.lorvivan.mapoper.Bean.DevGpsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MstarDevUtil {

    /**
     * Estimates from the file size held in the device protocol's cache for sourcePath;
     * GlobalData.CAMERA_DEVICE must be set before the call, since it is dereferenced directly.
     */
    public static long getCopyEstimateTime(String sourcePath) {
        FileItem fileCache = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfoForCache(sourcePath);
        // 20000 is returned whenever the cached size is 0.
        long size = 20000;
        if (fileCache.getFileSize() != 0) {
            // Every step is long integer division, so the size drops to whole MiB, then to whole
            // multiples of 9, then is scaled by 1000: 100 MiB gives 100 / 9 = 11, then 11000, and
            // a file under 9 MiB gives 0.
            size = (fileCache.getFileSize() / 1024 / 1024) / 9 * 1000;
        }
        return size;
    }

    /**
     * Maps a setting key to its localized title; result is the fallback returned when title
     * matches no case, and a null title throws NullPointerException at the String switch.
     */
    public static String getTranslateTitle(String title, Context context,
                                           String result) {
        switch (title) {
            case MstarDevConst.MSTAR_SET_KEY_REC_WITH_SD:
                result = context.getString(R.string.record_with_sd);
                break;
            case MstarDevConst.MSTAR_SET_KEY_GSR_PARKING:
                result = context.getString(R.string.screen_stop_car);
                break;
            // Both format keys share one title, so the storage choice shows only in the option
            // text from getTranslateEntrie.
            case MstarDevConst.MSTAR_SET_KEY_FORMAT_EMMC:
            case MstarDevConst.MSTAR_SET_KEY_FORMAT_SD:
                result = context.getString(R.string.format_sd_card);
                break;

            case MstarDevConst.MSTAR_SET_KEY_VOLUME:
                result = context.getString(R.string.video_volume);
                break;
            case MstarDevConst.MSTAR_SET_KEY_AUDIO:
                result = context.getString(R.string.audio_codec);
                break;
            case MstarDevConst.MSTAR_SET_KEY_REC_SPLIT_TIME:
                result = context.getString(R.string.split_time);
                break;
            case MstarDevConst.MSTAR_SET_KEY_EV:
                result = context.getString(R.string.ev);
                break;
            case MstarDevConst.MSTAR_SET_KEY_ANTIFLICKER:
                result = context.getString(R.string.anti_flicker);
                break;
            case MstarDevConst.MSTAR_SET_KEY_ENC_PAYLOAD_TYPE:
                result = context.getString(R.string.video_codec);
                break;
            case MstarDevConst.MSTAR_SET_KEY_RESTORE_FACTORY:
                result = context.getString(R.string.restore_settings);
                break;
            // The Wi-Fi key and its SSID key share one title; the password key has no case and
            // returns the fallback.
            case MstarDevConst.MSTAR_SET_KEY_MODIFY_WIFI_NAME:
            case MstarDevConst.MSTAR_SET_KEY_MODIFY_WIFI:
                result = context.getString(R.string.modify_wifi_info);
                break;

            case MstarDevConst.MSTAR_SET_KEY_MEDIAMODE:
                result = context.getString(R.string.video_resolution);
                break;
            case MstarDevConst.MSTAR_SET_KEY_GSR_SENSITIVITY:
                result = context.getString(R.string.gsr_sensitivity);
                break;

            case MstarDevConst.MSTAR_SET_KEY_FLIP_AND_MIRROR:
                result = context.getString(R.string.mirror_and_flip);
                break;

            case MstarDevConst.MSTAR_SET_IN_UPSIDE_DOWN:
                //内侧镜像
                result = context.getString(R.string.inside_mirror_image);
                break;
            case MstarDevConst.MSTAR_SET_MOVE_REC:
                result = context.getString(R.string.md_sensitivity);
                break;

            // The record mode key is shown with the park title.
            case MstarDevConst.MSTAR_SET_RECMODE:
                result = context.getString(R.string.park);
                break;
            case MstarDevConst.MSTAR_SET_KEY_ABOUT_CAMERA:
                result = context.getString(R.string.about_camera);
                break;
            // Both stamp keys share the video OSD title.
            case MstarDevConst.MSTAR_SET_REC_STAMP:
            case MstarDevConst.MSTAR_SET_VIDEO_OSD_LIST:
                result = context.getString(R.string.video_osd);
                break;
            case MstarDevConst.MSTAR_SET_KEY_LOW_POWER_PROTECT:
                result = context.getString(R.string.low_voltage_protection_parameters);
                break;
            case MstarDevConst.MSTAR_SET_LOW_FPS_REC_FPS:
                result = context.getString(R.string.low_fps_rec_fps);
                break;
            case MstarDevConst.MSTAR_SET_KEY_LOW_FPS_REC_TIME:
                result = context.getString(R.string.low_fps_rec);
                break;
        }
        return result;
    }


    /**
     * Maps an option value to localized text; title is the setting key the value belongs to and is
     * read only in the LEVEL and storage cases, while result is the fallback for any unmatched
     * value.
     */
    public static String getTranslateEntrie(String title, String entrie, Context context,
                                            String result) {
        switch (entrie) {
            case MstarDevConst.MSTAR_ENTRIE_PARKMONITOR:
                result = context.getString(R.string.parkmonitor);
                break;
            // off and OFF are separate labels because the switch is case-sensitive; both give the
            // same text.
            case MstarDevConst.MSTAR_ENTRIE_OFF_1:
            case MstarDevConst.MSTAR_ENTRIE_OFF:
                result = context.getString(R.string.mstart_entrie_off);
                break;
            case MstarDevConst.MSTAR_ENTRIE_TIMELAPSE:
                result = context.getString(R.string.timelapse);
                break;
            // Levels pair up, 0 with 3, 1 with 4 and 2 with 5, and each pair shares one text;
            // under the low-voltage key the pairs become voltage texts, so LEVEL3 with
            // MSTAR_SET_KEY_LOW_POWER_PROTECT yields the 11.8 V text, while LEVEL3 with any other
            // key yields the level0 text.
            case MstarDevConst.MSTAR_ENTRIE_LEVEL0:
            case MstarDevConst.MSTAR_ENTRIE_LEVEL3:
                if (title.equals(MstarDevConst.MSTAR_SET_KEY_LOW_POWER_PROTECT)) {
                    result = context.getString(R.string.mstart_low_voltage_protection_11_8v);
                } else {
                    result = context.getString(R.string.mstart_entrie_level0);
                }
                break;
            case MstarDevConst.MSTAR_ENTRIE_LEVEL1:
            case MstarDevConst.MSTAR_ENTRIE_LEVEL4:
                if (title.equals(MstarDevConst.MSTAR_SET_KEY_LOW_POWER_PROTECT)) {
                    result = context.getString(R.string.mstart_low_voltage_protection_12v);
                } else {
                    result = context.getString(R.string.mstart_entrie_level1);
                }
                break;
            case MstarDevConst.MSTAR_ENTRIE_LEVEL2:
            case MstarDevConst.MSTAR_ENTRIE_LEVEL5:
                if (title.equals(MstarDevConst.MSTAR_SET_KEY_LOW_POWER_PROTECT)) {
                    result = context.getString(R.string.mstart_low_voltage_protection_12_2v);
                } else {
                    result = context.getString(R.string.mstart_entrie_level2);
                }
                break;


            case MstarDevConst.MSTAR_ENTRIE_1MIN:
                result = context.getString(R.string.mstart_entrie_1min);
                break;
            case MstarDevConst.MSTAR_ENTRIE_3MIN:
                result = context.getString(R.string.mstart_entrie_3min);
                break;
            case MstarDevConst.MSTAR_ENTRIE_5MIN:
                result = context.getString(R.string.mstart_entrie_5min);
                break;
            case MstarDevConst.MSTAR_ENTRIE_10MIN:
                result = context.getString(R.string.mstart_entrie_10min);
                break;

            case MstarDevConst.MSTAR_ENTRIE_12H:
                result = context.getString(R.string.mstart_entrie_12h);
                break;
            case MstarDevConst.MSTAR_ENTRIE_24H:
                result = context.getString(R.string.mstart_entrie_24h);
                break;
            case MstarDevConst.MSTAR_ENTRIE_48H:
                result = context.getString(R.string.mstart_entrie_48h);
                break;
            // Storage values are translated only under the format key; under any other title the
            // fallback is returned unchanged.
            case MstarDevConst.MSTAR_ENTRIE_FORMAT_INTERNAL_STORAGE:
                if (title.equals(MstarDevConst.MSTAR_SET_KEY_FORMAT_EMMC)) {
                    result = context.getString(R.string.mstart_entrie_format_internal_storage);
                }
                break;
            // SD0 here is an option value; the same literal is a title case in getTranslateTitle,
            // which is a different switch.
            case MstarDevConst.MSTAR_ENTRIE_FORMAT_EXTERNAL_STORAGE:
                if (title.equals(MstarDevConst.MSTAR_SET_KEY_FORMAT_EMMC)) {
                    result = context.getString(R.string.mstart_entrie_format_external_storage);
                }
                break;
            case MstarDevConst.MSTAR_ENTRIE_ON:
                result = context.getString(R.string.mstart_entrie_on);
                break;

        }
        return result;
    }


    /**
     * Parses a device GPS message of the form "Pos=&lt;date&gt; &lt;time&gt; &lt;key:latitude&gt; &lt;key:longitude&gt; ..."
     * into a bean; returns null when the message is too short, the position cannot be split
     * or both coordinates are zero.
     */
    public static DevGpsBean socketDataToBean(String msg) {
        // replace removes every Pos= occurrence, not only a leading one; a message that is just
        // Pos= ends here as empty.
        String msgSplit = msg.replace("Pos=", "");
        if (TextUtils.isEmpty(msgSplit)) return null;
        // Splitting on a single space means doubled spaces give empty tokens and shift later
        // indices; at least 12 tokens are needed, and any beyond 12 are ignored.
        String[] params = msgSplit.split(" ");
        if (params.length < 12) {
            if (!msg.equals("")) {
                LogWriteFile.write("TAG", "gps123 params.length < 12 msg:" + msg, "logException.txt");
            }
            return null;
        }

        DevGpsBean gpsBean = new DevGpsBean();
        // A new formatter on each call; it parses in the default time zone of the device running
        // the app.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CANADA);
        // -1 stays as the time when the date tokens fail to parse, and parsing still continues.
        long time = -1;
        double latitude = 0;//纬度
        double longitude = 0;//经度
        float altitude = 0;//海拔
        float position = 0;//方向
        float speed = 0;//速度
        String speedUnit = "km/h";//速度单位
        int satellites = 0;//统计卫星
        double gsensorX = 0;
        double gsensorY = 0;
        double gsensorZ = 0;
        try {
            // Tokens 0 and 1 are joined back with a space to match the yyyy/MM/dd HH:mm:ss
            // pattern.
            time = dateFormat.parse(params[0] + " " + params[1]).getTime();
        } catch (ParseException e) {
            LogWriteFile.write("socketDataToBean", "解析时间异常 " + e, "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            e.printStackTrace();
        }
        // Token 2 is a key:value pair; for a:22.5 the split gives [a, 22.5] and the latitude is
        // 22.5. A non-numeric value throws NumberFormatException out of this method, because this
        // parse is not inside a try.
        String latitudeStr = params[2];
        String[] latitudeSplit = latitudeStr.split(":");
        if (latitudeSplit.length > 1) {
            latitude = Double.parseDouble(latitudeSplit[1]);
        } else {
            LogWriteFile.write("socketDataToBean", "解析异常 latitudeSplit.length <= 1", "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            return null;
        }
        // Token 3 is read the same way for the longitude.
        String longitudeStr = params[3];
        String[] longitudeSlit = longitudeStr.split(":");
        if (longitudeSlit.length > 1) {
            longitude = Double.parseDouble(longitudeSlit[1]);
        } else {
            LogWriteFile.write("socketDataToBean", "解析异常 longitudeSlit.length <= 1", "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            return null;
        }
        // A position of exactly 0, 0 yields null; a zero on only one axis is kept.
        if (latitude == 0 && longitude == 0) return null;
        // Remaining fields are optional: values parsed before a failure are kept
        try {
            // The parses run in order inside one try: if token 6 is not a number, speed and
            // speedUnit are set while position, altitude, satellites and the three g-sensor values
            // stay 0. The catch also takes the index error from a g-sensor token without a colon.
            speed = Float.parseFloat(params[4]);
            speedUnit = params[5];
            position = Float.parseFloat(params[6]);
            altitude = Float.parseFloat(params[7]);
            satellites = Integer.parseInt(params[8]);
            gsensorX = Double.parseDouble(params[9].split(":")[1]);
            gsensorY = Double.parseDouble(params[10].split(":")[1]);
            gsensorZ = Double.parseDouble(params[11].split(":")[1]);
        } catch (Exception e) {
            LogWriteFile.write("socketDataToBean", "解析异常 " + e + " msg " + msg, "logException.txt");
        }

        // The bean is filled only after every check has passed, so callers get either null or a
        // bean with a position that is not 0, 0.
        gpsBean.setTime(time);
        gpsBean.setLatitude(latitude);
        gpsBean.setLongitude(longitude);
        gpsBean.setAltitude(altitude);
        gpsBean.setPosition(position);
        gpsBean.setSpeed(speed);
        gpsBean.setSpeedUnit(speedUnit);
        gpsBean.setSatellites(satellites);
        gpsBean.setGsensorX(gsensorX);
        gpsBean.setGsensorY(gsensorY);
        gpsBean.setGsensorZ(gsensorZ);
        return gpsBean;
    }
}
