/*
 * Drives a network dashcam over HTTP: nearly every method formats a GET against the
 * /cgi-bin/hisnet CGI scripts and hands it to HttpProxy, which returns a success code, a boolean,
 * one keyed string, or fills a key/value map. Settings pass through getParamType, which picks the
 * camera or common scripts, then itemKeyFormat and itemValueToNoteName, and the
 * HiCapabilityManager entries are updated after reads and successful writes. getFileList turns
 * device paths into FileItems through toFileItem, caching them in fileInfoList for getFileInfo and
 * in playBackCache. getDeviceAttr fills mDeviceAttr, which HIDevUtil.isGoke reads, and
 * getCapabilityAll fills setItemXml for the XML lookups.
 */
package com.selnelor.cameralib.device.hidvr;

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
import com.selnelor.cameralib.device.mstart.MstarDevUtil;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.StringParser;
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
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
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
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiDvrProtocol implements IDeviceProtocol {
    /**
     * Number of extra attempts getFileList makes after a 404 before giving up; with
     * refreshDuration at 5000 ms that is at most 15 seconds of sleeping per listing.
     */
    private final static int MAX_REFRESH_COUNT = 3;
    /**
     * Result of getParamType meaning the key is read and written through the
     * getcamparam/setcamparam scripts, which also take a workmode argument.
     */
    private final static int PARAM_TYPE_CAM = 1;
    /**
     * Result of getParamType meaning the key goes to the getcommparam/setcommparam scripts, which
     * take no workmode; unknown keys also land here.
     */
    private final static int PARAM_TYPE_COMM = 2;
    private static String TAG = "HiDvrProtocol";
    private int deviceType = 0;
    /**
     * FileItems built by toFileItem, keyed by their device HTTP path; emptied on every refresh in
     * getFileList and read back by getFileInfoForCache, so getFileInfo only works for files listed
     * since the last refresh.
     */
    private Map<String, FileItem> fileInfoList = new HashMap<String, FileItem>();
    /**
     * Per-listing accumulated items, keyed by getCacheKey; load-more pages are appended after
     * removing names already present, and a where value of 1 or 2 in getFileList empties the whole
     * map.
     */
    private Map<String, List<FileItem>> playBackCache = new HashMap<>();
    private long REQUEST_INTERVAL = 500;
    /**
     * Collects every page fetched since the last getFileList call whose start argument was 0.
     */
    private List<FileItem> temp = new ArrayList<>();
    private Context mContext;
    private HiCapabilityManager commCapabilityManager;
    private int totalListSize = 0;
    /**
     * Milliseconds getFileList sleeps before retrying after a 404.
     */
    private long getPlayListTime = -1;
    private int refreshDuration = 5000;
    /**
     * 404 retries done so far; set back to 0 only when getFileList gives up and returns -1.
     */
    private int currentRefreshCount = 0;
    private String devVersion = null;
    /**
     * Device address used to build RTSP URLs and HTTP download paths, and stripped from file URLs
     * before they are sent as a -name argument.
     */
    private String defultIp = "192.168.0.1";
    private ArrayList<CommCapability> defultSetItemList = null;
    /**
     * The "camera" array parsed from the menu XML by getCapabilityAll; getSetItemForXml and
     * getValueFromXml expect its first element to hold a "menu" array of entries with an id and an
     * item list.
     */
    private JSONArray setItemXml = null;
    /**
     * On and off display labels captured by getSetItemForXml while it scans the options of the two
     * switch-type keys.
     */
    private String mirrorFlipON = null, mirrorFlipOFF = null;
    private String audioOn = null, audioOff = null;
    /**
     * Set by a successful getDeviceAttr; HIDevUtil.isGoke reads it to choose between the
     * capability-manager paths and the CGI plus string-table paths.
     */
    private DeviceAttr mDeviceAttr;
    /**
     * Reused buffer for getSdState; cleared on every call and copied out to the caller only on the
     * success path.
     */
    private SdInfo mSdInfo;
    /**
     * Selector for getValueFromXml: match an option by its content and return its id.
     */
    private final int VALUE_TYPE_ID = 0;
    /**
     * Selector for getValueFromXml: match an option by its id and return its display content.
     */
    private final int VALUE_TYPE_CONTENT = 1;

    /**
     * End index of the last listing request that returned 200; the next load-more request starts
     * from here.
     */
    private int loadMoreCount = 0;

    /**
     * The context is kept for string resources, preferences and local directories, so methods that
     * build labels or paths read it on each call.
     */
    public HiDvrProtocol(Context context) {
        this.mContext = context;
        commCapabilityManager = new HiCapabilityManager(context);
    }

    /**
     * sd卡状态
     *
     * @param sdInfo
     * @return
     */
    @Override
    public int getSdState(String cameraIp, SdInfo sdInfo) {
        // The same SdInfo is reused and cleared first, so no field from an earlier call survives
        // into this result.
        if (mSdInfo == null) {
            mSdInfo = new SdInfo();
        }
        mSdInfo.clear();
        Map<String, String> valueMap = new TreeMap<>();
        // doForMap fills the TreeMap with the reply's key/value pairs; on -1 the method returns at
        // once, leaving mSdInfo cleared and the caller's sdInfo untouched.
        int ret = HttpProxy.doForMap(String.format("http://%s%s/getsdstatus.cgi?", cameraIp, "/cgi-bin/hisnet"), valueMap);
        if (-1 == ret) {
            LogHelper.e(TAG, "Common.FAILURE == ret");
            return ret;
        }

        String state = valueMap.get("sdstatus");
        String free = valueMap.get("sdfreespace");
        String total = valueMap.get("sdtotalspace");
        String num = valueMap.get("partitionnum");
        LogHelper.d(TAG, "sd卡 state = " + state + ", free = " + free + ", total = " + total);

        // Device status codes are remapped: "0" to 2, "1" to 0, "4" to 3; any other code also sets
        // 3 but returns -1 before sizes are parsed or anything is copied to the caller.
        switch (state) {
            case "0":
                mSdInfo.setSdState(2);
                break;
            case "1":
                mSdInfo.setSdState(0);
                break;
            case "4":
                mSdInfo.setSdState(3);
                break;
            default:
                mSdInfo.setSdState(3);
                return -1;
        }
        // Sizes arrive with a " MB" suffix, so "29820 MB" becomes 29820; a missing key is stored
        // as -1.
        if (total != null) {
            mSdInfo.setSdtotalspace(Integer.parseInt(total.replace(" MB", "")));
        } else {
            mSdInfo.setSdtotalspace(-1);
        }

        if (free != null) {
            mSdInfo.setSdfreespace(Integer.parseInt(free.replace(" MB", "")));
        } else {
            mSdInfo.setSdfreespace(-1);
        }

        // 状态正常，但是空间为0
        if (mSdInfo.getSdState() == 0 && free != null && "0".equals(free.replace(" MB", ""))) {
            mSdInfo.setSdState(1);
        }

        // A missing partition count is stored as -1, matching how the two sizes are handled.
        if (num != null) {
            mSdInfo.setPartitionnum(Integer.parseInt(num));
        } else {
            mSdInfo.setPartitionnum(-1);
        }
        // Only this path copies the result into the caller's sdInfo and returns 0.
        mSdInfo.copy(sdInfo);
        return 0;
    }

    /**
     * 获取sd卡状态提示消息
     *
     * @param cameraIp
     * @return
     */
    @Override
    public String getSdprompt(String cameraIp) {
        // Returns the value of the sdPromptDesc key from the reply, as extracted by
        // doForStringByKey.
        return HttpProxy.doForStringByKey(String.format("http://%s%s/getsdpromptinfo.cgi?", cameraIp,
                "/cgi-bin/hisnet"), "sdPromptDesc");
    }

    @Override
    public Boolean getFlipState(String cameraIp, String mode) {
        // Reads the FLIP camera parameter for the given workmode; the LDC and OSD getters below
        // use the same request with a different type.
        return HttpProxy.doForBoolean(String.format("http://%s%s/getcamparam.cgi?&-workmode=%s&-type=FLIP", cameraIp,
                "/cgi-bin/hisnet", mode));
    }

    @Override
    public Boolean getLdcState(String cameraIp, String mode) {
        return HttpProxy.doForBoolean(String.format("http://%s%s/getcamparam.cgi?&-workmode=%s&-type=LDC", cameraIp,
                "/cgi-bin/hisnet", mode));
    }

    @Override
    public Boolean getOsdState(String cameraIp, String mode) {
        return HttpProxy.doForBoolean(String.format("http://%s%s/getcamparam.cgi?&-workmode=%s&-type=OSD", cameraIp,
                "/cgi-bin/hisnet", mode));
    }

    /**
     * 获取cam切换状态值
     *
     * @param cameraIp
     * @return
     */
    @Override
    public Boolean getVoSwitchState(String cameraIp) {
        // The camera switch state is stored as the BACK_REC camera parameter under the NORM_REC
        // workmode.
        String command = String.format("http://%s%s/getcamparam.cgi?&-workmode=NORM_REC&-type=BACK_REC", cameraIp, "/cgi-bin/hisnet");
        LogHelper.d(TAG, "getVoSwitchState = " + command.toString());
        return HttpProxy.doForBoolean(command);
    }


    /**
     * 设置状态切换
     *
     * @param cameraIp
     * @param state
     * @return
     */
    @Override
    public int setVoSwitchState(String cameraIp, String state) {
        // The state is placed into the query as given, without encoding, so callers pass the
        // device's own value strings.
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcamparam.cgi?&-workmode=NORM_REC&-type=BACK_REC" +
                "&-value=%s", cameraIp, "/cgi-bin/hisnet", state));
    }

    /**
     * 设置开关"镜像"
     *
     * @param cameraIp
     * @param state
     * @return
     */
    @Override
    public int setFlipState(String cameraIp, String state) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcamparam.cgi?&-workmode=NORM_REC&-type=FLIP&" +
                "-value=%s", cameraIp, "/cgi-bin/hisnet", state));
    }

    /**
     * 设置开关"LDC"
     *
     * @param cameraIp
     * @param state
     * @return
     */
    @Override
    public int setLdcState(String cameraIp, String state) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcamparam.cgi?&-workmode=NORM_REC&-type=LDC&" +
                "-value=%s", cameraIp, "/cgi-bin/hisnet", state));
    }

    /**
     * 设置开关"OSD"
     *
     * @param cameraIp
     * @param state
     * @return
     */
    @Override
    public int setOsdState(String cameraIp, String state) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcamparam.cgi?&-workmode=NORM_REC&-type=OSD&" +
                "-value=%s", cameraIp, "/cgi-bin/hisnet", state));
    }

    /**
     * 获取低帧率录像开关
     *
     * @param cameraIp
     */
    @Override
    public boolean getLowFpsRec(String cameraIp) {
        // Low-frame-rate recording is a common parameter, so no workmode is sent.
        return HttpProxy.doForBoolean(String.format("http://%s%s/getcommparam.cgi?&-type=LOW_FPS_REC", cameraIp,
                "/cgi-bin/hisnet"));
    }

    /**
     * 设置低帧率录像开关
     *
     * @param cameraIp
     */
    @Override
    public int setLowFpsRec(String cameraIp, String value) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcommparam.cgi?&-type=LOW_FPS_REC&-value=%s", cameraIp,
                "/cgi-bin/hisnet", value));
    }

    /**
     * 获取设备的描述信息
     *
     * @param deviceAttr
     * @return
     */
    @Override
    public int getDeviceAttr(String cameraIp, DeviceAttr deviceAttr) {
        // A null target returns -1 without any request.
        if (deviceAttr == null) {
            return -1;
        }

        String url = String.format("http://%s%s/getdeviceattr.cgi?", cameraIp, "/cgi-bin/hisnet");
        LogHelper.d(TAG, "获取设备信息 " + url);
        Map<String, String> map = new HashMap<>();
        int ret = HttpProxy.doForMap(url, map);
        if (ret == 0) {
            LogHelper.d(TAG, "设备信息 " + map.toString());

            String softVersion = map.get("softversion");
            String hardwareVersion = map.get("boardversion");
            String model = map.get("model");
            String product = map.get("product");
            // An empty product or "GNR" is normalized to "general" before being stored.
            if (TextUtils.isEmpty(product) || Objects.equals(product, "GNR")) {
                product = "general";
            }
            String subSoftVersion = softVersion.substring(0, 7).replace(".", "");
            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(subSoftVersion);
            } catch (Exception e) {
            }
            deviceAttr.setModel(model);
            deviceAttr.setProduct(product);
            deviceAttr.setVersionCode(versionCode);
            deviceAttr.setVersionName(softVersion);
            // For these two model strings the model itself becomes the version package name;
            // otherwise the board version is used, and enterPreviewPageBefore later looks for
            // "GPS" in that name.
            if ((model.equals("Hi3518EV300-CARRECORDER-GC2053-NONESCREEN")) || (model.equals("Hi3518EV300-CARRECORDER-IMX307-NONESCREEN"))) {
                deviceAttr.setVersionPackageName(model);
            } else {
                deviceAttr.setVersionPackageName(hardwareVersion);
            }
            // Keeping the attribute lets HIDevUtil.isGoke decide which settings path the other
            // methods take.
            this.mDeviceAttr = deviceAttr;
            LogHelper.d(TAG, "234634 mDeviceAttr ");
        }
        // The stored device type is written to preferences whether or not the request succeeded.
        SharedPreferencesUtil.setDeviceType(mContext, deviceType);
        return ret;
    }

    /**
     * 设置设备系统时间
     *
     * @param cameraIp
     * @param cal
     * @return
     */
    @Override
    public int setSystemTime(String cameraIp, GregorianCalendar cal) {
        // A null calendar returns -1 without a request.
        if (cal == null) {
            return -1;
        }
        // Sends a 14-digit yyyyMMddHHmmss stamp; Calendar.MONTH counts from 0, hence the +1, and
        // HOUR_OF_DAY gives the 24-hour clock.
        return HttpProxy.doForSuccess(String.format("http://%s%s/setsystime.cgi?&-time=%04d%02d%02d%02d%02d%02d", cameraIp,
                "/cgi-bin/hisnet", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)));
    }

    @Override
    public int setSystemTimeYYYYMMDD(String cameraIp, GregorianCalendar cal) {
        // Reports -1 without contacting the device; setSystemTime sends the full date and time in
        // one request.
        return -1;
    }

    @Override
    public int setSystemTimeHHMMSS(String cameraIp, GregorianCalendar cal) {
        return -1;
    }

    /**
     * 获取时间戳
     *
     * @param cameraIp
     * @return
     */
    @Override
    public Boolean getTimeOsd(String cameraIp) {
        // The time stamp overlay uses the workmode parameter scripts rather than the camera
        // parameter scripts used for OSD.
        return HttpProxy.doForBoolean(String.format("http://%s%s/getworkmodeparam.cgi?" +
                "&-workmode=NORM_REC&-type=TIME_OSD", cameraIp, "/cgi-bin/hisnet"));
    }

    /**
     * 设置时间戳开启关闭
     *
     * @param cameraIp
     * @return
     */
    @Override
    public int setTimeOsd(String cameraIp, String value) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setworkmodeparam.cgi?" +
                "&-workmode=NORM_REC&-type=TIME_OSD&-value=%s", cameraIp, "/cgi-bin/hisnet", value));
    }

    /**
     * 恢复出厂设置
     *
     * @param cameraIp
     * @return
     */
    @Override
    public void restoreFactorySettings(String cameraIp) {
        // The reset goes through setSocketNoReply, which writes the request and closes without
        // reading any response, so the caller gets no result.
        setSocketNoReply("/reset.cgi?", cameraIp);
    }

    @Override
    public void reconnectWfi() {

    }

    @Override
    public boolean toggleCamera(int camId) {
        return false;
    }

    /**
     * 获取WIFI信息
     */
    @Override
    public int getWifi(String cameraIp, Map<String, String> params) {
        // A null map returns -1 without a request; otherwise doForMap fills it with the wifi reply
        // fields.
        if (params == null) {
            return -1;
        }
        return HttpProxy.doForMap(String.format("http://%s%s/getwifi.cgi?", cameraIp,
                "/cgi-bin/hisnet"), params);
    }

    /**
     * 配置wifi通道
     *
     * @param cameraIp
     * @param ssid      wifi名称
     * @param channelVal wifi频率
     * @return
     */
    @Override
    public int setWifi(String cameraIp, String ssid, String channelVal) {
        // The SSID is percent-encoded with Uri.encode so spaces or ampersands cannot split the
        // query; the channel value is sent as given.
        return HttpProxy.doForSuccess(String.format("http://%s%s/setwifi.cgi?&-wifissid=%s&-wifichannel=%s",
                cameraIp, "/cgi-bin/hisnet", Uri.encode(ssid), channelVal));
    }

    @Override
    public int setWifiName(String cameraIp, String ssid) {
        // Reports 0 without a request; a name change goes through setWifi or setWifiNameOrPwd
        // instead.
        return 0;
    }

    /**
     * 设置wifi名称和密码
     */
    @Override
    public int setWifiNameOrPwd(String cameraIp, String ssid, String password) {
        // Both SSID and key are encoded with Uri.encode before being placed in the query.
        return HttpProxy.doForSuccess(String.format("http://%s%s/setwifi.cgi?&-wifissid=%s&-wifikey=%s",
                cameraIp, "/cgi-bin/hisnet", Uri.encode(ssid), Uri.encode(password)));
    }

    /**
     * 设置wifi密码
     */
    @Override
    public int setWifiPwd(String cameraIp, String password) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setwifi.cgi?&-wifikey=%s", cameraIp,
                "/cgi-bin/hisnet", Uri.encode(password)));
    }

    /**
     * 获取工作模式
     *
     * @param cameraIp
     * @return
     */
    @Override
    public String getWorkMode(String cameraIp) {
        // Returns the value of the workmode key from the reply.
        return HttpProxy.doForStringByKey(String.format("http://%s%s/getworkmode.cgi?", cameraIp,
                "/cgi-bin/hisnet"), "workmode");
    }

    /**
     * 获取camnum
     *
     * @param cameraIp
     * @return
     */
    @Override
    public String getCamNum(String cameraIp) {
        return HttpProxy.doForStringByKey(String.format("http://%s%s/getcamnum.cgi?", cameraIp,
                "/cgi-bin/hisnet"), "camnum");
    }

    /**
     * 获取工作时状态信息
     */
    @Override
    public int getWorkState(String cameraIp, Map<String, String> valueMap) {
        // A null map returns -1 without a request.
        if (valueMap == null) {
            return -1;
        }
        return HttpProxy.doForMap(String.format("http://%s%s/getworkstate.cgi?", cameraIp,
                "/cgi-bin/hisnet"), valueMap);
    }

    /**
     * 设置工作模式
     *
     * @param cameraIp
     * @param workMode
     * @return
     */
    @Override
    public int setWorkMode(String cameraIp, String workMode) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setworkmode.cgi?&-workmode=%s", cameraIp,
                "/cgi-bin/hisnet", workMode));
    }

    /**
     * Chooses the script family for a key: the listed keys need the camera scripts with a
     * workmode, and every other key, known or not, goes to the common scripts.
     */
    private int getParamType(String dataType) {
        int actionType = PARAM_TYPE_COMM;
        switch (dataType) {
            case "MIRROR":
            case "MD_SENSITIVITY":
            case "ENC_PAYLOAD_TYPE":
            case "FLIP":
            case "Rec_Split_Time":
            case "MEDIAMODE":
            case "ANTIFLICKER":
                actionType = PARAM_TYPE_CAM;
                break;
        }
        return actionType;
    }

    /**
     * 获取某个参数的选项
     *
     * @param cameraIp
     * @param mode     读取的模式
     * @param type     读取参数的key
     * @return
     */
    @Override
    public CommCapability getCapability(String cameraIp, String mode, String type) {
        LogHelper.d(TAG, "getCapability key " + type);
        // When HIDevUtil.isGoke holds, options come straight from the capability manager, which
        // getCapabilityAll filled from the menu XML, and no request is made.
        if (HIDevUtil.isGoke(mDeviceAttr)) {
            return commCapabilityManager.getCommCapability(type);
        }
        int actionType = getParamType(type);
        String url = null;
        switch (actionType) {
            case PARAM_TYPE_CAM:
                url = String.format("http://%s%s/getcamparamcapability.cgi?&-workmode=%s&-type=%s",
                        cameraIp, "/cgi-bin/hisnet", mode, type);
                break;
            case PARAM_TYPE_COMM:
                url = String.format("http://%s%s/getcommparamcapability.cgi?&-type=%s",
                        cameraIp, "/cgi-bin/hisnet", type);
                break;
        }

        CommCapability commCapability = commCapabilityManager.getCommCapability(type);
        String capability;
        // Four keys have fixed option lists instead of a capability request, e.g. LOW_FPS_REC_TIME
        // always yields "0,1,2,3", which itemValueToNoteName turns into its list label.
        if (type.equals("LOW_FPS_REC_TIME")) {
            capability = "0,1,2,3";
        } else if (type.equals("LOW_POWER_PROTECT")) {
            capability = "0,1,2";
        } else if (type.equals("AUDIO") || type.equals("LOW_FPS_REC")) {
            capability = "0,1";
        } else {
            capability = HttpProxy.doForStringByKey(url, "capability");
        }
        // An empty or missing option list returns null rather than a capability with no entries.
        if (TextUtils.isEmpty(capability)) {
            return null;
        }
        // The note is a comma-separated label string split to parallel the value list; when
        // itemValueToNoteName has no table entry it returns the value itself, so labels equal
        // values.
        String capabilityNote = itemValueToNoteName(type, capability);
        LogHelper.d(TAG, "获取某个参数的选项 key " + type + "\ncapability " + capability
                + "\ncapabilityNote " + capabilityNote + "\n");
        // Keys the capability manager does not know return null even when the device listed
        // options for them.
        if (commCapability != null) {
            if (capabilityNote != null) {
                commCapability.setEntries(capabilityNote.split(","));
            }
            if (capability != null) {
                commCapability.setEntryValues(capability.split(","));
            }
        }
        return commCapability;
    }

    /**
     * 获取所有的能力级参数
     *
     * @param cameraIp
     * @return
     */
    @Override
    public String getCapabilityAll(String cameraIp) {
        // For devices where HIDevUtil.isGoke is false, no menu is fetched; the manager receives
        // whatever setItemXml already holds and null is returned.
        LogHelper.d(TAG, "778899 获取所有参数的选项 ");
        if (!HIDevUtil.isGoke(mDeviceAttr)) {
            LogWriteFile.write(TAG, "不是国科，是海思，不获取设备列表\n " + setItemXml, "logSettings.txt");
            commCapabilityManager.setData(setItemXml, mDeviceAttr);
            return null;
        } else {
            // 国科
            String commandUrl = "http://192.168.0.1/app/bin/cammenu.xml";
            // 同步获取内容
            HttpResult httpResult = HttpProxy.doHttpGetForContent(commandUrl);
            // A status other than 200 returns null and leaves setItemXml unchanged.
            if (httpResult.statusCode != 200) {
                return null;
            }
            if (TextUtils.isEmpty(httpResult.content)) {
                LogHelper.e(TAG, "获取参数的选项 失败 result.content 为空");
                return null;
            }
            try {
                // forceList makes "camera" a JSON array even when the XML has one camera element,
                // so getJSONArray below does not throw on a single element.
                JSONObject jsonObject = new XmlToJson.Builder(httpResult.content)
                        .forceList("/camera").build().toJson();
                setItemXml = jsonObject.getJSONArray("camera");
                LogHelper.d("获取所有参数的选项 XmlToJson " + setItemXml.toString());
            } catch (Exception e) {
                LogHelper.d(TAG, "获取所有参数的选项 JSON 解析出错 " + httpResult.content);
            }

            if (setItemXml != null) {
                LogHelper.d(TAG, "234634 setdata ");
                LogWriteFile.write(TAG, "获取设置列表\n " + setItemXml, "logSettings.txt");
                commCapabilityManager.setData(setItemXml, mDeviceAttr);
                return setItemXml.toString();
            }
            return null;
        }

    }

    /**
     * 获取摄像头参数
     *
     * @param cameraIp
     * @param workMode
     * @param type
     * @return
     */
    @Override
    public String getParameter(String cameraIp, String workMode, String type) {
        // A null key returns null before getParamType is consulted.
        if (type == null) {
            return null;
        }
        int actionType = getParamType(type);
        return getParameter(actionType, cameraIp, workMode, type);
    }

    private String getParameter(int actionType, String cameraIp, String mode, String type) {
        LogHelper.d(TAG, "getParameter");
        if (type == null) {
            return null;
        }
        // The key is renamed before building the URL and is used in that form for the capability
        // lookup below as well.
        type = itemKeyFormat(type);
        String url = null;
        switch (actionType) {
            case PARAM_TYPE_CAM:
                url = String.format("http://%s%s/getcamparam.cgi?&-workmode=%s&-type=%s",
                        cameraIp, "/cgi-bin/hisnet", mode, type);
                break;
            case PARAM_TYPE_COMM:
                url = String.format("http://%s%s/getcommparam.cgi?&-type=%s",
                        cameraIp, "/cgi-bin/hisnet", type);
                break;
        }
        // The raw value is taken from the reply's "value" key; a missing value returns null and
        // leaves the capability untouched.
        String value = HttpProxy.doForStringByKey(url, "value");
        if (value == null) {
            return null;
        }
        // The caller receives the display label, while the raw device value is stored on the
        // capability next to that label.
        String valueNote = itemValueToNoteName(type, value);
        CommCapability commCapability = commCapabilityManager.getCommCapability(type);
        if (commCapability != null) {
            commCapability.setValue(value);
            commCapability.setNoteValue(valueNote);

            LogWriteFile.write(TAG, "获取设置项的值\n" + commCapability.getTitle()
                    + "\nkey " + type
                    + "\nvalue " + value
                    + "\nvalueNote " + valueNote + "\n", "logSettings.txt");
        }

        return valueNote;
    }

    /**
     * 设置参数
     *
     * @param cameraIp
     * @param mode     读取的模式
     * @param key      key
     * @param value    设置的参数值
     * @return
     */
    @Override
    public int setParameter(String cameraIp, String mode, String key, String value) {

        // The public argument order is mode, key, value; the private overload takes type, value,
        // mode, so the arguments are reordered here.
        return setParameter(getParamType(key), cameraIp, key, value, mode);
    }

    private int setParameter(int actionType, String cameraIp, String type, String value, String mode) {
        LogHelper.d(TAG, "setParameter type " + type + " value " + value);
        // The label is computed before the request so it can be stored alongside the value once
        // the write succeeds.
        String valueNote = itemValueToNoteName(type, value);
        String url = null;
        switch (actionType) {
            case PARAM_TYPE_CAM:
                url = String.format("http://%s%s/setcamparam.cgi?&-workmode=%s&-type=%s&-value=%s",
                        cameraIp, "/cgi-bin/hisnet", mode, type, value);
                break;
            case PARAM_TYPE_COMM:
                url = String.format("http://%s%s/setcommparam.cgi?&-type=%s&-value=%s",
                        cameraIp, "/cgi-bin/hisnet", type, value);
                break;
        }
        int ret = HttpProxy.doForSuccess(url);
        LogHelper.d(TAG, "设置某个设置的值 ret " + ret);

        CommCapability commCapability = commCapabilityManager.getCommCapability(type);
        // The capability is updated only when doForSuccess returns 0, so a failed write leaves the
        // previously read value and label in place.
        if (ret == 0 && commCapability != null) {
            commCapability.setNoteValue(valueNote);
            commCapability.setValue(value);

            LogWriteFile.write(TAG, "设置 key " + type + " value " + value + " 成功 ", "logSettings.txt");
        } else {
            LogWriteFile.write(TAG, "设置 key " + type + " value " + value + " 失败 ret " + ret, "logSettings.txt");
        }
        return ret;
    }

    /**
     * 心跳注册
     *
     * @param cameraIp
     * @param clientIp APP的IP
     */
    @Override
    public int registerClient(String cameraIp, String clientIp) {
        // Only the code -2222 is logged as a failed registration; the raw code is returned either
        // way.
        int ret = HttpProxy.doForSuccess(String.format("http://%s%s/client.cgi?&-operation=register&" +
                "-ip=%s", cameraIp, "/cgi-bin/hisnet", clientIp));
        LogHelper.d(TAG, "心跳注册" + (ret != -2222 ? "成功" : "失败"));
        return ret;
    }

    /**
     * 心跳注销
     *
     * @param cameraIp
     * @param clientIp
     */
    @Override
    public int unregisterClient(String cameraIp, String clientIp) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/client.cgi?&-operation=unregister&" +
                "-ip=%s", cameraIp, "/cgi-bin/hisnet", clientIp));
    }

    /**
     * 设置设备的休眠时间
     *
     * @param cameraIp
     * @param minute
     * @return
     */
    @Override
    public int setScreenAutoSleep(String cameraIp, int minute) {
        // The minute count is sent as a plain decimal integer.
        return HttpProxy.doForSuccess(String.format("http://%s%s/setscreenautosleep.cgi?&-time=%d",
                cameraIp, "/cgi-bin/hisnet", minute));
    }

    /**
     * 健康检测
     */
    @Override
    public int setCheckConnect(String cameraIp, String clientIp) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/checkconnect.cgi?&-ip=%s",
                cameraIp, "/cgi-bin/hisnet", clientIp));
    }

    /**
     * 获取镜头通道
     */
    @Override
    public String getcamchnl(String cameraIp, int camid) {
        // Returns the camchnl value for the given camera id.
        return HttpProxy.doForStringByKey(String.format("http://%s%s/getcamchnl.cgi?&-camid=%d", cameraIp,
                "/cgi-bin/hisnet", camid), "camchnl");
    }

    /**
     * 获取当前切换的摄像头
     */
    @Override
    public int getLiveCamId(String cameraIp) {
        return 0;
    }

    /**
     * 切换前摄后摄
     *
     * @param cameraIp
     * @param enable
     * @return
     */
    @Override
    public int togglePreview(String cameraIp, int enable) {
        return 0;
    }

    /**
     * 是否支持语音激活
     */
    @Override
    public int getSpeechActivateRequest(String cameraIp) {
        // doForInt parses the integer reply of the SPEECH common parameter.
        return HttpProxy.doForInt(String.format("http://%s%s/getcommparam.cgi?&-type=SPEECH", cameraIp,
                "/cgi-bin/hisnet"));
    }

    /**
     * 获取语音激活的服务器链接
     */
    @Override
    public String getSpeechActivateUrl(String cameraIp) {
        return HttpProxy.doForStringByKey(String.format("http://%s%s/getspeechurl.cgi?", cameraIp,
                "/cgi-bin/hisnet"), "url");
    }

    /**
     * 设置语音激活内容
     */
    @Override
    public int setSpeechActivateId(String cameraIp, String feature) {
        // The feature text is inserted into the query without encoding.
        String url = String.format("http://%s%s/setspeechbody.cgi?&-body=%s", cameraIp,
                "/cgi-bin/hisnet", feature);
        LogHelper.d(TAG, "SpeechActivateId " + url);
        return HttpProxy.doForSuccess(url);
    }

    /**
     * 语音激活 获取激活内容
     */
    @Override
    public String getSpeechActivateId(String commandUrl) {
        // Any status other than -1 returns the body, including non-200 replies; -1 gives null.
        HttpResult result = HttpProxy.doHttpGetForContent(commandUrl);
        if (result.statusCode != -1) {
            return result.content;
        }
        return null;
    }

    /**
     * 拍照
     *
     * @param cameraIp
     * @return
     */
    @Override
    public Common.Result snapCommand(String cameraIp) {
        // snapCommand outcome: status 200 with "Success" in the body gives 0/0, 200 without it
        // gives -1/-1, status -1 sets returnCode -1 only, and any other status parses errorCode
        // from the body.
        int ret;
        Common.Result retSult = new Common.Result();
        String commandUrl = String.format("http://%s%s/workmodecmd.cgi?&-cmd=trigger", cameraIp, "/cgi-bin/hisnet");
        HttpResult httpResult = HttpProxy.doHttpGetForContent(commandUrl);
        if (httpResult.statusCode == 200) {
            LogHelper.d(TAG, "拍照结果:" + httpResult.content);
            if ((httpResult.content != null) && httpResult.content.contains("Success")) {
                ret = 0;
                retSult.returnCode = ret;
                retSult.errorCode = ret;
                return retSult;
            } else {
                ret = -1;
                retSult.returnCode = ret;
                retSult.errorCode = ret;
                return retSult;
            }
        }
        ret = -1;
        retSult.returnCode = ret;
        if (httpResult.statusCode == -1) {
            return retSult;
        }
        try {
            // The error number is read from index 15 up to the last double quote, e.g. if those
            // characters read 12 the errorCode is 12; anything unparsable becomes -1.
            int startIndex = httpResult.content.lastIndexOf("\"");
            retSult.errorCode = Integer.parseInt(httpResult.content.substring(15, startIndex));
        } catch (Exception e) {
            ret = -1;
            retSult.errorCode = ret;
        }
        return retSult;
    }

    @Override
    public Common.Result recordCommandStartOrStop(String cameraIp, String cmd) {
        int ret;
        Common.Result result = new Common.Result();
        String commandUrl = String.format("http://%s%s/workmodecmd.cgi?&-cmd=%s", cameraIp, "/cgi-bin/hisnet", cmd);
        HttpResult httpResult = HttpProxy.doHttpGetForContent(commandUrl);
        if (httpResult.statusCode == 200) {
            result.returnCode = 0;
            return result;
        } else if (httpResult.statusCode == -1) {
            result.returnCode = -1;
            return result;
        }
        // Non-200, non-(-1) replies leave returnCode unset and take errorCode from the body, using
        // the same index-15 rule as snapCommand.
        try {
            int startIndex = httpResult.content.lastIndexOf("\"");
            result.errorCode = Integer.parseInt(httpResult.content.substring(15, startIndex));
        } catch (Exception e) {
            ret = -1;
            result.errorCode = ret;
        }
        return result;

    }

    /**
     * 格式化sd卡
     *
     * @param cameraIp
     * @return
     */
    @Override
    public int formatSdCard(String cameraIp) {
        // The format request goes through doForMap; the filled map is discarded and only the
        // return code reaches the caller.
        String url = String.format("http://%s%s/sdcommand.cgi?&-format", cameraIp, "/cgi-bin/hisnet");
        Map<String, String> map = new HashMap<String, String>();
        return HttpProxy.doForMap(url, map);
    }

    /**
     * 获取声音开关状态
     *
     * @param cameraIp
     * @return
     */
    @Override
    public Boolean getAudioEncode(String cameraIp) {
        return HttpProxy.doForBoolean(String.format("http://%s%s/getcommparam.cgi?&-type=AUDIO", cameraIp,
                "/cgi-bin/hisnet"));
    }

    /**
     * 设置声音按钮开关值
     *
     * @param cameraIp
     * @param value
     * @return
     */
    @Override
    public int setAudioEncode(String cameraIp, String value) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/setcommparam.cgi?&-type=AUDIO&-value=%s",
                cameraIp, "/cgi-bin/hisnet", value));
    }

    /**
     * 获取指定文件的信息
     *
     * @param cameraIp
     * @param filePath  文件路径
     * @param fileItem  文件信息
     * @return
     */
    @Override
    public int getFileInfo(String cameraIp, String filePath, FileItem fileItem) {
        LogHelper.d(TAG, "获取文件信息 file :" + filePath);
        String url = String.format("http://%s%s/getfileinfo.cgi?&-name=%s", cameraIp, "/cgi-bin/hisnet",
                filePath.replace("http://" + defultIp + "/", ""));
        Map<String, String> map = new HashMap<String, String>();
        int ret = HttpProxy.doForMap(url, map);
        // The cached item is looked up by the full URL, the key toFileItem used; a file not listed
        // since the last refresh returns -1 whatever the request returned.
        FileItem videoInfo = getFileInfoForCache(filePath);
        if (videoInfo == null) {
            return -1;
        }
        // create  文件创建时间 时间格式  yyyy/MM/dd HH:mm:ss
        // size 文件大小 字节为单位
        // time 时长，单位ms
        String createTime = map.get("create");

        // If the size does not parse, the duration is not parsed either and both stay -1.
        int sizeNum = -1;
        int durationNum = -1;
        try {
            sizeNum = Integer.parseInt(map.get("size"));
            durationNum = Integer.parseInt(map.get("time"));
        } catch (NumberFormatException e) {
            LogHelper.e(TAG, "文件大小转换错误 " + map.get("size"));
        }

        videoInfo.setStartTimeStamp(DevUtil.strToLong(createTime, "yyyy/MM/dd HH:mm:ss"));
        videoInfo.setStartTime(createTime);
        // Milliseconds become whole seconds plus one, e.g. 61500 gives 62 and 0 gives 1; a missing
        // duration of -1 also gives 1 through integer division.
        videoInfo.setDuration(durationNum / 1000 + 1);
        videoInfo.setFileSize(sizeNum);
        // The updated cached item is copied into the caller's fileItem, so the cache keeps the new
        // size and times too.
        videoInfo.copy(fileItem);
        return ret;
    }

    @Override
    public FileItem getFileInfoForCache(String filePath) {
        LogHelper.d(TAG, "缩略图 从缓存获取文件信息 key " + filePath);
        FileItem fileItem = fileInfoList.get(filePath);
        if (fileItem == null) {
            LogHelper.e(TAG, "缩略图 从缓存获取文件信息失败 key " + filePath);
        }
        return fileItem;
    }

    /**
     * 删除指定文件
     *
     * @param cameraIp
     * @param filePath 文件路径
     * @return
     */
    @Override
    public int deleteFile(String cameraIp, String filePath) {
        return HttpProxy.doForSuccess(String.format("http://%s%s/deletefile.cgi?&-name=%s",
                cameraIp, "/cgi-bin/hisnet", filePath.replace("http://" + defultIp + "/", "")));
    }

    /**
     * 获取指定目录下文件数
     *
     * @param cameraIp
     * @param dir      目录
     * @return
     */
    @Override
    public int getDirFileCount(String cameraIp, String dir) {
        LogHelper.d(TAG, "获取指定目录下文件数 " + dir);
        String url = String.format("http://%s%s/getdirfilecount.cgi?&-dir=%s", cameraIp, "/cgi-bin/hisnet", dir);
        LogHelper.d(TAG, " getDirFileCount url:" + url.toString());
        // Returns the integer under the "count" key of the reply.
        return HttpProxy.doForIntByKey(url, "count");
    }

    @Override
    public int getDirFileCount(String cameraIp, String camTag, String fileTypeTag, String storageTag) {
        // Returns 1 without contacting the device.
        return 1;
    }

    @Override
    public String getLocalDir(String camTag, String fileTypeTag, String storageTag) {
        LogHelper.d(TAG, "获取本地路径 " + camTag + " fileTypeTag " + fileTypeTag + " storageTag " + storageTag);
        // Returns null when external storage is not mounted or no context was given.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        if (mContext == null) {
            return null;
        }
        // Layout: files dir / app notification name / download / hiDvr / device SSID / camera tag
        // / storage tag / file type tag.
        File dir = mContext.getFilesDir();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dir.getAbsolutePath());
        stringBuilder.append("/");
        stringBuilder.append(mContext.getString(GlobalOem.oem.getNotificaionName()));
        stringBuilder.append("/download");
        stringBuilder.append("/hiDvr");
        stringBuilder.append("/").append(SharedPreferencesUtil.getLocalDevSSID(mContext));
        stringBuilder.append("/").append(camTag);
        stringBuilder.append("/").append(storageTag);
        stringBuilder.append("/").append(fileTypeTag);
        LogHelper.d(TAG, "获取本地路径 " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 获取指定目录下文件信息
     *
     * @param cameraIp
     * @param camTag                摄像头的类型
     * @param fileTypeTag           文件类型
     * @param storageTag            储存卡类型
     * @param start                 为0时清空临时列表
     * @param end
     * @param fileItems             输出的文件列表
     * @param listRefreshTypeData   1-优先取缓存，1、2-刷新并清空缓存，3-加载更多
     * @return                      返回取到的指定目录下的文件列表数，负数，获取错误
     */
    @Override
    public int getFileList(String cameraIp, String camTag, String fileTypeTag, String storageTag, int start,
                           int end, List<FileItem> fileItems, int listRefreshTypeData) {
        LogHelper.d(TAG, "获取指定目录下文件 " + camTag + " " + fileTypeTag + " " + storageTag + " start " + start
                + " end " + end);
        int count = 0;
        String cmd = "getdirfilelist.cgi?";
        // The device directory comes from getDir, and the cache key includes deviceType so single-
        // and dual-camera listings stay apart.
        String dir = getDir(camTag, fileTypeTag);
        int where = listRefreshTypeData;
        String key = getCacheKey(camTag, fileTypeTag, storageTag, deviceType);
        // Mode 1 first tries the cache: a non-empty cached list is appended to fileItems without
        // clearing it, and the returned size includes anything the caller already had there.
        if (where == 1) {
            List<FileItem> temp1 = playBackCache.get(key);
            LogHelper.d(TAG, "list 从缓存取出 " + fileItems.size() + " key " + key);
            if (temp1 != null && temp1.size() > 0) {
                fileItems.addAll(temp1);
                LogHelper.d(TAG, "数据来自缓存 " + temp1.size());
                return fileItems.size();
            } else {
                if (temp1 == null) {
                    LogHelper.e(TAG, "temp == null");
                } else {
                    LogHelper.e(TAG, "temp.size() <= 0" + temp1.size());
                }
            }
        }
        LogHelper.d(TAG, "数据来自记录仪");

        int from = 0;
        int max = 0;
        // Modes 1 and 2 empty both caches and fetch 0 to 50; mode 3 continues from loadMoreCount
        // when the key has a cache, e.g. after a first page the next request covers 50 to 100; any
        // other mode requests 0 to 0.
        if (where == 2 || where == 1) {
            fileInfoList.clear();
            playBackCache.clear();
            max = getMaxFileCount();
            LogHelper.d(TAG, "2475245 下拉刷新,清空缓存");
        } else if (where == 3) {
            List<FileItem> temp1 = playBackCache.get(key);
            if (temp1 == null) {
                from = 0;
            } else {
                from = loadMoreCount;
            }
            max = from + getMaxFileCount();
            LogHelper.d(TAG, "2475245 加载更多，缓存有 " + from + " 个文件");
        }

        // The range comes only from the mode and loadMoreCount; the start and end arguments only
        // decide whether temp is cleared.
        String startStr = from + "";
        String endStr = max + "";
        LogHelper.d(TAG, "2475245 开始 " + from + " 结束 " + endStr);
        String commandUrl = String.format("http://%s%s/" + cmd + "&-dir=%s&-start=%s&-end=%s",
                cameraIp, "/cgi-bin/hisnet", dir, startStr, endStr);
        LogHelper.d(TAG, " getDirFileList url:" + commandUrl);
        HttpResult httpResult = HttpProxy.doHttpGetForContent(commandUrl);
        if (httpResult.statusCode != 200) {
            // A 404 is retried up to MAX_REFRESH_COUNT times by sleeping refreshDuration and
            // calling this method again with the same arguments; an interrupt during the sleep is
            // rethrown as a RuntimeException.
            if (httpResult.statusCode == 404 && currentRefreshCount < MAX_REFRESH_COUNT) {
                currentRefreshCount++;
                //刷新
                try {
                    Thread.sleep(refreshDuration);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return getFileList(cameraIp, camTag, fileTypeTag, storageTag, start, end, fileItems, listRefreshTypeData);
            }
            currentRefreshCount = 0;
            return -1;
        } else {
            // Remembering the requested end lets the next load-more continue where this page
            // stopped.
            loadMoreCount = max;
        }
        LogHelper.d(TAG, " httpResult.content : " + httpResult.content);
        List<String> stringList = new ArrayList<>();
        // StringParser splits the body into device paths; each becomes a FileItem and is also
        // registered in fileInfoList by toFileItem.
        StringParser.getStringList(httpResult.content, stringList);
        // The caller's list is cleared here, so after this point it holds only items from this
        // reply.
        fileItems.clear();
        for (String item : stringList) {
            FileItem fileItem = toFileItem(item, camTag, fileTypeTag, storageTag);
            fileItems.add(fileItem);
        }
        if (start == 0) {
            temp.clear();
        }
        temp.addAll(fileItems);
        LogHelper.d(TAG, " temp " + temp.size());
        // An empty page returns 0 and leaves the cache as it was.
        if (fileItems.size() > 0) {
            LogWriteFile.write(TAG, "获取文件数 " + fileItems.size(), "logBackPlayList.txt");
            LogHelper.d(TAG, "2475245 缓存list " + fileItems.size() + " key " + key);
            List<FileItem> cache = playBackCache.get(key);
            if (cache == null) {
                cache = new ArrayList<>();
                LogHelper.d(TAG, "2475245 之前缓存 0 ");
            } else {
                LogHelper.d(TAG, "2475245 之前缓存 " + cache.size());
            }
            // 只保留缓存中没有的文件
            List<FileItem> temp2 = new ArrayList<>();
            // Each new item is compared by file name against everything cached for this key, so
            // overlapping pages add nothing twice; fileItems ends up holding only the new items.
            for (FileItem temp1Item : fileItems) {
                boolean isRep = false;
                for (FileItem cacheItem : cache) {
                    if (cacheItem.getFileName().equals(temp1Item.getFileName())) {
                        isRep = true;
                        LogHelper.d(TAG, "2475245 重复 ");
                        break;
                    }
                }
                if (!isRep) {
                    temp2.add(temp1Item);
                }
            }
            cache.addAll(new ArrayList<FileItem>(temp2));
            fileItems.clear();
            fileItems.addAll(temp2);

            // Only the new items are sorted, newest first, by ComparatorFileList; the cache keeps
            // arrival order.
            Collections.sort(fileItems, new ComparatorFileList()); // 倒序
            LogHelper.d(TAG, "2475245 现在缓存 " + cache.size());

            playBackCache.put(key, cache);

            LogHelper.d(TAG, "\n\n\n排序后:");
            for (FileItem item : fileItems) {
                LogHelper.d(TAG, "排序后:" + item.toString());
            }

            // The return value counts the new, non-duplicate items, not the size of the reply.
            count = fileItems.size();
        }
        return count;
    }

    /**
     * 设备返回的文件路径转换成文件信息并缓存
     */
    private FileItem toFileItem(String devicePath, String camTag, String fileTypeTag, String storageTag) {
        FileItem fileItem = new FileItem();
        // Utility.getFileName1 supplies the bare file name used for the local path, time parsing
        // and the dedup key.
        String fileName = Utility.getFileName1(devicePath);
        String localPath = getLocalDir(camTag, fileTypeTag, storageTag) + "/" + fileName;
        String downloadPath = devicePath.replace("sd", "http://" + defultIp + "/sd");
        // The thumbnail sits beside the video with the suffix replaced by .THM.
        String thmPath = DevUtil.delSuffix(downloadPath) + ".THM";
        // The file name's leading timestamp becomes the end time; names nameToTime cannot parse
        // get 0.
        long time = nameToTime(fileName);
        // The GPS track is a .TXT named after the video without its suffix, fetched from the
        // device's GPSdata folder and saved beside the local video.
        String gpsFileName = FileUtils.getFileNameNoSuffix(downloadPath) + ".TXT";
        String gpsDownloadPath = "http://192.168.0.1/sd//GPSdata/" + gpsFileName;
        LogHelper.d(TAG, " gps123 gpsFileName " + gpsFileName + " downloadPath " + downloadPath
                + " gpsDownloadPath " + gpsDownloadPath);
        fileItem.setVideoGpsFileName(gpsFileName);
        fileItem.setVideoGpsHttpPath(gpsDownloadPath);
        fileItem.setVideoGpsLocalPath(getLocalDir(camTag, fileTypeTag, storageTag) + "/" + fileItem.getVideoGpsFileName());
        fileItem.setFileHttpPath(downloadPath);
        fileItem.setFileLocalPath(localPath);
        fileItem.setThmPath(thmPath);
        fileItem.setEndTimeStamp(time);
        fileItem.setEndTime(DateUtils.longToString(time, null));
        fileItem.setFileName(fileName);
        // Anything not recognised as a photo is flagged for transcoding, with its target path made
        // by replacing the suffix from FileUtils.getFileSuffix with .mp4 in the local path.
        if (fileName != null && !fileIsPhoto(fileName)) {
            // 视频需要转码成mp4
            String suffix = FileUtils.getFileSuffix(fileName);
            fileItem.setNeedTranscoding(true);
            fileItem.setTranscodePath(fileItem.getFileLocalPath().replace(suffix, ".mp4"));
        }
        LogHelper.d(TAG, "缓存带有缩略图路径的 fileInfo " + fileItem.getThmPath());
        // Cached under the HTTP path so getFileInfo, called with that same URL, can find it.
        fileInfoList.put(fileItem.getFileHttpPath(), fileItem);
        LogHelper.d(TAG, "解析文件 " + fileItem.toString());
        return fileItem;
    }

    /**
     * Builds keys such as "double_front_emmc_sd_normal_1" from camera, storage, type and device
     * type.
     */
    private String getCacheKey(String camTag, String fileTypeTag, String storageTag, int deviceType) {
        return camTag + "_" + storageTag + "_" + fileTypeTag + "_" + deviceType;
    }

    /**
     * Maps the tags to device folders: "double_after" adds back_, "double_front" adds front_, any
     * other camera tag uses the bare name; an unknown type falls back to the norm folder, e.g.
     * double_after plus event gives back_emr.
     */
    private String getDir(String camTag, String fileTypeTag) {
        String dir = "";
        if (camTag.equals("double_after")) {
            switch (fileTypeTag) {
                case "normal":
                    dir = "back_norm";
                    break;
                case "event":
                    dir = "back_emr";
                    break;
                case "photo":
                    dir = "back_photo";
                    break;
                default:
                    dir = "back_norm";
                    break;
            }
        } else if (camTag.equals("double_front")) {
            switch (fileTypeTag) {
                case "normal":
                    dir = "front_norm";
                    break;
                case "event":
                    dir = "front_emr";
                    break;
                case "photo":
                    dir = "front_photo";
                    break;
                default:
                    dir = "front_norm";
                    break;
            }
        } else {
            switch (fileTypeTag) {
                case "normal":
                    dir = "norm";
                    break;
                case "event":
                    dir = "emr";
                    break;
                case "photo":
                    dir = "photo";
                    break;
                default:
                    dir = "norm";
                    break;

            }
        }
        return dir;
    }

    /**
     * 设备文件最大存储数量
     *
     * @return
     */
    @Override
    public int getMaxFileCount() {
        // Page size for getFileList windows: each refresh or load-more asks for 50 more entries.
        return 50;
    }

    @Override
    public String getDownloadPath(String cameraIp) {
        return "http://" + cameraIp + "/";
    }

    /**
     * 从设备文件名中提取保存时间，格式 yyyy_MM_dd_HHmmss
     *
     * @param localName
     * @return
     */
    @Override
    public long nameToTime(String localName) {
        // The first 17 characters are parsed as yyyy_MM_dd_HHmmss in the default time zone; names
        // shorter than 20 characters or failing to parse give 0.
        LogHelper.d("112244", "转时间之前:" + localName);
        if (localName != null && localName.length() >= 20) {
            String videoTime = localName.substring(0, 17);
            LogHelper.d("112244", "videoTime:" + videoTime);
            String dateFmt = "yyyy_MM_dd_HHmmss";
            SimpleDateFormat format = new SimpleDateFormat(dateFmt);
            Date date = null;
            try {
                date = format.parse(videoTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0l;
            }
            long d = date.getTime();
            LogHelper.d("112244", "转时间之后:" + DateUtils.longToString(d, null));
            return d;
        } else {
            return 0l;
        }
    }

    /**
     * 从设备文件路径中截取目录部分
     */
    @Override
    public String pathToDir(String deviceFullPath) {
        // Drops everything up to four characters past the last "sd", then keeps text through the
        // last "/"; an empty string returns null.
        if (!"".equals(deviceFullPath)) {
            String returnString = deviceFullPath.substring(deviceFullPath.lastIndexOf("sd") + 4);
            return returnString.substring(0, returnString.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * 根据视频路径返回对应的缩略图地址
     *
     * @param devUrl 视频地址
     * @param isOnLine
     * @return
     */
    @Override
    public String getThmUrl(String devUrl, boolean isOnLine) {
        // Replaces the last four characters, a dot and three-letter extension, with .THM; isOnLine
        // does not change the result.
        return devUrl.substring(0, devUrl.length() - 4) + ".THM";
    }

    /**
     * 获取本地缓存 通过http 获取本地的路径
     *
     * @param devUrl 地址
     * @return 本地地址
     */
    @Override
    public String getLocalPath(String devUrl) {
        // Looks for a finished download under GlobalData.localDataPath/download with the same
        // name, returning it when present and the device URL otherwise.
        String fileName = Utility.getFileName(devUrl);
        String localPath = GlobalData.localDataPath + File.separator + getDownloadDir() + File.separator + fileName;
        LogHelper.d(TAG, " localPath " + localPath);
        File file = new File(localPath);
        if (file.exists()) {
            LogHelper.d(TAG, "已下载 " + localPath);
            return localPath;
        }
        return devUrl;
    }

    @Override
    public boolean heartPackage() {
        // Sends a check only when a device IP is known; an empty IP reports false, and only the
        // code -2222 counts as disconnected.
        boolean isConnect = false;
        if (GlobalData.CAMERA_DEVICE.ip != null && !GlobalData.CAMERA_DEVICE.ip.equals("")) {
            int ret = setCheckConnect(GlobalData.CAMERA_DEVICE.ip, GlobalData.CAMERA_DEVICE.clientIP);
            isConnect = ret != -2222 ? true : false;
            if (!isConnect) {
                LogHelper.d(TAG, "发送心跳失败 " + ret);
            } else {
                LogHelper.d(TAG, "发送心跳成功 " + ret);
            }
        }
        return isConnect;
    }

    @Override
    public int[] getProviewSize() {
        // Both preview aspect pairs are 16:9.
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public boolean fileIsPhoto(String strFile) {
        if (TextUtils.isEmpty(strFile)) {
            LogHelper.e(TAG, "fileIsPhoto() param:strFile is null " + strFile);
            return false;
        }
        // Only .JPG and .jpg count as photos; other letter cases do not.
        return strFile.endsWith(".JPG") || strFile.endsWith(".JPG".toLowerCase());
    }

    @Override
    public boolean isVideoThmUrl(String thmPath) {
        // True unless the path ends in one of the listed video extensions; .LRV is matched only in
        // upper case.
        return !thmPath.endsWith(".MP4")
                && !thmPath.endsWith(".MP4".toLowerCase())
                && !thmPath.endsWith(".LRV")
                && !thmPath.endsWith(".MOV")
                && !thmPath.endsWith(".MOV".toLowerCase());
    }

    @Override
    public int copyFile(String strUrl, Map<String, String> map) {
        return 0;
    }

    @Override
    public String pathToKey(String strUrl) {
        if (TextUtils.isEmpty(strUrl))
            return null;
        // Returns the text after the last '/', or the whole string when there is none.
        return strUrl.substring(strUrl.lastIndexOf('/') + 1, strUrl.length());
    }

    @Override
    public ArrayList<CommCapability> getSetItemList() {
        return commCapabilityManager.getCapabilityList();
    }

    @Override
    public String getCurrentDevice() {
        return "HiDvr";
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(int type) {
        this.deviceType = type;
    }

    @Override
    public List<PreviewToggleInfo> getRtsps() {
        List<PreviewToggleInfo> list = new ArrayList<>();
        PreviewToggleInfo info;
        PreviewToggleInfo info2;
        // deviceType 0 gives one stream, livestream/1; 1 gives front livestream/1 and back
        // livestream/2; any other value gives an empty list. Labels fall back to fixed Chinese
        // text when there is no context.
        switch (this.deviceType) {
            case 0:
                info = new PreviewToggleInfo();
                info.setRtsp("rtsp://" + defultIp + ":554/livestream/1");
                info.setDesc("");
                list.add(info);
                break;
            case 1:
                info = new PreviewToggleInfo();
                info.setRtsp("rtsp://" + defultIp + ":554/livestream/1");
                info.setDesc(mContext == null ? "前视" : mContext.getString(R.string.front_sensor));

                info2 = new PreviewToggleInfo();
                info2.setRtsp("rtsp://" + defultIp + ":554/livestream/2");
                info2.setDesc(mContext == null ? "后视" : mContext.getString(R.string.back_sensor));

                list.add(info);
                list.add(info2);
                break;
        }
        return list;
    }

    /**
     * The first stream of getRtsps, which is the one the preview starts with.
     */
    @Override
    public String getRtsp() {
        // Needs deviceType 0 or 1, since getRtsps returns an empty list for other types.
        return getRtsps().get(0).getRtsp();
    }

    @Override
    public int previewToggleType() {
        return 0;
    }

    @Override
    public List<FileDir> getCameraTag(boolean isMul) {
        List<FileDir> fileDirList = new ArrayList();
        FileDir dir, back, front;
        // deviceType 1 gives front, selected, and back tabs; any other type gives one single_front
        // tab. The dir names feed getDir and getCacheKey, and isMul does not change the result.
        switch (deviceType) {
            case 1:
                front = new FileDir();
                front.setDirNoteName(mContext == null ? "前视" : mContext.getString(R.string.front_sensor));
                front.setDirName("double_front");
                front.setNum(1);
                front.setDownloadDirName("double_front");
                front.setSelected(true);

                back = new FileDir();
                back.setDirNoteName(mContext == null ? "后视" : mContext.getString(R.string.back_sensor));
                back.setDirName("double_after");
                back.setNum(2);
                back.setDownloadDirName("double_after");
                back.setSelected(false);

                fileDirList.add(front);
                fileDirList.add(back);
                break;
            default:
                dir = new FileDir();
                dir.setDirNoteName(mContext == null ? "前视" : mContext.getString(R.string.front_sensor));
                dir.setDirName("single_front");
                dir.setNum(1);
                dir.setDownloadDirName("single_front");
                dir.setSelected(true);
                fileDirList.add(dir);
                break;
        }
        return fileDirList;
    }

    @Override
    public List<FileDir> getFileTypeTag() {
        // The three dir names match the type cases in getDir, and the first, normal, starts
        // selected.
        List<FileDir> fileDirList = new ArrayList();
        FileDir dir = new FileDir();
        dir.setDirNoteName(mContext == null ? "正常" : mContext.getString(R.string.norm));
        dir.setDirName("normal");
        dir.setNum(1);
        dir.setDownloadDirName("normal");
        dir.setSelected(true);

        FileDir back = new FileDir();
        back.setDirNoteName(mContext == null ? "紧急" : mContext.getString(R.string.emr));
        back.setDirName("event");
        back.setNum(2);
        back.setDownloadDirName("event");
        back.setSelected(false);

        FileDir photo = new FileDir();
        photo.setDirNoteName(mContext == null ? "照片" : mContext.getString(R.string.photo));
        photo.setDirName("photo");
        photo.setNum(3);
        photo.setDownloadDirName("photo");
        photo.setSelected(false);

        fileDirList.add(dir);
        fileDirList.add(back);
        fileDirList.add(photo);
        return fileDirList;
    }

    @Override
    public List<FileDir> getStorageTag(boolean isMul) {
        // One storage tab, emmc_sd, which becomes part of the cache key and local path.
        List<FileDir> fileDirList = new ArrayList();
        FileDir dir = new FileDir();
        dir.setDirNoteName(mContext == null ? "" : mContext.getString(R.string.external_storage));
        dir.setDirName("emmc_sd");
        dir.setNum(1);
        dir.setDownloadDirName("emmc_sd");
        dir.setSelected(false);

        fileDirList.add(dir);
        return fileDirList;
    }

    /**
     * 获取设置里camera状态的值
     *
     * @param type
     * @return
     */
    @Override
    public String getParameterAll(String type) {
        return null;
    }

    @Override
    public String getDownloadDir() {
        return "download";
    }

    @Override
    public int getEmmcSdState(String devicePath, SdInfo sdInfo) {
        return 0;
    }

    /**
     * 获取sd卡状态提示消息
     *
     * @param devicePath
     * @return
     */
    @Override
    public String getEmmcSdPrompt(String devicePath) {
        return null;
    }

    @Override
    public int enterPreviewPageBefore() {
        String encryptionId = GlobalOem.oem.getEncryptionID();
        int ret = 0;
        // Verification runs only when the OEM provides an id: device attributes are read first,
        // filling mDeviceAttr, and the id is then sent as the -cmd value by verifyEncryption.
        if (encryptionId == null) {
            //  未设置校验加密
        } else {
            //  校验加密
            getDeviceAttr(defultIp, GlobalData.CAMERA_DEVICE.deviceAttr);
            //  开始对设备进行校验
            ret = verifyEncryption(defultIp, encryptionId);
        }
        // GPS mode is decided once: when the preference is unset and the app wants it, a version
        // package name containing "GPS" turns it on, otherwise off; attributes are fetched again
        // if the name is still missing.
        if (!SharedPreferencesUtil.isSetGpsModel(mContext) && GlobalOem.oem.getAppConfiguration().isNeedGpsModel()) {
            //  通过固件名判断是否是GPS固件
            String versionPackageName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
            if (versionPackageName == null) {
                getDeviceAttr(defultIp, GlobalData.CAMERA_DEVICE.deviceAttr);
                versionPackageName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
            }

            if (versionPackageName != null && versionPackageName.contains("GPS")) {
                SharedPreferencesUtil.setGpsModel(mContext, true);
                LogHelper.d(TAG, "设置成GPS模式 " + versionPackageName);
            } else {
                SharedPreferencesUtil.setGpsModel(mContext, false);
                LogHelper.d(TAG, "不是GPS模式 " + versionPackageName);
            }
        }

        return ret;
    }

    /** 收集设备日志 *********************************************************************************************/

    /**
     * 下载设备日志
     *
     * @param logTips
     * @return
     */
    @Override
    public boolean loadLog(String logTips) {
        boolean result = false;
        // Asks the device for its log file list, a ";"-separated set of paths; a non-200 reply
        // returns true and an empty body returns false.
        String url = String.format("http://%s%s/getlogfilelist.cgi?", defultIp, "/cgi-bin/hisnet");
        HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
        if (httpResult.statusCode != 200) {
            return true;
        }
        if (httpResult.content == null || httpResult.content.equals("")) {
            LogHelper.e(TAG, "设备日志 httpResult.content == null is empty");
            return result;
        }
        LogHelper.d(TAG, "设备日志 httpResult.content:" + httpResult.content);

        String[] elements = httpResult.content.split(";");

        // Each path is prefixed with the device address and saved to logTips/DevLog/SSID/name; the
        // callbacks only log, and true is returned once every download call has been made.
        for (String element : elements) {
            String url1 = "http://192.168.0.1" + element;
            String localPath = logTips + File.separator + "DevLog" + File.separator
                    + SharedPreferencesUtil.getLocalDevSSID(mContext) + File.separator + FileUtils.getFileName(url1);
            FileUtils.downLoadFile(url1, localPath, new FileDownloadInterface() {
                @Override
                public void update(int i, String s, String s1, String s2) {

                }

                @Override
                public void progress(float v, float v1) {

                }

                @Override
                public void complete(String localPath) {
                    LogHelper.d(TAG, "设备日志下载完成 " + localPath);
                }

                @Override
                public void fail(int shadowCode,
                                 String errMsg) {
                    LogHelper.e(TAG, "设备日志下载失败 " + errMsg);
                }
            });

        }

        return true;
    }

    @Override
    public boolean isShowLoadLogUI() {
        // Shows the log UI if any capability entry has action type 9; the first such entry ends
        // the scan.
        List<CommCapability> capabilityList = commCapabilityManager.getCapabilityList();
        for (CommCapability item : capabilityList) {
            if (item.getActionType() == 9) {
                LogHelper.d(TAG, "设备日志 匹配到了 " + item.getTitle());
                return true;
            }
            LogHelper.d(TAG, "设备日志 " + item.getTitle() + " ActionType " + item.getActionType());
        }
        LogHelper.d(TAG, "设备日志 没有找到");
        return false;
    }

    @Override
    public String getGpsFileName(String downloadPath) {
        return downloadPath + ".TXT";
    }

    @Override
    public DevGpsBean socketDataToBean(String data) {
        DevGpsBean devGpsBean = null;
        if (data == null || data.equals("")) {
            return null;
        }

        // The payload must be JSON with an "eventid" field, which getString requires, and an
        // "info" string parsed by MstarDevUtil; a missing field or bad JSON gives null.
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.getString("eventid");
            String info = jsonObject.getString("info");
            devGpsBean = MstarDevUtil.socketDataToBean(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return devGpsBean;
    }

    @Override
    public boolean socketDataIsGps(String data) {
        // Counts as GPS data only when both "eventid" and "GPS_RTDATA" appear in the text.
        return data != null && !data.equals("") && data.contains("eventid") && data.contains("GPS_RTDATA");
    }

    @Override
    public boolean socketDataIsGpsRssi(String data) {
        if (data == null) {
            return false;
        }

        // Needs both "msgid" and "staellite"; messages containing "glonass_staellite" also pass
        // this check, since it contains "staellite".
        if (!data.contains("msgid") || !data.contains("staellite")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean socketDataIsGpsRssi2(String data) {
        if (data == null) {
            return false;
        }

        if (!data.contains("msgid") || !data.contains("glonass_staellite")) {
            return false;
        }
        return true;
    }

    @Override
    public List<DevGpsBean> fileToDataToBeanList(Context caller, String txtPath) {
        // Reads the TXT, parses each line with MstarDevUtil, skips lines that give null, and
        // converts each point through GaudUtils.toGaudLatLng; an empty file gives null.
        String txtContent = Utils.readTxt(txtPath);
        if (TextUtils.isEmpty(txtContent)) {
            Log.e(TAG, "没有从txt里读到gps");
            return null;
        }
        LogHelper.d(TAG, " txtContent " + txtContent);
        String[] txtLines = txtContent.split("\n");
        if (txtLines.length < 1) {
            Log.e(TAG, "分割txt里的数据失败 " + txtContent);
            return null;
        }
        LogHelper.d(TAG, " txtContent 分割出了 " + txtLines.length);
        List<DevGpsBean> list = new ArrayList<>();

        for (int i = 0; i < txtLines.length; i++) {
            DevGpsBean devGpsBean = MstarDevUtil.socketDataToBean(txtLines[i]);
            if (devGpsBean != null) {
                // 转换成高德坐标
                LatLng latLng = GaudUtils.toGaudLatLng(caller, devGpsBean.getLatitude(), devGpsBean.getLongitude());
                devGpsBean.setLongitude(latLng.longitude);
                devGpsBean.setLatitude(latLng.latitude);
                list.add(devGpsBean);
            }
        }

        return list;
    }

    /**
     * 校验加密
     *
     * @return 0-成功，-1-失败，-3-请求失败
     */
    public int verifyEncryption(String cameraIp, String commandUrl) {
        int ret;
        Common.Result retSult = new Common.Result();
        String commandUrlTemp = String.format("http://%s%s/workmodecmd.cgi?&-cmd=%s", cameraIp, "/cgi-bin/hisnet", commandUrl);
        LogHelper.d(TAG, "校验加密 " + commandUrlTemp);
        // Uses a 2000 ms timeout; 200 gives 0, a status of -1 gives -3, and any other status gives
        // -1 after errorCode is parsed with the index-15 rule.
        HttpResult httpResult = HttpProxy.doHttpGetForContent(commandUrlTemp, 2000);
        LogHelper.d(TAG, "校验加密结果 " + httpResult.content);
        if (httpResult.statusCode == 200) {
            ret = 0;
            retSult.returnCode = ret;
            return ret;
        } else if (httpResult.statusCode == -1) {
            retSult.returnCode = -1;
            return -3;
        }
        try {
            int startIndex = httpResult.content.lastIndexOf("\"");
            retSult.errorCode = Integer.parseInt(httpResult.content.substring(15, startIndex));
        } catch (Exception e) {
            retSult.errorCode = -1;
        }
        return -1;
    }

    /**
     * The model names chip, OS, sensor and hardware feature separated by '-', e.g.
     * Hi3518EV300-CARRECORDER-GC2053-NONESCREEN; the part after the first '_' is the version.
     */
    @Override
    public void parseNewFirmwareInfo(String softVersion, FirmwareInfo info) {
        // The text before the first '_' splits on '-' into chip, OS, sensor and feature, missing
        // parts becoming ""; e.g. "A-B_1.2" gives chip A, OS B, empty sensor and feature, version
        // 1.2. The string must contain '_'.
        int index = softVersion.indexOf('_');
        String[] model = softVersion.substring(0, index).split("-");
        info.chip = model[0];
        info.OS = model.length > 1 ? model[1] : "";
        info.sensor = model.length > 2 ? model[2] : "";
        info.hardwareFeature = model.length > 3 ? model[3] : "";
        info.firmwareVersion = softVersion.substring(index + 1);
    }

    /**
     * 获取当前设备播放器的相关信息
     *
     * @return
     */
    @Override
    public PlayerInfo getPlayerInfo() {
        PlayerInfo playerInfo = new PlayerInfo();
        //  网络播放默认播放器
        playerInfo.setDefultHttpPlayer(6);
        //  网络播放可选播放器
        playerInfo.setHttpRange(new int[]{3, 6});
        //  本地播放默认播放器
        playerInfo.setDefultLocalPlayer(5);
        //  本地播放可选播放器
        playerInfo.setLocalRange(new int[]{5, 2, 3});

        return playerInfo;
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
    public int enterSettingPage() {
        return 0;
    }

    @Override
    public int exitSettingPage() {
        return 0;
    }

    @Override
    public boolean isShowSdInfo() {
        return true;
    }

    @Override
    public int setMirrorFlip(String mode) {
        return 0;
    }

    @Override
    public Boolean getMirrorFlip() {
        return null;
    }

    /**
     * 发送一条不等待回复的设备命令
     */
    private static void setSocketNoReply(String cmd, String cameraIp) {
        // Opens a plain socket to port 80, writes a hand-built HTTP/1.1 GET for /cgi-bin/hisnet
        // plus cmd, and closes without reading a reply; connection and write errors are only
        // logged.
        LogHelper.d(TAG, "strUrl = " + cmd);
        Socket socket = null;
        OutputStream outputStream = null;
        try {
            socket = new Socket(cameraIp, 80);
            socket.setSoTimeout(6000);
            outputStream = socket.getOutputStream();
            String host = "Host: " + cameraIp + "\r\n";
            String request = "GET /cgi-bin/hisnet" + cmd + " HTTP/1.1\r\n" + host
                    + "Connection: Keep-Alive\r\nUser-Agent: HiCamera\r\n\r\n";
            outputStream.write(request.getBytes(Charset.defaultCharset()));
        } catch (UnknownHostException e) {
            LogHelper.d(TAG, "strUrl = UnknownHostException");
            e.printStackTrace();
        } catch (IOException e) {
            LogHelper.d(TAG, "strUrl = IOException");
            e.printStackTrace();
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过XML获取某个设置项的所有选项ID，逗号分隔
     *
     * @param type 类型
     * @return
     */
    private String getSetItemForXml(String type) {
        // Finds the menu entry whose id equals type and joins its option ids with commas, e.g.
        // options 0 and 1 give "0,1"; no match, a null id or no options give null.
        if (setItemXml == null) {
            LogHelper.e(TAG, "从XML里获取选项失败 xml为空");
            return null;
        }
        LogHelper.d(TAG, "从XML里获取选项 type " + type);
        try {
            JSONArray typeList = setItemXml.getJSONObject(0).getJSONArray("menu");
            LogHelper.d(TAG, "从XML里获取选项 typeList menu " + typeList);
            for (int j = 0; j < typeList.length(); j++) {
                JSONObject items = typeList.getJSONObject(j);
                if (!items.getString("id").equals(type)) {
                    continue;
                }
                LogHelper.d(TAG, "从XML里获取选项 匹配到ID " + type);
                // XML with a single option converts to an object rather than an array, so
                // getJSONArray throws and the object is wrapped in a one-element array.
                JSONArray item;
                try {
                    item = items.getJSONArray("item");
                } catch (JSONException e) {
                    item = new JSONArray();
                    item.put(items.getJSONObject("item"));
                }
                LogHelper.d(TAG, "从XML里获取选项 遍历 item " + item.toString());
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < item.length(); i++) {
                    String id = item.getJSONObject(i).getString("id");
                    String content = item.getJSONObject(i).getString("content");
                    if (id == null) {
                        LogHelper.e(TAG, "typeList id == null " + item.getJSONObject(i).toString());
                        return null;
                    }
                    // 记录开关类选项的开、关显示内容
                    if (type.equals("MIRROR_AND_FLIP") || type.equals("Camera.Menu.RecordWithAudio")) {
                        if (i == 0) {
                            if (id.equals("0") || id.equals("off") || id.equals("关") || id.equals("OFF")) {
                                mirrorFlipOFF = content;
                            } else {
                                mirrorFlipON = content;
                            }
                        } else {
                            if (id.equals("1") || id.equals("on") || id.equals("开") || id.equals("ON")) {
                                mirrorFlipON = content;
                            } else {
                                mirrorFlipOFF = content;
                            }
                        }
                    }
                    LogHelper.d(TAG, "typeList id = " + id);
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(id);
                }
                LogHelper.d(TAG, "从XML里获取选项 结果 newItemKey " + type + " 值 " + builder.toString());
                if (builder.length() > 0) {
                    return builder.toString();
                }
                return null;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过XML获取设置项的ID
     *
     * @param type    类型
     * @param content item标签内容
     * @return
     */
    private String getIdFromXml(String type, String content) {
        // Looks up the option whose display content equals content and returns its id.
        return getValueFromXml(type, content, VALUE_TYPE_ID);
    }

    /**
     * 通过XML获取设置项的显示内容
     *
     * @param type   类型
     * @param idExId 该类型对应的某个选项的ID
     * @return
     */
    private String getContentFromXml(String type, String idExId) {
        // Looks up the option whose id equals idExId and returns its display content.
        return getValueFromXml(type, idExId, VALUE_TYPE_CONTENT);
    }

    /**
     * 获取具体某个选项的值
     *
     * @param type
     * @param value
     * @param valueType
     * @return
     */
    private String getValueFromXml(String type, String value, int valueType) {
        // Scans only the first matching menu entry and stops there; no match in its options, or no
        // such entry, gives null.
        if (setItemXml == null) {
            LogHelper.e(TAG, "getValueFromXml setItemXml == null");
            return null;
        }
        LogHelper.d(TAG, "getValueFromXml 开始匹配 value " + value);

        try {
            JSONArray typeList = setItemXml.getJSONObject(0).getJSONArray("menu");
            for (int j = 0; j < typeList.length(); j++) {
                JSONObject items = typeList.getJSONObject(j);
                if (items.getString("id").equals(type)) {
                    JSONArray item;
                    try {
                        item = items.getJSONArray("item");
                    } catch (JSONException e) {
                        item = new JSONArray();
                        item.put(items.getJSONObject("item"));
                    }

                    for (int i = 0; i < item.length(); i++) {
                        String id = item.getJSONObject(i).getString("id");
                        String content = item.getJSONObject(i).getString("content");

                        if (valueType == VALUE_TYPE_CONTENT) {
                            // 分辨率按包含关系匹配
                            if (type.equals("Camera.Menu.VideoRes")) {
                                if (id.contains(value)) {
                                    LogHelper.d(TAG, "getValueFromXml 匹配到 content " + content);
                                    return content;
                                }
                            } else {
                                if (id.equals(value)) {
                                    LogHelper.d(TAG, "getValueFromXml 匹配到 content " + content);
                                    return content;
                                }
                            }
                        } else if (valueType == VALUE_TYPE_ID) {
                            if (content.equals(value)) {
                                LogHelper.d(TAG, " 匹配到 value " + value);
                                return id;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogHelper.d(TAG, "未匹配到  type " + type);
        return null;
    }

    /**
     * When HIDevUtil.isGoke holds, the value is ignored and the capability's stored label is
     * returned, or null for unknown keys. Otherwise device value strings map to localized labels,
     * and unmapped values come back unchanged.
     */
    private String itemValueToNoteName(String key, String value) {
        if (HIDevUtil.isGoke(mDeviceAttr)) {
            CommCapability capability = commCapabilityManager.getCommCapability(key);
            return capability == null ? null : capability.getNoteValue();
        }

        if (key == null) {
            return null;
        }

        LogHelper.d(TAG, "getLocalLanguage  key " + key + " value " + value);
        switch (value) {
            case "MIDDLE":
                return mContext.getString(R.string.middle);
            case "OFF,ON":
            case "0,1":
                return mContext.getString(R.string.list_audio);
            case "OFF,1MIN,3MIN":
                return mContext.getString(R.string.list_screen_dormant);
            case "1MIN,3MIN,5MIN":
                return mContext.getString(R.string.list_rec_split_time);
            // Single digits depend on the key: for LOW_POWER_PROTECT "1" gives the middle_12v
            // label, for the LOW_FPS keys the 12-hour label, and for other keys such as AUDIO the
            // digit itself is returned.
            case "0":
                if (key.equals("LOW_POWER_PROTECT")) {
                    return mContext.getString(R.string.low_11_8v);
                }

                if (key.equals("LOW_FPS_REC_TIME") || key.equals("LOW_FPS_REC")) {
                    return mContext.getString(R.string.low_fps_min15);
                }
                break;
            case "1":
                if (key.equals("LOW_POWER_PROTECT")) {
                    return mContext.getString(R.string.middle_12v);
                }

                if (key.equals("LOW_FPS_REC_TIME") || key.equals("LOW_FPS_REC")) {
                    return mContext.getString(R.string.low_fps_hour12);
                }
                break;
            case "2":
                if (key.equals("LOW_POWER_PROTECT")) {
                    return mContext.getString(R.string.high_12_2v);
                }

                if (key.equals("LOW_FPS_REC_TIME") || key.equals("LOW_FPS_REC")) {
                    return mContext.getString(R.string.low_fps_hour24);
                }
                break;
            // "3" maps to the 48-hour label for every key, not only the LOW_FPS keys.
            case "3":
                return mContext.getString(R.string.low_fps_hour48);
            case "LOW":
                return mContext.getString(R.string.low);
            case "OFF":
                return mContext.getString(R.string.off);
            case "1MIN":
                return mContext.getString(R.string.min1);
            case "3MIN":
                return mContext.getString(R.string.min3);
            case "5MIN":
                return mContext.getString(R.string.min5);
            case "HIGH":
                return mContext.getString(R.string.high);
            case "MUTE":
                return mContext.getString(R.string.mute);
            case "NONE":
                return mContext.getString(R.string.none);
            case "0,1,2":
                return mContext.getString(R.string.list_low_voltage_protection_parameters);
            case "0,1,2,3":
                return mContext.getString(R.string.list_low_fps_rec_time);
            case "MUTE,LOW,HIGH":
                return mContext.getString(R.string.list_volume_h8);
            case "MUTE,LOW,MIDDLE,HIGH":
                return mContext.getString(R.string.list_volume);
            case "OFF,LOW,MIDDLE,HIGH":
                return mContext.getString(R.string.list_gsensor);
            case "NONE,50,60":
                return mContext.getString(R.string.list_antiflicker);
        }
        return value;
    }

    /**
     * Reverses itemValueToNoteName by comparing the note against each resource string in turn, so
     * the first equal label wins; notes matching no resource are returned unchanged, and the
     * isGoke path returns the capability's stored value.
     */
    private String itemNoteNameToValue(String key, String note) {
        if (note == null) {
            return null;
        }

        if (HIDevUtil.isGoke(mDeviceAttr)) {
            return commCapabilityManager.getCommCapability(key).getValue();
        }

        LogHelper.d(TAG, "getServerLanguage " + note);
        if (note.equals(mContext.getString(R.string.mute))) {
            return "MUTE";
        } else if (note.equals(mContext.getString(R.string.off))) {
            return "OFF";
        } else if (note.equals(mContext.getString(R.string.none))) {
            return "NONE";
        } else if (note.equals(mContext.getString(R.string.low))) {
            return "LOW";
        } else if (note.equals(mContext.getString(R.string.middle))) {
            return "MIDDLE";
        } else if (note.equals(mContext.getString(R.string.high))) {
            return "HIGH";
        } else if (note.equals(mContext.getString(R.string.min1))) {
            return "1MIN";
        } else if (note.equals(mContext.getString(R.string.min3))) {
            return "3MIN";
        } else if (note.equals(mContext.getString(R.string.min5))) {
            return "5MIN";
        } else if (note.equals(mContext.getString(R.string.low_fps_min15))
                || note.equals(mContext.getString(R.string.low_11_8v))) {
            return "0";
        } else if (note.equals(mContext.getString(R.string.low_fps_hour12))
                || note.equals(mContext.getString(R.string.middle_12v))) {
            return "1";
        } else if (note.equals(mContext.getString(R.string.low_fps_hour24))
                || note.equals(mContext.getString(R.string.high_12_2v))) {
            return "2";
        } else if (note.equals(mContext.getString(R.string.low_fps_hour48))) {
            return "3";
        } else if (note.equals(mContext.getString(R.string.list_volume))) {
            return "MUTE,LOW,MIDDLE,HIGH";
        } else if (note.equals(mContext.getString(R.string.list_gsensor))) {
            return "OFF,LOW,MIDDLE,HIGH";
        } else if (note.equals(mContext.getString(R.string.list_antiflicker))) {
            return "NONE,50,60";
        } else if (note.equals(mContext.getString(R.string.list_rec_split_time))) {
            return "1MIN,3MIN,5MIN";
        } else if (note.equals(mContext.getString(R.string.list_low_fps_rec_time))) {
            return "0,1,2,3";
        } else if (note.equals(mContext.getString(R.string.list_low_voltage_protection_parameters))) {
            return "0,1,2";
        } else if (note.equals(mContext.getString(R.string.list_audio))) {
            return "0,1";
        } else if (note.equals(mContext.getString(R.string.list_low_fps_rec))) {
            return "0,1";
        }

        return note;
    }

    /**
     * 设备key值 与 传递给服务器的key值不一致，需要转换
     */
    private String itemKeyFormat(String key) {
        // When HIDevUtil.isGoke holds, LOW_FPS_REC_TIME is sent as LOW_FPS_REC; every other key
        // and device keeps its name.
        if (!HIDevUtil.isGoke(mDeviceAttr)) {
            // 海思的不转换
            return key;
        }

        if (key.equals("LOW_FPS_REC_TIME")) {
            return "LOW_FPS_REC";
        }


        return key;
    }

    /**
     * Orders FileItems newest first by comparing the second item's endTime string to the first's.
     */
    public final class ComparatorFileList implements Comparator<FileItem> {

        @Override
        public int compare(FileItem devFileList1, FileItem devFileList2) {
            // 按结束时间倒序排序
            return devFileList2.getEndTime().compareTo(devFileList1.getEndTime());
        }
    }

}
