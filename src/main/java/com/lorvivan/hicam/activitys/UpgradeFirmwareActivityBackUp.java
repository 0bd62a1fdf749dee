/*
 * Runs a camera firmware-upgrade screen. It shows device details, asks a web API whether newer
 * firmware exists for the device's package name, downloads the file and makes sure the phone is on
 * the camera's Wi-Fi before uploading the file to the camera. Connecting runs through upgradeDev,
 * loadData, connectToWifi and the MSG_WIFI_CONNECT message, and ScanResultReceiver calls update
 * once the camera network has an address. Connect timers, retries, upload results and most dialogs
 * are driven through one BlurHandler. Shared flags such as bConnecting, isRequesting, isUpgraded
 * and isUpgradeding gate each stage, and mConnectLock is held while the timeout path and the
 * receiver act on a connect attempt.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.selnelor.cameralib.utils.updata.UpgradeDevice.UploadListener;
import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.customview.CountdownButton;
import com.lorvivan.hicam.customview.ProgressButton;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.fragment.NoNetWorkfrag;
import com.lorvivan.hicam.manager.AutoDownloadDevManager;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级界面
 */
public class UpgradeFirmwareActivityBackUp extends BaseActivity {

    /**
     * Held by the MSG_CONNECT_TIMEOUT case in BlurHandler and by the network-connected branch of
     * ScanResultReceiver, so the timeout's check of bConnecting and the receiver's reset of it do
     * not interleave.
     */
    public static final Object mConnectLock = new Object();
    public static final int MSG_HIDE_DIALOG = 20004;
    public static final int MSG_CONNECT_WIFI = 5005 ;
    public static final int WHAT_CLEAR_TIMEOUT = 5009 ;
    /**
     * Upload message ids are posted by uploadListener and by the upload thread in update, and
     * BlurHandler turns each into a progress update, dialog or toast.
     */
    private static final int MSG_UPLOAD_PROGRESS = 10001 ;
    private static final int MSG_UPLOAD_SUCCESS = 10002 ;
    private static final int MSG_UPLOAD_FAILED = 10003 ;
    private static final int MSG_UPLOAD_CANCELED = 10004 ;
    private static final int MSG_CHECK_UPGRADEPKT_INFO = 10005 ;
    private static final int MSG_CHECK_UPGRADEPKT_NAME_ERROR = 10006 ;
    private static final int MSG_UPLOAD_SD_ERROR = 10008 ;
    /**
     * Remote firmware location, taken from the stored download record in changeView or from the
     * version-check reply in updateDev; download and firmwareFileIsExists both build the local
     * file name from it, so they agree on where the file lives.
     */
    private String downloadPath = null;
    /**
     * Stays -1 until a stored record or a server reply sets it; changeView ignores any value below
     * 100.
     */
    private int serverVersionCode = -1;
    private String serverVersionName = null;
    private String versiondesc = null;
    /**
     * Local firmware file handed to update or to UpgradeFirmwareEeasytechActivity. It is set by
     * firmwareFileIsExists, by a finished download, or to a fixed file name in onCreate when auto
     * upgrade is on.
     */
    private String localDevPath = null;
    /**
     * Offset and unit size come back from checkupgradepktinfo as strings and are passed unchanged
     * to upgradeManager.upload.
     */
    private String offset = null;
    private String unitsize = null;
    /**
     * Model and version cut from the firmware file header in update and sent to the camera for the
     * package check.
     */
    private String hardwareModel = null;
    private String softversion = null;
    public static final int MSG_CONNECT_TIMEOUT = 5001;
    public static final int MSG_RECONNECT = 5004;
    private static final int MSG_GET_NEW_DEV_VERSION = 20001;
    public static final int MSG_GO_SYSTEM_SETTING = 20002 ;
    public static final int MSG_CLOSE_WIFI = 20003 ;
    private File file = null;
    private static final String TAG = "UpgradeFirmwareActivityBackUp";
    List<ScanResult> allScanList ;
    public static final int MSG_WIFI_CONNECT = 5008;
    /**
     * True while an attempt to join the camera Wi-Fi is pending. connected() and the
     * password-error branch act only while it is set, and update, onPause, the timers and the
     * receiver clear it.
     */
    private boolean bConnecting = false;
    /**
     * Set only when an upload succeeds in auto-upgrade mode, so that the next accepted connect
     * event shows the success dialog once and then clears it.
     */
    private boolean isUpgradeding = false;
    private boolean isAutoOpenWIfi = false;
    private WifiManager wifiManager; // wifi管理器
    private WifiConnectIface wac; // 连接wiFi管理器
    private ConnectivityManager netConnMgr;
    private ScanResultReceiver scanResultReceiver; //Wifi 广播接收器
    private RelativeLayout layoutCheckUpgrade ;
    private TextView textDevModel ;
    private TextView textDeviceChip ;
    private TextView textDeviceSensor ;
    private TextView textDeviceOS ;
    private TextView textFirmwareVersion ;
    private TextView textBuildDate ;
    private TextView textUpgradeFirmware ;
    private TextView textSpeechActivate ;
    private TextView textHardwareFeature ;
    private LinearLayout layoutDevVersion ;
    private LinearLayout layoutDevVersionDate ;
    private LinearLayout layoutSendLog ;
    private TextView currentVersionValue;
    private TextView serverVersionValue;
    private TextView serverDescValue ;
    private TextView textClientVersion;
    private ProgressButton button_progress_green ;
    private CountdownButton btnCheckNewVersion ;
    private ProgressBar progress_bar;
    private LinearLayout serverVersionLayout ;
    private LinearLayout serverDescLayout ;
    private BlurHandler handler ;
    private Dialogfrag checkDevUpgradeDialog ;
    private String connectingKey = "";
    private String currenDev ;
    /**
     * Camera SSID read from preferences in onCreate. It is always compared with double quotes
     * stripped, because WifiInfo reports SSIDs wrapped in quotes.
     */
    private String currentDeviceSSID ;
    // 扫描重试次数
    private static int RE_CONNECT_COUNT = 6;
    // 剩余扫描重试次数
    private int reConnectCount = RE_CONNECT_COUNT;
    /**
     * Comes from the launching intent; when true, changeView starts the upgrade at once if a newer
     * firmware file is already on disk.
     */
    private boolean isFromMain = false;
    /**
     * Blocks overlapping version checks. It is cleared by the request callbacks or, if neither
     * arrives, by WHAT_CLEAR_TIMEOUT 30 seconds later.
     */
    private boolean isRequesting = false;
    /**
     * True once a newer firmware file is known to be on disk. Tapping the check-upgrade row then
     * shows the upgrade dialog instead of querying the server.
     */
    private boolean isUpgraded = false;
    /**
     * Wait dialog shown while joining the camera Wi-Fi. ScanResultReceiver ignores connect events
     * unless this dialog is showing.
     */
    private ProgressDialog mProgressdlg;
    /**
     * Shared progress dialog for both the download and the upload; its title is switched between
     * the two.
     */
    private android.app.ProgressDialog progressDialog;
    private UpgradeDevice upgradeManager;
    /**
     * Matched camera network, held between loadData and the MSG_CONNECT_WIFI message it schedules
     * one second later.
     */
    private ScanResult mScanResult;
    private Cicle redBot ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GlobalOem.oem.getLayoutId().activity_about_camera());
        initTitle();
        // The handler is created before anything that can post to it. Later steps such as
        // changeView can reach upgradeDev, which arms timers on it at once.
        handler = new BlurHandler(this);
        currentDeviceSSID = SharedPreferencesUtil.getLocalDevSSID(this);

        upgradeManager = new UpgradeDevice();
        upgradeManager.setUploadListener(uploadListener);

        findViews();
        // initConnect and initProgressDialog must run before changeView, because changeView may
        // call upgradeDev. That path reads wifiManager, then update shows progressDialog.
        initProgressDialog() ;
        currenDev = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        // 连接
        initConnect();
        isShowSpeechActivate() ;
        changeView() ;
        // In auto-upgrade mode there is no version check. A fixed file name under the download
        // directory is used and the upgrade starts immediately.
        if (GlobalData.GOKE_AUTO_UPGRADE){
            localDevPath = UpgradeDevice.getDownloadDevPath(this)
                    + "G3518.F701.GNR.GC2083.F_2.0.2.4_1670307487937.appsw";

            upgradeDev() ;
        }
    }

    /**
    * 连接
    */
    private void initConnect() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        // Any message WifiAutoConnectManager sends to this handler is treated as the start of a
        // connect attempt. It arms the same 8-second reconnect and 15-second timeout that
        // upgradeDev uses.
        wac = new WifiAutoConnectManager(wifiManager, netConnMgr, getApplicationContext());
        wac.setHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                bConnecting = true;
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 8000);
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15000);
                LogWriteFile.wConnect(TAG,  "15秒后超时");
            }
        });
    }

    /**
    * 是否显示 语音联动
    */
    private void isShowSpeechActivate(){
        // The speech-activation query goes to the camera at its IP, so it runs off the main
        // thread. Only a reply of 1 makes the row visible, and that change is posted back to the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (speechRequest == 1) {
                            textSpeechActivate.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    private void findViews(){

        layoutSendLog = (LinearLayout) findViewById(R.id.layoutSendLog) ;
        textDevModel = (TextView) findViewById(R.id.textDevModel)  ;
        textDeviceChip = (TextView) findViewById(R.id.textDeviceChip)  ;
        textDeviceSensor = (TextView) findViewById(R.id.textDeviceSensor)  ;
        textDeviceOS = (TextView) findViewById(R.id.textDeviceOS)  ;
        textFirmwareVersion = (TextView) findViewById(R.id.textFirmwareVersion)  ;
        textBuildDate = (TextView) findViewById(R.id.textBuildDate)  ;
        textUpgradeFirmware = (TextView) findViewById(R.id.textUpgradeFirmware)  ;
        textSpeechActivate = (TextView) findViewById(R.id.textSpeechActivate)  ;
        textHardwareFeature = (TextView) findViewById(R.id.textHardwareFeature)  ;
        layoutCheckUpgrade = (RelativeLayout) findViewById(R.id.layoutCheckDevUpgrade)  ;
        layoutDevVersion = (LinearLayout) findViewById(R.id.layoutFirmwareVersion)  ;
        layoutDevVersionDate = (LinearLayout) findViewById(R.id.layoutBuildDate)  ;
        textClientVersion = (TextView) findViewById(R.id.textClientVersion) ;
        // Shows this app's own version name, not the camera firmware version.
        textClientVersion.setText(Utils.getVersionName(this));

        // When the device protocol reports this device string, the check-upgrade row, the
        // build-date row and their divider lines are hidden, so no upgrade can be started from
        // this screen.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")){
            LogHelper.d(TAG,"是升迈,隐藏固件版本和版本日期");
            layoutCheckUpgrade.setVisibility(View.GONE);
            layoutDevVersionDate.setVisibility(View.GONE);
            findViewById(R.id.lineBuildDate).setVisibility(View.GONE);
            findViewById(R.id.lineCheckDevUpgrade).setVisibility(View.GONE);

        }else {
            LogHelper.d(TAG,"不是升迈 "+GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());
        }
        redBot = (Cicle) findViewById(R.id.redDot);
        // The red dot follows a stored preference that upgradeListener clears on the first tap of
        // the check-upgrade row.
        boolean showRedBot = RedBotSharedPreUtil.isShowRedBotInCheckDevUpgrade(getApplicationContext()) ;
        redBot.setVisibility(showRedBot ? View.VISIBLE : View.GONE);
        layoutCheckUpgrade.setOnClickListener(upgradeListener);
        textSpeechActivate.setOnClickListener(speechListener);
        // findViewById returns null when the inflated layout has no send-log row, so the
        // visibility and click setup are skipped in that case.
        if (layoutSendLog != null){
            if (isShowLoadDevLog()){
                layoutSendLog.setVisibility(View.VISIBLE);
            }else {
                layoutSendLog.setVisibility(View.GONE);
            }
            layoutSendLog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDevLog();
                }
            });
        }

    }

    /**
    * 是否显示发送设备日志
    */
    private boolean isShowLoadDevLog(){
         return GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowLoadLogUI();
    }

    /**
    * 加载设备日志
    */
    private void loadDevLog(){
        // The wait dialog is shown before the worker starts. The worker then posts MSG_HIDE_DIALOG
        // whether loading succeeded or failed, so the dialog is always closed on the main thread.
        showMyDialog(getString(R.string.dialog_tips),getString(R.string.please_wait), null,null,-1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device protocol writes the camera log into the local log directory. The
                // send-log screen opens only if that returns true; otherwise a failure toast is
                // shown.
                final boolean loadLog = GlobalData.CAMERA_DEVICE.getDeviceProtocol().loadLog(LogWriteFile.getLogDir());
                handler.sendEmptyMessage(MSG_HIDE_DIALOG);
                if (loadLog){
                    Intent intent = new Intent(UpgradeFirmwareActivityBackUp.this,DebugPreferActivity.class);
                    intent.putExtra(DebugPreferActivity.EXTRA_TYPE,DebugPreferActivity.EXTRA_TYPE_SEND_LOG);
                    startActivity(intent);
                }else {
                    UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.displayToast(getApplicationContext(),getString(R.string.operation_failed)) ;
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 跳转系统WiFi设置 Dialog Frag
     */
    private GoSystemWififrag mGoSystemWififrag ;

    /**
     * 无手机网络 Dialog Frag
     */
    private NoNetWorkfrag mNoNetWorkfrag ;


    /**
     * 初始化标题
     */
    private void initTitle() {
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        TextView title_content = (TextView) findViewById(R.id.title_content);
        // 设置名称
        title_content.setText(getString(R.string.dev_upgrade_title));
        // 返回按钮
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null attribute object leaves both views as they are. It is called from onStart, so the
     * fields refresh each time the screen returns to the foreground.
     */
    private void setTextViews(DeviceAttr dr) {
        if (dr == null) {
            return;
        }

        textFirmwareVersion.setText(dr.getVersionName());
        textDevModel.setText(dr.getVersionPackageName());
    }

    @Override
    protected void onStart() {
        setTextViews(GlobalData.CAMERA_DEVICE.deviceAttr);
        // Each visible session starts with no pending connect attempt.
        bConnecting = false;

        //注册当前连接wifi状态改变的广播接收器
        scanResultReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(scanResultReceiver, filter);
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void initViewAndListener() {
        currentVersionValue = (TextView) findViewById(R.id.currentVersionValue);
        serverVersionValue = (TextView) findViewById(R.id.serverVersionValue);
        button_progress_green = (ProgressButton) findViewById(R.id.button_progress_green);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        serverDescValue = (TextView) findViewById(R.id.serverDescValue);

        serverVersionLayout = (LinearLayout) findViewById(R.id.serverVersionLayout);
        serverDescLayout = (LinearLayout) findViewById(R.id.serverDescLayout);
        // The button's progress range is 0 to 100.
        button_progress_green.setMaxProgress(100);

        // 下载或立即更新
        button_progress_green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载
                if (button_progress_green.getText().toString().equals(getString(R.string.click_load_dev))) {
                    download();
                }
                // 立即更新
                else if (button_progress_green.getText().toString().equals(getString(R.string.click_update_dev))) {
                    upgradeDev();
                }
            }
        });

        btnCheckNewVersion = (CountdownButton) findViewById(R.id.btnCheckNewVersion);

        btnCheckNewVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_GET_NEW_DEV_VERSION);
            }
        });
        // Shows the version name and package name, one per line.
        currentVersionValue.setText(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName() + "\n" + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName() + "\n");
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.upload_title));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The dialog cannot be dismissed by the user except through this Cancel button, which asks
        // upgradeManager to stop the upload.
        progressDialog.setButton(android.app.ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                upgradeManager.stopUpload();
            }
        });

        // The server version and description are filled only when AutoDownloadDevManager already
        // holds a version name.
        if (!TextUtils.isEmpty(AutoDownloadDevManager.getInstance().getServerVersionName())) {
            serverVersionValue.setText(AutoDownloadDevManager.getInstance().getServerVersionName());
            serverDescValue.setText("\n" + AutoDownloadDevManager.getInstance().getVersiondesc() );
        }
    }

    /**
     * Builds the horizontal, non-cancelable progress dialog used for both download and upload. Its
     * only way out for the user is the Cancel button, which calls stopUpload.
     */
    private void initProgressDialog() {
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.upload_title));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(android.app.ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                upgradeManager.stopUpload();
            }
        });
    }
    /**
     * Restores a previously saved server reply and decides whether a newer firmware file is
     * already waiting on disk. It only sets isUpgraded, and starts the upgrade only when the
     * screen was opened with isFromMain.
     */
    private void changeView(){

        String autoDownloadDevInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
        if (TextUtils.isEmpty(autoDownloadDevInfo)){
            LogHelper.d(TAG,"固件升级 本地下载固件信息为空");
            return;
        }
        // The record is package, version code, SSID, download path and description joined by
        // ampersands, as written in updateDev. The -1 limit keeps empty trailing fields, so
        // "pkg&120&cam&&" still splits into five entries.
        String arr[] = autoDownloadDevInfo.split("&", -1);
        String packageName = arr[0];
        String ssid = arr[2];
        serverVersionCode = Integer.parseInt(arr[1]);
        // Records with more than three fields carry their own path and description, for example
        // "pkg&120&cam&fw/a.bin&fixes". Shorter ones fall back to the values held by
        // AutoDownloadDevManager.
        if(arr.length > 3) {
            downloadPath = arr[3];
            versiondesc = arr[4];
        }else {
            downloadPath =  AutoDownloadDevManager.getInstance().getDownloadPath();
            versiondesc =  AutoDownloadDevManager.getInstance().getVersiondesc();
        }

        String localPackageName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        // 包名对不上
        if (!TextUtils.isEmpty(localPackageName)
                && !TextUtils.isEmpty(packageName)
                && !localPackageName.equals(packageName)
        ){
            LogHelper.e(TAG,"包名对不上") ;
            AutoDownloadDevManager.getInstance().release() ;
            return;
        }

        serverVersionName =  AutoDownloadDevManager.getInstance().getServerVersionName() ;
        // Stored version codes below 100 are ignored.
        if (serverVersionCode < 100){
            return;
        }
        // 当前版本
        int currentCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
        boolean isNew = true;
        // With a current code of 110 and a stored code of 120, isNew becomes false and the method
        // goes on to look for the file. With 120 against 120, it returns here.
        if (currentCode < serverVersionCode) {
            isNew = false;
            LogHelper.d(TAG, "版本号小于服务器版本 currentCode "+ currentCode + " serverVersionCode "+serverVersionCode);
        } else {
            isNew = true;
        }
        if (isNew){
            return;
        }
        // 版本号小于服务器版本
        if (currentCode < serverVersionCode) {
            // firmwareFileIsExists also sets localDevPath, so upgradeDev below uses the file it
            // just found.
            if (firmwareFileIsExists()) {
                isUpgraded = true ;
                if (isFromMain){
                    upgradeDev() ;
                }
            }
        }
    }

    /**
     * 下载固件
     */
    private void download(){
        LogWriteFile.write(TAG,"准备下载固件 " + localDevPath, "logDevUpgrade.txt");
        LogHelper.d(TAG,"download()") ;
        // An empty download path only writes to the log and returns, with no message to the user.
        if (TextUtils.isEmpty(downloadPath)){
            LogWriteFile.write(TAG,"downloadPath 为空 ", "logDevUpgrade.txt");
            LogHelper.d(TAG,"download() "+downloadPath) ;
            return;
        }
        progressDialog.setTitle(getString(R.string.download_title));
        progressDialog.show();
        // The file is saved in the upgrade download directory under the name taken from the remote
        // path. This is the same name firmwareFileIsExists looks for, so a finished download is
        // found on later visits.
        String localPath = UpgradeDevice.getDownloadDevPath(this);
        String devName = Utility.getFileName1(downloadPath);
        FileOper.download(downloadPath, localPath, devName, new FileDownloadInterface() {
            @Override
            public void progress(float total, float progress) {
                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.d(TAG," progress " + progress);
                        // Progress arrives as a float and is cut to an int. The dialog's maximum
                        // is left at its current value during a download.
                        progressDialog.setProgress((int) progress);
                    }
                });

            }

            @Override
            public void complete(String path) {
                // State is recorded on the callback thread before the UI work is posted, so
                // upgradeDev sees the new localDevPath.
                localDevPath = path ;
                isUpgraded = true ;
                LogWriteFile.write(TAG,"下载成功 " + path, "logDevUpgrade.txt");
                LogHelper.d(TAG," complete " + path);
                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For two device strings the same dialog is kept open, retitled and reset
                        // to zero so it can show the upload. For other devices it is closed before
                        // upgradeDev.
                        if (currenDev.equals("HiDvr")|| currenDev.equals("gokeDvr")){
                            progressDialog.setTitle(getString(R.string.upload_title));
                            progressDialog.setProgress(0);
                        }else {
                            progressDialog.dismiss();
                        }

                        upgradeDev();
                    }
                });

            }

            @Override
            public void fail(int errorCode, final String message) {
                // 下载错误
                LogWriteFile.write(TAG,"下载失败 " + message, "logDevUpgrade.txt");
                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is closed and the message from the downloader is
                        // shown as a toast; the partial state is left as it was.
                        progressDialog.dismiss();
                        ToastManager.displayToast(getApplicationContext(), "" + message);
                    }
                });
            }
            @Override
            public void update(int progress, String url, String filename, String uri) {

            }
        });
    }

    /**
    * 升级固件
    */
    private void upgradeDev() {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        // The match requires Wi-Fi to be on and the current SSID to equal the stored camera SSID
        // once double quotes are stripped from both.
        if (!wifiManager.isWifiEnabled() || !currentInfo.getSSID().replace("\"", "").equals(currentDeviceSSID.replace("\"", ""))){
            LogHelper.d(TAG,"没有连接记录仪，先连接") ;
            if (!wifiManager.isWifiEnabled()){

                wifiManager.setWifiEnabled(true);
            }
            // This arms the same timers as a connect started by WifiAutoConnectManager: a rescan
            // at 8 seconds and a final timeout at 15 seconds.
            bConnecting = true;
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 8000);
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15000);
            loadData(currentDeviceSSID) ;
            return;
        }
        LogWriteFile.write(TAG,"已经连接上了记录仪，直接升级 ", "logDevUpgrade.txt");
        // One device type hands the file path to UpgradeFirmwareEeasytechActivity; every other
        // type uploads from this screen through update.
        if (currenDev.equals("eeasytechDvr")){
            LogWriteFile.write(TAG,"亿智方案，跳转 UpgradeFirmwareEeasytechActivity", "logDevUpgrade.txt");
            Intent intent = new Intent() ;
            intent.setClass(this, UpgradeFirmwareEeasytechActivity.class) ;
            intent.putExtra("localDevPath",localDevPath) ;
            startActivity(intent);
        }else {
            LogWriteFile.write(TAG,"海思方案 " + currenDev, "logDevUpgrade.txt");
            update(localDevPath) ;
        }

    }

    /**
     * 固件升级
     * @param devPath 固件文件路径
     */
    private void update(final String devPath) {
        // Clearing this first stops the connect timeout and the password-error branch from acting
        // while the upload runs.
        bConnecting = false;
        LogHelper.d("12233", " 固件升级文件名:" + devPath);

        // upgradeManager receives the same handler that receives the upload messages.
        upgradeManager.setHandler(handler);
        progressDialog.show();
        LogHelper.d("12233", " 显示进度条");
        LogHelper.d("12233", " 启动后台上传线程");
        new Thread() {
            @Override
            public void run() {

                int status = 0;
                // A status of -1 from the camera's SD card query stops the upload before the file
                // is even opened.
                status = GlobalData.CAMERA_DEVICE.getSdCardInfo();
                LogHelper.d("12233", " 获取SD卡状态");
                if (status == -1) {
                    handler.sendEmptyMessage(MSG_UPLOAD_SD_ERROR);
                    LogHelper.e("12233", " SD卡 错误");
                    return;
                }
                file = new File(devPath);
                FileInputStream inputStream = null;
                byte[] dataBuffer;

                try {
                    inputStream = new FileInputStream(file);
                    dataBuffer = new byte[1024];
                    // Only the first 1024 bytes are read. The header fields are cut from the text
                    // decoded from them in the platform default charset, so the indices count
                    // decoded characters.
                    inputStream.read(dataBuffer);
                    //固件头中 18~80 字节为硬件型号
                    String hardware = new String(dataBuffer, Charset.defaultCharset()).substring(18, 80);
                    //固件头中 80~145 字节为固件版本
                    String version = new String(dataBuffer, Charset.defaultCharset()).substring(80, 145);

                    LogHelper.d("12233", " 从前1024字节里获取 hardware " + hardware + " version " + version);

                    // Both fields are trimmed to letters, digits and a few punctuation marks,
                    // which drops padding and other bytes from the fixed-width header slots.
                    hardwareModel = hardware.replaceAll("[^0-9a-zA-Z-_]", "");
                    softversion = version.replaceAll("[^0-9a-zA-Z-]", "");

                    LogHelper.d("12233", " 从前1024字节里获取 hardwareModel " + hardwareModel + " softversion " + softversion);

                    if ("".equals(hardwareModel) || "".equals(softversion) || hardwareModel == null || softversion == null) {
                        //hardwareModel或softversion为空，校验失败
                       handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                        LogHelper.e("12233", "校验失败 " + "MSG_CHECK_UPGRADEPKT_NAME_ERROR");
                        return;
                    } else {
                        //重新组合softversion：前4位逐位加"."，再拼接末尾8位
                        String head = "";
                        // The first four version characters are split one by one and each piece is
                        // followed by a dot, then the last eight characters are appended. With
                        // pieces 1, 2, 3, 4 and a tail of 56781234 the result is 1.2.3.4.56781234.
                        String[] s = softversion.substring(0,4).split("");
                        for (int i = 0; i < s.length; i++) {
                            head = head + s[i] + ".";
                        }
                        // A cleaned version shorter than eight characters throws here, and the
                        // catch below reports it as a name error.
                        String foot = softversion.substring(softversion.length() - 8, softversion.length());
                        softversion = head + foot;

                        LogHelper.d("12233", "重组后的 softversion " + softversion);
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    return;
                }  finally {
                    if (null != inputStream)
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                if (hardwareModel == null || softversion == null) {
                    LogHelper.e("12233", "校验名字错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    return;
                }
                //启动升级的时候先检测更新包的信息
                Map<String, String> map = CameraDevice.checkupgradepktinfo(GlobalData.CAMERA_DEVICE.ip, hardwareModel, softversion.trim(),
                        String.valueOf(file.length()));
                if (map != null) {
                    offset = map.get("offset");
                    unitsize = map.get("unitsize");
                    LogHelper.d("12233", "获取到文件偏移 " + offset + " 每一块大小 " + unitsize);
                }
                if (map == null) {
                    LogHelper.e("12233", "校验错误 " + "MSG_CHECK_UPGRADEPKT_INFO ");
                   handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_INFO);
                } else if (Integer.valueOf(offset) > file.length()) {
                    LogHelper.e("12233", "校验错误 " + "MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                   handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                } else {
                    upgradeManager.upload(file, offset, unitsize);
                }
            }
        }.start();

    }




    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. The field is nulled so a second onStop does not
        // unregister twice.
        if (scanResultReceiver != null) {
            unregisterReceiver(scanResultReceiver);
            scanResultReceiver = null;
        }
        super.onStop();
    }

    /**
     * Returns true only for a pending connect attempt that has reached a camera network with an IP
     * address while the screen is still alive. As a side effect of success it starts update, so
     * any caller that gets true has also started the upload.
     */
    private boolean connected() {
        if (!bConnecting) {
            LogWriteFile.wConnect(TAG,"connected bConnecting == false");
            return false;
        }
        // Wifi管理器
        WifiInfo currentInfo = wifiManager.getConnectionInfo();

        DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());

        LogHelper.d(TAG,"currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + currentDeviceSSID + " getBSSID() " + currentInfo.getBSSID());
        LogHelper.d(TAG,"detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
        //如果当前wifi连接信息为null，则退出
        if (currentInfo == null) {
            LogWriteFile.wConnect(TAG,"currentInfo == null");
            return false;
        }
        //当前连接信息中的SSID信息为null,则退出
        if (currentInfo.getSSID() == null) {
            LogWriteFile.wConnect(TAG,"currentInfo.getSSID() == null");
            return false;
        }
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogWriteFile.wConnect(TAG,"不是我们的设备");
            return false;
        }

        // Obtaining an IP address counts as connected here. The IP check below still requires a
        // non-zero address.
        boolean isNetDetailConnected = (detailState == DetailedState.CONNECTED || detailState == DetailedState.OBTAINING_IPADDR);

        if (!isNetDetailConnected) {
            LogWriteFile.wConnect(TAG,"detailState != CONNECTED OBTAINING_IPADDR");
            return false;
        }
        if (currentInfo.getIpAddress() == 0) {
            LogWriteFile.wConnect(TAG,"IpAddress() == 0");
            return false;
        }
        // Activity destroyed...
        if (isFinishing()) {
            return false;
        }

        update(localDevPath) ;

        return true;
    }

    /**
     * Stricter check that the phone is fully joined to the given SSID. Both SSIDs must match
     * without quotes, the BSSID must not be all zeros, and the supplicant must be COMPLETED. An
     * empty SSID or BSSID, or no supplicant state, returns false.
     */
    private boolean isConneted(String connectingSSID) {
        // Wifi管理器
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(connectingSSID)) {
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            return false;
        }
        // 我们的设备SSID
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            return false;
        }
        if (currentInfo.getSupplicantState() == null) {
            return false;
        }

        // 连接WIFI成功
        boolean isConnetedWifi = connectingSSID.replace("\"", "").equals(currentInfo.getSSID().replace("\"", "")) && !(currentInfo.getBSSID().equals("00:00:00:00:00:00")) && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED);
        if (isConnetedWifi) {
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // With the flag cleared, a timeout that fires after the screen leaves the foreground only
        // closes the wait dialog and does not show the settings prompt.
        bConnecting = false;
        // The dialog fragments are dismissed and dropped, unless the activity is finishing, so
        // they are built again when next needed.
        if (mNoNetWorkfrag != null && !isFinishing()){
            mNoNetWorkfrag.dismiss() ;
            mNoNetWorkfrag = null ;
        }
        if (mGoSystemWififrag != null && !isFinishing()){
            mGoSystemWififrag.dismiss() ;
            mGoSystemWififrag = null ;
        }
    }


    /**
     * 显示固件升级对话框
     */
    private void showDevUpgradeDialog() {
        // The dialog is built only once, so its text is the versiondesc held at the first call.
        // The right button upgrades from the local file if it exists and otherwise downloads it
        // first.
        if (checkDevUpgradeDialog == null) {
            checkDevUpgradeDialog = Dialogfrag.newInstance(getString(R.string.dev_upgrade_title),
                    versiondesc, getString(R.string.cancel), getString(R.string.update_immediately));

            checkDevUpgradeDialog.setOnRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firmwareFileIsExists()){ // 已经存在
                        upgradeDev() ;
                    }else { // 不存在
                        download() ;
                    }
                }
            });
        }
        if (!isFinishing()){
            checkDevUpgradeDialog.show(getFragmentManager(), null);
        }
    }


    /**
     * 当前下载的固件文件是否存在
     */
    private boolean firmwareFileIsExists(){
        // Besides answering, this sets localDevPath to the download directory plus the file name
        // from downloadPath. An empty downloadPath shows an error toast and returns false.
        String localPath = UpgradeDevice.getDownloadDevPath(this);
        if (TextUtils.isEmpty(downloadPath)) {
            ToastManager.displayToast(getApplicationContext(), "error downloadPath 为空");
            LogWriteFile.write(TAG,"downloadPath 路径为空 ", "logDevUpgrade.txt");
            return false;
        }
        localDevPath = localPath + Utility.getFileName1(downloadPath);
        if (! new File(localDevPath).exists()){ // 不存在
            LogWriteFile.write(TAG,"downloadPath 文件不存在 "+localDevPath, "logDevUpgrade.txt");
            return false;
        }
        return true ;
    }

    /**
     * 显示手机跳转系统设置wifi界面对话框
     */
    private void showGoSystemSettingDialog(String title, String btn1Str, String btn2Str) {

        // Nothing is shown unless this activity is in the foreground. Each call builds a new
        // fragment, which receives the handler.
        if (!Utils.isForeground(this, getClass().getName())) {
            return;
        }
        mGoSystemWififrag = GoSystemWififrag.newInstance(title, btn1Str, btn2Str);
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(getFragmentManager(), null);
    }

    /**
    * 判断是否有新的版本
    */
    private synchronized void updateDev() {

        // When the phone is joined to the camera network, the request is not sent; the no-network
        // dialog explains the situation instead.
        if (isConneted(currentDeviceSSID)) {
            //如果Wifi已经连接，就显示没有手机网络和解决办法的对话框
            showNetWorkDialog();
            return;
        }
        if (isRequesting) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.waiting));
            return;
        }
        if (!Utils.isNetworkAvalible(this)) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_networrk));
            LogHelper.e(TAG,"no network") ;
            return;
        }
        isRequesting = true;
        // Any older release timer is removed before a new 30-second one is set, so isRequesting is
        // freed even if neither callback runs.
        handler.removeMessages(WHAT_CLEAR_TIMEOUT);
        handler.sendEmptyMessageDelayed(WHAT_CLEAR_TIMEOUT, 30000);

        LogHelper.d(TAG,"updateDev " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName()) ;

        // 包名
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("package", GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());

        HttpRxObserver httpRxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
            }

            @Override
            protected void onError(final ApiException e) {
                isRequesting = false;
                handler.removeMessages(WHAT_CLEAR_TIMEOUT);
                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped once the screen is finishing.
                        if (isFinishing()){
                            return;
                        }
                        // Error code 1011 is shown as the new-version message.
                        if (e.getCode() == 1011){
                            ToastManager.displayToast(getApplicationContext(), getString(R.string.new_dev_version));
                        }else {
                            // 用户没有联网，检查本地WiFi网络为设备网络，则提示dialog：使用手机网络或者联网
                            LogHelper.e(TAG,"ApiException e "+e.toString().toLowerCase()) ;
                            // An unknown-host error while on camera Wi-Fi opens the no-network
                            // dialog. An error whose text contains the fixed marker shows the
                            // no-network toast, and any other error shows its own text.
                            if (e.toString().toLowerCase().contains("java.net.unknownhost") && isDevWifi()){
                                showNetWorkDialog() ;
                            }else if (e.toString().toLowerCase().contains("lorvivan616")){
                                ToastManager.displayToast(getApplicationContext(), getString(R.string.not_networrk));
                            }else {
                                ToastManager.displayToast(getApplicationContext(), ""+String.valueOf(e));
                            }

                        }
                    }
                });

            }

            @Override
            protected void onSuccess(Object response) {
                isRequesting = false;
                handler.removeMessages(WHAT_CLEAR_TIMEOUT);
                LogHelper.d(TAG,"onSuccess response:" + response.toString());
                Log.d("", "onSuccess response:" + response.toString());
                // Fields are assigned in order, so if parsing stops part way, the fields not yet
                // reached keep their earlier values and those are what get saved below.
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    serverVersionCode = jsonObject.getInt("version_code");
                    serverVersionName = jsonObject.getString("version");
                    versiondesc = jsonObject.getString("app_desc");
                    downloadPath = jsonObject.getString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 记录下载相关信息
                String localPackageName = SharedPreferencesUtil.getLocalDevPackageName(getApplicationContext());
                int versionCode = UpgradeFirmwareActivityBackUp.this.serverVersionCode;
                String connectSSID = SharedPreferencesUtil.getLocalDevSSID(getApplicationContext());
                String downloadPath = UpgradeFirmwareActivityBackUp.this.downloadPath ;
                String versionDesc = UpgradeFirmwareActivityBackUp.this.versiondesc ;
                // The saved record uses the layout that changeView splits: package, version code,
                // SSID, download path and description joined by ampersands.
                String text = localPackageName + "&" + versionCode + "&" + connectSSID+ "&" + downloadPath + "&" + versionDesc;
                SharedPreferencesUtil.setAutoDownloadDevInfo(getApplicationContext(), text);

                UpgradeFirmwareActivityBackUp.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //比较当前版本号和服务器返回版本号
                        int currentCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();

                        // 判断是否是最新版本
                        boolean isNew = true;

                        // Only a server code strictly above the current code opens the upgrade
                        // dialog; an equal or lower code shows the up-to-date toast.
                        if (currentCode < serverVersionCode) {
                            isNew = false;
                        } else {
                            isNew = true;
                        }
                        if (isNew) {
                            ToastManager.displayToast(getApplicationContext(), "已经是最新版本");
                        } else {
                            showDevUpgradeDialog() ;
                        }
                    }
                });
            }
        };
        // The request is bound to the activity lifecycle and is dropped when the activity pauses.
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), this, ActivityEvent.PAUSE).subscribe(httpRxObserver);

    }
    /**
     * 显示没有网络弹出层对话框
     */
    private void showNetWorkDialog() {

        // The fragment is reused while it exists; onPause drops it so a fresh one is built later.
        if (mNoNetWorkfrag == null ){
            mNoNetWorkfrag = NoNetWorkfrag.newInstance(GlobalData.CAMERA_DEVICE.prefer.dvName.replace("\"",""));
            mNoNetWorkfrag.setStyle(0, R.style.CustomDialog);
            mNoNetWorkfrag.setHandler(handler);
        }
        mNoNetWorkfrag.show(getFragmentManager(), null);
    }

    /**
     * True when the current SSID, with quotes stripped, is recognised by Utility.isCameraWifi.
     */
    private boolean isDevWifi(){
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        return Utility.isCameraWifi(currentInfo.getSSID().replace("\"", "")) ;
    }




    /**
     * Holds the activity only through a weak reference, so delayed messages such as the 35-second
     * reconnect do not keep a closed screen alive. Messages that arrive after it is collected are
     * dropped.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<UpgradeFirmwareActivityBackUp> mTarget;

        public BlurHandler(UpgradeFirmwareActivityBackUp activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpgradeFirmwareActivityBackUp activity = mTarget.get() ;
            if (activity == null){
                return;
            }

            switch (msg.what) {

                // Message 2 closes the screen.
                case 2:
                    // 关闭界面
                    activity.finish();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    LogWriteFile.wConnect(TAG, "超时");
                    // The retry budget is refilled and any pending rescan is cancelled. If the
                    // phone turned out to be fully joined and connected() starts the upload, the
                    // timeout ends quietly.
                    activity.reConnectCount = RE_CONNECT_COUNT;
                    removeMessages(MSG_RECONNECT);
                        if (activity.isConneted(activity.currentDeviceSSID)) {
                            if (activity.connected()) {
                                activity.closeWaitDialog();
                                LogWriteFile.wConnect(TAG, "bConnecting = false MSG_CONNECT_TIMEOUT connected() = true");
                                activity.bConnecting = false;
                            return;
                        }
                        }
                    // If an earlier step has already cleared bConnecting, only the wait dialog is
                    // closed. Otherwise the attempt is marked over and the user is offered the
                    // system Wi-Fi settings with the camera SSID.
                    synchronized (mConnectLock) {
                        if (!activity. bConnecting) {
                            activity.closeWaitDialog();
                            break;
                        }
                        LogHelper.d(TAG,"bConnecting = false MSG_CONNECT_TIMEOUT 超时");
                        activity.bConnecting = false;
                        activity.closeWaitDialog();
                        String msg2 = activity.getString(R.string.defult_pwd);
                        activity.showGoSystemSettingDialog(String.format(activity.getString(R.string.wifi_go_system_set_tips),
                                activity.getString(R.string.connect_timeout), activity.currentDeviceSSID, msg2), activity.getString(R.string.cancel), activity.getString(R.string.i_know));
                    }
                    break;
                case MSG_RECONNECT:
                    // If the phone is fully joined, connected() may start the upload. Otherwise
                    // the scan-and-match in loadData runs again.
                    if (activity.isConneted(activity.currentDeviceSSID)){
                        activity.connected() ;
                        return;
                    }
                    activity.loadData(activity.currentDeviceSSID);
                    break;
                case MSG_GET_NEW_DEV_VERSION:
                    activity.updateDev();
                    break;
                case MSG_GO_SYSTEM_SETTING:
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    break;
                case MSG_CLOSE_WIFI:
                    activity.wifiManager.setWifiEnabled(false);
                    break;
                case MSG_WIFI_CONNECT:
                    activity.connectingKey = (String) msg.obj;
                    String msgStr = (String) msg.obj;
                    // arg1 2 joins the camera network with the given password, or as an open
                    // network when the password is empty, and shows the wait dialog. arg1 11 opens
                    // the system Wi-Fi settings.
                    if (msg.arg1 == 2) {
                        try {
                            LogHelper.d(TAG,"wifi connect ssid = " + activity.currentDeviceSSID);
                            activity.wac.connect(activity.currentDeviceSSID, msgStr, "".equals(msgStr) ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                            activity.showWaitDialog(R.string.device_connect, R.string.please_wait);
                        } catch (Exception e) {
                            ToastManager.displayToast(activity, "wifi连接异常！");
                        }
                    } else if (msg.arg1 == 11) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                    break;
                case MSG_CONNECT_WIFI:
                    activity.connectToWifi(activity.mScanResult);
                    break ;
                case MSG_UPLOAD_PROGRESS:
                    // arg1 is the total and arg2 the completed amount, so the dialog's maximum
                    // follows the uploader's own units.
                    int total = msg.arg1;
                    int completed = msg.arg2;
                    activity.progressDialog.setMax(total);
                    activity.progressDialog.setProgress(completed);
                    break;
                case MSG_UPLOAD_SUCCESS:
                    activity.progressDialog.dismiss();
                    // After a successful upload, pending connect timers are removed so they cannot
                    // reopen the settings prompt.
                    activity.handler.removeMessages(MSG_RECONNECT);
                    activity.handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    LogWriteFile.wConnect(TAG, "清除超时1");
                    activity.bConnecting = false;

                    // The upload time is stored in whole seconds for isDevUpgradeing.
                    SharedPreferencesUtil.setDevUpgradeStartTime(activity, (int) (System.currentTimeMillis() / 1000)); // 保存当前时间

                        // In auto-upgrade mode the screen waits 35 seconds and rescans, and the
                        // receiver later shows the success dialog. Otherwise the upgrade tips
                        // dialog is shown at once.
                        if (GlobalData.GOKE_AUTO_UPGRADE){
                            activity.isUpgradeding = true ;
                            ToastManager.displayToast(activity,"请等待35秒...") ;
                            activity.handler.sendEmptyMessageDelayed(MSG_RECONNECT, 35000);
                            return;
                        }
                        activity.showGoSystemSettingDialog(activity.getString(R.string.dev_upgrade_tips_content), null, activity.getString(R.string.i_know));

                    break;
                case MSG_UPLOAD_FAILED:
                    activity.progressDialog.dismiss();
                    ToastManager.displayToast(activity, R.string.upload_failed);
                    break;
                case MSG_UPLOAD_CANCELED:
                    break;

                case MSG_UPLOAD_SD_ERROR:
                    activity.progressDialog.dismiss();
                    ToastManager.displayToast(activity, R.string.event_sdcard_not_exist);
                    break;
                case MSG_CHECK_UPGRADEPKT_INFO:
                    activity.progressDialog.dismiss();
                    ToastManager.displayToast(activity, R.string.check_pkt_failed);
                    break;
                case MSG_CHECK_UPGRADEPKT_NAME_ERROR:
                    activity.progressDialog.dismiss();
                    ToastManager.displayToast(activity, R.string.check_pkt_name_failed);
                    break;
                case WHAT_CLEAR_TIMEOUT:
                    activity.isRequesting = false;
                    break;
                case MSG_HIDE_DIALOG:
                    activity.dismissDialog();
                    break ;
            }
        }

    }

    /**
     * Finishes connect attempts from system Wi-Fi broadcasts. A connected event with an address
     * goes on to the upload or hand-off only when it is for the camera SSID and the wait dialog is
     * showing. A supplicant error of 1 during an attempt ends it with a password toast.
     */
    class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogHelper.d(TAG,"ScanResultReceiver action = " + action + ", bConnecting = " + bConnecting);

            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo currentInfo = mWifiManager.getConnectionInfo();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) { //网络改变
                // Scan-result broadcasts carry no NetworkInfo extra, so in practice only
                // network-state changes get past this null check.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    DetailedState detailState = info.getDetailedState();
                    LogHelper.d(TAG,"345453 start 网络改变 detailState = " + detailState.toString());

                    LogWriteFile.wConnect(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    if (DetailedState.CONNECTED == detailState || DetailedState.OBTAINING_IPADDR == detailState) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        int ipAddress = wifiInfo.getIpAddress();
                        LogHelper.d(TAG,"345453 ipAddress = " + ipAddress);
                        LogWriteFile.wConnect(TAG, "345453 IP地址 = " + ipAddress);
                        // Any failed condition marks the event as filtered: no camera SSID, no IP
                        // address, no BSSID or a different SSID, or no wait dialog showing.
                        boolean isFilter = false;
                        if (TextUtils.isEmpty(currentDeviceSSID)) {
                            LogWriteFile.wConnect(TAG, "345453 connectingSSID 为空 " + currentDeviceSSID);
                            isFilter = true;
                        }
                        if (ipAddress == 0) {
                            LogWriteFile.wConnect(TAG, "345453 IP地址为 0 ");
                            isFilter = true;
                        }

                        if (currentInfo.getBSSID() == null
                                || !Utility.removeDoubleQuote(currentInfo.getSSID()).equals(Utility.removeDoubleQuote(currentDeviceSSID))) {
                            LogWriteFile.wConnect(TAG, "345453 当前连接的WIFI不是我们的设备 " + currentInfo.getSSID() + " currentDeviceSSID " + currentDeviceSSID);
                            isFilter = true;
                        }
                        if (mProgressdlg == null || !mProgressdlg.isShowing()) {
                            LogWriteFile.wConnect(TAG, "345453 连接对话框未显示" );
                            isFilter = true;
                        }
                        if (isFilter) {
                            LogHelper.d(TAG,"345453 end 过滤 " +"\n") ;
                            LogWriteFile.wConnect(TAG, "345453 end 过滤 " +"\n") ;
                        } else {
                            synchronized (mConnectLock) {
                                if (isFinishing()){
                                    return;
                                }
                                // Both timers are cancelled and bConnecting cleared before the
                                // dialog closes, so a late timeout takes its quiet branch.
                                handler.removeMessages(MSG_RECONNECT);
                                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                LogWriteFile.wConnect(TAG, "清除超时1");
                                bConnecting = false;
                                LogWriteFile.wConnect(TAG,"bConnecting = false 准备跳转");
                                try {
                                    // This pause runs on the receiver's thread before the wait
                                    // dialog is closed and the next step starts.
                                    Thread.sleep(400);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                closeWaitDialog();
                                LogHelper.d(TAG,"345453 startActivity PreviewMainActivity = " + detailState.toString());

                                // 自动升级
                                if (GlobalData.GOKE_AUTO_UPGRADE){
                                    if (isUpgradeding){
                                        isUpgradeding = false ;
                                        showGoSystemSettingDialog("固件升级成功",null, "知道了");
                                    }
                                } else if (currenDev.equals("eeasytechDvr")){
                                    LogWriteFile.write(TAG,"亿智方案，跳转 UpgradeFirmwareEeasytechActivity", "logDevUpgrade.txt");
                                    Intent upgradeIntent = new Intent() ;
                                    upgradeIntent.setClass(UpgradeFirmwareActivityBackUp.this, UpgradeFirmwareEeasytechActivity.class) ;
                                    upgradeIntent.putExtra("localDevPath",localDevPath) ;
                                    startActivity(upgradeIntent);
                                }else {
                                    update(localDevPath) ;
                                }
                            }
                        }
                    } else if (DetailedState.DISCONNECTED == detailState && !mWifiManager.isWifiEnabled()){
                        LogHelper.d(TAG,"345453 网络改变 end 过滤 "+ detailState.toString() +"\n");
                        LogWriteFile.wConnect(TAG,"345453 网络改变 end 过滤 "+ detailState.toString() +"\n");
                        if (bConnecting) {
                            mWifiManager.setWifiEnabled(true);
                        }
                    }
                    LogWriteFile.wConnect(TAG,"detailState = " + detailState + ", connectingSSID = " + currentDeviceSSID);
                    LogHelper.d(TAG,"detailState = " + detailState + ", connectingSSID = " + currentDeviceSSID);
                }
            }
            else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {//仅仅是获取到AP的时候
                int errorCode = intent.getIntExtra("supplicantError", -1);
                LogHelper.d(TAG,"errorCode = " + errorCode);

                // A supplicant error of 1 during a pending attempt ends it: timers are cancelled,
                // the flag is cleared and the wait dialog is closed.
                if (errorCode == 1 && bConnecting) {
                    ToastManager.displayToast(UpgradeFirmwareActivityBackUp.this, R.string.password_error);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    LogWriteFile.wConnect(TAG,"清除超时2");
                    handler.removeMessages(MSG_RECONNECT);
                    bConnecting = false;
                    LogWriteFile.wConnect(TAG, "bConnecting = false 密码错误");
                    closeWaitDialog();
                }
            }

        }
    }

/**
 * Looks up the camera SSID in the latest scan results and schedules the connect one second after a
 * match. Empty results are retried through MSG_RECONNECT until reConnectCount runs out.
 */
public synchronized void loadData(String ssid) {
    // A new scan is requested only when the budget is full, that is at the first try and after a
    // reset. Retries read whatever results are already available.
    if (reConnectCount == RE_CONNECT_COUNT) { //重新连接一次，扫描后再开启连接
        LogHelper.d("WifiAutoConnectManager", "START SCANNING....6");
        wifiManager.startScan();
    }
    //6.0的授权
    if (ActivityCompat.checkSelfPermission(UpgradeFirmwareActivityBackUp.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return;
    }
    List<ScanResult> scanResults = wifiManager.getScanResults();
    if (scanResults == null || scanResults.size() < 1) {
        // Starting from 6, each empty result lowers the count and retries one second later, down
        // to 0. The next empty result refills the count to 6, closes the wait dialog and shows a
        // not-found toast. Each empty result also clears bConnecting.
        if (reConnectCount < 1) {
            reConnectCount = RE_CONNECT_COUNT;
            closeWaitDialog();
            ToastManager.displayToast(UpgradeFirmwareActivityBackUp.this,"附近没有搜索到 "+ssid) ;
        } else {
            reConnectCount--;
            LogHelper.d("WifiAutoConnectManager", "没有扫描到设备，1秒后重新扫描...");
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
        }
        bConnecting = false;
        return;
    }
    LogHelper.d("123456","开始搜索..");
    for (ScanResult scanResult : scanResults) {
        String ssidstr = scanResult.SSID.replace("\"", "");
        LogHelper.d("123456","搜索到 " + ssidstr +" result.level "+scanResult.level);
        // Only networks recognised as camera networks are considered. With the auto-test toggle
        // on, the first such network is joined at once, whatever its SSID.
        if (Utility.isCameraWifi(ssidstr)) { //设备wifi
            if (Confecting.isAutoTestToggle) { //自动化测试使用
                LogHelper.d("123456","isAutoTestToggle ");
                connectToWifi(scanResult);
                return;
            } else {
                if (ssidstr.equals(ssid.replace("\"", ""))) {
                    LogHelper.d("123456","匹配到 " + ssidstr);
                    // The match is kept in mScanResult because the MSG_CONNECT_WIFI handler reads
                    // it from there.
                    mScanResult = scanResult ;
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_WIFI,1000) ;
                    return;
                }
            }
        }
    }
    // Results were present, but none matched, so the attempt ends at once.
    closeWaitDialog();
    ToastManager.displayToast(UpgradeFirmwareActivityBackUp.this,"附近没有搜索到 "+ssid) ;
    bConnecting = false;
}

    /**
     * Builds the MSG_WIFI_CONNECT request for a scanned camera network. Networks whose
     * capabilities mention neither WPA nor WEP get an empty password. For the others, the camera
     * IP is first reset to its default and the stored password for the SSID is sent.
     */
    private void connectToWifi(ScanResult scanResult) {
        if (scanResult == null){
            LogHelper.e("123456","scanResult == null") ;
            return ;
        }
        if (!scanResult.capabilities.contains("WPA")
                && !scanResult.capabilities.contains("WEP")) {
            LogHelper.d(TAG, scanResult.SSID + " NO " + "PASSWORD");
            LogHelper.e("123456","没有密码") ;
            Message msg = handler.obtainMessage();
            msg.what = MSG_WIFI_CONNECT;
            msg.arg1 = 2;
            msg.obj = "";
            handler.sendMessage(msg);
        } else { //wap+wep加密，密码+json数据
            LogHelper.d("123456","开始连接...") ;
            GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
            String pwd = LocalDevicePwdManager.getInstance().getPwd(getApplicationContext(), scanResult.SSID.replace("\"", ""));
            connectingKey = pwd;
            Message msg = handler.obtainMessage();
            msg.what = MSG_WIFI_CONNECT;
            msg.arg1 = 2;
            msg.obj = pwd;
            handler.sendMessage(msg);
        }
    }



    /**
     * upload is started from the worker thread in update, so each callback only forwards its
     * values to the handler, which updates the dialog on the main thread.
     */
    private final UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploading(int total, int complete) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_PROGRESS;
            msg.arg1 = total;
            msg.arg2 = complete;
            handler.sendMessage(msg);
        }

        @Override
        public void onUploadSuccess() {
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_SUCCESS;
            handler.sendMessage(msg);
        }

        @Override
        public void onUploadFailed() {
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_FAILED;
            handler.sendMessage(msg);
        }

        public void onUploadCanceled() {
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_CANCELED;
            handler.sendMessage(msg);
        }
    };
    /**
     * The field is nulled so the next showWaitDialog builds a fresh dialog; nothing is done while
     * the activity is finishing.
     */
    private void closeWaitDialog() {
        if (mProgressdlg != null && !isFinishing()) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    /**
     * Reuses an existing dialog, and in that case the title and message passed in are ignored. The
     * dialog cannot be cancelled by touch. Back on key-down is routed to the activity's
     * onBackPressed.
     */
    private void showWaitDialog(int resTitleId, int resMsgId) {
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(getString(resTitleId));
            builder.setMessage(getString(resMsgId));
            mProgressdlg = builder.create();
            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            LogHelper.d(TAG,"KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;

                        default:
                            return false;
                    }
                }
            });
        }
        mProgressdlg.show();
    }


    /**
     * 是否在更新设备呢
     *
     * @return 距升级开始不足30秒时为true
     */
    private boolean isDevUpgradeing() {
        // Returns true only within 30 seconds after the stored upload time. With a stored 1000 and
        // now 1020 it is true, at 1030 it is false, and a stored time later than now gives false.
        int oldTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        // 当前
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        if (oldTime > currentTime) { // 系统错乱
            return false;
        }
        if (currentTime - oldTime < 30) { // 过滤30秒
            return true;
        }
        return false;
    }

    private final OnClickListener speechListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent speechIntent = new Intent(UpgradeFirmwareActivityBackUp.this,SpeechActivateActivity.class);
            startActivity(speechIntent);
        }
    };

    /**
     * The first tap clears the red-dot preference. With a newer file already on disk, one device
     * type below version 108 is only logged and nothing opens; otherwise the upgrade dialog is
     * shown. Without such a file, a server version check is started.
     */
    private final OnClickListener upgradeListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {

            RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(getApplicationContext(), false);
            boolean showRedBot = RedBotSharedPreUtil.isShowRedBotInCheckDevUpgrade(getApplicationContext());
            redBot.setVisibility(showRedBot ? View.VISIBLE : View.GONE);

            if (isUpgraded){
                int versionCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
                switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()){
                    case "eeasytechDvr" :
                        if (versionCode < 108){
                            LogWriteFile.write(TAG,"亿智方案，108版本以上才支持固件升级 当前版本 "+versionCode, "logDevUpgrade.txt");
                            return;
                        }
                        break;
                }
                showDevUpgradeDialog();
            }else {
                handler.sendEmptyMessage(MSG_GET_NEW_DEV_VERSION) ;
            }
        }
    };
}
