/*
 * The contract each camera-device family implements, so the library can drive the device without
 * knowing its protocol. It covers page lifecycle hooks, device attributes and type, file listing
 * and local path mapping, parameters and capabilities, Wi-Fi and clock settings, SD and eMMC
 * state, GPS data parsing and heartbeats. Most operations take a device name or id, and many
 * return an int. The shown code reaches an implementation through
 * GlobalData.CAMERA_DEVICE.getDeviceProtocol(). DevUtil reads getDeviceType, and HeartbeatManager
 * uses getCurrentDevice to choose heartbeat timing and heartPackage to send.
 */
package com.selnelor.cameralib.device;

import android.content.Context;

import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.updata.FirmwareInfo;
import com.selnelor.cameralib.utils.Common;
import com.lorvivan.mapoper.Bean.DevGpsBean;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public interface IDeviceProtocol {
    /**
     * Page hooks for preview, playback and settings; the meaning of each int result depends on the
     * implementation.
     */
    int enterPreviewPageBefore();

    /**
     * 退出/进入 回放页面
     */
    int exitPlaybackPage();

    int enterPlaybackPage();

    int enterSettingPage();

    int exitSettingPage();

    /**
     * 获取设备的型号信息
     */
    int getDeviceAttr(String deviceId, DeviceAttr devAttr);

    /**
     * HeartbeatManager matches this name with equals against "HimDvr", "HiDvr", "eeasytechDvr" and
     * "fvDvr" to choose heartbeat timing and which checks apply. Returning a different string
     * changes heartbeat behaviour.
     */
    String getCurrentDevice();

    String getLocalPath(String remotePath);

    String getLocalDir(String devId, String remoteDir, String fileType);

    /**
     * 获取设备类型
     */
    int getDeviceType();

    /**
     * DevUtil.isEmmcDev compares the stored value with DevConst's DEVICE_TYPE_* codes, so it also
     * decides isShowCopyToSd and part of isHideAppTimeOSD.
     */
    void setDeviceType(int deviceType);

    /**
     * 获取相机标签列表
     */
    List<FileDir> getCameraTag(boolean includeAll);

    List<FileDir> getStorageTag(boolean includeAll);

    /**
     * 开始/停止录像
     */
    Common.Result recordCommandStartOrStop(String devId, String start);

    /**
     * 获取一些文件tag项条目
     */
    List<FileDir> getFileTypeTag();

    /**
     * 获取设置项列表
     */
    ArrayList<CommCapability> getSetItemList();

    /**
     * 设置开关支持视频预览的协议类型
     *
     * @param type 0:rtsp协议  1：http协议
     * @return 是否支持成功 0成功
     */
    public int togglePreview(String devanme,int type);

    /**
     * 返回预览类型是rtsp还是http
     *
     * @return 0代表rtsp 1代表http
     */
    public int previewToggleType();

    /**
     * 启动抓拍
     */
    Common.Result snapCommand(String devId);

    /**
     * 获取预览地址列表
     */
    public List<PreviewToggleInfo> getRtsps();

    /**
     * 获取当前预览地址（预览开始时的那一路）
     */
    public String getRtsp();

    public String getEmmcSdPrompt(String devName);
    public String getSdprompt(String devName);

    public long nameToTime(String name);

    public String getThmUrl(String name, boolean using_rtsp);

    /**
     * The caller supplies the list along with paging inputs (count, bottom_pos). DevConst defines
     * the FILE_LIST_GET_TYPE_* values 1, 2 and 3, whose names match loadWay.
     */
    public int getFileList(String deviceId, String storage_path, String fileType, String filter, int count, int bottom_pos, List<FileItem> list, int loadWay);

    public boolean fileIsPhoto(String name);

    public String getParameterAll(String devName);
    public String getParameter(String devName, String section, String key);

    public CommCapability getCapability(String devName, String section, String key);

    public String getCapabilityAll(String devName);

    public int setParameter(String devName, String section, String key, String newvalue);

    /**
     * 获取[device] 下的 lowFpsRec
     */
    public boolean getLowFpsRec(String devName);


    /**
     * 修改[device] 下的 lowFpsRec
     */
    public int setLowFpsRec(String devName, String newvalue);

    public int setMirrorFlip(String newvalue);

    /**
     * This and the other getters with a boxed Boolean return type can yield null. Check before
     * unboxing to avoid a NullPointerException.
     */
    public Boolean getMirrorFlip();

    public void restoreFactorySettings(String devName);

    public String getSpeechActivateUrl(String devName);

    public String getSpeechActivateId(String devName);

    public int setSpeechActivateId(String devName, String newvalue);

    /**
     * The caller passes in the map; getWorkState does the same with stateInfo.
     */
    public int getWifi(String devName, Map<String, String> info);

    public int setWifi(String devName, String wifi, String pwd);

    public int setWifiName(String devName, String gpsRssi);

    public int setWifiPwd(String devName, String pwd);

    public int setWifiNameOrPwd(String devName, String ssid, String pwd);

    public int setCheckConnect(String devName, String num);

    public int[] getProviewSize();

    public int setOsdState(String devName, String on_off);

    public int setTimeOsd(String devName, String on_off);

    public int setLdcState(String devName, String on_off);

    public int setFlipState(String devName, String on_off);

    String getWorkMode(String devName);

    public int setWorkMode(String devName, String newvalue);

    public int getWorkState(String devName, Map<String,String> stateInfo);

    public boolean toggleCamera(int id);

    public int getLiveCamId(String devName);

    public String getcamchnl(String devName, int mode);

    public Boolean getAudioEncode(String dev);

    public int setAudioEncode(String dev, String auStr);

    public int registerClient(String devName, String deviceName);

    public int unregisterClient(String dev, String devName);

    public int getMaxFileCount();

    public Boolean getOsdState(String devName,String on_off);
    public int getSdState(String devName,SdInfo sdInfo);
    public int getEmmcSdState(String devName,SdInfo sdInfo);

    boolean isShowSdInfo();

    public String getDownloadPath(String getEp2pStore);

    /**
     * The overloads differ only in the optional filter and fileType.
     */
    public int getDirFileCount(String deviceId, String storage_path);
    public int getDirFileCount(String deviceId, String storage_path, String filter, String fileType);
    public String getDownloadDir();

    public String getCamNum(String camNum);

    void reconnectWfi();

    public int getFileInfo(String devName, String path, FileItem dst);

    public int formatSdCard(String devName);
    public Boolean getTimeOsd(String devName);
    public Boolean getLdcState(String devName,String on_off);
    public Boolean getFlipState(String devName,String on_off);
    public int deleteFile(String devName, String file_name);
    /**
     * Besides the int result, the caller supplies result_info for the call to use.
     */
    public int copyFile(String msg_str, Map<String,String> result_info);
    public String getGpsFileName(String file_name);
    public List<DevGpsBean> fileToDataToBeanList(Context context , String mapString);
    public DevGpsBean socketDataToBean(String data);
    /**
     * Three predicates and socketDataToBean all take the same raw socket data string.
     */
    public boolean socketDataIsGps(String data);
    public boolean socketDataIsGpsRssi(String data);
    public boolean socketDataIsGpsRssi2(String data);

    public boolean loadLog(String path);

    /**
     * The shared remotePath argument links this cache lookup to pathToDir and pathToKey, which
     * split a path into its parts.
     */
    FileItem getFileInfoForCache(String remotePath);

    String pathToDir(String path);
    String pathToKey(String path);

    int getSpeechActivateRequest(String devName);

    boolean isShowLoadLogUI();

    int setScreenAutoSleep(String devName, int second);

    /**
     * HeartbeatManager calls this on a new thread. Returning true moves its lastSendHeart forward
     * and delays the next send.
     */
    public boolean heartPackage();
    /**
     * There are three variants: one takes a full GregorianCalendar, and two whose names point to
     * the date-only and time-only parts.
     */
    public int setSystemTime(String deviceId, GregorianCalendar calendar);
    public int setSystemTimeYYYYMMDD(String deviceId, GregorianCalendar calendar);
    public int setSystemTimeHHMMSS(String deviceId, GregorianCalendar calendar);

    boolean isVideoThmUrl(String fileName);

    PlayerInfo getPlayerInfo();

    public Boolean getVoSwitchState(String dev);

    public int setVoSwitchState(String dev, String auStr);

    /**
     * Fills info from "model_softVersion" as this device family names its firmware.
     */
    void parseNewFirmwareInfo(String softVersion, FirmwareInfo info);

}
