/*
 * Drives a dashcam over its HTTP API on a fixed local host. Each IDeviceProtocol call builds a GET
 * URL and sends it through HttpProxy, then maps the HTTP status, and sometimes the JSON "result"
 * field, to the interface's return codes. getDeviceAttr parses the camera count, the current
 * camera and the park flag into deviceType, camNum, currentCamNum and isSupperPark, and
 * getFileList, getRtsps and getCameraTag later branch on these. getFileList pages through
 * recordings and turns each entry into a FileItem via jsonToFileItem, which also files it in
 * fileInfoList for getFileInfo; per-key page caches drop duplicates and deleteFile prunes them.
 * Settings come from getCapabilityAll, which feeds EeasytechCapabilityManager, and getParameter
 * and setParameter copy single values into that manager's entries.
 */
package com.selnelor.cameralib.device.eeasytech;

import android.content.Context;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EeasytechProtocol implements IDeviceProtocol {
    private static final String TAG = "EeasytechProtocol";
    /**
     * DeviceAttr from the last getDeviceAttr call that got HTTP 200, even if its body failed to
     * parse; getFileInfo and reconnectWfi test it with EeasytechUtil.is230.
     */
    private DeviceAttr mDeviceAttr;
    /**
     * Working SD state filled by getSdState and handed on through copy; formatSdCard sets it to
     * null so the next getSdState starts from a new SdInfo.
     */
    private SdInfo mSdInfo;
    private Context mContext;
    /**
     * Every FileItem built by jsonToFileItem, keyed by its HTTP path, including entries that
     * getFileList then drops for size or camera; it is cleared only by a refresh in getFileList
     * and is the lookup table behind getFileInfo and getFileInfoForCache.
     */
    private Map<String, FileItem> fileInfoList = new HashMap<>();
    /**
     * Items already returned per cache key from getCacheKey; getFileList uses it to drop names
     * seen on earlier pages, and deleteFile removes deleted items from it.
     */
    private Map<String, List<FileItem>> playBackCache = new HashMap<>();
    private long REQUEST_INTERVAL = 500;
    private List<FileItem> temp = new ArrayList<>();
    /**
     * 0 means one camera and 1 means the device reported more than one; it picks the list action
     * in getFileList, the stream list in getRtsps and the tags in getCameraTag, and it is written
     * by getDeviceAttr and setDeviceType.
     */
    private int deviceType = 0;
    /**
     * Holds the settings option tree; getCapabilityAll fills it, and getCapability, getParameter,
     * setParameter and getSetItemList read or update its entries.
     */
    private EeasytechCapabilityManager commCapabilityManager;
    /**
     * camNum stays 1 and currentCamNum stays 1 until getDeviceAttr parses camnum and curcamid from
     * a successful response.
     */
    private int camNum = 1;
    private int currentCamNum = 1;
    /**
     * Last option tree from getCapabilityAll, wrapped as a one-element JSONArray; it is kept
     * across failed fetches, so a later HTTP failure passes the previous tree, or null, to the
     * manager again.
     */
    private JSONArray setItemXml = null;
    private String gpsInfo = null;
    /**
     * Set by getDeviceAttr when the park field is above 0; it decides whether a park listing asks
     * for the "park" folder or the "loop" folder.
     */
    private boolean isSupperPark = false;
    /**
     * End index of the last list request that got HTTP 200, whatever its cache key; the per-key
     * variant below is the one getFileList reads back.
     */
    private int loadMoreCount = 0;
    private Map<String, Integer> loadMoreCounts = new HashMap<>();

    public EeasytechProtocol(Context mContext) {
        this.mContext = mContext;
        // The capability manager is built eagerly; the device fields keep their defaults until
        // getDeviceAttr succeeds.
        commCapabilityManager = new EeasytechCapabilityManager(mContext);
    }

    @Override
    public boolean heartPackage() {
        // The record-duration endpoint serves as a liveness probe: only the HTTP status decides
        // the result, and the body is only logged.
        String jsonGetreaddetail = "http://192.168.169.1/app/getrecduration";
        HttpResult result = HttpProxy.doHttpGetForContent(jsonGetreaddetail);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "eeasytech 心跳发送成功 " + result.content);
        }
        return result.statusCode == 200;
    }

    @Override
    public int getDeviceAttr(String ip, DeviceAttr deviceAttr) {
        LogHelper.d(TAG, "获取设备信息");
        if (null == deviceAttr) {
            LogHelper.e(TAG, "获取设备信息失败 null == deviceAttr ");
            return -1;
        }
        String url = "http://192.168.169.1/app/getdeviceattr";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode != 200) {
            LogHelper.d(TAG, "获取设备信息失败 " + result.statusCode);
        } else {
            LogHelper.d(TAG, "亿智获取设备信息成功 " + result.content);
            try {
                JSONObject resultContent = new JSONObject(result.content);
                int code = resultContent.getInt("result");
                if (0 == code) {
                    JSONObject jsonObject = resultContent.getJSONObject("info");
                    String uuid = jsonObject.getString("uuid");
                    String softver = jsonObject.getString("softver");
                    String hwver = jsonObject.getString("hwver");
                    String ssid = jsonObject.getString("ssid");
                    String bssid = jsonObject.getString("bssid");
                    // gps is optional; when it is missing the value stays 0 and the device is
                    // treated as a non-GPS model.
                    int gps = 0;
                    try {
                        gps = jsonObject.getInt("gps");

                    } catch (JSONException e) {
                    }
                    // The GPS-model preference is written only once; when it is already set, later
                    // connections leave it alone whatever the device reports.
                    if (!SharedPreferencesUtil.isSetGpsModel(mContext)) {
                        if (gps == 1) {
                            LogHelper.d(TAG, "设备信息 GPS设备");
                            SharedPreferencesUtil.setGpsModel(mContext, true);
                        } else {
                            SharedPreferencesUtil.setGpsModel(mContext, false);
                        }
                    }

                    // camnum and curcamid are required: if either is missing, the JSONException
                    // skips every step from here to the catch, including the device-type save, yet
                    // mDeviceAttr is still assigned and 0 returned.
                    int camnum = jsonObject.getInt("camnum");
                    int curcamid = jsonObject.getInt("curcamid");
                    this.camNum = camnum;
                    this.currentCamNum = curcamid;

                    deviceAttr.setVersionName(softver);
                    int versionCode = 0;
                    try {
                        // The version code is the text after the last 'v', or after the last 'V'
                        // if there is no 'v', with dots removed. For example "X_V1.0.8" gives
                        // "1.0.8", then "108", then 108. With neither letter the index is 0 and
                        // the whole string is parsed, so a non-numeric string leaves the code at
                        // 0.
                        int index = softver.lastIndexOf("v") + 1;
                        if (index == 0) {
                            index = softver.lastIndexOf("V") + 1;
                        }
                        versionCode = Integer.parseInt(softver.substring(index).replace(".", ""));
                    } catch (Exception e) {
                    }
                    LogHelper.d(TAG, "deviceAttr " + jsonObject);
                    deviceAttr.setVersionCode(versionCode);
                    deviceAttr.setVersionPackageName(hwver);
                    // Any count above one makes the device dual-camera, which switches getFileList
                    // to the front/rear actions and getRtsps and getCameraTag to two entries.
                    if (camnum > 1) {
                        deviceType = 1;
                    } else {
                        deviceType = 0;
                    }

                    String product = "";
                    // A missing product field is logged and replaced by "general"; an empty
                    // product is mapped to "general" further down.
                    try {
                        product = jsonObject.getString("product");

                    } catch (JSONException e) {
                        LogWriteFile.write(TAG, "解析设备product信息异常 " + e, "logException.txt");
                        LogHelper.e(TAG, e + "");
                        product = "general";
                    }

                    // 是否有超级停车功能
                    int park = 0;
                    try {
                        park = jsonObject.getInt("park");
                    } catch (JSONException e) {
                        LogWriteFile.write(TAG, "解析设备park信息异常 " + e, "logException.txt");
                        LogHelper.e(TAG, e + "");
                    }
                    // A park value of 0, or a missing one, clears the flag so that park listings
                    // fall back to the "loop" folder.
                    if (park > 0) {
                        isSupperPark = true;
                    } else {
                        isSupperPark = false;
                    }
                    if (!product.equals("")) {
                        deviceAttr.setProduct(product);
                    } else {
                        deviceAttr.setProduct("general");
                    }

                }
                // This save also runs when the body's result is non-zero, so it then stores
                // whatever deviceType held before.
                SharedPreferencesUtil.setDeviceType(mContext, deviceType);
            } catch (JSONException e) {
                LogWriteFile.write(TAG, "解析设备信息异常" + e, "logException.txt");
            }

            // Assigned on every 200 reply, so a reply whose body failed to parse still replaces
            // the attributes that getFileInfo and reconnectWfi test.
            mDeviceAttr = deviceAttr;
        }
        return result.statusCode == 200 ? 0 : -1;

    }

    @Override
    public int getSdState(String ip, SdInfo sdInfo) {


        // mSdInfo is created lazily here because formatSdCard resets it to null.
        if (null == mSdInfo) {
            mSdInfo = new SdInfo();
        }

        LogHelper.d(TAG, "获取SD卡信息");
        String url = "http://192.168.169.1/app/getsdinfo";
        HttpResult result = HttpProxy.doHttpGetForContent(url);

        if (result.statusCode == 200) {
            mSdInfo.clear();
            try {
                JSONObject resultContent = new JSONObject(result.content);
                int code = resultContent.getInt("result");
                if (0 == code) {
                    JSONObject jsonObject = resultContent.getJSONObject("info");
                    int state = jsonObject.getInt("status");

                    // Device status 0, 2 and 3 are kept as they are and 4 becomes 1; any other
                    // value leaves the state as clear() set it.
                    switch (state) {
                        case 0:
                            mSdInfo.setSdState(0);
                            break;
                        case 2:
                            mSdInfo.setSdState(2);
                            break;
                        case 3:
                            mSdInfo.setSdState(3);
                            break;
                        case 4:
                            mSdInfo.setSdState(1);
                            break;
                    }
                    int free = jsonObject.getInt("free");
                    int total = jsonObject.getInt("total");
                    mSdInfo.setSdfreespace(free);
                    mSdInfo.setSdtotalspace(total);

                    LogHelper.d(TAG, "获取SD卡信息成功 " + result.content);
                } else {
                    LogHelper.e(TAG, "获取SD卡信息失败 status " + code);
                    mSdInfo.setSdState(3);
                }
            } catch (JSONException e) {
            }
            mSdInfo.copy(sdInfo);
        } else {
            LogHelper.e(TAG, "获取SD卡信息失败 result.statusCode  " + result.statusCode);
        }
        return 0;
    }

    @Override
    public int getEmmcSdState(String ip, SdInfo sdInfo) {
        return 0;
    }

    @Override
    public String getSdprompt(String ip) {
        return null;
    }

    @Override
    public String getEmmcSdPrompt(String ip) {
        return null;
    }

    @Override
    public int getFileList(String ip, String dir, String fileType, String downloadDir, int getCount, int getType, List<FileItem> fileItems, int serverPlayBackType) {
        LogWriteFile.write(TAG, "12975 获取指定目录文件列表 摄像头 " + (dir.equals("double_front") ? "前录" : "后录") + " 文件类型 " + fileType + " start " + getCount + " end " + getType + " getType " + serverPlayBackType, "logBackPlayList.txt");
        LogHelper.d(TAG, "2475245 " + "12975 获取指定目录文件列表 摄像头 " + (dir.equals("double_front") ? "前录" : "后录") + " 文件类型 " + fileType + " start " + getCount + " end " + getType + " getType " + serverPlayBackType);


        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileType)) {
            return 0;
        }

        int start = 0;
        int end = 0;
        // Any dir other than "double_after", including the single camera's "single_front", counts
        // as front and keeps only names containing "_f".
        boolean isDouble = !dir.equals("double_after");
        boolean isPark = fileType.equals("park");
        String action = null;
        // The action only feeds the cache key and the checks below; the request URL carries just
        // the folder. A dual-camera device with any dir other than front or rear leaves it null,
        // and the method returns -1.
        switch (deviceType) {
            case 0:
                action = "dir";
                break;
            case 1:
                if (dir.equals("double_front")) {
                    action = "dir";
                } else if (dir.equals("double_after")) {
                    action = "reardir";
                }
                break;
        }
        String property = null;
        // Tab names map to device folders: normal to loop, event to emr, photo to event, and park
        // to park or to loop depending on isSupperPark. An unknown fileType leaves the folder null
        // and returns -1.
        if (fileType.equals("normal")) {
            property = "loop";
        } else if (fileType.equals("event")) {
            property = "emr";
        } else if (fileType.equals("photo")) {
            property = "event";
        } else if (fileType.equals("park")) {
            if (!isSupperPark) {
                property = "loop";
            } else {
                property = "park";
            }
        }

        if (TextUtils.isEmpty(action)) {
            LogHelper.d(TAG, "获取文件列表错误 action == null " + dir + " " + fileType);
            return -1;
        }
        if (TextUtils.isEmpty(property)) {
            LogHelper.d(TAG, "获取文件列表错误 property == null" + dir + " " + fileType);
            return -1;
        }

        String keyPram = getCacheKey(action, fileType, deviceType);
        String url = null;
        LogHelper.d(TAG, "数据来自记录仪");
        switch (serverPlayBackType) {
            case 1:
            case 2:
                // A refresh clears the caches for every key, not only this one, and also empties
                // fileInfoList, so getFileInfo fails for paths from older listings until they are
                // listed again.
                fileInfoList.clear();
                playBackCache.clear();
                start = 0;
                end = getMaxFileCount();
                LogHelper.d(TAG, "2475245 下拉刷新,清空缓存");
                break;
            case 3:
                List<FileItem> allCacheList = playBackCache.get(keyPram);
                if (allCacheList == null) {
                    start = 0;
                    LogHelper.d(TAG, "2475245 加载更多，缓存有 " + 0 + " 个文件");
                } else {
                    // loadMoreCounts holds the end index of the last successful request for this
                    // key. With a window of 49, a refresh asks for 0..49 and the
                    // next load-more asks for 49..98. Without a cache for this key, the window
                    // restarts at 0.
                    Integer lastEnd = loadMoreCounts.get(keyPram);
                    start = lastEnd == null ? 0 : lastEnd;
                    LogHelper.d(TAG, "2475245 加载更多，缓存有 " + start + " 个文件");
                }
                // The window width is always getMaxFileCount().
                end = start + getMaxFileCount();

                break;
        }


        url = String.format("http://192.168.169.1/app/getfilelist?folder=%s&start=%s&end=%s", property, start + "", end + "");

        LogHelper.d(TAG, "2475245 url " + url);
        LogWriteFile.write(TAG, "12975 url " + url, "logBackPlayList.txt");

        // Listing uses a 60-second timeout instead of HttpProxy's default.
        HttpResult result = HttpProxy.doHttpGetForContent(url, 60 * 1000);
        if (result.statusCode == 200) {
            // The window end is stored before the body is parsed, so a 200 reply that fails to
            // parse still moves the next load-more forward, while a non-200 reply repeats the same
            // window.
            loadMoreCount = end;
            loadMoreCounts.put(keyPram, end);
            LogWriteFile.write(TAG, "文件列表:" + result.content, "logBackPlayList.txt");
            try {
                JSONObject jsonObject = new JSONObject(result.content);
                int resultCode = jsonObject.getInt("result");
                JSONArray info = jsonObject.getJSONArray("info");
                // Only the first element of info is read. A missing key throws into the catch
                // below, which keeps any items added before the failure.
                JSONArray files = info.getJSONObject(0).getJSONArray("files");
                int count = info.getJSONObject(0).getInt("count");
                String folder = info.getJSONObject(0).getString("folder");
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);

                    // 停车文件名带 GAP 或 tlp
                    if (isPark) {
                        if (!file.toString().contains("GAP") && !file.toString().contains("tlp")) {
                            continue;
                        }
                    } else {
                        if (file.toString().contains("GAP") && !file.toString().contains("lock")) {
                            continue;
                        }
                        if (file.toString().contains("tlp")) {
                            continue;
                        }
                    }

                    FileItem fileItem;
                    // jsonToFileItem records the item in fileInfoList before the size and camera
                    // checks, so skipped entries are still cached there.
                    fileItem = jsonToFileItem(file, dir, fileType, downloadDir);
                    // Entries whose size is 0 are dropped, because the size field is multiplied by
                    // 1024 and would give 0. The camera check lower-cases the entry's JSON text
                    // before looking for "_f" or "_b".
                    if (fileItem.getFileSize() >= 1L) {
                        if (isDouble) {
                            if (file.toString().toLowerCase().contains("_f")) {
                                fileItems.add(fileItem);
                            }
                        } else {
                            if (file.toString().toLowerCase().contains("_b")) {
                                fileItems.add(fileItem);
                            }
                        }


                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                LogWriteFile.write(TAG, "获取指定目录文件列表 JSON 解析出错 " + e.getLocalizedMessage(), "logBackPlayList.txt");
                LogHelper.d(TAG, "获取指定目录文件列表 JSON 解析出错 " + e.getLocalizedMessage());
            }
        }

        if (fileItems.size() > 0) {
            LogWriteFile.write(TAG, "获取文件数 " + fileItems.size(), "logBackPlayList.txt");
            LogHelper.d(TAG, "2475245 " + "缓存list " + fileItems.size() + " key " + keyPram);
            List<FileItem> cacheList = playBackCache.get(keyPram);
            if (cacheList == null) {
                LogHelper.d(TAG, "2475245 " + "之前缓存 " + 0 + " ");
                cacheList = new ArrayList<>();
            } else {
                LogHelper.d(TAG, "2475245 " + "之前缓存 " + "" + cacheList.size());
            }

            // 剔除已缓存的文件
            List<FileItem> temp = new ArrayList<>();
            for (FileItem fileItem : fileItems) {
                boolean isS = false;
                for (FileItem item : cacheList) {
                    if (item.getFileName().equals(fileItem.getFileName())) {
                        isS = true;
                        LogHelper.d(TAG, "2475245 " + "重复 ");
                        break;
                    }
                }
                if (!isS) {
                    temp.add(fileItem);
                }
            }
            List<FileItem> son = new ArrayList<>(temp);
            cacheList.addAll(son);
            // The caller's list is replaced by the new items alone, so any items it held on entry
            // are discarded here.
            fileItems.clear();
            fileItems.addAll(son);

            // Sorted by the end timestamp, which jsonToFileItem derives from the file name, not by
            // the device's createtime.
            Collections.sort(fileItems, new ComparatorFileList());
            LogHelper.d(TAG, "2475245 " + "现在缓存 " + cacheList.size());
            // 缓存
            playBackCache.put(keyPram, cacheList);

            LogHelper.d(TAG, "\n\n\n排序后:");
            for (FileItem fileItem : fileItems) {
                LogHelper.d(TAG, "排序后:" + fileItem.toString());
            }

            return fileItems.size();
        }
        LogHelper.d(TAG, "2475245 " + "获取文件数 " + 0 + " " + result.content);

        LogWriteFile.write(TAG, "获取文件数 " + 0, "logBackPlayList.txt");
        // A page made only of duplicates also ends here with -1, like an empty or failed reply.
        return -1;
    }

    @Override
    public int getFileInfo(String ip, String filePath, FileItem videoItem) {
        int result = -1;
        if (null == fileInfoList) {
            return -1;
        }
        if (fileInfoList.get(filePath) == null) {
            return -1;
        }
        if (EeasytechUtil.is230(mDeviceAttr)) {
            FileItem cacheItem = getFileInfoForCache(filePath);
            if (cacheItem == null) {
                return -1;
            }
            cacheItem.copy(videoItem);
            return 0;
        }
        long time = 0;

        // Removing the host URL prefix leaves the device-side path that the getduration query
        // expects.
        String file = filePath.replace("http://192.168.169.1/", "");

        String resultContent;
        // Only ".ts" paths, checked case-insensitively, ask the device for a duration; other files
        // keep a duration of 0.
        boolean flag = filePath.toLowerCase().contains(".ts");
        if (flag) {
            String url = String.format("http://192.168.169.1/app/getduration?file=%s", file);
            HttpResult httpResult = HttpProxy.doHttpGetForContent(url);

            resultContent = httpResult.content;
            result = httpResult.statusCode;
            if (result == 200) {
                LogHelper.d(TAG, "获取时长返回 " + resultContent);
                if (resultIsSuccess(resultContent)) {
                    try {
                        JSONObject info = getInfoForResult(resultContent);
                        if (info != null) {
                            // "duratiron" is the key read here; a missing key is caught, and the
                            // duration then stays 0.
                            int duration = info.getInt("duratiron");
                            time = duration;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    LogHelper.e(TAG, "获取时长失败 " + resultContent);
                    return -1;
                }
            } else {
                LogHelper.e(TAG, "获取时长失败,原因，http请求失败 result.statusCode " + result);
                LogHelper.e(TAG, "获取时长失败 " + resultContent);
            }
        }

        FileItem cacheItem = getFileInfoForCache(filePath);
        if (cacheItem == null) {
            return -1;
        }
        // The cast applies before the division, so a time of 65000 gives 65.
        cacheItem.setDuration((int) time / 1000);
        cacheItem.copy(videoItem);
        LogHelper.d(TAG, "获取时长成功");
        return 0;
    }

    @Override
    public FileItem getFileInfoForCache(String filePath) {
        LogHelper.d(TAG, "从缓存获取文件信息 " + filePath);
        return fileInfoList.get(filePath);
    }

    @Override
    public String getCapabilityAll(String ip) {
        LogHelper.d(TAG, "获取所有参数的选项 ");
        String url = "http://192.168.169.1/app/getparamitems?param=all";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode != 200) {
            commCapabilityManager.setData(setItemXml, mDeviceAttr);
            return null;
        } else {
            String resultContent = result.content;
            if (TextUtils.isEmpty(resultContent)) {
                LogHelper.e(TAG, "获取参数的选项 失败 result.content 为空");
                commCapabilityManager.setData(setItemXml, mDeviceAttr);
                return null;
            } else {
                LogHelper.d("文件列表:" + result.content);
                try {
                    setItemXml = new JSONArray();
                    setItemXml.put(new JSONObject(result.content));
                    LogHelper.d(TAG, "2544256 setItemXml 賦值 " + setItemXml);
                } catch (Exception e) {
                    LogHelper.d(TAG, "获取设置选项 JSON 解析出错 " + result.content);
                }

                if (setItemXml != null) {
                    commCapabilityManager.setData(setItemXml, mDeviceAttr);
                    return setItemXml.toString();
                }
                commCapabilityManager.setData(setItemXml, mDeviceAttr);
                return null;
            }
        }
    }

    @Override
    public CommCapability getCapability(String ip, String type, String key) {
        LogHelper.d(TAG, "获取参数的选项 " + key);
        if (key == null) {
            LogHelper.e(TAG, "获取参数的选项 失败 type == null");
            return null;
        }
        return commCapabilityManager.getCommCapability(key);
    }

    @Override
    public String getParameter(String ip, String type, String key) {


        LogHelper.d(TAG, "获取参数的值 " + key);
        String url = String.format("http://192.168.169.1/app/getparamvalue?param=%s", key);
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode != 200) {
            return null;
        } else {
            String resultContent = result.content;
            if (TextUtils.isEmpty(resultContent)) {
                LogWriteFile.write(TAG, "获取参数的值 失败 result.content 为空", "logSettings.txt");
                return null;
            } else {
                LogWriteFile.write(TAG, "获取参数的值 成功 result.content " + result.content, "logSettings.txt");
                String value = "";
                try {
                    JSONObject re = new JSONObject(result.content);
                    int ret = re.getInt("result");
                    JSONObject info = re.getJSONObject("info");
                    value = info.getInt("value") + "";
                } catch (JSONException e) {
                    value = "0";
                    e.printStackTrace();
                }

                String res = TextUtils.isEmpty(value) ? "" : value;

                CommCapability itemXml = commCapabilityManager.getCommCapability(key);
                if (itemXml != null) {

                    itemXml.setValue(res);
                    itemXml.setNoteValue(res);

                    LogWriteFile.write(TAG, "获取设置项的值\n" +
                            itemXml.getTitle() + "\n" +
                            "key " + key + "\n" +
                            "value " + res + "\n" +
                            "valueNote " + res + "\n" +
                            "result.content " + result.content + "\n", "logSettings.txt");
                }

                return res;
            }
        }
    }

    @Override
    public int setParameter(String ip, String type, String key, String value) {
        LogHelper.d(TAG, "设置值 " + key + " 值 " + value);
        if (key == null) {
            LogHelper.e(TAG, "设置值  type == null");
            return -1;
        }

        String param = key.replace("Camera.Menu.", "");
        if (value == null) {
            LogHelper.e(TAG, "设置值 value == null type " + key + " value " + value);
            return -1;
        }
        String url = String.format("http://192.168.169.1/app/setparamvalue?param=%s&value=%s", param, value);
        HttpResult result = HttpProxy.doHttpGetForContent(url);

        if (result.statusCode == 200) {
            LogWriteFile.write(TAG, "设置 key " + param + " value " + value + " 成功 ", "logSettings.txt");
            CommCapability itemXml = commCapabilityManager.getCommCapability(key);
            if (itemXml != null) {
                itemXml.setNoteValue(value);
                itemXml.setValue(value);
            }
            return 0;
        }
        LogWriteFile.write(TAG, "设置 key " + param + " value " + value + " 失败 code " + result.statusCode, "logSettings.txt");
        return -1;
    }

    /**
     * Translates a settings name to a device parameter name; the switch is case-sensitive, and any
     * unlisted key yields null.
     */
    private String itemKeyFormat(String key) {
        LogHelper.d(TAG, "设置参数转换前 " + key);
        String param = null;
        switch (key) {
            case "VOLUME":
                param = "speaker";
                break;
            case "MIRROR_AND_FLIP":
                param = "video_flip";
                break;
            case "GSR_PARKING":
                param = "park_gsr_sensitivity";
                break;
            case "LOW_FPS_REC_FPS":
                param = "timelapse_rate";
                break;
            case "LOW_FPS_REC_TIME":
                param = "park_record_time";
                break;
            case "ev":
                param = "Camera.Menu.EV";
                break;
            case "record_with_sd":
                param = "Camera.Menu.RecordWithSD";
                break;
            case "Rec_Split_Time":
                param = "rec_split_duration";
                break;
            case "ANTIFLICKER":
                param = "light_fre";
                break;
            case "LOW_POWER_PROTECT":
                param = "low_power_protect";
                break;
            case "VIDEO_OSD":
                param = "logo_osd";
                break;
            case "GSR_SENSITIVITY":
                param = "gsr_sensitivity";
                break;
            case "MEDIAMODE":
                param = "rec_resolution";
                break;
            case "ENC_PAYLOAD_TYPE":
                param = "encodec";
                break;
        }

        return param;
    }

    @Override
    public int registerClient(String host, String password) {
        String url = "http://192.168.169.1/app/enterrecorder";
        HttpResult result = HttpProxy.doHttpGetForContent(url);

        if (result.statusCode != 200) {
            LogHelper.e(TAG, "注册失败 statusCode " + result.statusCode);
            return -1;
        } else {
            LogHelper.d(TAG, "注册成功");
            return 0;
        }
    }

    @Override
    public int unregisterClient(String ip, String password) {
        // A 7-second timeout bounds this call instead of HttpProxy's default.
        HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.169.1/app/exitrecorder", 7 * 1000);
        if (result.statusCode != 200) {
            LogHelper.d(TAG, "退出注册失败");
            return -1;
        } else {
            LogHelper.d(TAG, "退出注册成功");
            return 0;
        }
    }

    @Override
    public Common.Result recordCommandStartOrStop(String ip, String command) {
        Common.Result result = new Common.Result();
        LogHelper.d(TAG, "167893 录像开关 " + command);
        String url = String.format("http://192.168.169.1/app/setparamvalue?param=rec&value=%s", !command.equals("stop") ? "1" : "0");
        HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
        int res = httpResult.statusCode;
        if (res == 200) {
            String resultContent = httpResult.content;
            result.returnCode = 0;
            LogHelper.d(TAG, "167893 result  " + resultContent);

        } else {
            LogHelper.d(TAG, "167893 result OnFail " + res);
            result.returnCode = -1;
        }


        return result;
    }

    @Override
    public Common.Result snapCommand(String ip) {
        Common.Result commResult = new Common.Result();
        String url = "http://192.168.169.1/app/snapshot";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode != 200) {

            commResult.returnCode = -1;
            return commResult;
        } else {
            String resultContent = result.content;
            if (resultIsSuccess(resultContent)) {
                commResult.returnCode = 0;
                commResult.errorCode = 0;
                return commResult;
            } else {
                LogHelper.d(TAG, "拍照异常 " + resultContent);
                commResult.returnCode = -1;
                commResult.errorCode = 0;
                return commResult;
            }
        }
    }

    @Override
    public int getLiveCamId(String ip) {


        int ret = 0;
        DeviceAttr deviceAttr = new DeviceAttr();
        ret = getDeviceAttr(ip, deviceAttr);
        int camid = 1;
        if (0 == ret) {
            camid = currentCamNum;
            ret = camid;
        } else {
            ret = -1;
        }
        return ret;
    }

    @Override
    public int[] getProviewSize() {
        int[] size = new int[]{16, 9, 16, 9};
        return size;
    }

    @Override
    public List<PreviewToggleInfo> getRtsps() {
        List<PreviewToggleInfo> previews = new ArrayList<>();
        switch (deviceType) {
            case 0:
                PreviewToggleInfo previewToggleInfo = new PreviewToggleInfo();
                previewToggleInfo.setRtsp("rtsp://192.168.169.1:554");
                previewToggleInfo.setDesc("");
                previews.add(previewToggleInfo);
                break;
            case 1:
                PreviewToggleInfo info = new PreviewToggleInfo();
                info.setRtsp("rtsp://192.168.169.1:554");
                info.setDesc(mContext.getString(R.string.front_sensor));

                PreviewToggleInfo info2 = new PreviewToggleInfo();
                info2.setRtsp("rtsp://192.168.169.1:554");
                info2.setDesc(mContext.getString(R.string.back_sensor));

                previews.add(info);
                previews.add(info2);
                break;
        }
        return previews;
    }

    /**
     * The first stream of getRtsps, which is the one the preview starts with.
     */
    @Override
    public String getRtsp() {
        // An empty list from an unrecognised deviceType makes get(0) throw
        // IndexOutOfBoundsException.
        return getRtsps().get(0).getRtsp();
    }

    @Override
    public int previewToggleType() {
        return 1;
    }

    @Override
    public boolean toggleCamera(int type) {
        return false;
    }

    @Override
    public boolean isVideoThmUrl(String resource) {
        return true;
    }

    @Override
    public boolean isShowLoadLogUI() {
        return false;
    }

    @Override
    public boolean loadLog(String ip) {
        return false;
    }

    @Override
    public int formatSdCard(String ip) {
        LogHelper.d(TAG, "格式化SD卡");
        String url = "http://192.168.169.1/app/sdformat";
        HttpResult result = HttpProxy.doHttpGetForContent(url, 30 * 1000);
        if (result.statusCode == 200) {
            String resultContent = result.content;
            if (resultIsSuccess(resultContent)) {

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSdInfo = null;
                LogHelper.d(TAG, "格式化TF卡 成功");
                return 0;
            } else {
                return -1;
            }
        } else {
            LogHelper.d(TAG, "格式化TF卡 失败");
            return -1;
        }
    }

    @Override
    public Boolean getAudioEncode(String ip) {
        LogHelper.d(TAG, "获取录音开关");
        String value = getParameter(null, null, "mic");
        LogHelper.d(TAG, "获取录音开关 value " + value);
        if (!TextUtils.isEmpty(value) && value.equals("1")) {
            return true;
        }
        return false;
    }

    @Override
    public int setAudioEncode(String ip, String value) {
        // Goes through setParameter, so success means HTTP 200 for the "mic" parameter without
        // checking the body.
        return setParameter(null, null, "mic", value);
    }

    @Override
    public int copyFile(String ip, Map<String, String> map) {
        return 0;
    }

    @Override
    public int deleteFile(String ip, String filePath) {

        LogWriteFile.write(TAG, "删除文件 " + filePath);
        String url = String.format("http://192.168.169.1/app/deletefile?file=%s", filePath.replace("http://192.168.169.1", ""));
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            if (resultIsSuccess(result.content)) {
                LogWriteFile.write(TAG, "删除文件 成功 " + result.content);
                for (Map.Entry<String, List<FileItem>> entry : playBackCache.entrySet()) {
                    List<FileItem> cacheList = entry.getValue();
                    for (FileItem fileItem : cacheList) {
                        if (fileItem.getFileHttpPath().equals(filePath)) {
                            // The break right after remove stops the iteration over the list just
                            // modified, which avoids a ConcurrentModificationException from the
                            // for-each loop.
                            cacheList.remove(fileItem);
                            playBackCache.put(entry.getKey(), cacheList);
                            break;
                        }
                    }
                }

                return 0;
            } else {
                LogWriteFile.write(TAG, "删除文件 失败 " + result.content);
            }
        } else {
            LogWriteFile.wTest(TAG, "删除文件 失败" + result.content);
        }
        return -1;
    }

    @Override
    public long nameToTime(String name) {
        if (name != null && name.length() >= 20) {
            long time = DevUtil.strToLong(name.substring(0, 14), "yyyyMMddHHmmss");
            if (time > 0) {
                return time;
            }
            long time2 = DevUtil.strToLong(name.substring(0, 19), "yyyy-MM-dd_HH_mm_ss");
            if (time2 > 0) {
                return time2;
            }
        }
        return 0;
    }

    @Override
    public int setCheckConnect(String ip, String token) {
        return 0;
    }

    @Override
    public int getDirFileCount(String ip, String url) {
        return 1;
    }

    @Override
    public int getDirFileCount(String ip, String url, String dir, String type) {
        return 1;
    }

    @Override
    public void restoreFactorySettings(String ip) {
        String jsonRingfile = "http://192.168.169.1/app/reset";
        HttpResult result = HttpProxy.doHttpGetForContent(jsonRingfile);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "恢复出厂设置返回 " + result.content);
        }

    }

    @Override
    public int setSystemTime(String ip, GregorianCalendar date) {
        if (date == null) {
            return -1;
        }

        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; for example a MONTH of 8 is sent as "09".
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int second = date.get(Calendar.SECOND);

        String time = "" + year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day) + (hour < 10 ? "0" + hour : "" + hour) + (minute < 10 ? "0" + minute : "" + minute) + (second < 10 ? "0" + second : "" + second);
        LogHelper.d(TAG, "同步时间 " + time);
        String url = String.format("http://192.168.169.1/app/setsystime?date=%s", time);
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "同步时间 请求成功");
        }
        return result.statusCode == 200 ? 0 : -1;
    }

    @Override
    public int setSystemTimeYYYYMMDD(String ip, GregorianCalendar date) {
        return 0;
    }

    @Override
    public int setSystemTimeHHMMSS(String ip, GregorianCalendar date) {
        return 0;
    }

    @Override
    public int setWifiNameOrPwd(String ip, String wifiName, String wifiPwd) {
        LogHelper.d(TAG, "修改WIFI密码 ssid " + wifiName);
        // Values are percent-encoded into the query. Success needs HTTP 200 and result 0; an unparseable
        // body gives -1.
        String url = String.format("http://192.168.169.1/app/setwifi?wifissid=%s&wifipwd=%s", encodeQueryValue(wifiName), encodeQueryValue(wifiPwd));
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        try {
            if (result.statusCode == 200) {
                LogHelper.d(TAG, "修改WIFI密码 setWifiNameOrPwd " + result.content);
                if (new JSONObject(result.content).getInt("result") == 0) {
                    return 0;
                }
            }
        } catch (JSONException ex) {

        }
        return -1;
    }

    @Override
    public int setWifi(String ip, String device, String wifiPwd) {
        return 0;
    }

    @Override
    public int getWifi(String ip, Map<String, String> wifiInfo) {
        return 0;
    }

    @Override
    public int setWifiName(String ip, String wifiName) {
        LogHelper.d(TAG, "修改WIFI名 ssid " + wifiName);
        String url = String.format("http://192.168.169.1/app/setwifi?wifissid=%s", encodeQueryValue(wifiName));
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        try {
            if (result.statusCode == 200) {
                if (new JSONObject(result.content).getInt("result") == 0) {
                    return 0;
                }
            }
        } catch (JSONException ex) {

        }
        return -1;
    }

    @Override
    public int setWifiPwd(String ip, String wifiPwd) {
        LogHelper.d(TAG, "修改WIFI密码");
        String url = String.format("http://192.168.169.1/app/setwifi?wifipwd=%s", encodeQueryValue(wifiPwd));
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        try {
            if (result.statusCode == 200) {
                if (new JSONObject(result.content).getInt("result") == 0) {
                    return 0;
                }
            }
        } catch (JSONException ex) {

        }
        return -1;
    }

    @Override
    public String getCamNum(String ip) {

        return "" + camNum;
    }

    @Override
    public int getWorkState(String ip, Map<String, String> map) {
        String url = null;
        int res = -1;
        LogHelper.d(TAG, "获取工作模式 0:停止 - 1:开始");
        if (null != map) {
            url = "http://192.168.169.1/app/getparamvalue?param=rec";
            HttpResult result = HttpProxy.doHttpGetForContent(url);
            if (result.statusCode == 200) {
                res = 0;
                LogHelper.d(TAG, "工作模式 " + result.content);
                try {
                    JSONObject jsonObject = new JSONObject(result.content);
                    int resultCode = jsonObject.getInt("result");
                    if (0 == resultCode) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        int value = info.getInt("value");
                        map.put("workmode", "NORM_REC");
                        map.put("emrrecord", "false");
                        map.put("running", value == 1 ? "true" : "false");
                        res = 0;
                    }

                } catch (JSONException ex) {

                }


            } else {
                res = -1;
            }
        }
        return res;
    }

    @Override
    public String getWorkMode(String ip) {
        return null;
    }

    @Override
    public int setWorkMode(String ip, String mode) {
        return 0;
    }

    /**
     * The model is the part before the first '_', the version the rest (softver, e.g. V1.0.8).
     */
    @Override
    public void parseNewFirmwareInfo(String softVersion, FirmwareInfo info) {
        // For "ABC_V1.0.8" this gives chip "ABC" and version "V1.0.8". With no '_' at all, indexOf
        // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
        int index = softVersion.indexOf('_');
        info.chip = softVersion.substring(0, index);
        info.firmwareVersion = softVersion.substring(index + 1);
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        PlayerInfo info = new PlayerInfo();
        info.setDefultHttpPlayer(2);
        info.setHttpRange(new int[]{2, 1});


        info.setDefultLocalPlayer(2);
        info.setLocalRange(new int[]{5, 2, 3});
        return info;
    }

    @Override
    public String pathToDir(String path) {
        return null;
    }

    @Override
    public int getMaxFileCount() {
        return 49;
    }

    @Override
    public boolean fileIsPhoto(String fileHttpPath) {

        // Only the exact suffixes ".JPG" and ".jpg" match, so a mixed-case ".Jpg" does not count
        // as a photo.
        Boolean isPhoto = fileHttpPath.endsWith(".JPG") || fileHttpPath.endsWith(".JPG".toLowerCase());

        return isPhoto;
    }

    @Override
    public String getThmUrl(String resource, boolean fromCache) {
        return null;
    }

    @Override
    public Boolean getLdcState(String ip, String podid) {
        return null;
    }

    @Override
    public int setLdcState(String ip, String podid) {
        return 0;
    }

    @Override
    public String getcamchnl(String ip, int camId) {
        return null;
    }

    @Override
    public boolean socketDataIsGps(String data) {
        if (data == null) {
            return false;
        }
        if (data.contains("msgid") && data.contains("gps")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean socketDataIsGpsRssi(String data) {
        if (data == null) {
            return false;
        }
        // Text containing "glonass_staellite" is excluded here and matched by socketDataIsGpsRssi2
        // instead, so these two checks never both return true for the same data.
        if (data.contains("msgid") && data.contains("staellite") && !data.contains("glonass_staellite")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean socketDataIsGpsRssi2(String data) {
        if (data == null) {
            return false;
        }
        if (data.contains("msgid") && data.contains("glonass_staellite")) {
            return true;
        }
        return false;
    }

    @Override
    public DevGpsBean socketDataToBean(String data) {
        DevGpsBean devGpsBean = null;
        JSONObject jsonObject = null;
        if (data != null && !data.equals("")) {
            try {
                jsonObject = new JSONObject(data);
                String msgid = jsonObject.getString("msgid");
                JSONObject info = jsonObject.getJSONObject("info");
                String socketData = info.getString("value");

                devGpsBean = MstarDevUtil.socketDataToBean(socketData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return devGpsBean;
    }

    @Override
    public List<DevGpsBean> fileToDataToBeanList(Context ctx, String file) {
        List<DevGpsBean> devGpsBeans;
        String txtContent = Utils.readTxt(file);
        if (TextUtils.isEmpty(txtContent)) {
            Log.e(TAG, "没有从txt里读到gps");
            return null;
        }
        LogHelper.d(TAG, " txtContent " + txtContent);
        String[] gpss = txtContent.split("\n");
        if (gpss.length < 1) {
            Log.e(TAG, "分割txt里的数据失败 " + txtContent);
            return null;
        }
        LogHelper.d(TAG, " txtContent 分割出了 " + gpss.length);
        devGpsBeans = new ArrayList<>();
        for (int i = 0; i < gpss.length; i++) {
            String gps = gpss[i];
            DevGpsBean devGpsBean = MstarDevUtil.socketDataToBean(gps);
            if (devGpsBean == null) {
                continue;
            }
            LatLng latLng = GaudUtils.toGaudLatLng(ctx, devGpsBean.getLatitude(), devGpsBean.getLongitude());
            devGpsBean.setLongitude(latLng.longitude);
            devGpsBean.setLatitude(latLng.latitude);
            devGpsBeans.add(devGpsBean);
        }
        return devGpsBeans;
    }

    @Override
    public String getGpsFileName(String name) {
        String fileName = name.substring(0, 14) + ".TXT";
        return fileName;
    }

    private void downloadGpsData(String[] temp) {
        for (String httpPath : temp) {
            if (TextUtils.isEmpty(null) || !(new File((String) null).exists())) {
                if (!TextUtils.isEmpty(httpPath) && !TextUtils.isEmpty(null)) {
                    FileUtils.downLoadFile(httpPath, null, null, 3000);
                }
            }
        }
    }

    @Override
    public boolean isShowSdInfo() {
        return true;
    }

    @Override
    public String getCurrentDevice() {
        return "eeasytechDvr";
    }

    @Override
    public Boolean getOsdState(String ip, String osdName) {
        return null;
    }

    @Override
    public int setOsdState(String ip, String osdName) {
        return 0;
    }

    @Override
    public String getDownloadPath(String ip) {
        // The same base that jsonToFileItem puts in front of the device-side names to build HTTP
        // paths.
        return "http://192.168.169.1";
    }

    @Override
    public Boolean getMirrorFlip() {
        return null;
    }

    @Override
    public int setMirrorFlip(String ip) {
        return 0;
    }

    @Override
    public String getDownloadDir() {
        // getLocalPath places downloads under GlobalData.localDataPath followed by this relative
        // directory.
        return "download/eeasytech";
    }

    @Override
    public Boolean getVoSwitchState(String ip) {
        return null;
    }

    @Override
    public int setVoSwitchState(String ip, String voState) {
        return 0;
    }

    @Override
    public ArrayList<CommCapability> getSetItemList() {
        return commCapabilityManager.getCapabilityList();
    }

    @Override
    public boolean getLowFpsRec(String ip) {
        return false;
    }

    @Override
    public int setLowFpsRec(String ip, String workModel) {
        return 0;
    }

    @Override
    public Boolean getFlipState(String ip, String podid) {
        return null;
    }

    @Override
    public int setFlipState(String ip, String podid) {
        return 0;
    }

    @Override
    public int setScreenAutoSleep(String ip, int miniute) {
        return 0;
    }

    @Override
    public String getSpeechActivateId(String ip) {
        return null;
    }

    @Override
    public String getSpeechActivateUrl(String ip) {
        return null;
    }

    @Override
    public int getSpeechActivateRequest(String ip) {
        return 0;
    }

    @Override
    public int setSpeechActivateId(String ip, String id) {
        return 0;
    }

    @Override
    public Boolean getTimeOsd(String ip) {
        return null;
    }

    @Override
    public int setTimeOsd(String ip, String value) {
        return 0;
    }

    @Override
    public String getParameterAll(String ip) {
        return null;
    }

    @Override
    public void reconnectWfi() {
        if (!EeasytechUtil.is230(mDeviceAttr)) return;
        String url = "http://192.168.169.1/app/wifireboot";
        HttpProxy.doHttpGetForContent(url, 2 * 1000);
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int enterSettingPage() {
        String url = "http://192.168.169.1/app/setting?param=enter";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int code = result.statusCode;
        if (code == 200) {
            String resultContent = result.content;
            LogHelper.d(TAG, "进入设置页成功 " + resultContent);

            return 0;
        }
        return -1;
    }

    @Override
    public int exitSettingPage() {
        String url = "http://192.168.169.1/app/setting?param=exit";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int ret = result.statusCode;
        if (ret == 200) {
            String resultContent = result.content;
            LogHelper.d(TAG, "退出设置页成功" + resultContent);
            return 0;
        }
        return -1;
    }

    @Override
    public int enterPlaybackPage() {
        String url = "http://192.168.169.1/app/playback?param=enter";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int code = result.statusCode;
        if (code == 200) {
            String resultContent = result.content;
            LogHelper.d(TAG, "进入回放页成功 " + resultContent);
            return 0;
        }
        return -1;
    }

    @Override
    public int exitPlaybackPage() {
        String url = "http://192.168.169.1/app/playback?param=exit";
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        int code = result.statusCode;
        if (code == 200) {
            String resultContent = result.content;
            LogHelper.d(TAG, "退出回放页成功" + resultContent);
            return 0;
        }
        return -1;
    }

    @Override
    public int enterPreviewPageBefore() {

        String encrypt = GlobalOem.oem.getEncryptionID();
        if (encrypt == null) {

            getDeviceAttr("192.168.169.1", GlobalData.CAMERA_DEVICE.deviceAttr);
        } else {
            getDeviceAttr("192.168.169.1", GlobalData.CAMERA_DEVICE.deviceAttr);
        }


        return unregisterClient(null, null);
    }

    @Override
    public int togglePreview(String ip, int previewId) {
        String url = "http://192.168.169.1/app/setparamvalue?param=switchcam&value=%s";
        url = String.format(url, previewId);
        HttpResult result = HttpProxy.doHttpGetForContent(url);
        if (result.statusCode == 200) {
            LogHelper.d(TAG, "切换 成功 " + previewId);
            return 0;
        }
        return -1;
    }

    @Override
    public String getLocalDir(String cameraTag, String fileTypeTag, String storageTag) {
        LogHelper.d(TAG, "获取本地路径 " + cameraTag + " fileTypeTag " + fileTypeTag + " storageTag " + storageTag);
        String dir = null;
        // 是否有SD卡或不能写入
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        dir = mContext.getFilesDir().getAbsolutePath()
                + "/Waycam"
                + "/download"
                + "/eeasytech"
                + "/" + SharedPreferencesUtil.getLocalDevSSID(mContext)
                + "/" + cameraTag
                + "/" + storageTag
                + "/" + fileTypeTag;

        LogHelper.d(TAG, "获取本地路径 " + dir);
        return dir;
    }

    @Override
    public String getLocalPath(String recourse) {


        LogHelper.d(TAG, "获取本地路径 " + recourse);
        String localPath = null;
        if (!TextUtils.isEmpty(recourse) && !recourse.contains("http")) {
            LogHelper.d(TAG, "获取本地路径 本身就是本地路径");
            return recourse;
        }

        String name = Utility.getFileName1(recourse);

        String dir = pathToDir(recourse);
        localPath = GlobalData.localDataPath + File.separator + getDownloadDir() + File.separator + dir + name;

        LogHelper.d(TAG, "获取本地路径 localPath " + localPath);

        // The extension is swapped at the last '.', so ".../X.TS" is first checked as ".../X.mp4".
        String transcodePath = localPath.substring(0, localPath.lastIndexOf(".")) + ".mp4";

        File videoFile = new File(transcodePath);
        if (videoFile.exists()) {
            LogHelper.d(TAG, "获取本地路径 已下载 " + transcodePath);
            return transcodePath;
        }
        videoFile = new File(localPath);
        if (videoFile.exists()) {
            LogHelper.d(TAG, "获取本地路径 已下载 " + localPath);
            return localPath;
        }

        LogHelper.d(TAG, "获取本地路径 未下载 " + localPath);
        return recourse;

    }

    @Override
    public String pathToKey(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        String s = localPath.replace("/", "_");
        s = s.replace(":", "#");
        s = s.replace("?", "-");
        return s;
    }

    @Override
    public List<FileDir> getCameraTag(boolean isEdit) {
        List<FileDir> dirs = new ArrayList<>();
        switch (deviceType) {
            case 0:
                FileDir tag = new FileDir();
                tag.setDirNoteName(mContext.getString(R.string.front_sensor));
                tag.setDirName("single_front");
                tag.setNum(1);
                tag.setDownloadDirName("single_front");
                tag.setSelected(true);
                dirs.add(tag);
                break;
            case 1:
                FileDir tags = new FileDir();
                tags.setDirNoteName(mContext.getString(R.string.front_sensor));
                tags.setDirName("double_front");
                tags.setNum(1);
                tags.setDownloadDirName("double_front");
                tags.setSelected(true);

                FileDir tags2 = new FileDir();
                tags2.setDirNoteName(mContext.getString(R.string.back_sensor));
                tags2.setDirName("double_after");
                tags2.setNum(2);
                tags2.setDownloadDirName("double_after");
                tags2.setSelected(false);
                dirs.add(tags);
                dirs.add(tags2);
                break;
        }
        return dirs;
    }

    @Override
    public List<FileDir> getFileTypeTag() {
        List<FileDir> tagList = new ArrayList<>();
        FileDir tag = new FileDir();
        tag.setDirNoteName(mContext.getString(R.string.norm));
        tag.setDirName("normal");
        tag.setNum(1);
        tag.setDownloadDirName("normal");
        tag.setSelected(true);

        FileDir tag2 = new FileDir();
        tag2.setDirNoteName(mContext.getString(R.string.emr));
        tag2.setDirName("event");
        tag2.setNum(2);
        tag2.setDownloadDirName("event");
        tag2.setSelected(false);
        tagList.add(tag);
        tagList.add(tag2);


        FileDir previewTag = new FileDir();
        previewTag.setDirNoteName(mContext.getString(R.string.park));
        previewTag.setDirName("park");
        previewTag.setNum(3);
        previewTag.setDownloadDirName("park");
        previewTag.setSelected(false);
        tagList.add(previewTag);



        FileDir photoTag = new FileDir();
        photoTag.setDirNoteName(mContext.getString(R.string.photo));
        photoTag.setDirName("photo");
        photoTag.setNum(4);
        photoTag.setDownloadDirName("photo");
        photoTag.setSelected(false);
        tagList.add(photoTag);
        LogHelper.d(TAG, "文件类型TAG " + tagList.size());

        return tagList;
    }

    @Override
    public List<FileDir> getStorageTag(boolean isEdit) {
        List<FileDir> temp = new ArrayList<>();
        FileDir tag = new FileDir();
        tag.setDirNoteName(mContext.getString(R.string.external_storage));
        tag.setDirName("emmc_sd");
        tag.setNum(1);
        tag.setDownloadDirName("emmc_sd");
        tag.setSelected(false);
        temp.add(tag);
        return temp;
    }

    private JSONObject getInfoForResult(String content) {
        // Returns the "info" object, or null for empty content, a body that is not JSON, or a
        // missing info key.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        JSONObject res = null;
        JSONObject parentObj = null;
        try {
            parentObj = new JSONObject(content);
            res = parentObj.getJSONObject("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    private FileItem jsonToFileItem(JSONObject jsonObject, String dir, String fileType, String downloadDir) {


        FileItem fileInfo = new FileItem();

        // GPSPATH is optional; when it is absent, the item gets no GPS file name or paths.
        String gpsPath = null;
        try {
            gpsPath = jsonObject.getString("GPSPATH");
        } catch (JSONException e) {
            LogWriteFile.write(TAG, "没有 GPSPATH 字段", "logException.txt");
        }

        try {

            int size = Integer.parseInt(jsonObject.getString("size"));
            long time = jsonObject.getLong("createtime") * 1000;
            String name = jsonObject.getString("name");
            long duration = jsonObject.getInt("duration");
            int type = jsonObject.getInt("type");

            LogHelper.d(TAG, "fileItemFormat size " + size + " time " + time + " name " + name);

            String Fname = FileUtils.getFileName(name);
            int videoType = 0;
            if (duration < 0) {
                videoType = -1;
            } else if (0 == duration) {
                videoType = 0;
            } else {
                videoType = 1;
            }

            // The end timestamp comes from the file name through nameToTime, not from createtime
            // plus duration, and ComparatorFileList sorts on it; names that do not parse give 0.
            long newDuration = nameToTime(Fname);
            String thmPath = "http://192.168.169.1/app/getthumbnail?file=" + name;
            String httpPath = "http://192.168.169.1" + name;


            if (gpsPath != null) {
                String gpsFileName = getGpsFileName(FileUtils.getFileNameNoSuffix(httpPath));
                String gpsHttpPath = "http://192.168.169.1" + gpsPath;


                fileInfo.setVideoGpsFileName(gpsFileName);
                fileInfo.setVideoGpsHttpPath(gpsHttpPath);
                // The storage argument passed to getLocalDir is the caller's downloadDir. If
                // getLocalDir returns null, string concatenation makes the path start with
                // "null/".
                fileInfo.setVideoGpsLocalPath(getLocalDir(dir, fileType, downloadDir) + "/" + fileInfo.getVideoGpsFileName());
            }

            fileInfo.setFileSize(size * 1024L);
            fileInfo.setStartTime(DateUtils.longToString(time, (String) null));
            fileInfo.setStartTimeStamp(time);
            fileInfo.setFileName(Fname);
            fileInfo.setEndTimeStamp(newDuration);
            fileInfo.setThmPath(thmPath);
            fileInfo.setFileHttpPath(httpPath);
            fileInfo.setFileLocalPath(getLocalDir(dir, fileType, downloadDir) + "/" + fileInfo.getFileName());
            fileInfo.setFileName(Fname);

            if (Fname != null) {
                // Entries of type 2 are marked for transcoding, with a target path built by
                // replacing the suffix from FileUtils.getFileSuffix with ".mp4" in the local path.
                // String.replace changes every occurrence of that text in the path.
                if (type == 2) {
                    String endName = FileUtils.getFileSuffix(Fname);
                    fileInfo.setNeedTranscoding(true);
                    String trsPath = fileInfo.getFileLocalPath().replace(endName, ".mp4");
                    fileInfo.setTranscodePath(trsPath);
                }
            }

            LogHelper.d(TAG, "fileInfo " + fileInfo.toString());
        } catch (JSONException e) {
            LogHelper.e(TAG, "fileItemFormat " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Stored even when parsing failed part way, under whatever HTTP path the item holds by
        // then.
        fileInfoList.put(fileInfo.getFileHttpPath(), fileInfo);

        return fileInfo;
    }

    private String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder encodes a space as '+', and the replace turns it into "%20", so "My Cam"
            // becomes "My%20Cam". A literal '+' has already been encoded as "%2B" and is not
            // affected. UTF-8 is always available, so the fallback that returns the raw value is
            // not expected to run.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String getCacheKey(String action, String fileType, int deviceType) {
        // For example action "reardir", fileType "event" and deviceType 1 give "reardir_event_1",
        // so each camera and tab keeps its own page cache.
        String keyPram = action + "_" + fileType + "_" + deviceType;
        return keyPram;
    }

    private boolean resultIsSuccess(String resultContent) {
        // True only for a body whose result is 0; empty content, bad JSON or a missing result all
        // count as failure.
        if (TextUtils.isEmpty(resultContent)) {
            return false;
        }
        int res = -1;
        try {
            JSONObject jsonObject = new JSONObject(resultContent);
            res = jsonObject.getInt("result");
        } catch (JSONException e) {
            LogHelper.e(TAG, "获取时长异常 resultContent " + resultContent + " \n" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        if (res == 0) {
            return true;
        }
        return false;
    }

    /**
     * Compares with explicit branches rather than by subtraction, so long timestamps cannot
     * overflow an int result. Equal stamps return 0, and Collections.sort is stable, so such items
     * keep the order the device sent them in.
     */
    public final class ComparatorFileList implements Comparator<FileItem> {
        // 按结束时间倒序
        @Override
        public int compare(FileItem o1, FileItem o2) {
            int result = 0;
            long startTime = o1.getEndTimeStamp();
            long startTime2 = o2.getEndTimeStamp();

            if (startTime2 > startTime) {
                result = 1;
            } else if (startTime2 < startTime) {
                result = -1;
            }
            return result;
        }
    }
}
