/*
 * Holds the app's view of one connected camera: its address, cached state such as SD card,
 * battery, work mode and Wi-Fi details, and the protocol object chosen for its firmware family.
 * initProtocol picks an IDeviceProtocol from the Wi-Fi name prefix and the address segment, and
 * getDeviceProtocol builds a default one on first use if none was picked. Most other methods are
 * thin wrappers that pass the current ip to static Setting, Command or RemoteFileManager calls, so
 * changing ip through setIP or loadLocalPreferences redirects every later request. A few queries
 * also copy the reply into public fields that other code reads.
 */
package com.selnelor.cameralib.control;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.device.IDeviceProtocol;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.device.eeasytech.EeasytechProtocol;
import com.selnelor.cameralib.device.hidvr.HiDvrProtocol;
import com.selnelor.cameralib.device.mstart.MstartDvrProtocol;
import com.selnelor.cameralib.device.smdvr.SmDvrProtocol;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.CommonConfig;
import com.selnelor.cameralib.struct.Prefer;
import com.selnelor.cameralib.struct.WorkModeConfig;
import com.selnelor.cameralib.utils.DeviceType;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Common;
import com.lorvivan.base_res.utils.HiDefine;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;


/**
 * 该类用于管理相机端和app端交互过程中用到的成员变量和请求方法使用的URL
 */

public class CameraDevice {
    private static final String TAG = "CameraDevice";

    /**
     * Segments are the first three octets of an address; initProtocol compares a derived segment
     * against these, and only the HI, FV, HIM and EEASYTECH segments have their own protocol case
     * there.
     */
    public static final String IP_SEQMENT_HI_DVR = "192.168.0";//海思
    public static final String IP_SEQMENT_HIM_DVR = "192.168.1";//晨星
    public static final String IP_SEQMENT_HIM_DVR_MKD = "192.70.1";//晨星
    public static final String IP_SEQMENT_GOKE_DVR = "192.168.233";//创视科
    public static final String IP_SEQMENT_EEASYTECH_DVR = "192.168.169";//银基的
    public static final String IP_SEQMENT_FV_DRV = "192.168.201";//升迈

    /**
     * Null until initProtocol runs; getDeviceProtocol fills it with a default on first access.
     */
    private IDeviceProtocol deviceProtocol;//海思，晨星，创视科，银基等设备的不同协议,
    public List<CommCapability> capabilitys;//功能集合
    private String defaultIP;//默认IP地址
    public String camNum = "1";
    public String ip;
    /**
     * Wi-Fi name prefixes tried in order by initProtocol; if still null there it becomes fvDvr,
     * HiDvr, HimDvr, so a caller can preset its own list before the first call.
     */
    public String wifiHeadList[];
    public long downloadingImageID;
    public String downloadingImageName;

    /**
     * ip and defaultIP both start from the given address. workState is set only for SPORT_CAMERA
     * and DRIVING_RECORD, so for any other device type it stays null. sdCardInfo and batteryInfo
     * start null and are filled only by their query methods.
     */
    public CameraDevice(String defaultIP) {
        this.setIP(defaultIP);
        this.defaultIP = defaultIP;
        this.clientIP = "";
        this.mode = "SING_PHOTO";
        this.sdCardInfo = null;
        this.batteryInfo = null;
        this.deviceAttr = new DeviceAttr();
        this.recordworkState = new Common.WorkState();
        this.wifiInfo = new Common.WifiInfo();
        this.modeConfig = new WorkModeConfig();
        this.commonConfig = new CommonConfig();
        this.prefer = new Prefer();
        capability = "";
        this.macAddress = null;
        this.defaultIP = defaultIP;
        this.isSleeping = false;
        switch (DeviceType.getCurrentDevice()) {
            case SPORT_CAMERA:
                this.workState = "STATEMNG_STOP";
                break;
            case DRIVING_RECORD:
                this.workState = "WORK_STATE_IDLE";
                break;
        }
    }

    public void initProtocol(String wifiName, String str) {
        String ip = "";

        if (wifiHeadList == null) {
            wifiHeadList = new String[]{"fvDvr", "HiDvr", "HimDvr"};
        }
        for (int i = 0; i < wifiHeadList.length; i++) {
            // break keeps the first match, so list order decides which prefix wins when one name
            // fits several entries.
            if (wifiName.startsWith(wifiHeadList[i])) {
                HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 = wifiHeadList[i];
                break;
            }
        }
        // The prefix switch runs only when str cannot supply a segment; gokeDvr and eeasytechDvr
        // match only if the global already holds them, for example from a preset wifiHeadList,
        // since the default list lacks them.
        if (TextUtils.isEmpty(str) || !str.contains(".")) {
            switch (HiDefine.SPORT_CAMERA_NETWORK_PREFIX2) {
                case "fvDvr":
                    LogHelper.d("切到升迈协议");
                    ip = IP_SEQMENT_FV_DRV;
                    break;
                case "HiDvr":
                    LogHelper.d("切到海思协议");
                    ip = IP_SEQMENT_HI_DVR;
                    break;
                case "HimDvr":
                    LogHelper.d("切到mstar协议");
                    ip = IP_SEQMENT_HIM_DVR;
                    break;
                case "gokeDvr":
                    ip = IP_SEQMENT_GOKE_DVR;
                    break;
                case "eeasytechDvr":
                    ip = IP_SEQMENT_EEASYTECH_DVR;
                    break;
                default:
                    LogHelper.d("切到默认海思协议");
                    ip = IP_SEQMENT_HI_DVR;
                    break;

            }
        } else {
            ip = str.substring(0, str.lastIndexOf("."));
            LogHelper.d("切协议 " + HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 + " ipSegment " + ip);
        }
        if (GlobalOem.oem.isCustomizedIP()) {
            LogHelper.d("Encryption", "有定制化IP ");
            // The OEM lookup overrides both earlier results; a null answer falls back to
            // HiDvrProtocol and returns before LogWriteFile.init runs.
            ip = GlobalOem.oem.getCurrentDevice(str);
            if (ip == null) {
                deviceProtocol = new HiDvrProtocol(GlobalData.mContext);
                LogHelper.d("Encryption 切到默认海思协议");
                return;
            }

        }
        // Segments with no case here, such as 192.168.233 from gokeDvr or 192.70.1, fall to the
        // default HiDvrProtocol.
        switch (ip) {
            case IP_SEQMENT_HI_DVR:
                deviceProtocol = new HiDvrProtocol(GlobalData.mContext);
                LogHelper.d("Encryption 切到海思协议");
                break;
            case IP_SEQMENT_FV_DRV:
                deviceProtocol = new SmDvrProtocol(GlobalData.mContext);
                LogHelper.d("Encryption 切到升迈协议");
                break;
            case IP_SEQMENT_HIM_DVR:
                LogHelper.d("Encryption 切到mstar协议");
                deviceProtocol = new MstartDvrProtocol(GlobalData.mContext);
                break;
            case IP_SEQMENT_EEASYTECH_DVR:
                deviceProtocol = new EeasytechProtocol(GlobalData.mContext);
                break;
            default:
                deviceProtocol = new HiDvrProtocol(GlobalData.mContext);
                LogHelper.d("Encryption 切到默认海思协议");
                break;

        }
        // File logging is set up only after a protocol is chosen and only when a global context
        // exists.
        if (GlobalData.mContext != null) {
            LogWriteFile.init(GlobalData.mContext);
        }

    }

    public IDeviceProtocol getDeviceProtocol() {
        if (deviceProtocol == null) {
            initProtocol("HiDvr", "192.168.0.1");
        }
        return deviceProtocol;
    }


    public String mode;
    public SdInfo sdCardInfo;
    public SdInfo emmcSdCardInfo;
    public Common.BatteryInfo batteryInfo;
    public DeviceAttr deviceAttr;//获取系统属性
    public Common.WorkState recordworkState;//录像开始/结束
    public String workState;
    public Common.WifiInfo wifiInfo;
    public WorkModeConfig modeConfig;
    public CommonConfig commonConfig;
    public Prefer prefer;
    public String clientIP;
    public String capability;
    public String macAddress;
    /**
     * volatile so a change made on one thread is seen by readers on other threads without locking.
     */
    public volatile boolean isSleeping;

    /**
     * Filled from local storage by loadLocalPreferences; empty until then.
     */
    public String SSID = "";

    /**
     * Goes through the shared GlobalData.CAMERA_DEVICE instance and its ip rather than this
     * object.
     */
    public void loadRemoteCommonConfig() {
        GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(GlobalData.CAMERA_DEVICE.ip);
    }

    public void loadRemotePreferences() {
        LogHelper.d(TAG, "loadRemotePreferences");
        LogHelper.d(TAG, "分辨率 加载所有设置项");
        LogHelper.d(TAG, "Speech url = " + Setting.getSpeechActivateUrl(GlobalData.CAMERA_DEVICE.ip));
        LogHelper.d(TAG, "wifiSSID = " + prefer.wifiSSID + ", wifiPassword = " + prefer.wifiChannel);
        //先获取所有能力集
        this.getDeviceProtocol().getCapabilityAll(ip);
        // This capability load targets the shared global device, which may or may not be this
        // object.
        loadRemoteCommonConfig();
        Boolean ret = null;
        // A null result leaves the previous prefer.audioCodec in place; only a non-null answer
        // overwrites it.
        ret = this.getAudioEncode();
        if (ret != null) {
            prefer.audioCodec = ret;
        }

    }

    // 加载本地保存的设备信息：上次连接成功时保存的WiFi名、IP和固件信息
    public void loadLocalPreferences(Context context) {
        SSID = SharedPreferencesUtil.getLocalDevSSID(context);
        String localIP = SharedPreferencesUtil.getLocalDevIP(context);
        // An empty stored IP keeps the current ip, such as the default passed to the constructor.
        if (!TextUtils.isEmpty(localIP)) {
            setIP(localIP);
        }
        deviceAttr.setVersionPackageName(SharedPreferencesUtil.getLocalDevPackageName(context));
        deviceAttr.setVersionName(SharedPreferencesUtil.getLocalDevVersion(context));
        deviceAttr.setProduct(SharedPreferencesUtil.getLocalProduct(context));
    }

    public String getVideoRtspURL(String ip) {
        // The host is this.ip; the parameter only fills the path after /livestream/.
        return "rtsp://" + this.ip + ":554/livestream/" + ip;
    }

    //获取下载路径
    public String getDownloadPath() {
        return getDeviceProtocol().getDownloadPath(ip);
    }

    //控制命令相关
    public Common.Result executeCommand(int what) {
        return Command.executeCommand(ip, what);
    }

    public int getDirFileCount(String ip) {
        return RemoteFileManager.getDirFileCount(this.ip, ip);
    }

    public int voswitch() {
        return Setting.voswitch(ip);
    }

    public int deleteFile(String fileName) {
        return RemoteFileManager.deleteFile(ip, fileName);
    }

    // 复制文件
    public int copyFile(String val, Map<String, String> info) {
        return RemoteFileManager.copyFile(val, info);
    }

    public String getVideoResolution() {
        return Setting.getParameter(ip, "NORM_REC", "MEDIAMODE");
    }


    public int getBatteryInfo() {
        // -1 clears the cached batteryInfo so readers do not see the last reply after a failed
        // read; 0 means the field now holds the new reply.
        Common.BatteryInfo batteryInfo = Setting.getBatteryInfo(ip);
        if (batteryInfo == null) {
            this.batteryInfo = null;
            return -1;
        }
        this.batteryInfo = batteryInfo;
        return 0;
    }

    //获取SD卡状态
    public int getSdCardInfo() {
        LogHelper.d(TAG, "获取SD卡状态");
        // The SdInfo is reused across calls and filled in place by the protocol; after a failure
        // it is set to null, so the next call allocates a fresh one.
        if (sdCardInfo == null) {
            sdCardInfo = new SdInfo();
        }
        // The query uses the global device's protocol but this object's ip and cached SdInfo.
        int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSdState(ip, sdCardInfo);
        if (ret == -1) {
            // 出错了，就把最近一次的数据删除
            this.sdCardInfo = null;
            return -1;
        }
        if (sdCardInfo != null) {
            LogHelper.d(TAG, "获取SD卡状态 已用空间:" + sdCardInfo.getSdfreespace());
        }
        return 0;
    }

    public String getSdPromptInfo() {
        return Setting.getSdprompt(ip);
    }


    public void setIP(String IP) {
        this.ip = IP;
    }

    public String getTimelapseInfo() {
        return Setting.getParameter(ip, "LPSE_PHOTO", "LAPSE_INTERVAL");
    }

    public String getTimerInfo() {
        return Setting.getParameter(ip, "DLAY_PHOTO", "DELAY_TIME");
    }

    /**
     * Here and in the setters below, an argument named ip is sent as the value while this.ip stays
     * the camera address.
     */
    public Boolean getFlipState(String ip) {
        return Setting.getFlipState(this.ip, ip);
    }

    public Boolean getMirrorFlip() {
        return Setting.getMirrorFlip();
    }

    public Boolean getLdcState(String defVal) {
        return Setting.getLdcState(ip, defVal);
    }

    public Boolean getOsdState(String defVal) {
        return Setting.getOsdState(ip, defVal);
    }

    public Boolean getVoSwitchState() {
        return Setting.getVoSwitchState(ip);
    }

    public int setVoSwitchState(String ip) {
        return Setting.setVoSwitchState(this.ip, ip);
    }

    public int setFlipState(String ip) {
        return Setting.setFlipState(this.ip, ip);
    }

    public int setLdcState(String ip) {
        return Setting.setLdcState(this.ip, ip);
    }

    public int setOsdState(String ip) {
        return Setting.setOsdState(this.ip, ip);
    }

    public Boolean getAudioEncode() {
        return Setting.getAudioEncode(ip);
    }

    public Boolean getKeyToneEncode() {
        return Setting.getKeyToneEncode(ip);
    }


    public Boolean getDisEncode() {
        return Setting.getDisEncode(ip);
    }

    public Boolean getLdcEncode() {
        return Setting.getLdcEncode(ip);
    }

    public int setAudioEncode(String cmd) {
        return Setting.setAudioEncode(ip, cmd);
    }


    public int setLowFpsRec(String fps) {
        return Setting.setLowFpsRec(ip, fps);
    }

    public boolean getLowFpsRec() {
        return Setting.getLowFpsRec(ip);
    }

    public int setKeyToneEncode(String cmd) {
        return Setting.setKeyToneEncode(ip, cmd);
    }


    public int setDisEncode(String cmd) {
        return Setting.setDisEncode(ip, cmd);
    }

    public int setLdcEncode(String cmd) {
        return Setting.setLdcEncode(ip, cmd);
    }


    //设备静态属性
    public int getDeviceAttr(DeviceAttr attr) {
        // deviceAttr is replaced by the caller's object only on success; on -1 the previous
        // attributes stay.
        if (-1 == Setting.getDeviceAttr(this.ip, attr)) {
            LogHelper.d("HttpURLConnection", "失败 ");
            return -1;
        }
        this.deviceAttr = attr;
        return 0;
    }

    //获取当前工作模式,录像开始还是结束
    public int getWorkState(Common.WorkState workState) {
        // 实际查询工作模式
        TreeMap<String, String> map = new TreeMap<String, String>();
        // Returns -1 when the query fails or any of workmode, running or emrrecord is missing;
        // keys read before the missing one have already been written, so workState can be partly
        // updated on failure.
        int ret = Setting.getWorkState(ip, map);
        if (ret == -1) {
            return -1;
        }

        String val = map.get("workmode");
        if (val != null) {
            workState.workmode = val;
        } else {
            return -1;
        }
        val = map.get("running");
        if (val != null) {
            workState.running = val;
        } else {
            return -1;
        }

        val = map.get("emrrecord");
        if (val != null) {
            workState.emrrecord = val;
        } else {
            return -1;
        }

        // With a cached SD state of 2, emrrecord is forced to false whatever the camera reported;
        // without cached SD info this override is skipped.
        if (this.sdCardInfo != null) {
            if (this.sdCardInfo.getSdState() == 2) {
                workState.emrrecord = "false";
            }
        }

        return 0;
    }

    //获取wifi信息
    public int getWifiInfo(Common.WifiInfo info) {

        TreeMap<String, String> map = new TreeMap<String, String>();
        // Unlike getWorkState, missing keys are not errors: each absent key leaves the old value
        // in info, and 0 is returned as long as the query itself did not fail.
        int ret = Setting.getWifi(ip, map);

        if (ret == -1) {
            return -1;
        }
        String wifissid = map.get("wifissid");
        if (null != wifissid) {
            info.wifissid = wifissid;
        }
        String enablewifi = map.get("enablewifi");
        if (null != enablewifi) {
            info.enablewifi = enablewifi;
        }
        String wifichannel = map.get("wifichannel");
        if (null != wifichannel) {
            info.wifichannel = wifichannel;
        }
        String links = map.get("links");
        if (null != links) {
            info.links = links;
        }
        return 0;
    }

    //设置camera系统时间
    public int setPhoneTime2Camera() {
        // The calendar holds the phone's current local time at the moment of the call.
        GregorianCalendar today = new GregorianCalendar();
        return Setting.setSystemTime(ip, today);
    }

    // 获取时间戳是否显示
    public Boolean getTimeOsd() {
        return Setting.getTimeOsd(ip);
    }

    public int setTimeOsd(String cmd) {
        return Setting.setTimeOsd(ip, cmd);
    }

    //设置升级
    public int upgrade() {
        return RemoteFileManager.upgrade(ip);
    }

    //获取升级包信息
    public static Map<String, String> checkupgradepktinfo(String upgradePktName, String wifissid, String password, String action) {
        // A -1 from the check maps to null, so callers test the map for null instead of a status
        // code.
        TreeMap<String, String> info = new TreeMap<String, String>();
        int ret = RemoteFileManager.checkupgradepktinfo(upgradePktName, wifissid, password, action, info);
        if (ret == -1) {
            return null;
        }

        return info;
    }

    public int formatSdCard(Map<String, String> params) {
        // The request goes through the global device's protocol with this object's ip.
        return GlobalData.CAMERA_DEVICE.getDeviceProtocol().formatSdCard(ip);
    }

    public void restoreFactorySettings() {
        // The stored start time is in whole seconds since the epoch cast to int, written right
        // after the reset request is sent.
        Setting.restoreFactorySettings(ip);
        // The screens that connect wait while the camera restarts from this time on.
        SharedPreferencesUtil.setRestoreStartTime(GlobalData.mContext, (int) (System.currentTimeMillis() / 1000));
    }

    public int setWifiSsidChannel(String wifiName, String channel) {
        return Setting.setWifi(ip, wifiName, channel);
    }

    public int setWifiSsidPassword(String name, String password) {
        return Setting.setWifiNameOrPwd(ip, name, password);
    }

    public int getScreenBrightness() {
        return Setting.getScreenBrightness(ip);
    }

    public int setScreenBrightness(String value) {
        return Setting.setScreenBrightness(ip, value);
    }

    public String getDefaultIP() {
        return defaultIP;
    }

    public String getWorkMode() {
        return Setting.getWorkMode(ip);
    }

    public String getCamNum() {
        // Caches the reply in camNum, replacing the constructor's default of 1 with whatever the
        // camera returned.
        camNum = Setting.getCamNum(ip);
        return camNum;
    }

    public int setWorkMode(String fcWorkMode) {
        return Setting.setWorkMode(ip, fcWorkMode);
    }

    public String getCommParameter(String category) {
        return Setting.getCommParameter(ip, category);
    }

    public int setCommParameter(String category, String value) {
        // Passes null as the mode, where setParameter below passes the caller's mode.
        return Setting.setParameter(ip, null, category, value);
    }

    public CommCapability getCapability(String type, String category) {

        return Setting.getCapability(ip, type, category);
    }


    public String getParameter(String mode, String config) {

        return Setting.getParameter(ip, mode, config);
    }

    public int setParameter(String mode, String category, String value) {
        return Setting.setParameter(ip, mode, category, value);
    }

    public int registerClient() {
        // clientIP is an empty string from the constructor until a caller assigns it, and that is
        // the value sent here and by unregisterClient and setConnect.
        return Setting.registerClient(ip, clientIP);
    }

    public int unregisterClient() {
        return Setting.unregisterClient(ip, clientIP);
    }

    public Common.Result snapCommand() {
        return Command.snapCommand(ip);
    }

    public Common.Result recordCommandStartOrStop(String s) {
        return Command.recordCommandStartOrStop(ip, s);
    }

    public Common.Result setUsbModel(String mode) {
        return Command.setUsbModel(ip, mode);
    }

    public int setAccessAlbum(boolean transferMode) {
        return Setting.setAccessAlbum(ip, transferMode);
    }

    public String getSnapUrl() {
        // Fixed path on the camera's web server; only the host follows ip.
        return "http://" + ip + "/sd/YICarCam/Photo/temp.JPG";
    }

    //设置视频分辨率
    public int setVideoResolution(String resolution) {
        // Writes the same NORM_REC and MEDIAMODE pair that getVideoResolution reads.
        return Setting.setParameter(ip, "NORM_REC", "MEDIAMODE", resolution);
    }

    //=================================设置==========================================
    // 屏幕自动休眠时间
    public int setScreenAutoSleep(int value) {

        // The Setting result is returned unchanged, as in the other setters of this section.
        int ret = Setting.setScreenAutoSleep(ip, value);

        return ret;
    }

    // 休眠唤醒时钟
    public int setSleepClock(boolean flag) {

        int ret = Setting.setSleepClock(ip, flag);

        return ret;
    }

    // 按键声
    public int setKeySound(boolean flag) {

        int ret = Setting.setKeySound(ip, flag);

        return ret;
    }

    // 开机音乐
    public int setBootMusic(boolean flag) {

        int ret = Setting.setBootMusic(ip, flag);

        return ret;
    }

    // Logo显示
    public int setLogoState(boolean flag) {
        int ret = Setting.setLogoState(ip, flag);
        return ret;
    }

    // 设置设备端已经连接状态
    public int setConnect() {
        // Sends clientIP as currently assigned, so setting it after this call does not update the
        // camera.
        int ret = Setting.setCheckConnect(ip, clientIP);
        return ret;
    }
    public String getcamchnl(int chnlID) {
        return Setting.getcamchnl(ip, chnlID);
    }

    // 当前直播的摄像头ID
    public String getLiveCamId() {
        // String.valueOf turns the protocol's result into text for callers.
        return String.valueOf(getDeviceProtocol().getLiveCamId(ip));
    }

}
