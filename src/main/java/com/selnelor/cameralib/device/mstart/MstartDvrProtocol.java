/*
 * Drives a dash camera over HTTP by sending Config.cgi requests to currentIp and parsing replies
 * that are key=value text ending in "0OK", or XML turned into JSON. getDeviceAttr and getWorkState
 * work out deviceType (0 to 10), and that value then picks the stream URLs, the camera, file-type
 * and storage tags, and the listing action used by getFileList. getSdState and getEmmcSdState
 * store the last card states in fields. getSdprompt, getEmmcSdPrompt and the format branch of
 * setParameter read those fields, so a status call has to succeed before a format is allowed.
 * getCapabilityAll loads the menu XML into setItemXml and MstarCapabilityManager. getParameter and
 * setParameter then convert raw device values to display text, either through that XML or through
 * fixed string tables, depending on the firmware version. getFileList fetches listings 50 at a
 * time, caches them per directory and registers each FileItem by HTTP path for getFileInfo.
 */
package com.selnelor.cameralib.device.mstart;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.selnelor.cameralib.utils.updata.FirmwareInfo;
import com.prirolix.base.R;
import com.selnelor.cameralib.utils.Common;
import com.prirolix.base.utils.Utils;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.map.gaud.GaudUtils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mstart行车记录仪设备协议
 */
public class MstartDvrProtocol implements IDeviceProtocol {
    /**
     * Used for string resources, the app files directory and shared preferences; every label and
     * local path in this class depends on it.
     */
    private Context mContext;
    private String TAG = "MstartDvrProtocol";
    /**
     * Last SD card state from getSdState. A new object replaces it on each successful request, and
     * it is set to null on an HTTP failure or after formatSdCard. getSdprompt and the SD format
     * branch of setParameter read it.
     */
    private SdInfo info;
    /**
     * Last eMMC state from getEmmcSdState. The same object is cleared and refilled on each call,
     * and it is set to null on an HTTP failure or after formatSdCardEmmc.
     */
    private SdInfo emmcInfo;
    /**
     * Version text saved by getDeviceAttr. isUsrOriginalSettings reads the part before "_v" to
     * choose between XML-driven and table-driven conversion of setting values.
     */
    private String devVersion;
    private String devModel;
    /**
     * Every FileItem built by jsonToFileItem is stored here under its HTTP path, and
     * getFileInfoForCache and getFileInfo look items up here. Inside getFileList a parameter of
     * the same name hides this field, so only this.fileInfoList there refers to the map.
     */
    private Map<String, FileItem> fileInfoList = new HashMap<>();
    /**
     * Per-directory listing cache, keyed by getCacheKey(action, property, deviceType). It holds
     * every distinct file listed so far and is used to answer refresh 1 without a request, to
     * decide whether load-more continues from lastFrom, and to drop duplicate names.
     */
    private Map<String, List<FileItem>> playBackCache = new HashMap<>();
    /**
     * Overwritten with the raw MEDIAMODE value each time itemValueToNoteName converts that setting
     * on the table path.
     */
    private String videoResolution = "1080P";

    /**
     * The "camera" array parsed from /cammenu.xml by getCapabilityAll. It is null when missing or
     * discarded. getSetItemForXml and getValueFromXml read its "menu" list from element 0, and
     * when the version has no "_v", isUsrOriginalSettings uses its presence alone.
     */
    private JSONArray setItemXml = null;
    private DeviceAttr mDeviceAttr;
    /**
     * Starts at 0. getDeviceAttr sets 1 to 10 from model names, getWorkState may reset it to 0, 1
     * or 3, and setDeviceType may override it. It selects the branches of getCamNum, getRtsps,
     * getFileList, getCameraTag, getFileTypeTag and getStorageTag.
     */
    private int deviceType = 0;
    private MstarCapabilityManager commCapabilityManager;
    /**
     * Model field from the last getDeviceAttr. When it is empty, getWorkState is allowed to
     * recompute deviceType from the rear-camera state.
     */
    private String deviceModel = null;
    /**
     * Every request URL in this class is built from this field; the cameraIP arguments of the
     * interface methods are not used to form URLs.
     */
    private String currentIp = "192.168.1.1";
    /**
     * getSetItemForXml fills these with menu item content text; for the audio menu it copies them
     * into audioOn and audioOff, and getAudioEncode compares a parameter's display text against
     * audioOn.
     */
    private String mirrorFlipON = null;
    private String mirrorFlipOFF = null;
    private String audioOn = null;
    private String audioOff = null;

    /**
     * The capability manager is created empty here and gets its data later through setData in
     * getCapabilityAll. The IP switches to the global camera device's IP only when the OEM setting
     * asks for it.
     */
    public MstartDvrProtocol(Context context) {
        mContext = context;
        commCapabilityManager = new MstarCapabilityManager(mContext);
        if (GlobalOem.oem.isCustomizedIP()) {
            currentIp = GlobalData.CAMERA_DEVICE.ip;
        }
    }
    /**
     * Selectors for getValueFromXml: ID finds an item's id from its content, CONTENT finds an
     * item's content from its id.
     */
    private final int VALUE_TYPE_ID = 0;
    private final int VALUE_TYPE_CONTENT = 1;
    private ArrayList<CommCapability> defultSetItemList = null;

    @Override
    public int getSdState(String cameraIP, SdInfo sdinfo) {
        // A fresh SdInfo is made on every call, so getSdprompt only ever sees this latest result,
        // or null after a failed request.
        info = new SdInfo();
        String url = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int statusCode = result.statusCode;
        if (statusCode == 200) {
            String sdResult = "";
            // An empty body still counts as success: the state becomes 7, it is copied out and 0
            // is returned.
            if (TextUtils.isEmpty(result.content)) {
                sdResult = "NONE";
                info.setSdState(7);
            } else {
                String sdKey = "Camera.Menu.CardInfo.CardStatus=";
                sdResult = getValueForResult(sdKey, result.content);
                // Fallback when there is no CardStatus key. The exact reply "0OK" +
                // "Camera.Menu.CardInfo.*=NONE" + "0OK" means no card. Any reply mentioning
                // LifeTimeTotal counts as a normal card. Anything else becomes "", which the
                // switch below maps to state 7.
                if (TextUtils.isEmpty(sdResult)) {
                    if (result.content.equals("0OK" + "Camera.Menu.CardInfo.*=" + "NONE" + "0OK")) {
                        LogHelper.d(TAG, "获取SD卡信息 未插卡");
                        sdResult = "NONE";
                    } else if (result.content.contains("Camera.Menu.CardInfo.LifeTimeTotal")) {
                        sdResult = "NORMAL";
                    } else {
                        sdResult = "";
                    }
                }

                if (info == null) info = new SdInfo();

                // Status tokens map to state codes NORMAL 0, NONE 2, CARD_ERROR 3, FORMAT_FAILED
                // 4, NEED_FORMAT 5, FORMAT_ING 6, and any other text 7. getSdprompt turns these
                // codes back into prompt keys.
                switch (sdResult) {
                    case "NORMAL":
                        info.setSdState(0);
                        LogHelper.d(TAG, "获取SD卡信息 已插卡");
                        // Each assignment also stores the key into sdKey, and the value is then
                        // read from LifeTimeTotal and RemainLifeTime in the same reply.
                        String totalGB = sdKey = "Camera.Menu.CardInfo.LifeTimeTotal=";
                        totalGB = getValueForResult(sdKey, result.content);
                        String freeGB = sdKey = "Camera.Menu.CardInfo.RemainLifeTime=";
                        freeGB = getValueForResult(sdKey, result.content);
                        info.setPartitionnum(-1);
                        // If either size is missing, both sizes are reported as -1 while the state
                        // stays 0.
                        if (TextUtils.isEmpty(totalGB) || TextUtils.isEmpty(freeGB)) {
                            info.setSdfreespace(-1);
                            info.setSdtotalspace(-1);
                        } else {
                            try {
                                // Sizes are kept in MB. A value with neither a G nor an M suffix
                                // leaves total at -1 and free at 0.
                                int totalSize = -1, freeSize = 0;
                                // G values are multiplied by 1024 and truncated: "29.7G" gives
                                // 30412.8, stored as 30412, while "500M" is stored as 500.
                                if (totalGB.contains("G")) {
                                    LogHelper.d( " totalGB ");
                                    float total = Float.parseFloat(totalGB.replace("G", ""));
                                    LogHelper.d( " totalGB " + total);
                                    totalSize = (int) (total * 1024);
                                    LogHelper.d( " totalMB " + totalSize);
                                } else if (totalGB.contains("M")) {
                                    float total = Float.parseFloat(totalGB.replace("M", ""));
                                    totalSize = (int) total;
                                    LogHelper.d( " 1totalMB " + totalSize);
                                }
                                if (freeGB.contains("G")) {
                                    LogHelper.d( " freeGB ");
                                    float free = Float.parseFloat(freeGB.replace("G", ""));
                                    LogHelper.d( " freeGB " + free);
                                    freeSize = (int) (free * 1024);
                                    LogHelper.d( " freeGB " + free + " freeMB " + freeSize);
                                } else if (freeGB.contains("M")) {
                                    float free = Float.parseFloat(freeGB.replace("M", ""));
                                    freeSize = (int) free;
                                    LogHelper.d( " 1freeMB " + freeSize);
                                }
                                info.setSdtotalspace(totalSize);
                                info.setSdfreespace(freeSize);
                            } catch (Exception e) {
                                LogHelper.e(TAG, "获取SD卡信息 字符串转数字错误 totalStr " + totalGB + " freeStr " + freeGB + " result.content " + result.content + "\n" + e.getMessage());
                                info.setSdfreespace(-1);
                                info.setSdtotalspace(-1);
                            }
                        }
                        break;
                    case "NEED_FORMAT":
                        info.setSdState(5);
                        break;
                    case "FORMAT_ING":
                        info.setSdState(6);
                        break;
                    case "CARD_ERROR":
                        info.setSdState(3);
                        LogHelper.d(TAG, "获取SD卡信息错误:result.content = " + result.content);
                        break;
                    case "FORMAT_FAILED":
                        info.setSdState(4);
                        break;
                    case "NONE":
                        info.setSdState(2);
                        break;
                    default:
                        info.setSdState(7);
                        LogHelper.d(TAG, "获取SD卡信息错误:result.content = " + result.content);
                        break;
                }
            }
            // Copies into the caller's object. 0 is returned for every 200 reply, including
            // no-card and error states; -1 only means the HTTP request failed.
            info.copy(sdinfo);
            return 0;
        } else {
            LogHelper.d(TAG, "获取SD卡信息 http请求 失败 " + result.statusCode);
            // With info null, getSdprompt returns null and setParameter refuses to format the SD
            // card until a later getSdState succeeds.
            info = null;
            return -1;
        }
    }

    @Override
    public int getEmmcSdState(String cameraIP, SdInfo sdinfo) {
        LogHelper.d(TAG, "getEmmcSdState()");
        // The same emmcInfo object is reused across calls, and clear() resets its previous values
        // before this reply fills it.
        if (emmcInfo == null) emmcInfo = new SdInfo();
        emmcInfo.clear();
        String url = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.EmmcInfo.*";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int statusCode = result.statusCode;
        if (statusCode == 200) {
            String sdResult = "";
            // An empty body sets state 7 and still returns 0 after copying.
            if (TextUtils.isEmpty(result.content)) {
                sdResult = "EMMC_NONE";
                emmcInfo.setSdState(7);
            } else {
                String sdKey = "Camera.Menu.EmmcInfo.EmmcStatus=";
                sdResult = getValueForResult(sdKey, result.content);
                // Without an EmmcStatus key, a reply that mentions LifeTimeTotal counts as
                // EMMC_NORMAL; otherwise the default branch sets state 7.
                if (TextUtils.isEmpty(sdResult)) {
                    if (result.content.contains("Camera.Menu.EmmcInfo.LifeTimeTotal")) {
                        sdResult = "EMMC_NORMAL";
                    } else {
                        sdResult = "";
                    }
                }

                if (emmcInfo == null) emmcInfo = new SdInfo();

                // The EMMC_ tokens map to the same state codes as the SD tokens in getSdState, so
                // getEmmcSdPrompt can share the same prompt mapping.
                switch (sdResult) {
                    case "EMMC_NORMAL":
                        emmcInfo.setSdState(0);
                        LogHelper.d(TAG, "emmc 获取SD卡信息 已插卡");
                        String totalGB = sdKey = "Camera.Menu.EmmcInfo.LifeTimeTotal=";
                        totalGB = getValueForResult(sdKey, result.content);
                        String freeGB = sdKey = "Camera.Menu.EmmcInfo.RemainLifeTime=";
                        freeGB = getValueForResult(sdKey, result.content);
                        emmcInfo.setPartitionnum(-1);
                        if (TextUtils.isEmpty(totalGB) || TextUtils.isEmpty(freeGB)) {
                            emmcInfo.setSdfreespace(-1);
                            emmcInfo.setSdtotalspace(-1);
                        } else {
                            try {
                                // Unlike getSdState, both sizes default to -1 here when the suffix
                                // is neither G nor M.
                                int totalSize = -1, freeSize = -1;
                                if (totalGB.contains("G")) {
                                    LogHelper.d( " totalGB ");
                                    float total = Float.parseFloat(totalGB.replace("G", ""));
                                    LogHelper.d( " totalGB " + total);
                                    totalSize = (int) (total * 1024);
                                    LogHelper.d( " totalMB " + totalSize);
                                } else if (totalGB.contains("M")) {
                                    float total = Float.parseFloat(totalGB.replace("M", ""));
                                    totalSize = (int) total;
                                    LogHelper.d( " 1totalMB " + totalSize);
                                }
                                if (freeGB.contains("G")) {
                                    LogHelper.d( "emmc  freeGB ");
                                    float free = Float.parseFloat(freeGB.replace("G", ""));
                                    LogHelper.d( "emmc  freeGB " + free);
                                    freeSize = (int) (free * 1024);
                                    LogHelper.d( "emmc  freeGB " + free + " freeMB " + freeSize);
                                } else if (freeGB.contains("M")) {
                                    float free = Float.parseFloat(freeGB.replace("M", ""));
                                    freeSize = (int) free;
                                    LogHelper.d( "emmc  1freeMB " + freeSize);
                                }
                                emmcInfo.setSdfreespace(freeSize);
                                emmcInfo.setSdtotalspace(totalSize);
                            } catch (Exception e) {
                                LogHelper.d(TAG, "emmc 获取SD卡信息 字符串转数字错误 totalStr " + totalGB + " freeStr " + freeGB + " result.content " + result.content + "\n" + e.getMessage());
                                emmcInfo.setSdfreespace(-1);
                                emmcInfo.setSdtotalspace(-1);
                            }
                        }
                        break;
                    case "EMMC_NONE":
                        emmcInfo.setSdState(2);
                        break;
                    case "EMMC_NEED_FORMAT":
                        emmcInfo.setSdState(5);
                        break;
                    case "EMMC_FORMAT_FAILED":
                        emmcInfo.setSdState(4);
                        break;
                    case "EMMC_ERROR":
                        emmcInfo.setSdState(3);
                        LogHelper.d(TAG, "emmc 获取SD卡信息错误:result.content = " + result.content);
                        break;
                    case "EMMC_FORMAT_ING":
                        emmcInfo.setSdState(6);
                        break;
                    default:
                        emmcInfo.setSdState(7);
                        LogHelper.d(TAG, "emmc 获取SD卡信息错误:result.content = " + result.content);
                        break;
                }
            }
            LogHelper.d(TAG, "emmc 复制 emmcInfo " + emmcInfo.toString());
            emmcInfo.copy(sdinfo);
            LogHelper.d(TAG, "emmc 复制 mEmmcInfo " + sdinfo.toString());
            return 0;
        } else {
            LogHelper.e(TAG, "emmc 获取SD卡信息 http请求 失败 " + result.statusCode);
            // A null emmcInfo makes getEmmcSdPrompt return null and blocks eMMC formatting in
            // setParameter until a later status call succeeds.
            emmcInfo = null;
            return -1;
        }
    }

    @Override
    public String getSdprompt(String cameraIP) {
        // No request is sent; the prompt comes from the state stored by the last getSdState.
        LogHelper.d(TAG, "获取SD卡提示");
        if (info == null) {
            LogHelper.d(TAG, "获取SD卡提示 info == null");
            return null;
        }
        LogHelper.d(TAG, "获取SD卡提示 info != null " + info.getSdState());
        // State 0 and codes with no case here, such as 2 for no card, give null; 1 and 5 both give
        // the need-format prompt.
        switch (info.getSdState()) {
            case 0:
                break;
            case 1:
                return "SDPROMPT_NEED_FORMAT";
            case 6:
                return "SDPROMPT_FORMAT_ING";
            case 3:
                return "SDPROMPT_DAMAGED_CHANGE";
            case 5:
                return "SDPROMPT_NEED_FORMAT";
            case 7:
                return "SDPROMPT_PROTOCOL_ERROR";
            case 4:
                LogHelper.d(TAG, " 格式化SD卡 SDPROMPT_FORMAT_FAILED");
                return "SDPROMPT_FORMAT_FAILED";
        }

        return null;
    }

    @Override
    public String getEmmcSdPrompt(String cameraIP) {
        // Same mapping as getSdprompt, applied to the state from the last getEmmcSdState.
        LogHelper.d(TAG, "获取emmc SD卡提示");
        if (emmcInfo == null) {
            LogHelper.d(TAG, "获取emmc SD卡提示 info == null");
            return null;
        }
        LogHelper.d(TAG, "获取emmc SD卡提示 emmcInfo != null " + emmcInfo.getSdState());
        switch (emmcInfo.getSdState()) {
            case 0:
                break;
            case 1:
                return "SDPROMPT_NEED_FORMAT";
            case 6:
                return "SDPROMPT_FORMAT_ING";
            case 3:
                return "SDPROMPT_DAMAGED_CHANGE";
            case 5:
                return "SDPROMPT_NEED_FORMAT";
            case 7:
                return "SDPROMPT_PROTOCOL_ERROR";
            case 4:
                LogHelper.d(TAG, " 格式化获取emmc SD卡 SDPROMPT_FORMAT_FAILED");
                return "SDPROMPT_FORMAT_FAILED";
        }

        return null;
    }

    @Override
    public int getDeviceAttr(String cameraIP, DeviceAttr deviceAttr) {
        // Returns -1 for a null target before any request, leaving deviceType and the saved
        // version untouched.
        if (deviceAttr == null) return -1;
        LogHelper.d(TAG, "获取设备属性");
        String url = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.DevInfo.*";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        boolean successFlag = (result.statusCode == 200);

        if (successFlag) {
            // ver becomes the version name, name goes to versionPackageName and the devModel
            // field, model goes to the deviceModel field, and product goes to the product.
            String key = "Camera.Menu.DevInfo.ver=";
            String versionName = getValueForResult(key, result.content);

            key = "Camera.Menu.DevInfo.name=";
            String devModel = getValueForResult(key, result.content);

            key = "Camera.Menu.DevInfo.model=";
            deviceModel = getValueForResult(key, result.content);

            key = "Camera.Menu.DevInfo.product=";
            String devproduct = getValueForResult(key, result.content);

            // The version code is the text after the first "_v" with dots removed: "X_v1.2.3"
            // gives "123", so the code is 123. It stays 0 when there is no "_v".
            int versionCode = 0;
            if (!TextUtils.isEmpty(versionName)) {
                String key1 = "_v";
                String key2 = "end";
                String tempv = getValueForResult(key1, key2, versionName);
                if (!TextUtils.isEmpty(tempv)) {
                    versionCode = Integer.parseInt(tempv.replace(".", ""));
                }
            }
            deviceAttr.setModel(deviceModel);
            deviceAttr.setVersionPackageName(devModel);
            deviceAttr.setVersionName(versionName);
            deviceAttr.setVersionCode(versionCode);
            // A missing product is reported as "general".
            if (!TextUtils.isEmpty(devproduct)) {
                deviceAttr.setProduct(devproduct);
            } else {
                deviceAttr.setProduct("general");
            }

            // Saved so that isUsrOriginalSettings and the later setting conversions can use the
            // firmware version without another request.
            this.devVersion = versionName;
            this.devModel = devModel;
            this.mDeviceAttr = deviceAttr;

            // With no model field, the name is checked through DevUtil for eMMC (2) and
            // three-sensor (3) devices. If neither matches, deviceType keeps whatever value it
            // already had.
            if (TextUtils.isEmpty(deviceModel)) {
                if (DevUtil.isEmmcDev(devModel)) {
                    deviceType = 2;//emmc单镜头
                } else if (DevUtil.is3snr(devModel)) {
                    deviceType = 3;//3sensor
                }
            } else {
                // Unknown model strings fall to default and also leave deviceType unchanged.
                switch (deviceModel) {
                    case "HY_2SENSOR":
                        deviceType = 1;
                        break;
                    case "HY_EMMC":
                        deviceType = 2;
                        break;
                    case "HY_3SENSOR":
                        deviceType = 3;
                        break;
                    case "HY_2SENSOR_EMMC":
                        deviceType = 4;
                        break;
                    case "HY_1SENSOR_PARK":
                        deviceType = 5;
                        break;
                    case "HY_2SENSOR_PARK":
                        deviceType = 6;
                        break;
                    case "HY_3SENSOR_PARK":
                        deviceType = 7;
                        break;
                    case "HY_1SENSOR_PARK_GPS":
                        deviceType = 8;
                        break;
                    case "HY_2SENSOR_PARK_GPS":
                        deviceType = 9;
                        break;
                    case "HY_3SENSOR_PARK_GPS":
                        deviceType = 10;
                        break;

                    default:
                        break;
                }
            }

            LogHelper.d(TAG, "获取到设备属性 " + deviceAttr.toString() + "\n" + "deviceType = " + deviceType);
            // The type is persisted so that other parts of the app can read it from shared
            // preferences.
            SharedPreferencesUtil.setDeviceType(mContext, deviceType);

            return 0;
        }

        // A non-200 reply returns -1 without changing any saved field.
        return -1;
    }

    @Override
    public int setSystemTime(String cameraIP, GregorianCalendar time) {
        if (time == null) return -1;
        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH) + 1;//直接获取的月份需要加1才是真正的月份
        int day = time.get(Calendar.DAY_OF_MONTH);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Each field is padded to two digits and followed by "%24", the URL-encoded "$". For
        // example, month 3 and day 5 become "03%24" and "05%24", and the string ends with a
        // trailing "%24".
        String timeResult = "" + year + "%24" +
                (month < 10 ? "0" + month : "" + month) + "%24" +
                (day < 10 ? "0" + day : "" + day) + "%24" +
                (hour < 10 ? "0" + hour : "" + hour) + "%24" +
                (minute < 10 ? "0" + minute : "" + minute) + "%24" +
                (second < 10 ? "0" + second : "" + second) + "%24";

        LogHelper.d(TAG, "同步时间 " + timeResult);
        // The encoded separators are in the argument, not the format string, so String.format does
        // not read "%24" as a format specifier.
        String url = String.format("http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=%s", timeResult);
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "同步时间 请求成功");
        }
        return (result.statusCode == 200) ? 0 : -1;
    }

    @Override
    public int setSystemTimeHHMMSS(String cameraIP, GregorianCalendar time) {
        // Separate date or time setting is not supported here; both variants report -1.
        return -1;
    }

    @Override
    public int setSystemTimeYYYYMMDD(String cameraIP, GregorianCalendar time) {
        return -1;
    }

    @Override
    public void restoreFactorySettings(String cameraIP) {
        LogHelper.d(TAG, "恢复出厂设置");
        String url = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&property=reset_to_default&value=1";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "恢复出厂设置 成功");
        } else {
            LogHelper.d(TAG, "恢复出厂设置 失败");
        }
    }

    @Override
    public int setWifiNameOrPwd(String cameraIP, String ssid, String wifipwd) {
        LogHelper.d(TAG, "修改WIFI密码 ssid " + ssid +
                " wifipwd ***");
        String url = String.format("http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&" +
                "property=Net.WIFI_AP.SSID&value=%s&" +
                "property=Net.WIFI_AP.CryptoKey&value=%s" +
                "", Uri.encode(ssid), Uri.encode(wifipwd));
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "修改WIFI密码 ssid 成功");
            return 0;
        }

        LogHelper.d(TAG, "修改WIFI密码 ssid 失败");
        return -1;
    }

    @Override
    public String getCamNum(String cameraIP) {
        if (deviceType == 0) {
            return "1";
        }

        // Only the two-sensor types report two cameras; every other type, including the 3-sensor
        // ones, reports one.
        switch (deviceType) {
            case 1://HY_2SENSOR
            case 4://HY_2SENSOR_EMMC
            case 6://HY_2SENSOR_PARK
            case 9://HY_2SENSOR_PARK_GPS
                return "2";
        }

        return "1";
    }

    @Override
    public int getWifi(String cameraIP, Map<String, String> map) {
        return 0;
    }

    @Override
    public int getWorkState(String cameraIP, Map<String, String> map) {
        LogHelper.d(TAG, "获取工作模式 ");
        // A null map returns -1 before any request, so rear-camera state and deviceType stay as
        // they were.
        if (map == null) return -1;
        String url = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int statusCode = result.statusCode;
        if (statusCode == 200) {
            LogHelper.d(TAG, "获取工作模式 " + result.content);
            String keymode = "Camera.Preview.MJPEG.status.mode=";
            String workmode = getValueForResult(keymode, result.content);
            String keyState = "Camera.Preview.MJPEG.status.record=";
            String running = getValueForResult(keyState, result.content);
            String recordWithAudio = "Camera.Preview.MJPEG.status.MovieAudio=";
            getValueForResult(recordWithAudio, result.content);
            String aheadOne = "Camera.Preview.MJPEG.status.ahd_one=";
            String ahd = getValueForResult(aheadOne, result.content);

            // If mode or record is missing, fixed defaults are written, with ahd set to
            // "Nonexist".
            if (TextUtils.isEmpty(workmode) || TextUtils.isEmpty(running)) {
                LogHelper.d(TAG, "获取工作模式错误 " + result.content);
                map.put("workmode", "NORM_REC");
                map.put("emrrecord", "false");
                map.put("running", "false");
                map.put("ahd", "Nonexist");
            } else {
                LogHelper.d(TAG, "获取工作模式 成功 " + result.content);
                // Any mode other than "Videomode" is reported as BACK_REC. running is "true" only
                // for "Recording", and emrrecord is always "false".
                map.put("workmode", !workmode.equals("Videomode") ? "BACK_REC" : "NORM_REC");
                map.put("emrrecord", "false");
                map.put("running", running.equals("Recording") ? "true" : "false");
                map.put("ahd", ahd);
            }

            // The rear camera counts as connected only when ahd_one is exactly "Standby". This is
            // decided even on the defaults path, because ahd is read separately.
            if (!TextUtils.isEmpty(ahd) && ahd.equals("Standby")) {
                isConnectRearCamera = true;
            } else {
                isConnectRearCamera = false;
            }
            LogWriteFile.write(TAG, "取得 Camera.Preview.MJPEG.status.ahd_one= " + ahd, "doubleCamera.txt");

            // Only devices without a model field and not of type 2 are reclassified. With a rear
            // camera, 3 stays 3 and everything else becomes 1; without one the type becomes 0, so
            // a type 3 set from the name also drops to 0.
            if (TextUtils.isEmpty(deviceModel) && deviceType != 2) {
                if (isConnectRearCamera) {
                    LogWriteFile.write(TAG, " 插了后拉 ", "doubleCamera.txt");
                    deviceType = deviceType == 3 ? 3 : 1;
                } else {
                    deviceType = 0;
                }
                LogHelper.d(TAG, "deviceType = " + deviceType);
                SharedPreferencesUtil.setDeviceType(mContext, deviceType);
            }

        } else {
            // On failure, deviceType and isConnectRearCamera keep their previous values.
            String logStr = "获取工作模式 请求失败 result.statusCode " + result.statusCode + " 无法判断单双录";
            LogWriteFile.write(TAG, logStr, "doubleCamera.txt");
            LogHelper.d(TAG, "获取工作模式 请求失败");
        }
        return (result.statusCode == 200) ? 0 : -1;
    }

    @Override
    public CommCapability getCapability(String cameraIP, String myVersion, String type) {
        LogHelper.d(TAG, "获取参数的选项 " + type);
        if (type == null) {
            LogHelper.e(TAG, "获取参数的选项 失败 type == null");
            return null;
        }
        return commCapabilityManager.getCommCapability(type);
    }

    @Override
    public String getCapabilityAll(String cameraIP) {
        LogHelper.d(TAG, "获取所有参数的选项 ");
        String url = "http://" + currentIp + "/cammenu.xml";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int statusCode = result.statusCode;
        if (statusCode == 200) {
            // An empty body still calls setData with whatever setItemXml already holds, which may
            // be the menu from an earlier call.
            if (TextUtils.isEmpty(result.content)) {
                LogHelper.e(TAG, "获取参数的选项 失败 result.content 为空");
                commCapabilityManager.setData(setItemXml, mDeviceAttr);
                return null;
            }
            LogHelper.d("文件列表:" + result.content);

            try {
                // forceList makes "camera" an array even when it has one element, which is why the
                // readers take getJSONObject(0).
                setItemXml = new XmlToJson.Builder(result.content).
                        forceList("/camera").build().toJson().getJSONArray("camera");
                LogHelper.d(TAG, "2544256 setItemXml 賦值 " + setItemXml);
                // A menu whose JSON text contains "version" is dropped, so the XML-driven lookups
                // return null for it.
                if (setItemXml != null && setItemXml.toString().contains("version")) {
                    LogHelper.d(TAG, "2544256 setItemXml 老版本");
                    setItemXml = null;
                }
            } catch (Exception e) {
                LogHelper.d(TAG, "获取设置选项 JSON 解析出错 " + result.content);
            }

            if (setItemXml != null) {
                commCapabilityManager.setData(setItemXml, mDeviceAttr);
                return setItemXml.toString();
            }
        }

        // A non-200 reply also refreshes the manager with the current setItemXml before returning
        // null.
        commCapabilityManager.setData(setItemXml, mDeviceAttr);
        return null;
    }

    @Override
    public String getParameterAll(String cameraIP) {
        return null;
    }

    @Override
    public String getParameter(String cameraIP, String myVersion, String type) {
        LogHelper.d(TAG, "获取参数的值 " + type);
        // "format" is an action, not a readable property, so no request is made.
        if (type.equals("format")) {
            return null;
        }
        String getParameterUrl = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=get&property=%s";

        // type is used as the property name; for example "Camera.Menu.EV" requests property
        // Camera.Menu.EV.
        String urlString = String.format(getParameterUrl, type);
        HttpResult result = HttpProxy.doHttpGetForContent(urlString);
        if (result.statusCode == 200) {
            if (TextUtils.isEmpty(result.content)) {
                LogWriteFile.write(TAG, "获取参数的值 失败 result.content 为空", "logSettings.txt");
                return null;
            }
            // The value is the text before the first "0OK": "ON0OK" gives "ON". A body that is
            // only "0OK" splits into an empty array and returns null.
            String[] split = result.content.split("0OK");
            if (split.length < 1) {
                LogWriteFile.write(TAG, "获取参数的值 失败 字符无法根据 0OK 切割", "logSettings.txt");
                return null;
            }
            String value = split[0];
            // When the body starts with "0OK", the first piece is empty, so the value is taken
            // after "type=" in the part from the last "0OK": "0OKCamera.Menu.X=ON" gives "ON".
            if (TextUtils.isEmpty(value)) {
                LogHelper.d(TAG, "获取的参数为空,重新获取 " + result.content);
                int last = result.content.lastIndexOf("0OK");
                String sss = result.content.substring(last);
                value = getValueForResult(type + "=", sss);
                LogHelper.e(TAG, "重新获取后 value " + value);
            }

            // A value that is still missing becomes "", so the conversion below never receives
            // null.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }

            // On the XML path the display text can be null when no item id matches, and null is
            // then stored and returned.
            String valueNote = itemValueToNoteName(type, value);

            CommCapability commCapability = commCapabilityManager.getCommCapability(type);

            // Keeps the settings list in step with the device: the raw value and its display text
            // are both written into the cached capability.
            if (commCapability != null) {
                commCapability.setValue(value);
                commCapability.setNoteValue(valueNote);
                LogWriteFile.write(TAG, "获取设置项的值\n" + commCapability.getTitle() + "\n" +
                        "key " + type + "\n" +
                        "value " + value + "\n" +
                        "valueNote " + valueNote + "\n" +
                        "result.content " + result.content + "\n", "logSettings.txt");
            }

            return valueNote;
        }
        return null;
    }

    @Override
    public int setParameter(String cameraIP, String myVersion, String type, String value) {
        LogHelper.d(TAG, "设置值 " + type + " 值 " + value);
        if (type == null) {
            LogHelper.e(TAG, "设置值  type == null");
            return -1;
        }
        // The prefix is removed only for the request: "Camera.Menu.EV" is sent as "EV", while the
        // capability lookup below still uses the full type.
        String keyNew = type.replace("Camera.Menu.", "");
        if (value == null) {
            LogHelper.e(TAG, "设置值 value == null type " + type + " value " + value);
            return -1;
        }

        //格式化
        if (type.equals("format")) {
            if (TextUtils.isEmpty(value)) {
                LogHelper.e(TAG, "设置值 value is null type " + type + " value " + value);
                return -1;
            }
            // A value that mentions EMMC formats the eMMC, but only if the last getEmmcSdState
            // reported state 0; otherwise -1 is returned without a request.
            if (value.contains("EMMC") || value.contains("emmc")) {
                if (emmcInfo != null && emmcInfo.getSdState() == 0) {
                    String log = "格式化EMMC sdState " + emmcInfo.getSdState() +
                            "\n sdStateEmmc " + emmcInfo.getSdState() +
                            "\n value " + value + "\n";
                    LogWriteFile.write(TAG, log, "logSettings.txt");
                    return formatSdCardEmmc(cameraIP);
                } else {
                    LogHelper.e(TAG, "格式化失败 无卡");
                    return -1;
                }
            }
            LogHelper.d(TAG, "格式化外存储 " + value);

            // SD formatting needs info in state 0, so a successful getSdState with a normal card
            // must come first.
            if (info != null && info.getSdState() == 0) {
                return formatSdCard(cameraIP);
            } else {
                LogHelper.e(TAG, "格式化失败 无卡");
                return -1;
            }
        }

        String SetParameterUrl = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&property=%s&value=%s";
        // The stripped key and the value are inserted into the query by String.format.
        HttpResult result = HttpProxy.doHttpGetForContent(String.format(SetParameterUrl, keyNew, value));
        int statusCode = result.statusCode;
        if (statusCode == 200) {
            String log = "设置 key " + keyNew + " value " + value + " 成功 ";
            LogWriteFile.write(TAG, log, "logSettings.txt");
            // On success the cached capability gets the new raw value and its display text, so no
            // extra read is needed.
            CommCapability commCapability = commCapabilityManager.getCommCapability(type);
            if (commCapability != null) {
                commCapability.setNoteValue(itemValueToNoteName(type, value));
                commCapability.setValue(value);
            }
            return 0;
        } else {
            String log = "设置 key " + keyNew + " value " + value +
                    " 失败 code " + result.statusCode;
            LogWriteFile.write(TAG, log, "logSettings.txt");
            return -1;
        }
    }

    @Override
    public Common.Result recordCommandStartOrStop(String cameraIP, String myVersion) {
        Common.Result result = new Common.Result();
        LogHelper.d(TAG, "167893 录像开关 " + myVersion);
        String media;
        switch (myVersion) {
            case "start":
                media = "recordon";
                break;
            case "stop":
                media = "recordoff";
                break;
            default:
                media = "recordon";
                break;
        }

        String urlString = String.format("http://" +
                currentIp +
                "/cgi-bin/Config.cgi?action=set&property=Video&value=%s", media);
        HttpResult httpResult = HttpProxy.doHttpGetForContent(urlString);
        if (httpResult.statusCode == 200) {
            result.returnCode = 0;
            LogHelper.d(TAG, "167893 result  " + httpResult.content);
        } else {
            LogHelper.d(TAG, "167893 result OnFail " + httpResult.statusCode);
            result.returnCode = -1;
        }
        return result;
    }

    @Override
    public Common.Result snapCommand(String cameraIP) {
        Common.Result result = new Common.Result();

        String urlString = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
        HttpResult httpResult = HttpProxy.doHttpGetForContent(urlString);
        if (httpResult.statusCode == 200) {
            result.returnCode = 0;
            result.errorCode = 0;
        } else {
            result.returnCode = -1;
        }

        return result;
    }

    @Override
    public int setScreenAutoSleep(String cameraIP, int timeInMilisecond) {
        return 0;
    }

    /**
     * Starts true, so rear streams and tags are offered until getWorkState reports a different
     * ahd_one state.
     */
    private boolean isConnectRearCamera = true;//是否插后镜头

    @Override
    public List<PreviewToggleInfo> getRtsps() {
        List<PreviewToggleInfo> getRtsps = new ArrayList();
        switch (deviceType) {
            case 0://单sensor
            case 2://HY_EMMC
            case 5://HY_1SENSOR_PARK
            case 8://HY_1SENSOR_PARK_GPS
                PreviewToggleInfo front1 = new PreviewToggleInfo();
                front1.setRtsp("rtsp://" + currentIp + "/liveRTSP/av4");
                front1.setDesc("");
                getRtsps.add(front1);
                break;
            case 1://HY_2SENSOR
            case 4://HY_2SENSOR_EMMC
            case 6://HY_2SENSOR_PARK
            case 9://HY_2SENSOR_PARK_GPS

                PreviewToggleInfo front = new PreviewToggleInfo();
                front.setRtsp("rtsp://" + currentIp + "/liveRTSP/av4");
                front.setDesc(mContext.getString(R.string.front_sensor));

                PreviewToggleInfo rear = new PreviewToggleInfo();
                rear.setRtsp("rtsp://" + currentIp + "/liveRTSP/av5");
                rear.setDesc(mContext.getString(R.string.back_sensor));

                getRtsps.add(front);
                if (isConnectRearCamera) getRtsps.add(rear);

                break;
            case 3://HY_3SENSOR
            case 7://HY_3SENSOR_PARK
            case 10://HY_3SENSOR_PARK_GPS

                PreviewToggleInfo fFront = new PreviewToggleInfo();
                fFront.setRtsp("rtsp://" + currentIp + "/liveRTSP/av4");
                fFront.setDesc(mContext.getString(R.string.one_camera));

                PreviewToggleInfo fInside = new PreviewToggleInfo();
                fInside.setRtsp("rtsp://" + currentIp + "/liveRTSP/av5");
                fInside.setDesc(mContext.getString(R.string.two_camera));

                PreviewToggleInfo fAfter = new PreviewToggleInfo();
                fAfter.setRtsp("rtsp://" + currentIp + "/liveRTSP/av6");
                fAfter.setDesc(mContext.getString(R.string.three_camera));

                getRtsps.add(fFront);
                getRtsps.add(fInside);
                if (isConnectRearCamera) getRtsps.add(fAfter);
                break;
        }
        return getRtsps;
    }

    /**
     * The first stream of getRtsps, which is the one the preview starts with.
     */
    @Override
    public String getRtsp() {
        // Relies on getRtsps returning at least one entry, which holds for every deviceType from 0
        // to 10.
        return getRtsps().get(0).getRtsp();
    }

    @Override
    public int previewToggleType() {
        return 0;
    }

    @Override
    public String getLocalPath(String fileHttpPath) {
        LogHelper.d(TAG, "获取本地路径 " + fileHttpPath);
        // A non-empty path without "http" is treated as already local and returned unchanged.
        if (!TextUtils.isEmpty(fileHttpPath) && !fileHttpPath.contains("http")) {
            LogHelper.d(TAG, "获取本地路径 本身就是本地路径");
            return fileHttpPath;
        }
        String fileName = Utility.getFileName1(fileHttpPath);
        // For a device path ending in "/mmc/Normal/F/a.TS", the candidate is
        // localDataPath/download/mstart/Normal/a.TS. ".../Normal/a.mp4" is checked first, then the
        // .TS file.
        String pathToDir = pathToDir(fileHttpPath);
        String localPath = GlobalData.localDataPath + File.separator
                + getDownloadDir() + File.separator + pathToDir + fileName;
        LogHelper.d(TAG, "获取本地路径 localPath " + localPath);
        String m = localPath.substring(0, localPath.lastIndexOf("."));
        String mp4Path = m + ".mp4";
        File file = new File(mp4Path);
        if (file.exists()) {
            LogHelper.d(TAG, "获取本地路径 已下载 " + mp4Path);
            return mp4Path;
        } else {
            file = new File(localPath);
            if (file.exists()) {
                LogHelper.d(TAG, "获取本地路径 已下载 " + localPath);
                return localPath;
            }
        }

        LogHelper.d(TAG, "获取本地路径 未下载 " + localPath);
        return fileHttpPath;
    }

    @Override
    public String getLocalDir(String cameraTag, String fileTypeTag, String storageTag) {
        LogHelper.d(TAG, "获取本地路径 " +
                "cameraTag " + cameraTag +
                " fileTypeTag " + fileTypeTag +
                " storageTag " + storageTag);
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File mFilesDir = mContext.getFilesDir();
        // The order is files dir, Waycam, download, mstart, the saved device SSID, cameraTag,
        // storageTag, then fileTypeTag. jsonToFileItem appends file names to this path.
        StringBuilder path = new StringBuilder();
        path.append(mFilesDir.getAbsolutePath());
        path.append("/Waycam");
        path.append("/download");
        path.append("/mstart");
        path.append("/").append(SharedPreferencesUtil.getLocalDevSSID(mContext));
        path.append("/").append(cameraTag);
        path.append("/").append(storageTag);
        path.append("/").append(fileTypeTag);
        LogHelper.d(TAG, "获取本地路径 " + path.toString());
        return path.toString();
    }

    @Override
    public int getDirFileCount(String cameraIP, String myVersion) {
        LogHelper.d(TAG, "获取指定目录文件数量 directory " + myVersion);
        return 1;
    }

    @Override
    public int getDirFileCount(String cameraIP, String camera, String type, String storage) {
        return 1;
    }


    @Override
    public int getFileList(String cameraIP, String cameraTag, String fileTypeTag, String storageTag,
                           int start, int count, List<FileItem> fileInfoList, int refresh) {
        LogWriteFile.write(TAG, "获取指定目录文件列表 " +
                "cameraTag " + cameraTag +
                " fileTypeTag " + fileTypeTag +
                " start " + start +
                " end " + count, "logBackPlayList.txt");
        if (TextUtils.isEmpty(cameraTag) || TextUtils.isEmpty(fileTypeTag)) {
            LogWriteFile.write(TAG, "cameraTag/fileTypeTag is null", "logBackPlayList.txt");
            return 0;
        }

        String action = "";
        String property = "";
        // Maps cameraTag, and storageTag for eMMC types, to the CGI action for the current
        // deviceType. Types 0, 5 and 8 always use "dir". A tag with no match leaves action empty,
        // which returns -1 below.
        key:
        {
            switch (deviceType) {
                case 0:
                    action = "dir";
                    break key;
                case 1://HY_2SENSOR
                case 9://HY_2SENSOR_PARK_GPS
                case 6://HY_2SENSOR_PARK
                    if (cameraTag.equals("double_front")) {
                        action = "dir";
                    } else if (cameraTag.equals("double_after")) {
                        action = "reardir";
                    }
                    break key;
                case 3://HY_3SENSOR
                case 7://HY_3SENSOR_PARK
                case 10://HY_3SENSOR_PARK_GPS
                    if (cameraTag.equals("three_front")) {
                        action = "dir";
                    } else if (cameraTag.equals("three_after")) {
                        action = "reardir";
                    } else if (cameraTag.equals("three_inside")) {
                        action = "thirddir";
                    }
                    break key;
                case 2://HY_EMMC
                case 4://HY_2SENSOR_EMMC
                    if (cameraTag.equals("double_front") || cameraTag.equals("single_front")) {
                        if (storageTag.equals("emmc_internal_storage")) {
                            action = "emmcdir";//emmc前镜头
                        } else if (storageTag.equals("emmc_sd")) {
                            action = "sddir";//sd前录像
                        }
                    } else {
                        if (storageTag.equals("emmc_internal_storage")) {
                            action = "emmcreardir";//emmc后镜头
                        } else if (storageTag.equals("emmc_sd")) {
                            action = "sdreardir";//sd后录像
                        }
                    }
                    break key;
                case 5://HY_1SENSOR_PARK
                case 8://HY_1SENSOR_PARK_GPS
                    action = "dir";
                    break key;
            }
        }

        // The property names the folder on the device. Any other fileTypeTag leaves it empty and
        // returns -1.
        if (fileTypeTag.equals("normal")) {
            property = "Normal";
        } else if (fileTypeTag.equals("event")) {
            property = "Event";
        } else if (fileTypeTag.equals("photo")) {
            property = "Photo";
        } else if (fileTypeTag.equals("parking")) {
            property = "Parking";
        }

        if (TextUtils.isEmpty(action)) {
            LogWriteFile.write(TAG, "获取文件列表错误 action == null " + cameraTag + " " + fileTypeTag, "logBackPlayList.txt");
            return -1;
        }
        if (TextUtils.isEmpty(property)) {
            LogWriteFile.write(TAG, "获取文件列表错误 property == null" + cameraTag + " " + fileTypeTag, "logBackPlayList.txt");
            return -1;
        }

        // For example, action "dir", property "Normal" and type 1 give the key "dir_Normal_1".
        String key = getCacheKey(action, property, deviceType);

        // Refresh 1 first tries the cache: a non-empty entry is appended to the caller's list
        // unsorted, with no request, and the caller list's total size is returned.
        if (refresh == 1) {
            List<FileItem> temp = playBackCache.get(key);
            if (temp != null && temp.size() > 0) {
                fileInfoList.addAll(temp);
                LogWriteFile.write(TAG, "数据来自缓存", "logBackPlayList.txt");
                return fileInfoList.size();
            }
            if (temp == null) LogWriteFile.write(TAG, "temp == null", "logBackPlayList.txt");
            else
                LogWriteFile.write(TAG, "temp.size() <= 0" + temp.size(), "logBackPlayList.txt");
        }

        LogHelper.d(TAG, "数据来自记录仪");

        int realFrom;//起始位置

        // A cache miss on refresh 1, or refresh 2, clears the file map and the caches of every
        // key, not just this one, and starts from 0.
        if (refresh == 2 || refresh == 1) {//刷新，清空缓存
            realFrom = 0;
            this.fileInfoList.clear();
            playBackCache.clear();
            LogHelper.d(TAG, "2475245 下拉刷新,清空缓存");
        } else if (refresh == 3) {//加载更多，和之前缓存的合成一个
            List<FileItem> temp = playBackCache.get(key);

            if (temp == null) realFrom = 0;
            else realFrom = lastFrom + getMaxFileCount();

            LogHelper.d(TAG, "2475245 加载更多");
        } else {
            // Other refresh codes start from 0 and keep the existing caches.
            realFrom = 0;
        }

        String from = "" + realFrom;
        String num = getMaxFileCount() + "";

        LogHelper.d(TAG, "2475245 from " + from);

        String url = String.format("http://" + currentIp +
                "/cgi-bin/Config.cgi?action=%s&property=%s&format=all&count=%s&from=%s", action, property, num,
                from);
        LogWriteFile.write(TAG, "url " + url, "logBackPlayList.txt");
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            // lastFrom moves only on HTTP 200, so a failed load-more retries the same offset next
            // time.
            lastFrom = realFrom;
            try {
                // The XML element named after the property, such as "Normal", holds "amount" and
                // the "file" entries.
                JSONObject jsonPareant = new XmlToJson.Builder(result.content).
                        forceList("/note").build().toJson().getJSONObject(property);
                JSONArray jsonArray = null;
                int amount = Integer.parseInt(jsonPareant.getString("amount"));
                // With an amount of 1 the converter yields a single object rather than an array,
                // so it is wrapped into a one-element array.
                if (amount != 1) {
                    jsonArray = jsonPareant.getJSONArray("file");
                } else {
                    JSONObject jsonObject = jsonPareant.getJSONObject("file");
                    jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String name = object.getString("name");
                    // Entries whose names contain ".FREE" or ".sstar" are skipped and never reach
                    // the list or the cache.
                    if (name.contains(".FREE") || name.contains(".sstar")) {
                        continue;
                    }
                    // jsonToFileItem also records the item in the file map under its HTTP path,
                    // which getFileInfo depends on.
                    FileItem fileItem = jsonToFileItem(object, cameraTag, fileTypeTag, storageTag);
                    fileInfoList.add(fileItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriteFile.write(TAG, "获取指定目录文件列表 JSON 解析出错 " + e.getLocalizedMessage(), "logBackPlayList.txt");
                LogHelper.d(TAG, "获取指定目录文件列表 JSON 解析出错 " + e.getLocalizedMessage());
            }
        }

        int size = 0;
        // An empty result, including a failed request or a parse error, returns -1 and leaves the
        // cache unchanged.
        if (fileInfoList.size() <= 0) {
            LogWriteFile.write(TAG, "获取文件数 0", "logBackPlayList.txt");
            return -1;
        } else {
            size = fileInfoList.size();
            LogWriteFile.write(TAG, "获取文件数 " + size, "logBackPlayList.txt");
            LogHelper.d(TAG, "2475245 缓存list " + size + " key " + key);
            List<FileItem> temp = playBackCache.get(key);
            if (temp == null) {
                LogHelper.d(TAG, "2475245 之前缓存 0 ");
                temp = new ArrayList();
            } else {
                LogHelper.d(TAG, "2475245 之前缓存 " + temp.size());
            }

            //去重
            List<FileItem> newList = new ArrayList<>();
            // Items whose file name is already cached for this key are dropped, so repeated pages
            // do not duplicate entries.
            for (FileItem fileItem : fileInfoList) {
                boolean had = false;
                for (FileItem cacheFileItem : temp) {
                    if (cacheFileItem.getFileName().equals(fileItem.getFileName())) {
                        LogHelper.d(TAG, "2475245 重复 ");
                        had = true;
                        break;
                    }
                }
                if (!had) {
                    newList.add(fileItem);
                }
            }

            //添加到缓存
            temp.addAll(new ArrayList<>(newList));

            // The caller's list ends up holding only newly seen items, sorted newest first, while
            // the cache gains them in arrival order. If the cache has 50 names and a reply has 50
            // with 10 already known, the caller gets 40 and the cache grows to 90.
            fileInfoList.clear();
            fileInfoList.addAll(newList);
            Collections.sort(fileInfoList,new ComparatorFileList());

            LogHelper.d(TAG, "2475245 现在缓存 " + temp.size());

            // Storing the list is needed for a first page, where temp was a fresh list not yet in
            // the map.
            playBackCache.put(key, temp);
            LogHelper.d(TAG, "\n\n\n排序后:");
            for (FileItem i : fileInfoList) {
                LogHelper.d(TAG, "排序后:"+i.toString());
            }

            return fileInfoList.size();
        }
    }

    /**
     * Orders files by end timestamp, newest first: with o1 at 100 and o2 at 200, compare returns 1
     * and o1 goes after o2. Equal stamps, such as 0 from names nameToTime cannot parse, return 0,
     * and Collections.sort keeps their original order.
     */
    public final class ComparatorFileList implements Comparator<FileItem> {
        @Override
        public int compare(FileItem o1, FileItem o2) {
            /**
             * 返回负数表示：o1 小于o2
             * 返回0 表示：o1和o2相等
             * 返回正数表示：o1大于o2。
             */

            long o1Time = o1.getEndTimeStamp();
            long o2Time = o2.getEndTimeStamp();

            LogHelper.e(TAG,"o2Time "+o2Time+" o1Time "+o1Time);
            if (o2Time > o1Time) {
                return 1;
            }
            if (o2Time < o1Time) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Joins the parts with underscores; including deviceType keeps listings apart when the type
     * changes.
     */
    private String getCacheKey(String action, String property, int deviceType) {
        return (action + "_" + property + "_" + deviceType);
    }

    /**
     * Start offset of the last successful listing request, read by load-more in getFileList.
     */
    private int lastFrom = 0;

    @Override
    public String getDownloadPath(String cameraIP) {
        // Base URL for downloads; file paths under the device root are appended to it.
        String path = "http://" + currentIp;
        return path;
    }

    @Override
    public int deleteFile(String cameraIP, String myVersion) {
        LogWriteFile.wTest(TAG, "删除文件 " + myVersion);
        String urlStr = myVersion.replace("http://" + currentIp + "/", "");
        String url = urlStr.replace("/", "$");
        LogWriteFile.wTest(TAG, "删除文件 " + url);
        String urlString = String.format("http://" + currentIp +
                "/cgi-bin/Config.cgi?action=del&property=%s", url);
        HttpResult result = HttpProxy.doHttpGetForContent(urlString);
        if (result.statusCode == 200) {
            LogWriteFile.wTest(TAG, "删除文件 成功 " + result.content);
            return 0;
        } else {
            LogWriteFile.wTest(TAG, "删除文件 失败" + result.content);
            return -1;
        }
    }

    @Override
    public Boolean getAudioEncode(String cameraIP) {
        LogHelper.d(TAG, "获取录音开关");
        String audioCode = this.getParameter(null, null, "Camera.Menu.RecordWithAudio");
        LogHelper.d(TAG, "获取录音开关 value " + audioCode);
        // Newer firmware gets the "on" text from the menu XML, where getSetItemForXml sets audioOn
        // as a side effect. Older firmware maps "1" to "ON" through itemNoteNameToValue.
        if (isUsrOriginalSettings()) {
            getSetItemForXml("Camera.Menu.RecordWithAudio");
        } else {
            audioOn = itemNoteNameToValue("Camera.Menu.RecordWithAudio", "1");
        }
        if (!TextUtils.isEmpty(audioCode) && audioCode.equals(audioOn)) {
            return true;
        }

        return false;
    }

    @Override
    public int setAudioEncode(String cameraIP, String encode) {
        return setParameter(null, null, "Camera.Menu.RecordWithAudio", encode);
    }

    @Override
    public Boolean getVoSwitchState(String cameraIP) {
        return null;
    }

    @Override
    public int setVoSwitchState(String cameraIP, String voState) {
        return 0;
    }

    @Override
    public Boolean getTimeOsd(String cameraIP) {
        return null;
    }

    @Override
    public int setTimeOsd(String cameraIP, String osdState) {
        return 0;
    }

    @Override
    public Boolean getFlipState(String cameraIP, String camera) {
        return null;
    }

    @Override
    public int setFlipState(String cameraIP, String state) {
        return 0;
    }

    @Override
    public Boolean getLdcState(String cameraIP, String ldcStae) {
        return null;
    }

    @Override
    public int setLdcState(String cameraIP, String state) {
        return 0;
    }

    @Override
    public Boolean getMirrorFlip() {
        LogHelper.d(TAG, "获取镜像翻转");
        String key = "MIRROR_AND_FLIP";
        String mirrorFlip = this.getParameter(null, null, key);
        LogHelper.d(TAG, "获取镜像翻转 value " + mirrorFlip);
        return false;
    }

    @Override
    public int setMirrorFlip(String state) {
        LogHelper.d(TAG, "设置镜像翻转 " + state);
        String key = "MIRROR_AND_FLIP";
        return setParameter(null, null, key, state);
    }

    @Override
    public boolean getLowFpsRec(String cameraIP) {
        return false;
    }

    @Override
    public int setLowFpsRec(String cameraIP, String state) {
        return 0;
    }

    @Override
    public String getCurrentDevice() {
        return "HimDvr";
    }

    @Override
    public int getMaxFileCount() {
        return 50;
    }

    @Override
    public Boolean getOsdState(String cameraIP, String camera) {
        return null;
    }

    @Override
    public int setOsdState(String cameraIP, String state) {
        return 0;
    }

    @Override
    public int getSpeechActivateRequest(String cameraIP) {
        return 0;
    }

    @Override
    public String getSpeechActivateId(String cameraIP) {
        return null;
    }

    @Override
    public int setSpeechActivateId(String cameraIP, String id) {
        return 0;
    }

    @Override
    public String getSpeechActivateUrl(String cameraIP) {
        return null;
    }

    @Override
    public boolean isShowSdInfo() {
        return true;
    }

    @Override
    public int setWifi(String cameraIP, String ssid, String wifipwd) {
        return 0;
    }

    @Override
    public int setWifiName(String cameraIP, String ssid) {
        return 0;
    }

    @Override
    public int setWifiPwd(String cameraIP, String Pwd) {
        return 0;
    }

    @Override
    public String getWorkMode(String cameraIP) {
        return null;
    }

    @Override
    public int setWorkMode(String cameraIP, String mode) {
        return -1;
    }

    @Override
    public boolean isShowLoadLogUI() {
        return false;
    }

    @Override
    public int setCheckConnect(String cameraIP, String checkState) {
        return 0;
    }

    @Override
    public int unregisterClient(String cameraIP, String token) {
        return 0;
    }

    @Override
    public int registerClient(String cameraIP, String token) {
        return 0;
    }

    @Override
    public boolean loadLog(String cameraIP) {
        return false;
    }

    @Override
    public String getcamchnl(String cameraIP, int channel) {
        return null;
    }

    @Override
    public int togglePreview(String cameraIP, int type) {
        return 0;
    }

    @Override
    public boolean socketDataIsGps(String data) {
        // A socket line counts as GPS data when it starts with "Pos="; socketDataToBean parses
        // such lines.
        return data.startsWith("Pos=");
    }

    @Override
    public boolean socketDataIsGpsRssi(String data) {
        return false;
    }

    @Override
    public boolean socketDataIsGpsRssi2(String data) {
        return false;
    }

    @Override
    public int getLiveCamId(String cameraIP) {
        return 0;
    }

    @Override
    public boolean toggleCamera(int camId) {
        return false;
    }

    @Override
    public void reconnectWfi() {
    }

    @Override
    public List<FileDir> getCameraTag(boolean forDowload) {
        List<FileDir> fileDirs = new ArrayList<>();
        switch (deviceType) {
            case 0: {
                FileDir dir = new FileDir();
                dir.setDirNoteName(mContext.getString(R.string.front_sensor));
                dir.setDirName("single_front");
                dir.setNum(1);
                dir.setDownloadDirName("single_front");
                dir.setSelected(true);

                fileDirs.add(dir);
            }
            break;
            case 1://HY_2SENSOR
            case 4://HY_2SENSOR_EMMC
            case 6://HY_2SENSOR_PARK
            case 9://HY_2SENSOR_PARK_GPS
            {
                FileDir dir1 = new FileDir();
                dir1.setDirNoteName(mContext.getString(R.string.front_sensor));
                dir1.setDirName("double_front");
                dir1.setNum(1);
                dir1.setDownloadDirName("double_front");
                dir1.setSelected(true);

                FileDir dir2 = new FileDir();
                dir2.setDirNoteName(mContext.getString(R.string.back_sensor));
                dir2.setDirName("double_after");
                dir2.setNum(2);
                dir2.setDownloadDirName("double_after");
                dir2.setSelected(false);

                fileDirs.add(dir1);
                // When forDowload is true the rear folder is always listed, even with no rear
                // camera connected.
                if (isConnectRearCamera || forDowload) fileDirs.add(dir2);
            }
            break;
            case 3://HY_3SENSOR
            case 7://HY_3SENSOR_PARK
            case 10://HY_3SENSOR_PARK_GPS

            {
                // In this three-sensor branch, "three_inside" reaches getFileList as the thirddir
                // action and "three_after" as reardir; each folder's download directory name is
                // set separately from its dirName.
                FileDir dir1 = new FileDir();
                dir1.setDirNoteName(mContext.getString(R.string.one_camera));
                dir1.setDirName("three_front");
                dir1.setDownloadDirName("three_front");
                dir1.setSelected(true);

                FileDir dir2 = new FileDir();
                dir2.setDirNoteName(mContext.getString(R.string.two_camera));
                dir2.setDirName("three_inside");
                dir2.setDownloadDirName("three_after");
                dir2.setSelected(false);

                FileDir dir3 = new FileDir();
                dir3.setDirNoteName(mContext.getString(R.string.three_camera));
                dir3.setDirName("three_after");
                dir3.setDownloadDirName("three_inside");
                dir3.setSelected(false);

                fileDirs.add(dir1);
                fileDirs.add(dir2);
                if (isConnectRearCamera || forDowload) fileDirs.add(dir3);
            }
            break;
            case 2://HY_EMMC
            case 5://HY_1SENSOR_PARK
            case 8://HY_1SENSOR_PARK_GPS
            // Types 2, 5 and 8, and any value outside the listed cases, get the single front
            // folder.
            default:
                FileDir dir = new FileDir();
                dir.setDirNoteName(mContext.getString(R.string.front_sensor));
                dir.setDirName("single_front");
                dir.setNum(1);
                dir.setDownloadDirName("single_front");
                dir.setSelected(true);

                fileDirs.add(dir);
                break;
        }

        return fileDirs;
    }

    @Override
    public List<FileDir> getFileTypeTag() {
        List<FileDir> fileDirs = new ArrayList<>();
        FileDir fileNormalType = new FileDir();
        fileNormalType.setDirNoteName(mContext.getString(R.string.norm));
        fileNormalType.setDirName("normal");
        fileNormalType.setNum(1);
        fileNormalType.setDownloadDirName("normal");
        fileNormalType.setSelected(true);
        fileDirs.add(fileNormalType);

        FileDir fileEMRType = new FileDir();
        fileEMRType.setDirNoteName(mContext.getString(R.string.emr));
        fileEMRType.setDirName("event");
        fileEMRType.setNum(2);
        fileEMRType.setDownloadDirName("event");
        fileEMRType.setSelected(false);
        fileDirs.add(fileEMRType);

        switch (deviceType) {
            case 4://HY_2SENSOR_EMMC
            case 6://HY_2SENSOR_PARK
            case 9://HY_2SENSOR_PARK_GPS
            case 7://HY_3SENSOR_PARK
            case 5://HY_1SENSOR_PARK
            case 2://HY_EMMC
            case 8://HY_1SENSOR_PARK_GPS
            case 10://HY_3SENSOR_PARK_GPS
            {
                FileDir fileParkType = new FileDir();
                fileParkType.setDirNoteName(mContext.getString(R.string.park));
                fileParkType.setDirName("parking");
                fileParkType.setNum(3);
                fileParkType.setDownloadDirName("parking");
                fileParkType.setSelected(false);
                fileDirs.add(fileParkType);
            }
            break;

            default:
                break;
        }

        FileDir filePhotoType = new FileDir();
        filePhotoType.setDirNoteName(mContext.getString(R.string.photo));
        filePhotoType.setDirName("photo");
        filePhotoType.setNum(4);
        filePhotoType.setDownloadDirName("photo");
        filePhotoType.setSelected(false);
        fileDirs.add(filePhotoType);

        LogHelper.d(TAG, "文件类型TAG " + fileDirs.size());
        return fileDirs;
    }

    @Override
    public List<FileDir> getStorageTag(boolean forDowload) {

        List<FileDir> fileDirs = new ArrayList<FileDir>();
        switch (deviceType) {
            case 2://HY_EMMC
            case 4://HY_2SENSOR_EMMC
            {
                FileDir fileInternalType = new FileDir();
                fileInternalType.setDirNoteName(mContext.getString(R.string.memory_storage));
                fileInternalType.setDirName("emmc_internal_storage");
                fileInternalType.setNum(1);
                fileInternalType.setDownloadDirName("emmc_internal_storage");
                fileInternalType.setSelected(true);
                fileDirs.add(fileInternalType);

                FileDir fileSdType = new FileDir();
                fileSdType.setDirNoteName(mContext.getString(R.string.external_storage));
                fileSdType.setDirName("emmc_sd");
                fileSdType.setNum(2);
                fileSdType.setDownloadDirName("emmc_sd");
                fileSdType.setSelected(false);
                fileDirs.add(fileSdType);
            }
            break;
            default: {
                FileDir fileExternalStorage = new FileDir();
                fileExternalStorage.setDirNoteName(mContext.getString(R.string.external_storage));
                fileExternalStorage.setDirName("emmc_sd");
                fileExternalStorage.setNum(1);
                fileExternalStorage.setDownloadDirName("emmc_sd");
                fileExternalStorage.setSelected(false);
                fileDirs.add(fileExternalStorage);
            }
            break;
        }

        return fileDirs;
    }

    @Override
    public int copyFile(String path, Map<String, String> msg) {
        LogWriteFile.write(TAG, "复制文件 " + path, "logemmc.txt");
        String urlStr = path.replace("http://" + currentIp + "/", "");
        String url = urlStr.replace("/", "$");
        LogWriteFile.write(TAG, "复制文件 " + url, "logemmc.txt");
        String urlString = String.format("http://" + currentIp +
                "/cgi-bin/Config.cgi?action=copy&property=%s", url);
        // This request passes a timeout of 200000 to HttpProxy, far above the 2000 used in
        // verifyEncryption.
        HttpResult result = HttpProxy.doHttpGetForContent(urlString, 200000);
        if (result.statusCode == 200) {
            LogWriteFile.write(TAG, "复制文件 请示成功 " + result.content, "logemmc.txt");

            if (TextUtils.isEmpty(result.content)) {
                LogWriteFile.write(TAG, "复制文件 失败 result.content is null", "logemmc.txt");
                return -1;
            }

            msg.put("result", result.content);

            // Only exact replies are recognised: "SD card normal" gives 0, "No SD card" gives -51,
            // "SD card full" gives -50, and any other text gives -1.
            if (result.content.equals("SD card normal")) {
                LogWriteFile.write(TAG, "复制文件 成功", "logemmc.txt");
                return 0;
            } else if (result.content.equals("No SD card")) {
                LogWriteFile.write(TAG, "复制文件 失败 No SD card", "logemmc.txt");
                return -51;
            } else if (result.content.equals("SD card full")) {
                LogWriteFile.write(TAG, "复制文件 失败 SD card full", "logemmc.txt");
                return -50;
            } else {
                LogWriteFile.write(TAG, "复制文件 失败 无效返回结果 " + result.content, "logemmc.txt");
                return -1;
            }
        } else {
            msg.put("result", "请求失败 statusCode " + result.statusCode);
            LogWriteFile.write(TAG, "复制文件 请求失败 result.statusCode " + result.statusCode, "logemmc.txt");
            return -1;
        }
    }

    @Override
    public long nameToTime(String name) {
        LogHelper.d("112244", "转时间之前:" + name);
        if (name == null || name.length() < 20) {
            return 0;
        }
        String subTime = name.substring(3, 18);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Date curDate = null;
        try {
            curDate = formatter.parse(subTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if (curDate != null)
            LogHelper.d("112244", "转时间之后:" + DateUtils.longToString(curDate.getTime(), null));
        if (curDate == null) {
            return 0;
        }
        return curDate.getTime();
    }

    @Override
    public String pathToDir(String path) {
        LogHelper.d(TAG, "从路径获取目录 " + path);
        if (TextUtils.isEmpty(path)) return null;
        // Starts just after "/mmc/"; if that text is absent, indexOf gives -1, so the start
        // becomes 4.
        int start = path.indexOf("/mmc/") + 5;
        int end = path.indexOf("/F/");
        // The "/F/" marker is tried first, then "/R/"; neither at index 1 or later gives null.
        if (end < 1) {
            end = path.indexOf("/R/");
        }
        if (end < 1) {
            LogHelper.e(TAG, "从路径获取目录 pathToDir ");
            return null;
        }
        boolean isF = path.contains("/F/");
        String dir = path.substring(start, end + 1);
        // With "/mmc/Normal/F/" the result is "Normal/". With "/mmc/Normal/R/" the slash is
        // removed and "_after/" added, giving "Normal_after/".
        if (!isF) {
            dir = dir.replace("/", "") + "_after/";
        }
        LogHelper.d(TAG, "从路径获取目录 dir " + dir);
        return dir;
    }

    @Override
    public String getDownloadDir() {
        return "download/mstart";
    }

    @Override
    public String getThmUrl(String videoHttpPath, boolean isVideo) {
        LogHelper.d(TAG, "获取缩略图 " + videoHttpPath);
        String thmPath = videoHttpPath.replace("http://" + currentIp,
                "http://" + currentIp + "/thumb");
        LogHelper.d(TAG, "获取缩略图 转换后的路径 " + thmPath);
        return thmPath;
    }

    @Override
    public boolean fileIsPhoto(String httpFilepath) {
        return httpFilepath.endsWith(".JPG") || httpFilepath.endsWith(".JPG".toLowerCase())
                || httpFilepath.contains(".FREE");
    }

    @Override
    public boolean isVideoThmUrl(String path) {
        return !(path.endsWith(".MP4") || path.endsWith(".MP4".toLowerCase())
                || path.endsWith(".LRV")
                || path.endsWith(".MOV") || path.endsWith(".MOV".toLowerCase())) ||
                path.contains("cache");
    }

    @Override
    public String pathToKey(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return path.replace("/", "_").replace(":", "#");
    }

    @Override
    public int formatSdCard(String cameraIP) {
        LogHelper.d(TAG, "格式化SD卡");
        String urlString = "http://" + currentIp + "/cgi-bin/Config.cgi?action=set&property=SD0";
        HttpResult result = HttpProxy.doHttpGetForContent(urlString);
        if (result.statusCode == 200) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            info = null;
            LogHelper.d(TAG, "格式化TF卡 成功");
            return 0;
        } else {
            LogHelper.d(TAG, "格式化TF卡 失败");
            return -1;
        }
    }

    /**
     * Same flow as formatSdCard using the EMMC property; it clears emmcInfo, so eMMC formatting
     * needs a new getEmmcSdState first.
     */
    public int formatSdCardEmmc(String cameraIP) {
        LogHelper.d(TAG, "格式化SD卡EMMC");
        String urlString = "http://" + currentIp + "/cgi-bin/Config.cgi?action=set&property=EMMC";
        HttpResult result = HttpProxy.doHttpGetForContent(urlString);
        if (result.statusCode == 200) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            emmcInfo = null;
            LogHelper.d(TAG, "格式化TF卡 EMMC 成功");
            return 0;
        } else {
            LogHelper.d(TAG, "格式化TF卡 EMMC 失败");
            return -1;
        }
    }

    @Override
    public boolean heartPackage() {
        String urlString = "http://" + currentIp +
                "/cgi-bin/Config.cgi?action=set&property=Heartbeat";
        HttpResult httpResult = HttpProxy.doHttpGetForContent(urlString);
        int code = httpResult.statusCode;
        return (code == 200);
    }

    @Override
    public ArrayList<CommCapability> getSetItemList() {
        return commCapabilityManager.getCapabilityList();
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(int type) {
        deviceType = type;
    }

    @Override
    public int[] getProviewSize() {
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public int enterSettingPage() {
        return 0;
    }

    @Override
    public int exitSettingPage() {
        return 0;
    }

    @Override
    public int enterPlaybackPage() {
        return 0;
    }

    @Override
    public int exitPlaybackPage() {
        return 0;
    }

    @Override
    public int enterPreviewPageBefore() {
        int result = getDeviceAttr(currentIp, GlobalData.CAMERA_DEVICE.deviceAttr);

        // GPS mode is decided only while the preference is still unset, by whether the model
        // contains "GPS"; later calls keep the stored choice.
        if (!SharedPreferencesUtil.isSetGpsModel(mContext)) {
            if (GlobalData.CAMERA_DEVICE.deviceAttr.getModel() != null &&
                    GlobalData.CAMERA_DEVICE.deviceAttr.getModel().contains("GPS")) {
                SharedPreferencesUtil.setGpsModel(mContext, true);
                LogHelper.d(TAG, "设置成GPS模式" + GlobalData.CAMERA_DEVICE.deviceAttr.getModel());
            } else {
                SharedPreferencesUtil.setGpsModel(mContext, false);
                LogHelper.d(TAG, "不是GPS模式 ");
            }
        }

        return result;
    }

    @Override
    public String getGpsFileName(String videoFileName) {
        // Appends ".TXT" to the whole name, so "a.TS" becomes "a.TS.TXT".
        return videoFileName + ".TXT";
    }

    /**
     * The version ends in yyMMdd_vX.Y.Z (see getDeviceAttr): the date before "_v" is the build
     * date, the text after it the firmware version, and what comes before the date the model.
     */
    @Override
    public void parseNewFirmwareInfo(String softVersion, FirmwareInfo info) {
        // For "AB_123456_v2.1" the last "_v" is at index 9, so chip is "AB", buildDate is
        // "20123456" and firmwareVersion is "2.1". A version without "_v" gives index -1, and the
        // substring calls throw.
        int index = softVersion.lastIndexOf("_v");
        info.chip = softVersion.substring(0, index - 7);
        info.buildDate = "20" + softVersion.substring(index - 6, index);
        info.firmwareVersion = softVersion.substring(index + 2);
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setDefultHttpPlayer(5);
        playerInfo.setHttpRange(new int[]{5, 6});
        playerInfo.setDefultLocalPlayer(5);
        playerInfo.setLocalRange(new int[]{5, 2, 6});
        return playerInfo;
    }

    /**
     * Sends "<verifyType>psw" with the value OFF and a 2000 timeout. It returns 0 on 200, -3 when
     * HttpProxy reports status -1, and -1 otherwise.
     */
    public int verifyEncryption(String cameraIP, String verifyType) {
        Common.Result result = new Common.Result();
        String property = String.format("http://%s/cgi-bin/Config.cgi?" +
                "action=set&property=%spsw&value=OFF", currentIp, verifyType);
        LogHelper.d(TAG, "校验加密 " + property);
        HttpResult httpResult = HttpProxy.doHttpGetForContent(property, 2000);
        LogHelper.d(TAG, "校验加密结果 " + httpResult.content);
        if (httpResult.statusCode == 200) {
            result.returnCode = 0;
            return 0;
        } else if (httpResult.statusCode == -1) {//连接不上设备
            result.returnCode = -1;
            return -3;
        } else {
            // The error code is read from character 15 up to the last quote of the body; any
            // failure to parse sets it to -1.
            try {
                int end = httpResult.content.lastIndexOf("\"");
                result.errorCode = Integer.parseInt(httpResult.content.substring(15, end));
            } catch (Exception e) {
                result.errorCode = -1;
            }
            return -1;
        }
    }

    /**
     * Strips "-", ":" and spaces from time1 and inserts "-" after eight characters, giving the
     * form DDDDDDDD-TTTTTT. That text then replaces characters 3 to 17 of the file name wherever
     * they appear in the path.
     */
    private String time1ReplaceTime2(String time1, String videoHttpPath) {
        String filename = FileUtils.getFileName(videoHttpPath);
        String t2 = filename.substring(3, 18);
        LogHelper.d(TAG, "time1ReplaceTime2 t2 " + t2);
        StringBuffer sb = new StringBuffer();
        sb.append(time1.replace("-", "").
                replace(":", "").
                replace(" ", ""));
        LogHelper.d(TAG, "time1ReplaceTime2 t1 " + sb.toString());
        sb.insert(8, "-");
        LogHelper.d(TAG, "time1ReplaceTime2 t1 " + sb.toString());
        String replaceTime = videoHttpPath.replace(t2, sb.toString());
        LogHelper.d(TAG, "time1ReplaceTime2 replaceTime " + replaceTime);
        return replaceTime;
    }

    /**
     * Returns the text between the first start and the last end, or up to the string's end when
     * end is the word "end". For example, start "_v" and end "end" on "X_v1.2" give "1.2".
     */
    private String getValueForResult(String start, String end, String result) {
        LogHelper.d(TAG, "getValueForResult start" + start + " end " + end + " result " + result);
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(end) || TextUtils.isEmpty(start))
            return null;
        if (!result.contains(start)) {
            LogHelper.d(TAG, "指令错误，result " + result + " 不包含 " + start);
            return null;
        }

        int s = result.indexOf(start) + start.length();
        int e = end.equals("end") ? result.length() : result.lastIndexOf(end);

        // s cannot be negative after the contains check; e is -1 only when end is absent, which
        // returns null.
        if (s < 0 || e < 0) {
            LogHelper.e(TAG, "getValueForResult1 start " + s + " end " + e);
            return null;
        } else {
            if (s >= e) {
                LogHelper.e(TAG, "getValueForResult2 start " + s + " end " + e);
                return null;
            } else if (s > result.length() || e > result.length()) {
                LogHelper.e(TAG, "getValueForResult3 start " + s + " end " + e);
                return null;
            } else {
                return result.substring(s, e);
            }
        }
    }

    /**
     * Returns the text after the first start until the next "Camera.", or until "0OK" only when no
     * "Camera." follows, or otherwise to the end. For "Camera.X=ONCamera.Y=OFF0OK", key X gives
     * "ON" and key Y gives "OFF".
     */
    private String getValueForResult(String start, String result) {
        LogHelper.d(TAG, "getValueForResult start" + start + " result " + result);
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(start)) return null;
        if (!result.contains(start)) {
            LogHelper.d(TAG, "指令错误，result " + result + " 不包含 " + start);
            return null;
        }

        int s = result.indexOf(start) + start.length();
        // indexOf is at least 0 here because of the contains check, so this branch never returns.
        if (s < 0) {
            return null;
        } else {
            String split = result.substring(s);
            int start_camera = split.indexOf("Camera.");
            int start_0ok = split.indexOf("0OK");
            int end = start_camera == -1 ? start_0ok : start_camera;
            return split.substring(0, end < 0 ? split.length() : end);
        }
    }

    /**
     * Finds the menu whose id is itemKeyFormat(type) and returns its item ids joined by commas,
     * such as "0,1". For the audio and mirror keys it also fills the on/off text fields.
     */
    private String getSetItemForXml(String type) {
        if (setItemXml == null) {
            LogHelper.e(TAG, "从XML里获取选项失败 xml为空");
            return null;
        }
        String newItemKey = itemKeyFormat(type);
        LogHelper.d(TAG, "从XML里获取选项 type " + type + "  newItemKey " + newItemKey);

        try {
            JSONArray typeList = setItemXml.getJSONObject(0).getJSONArray("menu");
            LogHelper.d(TAG, "从XML里获取选项 typeList menu " + typeList);
            for (int i = 0; i < typeList.length(); i++) {
                JSONObject jsonObject = typeList.getJSONObject(i);
                LogHelper.d(TAG, "从XML里获取选项 遍历ID typeList jsonObject.getString(id) " +
                        jsonObject.getString("id") +
                        " newItemKey " + newItemKey);
                // Unknown types make itemKeyFormat return null, which never equals an id, so the
                // method returns null.
                if (jsonObject.getString("id").equals(newItemKey)) {
                    LogHelper.d(TAG, "从XML里获取选项 匹配到ID " + newItemKey);
                    JSONArray item;
                    try {
                        // A menu with only one item converts to an object instead of an array, so
                        // it is wrapped into a one-element array.
                        item = jsonObject.getJSONArray("item");
                    } catch (JSONException e) {
                        item = new JSONArray();
                        item.put(jsonObject.getJSONObject("item"));
                    }
                    LogHelper.d(TAG, "从XML里获取选项 遍历 item " + item.toString());
                    StringBuilder allItemId = new StringBuilder();
                    for (int i1 = 0; i1 < item.length(); i1++) {//遍历item
                        String id = item.getJSONObject(i1).getString("id");
                        String content = item.getJSONObject(i1).getString("content");
                        if (id == null) {
                            LogHelper.e(TAG, "typeList id == null " +
                                    item.getJSONObject(i1).toString());
                            return null;
                        }

                        // For the first item, ids 0, off, 关 or OFF give the OFF text and anything
                        // else gives ON. For later items, 1, on, 开 or ON give ON and anything else
                        // gives OFF. A later item can overwrite an earlier assignment.
                        switch (type) {
                            case "MIRROR_AND_FLIP":
                            case "Camera.Menu.RecordWithAudio":
                                if (i1 == 0) {
                                    switch (id) {
                                        case "0":
                                        case "off":
                                        case "关":
                                        case "OFF":
                                            mirrorFlipOFF = content;
                                            break;
                                        default:
                                            mirrorFlipON = content;
                                            break;
                                    }
                                } else {
                                    switch (id) {
                                        case "1":
                                        case "on":
                                        case "开":
                                        case "ON":
                                            mirrorFlipON = content;
                                            break;
                                        default:
                                            mirrorFlipOFF = content;
                                            break;
                                    }
                                }
                                // The audio menu reuses the mirror fields, and its results are
                                // copied into audioOn and audioOff.
                                if (type.equals("Camera.Menu.RecordWithAudio")) {
                                    audioOn = mirrorFlipON;
                                    audioOff = mirrorFlipOFF;
                                }
                                break;
                        }

                        LogHelper.d(TAG, "typeList id = " + id);
                        if (i1 == 0) {
                            allItemId.append(id);
                        } else {
                            allItemId.append(",").append(id);
                        }
                    }
                    LogHelper.d(TAG, "从XML里获取选项 结果 " + allItemId.toString());
                    if (allItemId.length() > 0) return allItemId.toString();
                    else return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The count rises before each search. For "abab" and "b" the loop runs three times, finding b
     * twice and ending on -1, and returns 3. A str shorter than str2 returns 0.
     */
    private int strAppearCount(String str, String str2) {
        LogHelper.d(TAG, " strAppearCount = ");
        int count = 0;
        if (str.length() >= str2.length()) {
            int index = 0;
            while (index != -1) {
                count++;
                index = str.indexOf(str2);
                str = str.substring(index + str2.length());
            }
        }
        LogHelper.d(TAG, " str2 = " + count);
        return count;
    }

    /**
     * Decides whether setting values are converted through the device XML (true) or the fixed
     * string tables (false). An empty version gives false.
     */
    private boolean isUsrOriginalSettings() {
        LogHelper.d(TAG, " 固件版本 " + devVersion);
        if (TextUtils.isEmpty(devVersion)) return false;

        int index = devVersion.indexOf("_v");
        // Without "_v" at index 1 or later, the decision depends only on whether setItemXml was
        // loaded.
        if (index < 1) {
            if (setItemXml != null) {
                return true;
            } else {
                return false;
            }
        }
        String data = devVersion.substring(0, index);
        // Text longer than six characters loses its first two, then it is compared as a string
        // with "210909": "20123456" becomes "123456", which sorts lower, so the result is false.
        if (data.length() > 6) data = data.substring(2);
        LogHelper.d(TAG, " 固件版本日期 " + data);
        int result = data.compareTo("210909");
        if (result > 0) {
            LogHelper.d(TAG, " 固件版本大于 " + "210909");
            return true;
        } else {
            LogHelper.d(TAG, " 固件版本小于等于 " + "210909");
            return false;
        }
    }

    private String getIdFromXml(String targetKey, String content) {
        return getValueFromXml(targetKey, content, VALUE_TYPE_ID);
    }

    private String getContentFromXml(String targetKey, String id) {
        return getValueFromXml(targetKey, id, VALUE_TYPE_CONTENT);
    }

    /**
     * Searches the menu whose id equals targetKey exactly, without itemKeyFormat, and returns the
     * matching id or content depending on type.
     */
    private String getValueFromXml(String targetKey, String findValue, int type) {
        if (setItemXml == null) {
            LogHelper.e(TAG, "getValueFromXml setItemXml == null");
            return null;
        }
        try {
            JSONArray array = setItemXml.getJSONObject(0).getJSONArray("menu");
            JSONArray item = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String key = jsonObject.getString("id");
                LogHelper.d(TAG, "key " + key + " targetKey " + targetKey);
                if (key.equals(targetKey)) {
                    try {
                        item = jsonObject.getJSONArray("item");
                    } catch (JSONException e) {
                        item = new JSONArray();
                        item.put(jsonObject.getJSONObject("item"));
                    }
                    LogHelper.d(TAG, "getValueFromXml item " + item.toString());
                    for (int j = 0; j < item.length(); j++) {
                        String id = item.getJSONObject(j).getString("id");
                        String content = item.getJSONObject(j).getString("content");
                        LogHelper.d(TAG, "getValueFromXml id " + id +
                                " content " + content +
                                " valueType " + type
                                + " targetKey " + targetKey
                        );
                        switch (type) {
                            case VALUE_TYPE_ID:
                                if (content.equals(findValue)) {
                                    return id;
                                }
                                break;
                            case VALUE_TYPE_CONTENT:
                                // Video resolution ids are matched with contains, so a findValue
                                // that is part of a longer id still matches.
                                if (targetKey.equals("Camera.Menu.VideoRes")) {
                                    if (id.contains(findValue)) {
                                        return content;
                                    }
                                } else {
                                    if (id.equals(findValue)) {
                                        return content;
                                    }
                                }
                                break;
                        }
                    }

                    // Once the key's menu is found, a missing item returns null without checking
                    // later menus.
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Translates internal setting names into menu ids for getSetItemForXml; a name not listed
     * gives null.
     */
    private String itemKeyFormat(String type) {
        LogHelper.d(TAG, "设置参数转换前 " + type);
        String newItemKey = null;
        switch (type) {
            case "Camera.Menu.RecordWithAudio":
                newItemKey = "Camera.Menu.RecordWithAudio";
                break;
            case "MIRROR_AND_FLIP":
                newItemKey = "Camera.Menu.UpsideDown";
                break;
            case "VOLUME":
                newItemKey = "Camera.Menu.VoiceSwitch";
                break;
            case "MEDIAMODE":
                newItemKey = "Camera.Menu.VideoRes";
                break;
            case "ANTIFLICKER":
                newItemKey = "Camera.Menu.Flicker";
                break;
            case "Rec_Split_Time":
                newItemKey = "Camera.Menu.VideoClipTime";
                break;
            case "record_with_sd":
                newItemKey = "Camera.Menu.RecordWithSD";
                break;
            case "VIDEO_OSD":
                newItemKey = "Camera.Menu.TimeStampLogoTXT";
                break;
            case "LOW_POWER_PROTECT":
                newItemKey = "Camera.Menu.BatProtect";
                break;
            case "rtsp_setting":
                newItemKey = "rtsp_setting";
                break;
            case "GSR_SENSITIVITY":
                newItemKey = "Camera.Menu.GSensor";
                break;
            case "ev":
                newItemKey = "Camera.Menu.EV";
                break;
            case "GSR_PARKING":
                newItemKey = "Camera.Menu.ParkingMonitor";
                break;
            case "ENC_PAYLOAD_TYPE":
                newItemKey = "Camera.Menu.EncodeType";
                break;
            case "format_sd_card_emmc":
                newItemKey = "format";
                break;
            case "LOW_FPS_REC_TIME":
                newItemKey = "Camera.Menu.Timelapse";
                break;
            case "LOW_FPS_REC_FPS":
                newItemKey = "Camera.Menu.Timelapsefps";
                break;
        }
        return newItemKey;
    }

    /**
     * Converts a display label back to the value the device expects. Newer firmware uses the XML
     * content-to-id lookup; older firmware uses the tables below.
     */
    private String itemNoteNameToValue(String type, String note) {
        if (isUsrOriginalSettings()) {
            return getIdFromXml(type, note);
        }
        switch (type) {
            case "Camera.Menu.RecordWithAudio":
                // For the audio key, "1" becomes "ON" and "0" becomes "OFF".
                if (note.equals("1")) {
                    note = "ON";
                } else if (note.equals("0")) {
                    note = "OFF";
                }
                break;
            case "Camera.Menu.VoiceSwitch":
                // Labels are compared with localized resource strings, so the match follows the
                // app's current language.
                if (note.equals(mContext.getString(R.string.mstart_rec_volume_toggle_open))) {
                    note = "ON";
                } else if (note.equals(mContext.getString(R.string.mstart_rec_volume_toggle_close))) {
                    note = "OFF";
                }
                break;
            case "MIRROR_AND_FLIP":
                switch (note) {
                    case "on":
                    case "开":
                        note = "ON";
                        break;
                    case "off":
                    case "关":
                        note = "OFF";
                        break;
                }
                break;
            case "VOLUME":
                if (note.equals(mContext.getString(R.string.mstart_speaker_volume_off))) {
                    note = "OFF";
                } else if (note.equals(mContext.getString(R.string.mstart_speaker_volume_level0))) {
                    note = "LEVEL0";
                } else if (note.equals(mContext.getString(R.string.mstart_speaker_volume_level1))) {
                    note = "LEVEL1";
                } else if (note.equals(mContext.getString(R.string.mstart_speaker_volume_level2))) {
                    note = "LEVEL2";
                }
                break;
            case "MEDIAMODE":
                if (note.equals(mContext.getString(R.string.mstart_media_model_1080)) ||
                        note.equals(mContext.getString(R.string.mstart_media_model_1080P))
                ) {
                    note = "1080P";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1440)) ||
                        note.equals(mContext.getString(R.string.mstart_media_model_1440P))
                ) {
                    note = "1440P";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2k))) {
                    note = "2K";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2160)) ||
                        note.equals(mContext.getString(R.string.mstart_media_model_2160P))
                ) {
                    note = "2160P";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1944)) ||
                        note.equals(mContext.getString(R.string.mstart_media_model_1944P))
                ) {
                    note = "1944P";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1080P30))) {
                    note = "1080P30";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1440P30))) {
                    note = "1440P30";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2k30))) {
                    note = "2K30";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2160P30))) {
                    note = "2160P30";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1944P30))) {
                    note = "1944P30";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1080P30fps))) {
                    note = "1080P30fps";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1440P30fps))) {
                    note = "1440P30fps";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2k30fps))) {
                    note = "2K30fps";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_2160P30fps))) {
                    note = "2160P30fps";
                } else if (note.equals(mContext.getString(R.string.mstart_media_model_1944P30fps))) {
                    note = "1944P30fps";
                }
                break;
            case "ANTIFLICKER":
                if (note.equals(mContext.getString(R.string.mstart_antiflicker_50hz))) {
                    note = "50HZ";
                } else if (note.equals(mContext.getString(R.string.mstart_antiflicker_60hz))) {
                    note = "60HZ";
                }
                break;
            case "Rec_Split_Time":
                if (note.equals(mContext.getString(R.string.mstart_video_duration_1min))) {
                    note = "1MIN";
                } else if (note.equals(mContext.getString(R.string.mstart_video_duration_3min))) {
                    note = "3MIN";
                } else if (note.equals(mContext.getString(R.string.mstart_video_duration_5min))) {
                    note = "5MIN";
                }
                break;
            case "GSR_SENSITIVITY":
                if (note.equals(mContext.getString(R.string.mstart_gensor_emr_video_close))) {
                    note = "OFF";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_emr_video_low))) {
                    note = "LEVEL0";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_emr_video_middle))) {
                    note = "LEVEL1";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_emr_video_high))) {
                    note = "LEVEL2";
                }
                break;
            case "GSR_PARKING":

                if (note.equals(mContext.getString(R.string.mstart_gensor_park_close))) {
                    note = "OFF";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_park_low))) {
                    note = "LEVEL0";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_park_middle))) {
                    note = "LEVEL1";
                } else if (note.equals(mContext.getString(R.string.mstart_gensor_park_high))) {
                    note = "LEVEL2";
                }

                break;
            case "ENC_PAYLOAD_TYPE":
                if (note.equals(mContext.getString(R.string.mstart_decode_model_h265))) {
                    note = "H265";
                } else if (note.equals(mContext.getString(R.string.mstart_decode_model_h264))) {
                    note = "H264";
                }
                break;
            case "LOW_FPS_REC_TIME":
                if (note.equals(mContext.getString(R.string.mstart_low_fps_duration_close))) {
                    note = "OFF";
                } else if (note.equals(mContext.getString(R.string.mstart_low_fps_duration_12h))) {
                    note = "12H";
                } else if (note.equals(mContext.getString(R.string.mstart_low_fps_duration_24h))) {
                    note = "24H";
                } else if (note.equals(mContext.getString(R.string.mstart_low_fps_duration_48h))) {
                    note = "48H";
                } else if (note.equals(mContext.getString(R.string.mstart_low_fps_duration_10min))) {
                    note = "10MIN";
                }
                break;
            case "LOW_POWER_PROTECT":
                if (note.equals(mContext.getString(R.string.mstart_low_voltage_protection_11_8v))) {
                    note = "LEVEL0";
                } else if (note.equals(mContext.getString(R.string.mstart_low_voltage_protection_12v))) {
                    note = "LEVEL1";
                } else if (note.equals(mContext.getString(R.string.mstart_low_voltage_protection_12_2v))) {
                    note = "LEVEL2";
                }
                break;
        }
        // A label with no match is returned unchanged and sent as is.
        return note;
    }

    /**
     * Converts a raw device value into display text, through the XML id-to-content lookup on newer
     * firmware or the tables below on older firmware; unknown values pass through unchanged.
     */
    private String itemValueToNoteName(String type, String value) {
        if (isUsrOriginalSettings()) {
            LogHelper.d(TAG, "targetKey1 " + type);
            String contentFromXml = getContentFromXml(type, value);
            return contentFromXml;
        }
        String newValue = value;
        switch (type) {
            // Audio and mirror values are not translated on the table path, so getAudioEncode
            // compares against "ON" there.
            case "Camera.Menu.RecordWithAudio":
                break;
            case "MIRROR_AND_FLIP":
                break;
            case "VOLUME":
                switch (value) {
                    case "OFF":
                        newValue = mContext.getString(R.string.mstart_speaker_volume_off);
                        break;
                    case "LEVEL0":
                        newValue = mContext.getString(R.string.mstart_speaker_volume_level0);
                        break;
                    case "LEVEL1":
                        newValue = mContext.getString(R.string.mstart_speaker_volume_level1);
                        break;
                    case "LEVEL2":
                        newValue = mContext.getString(R.string.mstart_speaker_volume_level2);
                        break;
                }

                break;
            case "MEDIAMODE":
                // The raw resolution is remembered before translation, for any MEDIAMODE value
                // including unknown ones.
                videoResolution = value;
                LogHelper.d(TAG, "分辨率 进到了视频分辨率选项 " + value);
                switch (value) {
                    case "1080P":
                        newValue = mContext.getString(R.string.mstart_media_model_1080P);
                        break;
                    case "1080":
                        newValue = mContext.getString(R.string.mstart_media_model_1080);
                        break;
                    case "1440P":
                        newValue = mContext.getString(R.string.mstart_media_model_1440P);
                        break;
                    case "1440":
                        newValue = mContext.getString(R.string.mstart_media_model_1440);
                        break;
                    case "2160P":
                        newValue = mContext.getString(R.string.mstart_media_model_2160P);
                        break;
                    case "2K":
                        newValue = mContext.getString(R.string.mstart_media_model_2k);
                        break;
                    case "1944P":
                        newValue = mContext.getString(R.string.mstart_media_model_1944P);
                        break;
                    case "1944":
                        newValue = mContext.getString(R.string.mstart_media_model_1944);
                        break;
                    case "2160":
                        newValue = mContext.getString(R.string.mstart_media_model_2160);
                        break;
                    case "1944P30s":
                        newValue = mContext.getString(R.string.mstart_media_model_1944P30);
                        break;
                    case "2160P30s":
                        newValue = mContext.getString(R.string.mstart_media_model_2160P30);
                        break;
                    case "1080P30":
                        newValue = mContext.getString(R.string.mstart_media_model_1080P30);
                        break;
                    case "1440P30":
                        newValue = mContext.getString(R.string.mstart_media_model_1440P30);
                        break;
                    case "2K30":
                        newValue = mContext.getString(R.string.mstart_media_model_2k30);
                        break;
                    case "1080P30fps":
                        newValue = mContext.getString(R.string.mstart_media_model_1080P30fps);
                        break;
                    case "1440P30fps":
                        newValue = mContext.getString(R.string.mstart_media_model_1440P30fps);
                        break;
                    case "2K30fps":
                        newValue = mContext.getString(R.string.mstart_media_model_2k30fps);
                        break;
                    case "2160P30fps":
                        newValue = mContext.getString(R.string.mstart_media_model_2160P30fps);
                        break;
                    case "1944P30fps":
                        newValue = mContext.getString(R.string.mstart_media_model_1944P30fps);
                        break;
                }
                break;
            case "ANTIFLICKER":
                switch (value) {
                    case "50HZ":
                        newValue = mContext.getString(R.string.mstart_antiflicker_50hz);
                        break;
                    case "60HZ":
                        newValue = mContext.getString(R.string.mstart_antiflicker_60hz);
                        break;
                }
                break;
            case "Rec_Split_Time":
                switch (value) {
                    case "1MIN":
                        newValue = mContext.getString(R.string.mstart_video_duration_1min);
                        break;
                    case "3MIN":
                        newValue = mContext.getString(R.string.mstart_video_duration_3min);
                        break;
                    case "5MIN":
                        newValue = mContext.getString(R.string.mstart_video_duration_5min);
                        break;
                }
                break;
            case "GSR_SENSITIVITY":
                switch (value) {
                    case "OFF":
                        newValue = mContext.getString(R.string.mstart_gensor_emr_video_close);
                        break;
                    case "LEVEL0":
                        newValue = mContext.getString(R.string.mstart_gensor_emr_video_low);
                        break;
                    case "LEVEL1":
                        newValue = mContext.getString(R.string.mstart_gensor_emr_video_middle);
                        break;
                    case "LEVEL2":
                        newValue = mContext.getString(R.string.mstart_gensor_emr_video_high);
                        break;
                }
                break;
            case "GSR_PARKING":
                switch (value) {
                    case "OFF":
                        newValue = mContext.getString(R.string.mstart_gensor_park_close);
                        break;
                    case "LEVEL0":
                        newValue = mContext.getString(R.string.mstart_gensor_park_low);
                        break;
                    case "LEVEL1":
                        newValue = mContext.getString(R.string.mstart_gensor_park_middle);
                        break;
                    case "LEVEL2":
                        newValue = mContext.getString(R.string.mstart_gensor_park_high);
                        break;
                }
                break;
            case "LOW_FPS_REC_TIME":
                switch (value) {
                    case "OFF":
                        newValue = mContext.getString(R.string.mstart_low_fps_duration_close);
                        break;
                    case "10MIN":
                        newValue = mContext.getString(R.string.mstart_low_fps_duration_10min);
                        break;
                    case "12H":
                        newValue = mContext.getString(R.string.mstart_low_fps_duration_12h);
                        break;
                    case "24H":
                        newValue = mContext.getString(R.string.mstart_low_fps_duration_24h);
                        break;
                    case "48H":
                        newValue = mContext.getString(R.string.mstart_low_fps_duration_48h);
                        break;
                }
                break;
            case "LOW_POWER_PROTECT":
                switch (value) {
                    case "LEVEL0":
                        newValue = mContext.getString(R.string.mstart_low_voltage_protection_11_8v);
                        break;
                    case "LEVEL1":
                        newValue = mContext.getString(R.string.mstart_low_voltage_protection_12v);
                        break;
                    case "LEVEL2":
                        newValue = mContext.getString(R.string.mstart_low_voltage_protection_12_2v);
                        break;
                }
                break;
        }
        // Logging only; the returned value is not changed here.
        if (newValue.contains("1080")) {
            LogHelper.d(TAG, "分辨率 转换后的值 " + newValue);
        }

        return newValue;
    }

    /**
     * Builds a FileItem from one listing entry and records it in the file map under its HTTP path.
     */
    private FileItem jsonToFileItem(JSONObject jsonObject, String cameraTag, String fileTypeTag, String storageTag) {
        LogHelper.d(TAG, "jsonToFileItem " + jsonObject.toString());
        FileItem fileItemFormat = new FileItem();
        String gps = null;
        // GPSPATH is optional; when it is missing, gps stays null and the GPS fields are left
        // empty.
        try {
            gps = jsonObject.getString("GPSPATH");
        } catch (JSONException gpsE) {

        }
        try {
            int size = Integer.parseInt(jsonObject.getString("size"));
            String time = jsonObject.getString("time");
            String name = jsonObject.getString("name");
            String format = jsonObject.getString("format");
            String attr = jsonObject.getString("attr");

            LogHelper.d(TAG, "fileItemFormat " +
                    "size " + size +
                    " time " + time +
                    " name " + name +
                    " format " + format +
                    " attr " + attr
            );

            // The start time is the "time" field with -, : and spaces removed, parsed as
            // yyyyMMddHHmmss. The end time comes from the file name through nameToTime, and it
            // drives the newest-first sort.
            time = time.replace("-", "").replace(":", "").replace(" ", "");
            String fileName = Utility.getFileName1(name);
            long start = DevUtil.strToLong(time, "yyyyMMddHHmmss");
            long end = nameToTime(fileName);
            // The thumbnail is the same device path under /thumb, matching getThmUrl.
            String videoHttpPath = "http://" + currentIp + "/thumb/" + name;
            String videoHttpFilePath = "http://" + currentIp + "/" + name;
            fileItemFormat.setFileSize(size);
            fileItemFormat.setStartTime(time);
            fileItemFormat.setStartTimeStamp(start);
            fileItemFormat.setFileName(fileName);
            fileItemFormat.setEndTimeStamp(end);
            fileItemFormat.setThmPath(videoHttpPath);
            fileItemFormat.setFileHttpPath(videoHttpFilePath);
            fileItemFormat.setFileLocalPath(getLocalDir(cameraTag, fileTypeTag, storageTag) + "/" + fileItemFormat.getFileName());
            fileItemFormat.setFileName(fileName);
            // Every non-photo needs transcoding, with a target path equal to the local path with
            // its suffix replaced by ".mp4". getLocalPath checks that path first.
            if (fileName!=null&&!fileIsPhoto(fileName)){
                String fileSuffix = FileUtils.getFileSuffix(fileName);
                fileItemFormat.setNeedTranscoding(true);
                fileItemFormat.setTranscodePath(fileItemFormat.getFileLocalPath().replace(fileSuffix,".mp4"));
            }
            if (!TextUtils.isEmpty(gps)) {
                LogHelper.d(TAG, "gpsPath 不等于空 " + gps);
                String gpsPath = "http://" + currentIp + "/" + gps;
                fileItemFormat.setVideoGpsFileName(Utility.getFileName1(gps));
                fileItemFormat.setVideoGpsHttpPath(gpsPath);
                fileItemFormat.setVideoGpsLocalPath(getLocalDir(cameraTag, fileTypeTag, storageTag) + "/" + fileItemFormat.getVideoGpsFileName());
            }
            LogHelper.d(TAG, "fileInfo " + fileItemFormat.toString());
        } catch (JSONException e) {
            LogHelper.e(TAG, "fileItemFormat " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // The item is stored even when a field was missing and the try block stopped early, in
        // which case its HTTP path key may be null.
        fileInfoList.put(fileItemFormat.getFileHttpPath(), fileItemFormat);
        return fileItemFormat;
    }

    @Override
    public FileItem getFileInfoForCache(String fileHttpPath) {
        LogHelper.d(TAG, "从缓存获取文件信息 " + fileHttpPath);
        return fileInfoList.get(fileHttpPath);
    }

    @Override
    public int getFileInfo(String cameraIP, String fileHttpPath, FileItem fileInfo) {
        LogHelper.d(TAG, "\n 获取文件信息 file :" + fileHttpPath);
        if (TextUtils.isEmpty(fileHttpPath)) {
            return -1;
        }
        String request = fileHttpPath.replace("http://" + currentIp + "/", "");
        long duration = 0;
        // Only paths containing ".ts" in lower case ask the device for a duration. The number
        // before "0OK" is divided by 1000000, so "60000000" gives 60. Any other path keeps
        // duration 0.
        if (fileHttpPath.contains(".ts")) {
            String urlString = String.format("http://" + currentIp +
                    "/cgi-bin/Config.cgi?action=get&property=duration&value=%s", request);
            HttpResult result = HttpProxy.doHttpGetForContent(urlString);
            if (result.statusCode == 200) {
                LogHelper.d(TAG, "获取时长成功 " + result.content);
                int index = result.content.indexOf("0OK");
                if (index >= 0) {
                    duration = Long.parseLong(result.content.substring(0, index)) / 1000000;
                } else {
                    duration = 0;
                }
                if (duration == 0)
                    LogHelper.e(TAG, "获取时长失败,时长为 0,http请求成功，返回内容:" + result.content);
            } else {
                LogHelper.e(TAG, "获取时长失败,原因，http请求失败 result.statusCode " + result.statusCode);
                LogHelper.e(TAG, "获取时长失败 " + result.content);
            }
        }

        FileItem fileItem = getFileInfoForCache(fileHttpPath);
        // The duration request may already have been sent, but nothing is copied unless
        // getFileList has cached this file.
        if (fileItem == null) {
            return -1;
        }
        fileItem.setDuration((int) duration);
        fileItem.copy(fileInfo);
        return 0;

    }

    @Override
    public List<DevGpsBean> fileToDataToBeanList(Context context, String s) {
        String strings = Utils.readTxt(s);
        if (TextUtils.isEmpty(strings)) {
            Log.e(TAG, "没有从txt里读到gps");
            return null;
        }
        String[] splitLines = strings.split("\n");
        if (splitLines.length < 1) {
            Log.e(TAG, "分割txt里的数据失败 " + strings);
            return null;
        }
        List<DevGpsBean> gpsBeans = new ArrayList<>();
        DevGpsBean devGpsBean;
        for (int i = 0; i < splitLines.length; i++) {
            devGpsBean = MstarDevUtil.socketDataToBean(splitLines[i]);
            if (devGpsBean != null) {
                LatLng latLng = GaudUtils.toGaudLatLng(context, devGpsBean.getLatitude(), devGpsBean.getLongitude());
                devGpsBean.setLongitude(latLng.longitude);
                devGpsBean.setLatitude(latLng.latitude);
                gpsBeans.add(devGpsBean);
            }
        }
        return gpsBeans;
    }

    @Override
    public DevGpsBean socketDataToBean(String str) {
        return MstarDevUtil.socketDataToBean(str);
    }
}
