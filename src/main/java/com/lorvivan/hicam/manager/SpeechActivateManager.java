/*
 * Asks the server, through ApiUtils' updateApp call keyed by the stored device package name, for
 * firmware version details. It downloads the firmware into the device download folder when the
 * server's version code is higher than the stored one. autoDownload checks the stored device data
 * and the network, then subscribes an observer. That observer's onSuccess fills the server fields
 * and calls download. download checks the file name, skips the download if the finished file
 * already exists, saves the file under a ".temp" name and renames it to ".sw" once complete. The
 * getters return what the last parsed response wrote.
 */
package com.lorvivan.hicam.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.LogHelper;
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
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @attention 服务器获取版本号详情，然后下载到本地
 */
public class SpeechActivateManager {
    private String TAG = "固件升级 AutoDownloadDevManager";
    private String http1 = "http://192.168.0.1/cgi-bin/hisnet/getcommparam.cgi?&-type=SPEECH";
    private String http2 = "http://192.168.0.1/cgi-bin/hisnet/getspeechurl.cgi?";
    private String http3 = "http://192.168.0.1/cgi-bin/hisnet/getcommparam.cgi?&-type=SPEECH";
    private String http4 = "http://192.168.0.1/cgi-bin/hisnet/getcommparam.cgi?&-type=SPEECH";
    private final int TIME_OUT = 30 * 1000;
    /**
     * These fields are zero or null until a response is parsed, and each successful parse
     * overwrites them.
     */
    private int serverVersionCode = 0;
    private String serverVersionName = null;
    private String versiondesc = null;
    private String downloadPath = null;
    private String downloadedPath = null;
    /**
     * This flag is set to true when the server's code is not above the local one, and to false
     * when a download is started.
     */
    private boolean isNewVersion = false;
    public SpeechActivateManager(){

    }

    private static SpeechActivateManager instance;

    public static SpeechActivateManager getInstance(){
        if(instance == null)
            instance = new SpeechActivateManager();
        return instance;
    }

    public int getServerVersionCode(){
        return this.serverVersionCode;
    }

    public String getServerVersionName(){
        return this.serverVersionName;
    }

    public String getVersiondesc(){
        return this.versiondesc;
    }

    public String getDownloadPath(){
        return this.downloadPath;
    }

    public String getDownloadedPath(){
        return this.downloadedPath;
    }

    public boolean isNewVersion(){
        return this.isNewVersion;
    }

    /**
     * The method returns early and logs an error if the stored version name, SSID or package name
     * is empty, if the version code is below 1000, or if there is no network. The SSID is only
     * checked and is not sent with the request.
     */
    public void autoDownload(final Context context){
        final String devVersionName = SharedPreferencesUtil.getLocalDevVersion(context);
        if(TextUtils.isEmpty(devVersionName)){
            LogHelper.e(TAG, "固件版本名为空");
            return;
        }
        final String ssid = SharedPreferencesUtil.getLocalDevSSID(context);
        if(TextUtils.isEmpty(ssid)){
            LogHelper.e(TAG, "设备SSID为空");
            return;
        }
        final String packageName = SharedPreferencesUtil.getLocalDevPackageName(context);
        if(TextUtils.isEmpty(packageName)){
            LogHelper.e(TAG, "设备包名为空");
            return;
        }
        final int devVersionCode = SharedPreferencesUtil.getLocalDevVersionCode(context);
        if(devVersionCode < 1000){
            LogHelper.e(TAG, "固件版本号为空 " + devVersionCode);
            return;
        }
        if(!Utils.isNetworkAvalible(context)){
            LogHelper.e(TAG, "没有网络");
            return;
        }
        // Only the package name goes into the request parameters.
        final HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("package", packageName);

        HttpRxObserver<Object> observer = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                LogHelper.d(TAG, "开始请求...");
            }

            @Override
            protected void onError(ApiException e) {
                LogHelper.e(TAG, "请求错误:" + e);
            }

            @Override
            protected void onSuccess(Object o) {
                LogHelper.d(TAG, "请求成功...");
                LogHelper.d(TAG, "onSuccess response:" + o.toString());
                // A missing key throws JSONException, which is caught and printed, and no download
                // is started. Fields assigned before that key keep their new values. For example,
                // if "path" is absent, the code, name and description update but downloadPath
                // keeps its previous value.
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    serverVersionCode = jsonObject.getInt("version_code");
                    serverVersionName = jsonObject.getString("version");
                    versiondesc = jsonObject.getString("app_desc");
                    downloadPath = jsonObject.getString("path");
                    // Example: with a local code of 1005, a server code of 1010 starts a download,
                    // while a server code of 1005 or lower only logs.
                    if(devVersionCode < serverVersionCode){
                        isNewVersion = false;
                        download(downloadPath, context);
                    } else {
                        LogHelper.d(TAG,	"固件已经是最新!");
                        isNewVersion = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Subscribing starts the request, and its outcome reaches the observer's onError or
        // onSuccess.
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(hashMap), null, ActivityEvent.PAUSE).subscribe(observer);
    }

    private void download(String downloadPath, Context context) {
        LogHelper.d(TAG, "开始下载");
        if(TextUtils.isEmpty(downloadPath)) {
            LogHelper.e(TAG, "下载路径为空! " + downloadPath);
            return;
        }

        // The file name comes from the URL. Both the final name and its ".temp" variant must
        // resolve inside localPath, so "fw.sw" also checks "fw.temp". A name such as "../x.sw"
        // fails because its canonical path leaves the folder.
        String localPath = UpgradeDevice.getDownloadDevPath(context);
        String fileName = Utility.getFileName1(downloadPath);
        if(TextUtils.isEmpty(fileName)
                || !isInsideFolder(localPath, fileName)
                || !isInsideFolder(localPath, fileName.replace(".sw", ".temp"))) {
            LogHelper.e(TAG, "固件文件名无效: " + fileName);
            return;
        }
        // Only the renamed ".sw" file counts here. A repeat call after a finished download does
        // nothing, while a partly written ".temp" file does not block a new download.
        if(new File(localPath + fileName).exists()){
            LogHelper.d(TAG, "固件已存在:" + localPath + fileName);
            return;
        }
        FileDownloadInterface fileDownloadInterface = new FileDownloadInterface() {
            @Override
            public void update(int currentPackeg, String fileName, String apkName,
                               String apkMD5) {

            }

            @Override
            public void progress(float total, float progress) {
                LogHelper.d(TAG, "下载进度 " + progress);
            }

            @Override
            public void complete(String filePath) {
                LogHelper.d(TAG, "下载完成 " + filePath);
                // The file gets its final name only after the download completes, so the existence
                // check above never matches a partial file.
                boolean b = FileOper.renameFile(filePath, filePath.replace(".temp", ".sw"));
                LogHelper.d(TAG, "重命名固件 " + (b?"成功":"失败"));

            }

            @Override
            public void fail(int errCode, String errString) {
                LogHelper.d(TAG, "下载失败 code " + errCode + " error " + errString);

            }
        };
        FileOper.download(downloadPath, localPath, fileName.replace(".sw", ".temp"), fileDownloadInterface);

    }

    /**
     * Canonicalizes the folder and the direct concatenation folder + name, which means folder
     * needs a trailing separator for name to land inside it. A null folder is treated as an empty
     * string, and an IOException returns false. The separator appended to the base stops
     * "/data/dl" from matching "/data/dlx". For example, folder "/data/dl/" with name "../x"
     * resolves to "/data/x", which does not start with "/data/dl/", so the result is false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            File base = new File(folder == null ? "" : folder).getCanonicalFile();
            File target = new File((folder == null ? "" : folder) + name).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
