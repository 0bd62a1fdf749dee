/*
 * Keeps a comma-separated Wi-Fi list, shared by all devices, up to date by fetching it from the
 * update API and caching it on disk and in memory. autoDownload requests the list package named by
 * GlobalOem and stores the reply in the singleton's fields. It then passes the path to download
 * without comparing versions. download reuses an existing .txt file, or fetches the file under a
 * .temp name and renames it. Either way, saveWifilistT0Local then reads the file into shared
 * preferences and GlobalData.CAMERA_DEVICE.wifiHeadList.
 */
package com.lorvivan.hicam.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.lorvivan.hicam.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不同的设备用的是同一个wifi list
 */

public class AutoDownloadWifiListManager {
    private String TAG = "AutoDownloadWifiListManager";
    /**
     * Shared instance from getInstance; the downloadPath set by a reply is read back later by
     * saveWifilistT0Local.
     */
    private static AutoDownloadWifiListManager instance = null;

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

    public AutoDownloadWifiListManager() {
    }

    public static AutoDownloadWifiListManager getInstance() {
        if (instance == null) {
            instance = new AutoDownloadWifiListManager();
        }
        return instance;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * 自动下载和通过网络判断是否是最新版本
     *
     * @param context
     */
    public void autoDownload(final Context context) {
        //判断是否有网络
        if (!Utils.isNetworkAvalible(context)) {
            LogHelper.e(TAG,"没有网络");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The package comes from the OEM configuration, not from the connected device, so every
        // device asks for the same list.
        map.put("package", GlobalOem.oem.getWifiListPkg());
        //网络请求
        HttpRxObserver rxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                LogHelper.d(TAG,"开始请求...");
            }

            @Override
            protected void onError(ApiException e) {
                // Code 1011 is treated as already current; for either branch nothing is downloaded
                // or cleared.
                if (e.getCode() == 1011) {
                    //没有更新版本
                    LogHelper.d(TAG,"wifi list 已经是最新!!!");
                }else {
                    LogHelper.e(TAG,"请求错误:"+e);
                }
            }

            @Override
            protected void onSuccess(Object response) {
                LogHelper.d(TAG,"请求成功...");
                LogHelper.d(TAG,"onSuccess response:" + response.toString());
                try {
                    JSONObject json = new JSONObject(response.toString());
                    serverVersionCode = json.getInt("version_code");
                    serverVersionName = json.getString("version");
                    versiondesc = json.getString("app_desc");
                    downloadPath = json.getString("path");
                    // Every successful reply leads to download. The version code is stored but not
                    // compared, so a file name that already exists on disk is reused rather than
                    // fetched again.
                    download(downloadPath,context);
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
            String logPath = getDownloadWifiPath(context);
            String fileName = Utility.getFileName1(url);
            File file = new File(logPath+fileName);
            // An existing .txt file is loaded into preferences and memory again instead of being
            // downloaded.
            if(file.exists()){
                LogHelper.d(TAG,"wifi list 已存在:" + logPath + fileName);
                saveWifilistT0Local(context);
                return;
            }
            // The .temp name keeps a partial download from matching the .txt existence check on a
            // later run.
            FileOper.download(url, logPath, fileName.replace(".txt", ".temp"), new FileDownloadInterface() {
                @Override
                public void progress(float progress, float maxProgress) {
                    LogHelper.d(TAG,"下载进度 " + maxProgress);
                }
                @Override
                public void complete(String loadfile) {
                    LogHelper.d(TAG,"下载完成 " + loadfile);

                    // Only a successful rename to .txt leads to saveWifilistT0Local, which looks
                    // for the .txt name.
                    boolean isSuccess = FileOper.renameFile(loadfile, loadfile.replace(".temp",".txt"));

                    LogHelper.d(TAG,"重命名 "+ (isSuccess ?"成功" : "失败"));
                    if(isSuccess) {
                        //存储本地
                        saveWifilistT0Local(context);
                    }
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
    private void saveWifilistT0Local(final Context context){
        //存储本地
        String downPath = getDownloadWifiPath(context);
        // The file name is derived again from the downloadPath field, so this must run after
        // onSuccess has set it.
        String fileName = Utility.getFileName1(downloadPath);
        File file = new File(downPath + fileName);
        if(!file.exists()){
            LogHelper.d(TAG,"wifi list 不存在:" + downPath + fileName);
            return;
        }
        String listFromFile = FileOper.readStringFromFile(file);
        LogHelper.d(TAG,"读取文件内容:" + listFromFile);
        // An empty file changes nothing. Content such as ab,cd is saved whole and split into the
        // array [ab, cd] for the connected camera.
        if (!TextUtils.isEmpty(listFromFile)){
            LogHelper.d(TAG,"保存到Shared" + listFromFile);
            SharedPreferencesUtil.setWifiHeadList(context, listFromFile);
            GlobalData.CAMERA_DEVICE.wifiHeadList = listFromFile.split(",");
        }
    }

    /**
     * 获取 wifi list 的下载目录
     */
    public String getDownloadWifiPath(Context context) {
        // The path ends in a slash so file names can be appended directly; it lies in the app's
        // private files directory.
        String path = context.getFilesDir().getAbsolutePath() + "/Waycam/wifiList/";
        return path;
    }

    /**
     * Clears only the in-memory reply; the saved list and the array in GlobalData are kept.
     */
    public void release(){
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
