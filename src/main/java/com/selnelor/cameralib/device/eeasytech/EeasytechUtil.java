/*
 * Converts device data into app values: socketDataToBean parses a pushed position and motion line
 * into a DevGpsBean, and the two translate methods map setting keys and option labels to localized
 * strings, falling back to the text they were given. The capability manager calls the translate
 * methods while building its list. is230 chooses between alternative titles for a few keys by
 * checking the global camera device's package name. All methods are static and keep no state
 * between calls.
 */
package com.selnelor.cameralib.device.eeasytech;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.prirolix.base.R;
import com.lorvivan.mapoper.Bean.DevGpsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.selnelor.cameralib.device.eeasytech.EeasytechConst.*;

public class EeasytechUtil {

    /**
     * 解析设备推送的 GPS 数据（以 "Pos=" 开头，字段以空格分隔）
     *
     * @param msg
     * @return 解析失败时返回 null
     */
    public static DevGpsBean socketDataToBean(String msg) {
        // replace removes every Pos= occurrence, not only a leading one; a message that is empty
        // or holds only the prefix returns null here.
        String data = msg.replace("Pos=", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        //分隔符 空格
        String[] pos = data.split(" ");
        // Fields are taken by position after splitting on single spaces, so a double space yields
        // an empty field and shifts every later position.
        if (pos.length < 2) {
            // 时间
            LogWriteFile.write("socketDataToBean", "解析时间异常 " + msg, "logException.txt");
            return null;
        }

        // time stays -1 when the date and time fields do not parse; that failure is only logged
        // and the rest of the line is still read.
        long time = -1;
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls; the stamp is read in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CANADA);
        Date date = null;
        try {
            // Fields 0 and 1 are joined back with a space to match the pattern; SimpleDateFormat
            // is lenient by default, so a month of 13 rolls into the next year instead of failing.
            date = sdf.parse(pos[0] + " " + pos[1]);
            time = date.getTime();
        } catch (ParseException e) {
            LogWriteFile.write("socketDataToBean", "解析时间异常 " + e, "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            e.printStackTrace();
        }

        // Fourteen fields, indices 0 to 13, are required and fields 2 and 4 are not read; a line
        // with 2 to 13 fields has its time parsed and is then rejected.
        if (pos.length < 14) {
            LogWriteFile.write("socketDataToBean", "解析异常 字段数量不足 " + pos.length, "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            return null;
        }

        double latitude;
        double longitude;
        float speed;
        String speedUnit;
        float position;
        float altitude;
        int satellites;
        double gsensorX;
        double gsensorY;
        double gsensorZ;
        // Every numeric parse here, parseAxisValue included, reports bad text as
        // NumberFormatException, so one bad field drops the whole line; index 7 is the only field
        // kept as raw text, and fields past index 13 are ignored.
        try {
            if (pos[3] == null) {
                LogWriteFile.write("socketDataToBean", "解析异常 latitudeStr == null", "logException.txt");
                LogWriteFile.write("socketDataToBean", " msg " + msg);
                return null;
            } else {
                //纬度
                latitude = Double.parseDouble(pos[3]);
            }
            if (pos[5] == null) {
                LogWriteFile.write("socketDataToBean", "解析异常 longitudeStr == null", "logException.txt");
                LogWriteFile.write("socketDataToBean", " msg " + msg);
                return null;
            } else {
                //经度
                longitude = Double.parseDouble(pos[5]);
            }
            //速度
            speed = Float.parseFloat(pos[6]);
            //速度单位
            speedUnit = pos[7];
            //方向角
            position = Float.parseFloat(pos[8]);
            //海拔
            altitude = Float.parseFloat(pos[9]);
            //卫星数量
            satellites = Integer.parseInt(pos[10]);
            //x轴加速度
            gsensorX = parseAxisValue(pos[11]);
            //y轴加速度
            gsensorY = parseAxisValue(pos[12]);
            //z轴加速度
            gsensorZ = parseAxisValue(pos[13]);
        } catch (NumberFormatException e) {
            LogWriteFile.write("socketDataToBean", "解析异常 " + e, "logException.txt");
            LogWriteFile.write("socketDataToBean", " msg " + msg);
            return null;
        }
        // The bean is built only after every field has parsed, so callers get either null or a
        // fully filled bean, whose time may still be -1.
        DevGpsBean bean = new DevGpsBean();
        bean.setTime(time);
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        bean.setAltitude(altitude);
        bean.setPosition(position);
        bean.setSpeed(speed);
        bean.setSpeedUnit(speedUnit);
        bean.setSatellites(satellites);
        bean.setGsensorX(gsensorX);
        bean.setGsensorY(gsensorY);
        bean.setGsensorZ(gsensorZ);

        return bean;
    }

    /**
     * Takes the text after the first colon of a labelled axis field: k:0.25 gives 0.25 and a:1:2
     * gives 1, while a field with no colon, or k: with nothing after it, has one part and throws
     * NumberFormatException, which socketDataToBean's catch turns into null.
     */
    private static double parseAxisValue(String field) {
        String[] parts = field.split(":");
        if (parts.length < 2) {
            throw new NumberFormatException("invalid axis field: " + field);
        }
        return Double.parseDouble(parts[1]);
    }


    /**
     * Switches on the setting key, not on srcTitle; an unlisted key returns srcTitle unchanged,
     * and xmlToList passes the device's own name there.
     */
    public  static  String getTranslateTitle(String title, Context context,String srcTitle){
        String resultTitle="";
        switch ((title)){
            case EEASYTECH_SET_GPS:
                resultTitle= context.getString(R.string.gps);
                break;
            case EEASYTECH_SET_KEY_VOLUME:
                resultTitle= context.getString(R.string.video_volume);
                break;
            case  EEASYTECH_SET_EV:
                resultTitle= context.getString(R.string.ev);
                break;
            case EEASYTECH_SET_KEY_ENC_PAYLOAD_TYPE:
                resultTitle= context.getString(R.string.video_codec);
                break;
            case EEASYTECH_SET_KEY_MEDIAMODE:
                resultTitle= context.getString(R.string.video_resolution);
                break;
            case EEASYTECH_SET_KEY_AUDIO:
                resultTitle= context.getString(R.string.audio_codec);
                break;
            case EEASYTECH_SET_KEY_LOW_FPS_REC:
                resultTitle= context.getString(R.string.rec);
                break;
            case EEASYTECH_SET_KEY_FLIP_AND_MIRROR:
                resultTitle= context.getString(R.string.mirror_and_flip);
                break;
            case EEASYTECH_SET_KEY_GSR_SENSITIVITY:
                resultTitle= context.getString(R.string.gsr_sensitivity);
                break;
            case EEASYTECH_SET_KEY_REC_SPLIT_TIME:
                resultTitle= context.getString(R.string.split_time);
                break;
            case EEASYTECH_SET_KEY_MODIFY_WIFI_NAME:
            case EEASYTECH_SET_KEY_MODIFY_WIFI:
                resultTitle= context.getString(R.string.modify_wifi_info);
                break;
            case EEASYTECH_SET_KEY_LOW_FPS_REC_TIME:
                // Here and for the two parking keys below, the title depends on is230 applied to
                // the global camera device's attributes, not on an argument; a package name
                // containing 230 picks the first string.
                resultTitle= is230(GlobalData.CAMERA_DEVICE.deviceAttr)?context.getString(R.string.park_record_time):    context.getString(R.string.low_fps_rec);
                break;
            case EEASYTECH_SET_LOW_FPS_REC_FPS:
                resultTitle= context.getString(R.string.low_fps_rec_fps);
                break;
            case EEASYTECH_SET_KEY_ABOUT_CAMERA:
                resultTitle= context.getString(R.string.about_camera);
                break;
            case EEASYTECH_SET_KEY_GSR_PARKING_MONITOR:
            case EEASYTECH_SET_KEY_GSR_PARKING:
                resultTitle= is230(GlobalData.CAMERA_DEVICE.deviceAttr)?  context.getString(R.string.parking_monitor_toggle):context.getString(R.string.screen_stop_car);
                break;
            case EEASYTECH_SET_KEY_LOW_POWER_PROTECT:
                resultTitle= context.getString(R.string.low_voltage_protection_parameters);
                break;
            case EEASYTECH_SET_SWITCHCAM:
                resultTitle= context.getString(R.string.switchcam);
                break;
            case EEASYTECH_SET_KEY_RESTORE_FACTORY:
                resultTitle= context.getString(R.string.restore_settings);
                break;
            case EEASYTECH_SET_PARK_MODEL:
                resultTitle= context.getString(R.string.parking_model);
                break;
            case EEASYTECH_SET_SCREEN_STANDBY:
                resultTitle= context.getString(R.string.screen_standby);
                break;
            case EEASYTECH_SET_REC_STAMP:
            case EEASYTECH_SET_VIDEO_OSD_LIST:
                resultTitle= context.getString(R.string.video_osd);
                break;
            case EEASYTECH_SET_KEY_ANTIFLICKER:
                resultTitle= context.getString(R.string.anti_flicker);
                break;
            case EEASYTECH_SET_AUDIO_CHANGE:
                resultTitle= context.getString(R.string.audio_change);
                break;
            default:
                resultTitle=srcTitle;
                break;

        }
        return resultTitle;
    }

    /**
     * Matches srcEntrie exactly and case-sensitively, so 1MIN is translated but 1min falls
     * through; an unmatched label returns resultString, which xmlToList sets to the raw label, so
     * that text is shown as sent.
     */
    public  static  String getTranslateEntrie(String entrieTitle,String  srcEntrie,Context context,String  resultString){
        switch (srcEntrie){
            case EEASYTECH_ENTRIE_BACK:
                resultString=context.getString(R.string.set_item_back);
                break;
            case EEASYTECH_ENTRIE_1H:
                resultString=context.getString(R.string.set_item_1hour);
                break;
            case EEASYTECH_ENTRIE_2H:
                resultString=context.getString(R.string.entrie_2h);
                break;
            case EEASYTECH_ENTRIE_3H:
                resultString=context.getString(R.string.entrie_3h);
                break;
            case EEASYTECH_ENTRIE_4H:
                resultString=context.getString(R.string.entrie_4h);
                break;
            case EEASYTECH_ENTRIE_5H:
                resultString=context.getString(R.string.entrie_5h);
                break;
            case EEASYTECH_ENTRIE_6H:
                resultString=context.getString(R.string.set_item_6hour);
                break;
            case EEASYTECH_ENTRIE_7H:
                resultString=context.getString(R.string.entrie_7h);
                break;
            case EEASYTECH_ENTRIE_8H:
                resultString=context.getString(R.string.entrie_8h);
                break;
            case EEASYTECH_ENTRIE_9H:
                resultString=context.getString(R.string.entrie_9h);
                break;
            case EEASYTECH_ENTRIE_10H:
                resultString=context.getString(R.string.entrie_10h);
                break;
            case EEASYTECH_ENTRIE_11H:
                resultString=context.getString(R.string.entrie_11h);
                break;
            case EEASYTECH_ENTRIE_12H:
                resultString=context.getString(R.string.mstart_entrie_12h);
                break;
            case EEASYTECH_ENTRIE_24H:
                resultString=context.getString(R.string.mstart_entrie_24h);
                break;
            case EEASYTECH_ENTRIE_48H:
                resultString=context.getString(R.string.mstart_entrie_48h);
                break;
            case EEASYTECH_ENTRIE_ON:
                resultString=context.getString(R.string.mstart_entrie_on);
                break;
            case EEASYTECH_ENTRIE_OFF:
                resultString=context.getString(R.string.mstart_entrie_off);
                break;
            case EEASYTECH_ENTRIE_TIMELAPSE:
                resultString=context.getString(R.string.timelapse);
                break;
            case EEASYTECH_ENTRIE_NORMREC:
                resultString=context.getString(R.string.normrec);
                break;
            case EEASYTECH_ENTRIE_1MIN:
                resultString=context.getString(R.string.mstart_entrie_1min);
                break;
            case EEASYTECH_ENTRIE_2MIN:
                resultString=context.getString(R.string.mstart_entrie_2min);
                break;
            case EEASYTECH_ENTRIE_3MIN:
                resultString=context.getString(R.string.mstart_entrie_3min);
                break;
            case EEASYTECH_ENTRIE_5MIN:
                resultString=context.getString(R.string.mstart_entrie_5min);
                break;
            case EEASYTECH_ENTRIE_15MIN:
                resultString=context.getString(R.string.hi_entrie_15min);
                break;
            case EEASYTECH_ENTRIE_VERY_HIGH:
                resultString=context.getString(R.string.very_high);
                break;
            case  EEASYTECH_ENTRIE_HIGH:
                resultString=context.getString(R.string.hi_entrie_high);
                break;
            case EEASYTECH_ENTRIE_MIDDLE:
                resultString=context.getString(R.string.hi_entrie_middle);
                break;
            case EEASYTECH_ENTRIE_LOW:
                resultString=context.getString(R.string.hi_entrie_low);
                break;
            case EEASYTECH_ENTRIE_FRONT:
                resultString=context.getString(R.string.front);
                break;
        }

        return  resultString;
    }
    //判断是否是230！true 为230
    public static boolean is230(DeviceAttr deviceAttr) {
        // True when the package name contains 230 anywhere, so abc2301 matches as well as 230; a
        // null attribute object or a null package name gives false.
        if (null != deviceAttr && null != deviceAttr.getVersionPackageName() && deviceAttr.getVersionPackageName().contains("230")) {
            return true;
        }
        return false;
    }
}
