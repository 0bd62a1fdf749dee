/*
 * Plays a list of camera video files, local copies or HTTP paths, in an ijkplayer IjkVideoView,
 * and adds a popup file menu (download, delete, save, share, clip), optional GPS map sync and
 * device-event handling around it. onCreate takes the item list from GlobalData.param and the
 * start index and player type from the Intent, and builds mAllURIs in step with allFileItem. It
 * then sets up the map and the media controller and starts playback through videoPushDmr.
 * playingIndex indexes both lists, and track changes and replays run stopMessageHandler followed
 * by videoPushDmr. Timed UI work runs as EventHandler messages, progressListener polls the player
 * every second, and dialog results and device broadcasts come back through onActivityResult and
 * MessageReceiver.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextView;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.lorvivan.hicam.customview.MediaController;
import com.lorvivan.hicam.customview.OnKeyDownDialog;
import com.lorvivan.hicam.iface.IPlayListener;
import com.selnelor.cameralib.file.FileProcessor;
import com.lorvivan.hicam.media.AndroidMediaController;
import com.lorvivan.hicam.media.IjkVideoView;
import com.selnelor.cameralib.receiver.WifiDisconnectReceiver;
import com.lorvivan.hicam.utils.Settings;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Iface.IMapReadyCallback;
import com.lorvivan.mapoper.manager.MapManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放类.
 */
public class VideoControlActivity extends BaseActivity {

    private static final String TAG = "VideoControlActivity";

    /**
     * Result code handed to setResult in exitActivityResult, together with the "isDownload" flag
     * and the "pos" index of the last played item.
     */
    public static final int RESULT_CODE = 33;

    /**
     * Intent extra keys read in onCreate: the start index defaults to 0 and is reset to 0 when it
     * is past the end of the list, and the player type defaults to 2.
     */
    public static final String INTENT_FLAG_START_INDEX = "start";
    public static final String INTENT_FLAG_PLAYER = "player";
    public static final String INTENT_FLAG_LIST = "list";

    // 当前屏幕尺寸
    private int screenWidth;
    /**
     * Filled by updateScreenWidthHeight from the current display metrics, so width and height swap
     * after a rotation; the gesture step sizes and the portrait video height are both derived from
     * them.
     */
    private int screenHeight;
    /**
     * Display density factor, multiplied with the default video height dimension in the portrait
     * branch of resizeSurfaceView.
     */
    private float density;
    private RelativeLayout ivBack = null;
    private ImageView imgFullScreen = null;
    private ImageView imgFullScreenPort = null; // 竖屏时全屏按钮

    private ImageView imgGpsViewTogglePort = null; // 竖屏时GPS视图开关按钮

    private PopupWindow preViewWindow;

    private LinearLayout lineClipShare;

    private RelativeLayout layoutOverlay = null;

    private RelativeLayout titleLayoutPort;//竖屏时的标题栏
    private RelativeLayout titleLayoutLand;//横屏时的标题栏

    private TextView tvTitle = null;
    private TextView tvBrightnessLevel = null;
    private TextView tvVolumeLevel = null;

    private View viewBrightnessLevel = null;
    private View viewVolumeLevel = null;
    private View viewBrightnessMax = null;
    private View viewVolumeMax = null;
    private Space topSpace;//头部黑色的状态栏
    private TextView tvWifiSpeed;

    /**
     * Updated only by resizeSurfaceView; read by the overlay auto-hide logic, exitActivity and the
     * full-screen button to decide between rotating and leaving.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Decided once in onCreate from the start item alone: an empty HTTP path means local. It picks
     * local or HTTP paths for every entry of mAllURIs and which rows showMenu offers.
     */
    private boolean isLocalVideo = false;//是否是本地视频
    /**
     * Set by onActivityResult from the result code and returned to the caller in
     * exitActivityResult.
     */
    private boolean isDownload = false;

    /**
     * mDeleteFile drives the delete confirmation and device delete dialogs, mDownloadFile the
     * download dialog and mSaveToSdFile the save-to-storage dialog; their answers come back
     * through onActivityResult.
     */
    private final FileProcessor mFileProcessor = new FileProcessor();
    private final FileProcessor.FileDelete mDeleteFile = new FileProcessor.FileDelete();
    private final FileProcessor.FileDownload mDownloadFile = new FileProcessor.FileDownload();
    private final FileProcessor.FileSaveToSd mSaveToSdFile = new FileProcessor.FileSaveToSd();

    /**
     * Collects the URIs of items removed after a delete; created lazily in DeleteHandle and
     * appended to in StartHandleProcess.
     */
    private ArrayList<String> strFileList = null;

    private TableLayout mHudView;
    private IjkVideoView mVideoView;
    private ProgressBar pbConnecting;
    private MessageReceiver mMsgReceiver;
    private WifiDisconnectReceiver disconnectReceiver;

    private Settings mSettings;
    private AndroidMediaController mMediaController;
    private LocalPathProvider mGetLocalPath;

    /**
     * what codes for mEventHandler; MSG_MAP_READY and MSG_LOAD_MAP are declared next to the GPS
     * fields further down.
     */
    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MSG_SHOW_OVERLAY = 2;
    private static final int MSG_HIDE_OVERLAY = 3;
    private static final int MSG_HIDE_VOLUME = 4;
    private static final int MSG_HIDE_BRIGHTNESS = 5;
    private static final int MSG_DOWNLOAD = 6;
    private static final int MSG_PROGRESS_CONTROL = 7;

    private final static int OVERLAY_TIME_AUTO_HIDE = 3 * 1000;
    /**
     * Pixel threshold in guessTouchAction: a move shorter than this on both axes is not treated as
     * a gesture.
     */
    private final static int MIN_MOVE_DISTANCE = 20;

    /**
     * Values returned by guessTouchAction to tell seek, volume and brightness swipes apart.
     */
    private static final int TOUCH_ACTION_NULL = 0;
    private static final int TOUCH_ACTION_SEEK = 1;
    private static final int TOUCH_ACTION_VOLUME = 2;
    private static final int TOUCH_ACTION_BRIGHTNESS = 3;

    /**
     * Start time of the latest videoPushDmr call, in wall-clock milliseconds.
     */
    private long loadstartTime = 0;

    private int touchAction = TOUCH_ACTION_NULL;
    /**
     * Wall-clock time at which the current video became prepared.
     */
    private long seekChangeTime = 0;
    /**
     * While true the MSG_REFRESH_PROGRESS chain stops rescheduling itself.
     */
    private boolean bSeeking = false;
    /**
     * When true, onStart switches the system brightness mode to manual with a half-bright window
     * and onStop switches it back to automatic.
     */
    private boolean bAutoBrightness = false;

    /**
     * Compared in exitActivity with the current time to decide whether back is held off while the
     * loading dialog is up.
     */
    private long lastLoadTime = 0;

    /**
     * Last portrait video height computed from the player's video size; reused by
     * resizeSurfaceView when the player has no size yet.
     */
    private int srcVideoHeight = 0;

    /**
     * Loading dialog created lazily in showLoadingDialog; txtDialog is its message view, whose
     * text exitActivity compares with the push_waiting string.
     */
    private OnKeyDownDialog mLoadingDialog;
    private TextView txtDialog;
    private View vDialog;

    /**
     * Default step count for the volume gesture until doTouchVolume reads the real maximum of the
     * music stream.
     */
    private int maxAudioVolume = 15;
    private AudioManager audioManager = null;

    /**
     * Player type from the Intent, passed to the media controller and Settings; with value 2 a
     * playback error restarts the same file.
     */
    private int currentPlayer;

    private MyMapView mMapView;

    /**
     * Parallel lists indexed by playingIndex: URIs to play and the matching file items. Both are
     * changed together in StartHandleProcess so the same index keeps naming the same file.
     */
    private ArrayList<String> mAllURIs = null;
    private ArrayList<FileItem> allFileItem = null;

    /**
     * Index into mAllURIs and allFileItem; moved by nextVideo and StartHandleProcess and sent back
     * as "pos" in the result.
     */
    private int playingIndex = 0;//正在播放的视频的序号
    private boolean isClickDownload = false;
    /**
     * Set in onDestroy; stops the progress refresh chain and makes showLoadingDialog a no-op.
     */
    private boolean isDestory = false;
    /**
     * True between onPause and onResume; showLoadingDialog does nothing while it is set.
     */
    private boolean isPause = false;
    /**
     * True once the player is prepared and reset by refreshViewStatus; it gates the progress
     * refresh chain and the map resync in setProgressVisibility.
     */
    private boolean isPlaying = true;
    private boolean isClickPlay = false;

    /**
     * Created while the activity is constructed on the main thread, so its messages and the
     * progressListener posts run there and may touch views.
     */
    private Handler mEventHandler = new EventHandler(this);
    private boolean mTouchHandUp = true;
    /**
     * Last whole second seen by progressListener; reset to 0 by videoPushDmr so the first tick of
     * a new file counts as progress.
     */
    private int lastPos = 0;

    /**
     * Holds the activity only through a WeakReference, so delayed messages do not keep a finished
     * activity reachable; each message is dropped once the reference is cleared.
     */
    private static class EventHandler extends Handler {
        private WeakReference<VideoControlActivity> activity = null;

        public EventHandler(VideoControlActivity mContext) {
            activity = new WeakReference<VideoControlActivity>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControlActivity mContext = activity.get();
            if (mContext == null) {
                Log.d(TAG, "WeakReference Outer Activity is NULL");
                return;
            }

            switch (msg.what) {
                // Self-rescheduling refresh every 500 ms; once the activity is destroyed, seeking
                // or not playing the chain ends and only a new MSG_REFRESH_PROGRESS restarts it.
                case MSG_REFRESH_PROGRESS:
                    Log.d(TAG, "isDestory=" + mContext.isDestory + " bSeeking=" + mContext.bSeeking);

                    if (mContext.isDestory == false && mContext.bSeeking == false && mContext.isPlaying == true) {
                        mContext.refreshProgress();
                        this.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 500);
                    }
                    break;
                // Acts only when the overlay is hidden. It cancels a pending hide, then schedules
                // a new hide after 8 s in landscape, or in portrait when isTimerOverlay is set;
                // otherwise the portrait overlay stays.
                case MSG_SHOW_OVERLAY:
                    Log.d(TAG, "MSG_SHOW_OVERLAY");

                    if (mContext.isShowOverlay == false) {
                        mContext.isShowOverlay = true;
                        mContext.layoutOverlay.setVisibility(View.VISIBLE);
                        if (mContext.topSpace != null) {
                            mContext.topSpace.setVisibility(View.VISIBLE);
                        }
                        this.removeMessages(MSG_HIDE_OVERLAY);

                        if (mContext.currentOrientation != Configuration.ORIENTATION_PORTRAIT || mContext.isTimerOverlay) {
                            this.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 8000);
                        }
                    }
                    break;
                // Hides with GONE, unlike the controller's hide callback, which uses INVISIBLE and
                // keeps the space.
                case MSG_HIDE_OVERLAY:
                    Log.d(TAG, "MSG_HIDE_OVERLAY");

                    if (mContext.isShowOverlay == true) {
                        mContext.isShowOverlay = false;
                        mContext.layoutOverlay.setVisibility(View.GONE);
                        if (mContext.topSpace != null) {
                            mContext.topSpace.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_DOWNLOAD://下载
                    mContext.download();
                    break;
                // obj must be a Boolean; controlProgressDelayed is where these messages are built
                // and it stores the show flag there.
                case MSG_PROGRESS_CONTROL://控制加载中的显示
                    LogHelper.d(TAG, "776655 progressChange MSG_PROGRESS_CONTROL " + (boolean) msg.obj);
                    mContext.setProgressVisibility((boolean) msg.obj);
                    break;
                // Posted by the map-ready callback registered in loadMapData.
                case MSG_MAP_READY:
                    mContext.onMapReadyDo();
                    break;
                // Sent from the background thread in nextVideo once the GPS file for the new index
                // is fetched; the map and its callback are released first so loadMapData starts on
                // the new track.
                case MSG_LOAD_MAP:
                    MapManager.getInstance().release();
                    MapManager.getInstance().setOnMapReadyCallback(null);
                    mContext.loadMapData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Builds the media controller only on the first call and wires its back, GPS view, prev/next,
     * full-screen, overlay, replay, seek and play callbacks. It also loads the ijkplayer native
     * libraries and stores the player type in Settings, so it must run before videoPushDmr
     * attaches the controller.
     */
    private void startPlayControlHandler() {
        if (mMediaController == null) {
            mMediaController = new AndroidMediaController(this, false);
            mMediaController.setCurrentPlayer(currentPlayer);

            //控件回调
            mMediaController.setOnBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.d(TAG, "23453542 控件回调退出");

                    exitActivity();
                }
            });

            // Flips the stored GPS-view preference and sets visibility from the old value: a
            // stored true hides the dashboard and a stored false shows it.
            mMediaController.setOnGpsViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dashboardView!=null){
                        LogHelper.d(TAG,"gpsview1 dashboardView!=null");
                        boolean showGpsView = SharedPreferencesUtil.isShowGpsView(getApplicationContext());
                        SharedPreferencesUtil.setShowGpsView(getApplicationContext(), !showGpsView);
                        dashboardView.setVisibility(showGpsView?View.GONE:View.VISIBLE);
                    }
                }
            });

            // Both buttons call nextVideo with the clicked view's id; nextVideo decides the
            // direction by comparing that id with R.id.prev and R.id.next.
            mMediaController.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextVideo(v.getId(), false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextVideo(v.getId(), false);
                }
            });
            mMediaController.setOnFullScreenListener(imgFullScreenListener);

            // Keeps this screen's overlay in step with the controller's own show and hide.
            mMediaController.setOnControlShowHideChange(new MediaController.ControlShowHideChange() {
                @Override
                public void show() {
                    layoutOverlay.setVisibility(View.VISIBLE);
                }

                @Override
                public void hide() {
                    LogHelper.d(TAG, "321231321 hide()");
                    layoutOverlay.setVisibility(View.INVISIBLE);
                }

                @Override
                public void progressChange(int currentPos, int maxPos) {
                }
            });

            // Replay tears the player down and starts the same index again.
            mMediaController.setOnRePlayListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopMessageHandler();
                    videoPushDmr();
                }
            });

            // Starting a drag sets mDragging and gpsSyncVideo and pauses the map. Any progress
            // change while either flag is set clears gpsSyncVideo, and the end of the drag clears
            // both.
            mMediaController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogHelper.d(TAG, "MapManager1 onProgressChanged " + progress);
                    if (mDragging || gpsSyncVideo) {
                        gpsSyncVideo = false;
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mDragging = true;
                    gpsSyncVideo = true;
                    MapManager.getInstance().pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mDragging = false;
                    gpsSyncVideo = false;

                }
            });

            mMediaController.setOnPlayListener(new IPlayListener() {
                @Override
                public void play() {
                    // Resuming play re-seeks the map to the first GPS point's time plus
                    // currentDuration before starting it.
                    if (isGpsModel && currentDevGpsBeans != null && currentDevGpsBeans.size() > 0) {
                        MapManager.getInstance().seekTo(currentDevGpsBeans.get(0).getTime() + currentDuration);
                        MapManager.getInstance().play();
                    }
                }

                @Override
                public void pause() {
                    // Only GPS mode pauses the map here; playEnd below pauses it in every mode.
                    if (isGpsModel) {
                        LogHelper.d(TAG, "MapManager1 pause()");
                        MapManager.getInstance().pause();
                    }

                }

                @Override
                public void playEnd() {
                    MapManager.getInstance().pause();
                    LogHelper.d(TAG, "MapManager1 播放结束");
                }

                // Stores the position, truncated to int, for later map resyncs and moves the map
                // to the first GPS point's time plus that position. For example, with first point
                // time T and position 12000 the map seeks to T + 12000.
                @Override
                public void playProgress(long currentPlayPosition) {
                    currentDuration = (int) currentPlayPosition;
                    if (currentDevGpsBeans != null && currentDevGpsBeans.size() > 0) {
                        MapManager.getInstance().seekTo(currentDevGpsBeans.get(0).getTime() + currentPlayPosition);
                        MapManager.getInstance().play();
                    }
                }
            });

            // native_profileBegin is paired with native_profileEnd in stopMessageHandler.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            mSettings = new Settings(this);

            // set player
            mSettings.setPlayer(currentPlayer);
        }
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    private boolean mBackPressed;


    /**
     * Stops and releases the current player and ends native profiling; called before each restart
     * of playback, before a download, and in onStop.
     */
    private void stopMessageHandler() {
        LogHelper.d(TAG, "lorvivan_fun stopMessageHandler");

        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();

        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Starts playback of mAllURIs at playingIndex. If the item reports it exists, a local file is
     * preferred, then the transcoded copy; an empty path only closes the loading dialog. Prepared
     * and error listeners are set before start so both apply to this file.
     */
    private void videoPushDmr() {
        loadstartTime = System.currentTimeMillis();
        lastPos = 0;
        showLoadingDialog(true);

        LogHelper.d(TAG, "mAllURIs.get(playingIndex) " + mAllURIs.get(playingIndex));

        mVideoView.setMediaController(mMediaController);
        mVideoView.setHudView(mHudView);
        String path = mAllURIs.get(playingIndex);
        // Example: a remote item whose local file is present plays from the local path instead of
        // its HTTP URI; if only the transcode file is on disk, that is played.
        if (allFileItem.get(playingIndex).exists()) {
            String localPath = allFileItem.get(playingIndex).getFileLocalPath();
            String transcodePath = allFileItem.get(playingIndex).getTranscodePath();
            if (new File(localPath).exists()) {
                path = localPath;
            } else if (new File(transcodePath).exists()) {
                path = transcodePath;
            }
        }
        if (TextUtils.isEmpty(path)) {
            showLoadingDialog(false);
            return;
        }
        mVideoView.setVideoPath(path);
        // Records the duration in player milliseconds, marks playback and arms the 3 s spinner
        // timer. The map is paused here, and the play callback or setProgressVisibility resyncs it
        // later.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                LogHelper.d(TAG, "776655 progressChange 播放结束");
                seekChangeTime = System.currentTimeMillis();
                mDuration = (int) iMediaPlayer.getDuration();
                isPlaying = true;
                controlProgressDelayed(true);
                showLoadingDialog(false);
                MapManager.getInstance().pause();
            }
        });

        // With player 2 the same file is restarted and true marks the error handled. Otherwise the
        // spinner is hidden at once, playback model 6 is stored when the file never became
        // prepared (mDuration still 0), and false leaves the error to the view's own handling.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                LogWriteFile.wPreview(TAG, "弹了 unknow 对话框 当前时长 " + mDuration);
                if (currentPlayer == 2) {
                    videoPushDmr();
                    return true;
                } else {
                    controlProgressDelayed(false);
                    if (mDuration == 0) {
                        SharedPreferencesUtil.setPlayBackModel(getApplicationContext(), 6);
                    }
                }
                return false;
            }
        });
        mVideoView.start();
    }

    /**
     * Only the latest request counts, because any pending MSG_PROGRESS_CONTROL is removed first.
     * Hide is sent at once and show after 3000 ms. progressListener calls this with true whenever
     * the second changes, so while playback advances each second the show keeps being pushed back,
     * and it fires only after 3 s without progress.
     */
    private void controlProgressDelayed(boolean show) {
        clearProgressDelayed();
        Message msg = new Message();
        msg.what = MSG_PROGRESS_CONTROL;
        msg.obj = show;
        if (!show) {
            mEventHandler.sendMessage(msg);
            LogHelper.d(TAG, "progressChange controlProgressDelayed() false ");
        } else {
            LogHelper.d(TAG, "progressChange controlProgressDelayed()3 true");
            mEventHandler.sendMessageDelayed(msg, 3000);
        }

    }

    private void clearProgressDelayed() {
        mEventHandler.removeMessages(MSG_PROGRESS_CONTROL);
    }

    /**
     * Storage permissions checked before the save-to-SD row acts.
     */
    String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * requestWindowFeature has to come before setContentView. findAllViews has to precede
     * setCallbacks, because the listeners are bound to the views it looks up. The GPS model picks
     * the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isGpsModel = SharedPreferencesUtil.isGpsModel(this);
        setContentView(isGpsModel ? GlobalOem.oem.getLayoutId().gps_dmc_video_control() : GlobalOem.oem.getLayoutId().dmc_video_control());

        findAllViews();

        setCallbacks();

        updateScreenWidthHeight();

        changeDashboardView();

        mGetLocalPath = new LocalPathProvider(this);

        Intent intent = getIntent();
        if (intent != null) {
            //视频的列表
            allFileItem = GlobalData.param;
            mAllURIs = new ArrayList<>();

            //默认为第一个
            playingIndex = intent.getIntExtra(INTENT_FLAG_START_INDEX, 0);
            //播放器类型
            currentPlayer = intent.getIntExtra(INTENT_FLAG_PLAYER, 2);

            // Requires a non-empty list: with no items, the get calls below throw.
            if (playingIndex >= allFileItem.size()) {
                playingIndex = 0;
            }

            // Only the start item decides whether the whole list is played from local paths or
            // HTTP paths.
            isLocalVideo = TextUtils.isEmpty(allFileItem.get(playingIndex).getFileHttpPath());

            isDestory = false;

        } else {
            exitActivityResult();
        }

        if (allFileItem != null) {
            for (FileItem item : allFileItem) {
                // For a local list, an item with neither a local file nor a transcoded copy keeps
                // its local path, so mAllURIs stays as long as allFileItem and the same index
                // names the same file in both lists.
                if (isLocalVideo) {
                    String videoLocalPath = item.getFileLocalPath();
                    String transcodePath = item.getTranscodePath();
                    if (new File(videoLocalPath).exists()) {
                        mAllURIs.add(videoLocalPath);
                    } else if (new File(transcodePath).exists()) {
                        mAllURIs.add(transcodePath);
                    } else {
                        mAllURIs.add(videoLocalPath);
                    }
                } else {
                    mAllURIs.add(item.getFileHttpPath());
                }
            }
        }
        // mAllURIs is null only when there was no Intent; exitActivityResult runs again and setup
        // stops before touching the player.
        if (mAllURIs == null) {
            exitActivityResult();
            return;
        }


        // The map is set up before the controller and playback, so the map-ready callback and the
        // play callbacks find the map in place.
        initMap(savedInstanceState);

        startPlayControlHandler();

        videoPushDmr();

        refreshViewStatus();
        refreshTitleBar();

        //自动调整视频大小，根据当前分辨率
        resizeSurfaceView(null);

        // Schedules the first overlay auto-hide for the orientation resizeSurfaceView just
        // recorded.
        autoHideOp();

        // progressListener reposts itself every second until onDestroy clears the handler.
        mEventHandler.postDelayed(progressListener, 1000);

    }

    /**
     * Broadcasts "action.cancel.download", returns isDownload and playingIndex with RESULT_CODE,
     * and finishes. Several paths call it, including the loading dialog's cancel and device
     * events, and it may run more than once.
     */
    private void exitActivityResult(){
        LogHelper.d(TAG, "exitAcitivty()");
        Intent it = new Intent();
        it.setAction("action.cancel.download");
        this.sendBroadcast(it);
        Intent intent = new Intent();
        intent.putExtra("isDownload", isDownload);
        intent.putExtra("pos", playingIndex);

        setResult(RESULT_CODE, intent);
        finish();
    }
    /**
     * Back is consumed here and routed through exitActivity, so a phone in landscape first returns
     * to portrait instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            LogHelper.d(TAG, "23453542 界面监听onKeyDown 退出");
            if (mMediaController != null) {
                mMediaController.setIsBackListener(false);
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears duration, position and isPlaying before a new file; the prepared listener sets
     * isPlaying back to true.
     */
    private void refreshViewStatus() {
        LogHelper.d(TAG, "lorvivan_fun refreshViewStatus");
        mDuration = 0;
        mCurrentPosition = 0;
        isPlaying = false;

    }

    /**
     * Receivers are created and registered on every start and unregistered in onStop, so each
     * start–stop pair owns one registration of each.
     */
    @Override
    protected void onStart() {
        LogHelper.d(TAG, "lorvivan_fun onStart");
        Log.d(TAG, "onStart");
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_SETTINGS)) {

            if (bAutoBrightness == true) {
                LogHelper.d(TAG, "lorvivan_fun onStart 1");
                android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 0.5f;
                getWindow().setAttributes(lp);
            }
        }
        //接收Wifi消息广播
        disconnectReceiver = new WifiDisconnectReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        registerReceiver(disconnectReceiver, filter);

        mMsgReceiver = new MessageReceiver();
        registerReceiver(mMsgReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));

        super.onStart();
    }

    /**
     * onStop released the player, so coming back from the background restarts the current file.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        videoPushDmr();
    }

    /**
     * Clearing isPause lets the loading dialog show again. The heartbeat busy flag is set while
     * this screen is in front and cleared in onPause, and the map view gets the resume forwarded.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        isPause = false;
        HeartbeatManager.getInstance().setBusystatus(true);
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    /**
     * Brightness mode is restored first, then both receivers are released and the player torn
     * down; the fields are nulled so the share row and later stops do not unregister twice.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        if (bAutoBrightness == true) {
            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }

        if (null != disconnectReceiver) {
            disconnectReceiver.release();
            unregisterReceiver(disconnectReceiver);
            disconnectReceiver = null;
        }

        if (null != mMsgReceiver) {
            unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }

        stopMessageHandler();

        super.onStop();
    }

    /**
     * isDestory stops the refresh chain and the loading dialog. Removing every callback and
     * message also ends progressListener and any pending overlay, spinner or map messages before
     * the map is released.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        isDestory = true;
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        mEventHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
        if (null != mMapView) {
            mMapView.onDestroy();
        }
        MapManager.getInstance().release();
        MapManager.getInstance().setOnMapReadyCallback(null);
    }

    /**
     * Resizes the video for the new orientation, then looks the views up again and rebinds their
     * listeners, because findAllViews builds a fresh menu popup and rows.
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT has value 1, the same as
     * Configuration.ORIENTATION_PORTRAIT.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        LogHelper.d(TAG, "lorvivan_fun onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
        resizeSurfaceView(newConfig);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findAllViews();
                setCallbacks();
                refreshTitleBar();
                if (topSpace != null) {
                    topSpace.setVisibility(newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Landscape always schedules a hide after 8 s; portrait does so only with isTimerOverlay set.
     */
    private void autoHideOp() {

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mEventHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 8000);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTimerOverlay) {
                mEventHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 8000);
            }
        }
    }

    /**
     * Point at which the last gesture step was applied; guessTouchAction and both gesture methods
     * measure movement from it.
     */
    private int savedX = 0;
    private int savedY = 0;

    /**
     * One volume step per screenHeight / max pixels of vertical travel. For example, height 1920
     * and max 15 give 128 px, and moving up 300 px adds 300 / 128 = 2 steps, clamped to 0..max.
     * Moves under one step return early without updating the saved point, so small moves add up.
     */
    private void doTouchVolume(MotionEvent event) {
        LogHelper.d(TAG, "lorvivan_fun doTouchVolumet event.getAction() " + event.getAction());
        if (audioManager == null) {
            LogHelper.d(TAG, "lorvivan_fun doTouchVolumet 1 ");
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            maxAudioVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        int audioHeight = screenHeight / maxAudioVolume;
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        int diff = savedY - currentY;
        if (Math.abs(diff) < audioHeight) {
            LogHelper.d(TAG, "lorvivan_fun doTouchVolumet 2 ");
            return;
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = currentVolume + (diff / audioHeight);
        int temp = Math.min(maxAudioVolume, newVolume);
        newVolume = Math.max(0, temp);
        if (currentVolume != newVolume) {
            LogHelper.d(TAG, "lorvivan_fun doTouchVolumet 3 ");
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            mCurrentVolume = newVolume;
        }
        mEventHandler.removeMessages(MSG_HIDE_VOLUME);

        // The level bar height is the full bar height scaled by volume / max; e.g. 6 of 15 on a
        // 300 px bar gives 120 px.
        ViewGroup.LayoutParams params = viewVolumeLevel.getLayoutParams();
        params.height = (int) (viewVolumeMax.getHeight() * (newVolume * 1.0f / maxAudioVolume));
        viewVolumeLevel.setLayoutParams(params);
        tvVolumeLevel.setText(Integer.toString(newVolume));

        savedX = currentX;
        savedY = currentY;


    }

    /**
     * One brightness unit per screenHeight / 255 pixels. With height 1920 that is 7 px, so a 70 px
     * upward move adds 10. The result is clamped to 1..255 and applied to the window and to the
     * system setting, with observers notified.
     */
    private void doTouchBrightness(MotionEvent event) {
        LogHelper.d(TAG, "lorvivan_fun doTouchBrightness");
        int brightnessHeight = screenHeight / 255;

        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        int diff = savedY - currentY;
        if (Math.abs(diff) < brightnessHeight) {
            return;
        }

        // Falls back to 128 when the system brightness setting is missing.
        int currentBrightness = 128;
        try {
            currentBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        int newBrightness = currentBrightness + (diff / brightnessHeight);
        int temp = Math.min(255, newBrightness);
        newBrightness = Math.max(1, temp);
        float newBrightnessPercent = (float) newBrightness / 255;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = newBrightnessPercent;
        getWindow().setAttributes(lp);

        Uri uri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, newBrightness);
        getContentResolver().notifyChange(uri, null);

        ViewGroup.LayoutParams params = viewBrightnessLevel.getLayoutParams();
        params.height = (int) (viewBrightnessMax.getHeight() * newBrightnessPercent);
        viewBrightnessLevel.setLayoutParams(params);
        // The label shows brightness on a 0..15 scale: 255 gives 15, 128 gives 7.
        tvBrightnessLevel.setText(Integer.toString(newBrightness * 15 / 255));

        savedX = currentX;
        savedY = currentY;

    }

    /**
     * Under 20 px on both axes means no gesture and a mostly horizontal move means seek. A
     * vertical move counts as brightness only if both points lie left of screen centre, or as
     * volume if both lie right. Example on a 1080 px wide screen: from x=900 to 905 while moving
     * up 50 px gives volume.
     */
    private int guessTouchAction(MotionEvent event) {
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        int screenMiddle = screenWidth / 2;

        int distX = Math.abs(savedX - currentX);
        int distY = Math.abs(savedY - currentY);

        if (distX < MIN_MOVE_DISTANCE && distY < MIN_MOVE_DISTANCE) {
            return TOUCH_ACTION_NULL;
        } else if (distX > distY) {
            return TOUCH_ACTION_SEEK;
        } else if (distY > MIN_MOVE_DISTANCE) {
            if (savedX < screenMiddle && currentX < screenMiddle) {
                return TOUCH_ACTION_BRIGHTNESS;
            } else if (savedX > screenMiddle && currentX > screenMiddle) {
                return TOUCH_ACTION_VOLUME;
            } else {
                return TOUCH_ACTION_NULL;
            }
        }
        return TOUCH_ACTION_NULL;
    }

    /**
     * Read in onCreate from preferences; chooses the GPS layout and gates the map calls in the
     * play and pause callbacks.
     */
    boolean isGpsModel = false;

    // 地图就绪后加载当前视频的GPS轨迹
    private void onMapReadyDo() {
        LogHelper.d(TAG, "GPS onMapReady");
        //拿到GPS的数据
        if (TextUtils.isEmpty(allFileItem.get(playingIndex).getVideoGpsLocalPath())) {
            LogHelper.d(TAG, "GPS 本地路径为空");
            return;
        }
        File tempFile = new File(allFileItem.get(playingIndex).getVideoGpsLocalPath());
        if (!tempFile.exists()) {
            LogHelper.d(TAG, "gps123 本地文件不存在 " + allFileItem.get(playingIndex).getVideoGpsLocalPath());
            return;
        }

        if (null != mMapView) {

            // The first entry's time is the base for every later map seek made from the video
            // position.
            currentDevGpsBeans = GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileToDataToBeanList(getApplicationContext(), tempFile.getAbsolutePath());
            if (currentDevGpsBeans != null && currentDevGpsBeans.size() > 2) {
                Log.d(TAG, "gps123 从GPS文件中获取 " + currentDevGpsBeans.size() + " GPS文件 " + tempFile.getAbsolutePath());
                MapManager.getInstance().addPolyline(currentDevGpsBeans);
                MapManager.getInstance().seekTo(currentDevGpsBeans.get(0).getTime());
                MapManager.getInstance().play();
            } else {
                LogHelper.e(TAG, "gps123 未从GPS文件中获取GPS信息 " + tempFile.getAbsolutePath());
            }

        }
    }

    /**
     * Forwards state saving to the map view, as it needs its own lifecycle calls.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    //地图
    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.mapView);
        dashboardView = findViewById(R.id.dashboardView);
        // The earlier call in onCreate ran before dashboardView was found, so visibility is
        // applied here once the view exists.
        changeDashboardView();
        if (mMapView == null) {
            LogHelper.d(TAG, "mMapView == null R.id.mapView");
            return;
        }
        // The ready callback is registered inside loadMapData before the map's onCreate is
        // forwarded.
        loadMapData();

        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Does nothing outside GPS mode. The callback only posts MSG_MAP_READY, so onMapReadyDo runs
     * on the main thread; map select 3 delays that post by 1000 ms.
     */
    private void loadMapData() {
        LogHelper.d(TAG, "setOnMapReadyCallback1");
        if (!SharedPreferencesUtil.isGpsModel(this)) {
            return;
        }
        MapManager.getInstance().setOnMapReadyCallback(new IMapReadyCallback() {
            @Override
            public void onMapReady(boolean isOnline) {
                long longtime = 0;
                if (SharedPreferencesUtil.getMapSelect(getApplicationContext()) == 3) {
                    longtime = 1000;
                }
                mEventHandler.sendEmptyMessageDelayed(MSG_MAP_READY, longtime);
            }
        });
        int mapSelect = SharedPreferencesUtil.getMapSelect(getApplicationContext());
        MapManager.getInstance().init(mMapView, dashboardView, this, mapSelect, 1, 2);
    }

    /**
     * Binds click handlers to the views last found by findAllViews; it has to run again after
     * every findAllViews call, as onConfigurationChanged does.
     */
    private void setCallbacks() {
        LogHelper.d(TAG, "lorvivan_fun setCallbacks() ");

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogHelper.d(TAG, "ivBack.setOnClickListener");
                exitActivity();
            }
        });

        if (imgFullScreen != null) {
            imgFullScreen.setOnClickListener(imgFullScreenListener);
        }
        imgFullScreenPort.setOnClickListener(imgFullScreenListener);



        ivModeMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMenu();
            }
        });

        // The transcode row only closes the menu.
        lineTranscode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preViewWindow.dismiss();
            }
        });
        // If the video needs transcoding, the clip editor gets an .mp4 under a fixed folder in the
        // app's files directory, named after the source file. A missing copy is made by FFmpeg
        // first and the editor opens from its end callback; an existing copy or an untranscoded
        // video opens the editor at once.
        lineClipShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String videoPath = mAllURIs.get(playingIndex);
                if (Utils.isShowTranscode(getApplicationContext(), videoPath)) {
                    videoPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameNoSuffix(mAllURIs.get(playingIndex)) + ".mp4";
                    File tempFile = new File(videoPath);
                    if (!tempFile.exists()) {
                        //转码
                        showLoadingDialog(true);
                        String outputEdit = videoPath;
                        String cmd = FFmpegUtil.transformVideo(mAllURIs.get(playingIndex), videoPath);
                        // FFmpeg callbacks may arrive off the main thread, so every dialog change
                        // and the editor start are posted with runOnUiThread.
                        FFmpegCmd.execute(cmd, new OnHandleListener() {
                            @Override
                            public void onBegin() {
                                LogHelper.d(TAG, "转码 onBegin ");
                            }

                            @Override
                            public void onMsg(String msg) {
                                LogHelper.d(TAG, "转码 msg " + msg);
                            }

                            @Override
                            public void onProgress(int progress, int duration) {
                                LogHelper.d(TAG, "转码 onProgress() " + progress + " duration " + duration);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingDialog(true);
                                    }
                                });
                            }

                            @Override
                            public void onEnd(int resultCode, String resultMsg) {
                                LogHelper.d(TAG, "转码 onEnd() " + resultCode + " resultMsg " + resultMsg);
                                // A non-zero result code deletes the partly written output, so a
                                // later tap does not find it and skip transcoding.
                                if (resultCode != 0) {
                                    File tempFile = new File(outputEdit);
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog(false);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog(false);
                                            preViewWindow.dismiss();
                                            Intent intent = new Intent();
                                            intent.setClass(VideoControlActivity.this, VideoClipActivity.class);
                                            intent.putExtra("video_path", outputEdit);
                                            startActivity(intent);
                                        }
                                    });

                                }
                            }
                        });
                        // Returns so the editor is not opened before transcoding has finished.
                        return;
                    }
                }
                preViewWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(VideoControlActivity.this, VideoClipActivity.class);
                intent.putExtra("video_path", videoPath);
                startActivity(intent);
            }
        });

        lineFileInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preViewWindow.dismiss();
                FileProcessor.FileInfo.fileInfoDialog(VideoControlActivity.this, mAllURIs.get(playingIndex));
            }
        });

        // The confirmation comes back through onActivityResult as dlgType 3 and leads to
        // DeleteHandle.
        lineDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preViewWindow.dismiss();
                mDeleteFile.confirmDeletefile(VideoControlActivity.this);
            }
        });

        lineFileInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preViewWindow.dismiss();
                FileProcessor.FileInfo.fileInfoDialog(VideoControlActivity.this, mAllURIs.get(playingIndex));
            }
        });

        // An item already on the phone only shows its local path. Otherwise the player is torn
        // down before download, because download acts only when the view is not playing.
        lineDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (allFileItem.get(playingIndex).exists()) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.downloaded) + " " + allFileItem.get(playingIndex).getFileLocalPath());
                } else {
                    isClickDownload = true;
                    stopMessageHandler();
                    download();
                }
            }
        });

        // Saves the local file of the current item; if the phone-side copy already exists only its
        // path is shown, else a save dialog gets a one-item list with position 0.
        lineSaveToSD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!checkPermission(needPermissions)) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.missing_permission));
                    return;
                }

                final String localPath = allFileItem.get(playingIndex).getFileLocalPath();

                String saveFilePath = FileUtils.appDirToPhoneDir(getApplicationContext(), localPath);
                File saveFile = new File(saveFilePath);
                if (saveFile.exists()) {
                    String str = String.format(getString(R.string.file_saved), saveFilePath);
                    ToastManager.displayToast(getApplicationContext(), str);
                } else {
                    ArrayList<Integer> position = new ArrayList<Integer>();
                    position.add(0);

                    ArrayList<FileItem> devfileList = new ArrayList<FileItem>();
                    devfileList.add(allFileItem.get(playingIndex));
                    mSaveToSdFile.saveToSdDlg(devfileList, position, VideoControlActivity.this);
                }
            }
        });

        // The Wi-Fi receiver is released and the field nulled before sharing, so onStop does not
        // unregister it again.
        lineShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != disconnectReceiver) {
                    disconnectReceiver.release();
                    unregisterReceiver(disconnectReceiver);
                    disconnectReceiver = null;
                }

                ArrayList<String> shareArrayList = new ArrayList<String>();
                shareArrayList.add(mAllURIs.get(playingIndex));

                FileProcessor.FileShare.shareImg(VideoControlActivity.this, shareArrayList);

                preViewWindow.dismiss();
            }
        });
    }

    /**
     * Handles a confirmed delete. An existing file at the current URI is deleted on the phone and
     * the lists are updated right away; otherwise the device delete dialog opens, and its result
     * returns as dlgType 4.
     */
    private Handler DeleteHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String fileExit = mAllURIs.get(playingIndex);
            File file = new File(fileExit);

            if (strFileList == null) {
                strFileList = new ArrayList<>();
                if (strFileList == null)
                    return;
            }
            if (file.exists() == true) {
                if (!file.delete()) {
                    LogHelper.d(TAG, file.getAbsolutePath() + " delete failed");
                }
                StartHandleProcess.sendEmptyMessage(0);
            } else {
                ArrayList<FileItem> devfileList = new ArrayList<FileItem>();
                devfileList.add(allFileItem.get(playingIndex));
                mDeleteFile.startDeleteDlg(devfileList, null, VideoControlActivity.this);
            }
        }
    };

    /**
     * Drops the current item from both lists, then lets nextVideo pick the one that moved into its
     * slot. With 5 items, deleting index 2 sets the index to 1 and "next" plays index 2, the
     * former 3. Deleting the last, index 4, leaves 3, where "next" cannot advance, so force
     * replays index 3.
     */
    private Handler StartHandleProcess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (strFileList == null)
                return;
            LogHelper.d(TAG, mAllURIs.get(playingIndex));
            strFileList.add(mAllURIs.get(playingIndex));

            mAllURIs.remove(playingIndex);
            allFileItem.remove(playingIndex);

            // Removing the final item leaves nothing to play, so the screen closes.
            if (mAllURIs.size() < 1) {
                exitActivityResult();
            } else {
                playingIndex--;
                nextVideo(R.id.next, true);
            }

            ToastManager.displayToast(VideoControlActivity.this, R.string.delete_finish2);
        }
    };

    // 每秒检查一次播放进度，控制加载中的显示
    Runnable progressListener = new Runnable() {
        @Override
        public void run() {
            // Until a video view exists the check is only rescheduled.
            if (mVideoView == null) {
                mEventHandler.postDelayed(progressListener, 1000);
                return;
            }
            // Positions are compared in whole seconds. Each new second hides the spinner and
            // restarts the 3 s show timer; e.g. 41 s, then 42 s, then 42 s for three ticks lets
            // the show message fire. At the last second of a known duration the pending show is
            // cancelled.
            int currentPos = mVideoView.getCurrentPosition() / 1000;
            int maxPos = mVideoView.getDuration() / 1000;
            LogHelper.d(TAG, "776655 progressChange currentPos " + currentPos + " maxPos " + maxPos + " lastPos " + lastPos);
            if (lastPos != currentPos) {
                LogHelper.d(TAG, "776655 隐藏，3秒后显示.");
                if (pbConnecting != null) {
                    pbConnecting.setVisibility(View.GONE);
                }
                controlProgressDelayed(true);
                lastPos = currentPos;
            }
            if (currentPos == maxPos && maxPos > 0) {
                LogHelper.d(TAG, "776655 progressChange currentPos 播放结束，隐藏加载中");
                controlProgressDelayed(false);
                clearProgressDelayed();
            }
            mEventHandler.postDelayed(progressListener, 1000);
        }
    };

    /**
     * Acts only when the view is not playing. It opens the download dialog for the current item
     * with the current Wi-Fi SSID, closes the menu and clears isClickDownload.
     */
    private void download() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            ArrayList<FileItem> devfileList = new ArrayList<FileItem>();
            devfileList.add(allFileItem.get(playingIndex));

            mDownloadFile.downloadExceptionDlg(devfileList, mGetLocalPath.getStrSSID(), VideoControlActivity.this);
            preViewWindow.dismiss();

            isClickDownload = false;
        }
    }

    /**
     * When the player is not playing, the loading dialog is closed and, with at least two GPS
     * points and isPlaying set, the map is moved to the first point's time plus currentDuration;
     * the spinner is left as is. While playing, the map is paused and the spinner set from show.
     */
    private void setProgressVisibility(boolean show) {
        boolean playing = mVideoView.isPlaying();

        if (playing == false) {
            LogHelper.d(TAG, "776655 progressChange 加载中 隐藏");
            showLoadingDialog(false);
            if (null != currentDevGpsBeans && currentDevGpsBeans.size() >= 2 && isPlaying) {
                long seekToTime = currentDevGpsBeans.get(0).getTime() + currentDuration;
                LogHelper.d(TAG, "MapManager1 setProgressVisibility() seekTo " + DateUtils.longToString(seekToTime, null));
                MapManager.getInstance().seekTo(seekToTime);
                MapManager.getInstance().play();
            }
            return;
        } else if (pbConnecting != null) {
            MapManager.getInstance().pause();
            gpsSyncVideo = true;
        }
        if (pbConnecting != null) {
            pbConnecting.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        LogHelper.d(TAG, "776655 progressChange 加载中 " + (show ? "显示" : "隐藏"));
    }

    /**
     * Ignored for an empty list or while the buffering spinner is shown. prev and next move within
     * bounds, force replays the current index, and anything else does nothing. Playback restarts
     * first, then a background thread fetches the GPS file and posts MSG_LOAD_MAP.
     */
    private void nextVideo(final int id, boolean force) {
        if (mAllURIs == null || mAllURIs.size() <= 0) {
            return;
        }
        if (pbConnecting.getVisibility() == View.VISIBLE) {
            return;
        }

        boolean needRefresh = false;
        if ((id == R.id.prev) && (playingIndex > 0)) {
            needRefresh = true;

            playingIndex--;
            Log.d(TAG, "Prev");
        } else if ((id == R.id.next) && (playingIndex < mAllURIs.size() - 1)) {
            needRefresh = true;

            playingIndex++;
            Log.d(TAG, "Next");
        } else if (force) {
            needRefresh = true;
        }

        if (needRefresh == false)
            return;

        refreshTitleBar();
        refreshViewStatus();
        stopMessageHandler();

        videoPushDmr();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread reads playingIndex when it runs, not when it was started.
                String localPath = allFileItem.get(playingIndex).getVideoGpsLocalPath();
                String httpPath = allFileItem.get(playingIndex).getVideoGpsHttpPath();
                FileUtils.downLoadFile(httpPath, localPath, null, 3000);
                mEventHandler.sendEmptyMessage(MSG_LOAD_MAP);
            }
        }).start();

    }

    /**
     * Sets row visibility for local or remote files, then shows the popup below the menu button;
     * rows hidden here stay hidden until findAllViews builds a new menu.
     */
    private void showMenu() {
        LogHelper.d(TAG, "lorvivan_fun showMenu()");
        lineTranscode.setVisibility(View.GONE);
        lineShare.setVisibility(View.GONE);
        if (isLocalVideo) {
            if (Utils.isGoogleVersion(getApplicationContext())) {
                lineSaveToSD.setVisibility(View.GONE);
            } else {
                lineSaveToSD.setVisibility(View.VISIBLE);
            }
            lineDownload.setVisibility(View.GONE);
        } else {
            lineSaveToSD.setVisibility(View.GONE);
            lineClipShare.setVisibility(View.GONE);
            lineFileInfo.setVisibility(View.GONE);
            lineDelete.setVisibility(View.GONE);
        }

        // The popup is built with WRAP_CONTENT in findAllViews, so getWidth returns -2 and the
        // loop ends on its first check.
        while (true) {
            if (preViewWindow.getWidth() != 0)
                break;
            LogHelper.d(TAG, "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Offsets are in dp converted to pixels; at density 3 they become -180 and -30 px.
        DisplayMetrics dm = VideoControlActivity.this.getResources().getDisplayMetrics();
        float density = dm.density;
        int xOffset = (int) (density * -60);
        int yOffset = (int) (density * -10);

        preViewWindow.showAsDropDown(ivModeMenu, xOffset, yOffset);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult " + resultCode + " " + requestCode);

        // Result code 54 marks the item as downloaded and restarts playback, so the local copy is
        // chosen; any other code clears the flag.
        if (resultCode == 54) {
            isDownload = true;

            videoPushDmr();
        } else {
            isDownload = false;
        }

        if (null == data) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return;
        }

        // dlgType selects which dialog answered; a bundle without it reads as 0 and matches no
        // case.
        int type = bundle.getInt("dlgType");
        switch (type) {
            case 3: // 确认删除
                processDeleteConfirm(bundle);
                break;

            case 4: // 删除结果
                boolean bDeleteSuccess = bundle.getBoolean("bDeleteSuccess");
                if (bDeleteSuccess == false) {
                    ToastManager.displayToast(this, R.string.delete_finish_failed);
                } else {
                    Message msg = StartHandleProcess.obtainMessage();
                    StartHandleProcess.sendMessage(msg);
                }
                break;

            case 9: // 保存结果
                processSaveFresh(bundle);
                break;
        }
    }

    /**
     * Only a true "oprateType" starts the delete.
     */
    private void processDeleteConfirm(Bundle b) {
        boolean bFlag = b.getBoolean("oprateType", false);
        if (bFlag) {
            Message msg = DeleteHandle.obtainMessage();
            DeleteHandle.sendMessage(msg);
        }
    }

    /**
     * Reports success when GlobalData holds at least one saved index.
     */
    private void processSaveFresh(Bundle b) {
        int fnum = GlobalData.getArrayInt().size();
        if (fnum > 0) {
            ToastManager.displayToast(this, R.string.save_file_success);
        }
    }

    /**
     * Last playback position from playProgress; map resyncs add it to the first GPS point's time.
     */
    private int currentDuration;

    /**
     * Returns true when it only rotated a landscape phone back to portrait and false when it
     * finished or held back. The loading dialog's back handler passes this value on as whether the
     * key was consumed.
     */
    private boolean exitActivity() {
        LogHelper.d(TAG, "exitActivity 0");


        if (mLoadingDialog != null && mLoadingDialog.isShowing() && txtDialog.getText().toString().equals(getString(R.string.push_waiting)) && System.currentTimeMillis() - lastLoadTime < 10000) {
            LogHelper.d(TAG, "exitActivity 1");
            return false;
        }

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            LogHelper.d(TAG, "exitActivity 2");
        } else {
            LogHelper.d(TAG, "exitActivity 3");
            exitActivityResult();
            return false;
        }
        return true;
    }

    /**
     * isShowOverlay mirrors the overlay state for MSG_SHOW_OVERLAY and MSG_HIDE_OVERLAY; mDuration
     * is set from the prepared player and read by the error listener.
     */
    private boolean isShowOverlay = true;
    private int mDuration = 0;
    private int mCurrentPosition;
    private int mCurrentVolume;
    private boolean isTimerOverlay = false;

    /**
     * On a tablet the button leaves through exitActivity; on a phone it flips the requested
     * orientation, and onConfigurationChanged then resizes and rebuilds the views.
     */
    View.OnClickListener imgFullScreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

    /**
     * The title is the text after the last '/' plus the position; e.g. ".../ab.MP4" at index 0 of
     * 3 shows "ab.MP4 (1/3)".
     */
    private void refreshTitleBar() {
        LogHelper.d(TAG, "lorvivan_fun refreshTitleBar() ");
        // 更新title
        if (mAllURIs != null) {
            String strProgress = String.format(" (%d/%d)", playingIndex + 1, mAllURIs.size());
            String task = mAllURIs.get(playingIndex);
            int pos = task.lastIndexOf('/');
            tvTitle.setText(task.substring(pos + 1) + strProgress);
            ivModeMenu.setVisibility(View.VISIBLE);
        }
    }

    private void refreshProgress() {
        LogHelper.d(TAG, "lorvivan_fun refreshProgress() ");

    }

    /**
     * Reports false when the brightness mode setting is missing.
     */
    private boolean isAutoBrightness() {
        LogHelper.d(TAG, "lorvivan_fun isAutoBrightness() ");
        boolean bAuto = false;
        try {
            bAuto = android.provider.Settings.System.getInt(
                    getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return bAuto;
    }

    private void updateScreenWidthHeight() {
        LogHelper.d(TAG, "lorvivan_fun updateScreenWidthHeight() ");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }

    /**
     * Looks up the layout views and builds a new file menu popup on each call. isPortrit is set
     * true in landscape, which hides the map and GPS toggle and switches the dashboard layout. The
     * video view and the loading dialog content are found or inflated again too.
     */
    private void findAllViews() {
        topSpace = findViewById(R.id.topSpace);
        layoutOverlay = findViewById(R.id.layoutOverlay);
        titleLayoutPort = findViewById(R.id.relTitle_port);
        titleLayoutLand = findViewById(R.id.relTitle_land);
        imgFullScreenPort = findViewById(R.id.imgFullScreenPort);
        pbConnecting = findViewById(R.id.pbConnecting);
        imgGpsViewTogglePort = findViewById(R.id.gpsViewToggle);
        // The GPS toggle is visible only in GPS model and always gets the listener that flips the
        // dashboard.
        if (imgGpsViewTogglePort != null) {
            if (SharedPreferencesUtil.isGpsModel(this)) {
                imgGpsViewTogglePort.setVisibility(View.VISIBLE);
            } else {
                imgGpsViewTogglePort.setVisibility(View.GONE);
            }
            imgGpsViewTogglePort.setOnClickListener(gpsViewListener);
        }
        //文件操作菜单
        View layout = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        lineDownload = (LinearLayout) layout.findViewById(R.id.ibdownload);
        lineShare = (LinearLayout) layout.findViewById(R.id.ibshare);
        lineDelete = (LinearLayout) layout.findViewById(R.id.ibdelete);
        lineFileInfo = (LinearLayout) layout.findViewById(R.id.ibfileInfo);
        lineTranscode = (LinearLayout) layout.findViewById(R.id.ibTranscode);
        lineClipShare = (LinearLayout) layout.findViewById(R.id.ibClipShare);
        lineSaveToSD = (LinearLayout) layout.findViewById(R.id.ibSave);

        preViewWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        preViewWindow.setBackgroundDrawable(new ColorDrawable(0));

        boolean isPortrit = false;
        Configuration mConfiguration = this.getResources().getConfiguration();
        if (mMediaController != null) {
            mMediaController.setOrientation(mConfiguration.orientation);
        }
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrit = true;
            titleLayoutPort.setVisibility(View.GONE);
            titleLayoutLand.setVisibility(View.VISIBLE);
            findTitleViewFromView(titleLayoutLand);
            imgFullScreenPort.setVisibility(View.GONE);
        } else {
            titleLayoutPort.setVisibility(View.VISIBLE);
            titleLayoutLand.setVisibility(View.GONE);
            findTitleViewFromView(titleLayoutPort);
            imgFullScreenPort.setVisibility(View.VISIBLE);
        }

        boolean isShowMap = SharedPreferencesUtil.isGpsModel(getApplicationContext());
        if (mMapView != null) {
            LogHelper.d(TAG, "gps模式 隐藏/显示 地图 View " + (isShowMap && !isPortrit));
            mMapView.setVisibility(isShowMap && isPortrit == false ? View.VISIBLE : View.GONE);
        }
        if (imgGpsViewTogglePort != null) {
            imgGpsViewTogglePort.setVisibility(isShowMap && isPortrit == false ? View.VISIBLE : View.GONE);
        }
        if (null != dashboardView) {
            dashboardView.changeView(isPortrit);
        }

        // For one exact device model the map is hidden or shown through MapManager according to
        // isPortrit.
        if (Build.MODEL.equals("22081212C")) {
            MapManager.getInstance().hideMap(isPortrit);
        }
        mHudView = (TableLayout) findViewById(R.id.hud_view);

        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vDialog = inflater.inflate(R.layout.dmc_control_loading_dialog, null, true);
        txtDialog = (TextView) vDialog.findViewById(R.id.txtDialog);
    }

    /**
     * Applies the stored GPS-view preference to the dashboard and the toggle icon; without a
     * dashboard it only logs.
     */
    private void changeDashboardView() {
        if (dashboardView != null) {
            LogHelper.d(TAG, "gpsview1 dashboardView!=null");
            boolean showGpsView = SharedPreferencesUtil.isShowGpsView(getApplicationContext());
            dashboardView.setVisibility(showGpsView ? View.VISIBLE : View.GONE);
            if (imgGpsViewTogglePort != null) {
                imgGpsViewTogglePort.setImageResource(showGpsView ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
            }
        } else {
            LogHelper.e(TAG, "gpsview1 dashboardView == null");
        }
    }

    private DashboardView dashboardView;
    /**
     * Flips the stored preference, then changeDashboardView applies the new value.
     */
    View.OnClickListener gpsViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean showGpsView = SharedPreferencesUtil.isShowGpsView(getApplicationContext());
            SharedPreferencesUtil.setShowGpsView(getApplicationContext(), !showGpsView);
            changeDashboardView();
        }
    };

    /**
     * Back button and title come from the given title bar, but the menu button is searched in the
     * whole activity.
     */
    private void findTitleViewFromView(View view) {
        ivBack = view.findViewById(R.id.backLayout);
        tvTitle = view.findViewById(R.id.title_content);
        ivModeMenu = findViewById(R.id.ibPreviewMenu);
    }

    private ImageView ivModeMenu;

    private LinearLayout lineDownload;//下载、分享、、保存到本地
    private LinearLayout lineShare;
    private LinearLayout lineDelete;
    private LinearLayout lineFileInfo;
    private LinearLayout lineTranscode;
    private LinearLayout lineSaveToSD;

    /**
     * Does nothing once destroyed or while paused. The dialog is created on first use; cancelling
     * it finishes the screen and back routes through exitActivity. Showing resets the text to
     * push_waiting, and only a visible dialog is dismissed.
     */
    private void showLoadingDialog(boolean show) {
        if (isDestory || isPause) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new OnKeyDownDialog(this, R.style.ott_process_dialog);
            mLoadingDialog.setContentView(vDialog);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    exitActivityResult();
                }
            });
            mLoadingDialog.setDialogOnKeyDownListener(new OnKeyDownDialog.DialogOnKeyDownListener() {
                @Override
                public boolean onKeyDownListener(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return exitActivity();
                    }
                    return false;
                }
            });
        }
        if (show) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setCanceledOnTouchOutside(false);
                txtDialog.setText(R.string.push_waiting);
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

    }

    /**
     * Treats the argument as a count of seconds and prints minutes and seconds within the hour;
     * e.g. 125 gives "02:05" and 3725 also gives "02:05".
     */
    private String seconds2String(int milliseconds) {

        int seconds = milliseconds / 3600;
        int minutes = milliseconds % 3600 / 60;
        int secondes = milliseconds % 60;

        return String.format("%02d:%02d", minutes, secondes);
    }

    // Adjust the size of the video
    // so it fits on the screen
    private void resizeSurfaceView(Configuration newConfig) {
        LogHelper.d(TAG, "lorvivan_fun resizeSurfaceView()");
        // Screen size is read again so the new orientation's width and height are used.
        updateScreenWidthHeight();

        if (newConfig == null) newConfig = getResources().getConfiguration();
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        // Landscape fills the screen. Portrait uses full width and a height from the video's
        // aspect: 1080 wide with 1920x1080 video gives 607. Without a video size the last computed
        // height is reused, else a 16:9 height of the screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            params.width = screenWidth;
            params.height = screenHeight;
            mVideoView.setLayoutParams(params);
            LogHelper.d("viewsize", "screenHeight " + screenHeight + " screenWidth " + screenWidth);
            LogHelper.d("viewsize", "横屏，使用屏幕宽高");
        } else {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            params.width = screenWidth;
            params.height = (int) (getResources().getDimension(R.dimen.video_default_height) * density);

            int depHeight = mVideoView.getmVideoHeight();
            int depWidth = mVideoView.getmVideoWidth();

            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + depHeight + " videoWidth " + depWidth);
            if (depWidth > 0 && depHeight > 0) {
                params.height = (int) (screenWidth * depHeight * 1.0f / depWidth);
                srcVideoHeight = params.height;
                LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                        screenWidth, screenHeight, depWidth, depHeight, params.width, params.height));
            } else {
                if (srcVideoHeight > 0) {
                    params.height = srcVideoHeight;
                } else {
                    params.height = (int) (screenWidth * 1080 * 1.0f / 1920.0f);
                }
            }
            mVideoView.setLayoutParams(params);
        }
    }

    /**
     * Setting isPause stops the loading dialog from showing while in the background.
     */
    @Override
    protected void onPause() {
        isPause = true;
        HeartbeatManager.getInstance().setBusystatus(false);
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    private List<DevGpsBean> devGpsBeans = null;
    /**
     * GPS points of the current video, filled in onMapReadyDo; the first point's time is the base
     * of map seeks.
     */
    private List<DevGpsBean> currentDevGpsBeans = null;

    private final static int MSG_LOAD_MAP = 18;
    private static final int MSG_MAP_READY = 16;

    /**
     * mDragging is true while the seek bar is held; gpsSyncVideo is set at drag start and while
     * the spinner shows during playback, and cleared by seek bar changes.
     */
    private boolean mDragging;
    private boolean gpsSyncVideo = false;//是否是同步播放过程中的播放进度

    /**
     * Registered in onStart for the device message action; the "data" extra is parsed into a
     * message, and only state messages (what 0) are acted on.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String sData = intent.getStringExtra("data");
            android.os.Message msg = SyncMessageManager.parseSyncMessage(sData);
            if (null == msg)
                return;

            switch (msg.what) {
                case 0: {
                    SyncStateMessage syncMessage = (SyncStateMessage) msg.obj;
                    // A switch of the device work mode to PLAYBACK, UVC or USB_STORAGE, or
                    // power-off, closes this screen.
                    if ((("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid)) && ("PLAYBACK".equals(syncMessage.arg2)))
                            || (("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid)) && ("UVC".equals(syncMessage.arg2)))
                            || (("STATEMNG_SWITCH_WORKMODE".equals(syncMessage.eventid)) && ("USB_STORAGE".equals(syncMessage.arg2)))
                            || ("STATEMNG_POWEROFF".equals(syncMessage.eventid))) {

                        exitActivityResult();

                    } else if ("STATEMNG_START".equals(syncMessage.eventid)) {
                        exitActivityResult();

                    } else {
                        switch (syncMessage.eventid) {
                            // Motion state "1" and emergency recording begin close this screen and
                            // bring the preview screen to the top: LiveActivity when the stored
                            // preview model is 3, else PreviewMainActivity.
                            case "MD_MOTIONSTATE_CHANGE":
                                if ("1".equals(syncMessage.arg1)) {
                                    exitActivityResult();
                                    Intent intent1;
                                    if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                        intent1 = new Intent(VideoControlActivity.this, PreviewMainActivity.class);
                                    } else {
                                        intent1 = new Intent(VideoControlActivity.this, LiveActivity.class);
                                    }
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);
                                }
                                break;

                            case "STATEMNG_EMR_BEGIN":
                                exitActivityResult();
                                Intent intent1;
                                if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                    intent1 = new Intent(VideoControlActivity.this, PreviewMainActivity.class);
                                } else {
                                    intent1 = new Intent(VideoControlActivity.this, LiveActivity.class);
                                }
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                                break;

                            // Storage errors open the preview screen with CLEAR_TOP but do not
                            // call exitActivityResult here.
                            case "STORAGEMNG_DEV_UNPLUGED":
                            case "STORAGEMNG_MOUNT_FAILED":
                            case "STORAGEMNG_FS_EXCEPTION":
                            case "STORAGEMNG_FS_CHECK_FAILED":
                            case "STORAGEMNG_DEV_ERROR":
                                Intent intentSD;
                                if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                    intentSD = new Intent(VideoControlActivity.this, PreviewMainActivity.class);
                                } else {
                                    intentSD = new Intent(VideoControlActivity.this, LiveActivity.class);
                                }
                                intentSD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentSD);
                                break;
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

}
