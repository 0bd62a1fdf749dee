package com.lorvivan.hicam.activitys;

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
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.base_res.ui.Cicle;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.manager.WififConnectManager;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.manager.MapManager;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Preview page main activity
 */
public class PreviewMainActivity extends CheckPermissionsActivity {
    private long lastWifiSpeed;
    private TextView mWifiSpeed;
    private DecimalFormat showFloatFormat;
    private LinearLayout layoutInfoBar;
    private Cicle redDot;
    private RelativeLayout layoutCommandBar;
    private RelativeLayout layoutEmrRecording;
    private TextView mTextEmrRecording;
    private boolean isShowOverlay;
    private boolean isShowProgress;
    private ImageView ivWifiSignal;
    private TextView tvPrompt;
    private ProgressBar mProgressBar;
    private IjkVideoView mVideoView;
    private WififConnectManager mWififConnectManager;
    private final MsgHandler handler;
    private ImageView lockImg;
    private WifiManager manager; //wifi管理者
    private TextView test1;
    private String mRtspURL;
    private int disCount;
    private int currentOrientation;
    private int speechRequest;
    private View blackView;
    private SoundPool mSoundPool;
    private String mCamChnl;
    Map<String, Integer> poolMap;

    private void initVoice() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            // At most 3 sounds play at once.
            mSoundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(audioAttributes).build();
            poolMap = new HashMap<>();
            // load is asynchronous, so the sound may not be ready when play is first called.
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

    /**
     * The first call only builds the pool and plays nothing. Later calls play the click.
     */
    public void playVoice() {
        if (mSoundPool == null) {
            initVoice();
        } else {
            LogHelper.d("PreviewMainActivity", "mSoundPool 播放");
            // Full volume on both channels, priority 0, no loop (0), normal rate (1).
            mSoundPool.play(poolMap.get("camera_click"), 1, 1, 0, 0, 1);
        }
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("data");
            // dataType 2 为位置数据，其余为设备状态数据
            int type = intent.getIntExtra("dataType", 1);
            if (type == 2) {
                // Position data is applied only while this screen is in front. Status data is
                // processed either way.
                if (Utils.isForeground(PreviewMainActivity.this, "PreviewMainActivity")) {
                    posData(str);
                }
            } else {
                hiData(str);
            }
        }

        private void posData(String str) {
            DevGpsBean devGpsBean = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataToBean(str);
            MapManager.getInstance().updatePos(devGpsBean);
        }

        private void hiData(String str) {
            Message message = SyncMessageManager.parseSyncMessage(str);
            // Unparsable data is ignored. Of the parsed messages, only what == 0 is handled.
            if (message == null)
                return;
            if (message.what == 0) {
                processMsgSyncState((SyncStateMessage) message.obj);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogWriteFile.wTest("PreviewMainActivity", "预览页面按了系统返回");
            if (Utils.isPad(getApplicationContext())) {
                exitActivity();
                return true;
            } else {
                // On phones, back in landscape only forces portrait. A second back then exits.
                // Pads exit at once.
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
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, taps are not consumed and the overlay is never toggled. Toggling
                // happens only in landscape.
                return false;
            }
            // The flag is the inverse of the info bar's current visibility, so each tap flips the
            // overlay.
            isShowOverlay = (layoutInfoBar.getVisibility() != View.VISIBLE);
            showOrHideOverlay();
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
        if (TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            // When per-UID stats are unsupported the total is pinned at 0, so the shown speed
            // stays 0 unless an earlier reading was stored.
            sTotalRxBytes = 0;
        } else {

            sTotalRxBytes = (TrafficStats.getTotalRxBytes()) / 1024;
        }
        // The speed is the KB difference since the previous call. Example: 10240 then 11264 gives
        // 1024, which is shown as 1024 / 1024 = 1.0 in MB/s. lastWifiSpeed starts at 0, so the
        // first call reports the whole counter.
        long speed = sTotalRxBytes - lastWifiSpeed;
        lastWifiSpeed = sTotalRxBytes;
        /**判断mWifiSpeed是否为空*/
        if (mWifiSpeed == null) {
            LogHelper.e("PreviewMainActivity", "mWifiSpeed == null");
            return;
        }

        WifiManager wifi_info = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Same +120 offset as the preview log, so -70 dBm is shown as 50.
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
        // Both listeners are empty, so the outcome of the disconnect and the removal is not acted
        // on.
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
            // Only the first saved device's network is removed. An empty or null list skips
            // removal.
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
     * Runs all UI messages for this screen. Cases 3, 66 and 90 reschedule themselves.
     */
    private class MsgHandler extends Handler {
        private WeakReference<PreviewMainActivity> activity = null;

        public MsgHandler(PreviewMainActivity a) {
            activity = new WeakReference<PreviewMainActivity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference keeps pending messages from holding the activity. After it is
            // collected, messages are dropped.
            PreviewMainActivity a = activity.get();
            if (a == null) {
                LogHelper.d("PreviewMainActivity", "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            LogHelper.d("PreviewMainActivity", "msg.what = " + msg.what);
            switch (msg.what) {
                case 8: {
                    a.processMsgConfigurationChanged();
                    break;
                }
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
                case 40: {
                    isShowProgress = false;
                    layoutEmrRecording.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextEmrRecording.setVisibility(View.GONE);
                    break;
                }
                case 50: {
                    isShowProgress = true;
                    String str = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setVisibility(View.VISIBLE);
                    mTextEmrRecording.setText(str);
                    break;
                }
                case 29:
                    // 刷新镜头ID
                    LogHelper.d("PreviewMainActivity", "MSG_REFRESH_SENSOR_ID: mCamChnl = " + mCamChnl);
                    a.initAndStartPlayer(mRtspURL);
                    break;
                case 30: {
                    ToastManager.displayToast(PreviewMainActivity.this, R.string.playback_mode_no_live_play);
                    Intent deviceManageIntent = new Intent(PreviewMainActivity.this, DeviceManageActivity.class);
                    // CLEAR_TOP returns to an existing DeviceManageActivity and finishes the
                    // activities above it, this one included.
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
                case 60: {
                    hideProgressBar();
                    blackView.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        hideProgressBar();
                        // This return skips the re-post below and super.handleMessage, so the
                        // periodic check stops while the flag is set.
                        return;
                    }
                    blackView.setVisibility(View.GONE);
                    // Drops any other pending 3 before this one re-posts. Without it, every extra
                    // message 3 would start a second 3-second loop running alongside the first.
                    removeMessages(3);
                    if (mVideoView != null) {
                        String info = "";

                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        if (wifiInfo != null) {
                            // The RSSI plus 120 turns dBm into a positive figure: -65 dBm is
                            // logged as 55.
                            info = info + (wifiInfo.getRssi() + 120);
                        }

                        info = "预览状态 " + ((mVideoView.isPlaying()) ? "正在预览" : "不在预览") + " 信号强度 " + info;
                        LogWriteFile.wPreview("PreviewMainActivity", info);
                        // 定时检查预览，未在播放则重新播放
                        LogWriteFile.wTest("PreviewMainActivity", info);
                        if (!mVideoView.isPlaying()) {
                            if (!isConnectDev()) {
                                LogWriteFile.wPreview("PreviewMainActivity", "未连接记录仪");
                            }
                            // The player is restarted whether or not the device is connected. A
                            // missing connection is only logged.
                            startIjkPlayer(true);

                        } else {
                            if (Confecting.isAutoTestToggle) {
                                test1.setText("检测WIFI成功");
                                test1.setTextColor(Color.GREEN);
                            }
                            if (speechRequest == 1) {
                                // Setting -2 right after reading 1 means the speech dialog opens
                                // only once, on the first check that finds playback running.
                                speechRequest = -2;
                                showSpeechDialog();
                            }
                        }
                    } else {
                        LogWriteFile.wPreview("PreviewMainActivity", "mVideoView == null");
                        LogHelper.e("PreviewMainActivity", " mVideoView == null ");
                    }
                    // Case 3 re-posts itself every 3000 ms, so one message starts a repeating
                    // preview check. The loop ends only when message 3 is removed, or when the
                    // GOKE_AUTO_UPGRADE branch returns before reaching this line.
                    sendEmptyMessageDelayed(3, 3000);
                    break;
                }
                case 28: {
                    String str = (String) msg.obj;
                    ToastManager.displayToast(PreviewMainActivity.this, "播放" + str);
                    break;
                }
                case 70: {
                    syncState();
                    break;
                }
                case 90: {
                    getRtcTime();
                    // Case 90 re-posts itself every 1000 ms, so the RTC time is read once a second
                    // until 90 is removed elsewhere.
                    handler.sendEmptyMessageDelayed(90, 1000);
                    break;
                }
                case 55:
                    // 设备wifi断开
                    LogWriteFile.wPreview("PreviewMainActivity", "设备wifi断开 退出");
                    exitActivity();
                    break;
                case 66:
                    if (!Utils.isServiceRunning(getApplicationContext(), "com.selnelor.cameralib.service.MessageService")) {
                        startService();
                        // The service check retries every 5 s only while the service is not
                        // running. Once it runs, no further 66 is posted.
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
                case 5015:
                    boolean val = RedBotSharedPreUtil.isShowRedBotInPreviewAct(getApplicationContext());
                    redDot.setVisibility(val ? View.VISIBLE : View.GONE);
                    LogHelper.d("PreviewMainActivity", "redbot 预览界面红点 " + val);
                    break;
                case 120:
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                case 110:
                    btnSettingClick();
                    break;
                default:
                    break;
            }
            // Runs after every case except case 3's early return.
            super.handleMessage(msg);
        }
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // The TimerTask runs on the timer thread. updateViewData touches views, so it is
            // posted to the handler's thread.
            handler.post(new Runnable() {
                public void run() {
                    updateViewData();
                }

            });
        }
    }

    class FullScreenTask implements Runnable {
        @Override
        public void run() {
            LogHelper.d("PreviewMainActivity", "Set FullScreen");
            isShowOverlay = true;
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
        }
    }

    class setTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this one.
            onTouchEvent(event);
            return false;
        }
    }

    class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
            LogHelper.d("PreviewMainActivity", "WifiBroadcastReceiver action = " + action);
            // RSSI_CHANGED reads the live connection info, so the icon follows the currently
            // connected network.
            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                int rssi = connectedWifiInfo.getRssi();
                // Five levels give image levels 0 to 4.
                int level = WifiManager.calculateSignalLevel(rssi, 5);
                ivWifiSignal.setImageLevel(level);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogHelper.d("PreviewMainActivity", "networkInfo.getDetailedState = " + networkInfo.getDetailedState());
                if (!isConnectDev()) {// 设备wifi断开
                    if (Confecting.isAutoTestToggle) {
                        ToastManager.displayToast(getApplicationContext(), "WIFI断开，正在退出...");
                        exitActivity();
                    } else {
                        stopIjkPlayer();
                        showProgressBar(getString(R.string.try_reconnect_wifi), 3000);
                        LogWriteFile.wPreview("PreviewMainActivity", "设备wifi断开 10秒内没有重连将退出 " + connectedWifiInfo.getSSID());
                        // Removing and re-posting 55 restarts the 10-second exit countdown on each
                        // disconnect broadcast instead of stacking several exits.
                        handler.removeMessages(55);
                        handler.sendEmptyMessageDelayed(55, 10 * 1000);
                        disCount++;
                        if (mWififConnectManager == null) {
                            mWififConnectManager = new WififConnectManager(getApplicationContext());
                        }
                        String wifiSSID = Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);
                        mWififConnectManager.connect(wifiSSID);
                    }

                } else {
                    LogHelper.d("PreviewMainActivity", "清除 设备wifi断开");
                    // Reconnecting before the countdown ends cancels the pending exit.
                    handler.removeMessages(55);
                }
            }
        }
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadID = intent.getLongExtra("extra_download_id", -1L);
            // The -1 default means an intent without an ID never matches and is ignored.
            if (downloadID != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d("PreviewMainActivity", "Not my download file,ignore");
                return;
            }

            File downloadFile = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String str = "";
            // A file that is missing after the download is reported as "Snap error".
            if (!downloadFile.exists()) {
                str = "Snap error";
                if (0 == downloadFile.length()) {
                    downloadFile.delete();
                }
            } else {
                LogHelper.d("PreviewMainActivity", "download finish = " + downloadFile.getName());
                str = downloadFile.getName();
            }
            ToastManager.displayToast(PreviewMainActivity.this, str);
            hideSnapingDialog();
        }
    }
}
