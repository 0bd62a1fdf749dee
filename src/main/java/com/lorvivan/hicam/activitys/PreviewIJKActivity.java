/*
 * Shows the live RTSP video of a connected camera in an IjkVideoView and keeps the screen in step
 * with the device's recording, SD card, battery and Wi-Fi state. onCreate builds the views and the
 * player. onStart clears the cached work state and SD info and queues MSG_SYNCSTATE. From then on,
 * syncState and the MSG_PLAYER_CONNECT branch of MsgHandler reschedule themselves on the
 * main-thread handler until onStop removes every pending message. Device calls run on plain
 * threads or mBackgroundHandler and report back through handler messages or runOnUiThread. The
 * broadcast receivers, the sync loop and the buttons share state through GlobalData.CAMERA_DEVICE,
 * and each orientation change re-binds the bar views from the portrait or landscape include.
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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.selnelor.cameralib.utils.DateUtils;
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
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Settings;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Live preview screen. It needs its view fields filled by findLocalViews and findIncludedViews
 * before setButtonListeners and resizeSurfaceView run, which is the order onCreate uses.
 */
public class PreviewIJKActivity extends CheckPermissionsActivity {
    private static final String TAG = "PreviewMainActivity";
    private ImageView ivWifiSignal;
    private ImageView ivBatteryCapacity;
    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private TextView tvStorageAvailable;
    private Button goDebugModel;
    private ConnectivityManager netConnMgr;
    private TextView test1;
    private TextView test2;
    private TextView testrtc;
    private TextView test3;
    private boolean isOnce = true;
    private DownloadReceiver downloadReceiver;
    private RelativeLayout layoutFragLand = null;
    private RelativeLayout layoutFragPort = null;
    private RelativeLayout layoutEmrRecording = null;
    private ProgressDialog snapDialog;
    /**
     * Counts onResume calls. It is saved and restored through the instance state, so the count
     * survives recreation of the activity.
     */
    int testCount = 0;
    /**
     * Last audio-encode flag read from the device. syncState and the STATEMNG_SETTING branch write
     * it from background threads, and it is read to pick the open or close audio prompt.
     */
    boolean audioToggle = false;
    private MessageReceiver messageReceiver;
    /**
     * True after registerClient returned 0. When it is false, syncState registers before doing
     * anything else, and initAndStartPlayer stops early.
     */
    private boolean isRegister;
    private Timer timer;
    private RadioGroup radioGroupDecord;
    private RadioButton radioBtnSoft;
    private RadioButton radioBtnHard;
    private Space spaceMain;
    private String camnum;
    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_frag;
    private FrameLayout video_view_layout_bottom;
    private TextView tvPrompt;
    boolean isDisplayedEMC = false;
    private boolean initLock = false;
    /**
     * Set together with progressContent by showProgressBar, before the delayed show message runs,
     * so isConnecting sees the requested text at once. The MSG_HIDE_PROBRESSBAR branch clears only
     * this flag and leaves the text.
     */
    private boolean isShowProgress = false;
    private String progressContent = null;
    private ProgressBar mProgressBar;
    private TextView mTextEmrRecording;
    /**
     * Worker looper for the snapshot command posted from the capture button. onDestroy quits it
     * after the main handler's messages are cleared.
     */
    private HandlerThread mHandlerThread;
    private Handler mBackgroundHandler;
    private boolean isPlayerError = false;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    private TextView currentCamera;
    /**
     * Orientation last applied by resizeSurfaceView. The overlay auto-hide, the back key, the
     * title back button and touch handling all decide from this value rather than from the live
     * configuration.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Main-thread handler that receives every MSG_* code. onStop clears all of its messages and
     * callbacks, which ends the sync loop and the connect loop.
     */
    private final MsgHandler handler = new MsgHandler(this);
    private Settings mSettings;
    // Sounds for snap

    Map<String, Integer> poolMap = null;
    /**
     * Pool holding the capture click sound. poolMap maps the key camera_click to the sample id
     * returned by load.
     */
    private SoundPool mSoundPool;

    private boolean isPrintRunningLog = true;
    /**
     * Set by exitActivity when the user leaves while the connecting prompt shows. Once it is true,
     * exitActivity ignores further calls and initAndStartPlayer finishes the activity.
     */
    private boolean connectingExit = false;
    private long lastSyncStateTime = 0;
    private boolean isRequesting = false;
    private ImageView imgCameraToggle;
    private ImageView imgCameraToggleLand;
    private ImageView ivSettings;
    private RelativeLayout layoutCommandBar;
    private LinearLayout layoutInfoBar;
    private boolean mBackPressed;
    private ImageView lockImg;
    private DisplayMetrics mPortraitDM;
    private Cicle redDot;
    private long goActivityTime = -1;
    private long disconnectTime = -1;
    private int disCount = 0;
    /**
     * True means the next showOrHideOverlay call shows the bars. Each call flips it, and
     * FullScreenTask sets it back to true after hiding the bars.
     */
    private boolean isShowOverlay = true;
    /**
     * Set once getDeviceAttr succeeds. Later syncState passes then skip loading the attributes,
     * running the firmware check and saving the device details.
     */
    private boolean deviceAttrLoaded = false;
    /**
     * Together with syncTimeCount, this gates the audio, camera-count and time-sync step. onStart
     * resets both, so the step runs again when the screen comes back.
     */
    private boolean remotePreferLoaded = false;
    /**
     * Number of successful phone-to-camera time syncs since onStart. The step repeats until this
     * reaches 2: passes one and two sync the time, and pass three skips the step when preferences
     * are loaded.
     */
    private int syncTimeCount = 0;
    /**
     * 0 means front and 1 means back. The commonConfig.camId switch and the toggle listener assign
     * these values, and updateInfoBar picks the sensor label from it.
     */
    private int mCamId = 0;
    /**
     * Channel passed to getVideoRtspURL. It starts as 1 and is replaced by getcamchnl on a camera
     * toggle. When it is null, syncState fetches the live camera id and rebuilds the URL.
     */
    private String mCamChnl = "1";
    /**
     * startIjkPlayer overwrites this with the protocol's getRtsp value on every start, so values
     * set from getVideoRtspURL last only until the next start.
     */
    private String mRtspURL = "";
    private boolean IsTOcamchnl;
    /**
     * One runnable instance, so removeCallbacks can cancel a pending auto-hide before a new one is
     * posted.
     */
    private FullScreenTask fullScreenTask = null;
    private PopupWindow mWindow = null;
    private String sdState = "";
    /**
     * String id of the current SD prompt, or -1 for none. The getPromptInfo thread and
     * processMsgSyncState both write it.
     */
    private int resId = -1;
    private ImageView mVideoImg;
    private TextView mRec;
    private Animation imgAnimation;

    /**
     * Wall-clock time of the last start that startIjkPlayer accepted. Setting it to zero lets the
     * next start pass the 2-second filter; onPause and the completion listener rely on this.
     */
    private long lastStartIjkTime = 0;

    private IjkVideoView mVideoView;
    private boolean isCreate = false;
    private TableLayout mHudView;
    private View blackView;
    private WififConnectManager mWififConnectManager = null;
    private String mStrSSID;
    private WifiManager manager;
    private WifiBroadcastReceiver wifiReceiver;


    /**
     * 定义消息内容
     */

    public static final int MSG_GET_UPGRADE_INFO = 5015;
    /**
     * arg1 of this message carries a string resource id, which the handler passes to promptSaved.
     */
    private final int MSG_COMMAND_RESULT = 0;
    private final int MSG_STATE_INFO = 1;
    private final int MSG_HIDE_SAVED = 2;
    private final int MSG_PLAYER_CONNECT = 3;
    private final int MSG_SETTING_CHANGED = 4;
    /**
     * arg1 carries the SD prompt resource id or -1, and the handler passes it to promptSdInfo on
     * the main thread.
     */
    private final int MSG_SD_PROMPT = 5;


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

    /**
     * Posted 1.4 s after the player is prepared. It hides the progress overlay and the black cover
     * view.
     */
    private final int MSG_HIDE_BLACKVIEW = 60;

    private final int MSG_RESPONSE_ERROR = 403;
    private final int MSG_POST_ERROR = 404;
    private final int MSG_POST_PROGRESSBAR = 33;


    /**
     * Queued 10 s after the phone leaves the camera network. A later network change back to the
     * camera removes it before it can exit.
     */
    private final int MSG_DISCONNECT = 55;
    private final int MSG_EXIT = 66;
    public final int MSG_SYNCSTATE = 70;
    private final int MSG_CHECK_MESSAGESERVICE_IS_RUNNING = 66;
    private WifiConnectIface wac;
    private ProgressBar pbStorgeUsageVolume;
    private TextView sensorNumTxt;//单路双路TextView
    private TextView sensorIdTxt;
    private Button sendTestCmd;
    private Dialogfrag checkDevUpgradeDialog;
    /**
     * -1 before the query. After device attributes load it holds the value from
     * Setting.getSpeechActivateRequest, and it becomes -2 once the speech dialog has been shown. A
     * value of 1 makes the connect check show the dialog while video is playing.
     */
    private int speechRequest = -1;
    private Dialogfrag checkSpeechDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        LogWriteFile.wPreview(TAG, "进入预览界面");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        goActivityTime = System.currentTimeMillis();
        isCreate = true;
        // findLocalViews and findIncludedViews must run before setButtonListeners, which attaches
        // listeners to the views they found. They must also run before resizeSurfaceView, which
        // reads video_view_layout and the frag containers.
        findLocalViews();
        findIncludedViews();
        setButtonListeners();
        resizeSurfaceView(null);
        initVoice();
        // Sets the red dot on the settings button from the stored flag straight away.
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        netConnMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        fullScreenTask = new FullScreenTask();
        // Background looper for the snapshot device call, so the capture button does not block the
        // main thread.
        mHandlerThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        // The device attribute type is set to the literal 117 before the first RTSP URL is built.
        // That first URL uses the initial channel 1.
        GlobalData.CAMERA_DEVICE.deviceAttr.type = "117";
        mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        manager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Stores the current network's BSSID and SSID on the shared device. The SSID becomes the
        // title text, the reconnect target and the saved local SSID.
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo != null) {
            GlobalData.CAMERA_DEVICE.macAddress = currentInfo.getBSSID();
            GlobalData.CAMERA_DEVICE.SSID = currentInfo.getSSID();
        }
        messageReceiver = new MessageReceiver();
        //同步消息广播
        IntentFilter syncStateFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(messageReceiver, syncStateFilter);
        mSettings = new Settings(this);
        // setPlayer(4) is stored before initIjkPlayer runs, and startIjkPlayer sets it again
        // before each start.
        mSettings.setPlayer(4);
        initIjkPlayer();
    }


    @Override
    public void onBackPressed() {
        mBackPressed = true;
        LogHelper.d(TAG, "点击了系统返回按钮 ");
        super.onBackPressed();
    }

    /**
     * Registers this client with the device. Any non-zero return counts as failure and leaves
     * isRegister false, so the next syncState pass tries again.
     */
    private void register() {
        int ret = GlobalData.CAMERA_DEVICE.registerClient();
        if (ret != 0) {
            isRegister = false;
        } else {
            isRegister = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart");
        // While an upgrade or restore is inside its time window, nothing below runs: no timer, no
        // download receiver and no sync loop. The null checks in onStop cover this case.
        if (isDevUpgradeing()) {
            return;
        }
        mVideoView.toggleRender();
        // For HimDvr devices the first connect is not sent here. syncState sends
        // MSG_PLAYER_CONNECT after it loads the SD card info, which onStart clears below.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            handler.sendEmptyMessage(MSG_PLAYER_CONNECT);
        }
        showProgressBar(getString(R.string.waiting), 0);
        //清除工作状态和SD卡信息，重新同步
        GlobalData.CAMERA_DEVICE.workState = null;
        GlobalData.CAMERA_DEVICE.sdCardInfo = null;
        remotePreferLoaded = false;
        syncTimeCount = 0;
        // The first sync pass runs half a second after start, and each pass then schedules the
        // next one itself.
        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 500);
        // Daemon timer, cancelled in onStop. When setConnect reports -2222, syncState re-registers
        // only while this timer is non-null.
        timer = new Timer("updateStateTimer", true);
        //registerReceiver, to receive snap event from download manager.
        downloadReceiver = new DownloadReceiver();
        IntentFilter mDownloadFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, mDownloadFilter);
        updateUIByModeAndWorkState();

    }

    /**
     * Fetches the SD prompt code from the device on a new thread and maps it to a string id. A
     * null code, an unknown code and SDPROMPT_AVAILABLE all give -1, which promptSdInfo treats as
     * no prompt.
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
                        case "SDPROMPT_FORMAT_ING":
                            //格式化中...
                            resId = R.string.sd_prompt_format_ing;
                            break;
                        case "SDPROMPT_FORMAT_FAILED":
                            //格式化失败
                            resId = R.string.sd_prompt_format_failed;
                            break;
                        case "SDPROMPT_ERROR_PLUG":
                            //SD卡无法识别。
                            resId = R.string.sd_prompt_error_plug;
                            break;
                        case "SDPROMPT_PROTOCOL_ERROR":
                            //SD卡无法识别。
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case "SDPROMPT_SPEED_LOW":
                            //您的SD卡无法满足当前录制分辨率下的写入速度，
                            resId = R.string.sd_prompt_speed_low;
                            break;
                        case "SDPROMPT_DAMAGED_CHANGE":
                            //SD卡已损坏，文件系统无法使用。
                            resId = R.string.sd_prompt_damaged_change;
                            break;
                        case "SDPROMPT_PREPARING":
                            //SD卡扩容中。
                            resId = R.string.sd_prompt_preparing;
                            break;
                        case "SDPROMPT_NEED_FORMAT":
                            //SD卡需要格式化。
                            resId = R.string.sd_prompt_need_format;
                            break;
                        case "SDPROMPT_BUTT":
                            //没有任何提示。
                            resId = R.string.sd_prompt_butt;
                            break;
                        case "SDPROMPT_AVAILABLE":
                            //SD卡可以使用。
                            resId = -1;
                            break;
                        case "SDPROMPT_OUT":
                            resId = R.string.sd_prompt_out;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    resId = -1;
                }
                // The view must not be touched from this worker thread, so the id reaches the main
                // thread as MSG_SD_PROMPT in arg1.
                Message msg = handler.obtainMessage();
                msg.what = MSG_SD_PROMPT;
                msg.arg1 = resId;
                handler.sendMessage(msg);
                // In auto-test mode the G-sensor sensitivity is also set, with a value chosen by
                // device name. Unknown devices get no call because of the isEmpty check.
                if (Confecting.isAutoTestToggle) {
                    String sensitivity = null;
                    switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                        case "HimDvr":
                            sensitivity = "LEVEL2";
                            break;
                        case "HiDvr":
                            sensitivity = "HIGH";
                            break;
                        case "fvDvr":
                            sensitivity = "high";
                            break;
                        default:
                            break;
                    }

                    if (!TextUtils.isEmpty(sensitivity)) {
                        GlobalData.CAMERA_DEVICE.setCommParameter("GSR_SENSITIVITY", sensitivity);
                    }
                }
                LogHelper.d(TAG, "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        LogHelper.d(TAG, "onResume");
        LogHelper.d(TAG, "进入了预览界面");
        // Marks the heartbeat as busy while the preview is in front; onPause clears it again.
        HeartbeatManager.getInstance().setBusystatus(true);
        isCreate = false;
        mVideoImg.clearAnimation();
        mVideoImg.setVisibility(View.GONE);
        mRec.setVisibility(View.GONE);
        super.onResume();
        // finish() does not return from this method, so the rest of onResume still runs during an
        // upgrade window.
        if (isDevUpgradeing()) {
            finish();
        }
        testCount++;
        // MSG_EXIT and MSG_CHECK_MESSAGESERVICE_IS_RUNNING both equal 66, so this message runs the
        // service check. That check starts the message service when it is absent and repeats every
        // 5 s until it is running.
        handler.sendEmptyMessage(MSG_EXIT);
        //wifi监听
        IntentFilter intentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, intentFilter);
        // Shows the bars again and, in landscape, queues their auto-hide 5 s later.
        resetFullScreenTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.d(TAG, "onStop");
        // Stopping undoes what onStart created. Because removeCallbacksAndMessages(null) drops
        // every pending sync, connect, progress and disconnect message, the self-rescheduling
        // loops end here and only onStart starts them again.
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
        handler.removeCallbacksAndMessages(null);
        stopIjkPlayer();

    }

    /**
     * Stops and releases the current playback and ends the native profiling that initIjkPlayer
     * began. The view object stays and is reused by the next startIjkPlayer.
     */
    private void stopIjkPlayer() {
        LogWriteFile.wPreview(TAG, "rtsp IjkPlayer注销");
        LogHelper.d(TAG, "lorvivan_fun" + " " + "rtsp IjkPlayer注销");
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }
    private boolean reStart = true;
    /**
     * Starts playback of the protocol's RTSP address, but drops any call within 2 s of the last
     * accepted start. For example, with lastStartIjkTime at 10000 ms and now at 11500 ms, tt is
     * 1500 and the call returns at once. With isRest set, the current playback is stopped and
     * released first.
     */
    private void startIjkPlayer(boolean isRest) {
        long now = System.currentTimeMillis();
        long tt = now - lastStartIjkTime;
        LogWriteFile.wPreview(TAG, " now " + DateUtils.longToString(now, null) + " last "
                + DateUtils.longToString(lastStartIjkTime, null) + " 两个时间差:" + tt);
        if (tt < 2 * 1000) {
            LogHelper.d(TAG, "startIjkPlayer 过滤 间隙小于 2 秒");
            return;
        } else {
            LogHelper.d(TAG, "lastStartIjkTime 赋值 " + DateUtils.longToString(now, null));
            lastStartIjkTime = now;
        }
        if (isRest) {
            stopIjkPlayer();
        }
        LogHelper.d(TAG, "startIjkPlayer() " + mVideoView.isPlaying());
        mSettings.setPlayer(4);
        LogWriteFile.wPreview(TAG, "开始连接..." + GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsp());
        showProgressBar(getString(R.string.waiting), 0);
        // The address comes from the device protocol rather than from the earlier value of
        // mRtspURL, and it replaces that value.
        mRtspURL = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsp();
        mVideoView.setVideoPath(mRtspURL);
        mVideoView.start();
        initLock = false;
    }

    /**
     * Finds the player and HUD views, loads the native libraries once, and installs the prepared,
     * completion and error listeners that drive reconnection.
     */
    private void initIjkPlayer() {
        mSettings.setPlayer(4);
        mHudView = findViewById(R.id.hud_view);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setVisibility(View.VISIBLE);
        // HUD visibility follows the stored preference and is set only here.
        if (SharedPreferencesUtil.isShowHud(this)) {
            mHudView.setVisibility(View.VISIBLE);
        } else {
            mHudView.setVisibility(View.GONE);
        }

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView.setHudView(mHudView);

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // With reStart true, the black cover is removed 1.4 s after preparation and the
                // surface is resized on the UI thread. By then the player may report the stream
                // size that resizeSurfaceView reads.
                if (reStart) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE_BLACKVIEW, 1400);
                    LogHelper.d(TAG, "正常预览");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resizeSurfaceView(null);
                        }
                    });
                } else {
                    LogHelper.d(TAG, "重连");
                    startIjkPlayer(true);
                    reStart = true;
                }
            }
        });

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // At the end of a stream the 2-second filter is cleared first, so the restart
                // cannot be dropped.
                LogWriteFile.wPreview(TAG, "重连...");
                LogHelper.d(TAG, "重连...");
                lastStartIjkTime = 0;
                startIjkPlayer(true);
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogHelper.d(TAG, "预览错误 " + "what " + what + " extra " + extra);
                LogWriteFile.wPreview(TAG, "预览错误 " + "what " + what + " extra " + extra);
                // The error does not restart the player directly. The queued connect check is
                // removed and one is sent at once, which leaves a single MSG_SYNCSTATE-style loop
                // pending for MSG_PLAYER_CONNECT; it restarts the player when it finds it not
                // playing. Returning true marks the error as handled.
                isPlayerError = true;
                handler.removeMessages(MSG_PLAYER_CONNECT);
                handler.sendEmptyMessage(MSG_PLAYER_CONNECT);

                return true;
            }
        });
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

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.d(TAG, "onPause");
        LogHelper.d(TAG, "退出了预览界面");
        // Pausing undoes onResume: the Wi-Fi receiver is removed and the player stops. Zeroing
        // lastStartIjkTime lets the first start after returning pass the 2-second filter.
        HeartbeatManager.getInstance().setBusystatus(false);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        lastStartIjkTime = 0;
        stopIjkPlayer();
    }

    @Override
    protected void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        // Pending messages are cleared before the worker looper quits. unregisterClient runs on
        // its own thread because it calls the device, and the shared work state is set to idle for
        // the next screen.
        handler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mBackgroundHandler.removeCallbacksAndMessages(null);
        //注销同步消息广播
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
        new Thread() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.unregisterClient();
            }
        }.start();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        super.onDestroy();
    }

    private void backToDeviceManage() {
        // CLEAR_TOP brings an existing device-manage activity in the task back to the front and
        // closes the activities above it, including this one.
        Intent intent = new Intent(this, DeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The surface is resized at once from the new configuration, while the views are found
        // again later through MSG_CONFIGURATION_CHANGED. Removing any queued copy first keeps
        // quick rotations to a single rebuild.
        super.onConfigurationChanged(newConfig);
        LogHelper.d(TAG, "onConfigurationChanged");
        resizeSurfaceView(newConfig);
        handler.removeMessages(MSG_CONFIGURATION_CHANGED);
        handler.sendEmptyMessage(MSG_CONFIGURATION_CHANGED);
    }

    /**
     * 横竖屏切换
     */
    private void processMsgConfigurationChanged() {
        // Portrait and landscape each have their own included bar layout, so the view fields and
        // their listeners must be bound again. isShowOverlay is set to true so the next call shows
        // the bars, schedules their hiding in landscape, and leaves the flag false.
        findIncludedViews();
        setButtonListeners();
        isShowOverlay = true;
        showOrHideOverlay();
        updateUIByModeAndWorkState();
        hidePopwinMenu();
        setCmdMsgEnable(true);
    }

    /**
     * Shows or hides the info and command bars according to isShowOverlay, then flips the flag.
     * Showing in landscape also posts FullScreenTask to hide the bars after 5 s, after cancelling
     * any earlier post.
     */
    private void showOrHideOverlay() {
        if (isShowOverlay) {
            layoutInfoBar.setVisibility(View.VISIBLE);
            layoutCommandBar.setVisibility(View.VISIBLE);
            isShowOverlay = false;
            handler.removeCallbacks(fullScreenTask);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.postDelayed(fullScreenTask, 5000);
            }
        } else {
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
            isShowOverlay = true;
        }
    }

    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // SyncMessageManager parses the data string. A null result is dropped, and only what
            // == 0, a sync-state message, is handled.
            String msg = intent.getStringExtra("data");
            //get state of event(start/emr_begin/stop)
            Message message = SyncMessageManager.parseSyncMessage(msg);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    SyncStateMessage syncStaMsg = (SyncStateMessage) message.obj;
                    processMsgSyncState(syncStaMsg);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the dialog once and reuses it. hideSnapingDialog drops the reference, so the next
     * show builds a new one. The system-alert window type and the disabled cancel options keep the
     * dialog up until hideSnapingDialog runs.
     */
    private void showSnapingDialog() {
        if (snapDialog == null) {
            ProgressDialog.Builder progressBuilder = new ProgressDialog.Builder(this);
            progressBuilder.setTitle(R.string.snap_and_download);
            progressBuilder.setMessage("");
            snapDialog = progressBuilder.create();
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

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a completion whose id matches the id stored on the shared device is handled. A
            // missing extra gives -1, which goes through the same comparison.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }
            File imgPath = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String strTips = "Snap error";
            // Success needs a file that exists and is not empty; the toast then shows its name.
            // Otherwise a zero-length file is deleted (File.length also returns 0 for a missing
            // file) and the toast shows Snap error.
            if (imgPath.exists() && 0 != imgPath.length()) {
                LogHelper.d(TAG, "download finish = " + imgPath.getName());
                strTips = imgPath.getName();
            } else {
                if (0 == imgPath.length()) {
                    imgPath.delete();
                }
            }
            ToastManager.displayToast(PreviewIJKActivity.this, strTips);
            hideSnapingDialog();
        }

    }

    /**
     * Applies one sync-state event from the device. The mode and state fields decide whether to
     * leave the preview, update the recording indicator and work state, show a prompt or reset the
     * SD info. strState must be non-null unless the mode is one of the exit modes, because it is
     * switched on.
     */
    private void processMsgSyncState(SyncStateMessage message) {
        String strMode = message.arg2;
        String strEvent = message.arg1;
        String strResult = message.result;
        String strState = message.eventid;
        String payload = message.payload;
        LogHelper.d(TAG, "waycansocket  SyncMsg mode = " + strMode + ", arg1 = " + strEvent + ", result = " + strResult + ", eventid = " + strState + ", payload = " + payload);
        // Playback mode, UVC mode, USB storage mode and power-off all end the live preview by
        // returning to device management. Only playback shows a toast first.
        if ("PLAYBACK".equals(strMode)
                || "STATEMNG_POWEROFF".equals(strState)
                || "UVC".equals(strMode)
                || "USB_STORAGE".equals(strMode)) {
            if ("PLAYBACK".equals(strMode)) {
                ToastManager.displayToast(this, R.string.playback_mode_no_live_play);
            }
            final Intent intent = new Intent(this, DeviceManageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            switch (strState) {
                // The recording states update GlobalData.CAMERA_DEVICE.workState only on SUCCESS,
                // which keeps updateInfoBar in agreement with the blinking REC indicator set here.
                case "STATEMNG_START":
                    if ("SUCCESS".equals(strResult)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                        mVideoImg.setAnimation(imgAnimation);
                        mVideoImg.setVisibility(View.VISIBLE);
                        mRec.setVisibility(View.VISIBLE);
                    }
                    break;
                case "STATEMNG_STOP":
                    if ("SUCCESS".equals(strResult)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_STOP";
                        mVideoImg.clearAnimation();
                        mVideoImg.setVisibility(View.GONE);
                        mRec.setVisibility(View.GONE);
                    }
                    break;
                case "STATEMNG_TRIGGER":
                    if ("SUCCESS".equals(strResult)) {
                        promptSaved(R.string.saved);
                    } else {
                        promptSaved(R.string.unsaved);
                    }
                    break;
                // EMR begin shows the lock icon and the emr_recording prompt. EMR end sets the
                // state back to STATEMNG_START, shows the recording indicator again, hides the
                // lock and clears isDisplayedEMC so the prompt can appear for the next EMR.
                case "STATEMNG_EMR_BEGIN":
                    if ("SUCCESS".equals(strResult)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        lockImg.setVisibility(View.VISIBLE);
                        promptSaved(R.string.emr_recording);
                        if (Confecting.isAutoTestToggle) {
                            test2.setText("Gsensor 检测成功");
                            test2.setTextColor(Color.GREEN);
                        }
                    }
                    break;
                case "STATEMNG_EMR_END":
                    if ("SUCCESS".equals(strResult)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                        mVideoImg.setAnimation(imgAnimation);
                        mVideoImg.setVisibility(View.VISIBLE);
                        mRec.setVisibility(View.VISIBLE);
                        lockImg.setVisibility(View.INVISIBLE);
                        isDisplayedEMC = false;
                    }
                    break;
                case "STATEMNG_SETTING":
                    // Reading the audio setting is a device call, so it runs on a new thread. The
                    // prompt is posted back to the UI thread only when arg1 is AUDIO.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                            GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                            if (strEvent.equals("AUDIO")) {
                                PreviewIJKActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        promptSaved(audioToggle ? R.string.open_audio : R.string.close_audio);
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                // Unplugging clears the SD info without redrawing. The four error events also
                // refresh the info bar, which then shows the no-SD text.
                case "STORAGEMNG_DEV_UNPLUGED":
                    GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                    break;
                case "STORAGEMNG_FS_CHECK_FAILED":
                case "STORAGEMNG_MOUNT_FAILED":
                case "STORAGEMNG_DEV_ERROR":
                case "STORAGEMNG_FS_EXCEPTION":
                    GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                    updateInfoBar();
                    break;
                default:
                    break;
            }
            // Every STORAGE event also carries an SD prompt code in payload, mapped as in
            // getPromptInfo. An unknown code leaves resId unchanged, so promptSdInfo shows the
            // previous prompt again. payload must not be null on this path.
            if (strState != null && strState.startsWith("STORAGE")) {
                switch (payload) {
                    case "SDPROMPT_FORMAT_ING":
                        //格式化中...
                        resId = R.string.sd_prompt_format_ing;
                        break;
                    case "SDPROMPT_FORMAT_FAILED":
                        //格式化失败
                        com.selnelor.cameralib.utils.LogHelper.d(TAG, " 格式化SD卡 R.string.sd_prompt_format_failed");
                        resId = R.string.sd_prompt_format_failed;
                        break;
                    case "SDPROMPT_ERROR_PLUG":
                        //SD卡无法识别。
                        resId = R.string.sd_prompt_error_plug;
                        break;
                    case "SDPROMPT_PROTOCOL_ERROR":
                        //SD卡无法识别。
                        resId = R.string.sd_prompt_protocol_error;
                        break;
                    case "SDPROMPT_SPEED_LOW":
                        //您的SD卡无法满足当前录制分辨率下的写入速度，
                        resId = R.string.sd_prompt_speed_low;
                        break;
                    case "SDPROMPT_DAMAGED_CHANGE":
                        //SD卡已损坏，文件系统无法使用。
                        resId = R.string.sd_prompt_damaged_change;
                        break;
                    case "SDPROMPT_PREPARING":
                        //SD卡扩容中。
                        resId = R.string.sd_prompt_preparing;
                        break;
                    case "SDPROMPT_NEED_FORMAT":
                        //SD卡需要格式化。
                        resId = R.string.sd_prompt_need_format;
                        break;
                    case "SDPROMPT_BUTT":
                        //没有任何提示。
                        resId = R.string.sd_prompt_butt;
                        break;
                    case "SDPROMPT_AVAILABLE":
                        //SD卡可以使用。
                        resId = -1;
                        break;
                    case "SDPROMPT_OUT":
                        resId = R.string.sd_prompt_out;
                        break;
                    default:
                        break;
                }
                promptSdInfo(resId);
            }
        }
    }

    /**
     * Hides both bars and sets isShowOverlay, so the next tap shows them again. It is posted with
     * a 5-second delay only in landscape.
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
     * Cancels a pending auto-hide, posts a new one in landscape, and makes both bars visible.
     * isShowOverlay is left as it is.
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

    /**
     * TimerTask wrapper that runs one syncState pass on the timer's thread.
     */
    class UpdateStateTask extends TimerTask {
        @Override
        public void run() {
            syncState();
        }
    }

    /**
     * One pass of the device-state pipeline. Off the camera network it retries in 1 s. On it, a
     * new thread works through registration, SD card info, device attributes, work state, the
     * audio, camera-count and time-sync step, and the keep-alive. A failing step sends
     * MSG_SYNCSTATE after 1 s and returns, so the next pass starts at the first step still
     * missing.
     */
    private void syncState() {
        LogHelper.d(TAG, "73687565 定时获取状态");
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
                // SD info is loaded only when it is missing. The first successful load also starts
                // the connect loop, which is how HimDvr devices get their first connect, since
                // onStart skips it for them.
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
                        }
                        //开始播放视频
                        handler.sendEmptyMessage(MSG_PLAYER_CONNECT);
                        // sdState 3 and 2 only produce log lines here. The capture button maps the
                        // same codes to the full and no-card toasts.
                        switch (sdInfo.sdState) {
                            case 3:
                                LogWriteFile.e(TAG, "73687565 SD卡满");
                                break;
                            case 2:
                                LogWriteFile.e(TAG, "73687565 未检测到SD卡");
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
                // Device attributes load once per activity. The firmware check then runs, and if
                // it shows no upgrade dialog and the speech dialog has not yet been shown, the
                // speech-activation request is fetched.
                if (!deviceAttrLoaded) {
                    LogHelper.d(TAG, "73687565 开始获取设备信息...");
                    if (GlobalData.CAMERA_DEVICE.getDeviceAttr(GlobalData.CAMERA_DEVICE.deviceAttr) != 0) {
                        LogWriteFile.e(TAG, "获取设备信息失败");
                        isRequesting = false;
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    }
                    deviceAttrLoaded = true;
                    LogHelper.d(TAG, "73687565 获取设备信息成功 " + GlobalData.CAMERA_DEVICE.deviceAttr.toString());
                    if (!checkDevUpgrade() && speechRequest != -2) {
                        speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
                    }
                    // checkDevUpgrade compares against these saved details on a later connection.
                    SharedPreferencesUtil.setLocalDevPackageName(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.packageName);
                    SharedPreferencesUtil.setLocalDevVersion(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.softVersion);
                    SharedPreferencesUtil.setLocalDevVersionCode(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.versionCode);
                    SharedPreferencesUtil.setLocalDevSSID(getApplicationContext(), Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID));
                    SharedPreferencesUtil.setLocalDevIP(getApplicationContext(), GlobalData.CAMERA_DEVICE.ip);
                    LogHelper.d(TAG, "协议 存ip " + GlobalData.CAMERA_DEVICE.ip);
                    SharedPreferencesUtil.setLocalDevProduct(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.product);
                    // Common config, and with it the active camera, is loaded for every device
                    // except HimDvr. camId back gives mCamId 1, front gives 0, and any other value
                    // leaves mCamId unchanged.
                    if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                        GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (GlobalData.CAMERA_DEVICE.commonConfig.camId) {
                                    case "back":
                                        mCamId = 1;
                                        currentCamera.setText(R.string.back_sensor);
                                        break;
                                    case "front":
                                        mCamId = 0;
                                        currentCamera.setText(R.string.front_sensor);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

                // The work state is queried only when unknown, and emrrecord takes priority over
                // running. When the device is idle and an SD card is present (state not 2),
                // recording is started and workState is reset to null, so the pass 1 s later
                // queries the state again.
                if (GlobalData.CAMERA_DEVICE.workState == null) {
                    LogHelper.d(TAG, "73687565 开始获取录像状态...");
                    Common.WorkState workState = new Common.WorkState();
                    if (GlobalData.CAMERA_DEVICE.getWorkState(workState) != 0) {
                        LogWriteFile.e(TAG, "73687565  获取工作模式失败");
                        isRequesting = false;
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        return;
                    }
                    boolean previousfailed = remotePreferLoaded;
                    LogHelper.d(TAG, " 工作状态 emrrecord " + workState.emrrecord + " running " + workState.running);
                    if ("true".equals(workState.emrrecord)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    } else if ("true".equals(workState.running)) {
                        LogHelper.d(TAG, "73687565 正在录像");
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    } else {
                        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
                        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 2) {
                            //未录像，开启录像
                            GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                            LogHelper.d(TAG, "73687565  未录像，开启录像");
                            GlobalData.CAMERA_DEVICE.workState = null;
                            handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                            return;
                        }
                    }
                }
                // Runs while preferences are not loaded or fewer than 2 time syncs have succeeded.
                // HiDvr queries the camera count once and caches it in camnum; other devices are
                // treated as one camera. A camnum of 2 is stored as the double-camera preference.
                if (!remotePreferLoaded || syncTimeCount < 2) {
                    audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                    GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
                        if (TextUtils.isEmpty(camnum)) {
                            camnum = GlobalData.CAMERA_DEVICE.getCamNum();
                        }
                    } else {
                        camnum = "1";//默认一路
                    }
                    if (!TextUtils.isEmpty(camnum)) {
                        SharedPreferencesUtil.setDoubleCamera(getApplicationContext(), camnum.equals("2"));
                    }
                    HeartbeatManager.getInstance().setSendHeart(null);
                    // A failed time sync retries the whole pass in 1 s without counting toward
                    // syncTimeCount.
                    if (GlobalData.CAMERA_DEVICE.setPhoneTime2Camera() != 0) {
                        handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 1000);
                        isRequesting = false;
                        return;
                    } else {
                        syncTimeCount++;
                        LogHelper.d(TAG, "同步时间成功");
                        remotePreferLoaded = true;
                        if (Confecting.isAutoTestToggle && GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                            testRtcCmd();
                        }
                    }
                }
                //设置心跳保持连接
                int ret = GlobalData.CAMERA_DEVICE.setConnect();
                LogHelper.d(TAG, "设置实时连接");
                if (ret == -2222) {
                    if (timer != null) {
                        LogHelper.d(TAG, "实时连接断开，开始注册");
                        //重新注册
                        ret = GlobalData.CAMERA_DEVICE.registerClient();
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
                }
                // mCamChnl is null only after getcamchnl returned null in the toggle listener. In
                // that case the live camera id is fetched, parsed as an int, and the URL is
                // rebuilt.
                if (null == mCamChnl) {
                    String strCamId = GlobalData.CAMERA_DEVICE.getLiveCamId();//直播cmdid
                    if (strCamId != null) {
                        mCamId = Integer.parseInt(strCamId);
                    }
                    mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl); //获取直播地址

                }
                // On the success path the info bar refreshes on the main thread, and the next pass
                // runs in 5 s instead of 1 s.
                isRequesting = false;
                handler.sendEmptyMessage(MSG_STATE_INFO);
                handler.sendEmptyMessageDelayed(MSG_SYNCSTATE, 5000);
                LogHelper.d(TAG, "73687565  状态都同步成功，5秒后再同步，开始预览视频");
            }
        }).start();

    }

    private void getSDInfo() {
    }

    /**
     * 显示提示信息
     */
    private void promptSaved(int resourceId) {
        // Shows a string in tvPrompt and clears it 2 s later; a new prompt cancels the pending
        // clear, so each prompt gets its full 2 s. The emr_recording prompt shows only once until
        // EMR end resets isDisplayedEMC, because updateInfoBar repeats it on every refresh while
        // EMR is active.
        if (resourceId == R.string.emr_recording) {
            if (isDisplayedEMC) {
                return;
            }
            isDisplayedEMC = true;
        }
        handler.removeMessages(MSG_HIDE_SAVED);
        tvPrompt.setText(resourceId);
        tvPrompt.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_SAVED, 2000);
    }

    /**
     * 显示提示信息
     */
    private void promptSdInfo(int resourceId) {
        // Does nothing for fvDvr. -1 clears the text and enables capture; any other id disables
        // capture until a later -1. The text stays until replaced, although a pending
        // MSG_HIDE_SAVED from promptSaved also clears it.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")) {
            return;
        }
        if (-1 == resourceId) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(resourceId);
            ivCommand.setEnabled(false);
        }
        tvPrompt.setVisibility(View.VISIBLE);

    }

    /**
     * 更新INFO bar
     */
    private void updateInfoBar() {
        // For camera count 2, the toggle is shown, plus the landscape toggle when
        // Utils.isPadOrLand is true, and the sensor is labelled from mCamId. Any other non-empty
        // value hides both toggles. A null or empty camnum leaves these views as they are.
        if(camnum!=null && !"".equals(camnum)) {
            if ("2".equals(camnum)) {
                imgCameraToggle.setVisibility(View.VISIBLE);
                if (Utils.isPadOrLand(getApplicationContext())) {
                    imgCameraToggleLand.setVisibility(View.VISIBLE);
                }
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
        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
            LogHelper.d(TAG, "updateInfoBar layoutEmrRecording visible");
            promptSaved(R.string.emr_recording);
        } else {
            LogHelper.d(TAG, "updateInfoBar layoutEmrRecording gone");
        }
        // The recording indicator follows workState. A null state leaves the icons untouched, and
        // any state other than START or EMR_BEGIN hides them.
        if (GlobalData.CAMERA_DEVICE.workState != null) {
            switch (GlobalData.CAMERA_DEVICE.workState) {
                case "STATEMNG_START":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    break;
                case "STATEMNG_EMR_BEGIN":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    break;
                default:
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // Battery: no info clears the icon, charging starts the charging animation, AC power shows
        // the full icon, and otherwise the level drawable is indexed by capactiy.
        if (GlobalData.CAMERA_DEVICE.batteryInfo == null) {
            ivBatteryCapacity.setImageBitmap(null);
        } else {
            if (GlobalData.CAMERA_DEVICE.batteryInfo.bCharging) {
                ivBatteryCapacity.setImageResource(R.drawable.animation_charging);
                AnimationDrawable animDrawable = (AnimationDrawable) ivBatteryCapacity.getDrawable();
                animDrawable.start();
            } else {
                if (GlobalData.CAMERA_DEVICE.batteryInfo.bAC) {
                    ivBatteryCapacity.setImageResource(R.drawable.top_icon_battery_5);
                } else {
                    ivBatteryCapacity.setImageResource(R.drawable.level_battery);
                    ivBatteryCapacity.setImageLevel(GlobalData.CAMERA_DEVICE.batteryInfo.capactiy);
                }
            }
        }
        updateSdInfo();
    }

    /**
     * 更新SdInfo
     */
    private void updateSdInfo() {
        // The whole storage display is hidden when the protocol says not to show SD info.
        // Otherwise the usage bar needs sdState 0 or 1, a positive total and a non-negative free
        // space; anything else shows the no-SD text.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowSdInfo()) {
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            return;
        } else {
            tvStorageAvailable.setVisibility(View.VISIBLE);
        }
        if (GlobalData.CAMERA_DEVICE.sdCardInfo == null || ((GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 0 && GlobalData.CAMERA_DEVICE.sdCardInfo.sdState != 1) || GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace <= 0
                || GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace < 0)) {
            if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                LogHelper.d(TAG, "sd CAMERA_DEVICE.sdCardInfo == null");
            } else {
                LogHelper.d(TAG, " sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdState);
                LogHelper.d(TAG, " sdtotalspace " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace);
                LogHelper.d(TAG, " sdfreespace " + GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace);

            }
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            tvStorageAvailable.setText(R.string.error_no_sd);
        } else {
            pbStorgeUsageVolume.setVisibility(View.VISIBLE);
            // Progress is used space out of total. For example, total 32000 and free 8000 give
            // progress 24000 of 32000 and the text 24.0G/32.0G, because both numbers are divided
            // by 1000.
            pbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace);
            pbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace
                    - GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace);
            tvStorageAvailable.setText(String.format("%.1fG/%.1fG", (GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace
                    - GlobalData.CAMERA_DEVICE.sdCardInfo.sdfreespace) / 1000f, GlobalData.CAMERA_DEVICE.sdCardInfo.sdtotalspace / 1000f));
        }
        // For HimDvr, every refresh also starts a getPromptInfo thread to fetch the SD prompt.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            getPromptInfo();
        }
    }

    /**
     * 更新Setting bar
     */
    private void updateSettingBar() {
        ivSettings.setVisibility(View.VISIBLE);
    }

    /**
     * 更新拍照bar
     */
    private void updateCommandBar() {
        // The capture icon depends on orientation: portrait uses the normal selector and any other
        // value uses the landscape one.
        ivBrowseFile.setVisibility(View.VISIBLE);
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                ivCommand.setImageResource(R.drawable.selector_capture);
                break;
            default:
                ivCommand.setImageResource(R.drawable.selector_capture_land);
                break;
        }
    }

    /**
     * 找到相对应的View
     */
    private void findIncludedViews() {
        // Shows the include that matches the live orientation, hides the other, and binds the bar
        // fields from the visible one, so the fields always point at the copy on screen. Unknown
        // orientations are treated as portrait.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutFragPort.setVisibility(View.GONE);
                layoutFragLand.setVisibility(View.VISIBLE);
                imgFullScreenLand.setVisibility(View.VISIBLE);
                findViewsFromFrag(layoutFragLand);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                layoutFragLand.setVisibility(View.GONE);
                layoutFragPort.setVisibility(View.VISIBLE);
                imgFullScreenLand.setVisibility(View.GONE);
                findViewsFromFrag(layoutFragPort);
                break;
        }

    }

    /**
     * 找到本身的View，用setContentView
     */
    private void findLocalViews() {
        // The test views and the debug entry are set up only in auto-test mode. Otherwise the test
        // TextViews stay null, which is why every write to them is behind an isAutoTestToggle
        // check.
        if (Confecting.isAutoTestToggle) {
            test1 = (TextView) findViewById(R.id.test1);
            test2 = (TextView) findViewById(R.id.test2);
            test3 = (TextView) findViewById(R.id.test3);
            testrtc = (TextView) findViewById(R.id.testrtc);
            goDebugModel = (Button) findViewById(R.id.goDebugModel);
            test1.setVisibility(View.VISIBLE);
            test2.setVisibility(View.VISIBLE);
            test3.setVisibility(View.VISIBLE);
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                testrtc.setVisibility(View.VISIBLE);
                test2.setVisibility(View.GONE);
                sendTestCmd = (Button) findViewById(R.id.sendTestCmd);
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
                public void onClick(View view) {
                    Intent intent = new Intent(PreviewIJKActivity.this, DebugPreferActivity1.class);
                    startActivity(intent);
                }
            });
        }
        spaceMain = (Space) findViewById(R.id.spaceMain);

        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        imgFullScreenLand = (ImageView) findViewById(R.id.imgFullScreenLand);
        currentCamera = (TextView) findViewById(R.id.currentCamera);

        video_view_layout = (FrameLayout) findViewById(R.id.video_view_layout);

        blackView = findViewById(R.id.blackView);

        tvPrompt = (TextView) findViewById(R.id.tvPrompt);


        layoutFragLand = (RelativeLayout) findViewById(R.id.layoutFragLand);
        layoutFragPort = (RelativeLayout) findViewById(R.id.layoutFragPort);
        layoutEmrRecording = (RelativeLayout) findViewById(R.id.layoutEmrRecording);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTextEmrRecording = (TextView) findViewById(R.id.textEmrRecording);
        mTextEmrRecording.setVisibility(View.VISIBLE);
        mVideoImg = findViewById(R.id.video_icon);
        lockImg = findViewById(R.id.lock);
        mRec = findViewById(R.id.tvRec);
        // The REC icon blinks, fading alpha from 1 to 0 over 1 s and reversing without end. The
        // same Animation object is attached again whenever recording shows and cleared when it
        // stops.
        imgAnimation = new AlphaAnimation(1.0f, 0.0f);
        imgAnimation.setDuration(1000);
        imgAnimation.setRepeatCount(Animation.INFINITE);
        imgAnimation.setRepeatMode(Animation.REVERSE);
        mVideoImg.setAnimation(imgAnimation);

        RelativeLayout back_record = (RelativeLayout) findViewById(R.id.title_back);
        redDot = findViewById(R.id.redDot);
        back_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogHelper.d(TAG, "点击了左上角返回按钮 ");
                // The title-bar back button exits only in portrait; in landscape the tap is
                // ignored.
                if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    exitActivity();
                }

            }
        });
        TextView title_contentTv = (TextView) findViewById(R.id.title_content);
        title_contentTv.setText(GlobalData.CAMERA_DEVICE.SSID);
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            TextClock textClock = findViewById(R.id.tv_time);
            textClock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the device for its RTC check over HTTP on a new thread and shows the result on the UI
     * thread. A 200 reply containing pass counts as passed, one containing fail as failed, any
     * other content is shown as it is, and a non-200 status is reported as a request error.
     */
    private void testRtcCmd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");
                String str = "fail";
                if (result.statusCode == 200) {
                    LogHelper.d(TAG, " 成功");
                    String content = result.content;
                    if (content.contains("pass")) {
                        str = "pass";
                    } else if (content.contains("fail")) {
                        str = "fail";
                    } else {
                        str = content;
                    }
                } else {
                    LogHelper.d(TAG, " 失败");
                    str = "请求错误";
                }
                final String finalStr = str;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (finalStr.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalStr);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalStr);
                    }
                });
            }
        }).start();
    }

    /**
     * 分发按钮监听
     */
    private void setButtonListeners() {
        /**点击了回放按钮 */
        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            // Opening the album first stops recording on a new thread, because the device calls
            // block. If EMR recording is reported, it stops there, and only the 10-second timeout
            // clears the spinner. With two cameras, USB mode 0 must also succeed, otherwise a
            // toast shows and the album stays closed.
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "ivBrowseFile Click");
                LogHelper.d(TAG, "点击了回放按钮 ");
                if (isConnecting(true)) {//网络连接中判断
                    return;
                }
                // A visible spinner showing the waiting text means another command is still
                // running, so the tap is ignored.
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {//转圈圈情况下
                    return;
                }
                LogHelper.d(TAG, "ivBrowseFile Click 显示加载");
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(10000);//10秒自动消失
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState workState = new Common.WorkState();
                        GlobalData.CAMERA_DEVICE.getWorkState(workState);
                        if ("true".equals(workState.emrrecord)) {
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }
                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                            return;
                        }
                        int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                        if (ret == 0) {
                            LogHelper.d(TAG, "暂停录像成功");
                            if ("2".equals(camnum)) {
                                ret = GlobalData.CAMERA_DEVICE.setUsbModel("0").returnCode;
                                if (ret == -1) {
                                    ToastManager.displayToast(getApplicationContext(), "暂停USB后拉摄像头失败");
                                    return;
                                } else {
                                    LogHelper.d(TAG, "暂停USB后拉摄像头成功");
                                }
                            }
                            Intent intent = new Intent(
                                    PreviewIJKActivity.this,
                                    PhotoAlbumActvity.class);
                            intent.putExtra("filebrowserType", 2);
                            startActivity(intent);
                        }
                    }
                }).start();

            }
        });

        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "点击了拍照按钮 ");
                if (isConnecting(true)) {
                    return;
                }
                // Missing SD info or state 2 blocks capture with the no-card toast; state 3 blocks
                // it with the full toast.
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null
                        || 2 == GlobalData.CAMERA_DEVICE.sdCardInfo.sdState) {
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.no_sd_card);
                    return;
                }
                if (3 == GlobalData.CAMERA_DEVICE.sdCardInfo.sdState) {
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.sd_full);
                    return;
                }
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                showProgressBar(getString(R.string.waiting), 0);
                // The spinner goes away after 1 s whatever the result. A failure comes back as
                // MSG_COMMAND_RESULT with the unsaved prompt.
                timeOutHideProgressBar(1000);
                playVoice();
                // The snapshot runs on the worker looper, so repeated taps queue and run one after
                // another.
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (-1 == GlobalData.CAMERA_DEVICE.snapCommand().returnCode) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COMMAND_RESULT;
                            msg.arg1 = R.string.unsaved;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });

        View.OnClickListener fullScreenOnCLickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) { //点击了全屏按钮
                LogHelper.d(TAG, "点击了全屏按钮 " + currentOrientation);
                if (Utils.isPad(getApplicationContext())) {
                    exitActivity();
                } else {
                    switch (currentOrientation) {
                        // currentOrientation holds a Configuration value, and
                        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and
                        // Configuration.ORIENTATION_PORTRAIT both equal 1, so this case matches
                        // portrait. Pads exit instead of rotating.
                        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        default:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                    }
                }
            }
        };

        imgFullScreen.setOnClickListener(fullScreenOnCLickListener);

        imgFullScreenLand.setOnClickListener(fullScreenOnCLickListener);

        imgCameraToggle = (ImageView) findViewById(R.id.imgCameraToggle);
        imgCameraToggleLand = (ImageView) findViewById(R.id.imgCameraToggleLand);
        View.OnClickListener cameraToggleOnCLickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "点击了前后录切换按钮 " + mCamId);
                // mCamId flips between 0 and 1 before the device call. If the returned channel is
                // not 1, the flipped value stays and nothing restarts. On channel 1 the label
                // updates and startIjkPlayer(false) starts without releasing the current playback,
                // still subject to the 2-second filter.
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
                        if(!TextUtils.isEmpty(mCamChnl) && mCamChnl.equals("1")){
                        LogHelper.d(TAG, "获取 mCamId " + mCamId + " 对应的 mCamChnl " + mCamChnl);
                        mRtspURL = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
                        LogHelper.d(TAG, "对应的 RtspURL " + mRtspURL);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentCamera.setText(mCamId == 1 ? R.string.back_sensor : R.string.front_sensor);
                                startIjkPlayer(false);
                            }
                        });
                    } else {
                            LogHelper.e(TAG, "getcamchnl 返回 " + mCamChnl);
                        }
                    }
                }).start();
            }
        };

        imgCameraToggleLand.setOnClickListener(cameraToggleOnCLickListener);

        imgCameraToggle.setOnClickListener(cameraToggleOnCLickListener);

        //点击预览界面的设置按钮，跳转到 PreferActivity
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "ivSettings Click");
                LogHelper.d(TAG, "点击了预览界面的设置按钮");
                if (isConnecting(true)) {
                    return;
                }
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(10000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState workState = new Common.WorkState();
                        GlobalData.CAMERA_DEVICE.getWorkState(workState);
                        if ("true".equals(workState.emrrecord)) {
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }
                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                            return;
                        }
                        int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                        if (ret == 0) {
                            RedBotSharedPreUtil.setShowRedBotInPreviewAct(getApplicationContext(), false);
                            handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                            startActivity(new Intent(PreviewIJKActivity.this, PreferActivity.class));
                        }
                    }
                }).start();


            }
        });

        // Consumes every touch on the progress overlay, so taps cannot reach the controls
        // underneath while it shows.
        layoutEmrRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //解码模式
        radioGroupDecord = (RadioGroup) findViewById(R.id.radioSexDecode);
        radioBtnSoft = (RadioButton) findViewById(R.id.radioSoft);
        radioBtnHard = (RadioButton) findViewById(R.id.radioHard);
        // The radio state is set from the stored decode mode (0 is hard, anything else soft)
        // before the listener is attached, so restoring the state does not restart playback.
        if (SharedPreferencesUtil.getDecodeModel(getApplicationContext()) == 0) {
            radioBtnHard.setChecked(true);
        } else {
            radioBtnSoft.setChecked(true);
        }
        // Each change stores 1 for soft or 0 for hard and restarts playback with a release first.
        // Switching to hard also toggles the render.
        radioGroupDecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioSoft:
                        LogHelper.d(TAG, "切换软解");
                        LogWriteFile.wPreview(TAG, "切换软解");
                        SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 1);
                        break;
                    case R.id.radioHard:
                        LogHelper.d(TAG, "切换硬解");
                        LogWriteFile.wPreview(TAG, "切换硬解");
                        mVideoView.toggleRender();
                        SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 0);
                        break;
                    default:
                        break;
                }
                startIjkPlayer(true);
            }

        });
    }

    private void setCmdMsgEnable(boolean enabled) {
        ivCommand.setEnabled(enabled);
        ivSettings.setEnabled(enabled);
        ivBrowseFile.setEnabled(enabled);
    }

    /**
     * The flag and text are stored at once, while the view change arrives as a delayed
     * MSG_SHOW_PROBRESSBAR that replaces any earlier pending show. With the Wi-Fi receiver's 3000
     * ms delay, isConnecting sees the new text 3 s before it appears.
     */
    private void showProgressBar(String content, long delay) {
        isShowProgress = true;
        progressContent = content;
        Message msg = new Message();
        msg.what = MSG_SHOW_PROBRESSBAR;
        msg.obj = content;
        handler.removeMessages(MSG_SHOW_PROBRESSBAR);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Replaces any pending hide with one after delay ms. A pending show is not cancelled.
     */
    private void timeOutHideProgressBar(long delay) {
        handler.removeMessages(MSG_HIDE_PROBRESSBAR);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PROBRESSBAR, delay);
    }

    /**
     * Cancels any pending show and hide, then hides at once.
     */
    private void hideProgressBar() {
        handler.removeMessages(MSG_HIDE_PROBRESSBAR);
        handler.removeMessages(MSG_SHOW_PROBRESSBAR);
        handler.sendEmptyMessage(MSG_HIDE_PROBRESSBAR);
        LogHelper.d(TAG, "ivBrowseFile Click 加载完成");
    }

    /**
     * Returns true only when the current Wi-Fi has a non-empty SSID and a supplicant state, and
     * Utility.isCameraWifi accepts the SSID with its quote characters removed.
     */
    private boolean isConnectDev() {
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo == null) {
            LogHelper.d(TAG, "currentInfo == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            LogHelper.d(TAG, "getSSID isEmpty");
            return false;
        }
        if (currentInfo.getSupplicantState() == null) {
            LogHelper.d(TAG, "getSupplicantState == null");
            return false;
        }
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogHelper.d(TAG, "不是我们的记录仪");
            return false;
        }
        return true;
    }

    /**
     * Connecting means the progress flag is set and its text equals the connecting string. Buttons
     * and exit use this to wait, and a toast appears only when showTip is true.
     */
    private boolean isConnecting(boolean showTip) {
        if (isShowProgress && progressContent.equals(getString(R.string.connecting))) {
            LogHelper.d(TAG, "ivBrowseFile Click 正在加载...");
            if (showTip) {
                ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            }
            return true;
        }
        return false;
    }

    /**
     * Sizes the main video container and the two frag containers. Landscape makes the main
     * container fill its parent and keeps the frag sizes. Portrait uses the screen width and
     * derives the height from an aspect ratio.
     */
    private void resizeSurfaceView(Configuration newConfig) {
        int[] subWH;
        // Without a protocol, 640x480 serves as both the aspect pair and the stream pair.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() == null) {
            subWH = new int[]{640, 480, 640, 480};
        } else {
            subWH = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getProviewSize();
        }

        Configuration config = newConfig;
        if (null == config)
            config = getResources().getConfiguration();
        LogHelper.d(TAG, config.toString());

        ViewGroup.LayoutParams videoVp = video_view_layout.getLayoutParams();
        ViewGroup.LayoutParams videoVpFrag = video_view_layout_frag.getLayoutParams();
        ViewGroup.LayoutParams videoVpLandBottom = video_view_layout_bottom.getLayoutParams();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //配置为横屏
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            videoVp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoVp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_view_layout.setLayoutParams(videoVp);
            video_view_layout_frag.setLayoutParams(videoVpFrag);
            video_view_layout_bottom.setLayoutParams(videoVpLandBottom);
            spaceMain.setVisibility(View.GONE);
        } else {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            // Display metrics are measured once and reused, so later portrait layouts keep the
            // width from the first measurement.
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
            int screenWidth = mPortraitDM.widthPixels;
            int screenHeight = mPortraitDM.heightPixels;

            videoVp.width = screenWidth;
            // Example with the defaults and a 1080 px wide screen: 480 * 1080 / 640 = 810 px for
            // the first height.
            videoVp.height = (int) ((1.0f * subWH[1] * screenWidth) / (1.0f * subWH[0]));
            videoVpFrag.width = videoVp.width;
            videoVpFrag.height = videoVp.height;
            videoVpLandBottom.width = videoVp.width;
            videoVpLandBottom.height = videoVp.height;
            spaceMain.setVisibility(View.VISIBLE);

            // Entries 2 and 3 give the stream size, where -1 means asking the player. Once both
            // are positive they replace the first ratio: a 1920x1080 stream on a 1080 px wide
            // screen gives 1080 * 1080 / 1920 = 607 px.
            int vHeight = subWH[3];
            int vWidth = subWH[2];
            if (vHeight == -1) {
                vHeight = mVideoView.getmVideoHeight();
            }
            if (vWidth == -1) {
                vWidth = mVideoView.getmVideoWidth();
            }
            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + vHeight + " videoWidth " + vWidth);
            if (vWidth > 0 && vHeight > 0) { //如果视频流大小已经拿到
                videoVp.height = (int) ((1.0f * vHeight * screenWidth) / (1.0f * vWidth));
                videoVpFrag.height = videoVp.height;
                videoVpLandBottom.height = videoVp.height;

                LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                        screenWidth, screenHeight, vWidth, vHeight, videoVp.width, videoVp.height));
            }
            video_view_layout.setLayoutParams(videoVp);
            video_view_layout_frag.setLayoutParams(videoVpFrag);
            video_view_layout_bottom.setLayoutParams(videoVpLandBottom);
        }
    }

    /**
     * If an exit was requested while connecting, the activity is cancelled and finished. Otherwise
     * an empty URL is rebuilt into the local parameter, and the method returns when the phone is
     * not on the camera network or not registered.
     */
    private synchronized void initAndStartPlayer(String rtspUrl) {
        if (connectingExit) {
            LogWriteFile.e(TAG, "1578 点了返回键，退出");
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }

        if (TextUtils.isEmpty(rtspUrl)) {
            LogWriteFile.e(TAG, "1578 RtspURL " + rtspUrl);
            rtspUrl = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        }
        if (!isConnectDev()) {
            LogWriteFile.e(TAG, "!isConnectDev() return");
            return;
        }
        if (!isRegister) {
            LogWriteFile.e(TAG, "1578 isRegister没有成功注册之前不允许同步");
            return;
        }
    }


    /**
     * Forwards touches to the activity's onTouchEvent and returns false, so the view still gets
     * the event.
     */
    class setTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onTouchEvent(event);
            return false;
        }

    }

    /**
     * Handles every MSG_* code on the main looper. It holds the activity weakly and drops messages
     * once the activity is gone, and its branches use the outer activity's members both directly
     * and through thisActivity.
     */
    private class MsgHandler extends Handler {
        private WeakReference<PreviewIJKActivity> activity = null;

        public MsgHandler(PreviewIJKActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewIJKActivity thisActivity = activity.get();
            if (thisActivity == null) {
                LogHelper.d(TAG, "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            LogHelper.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_HIDE_SAVED:
                    tvPrompt.setText("");
                    break;
                case MSG_SD_PROMPT:
                    promptSdInfo(msg.arg1);
                    break;
                case MSG_COMMAND_RESULT:
                    promptSaved(msg.arg1);
                    break;
                case MSG_STATE_INFO:
                    updateInfoBar();
                    break;
                case MSG_SYNCSTATE:
                    thisActivity.syncState();
                    break;
                case MSG_PREFERENCE_LOADED:
                    thisActivity.updateUIByModeAndWorkState();
                    break;
                case MSG_ENABLE_BUTTONS:
                    thisActivity.setCmdMsgEnable(true);
                    break;
                case MSG_PLAYER_CONNECT://连接播放器
                    // Connect check: hides the black cover and starts the player when it is not
                    // playing and the phone is on the camera network. When video is playing, it
                    // shows the speech dialog once if requested. It then calls initAndStartPlayer
                    // and queues itself again in 5 s, acting as the reconnect watchdog.
                    blackView.setVisibility(View.GONE);
                    if (mVideoView != null) {
                        LogWriteFile.wPreview(TAG, "定时检测:预览状态 " + (mVideoView.isPlaying() ? "正在预览" : "不在预览"));
                        LogHelper.d(TAG, "isPlaying " + mVideoView.isPlaying());
                        int currentDecoder = SharedPreferencesUtil.getDecodeModel(getApplicationContext());
                        LogHelper.d(TAG, "当前解码模式 currentDecoder " + mVideoView.getVideoDecode());
                        if(!mVideoView.isPlaying()){
                            if (isConnectDev()) {
                                startIjkPlayer(true);
                            }
                        }else{
                            if (Confecting.isAutoTestToggle) {
                                test1.setText("检测WIFI成功");
                                test1.setTextColor(Color.GREEN);
                            }
                            if (speechRequest == 1) {
                                speechRequest = -2;
                                showSpeechDialog();
                            }
                        }
                    } else {
                        LogHelper.e(TAG, " mVideoView == null " );

                    }
                    thisActivity.initAndStartPlayer(mRtspURL);
                    sendEmptyMessageDelayed(MSG_PLAYER_CONNECT, 5000);
                    break;


                case MSG_CONFIGURATION_CHANGED:
                    thisActivity.processMsgConfigurationChanged();
                    break;

                case MSG_DEVICE_DISCONNECTED:
                    thisActivity.backToDeviceManage();
                    break;
                case MSG_REFRESH_SENSOR_ID:
                    LogHelper.d(TAG, "MSG_REFRESH_SENSOR_ID: " + "mCamChnl = " + mCamChnl);
                    thisActivity.initAndStartPlayer(mRtspURL);
                    break;
                case MSG_PLACK_MODE:
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.playback_mode_no_live_play);
                    final Intent intent = new Intent(PreviewIJKActivity.this, DeviceManageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case MSG_UVC_MODE:
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.uvc_mode_no_live_play);
                    final Intent intent1 = new Intent(PreviewIJKActivity.this, DeviceManageActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    break;
                case MSG_USB_STORAGE_MODE:
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.storage_mode_no_live_play);
                    final Intent intent2 = new Intent(PreviewIJKActivity.this, DeviceManageActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    break;
                case MSG_HIDE_PROBRESSBAR:
                    isShowProgress = false;
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROBRESSBAR:
                    isShowProgress = true;
                    String content = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setText(content);
                    break;
                case MSG_HIDE_BLACKVIEW:
                    hideProgressBar();
                    blackView.setVisibility(View.GONE);
                    break;
                case MSG_DISCONNECT:
                    LogHelper.d(TAG, "设备wifi断开 退出");
                    exitActivity();
                    break;
                // The check repeats every 5 s only while the service is not running.
                case MSG_CHECK_MESSAGESERVICE_IS_RUNNING:
                    boolean running = Utils.isServiceRunning(getApplicationContext(), "com.selnelor.cameralib.service.MessageService");
                    if (!running) {
                        Intent serviceIntent = new Intent(getApplicationContext(), MessageService.class);
                        startService(serviceIntent);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_MESSAGESERVICE_IS_RUNNING, 5000);
                    }
                    break;
                case LINE_CHANGE_CLICK:
                    String bf = (String) msg.obj;
                    ToastManager.displayToast(PreviewIJKActivity.this, "播放" + bf);
                    break;
                case MSG_POST_ERROR:
                    ToastManager.displayToast(PreviewIJKActivity.this, R.string.no_connect_chamhnl);
                    break;
                // Red dot visibility follows the stored flag. checkDevUpgrade and the settings
                // button send this message after changing the flag.
                case MSG_GET_UPGRADE_INFO:
                    boolean isShow = RedBotSharedPreUtil.isShowRedBotInPreviewAct(getApplicationContext());
                    redDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    LogHelper.d(TAG, "redbot 预览界面红点 " + isShow);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Leaving while the connecting prompt shows is deferred: the exiting text appears, the connect
     * loop stops, and connectingExit is set so later calls return at once. Otherwise the result is
     * RESULT_CANCELED and the activity finishes.
     */
    private void exitActivity() {
        if (connectingExit) {
            return;
        }
        if (isConnecting(false)) {
            LogHelper.d(TAG, "在退出.." + connectingExit);
            showProgressBar(getString(R.string.exiting), 0);
            handler.removeMessages(MSG_PLAYER_CONNECT);
            connectingExit = true;
            return;

        }
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * 检查设备版本是否可以升级
     */
    private boolean checkDevUpgrade() {
        // Decides whether to offer a firmware upgrade, returning false with a log line at the
        // first failed check. A server version below 1000 counts as no server info. A package name
        // that differs from the download manager's clears the device red dot. The dialog needs the
        // same SSID as last time, an older local version, a matching saved package and the
        // downloaded file.
        int loaclVersion = GlobalData.CAMERA_DEVICE.deviceAttr.versionCode;
        int serverVersionCode = AutoDownloadDevManager.getInstance().getServerVersionCode();
        String packageName = GlobalData.CAMERA_DEVICE.deviceAttr.packageName;
        if (serverVersionCode < 1000) {
            LogHelper.d(TAG, "没有从服务器获取到固件信息");
            return false;
        }
        if (!packageName.equals(AutoDownloadDevManager.getInstance().getDevPakcageName())) {
            LogHelper.d(TAG, "与上一次连接的记录仪固件包名不一致");
            RedBotManager.getInstence().clearDevRedBot(getApplicationContext());
            handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
            return false;
        }
        if (!SharedPreferencesUtil.getLocalDevSSID(this).equals(Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID))) {
            LogHelper.d(TAG, "与上一次连接的记录仪不一致");
            return false;
        }
        if (loaclVersion >= serverVersionCode) {
            LogHelper.d(TAG, "已经是最新版本");
            return false;
        }
        if (!packageName.equals(SharedPreferencesUtil.getLocalDevPackageName(this))) {
            LogHelper.d(TAG, "包名不一致");
            return false;
        }
        // The file name comes from the download URL, so the expected local file is the local data
        // path plus /upgrade/ plus that name.
        String path = Utility.getLocalDataPath(this).getAbsolutePath() + "/upgrade/";
        String url = AutoDownloadDevManager.getInstance().getDownloadPath();
        if (TextUtils.isEmpty(url)) {
            LogHelper.d(TAG, "没有下载路径");
            return false;
        }
        String name = Utility.getFileName1(url);
        path += name;
        File f = new File(path);
        if (!f.exists()) {
            LogHelper.d(TAG, "升级文件不存在");
            return false;
        }
        RedBotManager.getInstence().saveDevLocalVerInfo(getApplicationContext(), serverVersionCode, name, packageName);
        handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
        showDevUpgradeDialog();
        return true;
    }

    //True表示正在升级，否则没有
    private boolean isDevUpgradeing() {
        // Times are in seconds. An upgrade counts as running for 45 s after its start and a
        // restore for 10 s, and a start time in the future gives false. Example: an upgrade
        // started at 1000 with now at 1030 gives 30 < 45, so true; at 1050 it is false unless the
        // restore began within the last 10 s.
        int upfrimeStartTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int recordTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int now = (int) (System.currentTimeMillis() / 1000);
        if (upfrimeStartTime > now || recordTime > now) {
            return false;
        }
        boolean upgrading = ((now - upfrimeStartTime) < 45);
        boolean recodeing = ((now - recordTime) < 10);
        return upgrading || recodeing;
    }

    private void showSpeechDialog() {
        // Built once. The right button uses the same guards as the other device commands and opens
        // speech activation only after recording stops, and never during EMR. The isFinishing
        // check keeps the dialog off a closing activity.
        if (checkSpeechDialog == null) {
            checkSpeechDialog = Dialogfrag.newInstance(getString(R.string.speech_activate)
                    , getString(R.string.speech_activate_tips),
                    getString(R.string.cancel), getString(R.string.activate_immediately));
            checkSpeechDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnecting(true)) {//网络连接中判断
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {//转圈圈情况下
                        return;
                    }
                    LogHelper.d(TAG, "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState workState = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(workState);
                            if ("true".equals(workState.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                return;
                            }
                            int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                            if (ret == 0) {
                                Intent intent = new Intent(PreviewIJKActivity.this, SpeechActivateActivity.class);
                                startActivity(intent);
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
     * Follows the same pattern as the speech dialog. The description is taken from the download
     * manager when the dialog is first built, and the upgrade screen opens with isFromMain set to
     * true.
     */
    private void showDevUpgradeDialog() {
        if (checkDevUpgradeDialog == null) {
            String desc = AutoDownloadDevManager.getInstance().getVersiondesc();
            checkDevUpgradeDialog = Dialogfrag.newInstance(getString(R.string.dev_upgrade_title)
                    , desc,
                    getString(R.string.cancel), getString(R.string.update_immediately));
            checkDevUpgradeDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnecting(true)) {//网络连接中判断
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {//转圈圈情况下
                        return;
                    }
                    LogHelper.d(TAG, "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState workState = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(workState);
                            if ("true".equals(workState.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                return;
                            }
                            int ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode;
                            if (ret == 0) {
                                Intent intent = new Intent(PreviewIJKActivity.this,
                                        UpgradeFirmwareActivityBackUp.class);
                                intent.putExtra("isFromMain", true);
                                startActivity(intent);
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

    /**
     * Copies the bytes between position and limit into a new array. get advances the position to
     * the limit, so the buffer is left consumed.
     */
    public byte[] decodeValue(ByteBuffer bb) {
        int count = bb.limit() - bb.position();
        byte[] tab = new byte[count];
        bb.get(tab);
        return tab;
    }

    /**
     * Copies the remaining bytes the same way, then clear sets the position to 0 and the limit to
     * the capacity so the buffer can be filled again.
     */
    public byte[] decodeValue1(ByteBuffer byteBuffer) {
        int index = 0;
        int length = byteBuffer.remaining();
        byte[] dst = new byte[length];
        byteBuffer.get(dst, index, length);
        ((Buffer) byteBuffer).clear();
        return dst;
    }


    /**
     * Binds the bar views from the given include; sensorIdTxt starts hidden until updateInfoBar
     * finds two cameras. In landscape it also fills mPortraitDM if empty, so a first measurement
     * taken in landscape becomes the cached metrics used for portrait sizing.
     */
    private void findViewsFromFrag(RelativeLayout layoutFrag) {
        video_view_layout_frag = (FrameLayout) layoutFrag.findViewById(R.id.video_view_layout_frag);
        video_view_layout_bottom = (FrameLayout) layoutFrag.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = (TextView) layoutFrag.findViewById(R.id.tvStorageAvailable);
        ivWifiSignal = (ImageView) layoutFrag.findViewById(R.id.ivWifiSignal);
        ivBatteryCapacity = (ImageView) layoutFrag.findViewById(R.id.ivBatteryCapacity);
        ivSettings = (ImageView) layoutFrag.findViewById(R.id.ivSettings);
        ivBrowseFile = (ImageView) layoutFrag.findViewById(R.id.ivBrowseFile);
        ivCommand = (ImageView) layoutFrag.findViewById(R.id.ivCommand);
        layoutInfoBar = (LinearLayout) layoutFrag.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = (RelativeLayout) layoutFrag.findViewById(R.id.layoutCommandBar);

        pbStorgeUsageVolume = (ProgressBar) layoutFrag.findViewById(R.id.pbStorgeUsageVolume);

        sensorNumTxt = (TextView) layoutFrag.findViewById(R.id.sensor_num);
        sensorIdTxt = (TextView) layoutFrag.findViewById(R.id.sensor_id);
        sensorIdTxt.setVisibility(View.INVISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //屏幕宽度
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }

        } else {
            //设置为横向滚动
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

    }

    /**
     * 更新所有BAR
     */
    private void updateUIByModeAndWorkState() {
        // Refreshes the info, command and settings bars in that order; the info bar refresh also
        // updates the SD display.
        updateInfoBar();
        updateCommandBar();
        updateSettingBar();
    }

    private void hidePopwinMenu() {
        if (mWindow != null) {
            if (mWindow.isShowing())
                mWindow.dismiss();
        }
    }

    private void initVoice() {
        // On Lollipop and later, a pool of up to 3 streams loads the click sound and stores its
        // sample id under camera_click. Older versions get a 16-stream pool with no sample loaded
        // and no poolMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            mSoundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(audioAttributes).build();
            poolMap = new HashMap<String, Integer>();
            poolMap.put("camera_click", mSoundPool.load(this, R.raw.camera_click, 1));
        } else {
            // Sounds for snap buttons
            mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                poolMap.size();
            }
        });
    }

    public void playVoice() {
        // When the pool is missing, this call only creates it and plays nothing. Otherwise the
        // click plays at full volume on both channels, priority 0, with no loop and at normal
        // rate.
        if (mSoundPool == null) {
            initVoice();
        } else {
            LogHelper.d(TAG, "mSoundPool 播放");
            mSoundPool.play(poolMap.get("camera_click"), 1, 1, 0, 0, 1);//播放音频

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.d(TAG, "点击了系统返回按钮1 ");
            if (Utils.isPad(getApplicationContext())) {
                exitActivity();
                return true;
            }
            switch (currentOrientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                default:
                    exitActivity();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP in landscape toggles the bars. The flag is first set from the bars'
        // actual visibility, so a tap hides visible bars and shows hidden ones, and after showing
        // them the bars are refreshed. Taps in portrait return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
            //第一次隐藏 或者第二次点击隐藏
            isShowOverlay = layoutInfoBar.getVisibility() == View.VISIBLE ? false : true;
            showOrHideOverlay();
            if (!isShowOverlay) {
                updateUIByModeAndWorkState();
            }
        }
        return true;
    }

    /**
     * wifi信号强度
     */
    class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            LogHelper.d(TAG, "WifiBroadcastReceiver action = " + action);
            // The RSSI is mapped to 5 levels, 0 to 4, which index the signal icon.
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // 信号强度变化
                int level = wifiInfo.getRssi();
                int iWifi = WifiManager.calculateSignalLevel(level, 5);
                ivWifiSignal.setImageLevel(iWifi);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogHelper.d(TAG, "networkInfo.getDetailedState = " + networkInfo.getDetailedState());
                // Leaving the camera network stops playback, shows the reconnect text 3 s later,
                // queues the exit for 10 s later, and asks WififConnectManager to reconnect to the
                // saved SSID. Getting back on the camera network cancels the queued exit.
                if (!isConnectDev()) {
                    stopIjkPlayer();//取消播放,取消重连
                    showProgressBar(getString(R.string.try_reconnect_wifi), 3000);
                    LogHelper.d(TAG, "设备wifi断开 15秒后退出 " + wifiInfo.getSSID());
                    handler.removeMessages(MSG_DISCONNECT);
                    handler.sendEmptyMessageDelayed(MSG_DISCONNECT, 10 * 1000);
                    disCount++;
                    if(null == mWififConnectManager){
                        mWififConnectManager = new WififConnectManager(getApplicationContext());
                    }
                    String SSID = Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);
                    mWififConnectManager.connect(SSID);
                } else {
                    LogHelper.d(TAG, "清除 设备wifi断开");
                    handler.removeMessages(MSG_DISCONNECT);
                }
            }
        }
    }


}
