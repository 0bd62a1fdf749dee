/*
 * Static helpers that answer device-feature questions from the shared GlobalData.CAMERA_DEVICE
 * state and a firmware package name, plus small date and path string utilities. isShowCopyToSd
 * combines isEmmcDev, which reads the current protocol's device type, with checkSD, which reads
 * the global SD card info. isHideAppTimeOSD also falls back on isEmmcDev. Most decisions are
 * logged before returning.
 */
package com.selnelor.cameralib.device;

import android.text.TextUtils;

import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DevUtil {
    /**
     * 是否emmc设备（按设备类型判断）
     */
    public static boolean isEmmcDev(String packageName) {
        // The answer comes from the current protocol's getDeviceType: DEVICE_TYPE_EMMC (0x02) or
        // DEVICE_TYPE_2SENSOR_EMMC (0x04) gives true.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == DevConst.DEVICE_TYPE_EMMC ||
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == DevConst.DEVICE_TYPE_2SENSOR_EMMC) {
            return true;
        }
        return false;
    }

    /**
     * 是否隐藏设备上的OSD 时间
     */
    public static boolean isHideAppTimeOSD(String packageName, int svnVersion) {
        // Branches are tested in order and the first match wins. For example, "himd.x" with
        // svnVersion 124 fails the himd check (124 < 125) and is hidden only if isEmmcDev is true.
        // It does not match "him." because its fourth character is 'd'.
        if (TextUtils.isEmpty(packageName)) {
            LogWriteFile.d("包名为空，不隐藏时间水印");
            return false;
        } else if (packageName.startsWith("himt.")) {
            LogWriteFile.d("以 himt. 开头隐藏时间水印");
            return true;
        } else if (packageName.startsWith("himt1.")) {
            LogWriteFile.d("以 himt1. 开头显示时间水印");
            return false;
        } else if (packageName.startsWith("himd.") && svnVersion >= 125) {
            LogWriteFile.d("以 himd. 开头隐藏时间水印");
            return true;
        } else if (packageName.startsWith("hime.") && svnVersion >= 113) {
            LogWriteFile.d("以 hime. 开头隐藏时间水印");
            return true;
        } else if (isEmmcDev(packageName)) {
            LogWriteFile.d("emmc设备，隐藏时间水印");
            return true;
        } else if (packageName.startsWith("himc.")) {
            LogWriteFile.d("以 himc. 开头隐藏时间水印");
            return true;
        } else if (packageName.startsWith("himec.")) {
            LogWriteFile.d("以 himec. 开头隐藏时间水印");
            return true;
        } else if (packageName.startsWith("him.") && svnVersion >= 129) {
            LogWriteFile.d("以 him. 开头隐藏时间水印");
            return true;
        } else {
            LogWriteFile.d("隐藏时间水印");
            return false;
        }
    }

    /**
     * Only the "himt." and "him." prefixes give true; a null or empty name gives false.
     */
    public static boolean isShowRtcTime(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogWriteFile.d("包名为空，不显示RTC时间");
            return false;
        } else if (packageName.startsWith("himt.")) {
            LogWriteFile.d("以 himt. 显示RTC时间");
            return true;
        } else if (packageName.startsWith("him.")) {
            LogWriteFile.d("以 him. 显示RTC时间");
            return true;
        } else {
            LogWriteFile.d("显示RTC时间");
            return false;
        }

    }

    public static boolean checkSD() {
        // A missing sdCardInfo gives false instead of throwing. Otherwise the card counts as
        // usable only when its state is 0 or 1, total space is above zero and free space is not
        // negative.
        if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
            return false;
        } else if ((GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 0
                || GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 1)
                && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() > 0
                && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace() >= 0) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isShowCopyToSd() {
        // The copy-to-SD option is offered only on eMMC-type devices that also report a usable SD
        // card.
        if (isEmmcDev(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())
                && checkSD()) {
            return true;
        }
        return false;
    }

    public static boolean is3snr(String devName) {
        if (TextUtils.isEmpty(devName)) {
            return false;
        }
        // A case-sensitive substring test, so "3SNR" does not match.
        boolean is = devName.contains("3snr");
        if (is) {
            LogWriteFile.d("是 3录 设备 " + devName);
        } else {
            LogWriteFile.d("3录 设备" + devName);
        }
        return is;
    }

    /**
     * The date is parsed with the given pattern in the default locale and time zone, and the
     * result is epoch milliseconds. A null curDate or a ParseException gives 0. Only curDate is
     * checked for null.
     */
    public static long strToLong(String curDate, String formatTemplet) {
        LogHelper.d("112244", "转时间之前:" + curDate);
        if (curDate == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(formatTemplet);// 规定时间格式
        Date d;
        try {
            d = format.parse(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long timer = d.getTime();
        LogHelper.d("112244", "转时间之后:" + DateUtils.longToString(timer, null));
        return timer;
    }

    /**
     * The result keeps everything before the last dot, so "a/b.mp4" becomes "a/b". A name with no
     * dot makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String delSuffix(String from) {
        String delSuffixFile = from.substring(0, from.lastIndexOf("."));
        return delSuffixFile;
    }

    /**
     * The result keeps everything up to and including the last slash, so "/DCIM/a.mp4" becomes
     * "/DCIM/". With no slash, -1 + 1 = 0 and the result is an empty string.
     */
    public static String getDirPath(String filename) {
        String tem = filename.substring(0, filename.lastIndexOf("/")+1);
        return tem;
    }

}
