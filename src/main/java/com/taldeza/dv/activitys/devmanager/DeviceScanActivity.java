/*
 * Lists nearby camera Wi‑Fi access points in a pull-to-refresh grid, joins the one the user picks
 * with its password, then handshakes with the camera and opens a preview or test screen. One
 * BlurHandler on the main thread drives the flow: MSG_SCAN_WIFI repeats a scan every 20 seconds, a
 * row's connect button posts MSG_CONNECT_CLICK, connectToWifi and connectWithWpa join the network
 * through WifiUtils, and connected() checks the link, derives the camera IP and posts
 * MSG_HAND_SHAKE. handShake probes the device protocol on a worker thread with a few retries, and
 * message 10 then calls connectSuccess to store the password and start the next activity.
 * ScanResultReceiver refreshes the list and reacts to connection and authentication broadcasts
 * while registered between onStart/onResume and onPause. Fields such as currentScanResult,
 * currentConnectSSID/Pwd, connectingSSID/Key, bConnecting and isAutoGoPreview carry state between
 * these steps, so each must be set before the handler message that reads it.
 */
package com.taldeza.dv.activitys.devmanager;

import android.Manifest;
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
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.devmanager.dialog.GoSystemWififrag;
import com.taldeza.dv.activitys.devmanager.dialog.LocationOpenTipsifrag;
import com.taldeza.dv.activitys.devmanager.dialog.Wifipasswdinputfrag;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.activitys.test.TestActivity;
import com.taldeza.dv.app.DashCamApp;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.HiWifiManager;
import com.selnelor.cameralib.utils.LocalDeviceFilterManager;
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
import com.lorvivan.hicam.R;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.prirolix.base.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * onItemClick has an empty body, so a connection starts only from a row's connect button through
 * DeviceAdapter's listener; the SwipeRefreshLayout role routes pulls to onRefresh, which rescans.
 */
public class DeviceScanActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "DeviceScanActivity";
    /**
     * What codes for BlurHandler. The handler also reacts to the bare codes 2, 10 and 11: 2
     * carries a choice in arg1, 10 opens the next screen after a successful handshake, and 11
     * marks a connection as pending and may arm the 13 second timeout.
     */
    public static final int MSG_SCAN_WIFI = 5000;
    public static final int MSG_CONNECT_TIMEOUT = 5001;
    public static final int MSG_CONNECT_AP = 5002;
    public static final int MSG_CONNECT_CLICK = 5007;
    public static final int MSG_SHOW_LOADING_DIALOG = 5008;
    public static final int MSG_HAND_SHAKE = 5050;
    public static final int MSG_CONNECT = 5040;
    /**
     * Raw results of the last scan read; DeviceAdapter.loadData filters them into grid rows and
     * does nothing while this is still null.
     */
    private List<ScanResult> wifiScanList;

    /**
     * Its spinner is stopped by resrefhWifi right after a scan request, not when results arrive.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private GridView gvDeviceList;
    /**
     * Created with the activity and kept across starts, so rows gathered by earlier scans stay
     * listed when onStart sets it on the grid again.
     */
    private DeviceAdapter adapter = new DeviceAdapter();
    private WifiManager wifiManager;
    private ConnectivityManager netConnMgr;
    private HiWifiManager mHiWifiManager;
    /**
     * True while a join waits on broadcasts or on MSG_CONNECT_TIMEOUT. The timeout case and the
     * receiver's success path test and clear it under mConnectLock, so whichever runs first wins
     * and the other sees false and does nothing.
     */
    private boolean bConnecting = false;
    /**
     * Static, so it is one lock shared by every instance of this activity.
     */
    public static final Object mConnectLock = new Object();
    /**
     * SSID with quotes removed of the network being joined; isConneted compares against it, the
     * dialogs show it, and saveKey/cleanKey use it as the key. onStart resets it and connectingKey
     * to empty.
     */
    private String connectingSSID = "";
    private String connectingKey = "";

    /**
     * While non-empty, each loadData posts MSG_CONNECT_AP as soon as a scan lists this SSID, and
     * connectAP then joins it with waitforToConnectKey; both start empty, which keeps that path
     * idle.
     */
    private String waitforToConnectSSID = "";
    private String waitforToConnectKey = "";
    /**
     * BlurHandler holds this activity only weakly; all connection steps below are sequenced
     * through its messages.
     */
    private BlurHandler handler = null;
    private ScanResult currentScanResult;
    /**
     * Set while the handshake thread runs; onPause then keeps queued handler messages so the retry
     * chain and the success message 10 survive a pause.
     */
    private boolean isHandShake = false;
    /**
     * Attempts in the current handshake; incremented before the result is checked, so after the
     * fourth -1 result (count 4 > 3) it gives up, having tried four times one second apart.
     */
    private int handShakeCount = 0;
    /**
     * WifiAutoConnectManager used for open networks (case 2, arg1 2); its isAndroid10() result
     * also switches off ScanResultReceiver and the case-11 timeout.
     */
    private WifiConnectIface wac;
    /**
     * Null whenever not registered; onPause unregisters and nulls it, which is what lets onResume
     * and onStart register a fresh one without doubling up.
     */
    private ScanResultReceiver scanResultReceiver;
    private MessageService mService;
    private boolean mBound = false;
    private RelativeLayout backLayout;
    private TextView titleContent;
    private ImageView rightImg;
    private LinearLayout rightLayout;
    private LocationOpenTipsifrag mLocationOpenTipsifrag;
    /**
     * Built lazily by initWaitDialog and set back to null by closeWaitDialog, so each show after a
     * close builds a new dialog. Its showing state is also read as a sign that a connect is in
     * progress.
     */
    private ProgressDialog mProgressdlg;
    private Wifipasswdinputfrag mWifi_passwdInput;
    /**
     * Dialog id passed with the location-permission explanation shown from onCreate.
     */
    private final int dialogIdLocation = 111;

    /**
     * mBound becomes true once the bind is made, so onStop unbinds even before the service has
     * connected.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Bound to MessageService, cast the IBinder and get the service instance
            MessageService.SocketBinder binder = (MessageService.SocketBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id comes from the OEM configuration object, so views looked up below must
        // exist in whichever layout it returns.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GlobalOem.oem.getLayoutId().activity_device_scanf());

        // Created before anything else uses it: the wac manager, the dialogs and the adapter
        // listeners all post to this handler.
        handler = new BlurHandler(this);

        testModel();

        // Android 13 (API 33, TIRAMISU) and later check a separate permission set from
        // DeviceManagerActivity.
        String[] permission = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permission = DeviceManagerActivity.needPermissions33;
        } else {
            permission = DeviceManagerActivity.needPermissions;
        }

        boolean isPermission = EasyPermissions.hasPermissions(this, permission);
        if (!isPermission) {
            // When the OEM config asks for it, an explanation dialog is shown first and the
            // request only happens from its confirm button; otherwise the permissions are
            // requested at once.
            if (GlobalOem.oem.getAppConfiguration().isShowLocationPerssionDialog()) {
                // Copied to an effectively final local because the anonymous click listener
                // captures it.
                String[] finalPermission = permission;
                showDialog(getString(R.string.dialog_tips), getString(R.string.location_permission_des),
                        getString(R.string.cancel), getString(R.string.ok), dialogIdLocation, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkPermission(finalPermission);
                            }
                        });
            } else {
                checkPermission(permission);
            }
        }
        GlobalData.initFileDataPath(getApplicationContext());
        initWaitDialog();
        // In auto-test mode the header gets a refresh button that requests a new scan on each tap.
        if (Confecting.isAutoTestToggle) {
            rightImg = findViewById(R.id.ibsetting);
            rightImg.setImageResource(R.drawable.hi_refresh_head_progress);
            rightLayout = findViewById(R.id.layout_ibsetting);
            rightLayout.setVisibility(View.VISIBLE);
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resrefhWifi(true);
                }
            });
        }
        mSwipeRefreshLayout = findViewById(R.id.srf_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        gvDeviceList = findViewById(R.id.gvDeviceList);

        titleContent = findViewById(R.id.title_content);
        titleContent.setText(R.string.title_select_dev);
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener();
            }
        });
        // A transparent selector, so tapping a grid cell draws no highlight.
        gvDeviceList.setSelector(new ColorDrawable(0));
        // Kept for saveKey, cleanKey and connectAP, which store, remove and join networks through
        // it.
        mHiWifiManager = new HiWifiManager(this, true);
        gvDeviceList.setOnItemClickListener(this);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Handed the activity's handler so it can post back into the same message flow as the rest
        // of this class.
        wac = new WifiAutoConnectManager(wifiManager, netConnMgr, getApplicationContext());
        wac.setHandler(handler);

        // Shows the location tips only when location services are off and this activity is in the
        // foreground; the dialog gets the handler, whose case 2 with arg1 12 opens the location
        // settings.
        if (!Utils.isLocServiceEnable(DeviceScanActivity.this) && Utils.isForeground(this, this.getClass().getName())) {
            mLocationOpenTipsifrag = LocationOpenTipsifrag.newInstance(connectingSSID);
            mLocationOpenTipsifrag.setHandler(handler);
            mLocationOpenTipsifrag.show(getFragmentManager(), null);
        }
    }

    @Override
    protected void onStop() {
        // Paired with bindMessageService in onStart, so each visible period holds exactly one
        // binding.
        super.onStop();
        // Unbind from the service
        if (mBound) {
            unbindService(connection);
            mBound = false;
        }
    }

    private void bindMessageService() {
        // Bind to MessageService
        Intent intent = new Intent(this, MessageService.class);
        // mBound takes bindService's return value, so a failed bind leaves it false and onStop
        // skips the unbind.
        mBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.d(TAG, "onSaveInstanceState");

    }

    /**
     * Only in auto-test mode: shows the test panel and wires its controls to SharedPreferencesUtil
     * so settings persist across launches.
     */
    private void testModel() {
        if (Confecting.isAutoTestToggle) {
            ScrollView autoTestLayout = findViewById(R.id.autoTestLayout);
            autoTestLayout.setVisibility(View.VISIBLE);
            Button exitButton = findViewById(R.id.tvdropout);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving test mode clears the stored model and the filtered-device list
                    // before closing the screen.
                    SharedPreferencesUtil.setAutoTestModel(getApplicationContext(), 0);
                    LocalDeviceFilterManager.getInstance().clearLocalDevice(getApplicationContext());
                    Confecting.isAutoTestToggle = false;
                    finish();
                }
            });

            CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getId() == R.id.switchRssi) {
                        SharedPreferencesUtil.setRssiAutoConnect(getApplicationContext(), isChecked);
                        // Redrawing the rows matters here because getView is where RSSI and name
                        // based auto-connect are decided.
                        adapter.notifyDataSetChanged();
                    } else if (buttonView.getId() == R.id.switchAutoExit) {
                        SharedPreferencesUtil.setTestPassAutoExit(getApplicationContext(), isChecked);
                    } else if (buttonView.getId() == R.id.switchWifiName) {
                        SharedPreferencesUtil.setWifiNameAutoConnect(getApplicationContext(), isChecked);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

            Switch switchRssi = findViewById(R.id.switchRssi);
            Switch switchAutoExit = findViewById(R.id.switchAutoExit);
            Switch switchWifiName = findViewById(R.id.switchWifiName);
            switchRssi.setChecked(SharedPreferencesUtil.isRssiAutoConnect(this));
            switchRssi.setOnCheckedChangeListener(checkedListener);
            switchAutoExit.setChecked(SharedPreferencesUtil.isTestPassAutoExit(this));
            switchAutoExit.setOnCheckedChangeListener(checkedListener);
            switchWifiName.setChecked(SharedPreferencesUtil.isWifiNameAutoConnect(this));
            switchWifiName.setOnCheckedChangeListener(checkedListener);


            // The threshold is compared with level + 120 in getView; see the RSSI note there.
            TextView tvRssi = findViewById(R.id.tvRssiAutoConnect);
            int rssi = SharedPreferencesUtil.getRssiValue(this);
            tvRssi.setText(String.format(getString(R.string.rssi_threshold_tips), rssi));
            ((EditText) findViewById(R.id.edTextRssi)).setText("" + rssi);
            findViewById(R.id.btnSetRssi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = findViewById(R.id.edTextRssi);
                    TextView tvRssi = findViewById(R.id.tvRssiAutoConnect);
                    // Text that is not a whole number is ignored and the stored threshold stays as
                    // it was.
                    int rssi;
                    try {
                        rssi = Integer.parseInt(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    tvRssi.setText(String.format(getString(R.string.rssi_threshold_tips), rssi));
                    SharedPreferencesUtil.setRssiValue(getApplicationContext(), rssi);
                }
            });

            TextView tvWifiName = findViewById(R.id.tvWifiNameAutoConnect);
            String name = SharedPreferencesUtil.getWifiNameForAutoConnect(this);
            tvWifiName.setText(String.format(getString(R.string.search_to), name));
            ((EditText) findViewById(R.id.edTextWifiName)).setText(name);
            findViewById(R.id.btnSetWifiName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = findViewById(R.id.edTextWifiName);
                    TextView tvWifiName = findViewById(R.id.tvWifiNameAutoConnect);
                    // Any text is accepted, including empty; getView compares it with each row's
                    // SSID with quotes removed.
                    String wifiName = editText.getText().toString();
                    tvWifiName.setText(String.format(getString(R.string.search_to), wifiName));
                    SharedPreferencesUtil.setWifiNameForAutoConnect(getApplicationContext(), wifiName);
                }
            });

            findViewById(R.id.btnHideOrShow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout layout = findViewById(R.id.layoutAutoTest);
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the service, clears any previous attempt's state, sets the adapter and registers
        // the receiver; onStop and onPause undo the binding and registration.
        bindMessageService();
        bConnecting = false;
        closeWaitDialog();
        connectingSSID = "";
        connectingKey = "";

        // Setting the same adapter again makes the grid rebuild its views from the rows already
        // gathered.
        gvDeviceList.setAdapter(adapter);
        // Reads the row's ScanResult from the plain tag and its DevInfo from the R.id.pwd_item
        // tag, both set by the row's button just before it calls this listener.
        adapter.setOnConnectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wConnect(TAG, "点击了连接按钮");
                // With connect type 1 no wait dialog is shown, because connectWithWpa then only
                // shows the go-to-system-settings dialog.
                if (SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) != 1) {
                    showWaitDialog();
                }
                ScanResult scanResult = (ScanResult) v.getTag();
                currentScanResult = scanResult;
                DevInfo devInfo = (DevInfo) v.getTag(R.id.pwd_item);
                currentConnectSSID = scanResult.SSID.replace("\"", "");
                currentConnectPwd = devInfo.getPwd();
                // The join itself runs 200 ms later in the MSG_CONNECT_CLICK case, which closes
                // the wait dialog if connectToWifi returns false.
                handler.sendEmptyMessageDelayed(MSG_CONNECT_CLICK, 200);
            }
        });
        // Registered here and, if null, again in onResume. On the first start onResume sees it set
        // and skips; after a pause without a stop, onResume registers a new one.
        scanResultReceiver = new ScanResultReceiver();
        IntentFilter scanIntentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        scanIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // This string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, which the receiver
        // tests for.
        scanIntentFilter.addAction("android.net.wifi.STATE_CHANGE");

        DeviceScanActivity.this.registerReceiver(scanResultReceiver, scanIntentFilter);
    }

    /**
     * Returns true when the device is already joined or a join has started, false when the caller
     * should close the wait dialog. Checks run in order: null result, already joined, empty
     * password, length under 8, length over 32, then open network versus WPA/WEP. Example: a
     * 7-character password stops at the length check with a toast; an 8-character one passes.
     */
    private boolean connectToWifi(ScanResult mScanResult, String currentDevPwd) {
        if (mScanResult == null) {
            LogWriteFile.wConnect(TAG, "scanResult == null");
            return false;
        }
        // Already on this SSID: arms isAutoGoPreview so connected() proceeds straight to the
        // handshake.
        if (isConneted(mScanResult.SSID)) {
            LogWriteFile.wConnect(TAG, "已经连上了");
            isAutoGoPreview = true;
            //已经连上WIFI
            connected();
            return true;
        }
        String pwd = currentDevPwd;

        // The password checks run before the open-network check, so an open network is also
        // rejected if the row's password field is empty or out of range.
        if (TextUtils.isEmpty(pwd)) {
            LogWriteFile.wConnect(TAG, "密码为空");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_is_not_empty);
            return false;
        }
        if (pwd.length() < 8) {
            LogWriteFile.wConnect(TAG, "密码小于8位");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_less_than_8);
            return false;
        }
        if (pwd.length() > 32) {
            LogWriteFile.wConnect(TAG, "密码大于32位");
            ToastManager.displayToast(getApplicationContext(), R.string.pwd_greater_than_32);
            return false;
        }
        // connectingSSID is only set once the password passes, so the receiver and timeout paths
        // never see a rejected SSID.
        connectingSSID = mScanResult.SSID.replace("\"", "");

        // Networks whose capabilities mention neither WPA nor WEP go through case 2 with arg1 2
        // and an empty key, which wac joins as an open network. Returning false makes the click
        // case close the wait dialog first; case 2 runs afterwards and shows it again.
        if (!mScanResult.capabilities.contains("WPA") && !mScanResult.capabilities.contains("WEP")) {
            LogHelper.d(TAG, mScanResult.SSID + " NO PASSWORD");
            LogHelper.e("123456", "没有密码");

            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = 2;
            msg.obj = "";
            handler.sendMessage(msg);
            return false;
        } else {
            LogHelper.d("123456", "开始连接...");
            // Resets the camera IP to its default before joining; guessDeviceIP replaces it once
            // the link is up.
            GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
            connectingKey = pwd;
            connectWithWpa();
            return true;
        }
    }

    /**
     * Connect type 1 skips joining and only asks the user to join in system settings; otherwise
     * WifiUtils tries for up to 15 seconds. Type 3 sets the last connectWith argument to true.
     */
    private void connectWithWpa() {
        if (SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 1) {
            String mackAddresss = getString(R.string.defult_pwd);
            closeWaitDialog();
            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), "", connectingSSID, mackAddresss), getString(R.string.cancel), getString(R.string.i_know));
            return;
        }
        LogWriteFile.wConnect(TAG, "connectWithWpa 开始连接... " + connectingSSID);
        LogWriteFile.wConnect(TAG, "15秒后超时");

        boolean hasConnected = SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 3;
        WifiUtils.withContext(this)
                .connectWith(connectingSSID, connectingKey, currentScanResult, false, hasConnected).setTimeout(15000)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        LogWriteFile.wConnect(TAG, "connectWithWpa 连接结束,连接成功");
                        isAutoGoPreview = true;
                        // connected() can still fail right after success, for example before an IP
                        // is assigned; the whole connect is then repeated 2 seconds later through
                        // MSG_CONNECT, and isAutoGoPreview is set again on every success because
                        // connected() clears it.
                        if (!connected()) {
                            handler.sendEmptyMessageDelayed(MSG_CONNECT, 2000);
                        }
                    }

                    @Override
                    public void failed(ConnectionErrorCode errorCode) {
                        LogWriteFile.wConnect(TAG, "connectWithWpa 连接结束,连接失败 " + errorCode.toString());
                        // A timeout can be reported even though the phone did join, so the current
                        // Wi‑Fi is checked before treating it as a failure.
                        if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            if (isConneted(connectingSSID.replace("\"", ""))) {
                                isAutoGoPreview = true;
                                connected();
                                LogWriteFile.wConnect(TAG, "连接成功，是我们的设备");
                                return;
                            }
                            LogWriteFile.wConnect(TAG, "超时");
                        }
                        // From here the attempt is over: bConnecting is cleared and the dialog
                        // closed before the error is reported.
                        bConnecting = false;
                        closeWaitDialog();
                        String mackAddresss = getString(R.string.defult_pwd);
                        if (errorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
                            ToastManager.displayToast(getApplicationContext(), getString(R.string.not_found_nearby));
                        } else if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            // Clearing currentScanResult after a timeout or scan failure means a
                            // later MSG_CONNECT_CLICK without a new button press returns false at
                            // the null check.
                            currentScanResult = null;
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_timeout), connectingSSID, mackAddresss), getString(R.string.cancel), getString(R.string.i_know));
                        } else if (errorCode == ConnectionErrorCode.COULD_NOT_SCAN) {
                            currentScanResult = null;
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connections_are_too_frequent), connectingSSID, mackAddresss), getString(R.string.cancel), getString(R.string.i_know));
                        } else {
                            // In auto-test mode the remaining errors are not shown to the user,
                            // only logged above.
                            if (!Confecting.isAutoTestToggle) {
                                String tips = getString(R.string.connect_failed);
                                if (errorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
                                    LogWriteFile.wConnect(TAG, "连接失败，密码错误! WIFI:" + connectingSSID);
                                    tips = getString(R.string.password_error_tips);
                                    ToastManager.displayToast(getApplicationContext(), tips);
                                } else {
                                    tips += " " + errorCode;
                                    showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), tips, connectingSSID, mackAddresss), getString(R.string.cancel), getString(R.string.i_know));
                                }
                            }
                        }
                    }
                }).start();
    }

    /**
     * One-shot flag: connected() returns at once unless it is set and clears it on entry, so each
     * setting allows one attempt to move on to the handshake. Case 2 with arg1 11 sets it before
     * opening Wi‑Fi settings so onResume can continue after a manual join.
     */
    boolean isAutoGoPreview = false;

    /**
     * The row chosen for connecting; connected() passes this SSID to initProtocol and
     * connectSuccess stores the pair.
     */
    private String currentConnectSSID = null;
    private String currentConnectPwd = null;

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume");
        LogWriteFile.write(TAG, "进入设备扫描界面", "logUrl.txt");
        // Picks up a join made in system settings, but only if isAutoGoPreview was armed before
        // leaving.
        connected();
        // Re-enables auto-test auto-connect, which getView triggers at most once until this reset.
        isConnecting = false;
        DashCamApp.isKillExit = false;

        if (scanResultReceiver == null) {
            scanResultReceiver = new ScanResultReceiver();
            IntentFilter scanIntentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            scanIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            scanIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
            DeviceScanActivity.this.registerReceiver(scanResultReceiver, scanIntentFilter);
        }
        showPermissionUi();
        // Removing first keeps a single 20 second scan chain; without it each resume would add
        // another self-rescheduling loop.
        handler.removeMessages(MSG_SCAN_WIFI);
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    /**
     * Shows the permission hint whenever the required set for this Android version is not fully
     * granted.
     */
    private void showPermissionUi() {
        TextView tvPermissionTips = findViewById(R.id.tvPermissionTips);
        boolean isPermission;
        String[] permission = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permission = DeviceManagerActivity.needPermissions33;
        } else {
            permission = DeviceManagerActivity.needPermissions;
        }
        isPermission = EasyPermissions.hasPermissions(getApplicationContext(), permission);
        if (!isPermission) {
            tvPermissionTips.setVisibility(View.VISIBLE);
            LogWriteFile.write(TAG, "没有权限", "logConnect.txt");
        } else {
            tvPermissionTips.setVisibility(View.GONE);
            LogHelper.d(TAG, "有权限");
        }
    }

    /**
     * Returns early when no camera SSID has been recorded; otherwise asks WifiUtils to disconnect
     * and to remove that network, logging each outcome.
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
            public void failed(DisconnectionErrorCode errorCode) {
                LogHelper.d(TAG, "断开网络失败 " + GlobalData.CAMERA_DEVICE.SSID + " errorCode " + errorCode);
            }
        });

        WifiUtils.withContext(this).remove(Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID), new RemoveSuccessListener() {
            @Override
            public void success() {
                LogHelper.d(TAG, "删除网络成功 " + GlobalData.CAMERA_DEVICE.SSID);
            }

            @Override
            public void failed(RemoveErrorCode errorCode) {
                LogHelper.d(TAG, "删除网络失败 " + GlobalData.CAMERA_DEVICE.SSID + " errorCode " + errorCode);
            }
        });
    }

    /**
     * With the SDK 33 debug flag it only toasts the current SSID. Otherwise a true argument
     * requests a new scan, which the system may refuse (startScan returns false), and then the
     * results already cached are read and merged; new results also arrive later through the scan
     * broadcast.
     */
    private void resrefhWifi(boolean isRefresh) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (GlobalData.DEBGU_SDK_33) {
            ToastManager.displayToastShort(getApplicationContext(), "当前WIFI " + wifiManager.getConnectionInfo().getSSID());
        } else {
            if (isRefresh) {
                boolean isSuccess = wifiManager.startScan();
                LogHelper.d(TAG, "扫描 START SCANNING....4 扫描结果:" + isSuccess);
                if (Confecting.isAutoTestToggle) {
                    Toast.makeText(getApplicationContext(), isSuccess ? "刷新成功" : "刷新太频繁", Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // getScanResults needs fine location, so without it the list is left unchanged.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            wifiScanList = wifiManager.getScanResults();
            adapter.loadData();
        }
    }

    /**
     * Moves on to the handshake only if every check holds: isAutoGoPreview armed, SSID present and
     * recognised by Utility.isCameraWifi, supplicant state mapping to CONNECTED or
     * OBTAINING_IPADDR, and a nonzero IP. On success it records the name, derives the camera IP,
     * sets up the protocol and posts MSG_HAND_SHAKE.
     */
    private boolean connected() {
        if (!isAutoGoPreview) {
            LogWriteFile.wConnect(TAG, " 不自动跳预览");
            return false;
        }
        // Cleared before the checks, so a failed check also uses up the flag.
        isAutoGoPreview = false;
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());
        LogHelper.d(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + connectingSSID);
        LogHelper.d(TAG, "detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());

        if (currentInfo.getSSID() == null) {
            LogWriteFile.wConnect(TAG, "SSID为空 currentInfo.getSSID() == null");
            return false;
        }
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogWriteFile.wConnect(TAG, "不是我们的设备");
            return false;
        }

        // OBTAINING_IPADDR is accepted here, but the IP check below still requires an address to
        // be assigned.
        if (!(detailState == DetailedState.CONNECTED || detailState == DetailedState.OBTAINING_IPADDR)) {
            return false;
        }

        if (currentInfo.getIpAddress() == 0) {
            LogWriteFile.wConnect(TAG, "IP地址错误 IpAddress() == 0");
            return false;
        }

        LogHelper.d(TAG, "already connected to CameraDevice:" + currentInfo.getSSID());
        GlobalData.CAMERA_DEVICE.prefer.dvName = currentInfo.getSSID();
        guessDeviceIP();
        // Drops any queued message 10 so the next screen opens only after this handshake reports
        // success.
        handler.removeMessages(10);
        GlobalData.CAMERA_DEVICE.initProtocol(currentConnectSSID, GlobalData.CAMERA_DEVICE.ip);
        handler.sendEmptyMessage(MSG_HAND_SHAKE);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering pairs with the registration in onStart/onResume; nulling it lets those
        // register again.
        if (scanResultReceiver != null) {
            DeviceScanActivity.this.unregisterReceiver(scanResultReceiver);
            scanResultReceiver = null;
        }

        // While a handshake runs, its queued retries and success message are kept; otherwise every
        // pending message, including the scan loop, is dropped.
        if (!isHandShake) {
            handler.removeCallbacksAndMessages(null);
            closeWaitDialog();
        }
        bConnecting = false;

        // Dialog fragments are dismissed only when the activity is not finishing.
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

    /**
     * Static and holding the activity through a WeakReference, so queued delayed messages such as
     * the 20 second scan do not keep a closed activity alive; messages arriving after it is
     * collected are ignored.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<DeviceScanActivity> mTarget;

        public BlurHandler(DeviceScanActivity activity) {
            mTarget = new WeakReference<DeviceScanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceScanActivity activity = mTarget.get();
            if (activity != null) {
                switch (msg.what) {
                    // 开启设备Wi-Fi名字匹配扫描
                    case MSG_SCAN_WIFI:
                        // Each scan message schedules the next one 20 seconds later; the loop
                        // stops only when messages are removed in onPause or onResume.
                        activity.resrefhWifi(true);
                        sendEmptyMessageDelayed(MSG_SCAN_WIFI, 20000);
                        break;
                    case MSG_CONNECT_AP:
                        activity.connectAP();
                        break;
                    case MSG_CONNECT_CLICK:
                        // currentScanResult and currentConnectPwd must be set before this message
                        // is sent; both the button listener and getView's auto-connect do so.
                        if (!activity.connectToWifi(activity.currentScanResult, activity.currentConnectPwd)) {
                            activity.closeWaitDialog();
                        }
                        break;

                    case MSG_SHOW_LOADING_DIALOG:
                        activity.showWaitDialog();
                        break;
                    case 2:
                        // msg.obj is cast to String before arg1 is looked at, so every sender of
                        // code 2 must put a String or null there.
                        String key = null;
                        activity.connectingKey = (String) msg.obj;
                        key = (String) msg.obj;
                        if (msg.arg1 == 2) {
                            try {
                                LogHelper.d(TAG, "wifi connect ssid = " + activity.connectingSSID);
                                // An empty key selects the open-network cipher, any other key WPA.
                                activity.wac.connect(activity.connectingSSID, key, "".equals(key) ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
                                activity.showWaitDialog();
                            } catch (Exception e) {
                                ToastManager.displayToast(activity, "wifi连接异常！");
                            }
                        } else if (msg.arg1 == 11) {
                            // Arms isAutoGoPreview before leaving for Wi‑Fi settings so
                            // connected() in onResume can continue after a manual join.
                            activity.isAutoGoPreview = true;
                            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        } else if (msg.arg1 == 12) {
                            activity.getOpenLoactaionServer();
                        }
                        break;
                    case MSG_CONNECT_TIMEOUT: {
                        // The timeout first rechecks the current Wi‑Fi, since the join may have
                        // completed without the receiver noticing.
                        if (activity.isConneted(activity.connectingSSID)) {
                            activity.connected();
                        } else {
                            synchronized (DeviceScanActivity.mConnectLock) {
                                // bConnecting false means the receiver's success or
                                // authentication-error path already handled this attempt, so no
                                // dialog is shown.
                                if (!activity.bConnecting) {
                                    return;
                                }
                                activity.bConnecting = false;
                                activity.closeWaitDialog();

                                String mackAddresss = activity.getString(R.string.defult_pwd);
                                activity.showGoSystemSettingDialog(String.format(activity.getString(R.string.wifi_go_system_set_tips), activity.getString(R.string.connect_timeout), activity.connectingSSID, mackAddresss), activity.getString(R.string.cancel), activity.getString(R.string.i_know));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                    case MSG_HAND_SHAKE: {
                        activity.handShake();
                        break;
                    }
                    case 11:
                        // Marks a join as pending; the 13 second timeout is only armed when
                        // wac.isAndroid10() is false, matching the receiver, which also does
                        // nothing in that case.
                        activity.bConnecting = true;
                        if (!activity.wac.isAndroid10()) {
                            activity.handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 13000);
                        }
                        break;
                    case 10:
                        //WiFi跳转过来连接登录成功以后直接跳转到设备预览界面
                        activity.connectSuccess();
                        break;
                    case MSG_CONNECT: {
                        activity.connectWithWpa();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when wac.isAndroid10() is true. Network-state and scan broadcasts share one
     * branch: if the broadcast carries network info, connection progress is checked, and in both
     * cases the list is refreshed from the scan results; supplicant broadcasts only handle
     * authentication errors.
     */
    class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (wac.isAndroid10()) {
                return;
            }
            String action = intent.getAction();
            LogHelper.d(TAG, "345453 ScanResultReceiver action = " + action + ", bConnecting = " + bConnecting);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo != null) {
                    NetworkInfo.DetailedState detailState = netInfo.getDetailedState();
                    LogHelper.d(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    if (DetailedState.CONNECTED == detailState || DetailedState.OBTAINING_IPADDR == detailState) {
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        LogHelper.d(TAG, "345453 ipAddress = " + ipAddress);
                        adapter.notifyDataSetChanged();
                        WifiInfo currentInfo = wifiManager.getConnectionInfo();

                        // A connect counts as confirmed only with a non-empty connectingSSID, a
                        // nonzero IP and the wait dialog showing; the camera-SSID check only logs.
                        boolean isCurrentCamera = true;
                        if (TextUtils.isEmpty(connectingSSID)) {
                            isCurrentCamera = false;
                            LogWriteFile.wConnect(TAG, "345453 connectingSSID 为空 " + connectingSSID);
                        }
                        if (ipAddress == 0) {
                            isCurrentCamera = false;
                            LogWriteFile.wConnect(TAG, "345453 IP地址为 0 ");
                        }
                        if (!Utility.isCameraWifi(currentInfo.getSSID())) {
                            LogWriteFile.wConnect(TAG, "345453 当前连接的WIFI不是我们的设备 " + currentInfo.getSSID());
                        }
                        if (!(DeviceScanActivity.this.mProgressdlg != null && DeviceScanActivity.this.mProgressdlg.isShowing())) {
                            isCurrentCamera = false;
                            LogWriteFile.wConnect(TAG, "345453 连接对话框未显示");
                        }

                        // On confirmation the timeout is cancelled and the key saved under the
                        // lock; moving to the preview is left to connected() and the handshake.
                        if (isCurrentCamera) {
                            synchronized (DeviceScanActivity.mConnectLock) {
                                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                DeviceScanActivity.this.bConnecting = false;
                                LogHelper.d(TAG, "345453 startActivity PreviewActivity = " + detailState.toString());
                                //连接成功保存密码
                                saveKey();
                            }
                        } else {
                            LogHelper.d(TAG, "345453 end 过滤 \n");
                        }
                    } else if (DetailedState.DISCONNECTED == detailState) {
                        boolean isWifiEnable = wifiManager.isWifiEnabled();
                        // If Wi‑Fi was turned off during a join, it is switched back on.
                        if (!isWifiEnable) {
                            LogHelper.d(TAG, "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                            if (bConnecting) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }
                    LogHelper.d(TAG, "detailState = " + detailState + ", connectingSSID = " + connectingSSID);
                }
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                wifiScanList = wifiManager.getScanResults();
                adapter.loadData();
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                LogHelper.d(TAG, "errorCode = " + errorCode);
                // An authentication error during a join ends it: toast, cancel the timeout, close
                // the dialog and forget any key stored for this SSID.
                if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                    if (bConnecting) {
                        ToastManager.displayToast(DeviceScanActivity.this, R.string.password_error);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        bConnecting = false;
                        closeWaitDialog();
                        cleanKey();
                    }
                }
            }
        }
    }

    /**
     * Auto-test guard: getView sets it when it starts an automatic connect, and only onResume
     * clears it, so at most one automatic connect starts per resume.
     */
    private boolean isConnecting = false;

    @Override
    public void onRefresh() {
        LogHelper.d(TAG, "下拉刷新");
        resrefhWifi(true);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogHelper.d(TAG, "权限被允许 " + requestCode);
        showPermissionUi();
        // Starts scanning as soon as permissions are granted rather than waiting for the next
        // resume.
        handler.sendEmptyMessage(MSG_SCAN_WIFI);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionUi();
    }

    /**
     * Each call starts a new worker thread that calls enterPreviewPageBefore once. A result of 0
     * posts message 10; -1 retries through MSG_HAND_SHAKE after one second until handShakeCount
     * passes 3; any other value ends with the encryption-failed toast. isHandShake and
     * handShakeCount are written on the worker thread and read on the main thread.
     */
    private void handShake() {
        LogHelper.d(TAG, "开始握手");
        isHandShake = true;
        showWaitDialog();

        new Thread() {
            public void run() {
                LogHelper.d(TAG, "握手 handShakeCount " + handShakeCount);
                int index = GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore();
                handShakeCount++;
                if (index == 0) {
                    LogHelper.d(TAG, "握手成功");
                    isHandShake = false;
                    handShakeCount = 0;
                    handler.removeMessages(10);
                    handler.sendEmptyMessage(10);
                    LogHelper.d(TAG, "47456 注册 通信成功");
                } else if (index == -1) {
                    LogHelper.e(TAG, "握手失败");
                    if (handShakeCount > 3) {
                        isHandShake = false;
                        handShakeCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure toasts appear only while the wait dialog is still up, so
                                // nothing is shown if the user has already left the connect.
                                if (DeviceScanActivity.this.mProgressdlg != null && DeviceScanActivity.this.mProgressdlg.isShowing()) {
                                    DeviceScanActivity.this.closeWaitDialog();
                                    ToastManager.displayToast(getApplicationContext(), getString(R.string.connect_failed));
                                }
                            }
                        });
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_HAND_SHAKE, 1000);
                    }

                } else {
                    isHandShake = false;
                    handShakeCount = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceScanActivity.this.mProgressdlg != null && DeviceScanActivity.this.mProgressdlg.isShowing()) {
                                DeviceScanActivity.this.closeWaitDialog();
                                ToastManager.displayToast(getApplicationContext(), getString(R.string.encryption_failed));
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * In normal mode it clears the slides cache and stores the password for this SSID; in
     * auto-test mode it adds the SSID to the filter list so its row is greyed and skipped by
     * auto-connect. Pre-model 3 opens LiveActivity; otherwise normal mode opens PreviewActivity,
     * and auto-test picks PreviewActivity for test model 1 or TestActivity for any other value.
     */
    private void connectSuccess() {
        closeWaitDialog();
        if (!Confecting.isAutoTestToggle) {
            SharedPreferencesUtil.setSlidesCache(getApplicationContext(), "");
            LocalDevicePwdManager.getInstance().addPwd(currentConnectSSID, currentConnectPwd, getApplicationContext());
        } else {
            LocalDeviceFilterManager.getInstance().addFilterDev(currentConnectSSID, getApplicationContext());
        }
        Intent intent = null;
        if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
            if (!Confecting.isAutoTestToggle) {
                intent = new Intent(DeviceScanActivity.this, PreviewActivity.class);
            } else {
                if (SharedPreferencesUtil.getAutoTestModel(this) == 1) {
                    intent = new Intent(DeviceScanActivity.this, PreviewActivity.class);
                } else {
                    intent = new Intent(DeviceScanActivity.this, TestActivity.class);
                }
            }
        } else {
            intent = new Intent(DeviceScanActivity.this, LiveActivity.class);
        }
        LogWriteFile.wConnect(TAG, "跳预览");
        startActivityForResult(intent, 0);
        // Only normal mode closes this screen, so auto-test returns here to connect the next
        // device.
        if (!Confecting.isAutoTestToggle) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout itemLayout;
        TextView tvWifiName;
        EditText etPassWord;
        Button btnConnect;
        ImageView ivPassd;
        ImageView ivClear;
        TextView tvRssi;
    }

    /**
     * data and pwdList are parallel lists: pwdList[i] holds the name and password for data[i].
     * loadData appends to both together and paixu reorders both together; code that adds or
     * removes rows must keep them aligned or getView shows the wrong password.
     */
    class DeviceAdapter extends BaseAdapter {
        public List<ScanResult> data = new ArrayList<ScanResult>();
        public List<DevInfo> pwdList = new ArrayList<DevInfo>();

        /**
         * Merges the latest scan into the rows; in the code here rows are only added or reordered,
         * never removed. Only SSIDs accepted by Utility.isCameraWifi are kept, unless the SDK 33
         * debug flag lets every network through.
         */
        public synchronized void loadData() {
            if (wifiScanList != null) {
                LogHelper.d(TAG, "6876789 loadData()...");
                for (ScanResult result : wifiScanList) {
                    String ssid = result.SSID.replace("\"", "");
                    if (GlobalData.DEBGU_SDK_33 || Utility.isCameraWifi(ssid)) {
                        if (!addData(result)) { // 已在列表中或已保存的设备不重复添加
                            continue;
                        }
                        DevInfo dev = new DevInfo();
                        dev.setName(ssid);

                        // Uses the password stored for this SSID, or the default password string
                        // when none is stored.
                        String pwd = LocalDevicePwdManager.getInstance().getPwd(getApplicationContext(), ssid);
                        if (TextUtils.isEmpty(pwd)) {
                            dev.setPwd(getString(R.string.defult_pwd));
                        } else {
                            dev.setPwd(pwd);
                        }
                        LogHelper.d(TAG, "100001  扫描到 " + ssid + " 信号 " + result.level);
                        pwdList.add(dev);
                        if (!waitforToConnectSSID.equals("")) {
                            if (waitforToConnectSSID.equals(ssid)) {
                                LogHelper.d(TAG, "do MSG_CONNECT_AP");
                                handler.sendEmptyMessage(MSG_CONNECT_AP);
                            }
                        }
                    } else {
                        LogHelper.d(TAG, "过滤设备 " + ssid);
                    }
                }

                paixu();
                notifyDataSetChanged();
            }
        }

        /**
         * Returns false for an SSID already listed (quotes ignored), updating its signal level in
         * auto-test mode so the next sort uses it. In normal mode SSIDs already saved in
         * LocalDevicePwdManager are also refused; in auto-test mode they are listed.
         */
        private boolean addData(ScanResult mScanResult) {
            for (ScanResult dev : data) {
                if (mScanResult.SSID.replace("\"", "").equals(dev.SSID.replace("\"", ""))) {
                    if (Confecting.isAutoTestToggle) {
                        dev.level = mScanResult.level;
                        LogHelper.d(TAG, "扫描 更新信号 SSID " + mScanResult.SSID + " 信号 " + (mScanResult.level + 120));
                    }
                    return false;
                }
            }
            for (DevInfo devInfo : LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext())) {
                if (mScanResult.SSID.replace("\"", "").equals(devInfo.getName().replace("\"", ""))) {
                    if (!Confecting.isAutoTestToggle) {
                        return false;
                    }
                }
            }
            data.add(mScanResult);
            return true;
        }

        public void paixu() {
            // Keyed by object identity, so each ScanResult maps back to its own DevInfo even if
            // two results are equal by value.
            final IdentityHashMap<ScanResult, DevInfo> pwdMap = new IdentityHashMap<ScanResult, DevInfo>();
            for (int i = 0; i < data.size() && i < pwdList.size(); i++) {
                pwdMap.put(data.get(i), pwdList.get(i));
            }
            Collections.sort(data, new Comparator<ScanResult>() {
                /**
                 * level 数值越大，信号越好，按信号从强到弱排序
                 */
                @Override
                public int compare(ScanResult mScanResultLeft, ScanResult mScanResultRight) {
                    // In auto-test mode rows not on the filter list sort first (left 1 versus
                    // right 0 gives -1), then by level. Levels sort strongest first: left -40 and
                    // right -70 give -70 - (-40) = -30, so the -40 row comes first.
                    if (Confecting.isAutoTestToggle) {
                        int left = (LocalDeviceFilterManager.getInstance().isContainDevice(mScanResultLeft.SSID, getApplicationContext()) ? 0 : 1);
                        int right = (LocalDeviceFilterManager.getInstance().isContainDevice(mScanResultRight.SSID, getApplicationContext()) ? 0 : 1);
                        if (left != right) {
                            return right - left;
                        } else {
                            return (int) (mScanResultRight.level - mScanResultLeft.level);
                        }
                    } else {
                        return (int) (mScanResultRight.level - mScanResultLeft.level);
                    }
                }
            });
            // Rebuilt in the sorted order of data to restore the parallel-list rule.
            pwdList.clear();
            for (ScanResult result : data) {
                pwdList.add(pwdMap.get(result));
            }
        }

        private View.OnClickListener connectListener;

        /**
         * Set in onStart; each row's connect button calls it after tagging itself with that row's
         * data.
         */
        public void setOnConnectListener(View.OnClickListener connectListener) {
            this.connectListener = connectListener;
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
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(getApplicationContext(), GlobalOem.oem.getLayoutId().device_item_select(), null);
                ViewHolder holder = new ViewHolder();
                holder.itemLayout = view.findViewById(R.id.device_item_layout);
                holder.tvWifiName = view.findViewById(R.id.tvWifiName);
                holder.etPassWord = view.findViewById(R.id.etPasswd);
                holder.btnConnect = view.findViewById(R.id.btnConnect);
                holder.ivClear = view.findViewById(R.id.ivClear);
                holder.ivPassd = view.findViewById(R.id.ivPasswd);
                holder.tvRssi = view.findViewById(R.id.rssi);
                view.setTag(holder);
            } else {
                view = convertView;
            }

            final ViewHolder lastHolder = (ViewHolder) view.getTag();
            final ScanResult item = data.get(position);
            final DevInfo devInfo = pwdList.get(position);
            String ssid = item.SSID.replace("\"", "");

            // Rows on the auto-test filter list get a grey background; others get the OEM title
            // background.
            boolean isContainDevice = LocalDeviceFilterManager.getInstance().isContainDevice(item.SSID, getApplicationContext());
            if (isContainDevice) {
                lastHolder.itemLayout.setBackgroundColor(0xff666666);
                LogHelper.d(TAG, "改变过滤设备的背景颜色 " + item.SSID);
            } else {
                lastHolder.itemLayout.setBackgroundResource(GlobalOem.oem.getDrawableId().title_bg());
            }

            // The clear icon filters the device in auto-test mode and empties the row's password
            // otherwise.
            lastHolder.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Confecting.isAutoTestToggle) {
                        LogHelper.d(TAG, "过滤设备" + item.SSID);
                        LocalDeviceFilterManager.getInstance().addFilterDev(item.SSID, getApplicationContext());
                    } else {
                        pwdList.get(position).setPwd("");
                    }
                    notifyDataSetChanged();
                }
            });
            lastHolder.ivPassd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdList.get(position).setPwdIsDisplay(!pwdList.get(position).isPwdIsDisplay());
                    notifyDataSetChanged();
                }
            });


            lastHolder.tvWifiName.setText(ssid);
            lastHolder.ivPassd.setImageResource(pwdList.get(position).isPwdIsDisplay() ? R.drawable.icon_eyes_open : R.drawable.icon_eyes_close);
            // Adding 1 equals OR-ing in TYPE_CLASS_TEXT, whose value is 1; for example
            // TYPE_TEXT_VARIATION_PASSWORD 0x80 becomes 0x81, a text field with hidden input.
            lastHolder.etPassWord.setInputType(pwdList.get(position).isPwdIsDisplay() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + 1 : InputType.TYPE_TEXT_VARIATION_PASSWORD + 1);
            // Shifts the level up by 120 for display and threshold checks; a level of -65 shows as
            // 55 and is red when below the stored threshold, green otherwise.
            int rssi = item.level + 120;
            if ((Confecting.isAutoTestToggle || SharedPreferencesUtil.isShowRssi(GlobalData.mContext))) {

                if (rssi < SharedPreferencesUtil.getRssiValue(GlobalData.mContext)) {
                    lastHolder.tvRssi.setTextColor(Color.RED);
                } else {
                    lastHolder.tvRssi.setTextColor(Color.GREEN);
                }
                lastHolder.tvRssi.setText("" + rssi);
            }
            // Auto-connect runs during drawing: in auto-test mode the first unfiltered row meeting
            // the RSSI threshold or matching the configured name starts a connect with the default
            // password. Messages are posted rather than called directly, and without the 200 ms
            // delay used by the button.
            if (Confecting.isAutoTestToggle) {
                if (rssi >= SharedPreferencesUtil.getRssiValue(GlobalData.mContext) && SharedPreferencesUtil.isRssiAutoConnect(GlobalData.mContext)) {
                    if (!isConnecting && !isContainDevice) {
                        isConnecting = true;
                        handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
                        currentScanResult = item;
                        currentConnectSSID = item.SSID.replace("\"", "");
                        currentConnectPwd = getString(R.string.defult_pwd);
                        handler.sendEmptyMessage(MSG_CONNECT_CLICK);
                    }
                }
                if (SharedPreferencesUtil.isWifiNameAutoConnect(GlobalData.mContext)) {
                    if (SharedPreferencesUtil.getWifiNameForAutoConnect(GlobalData.mContext).equals(item.SSID.replace("\"", ""))) {
                        if (!isConnecting && !isContainDevice) {
                            isConnecting = true;
                            handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
                            currentScanResult = item;
                            currentConnectSSID = item.SSID.replace("\"", "");
                            currentConnectPwd = getString(R.string.defult_pwd);
                            handler.sendEmptyMessage(MSG_CONNECT_CLICK);
                        }
                    }
                }
            }
            // The previous watcher is removed before setText, otherwise filling a recycled row
            // would write this row's text into the password of the position the row showed before.
            if (lastHolder.etPassWord.getTag() instanceof TextWatcher) {
                lastHolder.etPassWord.removeTextChangedListener((TextWatcher) lastHolder.etPassWord.getTag());
            }
            LogHelper.d(TAG, "100001 ssid " + ssid + " i = " + position);
            lastHolder.etPassWord.setText(devInfo.getPwd());
            TextWatcher textWatcher = new TextWatcher() {// 输入变化时保存到对应条目的密码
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
            lastHolder.etPassWord.addTextChangedListener(textWatcher);
            lastHolder.etPassWord.setTag(textWatcher);
            // Moves the cursor to the end of the filled-in password.
            CharSequence text = lastHolder.etPassWord.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            lastHolder.btnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connectListener != null) {
                        // Tags are set on the button itself because the onStart listener reads
                        // them back from the clicked view.
                        v.setTag(data.get(position));
                        v.setTag(R.id.pwd_item, pwdList.get(position));
                        connectListener.onClick(v);
                    }
                }
            });
            return view;
        }
    }

    private void guessDeviceIP() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String ip = Formatter.formatIpAddress(wifiinfo.getIpAddress());
        int lastDotIndex = ip.lastIndexOf('.');
        String guessRemoteIpString = ip.substring(0, lastDotIndex) + ".1";
        GlobalData.CAMERA_DEVICE.ip = guessRemoteIpString;
        GlobalData.CAMERA_DEVICE.clientIP = ip;
        LogHelper.d(TAG, "" + guessRemoteIpString);
        GlobalData.CAMERA_DEVICE.SSID = Utility.removeDoubleQuote(wifiinfo.getSSID());
    }

    private void saveKey() {
        // Skipped while any of these is null; connectingSSID and connectingKey start as empty
        // strings.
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
     * Builds the wait dialog once per null reference; it cannot be cancelled by touch or the
     * cancel action, and the back key finishes the activity through onBackPressed.
     */
    private void initWaitDialog() {
        if (mProgressdlg == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(getString(R.string.device_connect));
            builder.setMessage(getString(R.string.please_wait));
            mProgressdlg = builder.create();
            mProgressdlg.setCanceledOnTouchOutside(false);
            mProgressdlg.setCancelable(false);
            mProgressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void showWaitDialog() {
        LogWriteFile.wConnect(TAG, "显示等待框");
        initWaitDialog();
        // Skipped once the activity is destroyed or finishing.
        if (!isDestroyed() && !isFinishing()) {
            mProgressdlg.show();
        }
    }

    private void closeWaitDialog() {
        LogWriteFile.wConnect(TAG, "关闭等待框");
        // While finishing the dialog is left alone; onDestroy dismisses it.
        if (mProgressdlg != null && !isFinishing()) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
    }

    @Override
    public void onBackPressed() {
        backListener();
    }

    private long lastBackPressedTime = 0;

    /**
     * Returns result 0 to the caller and closes the screen; both the header back button and the
     * back key end here.
     */
    private void backListener() {
        setResult(0);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy regardless of finishing state, since closeWaitDialog
        // skips dismissal while finishing.
        if (mProgressdlg != null) {
            mProgressdlg.dismiss();
            mProgressdlg = null;
        }
        super.onDestroy();
        closeWaitDialog();
    }

    /**
     * True only when the current Wi‑Fi has this SSID (quotes ignored on both sides), a BSSID other
     * than the zero address, and supplicant state COMPLETED; any missing piece gives false. Both
     * locals hold SSIDs despite their names.
     */
    private boolean isConneted(String SSID) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (null == currentInfo) {
            return false;
        } else if (TextUtils.isEmpty(SSID)) {
            return false;
        } else if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            return false;
        } else if (TextUtils.isEmpty(currentInfo.getSSID())) {
            return false;
        } else if (currentInfo.getSupplicantState() == null) {
            return false;
        } else {
            String desiredMacAddress = SSID.replace("\"", "");
            String currentMacAddress = currentInfo.getSSID().replace("\"", "");
            if (desiredMacAddress.equals(currentMacAddress) && !currentInfo.getBSSID().equals("00:00:00:00:00:00") && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
                return true;
            }
        }
        return false;
    }

    private GoSystemWififrag mGoSystemWififrag;

    private void showGoSystemSettingDialog(String title, String cancel, String goSetting) {
        // Does nothing when the activity is not in the foreground.
        if (!Utils.isForeground(this, this.getClass().getName())) {
            return;
        }
        LogHelper.d(TAG, "onSaveInstanceState showGoSystemSettingDialog");
        mGoSystemWififrag = GoSystemWififrag.newInstance(title, cancel, goSetting);
        // The dialog gets the handler, through which case 2 with arg1 11 opens the Wi‑Fi settings.
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(getFragmentManager(), null);
    }

    private void getOpenLoactaionServer() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to the general settings screen when no location-settings screen exists; a
        // second failure is only printed.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 找不到定位设置页时退回到系统设置页
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins waitforToConnectSSID with its key on a worker thread, after disconnecting, with both
     * values wrapped in quotes; a 5 second timeout is armed and bConnecting set so
     * MSG_CONNECT_TIMEOUT can report a failure.
     */
    protected void connectAP() {
        GlobalData.CAMERA_DEVICE.setIP(GlobalData.CAMERA_DEVICE.getDefaultIP());
        if (waitforToConnectSSID == null) {
            LogHelper.d(TAG, "connectAP waitforToConnectSSID is null");
            bConnecting = false;
            closeWaitDialog();
        } else {
            new Thread() {
                @Override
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
    }

    /**
     * Needs a network connection. Sends the OEM package name, takes app_desc from the JSON reply,
     * appends the OEM default list and splits on commas; for example "A,B" plus "C" gives three
     * entries. The list goes to CAMERA_DEVICE and to preferences, and the request is tied to the
     * PAUSE lifecycle event.
     */
    private void getWifiHeadList() {
        LogHelper.d(TAG, "getWifiHeadList 获取wifi头列表");
        if (!Utils.isNetworkAvalible(this)) {
            LogHelper.e(TAG, "getWifiHeadList not network");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("package", GlobalOem.oem.getWifiListPkg());
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), this, ActivityEvent.PAUSE)
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        LogHelper.e(TAG, "getWifiHeadList onError..." + e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        LogHelper.d(TAG, "getWifiHeadList 请求成功...");
                        LogHelper.d(TAG, "getWifiHeadList onSuccess response:" + response.toString());
                        try {
                            JSONObject jobj = new JSONObject(response.toString());
                            String app_desc = jobj.getString("app_desc") + "," + GlobalOem.oem.getDefultWifiList();
                            String[] list = app_desc.split(",");
                            if (list.length > 0) {
                                GlobalData.CAMERA_DEVICE.wifiHeadList = list;
                                SharedPreferencesUtil.setWifiHeadList(getApplicationContext(), app_desc);
                                LogHelper.d(TAG, "从网络上获取支持的设备:");
                                for (String xx : list) {
                                    LogHelper.d(TAG, xx);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onStart(Disposable d) {

                    }
                });
    }
}
