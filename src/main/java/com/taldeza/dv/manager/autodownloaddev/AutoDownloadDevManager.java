/*
 * Checks a server for firmware for the connected device and downloads it in the background when
 * the local firmware needs it. autoDownload reads saved device details, asks the server by package
 * name, and its success callback fills shared fields (version code, name, description, path) that
 * the getters, download and saveDevInfoLocal read afterwards. A version list embedded in the
 * description can limit the upgrade to matching local versions; otherwise the local and server
 * codes are compared. The file is downloaded under a temporary name and renamed when complete, and
 * only then are the firmware details and the dialog version record saved to preferences. release
 * clears the shared state.
 */
package com.taldeza.dv.manager.autodownloaddev;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.prirolix.base.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoDownloadDevManager {
    /**
     * Created lazily by getInstance and shared, so every caller sees the same result fields.
     */
    private static AutoDownloadDevManager instance;
    private String TAG = "固件升级 " + AutoDownloadDevManager.class.getSimpleName();
    /**
     * Set true when the response shows no upgrade is needed and false when a download starts;
     * keeps its last value until release.
     */
    private boolean isNewVersion = false;
    private final int TIME_OUT = 30000;
    /**
     * Filled from the response in onSuccess, may be replaced by the actualVersion marker, and is
     * written to preferences by saveDevInfoLocal.
     */
    private int serverVersionCode = 0;
    private String serverVersionName = null;
    private String versiondesc = null;
    private String downloadPath = null;
    private String downloadedPath = null;
    private String devPakcageName = null;

    public static AutoDownloadDevManager getInstance() {
        if (instance == null) {
            instance = new AutoDownloadDevManager();
        }
        return instance;
    }

    public int getServerVersionCode() {
        return serverVersionCode;
    }

    public String getServerVersionName() {
        return serverVersionName;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDownloadedPath() {
        return downloadedPath;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public String getDevPakcageName() {
        return devPakcageName;
    }

    /**
     * Returns after only a log if the version name, SSID or package name is empty or there is no
     * network, so no request is made. The result arrives later in the observer, so the getters
     * return the previous values until onSuccess runs.
     */
    public void autoDownload(Context context) {
        String localDevVersion = SharedPreferencesUtil.getLocalDevVersion(context);
        if (TextUtils.isEmpty(localDevVersion)) {
            LogHelper.e(TAG, "固件版本名为空");
            return;
        }

        String devSSID = SharedPreferencesUtil.getLocalDevSSID(context);
        if (TextUtils.isEmpty(devSSID)) {
            LogHelper.e(TAG, "设备SSID为空");
            return;
        }

        String pakcageName = SharedPreferencesUtil.getLocalDevPackageName(context);
        if (TextUtils.isEmpty(pakcageName)) {
            LogHelper.e(TAG, "设备包名为空");
            return;
        }

        int localDevVersionCode = SharedPreferencesUtil.getLocalDevVersionCode(context);
        if (!Utils.isNetworkAvalible(context)) {
            LogHelper.e(TAG, "没有网络");
            return;
        }

        HashMap<String, Object> version = new HashMap<>();
        // Set before the request so that saveDevInfoLocal can include it in the saved firmware
        // info.
        devPakcageName = pakcageName;
        version.put("package", pakcageName);
        HttpRxObserver httpRxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                LogHelper.d(TAG, "开始请求...");
            }

            @Override
            protected void onError(ApiException e) {
                // Code 1011 means the server has no version for this package; the saved download
                // info is cleared so no earlier firmware is still offered.
                if (e.getCode() == 1011) {
                    SharedPreferencesUtil.setAutoDownloadDevInfo(context, "");
                    LogHelper.d(TAG, "服务器上没有放版本，固件已经是最新!!!");
                } else {
                    LogHelper.e(TAG, "请求错误:" + e);
                }
            }

            @Override
            protected void onSuccess(Object o) {
                LogHelper.d(TAG, "请求成功...");
                LogHelper.d(TAG, "onSuccess response:" + o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A missing key throws JSONException, which is caught below; fields assigned
                    // before the failing key keep their new values and the rest keep their old
                    // ones.
                    serverVersionCode = jsonObject.getInt("version_code");
                    serverVersionName = jsonObject.getString("version");
                    versiondesc = jsonObject.getString("app_desc");
                    downloadPath = jsonObject.getString("path");

                    LogHelper.d(TAG, "本地版本号:" + localDevVersionCode + "服务器版本号:" + serverVersionCode);

                    // 解析指定固件
                    ArrayList<Integer> verCodes = getSpecifiedVerCode(versiondesc);
                    // A non-null list, even an empty one, takes this path and returns without the
                    // plain comparison; an empty list matches no local code, so isNewVersion
                    // becomes true.
                    if (verCodes != null) {
                        // 覆盖服务器versionCode
                        serverVersionCode = getActualVersionCode(versiondesc);
                        // 设置实际的描述
                        versiondesc = getDesc(versiondesc);

                        boolean needUpgrade = false;
                        for (Integer verCode : verCodes) {
                            // 需要升级此固件
                            if (verCode == localDevVersionCode) {
                                isNewVersion = false;
                                needUpgrade = true;
                                download(downloadPath, context);
                                break;
                            }
                        }
                        // 不需要升级该指定固件
                        if (!needUpgrade) {
                            LogHelper.d(TAG, "固件已经是最新!");
                            isNewVersion = true;
                        }
                        return;
                    }

                    // 比较本地和服务器的固件，如果本地低则下载
                    if (localDevVersionCode < serverVersionCode) {
                        isNewVersion = false;
                        download(downloadPath, context);
                    } else {
                        LogHelper.d(TAG, "固件已经是最新!");
                        isNewVersion = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The request sends only the package name; the response is handled by the observer above.
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(version), null, ActivityEvent.PAUSE).subscribe(httpRxObserver);
    }

    /**
     * Returns the text between "desc=" and "enddesc", where 5 is the length of "desc="; without
     * "desc=" the input is returned unchanged. Example: "desc=Fix Wi-Fienddesc" gives "Fix Wi-Fi".
     */
    public String getDesc(String versiondesc) {
        String versiondescStr = versiondesc;

        if (versiondesc.contains("desc=")) {
            int startIndex = versiondesc.indexOf("desc=") + 5;
            int endIndex = versiondesc.indexOf("enddesc");
            versiondescStr = versiondesc.substring(startIndex, endIndex);
        }

        return versiondescStr;
    }

    /**
     * Defaults to the serverVersionCode field, so that field must already hold the response value.
     * With the marker and an end marker at index 1 or later, the text between them (14 is the
     * length of "actualVersion=") is parsed; with no end marker the default is returned. Without
     * the marker the whole string is parsed, which keeps the default unless the text is only a
     * number. Example: "actualVersion=205endActualVersion" gives 205.
     */
    public int getActualVersionCode(String versiondesc) {
        int actualVersionCode = serverVersionCode;

        if (versiondesc.contains("actualVersion=")) {
            int startIndex = versiondesc.indexOf("actualVersion=") + 14;
            int endIndex = versiondesc.indexOf("endActualVersion");
            if (endIndex < 1) {
                return actualVersionCode;
            }

            versiondesc = versiondesc.substring(startIndex, endIndex);
        }

        try {
            actualVersionCode = Integer.parseInt(versiondesc);
        } catch (NumberFormatException e) {
            // 无法解析时沿用服务器版本号
        }

        return actualVersionCode;
    }

    /**
     * Returns null when either marker is missing, otherwise a list of the comma-separated codes
     * (17 is the length of "specifiedVerCode="). Entries are not trimmed, so in "101, 102,x" only
     * 101 is kept, because " 102" and "x" fail to parse.
     */
    public ArrayList<Integer> getSpecifiedVerCode(String versiondesc) {
        ArrayList<Integer> specifiedVerCodes = null;

        if (versiondesc.contains("specifiedVerCode=")) {
            int startIndex = versiondesc.indexOf("specifiedVerCode=") + 17;
            int endIndex = versiondesc.indexOf("endSpecifiedVerCode");
            if (endIndex < 1) {
                return specifiedVerCodes;
            }

            versiondesc = versiondesc.substring(startIndex, endIndex);
            String[] verCodeStrs = versiondesc.split(",");
            specifiedVerCodes = new ArrayList<>();
            for (String verCodeStr : verCodeStrs) {
                try {
                    specifiedVerCodes.add(Integer.parseInt(verCodeStr));
                } catch (NumberFormatException e) {
                    // 跳过无法解析的版本号
                }
            }
        }

        return specifiedVerCodes;
    }

    /**
     * An existing file with the final name counts as complete, because a file only gets that name
     * after a successful rename.
     */
    private void download(String path, final Context context) {
        LogHelper.d(TAG, "开始下载");

        if (TextUtils.isEmpty(path)) {
            LogHelper.e(TAG, "下载路径为空! " + path);
            return;
        }

        // 下载到本地
        String dir = UpgradeDevice.getDownloadDevPath(context);
        String fileName = Utility.getFileName1(path);

        // The path is built by joining dir and fileName directly, with no separator added.
        File devFile = new File(dir + fileName);
        if (devFile.exists()) {
            LogHelper.d(TAG, "固件已存在:" + dir + fileName);
            // A complete file already on disk only refreshes the saved info; nothing is downloaded
            // again.
            saveDevInfoLocal(context);
            return;
        }

        // Writing under ".temp" means an interrupted download never leaves a file that the
        // existence check above would accept.
        fileName = fileName.replace(".sw", ".temp");
        FileOper.download(path, dir, fileName, new FileDownloadInterface() {

            @Override
            public void progress(float maxProgressLen, float downloadProgressLen) {
                LogHelper.d(TAG, "下载进度 " + downloadProgressLen);
            }

            @Override
            public void complete(String name) {
                LogHelper.d(TAG, "下载完成 " + name);
                String newName = name.replace(".temp", ".sw");
                // Info is saved only if the rename succeeds; a failed rename leaves the ".temp"
                // file and nothing saved.
                boolean success = FileOper.renameFile(name, newName);
                if (success) {
                    saveDevInfoLocal(context);
                }
                LogHelper.d(TAG, "重命名固件 " + (success ? "成功" : "失败"));
            }

            @Override
            public void update(int threadId, String downloadprogress, String length, String percent) {

            }

            @Override
            public void fail(int errorcode, String name) {
                // A failure is only logged; a later autoDownload call tries again.
                LogHelper.d(TAG, "下载失败 code " + errorcode + " error " + name);
            }
        });
    }


    /**
     * Saves package, version code, SSID, path and description joined with "&", in that order; the
     * description is appended as is, so an "&" inside it adds extra fields.
     */
    private void saveDevInfoLocal(Context context) {
        // 保存下载的固件信息
        SharedPreferencesUtil.setAutoDownloadDevInfo(context, devPakcageName + "&" + serverVersionCode // 版本号
                + "&" + SharedPreferencesUtil.getLocalDevSSID(context) // SSID

                + "&" + downloadPath // 下载路径

                + "&" + versiondesc// 版本描述
        );

        // 记录新的固件版本，后面和老固件有变化才更新弹框UI信息
        String sp_devNewVersion = SharedPreferencesUtil.getDevUpgradeDialogInfo(context);

        // The dialog record has the form "code&flag"; when none exists, the first record stores
        // the new code with the flag false.
        if (sp_devNewVersion == null || sp_devNewVersion.equals("")) {
            LogWriteFile.write(TAG, "第一次获取到新固件版本，更新 " + serverVersionCode, "logDevUpgrade.txt");
            SharedPreferencesUtil.setDevUpgradeDialogInfo(context, serverVersionCode + "&" + "false");
            return;
        }

        String[] info = sp_devNewVersion.split("&");
        // Assumes the stored record has at least two parts and a numeric first part.
        int sp_verCode = Integer.parseInt(info[0]);
        boolean sp_show = Boolean.parseBoolean(info[1]);
        // Only a higher code replaces the record, and the stored flag is kept. Example: "120&true"
        // with server 125 becomes "125&true"; with server 118 it stays unchanged.
        if (serverVersionCode > sp_verCode) {
            LogWriteFile.write(TAG, "新固件版本大于老固件版本，更新 " + serverVersionCode, "logDevUpgrade.txt");
            SharedPreferencesUtil.setDevUpgradeDialogInfo(context, serverVersionCode + "&" + sp_show);
        }
    }

    /**
     * Puts every result field back to its initial value; the next autoDownload call fills them
     * again.
     */
    public void release() {
        isNewVersion = false;
        serverVersionCode = 0;
        serverVersionName = null;
        versiondesc = null;
        downloadPath = null;
        downloadedPath = null;
        devPakcageName = null;
    }
}
