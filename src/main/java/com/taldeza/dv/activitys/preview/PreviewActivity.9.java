/*
 * Runs the live camera preview screen. MsgHandler does UI work by integer message code, and
 * several codes re-post themselves as polling loops: the stream check every 3 seconds, the service
 * start every 5 and the RTC clock every second. Broadcast receivers feed it from outside:
 * MessageReceiver routes device socket data by type to the map manager or to sync-state handling,
 * WifiBroadcastReceiver updates the signal icon and leaves when the device network drops, and
 * DownloadReceiver reports a finished snapshot. A TimerTask posts throughput and signal text
 * through the same handler, while touch and back keys toggle the overlay, rotate or exit.
 */
package com.taldeza.dv.activitys.preview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.manager.redbot.RedBotSharedPreUtil;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.prirolix.base.ui.Cicle;
import com.prirolix.base.utils.Utils;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.Bean.SatelliteSignalBean;
import com.prirolix.mapoper.manager.MapManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class PreviewActivity extends CheckPermissionActivity {

    private LinearLayout layoutInfoBar;
    private ImageView ivWifiSignal;
    private TextView mWifiSpeed;
    private RelativeLayout layoutCommandBar;
    private RelativeLayout layoutEmrRecording;
    private View blackView;
    private Cicle redDot;
    private TextView test1;
    private TextView tvPrompt;

    private TextView mTextEmrRecording;
    private ProgressBar mProgressBar;
    private IjkVideoView mVideoView;
    private boolean isShowProgress = false;
    private boolean enterSetting;
    private boolean isShowOverlay;
    /**
     * Checked by the 3-second stream check: once playback is confirmed, a value of 1 opens the
     * speech dialog a single time and is then set to -2 so it does not open again.
     */
    private int speechRequest;
    private String mCamChnl;
    private String mRtspURL;

    //当前屏幕方向
    private int currentOrientation;

    /**
     * Every delayed loop and cross-thread update in this screen goes through this one handler, so
     * removing a message code here cancels its pending loop step or delayed action.
     */
    private final MsgHandler handler;
    private ImageView lockImg;
    /**
     * Read by the stream check in message 3 for the RSSI it logs, so it must be assigned before
     * that message first runs.
     */
    private WifiManager manager;

    /**
     * Maps a sound name to the sample ID returned by SoundPool.load; playVoice looks up
     * "camera_click" here.
     */
    Map<String, Integer> poolMap;
    private SoundPool mSoundPool;

    /**
     * On Lollipop and later it builds a pool of at most 3 simultaneous streams on the music stream
     * and starts loading the click sound at priority 1; on older versions it only creates a
     * 16-stream pool and loads nothing. Loading is asynchronous, so a sample may not be ready the
     * moment this returns.
     */
    private void initVoice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)//音频流 播放模式
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(3)
                    .setAudioAttributes(audioAttributes)
                    .build();
            poolMap = new HashMap<>();
            int load = mSoundPool.load(this, R.raw.camera_click, 1);
            poolMap.put("camera_click", load);
        } else {
            mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                poolMap.size();
            }
        });
    }

    /**
     * The first call only creates the pool and queues the sample load, so nothing plays until a
     * later call; after that each call plays the click at full left and right volume, priority 0,
     * no loop, normal rate.
     */
    public void playVoice() {

        if (mSoundPool == null) {
            initVoice();
        } else {
            LogHelper.d("PreviewActivity", "mSoundPool 播放");
            mSoundPool.play(poolMap.get("camera_click"), 1, 1, 0, 0, 1);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every branch: car devices exit at once, a landscape screen is first
        // rotated to portrait, and a portrait screen exits.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogWriteFile.wTest("PreviewActivity", "预览页面按了系统返回");
            if (Utils.isCarDevice()) {
                exitActivity();
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏时先切回竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                exitActivity();
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // In portrait a tap is ignored and reported as unhandled, so the overlay is only
                // toggled in landscape.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    return false;
                }
                // The flag becomes the opposite of the info bar's current visibility, so a tap
                // shows hidden bars and hides visible ones; when the result is hidden, the mode
                // and work-state UI is refreshed as well.
                isShowOverlay = !(layoutInfoBar.getVisibility() == View.VISIBLE);

                showOrHideOverlay();
                if (!isShowOverlay)
                    updateUIByModeAndWorkState();
                break;
        }

        // Every event other than ACTION_UP, and a landscape ACTION_UP, is reported as handled.
        return true;
    }

    /**
     * 处理消息的handler类
     */
    private class MsgHandler extends Handler {
        /**
         * handleMessage looks up the activity through this reference and drops the message once it
         * has been cleared.
         */
        private WeakReference<PreviewActivity> activity = null;

        public MsgHandler(PreviewActivity lClass) {
            activity = new WeakReference<PreviewActivity>(lClass);
        }

        @Override
        public void handleMessage(Message msg) {
            final PreviewActivity theActivity = activity.get();

            if (null == theActivity) {
                LogHelper.d("PreviewActivity", "MsgHandler: weakReference is NULL, " + "gave up handle message");
                return;
            }

            LogHelper.d("PreviewActivity", "msg.what = " + msg.what);

            switch (msg.what) {
                case 0:
                    promptSaved(msg.arg1);
                    break;
                case 1:
                    theActivity.updateInfoBar();
                    break;
                case 2:
                    theActivity.tvPrompt.setText("");
                    break;
                case 3: {
                    //周期性检查预览状态，未在预览时重新拉流
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        hideProgressBar();
                        return;
                    }
                    if (!Utils.isForeground(PreviewActivity.this, "PreviewActivity")) {
                        LogHelper.d("PreviewActivity", "socketsocket1 ");
                        return;
                    }
                    blackView.setVisibility(View.GONE);
                    // Clears any queued copy first so that only one 3-second check chain is ever
                    // pending, even if code 3 was posted from several places.
                    removeMessages(3);
                    if (mVideoView != null) {
                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        // The logged strength is RSSI plus 120, e.g. -65 dBm becomes 55; with no
                        // connection info it is an empty string.
                        String strength = wifiInfo != null ? "" + (wifiInfo.getRssi() + 120) : "";
                        String state = "预览状态 " + (mVideoView.isPlaying() ? "正在预览" : "不在预览")
                                + " 信号强度 " + strength;
                        LogWriteFile.wPreview("PreviewActivity", state);
                        LogWriteFile.wTest("PreviewActivity", state);
                        // A stopped player is restarted on every tick, so a dropped stream is
                        // retried every 3 seconds for as long as the loop runs.
                        if (!mVideoView.isPlaying()) {
                            if (!isConnectDev()) {
                                LogWriteFile.wPreview("PreviewActivity", "未连接记录仪");
                            }
                            startIjkPlayer(true);
                        } else {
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
                        LogWriteFile.wPreview("PreviewActivity", "mVideoView == null");
                        LogHelper.e("PreviewActivity", " mVideoView == null ");
                    }
                    // Re-posting at the end is what keeps the check periodic; the early returns
                    // above skip this line.
                    sendEmptyMessageDelayed(3, 3000);
                    break;
                }
                case 5:
                    promptSdInfo(msg.arg1);
                    break;
                case 6:
                    promptSdInfoEmmc(msg.arg1);
                    break;
                case 7:
                    theActivity.updateUIByModeAndWorkState();
                    break;
                case 8:
                    theActivity.processMsgConfigurationChanged();
                    break;
                case 13:
                    theActivity.setCmdMsgEnable(true);
                    break;
                case 16:
                    theActivity.backToDeviceManage();
                    break;
                case 28:
                    // The sender must put a String in obj, because it is cast here and appended to
                    // the toast text.
                    String errorInfo = (String) msg.obj;
                    ToastManager.displayToast(PreviewActivity.this,
                            "播放" + errorInfo);
                    break;
                case 29:
                    LogHelper.d("PreviewActivity", "MSG_REFRESH_SENSOR_ID: mCamChnl = " + mCamChnl);
                    // Restarts playback with the stored RTSP URL; mCamChnl is only logged here.
                    theActivity.initAndStartPlayer(mRtspURL);
                    break;
                case 30: {
                    // Codes 30, 31 and 32 differ only in the message shown: each leaves live
                    // preview for DeviceManagerActivity, and CLEAR_TOP removes the activities
                    // above it when it is already in the task.
                    ToastManager.displayToast(PreviewActivity.this, R.string.playback_mode_no_live_play);
                    Intent intent5A = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent5A.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PreviewActivity.this.startActivity(intent5A);
                    break;
                }
                case 31: {
                    ToastManager.displayToast(PreviewActivity.this, R.string.uvc_mode_no_live_play);
                    Intent intent5A = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent5A.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PreviewActivity.this.startActivity(intent5A);
                    break;
                }
                case 32: {
                    ToastManager.displayToast(PreviewActivity.this, R.string.storage_mode_no_live_play);
                    Intent intent5A = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent5A.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PreviewActivity.this.startActivity(intent5A);
                    break;
                }
                case 40:
                    // Code 40 hides the progress overlay and clears isShowProgress and
                    // enterSetting; code 50 below shows it with the text carried in obj.
                    isShowProgress = false;
                    enterSetting = false;
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    break;
                case 50:
                    isShowProgress = true;
                    String progress = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setText(progress);
                    break;
                case 55:
                    LogWriteFile.wPreview("PreviewActivity", "设备wifi断开 退出");
                    exitActivity();
                    break;
                case 60:
                    hideProgressBar();
                    blackView.setVisibility(View.GONE);
                    break;
                case 66:
                    //启动本地服务
                    if (!Utils.isServiceRunning(getApplicationContext(),
                            "com.selnelor.cameralib.service.MessageService")) {
                        startService();
                        handler.sendEmptyMessageDelayed(66, 5000);
                    }
                    break;
                case 70:
                    syncState();
                    break;
                case 80:
                    testRtc();
                    break;
                case 90:
                    getRtcTime();
                    // Repeats every second while the RTC row is still shown.
                    if (rtcTimeLayout.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessageDelayed(90, 1000);
                    }
                    break;
                case 110:
                    btnSettingClick();
                    break;
                case 120:
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                case 404:
                    ToastManager.displayToast(PreviewActivity.this, R.string.no_connect_chamhnl);
                    break;
                case 5015:
                    boolean isShowRedBotInPreviewAct = RedBotSharedPreUtil.isShowRedBotInPreviewAct(getApplicationContext());
                    redDot.setVisibility(isShowRedBotInPreviewAct == true ? View.VISIBLE : View.GONE);
                    LogHelper.d("PreviewActivity", "redbot 预览界面红点 " + isShowRedBotInPreviewAct);
                    break;
                default:
                    break;
            }
            // Reached only when no case returned early, as codes 3 with auto-upgrade or in the
            // background do.
            super.handleMessage(msg);


        }
    }

    /**
     * 进入全屏
     */
    class FullScreenTask implements Runnable {

        /**
         * Hides both bars and marks the overlay flag; visibility is set to INVISIBLE, not GONE, so
         * the layout keeps its size.
         */
        public void run() {
            LogHelper.d("PreviewActivity", "Set FullScreen");
            isShowOverlay = true;
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards touches from a view to the activity's overlay logic and returns false, so the
     * view's own touch handling still runs.
     */
    class setTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            onTouchEvent(event);
            return false;
        }
    }

    /**
     * Last cumulative receive total in KB, used to turn the running counter into a per-tick delta;
     * at 0 the first tick's delta is the whole total.
     */
    private long lastWifiSpeed = 0;
    /**
     * Used by showSpeed, so it must be assigned before the first refresh tick.
     */
    private DecimalFormat showFloatFormat;

    /**
     * Called on each RefreshTask tick. The received delta in KB is the current total minus the
     * previous one, e.g. totals of 5000 then 5300 give 300, shown as 300 KB/s when the ticks are
     * one second apart. Signal strength is RSSI plus 120.
     */
    public void updateViewData() {

        long wifiSpeed = 0;
        int uid = getApplicationInfo().uid;
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        // When per-UID stats are unsupported the reading is 0, so switching between the two states
        // produces a large positive or negative delta for one tick.
        if (uidRxBytes == TrafficStats.UNSUPPORTED) {
            wifiSpeed = 0;
        } else {
            wifiSpeed = (TrafficStats.getTotalRxBytes() / 1024);//转为KB
        }
        long receiveWifiSpeed = wifiSpeed - lastWifiSpeed;
        // Stored before the null check below, so the counter stays current even while the speed
        // view is missing.
        lastWifiSpeed = wifiSpeed;

        if (mWifiSpeed == null) {
            LogHelper.e("PreviewActivity", "mWifiSpeed == null");
            return;
        }
        WifiManager mWifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        //wifi强度
        int wifiStrength = wifiInfo.getRssi() + 120;
        String appendFile = showSpeed(receiveWifiSpeed) + " " + wifiStrength;
        mWifiSpeed.setText(appendFile);

    }


    /**
     * 分段显示下载速率
     */
    private String showSpeed(double bytepersecond) {
        String speed = "";
        // The argument is in KB: 2048 is divided by 1024 and formatted as 2 MB/s, while 800 stays
        // in KB/s. The digits shown depend on the pattern of showFloatFormat.
        if (bytepersecond >= 1024)      //MB/S
        {
            speed = showFloatFormat.format(bytepersecond / 1024) + "MB/s";
        } else                        //KB/S
        {
            speed = showFloatFormat.format(bytepersecond) + "KB/s";
        }
        LogHelper.d("PreviewActivity", "mWifiSpeed " + speed);
        return speed;
    }

    /**
     * 设备wifi 断开connect
     */
    private void disconnect() {


        // Both result callbacks are empty, so failure to disconnect goes unreported and the
        // removal below runs in either case.
        WifiUtils.withContext(this).disconnect(new DisconnectionSuccessListener() {
            @Override
            public void success() {

            }

            @Override
            public void failed(DisconnectionErrorCode errorCode) {

            }
        });
        List<DevInfo> localDevice = LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext());
        // Only the first stored device is removed from the saved networks, matched by its name;
        // with no stored devices nothing is removed.
        if (localDevice != null && localDevice.size() > 0) {
            WifiUtils.withContext(this)
                    .remove(localDevice.get(0).getName(), new RemoveSuccessListener() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed(RemoveErrorCode errorCode) {

                        }
                    });
        }

    }


    /**
     * 接收设备推送的数据并按类型分发
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogHelper.d("PreviewActivity", "socketsocket  " + intent.getAction());
            // Data is dropped whenever this screen is not in the foreground, so updates that
            // arrive while it is in the background are lost rather than queued.
            if (!Utils.isForeground(PreviewActivity.this, "PreviewActivity")) {
                LogHelper.d("PreviewActivity", "socketsocket1 ");
                return;
            }
            String data = intent.getStringExtra("data");
            // A missing dataType defaults to 1, which falls to the default branch and is parsed as
            // a sync message; 2 is a position, and 3 and 4 are satellite signal lists passed on
            // with their type.
            int datatype = intent.getIntExtra("dataType", 1);
            LogHelper.d("PreviewActivity", "socketsocket2 dataType " + datatype);
            switch (datatype) {
                case 3:
                case 4:
                    if (Utils.isForeground(PreviewActivity.this, "PreviewActivity")) {
                        LogHelper.d("PreviewActivity", "socketsocket4 " + data);

                        gpsRssiData(data, datatype);
                    } else {
                        LogHelper.d("PreviewActivity", "socketsocket3 dataType " + datatype);

                    }
                    break;
                case 2:
                    if (Utils.isForeground(PreviewActivity.this, "PreviewActivity")) {
                        posData(data);
                    }
                    break;

                default:
                    hiData(data);
                    break;
            }


        }

        /**
         * 解析设备位置数据并更新地图
         */
        private void posData(String data) {
            // Parsing is done by the current device's protocol object, so GlobalData.CAMERA_DEVICE
            // must be set when position data arrives.
            DevGpsBean devGpsBean = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataToBean(data);
            MapManager mapManager = MapManager.getInstance();
            mapManager.updatePos(devGpsBean);

        }

        /**
         * 解析卫星信号数据并更新地图，datatype 区分数据类型
         */
        private void gpsRssiData(String data, int datatype) {

            List<SatelliteSignalBean> satelliteSignalBeen = com.prirolix.mapoper.utils.Utils.toSatelliteSignalList(data);
            MapManager mapManager = MapManager.getInstance();
            mapManager.updateGpsRssi(satelliteSignalBeen, datatype);


        }

        private void hiData(String data) {
            // A null result means the data was not a recognised sync message; it is logged and
            // ignored. Of the parsed codes, only 0 is handled here, as a sync-state update.
            Message message = SyncMessageManager.parseSyncMessage(data);
            LogHelper.d("PreviewActivity", "socketsocket5 data " + data);
            if (message == null) {
                LogHelper.d("PreviewActivity", "socketsocket6 data ");

                return;
            } else {
                LogHelper.d("PreviewActivity", "socketsocket7 data " + message.what);

            }
            switch (message.what) {
                case 0:
                    processMsgSyncState((SyncStateMessage) message.obj);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * 快照下载完成的广播
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadID = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The receiver also hears other apps' and this app's unrelated downloads; only the ID
            // recorded for the current snapshot is processed, and a missing extra gives -1, which
            // is ignored unless it matches.
            if (downloadID != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d("PreviewActivity", "Not my download file,ignore");
                return;
            }
            // Shown in the toast whenever the expected file is not on disk or is empty.
            String downloadedFilename = "Snap error";

            File completedFile = new File(
                    GlobalData.CAMERA_DEVICE.downloadingImageName);
            // A file that does not exist also reports length 0, so delete is called for it too;
            // either way the toast shows "Snap error" and the snapshot dialog is closed.
            if (!completedFile.exists() || 0 == completedFile.length()) {
                if (0 == completedFile.length()) {
                    completedFile.delete();
                }
            } else {
                LogHelper.d("PreviewActivity", "download finish = " + completedFile.getName());
                downloadedFilename = completedFile.getName();
            }
            ToastManager.displayToast(PreviewActivity.this, downloadedFilename);
            hideSnapingDialog();
        }
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // The timer runs on its own thread, so the view update is posted to the handler and
            // runs on the handler's thread instead.
            handler.post(new Runnable() {
                public void run() {
                    updateViewData();
                }
            });

        }

    }

    /**
     * 监听wifi信号强度与连接状态变化，断开设备wifi时退出
     */
    class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            //wifi连接上与断开
            WifiManager mWifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

            int wifiInputLevel;
            LogHelper.d("PreviewActivity", "WifiBroadcastReceiver action = " + action);

            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                // 更新wifi信号强度;
                wifiInputLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                ivWifiSignal.setImageLevel(wifiInputLevel);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogHelper.d("PreviewActivity", "networkInfo.getDetailedState = "
                        + info.getDetailedState());
                // Any network state change that leaves the phone off the device network exits at
                // once; while it is still on the device network, a pending code 55 exit is
                // cancelled.
                if (!isConnectDev()) {
                    LogWriteFile.wPreview(
                            "PreviewActivity", "WIFI断开，正在退出... 当前wifi " + wifiInfo.getSSID());
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.connect_disconnect));

                    exitActivity();
                } else {
                    LogHelper.d("PreviewActivity", "清除 设备wifi断开");

                    handler.removeMessages(55);
                }
            }
        }

    }

}
