/*
 * Lists nearby camera Wi-Fi access points in a grid, lets the user keep or edit a password for
 * each one, joins the chosen network and then opens a preview screen. Scan data reaches
 * DeviceAdapter.loadData from two sources: ScanResultReceiver, and a MSG_SCAN_WIFI message that
 * re-posts itself every 20 seconds. A connect click travels through BlurHandler to connectToWifi
 * and connectWithWpa. Their success path calls connected(), which derives the device IP, sets up
 * the protocol and starts handShake retries on a worker thread. A successful handshake posts
 * message 10, and connectSuccess saves the password and launches the preview. Connection flags
 * such as bConnecting, connectingSSID and isAutoGoPreview are shared by the handler, the receiver
 * and the library callbacks.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.HiWifiManager;
import com.selnelor.cameralib.utils.LocalDeviceFilterManager;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.fragment.LocationOpenTipsifrag;
import com.lorvivan.hicam.fragment.Wifipasswdinputfrag;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设备扫描
 */
public class DeviceScanfActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes handled by BlurHandler. Codes 2, 10 and 11 are also handled there, but as
     * literal numbers.
     */
    public static final int MSG_SCAN_WIFI = 5000;//扫描WIFI
    public static final int MSG_CONNECT_TIMEOUT = 5001;
    public static final int MSG_CONNECT_AP = 5002;
    public static final int MSG_CONNECT_CLICK = 5007;
    public static final int MSG_SHOW_LOADING_DIALOG = 5008;
    public static final int MSG_HAND_SHAKE = 5050;
    public static final int MSG_CONNECT = 5040;
    /**
     * Held around both places that test and clear bConnecting: the MSG_CONNECT_TIMEOUT case and
     * the receiver's success path. Whichever takes it first clears the flag, and the other then
     * does nothing.
     */
    public static final Object mConnectLock = new Object();
    private static final String TAG = "DeviceScanfActivity";
    /**
     * One-shot permission for connected() to move on to the handshake. connected() returns early
     * unless it is true and clears it at once, so each assignment allows one attempt. It is set
     * after a successful join, when the network is already joined, and before opening system Wi-Fi
     * settings, so that onResume can continue.
     */
    boolean isAutoGoPreview = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private List<ScanResult> wifiScanList;
    private GridView gvDeviceList;
    private ProgressDialog mProgressdlg;
    private HiWifiManager mHiWifiManager;
    private Wifipasswdinputfrag mWifi_passwdInput;
    private GoSystemWififrag mGoSystemWififrag;
    private ScanResult currentScanResult;

    /**
     * True while a join is pending. The timeout case and the receiver's authentication-error and
     * Wi-Fi-off branches act only while it is set. onStart and onPause reset it.
     */
    private boolean bConnecting = false;
    /**
     * SSID being joined, without quotes, and its key. connectWithWpa and isConneted read these;
     * onStart clears them to empty strings.
     */
    private String connectingSSID = "";
    private String connectingKey = "";
    /**
     * When non-empty and equal to an SSID added by loadData, MSG_CONNECT_AP is posted, and
     * connectAP joins with this SSID and key.
     */
    private String waitforToConnectSSID = "";
    private String waitforToConnectKey = "";

    /**
     * Captured from the row whose connect button was pressed, or picked by auto-connect in
     * getView. MSG_CONNECT_CLICK passes the password to connectToWifi. After success,
     * connectSuccess saves the pair and initProtocol receives the SSID.
     */
    private String currentConnectSSID = null;
    private String currentConnectPwd = null;
    /**
     * True from the start of handShake until it succeeds or gives up. While true, onPause leaves
     * queued handler messages in place so the retries and the success message survive a pause.
     * handShakeCount counts the attempts of the current run.
     */
    private boolean isHandShake = false;
    private int handShakeCount = 0;
    private WifiManager wifiManager;
    private ConnectivityManager netConnMgr;
    private WifiConnectIface wac;
    private ImageView rightImg;
    private LinearLayout rightLayout;
    private BlurHandler handler;
    private ScanResultReceiver scanResultReceiver;
    private TextView titleContent;
    private RelativeLayout backLayout;
    private boolean isConnecting = false;

    /**
     * Id passed to showDialog for the permission explanation dialog shown by onCreate.
     */
    private final int dialogIdLocation = 111;
    /**
     * Created with the field so it exists before onCreate runs; testModel's switches and the
     * receiver call notifyDataSetChanged on it.
     */
    private DeviceAdapter adapter = new DeviceAdapter();
    private LocationOpenTipsifrag mLocationOpenTipsifrag;
    private MessageService mService;
    private boolean mBound = false;
    /**
     * Keeps the MessageService instance obtained from the binder. mBound records whether onStop
     * has a binding to release.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MessageService.SocketBinder binder = (MessageService.SocketBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };
    private long lastBackPressedTime = 0;

    /**
     * Static, and holds the activity only through a weak reference, so delayed messages such as
     * the 20-second scan or a timeout do not keep a finished activity alive. Messages that arrive
     * after the activity has been collected are ignored.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<DeviceScanfActivity> mTarget;

        public BlurHandler(DeviceScanfActivity activity) {
            mTarget = new WeakReference<DeviceScanfActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceScanfActivity target = mTarget.get();
            if (target == null) {
                return;
            }
            switch (msg.what) {
                // Each run scans and then queues the next run 20 seconds later, forming a chain.
                // registerScanResultReceiver removes any queued copy before starting a new one,
                // and onPause clears the chain when no handshake is running.
                case MSG_SCAN_WIFI:
                    target.resrefhWifi(true);
                    target.handler.sendEmptyMessageDelayed(MSG_SCAN_WIFI, 20 * 1000);
                    break;
                case MSG_CONNECT:
                    target.connectWithWpa();
                    break;
                case MSG_HAND_SHAKE:
                    target.handShake();
                    break;
                // obj carries the key, and arg1 chooses the action: 2 joins through wac, with an
                // empty key meaning an open network; 11 arms auto-preview and opens system Wi-Fi
                // settings; 12 opens location settings. connectToWifi posts it with arg1 2 and an
                // empty key, and the dialog fragments are given this handler.
                case 2: //密码确认
                    target.connectingKey = (String) msg.obj;
                    String key = (String) msg.obj;
                    if (msg.arg1 == 2) {
                        try {
                            LogHelper.d(TAG, "wifi connect ssid = " + target.connectingSSID);
                            target.wac.connect(target.connectingSSID, key, "".equals(key) ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                            target.showWaitDialog();
                        } catch (Exception e) {
                            ToastManager.displayToast(target, "wifi连接异常！");
                        }
                    } else if (msg.arg1 == 11) {  //跳转系统连接
                        target.isAutoGoPreview = true;//标记要自动预览
                        target.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } else if (msg.arg1 == 12) { //打开定位
                        target.getOpenLoactaionServer();
                    }
                    break;
                // First re-reads the real link state, because the join may have completed without
                // the receiver's success path running. In that case it goes straight to
                // connected() instead of reporting a timeout.
                case MSG_CONNECT_TIMEOUT:
                    if (target.isConneted(target.connectingSSID)) {
                        target.connected();
                        return;
                    }
                    // Only acts if bConnecting is still set. If the receiver already accepted the
                    // connection and cleared the flag, nothing is shown.
                    synchronized (mConnectLock) {
                        if (!target.bConnecting) {
                            return;
                        }
                        target.bConnecting = false;
                        target.closeWaitDialog();
                        String strPwd = target.getString(R.string.defult_pwd);
                        target.showGoSystemSettingDialog(String.format(target.getString(R.string.wifi_go_system_set_tips), target.getString(R.string.connect_timeout), target.connectingSSID, strPwd), target.getString(R.string.cancel), target.getString(R.string.i_know));
                    }
                    break;
                case MSG_CONNECT_AP:
                    target.connectAP();
                    break;
                // Posted by the handshake thread on success, so connectSuccess and the activity
                // switch run on the main thread.
                case 10:
                    target.connectSuccess();
                    break;
                // Marks a join as pending and arms a 13-second timeout. When wac.isAndroid10() is
                // true the timeout is not armed, and the receiver also returns early there.
                case 11:
                    target.bConnecting = true;
                    if (!target.wac.isAndroid10()) {
                        target.handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 13000);
                    }
                    break;
                default:
                    break;
                // Posted 200 ms after a connect click, or immediately by auto-connect in getView.
                // A false result means the join did not proceed, so the wait dialog shown for the
                // click is closed here.
                case MSG_CONNECT_CLICK:
                    boolean ret = target.connectToWifi(target.currentScanResult, target.currentConnectPwd);
                    if (!ret) {
                        target.closeWaitDialog();
                    }
                    break;
                case MSG_SHOW_LOADING_DIALOG:
                    target.showWaitDialog();
                    break;
            }
        }
    }

    /**
     * Sets up the layout, the handler, the list and the Wi-Fi helpers. If the required permissions
     * are missing, it first shows an explanation dialog whose OK button calls checkPermission.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GlobalOem.oem.getLayoutId().activity_device_scanf());
        // Created before anything else because wac, the tips fragment and message posting all use
        // it.
        handler = new BlurHandler(this);
        testModel();
        String[] permission;
        // API 33 and above use a separate permission list; showPermissionUi makes the same choice.
        if (Build.VERSION.SDK_INT >= 33) {
            permission = DeviceManageActivity.needPermissions33;
        } else {
            permission = DeviceManageActivity.needPermissions;
        }
        if (!EasyPermissions.hasPermissions(this, permission)) {
            showDialog(getString(R.string.dialog_tips), getString(R.string.location_permission_des),
                    getString(R.string.cancel), getString(R.string.ok), dialogIdLocation,
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkPermission(permission);
                        }
                    });
        }

        GlobalData.initFileDataPath(getApplicationContext());
        initWaitDialog();

        // Auto-test mode only: shows a header button that forces a rescan.
        if (Confecting.isAutoTestToggle) {
            rightImg = (ImageView) findViewById(R.id.ibsetting);
            rightImg.setImageResource(R.drawable.hi_refresh_head_progress);
            rightLayout = (LinearLayout) findViewById(R.id.layout_ibsetting);
            rightLayout.setVisibility(View.VISIBLE);
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resrefhWifi(true);
                }
            });
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色，蓝色、绿色、红色、橙色
        mSwipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        gvDeviceList = (GridView) findViewById(R.id.gvDeviceList);
        titleContent = findViewById(R.id.title_content);
        titleContent.setText(R.string.title_select_dev);
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener();
            }
        });
        gvDeviceList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Used by saveKey, cleanKey and connectAP to store or remove device credentials and to
        // join networks directly.
        mHiWifiManager = new HiWifiManager(this, true);
        gvDeviceList.setOnItemClickListener(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // wac joins networks for handler case 2 and answers isAndroid10 for case 11 and the
        // receiver. It gets the handler so it can post back into BlurHandler.
        wac = new WifiAutoConnectManager(wifiManager, netConnMgr, getApplicationContext());
        wac.setHandler(handler);
        // Recent Android versions return Wi-Fi scan results only while location services are on.
        // If they are off and this activity is in the foreground, a tips fragment wired to the
        // handler is shown.
        if (!Utils.isLocServiceEnable(this)) {
            if (Utils.isForeground(this, this.getClass().getName())) {
                mLocationOpenTipsifrag = LocationOpenTipsifrag.newInstance(connectingSSID);
                mLocationOpenTipsifrag.setHandler(handler);
                mLocationOpenTipsifrag.show(getFragmentManager(), null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            unbindService(connection);
            mBound = false;
        }
    }

    /**
     * mBound takes the result of bindService, so onStop unbinds only when the bind was accepted.
     * onServiceConnected sets it true again once the service is delivered.
     */
    private void bindMessageService() {
        Intent intent = new Intent(this, MessageService.class);
        // This bind is paired with the unbind in onStop.
        mBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.d(TAG, "onSaveInstanceState");
    }

    /**
     * Runs only in auto-test mode. It reveals the test panel and wires its controls to
     * SharedPreferencesUtil. The RSSI and name switches refresh the adapter because getView reads
     * those settings to decide on auto-connect. The exit button turns test mode off, clears the
     * filtered-device list and finishes.
     */
    private void testModel() {
        if (Confecting.isAutoTestToggle) {
            ScrollView autoTestLayout = findViewById(R.id.autoTestLayout);
            autoTestLayout.setVisibility(View.VISIBLE);
            Button btnDropOut = findViewById(R.id.tvdropout);
            btnDropOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setTestModel(getApplicationContext(), false);
                    LocalDeviceFilterManager.getInstance().clearLocalDevice(getApplicationContext());
                    Confecting.isAutoTestToggle = false;
                    finish();
                }
            });
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.switchRssi:
                            SharedPreferencesUtil.setRssiAutoConnect(getApplicationContext(), isChecked);
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.switchAutoExit:
                            SharedPreferencesUtil.setTestPassAutoExit(getApplicationContext(), isChecked);
                            break;
                        case R.id.switchWifiName:
                            SharedPreferencesUtil.setWifiNameAutoConnect(getApplicationContext(), isChecked);
                            adapter.notifyDataSetChanged();
                        default:
                            break;
                    }
                }
            };

            Switch switchAutoConnect = (Switch) findViewById(R.id.switchRssi);
            Switch switchAutoExit = (Switch) findViewById(R.id.switchAutoExit);
            Switch switchWifiName = (Switch) findViewById(R.id.switchWifiName);
            switchAutoConnect.setChecked(SharedPreferencesUtil.isRssiAutoConnect(this));
            switchAutoConnect.setOnCheckedChangeListener(onCheckedChangeListener);
            switchAutoExit.setChecked(SharedPreferencesUtil.isTestPassAutoExit(this));
            switchAutoExit.setOnCheckedChangeListener(onCheckedChangeListener);
            switchWifiName.setChecked(SharedPreferencesUtil.isWifiNameAutoConnect(this));
            switchWifiName.setOnCheckedChangeListener(onCheckedChangeListener);

            TextView tips = (TextView) findViewById(R.id.tvRssiAutoConnect);
            // The threshold is compared with level + 120 in getView. A threshold of 50, for
            // example, accepts rows whose level is -70 dBm or stronger.
            int rssi = SharedPreferencesUtil.getRssiValue(this);
            tips.setText(String.format(getString(R.string.rssi_threshold_tips), rssi));
            EditText edRssi = (EditText) findViewById(R.id.edTextRssi);
            edRssi.setText("" + rssi);
            Button btnSetRssi = (Button) findViewById(R.id.btnSetRssi);
            btnSetRssi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edRssi = (EditText) findViewById(R.id.edTextRssi);
                    TextView tips = (TextView) findViewById(R.id.tvRssiAutoConnect);
                    // Text that is not a number returns without changing the saved threshold or
                    // the tip.
                    int value;
                    try {
                        value = Integer.parseInt(edRssi.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    tips.setText(String.format(getString(R.string.rssi_threshold_tips), value));
                    SharedPreferencesUtil.setRssiValue(getApplicationContext(), value);
                }
            });
            TextView tips2 = (TextView) findViewById(R.id.tvWifiNameAutoConnect);
            String wifiName = SharedPreferencesUtil.getWifiNameForAutoConnect(this);
            tips2.setText(String.format(getString(R.string.search_to), wifiName));
            EditText edWifiName = (EditText) findViewById(R.id.edTextWifiName);
            edWifiName.setText(wifiName);
            Button btnSetWifiName = (Button) findViewById(R.id.btnSetWifiName);
            btnSetWifiName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edWifiName = (EditText) findViewById(R.id.edTextWifiName);
                    TextView tips2 = (TextView) findViewById(R.id.tvWifiNameAutoConnect);
                    // Saved as typed, without trimming. getView compares it exactly with the
                    // unquoted SSID of each row.
                    String wifiName = edWifiName.getText().toString();
                    tips2.setText(String.format(getString(R.string.search_to), wifiName));
                    SharedPreferencesUtil.setWifiNameForAutoConnect(getApplicationContext(), wifiName);
                }
            });
            Button btnHideOrShow = (Button) findViewById(R.id.btnHideOrShow);
            btnHideOrShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout layoutAutoTest = (LinearLayout) findViewById(R.id.layoutAutoTest);
                    if (layoutAutoTest.getVisibility() == View.GONE) {
                        layoutAutoTest.setVisibility(View.VISIBLE);
                    } else {
                        layoutAutoTest.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Runs each time the activity becomes visible. It binds the service, clears any half-finished
     * connection state, attaches the adapter and its connect listener, and registers the receiver,
     * which also starts the scan chain.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindMessageService();
        bConnecting = false;
        closeWaitDialog();
        connectingSSID = "";
        connectingKey = "";
        gvDeviceList.setAdapter(adapter);
        adapter.setOnConnectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wConnect(TAG, "点击了连接按钮");
                // The wait dialog is shown straight away unless Utility.isGoogleVersion is true;
                // in that case connectWithWpa shows a settings dialog instead.
                if (!Utility.isGoogleVersion(DeviceScanfActivity.this.getApplicationContext())) {
                    showWaitDialog();
                }
                // The row's ScanResult is in the view's plain tag and its DevInfo is under
                // R.id.pwd_item; getView's btnConnect listener sets both just before calling here.
                ScanResult scanResult = (ScanResult) v.getTag();
                currentScanResult = scanResult;
                LocalDevicePwdManager.DevInfo devInfo = (LocalDevicePwdManager.DevInfo) v.getTag(R.id.pwd_item);
                currentConnectSSID = scanResult.SSID.replace("\"", "");
                currentConnectPwd = devInfo.getPwd();
                handler.sendEmptyMessageDelayed(MSG_CONNECT_CLICK, 200);
            }
        });
        registerScanResultReceiver();
    }

    /**
     * Listens for scan results, supplicant state and network state changes. It then drops any
     * queued MSG_SCAN_WIFI and posts one at once, so a single 20-second chain runs. onStart calls
     * it, and so does onResume after onPause has nulled the receiver; that null check stops a
     * second registration right after onStart.
     */
    private void registerScanResultReceiver() {
        scanResultReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.registerReceiver(scanResultReceiver, filter);
        handler.removeMessages(MSG_SCAN_WIFI);
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    /**
     * Returns true when the network is already joined or a WPA/WEP join was started. Returns false
     * for a null result, a bad password, or the open-network branch. Password length must be 8 to
     * 32 characters, so "1234567" is rejected and "12345678" passes. These checks come before the
     * capability test and therefore apply to open networks too.
     */
    private boolean connectToWifi(ScanResult scanResult, String pwd) {
        if (scanResult == null) {
            LogWriteFile.wConnect(TAG, "scanResult == null");
            return false;
        }
        // If the phone is already on this network, it skips joining and goes straight to
        // connected(), arming auto-preview first so the one-shot gate lets it through.
        if (isConneted(scanResult.SSID)) {
            LogWriteFile.wConnect(TAG, "已经连上了");
            isAutoGoPreview = true;
            connected();
            return true;
        }
        if (TextUtils.isEmpty(pwd)) {
            LogWriteFile.wConnect(TAG, "密码为空");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_is_not_empty);
            return false;
        } else if (pwd.length() < 8) {
            LogWriteFile.wConnect(TAG, "密码小于8位");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_less_than_8);
            return false;
        } else if (pwd.length() > 32) {
            LogWriteFile.wConnect(TAG, "密码大于32位");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_greater_than_32);
            return false;
        }
        connectingSSID = scanResult.SSID.replace("\"", "");
        if (scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("WEP")) {
            LogHelper.d("123456", "开始连接...");
            // The camera IP is reset to its default before joining; connected() later replaces it
            // through guessDeviceIP.
            GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
            connectingKey = pwd;
            connectWithWpa();
            return true;
        } else {
            LogHelper.d(TAG, scanResult.SSID + " " + "NO PASSWORD");
            LogHelper.e("123456", "没有密码");
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = 2;
            msg.obj = "";
            handler.sendMessage(msg);
        }
        return false;
    }

    /**
     * When Utils.isGoogleVersion is true, no join is attempted in code. Instead a dialog asks the
     * user to join in system settings with the default password; the empty first argument leaves
     * the reason blank. Otherwise WifiUtils joins with connectingSSID, connectingKey and
     * currentScanResult, with a 15-second timeout.
     */
    private void connectWithWpa() {
        if (Utils.isGoogleVersion(this)) {
            String strPwd = getString(R.string.defult_pwd);
            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), "", connectingSSID, strPwd), getString(R.string.cancel), getString(R.string.i_know));
            return;
        }
        LogWriteFile.wConnect(TAG, "connectWithWpa 开始连接... " + connectingSSID);
        LogWriteFile.wConnect(TAG, "15秒后超时");
        WifiUtils.withContext(this)
                .connectWith(connectingSSID, connectingKey, currentScanResult, 0)
                .setTimeout(15000)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        LogWriteFile.wConnect(TAG, "connectWithWpa 连接结束,连接成功");
                        isAutoGoPreview = true;
                        // connected() can fail just after the library reports success, for example
                        // while the IP address is still 0. It is then retried through MSG_CONNECT
                        // after 2 seconds, which re-runs this join, and each success arms
                        // isAutoGoPreview again.
                        if (!connected()) {
                            handler.sendEmptyMessageDelayed(MSG_CONNECT, 2000);
                        }
                    }

                    @Override
                    public void failed(@NonNull ConnectionErrorCode errorCode) {
                        LogWriteFile.wConnect(TAG, "connectWithWpa 连接结束,连接失败 " + errorCode.toString());
                        // A timeout is reported even when the phone did end up on the network, so
                        // the real link is checked before this is treated as a failure.
                        if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            if (isConneted(connectingSSID.replace("\"", ""))) {
                                isAutoGoPreview = true;
                                connected();
                                LogWriteFile.wConnect(TAG, "连接成功，是我们的设备");
                                return;
                            }
                            LogWriteFile.wConnect(TAG, "超时");
                        }
                        bConnecting = false;
                        closeWaitDialog();
                        String strPwd = getString(R.string.defult_pwd);
                        if (errorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
                            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_found_nearby));
                        } else if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            // Clearing the result makes a later MSG_CONNECT_CLICK without a new
                            // click stop at the null check in connectToWifi.
                            currentScanResult = null;
                            // The format arguments are the reason text, the SSID and the default
                            // password. The same pattern is used for each dialog below.
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_timeout), connectingSSID, strPwd), getString(R.string.cancel), getString(R.string.i_know));
                        } else if (errorCode == ConnectionErrorCode.COULD_NOT_SCAN) {
                            currentScanResult = null;
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connections_are_too_frequent), connectingSSID, strPwd), getString(R.string.cancel), getString(R.string.i_know));
                        } else if (errorCode == ConnectionErrorCode.CONNECT_FAIL) {
                            currentScanResult = null;
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_failed), connectingSSID, strPwd), getString(R.string.cancel), getString(R.string.i_know));
                        } else {
                            // Any other error only shows a toast, and not in auto-test mode. An
                            // authentication error shows the password-error text; other codes are
                            // appended to the generic failure text.
                            if (!Confecting.isAutoTestToggle) {
                                String text = DeviceScanfActivity.this.getString(R.string.connect_failed);
                                if (errorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
                                    text = getString(R.string.password_error);  //密码错误
                                } else {
                                    text = text + " " + errorCode;
                                }
                                ToastManager.displayToast(getApplicationContext(), text);
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Registers the receiver again if onPause removed it. It then calls connected(), which handles
     * a return from system Wi-Fi settings where handler case 2 armed isAutoGoPreview. Clearing
     * isConnecting lets auto-test auto-connect fire once more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (scanResultReceiver == null) {
            registerScanResultReceiver();
        }
        LogHelper.d(TAG, "onResume");
        LogWriteFile.write(TAG, "进入设备扫描界面", "logOperTrack.txt");
        connected();
        isConnecting = false;
        showPermissionUi();
    }

    /**
     * Shows the permission tip whenever any permission in the level-specific list is missing, and
     * hides it otherwise. onResume and both permission callbacks call it.
     */
    private void showPermissionUi() {
        String[] perms = null;
        TextView tvPermissionTips = findViewById(R.id.tvPermissionTips);
        if (Build.VERSION.SDK_INT >= 33) {
            perms = DeviceManageActivity.needPermissions33;
        } else {
            perms = DeviceManageActivity.needPermissions;
        }
        if (!EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            tvPermissionTips.setVisibility(View.VISIBLE);
            LogWriteFile.write(TAG, "没有权限", "logConnect.txt");
        } else {
            tvPermissionTips.setVisibility(View.GONE);
            LogHelper.d(TAG, "有权限");
        }
    }

    /**
     * Does nothing when no camera SSID has been recorded. Otherwise it asks WifiUtils to
     * disconnect and then to remove the saved network, using the SSID without quotes; both results
     * are only logged.
     */
    private void disconnect() {
        if (TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.SSID)) {
            return;
        }
        WifiUtils.withContext(this).disconnect(new DisconnectionSuccessListener() {
            @Override
            public void success() {
                LogHelper.d(TAG, "断开网络成功 " + GlobalData.CAMERA_DEVICE.SSID);
            }

            @Override
            public void failed(@NonNull DisconnectionErrorCode errorCode) {
                LogHelper.d(TAG, "断开网络失败 " + GlobalData.CAMERA_DEVICE.SSID + " errorCode " + errorCode);
            }
        });
        //删除网络
        WifiUtils.withContext(this)
                .remove(Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID), new RemoveSuccessListener() {
                    @Override
                    public void success() {
                        LogHelper.d(TAG, "删除网络成功 " + GlobalData.CAMERA_DEVICE.SSID);
                    }

                    @Override
                    public void failed(@NonNull RemoveErrorCode errorCode) {
                        LogHelper.d(TAG, "删除网络失败 " + GlobalData.CAMERA_DEVICE.SSID + " errorCode " + errorCode);
                    }
                });
    }

    /**
     * In DEBGU_SDK_33 mode it only toasts the current SSID. Otherwise a true argument starts a
     * scan and stops the pull-to-refresh spinner. The list is then rebuilt from the latest cached
     * results, provided fine location is granted, because scan results need that permission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    private void resrefhWifi(boolean bNeedRefresh) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (GlobalData.DEBGU_SDK_33) {
            String ssid = wifiManager.getConnectionInfo().getSSID();
            ToastManager.displayToastShort(getApplicationContext(), "当前WIFI " + ssid);
            return;
        }
        if (bNeedRefresh) {
            // startScan can return false when the system throttles scans; auto-test mode shows
            // this as a refresh-too-frequent toast.
            boolean result = this.wifiManager.startScan();
            LogHelper.d(TAG, "扫描 START SCANNING....4 扫描结果:" + result);
            if (Confecting.isAutoTestToggle) {
                Toast.makeText(getApplicationContext(), result ? "刷新成功" : "刷新太频繁", Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        wifiScanList = wifiManager.getScanResults();
        adapter.loadData();
    }

    /**
     * Gate to the handshake. It runs only when isAutoGoPreview is set, and consumes the flag. The
     * do-while(false) is a block that break can leave. To start the handshake, the SSID must be
     * known and accepted by Utility.isCameraWifi, and the state must be CONNECTED or
     * OBTAINING_IPADDR with a non-zero IP. Returns true only when the handshake was queued.
     */
    private boolean connected() {
        if (!isAutoGoPreview) {
            LogWriteFile.wConnect(TAG, " 不自动跳预览");
            return false;
        }
        isAutoGoPreview = false;
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        boolean bConnected = false;
        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());
        LogHelper.d(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + connectingSSID);
        LogHelper.d(TAG, "detailState = " + detailedState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
        do {
            if (currentInfo.getSSID() == null) {
                LogWriteFile.wConnect(TAG, "SSID为空 currentInfo.getSSID() == null");
                break;
            }
            String tmpSSID = currentInfo.getSSID().replace("\"", "");
            if (!Utility.isCameraWifi(tmpSSID)) {
                LogWriteFile.wConnect(TAG, "不是我们的设备");
                break;
            }
            if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                // An IP of 0 means no address has been assigned yet, so the device IP cannot be
                // derived and the attempt ends.
                if (currentInfo.getIpAddress() == 0) {
                    LogWriteFile.wConnect(TAG, "IP地址错误 IpAddress() == 0");
                    break;
                }
                LogHelper.d(TAG, "already connected to CameraDevice:" + currentInfo.getSSID());
                GlobalData.CAMERA_DEVICE.prefer.dvName = currentInfo.getSSID();
                guessDeviceIP();
                // Removes a leftover success message so an earlier handshake cannot trigger
                // connectSuccess ahead of the one queued below.
                handler.removeMessages(10);
                boolean isGoogleVersion = Utils.isGoogleVersion(getApplicationContext());
                // The protocol is set up with the clicked row's SSID and the IP just derived by
                // guessDeviceIP, so guessDeviceIP must run first.
                GlobalData.CAMERA_DEVICE.initProtocol(this.currentConnectSSID, GlobalData.CAMERA_DEVICE.ip);
                handler.sendEmptyMessage(MSG_HAND_SHAKE);//准备开始握手
                bConnected = true;
            }
        } while (false);
        return bConnected;
    }

    /**
     * Unregisters the receiver and nulls it so onResume knows to register again. If no handshake
     * is running, it drops every queued handler message (scan chain, timeouts, retries) and closes
     * the wait dialog. During a handshake the messages are kept so it can finish. Open dialog
     * fragments are dismissed unless the activity is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in onStart or onResume and dropped here. Null marks it as unregistered.
        if (scanResultReceiver != null) {
            this.unregisterReceiver(scanResultReceiver);
            scanResultReceiver = null;
        }
        if (!isHandShake) {
            handler.removeCallbacksAndMessages(null);
            closeWaitDialog();
        }
        bConnecting = false;
        if (mWifi_passwdInput != null && !isFinishing()) {
            mWifi_passwdInput.dismiss();
            mWifi_passwdInput = null;
        }
        if (mGoSystemWififrag != null && !isFinishing()) {
            mGoSystemWififrag.dismiss();
            mGoSystemWififrag = null;
        }
        if (mLocationOpenTipsifrag != null && !isFinishing()) {
            mLocationOpenTipsifrag.dismiss();
            mLocationOpenTipsifrag = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeWaitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRefresh() {
        LogHelper.d(TAG, "下拉刷新");
        resrefhWifi(true);
    }

    /**
     * Refreshes the permission tip and posts an immediate scan now that results can be read.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogHelper.d(TAG, "权限被允许 " + requestCode);
        showPermissionUi();
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionUi();
    }

    /**
     * Shows the wait dialog and runs one enterPreviewPageBefore call on a new thread. A result of
     * 0 posts message 10. A result of -1 retries through MSG_HAND_SHAKE after 1 second until
     * handShakeCount exceeds 3; the count goes 1, 2, 3 and then 4 on the fourth attempt, so four
     * attempts are made before giving up. Any other result ends with an encryption-failure toast.
     */
    private void handShake() {
        LogHelper.d(TAG, "开始握手");
        isHandShake = true;
        showWaitDialog();
        Thread thread = new Thread() {
            @Override
            public void run() {
                LogHelper.d(TAG, "握手 handShakeCount " + handShakeCount);
                int result = GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore();
                handShakeCount++;
                if (result == 0) {
                    LogHelper.d(TAG, "握手成功");
                    isHandShake = false;
                    handShakeCount = 0;
                    handler.removeMessages(10);
                    handler.sendEmptyMessage(10);
                    LogHelper.d(TAG, "47456 注册 通信成功");
                } else if (result == -1) {
                    LogHelper.e(TAG, "握手失败");
                    if (handShakeCount > 3) {
                        isHandShake = false;
                        handShakeCount = 0;
                        // UI work is moved to the main thread. The toast appears only if the wait
                        // dialog is still showing, so nothing is reported after the dialog has
                        // been closed elsewhere.
                        DeviceScanfActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressdlg != null && mProgressdlg.isShowing()) {
                                    closeWaitDialog();
                                    ToastManager.displayToast(DeviceScanfActivity.this.getApplicationContext(), getString(R.string.connect_failed));
                                }
                            }
                        });
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_HAND_SHAKE, 1000);
                    }
                } else {
                    isHandShake = false;
                    handShakeCount = 0;
                    DeviceScanfActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressdlg != null && mProgressdlg.isShowing()) {
                                closeWaitDialog();
                                ToastManager.displayToast(DeviceScanfActivity.this.getApplicationContext(), getString(R.string.encryption_failed));
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Normal mode clears the slides cache and saves the password for the joined SSID. Auto-test
     * mode adds the SSID to the filter list instead, so its row turns grey and auto-connect skips
     * it. A stored preview model of 3 opens LiveActivity; any other value opens
     * PreviewMainActivity. Only normal mode finishes this activity, so in test mode returning from
     * the preview shows the list again.
     */
    private void connectSuccess() {
        closeWaitDialog();
        if (!Confecting.isAutoTestToggle) {
            SharedPreferencesUtil.setSlidesCache(getApplicationContext(), "");
            LocalDevicePwdManager.getInstance().addPwd(this.currentConnectSSID, this.currentConnectPwd, getApplicationContext());
        } else {
            LocalDeviceFilterManager.getInstance().addFilterDev(this.currentConnectSSID, getApplicationContext());
        }
        Intent intent = null;
        int model = SharedPreferencesUtil.getPreModel(getApplicationContext());
        LogWriteFile.wConnect(TAG, "跳预览");
        if (model != 3) {
            intent = new Intent(this, PreviewMainActivity.class);
        } else {
            intent = new Intent(this, LiveActivity.class);
        }
        this.startActivityForResult(intent, 0);
        if (!Confecting.isAutoTestToggle) {
            finish();
        }
    }

    /**
     * Called by the receiver's success path to store connectingSSID with connectingKey. cleanKey
     * removes that SSID's record after an authentication error.
     */
    private void saveKey() {
        if (mHiWifiManager != null && connectingSSID != null && connectingKey != null) {
            mHiWifiManager.saveDeviceInfo(connectingSSID, connectingKey);
        }
    }

    private void cleanKey() {
        if (mHiWifiManager != null && connectingSSID != null && connectingKey != null) {
            mHiWifiManager.removeDeviceInfo(connectingSSID);
        }
    }

    /**
     * Treats the camera as the .1 host on the phone's last-octet subnet. For example, a phone
     * address of x.y.z.23 gives the device x.y.z.1 and the client x.y.z.23.
     * Formatter.formatIpAddress turns the int address into dotted text first. The SSID is stored
     * without quotes.
     */
    private void guessDeviceIP() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String ipAddress = Formatter.formatIpAddress(wifiinfo.getIpAddress());
        String beforIp = ipAddress.substring(0, ipAddress.lastIndexOf('.'));
        String deviceIP = beforIp + ".1";
        GlobalData.CAMERA_DEVICE.ip = deviceIP;
        GlobalData.CAMERA_DEVICE.clientIP = ipAddress;
        LogHelper.d(TAG, deviceIP + "");
        GlobalData.CAMERA_DEVICE.SSID = Utility.removeDoubleQuote(wifiinfo.getSSID());
    }

    /**
     * Built lazily and cannot be cancelled by touch or the default back handling. A back key press
     * inside the dialog is routed to onBackPressed, which finishes the activity. closeWaitDialog
     * nulls the field, so the next show builds a fresh dialog.
     */
    private void initWaitDialog() {
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(DeviceScanfActivity.this);
            builder.setTitle(getString(R.string.device_connect));
            builder.setMessage(getString(R.string.please_wait));
            mProgressdlg = builder.create();
            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK4");
                                onBackPressed();
                                return true;
                            default:
                                return false;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Rebuilds the dialog if it was closed. It does not show it on an activity that is finishing
     * or destroyed.
     */
    private void showWaitDialog() {
        LogWriteFile.wConnect(TAG, "显示等待框");
        initWaitDialog();
        if (isDestroyed() || isFinishing()) {
            return;
        }
        mProgressdlg.show();
    }

    private void closeWaitDialog() {
        LogWriteFile.wConnect(TAG, "关闭等待框");
        if (mProgressdlg != null) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    @Override
    public void onBackPressed() {
        backListener();
    }

    /**
     * Tells the caller that no device was chosen, then closes.
     */
    private void backListener() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * data and pwdList are parallel lists: index i of each describes the same network. loadData
     * appends to both and paixu reorders pwdList to follow data. loadData only adds rows, so a
     * network that drops out of later scans stays listed.
     */
    class DeviceAdapter extends BaseAdapter {
        public List<ScanResult> data = new ArrayList<ScanResult>();
        public List<LocalDevicePwdManager.DevInfo> pwdList = new ArrayList<LocalDevicePwdManager.DevInfo>();
        private View.OnClickListener connectListener;

        /**
         * Synchronized because both the scan timer and the receiver call it. Outside DEBGU_SDK_33
         * mode, only SSIDs accepted by Utility.isCameraWifi are kept. Each new row gets its stored
         * password, or the default one if none is stored. The list is re-sorted and redrawn after
         * every pass.
         */
        public synchronized void loadData() {
            if (wifiScanList != null) {
                LogHelper.d(TAG, "6876789 loadData()...");
                Iterator<ScanResult> iter = wifiScanList.iterator();
                while (iter.hasNext()) {
                    ScanResult wifiScanResult = iter.next();
                    String ssid = wifiScanResult.SSID.replace("\"", "");
                    if (!GlobalData.DEBGU_SDK_33) {
                        if (!Utility.isCameraWifi(ssid)) {
                            LogHelper.d(TAG, "过滤设备 " + ssid);
                            continue;
                        }
                    }
                    if (!addData(wifiScanResult)) {
                        continue;
                    }
                    LocalDevicePwdManager.DevInfo devInfo = new LocalDevicePwdManager.DevInfo();
                    devInfo.setName(ssid);
                    String pwd = LocalDevicePwdManager.getInstance().getPwd(getApplicationContext(), ssid);
                    if (TextUtils.isEmpty(pwd)) {
                        devInfo.setPwd(getString(R.string.defult_pwd));
                    } else {
                        devInfo.setPwd(pwd);
                    }
                    LogHelper.d(TAG, "100001  扫描到 " + ssid + " 信号 " + wifiScanResult.level);
                    pwdList.add(devInfo);
                    // Adding the awaited SSID triggers connectAP through the handler.
                    if (!waitforToConnectSSID.equals("")
                            && waitforToConnectSSID.equals(ssid)) {
                        LogHelper.d(TAG, "do MSG_CONNECT_AP");
                        handler.sendEmptyMessage(MSG_CONNECT_AP);
                    }
                }
                paixu();
                notifyDataSetChanged();
            }
        }

        /**
         * Returns false for an SSID already in data, comparing without quotes; in auto-test mode
         * the stored level is updated so the shown RSSI stays current. Outside auto-test mode,
         * SSIDs that LocalDevicePwdManager already lists as local devices are also refused. Only a
         * true result adds a row.
         */
        private boolean addData(ScanResult wifiScanResult) {
            Iterator<ScanResult> iter = data.iterator();
            while (iter.hasNext()) {
                ScanResult oldScanResult = iter.next();
                if (wifiScanResult.SSID.replace("\"", "").equals(oldScanResult.SSID.replace("\"", ""))) {
                    if (Confecting.isAutoTestToggle) {
                        oldScanResult.level = wifiScanResult.level;
                        LogHelper.d(TAG, "扫描 更新信号 SSID " + wifiScanResult.SSID + " 信号 " + (wifiScanResult.level + 120));
                    }
                    return false;
                }
            }
            for (LocalDevicePwdManager.DevInfo localDevice : LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext())) {
                if (wifiScanResult.SSID.replace("\"", "").equals(localDevice.getName().replace("\"", ""))) {
                    if (!Confecting.isAutoTestToggle) {
                        return false;
                    }
                }
            }
            data.add(wifiScanResult);
            return true;
        }

        /**
         * Sorts strongest first. Level is negative dBm, so a -40 row beats a -70 row because -70 -
         * (-40) is negative. In auto-test mode, devices not yet in the filter list come before
         * filtered ones, and signal strength decides within each group. pwdList is then rebuilt in
         * the same order by matching names.
         */
        public void paixu() {
            Collections.sort(data, new Comparator<ScanResult>() {
                @Override
                public int compare(final ScanResult object1, final ScanResult object2) {
                    if (Confecting.isAutoTestToggle) {
                        boolean isFilter1 = !LocalDeviceFilterManager.getInstance().isContainDevice(object1.SSID, getApplicationContext());
                        boolean isFilter2 = !LocalDeviceFilterManager.getInstance().isContainDevice(object2.SSID, getApplicationContext());
                        if (isFilter1 != isFilter2) {
                            // isFilter1 true means object1 is not in the filter list. With object1
                            // unfiltered and object2 filtered, this gives 0 - 1 = -1, which puts
                            // object1 first.
                            return (isFilter2 ? 1 : 0) - (isFilter1 ? 1 : 0);
                        }
                        return object2.level - object1.level;
                    } else {
                        return object2.level - object1.level;
                    }
                }
            });
            List<LocalDevicePwdManager.DevInfo> sortedPwd = new ArrayList<LocalDevicePwdManager.DevInfo>();
            for (ScanResult result : data) {
                String ssid = result.SSID.replace("\"", "");
                for (LocalDevicePwdManager.DevInfo info : pwdList) {
                    if (ssid.equals(info.getName())) {
                        sortedPwd.add(info);
                        break;
                    }
                }
            }
            pwdList.clear();
            pwdList.addAll(sortedPwd);
        }

        public void setOnConnectListener(View.OnClickListener l) {
            connectListener = l;
        }

        @Override
        public boolean isEmpty() {
            return data.size() == 0;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through ViewHolder and rebinds every listener for the given position.
         * Filtered rows are grey. The clear icon adds the SSID to the filter list in auto-test
         * mode and empties the password otherwise. The eye icon switches between visible and
         * masked password input.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            View item;
            ViewHolder viewHolder = null;
            if (view == null) {
                // 取得布局器
                item = View.inflate(DeviceScanfActivity.this.getApplicationContext(), GlobalOem.oem.getLayoutId().
                        device_item_select(), null);
                viewHolder = new ViewHolder();
                viewHolder.itemLayout = (RelativeLayout) item.findViewById(R.
                        id.device_item_layout);
                viewHolder.tvWifiName = (TextView) item.findViewById(R.id.
                        tvWifiName);
                viewHolder.etPassWord = (EditText) item.findViewById(R.id.
                        etPasswd);
                viewHolder.btnConnect = (Button) item.findViewById(R.id.
                        btnConnect);
                viewHolder.ivClear = (ImageView) item.findViewById(R.id.
                        ivClear);
                viewHolder.ivPassd = (ImageView) item.findViewById(R.id.
                        ivPasswd);
                viewHolder.tvRssi = (TextView) item.findViewById(R.id.
                        rssi);
                item.setTag(viewHolder);
            } else {
                item = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            final ScanResult item1 = data.get(position);
            final LocalDevicePwdManager.DevInfo devInfo = pwdList.get(position);
            String ssid = item1.SSID.replace("\"", "");
            boolean isFilter = LocalDeviceFilterManager.getInstance().isContainDevice(item1.SSID, getApplicationContext());
            if (isFilter) {
                viewHolder.itemLayout.setBackgroundColor(0xff666666);
                LogHelper.d(TAG, "改变过滤设备的背景颜色 " + item1.SSID);
            } else {
                viewHolder.itemLayout.setBackgroundResource(GlobalOem.oem.
                        getDrawableId().title_bg());
            }
            viewHolder.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Confecting.isAutoTestToggle) {
                        LogHelper.d(TAG, "过滤设备" + item1.SSID);
                        LocalDeviceFilterManager.getInstance().addFilterDev(item1.SSID, getApplicationContext());
                    } else {
                        pwdList.get(position).setPwd("");
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.ivPassd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdList.get(position).setPwdIsDisplay(!pwdList.get(position).
                            isPwdIsDisplay());
                    notifyDataSetChanged();
                }
            });
            viewHolder.tvWifiName.setText(ssid);
            viewHolder.ivPassd.setImageResource(pwdList.get(position).isPwdIsDisplay() ? R.drawable.icon_eyes_open : R.drawable.icon_eyes_close);
            viewHolder.etPassWord.setInputType
                    (pwdList.get(position).isPwdIsDisplay() ?
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Shown RSSI is level + 120, so -65 dBm appears as 55. It is drawn red below the saved
            // threshold and green otherwise.
            int rssi = item1.level + 120;
            if (Confecting.isAutoTestToggle || SharedPreferencesUtil.isShowRssi(GlobalData.mContext)) {
                if (rssi < SharedPreferencesUtil.getRssiValue(GlobalData.mContext)) {
                    viewHolder.tvRssi.setTextColor(0xffff0000);
                } else {
                    viewHolder.tvRssi.setTextColor(0xff00ff00);
                }
                viewHolder.tvRssi.setText("" + (rssi));
            }

            // Auto-test auto-connect is triggered while rows are drawn, either by strong enough
            // signal or by a matching SSID. isConnecting makes the first match win until onResume
            // clears it, and filtered rows are skipped. The default password is used.
            if (Confecting.isAutoTestToggle) {
                if ((rssi >= SharedPreferencesUtil.getRssiValue(GlobalData.mContext)) && !isConnecting
                        && SharedPreferencesUtil.isRssiAutoConnect(GlobalData.mContext) && !isFilter) {
                    isConnecting = true;
                    handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
                    currentScanResult = item1;
                    currentConnectSSID = item1.SSID.replace("\"", "");
                    currentConnectPwd = getString(R.string.defult_pwd);
                    handler.sendEmptyMessage(MSG_CONNECT_CLICK);
                }
                if (SharedPreferencesUtil.isWifiNameAutoConnect(GlobalData.mContext)
                        && SharedPreferencesUtil.getWifiNameForAutoConnect(GlobalData.mContext).equals(item1.SSID.replace("\"", ""))
                        && !isConnecting && !isFilter) {
                    isConnecting = true;
                    handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
                    currentScanResult = item1;
                    currentConnectSSID = item1.SSID.replace("\"", "");
                    currentConnectPwd = getString(R.string.defult_pwd);
                    handler.sendEmptyMessage(MSG_CONNECT_CLICK);
                }
            }
            // A recycled view still carries the watcher of its previous row, stored in its tag. It
            // is removed before setText, otherwise the new text would be written into the old
            // row's DevInfo.
            if (viewHolder.etPassWord.getTag() instanceof TextWatcher) {
                viewHolder.etPassWord.removeTextChangedListener((TextWatcher) viewHolder.etPassWord.getTag());
            }
            LogHelper.d(TAG, "100001 ssid " + ssid + " i = " + position);
            // The text is set before the new watcher is attached, so loading a row does not itself
            // trigger afterTextChanged.
            viewHolder.etPassWord.setText(devInfo.getPwd());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    pwdList.get(position).setPwd(s.toString());
                }
            };
            viewHolder.etPassWord.addTextChangedListener(textWatcher);
            viewHolder.etPassWord.setTag(textWatcher);
            // Moves the cursor to the end of the filled-in password.
            CharSequence text = viewHolder.etPassWord.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            viewHolder.btnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connectListener != null) {
                        // Both tags are set immediately before the shared connect listener reads
                        // them, so they always describe the row that was tapped.
                        v.setTag(data.get(position));
                        v.setTag(R.id.pwd_item, pwdList.get(position));
                        connectListener.onClick(v);
                    }
                }
            });
            return item;
        }
    }

    /**
     * True only when the current connection's SSID matches the given one (quotes ignored on both
     * sides), the BSSID is not all zeros, and the supplicant state is COMPLETED. For example,
     * "\"X\"" matches a current SSID of X. A missing info object, empty SSIDs, an empty BSSID or a
     * null state all give false.
     */
    private boolean isConneted(String ssid) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            return false;
        }
        if (currentInfo.getSupplicantState() == null) {
            return false;
        }
        if (ssid.replace("\"", "").equals(currentInfo.getSSID().replace("\"", ""))
                && !currentInfo.getBSSID().equals("00:00:00:00:00:00")
                && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            return true;
        }
        return false;

    }

    /**
     * Does nothing unless this activity is in the foreground. The fragment gets the handler so its
     * buttons can post back into BlurHandler, and it is kept in a field so onPause can dismiss it.
     */
    private void showGoSystemSettingDialog(String tipsText, String cancleText, String okText) {
        if (!Utils.isForeground(this, this.getClass().getName())) {
            return;
        }
        LogHelper.d(TAG, "onSaveInstanceState showGoSystemSettingDialog");
        mGoSystemWififrag = GoSystemWififrag.newInstance(tipsText, cancleText, okText);
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(getFragmentManager(), null);
    }

    /**
     * Ignores every broadcast when wac.isAndroid10() is true. For network-state and scan-result
     * broadcasts it looks at the NetworkInfo extra, which may be absent, and then reloads the
     * list. For supplicant changes it reacts only to an authentication error during a pending
     * join.
     */
    class ScanResultReceiver extends BroadcastReceiver {
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wac.isAndroid10()) {
                return;
            }
            String action = intent.getAction();
            LogHelper.d(TAG, "ScanResultReceiver action = " + action + ", bConnecting = " + bConnecting);
            WifiManager wifiManager = (WifiManager) getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.DetailedState detailState = networkInfo.getDetailedState();
                    LogHelper.d(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    if (NetworkInfo.DetailedState.CONNECTED == detailState || NetworkInfo.DetailedState.OBTAINING_IPADDR == detailState) {
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        LogHelper.d(TAG, "345453 ipAddress = " + ipAddress);
                        adapter.notifyDataSetChanged();
                        WifiInfo currentInfo = wifiManager.getConnectionInfo();
                        boolean filter = false;
                        // A connected state counts as this screen's join only if an SSID is being
                        // joined, an IP has been assigned, and the wait dialog is showing. Any
                        // failed check sets filter and leaves things unchanged.
                        if (TextUtils.isEmpty(connectingSSID)) {
                            filter = true;
                            LogWriteFile.wConnect(TAG, "345453 connectingSSID 为空 " + connectingSSID);
                        }
                        if (ipAddress == 0) {
                            filter = true;
                            LogWriteFile.wConnect(TAG, "345453 IP地址为 0 ");
                        }
                        // Only logged; a non-camera SSID does not set filter.
                        if (!Utility.isCameraWifi(currentInfo.getSSID())) {
                            LogWriteFile.wConnect(TAG, "345453 当前连接的WIFI不是我们的设备 " + currentInfo.getSSID());
                        }
                        if (mProgressdlg == null || !mProgressdlg.isShowing()) {
                            filter = true;
                            LogWriteFile.wConnect(TAG, "345453 连接对话框未显示");
                        }
                        if (!filter) {
                            // Accepting the join cancels the timeout, clears bConnecting under the
                            // shared lock and saves the key. It does not itself open the preview.
                            synchronized (mConnectLock) {
                                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                bConnecting = false;
                                LogHelper.d(TAG, "345453 startActivity PreviewMainActivity = " + detailState.toString());
                                saveKey();
                            }
                        } else {
                            LogHelper.d(TAG, "345453 end 过滤 \n");
                        }
                    } else if (NetworkInfo.DetailedState.DISCONNECTED == detailState) {
                        // If Wi-Fi was switched off during a pending join, it is switched back on.
                        if (!wifiManager.isWifiEnabled()) {
                            LogHelper.d(TAG, "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                            if (bConnecting) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }
                    LogHelper.d(TAG, "detailState = " + detailState + ", connectingSSID = " + connectingSSID);
                }
                if (ActivityCompat.checkSelfPermission(
                        getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                wifiScanList = wifiManager.getScanResults();
                adapter.loadData();
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // -1 stands in when the broadcast carries no supplicant error.
                int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                LogHelper.d(TAG, "errorCode = " + errorCode);
                if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                    // A wrong password during a pending join cancels the timeout, closes the wait
                    // dialog and removes the stored key for that SSID.
                    if (bConnecting) {
                        ToastManager.displayToast(DeviceScanfActivity.this, R.string.password_error);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        bConnecting = false;
                        closeWaitDialog();
                        cleanKey();
                    }
                }
            }
        }
    }

    static class ViewHolder {
        RelativeLayout itemLayout;
        TextView tvWifiName;
        EditText etPassWord;
        Button btnConnect;
        ImageView ivClear;
        ImageView ivPassd;
        TextView tvRssi;
    }

    private void getOpenLoactaionServer() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The flag stays on the intent that is reused for the fallback.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 打不开定位设置时改为打开系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the device IP to its default. It stops and closes the dialog if there is no awaited
     * SSID. Otherwise a worker thread disconnects and joins using quoted SSID and key, the quoted
     * form that Wi-Fi network configurations expect. A 5-second MSG_CONNECT_TIMEOUT is armed and
     * bConnecting set so the timeout case acts.
     */
    protected void connectAP() {
        GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
        if (this.waitforToConnectSSID == null) {
            LogHelper.d(TAG, "connectAP waitforToConnectSSID is null");
            bConnecting = false;
            closeWaitDialog();
            return;
        }

        new Thread() {
            public void run() {
                mHiWifiManager.disconnectWifi();
                mHiWifiManager.connectNetwork(Utility.doubleQuote(waitforToConnectSSID), Utility.doubleQuote(waitforToConnectKey));
            }
        }.start();
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 5000);
        bConnecting = true;
        showWaitDialog();
    }

    /**
     * Returns at once when there is no network. Otherwise it asks the server for the list tied to
     * the OEM package name. The request is tied to the activity and ends when it pauses.
     */
    private void getWifiHeadList() {
        LogHelper.d(TAG, "getWifiHeadList 获取wifi头列表");
        boolean networkAvalible;
        HashMap<String, Object> hashMap = null;
        networkAvalible = Utils.isNetworkAvalible(this);
        if (!networkAvalible) {
            LogHelper.e(TAG, "getWifiHeadList not network");
            return;
        }
        hashMap = new HashMap<>();
        hashMap.put("package", GlobalOem.oem.getWifiListPkg());
        HttpRxObserver RxObserver = new HttpRxObserver() {

            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                LogHelper.e(TAG, "getWifiHeadList onError..." + e.getLocalizedMessage());
            }

            @Override
            protected void onSuccess(Object t) {
                LogHelper.d(TAG, "getWifiHeadList 请求成功...");
                LogHelper.d(TAG, "getWifiHeadList onSuccess response:" + t.toString());
                JSONObject json;
                try {
                    json = new JSONObject(t.toString());
                    // The server's comma-separated app_desc is joined with the OEM default list,
                    // so "A,B" plus "C" becomes A, B, C. The result is stored in
                    // CAMERA_DEVICE.wifiHeadList and in preferences. A JSON error leaves both
                    // unchanged.
                    String wifiList = json.getString("app_desc");
                    wifiList += "," + GlobalOem.oem.getDefultWifiList();
                    String[] wifiArray = wifiList.split(",");

                    if (wifiArray.length > 0) {
                        GlobalData.CAMERA_DEVICE.wifiHeadList = wifiArray;
                        SharedPreferencesUtil.setWifiHeadList(getApplicationContext(), wifiList);
                        LogHelper.d(TAG, "从网络上获取支持的设备:");
                        for (String wifiName : wifiArray) {
                            LogHelper.d(TAG, wifiName);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };

        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(hashMap)
                , this, ActivityEvent.PAUSE).subscribe(RxObserver);
    }
}
