/*
 * Runs the live preview screen for a connected dash camera. It plays the device's RTSP stream in
 * an IjkVideoView, shows a map and dashboard, and listens for download and Wi-Fi broadcasts.
 * onResume resets per-visit state, resumes the map, queues handler messages, checks the connection
 * and registers the Wi-Fi receiver; onPause and onStop stop the player and unregister receivers;
 * onDestroy tears everything down. Player callbacks restart playback directly or through handler
 * message 3, and worker threads hand their results back through the same handler. Most fields are
 * per-visit flags that onResume resets.
 */
package com.taldeza.dv.activitys.preview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.activitys.preview.view.ijk.Settings;
import com.taldeza.dv.app.DashCamApp;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.prirolix.mapoper.Iface.IMapClickContentModel;
import com.prirolix.mapoper.Iface.IMapClickOffline;
import com.prirolix.mapoper.manager.MapManager;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import java.io.File;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 预览界面
 */
@SuppressWarnings("deprecation")
public class PreviewActivity extends CheckPermissionActivity {

    /**
     * Reset to false on every resume, and that reset is logged to the auto-record log.
     */
    private boolean isSendStopRecording;

    /**
     * 或许车载记录仪 的ssid
     */
    private String mStrSSID;

    private TextView currentCamera;
    private ProgressBar mProgressBar;
    private View blackView;

    /**
     * Reset to 0 on every resume.
     */
    private int syncTimeCount = 0;

    /**
     * Set back to 0 when the player reports completion and in onPause.
     */
    private long lastStartIjkTime;

    /**
     * Numbered messages pass through this handler: 3 restarts playback, 6 carries the eMMC prompt,
     * 8 relays a configuration change, 70 refreshes the map, and 60 and 66 are also sent. Worker
     * threads post their results here.
     */
    private final MsgHandler handler = new MsgHandler(this);

    /**
     * Index into the device's RTSP list; -1 means no camera is chosen yet. startIjkPlayer treats
     * -1 as 0, and updateCamText skips -1 and any out-of-range index.
     */
    private int mCamId;
    private String mCamChnl;
    /**
     * Last stream URL passed to the player, chosen in startIjkPlayer.
     */
    private String mRtspURL;
    private FullScreenTask fullScreenTask;
    private String emmcSdState;
    /**
     * String resource for the eMMC prompt, with -1 meaning no prompt. It is written on a worker
     * thread and sent as arg1 of message 6.
     */
    private int resId;

    /**
     * Cleared to null on every resume.
     */
    private String pipStyleValue;
    /**
     * 是否注册了监听WifiReceiver
     */
    private boolean isRegister;

    private boolean isShowOverlay;

    /**
     * 下载广播接收器
     */
    private DownloadReceiver downloadReceiver;

    /**
     * 接收Wifi连接广播
     */
    private WifiBroadcastReceiver wifiReceiver;
    /*************************************/
    private boolean isPlayerError;
    /**
     * Counts onError callbacks since the last resume. Errors 1 to 3 schedule a restart; the 4th
     * and later show a toast and stop retrying.
     */
    private int playerErrorCount;

    /*************************************/
    private Settings mSettings;
    private IjkVideoView mVideoView;
    private TableLayout mHudView;

    /*************************************/
    private HandlerThread mHandlerThread;
    /**
     * Its queue is cleared in onDestroy right after mHandlerThread is quit.
     */
    private Handler mBackgroundHandler;
    /**
     * Cancelled and set to null in onStop.
     */
    private Timer timer;
    private SoundPool mSoundPool;
    int testCount;
    /**
     * Cleared on every resume and again after each successful start of the player.
     */
    private boolean initLock;


    /**
     * 消息接收
     */
    private MessageReceiver messageReceiver;
    private ImageView imgGpsViewToggle;
    /**
     * remotePreferLoaded, isSyncTime (set to -1) and isSendHear are all reset on each resume.
     */
    private boolean remotePreferLoaded;
    private int isSyncTime;
    private boolean isSendHear;
    /**
     * Set to false on resume. While it is true, the error path skips re-registering the client on
     * an eeasytechDvr device.
     */
    private boolean enterSetting;

    private MyMapView mapView;
    private DashboardView dashboardView;

    /**
     * Reacts only to the download whose ID matches CAMERA_DEVICE.downloadingImageID. Unregistered
     * and set to null in onStop.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1.
            long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadedId != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d("PreviewActivity", "Not my download file,ignore");
                return;
            }
            File file = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            // A missing or empty file shows "Snap error" and a non-empty file shows its name. Both paths
            // close the snapping dialog.
            String toastToShow;
            if (!file.exists() || 0 == file.length()) {
                // File.length() returns 0 for a file that does not exist, so this delete is also
                // tried for a missing file.
                if (0 == file.length()) {
                    file.delete();
                }
                toastToShow = "Snap error";
            } else {
                toastToShow = file.getName();
                LogHelper.d("PreviewActivity", "download finish = " + toastToShow);
            }
            ToastManager.displayToast(PreviewActivity.this, toastToShow);
            hideSnapingDialog();

        }
    }

    /**
     * Queries the eMMC/SD prompt on a new thread and maps the prompt string to a string resource.
     * A null result, an unknown string and SDPROMPT_AVAILABLE all give -1. The result is posted as
     * message 6.
     */
    private void getEmmcPromptInfo() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                emmcSdState = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdPrompt(null);
                LogHelper.d("PreviewActivity", "getEmmcPromptInfo() " + emmcSdState);
                if (emmcSdState != null) {
                    switch (emmcSdState) {
                        case "SDPROMPT_AVAILABLE":
                            resId = -1;
                            break;
                        case "SDPROMPT_FORMAT_ING":
                            resId = R.string.sd_prompt_format_ing_emmc;
                            break;
                        case "SDPROMPT_ERROR_PLUG":
                            resId = R.string.sd_prompt_error_plug_emmc;
                            break;
                        case "SDPROMPT_NEED_FORMAT":
                            resId = R.string.sd_prompt_need_format_emmc;
                            break;
                        case "SDPROMPT_SPEED_LOW":
                            resId = R.string.sd_prompt_speed_low_emmc;
                            break;
                        case "SDPROMPT_OUT":
                            resId = R.string.sd_prompt_out_emmc;
                            break;
                        case "SDPROMPT_FORMAT_FAILED":
                            resId = R.string.sd_prompt_format_failed_emmc;
                            break;
                        case "SDPROMPT_DAMAGED_CHANGE":
                            resId = R.string.sd_prompt_damaged_change_emmc;
                            break;
                        case "SDPROMPT_BUTT":
                            resId = R.string.sd_prompt_butt_emmc;
                            break;
                        case "SDPROMPT_PROTOCOL_ERROR":
                            resId = R.string.sd_prompt_protocol_error;
                            break;
                        case "SDPROMPT_PREPARING":
                            resId = R.string.sd_prompt_preparing_emmc;
                            break;
                        default:
                            resId = -1;
                            break;
                    }
                } else {
                    resId = -1;
                }
                // 6: Emmc存储SD卡提示信息
                Message msg = handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = resId;
                handler.sendMessage(msg);

                // Reads mCamId, mCamChnl and mRtspURL from the worker thread only to log them.
                LogHelper.d("PreviewActivity", "onCreate mCamId = " + mCamId + ", camchnl = " + mCamChnl + ", mRtspURL = " + mRtspURL);
            }
        };
        thread.start();

    }

    /**
     * Resets per-visit state and starts the map before the connection check. If the device is not
     * connected, the method exits without registering the Wi-Fi receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DashCamApp.isKillExit = true;
        LogHelper.d("PreviewActivity", "onResume");
        loadMap();
        enterSetting = false;
        playerErrorCount = 0;
        LogWriteFile.write("PreviewActivity", "进入预览界面", "logAutoRecord.txt");
        LogWriteFile.write("PreviewActivity", "进入预览界面", "logUrl.txt");
        HeartbeatManager.getInstance().setBusystatus(true);
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        // For "HimDvr" the camera label is updated here on the UI thread. Any other device runs
        // getCamid on a new thread instead.
        if (!currentDevice.equals("HimDvr")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getCamid();
                }
            }).start();
        } else {
            updateCamText();
        }
        mVideoView.toggleRender();
        // Cached work state and card info are dropped on every resume.
        GlobalData.CAMERA_DEVICE.workState = null;
        GlobalData.CAMERA_DEVICE.sdCardInfo = null;
        GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
        remotePreferLoaded = false;
        isSyncTime = -1;
        isSendHear = false;
        syncTimeCount = 0;
        pipStyleValue = null;
        // 70: 刷新地图
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 500L);
        isSendStopRecording = false;
        LogWriteFile.write("PreviewActivity", "默认 isSendStopRecording 赋值 false", "logAutoRecord.txt");
        // finish() does not end this method, so the steps below still run when the device is
        // upgrading.
        if (isDevUpgradeing()) {
            finish();
        }
        initLock = false;
        testCount++;
        handler.sendEmptyMessage(66);
        // The black cover stays over the video until playback is running.
        if (!mVideoView.isPlaying()) {
            blackView.setVisibility(View.VISIBLE);
        }
        // Returning here leaves wifiReceiver null, which is why onPause checks it before
        // unregistering.
        if (!isConnectDev()) {
            LogHelper.e("PreviewActivity", "未连接设备");
            exitActivity();
            return;
        }
        // Listens for Wi-Fi signal-strength changes and Wi-Fi state changes.
        IntentFilter filter = new IntentFilter("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, filter);
        resetFullScreenTask();
    }

    /**
     * Sets dashboard visibility and the toggle icon from the saved preference. If the map view
     * exists, it then sets up MapManager with the saved map choice and content mode, wires the
     * offline and content-toggle clicks, resumes the map and clears it.
     */
    private void loadMap() {
        if (dashboardView != null) {
            boolean showGpsView = SharedPreferencesUtil.isShowGpsView(getApplicationContext());
            dashboardView.setVisibility(showGpsView ? View.VISIBLE : View.GONE);
            imgGpsViewToggle.setImageResource(showGpsView ? R.drawable.toggle_gpsview_on
                    : R.drawable.toggle_gpsview_off);
        }
        if (mapView != null) {
            LogHelper.d("PreviewActivity", "mapOper mapView.onResume()");
            // The GPS signal layout is shown only when the saved value is 2.
            boolean showGpsRssi = SharedPreferencesUtil.getGpsRssi(this).intValue() == 2;
            mapView.setGpsRssiLayoutVisibility(showGpsRssi);
            int mapSelect = SharedPreferencesUtil.getMapSelect(getApplicationContext());
            int mapContentModel = SharedPreferencesUtil.getMapContentModel(getApplicationContext());
            MapManager.getInstance().init(mapView, dashboardView, this, mapSelect, mapContentModel, 1);
            MapManager.getInstance().bindDashboardView(dashboardView);
            MapManager.getInstance().setOnMapClickOffline(new IMapClickOffline() {
                @Override
                public void onClick(View view, int i) {
                    showOfflineMapDialog();
                }
            });
            MapManager.getInstance().setOnMapContentToggle(new IMapClickContentModel() {
                @Override
                public void onClick(View view, int model) {
                    // Saves the content mode chosen on the map so the next loadMap uses it.
                    SharedPreferencesUtil.setMapContentModel(getApplicationContext(), model);
                }
            });
            mapView.onResume();
            MapManager.getInstance().clearMap();
        } else {
            LogHelper.e("PreviewActivity", "mapView == null");
        }
    }

    /**
     * Cancels the timer, unregisters the download receiver, drops the pending full-screen task and
     * restart message 3, and stops the player. The player was already stopped in onPause, so a
     * normal pause followed by stop runs stopIjkPlayer twice.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.d("PreviewActivity", "onStop");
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
        LogWriteFile.wTest("PreviewActivity", "关闭播放线程2");
        handler.removeMessages(3);
        stopIjkPlayer();
    }

    /**
     * Stops and releases the player, ends background play, and closes the native profile opened by
     * native_profileBegin in initIjkPlayer.
     */
    private void stopIjkPlayer() {
        LogHelper.d("PreviewActivity", "stopIjkPlayer");
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * With restart set, the current player is released first. The URL comes from the RTSP list:
     * the entry at mCamId when previewToggleType() is 0, otherwise always the first entry. For
     * example, mCamId -1 becomes 0 and plays rtsps[0]. An empty or null list closes the screen.
     */
    private void startIjkPlayer(boolean restart) {
        LogHelper.d("PreviewActivity", "47456 startIjkPlayer");
        if (restart) {
            LogWriteFile.wTest("PreviewActivity", "释放ijk");
            stopIjkPlayer();
        }
        LogHelper.d("PreviewActivity", "startIjkPlayer() " + mVideoView.isPlaying());
        mSettings.setPlayer(4);
        // The "waiting" progress bar is shown only if it is not already visible.
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            showProgressBar(getString(R.string.waiting), 0L);
        }
        List<PreviewToggleInfo> rtsps = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps();
        if (rtsps != null && rtsps.size() >= 1) {
            if (mCamId == -1) {
                mCamId = 0;
            }
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType() == 0) {
                mRtspURL = rtsps.get(mCamId).getRtsp();
            } else {
                mRtspURL = rtsps.get(0).getRtsp();
            }
            mVideoView.setVideoPath(mRtspURL);
            LogWriteFile.wPreview("PreviewActivity", "343465 ijk播放器 开始播放..." + mRtspURL);
            mVideoView.start();
            initLock = false;
            return;
        }
        exitActivity();
    }

    /**
     * Looks up the video and HUD views, sets HUD visibility from the saved preference, loads the
     * native libraries once, and attaches the prepared, completion and error listeners. These
     * listeners drive reconnection.
     */
    private void initIjkPlayer() {
        mSettings.setPlayer(4);
        mHudView = (TableLayout) findViewById(R.id.hud_view);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVisibility(View.VISIBLE);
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
            public void onPrepared(IMediaPlayer player) {
                // Once prepared, message 60 is sent after 400 ms and the surface is resized on the
                // UI thread using the current configuration.
                handler.sendEmptyMessageDelayed(60, 400L);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resizeSurfaceView(null);
                    }
                });
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                LogWriteFile.wPreview("PreviewActivity", "重连...");
                LogWriteFile.write("PreviewActivity", "预览界面，播放器认为播放结束了", "logException.txt");
                LogHelper.e("PreviewActivity", "重连...");
                // Completion is treated as a dropped stream and the player is rebuilt at once.
                lastStartIjkTime = 0L;
                startIjkPlayer(true);
            }
        });
        // Every branch returns true, so each error counts as handled by this listener.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                LogHelper.d("PreviewActivity", "预览错误 what " + what + " extra " + extra);
                playerErrorCount++;
                LogWriteFile.wPreview("PreviewActivity", "ijkplayer 报错 what " + what + " extra " + extra);
                isPlayerError = true;
                if (playerErrorCount > 3) {
                    GlobalOem.oem.getEncryptionID();
                    String product = GlobalData.CAMERA_DEVICE.deviceAttr.getProduct();
                    // A null product name is treated as "general". A product name containing
                    // "encrypted" shows the encryption-failure toast instead of the generic player
                    // error.
                    if (!(product == null ? "general" : product).contains("encrypted")) {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.player_exception));
                    } else {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.encryption_failed));
                    }
                    hideProgressBar();
                    return true;
                }
                // On an eeasytechDvr device outside settings, the client is unregistered and
                // registered again on a worker thread, and the restart is queued 5 s later. Other
                // devices restart after 3 s.
                if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("eeasytechDvr")
                        && !enterSetting) {
                    // 重新注册客户端后再重启播放
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().unregisterClient(null, null);
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().registerClient(null, null);
                            LogWriteFile.wPreview("PreviewActivity", "注册 重启播放线程");
                            // Removing any pending message 3 before sending keeps at most one
                            // restart queued.
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 5000L);
                        }
                    }).start();
                    return true;
                }
                LogWriteFile.wPreview("PreviewActivity", "重启播放线程");
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 3000L);
                return true;
            }
        });
    }

    /**
     * Saves the map view state and testCount so onRestoreInstanceState can restore the counter.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mapView != null) {
            LogHelper.d("PreviewActivity", "mapOper mapView.savedInstanceState()");
            mapView.onSaveInstanceState(bundle);
        }
        bundle.putInt("testCount", testCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        testCount = bundle.getInt("testCount");
    }

    /**
     * Clears the map before pausing it and clears the busy status set in onResume. It unregisters
     * the Wi-Fi receiver only if onResume registered it, and stops the player. Removing messages
     * 70 and 3 keeps a queued map refresh or restart from firing while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MapManager.getInstance().clearMap();
        if (mapView != null) {
            LogHelper.d("PreviewActivity", "mapOper mapView.onPause()");
            mapView.onPause();
        }
        HeartbeatManager.getInstance().setBusystatus(false);
        LogHelper.d("PreviewActivity", "onPause");
        LogWriteFile.wTest("PreviewActivity", "退出了预览界面");
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        lastStartIjkTime = 0L;
        isRegister = false;
        stopIjkPlayer();
        handler.removeMessages(70);
        handler.removeMessages(3);
    }

    /**
     * Removes all handler messages and quits the background thread, then unregisters the message
     * receiver and marks the device idle. Client unregistration runs on a worker thread, where a
     * return of 0 is logged as success. A second worker thread sends the "start" record command.
     * super.onDestroy() runs last.
     */
    @Override
    protected void onDestroy() {
        LogHelper.d("PreviewActivity", "background onDestroy");
        if (mapView != null) {
            LogHelper.d("PreviewActivity", "mapOper mapView.onDestroy()");
            mapView.onDestroy();
        }
        LogWriteFile.wPreview("PreviewActivity", "退出预览界面");
        handler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mBackgroundHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
        new Thread() {
            @Override
            public void run() {
                if (GlobalData.CAMERA_DEVICE.unregisterClient() == 0) {
                    LogHelper.d("PreviewActivity", "47456 反注册成功");
                } else {
                    LogHelper.d("PreviewActivity", "47456 反注册失败");
                }
            }
        }.start();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
            }
        }).start();
        super.onDestroy();
    }

    /**
     * Changes the label only for a valid index with a non-empty description; otherwise the
     * previous text stays.
     */
    private void updateCamText() {
        int size = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size();
        if (mCamId < size && mCamId != -1) {
            String desc = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId).getDesc();
            if (!TextUtils.isEmpty(desc)) {
                currentCamera.setText(desc);
            }
            LogHelper.d("PreviewActivity", "切换摄像头 设置文字 " + desc);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing device manager to the front and finishes the
     * activities above it.
     */
    private void backToDeviceManage() {
        Intent intent = new Intent(this, DeviceManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Resizes the surface at once for the new configuration, then replaces any pending message 8
     * with a single new one for the layout refresh.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogHelper.d("PreviewActivity", "onConfigurationChanged " + configuration.orientation);
        resizeSurfaceView(configuration);
        // 8: 缩放界面
        handler.removeMessages(8);
        handler.sendEmptyMessage(8);
    }

    /**
     * Finds the included views again before wiring their listeners, because the listeners need the
     * new views. It then forces the overlay visible, refreshes the UI for the current mode and
     * work state, hides the popup menu, re-enables commands and redraws the dashboard.
     */
    private void processMsgConfigurationChanged() {
        findIncludedViews();
        setButtonListeners();
        isShowOverlay = true;
        showOrHideOverlay();
        updateUIByModeAndWorkState();
        hidePopwinMenu();
        setCmdMsgEnable(true);
        if (dashboardView != null) {
            dashboardView.refresh();
        }
    }

}
