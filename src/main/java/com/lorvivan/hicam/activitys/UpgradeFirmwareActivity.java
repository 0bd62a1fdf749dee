/*
 * Runs a camera firmware upgrade screen. It asks a server for the newest package for the connected
 * device and downloads it to a local folder. If the phone is not on the camera's Wi-Fi network, it
 * joins that network first. It then reads the model and version from the package header, asks the
 * camera for an upload offset and chunk size, and hands the file to an UpgradeDevice uploader. A
 * single main-thread Handler is the hub: the uploader listener, the Wi-Fi helper, the upload
 * thread and the dialogs all post message codes to it. The flag bConnecting, guarded in places by
 * mConnectLock, marks a Wi-Fi join in progress, and the delayed MSG_RECONNECT and
 * MSG_CONNECT_TIMEOUT messages retry and end that join.
 */
package com.lorvivan.hicam.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.cameralib.control.CameraDevice;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.hicam.customview.CountdownButton;
import com.lorvivan.hicam.customview.ProgressButton;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.fragment.NoNetWorkfrag;
import com.lorvivan.hicam.manager.AutoDownloadDevManager;
import com.lorvivan.hicam.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级页面
 */
public class UpgradeFirmwareActivity extends RxActivity {
    private final static String TAG = "UpgradeFirmwareActivity";

    // 升级后台从服务器获取指定版本包信息消息值
    private final static int MSG_GET_NEW_DEV_VERSION = 20001;
    // 升级后台通知ui线程打开系统WIFI设置界面消息值
    public final static int MSG_GO_SYSTEM_SETTING = 20002;
    // 升级线程通知ui线程关闭WiFi
    public final static int MSG_CLOSE_WIFI = 20003;
    // 通知ui显示上传固件进度
    private final static int MSG_UPLOAD_PROGRESS = 10001;
    // 固件上传成功
    private final static int MSG_UPLOAD_SUCCESS = 10002;
    // 固件上传失败
    private final static int MSG_UPLOAD_FAILED = 10003;
    // 固件上传取消
    private final static int MSG_UPLOAD_CANCELED = 10004;
    // 校验升级包失败
    private final static int MSG_CHECK_UPGRADEPKT_INFO = 10005;
    // 校验升级包名字失败
    private final static int MSG_CHECK_UPGRADEPKT_NAME_ERROR = 10006;
    // SD卡出现错误
    private final static int MSG_UPLOAD_SD_ERROR = 10008;
    // wifi连接超时异常
    public final static int MSG_CONNECT_TIMEOUT = 5001;
    // 重新连接
    public static final int MSG_RECONNECT = 5004;
    // 立刻连接
    public static final int MSG_CONNECT_WIFI = 5005;
    // wifi密码开始输入连接
    public static final int MSG_WIFI_CONNECT = 5008;
    // 连接锁
    public final static Object mConnectLock = new Object();

    /**
     * Created in onCreate with uploadListener attached. update() also gives it the handler before
     * each upload, so progress and results come back as handler messages.
     */
    private UpgradeDevice upgradeManager;

    /**
     * Assigned by the upload thread in update(). Its length is sent to the camera check as a
     * decimal string and compared with the offset the camera returns.
     */
    private File file = null;

    /**
     * Wait dialog shown while joining the camera network. It is built lazily by showWaitDialog and
     * nulled by closeWaitDialog. The receiver treats "shown" as the sign that a join started on
     * this screen is still running.
     */
    private ProgressDialog mProgressdlg;
    /**
     * Both fragments are kept so onPause can dismiss them. mGoSystemWififrag is the settings
     * prompt; mNoNetWorkfrag is the no-internet prompt from updateDev.
     */
    private GoSystemWififrag mGoSystemWififrag;
    private NoNetWorkfrag mNoNetWorkfrag;
    private LinearLayout serverVersionLayout;
    private LinearLayout serverDescLayout;
    private ProgressBar progress_bar;
    private WifiManager wifiManager;
    // wifi自动连接
    private WifiConnectIface wac;

    /**
     * True while a join to the camera network is in progress. It is set by the update button and
     * by the wac callback. It is cleared by upload start, timeout, password error, a failed scan,
     * onStart and onPause. connected() returns false at once while it is false.
     */
    private boolean bConnecting = false;
    private ConnectivityManager netConnMgr;

    /**
     * Password used for the latest join attempt. connectToWifi sets it from the saved-password
     * store, and MSG_WIFI_CONNECT overwrites it with the message's obj.
     */
    private String connectingKey = "";
    /**
     * Read from preferences in onCreate. Each comparison strips double quotes from both sides,
     * because WifiInfo.getSSID returns names wrapped in quotes; for example "\"ABC\"" and ABC
     * count as equal.
     */
    private String currentDeviceSSID;
    /**
     * Scan entry matched by loadData. MSG_CONNECT_WIFI reads it one second later.
     */
    private ScanResult mScanResult;

    /**
     * Horizontal upload-progress dialog built in initViewAndListener. The handler dismisses it on
     * every upload outcome except cancel.
     */
    private android.app.ProgressDialog progressDialog;

    /**
     * Remote package path. changeView fills it from AutoDownloadDevManager and updateDev fills it
     * from the server reply. download() returns at once while it is null or empty.
     */
    private String downloadPath = null;
    /**
     * Stays -1 until changeView or updateDev reads a real code. Any value below 1000 makes
     * changeView show only the check button.
     */
    private int serverVersionCode = -1;
    private String serverVersionName = null;
    private String versiondesc = null;
    /**
     * Local package file to upload. changeView sets it when a previous download exists, and
     * download's complete callback sets it to the returned path.
     */
    private String localDevPath = null;

    /**
     * Values from the camera's package check. They are passed to upload() as the strings received;
     * only offset is parsed, to compare it with the file length.
     */
    private String offset = null;
    private String unitsize = null;
    /**
     * Parsed from the package header by the upload thread. softversion is rewritten into its
     * dotted form before the camera check.
     */
    private String hardwareModel = null;
    private String softversion = null;
    /**
     * Limit on empty scans in loadData. reConnectCount counts down from it, and only a count equal
     * to it triggers wifiManager.startScan. Trace from 6: empty results at counts 6, 5, 4, 3, 2
     * and 1 each decrement and retry after one second, so the seventh call, at count 0, gives up
     * and resets the count to 6. MSG_CONNECT_TIMEOUT also resets it.
     */
    private static int RE_CONNECT_COUNT = 6;
    private int reConnectCount = RE_CONNECT_COUNT;

    /**
     * Shows the locally stored packages from onStart. Each row has its own upgrade button.
     */
    private ListView listViewPackage;
    private TextView currentVersionValue;
    private TextView serverVersionValue;
    List<ScanResult> allScanList;
    /**
     * 检查更新按钮
     */
    private CountdownButton btnCheckNewVersion;
    /**
     * 下载升级按钮
     */
    private ProgressButton button_progress_green;
    private TextView serverDescValue;
    private ScanResultReceiver scanResultReceiver;

    /**
     * Filled in onStart by getMatchedFirmware for the current device attributes and shared with
     * the list adapter.
     */
    String[] packages;

    /**
     * Main-thread dispatcher for every message code of this screen. It is constructed without a
     * Looper argument, so it binds to the thread that creates the activity. Background work posts
     * here rather than touching views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_PROGRESS: {
                    // uploadListener.onUploading puts its first argument (percent) in arg1 and its
                    // second (speed) in arg2. They are applied here as the dialog's max and its
                    // progress, in that order.
                    progressDialog.setMax(msg.arg1);
                    progressDialog.setProgress(msg.arg2);
                    break;
                }
                case MSG_UPLOAD_SUCCESS: {
                    progressDialog.dismiss();
                    // Pending retry and timeout messages from a join are dropped here, so a late
                    // timeout cannot end the attempt or open the settings prompt after the upload
                    // has succeeded.
                    handler.removeMessages(MSG_RECONNECT);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    LogWriteFile.wConnect(TAG, "清除超时1");
                    bConnecting = false;
                    // The start time is stored in whole seconds. For example, 12,345,678 ms is
                    // stored as 12,345 after integer division by 1000.
                    SharedPreferencesUtil.setDevUpgradeStartTime(UpgradeFirmwareActivity.this, (int) (System.currentTimeMillis() / 1000));
                    showGoSystemSettingDialog(getString(R.string.dev_upgrade_tips_content), null, getString(R.string.i_know));
                    break;
                }
                case MSG_UPLOAD_FAILED:
                    progressDialog.dismiss();
                    ToastManager.displayToast(UpgradeFirmwareActivity.this, R.string.upload_failed);
                    break;
                // Nothing to do here: the dialog's own Cancel button, whose click calls
                // stopUpload, has already closed the dialog.
                case MSG_UPLOAD_CANCELED:
                    break;
                case MSG_GO_SYSTEM_SETTING: {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                }
                case MSG_CLOSE_WIFI:
                    wifiManager.setWifiEnabled(false);
                    break;
                case MSG_CHECK_UPGRADEPKT_INFO:
                    progressDialog.dismiss();
                    ToastManager.displayToast(UpgradeFirmwareActivity.this, R.string.check_pkt_failed);
                    break;
                case MSG_CHECK_UPGRADEPKT_NAME_ERROR:
                    progressDialog.dismiss();
                    ToastManager.displayToast(UpgradeFirmwareActivity.this, R.string.check_pkt_name_failed);
                    break;
                case MSG_UPLOAD_SD_ERROR:
                    progressDialog.dismiss();
                    ToastManager.displayToast(UpgradeFirmwareActivity.this, R.string.event_sdcard_not_exist);
                    break;
                // Fires 15 seconds after a join starts. It resets the scan budget and drops any
                // pending retry. If the phone is already on the camera network and connected()
                // passes (which also starts the upload), only the wait dialog is closed.
                // Otherwise, under the lock, an attempt that has already ended just closes the
                // dialog. A live attempt is ended and the user is offered the system Wi-Fi
                // settings for currentDeviceSSID.
                case MSG_CONNECT_TIMEOUT:
                    LogWriteFile.wConnect(TAG, "超时");
                    reConnectCount = RE_CONNECT_COUNT;
                    handler.removeMessages(MSG_RECONNECT);
                    if (isConneted(currentDeviceSSID) && connected()) {
                        closeWaitDialog();
                        LogWriteFile.wConnect(TAG, "bConnecting = false MSG_CONNECT_TIMEOUT connected() = true");
                        bConnecting = false;
                    } else {
                        synchronized (mConnectLock) {
                            if (!bConnecting) {
                                closeWaitDialog();
                                // Returning here skips super.handleMessage, which is harmless
                                // because the base Handler does nothing with the message.
                                return;
                            }

                            LogHelper.d(TAG, "bConnecting = false MSG_CONNECT_TIMEOUT 超时");
                            bConnecting = false;
                            closeWaitDialog();
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), currentDeviceSSID), getString(R.string.cancel), getString(R.string.i_know));
                        }
                    }
                    break;
                // Fires 8 seconds after a join starts and also after each empty scan in loadData.
                // If the phone is already associated with the camera SSID, connected() may start
                // the upload. Otherwise the scan results are searched again. The boolean result is
                // ignored.
                case MSG_RECONNECT:
                    if (isConneted(currentDeviceSSID)) {
                        connected();
                    } else {
                        loadData(currentDeviceSSID);
                    }
                    break;
                // Posted one second after loadData finds the matching network.
                case MSG_CONNECT_WIFI:
                    connectToWifi(mScanResult);
                    break;
                case MSG_GET_NEW_DEV_VERSION:
                    updateDev();
                    break;
                case MSG_WIFI_CONNECT:
                    // obj is cast to String before arg1 is checked, so every sender must put a
                    // String or null there.
                    connectingKey = (String) msg.obj;
                    // arg1 picks the action. 2 joins with the password in obj, using an
                    // open-network profile when the password is the empty string and WPA
                    // otherwise, then shows the wait dialog. 11 opens the system Wi-Fi settings.
                    // Any other value only stores connectingKey.
                    if (msg.arg1 == 2) {
                        try {
                            String key = (String) msg.obj;
                            LogHelper.d(TAG, "wifi connect ssid = " + currentDeviceSSID);
                            wac.connect(currentDeviceSSID, key, "".equals(key) ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                            showWaitDialog(R.string.device_connect, R.string.please_wait);
                        } catch (Exception e) {
                            ToastManager.displayToast(UpgradeFirmwareActivity.this, "wifi连接异常！");
                        }
                    } else if (msg.arg1 == 11) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                    break;
                // 关闭当前页面
                case 2:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns each uploader callback into one handler message, so all UI work for the upload happens
     * on the main thread whatever thread the uploader calls from.
     */
    private final UpgradeDevice.UploadListener uploadListener = new UpgradeDevice.UploadListener() {
        @Override
        public void onUploading(int percent, int speed) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPLOAD_PROGRESS;
            msg.arg1 = percent;
            msg.arg2 = speed;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout id comes from GlobalOem.oem rather than a fixed R.layout constant.
        setContentView(GlobalOem.oem.getLayoutId().activity_upload_firmware());
        initTitle();

        currentDeviceSSID = SharedPreferencesUtil.getLocalDevSSID(this);
        upgradeManager = new UpgradeDevice();
        upgradeManager.setUploadListener(uploadListener);
        initViewAndListener();
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        wac = new WifiAutoConnectManager(wifiManager, netConnMgr, this.getApplicationContext());
        // Any message from wac, whatever its code, marks a join as in progress. It schedules a
        // retry at 8 s and a timeout at 15 s; a message at t=0 therefore gives MSG_RECONNECT at 8
        // s and MSG_CONNECT_TIMEOUT at 15 s.
        wac.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                bConnecting = true;
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 8000);
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15 * 1000);
                LogWriteFile.wConnect(TAG, "15秒后超时");
            }
        });
        changeView();

    }

    private void initTitle() {
        // 返回键
        RelativeLayout buttonBack = (RelativeLayout) findViewById(R.id.backLayout);
        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText(getString(R.string.dev_upgrade_title));
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        packages = UpgradeDevice.getMatchedFirmware(this, GlobalData.CAMERA_DEVICE.deviceAttr);

        LocalFirmwareAdapter adapter = new LocalFirmwareAdapter(this);
        adapter.setDataSource(packages);
        listViewPackage.setAdapter(adapter);

        bConnecting = false;

        scanResultReceiver = new ScanResultReceiver();
        // Three actions are registered: scan results, supplicant state and network state. The
        // receiver acts on network state and supplicant errors.
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.registerReceiver(scanResultReceiver, filter);

        super.onStart();
    }

    /**
     * 初始化控件和监听器
     */
    private void initViewAndListener() {
        listViewPackage = (ListView) findViewById(R.id.listViewPackage);
        currentVersionValue = (TextView) findViewById(R.id.currentVersionValue);
        serverVersionValue = (TextView) findViewById(R.id.serverVersionValue);
        button_progress_green = (ProgressButton) findViewById(R.id.button_progress_green);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        serverDescValue = (TextView) findViewById(R.id.serverDescValue);
        serverVersionLayout = (LinearLayout) findViewById(R.id.serverVersionLayout);
        serverDescLayout = (LinearLayout) findViewById(R.id.serverDescLayout);
        // 下载升级按钮
        button_progress_green.setMaxProgress(100);
        button_progress_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button_progress_green.getText().toString().equals(getString(R.string.click_load_dev))) {
                    download();
                } else if (button_progress_green.getText().toString().equals(getString(R.string.click_update_dev))) {
                    WifiInfo currentInfo = wifiManager.getConnectionInfo();
                    if (wifiManager.isWifiEnabled()
                            && currentInfo.getSSID().replace("\"", "").equals(currentDeviceSSID.replace("\"", ""))) {
                        LogHelper.d(TAG, "已经连接上了记录仪，直接升级");
                        update(localDevPath);
                    } else {
                        LogHelper.d(TAG, "没有连接记录仪，先连接");
                        if (!wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(true);
                        }

                        // Same 8 s retry and 15 s timeout as the wac callback, started here
                        // because the scan search runs before wac is involved.
                        bConnecting = true;
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 8000);
                        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15 * 1000);

                        loadData(currentDeviceSSID);
                    }
                }
            }
        });

        btnCheckNewVersion = (CountdownButton) findViewById(R.id.btnCheckNewVersion);
        btnCheckNewVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version check is posted to the handler, so updateDev always runs on the main
                // thread.
                handler.sendEmptyMessage(MSG_GET_NEW_DEV_VERSION);
            }
        });
        // Shows the camera's version name and package name on separate lines.
        currentVersionValue.setText(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName() + "\n" + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName() + "\n");

        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.upload_title));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed with Back or a touch outside, so the Cancel button, which
        // calls stopUpload, is the only way to end the upload from this dialog.
        progressDialog.setCancelable(false);
        progressDialog.setButton(android.app.ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                upgradeManager.stopUpload();
            }
        });

        // Pre-fills the server version and description from the AutoDownloadDevManager cache, but
        // only when a version name is stored there.
        if (!TextUtils.isEmpty(AutoDownloadDevManager.getInstance().getServerVersionName())) {
            serverVersionValue.setText(AutoDownloadDevManager.getInstance().getServerVersionName());
            serverDescValue.setText("\n" + AutoDownloadDevManager.getInstance().getVersiondesc());
        }
    }

    /**
     * Picks which button and label to show. A server code below 1000 shows only the check button.
     * bCanUpdate ends true only when the stored SSID matches the camera's SSID and the camera
     * version is not older than the server's; that case shows the new_dev_version label and hides
     * the server info. Otherwise an older camera version leads to the update button if the package
     * file is already on disk, or to the check button. Example: camera 1203, server 1205, file
     * present, so the button is at 100% with the click_update_dev label.
     */
    private void changeView() {
        serverVersionLayout.setVisibility(View.VISIBLE);
        serverDescLayout.setVisibility(View.VISIBLE);

        serverVersionCode = AutoDownloadDevManager.getInstance().getServerVersionCode();
        if (serverVersionCode < 1000) {
            btnCheckNewVersion.setVisibility(View.VISIBLE);
            button_progress_green.setVisibility(View.GONE);
            return;
        }
        boolean bCanUpdate = true;
        int currentCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
        if (!SharedPreferencesUtil.getLocalDevSSID(this).equals(
                Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID))) {
            LogHelper.d(TAG, "本地信息与现在连接的SSID不匹配");
            bCanUpdate = false;
        }
        if (currentCode < serverVersionCode) {
            LogHelper.d(TAG, "版本号小于服务器版本" + " currentCode " + currentCode + " serverVersionCode " + serverVersionCode);
            bCanUpdate = false;
        }

        if (bCanUpdate) {
            btnCheckNewVersion.setVisibility(View.GONE);
            button_progress_green.setVisibility(View.VISIBLE);
            button_progress_green.setText(getString(R.string.new_dev_version));

            serverVersionLayout.setVisibility(View.INVISIBLE);
            serverDescLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // Reached only when bCanUpdate is false. If the camera version is not older here, the SSID
        // mismatch was the cause, and only the label changes.
        if (currentCode < serverVersionCode) {
            String devPath = UpgradeDevice.getDownloadDevPath(this);
            downloadPath = AutoDownloadDevManager.getInstance().getDownloadPath();
            if (TextUtils.isEmpty(downloadPath)) {
                btnCheckNewVersion.setVisibility(View.VISIBLE);
                button_progress_green.setVisibility(View.GONE);
                return;
            }

            // The local name is built the same way download() builds it (download folder plus
            // getFileName1 of the remote path), so a package finished on an earlier visit is found
            // again.
            String fileName = Utility.getFileName1(downloadPath);
            localDevPath = devPath + fileName;
            File file = new File(localDevPath);
            if (file.exists()) {
                LogHelper.d(TAG, "固件已存在:" + devPath + fileName);
                btnCheckNewVersion.setVisibility(View.GONE);
                button_progress_green.setVisibility(View.VISIBLE);
                button_progress_green.setProgress(100);
                button_progress_green.setText(getString(R.string.click_update_dev));
            } else {
                btnCheckNewVersion.setVisibility(View.VISIBLE);
                button_progress_green.setVisibility(View.GONE);
            }
        } else {
            button_progress_green.setText(getString(R.string.new_dev_version));
        }
    }

    /**
     * Downloads the remote package into the device download folder and drives the button from the
     * callbacks, moving each UI change onto the main thread. Success switches the label to
     * click_update_dev, so the next click uploads. Failure restores click_load_dev, so the user
     * can retry.
     */
    private void download() {
        LogHelper.d(TAG, "download()");
        if (TextUtils.isEmpty(downloadPath)) {
            LogHelper.d(TAG, "download() " + downloadPath);
            return;
        }
        button_progress_green.setText(getString(R.string.upgradeing));
        String devPath = UpgradeDevice.getDownloadDevPath(this);
        String fileName = Utility.getFileName1(downloadPath);
        FileOper.download(downloadPath, devPath, fileName, new FileDownloadInterface() {
            @Override
            public void update(int pro, String url, String desition, String folderPath) {

            }

            @Override
            public void progress(final float totalLength, final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.d(TAG, " progress " + progress);
                        // The float progress is truncated to int, so 42.7 becomes 42; the button's
                        // maximum was set to 100.
                        button_progress_green.setProgress((int) progress);
                    }
                });
            }

            @Override
            public void complete(String filePath) {
                // The path is taken from the callback rather than rebuilt, so the upload uses
                // exactly the file the downloader wrote.
                localDevPath = filePath;
                LogHelper.d(TAG, " complete " + filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button_progress_green.setText(getString(R.string.click_update_dev));
                    }
                });
            }

            @Override
            public void fail(int errorCode, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), "" + error);
                        button_progress_green.setText(getString(R.string.click_load_dev));
                    }
                });
            }
        });
    }

    /**
     * 固件升级
     */
    private void update(final String devPath) {
        // Ends any join attempt first, so connected() and the receiver cannot start a second
        // upload of the same file. The dialog is shown on the caller's thread before the worker
        // thread starts.
        bConnecting = false;
        LogHelper.d("12233", " 固件升级文件名:" + devPath);

        upgradeManager.setHandler(handler);
        progressDialog.show();
        LogHelper.d("12233", " 显示进度条");

        LogHelper.d("12233", " 启动后台上传线程");

        new Thread() {

            @Override
            public void run() {

                // A result of -1 from the camera's SD card query stops the upload with the SD
                // error message; any other value continues.
                int iRetVal = GlobalData.CAMERA_DEVICE.getSdCardInfo();
                LogHelper.d("12233", " 获取SD卡状态");
                if (-1 == iRetVal) {
                    handler.sendEmptyMessage(MSG_UPLOAD_SD_ERROR);
                    LogHelper.e("12233", " SD卡 错误");
                    return;
                }
                file = new File(devPath);

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // Only one read of up to 1024 bytes is made. The header is decoded with the
                    // platform charset, then model text is taken from characters 18 to 80 and
                    // version text from 80 to 145.
                    byte[] bytes = new byte[1024];
                    fis.read(bytes);

                    String temp = new String(bytes, Charset.defaultCharset());
                    String temh = temp.substring(18, 80);
                    String temv = temp.substring(80, 145);
                    LogHelper.d("12233", " 从前1024字节里获取 hardware " + temh + " version " + temv);

                    // replaceAll with a negated class drops every character outside the kept set,
                    // so header padding and control bytes disappear and only the identifier
                    // characters remain.
                    hardwareModel = temh.replaceAll("[^0-9a-zA-Z-_]", ""); // 型号
                    softversion = temv.replaceAll("[^0-9a-zA-Z-]", ""); // 版本号

                    LogHelper.d("12233", " 从前1024字节里获取 hardwareModel " + hardwareModel + " softversion " + softversion);

                    if ("".equals(hardwareModel) || "".equals(softversion) || (hardwareModel == null) || (softversion == null)) {
                        handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                        LogHelper.e("12233", "校验失败 MSG_CHECK_UPGRADEPKT_NAME_ERROR");
                        return;
                    }
                    String resVersion = "";
                    // substring(0, 4).length() is 4 whenever it does not throw, so the loop
                    // appends the first four characters, each followed by a dot, then the last
                    // eight characters. Example: 1234abcdefgh9 becomes 1.2.3.4.bcdefgh9. A version
                    // shorter than 8 characters throws, and the catch below reports it.
                    for (int i = 0, len = softversion.substring(0, 4).length(); i < len; i++) {
                        resVersion = resVersion + softversion.charAt(i) + ".";
                    }
                    resVersion = resVersion + softversion.substring(softversion.length() - 8, softversion.length());

                    softversion = resVersion;
                    LogHelper.d("12233", "重组后的 softversion " + softversion);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    return;
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if ((hardwareModel == null) || (softversion == null)) {
                    LogHelper.e("12233", "校验名字错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    return;
                }

                Map<String, String> result;
                // The camera gets its IP, the model, the trimmed dotted version and the file
                // length. A null reply means the camera rejected the package. Otherwise offset
                // must parse as an integer no larger than the file length: for a 2,000,000-byte
                // file, offset 0 uploads, while 2,500,000 is reported as a name error.
                result = CameraDevice.checkupgradepktinfo(GlobalData.CAMERA_DEVICE.ip, hardwareModel, softversion.trim(), String.valueOf(file.length()));

                if (null != result) {
                    offset = result.get("offset");
                    unitsize = result.get("unitsize");
                    LogHelper.d("12233", "获取到文件偏移 " + offset + " 每一块大小 " + unitsize);
                }

                if (result == null) {
                    LogHelper.e("12233", "校验错误 MSG_CHECK_UPGRADEPKT_INFO ");
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_INFO);
                    return;
                } else {
                    if (Integer.valueOf(offset) > file.length()) {
                        LogHelper.e("12233", "校验错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                        handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                        return;
                    }
                    upgradeManager.upload(file, offset, unitsize);
                }

            }
        }.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanResultReceiver != null) {
            this.unregisterReceiver(scanResultReceiver);
            scanResultReceiver = null;
        }
    }

    /**
     * Final gate before uploading during a join. It needs an attempt in progress, a Wi-Fi name
     * that passes Utility.isCameraWifi, a CONNECTED or OBTAINING_IPADDR state, a non-zero IP
     * address and an activity that is not finishing. It then calls update(), which clears
     * bConnecting, and returns true. Callers here check isConneted(currentDeviceSSID) first,
     * because this method only checks that the name passes isCameraWifi, not that it matches that
     * SSID.
     */
    private boolean connected() {

        if (!bConnecting) {
            LogWriteFile.wConnect(TAG, "connected bConnecting == false");
            return false;
        }

        WifiInfo currentInfo;
        currentInfo = wifiManager.getConnectionInfo();
        NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());
        LogHelper.d(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + currentDeviceSSID + " getBSSID() " + currentInfo.getBSSID());
        LogHelper.d(TAG, "detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
        if (currentInfo == null) {
            LogWriteFile.wConnect(TAG, "currentInfo == null");
            return false;
        }

        if (currentInfo.getSSID() == null) {
            LogWriteFile.wConnect(TAG, "currentInfo.getSSID() == null");
            return false;
        }

        String SSID = currentInfo.getSSID().replace("\"", "");
        if (!Utility.isCameraWifi(SSID)) {
            LogWriteFile.wConnect(TAG, "不是我们的设备");
            return false;
        }

        if ((detailState != NetworkInfo.DetailedState.CONNECTED)
                && (detailState != NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
            LogWriteFile.wConnect(TAG, "detailState != CONNECTED OBTAINING_IPADDR");
            return false;
        }

        // OBTAINING_IPADDR passes the state test, but this check still waits until an address is
        // actually assigned.
        if (currentInfo.getIpAddress() == 0) {
            LogWriteFile.wConnect(TAG, "IpAddress() == 0");
            return false;
        }

        if (isFinishing()) {
            return false;
        }

        update(localDevPath);
        return true;
    }

    /**
     * True only when the phone is associated with the given SSID, quotes ignored. The BSSID must
     * be non-empty and not all zeros, and the supplicant must be COMPLETED. An empty ssid argument
     * gives false.
     */
    private boolean isConneted(String ssid) {
        WifiInfo INFO = wifiManager.getConnectionInfo();
        if (INFO == null) {
            return false;
        }

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }

        if (TextUtils.isEmpty(INFO.getBSSID())) {
            return false;
        }

        if (TextUtils.isEmpty(INFO.getSSID())) {
            return false;
        }

        if (INFO.getSupplicantState() == null) {
            return false;
        }

        return ssid.replace("\"", "").equals(INFO.getSSID().replace("\"", ""))
                && !INFO.getBSSID().equals("00:00:00:00:00:00")
                && INFO.getSupplicantState().equals(SupplicantState.COMPLETED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bConnecting = false;
        if (mNoNetWorkfrag != null && !this.isFinishing()) {
            mNoNetWorkfrag.dismiss();
            mNoNetWorkfrag = null;
        }

        if (mGoSystemWififrag != null && !this.isFinishing()) {
            mGoSystemWififrag.dismiss();
            mGoSystemWififrag = null;
        }
    }

    /**
     * Does nothing unless Utils.isForeground reports this activity in front. The fragment gets the
     * handler so its buttons can post message codes back to this screen.
     */
    private void showGoSystemSettingDialog(String leftTips, String middleTips, String rightTips) {
        if (!Utils.isForeground(this, this.getClass().getName())) {
            return;
        }

        mGoSystemWififrag = GoSystemWififrag.newInstance(leftTips, middleTips, rightTips);
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(this.getFragmentManager(), null);
    }

    /**
     * Fetches the latest package for this device from the server. Without a network it shows a
     * toast and re-enables the countdown button. The request carries only the device's version
     * package name and is subscribed with this activity and ActivityEvent.PAUSE.
     */
    private synchronized void updateDev() {

        if (!Utils.isNetworkAvalible(this)) {
            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_networrk));
            btnCheckNewVersion.reEnableBtn();
            LogHelper.e(TAG, "not error");
            return;
        }

        progress_bar.setVisibility(View.VISIBLE);
        serverVersionValue.setText(getString(R.string.getting));
        LogHelper.d(TAG, "updateDev " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
        HashMap<String, Object> map = new HashMap<>();
        map.put("package", GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
        HttpRxObserver observer = new HttpRxObserver() {

            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        // Error code 1011 hides the spinner, clears the fields and shows the
                        // new_dev_version label. This path returns before reEnableBtn.
                        if (e.getCode() == 1011) {
                            progress_bar.setVisibility(View.GONE);
                            serverVersionValue.setText("");
                            btnCheckNewVersion.setVisibility(View.GONE);
                            button_progress_green.setVisibility(View.VISIBLE);
                            button_progress_green.setText(getString(R.string.new_dev_version));

                            serverDescValue.setText("");
                            return;
                        }

                        LogHelper.e(TAG, "ApiException e " + e.toString().toLowerCase());

                        // An unknown-host error while the phone is on a camera network opens the
                        // no-network prompt with the camera's name, quotes removed.
                        if (e.toString().toLowerCase().contains("java.net.unknownhost") && isDevWifi()) {
                            serverVersionValue.setText("");
                            mNoNetWorkfrag = NoNetWorkfrag.newInstance(GlobalData.CAMERA_DEVICE.prefer.dvName.replace("\"", ""));
                            mNoNetWorkfrag.setHandler(handler);
                            mNoNetWorkfrag.show(getFragmentManager(), null);
                            progress_bar.setVisibility(View.GONE);
                        } else {
                            // Errors whose text contains this marker show the not_networrk string;
                            // any other error shows the exception text itself.
                            if (e.toString().toLowerCase().contains("lorvivan616")) {
                                serverVersionValue.setText(getString(R.string.not_networrk));
                                progress_bar.setVisibility(View.GONE);
                            } else {
                                serverVersionValue.setText("" + String.valueOf(e));
                                progress_bar.setVisibility(View.GONE);
                            }
                        }
                        btnCheckNewVersion.reEnableBtn();
                    }
                });

            }

            @Override
            protected void onSuccess(final Object o) {
                LogHelper.d(TAG, "onSuccess response:" + o.toString());
                Log.d("", "onSuccess response:" + o.toString());
                JSONObject object;
                try {
                    object = new JSONObject(o.toString());
                    serverVersionCode = object.getInt("version_code");
                    serverVersionName = object.getString("version");
                    versiondesc = object.getString("app_desc");
                    downloadPath = object.getString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setVisibility(View.GONE);
                        serverVersionValue.setText(Utility.getFileName1(downloadPath));
                        // An older camera only makes the button visible, keeping whatever label it
                        // already has. An equal or newer camera hides the check button and shows
                        // the new_dev_version label.
                        if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode() < serverVersionCode) {
                            button_progress_green.setVisibility(View.VISIBLE);
                        } else {
                            btnCheckNewVersion.setVisibility(View.GONE);
                            button_progress_green.setVisibility(View.VISIBLE);
                            button_progress_green.setText(getString(R.string.new_dev_version));
                        }
                        serverDescValue.setText("\n" + versiondesc);
                    }
                });

            }
        };
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), this, ActivityEvent.PAUSE).subscribe(observer);
    }

    /**
     * True when the current Wi-Fi name, quotes removed, passes Utility.isCameraWifi.
     */
    private boolean isDevWifi() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String SSID = wifiInfo.getSSID().replace("\"", "");
        return Utility.isCameraWifi(SSID);
    }


    /**
     * 遍历WIFI列表
     * SSID:待搜索WIFI名称
     */
    public synchronized void loadData(String SSID) {
        int i;

        if (reConnectCount == RE_CONNECT_COUNT) {
            LogHelper.d("WifiAutoConnectManager", "START SCANNING.....5");
            wifiManager.startScan();
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if ((scanResults == null) || (scanResults.size() < 1)) {
            if (reConnectCount < 1) {
                reConnectCount = RE_CONNECT_COUNT;
                closeWaitDialog();
                ToastManager.displayToast(this, "附近没有搜索到 " + SSID);
            } else {
                reConnectCount--;
                LogHelper.d("WifiAutoConnectManager", "没有扫描到设备，1秒后重新扫描...");
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
            }
            // The flag is cleared on both empty-result branches, so the timeout handler later
            // finds no live attempt.
            bConnecting = false;
            return;
        }

        LogHelper.d("123456", "开始搜索..");
        for (i = 0; i < scanResults.size(); i++) {
            final ScanResult scanResult = scanResults.get(i);
            String XIANGYU_SSID = scanResult.SSID.replace("\"", "");
            LogHelper.d("123456", "搜索到 " + XIANGYU_SSID + " result.level " + scanResult.level);
            if (Utility.isCameraWifi(XIANGYU_SSID)) {
                if (Confecting.isAutoTestToggle) {
                    LogHelper.d("123456", "isAutoTestToggle ");
                    connectToWifi(scanResult);
                    return;
                } else if (XIANGYU_SSID.equals(SSID.replace("\"", ""))) {
                    LogHelper.d("123456", "匹配到 " + XIANGYU_SSID);
                    mScanResult = scanResult;
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_WIFI, 1 * 1000);
                    return;
                }
            }
        }
        closeWaitDialog();
        ToastManager.displayToast(this, "附近没有搜索到 " + SSID);
        bConnecting = false;
    }

    /**
     * Networks whose capabilities mention neither WPA nor WEP are joined with an empty password.
     * Secured ones first reset the camera IP to its default, then use the password saved for that
     * SSID. Both paths post MSG_WIFI_CONNECT with arg1 2, so the join itself always runs from the
     * handler.
     */
    private void connectToWifi(final ScanResult scanResult) {
        if (scanResult == null) {
            LogHelper.e("123456", "scanResult == null");
            return;
        }

        if (!scanResult.capabilities.contains("WPA")
                && !scanResult.capabilities.contains("WEP")) {
            LogHelper.d(TAG, scanResult.SSID + " NO PASSWORD");
            LogHelper.e("123456", "没有密码");
            Message mWifiMessage = handler.obtainMessage();
            mWifiMessage.what = UpgradeFirmwareActivity.MSG_WIFI_CONNECT;
            mWifiMessage.arg1 = 2;
            mWifiMessage.obj = "";
            handler.sendMessage(mWifiMessage);
        } else {
            LogHelper.d("123456", "开始连接...");
            GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
            connectingKey = LocalDevicePwdManager.getInstance().
                    getPwd(getApplicationContext(), scanResult.SSID.replace("\"", ""));
            Message mWifiMessage = handler.obtainMessage();
            mWifiMessage.what = UpgradeFirmwareActivity.MSG_WIFI_CONNECT;
            mWifiMessage.arg1 = 2;
            mWifiMessage.obj = connectingKey;
            handler.sendMessage(mWifiMessage);
        }
    }

    /**
     * Nulling the reference makes the next showWaitDialog build a new dialog. While the activity
     * is finishing, the dialog is left as it is.
     */
    private void closeWaitDialog() {
        if ((mProgressdlg != null) && !isFinishing()) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    /**
     * An existing dialog is reused, so title and msg apply only when it is first built. Touches
     * outside are ignored, and a Back key-down calls onBackPressed; other keys are passed on.
     */
    private void showWaitDialog(int title, int msg) {
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(getString(title));
            builder.setMessage(getString(msg));
            mProgressdlg = builder.create();

            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;
                    }
                    return false;
                }
            });
        }
        mProgressdlg.show();
    }

    /**
     * Lists local package file names. Each row's button uploads getUpgradePath plus that name
     * through update() at once, without the Wi-Fi join the main button performs. getCount reads
     * packages.length, so the data source is expected to be a non-null array.
     */
    class LocalFirmwareAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private String[] packages;

        public LocalFirmwareAdapter(Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDataSource(String[] packages) {
            this.packages = packages;
        }

        @Override
        public int getCount() {
            return packages.length;
        }

        @Override
        public Object getItem(int position) {
            return packages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder tag. The click listener is set again on
            // every bind, so a recycled row uploads the package for its current position.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.local_firmware_item, null);
                holder = new ViewHolder();
                holder.textFirmwareName = (TextView) convertView.findViewById(R.id.textFirmwareName);
                holder.btnUpgradeFirmware = (Button) convertView.findViewById(R.id.btnUpgradeFirmware);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textFirmwareName.setText((String) getItem(position));
            holder.btnUpgradeFirmware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packageName = (String) getItem(position);
                    String devPath = UpgradeDevice.getUpgradePath(mContext) + packageName;
                    update(devPath);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView textFirmwareName;
            Button btnUpgradeFirmware;
        }
    }

    /**
     * Finishes a join started on this screen. A network-state change to CONNECTED or
     * OBTAINING_IPADDR passes only when the SSID is set, the IP is non-zero, the current network
     * is currentDeviceSSID and the wait dialog is showing. It then cancels retry and timeout, ends
     * the attempt and starts the upload. An authentication error during a join ends it with a
     * password toast.
     */
    class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.d(TAG, "ScanResultReceiver action = " + action + ", bConnecting = " + bConnecting);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo currentInfo = wifiManager.getConnectionInfo();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Scan-result broadcasts carry no EXTRA_NETWORK_INFO, so only network-state
                // changes get past this null check.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.DetailedState detailState = networkInfo.getDetailedState();
                    LogHelper.d(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    LogWriteFile.wConnect(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    if (NetworkInfo.DetailedState.CONNECTED == detailState
                            || NetworkInfo.DetailedState.OBTAINING_IPADDR == detailState) {
                        boolean bFilter = false;

                        int ipAddress;
                        ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        LogHelper.d(TAG, "345453 ipAddress = " + ipAddress);
                        LogWriteFile.wConnect(TAG, "345453 IP地址 = " + ipAddress);
                        if (TextUtils.isEmpty(currentDeviceSSID)) {
                            bFilter = true;
                            LogWriteFile.wConnect(TAG, "345453 connectingSSID 为空 " + currentDeviceSSID);
                        }
                        if (ipAddress == 0) {
                            bFilter = true;
                            LogWriteFile.wConnect(TAG, "345453 IP地址为 0 ");
                        }

                        if (!Utility.removeDoubleQuote(currentInfo.getSSID()).equals(Utility.removeDoubleQuote(currentDeviceSSID))) {
                            bFilter = true;
                            LogWriteFile.wConnect(TAG, "345453 当前连接的WIFI不是我们的设备 " + currentInfo.getSSID());
                        }

                        // Tying the upload to the visible wait dialog means a connection the user
                        // made elsewhere, with no join started here, does not trigger an upload.
                        if ((mProgressdlg == null) || !mProgressdlg.isShowing()) {
                            bFilter = true;
                            LogWriteFile.wConnect(TAG, "345453 连接对话框未显示");
                        }

                        if (bFilter) {
                            LogHelper.d(TAG, "345453 end 过滤 " + "\n");
                            LogWriteFile.wConnect(TAG, "345453 end 过滤 " + "\n");
                        } else {
                            // Shares mConnectLock with the timeout handler, so the two never both
                            // act on the same attempt: whichever runs first clears bConnecting.
                            synchronized (mConnectLock) {
                                if (isFinishing()) {
                                    return;
                                }

                                handler.removeMessages(MSG_RECONNECT);
                                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                LogWriteFile.wConnect(TAG, "清除超时1");
                                bConnecting = false;
                                LogWriteFile.wConnect(TAG, "bConnecting = false 准备跳转");
                                try {
                                    // A receiver registered without a handler runs on the main
                                    // thread, so this 400 ms sleep holds the UI for that time
                                    // before the upload starts.
                                    Thread.sleep(400);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }

                                closeWaitDialog();
                                LogHelper.d(TAG, "345453 startActivity PreviewMainActivity = " + detailState.toString());
                                update(localDevPath);
                            }
                        }
                    } else if (NetworkInfo.DetailedState.DISCONNECTED == detailState) {
                        // If Wi-Fi was switched off during a live attempt, it is switched back on
                        // so the join can continue.
                        if (!wifiManager.isWifiEnabled()) {
                            LogHelper.d(TAG, "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                            LogWriteFile.wConnect(TAG, "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                            if (bConnecting) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }

                    LogWriteFile.wConnect(TAG, "detailState = " + detailState + ", connectingSSID = " + currentDeviceSSID);
                    LogHelper.d(TAG, "detailState = " + detailState + ", connectingSSID = " + currentDeviceSSID);
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // The extra defaults to -1 when absent, which never equals ERROR_AUTHENTICATING,
                // so supplicant changes without an error are ignored.
                int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                LogHelper.d(TAG, "errorCode = " + errorCode);

                if ((errorCode == WifiManager.ERROR_AUTHENTICATING) && (bConnecting)) {
                    ToastManager.displayToast(UpgradeFirmwareActivity.this, R.string.password_error);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    LogWriteFile.wConnect(TAG, "清除超时2");

                    handler.removeMessages(MSG_RECONNECT);
                    bConnecting = false;
                    LogWriteFile.wConnect(TAG, "bConnecting = false 密码错误");
                    closeWaitDialog();
                }
            }
        }

    }
}
