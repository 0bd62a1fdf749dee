/*
 * Checks a server for firmware newer than the version recorded for the connected device, and
 * downloads it in the background. autoDownload reads the device's package name, version code,
 * version name and SSID from shared preferences. It then asks the update API for that package and
 * stores the reply in the singleton's fields. It calls download only when the server code is
 * higher. download skips the network when the file is already present, and otherwise fetches it
 * under a .temp name and renames it on completion. Both routes end in saveDevInfoLocal, which
 * saves the reply and the upgrade-dialog state.
 */
package com.lorvivan.hicam.manager;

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
import com.lorvivan.hicam.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动下载固件：设备不同，包名不同，版本不同
 */

public class AutoDownloadDevManager {
    private String TAG = "固件升级 AutoDownloadDevManager";
    /**
     * Shared instance returned by getInstance; the reply fields below stay on it between calls.
     */
    private static AutoDownloadDevManager instance = null;

    /**
     * Set by onSuccess: true when the local version code is at least the server's, false when a
     * download was started; release resets it to false.
     */
    private boolean isNewVersion = false;
    private final int TIME_OUT = 30000;

    //服务器上的版本号
    private int serverVersionCode = 0;
    private String serverVersionName = null;

    //版本更新描述
    private String versiondesc = null;
    //下载路径
    private String downloadPath = null;
    private String downloadedPath = null;
    private String devPakcageName = null;

    public AutoDownloadDevManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the state
     * filled by one autoDownload is what later getters and release see.
     */
    public static AutoDownloadDevManager getInstance() {
        if (instance == null) {
            instance = new AutoDownloadDevManager();
        }
        return instance;
    }
    public String getServerVersionName() {
        return serverVersionName;
    }
    public int getServerVersionCode() {
        return this.serverVersionCode;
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
     * 自动下载和通过网络判断是否是最新版本
     *
     * @param context
     */
    public void autoDownload(final Context context) {
        //1. 获取本地设备固件信息
        String localDevPackageName = SharedPreferencesUtil.getLocalDevPackageName(context);
        // Each of the three stored values must be non-empty. A missing one ends the check before
        // any request is made, since the SSID and package later go into the saved record.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getLocalDevVersion(context))) {
            LogHelper.e(TAG,"固件版本名为空");
            return;
        }
        if(TextUtils.isEmpty(SharedPreferencesUtil.getLocalDevSSID(context))){
            LogHelper.e(TAG,"设备SSID为空");
            return;
        }
        if (TextUtils.isEmpty(localDevPackageName)) {
            LogHelper.e(TAG,"设备包名为空");
            return;
        }
        final int localVersionCode = SharedPreferencesUtil.getLocalDevVersionCode(context);

        //判断是否有网络
        if (!Utils.isNetworkAvalible(context)) {
            LogHelper.e(TAG,"没有网络");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Kept in a field because saveDevInfoLocal, run later from a download callback, builds the
        // saved record from it.
        devPakcageName = localDevPackageName;
        map.put("package", localDevPackageName);

        //网络请求
        HttpRxObserver rxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                LogHelper.d(TAG,"开始请求...");
            }

            @Override
            protected void onError(ApiException e) {
                // Error code 1011 is taken as no version on the server and also clears the saved
                // auto-download record; any other error is only logged.
                if (e.getCode() == 1011) {
                    //没有更新版本 清空存储的信息
                    SharedPreferencesUtil.setAutoDownloadDevInfo(context,"");
                    LogHelper.d(TAG,"服务器上没有放版本，固件已经是最新!!!");
                }else {
                    LogHelper.e(TAG,"请求错误:"+e);
                }
            }

            @Override
            protected void onSuccess(Object response) {
                LogHelper.d(TAG,"请求成功...");
                LogHelper.d(TAG,"onSuccess response:" + response.toString());
                try {
                    // All four keys must be present. A missing one throws JSONException, caught
                    // below; the fields set before it keep their new values, and no comparison or
                    // download happens.
                    JSONObject json = new JSONObject(response.toString());
                    serverVersionCode = json.getInt("version_code");
                    serverVersionName = json.getString("version");
                    versiondesc = json.getString("app_desc");
                    downloadPath = json.getString("path");
                    LogHelper.d(TAG,"本地版本号:" + localVersionCode + "服务器版本号:" + serverVersionCode);
                    // For example, local 3 and server 5 starts a download, while local 5 and
                    // server 5 only sets the flag.
                    if (localVersionCode < serverVersionCode) {
                        //说明服务器上有最新版本
                        isNewVersion = false;
                        download(downloadPath,context);
                    } else {
                        //服务器上没有最新版
                        LogHelper.d(TAG,"固件已经是最新!");
                        isNewVersion = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), null, ActivityEvent.PAUSE)
                .subscribe(rxObserver);
    }
    private void download(final String url, final Context context){
            LogHelper.d(TAG,"开始下载");
            if (TextUtils.isEmpty(url)){
                LogHelper.e(TAG,"下载路径为空! " + url);
                return;
            }
            // The existence check uses the final .sw name, so a half-finished .temp file from an
            // earlier run does not count as downloaded firmware.
            String path = UpgradeDevice.getDownloadDevPath(context);
            String fileName = Utility.getFileName1(url);
            File file = new File(path+fileName);
            if(file.exists()){
                LogHelper.d(TAG,"固件已存在:" + path + fileName);
                //写入本地
                saveDevInfoLocal(context);
                return;
            }

            // The file is written under a .temp name and renamed to .sw only in complete, so a
            // failed download leaves no .sw file and no saved record.
            FileOper.download(url, path, fileName.replace(".sw", ".temp"), new FileDownloadInterface() {
                @Override
                public void progress(float progress, float maxProgress) {
                    LogHelper.d(TAG,"下载进度 " + maxProgress);
                }
                @Override
                public void complete(String loadfile) {
                    LogHelper.d(TAG,"下载完成 " + loadfile);

                    // The saved record is written only if the rename works; a failed rename leaves
                    // the .temp file in place.
                    boolean isSuccess = FileOper.renameFile(loadfile, loadfile.replace(".temp",".sw"));
                    if (isSuccess) {
                        saveDevInfoLocal(context);
                    }

                    LogHelper.d(TAG,"重命名固件 "+ (isSuccess ?"成功" : "失败"));
                }

                @Override
                public void fail(int result, String message) {
                    LogHelper.d(TAG,"下载失败 code " + result + " error " + message);
                }

                @Override
                public void update(int itemTotal, String version, String versiondesc, String downloadstrl) {

                }
            });

    }

    private void saveDevInfoLocal(Context context){
        //存储本地
        String devInfo = devPakcageName + "&" + serverVersionCode + "&" + SharedPreferencesUtil.getLocalDevSSID(context) + "&" + downloadPath + "&" + versiondesc;
        SharedPreferencesUtil.setAutoDownloadDevInfo(context, devInfo);

        // 设备更新对话框策略
        String devUpgradeDialogInfo = SharedPreferencesUtil.getDevUpgradeDialogInfo(context);
        // The dialog info is stored as code&flag; with nothing stored, version 5 writes 5&false.
        if(devUpgradeDialogInfo == null || devUpgradeDialogInfo.equals("")) {
            //第一次下载固件
            LogWriteFile.write(TAG, "第一次获取到新固件版本，更新 " + serverVersionCode, "logDevUpgrade.txt");
            SharedPreferencesUtil.setDevUpgradeDialogInfo(context, serverVersionCode + "&" + false);
        }else{
            String[] devUpgradeDialogInfoSplit = devUpgradeDialogInfo.split("&");
            // Expects both parts to be stored. For example, stored 3&true with server 5 becomes
            // 5&true and keeps the flag, while server 5 against stored 5 changes nothing.
            int localServerVersionCode = Integer.parseInt(devUpgradeDialogInfoSplit[0]);
            boolean isNeedShow = Boolean.parseBoolean(devUpgradeDialogInfoSplit[1]);
            //服务器上的更新
            if(serverVersionCode > localServerVersionCode){
                LogWriteFile.write(TAG, "新固件版本大于老固件版本，更新 " + serverVersionCode, "logDevUpgrade.txt");
                SharedPreferencesUtil.setDevUpgradeDialogInfo(context, serverVersionCode + "&" + isNeedShow);
            }
        }
    }
    /**
     * Resets the in-memory reply to its defaults; the shared-preference records stay as they are.
     */
    public void release(){
        isNewVersion = false;
        //服务器上的版本号
        serverVersionCode = 0;
        serverVersionName = null;
        //版本更新描述
        versiondesc = null;
        //下载路径
        downloadPath = null;
        downloadedPath = null;
        devPakcageName = null;
    }
}
