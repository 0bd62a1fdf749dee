/*
 * Hosts the live camera preview screen: onCreate picks a layout from a stored preference,
 * broadcasts the device's communication settings, wires the views, the optional map and the video
 * player, and registers for device messages. Results come back through one handler: worker threads
 * and the timer-driven RefreshTask post to it, while the snapshot DownloadReceiver runs on the
 * main thread. onCreate also starts a HandlerThread with its own background handler. Much state is
 * shared through the global camera device object, such as the snapshot download id and file name,
 * the SD prompt and the WiFi identity. onStart registers the download receiver and the
 * speed-refresh timer again on each start, unless a device upgrade is running.
 */
package com.taldeza.dv.activitys.preview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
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
import android.widget.TableLayout;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.activitys.preview.view.ijk.Settings;
import com.taldeza.dv.manager.wificonnect.WififConnectManager;
import com.taldeza.dv.view.dialog.Dialogfrag;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.prirolix.base.ui.Cicle;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预览界面
 */
public class PreviewActivity extends CheckPermissionActivity {

    /** Hides the info bar and the command bar. */
    class FullScreenTask implements Runnable {
        /**
         * Hides both overlay bars so the video fills the screen. INVISIBLE keeps their layout
         * space reserved, unlike GONE, so the surrounding layout does not shift. One instance is
         * created in onCreate and kept in fullScreenTask.
         */
        @Override
        public void run() {
            LogHelper.d(TAG, "Set FullScreen");
            isShowOverlay = true;
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
        }
    }

    /** Reports the result of the snapshot download started by this screen. */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast arrives for every download in the system, so the id is
            // compared with the one stored on the shared camera device. A missing extra yields -1
            // and is ignored unless the stored id is also -1.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }
            File file = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String toastText;
            // A missing file reports length 0, so both the missing and the empty case end in the
            // "Snap error" toast. Only the zero-length branch calls delete, which has nothing to
            // remove when the file is missing.
            if (!file.exists() || 0L == file.length()) {
                if (0L == file.length()) {
                    file.delete();
                }
                toastText = "Snap error";
            } else {
                LogHelper.d(TAG, "download finish = " + file.getName());
                toastText = file.getName();
            }
            // Both outcomes show a toast and close the snapshot dialog, so the dialog does not
            // stay open after a completion broadcast for the matching id.
            ToastManager.displayToast(PreviewActivity.this, toastText);
            hideSnapingDialog();
        }
    }

    /** Refreshes the view data on the UI thread. */
    public class RefreshTask extends TimerTask {
        /**
         * A TimerTask runs on the Timer's own thread, so the refresh is posted to handler instead
         * of touching views here. onStart schedules it once per second.
         */
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateViewData();
                }
            });
        }
    }

    /**
     * These are the 'what' codes for messages sent to handler. MSG_GET_UPGRADE_INFO is public and
     * static and is sent from onCreate.
     */
    public static final int MSG_GET_UPGRADE_INFO = 5015;
    private static final String TAG = "PreviewActivity";
    private final int MSG_COMMAND_RESULT = 0;
    private final int MSG_STATE_INFO = 1;
    private final int MSG_HIDE_SAVED = 2;
    private final int MSG_PLAYER_CONNECT = 3;
    private final int MSG_SETTING_CHANGED = 4;
    private final int MSG_SD_PROMPT = 5;
    private final int MSG_SD_PROMPT_EMMC = 6;
    private final int MSG_PREFERENCE_LOADED = 7;
    private final int MSG_CONFIGURATION_CHANGED = 8;
    private final int MSG_CHECK_WAKEUP = 10;
    private final int MSG_WAKEUP_SUCCESS = 11;
    private final int MSG_WAKEUP_FAILED = 12;
    private final int MSG_ENABLE_BUTTONS = 13;
    private final int MSG_DESTROY_PLAYER = 14;
    private final int MSG_BLACK_SURFACE = 15;
    private final int MSG_DEVICE_DISCONNECTED = 16;
    private final int GET_LINE_REFRESH_UI = 17;
    private final int LINE_CHANGE_CLICK = 28;
    private final int MSG_REFRESH_SENSOR_ID = 29;
    private final int MSG_PLACK_MODE = 30;
    private final int MSG_UVC_MODE = 31;
    private final int MSG_USB_STORAGE_MODE = 32;
    private final int MSG_HIDE_PROBRESSBAR = 40;
    private final int MSG_SHOW_PROBRESSBAR = 50;
    private final int MSG_HIDE_BLACKVIEW = 60;
    public final int MSG_SYNCSTATE = 70;
    private final int MSG_TEST_RTC = 80;
    private final int LOAD_MAP = 300;
    private final int MSG_GET_RTC_TIME = 90;
    private final int MSG_RESPONSE_ERROR = 403;
    private final int MSG_POST_ERROR = 404;
    private final int MSG_POST_PROGRESSBAR = 33;
    private final int MSG_DISCONNECT = 55;
    private final int MSG_EXIT = 66;
    private final int MSG_CHECK_MESSAGESERVICE_IS_RUNNING = 66;
    private final int MSG_GO_SETTING = 110;
    private final int MSG_HIDE_LOCK = 120;

    private View blackView;
    private Button btnEmrBegin;
    private Button btnGetRtcTime;
    private Dialogfrag checkDevUpgradeDialog;
    private Dialogfrag checkSpeechDialog;
    private TextView currentCamera;
    private DashboardView dashboardView;
    private ProgressBar emmcPbStorgeUsageVolume;
    private TextView emmcTvStorageAvailable;
    private Button goDebugModel;
    private View imgCameraToggle;
    private View imgCameraToggleLand;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    private ImageView imgGpsViewToggle;
    private ImageView ivBatteryCapacity;
    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private ImageView ivSettings;
    private ImageView ivWifiSignal;
    private RelativeLayout layoutCommandBar;
    private LinearLayout layoutInfoBar;
    private ImageView lockImg;
    /**
     * Built in onCreate on the looper of mHandlerThread, so anything posted here runs on that
     * thread, not on the main thread.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;
    private TableLayout mHudView;
    private DisplayMetrics mPortraitDM;
    private ProgressBar mProgressBar;
    private Settings mSettings;
    private SoundPool mSoundPool;
    private String mStrSSID;
    private TextView mTextEmrRecording;
    private IjkVideoView mVideoView;
    private TextView mWifiSpeed;
    private WifiManager manager;
    private MyMapView mapView;
    private ConnectivityManager netConnMgr;
    private Dialogfrag offlineDialog;
    private ProgressBar pbStorgeUsageVolume;
    private RadioButton radioBtnHard;
    private RadioButton radioBtnSoft;
    private RadioGroup radioGroupDecord;
    private Cicle redDot;
    private Button sendTestCmd;
    private TextView sensorIdTxt;
    private TextView sensorNumTxt;
    private View spaceMain;
    private TextView test1;
    private TextView test2;
    private TextView test3;
    private TextView testRtcTime;
    private TextView testrtc;
    private Timer timer;
    private TextView tvCameraToggle;
    private TextView tvPrompt;
    private TextView tvStorageAvailable;
    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_bottom;
    private FrameLayout video_view_layout_frag;
    private WifiConnectIface wac;
    private WifiBroadcastReceiver wifiReceiver;

    int testCount = 0;
    boolean audioToggle = false;
    private boolean initLock = false;
    private boolean isShowProgress = false;
    private String progressContent = null;
    private boolean isPlayerError = false;
    private int playerErrorCount = 0;
    private int currentOrientation = 1;
    /**
     * Created with the field initialisers, so it already exists when onCreate sends messages and
     * when worker threads and timer tasks post to it.
     */
    private final MsgHandler handler = new MsgHandler(this);
    Map<String, Integer> poolMap = null;
    private String pipStyleValue = null;
    private boolean isPrintRunningLog = true;
    private boolean connectingExit = false;
    private long lastSyncStateTime = 0L;
    private boolean isRequesting = false;
    private boolean isOnce = true;
    private int speechRequest = -1;
    private long goActivityTime = -1L;
    private long disconnectTime = -1L;
    private int disCount = 0;
    private boolean isShowOverlay = true;
    private boolean deviceAttrLoaded = false;
    private boolean remotePreferLoaded = false;
    private FullScreenTask fullScreenTask = null;
    /**
     * Holds the SD prompt string resource that getPromptInfo chose on its worker thread; -1 means
     * no prompt.
     */
    private int resId = -1;
    private long lastStartIjkTime = 0L;
    private boolean isCreate = false;
    private boolean isGetRtcTime = true;
    private String lastRtcTime = null;
    private WififConnectManager mWififConnectManager = null;
    private boolean reStart = true;
    private int syncTimeCount = 0;
    private long startRecordTime = -1L;
    private boolean isThreeCamera = false;
    private long lastClickToggleCamera = -1L;
    private long lastWifiSpeed = -1L;
    /**
     * Formats values with exactly two decimals; for example, 1.5 becomes "1.50".
     */
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    private boolean enterSetting = false;

    private Animation imgAnimation;
    private PopupWindow mWindow = null;
    private TextView mRec;
    private ImageView mVideoImg;
    private MessageReceiver messageReceiver;
    private DownloadReceiver downloadReceiver;
    private int isSyncTime = -1;
    private boolean isSendHear = false;
    private boolean isSendStopRecording = false;

    private LinearLayout rtcTimeLayout;
    private ProgressDialog snapDialog;


    private int mCamId = 0;                     //当前画面id
    private String mCamChnl = "1";              //当前画面通道
    private String mRtspURL = "";
    private boolean IsTOcamchnl = false;        //转换相机标志位
    private String sdState = "";
    private String emmcSdState = "";
    boolean isDisplayedEMC = false;                //显示标志位
    /**
     * Reads the SD card prompt on a new thread so the caller is not held up by the device query.
     * The result goes back to handler as MSG_SD_PROMPT, with the string resource id in arg1.
     */
    private void getPromptInfo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                sdState = GlobalData.CAMERA_DEVICE.getSdPromptInfo();
                LogHelper.d(TAG, "getPromptInfo() " + sdState);
                // A null state, SDPROMPT_AVAILABLE and any unlisted string all map to -1. For
                // example, SDPROMPT_OUT gives R.string.sd_prompt_out, while an unknown state gives
                // no prompt.
                if (sdState != null) {
                    switch (sdState) {
                        case "SDPROMPT_PREPARING":
                            resId = R.string.sd_prompt_preparing;
                            break;
                        case "SDPROMPT_AVAILABLE":
                            resId = -1;
                            break;
                        case "SDPROMPT_BUTT":
                            resId = R.string.sd_prompt_butt;
                            break;
                        case "SDPROMPT_ERROR_PLUG":
                            resId = R.string.sd_prompt_error_plug;
                            break;
                        case "SDPROMPT_FORMAT_ING":
                            resId = R.string.sd_prompt_format_ing;
                            break;
                        case "SDPROMPT_FORMAT_FAILED":
                            resId = R.string.sd_prompt_format_failed;
                            break;
                        case "SDPROMPT_NEED_FORMAT":
                            resId = R.string.sd_prompt_need_format;
                            break;
                        case "SDPROMPT_SPEED_LOW":
                            resId = R.string.sd_prompt_speed_low;
                            break;
                        case "SDPROMPT_OUT":
                            resId = R.string.sd_prompt_out;
                            break;
                        case "SDPROMPT_PROTOCOL_ERROR":
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case "SDPROMPT_DAMAGED_CHANGE":
                            resId = R.string.sd_prompt_damaged_change;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                }else{
                    resId = -1;
                }
                // obtainMessage takes a pooled Message bound to handler, and sendMessage queues it
                // for the handler's thread. This is how the resource id leaves this worker thread.
                Message msg = handler.obtainMessage();
                msg.what = MSG_SD_PROMPT;
                msg.arg1 = resId;
                handler.sendMessage(msg);
                // In auto test mode, set the collision sensitivity for the current device type
                if (Confecting.isAutoTestToggle){
                    // Each device type has its own spelling of the value (LEVEL2, HIGH, high). Any
                    // other device type leaves it null, and the isEmpty check then skips
                    // setCommParameter.
                    String gsrSensitivityValue = null;
                    switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                        case "HimDvr":
                            gsrSensitivityValue = "LEVEL2";
                            break;
                        case "HiDvr":
                            gsrSensitivityValue = "HIGH";
                            break;
                        case "fvDvr":
                            gsrSensitivityValue = "high";
                            break;
                    }
                    if (!TextUtils.isEmpty(gsrSensitivityValue)){
                        GlobalData.CAMERA_DEVICE.setCommParameter("GSR_SENSITIVITY",gsrSensitivityValue);
                    }
                }

                LogHelper.d(TAG, "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        }.start();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        LogWriteFile.wPreview(TAG, "进入预览界面");

        // requestWindowFeature must come before setContentView, or the framework throws, so it
        // precedes the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the screen on while this window is visible, so the device does not sleep during
        // the live preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This local resId hides the field of the same name. It only chooses between the GPS
        // layout and the plain layout, based on a stored preference, and leaves the SD prompt id
        // untouched.
        int resId = SharedPreferencesUtil.isGpsModel(this) ? GlobalOem.oem.getLayoutId().gps_main()
                : GlobalOem.oem.getLayoutId().main();

        setContentView(resId);

        goActivityTime = System.currentTimeMillis();
        isCreate=true;

        initCommunication();

        // View lookup has to follow setContentView. The listeners and the surface resize below
        // work on the views found here.
        findLocalViews();
        findIncludedViews();

        setButtonListeners();

        resizeSurfaceView(null);

        initVoice();
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);

        //调用地图View并设置地图模式
        if(mapView != null){
            LogHelper.d(TAG,"mapOper mapView.onCreate()");
            // Only some layouts contain the map view, hence the null check. The map type comes
            // from the stored selection and is set before the map's onCreate receives the saved
            // state.
            int mapSelect = SharedPreferencesUtil.getMapSelect(this);
            mapView.setMapType(mapSelect);
            mapView.onCreate(savedInstanceState);
        }
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        fullScreenTask=new FullScreenTask();
        // The thread has to be started before getLooper is called; getLooper on a thread that was
        // never started returns null.
        mHandlerThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getConnectionInfo may return null, hence the check. The BSSID and SSID are stored on the
        // shared camera device.
        WifiInfo info = manager.getConnectionInfo();
        if(null != info){
            GlobalData.CAMERA_DEVICE.macAddress = info.getBSSID();
            GlobalData.CAMERA_DEVICE.SSID = info.getSSID();
        }

        messageReceiver = new MessageReceiver();
        // Listens for the camera device message action. An activity that is destroyed while this
        // receiver is still registered leaks it, so it needs a matching unregister.
        IntentFilter intentFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(messageReceiver, intentFilter);

        mSettings=new Settings(this);
        mSettings.setPlayer(4);
        initIjkPlayer();

        // Open the settings screen after 3 seconds when automatic upgrade is enabled
        if(GlobalData.GOKE_AUTO_UPGRADE) {
            handler.sendEmptyMessageDelayed(MSG_GO_SETTING, 3000);
        }
    }

    /**
     * Builds one init broadcast for each known device type, carrying a type code, a port and an
     * address. For example, "HimDvr" gives type 2, port 49142 and an empty address. Any other
     * device name leaves the type at -1, and no broadcast is sent.
     */
    private void initCommunication() {
        Intent intentInit = new Intent("action.communication.init");
        int communicationType = -1;
        String curDev = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (curDev) {
            case "HiDvr":
                communicationType = 1;
                intentInit.putExtra("extra_communication_port", 9002);
                intentInit.putExtra("extra_communication_ip", "192.168.169.1");
                break;
            case "HimDvr":
                communicationType = 2;
                intentInit.putExtra("extra_communication_port", 49142);
                intentInit.putExtra("extra_communication_ip", "");
                break;
            case "eeasytechDvr":
                communicationType = 4;
                intentInit.putExtra("extra_communication_port", 5000);
                intentInit.putExtra("extra_communication_ip", "192.168.169.1");
                break;
        }
        if (communicationType != -1) {
            LogWriteFile.wSocket(TAG, "发送广播 ACTION_COMMUNICATION_INIT 初始化 " + communicationType);
            // The type extra is added only after a known device matched, so receivers never get -1
            // as the type.
            intentInit.putExtra("extra_communication_type", communicationType);
            sendBroadcast(intentInit);
        }
    }

    /**
     * 控制View
     */
    private RelativeLayout
    layoutFragLand = null, layoutFragPort = null,
            layoutEmrRecording = null, layoutSdInfo = null, layoutEmmcInfo = null;

    private boolean mBackPressed;
    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed(), so it already holds when the default handling finishes
        // the activity and the later lifecycle callbacks run.
        mBackPressed = true;
        LogHelper.d(TAG, "点击了系统返回按钮 ");
        LogWriteFile.write(TAG, "点击了系统返回按钮", "logUrl.txt");
        super.onBackPressed();
    }

    private boolean isRegister = false;
    private void register() {
        // registerClient returns 0 on success. Any other return value sets isRegister to false, so
        // a failed call after an earlier success clears the flag.
        if (GlobalData.CAMERA_DEVICE.registerClient() == 0) {
            isRegister = true;
        } else {
            isRegister = false;
        }
    }

    @Override protected void onStart() {
        // Runs each time the screen returns to the foreground, not only after onCreate. Each pass
        // creates and registers a new DownloadReceiver and, when the speed display is on,
        // schedules another RefreshTask.
        super.onStart();
        LogHelper.d(TAG, "onStart");
        // While a device upgrade is in progress, the method returns before the progress bar,
        // download receiver and refresh timer are set up.
        if(isDevUpgradeing())
        {
            return;
        }
        showProgressBar(getString(R.string.waiting),0);
        downloadReceiver = new DownloadReceiver();
        IntentFilter downloadIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The ACTION_DOWNLOAD_COMPLETE filter makes the receiver hear every finished download; it
        // filters them by id itself.
        registerReceiver(downloadReceiver,downloadIntentFilter);
        updateUIByModeAndWorkState();
        //网络测速
        if (SharedPreferencesUtil.isShowNetWorkSpeed(this)) {
            // The Timer is created lazily and reused across starts. Each task runs at once (delay
            // 0) and then every 1000 ms at a fixed rate, so a run that starts late is followed by
            // catch-up runs.
            if (timer == null) {
                timer = new Timer();
            }
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 1000);
        }
    }

}
