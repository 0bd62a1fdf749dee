/*
 * Runs the live preview screen for a Wi-Fi dash camera: it plays the device's RTSP stream in an
 * IjkVideoView, mirrors the device's recording and storage state in the info bar, and sends the
 * user to playback, settings, upgrade and speech-activation screens after first asking the device
 * to stop recording. State is shared through GlobalData.CAMERA_DEVICE and kept in step by
 * MsgHandler messages. Message 70 runs syncState, whose background pass registers, syncs time, and
 * reads storage, device info and work state before it schedules the next pass; message 3 is a
 * 3-second watchdog that restarts playback when the stream is not playing. onResume starts both
 * loops and onPause removes them. Broadcast receivers feed device sync events, GPS positions,
 * download results and Wi-Fi changes into the same handler and views, and view references are
 * re-bound to the portrait or landscape fragment layout after each orientation change, so
 * listeners are attached again.
 */
package com.lorvivan.hicam.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import android.widget.TextClock;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.ui.Cicle;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.selnelor.cameralib.utils.TestConst;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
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
import com.lorvivan.mapoper.Iface.IMapClickContentModel;
import com.lorvivan.mapoper.Iface.IMapClickOffline;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.lorvivan.hicam.activitys.setting.PreferActivity;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.manager.RedBotManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description：预览界面<br/>
 */
public class PreviewMainActivity extends CheckPermissionsActivity {

    private static final String TAG = "PreviewMainActivity";

    /*
     * main
     */
    private ImageView ivSettings;
    /**
     * Camera toggle inside the fragment layout; the layout may lack it, so each use in this class
     * checks it for null first.
     */
    private View imgCameraToggle;
    /**
     * Looked up from the activity layout in setButtonListeners rather than from the fragment
     * layout; updateInfoBar shows it only when more than one stream exists and Utils.isPadOrLand
     * is true.
     */
    private View imgCameraToggleLand;
    /**
     * Its icon mirrors the show-GPS-view preference: loadMap sets it on resume and the click
     * listener flips both the preference and the icon together.
     */
    private ImageView imgGpsViewToggle;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    /**
     * Shared by promptSaved, which clears it after 2000 ms through message 2, and by promptSdInfo,
     * which leaves its text until the next prompt replaces it; whichever caller runs last decides
     * the text.
     */
    private TextView tvPrompt;
    /**
     * Besides showing the record label, its visibility is read as the recording flag: exitActivity
     * sends a start-recording command when it is not VISIBLE, and resetThread's auto-test exit
     * needs it VISIBLE.
     */
    private TextView mRec;
    private TextView tvCameraToggle;
    /**
     * Rewritten once a second by RefreshTask with the received-data rate and the Wi-Fi RSSI plus
     * 120.
     */
    private TextView mWifiSpeed;
    /**
     * Shows the desc text of the stream at index mCamId, set by updateCamText and updateInfoBar.
     */
    private TextView currentCamera;
    /**
     * Shown and hidden together with layoutEmrRecording and mTextEmrRecording through messages 50
     * and 40; the button handlers treat it as busy while it is visible with the waiting text.
     */
    private ProgressBar mProgressBar;
    /**
     * Hidden with layoutCommandBar by FullScreenTask in landscape and shown again by a tap or by
     * resetFullScreenTask.
     */
    private LinearLayout layoutInfoBar;
    private ProgressBar pbStorgeUsageVolume;
    private TextView tvStorageAvailable;
    /**
     * Assigned in initIjkPlayer, which onCreate calls after resizeSurfaceView.
     */
    private IjkVideoView mVideoView;
    /**
     * May be null when the chosen layout has no dashboard, so each use checks it first.
     */
    private DashboardView dashboardView;
    /**
     * Blinking recording icon; imgAnimation is attached while the device reports recording and
     * cleared when it stops.
     */
    private ImageView mVideoImg;

    /*
     * bottom
     */
    private RelativeLayout layoutCommandBar;
    /**
     * Capture button; promptSdInfo disables it while an SD warning is shown and enables it when
     * the prompt id is -1.
     */
    private ImageView ivCommand;
    /**
     * Opens the playback album after the device confirms recording has stopped.
     */
    private ImageView ivBrowseFile;

    /*
     * status
     */
    private Button btnGetRtcTime;
    /**
     * Row for the auto-test RTC readout; while it stays VISIBLE, handler case 90 keeps re-posting
     * itself once a second.
     */
    private LinearLayout rtcTimeLayout;
    /**
     * Its image level is the WifiManager.calculateSignalLevel result over 5 levels, 0 to 4.
     */
    private ImageView ivWifiSignal;
    /**
     * Drawn from GlobalData.CAMERA_DEVICE.batteryInfo in updateInfoBar.
     */
    private ImageView ivBatteryCapacity;

    /*
     * screen
     */
    private MyMapView mapView;

    /**
     * Created on first show and set back to null on hide, so each snap builds a fresh dialog.
     */
    private ProgressDialog snapDialog;

    private boolean mBackPressed;// 标记系统返回事件

    /**
     * Built once in showSpeechDialog and reused on later calls.
     */
    private Dialogfrag checkSpeechDialog;

    /**
     * Built once in showDevUpgradeDialog; its click handlers keep the arguments of that first
     * call.
     */
    private Dialogfrag checkDevUpgradeDialog;
    /**
     * Handler case 5015 reads the red-dot preference and shows or hides redDot accordingly.
     */
    public static final int MSG_GET_UPGRADE_INFO = 5015;

    /**
     * Covers the video area until playback starts: onResume shows it when nothing is playing, and
     * messages 60 and 3 hide it.
     */
    private View blackView;
    private ProgressBar emmcPbStorgeUsageVolume;
    private TextView emmcTvStorageAvailable;
    private Button goDebugModel;
    /**
     * Alpha blink for mVideoImg, built in findLocalViews.
     */
    private Animation imgAnimation;
    private ImageView lockImg;
    /**
     * Posts snap commands to mHandlerThread so the device call runs off the UI thread and
     * successive snaps run one after another.
     */
    private Handler mBackgroundHandler;
    /**
     * Started in onCreate and quit in onDestroy.
     */
    private HandlerThread mHandlerThread;
    private TableLayout mHudView;
    /**
     * Display metrics read once and then reused, so resizeSurfaceView measures against the same
     * width on every later call.
     */
    private DisplayMetrics mPortraitDM;
    /**
     * Player type 4 is written here before the player is initialized and again before each start.
     */
    private Settings mSettings;
    /**
     * Holds the capture click sound played by playVoice; released in onDestroy.
     */
    private SoundPool mSoundPool;
    private String mStrSSID;
    /**
     * Text of the progress overlay; button handlers compare it with the waiting string to tell
     * whether an earlier action is still running.
     */
    private TextView mTextEmrRecording;
    private WifiManager manager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so device messages arrive for the
     * whole life of the activity, even while stopped.
     */
    private MessageReceiver messageReceiver;
    /**
     * Built once on first use and shown again on later map offline clicks.
     */
    private Dialogfrag offlineDialog;
    private RadioButton radioBtnHard;
    private RadioButton radioBtnSoft;
    private RadioGroup radioGroupDecord;
    /**
     * Red dot shown when RedBotSharedPreUtil says an update notice is pending.
     */
    private Cicle redDot;
    private Button sendTestCmd;
    private TextView sensorIdTxt;
    private TextView sensorNumTxt;
    private Space spaceMain;
    private TextView test1;
    private TextView test2;
    private TextView test3;
    /**
     * Auto-test RTC time readout; the text "Not Supported" makes getRtcTime hide the row and stop
     * polling.
     */
    private TextView testRtcTime;
    /**
     * Auto-test RTC result; resetThread reads its text to decide on the auto-exit.
     */
    private TextView testrtc;
    /**
     * Created in onStart only when network speed display is enabled, cancelled and cleared in
     * onStop.
     */
    private Timer timer;
    /**
     * These three frames are resized together in resizeSurfaceView so the fragment overlay and the
     * bottom layer match the player's area.
     */
    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_bottom;
    private FrameLayout video_view_layout_frag;
    private WifiConnectIface wac;
    /**
     * Registered at the end of onResume and unregistered in onPause; it stays null when onResume
     * exits early on a missing device connection.
     */
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * The handler switches on literal numbers, and these fields only give them names: 70 runs
     * syncState, 3 runs the preview watchdog, 5 and 6 carry SD prompt ids in arg1, 40 and 50 hide
     * and show the progress overlay, 8 applies an orientation change.
     */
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
    /**
     * Message 16 returns to DeviceManageActivity through backToDeviceManage.
     */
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
    /**
     * Only one of the land and port fragment layouts is visible at a time; findIncludedViews picks
     * it by orientation and findViewsFromFrag points the shared view fields at its children.
     */
    private RelativeLayout layoutFragLand;
    private RelativeLayout layoutFragPort;
    /**
     * Progress overlay container; setButtonListeners gives it a touch listener that swallows
     * touches while it is shown.
     */
    private RelativeLayout layoutEmrRecording;
    private RelativeLayout layoutSdInfo;
    private RelativeLayout layoutEmmcInfo;
    /**
     * Incremented on each onResume and carried across recreation through onSaveInstanceState and
     * onRestoreInstanceState.
     */
    int testCount;
    /**
     * Last audio-encode state read from the device; STATEMNG_SETTING and getAudio refresh it and
     * copy it into prefer.audioCodec.
     */
    boolean audioToggle;
    /**
     * Set when the emergency-recording prompt is first shown, so promptSaved skips it until
     * STATEMNG_EMR_END clears the flag.
     */
    boolean isDisplayedEMC;
    private boolean initLock;
    /**
     * isShowProgress and progressContent are read together by isConnecting to detect the
     * connecting overlay.
     */
    private boolean isShowProgress;
    private String progressContent;
    private boolean isPlayerError;
    /**
     * Counts player errors since the last onResume; once it exceeds 3, onError shows a toast and
     * stops scheduling restarts.
     */
    private int playerErrorCount;
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT; resizeSurfaceView updates it,
     * and overlay, back-key and full-screen logic branch on it.
     */
    private int currentOrientation;
    /**
     * Created in the constructor, so it uses the constructing thread's looper, which for an
     * Activity is the main thread; its messages therefore run on the UI thread.
     */
    private final MsgHandler handler;
    /**
     * Maps the sound name to the SoundPool id returned by load; filled only on API 21 and above.
     */
    Map<String, Integer> poolMap;
    private String pipStyleValue;
    private boolean isPrintRunningLog;
    /**
     * Set when the user exits while the connecting overlay is up; initAndStartPlayer then finishes
     * instead of starting and exitActivity returns early.
     */
    private boolean connectingExit;
    private long lastSyncStateTime;
    private boolean isRequesting;
    /**
     * True after registerClient returns 0; onPause clears it so the next sync pass registers
     * again.
     */
    private boolean isRegister;
    private boolean isOnce;
    /**
     * Starts at -1. getDevInfo fills it from Setting.getSpeechActivateRequest; a value of 1 makes
     * the watchdog show the speech dialog and set -2, and -2 also stops getDevInfo from asking
     * again.
     */
    private int speechRequest;
    private long goActivityTime;
    private long disconnectTime;
    private int disCount;
    /**
     * Inverted flag: true means the next showOrHideOverlay call shows the bars, false means it
     * hides them.
     */
    private boolean isShowOverlay;
    /**
     * Set after the first successful device-info read and not cleared in this class, so device
     * info is read once per activity instance.
     */
    private boolean deviceAttrLoaded;
    /**
     * Cleared in onResume, so getAudio reloads audio and device-type preferences once per resume.
     */
    private boolean remotePreferLoaded;
    /**
     * Time-sync attempt counter: -1 before any attempt, raised by each failure, and set to 10 on
     * success; syncTime skips work once it reaches 2.
     */
    private int isSyncTime;
    /**
     * Cleared in onResume so sendhear starts the heartbeat once per resume.
     */
    private boolean isSendHear;
    /**
     * True while the user is leaving for playback, settings or similar, so getWorkState does not
     * send a start-recording command; onResume and failed stop commands set it back to false.
     */
    private boolean isSendStopRecording;
    /**
     * Index into the device's RTSP list; getLiveCamId can return -1, which startIjkPlayer maps to
     * 0.
     */
    private int mCamId;
    /**
     * Channel passed to getVideoRtspURL when initAndStartPlayer has no URL.
     */
    private String mCamChnl;
    /**
     * URL last handed to the player by startIjkPlayer.
     */
    private String mRtspURL;
    private boolean IsTOcamchnl;
    private FullScreenTask fullScreenTask;
    private PopupWindow mWindow;
    /**
     * sdState and emmcSdState are written by the prompt threads and read by the sync steps to
     * detect formatting in progress.
     */
    private String sdState;
    private String emmcSdState;
    /**
     * Last SD prompt id chosen for a STORAGE event; a payload not in the switch reuses the value
     * from the previous event, starting at -1.
     */
    private int resId;
    private long lastStartIjkTime;
    private boolean isCreate;
    /**
     * Guards against overlapping RTC reads: getRtcTime clears it, and the fetch thread or its UI
     * callback sets it back.
     */
    private boolean isGetRtcTime;
    /**
     * Previous RTC reading; a different new reading turns the text green, an equal one red.
     */
    private String lastRtcTime;
    /**
     * Created on the first Wi-Fi loss and reused for reconnect attempts.
     */
    private WififConnectManager mWififConnectManager;
    private boolean reStart;
    private int syncTimeCount;
    /**
     * Set when the work-state read finds the device recording; the settings and speech paths wait
     * 1000 ms before stopping if recording began less than a second ago.
     */
    private long startRecordTime;
    private boolean isThreeCamera;
    /**
     * Time of the last accepted camera toggle, used for the 1000 ms debounce.
     */
    private long lastClickToggleCamera;
    /**
     * Received-KB total from the previous RefreshTask tick; starts at -1.
     */
    private long lastWifiSpeed;
    /**
     * Formats speeds with two decimals, such as 1.50.
     */
    private DecimalFormat showFloatFormat;

    /**
     * Fills every final message id and resets per-instance flags; the MsgHandler built here keeps
     * only a weak reference to the activity.
     */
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
        currentOrientation = 1;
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
        showFloatFormat = new DecimalFormat("0.00");
    }

    /**
     * Runs on the Timer thread every 1000 ms once onStart schedules it, and is stopped by
     * timer.cancel() in onStop.
     */
    public class RefreshTask extends java.util.TimerTask {
        @Override
        public void run() {
            // Posting to the handler moves updateViewData onto the UI thread, since it writes to
            // views.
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

    /**
     * Receives the broadcast action registered in onCreate; the extras carry the message text and
     * its kind.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // dataType 2 为GPS位置数据，其余为设备同步消息
            if (intent.getIntExtra("dataType", 1) != 2) {
                // A missing dataType defaults to 1, so such broadcasts take the sync-message path.
                hiData(data);
            } else if (Utils.isForeground(PreviewMainActivity.this, "PreviewMainActivity")) {
                // GPS positions are applied to the map only while this screen is in the
                // foreground.
                posData(data);
            }
        }

        /**
         * Converts the raw text through the current device protocol and pushes the bean to
         * MapManager for the map and dashboard.
         */
        private void posData(String s) {
            DevGpsBean bean = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataToBean(s);
            MapManager.getInstance().updatePos(bean);
        }

        /**
         * Text that SyncMessageManager cannot parse yields null and is ignored; only messages with
         * what 0, whose obj is a SyncStateMessage, reach processMsgSyncState.
         */
        private void hiData(String s) {
            Message message = SyncMessageManager.parseSyncMessage(s);
            if (message == null) {
                return;
            }
            if (message.what == 0) {
                processMsgSyncState((SyncStateMessage) message.obj);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Step order matters: the layout must be set before the views are looked up, and views
        // from both findLocalViews and findIncludedViews must exist before setButtonListeners
        // attaches to them.
        LogHelper.d(TAG, "onCreate");
        LogWriteFile.wPreview(TAG, "进入预览界面");
        // Keeps the display awake while the preview is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // GPS mode picks the OEM layout with map and dashboard; otherwise the plain main layout is
        // used, where mapView and dashboardView come out null.
        setContentView(SharedPreferencesUtil.isGpsModel(this) ? GlobalOem.oem.getLayoutId().gps_main()
                : GlobalOem.oem.getLayoutId().main());
        goActivityTime = System.currentTimeMillis();
        isCreate = true;
        // Sends the communication-init broadcast before any views are touched.
        initCommunication();
        findLocalViews();
        findIncludedViews();
        setButtonListeners();
        // Null means resizeSurfaceView reads the current configuration.
        resizeSurfaceView(null);
        initVoice();
        // Message 5015 refreshes the red dot from its preference.
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        if (mapView != null) {
            LogHelper.d(TAG, "mapOper mapView.onCreate()");
            // The map type is applied before mapView.onCreate receives the saved state.
            int mapType = SharedPreferencesUtil.getMapSelect(this);
            mapView.setMapType(mapType);
            mapView.onCreate(bundle);
        }
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        fullScreenTask = new FullScreenTask();
        // A dedicated looper thread for snap commands, so device calls never block the UI thread
        // and run in posting order.
        mHandlerThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The BSSID and SSID stored here are used later as the title text and as the target for
        // Wi-Fi reconnects.
        WifiInfo connectionInfo = manager.getConnectionInfo();
        if (connectionInfo != null) {
            GlobalData.CAMERA_DEVICE.macAddress = connectionInfo.getBSSID();
            GlobalData.CAMERA_DEVICE.SSID = connectionInfo.getSSID();
        }
        messageReceiver = new MessageReceiver();
        IntentFilter messageFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps this one to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, messageFilter);
        }
        mSettings = new Settings(this);
        // Player type 4 must be set before initIjkPlayer builds the view's player.
        mSettings.setPlayer(4);
        initIjkPlayer();
        // With GOKE_AUTO_UPGRADE on, message 110 opens the settings flow after 3000 ms through
        // btnSettingClick.
        if (GlobalData.GOKE_AUTO_UPGRADE) {
            handler.sendEmptyMessageDelayed(MSG_GO_SETTING, 3000L);
        }
    }

    /**
     * 按设备类型发送通信初始化广播
     */
    private void initCommunication() {
        // Builds the init broadcast with port, IP and type chosen by device name; for example
        // "eeasytechDvr" sends type 4 with port 5000.
        Intent intent = new Intent("action.communication.init");
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        // Type 2 is the default that the "HimDvr" case keeps.
        int type = 2;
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
            // An unknown device name sets type -1 so that no broadcast is sent.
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
        // Records the back press and logs it before the default handling finishes the activity.
        mBackPressed = true;
        LogHelper.d(TAG, "点击了系统返回按钮 ");
        LogWriteFile.write(TAG, "点击了系统返回按钮", "logOperTrack.txt");
        super.onBackPressed();

    }

    /**
     * 注册登陆操作
     */
    private void register() {
        // registerClient returns 0 on success; any other code leaves isRegister false so
        // syncRegister retries.
        isRegister = GlobalData.CAMERA_DEVICE.registerClient() == 0;
    }

    /**
     * Registered in onStart for download-complete broadcasts; downloads whose id differs from
     * CAMERA_DEVICE.downloadingImageID are ignored.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            long downloadId = arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (downloadId != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }
            File photoFile = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String info;
            // File.length() returns 0 for a missing file as well, so a missing file also enters
            // the delete branch, where delete simply returns false.
            if (!photoFile.exists() || 0 == photoFile.length()) {
                if (0 == photoFile.length()) {
                    photoFile.delete();
                }
                info = "Snap error";
            } else {
                LogHelper.d(TAG, "download finish = " + photoFile.getName());
                info = photoFile.getName();
            }
            // The toast names the file or reports the snap error, and the snap dialog is closed in
            // both cases.
            ToastManager.displayToast(PreviewMainActivity.this, info);

            hideSnapingDialog();
        }
    }

    private DownloadReceiver downloadReceiver;
    private ConnectivityManager netConnMgr;

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart");

        // While an upgrade or restore is in progress, onStart returns before registering the
        // download receiver or starting the timer; onStop checks both for null.
        if (isDevUpgradeing()) {
            return;
        }
        // The waiting overlay stays up until the player's onPrepared path or a later message hides
        // it.
        showProgressBar(getString(R.string.waiting), 0);

        // 监听下载结果广播
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);

        updateUIByModeAndWorkState();
        if (SharedPreferencesUtil.isShowNetWorkSpeed(this)) {
            if (timer == null) {
                timer = new Timer();
            }
            // Fixed-rate scheduling with no initial delay, so the first speed reading happens at
            // once and then every 1000 ms.
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 1000);
        }

    }

    /**
     * Prompt strings reported by the device, matched in getPromptInfo and getEmmcPromptInfo to
     * pick the warning text.
     */
    private static final String SDPROMPT_AVAILABLE = "SDPROMPT_AVAILABLE";
    private static final String SDPROMPT_OUT = "SDPROMPT_OUT";
    private static final String SDPROMPT_SPEED_LOW = "SDPROMPT_SPEED_LOW";
    private static final String SDPROMPT_DAMAGED_CHANGE = "SDPROMPT_DAMAGED_CHANGE";
    private static final String SDPROMPT_FORMAT_FAILED = "SDPROMPT_FORMAT_FAILED";
    private static final String SDPROMPT_FORMAT_ING = "SDPROMPT_FORMAT_ING";
    private static final String SDPROMPT_PREPARING = "SDPROMPT_PREPARING";
    private static final String SDPROMPT_BUTT = "SDPROMPT_BUTT";
    private static final String SDPROMPT_PROTOCOL_ERROR = "SDPROMPT_PROTOCOL_ERROR";
    private static final String SDPROMPT_ERROR_PLUG = "SDPROMPT_ERROR_PLUG";
    private static final String SDPROMPT_NEED_FORMAT = "SDPROMPT_NEED_FORMAT";

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume");

        // loadMap re-binds MapManager to this activity's views on each resume.
        loadMap();

        // With the count back at zero, onError may again restart playback up to three times before
        // it gives up.
        playerErrorCount = 0; //初始化 错误码计数
        LogWriteFile.write(TAG, "进入预览界面", "logAutoRecord.txt");
        LogWriteFile.write(TAG, "进入预览界面", "logOperTrack.txt");
        // Marks the heartbeat as busy while the preview is shown; onPause clears it.
        HeartbeatManager.getInstance().setBusystatus(true);

        // For "HimDvr" the current index is shown at once; other devices ask the device for the
        // live camera id on a worker thread because that is a network call.
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (currentDevice) {
            case "HimDvr":
                updateCamText();
                break;
            default:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getCamid();
                    }
                }).start();
                break;
        }
        // Re-applies the render setting before playback restarts.
        mVideoView.toggleRender();
        // Clearing work state and storage info forces the next sync pass to read them from the
        // device again.
        GlobalData.CAMERA_DEVICE.workState = null;
        GlobalData.CAMERA_DEVICE.sdCardInfo = null;
        GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
        // These resets make the next sync pass redo the once-per-resume steps: audio preferences,
        // time sync and heartbeat.
        remotePreferLoaded = false;
        isSyncTime = -1;
        isSendHear = false;
        syncTimeCount = 0;
        pipStyleValue = null;
        // Restarts the sync loop 500 ms from now; removing first keeps at most one pending pass.
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 500);
        isSendStopRecording = false;
        LogWriteFile.write(TAG, "默认 isSendStopRecording 赋值 false", "logAutoRecord.txt");
        // finish() only schedules the close, so the remaining setup in this method still runs.
        if (isDevUpgradeing()) {
            finish();
        }
        initLock = false;
        testCount++;
        // Message 66 starts MessageService when it is not running and checks again every 5000 ms
        // until it is.
        handler.sendEmptyMessage(66);
        if (!mVideoView.isPlaying()) {
            // The black cover hides the stale surface until playback starts.
            blackView.setVisibility(View.VISIBLE);
        }
        // Without a link to the camera's Wi-Fi the screen exits before registering the Wi-Fi
        // receiver; onPause checks that receiver for null.
        if (!isConnectDev()) {
            LogHelper.e(TAG, "未连接设备");
            exitActivity();
            return;
        }
        // RSSI changes update the signal icon; network state changes drive the
        // disconnect-and-reconnect handling.
        IntentFilter iFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, iFilter);
        // Shows the bars and, in landscape, schedules their hiding after 5000 ms.
        resetFullScreenTask();
    }

    /**
     * The dashboard visibility follows the show-GPS-view preference; when a map exists, MapManager
     * is initialised with the saved map and content choices and the map is resumed and cleared.
     */
    private void loadMap() {
        if (dashboardView != null) {
            boolean showGpsView = SharedPreferencesUtil.isShowGpsView(this.getApplicationContext());
            dashboardView.setVisibility(showGpsView ? View.VISIBLE : View.GONE);
            imgGpsViewToggle.setImageResource(showGpsView ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
        }
        if (mapView != null) {
            LogHelper.d(TAG, "mapOper mapView.onResume()");
            int mapSelect = SharedPreferencesUtil.getMapSelect(this.getApplicationContext());
            int mapContentModel = SharedPreferencesUtil.getMapContentModel(this.getApplicationContext());
            MapManager.getInstance().init(mapView, dashboardView, this, mapSelect, mapContentModel, 1);
            MapManager.getInstance().bindDashboardView(dashboardView);
            // Tapping offline map first shows the dialog that warns the camera connection will be
            // dropped.
            MapManager.getInstance().setOnMapClickOffline(new IMapClickOffline() {
                @Override
                public void onClick(View view, int resId) {
                    showOfflineMapDialog();
                }
            });
            // The content mode index the user picks is saved so the next loadMap restores it.
            MapManager.getInstance().setOnMapContentToggle(new IMapClickContentModel() {
                @Override
                public void onClick(View view, int index) {
                    SharedPreferencesUtil.setMapContentModel(PreviewMainActivity.this.getApplicationContext(), index);
                }
            });
            mapView.onResume();
            // Clears previous markers so the track restarts for this visit.
            MapManager.getInstance().clearMap();
        } else {
            LogHelper.e(TAG, "mapView == null");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.d(TAG, "onStop");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        // Drops a pending full-screen hide so it cannot run while stopped.
        handler.removeCallbacks(fullScreenTask);
        mStrSSID = null;
        LogWriteFile.wTest(TAG, "关闭播放线程2");
        // Removing message 3 stops the watchdog from restarting the player that is released next.
        handler.removeMessages(3);
        stopIjkPlayer();

    }

    private void stopIjkPlayer() {
        // Stops playback, releases the player, stops background play, and ends the native
        // profiling begun in initIjkPlayer.
        LogHelper.d(TAG, "stopIjkPlayer");
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();

    }

    /**
     * ijk开始推流
     */
    private void startIjkPlayer(boolean pause) {
        LogHelper.d(TAG, "47456 startIjkPlayer");
        // With pause true the current player is released first (completion, decoder switch and
        // watchdog use this); with false the new path goes straight to setVideoPath, as the camera
        // toggle does.
        if (pause) {
            LogWriteFile.wTest(TAG, "释放ijk");
            stopIjkPlayer();
        }

        LogHelper.d(TAG, "startIjkPlayer() " + mVideoView.isPlaying());
        mSettings.setPlayer(4);
        // Shows the waiting overlay when not already visible; message 60 after onPrepared hides
        // it.
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            showProgressBar(getString(R.string.waiting), 0);
        }

        List<PreviewToggleInfo> rtsps = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps();
        // An empty or missing RTSP list means the device gave no preview parameters, so the screen
        // exits.
        if (rtsps != null && rtsps.size() >= 1) {
            if (mCamId == -1) {
                mCamId = 0;
            }
            // Toggle type 0 gives each camera its own URL, picked by mCamId; other types always
            // play the first URL while the device switches the source itself through
            // togglePreview.
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType() == 0) {
                mRtspURL = rtsps.get(mCamId).getRtsp();
            } else {
                mRtspURL = rtsps.get(0).getRtsp();
            }

            mVideoView.setVideoPath(mRtspURL);
            LogWriteFile.wPreview(TAG, "343465 ijk播放器 开始播放..." + mRtspURL);
            mVideoView.start();
        } else {
            //设备预览参数为空退出预览界面
            exitActivity();
            return;
        }

        // Cleared once the player has been asked to start.
        initLock = false;
    }

    /**
     * 初始化ijk播放器
     */
    private void initIjkPlayer() {
        // Player type 4 is set again before the view's player is configured.
        mSettings.setPlayer(4);
        mHudView = (TableLayout) findViewById(R.id.hud_view);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVisibility(View.VISIBLE);
        // The HUD table shows player statistics only when the preference is on.
        boolean showHud = SharedPreferencesUtil.isShowHud(this);
        if (showHud) {
            mHudView.setVisibility(View.VISIBLE);
        } else {
            mHudView.setVisibility(View.GONE);
        }
        // Loads the native ijkplayer libraries once per process before any player is made.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView.setHudView(mHudView);
        // Called when the stream is ready to play.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // After 400 ms, message 60 hides the progress overlay and the black cover, giving
                // the first frame time to draw.
                handler.sendEmptyMessageDelayed(60, 400);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The video size is known by now, so the surface is resized to the
                        // stream's real aspect ratio.
                        resizeSurfaceView(null);
                    }
                });
            }
        });
        // A live stream should not end, so completion is treated as a dropped stream and playback
        // restarts with a release.
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                LogWriteFile.wPreview(TAG, "重连...");
                LogWriteFile.write(TAG, "预览界面，播放器认为播放结束了", "logException.txt");
                LogHelper.e(TAG, "重连...");
                lastStartIjkTime = 0;
                startIjkPlayer(true);
            }
        });
        // Counts the error and schedules a restart through message 3 unless the count has exceeded
        // 3.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogHelper.d(TAG, "预览错误 what " + what + " extra " + extra);
                playerErrorCount++;// 播放器错误计数
                LogWriteFile.wPreview(TAG, "ijkplayer 报错 what " + what + " extra " + extra);
                isPlayerError = true;
                if (playerErrorCount > 3) {// 计数大于3则提示播放异常，不再重启
                    // A null OEM encryption id together with a product name without "encrypted"
                    // shows the generic player error; either condition failing shows the
                    // encryption-failure toast.
                    String encryptionID = GlobalOem.oem.getEncryptionID();
                    String product = GlobalData.CAMERA_DEVICE.deviceAttr.getProduct();
                    if (product == null) {
                        product = "general";
                    }
                    if (encryptionID == null && !product.contains("encrypted")) {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.player_exception));
                    } else {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.encryption_failed));
                    }
                    hideProgressBar();
                    // Returning true marks the error as handled, so the player does not also
                    // report completion.
                    return true;
                }
                String product = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                // For "eeasytechDvr" the client is unregistered and registered again on a worker
                // thread before the restart is queued after 1000 ms; other devices simply wait
                // 3000 ms.
                if (product.equals("eeasytechDvr")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().unregisterClient(null, null);
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().registerClient(null, null);
                            LogWriteFile.wPreview(TAG, "重启播放线程");
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                    }).start();
                } else {
                    LogWriteFile.wPreview(TAG, "重启播放线程");
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 3000);
                }
                return true;
            }
        });
    }

    private void getPromptInfo() {
        new Thread() {
            @Override
            public void run() {
                // Runs on its own thread because getSdPromptInfo talks to the device.
                super.run();
                int resId = -1;
                // The field is written here and read later by getSDInfo to see whether formatting
                // is in progress.
                sdState = GlobalData.CAMERA_DEVICE.getSdPromptInfo();
                LogHelper.d(TAG, "getPromptInfo() " + sdState);
                if (sdState != null) {
                    switch (sdState) {
                        case SDPROMPT_ERROR_PLUG:
                            resId = R.string.sd_prompt_error_plug;
                            break;
                        case SDPROMPT_NEED_FORMAT:
                            resId = R.string.sd_prompt_need_format;
                            break;
                        case SDPROMPT_FORMAT_ING:
                            resId = R.string.sd_prompt_format_ing;
                            break;
                        case SDPROMPT_PROTOCOL_ERROR:
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case SDPROMPT_FORMAT_FAILED:
                            resId = R.string.sd_prompt_format_failed;
                            break;
                        case SDPROMPT_SPEED_LOW:
                            resId = R.string.sd_prompt_speed_low;
                            break;
                        case SDPROMPT_DAMAGED_CHANGE:
                            resId = R.string.sd_prompt_damaged_change;
                            break;
                        case SDPROMPT_OUT:
                            resId = R.string.sd_prompt_out;
                            break;
                        case SDPROMPT_PREPARING:
                            resId = R.string.sd_prompt_preparing;
                            break;
                        case SDPROMPT_BUTT:
                            resId = R.string.sd_prompt_butt;
                            break;
                        case SDPROMPT_AVAILABLE:
                            // An available card, an unknown string or null all give -1, which
                            // clears the prompt and enables capture.
                            resId = -1;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    resId = -1;
                }

                // Message 5 passes the id in arg1 so promptSdInfo runs on the UI thread.
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = resId;
                handler.sendMessage(msg);
                // In auto-test mode the G-sensor sensitivity is set to each known device's own
                // name for its level; other devices get nothing.
                if (Confecting.isAutoTestToggle) {
                    String autoTest = null;
                    String product = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                    switch (product) {
                        case "fvDvr":
                            autoTest = "high";
                            break;
                        case "HimDvr":
                            autoTest = "LEVEL2";
                            break;
                        case "HiDvr":
                            autoTest = "HIGH";
                            break;
                    }
                    if (!TextUtils.isEmpty(autoTest)) {
                        GlobalData.CAMERA_DEVICE.setCommParameter("GSR_SENSITIVITY", autoTest);
                    }
                }
                LogHelper.d(TAG, "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        }.start();

    }

    /**
     * Description: 扩展SD卡信息弹窗
     */
    private void getEmmcPromptInfo() {
        // Same mapping as getPromptInfo but with the eMMC strings; the result goes out as message
        // 6 to promptSdInfoEmmc, which adds an "EMMC:" prefix.
        new Thread() {
            @Override
            public void run() {
                super.run();
                int resId = -1;
                // The field is read by getSdinfoEmmc to detect formatting in progress.
                emmcSdState = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdPrompt(null);
                LogHelper.d(TAG, "getEmmcPromptInfo() " + emmcSdState);
                if (emmcSdState != null) {
                    switch (emmcSdState) {
                        case SDPROMPT_ERROR_PLUG:
                            resId = R.string.sd_prompt_error_plug_emmc;
                            break;
                        case SDPROMPT_NEED_FORMAT:
                            resId = R.string.sd_prompt_need_format_emmc;
                            break;
                        case SDPROMPT_FORMAT_ING:
                            resId = R.string.sd_prompt_format_ing_emmc;
                            break;
                        case SDPROMPT_PROTOCOL_ERROR:
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case SDPROMPT_FORMAT_FAILED:
                            resId = R.string.sd_prompt_format_failed_emmc;
                            break;
                        case SDPROMPT_SPEED_LOW:
                            resId = R.string.sd_prompt_speed_low_emmc;
                            break;
                        case SDPROMPT_DAMAGED_CHANGE:
                            resId = R.string.sd_prompt_damaged_change_emmc;
                            break;
                        case SDPROMPT_OUT:
                            resId = R.string.sd_prompt_out_emmc;
                            break;
                        case SDPROMPT_PREPARING:
                            resId = R.string.sd_prompt_preparing_emmc;
                            break;
                        case SDPROMPT_BUTT:
                            resId = R.string.sd_prompt_butt_emmc;
                            break;
                        case SDPROMPT_AVAILABLE:
                            resId = -1;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    resId = -1;
                }

                Message msg = handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = resId;
                handler.sendMessage(msg);
                LogHelper.d(TAG, "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        }.start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            LogHelper.d(TAG, "mapOper mapView.savedInstanceState()");
            // Lets the map keep its camera and overlay state across recreation.
            mapView.onSaveInstanceState(outState);
        }
        outState.putInt("testCount", testCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the counter saved in onSaveInstanceState.
        testCount = savedInstanceState.getInt("testCount");
    }

    private void updateCamText() {
        // 设置文字
        int size = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size();
        // The index must lie inside the list; with two streams, mCamId 1 passes and 2 or -1 do
        // not.
        if (mCamId < size && mCamId != -1) {
            PreviewToggleInfo previewToggleInfo = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId);
            String desc = previewToggleInfo.getDesc();
            // An empty desc leaves the previous label in place.
            if (!TextUtils.isEmpty(desc)) {
                currentCamera.setText(desc);
            }
            LogHelper.d("PreviewMainActivity", "切换摄像头 设置文字 " + desc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the map before pausing it, matching the clear in loadMap.
        MapManager.getInstance().clearMap();
        if (mapView != null) {
            LogHelper.d("PreviewMainActivity", "mapOper mapView.onPause()");
            mapView.onPause();
        }
        // Tells the heartbeat the preview is no longer busy.
        HeartbeatManager.getInstance().setBusystatus(false);
        LogHelper.d("PreviewMainActivity", "onPause");
        LogWriteFile.wTest("PreviewMainActivity", "退出了预览界面");
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        lastStartIjkTime = 0;
        // Forces a fresh registration in the next sync pass after resume.
        isRegister = false;
        stopIjkPlayer();
        // Removing 70 and 3 stops the sync loop and the preview watchdog while paused; onResume
        // queues 70 again.
        handler.removeMessages(70);
        handler.removeMessages(3);
    }

    private void backToDeviceManage() {
        Intent intent = new Intent(this, DeviceManageActivity.class);
        // CLEAR_TOP returns to the existing device-manage screen and removes this one from above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        LogHelper.d("PreviewMainActivity", "onDestroy");
        if (mapView != null) {
            LogHelper.d("PreviewMainActivity", "mapOper mapView.onDestroy()");
            mapView.onDestroy();
        }
        LogWriteFile.wPreview("PreviewMainActivity", "退出预览界面");
        // Drops every queued message and callback first, so no sync, watchdog or prompt runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // The looper thread stops and any snap still queued on its handler is removed.
        mHandlerThread.quit();
        mBackgroundHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
        // Marks the device as idle before the client is unregistered on a worker thread.
        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
        new Thread() {
            @Override
            public void run() {
                int unregisterClient = GlobalData.CAMERA_DEVICE.unregisterClient();
                if (unregisterClient == 0) {
                    LogHelper.d("PreviewMainActivity", "47456 反注册成功");
                } else {
                    LogHelper.d("PreviewMainActivity", "47456 反注册失败");
                }
            }
        }.start();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Asks the device to resume recording once the preview has closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
            }
        }).start();
        super.onDestroy();
    }

    /**
     * 配置改变时回调本方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.d("PreviewMainActivity", "onConfigurationChanged " + newConfig.orientation);
        // The surface is resized right away with the new configuration.
        resizeSurfaceView(newConfig);
        // The view rebinding runs in a later message; removing first keeps only one of them
        // queued.
        handler.removeMessages(8);
        handler.sendEmptyMessage(8);
    }

    /**
     * 当朝向改变时，回调本方法
     */
    private void processMsgConfigurationChanged() {
        // findIncludedViews points the shared view fields at the other fragment layout, so
        // listeners must be attached again and the views refreshed.
        findIncludedViews();
        setButtonListeners();
        // With isShowOverlay true, showOrHideOverlay shows the bars and schedules their hiding in
        // landscape.
        isShowOverlay = true;
        showOrHideOverlay();
        updateUIByModeAndWorkState();
        hidePopwinMenu();
        // Buttons in the newly bound layout start enabled.
        setCmdMsgEnable(true);
        if (dashboardView != null) {
            dashboardView.refresh();
        }
    }

    /**
     * 显示或隐藏ui
     */
    private void showOrHideOverlay() {
        // When isShowOverlay is true the bars are shown, the flag flips to false, and in landscape
        // a hide is scheduled after 5000 ms; that hide sets the flag back to true. When false, the
        // bars are hidden and the flag becomes true.
        if (!isShowOverlay) {
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
            isShowOverlay = true;
        } else {
            layoutInfoBar.setVisibility(View.VISIBLE);
            layoutCommandBar.setVisibility(View.VISIBLE);
            isShowOverlay = false;
            handler.removeCallbacks(fullScreenTask);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.postDelayed(fullScreenTask, 5000L);
            }
        }
    }

    private void showSnapingDialog() {
        // Built on first use with an empty message and no way to cancel it.
        if (this.snapDialog == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(R.string.snap_and_download);
            builder.setMessage("");
            this.snapDialog = builder.create();
            // Makes the dialog a system alert window instead of an activity-owned one.
            this.snapDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            this.snapDialog.setCanceledOnTouchOutside(false);
            this.snapDialog.setCancelable(false);
        }
        this.snapDialog.show();
    }

    private void hideSnapingDialog() {
        if (this.snapDialog != null) {
            this.snapDialog.dismiss();
        }

        // Dropping the reference makes the next showSnapingDialog build a new dialog.
        this.snapDialog = null;
    }

    /**
     * 同步状态
     */
    private void processMsgSyncState(SyncStateMessage msg) {
        // arg2 carries the device mode, arg1 the setting name, result the status, eventid the
        // event and payload the extra value.
        final String mode = msg.arg2;
        final String arg1 = msg.arg1; // 参数
        String result = msg.result; // 状态值
        String eventid = msg.eventid; // 事件
        String payload = msg.payload; // 额外携带参数
        LogHelper.d("PreviewMainActivity", "waycansocket  SyncMsg mode = " + mode + ", arg1 = " + arg1 + ", result = "
                + result + ", eventid = " + eventid + ", payload = " + payload);
        // 如果设备在PB模式
        if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventid)
                || "UVC".equals(mode)) {
            // Playback, UVC mode and power-off all leave for the device-manage screen, but only
            // playback shows a toast.
            if ("PLAYBACK".equals(mode)) {
                ToastManager.displayToast(this, R.string.playback_mode_no_live_play);
            }
            Intent it = new Intent(this, DeviceManageActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            return;
        }
        // 如果是USB存储模式
        else if ("USB_STORAGE".equals(mode)) {
            // USB storage mode also returns to the device-manage screen.
            Intent it = new Intent(this, DeviceManageActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            return;
        }

        switch (eventid) {
            // 状态管理事件

            // SD卡拔出
            case "STORAGEMNG_DEV_UNPLUGED":
                // Clearing the info makes the next sync pass read the card again.
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                break;
            // 录像开始
            case "STATEMNG_START":
                // Recording start shows the blinking icon and the record label.
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                }
                break;
            // 停止录像
            case "STATEMNG_STOP":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_STOP";
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.GONE);
                    mRec.setVisibility(View.GONE);
                }
                break;
            // 紧急录像开始
            case "STATEMNG_EMR_BEGIN":
                if ("SUCCESS".equals(result)) {
                    // Emergency recording shows the lock icon and the one-time emergency prompt.
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);

                    // In auto-test mode an emergency event proves the G-sensor works.
                    if (Confecting.isAutoTestToggle) {
                        test2.setText("Gsensor 检测成功");
                        test2.setTextColor(Color.GREEN);
                    }
                }
                break;
            // 紧急录像结束
            case "STATEMNG_EMR_END":
                if ("SUCCESS".equals(result)) {
                    // When emergency recording ends, the device goes back to normal recording;
                    // isDisplayedEMC is cleared so the next emergency shows its prompt again.
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    isDisplayedEMC = false;
                }
                break;
            // SD卡异常
            case "STORAGEMNG_FS_CHECK_FAILED":
            case "STORAGEMNG_MOUNT_FAILED":
            case "STORAGEMNG_DEV_ERROR":
            case "STORAGEMNG_FS_EXCEPTION":
                // A failed card check or mount clears the SD info and redraws the info bar.
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                updateInfoBar();
                break;
            // 设置事件
            case "STATEMNG_SETTING":
                // Reads the audio setting on a worker thread since it is a device call; the prompt
                // is shown only when the changed setting is "AUDIO".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                        if (arg1.equals("AUDIO")) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    promptSaved((audioToggle) ? R.string.open_audio : R.string.close_audio);
                                }
                            });
                        }
                    }
                }).start();

                break;
            // 收到“拍照”通知
            case "STATEMNG_TRIGGER":
                // The device reports the photo result here; promptSaved shows saved or unsaved for
                // 2000 ms.
                if ("SUCCESS".equals(result)) {
                    promptSaved(R.string.saved);
                } else {
                    promptSaved(R.string.unsaved);
                    LogWriteFile.write("PreviewMainActivity", "拍照异常", "logException.txt");

                }
                break;
            default:
                break;
        }

        // sd卡相关反馈
        if (eventid.startsWith("STORAGE")) {
            // Any event whose id starts with "STORAGE" also gets an SD prompt chosen from its
            // payload and stored in the resId field.
            switch (payload) {
                case "SDPROMPT_FORMAT_ING":
                    resId = R.string.sd_prompt_format_ing;
                    break;
                case "SDPROMPT_FORMAT_FAILED":
                    com.selnelor.cameralib.utils.LogHelper.d("PreviewMainActivity", " 格式化SD卡 R.string.sd_prompt_format_failed");
                    resId = R.string.sd_prompt_format_failed;
                    break;
                case "SDPROMPT_PREPARING":
                    resId = R.string.sd_prompt_preparing;
                    break;
                case "SDPROMPT_OUT":
                    LogHelper.d("PreviewMainActivity", "未插SD卡");
                    resId = R.string.sd_prompt_out;
                    // With no card, recording state is cleared and the used and free totals are
                    // set to -1.
                    GlobalData.CAMERA_DEVICE.workState = null;
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdtotalspace(-1);
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdfreespace(-1);
                        updateSdInfo();
                    }
                    break;
                case "SDPROMPT_ERROR_PLUG":
                    resId = R.string.sd_prompt_error_plug;
                    break;
                case "SDPROMPT_PROTOCOL_ERROR":
                    resId = R.string.sd_prompt_protocol_error;
                    break;
                case "SDPROMPT_SPEED_LOW":
                    resId = R.string.sd_prompt_speed_low;
                    break;
                case "SDPROMPT_NEED_FORMAT":
                    resId = R.string.sd_prompt_need_format;
                    break;
                // 插入SD卡正常
                case "SDPROMPT_AVAILABLE":
                    resId = -1;
                    break;
                case "SDPROMPT_DAMAGED_CHANGE":
                    resId = R.string.sd_prompt_damaged_change;
                    break;
                case "SDPROMPT_BUTT":
                    resId = R.string.sd_prompt_butt;
                    break;
                // An unmatched payload keeps resId from the previous event, so the old prompt
                // shows again.
                default:
                    break;
            }
            promptSdInfo(resId);
        }
    }

    private void resetFullScreenTask() {
        // Unlike showOrHideOverlay, this leaves isShowOverlay as it is; it shows the bars and
        // re-arms the landscape hide timer.
        LogHelper.d("PreviewMainActivity", "reset FullScreenTask");
        handler.removeCallbacks(fullScreenTask);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.postDelayed(fullScreenTask, 5000L);
        }
        layoutInfoBar.setVisibility(View.VISIBLE);
        layoutCommandBar.setVisibility(View.VISIBLE);
    }

    /**
     * 同步设备状态
     */
    private void syncState() {
        // When the phone is not on the camera's Wi-Fi, the pass is skipped and retried in 1000 ms.
        if (!isConnectDev()) {
            LogWriteFile.wPreview("PreviewMainActivity", "不是我们的记录仪");
            LogHelper.d("PreviewMainActivity", "73687565 不是我们的记录仪");
            handler.removeMessages(70);
            handler.sendEmptyMessageDelayed(70, 1000);
            return;
        }

        LogWriteFile.write("PreviewMainActivity", "syncState 线程开始...", "logAutoRecord.txt");
        // The worker runs the steps in order, and a step that returns false ends the pass.
        // resetThread queues the next pass after 5000 ms when all steps succeed, and most failing
        // steps queue one after 2500 ms.
        new Thread(() -> {
            if (!syncRegister()) return;

            if (!syncTime()) return;

            // The results of getSDInfo and of this first getSdinfoEmmc are not checked, so the
            // pass goes on to device info whatever they return.
            getSDInfo();
            // This first call reads the eMMC preference from the previous getAudio run; the second
            // call, after getAudio, sees the value just refreshed from the device.
            getSdinfoEmmc();

            if (!getDevInfo()) return;

            // Message 1 redraws the info bar with whatever has been loaded so far.
            handler.sendEmptyMessage(1);
            if (!getWorkState()) return;
            if (!sendhear()) return;
            if (!getAudio()) return;
            if (!getSdinfoEmmc()) return;

            resetThread();
        }).start();
    }

    // 获取SD卡信息，页面不在显示时返回false
    private boolean getSDInfo() {
        // Stops the pass while isResume is false.
        if (!isResume) {
            return false;
        }

        //1sd不为空
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.e("PreviewMainActivity", "73687565 sd卡信息不为空 " + sdState);
        }
        //2正在格式
        if (!TextUtils.isEmpty(sdState) && sdState.equals("SDPROMPT_FORMAT_ING")) {
            LogHelper.d("PreviewMainActivity", "73687565 正在格式sd卡,开始获取 " + sdState);
        }
        //3未插
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.d("PreviewMainActivity", "73687565 sd卡 getSdState() " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
        }
        // A card in state 2 counts as absent, so its info is read again each pass.
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2) {
            LogHelper.d("PreviewMainActivity", "73687565 未插sd卡 " + sdState);
        }

        //1不为空，2不属于正在格式，3sd已插入
        if (!(GlobalData.CAMERA_DEVICE.sdCardInfo == null)
                && !(!TextUtils.isEmpty(sdState) && sdState.equals("SDPROMPT_FORMAT_ING"))
                && !(!(GlobalData.CAMERA_DEVICE.sdCardInfo == null) && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2)
                ) {

            // Info already held, no formatting in progress and a card present: the UI is just
            // refreshed, with no device call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSdInfo();
                }
            });

            LogHelper.d("PreviewMainActivity", "73687565 sd卡不需要获取 " + sdState);
        } else {
            // Otherwise getSdCardInfo is asked again; a non-zero code means failure and a retry
            // after 2500 ms.
            LogHelper.d("PreviewMainActivity", "73687565 未获取到sd卡状态,开始获取 " + sdState);
            if (GlobalData.CAMERA_DEVICE.getSdCardInfo() != 0) {
                LogHelper.d("PreviewMainActivity", "73687565 获取sd卡状态失败");
                isRequesting = false;

                if (Confecting.isAutoTestToggle) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (test3 != null) {
                                test3.setText("SD卡 检测失败");
                                test3.setTextColor(Color.RED);
                            }
                        }
                    });
                }

                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500);
                LogWriteFile.write("PreviewMainActivity", "syncState 线程结束3", "logAutoRecord.txt");
                return false;
            }

            // A zero code with no info stored is also treated as a failure.
            SdInfo sdInfo = GlobalData.CAMERA_DEVICE.sdCardInfo;
            if (sdInfo == null) {
                LogHelper.e("PreviewMainActivity", "73687565 获取SD卡状态失败 sdCardInfo为null");
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500);
                LogWriteFile.write("PreviewMainActivity", "syncState 线程结束4", "logAutoRecord.txt");
                return false;
            }

            LogHelper.d("PreviewMainActivity", "73687565 获取SD卡信息成功 " + sdInfo);
            // This local int shadows the String field sdState for the rest of the block.
            int sdState = sdInfo.getSdState();
            switch (sdState) {
                case 0:
                    LogHelper.d("PreviewMainActivity", "73687565 获取SD卡信息成功");
                    break;
                case 2:
                    LogHelper.e("PreviewMainActivity", "73687565 未检测到SD卡");
                    break;
                case 3:
                    LogHelper.e("PreviewMainActivity", "73687565 SD卡满");
                    break;
                default:
                    break;
            }

            // The UI update runs on the main thread; in auto-test mode it also reports whether a
            // card was found.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSdInfo();

                    if (Confecting.isAutoTestToggle && test3 != null) {
                        SdInfo info = GlobalData.CAMERA_DEVICE.sdCardInfo;
                        if (info != null && info.getSdState() != 2) {

                            test3.setText("SD卡 检测成功");
                        } else {
                            test3.setText("SD卡 未检测到SD卡");
                        }
                        test3.setTextColor(Color.GREEN);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Static names for the literal handler codes 3, 70 and 90 used by the sync steps below.
     */
    private static final int MSG_PREVIEW_PREPARE = 3;// 准备预览
    private static final int MSG_SYNC_STATE = 70;// 同步状态
    private static final int MSG_RTC = 90;// 顺序获取rtc时间

    /**
     * Each sync step returns true to let the current pass go on and false to stop it. Most failure
     * paths clear isRequesting and queue one MSG_SYNC_STATE retry. They remove any pending retry
     * first, so retries never stack.
     */
    //getSdinfoEmmc
    private boolean getSdinfoEmmc() {
        // Stops the pass while isResume is false.
        if (!isResume) {
            return false;
        }
        // Cameras not marked as eMMC in preferences pass this step at once.
        if (!SharedPreferencesUtil.isEmmcCamera(getApplicationContext())) {
            LogHelper.d(TAG, "73687565 不是 emmc 设备 " + GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType());
            return true;
        }
        // The state is read when none is held or when the last prompt said formatting was in
        // progress.
        if ((GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null ||
                (!TextUtils.isEmpty(emmcSdState) && emmcSdState.equals("SDPROMPT_FORMAT_ING")))) {
            LogHelper.d(TAG, "73687565 emmc 未获取到sd卡状态,开始获取");
            // A fresh SdInfo is filled in place by the protocol call and the previous object is
            // dropped. A failed call leaves no info, so the check below retries.
            GlobalData.CAMERA_DEVICE.emmcSdCardInfo = new SdInfo();
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdState(null, GlobalData.CAMERA_DEVICE.emmcSdCardInfo) != 0) {
                GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
            }
            LogHelper.d(TAG, "73687565 emmc" + GlobalData.CAMERA_DEVICE.emmcSdCardInfo);
            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                LogHelper.e(TAG, "73687565 emmc 获取SD卡状态失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束9", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d(TAG, "73687565 emmc 获取SD卡状态成功");
            // 0 means normal, 2 no card, and 3 full, as the log texts state.
            switch (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState()) {
                case 0:
                    LogHelper.d(TAG, "73687565 emmc SD卡正常");
                    break;
                case 2:
                    LogWriteFile.e(TAG, "73687565 emmc 未检测到SD卡");
                    break;
                case 3:
                    LogWriteFile.e(TAG, "73687565 emmc SD卡满");
                    break;
                default:
                    break;
            }
            // The eMMC bar is redrawn on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateEmmcSdInfo();
                }
            });
        }
        return true;
    }

//syncRegister
    private boolean syncRegister() {
        // Stops the pass while isResume is false.
        if (!isResume) {
            return false;
        }
        if (!isRegister) {
            LogHelper.d(TAG, "47456 正在注册...");
            // registerClient runs only when not yet registered in this resume.
            register();
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "novatek":
                    // "novatek" devices are also switched to work mode "1" after the registration
                    // attempt.
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "1");
                    break;
                default:
                    break;
            }
            if (!isRegister) {
                LogHelper.d(TAG, "73687565 未注册，先不同步状态");
                LogWriteFile.wPreview(TAG, "未注册");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                // An unregistered client retries in 1000 ms, sooner than the 2500 ms other steps
                // use.
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 1000);
                LogWriteFile.write(TAG, "syncState 线程结束1", "logAutoRecord.txt");
                return false;
            }
        }
        return true;
    }

    private boolean syncTime() {
        // Stops the pass while isResume is false.
        if (!isResume) {
            return false;
        }
        // After success, or after three failures, the step is skipped. Trace from -1: failure
        // gives 0 and starts preview, the next gives 1, the next 2, and later passes skip the
        // step.
        if ((isSyncTime >= 2)) {
            return true;
        }
        LogWriteFile.wPreview(TAG, "73687565 开始同步时间");
        // setPhoneTime2Camera returns non-zero on failure.
        if (GlobalData.CAMERA_DEVICE.setPhoneTime2Camera() != 0) {
            isSyncTime++;
            LogHelper.d(TAG, "73687565 同步时间失败");
            // The first failure still starts the preview watchdog, so video is not held back by a
            // failed time sync.
            if (isSyncTime == 0) {
                LogWriteFile.wPreview(TAG, "73687565 同步时间成功 准备预览");
                handler.sendEmptyMessage(MSG_PREVIEW_PREPARE);
            }
            handler.removeMessages(MSG_SYNC_STATE);
            handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
            isRequesting = false;
            LogWriteFile.write(TAG, "syncState 线程结束2", "logAutoRecord.txt");
            return false;
        }
        LogHelper.d(TAG, "73687565 同步时间成功");
        // Success sets 10 so the at-least-2 test skips the step from now on.
        isSyncTime = 10;
        if (Confecting.isAutoTestToggle) {
            // Auto-test mode runs the RTC check once time is set.
            testRtc();
        }
        LogWriteFile.wPreview(TAG, "73687565 同步时间成功 准备预览");
        // Message 3 starts the preview watchdog, which begins playback.
        handler.sendEmptyMessage(MSG_PREVIEW_PREPARE);
        return true;
    }

    //getCamid
    private boolean getCamid() {
        // Asks the device which camera is live for this client's IP; -1 means the read failed.
        mCamId = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getLiveCamId(GlobalData.CAMERA_DEVICE.clientIP);
        LogHelper.d(TAG, "摄像头切换 获取到摄像头 " + mCamId);
        // A failed read queues another sync pass after 2500 ms.
        if (mCamId == -1) {//获取失败
            handler.removeMessages(MSG_SYNC_STATE);
            handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
            return false;
        }

        LogHelper.d(TAG, "获得 mCamId " + mCamId);
        // The label is updated on the UI thread.
        runOnUiThread(() -> {
            updateCamText();
        });
        return true;
    }

//getDevInfo
    private boolean getDevInfo() {
        // Stops the pass while isResume is false.
        if (!isResume) {
            return false;
        }
        if (!deviceAttrLoaded) {
            LogHelper.d(TAG, "73687565 开始获取设备信息...");
            // getDeviceAttr fills deviceAttr in place and returns non-zero on failure.
            if (GlobalData.CAMERA_DEVICE.getDeviceAttr(GlobalData.CAMERA_DEVICE.deviceAttr) != 0) {
                LogWriteFile.e(TAG, "获取设备信息失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束5", "logAutoRecord.txt");
                return false;
            }
            deviceAttrLoaded = true;
            LogHelper.d(TAG, "73687565 获取设备信息成功 " + GlobalData.CAMERA_DEVICE.deviceAttr.toString());

            // When checkDevUpgrade finds a local upgrade, or the speech dialog has already been
            // handled (-2), the speech-activation request is skipped.
            if (checkDevUpgrade() || speechRequest == -2) {// 固件检测到升级，停止检查语音升级
            } else {
                speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
            }
            // The device's package, version, SSID, IP, manufacturer and product are saved to
            // preferences, and CrashReport's channel is set to the firmware package name.
            SharedPreferencesUtil.setLocalDevPackageName(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            SharedPreferencesUtil.setLocalDevVersion(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            LogHelper.d(TAG, "4554 保存固件版本 " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            SharedPreferencesUtil.setLocalDevVersionCode(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode());
            SharedPreferencesUtil.setLocalDevSSID(getApplicationContext(), Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID));
            SharedPreferencesUtil.setLocalDevIP(getApplicationContext(), GlobalData.CAMERA_DEVICE.ip);
            SharedPreferencesUtil.setLocalDevManufacturer(getApplicationContext(), GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());

            //根据PackageName 设置渠道
            CrashReport.setAppChannel(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d(TAG, "4554 packageName " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d(TAG, "4554 model " + GlobalData.CAMERA_DEVICE.deviceAttr.getModel());
            LogHelper.d(TAG, "协议 存ip " + GlobalData.CAMERA_DEVICE.ip);

            SharedPreferencesUtil.setLocalDevProduct(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getProduct());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The full-screen button is shown only once device info has loaded.
                    imgFullScreen.setVisibility(View.VISIBLE);
                }
            });

            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "HiDvr":
                    // "HiDvr" loads the remote common config, which may name the live camera.
                    GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                    // In auto-test mode the RTC row is shown and message 90 starts polling after
                    // 1000 ms.
                    if (Confecting.isAutoTestToggle) {
                        LogHelper.d(TAG, "连续获取RTC时间");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtcTimeLayout.setVisibility(View.VISIBLE);
                                handler.removeMessages(MSG_RTC);
                                handler.sendEmptyMessageDelayed(MSG_RTC, 1000);
                            }
                        });
                    }

                    if (GlobalData.CAMERA_DEVICE.commonConfig.camId != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // "back" selects index 1 and "front" index 0; other values leave
                                // mCamId unchanged.
                                switch (GlobalData.CAMERA_DEVICE.commonConfig.camId) {
                                    case "back":
                                        mCamId = 1;
                                        break;
                                    case "front":
                                        mCamId = 0;
                                        break;
                                    default:
                                        break;
                                }
                                updateCamText();
                            }
                        });
                    }
                    break;
                case "fvDvr":
                    GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                    break;
                case "HimDvr":
                    // "HimDvr" loads its capability set and, when a firmware package name is
                    // known, checks it for OSD and RTC display rules.
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);

                    if (!TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                        int versionCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
                        LogHelper.d(TAG, " versionCode " + versionCode);
                        // When the firmware draws its own time on the video, the app's clock is
                        // hidden.
                        if (DevUtil.isHideAppTimeOSD(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName(), versionCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextClock) findViewById(R.id.tv_time)).setVisibility(View.GONE);
                                    if (Confecting.isAutoTestToggle) {
                                        testrtc.setVisibility(View.VISIBLE);
                                        sendTestCmd.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        // Some firmware packages allow the RTC readout; in auto-test mode it is
                        // polled every 3000 ms.
                        if (DevUtil.isShowRtcTime(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Confecting.isAutoTestToggle) {
                                        rtcTimeLayout.setVisibility(View.VISIBLE);
                                        handler.removeMessages(MSG_RTC);
                                        handler.sendEmptyMessageDelayed(MSG_RTC, 3000);
                                    }
                                }
                            });
                        }

                        if (Confecting.isAutoTestToggle) {
                            // Firmware packages starting with "him." get the RTC test controls in
                            // auto-test mode.
                            if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him.")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        testrtc.setVisibility(View.VISIBLE);
                                        sendTestCmd.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                    }
                    break;
                case "eeasytechDvr":
                    // "eeasytechDvr" only loads its capability set.
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    //getWorkState
    private boolean getWorkState() {
        if (!isResume) {
            return false;
        }
        // A start state already known from a sync event skips the device query.
        if (GlobalData.CAMERA_DEVICE.workState != null && GlobalData.CAMERA_DEVICE.workState.equals("STATEMNG_START")) {
            if (Confecting.isAutoTestToggle) {
                // In auto-test mode start is re-sent when a card or eMMC is present or the device
                // type is 2 or 4.
                if ((GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2) ||
                        (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4)
                ) {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                }

            }
            LogWriteFile.write(TAG, "工作模式不为空，不获取工作模式,开始录像", "logAutoRecord.txt");
        } else {
            LogHelper.d(TAG, "73687565 开始获取录像状态...");
            // Otherwise the device's work state is read.
            Common.WorkState workState = new Common.WorkState();
            if (GlobalData.CAMERA_DEVICE.getWorkState(workState) != 0) {
                LogWriteFile.e(TAG, "73687565  获取工作模式失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束6", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d(TAG, " 工作状态 emrrecord " + workState.emrrecord + " running " + workState.running);
            // Emergency recording takes priority over normal running.
            if ("true".equals(workState.emrrecord)) {
                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
            } else if ("true".equals(workState.running)) {
                LogHelper.d(TAG, "73687565 正在录像");
                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                runOnUiThread(() -> {
                    // Recording start time is kept so the stop paths can wait out the first
                    // second.
                    startRecordTime = System.currentTimeMillis();
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoImg.clearAnimation();
                        mVideoImg.setVisibility(View.INVISIBLE);
                        mRec.setVisibility(View.INVISIBLE);
                    }
                });
                // Idle: the UI drops the record marks.
                GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
                // Recording is started when some storage is usable or the device type is 2 or 4;
                // for example a card in state 0 qualifies, while a null card with null eMMC on
                // another type does not.
                if ((GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2) ||
                        (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4)
                ) {
                    // Leaving for playback or settings sets isSendStopRecording, which suppresses
                    // this restart.
                    if (!isSendStopRecording) {
                        LogWriteFile.write(TAG, "正常进入预览开始录像  isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                        LogHelper.d(TAG, "73687565  未录像，开启录像");
                    } else {
                        LogWriteFile.write(TAG, "正常进入预览不需要开始录像 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        LogHelper.d(TAG, "73687565  未开启录像，isSendStopRecording " + isSendStopRecording);
                    }
                    // workState is cleared and the pass ends, so the next pass re-reads the state
                    // to see whether recording began.
                    GlobalData.CAMERA_DEVICE.workState = null;
                    handler.removeMessages(MSG_SYNC_STATE);
                    handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                    LogWriteFile.write(TAG, "syncState 线程结束7", "logAutoRecord.txt");
                    return false;
                } else {
                    // With no usable storage, recording is not started and the pass continues.
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        LogHelper.d(TAG, "73687565  CAMERA_DEVICE.sdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                    }
                    if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null) {
                        LogHelper.d(TAG, "73687565  CAMERA_DEVICE.emmcSdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                    }
                    LogHelper.d(TAG, "73687565 不需要开启录像");
                }
            }
            LogWriteFile.write(TAG, "syncState 线程结束8", "logAutoRecord.txt");
        }
        return true;
    }

    //sendhear
    private boolean sendhear() {
        // The heartbeat starts once per resume; isSendHear is cleared in onResume.
        if (!isSendHear) {
            HeartbeatManager.getInstance().setSendHeart(null);
            isSendHear = true;
        }
        return true;
    }

    /**
     * Stops the pass while isResume is false.
     */
    private boolean getAudio() {
        if (!isResume) {
            return false;
        }
        // Runs once per resume; onResume clears remotePreferLoaded.
        if (remotePreferLoaded) {
            return true;
        }
        // The audio setting is read from the device and copied into the shared preferences object.
        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
        {
            int devType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
            LogWriteFile.write("PreviewMainActivity", "syncStatus deviceType " + devType, "doubleCamera.txt");
            // Device type 1 is stored as a double camera, and types 2 and 4 as eMMC cameras;
            // getSdinfoEmmc, the capture check and the storage bars read these flags.
            SharedPreferencesUtil.setDoubleCamera(getApplicationContext(), devType == 1);
            SharedPreferencesUtil.setEmmcCamera(getApplicationContext(), devType == 2 || devType == 4);
            LogHelper.d("PreviewMainActivity", "emmc deviceType " + devType);
        }
        remotePreferLoaded = true;

        String samplePackageName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        // Without a firmware package name, the firmware-specific tweak below is skipped.
        if (TextUtils.isEmpty(samplePackageName)) {
            return true;
        }
        String versionName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName();
        // Two exact firmware package and version pairs get their low-frame-rate recording time set
        // to the close value.
        if ((samplePackageName.startsWith("himd.hy320.general.imx335")
                && versionName.equals("20210909_v1.2")) || (samplePackageName.startsWith("hime.hy340d.general.imx335") && versionName.equals("20210914_v1.1.2"))) {
            LogHelper.d("PreviewMainActivity", "4554 setParameter ");
            GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter(GlobalData.CAMERA_DEVICE.ip, null, "LOW_FPS_REC_TIME", getString(R.string.mstart_low_fps_duration_close));
        }
        return true;
    }

    private boolean setConnect() {
        // Sets the live connection on the device.
        int err = GlobalData.CAMERA_DEVICE.setConnect();
        LogHelper.d("PreviewMainActivity", "设置实时连接");
        // -2222: the live connection was lost
        if (err == -2222 && timer != null) {
            // The live connection is re-registered only while the speed timer exists; a failed
            // registration shows a toast and exits on the UI thread.
            LogHelper.d("PreviewMainActivity", "实时连接断开，开始注册");
            int errCode = GlobalData.CAMERA_DEVICE.registerClient();
            isRegister = errCode == 0;
            if (errCode != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), "连接失败，退出当前页面");
                        LogWriteFile.e("PreviewMainActivity", "连接失败，退出当前页面");
                        exitActivity();
                    }
                });
            }
        }
        // Returns true in every case.
        return true;
    }

    private void resetThread() {
        // Does nothing while isResume is false.
        if (!isResume) {
            return;
        }
        // A completed pass redraws the info bar and queues the next pass after 5000 ms.
        isRequesting = false;
        handler.sendEmptyMessage(1);
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 5000L);

        // In auto-test mode with auto-exit on, the screen exits 3000 ms later once the RTC test
        // passed or was not shown, recording is marked and the video plays.
        if (Confecting.isAutoTestToggle && SharedPreferencesUtil.isTestPassAutoExit(getApplicationContext())) {
            if ((testrtc.getVisibility() == View.GONE || testrtc.getText().toString().equals("RTC 测试通过")) && mRec.getVisibility() == View.VISIBLE && mVideoView.isPlaying()) {
                handler.sendEmptyMessageDelayed(55, 3000L);
            }
            LogHelper.d("PreviewMainActivity", "73687565  mRec.getVisibility() " + mRec.getVisibility() + " mVideoView.isPlaying() " + mVideoView.isPlaying() + " testrtc.getText().toString() " + testrtc.getText().toString());
        }
        LogWriteFile.write("PreviewMainActivity", "syncState 线程结束15", "logAutoRecord.txt");
    }

    private void showProgressBar(String content, long delay) {
        // The flags are set at once, even when the overlay appears after a delay, so isConnecting
        // sees them immediately.
        isShowProgress = true;
        progressContent = content;
        Message message = new Message();
        message.what = 50;
        message.obj = content;
        // Only the latest pending show survives, so a newer text replaces an older one.
        handler.removeMessages(50);
        handler.sendMessageDelayed(message, delay);
    }

    private void timeOutHideProgressBar(long delay) {
        // Replaces any earlier timeout, so the last call sets when the overlay closes.
        handler.removeMessages(40);
        handler.sendEmptyMessageDelayed(40, delay);
    }

    private void hideProgressBar() {
        // Cancels a pending show and timeout, then hides the overlay now.
        handler.removeMessages(40);
        handler.removeMessages(50);
        handler.sendEmptyMessage(40);
        LogHelper.d("PreviewMainActivity", "ivBrowseFile Click 加载完成");
    }

    private boolean isConnecting(boolean toast) {
        // True only while the overlay is up with the connecting text; the optional toast tells the
        // user to wait.
        if (isShowProgress && progressContent.equals(getString(R.string.connecting))) {
            LogHelper.d("PreviewMainActivity", "ivBrowseFile Click 正在加载...");
            if (toast) {
                ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            }
            return true;
        }
        return false;
    }

    private void setButtonListeners() {
        // Opens playback: guards against a busy overlay, shows waiting with a 10-second timeout,
        // stops recording on a worker thread, then opens the album.
        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("PreviewMainActivity", "ivBrowseFile Click");
                LogWriteFile.write("PreviewMainActivity", "点击了回放按钮", "logOperTrack.txt");
                LogWriteFile.write("PreviewMainActivity", "点击了回放按钮", "logAutoRecord.txt");
                // Ignored while connecting, or while an earlier action's waiting overlay is still
                // up.
                if (isConnecting(true)) {
                    return;
                }
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                LogHelper.d("PreviewMainActivity", "ivBrowseFile Click 显示加载");
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(10000L);
                // Set before the thread starts. It goes back to false when the stop command fails
                // or is not sent; a successful stop leaves it true.
                isSendStopRecording = true;
                LogWriteFile.write("PreviewMainActivity", "准备进入回放线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState ws = new Common.WorkState();
                        // The work state is re-read so an emergency recording is noticed before
                        // any stop is sent.
                        GlobalData.CAMERA_DEVICE.getWorkState(ws);
                        // When the device reports emrrecord "true", workState is set to
                        // STATEMNG_EMR_BEGIN, and an emergency recording is not stopped.
                        if ("true".equals(ws.emrrecord)) {
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }

                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                            isSendStopRecording = false;
                            return;
                        }
                        LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入回放 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        // Only a successful stop continues to the album.
                        Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                        if (result.returnCode == 0) {
                            LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入回放", "logAutoRecord.txt");
                            LogHelper.d("PreviewMainActivity", "暂停录像成功");

                            String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                            switch (currentDevice) {
                                case "HiDvr":
                                    // "HiDvr" of device type 1 also switches its USB rear camera
                                    // with setUsbModel("0"); a result of -1 stops here with a
                                    // toast.
                                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 1) {
                                        result = GlobalData.CAMERA_DEVICE.setUsbModel("0");
                                        if (result.returnCode != -1) {
                                            LogHelper.d("PreviewMainActivity", "暂停USB后拉摄像头成功");
                                        } else {
                                            ToastManager.displayToast(getApplicationContext(), "暂停USB后拉摄像头失败");
                                            LogWriteFile.write("PreviewMainActivity", "进入回放线程结束10", "logAutoRecord.txt");
                                            return;
                                        }
                                    }
                                    break;
                                case "novatek":
                                    // "novatek" switches to work mode "2"; a non-zero result stops
                                    // here.
                                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "2") != 0) {
                                        ToastManager.displayToast(getApplicationContext(), "error ");
                                        LogWriteFile.write("PreviewMainActivity", "进入回放线程结束11", "logAutoRecord.txt");
                                        return;
                                    }
                                    break;
                            }

                            // "fvDvr" waits 3000 ms after the stop before the album opens.
                            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")) {
                                try {
                                    Thread.sleep(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // filebrowserType 2 is the value this screen passes to
                            // PhotoAlbumActvity.
                            Intent intent = new Intent(PreviewMainActivity.this, PhotoAlbumActvity.class);
                            intent.putExtra("filebrowserType", 2);
                            PreviewMainActivity.this.startActivity(intent);
                        } else {
                            // A failed stop clears the flag so the next sync pass may restart
                            // recording.
                            isSendStopRecording = false;
                            LogWriteFile.write("PreviewMainActivity", "停止录像失败，isSendStopRecording 赋值 false", "logAutoRecord.txt");
                        }
                        LogWriteFile.write("PreviewMainActivity", "进入回放线程结束12", "logAutoRecord.txt");
                    }
                }).start();
            }
        });

        // Takes a photo: checks for storage, shows a one-second waiting overlay, plays the click
        // sound and sends the snap on the background thread.
        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewMainActivity", "点击了拍照按钮", "logOperTrack.txt");

                // Ignored while connecting.
                if (isConnecting(true)) {
                    return;
                }
                // SD state 2: no card present
                if (!SharedPreferencesUtil.isEmmcCamera(getApplicationContext()) && (GlobalData.CAMERA_DEVICE.sdCardInfo == null || 2 == GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState()) && (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null || 2 == GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState())) {
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.no_sd_card);
                    return;
                }
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "11111 sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", "11111 getSdState() " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                }

                if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "11111 emmcSdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", "11111 emmc getSdState()" + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                }

                // Ignored while an earlier action's waiting overlay is still up.
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                // The short 1000 ms timeout hides the overlay soon whatever the snap result.
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(1000L);
                playVoice();

                // Snaps are queued on mHandlerThread, so taps run one after another off the UI
                // thread.
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Common.Result result = GlobalData.CAMERA_DEVICE.snapCommand();
                        {
                            final Message msg = handler.obtainMessage();
                            msg.what = 0;
                            // The result goes back as message 0, where promptSaved shows saved or
                            // unsaved.
                            if (result.returnCode == 0) {
                                msg.arg1 = R.string.saved;
                            } else {
                                msg.arg1 = R.string.unsaved;
                            }
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });

        // On a pad the full-screen button leaves the screen; on a phone it flips the requested
        // orientation between portrait and landscape.
        View.OnClickListener fullScreenClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewMainActivity", "点击了全屏按钮" + currentOrientation, "logOperTrack.txt");
                if (Utils.isPad(getApplicationContext())) {
                    exitActivity();
                } else {
                    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        imgFullScreen.setOnClickListener(fullScreenClick);
        imgFullScreenLand.setOnClickListener(fullScreenClick);

        // The landscape camera toggle lives in the activity layout, so it is found here instead of
        // in findViewsFromFrag.
        imgCameraToggleLand = findViewById(R.id.imgCameraToggleLand);

        if (null != imgGpsViewToggle) {
            // Flips the show-GPS-view preference and updates the dashboard and icon to match.
            imgGpsViewToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dashboardView) {
                        boolean show =  !SharedPreferencesUtil.isShowGpsView(getApplicationContext()) ;

                        dashboardView.setVisibility(show  ? View.VISIBLE : View.GONE);
                        SharedPreferencesUtil.setShowGpsView(getApplicationContext(),show);

                        imgGpsViewToggle.setImageResource(show  ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
                    }
                }
            });
        }

        // Cycles to the next camera stream; taps closer than 1000 ms to the last accepted one are
        // ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickToggleCamera < 1000) {
                    return;
                }
                lastClickToggleCamera = now;
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(1000L);
                // mCamId wraps past the last stream; with two streams it goes 0, 1, 0.
                mCamId++;
                if (mCamId >= GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size()) {
                    mCamId = 0;
                }
                LogWriteFile.write("PreviewMainActivity", "切换摄像头 点击切换摄像头按钮 " + mCamId, "logOperTrack.txt");

                // Type 0 restarts the player on the next stream's URL; type 1 asks the device to
                // switch its source on a worker thread.
                int previewToggleType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType();
                switch (previewToggleType) {
                    case 0:
                        updateCamText();
                        startIjkPlayer(false);
                        break;
                    case 1:
                        // The requested index is captured so the result can be matched against
                        // later taps.
                        final int toggleCamId = mCamId;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // togglePreview returns 0 on success.
                                final int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().togglePreview(null, toggleCamId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ret != 0) {
                                            LogHelper.d("PreviewMainActivity", "切换摄像头 切换失败 ");
                                            // On failure the index steps back by one, but only if
                                            // no newer tap changed it meanwhile.
                                            if (mCamId == toggleCamId) {
                                                mCamId--;
                                                if (mCamId < 0) {
                                                    // Stepping back from 0 wraps to the last stream;
                                                    // with two streams, a failed switch to 0 restores 1.
                                                    mCamId = Math.max(0, GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() - 1);
                                                }
                                            }
                                        }
                                        updateCamText();
                                    }
                                });
                            }
                        }).start();
                        break;
                }
            }
        };

        // The same listener serves both the landscape toggle and the fragment toggle.
        imgCameraToggleLand.setOnClickListener(listener);
        if (null != imgCameraToggle) {
            imgCameraToggle.setOnClickListener(listener);
        }

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSettingClick();
            }
        });

        // Swallow touches while the progress overlay is shown
        layoutEmrRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        radioGroupDecord = (RadioGroup) findViewById(R.id.radioSexDecode);

        radioBtnSoft = (RadioButton) findViewById(R.id.radioSoft);
        radioBtnHard = (RadioButton) findViewById(R.id.radioHard);
        // A stored decode model of 0 checks hardware decoding and any other value checks software,
        // before the change listener is set.
        Integer decodeModel = SharedPreferencesUtil.getDecodeModel(getApplicationContext());
        if (decodeModel == 0) {
            radioBtnHard.setChecked(true);
        } else {
            radioBtnSoft.setChecked(true);
        }

        // Switching decoder restarts the player with a release so the new decode mode takes
        // effect.
        radioGroupDecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioHard:
                        LogHelper.d("PreviewMainActivity", "切换硬解");
                        LogWriteFile.wPreview("PreviewMainActivity", "切换硬解");
                        // Hardware decoding also toggles the render mode.
                        mVideoView.toggleRender();
                        SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 0);
                        break;
                    case R.id.radioSoft:
                        LogHelper.d("PreviewMainActivity", "切换软解");
                        LogWriteFile.wPreview("PreviewMainActivity", "切换软解");
                        SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 1);
                        break;
                }
                startIjkPlayer(true);
            }
        });
    }

    private void btnSettingClick() {
        LogHelper.d("PreviewMainActivity", "ivSettings Click");
        LogWriteFile.write("PreviewMainActivity", "点击了记录仪设置按钮 ", "logOperTrack.txt");
        LogWriteFile.write("PreviewMainActivity", "点击了记录仪设置按钮", "logAutoRecord.txt");
        // Ignored while connecting, or while an earlier action's waiting overlay is still up.
        if (isConnecting(true)) return;
        if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
            return;
        }

        // The waiting overlay closes after 10 seconds if nothing else hides it.
        showProgressBar(getString(R.string.waiting), 0);
        // 超过10秒没有反应，隐藏提示条
        timeOutHideProgressBar(10 * 1000);
        // The flag is set before the thread starts. It is cleared when the stop command fails
        // or is not sent; on success it stays true.
        isSendStopRecording = true;
        LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通过命令获取设备状态
                Common.WorkState ws = new Common.WorkState();
                // The work state is re-read so an emergency recording blocks entering settings.
                GlobalData.CAMERA_DEVICE.getWorkState(ws);
                if ("true".equals(ws.emrrecord)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                }
                if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                    isSendStopRecording = false;
                    return;
                }
                LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                long nowTime = System.currentTimeMillis();
                // If recording began less than 1000 ms ago, the stop waits a second first.
                if (nowTime - startRecordTime < 1000) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 先让设备端进入设置页面，再停止录像
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterSettingPage();

                // Settings opens only after a successful stop.
                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入记录仪设置", "logAutoRecord.txt");
                if (result.returnCode == 0) {
                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入记录仪设置界面", "logAutoRecord.txt");
                    // Entering settings clears the preview red dot, and message 5015 hides it at
                    // once.
                    RedBotSharedPreUtil.setShowRedBotInPreviewAct(getApplicationContext(), false);
                    handler.sendEmptyMessage(5015);
                    // With GOKE_AUTO_UPGRADE on, settings is replaced by the upgrade screen.
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        startActivity(new Intent(PreviewMainActivity.this, UpgradeFirmwareActivityBackUp.class));
                    } else {
                        startActivity(new Intent(PreviewMainActivity.this, PreferActivity.class));
                    }
                } else {
                    LogWriteFile.write("PreviewMainActivity", "停止录像失败 isSendStopRecording 赋值 false", "logAutoRecord.txt");
                    // A failed stop clears the flag so recording may be restarted by the next sync
                    // pass.
                    isSendStopRecording = false;
                }
                LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置线程结束13", "logAutoRecord.txt");
            }
        }).start();
    }

    /*
     * 命令/录像/设置按钮是否可点击设置点击功能
     */
    private void setCmdMsgEnable(boolean enable) {
        // Enables or disables capture, settings and playback together.
        ivCommand.setEnabled(enable);
        ivSettings.setEnabled(enable);
        ivBrowseFile.setEnabled(enable);
    }

    /**
     * 显示 msg 并在 2000 毫秒后隐藏
     */
    private void promptSaved(int msgId) {
        // The emergency prompt is shown once until STATEMNG_EMR_END clears isDisplayedEMC.
        if (msgId == R.string.emr_recording) {
            if (isDisplayedEMC) {
                return;
            } else {
                isDisplayedEMC = true;
            }
        }
        // Removing the pending clear gives the new text its full 2000 ms.
        handler.removeMessages(2);
        tvPrompt.setText(msgId);
        tvPrompt.setVisibility(View.VISIBLE);

        final int duration = 2000;
        // Message 2 empties tvPrompt after the delay.
        handler.sendEmptyMessageDelayed(2, duration);
    }

    private void promptSdInfo(int resID) {
        // fvDvr 设备不显示卡错误提示
        if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")){
            return;
        }
        // -1 clears the prompt and enables capture; any other id shows that warning and disables
        // capture until a later -1.
        if (-1 == resID) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(resID);
            ivCommand.setEnabled(false);
        }
        // The prompt view is made visible even for the empty text.
        tvPrompt.setVisibility(View.VISIBLE);
    }

    private void promptSdInfoEmmc(int resID) {
        // Only device types 2 and 4 show eMMC prompts.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2
                || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4) {
            if (-1 == resID) {
                tvPrompt.setText("");
                ivCommand.setEnabled(true);
            } else {
                String emmcString = "EMMC:";
                // The warning is prefixed with "EMMC:" to tell it apart from the card prompt.
                tvPrompt.setText(emmcString + getString(resID));
                ivCommand.setEnabled(false);
            }
            tvPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startService() {
        // 启动服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, starting a service from the background needs startForegroundService.
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    /**
     * 检测手机是否连到设备的WiFi
     *
     * @return true连接设备热点
     */
    private boolean isConnectDev() {
        // Checks in order: connection info exists, BSSID and SSID are non-empty, supplicant state
        // exists, BSSID is not all zeros, the handshake is COMPLETED, and the SSID is a camera
        // SSID.
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo == null) {
            LogHelper.e("PreviewMainActivity", "currentInfo == null");
            LogWriteFile.wTest("PreviewMainActivity", "currentInfo == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            LogHelper.e("PreviewMainActivity", "getBSSID == null");
            LogWriteFile.wTest("PreviewMainActivity", "getBSSID == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            LogHelper.e("PreviewMainActivity", "getSSID == null");
            LogWriteFile.wTest("PreviewMainActivity", "getSSID == null");
            return false;
        }
        if (!(currentInfo.getSupplicantState() != null)) {
            LogHelper.e("PreviewMainActivity", "getSupplicantState == null");
            LogWriteFile.wTest("PreviewMainActivity", "getSupplicantState == null");
            return false;
        }
        // An all-zero BSSID is rejected as not connected.
        if (currentInfo.getBSSID().equals("00:00:00:00:00:00")) {
            LogHelper.e("PreviewMainActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            LogWriteFile.wTest("PreviewMainActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            return false;
        }
        // Only a COMPLETED supplicant state counts as connected.
        if (!currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            LogHelper.e("PreviewMainActivity", "not SupplicantState.COMPLETED");
            LogWriteFile.wTest("PreviewMainActivity", "not SupplicantState.COMPLETED");
            return false;
        }
        // getSSID() 返回字符串双引号，去掉
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            // The SSID comes back wrapped in double quotes, which are stripped before
            // Utility.isCameraWifi checks it.
            LogHelper.e("PreviewMainActivity", "not CameraWifi " + currentInfo.getSSID());
            LogWriteFile.wTest("PreviewMainActivity", "not CameraWifi " + currentInfo.getSSID());
            return false;
        }
        LogHelper.d("PreviewMainActivity", "check wifi success !");
        return true;
    }

    private void resizeSurfaceView(Configuration nc) {
        // 没有设备协议时默认按4:3处理
        // 根据实际情况，动态调整SurfaceView的大小
        int[] videoParams;
        // Without a protocol the size array falls back to 640 by 480. Index 0 and 1 give the
        // default aspect, and 2 and 3 an explicit video width and height, where -1 means ask the
        // player.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() == null) {
            videoParams = new int[]{640, 480, 640, 480};
        } else {
            videoParams = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getProviewSize();
        }
        // A null argument means the current configuration.
        if (nc == null) nc = getResources().getConfiguration();
        LogHelper.d("PreviewMainActivity", nc.toString());
        ViewGroup.LayoutParams lp = video_view_layout.getLayoutParams();
        ViewGroup.LayoutParams lp_frag = video_view_layout_frag.getLayoutParams();
        ViewGroup.LayoutParams lp_bottom = video_view_layout_bottom.getLayoutParams();
        // 横屏
        if (nc.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives the player the whole parent area and hides the map and spacer.
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            if (mapView != null) mapView.setVisibility(View.GONE);
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // 添加设置frag在player控件上，维持两者一直
            video_view_layout.setLayoutParams(lp);
            video_view_layout_frag.setLayoutParams(lp_frag);
            video_view_layout_bottom.setLayoutParams(lp_bottom);
            spaceMain.setVisibility(View.GONE);
        } else { // 竖屏
            if (mapView != null) mapView.setVisibility(View.VISIBLE);
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            // Portrait uses the screen width and a height from the aspect ratio.
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
            int screenWidth = mPortraitDM.widthPixels;
            int screenHeight = mPortraitDM.heightPixels;

            Log.e("PreviewMainActivity", "resizeSurfaceView: screenWidth" + screenWidth);
            Log.e("PreviewMainActivity", "resizeSurfaceView: screenHeight" + screenHeight);
            // 现在改为竖屏为屏幕宽度，高度为根据视频比例调整
            lp.width = screenWidth;
            // Example: a 1080-pixel-wide screen with the 640 by 480 default gives a height of 480
            // * 1080 / 640 = 810.
            lp.height = (int) (videoParams[1] * screenWidth * 1.0f / videoParams[0]);
            lp_frag.width = lp.width;
            lp_frag.height = lp.height;
            lp_bottom.width = lp.width;
            lp_bottom.height = lp.height;
            spaceMain.setVisibility(View.VISIBLE);

            // 未指定大小时从player获取实时的大小
            int videoHeight, videoWidth;
            // With -1 in the array, the player's current video size is used; it stays at zero
            // until the stream is prepared.
            videoHeight = videoParams[3] == -1 ? mVideoView.getmVideoHeight() : videoParams[3];
            videoWidth = videoParams[2] == -1 ? mVideoView.getmVideoWidth() : videoParams[2];
            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            // A known video size replaces the default aspect; 1920 by 1080 on a 1080-pixel-wide
            // screen gives 1080 * 1080 / 1920 = 607.
            if (videoWidth > 0 && videoHeight > 0) {
                lp.height = (int) (screenWidth * videoHeight * 1.0f / videoWidth);
                lp_frag.height = lp.height;
                lp_bottom.height = lp.height;
                LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                        screenWidth, screenHeight, videoWidth, videoHeight, lp.width, lp.height));
            }
            video_view_layout.setLayoutParams(lp);
            video_view_layout_frag.setLayoutParams(lp_frag);
            video_view_layout_bottom.setLayoutParams(lp_bottom);
        }
    }

    /**
     * 初始化并且start播放器
     */
    private synchronized void initAndStartPlayer(String rtspUrl) {
        // If the user chose to exit while connecting, the activity finishes here instead of
        // starting.
        if (connectingExit) {
            LogWriteFile.e("PreviewMainActivity", "1578 点了返回键，退出");
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }
        // With no URL, the device is asked for the URL of channel mCamChnl.
        if (TextUtils.isEmpty(rtspUrl)) {
            LogWriteFile.e("PreviewMainActivity", "1578 RtspURL " + rtspUrl);
            rtspUrl = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        }
        // Returns without starting when not on the camera's Wi-Fi.
        if (!isConnectDev()) {
            LogWriteFile.e("PreviewMainActivity", "!isConnectDev() return");
            // 判断是否连接设备 wifi
            return;
        }

        // Returns while the client is not registered.
        if (!isRegister) {
            LogWriteFile.e("PreviewMainActivity", "1578 isRegister没有成功注册之前不允许同步");
            return;
        }
    }

    private void findLocalViews() {
        // The test views are looked up only in auto-test mode, so they stay null otherwise and
        // each use checks isAutoTestToggle or null first.
        if (Confecting.isAutoTestToggle) {
            test1 = findViewById(R.id.test1);
            test2 = findViewById(R.id.test2);
            test3 = findViewById(R.id.test3);
            testrtc = findViewById(R.id.testrtc);
            sendTestCmd = findViewById(R.id.sendTestCmd);
            goDebugModel = findViewById(R.id.goDebugModel);
            // "HiDvr" shows the G-sensor test line; "fvDvr" shows the RTC test row and button.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "HiDvr":
                    test2.setVisibility(View.VISIBLE);
                    break;
                case "fvDvr":
                    testrtc.setVisibility(View.VISIBLE);
                    sendTestCmd.setVisibility(View.VISIBLE);
                    break;
            }
            // 根据设备类型，限制按钮的显示
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")
                    || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")
                    || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")
            ) {
                // The test button starts the RTC check for "HimDvr", "fvDvr" and "HiDvr"; testRtc
                // itself acts only for the first two.
                sendTestCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        testrtc.setText("正在测试rtc");
                        testrtc.setTextColor(Color.BLACK);
                        testRtc();
                    }
                });
            }
            goDebugModel.setVisibility(View.VISIBLE);
            // Opens the debug preferences screen in auto-test mode.
            goDebugModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PreviewMainActivity.this, DebugPreferActivity.class);
                    startActivity(intent);
                }
            });
            rtcTimeLayout = findViewById(R.id.rtcTimeLayout);
            testRtcTime = findViewById(R.id.testrtcTime);
            btnGetRtcTime = findViewById(R.id.btnGetRtcTime);
            btnGetRtcTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRtcTime();
                }
            });
        }

        // The map and dashboard may be absent from the plain layout and stay null there.
        mapView = findViewById(R.id.mapView);
        dashboardView = findViewById(R.id.dashboardView);
        spaceMain = findViewById(R.id.spaceMain);
        imgFullScreen = findViewById(R.id.imgFullScreen);
        imgFullScreenLand = findViewById(R.id.imgFullScreenLand);
        imgGpsViewToggle = findViewById(R.id.gpsViewToggle);
        currentCamera = findViewById(R.id.currentCamera);
        mWifiSpeed = findViewById(R.id.mWifiSpeed);
        video_view_layout = findViewById(R.id.video_view_layout);
        blackView = findViewById(R.id.blackView);
        tvPrompt = findViewById(R.id.tvPrompt);
        layoutFragLand = findViewById(R.id.layoutFragLand);
        layoutFragPort = findViewById(R.id.layoutFragPort);
        layoutEmrRecording = findViewById(R.id.layoutEmrRecording);

        // 手动录像点击之后显示的菊花
        mProgressBar = findViewById(R.id.progressBar);
        mTextEmrRecording = findViewById(R.id.textEmrRecording);
        // The overlay text starts visible.
        mTextEmrRecording.setVisibility(View.VISIBLE);

        // 实现录像图标的闪烁
        mVideoImg = findViewById(R.id.video_icon);
        lockImg = findViewById(R.id.lock);
        mRec = findViewById(R.id.tvRec);
        // Fades from opaque to clear in 500 ms and back, repeating, so the icon blinks once a
        // second.
        imgAnimation = new AlphaAnimation(1.0f, 0.0f);
        imgAnimation.setDuration(500);
        imgAnimation.setRepeatCount(Animation.INFINITE);
        imgAnimation.setRepeatMode(Animation.REVERSE);
        mVideoImg.setAnimation(imgAnimation);  //动画效果将影响子控件

        RelativeLayout title_back = findViewById(R.id.title_back);
        redDot = findViewById(R.id.redDot);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wTest("PreviewMainActivity", "预览页面按了左上角返回");
                // The title back button exits only in portrait.
                if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    exitActivity();
                }
            }
        });

        TextView title_content = findViewById(R.id.title_content);
        // The title shows the SSID as stored in onCreate, quotes included.
        String title = GlobalData.CAMERA_DEVICE.SSID;
        title_content.setText(title);
        // The app's clock is shown for "HimDvr" cameras not marked as eMMC; getDevInfo may hide it
        // again.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr") && !SharedPreferencesUtil.isEmmcCamera(this)) {
            TextClock timeClock = findViewById(R.id.tv_time);
            timeClock.setVisibility(View.VISIBLE);
        }
    }

    private void testRtc() {
        // "HimDvr" and "fvDvr" have RTC tests; other devices do nothing.
        switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
            case "HimDvr":
                testRtcCmdMst();
                break;
            case "fvDvr":
                testRtcCmdFvDvr();
                break;
        }
    }

    private void getRtcTime() {
        LogHelper.d("PreviewMainActivity", "rtc getRtcTime()");
        // Skipped while a previous read is still in flight.
        if (!isGetRtcTime) {
            LogHelper.d("PreviewMainActivity", "rtc isGetRtcTime = false");
            return;
        }
        // Once the readout says "Not Supported", the row is hidden and the once-a-second loop is
        // stopped.
        if (testRtcTime.getText().equals("Not Supported")) {
            LogHelper.d("PreviewMainActivity", "rtc123 隐藏rtc 时间");
            rtcTimeLayout.setVisibility(View.GONE);
            handler.removeMessages(90);
        }
        // Marks a read in flight until the device reply resets it.
        isGetRtcTime = false;

        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        // RTC reads are made for "HiDvr" and "HimDvr".
        switch (currentDevice) {
            case "HiDvr":
                getRtcTimeHiDvr();
                break;
            case "HimDvr":
                getRtcTimeMstar();
                break;
        }

    }

    private void getRtcTimeMstar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An HTTP GET to the device's config CGI; the RTC value is cut from the text after
                // "Beep=".
                final HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Beep");
                String finalResult;
                if (result.statusCode == 200) {
                    LogHelper.d("PreviewMainActivity", "rtc成功 " + result.content);
                    String content = result.content;
                    // The window is 8 characters, or 20 for firmware packages starting with "him".
                    if (content.contains("Beep=")) {
                        int start = content.indexOf("Beep=") + 5;
                        int end = start + 8;
                        if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him")) {
                            end = start + 20;
                        }
                        // The cut is taken only when the body holds the whole window. A 13-character
                        // body keeps characters 5 to 12, a shorter one is shown whole. A body
                        // without "Beep=" is also shown whole.
                        if (start > 0 && end <= content.length()) {
                            content = content.substring(start, end);
                        }
                    }
                    finalResult = content;
                } else {
                    finalResult = "请求错误 " + result.statusCode;
                    LogHelper.d("PreviewMainActivity", " 失败");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        testRtcTime.setText(finalResult);
                        // A reading that changed since the last one shows green, meaning the clock
                        // is advancing; the first or an unchanged reading shows red.
                        if (lastRtcTime != null && !lastRtcTime.equals(finalResult)) {
                            testRtcTime.setTextColor(Color.GREEN);
                        } else {
                            testRtcTime.setTextColor(Color.RED);
                        }
                        lastRtcTime = finalResult;
                    }
                });
                // Reset on the worker thread, so the next poll may start before the UI update has
                // run.
                isGetRtcTime = true;
            }
        }).start();
    }

    private void testRtcCmdMst() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String finalResult;
                // Asks the device's config CGI for the RTC check; a body containing "pass" or
                // "fail" is reduced to that word, anything else is shown raw.
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");
                if (result.statusCode == 200) {
                    LogHelper.d("PreviewMainActivity", " 成功");
                    String content = result.content;
                    if (content.contains("pass")) {
                        finalResult = "pass";
                    } else if (content.contains("fail")) {
                        finalResult = "fail";
                    } else {
                        finalResult = content;
                    }
                } else {
                    finalResult = "请求错误";
                    LogHelper.d("PreviewMainActivity", " 失败");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "pass" anywhere in the result counts as passed; everything else,
                        // including request errors, shows as not passed in red.
                        if (finalResult.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalResult);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalResult);
                    }
                });
            }
        }).start();
    }

    private void testRtcCmdFvDvr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content;
                // Queries the device over HTTP and reads a JSON reply.
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.201.1/?cmd=555");
                if (result.statusCode == 200) {
                    content = result.content;
                    LogHelper.d("PreviewMainActivity", " 成功 " + content);
                    try {
                        // A status of 0 with value 1 means pass and 0 means fail; any other value
                        // is shown as its number.
                        JSONObject jsonObj = new JSONObject(content);
                        int status = jsonObj.getInt("status");
                        if (status == 0) {
                            int value = jsonObj.getInt("value");
                            if (value == 1) {
                                content = "pass";
                            } else if (value == 0) {
                                content = "fail";
                            } else {
                                content = value + "";
                            }
                        } else {
                            // A non-zero status marks the result as unsupported, keeping the raw
                            // body.
                            content = "不支持 " + content;
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON leaves content as the raw body.
                        e.printStackTrace();
                    }
                } else {
                    LogHelper.d("PreviewMainActivity", " 成功 " + null);
                    LogHelper.d("PreviewMainActivity", " 失败");
                    content = "请求错误";
                }
                final String finalResult = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pass shows green; the unsupported marker shows "RTC 不支持"; anything else
                        // shows not passed.
                        if (finalResult.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else if (finalResult.contains("不支持")) {
                            testrtc.setText("RTC 不支持");
                            testrtc.setTextColor(Color.RED);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalResult);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalResult);
                    }
                });
            }
        }).start();
    }

    private void getRtcTimeHiDvr() {
        LogHelper.d("PreviewMainActivity", "获取RTC时间");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtcResult = null;
                Map<String, String> paramsMap = new HashMap<>();
                // Reads the device attributes into paramsMap; 0 means success.
                int result = HttpProxy.doForMap("http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?", paramsMap);
                if (result == 0) {
                    rtcResult = paramsMap.get("rtc");
                    // A success without an "rtc" entry shows "Not Supported", which makes the next
                    // getRtcTime call hide the row.
                    if (TextUtils.isEmpty(rtcResult)) {
                        rtcResult = "Not Supported";
                    }
                }
                LogHelper.d("PreviewMainActivity", "rtcResult " + rtcResult);
                final String finalResult = rtcResult;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure rtcResult stays null and the text is cleared.
                        testRtcTime.setText(finalResult);
                        isGetRtcTime = true;
                    }
                });
            }
        }).start();
    }

    private void exitActivity() {
        // Ignored after an exit has been deferred while connecting.
        if (connectingExit) {
            return;
        }
        // A hidden record label is read as not recording, so start is sent before leaving.
        if (View.VISIBLE != mRec.getVisibility()) {
            LogHelper.d("PreviewMainActivity", "167893 未录像，正在开启录像...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                    LogWriteFile.write("PreviewMainActivity", "退出预览界面，发送开始录像", "logAutoRecord.txt");
                }
            }).start();
        } else {
            LogHelper.d("PreviewMainActivity", "167893 正在录像，不用开启");
        }
        // While connecting, the exit is deferred: the exiting overlay shows, the watchdog stops
        // and connectingExit makes initAndStartPlayer finish later.
        if (isConnecting(false)) {
            LogHelper.d("PreviewMainActivity", "在退出.." + connectingExit);
            showProgressBar(getString(R.string.exiting), 0);
            LogWriteFile.wTest("PreviewMainActivity", "按了退出，关闭播放线程");
            handler.removeMessages(3);
            connectingExit = true;
            return;
        }
        // Otherwise the screen closes with RESULT_CANCELED.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private boolean checkDevUpgrade() {
        LogHelper.d("PreviewMainActivity", "检测固件升级");
        // Returns true when a newer firmware file for this device is already downloaded;
        // getDevInfo then skips the speech check.
        String autoDownDevInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
        if (TextUtils.isEmpty(autoDownDevInfo)) {
            LogHelper.d("PreviewMainActivity", "固件升级 本地下载固件信息为空");
            return false;
        }
        // The stored text is split on "&", keeping empty fields: for example
        // "pkg&120&v1.2&path&text" gives package pkg, code 120, name v1.2, download path and the
        // dialog text.
        String[] split = autoDownDevInfo.split("&", -1);
        String serPackageName = split[0];
        String serVerName = split[2];
        int serVerCode = Integer.parseInt(split[1]);
        String downloadPath = "";
        String conProtocol = "";
        if (split.length > 3) {
            downloadPath = split[3];
            conProtocol = split[4];
        }
        int iDeviceVerCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
        String iDeviceVPn = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);//去掉双引号

        // A server code below 100 is treated as no server information.
        if (serVerCode < 100) {
            LogHelper.d("PreviewMainActivity", "固件升级 没有从服务器获取到固件信息 " + autoDownDevInfo);
            return false;
        }
        if (iDeviceVPn == null) {
            return false;
        }
        //判断包名是否一致
        if (!iDeviceVPn.equals(serPackageName)) {
            // A package mismatch means another device was connected last time, so its red dot is
            // cleared.
            LogHelper.d("PreviewMainActivity", "固件升级 " + "与上一次连接的记录仪固件包名不一致 " + "\n当前包名:" + iDeviceVPn + "\n服务器包名:" + serPackageName + "\n");
            // 清空红点 通知消息栏
            RedBotManager.getInstence().clearDevRedBot(getApplicationContext());
            handler.sendEmptyMessage(5015);
            return false;
        }

        // No upgrade when the device code is already at or above the server code.
        if (iDeviceVerCode >= serVerCode) {
            LogHelper.d("PreviewMainActivity", "固件升级 " + "已经是最新版本" + "\n当前code:" + iDeviceVerCode + "\n服务器code:" + serVerCode + "\n");
            return false;
        }
        //亿智方案，108版本以上才支持固件升级
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (currentDevice) {
            case "eeasytechDvr":
                // "eeasytechDvr" firmware below code 108 cannot be upgraded.
                if (iDeviceVerCode < 108) {
                    LogWriteFile.write("PreviewMainActivity", "亿智方案，108版本以上才支持固件升级 当前版本 " + iDeviceVerCode, "logDevUpgrade.txt");
                    return false;
                }
                break;
        }

        String dirPath = UpgradeDevice.getDownloadDevPath(this);
        if (!TextUtils.isEmpty(downloadPath)) {

            String zipName = Utility.getFileName1(downloadPath);
            String destDevPath = dirPath + zipName;
            //判断本地是否有升级文件
            if (new File(destDevPath).exists()) {
                // The upgrade file exists locally: its info is saved for the red dot and the dot
                // is refreshed.
                RedBotManager.getInstence().saveDevLocalVerInfo(getApplicationContext(), serVerCode, zipName, iDeviceVPn);
                handler.sendEmptyMessage(5015);
                String devUpgradeDialogInfo = SharedPreferencesUtil.getDevUpgradeDialogInfo(getApplicationContext());
                // An empty dialog record is written as "code&false" and the dialog shows.
                if (null == devUpgradeDialogInfo || devUpgradeDialogInfo.equals("")) {
                    SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), serVerCode + "&false");

                    showDevUpgradeDialog(conProtocol, destDevPath);
                    LogWriteFile.write("PreviewMainActivity", " loatDevUpgradeDialogInfo == null", "logDevUpgrade.txt");
                } else {
                    // A stored "code&flag" shows the dialog while the flag is false; the left
                    // button stores true.
                    String[] serVerInfo = devUpgradeDialogInfo.split("&");
                    int verCode = Integer.parseInt(serVerInfo[0]);
                    boolean isDialogFrint = Boolean.parseBoolean(serVerInfo[1]);
                    if (!isDialogFrint) {
                        showDevUpgradeDialog(conProtocol, destDevPath);
                        LogWriteFile.write("PreviewMainActivity", "未弹过，弹窗", "logDevUpgrade.txt");
                    } else {
                        LogWriteFile.write("PreviewMainActivity", "已弹过，不弹", "logDevUpgrade.txt");
                    }
                }
                // Returns true whether or not the dialog was shown.
                return true;
            } else {
                LogWriteFile.write("PreviewMainActivity", "固件升级 升级文件不存在 " + destDevPath + " downloadPath " + downloadPath, "logDevUpgrade.txt");
                return false;
            }
        } else {
            LogWriteFile.write("PreviewMainActivity", "固件升级 没有下载路径", "logDevUpgrade.txt");
            return false;
        }
    }

    private boolean isDevUpgradeing() {
        // Times are in seconds.
        int devUpgradeStartTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int restoreStartTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int curTimeSec = (int) (System.currentTimeMillis() / 1000L);
        // A start time in the future counts as not upgrading.
        if (devUpgradeStartTime > curTimeSec || restoreStartTime > curTimeSec) {
            return false;
        } else {
            // Upgrading means within 45 seconds of the upgrade start or within 10 seconds of the
            // restore start; for example an upgrade begun 30 seconds ago returns true.
            return curTimeSec - devUpgradeStartTime < 45 || curTimeSec - restoreStartTime < 10;
        }
    }

    private void showSpeechDialog() {
        // Built once; the right button stops recording (unless emergency recording is on) and
        // opens SpeechActivateActivity.
        if (checkSpeechDialog == null) {
            checkSpeechDialog = Dialogfrag.newInstance(getString(R.string.speech_activate)
                    , getString(R.string.speech_activate_tips), getString(R.string.cancel), getString(R.string.activate_immediately));
            checkSpeechDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while connecting or while another action's overlay is up.
                    if (isConnecting(true)) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    LogHelper.d("PreviewMainActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState state = new Common.WorkState();
                            // The work state is re-read so an emergency recording blocks the stop.
                            GlobalData.CAMERA_DEVICE.getWorkState(state);
                            if ("true".equals(state.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                try {
                                    // Waits a second if recording began less than 1000 ms ago.
                                    if (System.currentTimeMillis() - startRecordTime < 1000) {
                                        Thread.sleep(1000);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                                LogWriteFile.write("PreviewMainActivity", "停止录像", "logAutoRecord.txt");
                                // The activation screen opens only after a successful stop.
                                if (result.returnCode == 0) {
                                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                                    Intent intent = new Intent(PreviewMainActivity.this, SpeechActivateActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
        }
        // A finishing activity does not show the dialog.
        if (!isFinishing()) {
            checkSpeechDialog.show(getFragmentManager(), null);
        }
    }

    private void showDevUpgradeDialog(String problemStr, String localDevPath) {
        // Built once, so the text and local path from the first call stay bound to its buttons.
        if (checkDevUpgradeDialog == null) {
            checkDevUpgradeDialog = Dialogfrag.newInstance(getResources().getString(R.string.dev_upgrade_title),
                problemStr,
                    getString(R.string.cancel), getString(R.string.update_immediately));
            checkDevUpgradeDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isConnecting(true)) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    LogHelper.d("PreviewMainActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState workState = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(workState);
                            if ("true".equals(workState.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            // Emergency recording blocks the upgrade flow.
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                //先停止录像
                                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                                LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入语音激活页面", "logAutoRecord.txt");
                                if (result.returnCode == 0) { //停止录像成功
                                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");

                                    //再跳转界面
                                    Intent intent;
                                    String devicename = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                                    // "eeasytechDvr" gets its own upgrade screen with the local
                                    // firmware path; other devices use
                                    // UpgradeFirmwareActivityBackUp.
                                    if (!devicename.equals("eeasytechDvr")) {
                                        intent = new Intent(PreviewMainActivity.this, UpgradeFirmwareActivityBackUp.class);
                                    } else {
                                        intent = new Intent();
                                        intent.setClass(PreviewMainActivity.this, UpgradeFirmwareEeasytechActivity.class);
                                        intent.putExtra("localDevPath", localDevPath);
                                    }
                                    // Both upgrade screens are told they were opened from this
                                    // screen.
                                    intent.putExtra("isFromMain", true);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
            // Cancel stores "code&true" for the server code so the dialog stays hidden.
            checkDevUpgradeDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String result = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
                    if (TextUtils.isEmpty(result)) {
                        LogHelper.d("PreviewMainActivity", "固件升级 本地下载固件信息为空");
                        return;
                    }
                    // Field 1 of the stored download info is the server version code.
                    int latestVersionInt = Integer.parseInt(result.split("&")[1]);
                    LogWriteFile.write("PreviewMainActivity", latestVersionInt + " 版本不再弹窗", "logDevUpgrade.txt");
                    result = latestVersionInt + "&" + true;
                    SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), result);
                }
            });
        }
        // A finishing activity does not show the dialog.
        if (!isFinishing()) {
            checkDevUpgradeDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * 使用离线地图会断开连接，所以在这里提示下
     */
    private void showOfflineMapDialog() {
        // Built once; confirming drops the camera connection and then opens the offline map.
        if (offlineDialog == null) {
            offlineDialog = Dialogfrag.newInstance(getResources().getString(R.string.dialog_tips), getString(R.string.offline_map_tips), getString(R.string.cancel), getString(R.string.i_know));
            offlineDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera Wi-Fi is dropped before the offline map opens.
                    disconnect();
                    MapManager.getInstance().clickOfflineMap();
                }
            });
        }
        if (!isFinishing()) {
            offlineDialog.show(getFragmentManager(), null);
        }
    }

    // 包装ByteBuffer type -> byte[]
    public byte[] decodeValue(ByteBuffer buffer) {
        // Copies the bytes between position and limit and advances position to limit; position 2
        // and limit 10 give 8 bytes.
        byte[] datas = new byte[buffer.limit() - buffer.position()];
        buffer.get(datas);
        return datas;
    }

    // 读出剩余数据并清空ByteBuffer，返回读出的数据
    public byte[] decodeValue1(ByteBuffer buffer) {
        // Copies the remaining bytes, then clear() resets position to 0 and limit to capacity
        // without zeroing the data.
        byte[] datas = new byte[buffer.remaining()];
        buffer.get(datas, 0, datas.length);
        ((Buffer) buffer).clear();
        // The returned array is a copy separate from the buffer.
        return datas;
    }

    private void findViewsFromFrag(RelativeLayout rl) {
        // Points every shared view field at the children of the given fragment layout, so the
        // fields follow whichever layout is visible.
        video_view_layout_frag = rl.findViewById(R.id.video_view_layout_frag);
        video_view_layout_bottom = rl.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = rl.findViewById(R.id.tvStorageAvailable);
        pbStorgeUsageVolume = rl.findViewById(R.id.pbStorgeUsageVolume);
        emmcTvStorageAvailable = rl.findViewById(R.id.emmcTvStorageAvailable);
        emmcPbStorgeUsageVolume = rl.findViewById(R.id.emmcPbStorgeUsageVolume);
        ivBatteryCapacity = rl.findViewById(R.id.ivBatteryCapacity);
        ivWifiSignal = rl.findViewById(R.id.ivWifiSignal);
        ivSettings = rl.findViewById(R.id.ivSettings);
        ivBrowseFile = rl.findViewById(R.id.ivBrowseFile);
        ivCommand = rl.findViewById(R.id.ivCommand);
        imgCameraToggle = rl.findViewById(R.id.imgCameraToggle);
        tvCameraToggle = rl.findViewById(R.id.textToggleCamera);
        layoutInfoBar = rl.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = rl.findViewById(R.id.layoutCommandBar);
        LinearLayoutManager linerManager = new LinearLayoutManager(PreviewMainActivity.this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linerManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
        } else {
            linerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        sensorNumTxt = rl.findViewById(R.id.sensor_num);
        sensorIdTxt = rl.findViewById(R.id.sensor_id);
        // The sensor id text starts hidden; updateInfoBar shows it when there are several streams.
        sensorIdTxt.setVisibility(View.INVISIBLE);
        layoutSdInfo = rl.findViewById(R.id.sd_info_layout);
        layoutEmmcInfo = rl.findViewById(R.id.emmc_info_layout);
    }

    /**
     * 更新信息栏
     */
    private void updateInfoBar() {
        // One stream, without the double-camera test flag, hides the camera toggles and shows the
        // single-sensor label.
        if ((GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() <= 1) && !TestConst.IMITATE_DOUBLE_CAMERA) {//单摄像头时
            LogWriteFile.write("PreviewMainActivity", "不显示切换图标", "doubleCamera.txt");
            //隐藏双摄切换按钮
            if (null != imgCameraToggle) {
                imgCameraToggle.setVisibility(View.GONE);
            }
            if (null != tvCameraToggle) {
                tvCameraToggle.setVisibility(View.GONE);
            }
            // imgCameraToggleLand is used without a null check, so it must be found before this
            // runs.
            imgCameraToggleLand.setVisibility(View.GONE);
            sensorNumTxt.setText(getResources().getString(R.string.dan_sensor));
            sensorIdTxt.setVisibility(View.INVISIBLE);
        } else {//双摄像头时
            LogWriteFile.write("PreviewMainActivity", "显示切换图标", "doubleCamera.txt");
            //显示双摄切换按钮
            if (null != imgCameraToggle) {
                imgCameraToggle.setVisibility(View.VISIBLE);
            }
            if (null != tvCameraToggle) {
                tvCameraToggle.setVisibility(View.VISIBLE);
            }
            // With several streams the landscape toggle shows only on pads or in landscape.
            if (Utils.isPadOrLand(getApplicationContext())) {
                imgCameraToggleLand.setVisibility(View.VISIBLE);
            } else {
                imgCameraToggleLand.setVisibility(View.GONE);
            }
            sensorNumTxt.setText(getResources().getString(R.string.shuang_sensor));
            sensorIdTxt.setVisibility(View.VISIBLE);
            currentCamera.setVisibility(View.VISIBLE);
            // The label is set only when mCamId is a valid index.
            if (!((mCamId >= GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() || mCamId < 0))) {
                String camId = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId).getDesc();
                currentCamera.setText(camId);
            }
        }
        LogHelper.d("PreviewMainActivity", "更新加锁图标 " + GlobalData.CAMERA_DEVICE.workState);
        // Start shows the blinking record marks; emergency also shows the lock and its prompt; any
        // other value hides them.
        if (GlobalData.CAMERA_DEVICE.workState != null) {
            switch (GlobalData.CAMERA_DEVICE.workState) {
                // Any other state hides the record icon, its text and lockImg.
                default:
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                case "STATEMNG_START":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                case "STATEMNG_EMR_BEGIN":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);
                    break;
            }
        }
        // No battery info clears the icon; charging runs the charging animation; AC shows the full
        // icon; otherwise the level drawable shows the capacity.
        if (GlobalData.CAMERA_DEVICE.batteryInfo == null) {
            ivBatteryCapacity.setImageBitmap(null);
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bCharging) {
            ivBatteryCapacity.setImageResource(R.drawable.animation_charging);
            ((AnimationDrawable) ivBatteryCapacity.getDrawable()).start();
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bAC) {
            ivBatteryCapacity.setImageResource(R.drawable.top_icon_battery_5);
        } else {
            ivBatteryCapacity.setImageResource(R.drawable.level_battery);
            ivBatteryCapacity.setImageLevel(GlobalData.CAMERA_DEVICE.batteryInfo.capactiy);
        }

        //刷新SD卡容量
        updateSdInfo();
        // Both storage bars are redrawn after the info bar.
        updateEmmcSdInfo();

    }

    private void updateSdInfo() {
        // Devices whose protocol hides SD info get no storage bar.
        if (!(GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowSdInfo())) {//isShowSdInfo为false时
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (null != layoutSdInfo) {
                layoutSdInfo.setVisibility(View.INVISIBLE);
            }
        } else {//isShowSdInfo为true时
            tvStorageAvailable.setVisibility(View.VISIBLE);
            // When DevUtil.checkSD passes, the bar shows used space out of total.
            if (DevUtil.checkSD()) {
                pbStorgeUsageVolume.setVisibility(View.VISIBLE);
                pbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
                // Used is total minus free; for total 64000 and free 16000, max is 64000 and
                // progress 48000.
                pbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());

                String memory_type = "";
                if (SharedPreferencesUtil.isEmmcCamera(PreviewMainActivity.this)) {
                    memory_type = getString(R.string.external_storage);
                }
                // Values are divided by 1000 for display; the same example reads "48.0G/64.0G",
                // with an external-storage note on eMMC cameras.
                tvStorageAvailable.setText(String.format("%.1fG/%.1fG "+ memory_type, (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace()) / 1000.00f
                        , GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() / 1000.00f));

            } else {
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "sd CAMERA_DEVICE.sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", " sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                    LogHelper.d("PreviewMainActivity", " sdtotalspace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
                    LogHelper.d("PreviewMainActivity", " sdfreespace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());
                }
                pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
                // Without a card, eMMC cameras say no external storage and others show the no-SD
                // error.
                if (SharedPreferencesUtil.isEmmcCamera(PreviewMainActivity.this)) {
                    tvStorageAvailable.setText(R.string.no_external_storage);
                } else {
                    tvStorageAvailable.setText(R.string.error_no_sd);
                }
            }

            // HimDvr 设备获取提示信息
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                // "HimDvr" also fetches the SD prompt on each refresh, which starts a worker
                // thread.
                getPromptInfo();
            }

        }
    }

    private void updateEmmcSdInfo() {
        // Only device types 2 and 4 show the eMMC bar.
        int deviceType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
        if (deviceType != 2 && deviceType != 4) {
            emmcTvStorageAvailable.setVisibility(View.INVISIBLE);
            emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (null != layoutEmmcInfo) {
                layoutEmmcInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            emmcTvStorageAvailable.setVisibility(View.VISIBLE);
            // Shown when the state is 0 or 1, the total is above zero and free space is not
            // negative.
            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 0 || GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 1) && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() > 0 && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace() >= 0) {
                emmcPbStorgeUsageVolume.setVisibility(View.VISIBLE);
                if (null != layoutEmmcInfo) {
                    layoutEmmcInfo.setVisibility(View.VISIBLE);
                }
                emmcPbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
                emmcPbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
                // Same arithmetic as the SD bar: total 32000 and free 8000 read "24.0G/32.0G".
                emmcTvStorageAvailable.setText(String.format("%.1fG/%.1fG " + getString(R.string.memory_storage), (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace()) / 1000.00f, GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() / 1000.00f));
            } else {
                if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "emmc sd CAMERA_DEVICE.sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", "emmc sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                    LogHelper.d("PreviewMainActivity", "emmc sdtotalspace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
                    LogHelper.d("PreviewMainActivity", "emmc sdfreespace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
                }
                emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
                emmcTvStorageAvailable.setText(R.string.no_memory_storage);
            }
            // For types 2 and 4 the eMMC prompt is fetched on each refresh.
            getEmmcPromptInfo();
        }
    }

    /**
     * 更新设置栏
     */
    private void updateSettingBar() {
        // Settings stays visible in every state.
        ivSettings.setVisibility(View.VISIBLE);
    }

    /**
     * 更新命令栏
     */
    private void updateCommandBar() {
        ivBrowseFile.setVisibility(View.VISIBLE);

        // The OEM capture icon differs between portrait and landscape.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture());
        } else { //横屏
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture_land());
        }
    }

    private void findIncludedViews() {
        // Shows the fragment layout for the current orientation, hides the other, and re-binds the
        // view fields to it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutFragPort.setVisibility(View.GONE);
            layoutFragLand.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.VISIBLE);
            findViewsFromFrag(layoutFragLand);
        } else {//竖屏
            layoutFragLand.setVisibility(View.GONE);
            layoutFragPort.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.GONE);
            findViewsFromFrag(layoutFragPort);
        }
    }

    /**
     * 更新各个控件状态
     */
    private void updateUIByModeAndWorkState() {
        // Redraws the info bar, command bar and settings bar.
        updateInfoBar();
        updateCommandBar();
        updateSettingBar();
    }

    private void hidePopwinMenu() {
        // Dismisses the popup menu when one is showing.
        if (null != mWindow) { //隐藏弹出菜单
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
        }
    }

    private void initVoice() {
        // From API 21 the pool uses the music stream with 3 streams and loads the click sound;
        // older versions make a 16-stream pool without loading it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(audioAttributes).build();
            poolMap = new HashMap<>();
            // The id returned by load is what play needs later.
            poolMap.put("camera_click", mSoundPool.load(this, R.raw.camera_click, 1));
        } else {
            mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                poolMap.size();
            }
        });
    }

    public void playVoice() {
        // A missing pool is created on this call and the sound plays from the next call.
        if (mSoundPool == null) {
            initVoice();
        } else {
            LogHelper.d("PreviewMainActivity", "mSoundPool 播放");
            // Plays the click at full left and right volume, with no loop and normal rate.
            mSoundPool.play(poolMap.get("camera_click"), 1, 1, 0, 0, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a pad, back exits; on a phone in landscape it forces portrait instead; in portrait it
        // exits. In each case the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogWriteFile.wTest("PreviewMainActivity", "预览页面按了系统返回");
            if (Utils.isPad(getApplicationContext())) {
                exitActivity();
                return true;
            } else {
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //如果是横屏，按返回键,强制变为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                } else {
                    exitActivity();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift in landscape toggles the bars; portrait returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
            // Bars visible gives false, so showOrHideOverlay hides them; bars hidden gives true,
            // so they are shown.
            isShowOverlay = (layoutInfoBar.getVisibility() != View.VISIBLE);
            showOrHideOverlay();
            // After showing the bars, their contents are refreshed.
            if (!isShowOverlay) {
                updateUIByModeAndWorkState();
            }
        }
        return true;
    }

    /**
     * 更新预览 流量和信号
     */
    public void updateViewData() {
        long sTotalRxBytes;
        // When per-app traffic stats report UNSUPPORTED, 0 is used; otherwise the device-wide
        // received bytes, in KB.
        if (TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            sTotalRxBytes = 0;
        } else {

            sTotalRxBytes = (TrafficStats.getTotalRxBytes()) / 1024;
        }
        // The rate is the change since the last 1-second tick: 5000 KB then 6536 KB gives 1536,
        // shown as 1.50MB/s.
        long speed = sTotalRxBytes - lastWifiSpeed;
        lastWifiSpeed = sTotalRxBytes;
        /**判断mWifiSpeed是否为空*/
        if (mWifiSpeed == null) {
            LogHelper.e("PreviewMainActivity", "mWifiSpeed == null");
            return;
        }

        WifiManager wifi_info = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // RSSI plus 120 is shown after the rate; -55 dBm shows 65.
        int level = wifi_info.getConnectionInfo().getRssi() + 120;

        mWifiSpeed.setText(showSpeed(speed) + " " + level);
    }

    /**
     * 网速显示
     */
    private String showSpeed(double speed) {
        String speed_StringBuilder;

        //当速度大于等于1024K(即1M)的时候，将K转化为M显示
        if (speed >= 1024.0) {
            // 1024 KB/s or more is shown in MB/s: 2048 gives 2.00MB/s, while 512 gives 512.00KB/s.
            speed_StringBuilder = showFloatFormat.format(speed / 1024.0) + "MB/s";
        } else {

            speed_StringBuilder = showFloatFormat.format(speed) + "KB/s";
        }
        LogHelper.d("PreviewMainActivity", "mWifiSpeed " + speed_StringBuilder);
        return speed_StringBuilder;
    }

    /**
     * 断开wifi并移除第一个已保存设备的热点
     */
    private void disconnect() {
        // Drops the current Wi-Fi connection and removes the first saved device network by name;
        // both callbacks ignore the result.
        WifiUtils.withContext(this).disconnect(new DisconnectionSuccessListener() {
            @Override
            public void failed(DisconnectionErrorCode errorCode) {

            }

            @Override
            public void success() {

            }
        });

        List<LocalDevicePwdManager.DevInfo> devInfos = LocalDevicePwdManager.getInstance()
                .getLocalDevice(getApplicationContext());
        if (null != devInfos && devInfos.size() > 0) {
            // Only the first stored device network is removed.
            WifiUtils.withContext(this).remove(devInfos.get(0).getName(), new RemoveSuccessListener() {
                @Override
                public void failed(RemoveErrorCode errorCode) {

                }

                @Override
                public void success() {

                }
            });
        }
    }

    /**
     * Handles the activity's literal message codes on the UI thread; it holds only a weak
     * reference, so messages after the activity is collected are dropped.
     */
    private class MsgHandler extends Handler {
        private WeakReference<PreviewMainActivity> activity = null;

        public MsgHandler(PreviewMainActivity a) {
            activity = new WeakReference<PreviewMainActivity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity means the message is dropped.
            PreviewMainActivity a = activity.get();
            if (a == null) {
                LogHelper.d("PreviewMainActivity", "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            LogHelper.d("PreviewMainActivity", "msg.what = " + msg.what);
            switch (msg.what) {
                // 8 re-binds views after rotation.
                case 8: {
                    a.processMsgConfigurationChanged();
                    break;
                }
                // 0 shows the snap result text.
                case 0: {
                    promptSaved(msg.arg1);
                    break;
                }
                case 13:
                    a.setCmdMsgEnable(true);

                    break;
                case 16:
                    a.backToDeviceManage();
                    break;
                case 1:
                    a.updateInfoBar();
                    break;
                case 5: {
                    //sd卡信息提示
                    promptSdInfo(msg.arg1);
                    break;
                }

                case 6: {
                    promptSdInfoEmmc(msg.arg1);
                    break;
                }

                case 2: {
                    a.tvPrompt.setText("");
                    break;
                }
                case 7: {
                    a.updateUIByModeAndWorkState();
                    break;
                }
                // 40 hides the whole progress overlay and clears isShowProgress.
                case 40: {
                    isShowProgress = false;
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    break;
                }
                // 50 shows the overlay with the text in obj.
                case 50: {
                    isShowProgress = true;
                    String str = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setText(str);
                    break;
                }
                // 29 runs initAndStartPlayer with the current URL.
                case 29:
                    // 刷新镜头ID
                    LogHelper.d("PreviewMainActivity", "MSG_REFRESH_SENSOR_ID: mCamChnl = " + mCamChnl);
                    a.initAndStartPlayer(mRtspURL);
                    break;
                case 30: {
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.playback_mode_no_live_play);
                    Intent deviceManageIntent = new Intent(PreviewMainActivity.this, DeviceManageActivity.class);
                    deviceManageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(deviceManageIntent);
                    break;
                }
                case 31: {
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.uvc_mode_no_live_play);
                    Intent deviceManageIntent = new Intent(PreviewMainActivity.this, DeviceManageActivity.class);
                    deviceManageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(deviceManageIntent);
                    break;
                }
                case 32: {
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.storage_mode_no_live_play);
                    Intent deviceManageIntent = new Intent(PreviewMainActivity.this, DeviceManageActivity.class);
                    deviceManageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(deviceManageIntent);
                    break;
                }
                // 60 follows onPrepared: it hides the progress overlay and the black cover.
                case 60: {
                    hideProgressBar();
                    blackView.setVisibility(View.GONE);
                    break;
                }
                // 3 is the preview watchdog: it restarts playback when not playing and re-posts
                // itself every 3000 ms.
                case 3: {
                    // With GOKE_AUTO_UPGRADE on, the watchdog only hides the overlay and stops.
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        hideProgressBar();
                        return;
                    }
                    blackView.setVisibility(View.GONE);
                    // Removing pending copies keeps a single watchdog loop.
                    removeMessages(3);
                    if (mVideoView != null) {
                        String info = "";

                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        if (wifiInfo != null) {
                            info = info + (wifiInfo.getRssi() + 120);
                        }

                        info = "预览状态 " + ((mVideoView.isPlaying()) ? "正在预览" : "不在预览") + " 信号强度 " + info;
                        LogWriteFile.wPreview("PreviewMainActivity", info);
                        // 定时检查预览，未在播放则重新播放
                        LogWriteFile.wTest("PreviewMainActivity", info);
                        // Playback restarts with a release whether or not the Wi-Fi check passes;
                        // the check only adds a log line.
                        if (!mVideoView.isPlaying()) {
                            if (!isConnectDev()) {
                                LogWriteFile.wPreview("PreviewMainActivity", "未连接记录仪");
                            }
                            startIjkPlayer(true);

                        } else {
                            if (Confecting.isAutoTestToggle) {
                                test1.setText("检测WIFI成功");
                                test1.setTextColor(Color.GREEN);
                            }
                            // A speech request of 1 shows the dialog once while video plays, then
                            // becomes -2.
                            if (speechRequest == 1) {
                                speechRequest = -2;
                                showSpeechDialog();
                            }
                        }
                    } else {
                        LogWriteFile.wPreview("PreviewMainActivity", "mVideoView == null");
                        LogHelper.e("PreviewMainActivity", " mVideoView == null ");
                    }
                    // Re-posts itself so the check repeats every 3000 ms.
                    sendEmptyMessageDelayed(3, 3000);
                    break;
                }
                case 28: {
                    String str = (String) msg.obj;
                    ToastManager.displayToast(PreviewMainActivity.this, "播放" + str);
                    break;
                }
                // 70 runs a sync pass.
                case 70: {
                    syncState();
                    break;
                }
                // 90 reads the RTC time and re-posts itself every 1000 ms while the RTC row is
                // visible.
                case 90: {
                    getRtcTime();
                    // Case 90 re-posts itself every 1000 ms, so the RTC time is read once a second
                    // while the RTC row is still shown.
                    if (rtcTimeLayout.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessageDelayed(90, 1000);
                    }
                    break;
                }
                // 55 exits the screen, used after a Wi-Fi loss or an auto-test pass.
                case 55:
                    // 设备wifi断开
                    LogWriteFile.wPreview("PreviewMainActivity", "设备wifi断开 退出");
                    exitActivity();
                    break;
                // 66 starts MessageService when it is not running and re-checks after 5000 ms,
                // until it runs.
                case 66:
                    if (!Utils.isServiceRunning(getApplicationContext(), "com.selnelor.cameralib.service.MessageService")) {
                        startService();
                        handler.sendEmptyMessageDelayed(66, 5000);
                    }
                    break;
                case 404:
                    //语音与录像通道不对应
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.no_connect_chamhnl);
                    break;
                case 80:
                    testRtc();
                    break;
                // 5015 shows or hides the red dot from its preference.
                case 5015:
                    boolean val = RedBotSharedPreUtil.isShowRedBotInPreviewAct(getApplicationContext());
                    redDot.setVisibility(val ? View.VISIBLE : View.GONE);
                    LogHelper.d("PreviewMainActivity", "redbot 预览界面红点 " + val);
                    break;
                case 120:
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                // 110 runs the settings click path.
                case 110:
                    btnSettingClick();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    class setTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onTouchEvent(event);
            // Forwards the touch to onTouchEvent and returns false so the view keeps handling it.
            return false;
        }
    }

    /**
     * Registered in onResume for RSSI and network state changes.
     */
    class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
            LogHelper.d("PreviewMainActivity", "WifiBroadcastReceiver action = " + action);
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                int rssi = connectedWifiInfo.getRssi();
                // The RSSI is mapped to 5 levels, 0 to 4, for the signal icon.
                int level = WifiManager.calculateSignalLevel(rssi, 5);
                ivWifiSignal.setImageLevel(level);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogHelper.d("PreviewMainActivity", "networkInfo.getDetailedState = " + networkInfo.getDetailedState());
                // Leaving the camera network in auto-test mode exits at once; otherwise the player
                // stops and a reconnect is tried.
                if (!isConnectDev()) {// 设备wifi断开
                    if (Confecting.isAutoTestToggle) {
                        ToastManager.displayToast(getApplicationContext(), "WIFI断开，正在退出...");
                        exitActivity();
                    } else {
                        // stopIjkPlayer leaves the watchdog message queued, so message 3 restarts
                        // playback once the link returns.
                        stopIjkPlayer();
                        // The reconnect overlay appears 3000 ms later, unless a newer overlay
                        // replaces it.
                        showProgressBar(getString(R.string.try_reconnect_wifi), 3000);
                        LogWriteFile.wPreview("PreviewMainActivity", "设备wifi断开 10秒内没有重连将退出 " + connectedWifiInfo.getSSID());
                        handler.removeMessages(55);
                        // Message 55 exits after 10 seconds unless the connection comes back and
                        // removes it.
                        handler.sendEmptyMessageDelayed(55, 10 * 1000);
                        disCount++;
                        if (mWififConnectManager == null) {
                            mWififConnectManager = new WififConnectManager(getApplicationContext());
                        }
                        String wifiSSID = Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);
                        // Reconnects to the stored camera SSID with its quotes removed.
                        mWififConnectManager.connect(wifiSSID);
                    }

                } else {
                    LogHelper.d("PreviewMainActivity", "清除 设备wifi断开");
                    // Back on the camera network, the pending exit is cancelled.
                    handler.removeMessages(55);
                }
            }
        }
    }
}
