package com.lorvivan.hicam.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Settings;
import com.lorvivan.mapoper.Iface.IMapClickContentModel;
import com.lorvivan.mapoper.Iface.IMapClickOffline;
import com.lorvivan.mapoper.manager.MapManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.io.File;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description：预览界面<br/>
 */
public class PreviewMainActivity extends CheckPermissionsActivity {

    private static final String TAG = "PreviewMainActivity";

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
    private TableLayout mHudView;
    private ImageView imgGpsViewToggle;
    /**
     * Counts player errors since the last onResume. Once it passes 3, restarts stop.
     */
    private int playerErrorCount;  //错误码 数量
    private IjkVideoView mVideoView;

    private MyMapView mapView;
    private DashboardView dashboardView;

    private ProgressBar mProgressBar;
    private String mStrSSID;
    private WifiBroadcastReceiver wifiReceiver;
    private Settings mSettings;
    private boolean isSendStopRecording;

    private final MsgHandler handler;
    private String sdState;
    private String emmcSdState;
    private int resId;
    private String mRtspURL;
    private int mCamId;
    private String mCamChnl;
    private Timer timer;
    private boolean isPlayerError;
    private View blackView;
    private FullScreenTask fullScreenTask;
    private int syncTimeCount;
    /**
     * -1 is set on every resume. The field is not read in the code shown.
     */
    private int isSyncTime;
    private boolean isSendHear;
    private long lastStartIjkTime;
    private boolean initLock;
    private String pipStyleValue;
    private boolean remotePreferLoaded;
    private DownloadReceiver downloadReceiver;
    int testCount;

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume");

        loadMap();

        playerErrorCount = 0; //初始化 错误码计数
        LogWriteFile.write(TAG, "进入预览界面", "logAutoRecord.txt");
        LogWriteFile.write(TAG, "进入预览界面", "logOperTrack.txt");
        // Marks the device busy while the preview is shown.
        HeartbeatManager.getInstance().setBusystatus(true);

        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        // HimDvr only needs the camera text updated. Other devices fetch the camera ID on a worker
        // thread so the device query stays off the UI thread.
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
        mVideoView.toggleRender();
        // Device state from an earlier visit is cleared so it is not shown before fresh values
        // arrive.
        GlobalData.CAMERA_DEVICE.workState = null;
        GlobalData.CAMERA_DEVICE.sdCardInfo = null;
        GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
        remotePreferLoaded = false;
        isSyncTime = -1;
        isSendHear = false;
        syncTimeCount = 0;
        pipStyleValue = null;
        // Removing first keeps a single pending message 70, sent 500 ms from now.
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 500);
        isSendStopRecording = false;
        LogWriteFile.write(TAG, "默认 isSendStopRecording 赋值 false", "logAutoRecord.txt");
        if (isDevUpgradeing()) {
            finish();
        }
        initLock = false;
        testCount++;
        handler.sendEmptyMessage(66);
        // The black view covers the video area until playback is running.
        if (!mVideoView.isPlaying()) {
            blackView.setVisibility(View.VISIBLE);
        }
        // Without a device connection the screen exits before the Wi-Fi receiver is registered.
        if (!isConnectDev()) {
            LogHelper.e(TAG, "未连接设备");
            exitActivity();
            return;
        }
        IntentFilter iFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiBroadcastReceiver();
        registerReceiver(wifiReceiver, iFilter);
        resetFullScreenTask();
    }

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
            // The map is initialised again on every resume with the stored map choice and content
            // mode. The map is then cleared after it resumes.
            MapManager.getInstance().init(mapView, dashboardView, this, mapSelect, mapContentModel, 1);
            MapManager.getInstance().bindDashboardView(dashboardView);
            MapManager.getInstance().setOnMapClickOffline(new IMapClickOffline() {
                @Override
                public void onClick(View view, int resId) {
                    showOfflineMapDialog();
                }
            });
            MapManager.getInstance().setOnMapContentToggle(new IMapClickContentModel() {
                @Override
                public void onClick(View view, int index) {
                    // Keeps the user's content mode so the next init uses it.
                    SharedPreferencesUtil.setMapContentModel(PreviewMainActivity.this.getApplicationContext(), index);
                }
            });
            mapView.onResume();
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
        // Cancels the pending full-screen task so it cannot run once the screen is no longer
        // visible.
        handler.removeCallbacks(fullScreenTask);
        // Cleared so the SSID is read again on the next visit.
        mStrSSID = null;
        LogWriteFile.wTest(TAG, "关闭播放线程2");
        // Drops any queued restart so the player is not started again after it is stopped below.
        handler.removeMessages(3);
        stopIjkPlayer();

    }

    private void stopIjkPlayer() {
        LogHelper.d(TAG, "stopIjkPlayer");
        // Playback is stopped before the player is released, then background play and native
        // profiling are ended.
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
        if (pause) {
            LogWriteFile.wTest(TAG, "释放ijk");
            stopIjkPlayer();
        }

        LogHelper.d(TAG, "startIjkPlayer() " + mVideoView.isPlaying());
        mSettings.setPlayer(4);
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            showProgressBar(getString(R.string.waiting), 0);
        }

        List<PreviewToggleInfo> rtsps = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps();
        if (rtsps != null && rtsps.size() >= 1) {
            // -1 means no camera has been chosen yet, so the first stream is used.
            if (mCamId == -1) {
                mCamId = 0;
            }
            // The camera index picks the stream only when previewToggleType() is 0. Otherwise the
            // first URL is always played.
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

        initLock = false;
    }

    /**
     * 初始化ijk播放器
     */
    private void initIjkPlayer() {
        mSettings.setPlayer(4);
        mHudView = (TableLayout) findViewById(R.id.hud_view);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVisibility(View.VISIBLE);
        boolean showHud = SharedPreferencesUtil.isShowHud(this);
        if (showHud) {
            mHudView.setVisibility(View.VISIBLE);
        } else {
            mHudView.setVisibility(View.GONE);
        }
        // The native libraries must be loaded before profiling starts. stopIjkPlayer ends the
        // profiling again.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView.setHudView(mHudView);
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Message 60 is posted 400 ms after the stream is prepared. The resize is pushed
                // to the UI thread because it touches the view.
                handler.sendEmptyMessageDelayed(60, 400);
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
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                LogWriteFile.wPreview(TAG, "重连...");
                LogWriteFile.write(TAG, "预览界面，播放器认为播放结束了", "logException.txt");
                LogHelper.e(TAG, "重连...");
                lastStartIjkTime = 0;
                // Passing true releases the current player before the stream is opened again.
                startIjkPlayer(true);
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogHelper.d(TAG, "预览错误 what " + what + " extra " + extra);
                playerErrorCount++;// 播放器错误计数
                LogWriteFile.wPreview(TAG, "ijkplayer 报错 what " + what + " extra " + extra);
                isPlayerError = true;
                // Errors 1 to 3 schedule a restart. The fourth shows a toast and stops retrying.
                // The count is reset only in onResume, so leaving and returning to this screen
                // allows three more retries.
                if (playerErrorCount > 3) {// 计数大于3则提示播放异常，不再重启
                    String encryptionID = GlobalOem.oem.getEncryptionID();
                    String product = GlobalData.CAMERA_DEVICE.deviceAttr.getProduct();
                    // A missing product name is treated as "general", so the contains() check
                    // below has a value to test.
                    if (product == null) {
                        product = "general";
                    }
                    // Shows the generic player message only when there is no encryption ID and the
                    // product name lacks "encrypted". Otherwise the failure is reported as an
                    // encryption failure.
                    if (encryptionID == null && !product.contains("encrypted")) {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.player_exception));
                    } else {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.encryption_failed));
                    }
                    hideProgressBar();
                    return true;
                }
                String product = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                // On eeasytechDvr the client is unregistered and registered again on a worker
                // thread before the restart is queued, with a shorter 1 s delay. Other devices
                // wait 3 s.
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
                    // Removing any pending message 3 first keeps at most one restart queued,
                    // however many errors arrive.
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 3000);
                }
                return true;
            }
        });
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no download ID. Only the snapshot this app is
            // waiting for is handled.
            long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (extraDownloadId != GlobalData.CAMERA_DEVICE.downloadingImageID) {
                LogHelper.d(TAG, "Not my download file,ignore");
                return;
            }
            File imageFile = new File(GlobalData.CAMERA_DEVICE.downloadingImageName);
            String hintText;
            if (!imageFile.exists()) { // 未下载成功
                if (0 == imageFile.length()) { // 0kb的垃圾文件删除
                    imageFile.delete();
                }
                // The toast shows the file name on success and a fixed error text otherwise. The
                // snapping dialog is closed in both cases.
                hintText = "Snap error";
            } else {
                LogHelper.d(TAG, "download finish = " + imageFile.getName());
                hintText = imageFile.getName();
            }
            ToastManager.displayToast(PreviewMainActivity.this, hintText);
            hideSnapingDialog();
        }
    }

    private void getPromptInfo() {
        // Runs on a worker thread because the SD prompt is read from the device.
        new Thread() {
            @Override
            public void run() {
                super.run();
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
                        // An available card, an unknown state and a null state all map to -1,
                        // which means no prompt.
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

                // The result goes back to the handler as message 5, with the string resource, or
                // -1, in arg1.
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = resId;
                handler.sendMessage(msg);
                // Only in auto-test mode, GSR sensitivity is set for the listed devices. Other
                // devices leave autoTest null and nothing is sent.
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
        new Thread() {
            @Override
            public void run() {
                super.run();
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
                        // The protocol error has no extended-card string and uses the shared one.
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
            // The map view keeps its own state, so the bundle is passed on to it.
            mapView.onSaveInstanceState(outState);
        }
        outState.putInt("testCount", testCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent.
        testCount = savedInstanceState.getInt("testCount");
    }
}
