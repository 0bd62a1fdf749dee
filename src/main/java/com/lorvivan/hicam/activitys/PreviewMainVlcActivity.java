/*
 * Runs the live preview for a Wi-Fi camera device. It plays the device's RTSP stream through
 * LibVLC into a VLCVideoLayout and overlays recording, battery, storage and prompt indicators on
 * the video. Two self-reposting messages on the shared MsgHandler drive the screen. MSG_SYNCSTATE
 * runs syncState on a worker thread to register, read SD card, attribute and work state, sync the
 * clock and keep the real-time link; MSG_PLAYER_CONNECT checks every five seconds that the stream
 * plays and restarts it if not. Device state lives in the shared GlobalData.CAMERA_DEVICE, which
 * background threads write and updateInfoBar reads on the UI thread; pushed changes arrive through
 * MessageReceiver, and WifiBroadcastReceiver stops playback and schedules an exit when the phone
 * leaves the camera's network. onStart starts the loops, onStop cancels every pending message and
 * stops the player, and each rotation rebinds the control bars to the portrait or landscape
 * layout.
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
import android.net.Uri;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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

import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.Cicle;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity1;
import com.lorvivan.hicam.activitys.setting.PreferActivity;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.manager.AutoDownloadDevManager;
import com.lorvivan.hicam.manager.RedBotManager;
import com.lorvivan.hicam.manager.WififConnectManager;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Settings;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * All UI work happens on the main thread through handler; blocking device calls run on short-lived
 * threads or on mBackgroundHandler, and the results come back through handler or runOnUiThread.
 */
public class PreviewMainVlcActivity extends CheckPermissionsActivity {
    /**
     * Handled by reading the preview red-dot flag from RedBotSharedPreUtil and showing or hiding
     * redDot. It is sent on create, after the settings button clears the flag, and after upgrade
     * checks.
     */
    public static final int MSG_GET_UPGRADE_INFO = 5015;
    private static final String TAG = "PreviewMainActivity";
    private final int MSG_COMMAND_RESULT = 0;//拍照、录像结果
    private final int MSG_STATE_INFO = 1;//状态
    private final int MSG_HIDE_SAVED = 2;//设置否已保存
    private final int MSG_PLAYER_CONNECT = 3;//播放器连接
    private final int MSG_SETTING_CHANGED = 4;//设置已改变
    private final int MSG_SD_PROMPT = 5;//sd卡状态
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
    private final int MSG_RESPONSE_ERROR = 403;
    private final int MSG_POST_ERROR = 404;
    private final int MSG_POST_PROGRESSBAR = 33;
    private final int MSG_DISCONNECT = 55;
    private final int MSG_EXIT = 66;
    /**
     * Each delivery runs one syncState pass. Every return path of that pass reposts this code,
     * after 1000 ms on failure or 5000 ms on success, so the loop continues until onStop clears
     * the handler.
     */
    public final int MSG_SYNCSTATE = 70;
    /**
     * This has the same value, 66, as MSG_EXIT. The delayed check sent after starting
     * MessageService is therefore handled by the MSG_EXIT case, which tests again whether the
     * service is running.
     */
    private final int MSG_CHECK_MESSAGESERVICE_IS_RUNNING = 66;

    private RelativeLayout layoutFragLand = null;
    private RelativeLayout layoutFragPort = null;
    private RelativeLayout layoutEmrRecording = null;
    private TextView tvPrompt;
    /**
     * Built lazily by showSnapingDialog and set back to null by hideSnapingDialog.
     * DownloadReceiver calls hideSnapingDialog when the snapped image's download completes.
     */
    private ProgressDialog snapDialog;
    int testCount = 0;
    boolean audioToggle = false;
    /**
     * promptSaved sets this on the first emergency-recording prompt and processMsgSyncState clears
     * it on STATEMNG_EMR_END. Repeated EMR_BEGIN events or info-bar redraws in between therefore
     * show no new prompt.
     */
    boolean isDisplayedEMC = false;//是否显示紧急录像的提示信息 避免点紧急录像的时候提示多次


    private VLCVideoLayout mVideoLayout = null;
    private LibVLC mLibVLC = null;
    /**
     * Created once in initVlcPlayer and reused for every restart. Only onDestroy releases it,
     * before releasing mLibVLC.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Becomes true after the first play call that does not throw, and nothing resets it. isPlaying
     * asks the player only from then on, and the watchdog passes it to startVlcPlayer so that
     * later restarts stop the old stream first.
     */
    private boolean isStarVlc = false;
    /**
     * isShowProgress and progressContent together let isConnecting tell whether the overlay was
     * last asked to show the connecting text.
     */
    private boolean isShowProgress = false;//进度条是否在显示
    private String progressContent = null;//进度条内容
    private boolean isPlayerError = false;//播放器是否在失败状态

    /**
     * Only resizeSurfaceView writes this. The overlay auto-hide, the back key, touches and the
     * capture icon all read it.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    private final MsgHandler handler = new MsgHandler(this);

    Map<String, Integer> poolMap = null;

    private boolean isPrintRunningLog = true;

    private View blackView;

    /**
     * Set by exitActivity when back is pressed while connecting. initAndStartPlayer finishes the
     * activity when it sees the flag, and further exitActivity calls return at once.
     */
    private boolean connectingExit = false;//点了返回键再退出 标志退出当前页面吗

    private long lastSyncStateTime = 0;//上一次同步设备状态时间
    private boolean isRequesting = false;//是否正在同步

    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_frag;//底部command layout在竖屏和横屏下的frameLayout
    private FrameLayout video_view_layout_bottom;//底部显示在panner上的layout

    private TextView currentCamera;//双屏 前 /后 camera

    /**
     * Set from registerClient() == 0 by register and by the re-registration after a dropped
     * real-time link. onStart does not reset it, so a started activity registers once unless the
     * link drops.
     */
    private boolean isRegister = false; //true 表示注册成功 false 表示未注册

    private MessageReceiver messageReceiver;

    private boolean isOnce = true;//只运行一次的东西

    /**
     * Holds -1 until queried. syncState fills it from Setting.getSpeechActivateRequest after
     * device attributes load, unless an upgrade is offered. A value of 1 makes the next playing
     * watchdog tick show the speech dialog and switch to -2, which also blocks any further query.
     */
    private int speechRequest = -1;//语音数据响应码

    private long goActivityTime = -1;
    private long disconnectTime = -1;
    private int disCount = 0;
    private ConnectivityManager netConnMgr;

    /**
     * Inverted flag: true means the next showOrHideOverlay call shows the bars, and false means it
     * hides them. FullScreenTask sets it back to true after hiding.
     */
    private boolean isShowOverlay = true;
    private ImageView lockImg;
    private WifiConnectIface wac;
    /**
     * Never reset, so device attributes are fetched once per activity instance.
     */
    private boolean deviceAttrLoaded = false;
    /**
     * Cleared in onStart and set after each successful clock sync. Together with syncTimeCount it
     * decides whether syncState repeats the audio, camera-count and time step.
     */
    private boolean remotePreferLoaded = false;
    /**
     * The camera count as text, where "2" means dual camera. HiDvr reads it from the device once;
     * every other protocol uses "1". It controls the camera toggle, the sensor label and the USB
     * switch before opening the album.
     */
    private String camnum;
    private int syncTimeCount = 0;
    private TextView mTextEmrRecording;
    private ProgressBar mProgressBar;
    private ImageView mVideoImg;
    private TextView mRec;
    private Animation imgAnimation;

    /**
     * 0 is the front sensor and 1 the back sensor. It is set from commonConfig.camId in syncState
     * or flipped by the toggle button.
     */
    private int mCamId = 0;
    /**
     * The channel string used to build the RTSP URL. The toggle accepts only "1" from getcamchnl,
     * and syncState rebuilds the URL when this is null.
     */
    private String mCamChnl = "1";
    /**
     * Rebuilt from the channel at start and on toggle. startVlcPlayer overwrites it with the
     * protocol's getRtsp value before every play.
     */
    private String mRtspURL = "";

    private boolean IsTOcamchnl = false;
    /**
     * Posts snap commands to mHandlerThread's looper, so they run one after another off the UI
     * thread. onDestroy quits the thread and clears the queue.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;
    /**
     * A single instance, so that handler.removeCallbacks can cancel any pending auto-hide before a
     * new one is scheduled.
     */
    private FullScreenTask fullScreenTask = null;

    private Button goDebugModel;

    //用于播放快门声音的语音池
    private SoundPool mSoundPool;

    private PopupWindow mWindow = null;
    private String sdState = "";
    /**
     * Shared by getPromptInfo's worker thread and processMsgSyncState. A value of -1 means no SD
     * prompt; any other value is a string resource passed to promptSdInfo.
     */
    private int resId = -1;

    /**
     * Display metrics are measured once, on first need, and reused for every later portrait
     * sizing.
     */
    private DisplayMetrics mPortraitDM;

    /**
     * Builds the screen in a fixed order. findLocalViews finds the fragment layouts that
     * findIncludedViews needs, and both must run before setButtonListeners and resizeSurfaceView,
     * which use the bound bar views. initVlcPlayer must also run before resizeSurfaceView, because
     * resizing reads mVideoLayout's layout params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        LogWriteFile.wPreview(TAG, "进入预览界面");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持背光
        setContentView(R.layout.main);

        preModel = SharedPreferencesUtil.getPreModel(this);
        goActivityTime = System.currentTimeMillis();
        isCreate = true;
        findLocalViews();
        findIncludedViews();
        setButtonListeners();
        initVlcPlayer();

        resizeSurfaceView(null);

        initVoice();
        /**第一次进入界面 重置右上角红点*/
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        netConnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        fullScreenTask = new FullScreenTask();
        // A dedicated looper thread queues snap commands in order without blocking the UI.
        // mBackgroundHandler is built only after start(), because getLooper returns null for a
        // thread that has not started.
        mHandlerThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());

        GlobalData.CAMERA_DEVICE.deviceAttr.type = "117";

        // Sets the first URL from the default channel "1". The watchdog's startVlcPlayer later
        // replaces it with the protocol's RTSP address.
        mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Stores the current connection's BSSID and SSID on the shared device. The SSID is later
        // saved without quotes by syncState, compared by checkDevUpgrade and used by the Wi-Fi
        // receiver to reconnect.
        WifiInfo connectionInfo = manager.getConnectionInfo();
        if (connectionInfo != null) {
            GlobalData.CAMERA_DEVICE.macAddress = connectionInfo.getBSSID();
            GlobalData.CAMERA_DEVICE.SSID = connectionInfo.getSSID();
        }

        messageReceiver = new MessageReceiver();
        // Registered here and unregistered only in onDestroy, so pushed device messages keep
        // reaching processMsgSyncState while the activity is stopped.
        registerReceiver(messageReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        mSettings = new Settings(this);
        mSettings.setPlayer(4);
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        LogHelper.d(TAG, "点击了系统返回按钮 ");
        super.onBackPressed();
    }

    /**
     * A blocking device call, made only from syncState's worker thread. The result decides whether
     * the rest of the pass may run.
     */
    private void register() {
        isRegister = GlobalData.CAMERA_DEVICE.registerClient() == 0;
    }

    /**
     * Each start rebuilds the sync pipeline from scratch. The cached work state, SD info and
     * clock-sync counters are cleared, the waiting overlay is shown, and the first sync pass is
     * posted after 500 ms.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart");
        // While an upgrade or restore is inside its grace period (see isDevUpgradeing), nothing is
        // started: no sync loop, timer or download receiver. This is why onStop checks each of
        // them for null.
        if (isDevUpgradeing()) {
            return;
        }
        // HimDvr devices wait until syncState loads the SD card info, which then posts
        // MSG_PLAYER_CONNECT. Other devices start the player watchdog at once.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            handler.sendEmptyMessage(MSG_PLAYER_CONNECT);
        }
        showProgressBar(getString(R.string.waiting), 0);
        // With these cleared, the next syncState pass reloads the work state and SD info and
        // repeats the clock sync twice.
        GlobalData.CAMERA_DEVICE.workState = null;
        GlobalData.CAMERA_DEVICE.sdCardInfo = null;
        remotePreferLoaded = false;
        syncTimeCount = 0;
        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 500);
        // The timer is given no task here. Because it is non-null only between onStart and onStop,
        // syncState uses it to allow re-registration only while the activity is started.
        timer = new Timer("updateStateTimer", true);
        downloadReceiver = new DownloadReceiver();
        IntentFilter downloadIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, downloadIntentFilter);

        updateUIByModeAndWorkState();
    }

    /**
     * Fetches the SD prompt key on a new thread and maps it to a string resource in the shared
     * resId, using -1 for available, unknown or null. It then posts MSG_SD_PROMPT so promptSdInfo
     * applies the result on the UI thread. updateSdInfo calls it for HimDvr devices only.
     */
    private void getPromptInfo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                sdState = GlobalData.CAMERA_DEVICE.getSdPromptInfo();
                LogHelper.d(TAG, "getPromptInfo() " + sdState);
                if (sdState != null) {
                    switch (sdState) {
                        case "SDPROMPT_AVAILABLE":
                            resId = -1;
                            break;
                        case "SDPROMPT_PREPARING":
                            resId = R.string.sd_prompt_preparing;
                            break;
                        case "SDPROMPT_ERROR_PLUG":
                            resId = R.string.sd_prompt_error_plug;
                            break;
                        case "SDPROMPT_SPEED_LOW":
                            resId = R.string.sd_prompt_speed_low;
                            break;
                        case "SDPROMPT_NEED_FORMAT":
                            resId = R.string.sd_prompt_need_format;
                            break;
                        case "SDPROMPT_FORMAT_ING":
                            resId = R.string.sd_prompt_format_ing;
                            break;
                        case "SDPROMPT_FORMAT_FAILED":
                            resId = R.string.sd_prompt_format_failed;
                            break;
                        case "SDPROMPT_DAMAGED_CHANGE":
                            resId = R.string.sd_prompt_damaged_change;
                            break;
                        case "SDPROMPT_PROTOCOL_ERROR":
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case "SDPROMPT_OUT":
                            resId = R.string.sd_prompt_out;
                            break;
                        case "SDPROMPT_BUTT":
                            resId = R.string.sd_prompt_butt;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    resId = -1;
                }
                Message message = handler.obtainMessage();
                message.what = MSG_SD_PROMPT;
                message.arg1 = resId;
                handler.sendMessage(message);
                // In auto-test builds it also writes GSR_SENSITIVITY, using the value spelling
                // each protocol expects. For any other device name the value stays null and
                // nothing is sent.
                if (Confecting.isAutoTestToggle) {
                    String value = null;
                    switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                        case "fvDvr":
                            value = "high";
                            break;
                        case "HimDvr":
                            value = "LEVEL2";
                            break;
                        case "HiDvr":
                            value = "HIGH";
                            break;
                    }
                    if (!TextUtils.isEmpty(value)) {
                        GlobalData.CAMERA_DEVICE.setCommParameter("GSR_SENSITIVITY", value);
                    }
                }
                LogHelper.d(TAG, "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        }.start();
    }

    private boolean mBackPressed;
    private TableLayout mHudView;
    private Space spaceMain;

    /**
     * Dispatches every handler code on the main thread. It reads the activity through a weak
     * reference and drops the message once that reference is cleared; most cases work on the
     * enclosing activity's fields directly.
     */
    private class MsgHandler extends Handler {
        private WeakReference<PreviewMainVlcActivity> activity = null;

        public MsgHandler(PreviewMainVlcActivity activity) {
            this.activity = new WeakReference<PreviewMainVlcActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewMainVlcActivity activity = this.activity.get();
            if (activity == null) {
                LogHelper.d(TAG, "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            LogHelper.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_HIDE_BLACKVIEW:
                    hideProgressBar();
                    blackView.setVisibility(View.GONE);
                    break;
                case MSG_COMMAND_RESULT:
                    promptSaved(msg.arg1);
                    break;
                case MSG_STATE_INFO:
                    activity.updateInfoBar();
                    break;
                case MSG_HIDE_SAVED:
                    activity.tvPrompt.setText("");
                    break;
                case MSG_SD_PROMPT:
                    promptSdInfo(msg.arg1);
                    break;
                // Watchdog tick. Removing pending copies first keeps a single tick queued. The
                // tick then restarts the stream when it is not playing and the phone is on the
                // camera's network, shows the speech dialog once while playing, and reposts itself
                // after WIFI_CHECK_INTERVAL (5000 ms); onStop and exitActivity end the loop by
                // removing the message.
                case MSG_PLAYER_CONNECT:
                    blackView.setVisibility(View.GONE);
                    removeMessages(MSG_PLAYER_CONNECT);
                    if (mVideoLayout != null) {
                        LogWriteFile.wPreview(TAG, "定时检测:预览状态 " + (isPlaying() ? "正在预览" : "不在预览"));
                        LogWriteFile.wTest(TAG, "isPlaying " + isPlaying());
                        if (!isPlaying()) {
                            if (isConnectDev()) {
                                // Passing isStarVlc skips the stop before the very first start,
                                // while every later restart stops the old stream first.
                                startVlcPlayer(isStarVlc);
                            }
                        } else {
                            if (Confecting.isAutoTestToggle) {
                                test1.setText("检测WIFI成功");
                                test1.setTextColor(Color.GREEN);
                            }
                            /**语音激活弹框*/
                            if (speechRequest == 1) {
                                // Switched to -2 before the dialog is shown, so the dialog appears
                                // once and syncState no longer queries the request.
                                speechRequest = -2;
                                showSpeechDialog();
                            }
                        }
                    } else {
                        LogHelper.e(TAG, " mVideoView == null ");
                    }
                    activity.initAndStartPlayer(mRtspURL);
                    sendEmptyMessageDelayed(MSG_PLAYER_CONNECT, WIFI_CHECK_INTERVAL);
                    break;
                case MSG_PREFERENCE_LOADED:
                    activity.updateUIByModeAndWorkState();
                    break;
                case MSG_CONFIGURATION_CHANGED:
                    activity.processMsgConfigurationChanged();
                    break;
                case MSG_ENABLE_BUTTONS:
                    activity.setCmdMsgEnable(true);
                    break;
                case MSG_REFRESH_SENSOR_ID:
                    LogHelper.d(TAG, "MSG_REFRESH_SENSOR_ID: mCamChnl = " + mCamChnl);
                    activity.initAndStartPlayer(mRtspURL);
                    break;
                case LINE_CHANGE_CLICK:
                    String mChangeLine = (String) msg.obj;
                    ToastManager.displayToast(PreviewMainVlcActivity.this, "播放" + mChangeLine);
                    break;

                // Each of these three cases shows a toast and returns to DeviceManageActivity.
                // CLEAR_TOP removes the activities above it, so this screen is closed in the
                // process.
                case MSG_PLACK_MODE:
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.playback_mode_no_live_play);
                    Intent intent = new Intent(PreviewMainVlcActivity.this, DeviceManageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case MSG_UVC_MODE:
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.uvc_mode_no_live_play);
                    intent = new Intent(PreviewMainVlcActivity.this, DeviceManageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case MSG_USB_STORAGE_MODE:
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.storage_mode_no_live_play);
                    intent = new Intent(PreviewMainVlcActivity.this, DeviceManageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case MSG_DEVICE_DISCONNECTED:
                    activity.backToDeviceManage();
                    break;
                // This message only changes the views. showProgressBar has already recorded
                // progressContent when it posted the message, so isConnecting sees the requested
                // text even while the show is still pending.
                case MSG_SHOW_PROBRESSBAR:
                    isShowProgress = true;//标志进度条正在显示
                    String progressBarContent = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setText(progressBarContent);
                    break;
                case MSG_HIDE_PROBRESSBAR:
                    isShowProgress = false;//标志进度条正在隐藏
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    break;
                case MSG_POST_ERROR:
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.no_connect_chamhnl);
                    break;
                // Starts MessageService if it is not running and posts
                // MSG_CHECK_MESSAGESERVICE_IS_RUNNING 5000 ms later. That code shares this case's
                // value, so the test repeats every 5 s until the service is found running.
                case MSG_EXIT: {

                    if (!Utils.isServiceRunning(getApplicationContext(), MessageService.class.getName())) {
                        startService(new Intent(getApplicationContext(), MessageService.class));
                        handler.sendEmptyMessageDelayed(MSG_CHECK_MESSAGESERVICE_IS_RUNNING, 5000);
                    }
                }
                break;
                case MSG_DISCONNECT:
                    LogHelper.d(TAG, "设备wifi断开 退出");
                    exitActivity();
                    break;
                case MSG_SYNCSTATE:
                    syncState();
                    break;
                case MSG_GET_UPGRADE_INFO:
                    /**  检查更新 */
                    boolean isShowRedBotInPreActivity = RedBotSharedPreUtil.isShowRedBotInPreviewAct(getApplicationContext());
                    redDot.setVisibility(isShowRedBotInPreActivity ? View.VISIBLE : View.GONE);
                    LogHelper.d(TAG, "redbot 预览界面红点 " + isShowRedBotInPreActivity);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs after a rotation. It rebinds the bar fields to the now-visible layout and reattaches
     * listeners to them, then forces the bars visible: isShowOverlay = true makes
     * showOrHideOverlay show them. Finally it redraws their content, dismisses any popup and
     * re-enables the command buttons.
     */
    private void processMsgConfigurationChanged() {
        findIncludedViews();
        setButtonListeners();
        isShowOverlay = true;
        showOrHideOverlay();
        updateUIByModeAndWorkState();
        hidePopwinMenu();
        setCmdMsgEnable(true);
    }

    /**
     * Follows the inverted isShowOverlay flag. Hiding makes the next call show, and showing makes
     * the next call hide; when showing in landscape, any pending auto-hide is replaced by a new
     * one 5000 ms later.
     */
    private void showOrHideOverlay() {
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
                handler.postDelayed(fullScreenTask, 5000);
            }
        }
    }

    /**
     * Reuses the dialog while it exists. Neither an outside touch nor cancel closes it, so only
     * hideSnapingDialog removes it.
     */
    private void showSnapingDialog() {
        if (snapDialog == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(R.string.snap_and_download);
            builder.setMessage("");
            snapDialog = builder.create();
            snapDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            snapDialog.setCanceledOnTouchOutside(false);
            snapDialog.setCancelable(false);
        }

        snapDialog.show();
    }

    private void hideSnapingDialog() {
        if (snapDialog != null) {
            snapDialog.dismiss();
        }
        snapDialog = null;
    }

    /**
     * Applies one pushed state message on the main thread, called from MessageReceiver. Playback,
     * UVC and USB-storage modes and the power-off event send the user back to
     * DeviceManageActivity. All other messages update workState, sdCardInfo and the recording
     * icons, and events starting with STORAGE also refresh the SD prompt from the payload.
     */
    private void processMsgSyncState(SyncStateMessage status) {
        /**同步状态消息 */
        String mode = status.arg2;
        String type = status.arg1;
        String result = status.result;
        String event = status.eventid;
        String errorInfo = status.payload;
        LogHelper.d(TAG, "waycansocket  SyncMsg mode = " + mode + ", arg1 = " + type + ", result = " + result + ", eventid = " + event + ", payload = " + errorInfo);
        if (!"PLAYBACK".equals(mode) && !"STATEMNG_POWEROFF".equals(event) && !"UVC".equals(mode) && !"USB_STORAGE".equals(mode)) {
            if ("STORAGEMNG_DEV_UNPLUGED".equals(event)) {//拔出sd卡
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
            } else if ("STATEMNG_STOP".equals(event)) {//停止录像
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_STOP";
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.GONE);
                    mRec.setVisibility(View.GONE);
                }
            } else if ("STATEMNG_EMR_BEGIN".equals(event)) {//紧急录像开始
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);
                    if (Confecting.isAutoTestToggle) {
                        test2.setText("Gsensor 检测成功");
                        test2.setTextColor(Color.GREEN);
                    }
                }
            } else if ("STATEMNG_START".equals(event)) {//开始录像
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                }
            } else if ("STORAGEMNG_FS_CHECK_FAILED".equals(event) || "STORAGEMNG_MOUNT_FAILED".equals(event)
                    || "STORAGEMNG_DEV_ERROR".equals(event) || "STORAGEMNG_FS_EXCEPTION".equals(event)) {
                //sd卡检测失败、挂载失败、设备错误、文件系统异常
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                updateInfoBar();
            } else if ("STATEMNG_SETTING".equals(event)) {
                // The audio flag is re-read on a worker thread because getAudioEncode is a device
                // call. Only a change of type AUDIO shows a prompt, and that prompt is posted back
                // to the UI thread.
                new Thread(new Runnable() {//拿到音频编码的开启状态
                    @Override
                    public void run() {
                        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                        if (type.equals("AUDIO")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promptSaved(audioToggle ? R.string.open_audio : R.string.close_audio);
                                }
                            });
                        }
                    }
                }).start();

            } else if ("STATEMNG_EMR_END".equals(event)) {//紧急录像结束
                if ("SUCCESS".equals(result)) {
                    // Ending emergency recording returns to normal recording, so workState goes
                    // back to STATEMNG_START, not idle, and the blinking icon is restored.
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    isDisplayedEMC = false;//紧急录像已经结束
                }
            } else if ("STATEMNG_TRIGGER".equals(event)) {//紧急录像
                if ("SUCCESS".equals(result)) {
                    promptSaved(R.string.saved);
                } else {
                    promptSaved(R.string.unsaved);
                }
            }

            // resId is a field, so a payload that matches no case keeps the previous prompt.
            // SDPROMPT_AVAILABLE gives -1, which clears the prompt and re-enables the shutter.
            if (event != null && event.startsWith("STORAGE")) {
                switch (errorInfo) {
                    case "SDPROMPT_AVAILABLE":
                        resId = -1;
                        break;
                    case "SDPROMPT_PREPARING":
                        resId = R.string.sd_prompt_preparing;
                        break;
                    case "SDPROMPT_ERROR_PLUG":
                        resId = R.string.sd_prompt_error_plug;
                        break;
                    case "SDPROMPT_SPEED_LOW":
                        resId = R.string.sd_prompt_speed_low;
                        break;
                    case "SDPROMPT_NEED_FORMAT":
                        resId = R.string.sd_prompt_need_format;
                        break;
                    case "SDPROMPT_FORMAT_ING":
                        resId = R.string.sd_prompt_format_ing;
                        break;
                    case "SDPROMPT_FORMAT_FAILED":
                        com.selnelor.cameralib.utils.LogHelper.d(TAG, " 格式化SD卡 R.string.sd_prompt_format_failed");
                        resId = R.string.sd_prompt_format_failed;
                        break;
                    case "SDPROMPT_DAMAGED_CHANGE":
                        resId = R.string.sd_prompt_damaged_change;
                        break;
                    case "SDPROMPT_PROTOCOL_ERROR":
                        resId = R.string.sd_prompt_protocol_error;
                        break;
                    case "SDPROMPT_OUT":
                        resId = R.string.sd_prompt_out;
                        break;
                    case "SDPROMPT_BUTT":
                        resId = R.string.sd_prompt_butt;
                        break;
                }
                promptSdInfo(resId);
            }
            return;
        }
        // Reached for playback, UVC or USB-storage mode, or a power-off event. Only playback gets
        // a toast before the return to DeviceManageActivity.
        if ("PLAYBACK".equals(mode)) {
            ToastManager.displayToast(this, R.string.playback_mode_no_live_play);
        }
        //回放、关机、UVC、USB存储模式 返回设备管理
        Intent intent = new Intent(this, DeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Called from onResume. It shows both bars and, in landscape, restarts the 5 s auto-hide;
     * isShowOverlay is left as it was.
     */
    private void resetFullScreenTask() {
        LogHelper.d(TAG, "reset FullScreenTask");
        handler.removeCallbacks(fullScreenTask);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.postDelayed(fullScreenTask, 5000);
        }
        layoutInfoBar.setVisibility(View.VISIBLE);
        layoutCommandBar.setVisibility(View.VISIBLE);
    }

    private Settings mSettings;

    private WifiBroadcastReceiver wifiReceiver;
    private WifiManager manager;
    /**
     * Period of the MSG_PLAYER_CONNECT watchdog, in milliseconds.
     */
    private static final int WIFI_CHECK_INTERVAL = 5000;
    private String mStrSSID;
    private DownloadReceiver downloadReceiver;

    /**
     * One pass of the device sync loop: posted as MSG_SYNCSTATE, run on the UI thread, with the
     * work done on a new thread. Its stages run in order, and each is skipped once its result is
     * cached: registration, SD card info, device attributes, work state, clock sync, then the
     * real-time link. A failing stage reposts after 1000 ms and returns, so the next pass resumes
     * at the first uncached stage; a full pass posts MSG_STATE_INFO and repeats after 5000 ms.
     */
    private void syncState() {
        LogHelper.d(TAG, "73687565 定时获取状态");

        // Off the camera's network the pass makes no device calls and only retries a second later.
        if (!isConnectDev()) {
            LogHelper.d(TAG, "73687565 不是我们的记录仪");
            handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isRegister) {
                    LogHelper.d(TAG, "73687565 正在注册...");
                    register();

                    if (!isRegister) {
                        LogHelper.d(TAG, "73687565 未注册，先不同步状态");
                        isRequesting = false;
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    } else {
                        LogHelper.d(TAG, "73687565 注册成功");
                    }
                }
                // A successful SD read also starts the player watchdog by posting
                // MSG_PLAYER_CONNECT. The SD display and the auto-test label are updated on the UI
                // thread.
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                    LogHelper.d(TAG, "73687565 未获取到sd卡状态,开始获取");
                    if (GlobalData.CAMERA_DEVICE.getSdCardInfo() != 0) {
                        LogHelper.d(TAG, "73687565 获取SD卡状态失败");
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
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    } else {
                        SdInfo sdInfo = GlobalData.CAMERA_DEVICE.sdCardInfo;
                        if (sdInfo == null) {
                            LogHelper.d(TAG, "73687565 获取SD卡状态 为null");
                            handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                            return;
                        } else {
                            handler.sendEmptyMessage(MSG_PLAYER_CONNECT);
                        }
                        switch (sdInfo.sdState) {
                            case 2:    //未检测到Sd卡
                                LogWriteFile.e(TAG, "73687565 未检测到SD卡");
                                break;
                            case 3:
                                LogWriteFile.e(TAG, "73687565 SD卡满");
                                break;
                            default:
                                break;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateSdInfo();
                                if (Confecting.isAutoTestToggle) {
                                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 2) {
                                        test3.setText("SD卡 检测成功");
                                    } else {
                                        test3.setText("SD卡 未检测到SD卡");
                                    }
                                    test3.setTextColor(Color.GREEN);
                                }
                            }
                        });
                    }
                }

                // Attributes are loaded once per activity instance, because deviceAttrLoaded is
                // never reset.
                if (!deviceAttrLoaded) {
                    LogHelper.d(TAG, "73687565 开始获取设备信息...");
                    int ret = GlobalData.CAMERA_DEVICE.getDeviceAttr(GlobalData.CAMERA_DEVICE.deviceAttr);
                    if (ret != 0) {
                        LogWriteFile.e(TAG, "获取设备信息失败");
                        isRequesting = false;
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    } else {
                        deviceAttrLoaded = true;
                        LogHelper.d(TAG, "73687565 获取设备信息成功 " + GlobalData.CAMERA_DEVICE.deviceAttr.toString());
                        /**  检查更新 */
                        if (!checkDevUpgrade() && speechRequest != -2) {
                            /**只有在不升级的情况下 才去检查语音激活 */
                            speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
                        }
                        // checkDevUpgrade, just above, compares the device against the package
                        // name and SSID saved on the previous connection. These saves must come
                        // after it, or that comparison would always match.
                        SharedPreferencesUtil.setLocalDevPackageName(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.packageName);
                        SharedPreferencesUtil.setLocalDevVersion(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.softVersion);
                        SharedPreferencesUtil.setLocalDevVersionCode(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.versionCode);
                        SharedPreferencesUtil.setLocalDevSSID(getApplicationContext(), Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID));
                        SharedPreferencesUtil.setLocalDevProduct(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.product);

                        // Non-HimDvr devices report which camera is live. The label and mCamId are
                        // set on the UI thread, and a camId other than front or back changes
                        // neither.
                        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                            GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (GlobalData.CAMERA_DEVICE.commonConfig.camId) {
                                        case "front":
                                            mCamId = 0;
                                            currentCamera.setText(R.string.front_sensor);
                                            break;
                                        case "back":
                                            mCamId = 1;
                                            currentCamera.setText(R.string.back_sensor);
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
                // getWorkState fills its flags as the strings "true" or "false". Emergency
                // recording takes priority over normal running.
                if (GlobalData.CAMERA_DEVICE.workState == null) {
                    LogHelper.d(TAG, "73687565 开始获取录像状态...");
                    Common.WorkState result = new Common.WorkState();
                    int ret = GlobalData.CAMERA_DEVICE.getWorkState(result);
                    if (ret != 0) {
                        LogWriteFile.e(TAG, "73687565  获取工作模式失败");
                        isRequesting = false;
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    }

                    boolean loadPerferSuccess = remotePreferLoaded;
                    LogHelper.d(TAG, " 工作状态 emrrecord " + result.emrrecord + " running " + result.running);

                    if ("true".equals(result.emrrecord)) { //紧急录像
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    } else if ("true".equals(result.running)) {
                        LogHelper.d(TAG, "73687565 正在录像");
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    } else {
                        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
                        // An idle device with a usable card (info present and sdState not 2) is
                        // told to start recording. workState is cleared so the pass one second
                        // later reads the real state again, without assuming the command worked.
                        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 2) {
                            GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                            LogHelper.d(TAG, "73687565  未录像，开启录像");
                            GlobalData.CAMERA_DEVICE.workState = null;
                            handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                            return;
                        }
                    }
                }

                // Runs until the clock has synced twice. On pass one syncTimeCount goes from 0 to
                // 1 and on pass two from 1 to 2; from pass three on the block is skipped, as long
                // as remotePreferLoaded stays true.
                if (!remotePreferLoaded || syncTimeCount < 2) {
                    audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                    GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;

                    // Only HiDvr asks the device for its camera count, and only while camnum is
                    // empty; other protocols are fixed at "1". The result is stored as the
                    // dual-camera preference.
                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
                        if (TextUtils.isEmpty(camnum))
                            camnum = GlobalData.CAMERA_DEVICE.getCamNum();
                    } else
                        camnum = "1";
                    if (!TextUtils.isEmpty(camnum))
                        SharedPreferencesUtil.setDoubleCamera(getApplicationContext(), camnum.equals("2"));
                    //同步时间 心跳包先不发送
                    HeartbeatManager.getInstance().setSendHeart(null);
                    int ret2 = GlobalData.CAMERA_DEVICE.setPhoneTime2Camera();
                    if (ret2 != 0) {
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        isRequesting = false;
                        return;
                    } else {
                        syncTimeCount++;
                        LogHelper.d(TAG, "同步时间成功");
                        remotePreferLoaded = true;
                        if (Confecting.isAutoTestToggle && GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr"))
                            testRtcCmd();
                    }
                }

                //建立实时连接
                int setConnectRet = GlobalData.CAMERA_DEVICE.setConnect();
                LogHelper.d(TAG, "设置实时连接");
                // A result of -2222 from setConnect is treated as a dropped real-time link: the
                // client registers again, and if that fails the screen exits on the UI thread. The
                // timer != null check limits this to a started activity.
                if (setConnectRet == -2222 && timer != null) {
                    LogHelper.d(TAG, "实时连接断开，开始注册");
                    int ret = GlobalData.CAMERA_DEVICE.registerClient();   //在实时连接断开的情况下重新注册
                    isRegister = ret == 0;
                    if (ret != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.displayToast(getApplicationContext(), "连接失败，退出当前页面");
                                LogWriteFile.e(TAG, "连接失败，退出当前页面");
                                exitActivity();
                            }
                        });
                    }
                }
                // With no channel set, the live camera id is read from the device and the URL is
                // rebuilt before the pass finishes.
                if (mCamChnl == null) {
                    String camId = GlobalData.CAMERA_DEVICE.getLiveCamId();
                    if (camId != null)
                        mCamId = Integer.parseInt(camId);
                    mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
                }
                isRequesting = false;
                handler.sendEmptyMessage(MSG_STATE_INFO);
                handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 5000);
                LogHelper.d(TAG, "73687565  状态都同步成功，5秒后再同步，开始预览视频");
            }
        }).start();
    }

    private Timer timer;

    /**
     * A TimerTask that runs one sync pass; syncState starts its own worker thread in any case.
     */
    class UpdateStateTask extends TimerTask {

        @Override
        public void run() {
            syncState();
        }
    }

    /**
     * Records the text at once so isConnecting can use it, then posts the view change after
     * delayMillis. A pending show is replaced, so only the latest text appears.
     */
    private void showProgressBar(String content, long delayMillis) {
        isShowProgress = true;//标志进度条正在显示
        progressContent = content;//显示内容
        Message msg = new Message();
        msg.what = MSG_SHOW_PROBRESSBAR;
        msg.obj = content;
        handler.removeMessages(MSG_SHOW_PROBRESSBAR);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 设置超时多少毫秒 自动隐藏进度条
     *
     * @param timeoutMillis
     */
    private void timeOutHideProgressBar(long timeoutMillis) {
        // Replaces any pending auto-hide, so the last timeout set wins. For example, a 1000 ms
        // snap hide set after a 10000 ms one hides the overlay at one second.
        handler.removeMessages(MSG_HIDE_PROBRESSBAR);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PROBRESSBAR, timeoutMillis);
    }

    /**
     * Cancels pending shows and hides, then hides at once. Cancelling the show stops a delayed
     * one, such as the 3000 ms reconnect text, from appearing after this call.
     */
    private void hideProgressBar() {
        handler.removeMessages(MSG_HIDE_PROBRESSBAR);
        handler.removeMessages(MSG_SHOW_PROBRESSBAR);
        handler.sendEmptyMessage(MSG_HIDE_PROBRESSBAR);
        LogHelper.d(TAG, "ivBrowseFile Click 加载完成");
    }

    /**
     * Connecting means the overlay was last asked to show the connecting text and has not been
     * hidden since. shouldTip adds a toast, so user actions get feedback while exitActivity stays
     * silent.
     */
    private boolean isConnecting(boolean shouldTip) {
        //正在显示"连接中"进度条时视为正在连接
        if (isShowProgress && progressContent.equals(getString(R.string.connecting))) {
            LogHelper.d(TAG, "ivBrowseFile Click 正在加载...");
            if (shouldTip)
                ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            return true;
        }
        return false;
    }

    /**
     * Attaches listeners to the views that findIncludedViews bound. It is called again after each
     * rotation, because those fields then point at the other layout's views.
     */
    private void setButtonListeners() {
        // 回放按钮----------------------------------------------
        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "ivBrowseFile Click");
                LogWriteFile.wTest(TAG, "点击了回放按钮 ");
                if (isConnecting(true)) {
                    return;
                }
                // A visible waiting overlay means another action is still running, so repeated
                // taps do nothing until it hides.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                }
                LogHelper.d(TAG, "ivBrowseFile Click 显示加载");
                showProgressBar(getString(R.string.waiting), 0);
                // The overlay hides itself after 10 s even if the worker below never answers.
                timeOutHideProgressBar(10000);
                // Recording must be stopped before the album opens. During emergency recording
                // nothing happens, and a failed stop leaves the user on this screen until the
                // overlay times out.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState result = new Common.WorkState();
                        GlobalData.CAMERA_DEVICE.getWorkState(result);
                        if ("true".equals(result.emrrecord)) { //紧急录像
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }
                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) return;
                        int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                        if (ret == 0) {
                            LogHelper.d(TAG, "暂停录像成功");
                            if ("2".equals(camnum)) {//如果是双屏 暂停之后要 把USB切换成后摄像头
                                // On a dual-camera device a return code of -1 from setUsbModel
                                // shows a toast and cancels the album.
                                int usbModel = GlobalData.CAMERA_DEVICE.setUsbModel("0").returnCode;
                                if (usbModel == -1) {
                                    ToastManager.displayToast(getApplicationContext(), "暂停USB后拉摄像头失败");
                                    return;
                                } else {
                                    LogHelper.d(TAG, "暂停USB后拉摄像头成功");
                                }
                            }
                            Intent intent = new Intent(PreviewMainVlcActivity.this, PhotoAlbumActvity.class);
                            intent.putExtra("filebrowserType", 2);
                            startActivity(intent);
                        }
                    }
                }).start();
            }
        });
        // 拍照按钮-------------------------------------------
        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wTest(TAG, "点击了拍照按钮 ");
                if (isConnecting(true)) {
                    return;
                }
                // A missing card info, or sdState 2, blocks the shutter with the no-card toast,
                // and sdState 3 with the card-full toast.
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null || 2 == GlobalData.CAMERA_DEVICE.sdCardInfo.sdState) {
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.no_sd_card);
                } else if (3 == GlobalData.CAMERA_DEVICE.sdCardInfo.sdState) {
                    ToastManager.displayToast(PreviewMainVlcActivity.this, R.string.sd_full);
                } else {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                            return;
                        }
                    }
                    showProgressBar(getString(R.string.waiting), 0);
                    // The snap overlay hides after one second, and the shutter sound plays before
                    // the command is even sent.
                    timeOutHideProgressBar(1000);
                    playVoice();
                    // Posted to the single background looper, so quick taps send snap commands one
                    // at a time and in order. Only a return code of -1 is reported, as the unsaved
                    // prompt.
                    mBackgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (-1 == GlobalData.CAMERA_DEVICE.snapCommand().returnCode) {
                                //出错退出
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_COMMAND_RESULT;
                                msg.arg1 = R.string.unsaved;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        });
        //点击全屏
        View.OnClickListener fullScreenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wTest(TAG, "点击了全屏按钮 " + currentOrientation);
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
        imgFullScreen.setOnClickListener(fullScreenListener);
        imgFullScreenLand.setOnClickListener(fullScreenListener);
        //前后摄像头切换
        imgCameraToggle = findViewById(R.id.imgCameraToggle);
        imgCameraToggleLand = findViewById(R.id.imgCameraToggleLand);
        // Flips mCamId at once, then asks the device for that camera's channel on a worker thread.
        // Only channel "1" is accepted and turned into a new URL and label; any other answer is
        // logged and mCamId stays flipped. The player is not restarted here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击前后摄像头切换
                LogWriteFile.wTest(TAG, "点击了前后录切换按钮 " + mCamId);
                if (mCamId == 0) {
                    LogHelper.d(TAG, "当前 前录,切到 后录");
                    mCamId = 1;
                } else {
                    LogHelper.d(TAG, "当前 后录,切到 前录");
                    mCamId = 0;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mCamChnl = GlobalData.CAMERA_DEVICE.getcamchnl(mCamId);
                        if (!TextUtils.isEmpty(mCamChnl) && mCamChnl.equals("1")) {
                            LogHelper.d(TAG, "获取 mCamId " + mCamId + " 对应的 mCamChnl " + mCamChnl);
                            mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
                            LogHelper.d(TAG, "对应的 RtspURL " + mRtspURL);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    currentCamera.setText((mCamId == 1) ? R.string.back_sensor : R.string.front_sensor);
                                }
                            });
                        } else {
                            LogHelper.e(TAG, "getcamchnl 返回 " + mCamChnl);
                        }
                    }
                }).start();
            }
        };
        imgCameraToggleLand.setOnClickListener(listener);
        imgCameraToggle.setOnClickListener(listener);
        ivSettings.setOnClickListener(new View.OnClickListener() {// 设置按钮
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "ivSettings Click");
                LogWriteFile.wTest(TAG, "点击了预览界面的设置按钮");
                if (isConnecting(true)) {
                    return;
                }
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                }
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(10000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState result = new Common.WorkState();
                        GlobalData.CAMERA_DEVICE.getWorkState(result);
                        if ("true".equals(result.emrrecord)) { //紧急录像
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }
                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) return;
                        int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                        if (ret == 0) {
                            // Clearing the red-dot flag and then posting MSG_GET_UPGRADE_INFO
                            // hides the dot before preferences open.
                            RedBotSharedPreUtil.setShowRedBotInPreviewAct(getApplicationContext(), false);
                            handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                            startActivity(new Intent(PreviewMainVlcActivity.this, PreferActivity.class));
                        }
                    }
                }).start();
            }
        });
        // Consuming every touch on the progress overlay keeps taps from reaching the controls
        // underneath while it is shown.
        layoutEmrRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The decoder choice is hidden. Its checked button mirrors the stored decode model, where
        // 0 means hard and 1 means soft.
        radioGroupDecord = (RadioGroup) findViewById(R.id.radioSexDecode);
        radioGroupDecord.setVisibility(View.GONE);
        radioBtnSoft = (RadioButton) findViewById(R.id.radioSoft);
        radioBtnHard = (RadioButton) findViewById(R.id.radioHard);
        if (SharedPreferencesUtil.getDecodeModel(getApplicationContext()) == 0) {
            radioBtnHard.setChecked(true);
        } else {
            radioBtnSoft.setChecked(true);
        }
        radioGroupDecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioHard) {
                    LogWriteFile.wTest(TAG, "切换硬解");
                    LogWriteFile.wPreview(TAG, "切换软解");
                    SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 0);
                } else if (checkedId == R.id.radioSoft) {
                    LogWriteFile.wTest(TAG, "切换软解");
                    LogWriteFile.wPreview(TAG, "切换软解");
                    SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 1);
                }
                // Restarts with false, so the current stream is not stopped before the new play
                // call.
                startVlcPlayer(false);
            }
        });
    }

    private void setCmdMsgEnable(boolean enable) {
        ivCommand.setEnabled(enable);
        ivSettings.setEnabled(enable);
        ivBrowseFile.setEnabled(enable);
    }

    /**
     * Shows a prompt for 2 s; removing the pending hide first gives each new prompt the full 2 s.
     * The emergency-recording prompt appears only once until STATEMNG_EMR_END clears
     * isDisplayedEMC.
     */
    private void promptSaved(int resId) {
        if (resId == R.string.emr_recording) {
            if (isDisplayedEMC) {
                return;
            } else {
                isDisplayedEMC = true;
            }
        }

        handler.removeMessages(MSG_HIDE_SAVED);
        tvPrompt.setText(resId);
        tvPrompt.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_SAVED, 2000);
    }

    //fvDvr不显示SD卡提示信息
    private void promptSdInfo(int resId) {
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr"))
            return;
        // A value of -1 clears the prompt and re-enables the shutter. Any real prompt disables the
        // shutter until a later -1, so an SD problem blocks snaps.
        if (-1 == resId) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(resId);
            ivCommand.setEnabled(false);
        }

        tvPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the phone is on the camera's Wi-Fi. A connection must exist with a non-empty
     * SSID and a supplicant state, and the SSID without quotes must pass Utility.isCameraWifi. The
     * player, the sync loop and the Wi-Fi receiver's disconnect handling all depend on it.
     */
    private boolean isConnectDev() {
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo == null) {
            LogHelper.d(TAG, "currentInfo == null");
            return false;
        } else {
            if (TextUtils.isEmpty(currentInfo.getSSID())) {
                LogHelper.d(TAG, "getSSID isEmpty");
                return false;
            } else if (currentInfo.getSupplicantState() == null) {
                LogHelper.d(TAG, "getSupplicantState == null");
                return false;
            } else if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
                LogHelper.d(TAG, "不是我们的记录仪");
                return false;
            }
        }
        return true;
    }

    /**
     * Sizes the video area for the orientation. In landscape every container matches its parent
     * and the spacer is hidden. In portrait the width is the cached screen width and the height
     * keeps the video's aspect from size[2] and size[3], taking -1 as 1920 by 1080.
     */
    private void resizeSurfaceView(Configuration newConfig) {
        int[] size = null;
        // Without a device protocol a 640 by 480 preview and video size is assumed.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() == null) {
            size = new int[]{640, 480, 640, 480};
        } else {
            size = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getProviewSize();
        }
        if (newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        Configuration orientation = newConfig;
        LogHelper.d(TAG, orientation.toString());

        ViewGroup.LayoutParams param = video_view_layout.getLayoutParams();
        ViewGroup.LayoutParams framParm = video_view_layout_frag.getLayoutParams();
        ViewGroup.LayoutParams bottomParm = video_view_layout_bottom.getLayoutParams();
        ViewGroup.LayoutParams parms = mVideoLayout.getLayoutParams();
        if (orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parms.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_view_layout.setLayoutParams(param);
            video_view_layout_frag.setLayoutParams(framParm);
            video_view_layout_bottom.setLayoutParams(bottomParm);
            mVideoLayout.setLayoutParams(parms);
            spaceMain.setVisibility(View.GONE);
        } else {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
            final int screenWidth = mPortraitDM.widthPixels;
            final int screenHeight = mPortraitDM.heightPixels;
            Log.e(TAG, "resizeSurfaceView: screenWidth" + screenWidth);
            Log.e(TAG, "resizeSurfaceView: screenHeight" + screenHeight);
            param.width = screenWidth;
            parms.width = screenWidth;
            // A provisional height from size[0] and size[1], overwritten below whenever the video
            // size is positive. For example, 1080 px wide with size[0] 640 and size[1] 480 gives
            // 1080 * 640 / 480 = 1440.
            param.height = (int) (screenWidth * size[0] * 1f / size[1]);
            framParm.width = param.width;
            framParm.height = param.height;

            bottomParm.width = param.width;
            bottomParm.height = param.height;

            spaceMain.setVisibility(View.VISIBLE);
            //设置视频窗口大小
            int videoHeight = size[3];
            int videoWidth = size[2];
            if (videoHeight == -1) {
                videoHeight = 1080;
            }
            if (videoWidth == -1) {
                videoWidth = 1920;
            }

            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            // For example, a 1080 px screen and a 640 by 480 video give 1080 * 480 / 640 = 810 px.
            // The 1920 by 1080 defaults give 1080 * 1080 / 1920 = 607 after truncation.
            if (videoWidth > 0 && videoHeight > 0) {
                param.height = (int) (screenWidth * videoHeight * 1f / videoWidth);
                framParm.height = param.height;
                bottomParm.height = param.height;
                parms.height = param.height;
                LogHelper.d("viewsize",
                        String.format("Screen:[%d,%d], Video:[%d,%d], Set vlcplayerview:[%d,%d]",
                                screenWidth, screenHeight, videoWidth, videoHeight,
                                param.width, param.height));
            }
            video_view_layout.setLayoutParams(param);
            video_view_layout_frag.setLayoutParams(framParm);
            video_view_layout_bottom.setLayoutParams(bottomParm);
            mVideoLayout.setLayoutParams(parms);
        }
    }

    /**
     * Called on every watchdog tick and on MSG_REFRESH_SENSOR_ID; synchronized, so calls do not
     * overlap. When connectingExit is set it finishes the activity, which completes an exit
     * requested while connecting.
     */
    private synchronized void initAndStartPlayer(String rtsp) {
        //如果结束连接 先不播放
        if (connectingExit) {
            LogWriteFile.e(TAG, "1578 点了返回键，退出");
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }
        if (TextUtils.isEmpty(rtsp)) {
            LogWriteFile.e(TAG, "1578 RtspURL " + rtsp);
            GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        }
        if (!isConnectDev()) {
            LogWriteFile.e(TAG, "!isConnectDev() return");
            return; //wifi断开  就先不播放了
        }

        if (!isRegister) {
            LogWriteFile.e(TAG, "1578 isRegister没有成功注册之前不允许同步");
            return;
        }
    }

    /**
     * Binds the views that exist once in the layout: title, video container, prompts, recording
     * icons and red dot. In auto-test builds it also shows the test labels and the debug entry.
     */
    private void findLocalViews() {
        if (Confecting.isAutoTestToggle) {
            test1 = findViewById(R.id.test1);
            test2 = findViewById(R.id.test2);
            test3 = findViewById(R.id.test3);
            testrtc = findViewById(R.id.testrtc);
            goDebugModel = findViewById(R.id.goDebugModel);
            test1.setVisibility(View.VISIBLE);
            test2.setVisibility(View.VISIBLE);
            test3.setVisibility(View.VISIBLE);
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                testrtc.setVisibility(View.VISIBLE);
                test2.setVisibility(View.GONE);
                sendTestCmd = findViewById(R.id.sendTestCmd);
                sendTestCmd.setVisibility(View.VISIBLE);
                sendTestCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testrtc.setText("正在测试rtc");
                        testrtc.setTextColor(Color.BLACK);
                        testRtcCmd();
                    }
                });
            }
            goDebugModel.setVisibility(View.VISIBLE);
            goDebugModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PreviewMainVlcActivity.this, DebugPreferActivity1.class);
                    startActivity(intent);
                }
            });
        }
        spaceMain = findViewById(R.id.spaceMain);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        imgFullScreenLand = (ImageView) findViewById(R.id.imgFullScreenLand);
        currentCamera = (TextView) findViewById(R.id.currentCamera);
        video_view_layout = (FrameLayout) findViewById(R.id.video_view_layout);
        blackView = findViewById(R.id.blackView);
        tvPrompt = (TextView) findViewById(R.id.tvPrompt);
        layoutFragLand = (RelativeLayout) findViewById(R.id.layoutFragLand);
        layoutFragPort = (RelativeLayout) findViewById(R.id.layoutFragPort);
        layoutEmrRecording = findViewById(R.id.layoutEmrRecording);
        mProgressBar = findViewById(R.id.progressBar);
        mTextEmrRecording = findViewById(R.id.textEmrRecording);
        mTextEmrRecording.setVisibility(View.VISIBLE);
        mVideoImg = findViewById(R.id.video_icon);
        lockImg = findViewById(R.id.lock);
        mRec = (TextView) findViewById(R.id.tvRec);
        // The blinking recording icon fades alpha from 1 to 0 over a second and reverses forever.
        // processMsgSyncState and updateInfoBar attach it while recording.
        imgAnimation = new AlphaAnimation(1, 0);
        imgAnimation.setDuration(1000);
        imgAnimation.setRepeatCount(Animation.INFINITE);
        imgAnimation.setRepeatMode(Animation.REVERSE);
        mVideoImg.setAnimation(imgAnimation);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_back);
        redDot = (Cicle) findViewById(R.id.redDot);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogWriteFile.wTest(TAG, "点击了左上角返回按钮 ");
                // The title's back area does nothing in landscape; it exits only in portrait.
                if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    exitActivity();
                }
            }
        });
        ((TextView) findViewById(R.id.title_content)).setText(GlobalData.CAMERA_DEVICE.SSID);
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            ((TextClock) findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the camera's config CGI for its RTC check on a worker thread and shows the verdict on
     * testrtc. Status 200 with "pass" in the body passes; a body with neither word is shown as is;
     * "fail" stays "fail"; any other status shows a request-error text.
     */
    private void testRtcCmd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");
                String finalResult = "fail";
                if (result.statusCode == 200) {
                    LogHelper.d(TAG, " 成功");
                    if (result.content.contains("pass"))
                        finalResult = "pass";
                    else if (!result.content.contains("fail"))
                        finalResult = result.content;
                } else {
                    LogHelper.d(TAG, " 失败");
                    finalResult = "请求错误";
                }
                String mfinalResult = finalResult;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mfinalResult.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else {
                            testrtc.setText("RTC 未通过 " + mfinalResult);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), mfinalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Leaves the screen unless an exit is already pending. While connecting it only shows the
     * exiting text, stops the watchdog and sets connectingExit, leaving the finish to
     * initAndStartPlayer. Otherwise it finishes now with RESULT_CANCELED.
     */
    private void exitActivity() {
        if (connectingExit) {
            return;
        }
        if (isConnecting(false)) {
            LogHelper.d(TAG, "在退出.." + connectingExit);
            showProgressBar(getString(R.string.exiting), 0);
            handler.removeMessages(MSG_PLAYER_CONNECT);
            connectingExit = true;//点击了返回键再退出 标志退出当前页面
            return;
        } else {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    /**
     * Offers a firmware upgrade only when every check passes. The server version must be at least
     * 1000, the device package must match the server's and the saved one, the SSID must match the
     * one saved last time, the device version must be lower, and the downloaded file must exist in
     * the app's upgrade folder. For example, device 1200 and server 1300 with the file present
     * gives true; device 1300 gives false.
     */
    private boolean checkDevUpgrade() {
        int curVer = GlobalData.CAMERA_DEVICE.deviceAttr.versionCode;
        int newVer = AutoDownloadDevManager.getInstance().getServerVersionCode();
        String currentPkgName = GlobalData.CAMERA_DEVICE.deviceAttr.packageName;
        if (newVer < 1000) {
            LogHelper.d(TAG, "没有从服务器获取到固件信息");
            return false;
        }
        // A package that differs from the server's also clears the device red dot and refreshes
        // it.
        if (!currentPkgName.equals(AutoDownloadDevManager.getInstance().getDevPakcageName())) {
            LogHelper.d(TAG, "与上一次连接的记录仪固件包名不一致");
            //服务器包名和本次连接不一致的时候，清除记录仪红点记录
            RedBotManager.getInstence().clearDevRedBot(getApplicationContext());
            //重置右上角红点为最新的
            handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
            return false;
        }
        //SSID不一致包括是否是记录仪，不是记录仪也是不一致
        if (!SharedPreferencesUtil.getLocalDevSSID(this).equals(Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID))) {

            LogHelper.d(TAG, "与上一次连接的记录仪不一致");
            return false;
        }

        if (curVer >= newVer) {
            LogHelper.d(TAG, "已经是最新版本");
            return false;
        }
        if (!currentPkgName.equals(SharedPreferencesUtil.getLocalDevPackageName(this))) {
            LogHelper.d(TAG, "包名不一致");
            return false;
        }
        String appPath = Utility.getLocalDataPath(this).getAbsolutePath() + "/upgrade/";
        String filePath = AutoDownloadDevManager.getInstance().getDownloadPath();
        if (TextUtils.isEmpty(filePath)) {
            LogHelper.d(TAG, "没有下载路径");
            return false;
        }
        String fileName = Utility.getFileName1(filePath);
        String upgradeFilePath = appPath + fileName;
        File file = new File(upgradeFilePath);
        if (!file.exists()) {
            LogHelper.d(TAG, "升级文件不存在");
            return false;
        }
        RedBotManager.getInstence().saveDevLocalVerInfo(getApplicationContext(), newVer, fileName, currentPkgName);
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        showDevUpgradeDialog();
        return true;
    }

    /**
     * Times are Unix seconds. The result is true while fewer than 45 s have passed since the
     * upgrade start or fewer than 10 s since the restore start; a start time in the future gives
     * false. For example, an upgrade started 100 s ago and a restore 5 s ago give true.
     */
    private boolean isDevUpgradeing() {
        int startTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int restoreTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int curTime = (int) (System.currentTimeMillis() / 1000);
        if (startTime > curTime || restoreTime > curTime) {
            return false;
        }
        if (curTime - startTime < 45 || curTime - restoreTime < 10) {
            return true;
        }
        return false;
    }

    /**
     * Built once and reused. The right button follows the same guard as the bar buttons, stops
     * recording unless emergency recording is on, and opens SpeechActivateActivity only after a
     * successful stop.
     */
    private void showSpeechDialog() {
        if (checkSpeechDialog == null) {
            checkSpeechDialog = Dialogfrag.newInstance(getString(R.string.speech_activate),
                    getString(R.string.speech_activate_tips), getString(R.string.cancel), getString(R.string.activate_immediately));
            checkSpeechDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnecting(true)) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                            return;
                        }
                    }
                    LogHelper.d(TAG, "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState result = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(result);
                            if ("true".equals(result.emrrecord)) { //紧急录像
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                                if (ret == 0) {
                                    Intent intent = new Intent(PreviewMainVlcActivity.this, SpeechActivateActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
        }
        if (!isFinishing()) {
            checkSpeechDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Same pattern as showSpeechDialog, with the server's version description as the message. A
     * successful stop opens the firmware upgrade screen with isFromMain set.
     */
    private void showDevUpgradeDialog() {
        if (checkDevUpgradeDialog == null) {
            String versiondesc = AutoDownloadDevManager.getInstance().getVersiondesc();
            checkDevUpgradeDialog = Dialogfrag.newInstance(getString(R.string.dev_upgrade_title),
                    versiondesc, getString(R.string.cancel), getString(R.string.update_immediately));
            checkDevUpgradeDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnecting(true)) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                            return;
                        }
                    }
                    LogHelper.d(TAG, "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState result = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(result);
                            if ("true".equals(result.emrrecord)) { //紧急录像
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                                if (ret == 0) {
                                    Intent intent = new Intent(PreviewMainVlcActivity.this, UpgradeFirmwareActivityBackUp.class);
                                    intent.putExtra("isFromMain", true);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
        }
        if (!isFinishing()) {
            checkDevUpgradeDialog.show(getFragmentManager(), null);
        }
    }

    private Dialogfrag checkDevUpgradeDialog;
    private Dialogfrag checkSpeechDialog;
    private RadioGroup radioGroupDecord;
    private RadioButton radioBtnHard;
    private RadioButton radioBtnSoft;
    private Cicle redDot;

    /**
     * Marks the heartbeat busy and hides the recording icons until the next sync redraws them; an
     * upgrade in its grace period finishes the screen. The Wi-Fi receiver registered here lives
     * until onPause.
     */
    @Override
    protected void onResume() {
        LogHelper.d(TAG, "onResume");
        LogWriteFile.wTest(TAG, "进入了预览界面");
        HeartbeatManager.getInstance().setBusystatus(true);
        isCreate = false;
        mVideoImg.clearAnimation();
        mVideoImg.setVisibility(View.GONE);
        mRec.setVisibility(View.GONE);
        super.onResume();
        if (isDevUpgradeing()) {
            finish();
        }
        testCount++;
        handler.sendEmptyMessage(MSG_EXIT);
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, filter);
        resetFullScreenTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("testCount", testCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        testCount = savedInstanceState.getInt("testCount");
    }

    /**
     * Unregisters the Wi-Fi receiver and clears the heartbeat busy flag set in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.d(TAG, "onPause");
        LogWriteFile.wTest(TAG, "退出了预览界面");

        HeartbeatManager.getInstance().setBusystatus(false);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        lastStartIjkTime = 0;
    }

    /**
     * removeCallbacksAndMessages(null) also ends the sync loop, the watchdog and any pending
     * overlay messages; onStart starts them again.
     */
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
        handler.removeCallbacks(fullScreenTask);
        mStrSSID = null;
        handler.removeMessages(MSG_PLAYER_CONNECT);
        handler.removeCallbacksAndMessages(null);//防止内存泄漏
        stopVlcPlayer();
    }

    /**
     * Exceptions are swallowed, so it is safe to call before any stream has started.
     */
    private void stopVlcPlayer() {
        LogWriteFile.wTest(TAG, "stopVlcPlayer");
        try {
            mMediaPlayer.stop();//停掉当前的流媒体，让下次重新播放的时候重新走获取VideoSurface流程
            mMediaPlayer.detachViews();
        } catch (Exception e) {
        }

    }

    /**
     * Starts the stream from the protocol's RTSP address. The first call inflates the surface
     * stub, which then replaces itself, so later calls find the surface by id. Failures are
     * swallowed and leave isStarVlc unchanged.
     */
    private void startVlcPlayer(boolean isVini) {
        LogHelper.d(TAG, "73687565 开始预览...");
        LogWriteFile.wTest(TAG, "startVlcPlayer");
        if (isVini)
            stopVlcPlayer();
        mRtspURL = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsp();
        final View videoSurfaceFrame = mVideoLayout.findViewById(R.id.player_surface_frame);
        ViewStub stub = (ViewStub) videoSurfaceFrame.findViewById(R.id.surface_stub);
        SurfaceView videoSurface = (SurfaceView) (stub != null ? stub.inflate() : videoSurfaceFrame.findViewById(R.id.surface_video));
        if (videoSurface != null) {
            Log.d("LibVLC/VideoHelper", "videoSurface!=null");
            videoSurface.setTag("preview");
        }
        try {
            // Attaches the player to the layout without a display manager, with subtitles on and
            // without a TextureView.
            mMediaPlayer.attachViews(mVideoLayout, null, true, false);
            mMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
            Uri uri = Uri.parse(mRtspURL);
            Media m = new Media(mLibVLC, uri);
            m.setHWDecoderEnabled(false, false);
            mMediaPlayer.setMedia(m);
            // The player keeps its own reference to the media, so m can be released right after
            // setMedia.
            m.release();
            mMediaPlayer.play();
            isStarVlc = true;
        } catch (Exception e) {
        }
    }

    /**
     * Creates the LibVLC instance and the player once, with options fixed at creation. Changing
     * caching settings takes effect only when this activity is created again.
     */
    private void initVlcPlayer() {
        LogWriteFile.wTest(TAG, "initVlcPlayer");
        final ArrayList<String> args = new ArrayList<>();
        // Asks VLC to carry RTSP over TCP.
        args.add("--rtsp-tcp");
        //每次底层网络读取数据之前必须要等该缓冲区的时间,也就是说,这是获取到数据后正常播放之前的延时，这个值单位为毫秒
        if (SharedPreferencesUtil.getPreviewModel(this)==1){
            args.add("--live-caching=" + SharedPreferencesUtil.getLiveCache(getApplicationContext()));
            args.add("--file-caching=" + SharedPreferencesUtil.getFileCache(getApplicationContext()));
            args.add("--network-caching=" + SharedPreferencesUtil.getNetWorkCache(getApplicationContext()));
        }
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoLayout.setVisibility(View.VISIBLE);
        mLibVLC = new LibVLC(this, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(mPlayerListener);
    }

    /**
     * Maps player events to the overlay and to restarts. Opening and partial buffering show the
     * waiting text, full buffering or stop hides it, end of stream restarts with a stop, and an
     * error hides the text and restarts.
     */
    private MediaPlayer.EventListener mPlayerListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            if (event.type == MediaPlayer.Event.Opening) {
                Log.d(TAG, "VLC Opening");
                showProgressBar(getString(R.string.waiting), 0);
            } else if (event.type == MediaPlayer.Event.Buffering) {
                if (event.getBuffering() < 100.0f) {
                    showProgressBar(getString(R.string.waiting), 0);
                } else {
                    hideProgressBar();
                }
            } else if (event.type == MediaPlayer.Event.Playing) {
                Log.d(TAG, "VLC Playing");
            } else if (event.type == MediaPlayer.Event.EndReached) {
                Log.d(TAG, "VLC 播放结束");
                startVlcPlayer(true);
            } else if (event.type == MediaPlayer.Event.MediaChanged) {
                Log.d(TAG, "VLC MediaChanged");
            } else if (event.type == MediaPlayer.Event.ESAdded) {
                Log.d(TAG, "VLC ESAdded");
            } else if (event.type == MediaPlayer.Event.ESDeleted) {
                Log.d(TAG, "VLC ESDeleted");
            } else if (event.type == MediaPlayer.Event.ESSelected) {
                Log.d(TAG, "VLC ESSelected");
            } else if (event.type == MediaPlayer.Event.SeekableChanged) {
                Log.d(TAG, "VLC SeekableChanged");
            } else if (event.type == MediaPlayer.Event.PausableChanged) {
                Log.d(TAG, "VLC PausableChanged");
            } else if (event.type == MediaPlayer.Event.LengthChanged) {
                Log.d(TAG, "VLC LengthChanged" + event.getLengthChanged());
            } else if (event.type == MediaPlayer.Event.Stopped) {
                Log.d(TAG, "VLC Stopped");
                hideProgressBar();
            } else if (event.type == MediaPlayer.Event.EncounteredError) {
                Log.d(TAG, "VLC EncounteredError");
                hideProgressBar();
                startVlcPlayer(true);
            } else if (event.type == MediaPlayer.Event.Vout) {
                Log.d(TAG, "VLC Vout" + event.getVoutCount());
            }
        }
    };

    /**
     * Returns false until the first start, and also when the player throws.
     */
    private boolean isPlaying() {
        LogWriteFile.wTest(TAG, "isPlaying");
        if (!isStarVlc) return false;
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Order matters: pending messages and the background queue are cleared before receivers and
     * players go away. Unregistering the client runs on a new thread because it is a device call.
     * The player is released before the LibVLC instance it was built from.
     */
    @Override
    protected void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);//防止内存泄漏
        mHandlerThread.quit();
        mBackgroundHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(messageReceiver);
        messageReceiver = null;

        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
        new Thread(){
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.unregisterClient();
            }
        }.start();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        mMediaPlayer.release();
        mLibVLC.release();
        super.onDestroy();
    }

    /**
     * Returns to DeviceManageActivity; CLEAR_TOP removes this screen from the stack.
     */
    private void backToDeviceManage() {
        Intent intent = new Intent(this, DeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Resizes at once, then defers rebinding through MSG_CONFIGURATION_CHANGED. Removing a pending
     * copy collapses quick rotations into one rebind.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.d(TAG, "onConfigurationChanged");
        resizeSurfaceView(newConfig);
        handler.removeMessages(MSG_CONFIGURATION_CHANGED);
        handler.sendEmptyMessage(MSG_CONFIGURATION_CHANGED);
    }

    /**
     * Auto-hide run 5 s after the bars are shown in landscape. Setting isShowOverlay makes the
     * next tap show them again.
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
     * 把触摸事件转给 onTouchEvent 处理
     */
    class setTouchListener implements View.OnTouchListener {
        /**
         * Returns false so the touched view still handles the event after onTouchEvent has seen
         * it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onTouchEvent(event);
            return false;
        }
    }

    private ImageView imgCameraToggle, imgCameraToggleLand;

    /**
     * Copies the bytes from position to limit and leaves position at limit. For example, position
     * 2 and limit 10 give 8 bytes.
     */
    public byte[] decodeValue(ByteBuffer buf) {
        int remaining = buf.limit() - buf.position();
        byte[] arr = new byte[remaining];
        buf.get(arr);
        return arr;
    }

    private boolean isCreate = false;
    private int preModel;

    /**
     * Does the same copy, then clear() sets position to 0 and limit to capacity so the buffer can
     * be filled again; the data itself is not erased.
     */
    public byte[] decodeValue1(ByteBuffer buffer) {
        int remaining = buffer.remaining();
        byte[] contents = new byte[remaining];
        buffer.get(contents, 0, remaining);
        ((Buffer) buffer).clear();
        return contents;
    }

    /**
     * Binds the bar views from one of the two fragment layouts, which share the same ids. Each
     * rotation therefore switches these fields to the visible set.
     */
    private void findViewsFromFrag(RelativeLayout layout) {
        video_view_layout_frag = (FrameLayout) layout.findViewById(R.id.video_view_layout_frag);
        video_view_layout_bottom = (FrameLayout) layout.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = (TextView) layout.findViewById(R.id.tvStorageAvailable);
        ivBatteryCapacity = (ImageView) layout.findViewById(R.id.ivBatteryCapacity);
        ivWifiSignal = (ImageView) layout.findViewById(R.id.ivWifiSignal);
        ivSettings = (ImageView) layout.findViewById(R.id.ivSettings);
        ivBrowseFile = (ImageView) layout.findViewById(R.id.ivBrowseFile);
        ivCommand = (ImageView) layout.findViewById(R.id.ivCommand);
        layoutInfoBar = (LinearLayout) layout.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = (RelativeLayout) layout.findViewById(R.id.layoutCommandBar);
        pbStorgeUsageVolume = (ProgressBar) layout.findViewById(R.id.pbStorgeUsageVolume);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
        } else {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        sensorNumTxt = (TextView) layout.findViewById(R.id.sensor_num);
        sensorIdTxt = (TextView) layout.findViewById(R.id.sensor_id);
        // Hidden until updateInfoBar finds two cameras.
        sensorIdTxt.setVisibility(View.INVISIBLE);
    }

    private TextView sensorIdTxt, sensorNumTxt;
    private ProgressBar pbStorgeUsageVolume;//显示存储空间
    private TextView tvStorageAvailable;


    /**
     * Redraws the info bar from the shared device: the camera toggle and sensor labels when camnum
     * is known, the recording and lock icons from workState, the battery icon, then the SD
     * display.
     */
    private void updateInfoBar() {
        if (camnum != null && !"".equals(camnum)) {
            if ("2".equals(camnum)) {
                imgCameraToggle.setVisibility(View.VISIBLE);
                if (Utils.isPadOrLand(getApplicationContext()))//横屏状态下显示在视频中上部
                    imgCameraToggleLand.setVisibility(View.VISIBLE);
                sensorNumTxt.setText(getResources().getString(R.string.shuang_sensor));
                sensorIdTxt.setVisibility(View.VISIBLE);
                currentCamera.setVisibility(View.VISIBLE);
                if (mCamId == 0) {
                    sensorIdTxt.setText(getResources().getString(R.string.front_sensor));
                } else {
                    sensorIdTxt.setText(getResources().getString(R.string.back_sensor));
                }

            } else {
                imgCameraToggle.setVisibility(View.GONE);
                imgCameraToggleLand.setVisibility(View.GONE);
                sensorNumTxt.setText(getResources().getString(R.string.dan_sensor));
                sensorIdTxt.setVisibility(View.INVISIBLE);
            }
        }

        LogHelper.d(TAG, "workState = " + GlobalData.CAMERA_DEVICE.workState);
        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {//正在紧急录像
            LogHelper.d(TAG, "updateInfoBar layoutEmrRecording visible");
            promptSaved(R.string.emr_recording);
        } else {
            LogHelper.d(TAG, "updateInfoBar layoutEmrRecording gone");
        }

        // A null workState, meaning not yet synced, leaves the icons as they are.
        if (GlobalData.CAMERA_DEVICE.workState != null) {
            switch (GlobalData.CAMERA_DEVICE.workState) {
                case "STATEMNG_EMR_BEGIN":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    break;
                case "STATEMNG_START":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    break;
                default:
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
            }
        }

        // Charging plays the animated drawable, mains power shows the full icon, and otherwise the
        // level drawable picks a frame from capactiy through setImageLevel.
        if (GlobalData.CAMERA_DEVICE.batteryInfo == null) {
            ivBatteryCapacity.setImageBitmap(null);
        } else {//更新电量状态
            if (GlobalData.CAMERA_DEVICE.batteryInfo.bCharging) {
                ivBatteryCapacity.setImageResource(R.drawable.animation_charging);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivBatteryCapacity.getDrawable();
                animationDrawable.start();
            } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bAC) {
                ivBatteryCapacity.setImageResource(R.drawable.top_icon_battery_5);
            } else {
                ivBatteryCapacity.setImageResource(R.drawable.level_battery);
                ivBatteryCapacity.setImageLevel(GlobalData.CAMERA_DEVICE.batteryInfo.capactiy);
            }
        }

        updateSdInfo();
    }

    /**
     * Usage is shown only when the protocol wants SD info and the card is in state 0 or 1, with
     * total space above 0 and free space not negative. Any other case shows the no-card text.
     */
    private void updateSdInfo() {
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowSdInfo()) {//不需要显示SD信息
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
        } else {
            tvStorageAvailable.setVisibility(View.VISIBLE);
            if (GlobalData.CAMERA_DEVICE.sdCardInfo == null || (GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 0 &&
                    GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 1) || (GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace <=
                    0 || GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace < 0)) { //SD卡状态

                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                    LogHelper.d(TAG, "sd CAMERA_DEVICE.sdCardInfo == null");
                } else {
                    LogHelper.d(TAG, " sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdState);
                    LogHelper.d(TAG, " sdtotalspace " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace);
                    LogHelper.d(TAG, " sdfreespace " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace);
                }

                pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
                tvStorageAvailable.setText(R.string.error_no_sd);
            } else {//显示SD卡容量
                pbStorgeUsageVolume.setVisibility(View.VISIBLE);
                pbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace);
                pbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace
                        - GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace);
                // Values are divided by 1000 and shown with a G. For example, total 32000 and free
                // 8000 give a bar at 24000 of 32000 and the text 24.0G/32.0G.
                tvStorageAvailable.setText(String.format("%.1fG/%.1fG",
                        (float) (GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace - GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace) / 1000,
                        (float) (GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace) / 1000));
            }
            // Each redraw on a HimDvr device starts a new prompt fetch thread.
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                getPromptInfo();
            }
        }
    }

    private void updateSettingBar() {
        ivSettings.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the capture icon for the current orientation.
     */
    private void updateCommandBar() {
        ivBrowseFile.setVisibility(View.VISIBLE);
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ivCommand.setImageResource(R.drawable.selector_capture);
        } else {
            ivCommand.setImageResource(R.drawable.selector_capture_land);
        }
    }

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Only the matching fragment layout is
     * shown, and its views are bound.
     */
    private void findIncludedViews() {
        /** used to findview */
        if (getResources().getConfiguration().orientation == 2) {
            layoutFragPort.setVisibility(View.GONE);
            layoutFragLand.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.VISIBLE);
            findViewsFromFrag(layoutFragLand);
        } else {
            layoutFragLand.setVisibility(View.GONE);
            layoutFragPort.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.GONE);
            findViewsFromFrag(layoutFragPort);
        }

    }

    private void updateUIByModeAndWorkState() {
        updateInfoBar();
        updateCommandBar();
        updateSettingBar();
    }

    private void hidePopwinMenu() {
        if (mWindow != null && mWindow.isShowing()) {//隐藏悬浮窗
            mWindow.dismiss();
        }
    }

    /**
     * Registered from onResume to onPause. It updates the signal icon, and when the phone leaves
     * the camera's network it stops playback, tries to reconnect and schedules an exit.
     */
    class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            LogHelper.d(TAG, "WifiBroadcastReceiver action = " + action);
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // calculateSignalLevel with 5 levels gives 0 to 4, which selects the frame of the
                // level-list icon.
                int grade = WifiManager.calculateSignalLevel(info.getRssi(), 5);
                ivWifiSignal.setImageLevel(grade);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogHelper.d(TAG, "networkInfo.getDetailedState = " + netInfo.getDetailedState());
                // Off the camera's network, the reconnect text appears after 3 s and
                // MSG_DISCONNECT exits after 10 s unless a later broadcast finds the camera again
                // and removes it. A reconnect to the saved SSID is started right away.
                if (!isConnectDev()) {
                    stopVlcPlayer();
                    showProgressBar(getString(R.string.try_reconnect_wifi), 3000);
                    LogHelper.d(TAG, "设备wifi断开 15秒后退出 " + info.getSSID());
                    handler.removeMessages(MSG_DISCONNECT);
                    handler.sendEmptyMessageDelayed(MSG_DISCONNECT, 10000);
                    disCount++;
                    if (mWififConnectManager == null) {
                        mWififConnectManager = new WififConnectManager(getApplicationContext());
                    }
                    String ssid = Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);
                    mWififConnectManager.connect(ssid);
                } else {
                    LogHelper.d(TAG, "清除 设备wifi断开");
                    handler.removeMessages(MSG_DISCONNECT);
                }
            }
        }
    }


    /**
     * Parses the "data" extra. Only work-state messages (what 0) are applied; a message that
     * cannot be parsed is ignored.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String recvMsg = intent.getStringExtra("data");
            Message msg = SyncMessageManager.parseSyncMessage(recvMsg);
            if (msg == null) {
                return;
            }

            //工作状态同步消息
            if (msg.what == 0) {
                processMsgSyncState((SyncStateMessage) msg.obj);
            }
        }
    }

    /**
     * Registered from onStart to onStop. It ignores downloads other than downloadingImageID; for
     * that one it reports the file name or a snap error, and always dismisses the snapping dialog.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }

            File filecomplete = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String message = null;
            // A missing file also has length 0, so the delete is tried for both missing and empty
            // files before the error toast.
            if (!filecomplete.exists() || 0 == filecomplete.length()) {
                if (0 == filecomplete.length())
                    filecomplete.delete();
                message = "Snap error";
            } else {
                LogHelper.d(TAG, "download finish = " + filecomplete.getName());
                message = filecomplete.getName();
            }
            ToastManager.displayToast(PreviewMainVlcActivity.this, message);
            hideSnapingDialog();
        }
    }


    private Button sendTestCmd;
    private TextView testrtc;
    private TextView test1;
    private TextView test2;
    private TextView test3;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    private ImageView ivBatteryCapacity;
    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private ImageView ivSettings;
    private ImageView ivWifiSignal;
    private RelativeLayout layoutCommandBar;
    private LinearLayout layoutInfoBar;
    private long lastStartIjkTime = 0;
    private WififConnectManager mWififConnectManager = null;

    private void getSDInfo() {
    }

    /**
     * 播放预览界面快门的声音
     */

    private void initVoice() {
        //设置最多可以同时播放3个文件，其余请求在等待队列
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 a builder limits the pool to 3 streams on the music stream and loads the
            // shutter sound into poolMap. Older versions use the legacy constructor with 16
            // streams and load nothing.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(3)
                    .setAudioAttributes(audioAttributes)
                    .build();
            poolMap = new HashMap<String, Integer>();
            poolMap.put("camera_click", mSoundPool.load(PreviewMainVlcActivity.this, R.raw.camera_click, 1));
        } else {
            mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (poolMap.size() >= 1) {
                    //加载声音完成  快门不做任何操作
                }
            }
        });
    }

    /**
     * A null pool is only initialised, so that call plays nothing. Otherwise the shutter sound
     * plays at full volume on both channels, with priority 0, no loop and normal rate.
     */
    public void playVoice() {
        if (mSoundPool == null) {
            initVoice();
        } else {
            LogHelper.d(TAG, "mSoundPool 播放");
            mSoundPool.play(poolMap.get("camera_click"), 1, 1, 0, 0, 1);
        }
    }

    /**
     * On a phone in landscape, back rotates to portrait instead of leaving; on pads and in
     * portrait it runs exitActivity. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogWriteFile.wTest(TAG, "点击了系统返回按钮1 ");
            if (Utils.isPad(getApplicationContext())) {
                exitActivity();
            } else {
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    exitActivity();
                }
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Taps in landscape toggle the bars: isShowOverlay is set from the current visibility so that
     * showOrHideOverlay flips them, and after showing, the bars are redrawn. In portrait the event
     * is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
            isShowOverlay = (layoutInfoBar.getVisibility() != View.VISIBLE);
            showOrHideOverlay();
            if (!isShowOverlay) {
                updateUIByModeAndWorkState();
            }
        }
        return true;
    }


}
