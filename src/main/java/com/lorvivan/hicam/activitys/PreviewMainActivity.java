package com.lorvivan.hicam.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextView;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.base_res.ui.Cicle;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.manager.WififConnectManager;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Settings;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.manager.MapManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewMainActivity extends CheckPermissionsActivity {
    private static final String TAG = "PreviewMainActivity";

    /*
     * main
     */
    private ImageView ivSettings;
    private View imgCameraToggle;
    private View imgCameraToggleLand;
    private ImageView imgGpsViewToggle;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    private TextView tvPrompt;
    private TextView mRec;
    private TextView tvCameraToggle;
    private TextView mWifiSpeed;
    private TextView currentCamera;
    private ProgressBar mProgressBar;
    private LinearLayout layoutInfoBar;
    private ProgressBar pbStorgeUsageVolume;
    private TextView tvStorageAvailable;
    private IjkVideoView mVideoView;
    private DashboardView dashboardView;
    private ImageView mVideoImg;

    /*
     * bottom
     */
    private RelativeLayout layoutCommandBar;
    private ImageView ivCommand;
    private ImageView ivBrowseFile;

    /*
     * status
     */
    private Button btnGetRtcTime;
    private LinearLayout rtcTimeLayout;
    private ImageView ivWifiSignal;
    private ImageView ivBatteryCapacity;

    /*
     * screen
     */
    private MyMapView mapView;

    private ProgressDialog snapDialog;

    private boolean mBackPressed;// 标记系统返回事件

    private Dialogfrag checkSpeechDialog;

    private Dialogfrag checkDevUpgradeDialog;
    public static final int MSG_GET_UPGRADE_INFO = 5015;

    private View blackView;
    private ProgressBar emmcPbStorgeUsageVolume;
    private TextView emmcTvStorageAvailable;
    private Button goDebugModel;
    private Animation imgAnimation;
    private ImageView lockImg;
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;
    private TableLayout mHudView;
    private DisplayMetrics mPortraitDM;
    private Settings mSettings;
    private SoundPool mSoundPool;
    private String mStrSSID;
    private TextView mTextEmrRecording;
    private WifiManager manager;
    private MessageReceiver messageReceiver;
    private Dialogfrag offlineDialog;
    private RadioButton radioBtnHard;
    private RadioButton radioBtnSoft;
    private RadioGroup radioGroupDecord;
    private Cicle redDot;
    private Button sendTestCmd;
    private TextView sensorIdTxt;
    private TextView sensorNumTxt;
    private Space spaceMain;
    private TextView test1;
    private TextView test2;
    private TextView test3;
    private TextView testRtcTime;
    private TextView testrtc;
    private Timer timer;
    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_bottom;
    private FrameLayout video_view_layout_frag;
    private WifiConnectIface wac;
    private WifiBroadcastReceiver wifiReceiver;
    private final int MSG_COMMAND_RESULT;
    private final int MSG_STATE_INFO;
    private final int MSG_HIDE_SAVED;
    private final int MSG_PLAYER_CONNECT;
    private final int MSG_SETTING_CHANGED;
    private final int MSG_SD_PROMPT;
    private final int MSG_SD_PROMPT_EMMC;
    private final int MSG_PREFERENCE_LOADED;
    private final int MSG_CONFIGURATION_CHANGED;
    private final int MSG_CHECK_WAKEUP;
    private final int MSG_WAKEUP_SUCCESS;
    private final int MSG_WAKEUP_FAILED;
    private final int MSG_ENABLE_BUTTONS;
    private final int MSG_DESTROY_PLAYER;
    private final int MSG_BLACK_SURFACE;
    private final int MSG_DEVICE_DISCONNECTED;
    private final int GET_LINE_REFRESH_UI;
    private final int LINE_CHANGE_CLICK;
    private final int MSG_REFRESH_SENSOR_ID;
    private final int MSG_PLACK_MODE;
    private final int MSG_UVC_MODE;
    private final int MSG_USB_STORAGE_MODE;
    private final int MSG_HIDE_PROBRESSBAR;
    private final int MSG_SHOW_PROBRESSBAR;
    private final int MSG_HIDE_BLACKVIEW;
    public final int MSG_SYNCSTATE;
    private final int MSG_TEST_RTC;
    private final int LOAD_MAP;
    private final int MSG_GET_RTC_TIME;
    private final int MSG_RESPONSE_ERROR;
    private final int MSG_POST_ERROR;
    private final int MSG_POST_PROGRESSBAR;
    private final int MSG_DISCONNECT;
    private final int MSG_EXIT;
    private final int MSG_CHECK_MESSAGESERVICE_IS_RUNNING;
    private final int MSG_GO_SETTING;
    private final int MSG_HIDE_LOCK;
    private RelativeLayout layoutFragLand;
    private RelativeLayout layoutFragPort;
    private RelativeLayout layoutEmrRecording;
    private RelativeLayout layoutSdInfo;
    private RelativeLayout layoutEmmcInfo;
    int testCount;
    boolean audioToggle;
    boolean isDisplayedEMC;
    private boolean initLock;
    private boolean isShowProgress;
    private String progressContent;
    private boolean isPlayerError;
    private int playerErrorCount;
    private int currentOrientation;
    private final MsgHandler handler;
    Map<String, Integer> poolMap;
    private String pipStyleValue;
    private boolean isPrintRunningLog;
    private boolean connectingExit;
    private long lastSyncStateTime;
    private boolean isRequesting;
    private boolean isRegister;
    private boolean isOnce;
    private int speechRequest;
    private long goActivityTime;
    private long disconnectTime;
    private int disCount;
    private boolean isShowOverlay;
    private boolean deviceAttrLoaded;
    private boolean remotePreferLoaded;
    private int isSyncTime;
    private boolean isSendHear;
    private boolean isSendStopRecording;
    private int mCamId;
    private String mCamChnl;
    private String mRtspURL;
    private boolean IsTOcamchnl;
    private FullScreenTask fullScreenTask;
    private PopupWindow mWindow;
    private String sdState;
    private String emmcSdState;
    private int resId;
    private long lastStartIjkTime;
    private boolean isCreate;
    private boolean isGetRtcTime;
    private String lastRtcTime;
    private WififConnectManager mWififConnectManager;
    private boolean reStart;
    private int syncTimeCount;
    private long startRecordTime;
    private boolean isThreeCamera;
    private long lastClickToggleCamera;
    private long lastWifiSpeed;
    private DecimalFormat showFloatFormat;

    public PreviewMainActivity() {
        MSG_COMMAND_RESULT = 0;
        MSG_STATE_INFO = 1;
        MSG_HIDE_SAVED = 2;
        MSG_PLAYER_CONNECT = 3;
        MSG_SETTING_CHANGED = 4;
        MSG_SD_PROMPT = 5;
        MSG_SD_PROMPT_EMMC = 6;
        MSG_PREFERENCE_LOADED = 7;
        MSG_CONFIGURATION_CHANGED = 8;
        MSG_CHECK_WAKEUP = 10;
        MSG_WAKEUP_SUCCESS = 11;
        MSG_WAKEUP_FAILED = 12;
        MSG_ENABLE_BUTTONS = 13;
        MSG_DESTROY_PLAYER = 14;
        MSG_BLACK_SURFACE = 15;
        MSG_DEVICE_DISCONNECTED = 16;
        GET_LINE_REFRESH_UI = 17;
        LINE_CHANGE_CLICK = 28;
        MSG_REFRESH_SENSOR_ID = 29;
        MSG_PLACK_MODE = 30;
        MSG_UVC_MODE = 31;
        MSG_USB_STORAGE_MODE = 32;
        MSG_HIDE_PROBRESSBAR = 40;
        MSG_SHOW_PROBRESSBAR = 50;
        MSG_HIDE_BLACKVIEW = 60;
        MSG_SYNCSTATE = 70;
        MSG_TEST_RTC = 80;
        LOAD_MAP = 300;
        MSG_GET_RTC_TIME = 90;
        MSG_RESPONSE_ERROR = 403;
        MSG_POST_ERROR = 404;
        MSG_POST_PROGRESSBAR = 33;
        MSG_DISCONNECT = 55;
        MSG_EXIT = 66;
        MSG_CHECK_MESSAGESERVICE_IS_RUNNING = 66;
        MSG_GO_SETTING = 110;
        MSG_HIDE_LOCK = 120;
        layoutFragLand = null;
        layoutFragPort = null;
        layoutEmrRecording = null;
        layoutSdInfo = null;
        layoutEmmcInfo = null;
        testCount = 0;
        audioToggle = false;
        isDisplayedEMC = false;
        initLock = false;
        isShowProgress = false;
        progressContent = null;
        isPlayerError = false;
        playerErrorCount = 0;
        // Each final message code below is assigned exactly once here; Java requires that in every
        // constructor.
        currentOrientation = 1;
        // The handler is created together with the activity, so it exists before onCreate posts
        // any message.
        handler = new MsgHandler(this);
        poolMap = null;
        pipStyleValue = null;
        isPrintRunningLog = true;
        connectingExit = false;
        lastSyncStateTime = 0L;
        isRequesting = false;
        isRegister = false;
        isOnce = true;
        speechRequest = -1;
        goActivityTime = -1L;
        disconnectTime = -1L;
        disCount = 0;
        isShowOverlay = true;
        deviceAttrLoaded = false;
        remotePreferLoaded = false;
        isSyncTime = -1;
        isSendHear = false;
        isSendStopRecording = false;
        mCamId = 0;
        mCamChnl = "1";
        mRtspURL = "";
        IsTOcamchnl = false;
        fullScreenTask = null;
        mWindow = null;
        sdState = "";
        emmcSdState = "";
        resId = -1;
        lastStartIjkTime = 0L;
        isCreate = false;
        isGetRtcTime = true;
        lastRtcTime = null;
        mWififConnectManager = null;
        reStart = true;
        syncTimeCount = 0;
        startRecordTime = -1L;
        isThreeCamera = false;
        lastClickToggleCamera = -1L;
        lastWifiSpeed = -1L;
        // Two decimal places with at least one integer digit: 1.5 shows as "1.50" and 0.126 as
        // "0.13".
        showFloatFormat = new DecimalFormat("0.00");
    }

    /**
     * Timer tasks run on the Timer's own thread. The refresh is passed to handler so
     * updateViewData does not run on that thread.
     */
    public class RefreshTask extends java.util.TimerTask {
        @Override
        public void run() {
            // updateViewData runs on the looper that handler belongs to, one call per timer tick.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateViewData();
                }
            });
        }
    }

    /**
     * 隐藏信息栏和命令栏，进入全屏
     */
    class FullScreenTask implements Runnable {
        @Override
        public void run() {
            LogHelper.d(TAG, "Set FullScreen");
            isShowOverlay = true;
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
        }
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // dataType 2 为GPS位置数据，其余为设备同步消息
            if (intent.getIntExtra("dataType", 1) != 2) {
                hiData(data);
            } else if (Utils.isForeground(PreviewMainActivity.this, "PreviewMainActivity")) {
                posData(data);
            }
        }

        private void posData(String s) {
            DevGpsBean bean = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataToBean(s);
            MapManager.getInstance().updatePos(bean);
        }

        private void hiData(String s) {
            Message message = SyncMessageManager.parseSyncMessage(s);
            if (message == null) {
                return;
            }
            // Only parsed messages with what == 0 are handled here; every other type is ignored.
            if (message.what == 0) {
                processMsgSyncState((SyncStateMessage) message.obj);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogHelper.d(TAG, "onCreate");
        LogWriteFile.wPreview(TAG, "进入预览界面");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is chosen once per creation from the GPS-model preference, so views found
        // below may differ between the two layouts.
        setContentView(SharedPreferencesUtil.isGpsModel(this) ? GlobalOem.oem.getLayoutId().gps_main()
                : GlobalOem.oem.getLayoutId().main());
        // goActivityTime stays -1 from the constructor until this point.
        goActivityTime = System.currentTimeMillis();
        isCreate = true;
        // Communication is initialised before any view is looked up or any listener is set.
        initCommunication();
        findLocalViews();
        // Views must be found before setButtonListeners and resizeSurfaceView use them.
        findIncludedViews();
        setButtonListeners();
        resizeSurfaceView(null);
        initVoice();
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        // mapView can be null when the inflated layout has no map. The map type is applied before
        // mapView.onCreate receives the saved state.
        if (mapView != null) {
            LogHelper.d(TAG, "mapOper mapView.onCreate()");
            int mapType = SharedPreferencesUtil.getMapSelect(this);
            mapView.setMapType(mapType);
            mapView.onCreate(bundle);
        }
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        fullScreenTask = new FullScreenTask();
        // Photo and record commands run on this background looper, which keeps blocking network
        // calls off the main thread.
        mHandlerThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo may return null; in that case the BSSID and SSID stored on
        // CAMERA_DEVICE are left unchanged.
        WifiInfo connectionInfo = manager.getConnectionInfo();
        if (connectionInfo != null) {
            GlobalData.CAMERA_DEVICE.macAddress = connectionInfo.getBSSID();
            GlobalData.CAMERA_DEVICE.SSID = connectionInfo.getSSID();
        }
        messageReceiver = new MessageReceiver();
        IntentFilter messageFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        // From Android 13, RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        // Older versions have no such flag and use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, messageFilter);
        }
        mSettings = new Settings(this);
        // The player type is set on mSettings before initIjkPlayer, so the player is built with
        // it.
        mSettings.setPlayer(4);
        initIjkPlayer();
        if (GlobalData.GOKE_AUTO_UPGRADE) {
            // With GOKE_AUTO_UPGRADE set, MSG_GO_SETTING arrives 3000 ms after onCreate.
            handler.sendEmptyMessageDelayed(MSG_GO_SETTING, 3000L);
        }
    }

    /**
     * 按设备类型发送通信初始化广播
     */
    private void initCommunication() {
        Intent intent = new Intent("action.communication.init");
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        int type = 2;
        // currentDevice must not be null here, since a switch on a null String throws
        // NullPointerException. Each known device gets its own type, port and address; an unknown
        // name sets type to -1 and no broadcast is sent.
        switch (currentDevice) {
            case "HimDvr":
                intent.putExtra("extra_communication_port", 49142);
                intent.putExtra("extra_communication_ip", "");
                break;
            case "eeasytechDvr":
                type = 4;
                intent.putExtra("extra_communication_port", 5000);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                break;
            case "HiDvr":
                intent.putExtra("extra_communication_port", 9002);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                type = 1;
                break;
            default:
                type = -1;
                break;
        }
        if (type != -1) {
            LogWriteFile.wSocket(TAG, "发送广播 ACTION_COMMUNICATION_INIT 初始化 " + type);
            intent.putExtra("extra_communication_type", type);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super.onBackPressed, so it already reads true while the activity
        // finishes.
        mBackPressed = true;
        LogHelper.d(TAG, "点击了系统返回按钮 ");
        LogWriteFile.write(TAG, "点击了系统返回按钮", "logOperTrack.txt");
        super.onBackPressed();

    }

    /**
     * 注册登陆操作
     */
    private void register() {
        // isRegister becomes true only when registerClient returns 0; any other result leaves it
        // false.
        isRegister = GlobalData.CAMERA_DEVICE.registerClient() == 0;
    }



    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // -1 is read when the extra is absent. Any download whose id differs from
            // downloadingImageID, including other apps' downloads, is ignored.
            long downloadId = arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (downloadId != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }
            File photoFile = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String info;
            if (!photoFile.exists()) {
                // photoFile is only deleted when it reports a length of 0.
                if (0 == photoFile.length()) {
                    photoFile.delete();
                }
                info = "Snap error";
            } else {
                LogHelper.d(TAG, "download finish = " + photoFile.getName());
                info = photoFile.getName();
            }
            ToastManager.displayToast(PreviewMainActivity.this, info);

            // The snap dialog is hidden whether the photo arrived or not, so it cannot stay open
            // after a finished download.
            hideSnapingDialog();
        }
    }

    private DownloadReceiver downloadReceiver;
    private ConnectivityManager netConnMgr;

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart");

        // While the device is upgrading, onStart stops here, so the progress bar, the download
        // receiver and the speed timer are all skipped for this start.
        if (isDevUpgradeing()) {
            return;
        }
        showProgressBar(getString(R.string.waiting), 0);


        // 监听下载结果广播
        downloadReceiver = new DownloadReceiver();
        // Registered on every start that is not blocked by an upgrade, and only after the progress
        // bar is shown.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);

        updateUIByModeAndWorkState();
        if (SharedPreferencesUtil.isShowNetWorkSpeed(this)) {
            // The Timer is created lazily, only when the network-speed display is enabled.
            if (timer == null) {
                timer = new Timer();
            }
            // The first refresh runs at once (delay 0), then one runs every 1000 ms. A single
            // Timer is kept and reused across starts.
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 1000);
        }

    }

}
