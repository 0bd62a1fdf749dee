/*
 * Plays a list of recordings with LibVLC, either from local storage or streamed over HTTP from the
 * connected camera device, and can show the recording's GPS track on a map that follows playback.
 * Starting a video goes through videoPushDmr, which picks the source and posts a duration lookup,
 * a heartbeat step or MSG_PLAY to EventHandler; the MSG_PLAY case attaches the VLC views and
 * starts the media. VLC events then drive the seek bar, time labels, loading spinner and map
 * position, while the seek bar and play button feed back into both the player and MapManager. Menu
 * actions hand off to FileProcessor dialogs whose results return through onActivityResult and
 * small Handlers that edit the shared allFileItem and mAllURIs lists. Receivers registered in
 * onStart and removed in onStop let camera state broadcasts close the screen.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.vlcdemo.LiveActivity;
import com.lorvivan.hicam.customview.OnKeyDownDialog;
import com.lorvivan.hicam.manager.FFmpegCmdManager;
import com.selnelor.cameralib.file.FileProcessor;
import com.selnelor.cameralib.receiver.WifiDisconnectReceiver;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.Bean.DevGpsBean;
import com.lorvivan.mapoper.Iface.IMapReadyCallback;
import com.lorvivan.mapoper.manager.MapManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The UI callbacks, the VLC event listener and EventHandler all share these fields and index
 * allFileItem and mAllURIs with playingIndex, so the two lists must keep the same length and order
 * whenever entries are added or removed.
 */
public class VideoPlayVlcActivity extends BaseActivity {

    /**
     * Both flags are passed to MediaPlayer.attachViews in the MSG_PLAY case: subtitles are enabled
     * and a SurfaceView is used rather than a TextureView.
     */
    private static final boolean ENABLE_SUBTITLES = true;
    private static final boolean USE_TEXTURE_VIEW = false;
    private static final String TAG = "VideoPlayVlcActivity";
    private List<DevGpsBean> devGpsBeans = null;
    /**
     * GPS samples of the current video, filled by onMapReadyDo; the first sample's time is the
     * base to which playback offsets are added whenever the map is seeked.
     */
    private List<DevGpsBean> currentDevGpsBeans = null;
    /**
     * Checked in onStart before brightness is touched and by the save-to-SD action before its
     * dialog opens.
     */
    protected String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    //界面
    private RelativeLayout titleLayoutPort, titleLayoutLand, ivBack, videoControlPort, videoControlLand;
    private ImageView imgFullScreenLand, imgFullScreenPort, imgGpsViewTogglePort, ivModeMenu, imgGpsViewToggleLand;
    private MyMapView mMapView;
    private PopupWindow preViewWindow;
    private LinearLayout lineDelete, lineShare, lineTranscode, lineDownload, lineClipShare, lineCopyToSD, lineSaveToSD, lineFileInfo;
    private RelativeLayout layoutOverlay;
    private TextView tvTitle, tips, tips2;
    private TextView tvBrightnessLevel, tvVolumeLevel;
    private TextView time_current, time_total, mWifiSpeed, progressBarText;
    private View vDialog, viewBrightnessLevel, viewVolumeLevel, viewBrightnessMax, viewVolumeMax;
    private TextView txtDialog;
    private ProgressBar pbConnecting;
    private ImageView play_pause;
    private ImageView mNextButton;
    private ImageView mPrevButton;
    private SeekBar mProgress;
    private OnKeyDownDialog mLoadingDialog;
    private DashboardView dashboardView;
    /**
     * Set by resizeSurfaceView; decides which controller, which play/pause icon set, which video
     * scale and which overlay auto-hide rule apply.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Decided once in initData from the start item: an empty HTTP path means local playback.
     * showMenu uses it to pick which menu rows appear.
     */
    private boolean isLocalVideo = false;

    // 文件管理
    private final FileProcessor mFileProcessor = new FileProcessor();
    /**
     * File operation helpers; each opens its own dialog, and the outcome comes back through
     * onActivityResult keyed by the dlgType extra.
     */
    private final FileProcessor.FileDelete mDeleteFile = new FileProcessor.FileDelete();
    private final FileProcessor.FileDownload mDownloadFile = new FileProcessor.FileDownload();
    private final FileProcessor.FileCopyToSd mCopyToSDFile = new FileProcessor.FileCopyToSd();
    private final FileProcessor.FileSaveToSd mSaveToSdFile = new FileProcessor.FileSaveToSd();
    /**
     * Collects HTTP paths of deleted entries. Created lazily by DeleteHandle and copyHandle;
     * DeleteHandleProcess does nothing while it is still null.
     */
    private ArrayList<String> strFileList = null;

    private TextView error_text;

    private static final int OVERLAY_TIME_AUTO_HIDE = 3000;
    /**
     * Message codes for EventHandler.handleMessage; codes without a case there fall to the default
     * branch.
     */
    private static final int MSG_SHOW_OVERLAY = 2;
    private static final int MSG_HIDE_OVERLAY = 3;
    private static final int MSG_HIDE_VOLUME = 4;
    private static final int MSG_HIDE_BRIGHTNESS = 5;
    private static final int MSG_DOWNLOAD = 6;
    private static final int MSG_PROGRESS_CONTROL = 7;
    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MIN_MOVE_DISTANCE = 20;
    private static final int TOUCH_ACTION_NULL = 0;
    private static final int TOUCH_ACTION_SEEK = 1;
    private static final int TOUCH_ACTION_VOLUME = 2;
    private static final int TOUCH_ACTION_BRIGHTNESS = 3;
    /**
     * Intent extra keys; initData reads the start index and the transcode flag.
     */
    public static final String INTENT_FLAG_START_INDEX = "start";
    public static final String INTENT_FLAG_LIST = "list";
    public static final String INTENT_IS_TRANSCODE = "isTranscode";
    private static final int MSG_GET_VIDEO_DURATION = 14;
    private static final int MSG_HIDE_CONTROL = 11;
    private static final int MSG_BUFFER_TIME_OUT = 12;
    private static final int MSG_PLAY = 13;
    private static final int MSG_MAP_READY = 16;
    private static final int UPDATE_SCREEN = 9;
    private static final int UPDATE_FULL_SCREEN = 10;
    private static final int MSG_LOAD_MAP = 18;
    private static final int MSG_SNED_HEART = 15;

    /**
     * Timestamp of the latest videoPushDmr call.
     */
    private long loadstartTime = 0;
    private boolean isDownload = false;
    /**
     * When true, the next seek bar progress change reseeks the map to the video position once and
     * clears the flag; it is set on pause, while dragging and when the loading spinner is shown.
     */
    private boolean gpsSyncVideo = false;
    private boolean bSeeking = false;
    private boolean bAutoBrightness = false;
    /**
     * Compared in exitActivity: back is ignored while the push-waiting dialog shows and less than
     * 10 s have passed since this time.
     */
    private long lastLoadTime = 0;
    /**
     * Portrait video height computed by resizeSurfaceView.
     */
    private int srcVideoHeight = 0;

    private int maxAudioVolume = 15;
    private AudioManager audioManager = null;
    /**
     * Play source for each entry, parallel to allFileItem: a local or transcoded path for local
     * lists, the HTTP path otherwise.
     */
    private ArrayList<String> mAllURIs = null;
    /**
     * Taken from the shared GlobalData.param, so removals made here by the delete handlers change
     * that shared list as well.
     */
    private ArrayList<FileItem> allFileItem = null;
    /**
     * Index into both allFileItem and mAllURIs; nextVideo keeps it within 0..size-1.
     */
    private int playingIndex = 0;
    /**
     * Source and target paths for the transcoding started or resumed in initData.
     */
    private String input;
    private String output;

    private boolean isClickDownload = false;
    private float density;
    private int screenWidth, screenHeight;
    /**
     * isDestory and isPause make showLoadingDialog a no-op after destroy or while paused.
     */
    private boolean isDestory = false;
    private boolean isPause = false;
    private Timer timer;
    private String currentName;
    /**
     * isShowOverlay mirrors layoutOverlay visibility; isTimerOverlay lets the overlay auto-hide in
     * portrait too.
     */
    private boolean isClickPlay = false;
    private boolean isShowOverlay = true;
    private boolean isTimerOverlay = false;
    private WifiDisconnectReceiver disconnectReceiver;

    // play vlc
    private VLCVideoLayout mVideoLayout = null;
    private LocalPathProvider mGetLocalPath;
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Video length in whole seconds, from LengthChanged or from the device query in getDuration; 0
     * means unknown and makes remote .ts playback fetch it first.
     */
    private long videoTotalTime;
    /**
     * Set by EndReached and cleared by TimeChanged or videoPushDmr; with it set, play and seek
     * restart the media instead of resuming it.
     */
    private boolean isPlayEnd = false;
    /**
     * Display size captured once in initData; UPDATE_FULL_SCREEN passes them swapped so a size
     * taken in portrait gives landscape dimensions.
     */
    private int full_screen_width;
    private int full_screen_height;
    private boolean isFullScreen;
    private int screen_width;
    private int screen_height;
    /**
     * The handler keeps only a weak reference to the activity, so delayed messages still queued do
     * not hold it alive.
     */
    private Handler mEventHandler = new EventHandler(this);
    private boolean mTouchHandUp = true;
    /**
     * Fraction 0..1 to seek to once buffering reaches 100%; 0 means start from the beginning.
     */
    private float lastPos = 0f;
    private MessageReceiver mMsgReceiver;
    /**
     * Last buffering percent reported by VLC.
     */
    private int currentBuffer = -1;
    /**
     * Marks a playback that follows a user seek; it lengthens the buffer timeout to 12 s and, for
     * some HimDvr firmware, turns EndReached into a restart at the seek bar position.
     */
    private boolean isSeekPlay = false;
    /**
     * getDuration retries while the device returns 0 and the counter is below 3, 200 ms apart, so
     * the device is asked at most four times per start.
     */
    private int reGetDurationCount = 3;
    private int currentReGetDurationCount = 0;
    private long reGetDurationInterval = 200L;
    /**
     * Total received traffic in KB at the previous one-second tick; the difference to the next
     * tick is shown as speed.
     */
    private long lastWifiSpeed = -1;
    private DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    /**
     * True between the start and end of a seek bar drag.
     */
    private boolean mDragging;
    /**
     * mFormatter writes into mFormatBuilder, which stringForTime clears before each use, so the
     * returned strings must be taken before the next call.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    /**
     * BG_PLAY shows the play icon (player paused); BG_PAUSE shows the pause icon (player running).
     */
    private final int BG_PLAY = 0;
    private final int BG_PAUSE = 1;
    private Space topSpace;
    /**
     * The seek bar runs 0..100; percent is turned into a VLC position fraction on release and into
     * a map time while moving.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            Log.d(TAG, "onProgressChanged");
            mDragging = true;
            gpsSyncVideo = true;
            MapManager.getInstance().pause();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Also runs for progress set by the PositionChanged event, but then only while
            // gpsSyncVideo is set, which gives a single map resync after a pause or a buffering
            // stop.
            if (mDragging || gpsSyncVideo) {
                // videoTotalTime is in seconds, so for a 60 s video at 25%: 60 * 1000 * 25 / 100 =
                // 15000 ms past the first GPS sample.
                long pro = videoTotalTime * 1000L * (progress) / 100L;
                if (currentDevGpsBeans != null && !currentDevGpsBeans.isEmpty()) {
                    MapManager.getInstance().seekTo(pro + currentDevGpsBeans.get(0).getTime());
                }
                LogHelper.d(TAG, "pos = " + progress + " " + pro + " videoTotalTime " + videoTotalTime);
                gpsSyncVideo = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            Log.d(TAG, "onStopTrackingTouch " + bar.getProgress() + " isPlayEnd " + isPlayEnd + " getLength " + mMediaPlayer.getLength());

            // While the spinner shows, a load is in progress and the seek is dropped; the thumb
            // stays where the user left it.
            if (pbConnecting.getVisibility() == View.VISIBLE) {
                return;
            }

            // After EndReached the media is loaded again with lastPos set to the fraction, and the
            // Buffering handler seeks there once it reaches 100%.
            if (isPlayEnd) {
                stopMessageHandler();
                videoPushDmr(bar.getProgress() / 100f);
            } else {
                isSeekPlay = true;
                // The seek bar's 0..100 maps straight onto VLC's 0..1 position, e.g. 40 becomes
                // 0.4.
                mMediaPlayer.setPosition(bar.getProgress() / 100f);
                LogHelper.d(TAG, "设置进度: videoTotalTime " + videoTotalTime + " bar.getProgress() " + bar.getProgress() + " pro " + mMediaPlayer.getPosition());
            }
            mDragging = false;
            gpsSyncVideo = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GPS-model users get a layout that also contains the map and the dashboard.
        super.onCreate(savedInstanceState);
        int layout_id;
        if (SharedPreferencesUtil.isGpsModel(this)) {
            layout_id = GlobalOem.oem.getLayoutId().gps_activity_video_player_vlc();
        } else {
            layout_id = GlobalOem.oem.getLayoutId().activity_video_player_vlc();
        }
        setContentView(layout_id);
        LogHelper.d(TAG, "lorvivan_fun onCreate");
        Log.d(TAG, "onCreate");

        // Views must be looked up before callbacks are attached; initData creates mVideoLayout and
        // the player, which resizeSurfaceView and startPlayControlHandler then use.
        findAllViews();
        setCallbacks();
        updateScreenWidthHeight();
        initData(savedInstanceState);
        startPlayControlHandler();
        refreshViewStatus();
        refreshTitleBar();
        resizeSurfaceView(null);
        autoHideOp();
    }

    /**
     * The dashboard is set up even without a map view; map data is loaded only when the layout
     * contains R.id.mapView.
     */
    private void initMap(Bundle savedInstanceState) {
        LogHelper.d(TAG, "initMap");
        mMapView = findViewById(R.id.mapView);
        dashboardView = findViewById(R.id.dashboardView);
        changeDashboardView();
        if (mMapView == null) {
            LogHelper.d(TAG, "mMapView == null" + " R.id.mapView");
            return;
        }

        loadMapData();
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Builds the player, reads the file list and start index, picks the input for transcoding and
     * reattaches to or starts a running transcode.
     */
    private void initData(Bundle savedInstanceState) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mGetLocalPath = new LocalPathProvider(this);
        full_screen_width = getResources().getDisplayMetrics().widthPixels;
        full_screen_height = getResources().getDisplayMetrics().heightPixels;

        // Init vlc
        final ArrayList<String> args = new ArrayList<>();
        mLibVLC = new LibVLC(this, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);

        mVideoLayout = findViewById(R.id.video_layout);
        mVideoLayout.setVisibility(View.VISIBLE);
        // Taps on the video toggle the landscape controls; videoLayoutClick ignores them in
        // portrait.
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mVideoLayout setOnClickListener");
                videoLayoutClick();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The list comes from GlobalData.param and not from the intent.
            allFileItem = GlobalData.param;
            mAllURIs = new ArrayList<>();
            playingIndex = intent.getIntExtra(INTENT_FLAG_START_INDEX, 0);
            LogHelper.d(TAG, "playingIndex = " + playingIndex);
            // A start index past the end falls back to the first entry, e.g. index 5 with three
            // items plays item 0.
            if (playingIndex >= allFileItem.size()) {
                playingIndex = 0;
            }
            isLocalVideo = TextUtils.isEmpty(allFileItem.get(playingIndex).getFileHttpPath());
            isDestory = false;
        } else {
            exitActivityResult();
        }

        if (allFileItem != null) {
            for (FileItem fileItem : allFileItem) {
                // Local entries play from the downloaded file, else from the transcoded one. An
                // entry with neither keeps its local path, so mAllURIs stays aligned with allFileItem.
                if (isLocalVideo) {
                    String fileLocalPath = fileItem.getFileLocalPath();
                    String fileTranscodePath = fileItem.getTranscodePath();
                    if (new File(fileLocalPath).exists()) {
                        mAllURIs.add(fileLocalPath);
                    } else if (new File(fileTranscodePath).exists()) {
                        mAllURIs.add(fileTranscodePath);
                    } else {
                        mAllURIs.add(fileLocalPath);
                    }
                } else {
                    mAllURIs.add(fileItem.getFileHttpPath());
                }
            }
        }

        // mAllURIs is null only when the intent was null, and then exitActivityResult has already
        // been called.
        if (mAllURIs == null) {
            exitActivityResult();
            return;
        }

        initMap(savedInstanceState);

        LogHelper.d(TAG, "playingIndex " + playingIndex);
        // A downloaded item is played from its local file if present, else from its transcoded
        // copy; an item not downloaded uses its HTTP path.
        if (allFileItem.get(playingIndex).exists()) {
            String fileLocalPath = allFileItem.get(playingIndex).getFileLocalPath();
            String fileTranscodePath = allFileItem.get(playingIndex).getTranscodePath();
            if (new File(fileLocalPath).exists()) {
                input = fileLocalPath;
            } else if (new File(fileTranscodePath).exists()) {
                input = fileTranscodePath;
            }
            LogHelper.d(TAG, "当前视频已下载 " + input);
        } else {
            LogHelper.d(TAG, "当前视频未下载 " + allFileItem.get(playingIndex).getFileLocalPath());
            input = allFileItem.get(playingIndex).getFileHttpPath();
        }

        // Transcode target is <files dir>/Waycam/videoEdit/HimDvr/<input name without suffix>.mp4.
        output = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameNoSuffix(input) + ".mp4";
        // output minus its last four characters (".mp4") is matched against the running FFmpeg
        // command, so reopening this screen for a video that is already being transcoded
        // reattaches the progress callback instead of starting again.
        if (FFmpegCmdManager.getInstance().getCurrentCmd() != null && FFmpegCmdManager.getInstance().getCurrentCmd().getMasterId() == 100 && FFmpegCmdManager.getInstance().getCurrentCmd().getCmd().contains(output.substring(0, output.length() - 4))) {
            FFmpegCmdManager.getInstance().setOnICmdProgress(iCmdProgress);
            showTranscodeVideoPath();
        } else {
            // With the transcode extra set, a new job starts unless FFmpegCmdManager reports one
            // in progress, in which case a toast says so.
            if (intent.getBooleanExtra(INTENT_IS_TRANSCODE, false)) {
                if (FFmpegCmdManager.getInstance().isProcess()) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.transcoding));
                } else {
                    FFmpegCmdManager.getInstance().loadFFMpegBinary(getApplicationContext());
                    FFmpegCmdManager.getInstance().setOnICmdProgress(iCmdProgress);
                    FFmpegCmdManager.getInstance().transcodeVideo(input, output);
                }
                tips2.setVisibility(View.VISIBLE);
                preViewWindow.dismiss();
            }
        }
    }

    /**
     * Shows the success text once per job: FFmpegCmdManager's show-path flag is set here, and the
     * text appears only if the output file exists.
     */
    private void showTranscodeVideoPath() {
        File file = new File(output);
        // 已经转码成功
        if (!FFmpegCmdManager.getInstance().isShowPath() && file.exists()) {
            LogHelper.d(TAG, "setShowPath(true)1");
            FFmpegCmdManager.getInstance().setShowPath(true);
            String tips = String.format(getString(R.string.transcode_success), output);
            this.tips.setText(tips);
        }
    }

    /**
     * The transcoder calls these off the UI thread, so each one posts its text update with
     * runOnUiThread.
     */
    private FFmpegCmdManager.ICmdProgress iCmdProgress = new FFmpegCmdManager.ICmdProgress() {
        @Override
        public void success() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(TAG, "setShowPath(true)");
                    FFmpegCmdManager.getInstance().setShowPath(true);
                    String tips = String.format(getString(R.string.transcode_success), output);
                    VideoPlayVlcActivity.this.tips.setText(tips);
                }
            });
        }

        @Override
        public void onfail(String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String tips = String.format(getString(R.string.transcode_fail), msg);
                    VideoPlayVlcActivity.this.tips.setText(tips);
                }
            });
        }


        @Override
        public void progress(float transcodeProgress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The progress fraction becomes a whole percent, e.g. 0.42 becomes 42.
                    int transcode_progress = (int) (transcodeProgress * 100);
                    String tips = String.format(getString(R.string.current_transcode_progress), transcode_progress);
                    VideoPlayVlcActivity.this.tips.setText(tips);
                }
            });
        }
    };

    /**
     * Broadcasts a download cancel to this package, then returns the download flag and the current
     * index with result code 33 before finishing.
     */
    private void exitActivityResult() {
        LogHelper.d(TAG, "exitAcitivty()");
        Intent intent = new Intent().setPackage(getPackageName());
        intent.setAction("action.cancel.download");
        sendBroadcast(intent);
        Intent data = new Intent();
        data.putExtra("isDownload", isDownload);
        data.putExtra("pos", playingIndex);
        setResult(33, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.d(TAG, "23453542 界面监听onKeyDown 退出");
            LogWriteFile.wTest("VideoPlayVlcActivity", "VLC播放页面按了系统返回");
            exitActivity();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    private void refreshViewStatus() {
        LogHelper.d(TAG, "lorvivan_fun refreshViewStatus");
    }

    @Override
    protected void onStart() {
        LogHelper.d(TAG, "lorvivan_fun onStart");
        Log.d(TAG, "onStart");
        if (EasyPermissions.hasPermissions(this, needPermissions)) {
            // bAutoBrightness starts false and nothing in this class sets it, so this block runs
            // only if that changes; it forces manual mode and 50% window brightness.
            if (bAutoBrightness) {
                LogHelper.d(TAG, "lorvivan_fun onStart 1");
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = (float) 0.5;
                getWindow().setAttributes(layoutParams);
            }
        }

        // The disconnect receiver watches network state changes and is released in onStop or by
        // the share action.
        disconnectReceiver = new WifiDisconnectReceiver(this);
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.registerReceiver(disconnectReceiver, intentFilter);

        mMsgReceiver = new MessageReceiver();
        // MessageReceiver reacts to camera state broadcasts on this action.
        registerReceiver(mMsgReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));

        super.onStart();
    }

    @Override
    protected void onResume() {
        LogHelper.d(TAG, "lorvivan_fun onResume");
        Log.d(TAG, "onResume");
        LogWriteFile.write(TAG, "进入了VLC播放界面", "logOperTrack.txt");
        isPause = false;
        if (mMapView != null) {
            mMapView.onResume();
        }

        // For this one device protocol the client registration is refreshed on resume.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("eeasytechDvr")) {
            GlobalData.CAMERA_DEVICE.getDeviceProtocol().registerClient(null, null);
        }

        stopMessageHandler();
        // The seek bar fraction is reused as lastPos, so coming back resumes near the old
        // position; on the first start the bar is 0.
        videoPushDmr(mProgress.getProgress() / 100f);
        // Busy status is set here and cleared in onPause, so it covers the visible, playing
        // period.
        HeartbeatManager.getInstance().setBusystatus(true);
        // When speed display is enabled, RefreshTask updates the speed label once a second until
        // onPause cancels the timer.
        if (SharedPreferencesUtil.isShowNetWorkSpeed(this)) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        // Gives the system back automatic brightness when this screen had switched it to manual.
        if (bAutoBrightness) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }

        // The share action may already have released this receiver and set it to null, which the
        // null check covers.
        if (disconnectReceiver != null) {
            disconnectReceiver.release();
            unregisterReceiver(disconnectReceiver);
            disconnectReceiver = null;
        }
        if (mMsgReceiver != null) {
            unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }
        // Stopping here pairs with the restart in onResume.
        stopMessageHandler();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        isDestory = true;
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        MapManager.getInstance().release();
        MapManager.getInstance().setOnMapReadyCallback(null);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mEventHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
        mLibVLC.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);

        // Resizing uses newConfig because the resources may not show the new orientation yet.
        resizeSurfaceView(newConfig);

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        findAllViews();
                        setCallbacks();
                        refreshTitleBar();
                        // videoTotalTime is in seconds and stringForTime expects milliseconds.
                        time_total.setText(stringForTime((int) videoTotalTime * 1000));
                        time_current.setText(currentName);

                        if (topSpace != null) {
                            topSpace.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                                    ? View.VISIBLE : View.GONE);
                        }
                    }
                }
        );
    }


    // 自动隐藏控制模块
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
     * Landscape fills the screen; portrait uses the full width and a fixed 16:9 height.
     */
    private void resizeSurfaceView(Configuration newConfig) {
        LogHelper.d(TAG, "lorvivan_fun resizeSurfaceView()");
        updateScreenWidthHeight();
        ViewGroup.LayoutParams lp;
        // fixed 16:9 aspect ratio for the portrait layout
        int videoHeight = 9;
        int videoWidth = 16;

        if (newConfig == null) {
            newConfig = getResources().getConfiguration();
        }

        lp = mVideoLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;

            lp.width = screenWidth;
            lp.height = screenHeight;
            mVideoLayout.setLayoutParams(lp);
            LogHelper.d("viewsize", "screenHeight " + screenHeight + " screenWidth " + screenWidth);
            LogHelper.d("viewsize", "横屏，使用屏幕宽高");

        } else {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            lp.width = screenWidth;
            lp.height = (int) (getResources().getDimension(R.dimen.video_default_height) * density);
            LogHelper.d("viewsize", "竖屏，宽满，" + screenWidth + " 高 " + lp.height);
            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            // Replaces the dimension-based height just computed: a 1080 px wide screen gets 1080 *
            // 9 / 16 = 607 px.
            lp.height = (int) (screenWidth * videoHeight * 1.0f / videoWidth);
            srcVideoHeight = lp.height;
            LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]", this.screenWidth, this.screenHeight, videoWidth, videoHeight, lp.width, lp.height));
            LogHelper.d("viewsize", "最终 高 " + lp.height);

            mVideoLayout.setLayoutParams(lp);
        }
    }

    /**
     * Toggles full screen by requesting the other orientation; the real resize then happens in
     * onConfigurationChanged.
     */
    private void fullScreenListener() {
        if (isFullScreen) {
            isFullScreen = false;
            // For this one device model the map is hidden while in full screen and shown again on
            // return.
            if (Build.MODEL.equals("22081212C"))
                MapManager.getInstance().hideMap(false);
            // The VLC window size is updated after 100 ms through the handler, after the
            // orientation request has been made.
            mEventHandler.sendEmptyMessageDelayed(UPDATE_SCREEN, 100);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isFullScreen = true;
            if (Build.MODEL.equals("22081212C"))
                MapManager.getInstance().hideMap(true);
            mEventHandler.sendEmptyMessageDelayed(UPDATE_FULL_SCREEN, 100);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Dashboard visibility and both toggle icons follow the stored show-GPS-view preference.
     */
    private void changeDashboardView() {
        if (dashboardView != null) {
            LogHelper.d(TAG, "gpsview1 dashboardView!=null");
            boolean isShowGpsView = SharedPreferencesUtil.isShowGpsView(getApplicationContext());
            dashboardView.setVisibility(isShowGpsView ? View.VISIBLE : View.GONE);
            if (imgGpsViewTogglePort != null) {
                imgGpsViewTogglePort.setImageResource(isShowGpsView ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
            }
            if (imgGpsViewToggleLand != null) {
                imgGpsViewToggleLand.setImageResource(isShowGpsView ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
            }
        } else {
            LogHelper.e(TAG, "gpsview1 dashboardView == null");
        }
    }

    /**
     * Called again after each orientation change because findAllViews rebinds the fields to new
     * views and a new popup.
     */
    private void setCallbacks() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "ivBack.setOnClickListener");
                LogWriteFile.wTest("VideoPlayVlcActivity", "VLC播放页面按了左上角返回");
                exitActivity();
            }
        });
        if (imgFullScreenLand != null) {
            imgFullScreenLand.setOnClickListener(imgFullScreenListener);
        }

        // The portrait button exists in both orientations; the landscape one may be absent.
        imgFullScreenPort.setOnClickListener(imgFullScreenListener);

        changeDashboardView();
        LogHelper.d(TAG, "gpsview1 setOnClickListener");
        if (imgGpsViewTogglePort != null) {
            imgGpsViewTogglePort.setOnClickListener(imgGpsToogleListener);
        }
        if (imgGpsViewToggleLand != null) {
            imgGpsViewToggleLand.setOnClickListener(imgGpsToogleListener);
        }

        ivModeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        // Shows file info for the HTTP path of the current item.
        lineFileInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preViewWindow.dismiss();
                FileProcessor.FileInfo.fileInfoDialog(VideoPlayVlcActivity.this, allFileItem.get(playingIndex).getFileHttpPath());
            }
        });

        lineDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "点击删除按钮");
                preViewWindow.dismiss();
                mDeleteFile.confirmDeletefile(VideoPlayVlcActivity.this);
            }
        });

        lineCopyToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preViewWindow.dismiss();
                mCopyToSDFile.confirmCopyToSdfile(VideoPlayVlcActivity.this);
            }
        });

        // A second listener on lineFileInfo replaces the one above, so the info dialog receives
        // the play source from mAllURIs.
        lineFileInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preViewWindow.dismiss();
                FileProcessor.FileInfo.fileInfoDialog(VideoPlayVlcActivity.this, mAllURIs.get(playingIndex));
            }
        });

        // Download needs the player paused because download() acts only while it is not playing.
        lineDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allFileItem.get(playingIndex).exists()) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.downloaded) + " " + allFileItem.get(playingIndex).exists());
                    return;
                }
                isClickDownload = true;
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    setPauseOrPlayBg(BG_PLAY);
                }
                download();
            }
        });

        // Saving to the phone copies the app's local file; if the phone copy already exists the
        // user is told where it is.
        lineSaveToSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPermission(needPermissions)) {
                    ToastManager.displayToast(getApplicationContext(), getString(R.string.missing_permission));
                    return;
                }

                String local_url = allFileItem.get(playingIndex).getFileLocalPath();
                String phone_url = FileUtils.appDirToPhoneDir(getApplicationContext(), local_url);
                if (new File(phone_url).exists()) {
                    String message = String.format(getString(R.string.file_saved), phone_url);
                    ToastManager.displayToast(getApplicationContext(), message);
                } else {
                    // Type ID 0 is passed alongside the single item to the save dialog.
                    ArrayList<Integer> listTypeID = new ArrayList<>();
                    listTypeID.add(0);
                    ArrayList<FileItem> listClickItem = new ArrayList<>();
                    listClickItem.add(allFileItem.get(playingIndex));
                    mSaveToSdFile.saveToSdDlg(listClickItem, listTypeID, VideoPlayVlcActivity.this);
                }
            }
        });

        // Shares the local file, else the transcoded copy; with neither, an empty list is handed
        // to the share helper.
        lineShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> shareFileList = new ArrayList<>();
                String local_url = allFileItem.get(playingIndex).getFileLocalPath();
                String transcode_url = allFileItem.get(playingIndex).getTranscodePath();
                if (new File(local_url).exists()) {
                    shareFileList.add(local_url);
                } else if (new File(transcode_url).exists()) {
                    shareFileList.add(transcode_url);
                }
                // The disconnect receiver is dropped before leaving for the share target, and
                // onStop then skips it because it is null.
                if (disconnectReceiver != null) {
                    disconnectReceiver.release();
                    unregisterReceiver(disconnectReceiver);
                    disconnectReceiver = null;
                }
                FileProcessor.FileShare.shareImg(VideoPlayVlcActivity.this, shareFileList);
                preViewWindow.dismiss();
            }
        });

        // Opens the clip editor on the local or transcoded file, first converting it to MP4 when
        // Utils.isShowTranscode says so.
        lineClipShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String local_url = allFileItem.get(playingIndex).getFileLocalPath();
                String transcode_url = allFileItem.get(playingIndex).getTranscodePath();
                // The transcoded copy is used only when the local file is missing.
                if (!new File(local_url).exists() && new File(transcode_url).exists()) {
                    local_url = transcode_url;
                }
                // The converted clip source goes to the same videoEdit folder that initData uses
                // for transcoding.
                if (Utils.isShowTranscode(getApplicationContext(), local_url)) {
                    String fileNameNoSuffix = FileUtils.getFileNameNoSuffix(local_url);
                    local_url = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + fileNameNoSuffix + ".mp4";
                    if (!new File(local_url).exists()) {
                        showLoadingDialog(true, 0);
                        String outputEdit = local_url;
                        // Converts from the current play source, which for local lists is the
                        // local or transcoded path; the loading dialog opens with its waiting
                        // text.
                        FFmpegCmd.execute(FFmpegUtil.transformVideo(mAllURIs.get(playingIndex), outputEdit), new OnHandleListener() {
                            @Override
                            public void onBegin() {
                                LogHelper.d(TAG, "转码 onBegin ");
                            }

                            @Override
                            public void onMsg(String message) {
                                LogHelper.d(TAG, "转码 msg " + message);
                            }

                            @Override
                            public void onProgress(int progress, int duration) {
                                LogHelper.d(TAG, "转码 onProgress() " + progress + " duration " + duration);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingDialog(true, progress);
                                    }
                                });
                            }

                            @Override
                            public void onEnd(int resultCode, String resultMsg) {
                                LogHelper.d(TAG, "转码 onEnd() " + resultCode + " resultMsg " + resultMsg);
                                // A failed run deletes any partial output so a later tap does not
                                // find a broken file and open it.
                                if (resultCode != 0) {
                                    File file = new File(outputEdit);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog(false, 0);
                                        }
                                    });
                                } else {
                                    // Only a successful conversion opens the clip editor, with the
                                    // new file.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingDialog(false, 100);
                                            Intent intent = new Intent();
                                            intent.setClass(VideoPlayVlcActivity.this, VideoClipActivity.class);
                                            intent.putExtra("video_path", outputEdit);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });
                        // Returning here keeps the code below from opening the editor before the
                        // converted file exists.
                        return;
                    }
                }

                // Reached when no conversion is needed or the converted file already exists.
                Intent intent = new Intent();
                intent.setClass(VideoPlayVlcActivity.this, VideoClipActivity.class);
                intent.putExtra("video_path", local_url);
                startActivity(intent);
            }
        });

        /**
         * 下一个视频
         */
        mNextButton.setEnabled(true);
        // Both buttons call nextVideo with their own view id, which decides the direction.
        mNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextVideo(v.getId(), false);
            }
        });
        /**
         * 上一个视频
         */
        mPrevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextVideo(v.getId(), false);
            }
        });
        /**
         * 播放/暂停
         */
        play_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while a load is in progress.
                if (pbConnecting.getVisibility() == View.VISIBLE) {
                    return;
                }
                isSeekPlay = false;
                // Pausing also pauses the map and arms gpsSyncVideo so the next position update
                // realigns it.
                if (mMediaPlayer.isPlaying()) {
                    LogHelper.d(TAG, "暂停");
                    gpsSyncVideo = true;
                    MapManager.getInstance().pause();
                    mMediaPlayer.pause();
                    setPauseOrPlayBg(BG_PLAY);
                } else {
                    // After the end, the video restarts from 0 and the map jumps back to the first
                    // GPS sample.
                    if (isPlayEnd) {
                        if (currentDevGpsBeans != null && !currentDevGpsBeans.isEmpty()) {
                            MapManager.getInstance().seekTo(currentDevGpsBeans.get(0).getTime());
                            MapManager.getInstance().play();
                        }
                        LogHelper.d(TAG, "重播");
                        stopMessageHandler();
                        videoPushDmr(0);
                    } else {
                        LogHelper.d(TAG, "继续");
                        if (currentDevGpsBeans != null && !currentDevGpsBeans.isEmpty()) {
                            // The map is moved to the current seek bar percent before both resume,
                            // e.g. a 120 s video at 50% gives 60000 ms past the first sample.
                            long pro = videoTotalTime * 1000L * (mProgress.getProgress()) / 100L;
                            MapManager.getInstance().seekTo(pro + currentDevGpsBeans.get(0).getTime());
                            MapManager.getInstance().play();
                        }
                        mMediaPlayer.play();
                    }
                    setPauseOrPlayBg(BG_PAUSE);
                }
            }
        });

        // The seek bar works in percent; mSeekListener and the PositionChanged handler both rely
        // on a maximum of 100.
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            mProgress.setMax(100);
        }
        mProgress.requestFocus();
    }

    //下载文件
    private void download() {
        // Does nothing while the player is playing; callers pause it first. The dialog gets the
        // current item and the SSID from LocalPathProvider.
        if (mVideoLayout != null && !mMediaPlayer.isPlaying()) {
            ArrayList<FileItem> listClickItem = new ArrayList<>();
            listClickItem.add(allFileItem.get(playingIndex));
            mDownloadFile.downloadExceptionDlg(listClickItem, mGetLocalPath.getStrSSID(), this);
            preViewWindow.dismiss();
            isClickDownload = false;
        }
    }

    // 进度条显示隐藏
    private void setProgressVisibility(boolean visiable, int buffering) {
        // Hiding with a known percentage moves the map to that fraction of the video length and
        // plays it, if at least two GPS samples are loaded.
        if (!visiable && buffering != -1) {
            long pro = videoTotalTime * 1000L * buffering / 100L;
            if (currentDevGpsBeans != null && currentDevGpsBeans.size() >= 2) {
                MapManager.getInstance().seekTo(pro + currentDevGpsBeans.get(0).getTime());
                MapManager.getInstance().play();
            }
        }

        // Showing the spinner pauses the map and arms a resync for when progress updates resume.
        if (visiable) {
            MapManager.getInstance().pause();
            gpsSyncVideo = true;
        }

        if (pbConnecting != null) {
            pbConnecting.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        // With a percentage, the label shows it and the buffer timeout restarts, so the toast
        // comes 10 s (12 s after a seek) after the last buffering update.
        if (buffering >= 0 && visiable) {
            progressBarText.setVisibility(View.VISIBLE);
            progressBarText.setText(buffering + "%");
            clearBuffferTimeOut();
            startBuffferTimeOut();
        } else {
            clearBuffferTimeOut();
            progressBarText.setVisibility(View.GONE);
        }
    }

    private void clearBuffferTimeOut() {
        mEventHandler.removeMessages(MSG_BUFFER_TIME_OUT);
    }

    private void startBuffferTimeOut() {
        long delayTime = 10000;
        if (isSeekPlay) {
            delayTime = 12000;
        }
        mEventHandler.sendEmptyMessageDelayed(MSG_BUFFER_TIME_OUT, delayTime);
    }

    // 上一个下一个视频
    private void nextVideo(int id, boolean needRefrsh) {
        // Moves within the list or, with needRefrsh, reloads the current index; does nothing while
        // a load is in progress.
        if (mAllURIs != null && mAllURIs.size() > 0) {
            if (pbConnecting.getVisibility() == View.VISIBLE) {
                return;
            }

            // At either end the index does not change; without needRefrsh the call then returns,
            // so tapping next on the last item does nothing.
            if (id == R.id.prev && playingIndex > 0) {
                --playingIndex;
                Log.d(TAG, "上一条视频");
            } else if (id == R.id.next && playingIndex < mAllURIs.size() - 1) {
                ++playingIndex;
                Log.d(TAG, "下一条视频");
            } else if (!needRefrsh) {
                return;
            }

            refreshTitleBar();
            refreshViewStatus();
            stopMessageHandler();
            // Resetting the length makes a remote .ts video fetch its duration again in
            // videoPushDmr.
            videoTotalTime = 0;
            videoPushDmr(0);
            // The GPS file of the new video is downloaded off the UI thread; MSG_LOAD_MAP then
            // rebuilds the map on the handler thread with that file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.downLoadFile(allFileItem.get(playingIndex).getVideoGpsHttpPath(), allFileItem.get(playingIndex).getVideoGpsLocalPath(), null, 3000);
                    mEventHandler.sendEmptyMessage(MSG_LOAD_MAP);
                }
            }).start();

        } else {
            LogHelper.d(TAG, "null == mAllURIs || mAllURIs.size() <= 0");
        }
    }

    /**
     * Only in GPS model; the ready callback posts MSG_MAP_READY, which loads this video's track.
     */
    private void loadMapData() {
        LogHelper.d(TAG, "setOnMapReadyCallback1");
        if (!SharedPreferencesUtil.isGpsModel(this)) {
            return;
        }
        MapManager.getInstance().setOnMapReadyCallback(new IMapReadyCallback() {
            @Override
            public void onMapReady(boolean success) {
                // With map selection 3 the ready message waits 1 s; other selections post it at
                // once.
                long delay = (SharedPreferencesUtil.getMapSelect(getApplicationContext()) == 3) ? 1000 : 0;
                mEventHandler.sendEmptyMessageDelayed(MSG_MAP_READY, delay);
            }
        });
        int map_type = SharedPreferencesUtil.getMapSelect(getApplicationContext());
        MapManager.getInstance().init(mMapView, dashboardView, this, map_type, 1, 2);
    }

    /**
     * Reads the local GPS file of the current item and, with more than two samples, draws the
     * track and starts the map at the first sample.
     */
    private void onMapReadyDo() {
        LogHelper.d(TAG, "GPS onMapReady");
        if (TextUtils.isEmpty(allFileItem.get(playingIndex).getVideoGpsLocalPath())) {
            LogWriteFile.write(TAG, "GPS 本地路径为空", "logGps.txt");
            return;
        }
        File gpsFile = new File(allFileItem.get(playingIndex).getVideoGpsLocalPath());
        if (!gpsFile.exists()) {
            LogHelper.e(TAG, "GPS 本地文件不存在 " + allFileItem.get(playingIndex).getVideoGpsLocalPath());
            return;
        }
        if (mMapView != null) {
            currentDevGpsBeans = GlobalData.CAMERA_DEVICE.getDeviceProtocol().fileToDataToBeanList(getApplicationContext(), gpsFile.getAbsolutePath());
            // Two samples or fewer count as no GPS data and show a toast.
            if (currentDevGpsBeans != null && currentDevGpsBeans.size() > 2) {
                Log.d(TAG, "gps123 获取到GPS数据 " + currentDevGpsBeans.size());
                MapManager.getInstance().addPolyline(currentDevGpsBeans);
                MapManager.getInstance().seekTo(currentDevGpsBeans.get(0).getTime());
                MapManager.getInstance().play();
            } else {
                ToastManager.displayToastShort(getApplicationContext(), "没有获取到GPS");
                LogHelper.e(TAG, "gps123 未从GPS文件中获取GPS信息 " + gpsFile.getAbsolutePath());
            }
        }
    }

    /**
     * Local lists hide download, and save-to-SD depends on Utils.isGoogleVersion; remote lists
     * hide save, clip, info and delete. Copy, transcode and share rows are hidden in both cases.
     */
    private void showMenu() {
        if (isLocalVideo) {
            if (Utils.isGoogleVersion(getApplicationContext()))
                lineSaveToSD.setVisibility(View.GONE);
            else
                lineSaveToSD.setVisibility(View.VISIBLE);
            lineDownload.setVisibility(View.GONE);
        } else {
            lineSaveToSD.setVisibility(View.GONE);
            lineClipShare.setVisibility(View.GONE);
            lineFileInfo.setVisibility(View.GONE);
            lineDelete.setVisibility(View.GONE);
        }
        lineCopyToSD.setVisibility(View.GONE);
        lineTranscode.setVisibility(View.GONE);
        lineShare.setVisibility(View.GONE);
        while (preViewWindow.getWidth() == 0) {
            LogHelper.d(TAG, "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Offsets are in dp; at density 3 the popup is shifted 180 px left and 30 px up from the
        // menu button.
        int xoff = (int) (-60 * dm.density);
        int yoff = (int) (-10 * dm.density);
        preViewWindow.showAsDropDown(ivModeMenu, xoff, yoff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "删除 onActivityResult");

        // Result code 54 marks a completed download; exitActivityResult later passes this flag
        // back to the caller.
        if (resultCode == 54) {
            isDownload = true;
        } else {
            isDownload = false;
        }

        if (data == null) {
            LogHelper.e(TAG, "删除文件失败 data == null ");
            return;
        }

        Bundle MarsBuddle = data.getExtras();
        if (MarsBuddle == null) {
            LogHelper.e(TAG, "删除文件失败 MarsBuddle == null ");
            return;
        }

        int nDlgType = MarsBuddle.getInt("dlgType");
        LogHelper.d(TAG, "删除文件 nDlgType " + nDlgType);
        // dlgType selects the dialog that answered: 3 delete confirm, 4 delete done, 6 download
        // done, 8 copy confirm, 9 save done.
        switch (nDlgType) {
            case 3: {
                processDeleteConfirm(MarsBuddle);
                break;
            }

            case 4: {
                // 文件删除完成
                boolean bDeleteSuccess = MarsBuddle.getBoolean("bDeleteSuccess");
                if (!bDeleteSuccess) {
                    ToastManager.displayToast(this, R.string.delete_finish_failed);
                } else {
                    Message msg = StartHandleProcess.obtainMessage();
                    StartHandleProcess.sendMessage(msg);
                }

                break;
            }

            case 6: {
                boolean bDownloadSuccess = MarsBuddle.getBoolean("bDownloadSuccess");
                LogHelper.d(TAG, "文件下载返回 " + bDownloadSuccess);
                // After a download the video reloads from the start, now found as a downloaded
                // file, and the heartbeat callback is cleared.
                stopMessageHandler();
                videoPushDmr(0);
                HeartbeatManager.getInstance().setSendHeart(null);
            }
            break;

            case 8: {
                processCopyConfirm(MarsBuddle);
                break;
            }

            case 9: {
                processSaveFresh(MarsBuddle);
                break;
            }
        }
    }

    /**
     * GlobalData.getArrayInt holds the IDs saved successfully; any entry counts as success.
     */
    private void processSaveFresh(Bundle MarsBuddle) {
        final ArrayList<Integer> listSuccessID = GlobalData.getArrayInt();
        com.lorvivan.hicam.utils.LogHelper.d("112233", "listArrayListID " + listSuccessID.size());
        if (listSuccessID.size() > 0) {
            ToastManager.displayToast(this, R.string.save_file_success);
        } else {
            ToastManager.displayToast(this, R.string.copy_finish_failed);
        }
    }

    /**
     * A confirmed delete continues in DeleteHandle on the main thread.
     */
    private void processDeleteConfirm(Bundle MarsBuddle) {
        boolean bDeleteState = MarsBuddle.getBoolean("oprateType", false);
        LogHelper.d(TAG, "删除文件 processDeleteConfirm");
        if (bDeleteState) {
            Message msg = DeleteHandle.obtainMessage();
            DeleteHandle.sendMessage(msg);
        }
    }

    private void processCopyConfirm(Bundle MarsBuddle) {
        boolean bCopy = MarsBuddle.getBoolean("oprateType", false);
        if (bCopy) {
            Message msg = copyHandle.obtainMessage();
            copyHandle.sendMessage(msg);
        }
    }

    /**
     * Returns true when back only leaves landscape, false when the activity finishes or the back
     * is ignored; the loading dialog's key listener returns this value.
     */
    private boolean exitActivity() {
        LogHelper.d(TAG, "exitActivity 0");
        long curTime = System.currentTimeMillis();
        //正在推流
        if (mLoadingDialog != null && mLoadingDialog.isShowing() &&
                txtDialog.getText().toString().equals(getString(R.string.push_waiting)) &&
                (curTime - lastLoadTime < 10000)) {
            LogHelper.d(TAG, "exitActivity 1");
            return false;
        }

        // On phones back in landscape goes to portrait first; tablets close directly.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isPad(this)) {
            fullScreenListener();
            LogHelper.d(TAG, "exitActivity 2");
            return true;
        } else {
            LogHelper.d(TAG, "exitActivity 3");
            exitActivityResult();
            return false;
        }
    }

    /**
     * Title shows the file name and position, e.g. the second of five files as "name (2/5)".
     */
    private void refreshTitleBar() {
        if (mAllURIs != null) {
            String numDesc = " (" + String.format("%d/%d", playingIndex + 1, mAllURIs.size()) + ")";
            String txtTitle = allFileItem.get(playingIndex).getFileName();
            tvTitle.setText(txtTitle + numDesc);
            ivModeMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false if the brightness mode setting is missing.
     */
    private boolean isAutoBrightness() {
        int screenBrightnessMode = 0;
        try {
            screenBrightnessMode =
                    Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * Screen size and density in pixels; resizeSurfaceView and the portrait height use them.
     */
    private void updateScreenWidthHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }

    /**
     * Binds fields to the views of the current orientation and builds a new menu popup and loading
     * dialog content view on each call.
     */
    private void findAllViews() {
        layoutOverlay = findViewById(R.id.layoutOverlay);
        topSpace = findViewById(R.id.topSpace);
        titleLayoutPort = findViewById(R.id.relTitle_port);
        titleLayoutLand = findViewById(R.id.relTitle_land);
        videoControlPort = findViewById(R.id.videoControlPort);
        videoControlLand = findViewById(R.id.videoControlLand);
        imgFullScreenPort = findViewById(R.id.imgFullScreenPort);
        imgGpsViewTogglePort = findViewById(R.id.gpsViewTogglePort);
        pbConnecting = findViewById(R.id.pbConnecting);
        progressBarText = findViewById(R.id.progressBarText);

        /** 取消/确定操作窗口*/
        View mWindowContent = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        tips = findViewById(R.id.tips);
        tips2 = findViewById(R.id.tips2);

        // 下载
        lineDownload = mWindowContent.findViewById(R.id.ibdownload);
        lineShare = mWindowContent.findViewById(R.id.ibshare);
        lineDelete = mWindowContent.findViewById(R.id.ibdelete);
        lineFileInfo = mWindowContent.findViewById(R.id.ibfileInfo);
        lineTranscode = mWindowContent.findViewById(R.id.ibTranscode);
        lineClipShare = mWindowContent.findViewById(R.id.ibClipShare);
        lineCopyToSD = mWindowContent.findViewById(R.id.ibCopyToSd);
        lineSaveToSD = mWindowContent.findViewById(R.id.ibSave);

        // The popup is focusable, so an outside touch or back closes it.
        preViewWindow = new PopupWindow(mWindowContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        preViewWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        boolean isLandscape;
        // Landscape shows its own title bar and controls and hides them after 10 s; portrait
        // cancels that timer.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayoutPort.setVisibility(View.GONE);
            titleLayoutLand.setVisibility(View.VISIBLE);
            findTitleViewFromView(titleLayoutLand);
            imgFullScreenPort.setVisibility(View.GONE);
            imgFullScreenLand = videoControlLand.findViewById(R.id.full_screen_land);
            imgGpsViewToggleLand = videoControlLand.findViewById(R.id.gpsViewToggleLand);
            initControllerView(videoControlLand);
            videoControlPort.setVisibility(View.GONE);
            videoControlLand.setVisibility(View.VISIBLE);
            mEventHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 10000);
            isLandscape = true;
        } else {
            mEventHandler.removeMessages(MSG_HIDE_CONTROL);
            titleLayoutPort.setVisibility(View.VISIBLE);
            titleLayoutLand.setVisibility(View.GONE);
            findTitleViewFromView(titleLayoutPort);
            imgFullScreenPort.setVisibility(View.VISIBLE);
            if (imgGpsViewTogglePort != null) {
                imgGpsViewTogglePort.setVisibility(View.VISIBLE);
            }
            initControllerView(videoControlPort);
            videoControlLand.setVisibility(View.GONE);
            videoControlPort.setVisibility(View.VISIBLE);
            isLandscape = false;
        }

        // The map shows only in GPS model and portrait; each GPS toggle button shows only in its
        // own orientation.
        boolean isGpsModel = SharedPreferencesUtil.isGpsModel(getApplicationContext());
        if (mMapView != null) {
            LogHelper.d(TAG, "gps模式 隐藏/显示 地图 View " + (isGpsModel && !isLandscape));
            mMapView.setVisibility(isGpsModel && !isLandscape ? View.VISIBLE : View.GONE);
        }
        if (imgGpsViewTogglePort != null) {
            imgGpsViewTogglePort.setVisibility(isGpsModel && !isLandscape ? View.VISIBLE : View.GONE);
        }
        if (imgGpsViewToggleLand != null) {
            imgGpsViewToggleLand.setVisibility(isGpsModel && isLandscape ? View.VISIBLE : View.GONE);
        }
        if (dashboardView != null) {
            dashboardView.changeView(isLandscape);
        }

        // txtDialog belongs to this view; showLoadingDialog sets it as the dialog content when the
        // dialog is first created.
        vDialog = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dmc_control_loading_dialog, null, true);
        txtDialog = vDialog.findViewById(R.id.txtDialog);
    }

    /**
     * Maps VLC events to UI and map state; the handler runs every listed event type through one
     * if/else chain.
     */
    private void startPlayControlHandler() {
        mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                if (event.type == MediaPlayer.Event.Opening) {
                    Log.d(TAG, "VLC Opening");

                    // Opening shows the spinner without a percentage, so no buffer timeout starts
                    // yet.
                    setProgressVisibility(true, -1);
                } else if (event.type == MediaPlayer.Event.Buffering) {
                    Log.d(TAG, "VLC Buffering：" + event.getBuffering());

                    // Reaching 100% either performs the pending seek to lastPos, which starts a
                    // new buffering round, or hides the spinner and shows the pause icon.
                    currentBuffer = (int) event.getBuffering();
                    if (currentBuffer >= 100) {
                        if (lastPos > 0) {
                            Log.d(TAG, "VLC Buffering：lastPos " + lastPos);
                            mMediaPlayer.setPosition(lastPos);
                            lastPos = 0;
                            isSeekPlay = false;
                        } else {
                            Log.d(TAG, "VLC Buffering：隐藏加载框 " + lastPos);
                            setProgressVisibility(false, 100);
                            setPauseOrPlayBg(BG_PAUSE);
                        }
                    } else {
                        // While a seek is pending the label shows 0% rather than the buffering of
                        // the start of the file.
                        if (lastPos > 0) {
                            setProgressVisibility(true, 0);
                        } else {
                            setProgressVisibility(true, (int) event.getBuffering());
                        }
                    }
                } else if (event.type == MediaPlayer.Event.Playing) {
                    Log.d(TAG, "VLC Playing");

                    Log.d(TAG, "mMediaPlayer.getTitle()：" + mMediaPlayer.getTitle());
                    Log.d(TAG, "mMediaPlayer.getLength()：" + mMediaPlayer.getLength());
                    String videoName = allFileItem.get(playingIndex).getFileName();

                    // For .ts files the device-reported length is shown instead of VLC's.
                    if (mMediaPlayer.getLength() != 0) {
                        if (videoName.endsWith(".ts")) {
                            time_total.setText(stringForTime((int) videoTotalTime * 1000));
                        } else {
                            time_total.setText(stringForTime((int) mMediaPlayer.getLength()));
                        }
                    }
                } else if (event.type == MediaPlayer.Event.EndReached) {
                    Log.d(TAG, "VLC 播放结束");
                    // The spinner is hidden directly rather than through setProgressVisibility, so
                    // the map is not reseeked.
                    isPlayEnd = true;
                    if (pbConnecting != null) {
                        pbConnecting.setVisibility(View.GONE);
                    }

                    LogHelper.d(TAG, "固件版本号:" + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode());
                    // For HimDvr below firmware 111, an end reached after a seek restarts the
                    // video at the seek bar position instead of ending.
                    if (isSeekPlay && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode() < 111 && GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                        LogHelper.d(TAG, " 拖动导致的播放结束 " + mProgress.getProgress() / 100f);
                        stopMessageHandler();
                        videoPushDmr(mProgress.getProgress() / 100f);
                    } else {
                        // Otherwise the current time is set equal to the total and the map stops
                        // with the video.
                        time_current.setText(time_total.getText());
                        currentName = time_total.getText().toString();
                        mProgress.setMax(100);
                        MapManager.getInstance().pause();
                        setPauseOrPlayBg(BG_PLAY);
                    }
                } else if (event.type == MediaPlayer.Event.MediaChanged) {
                    Log.d(TAG, "VLC MediaChanged");
                } else if (event.type == MediaPlayer.Event.TimeChanged) {
                    // Any progress in time clears the end state.
                    isPlayEnd = false;
                    String videoName = allFileItem.get(playingIndex).getFileName();

                    if (videoName.endsWith(".ts")) {
                        // For .ts files one second is added to the shown time.
                        currentName = stringForTime((int) event.getTimeChanged() + 1000);
                    } else {
                        currentName = stringForTime((int) event.getTimeChanged());
                    }
                    time_current.setText(currentName);
                } else if (event.type == MediaPlayer.Event.PositionChanged) {
                    // Position fraction 0..1 becomes percent, e.g. 0.437 becomes 43.
                    mProgress.setProgress((int) (event.getPositionChanged() * 100));
                } else if (event.type == MediaPlayer.Event.Stopped) {
                    Log.d(TAG, "VLC Stopped");
                    setProgressVisibility(false, -1);
                } else if (event.type == MediaPlayer.Event.SeekableChanged) {
                    Log.d(TAG, "VLC SeekableChanged");
                } else if (event.type == MediaPlayer.Event.PausableChanged) {
                    Log.d(TAG, "VLC PausableChanged");
                } else if (event.type == MediaPlayer.Event.Vout) {
                    Log.d(TAG, "VLC Vout" + event.getVoutCount());
                } else if (event.type == MediaPlayer.Event.ESAdded) {
                    Log.d(TAG, "VLC ESAdded");
                } else if (event.type == MediaPlayer.Event.ESDeleted) {
                    Log.d(TAG, "VLC ESDeleted");
                } else if (event.type == MediaPlayer.Event.ESSelected) {
                    Log.d(TAG, "VLC ESSelected");
                } else if (event.type == MediaPlayer.Event.LengthChanged) {
                    // Length is kept in whole seconds: 65432 ms becomes 65 s; a length under one
                    // second is ignored.
                    long seconds = event.getLengthChanged() / 1000;
                    long total_time = 1000L * seconds;
                    Log.d(TAG, "VLC LengthChanged " + total_time);
                    if (seconds != 0) {
                        videoTotalTime = seconds;
                        String videoName = allFileItem.get(playingIndex).getFileName();
                        if (videoName.endsWith(".ts")) {
                            time_total.setText(stringForTime((int) seconds * 1000));
                        }
                    }
                } else if (event.type == MediaPlayer.Event.EncounteredError) {
                    Log.d(TAG, "VLC EncounteredError");
                    // Errors only hide the spinner; nothing is retried here.
                    setProgressVisibility(false, -1);
                }
            }
        });
    }

    /**
     * In landscape a tap toggles the controls and, when showing them, restarts the 10 s hide
     * timer.
     */
    private void videoLayoutClick() {
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (videoControlLand.getVisibility() == View.VISIBLE) {
            videoControlLand.setVisibility(View.GONE);
            titleLayoutLand.setVisibility(View.GONE);
        } else {
            mEventHandler.removeMessages(MSG_HIDE_CONTROL);
            videoControlLand.setVisibility(View.VISIBLE);
            titleLayoutLand.setVisibility(View.VISIBLE);
            mEventHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 10000);
        }
    }

    /**
     * Binds time labels, play button, next/prev and seek bar from the given controller, so the
     * fields point at the visible orientation's widgets.
     */
    private void initControllerView(View v) {
        time_current = v.findViewById(R.id.time_current);
        time_total = v.findViewById(R.id.time);
        time_current.setText("00:00");
        time_total.setText("00:00");
        mWifiSpeed = v.findViewById(R.id.tvWifiSpeed);

        play_pause = v.findViewById(R.id.pause);
        if (mMediaPlayer == null) {
            setPauseOrPlayBg(BG_PLAY);
        } else {
            // When rebuilt after a rotation, total time and play icon are taken from the live
            // player.
            time_total.setText(stringForTime((int) mMediaPlayer.getLength()));
            setPauseOrPlayBg(mMediaPlayer.isPlaying() ? BG_PAUSE : BG_PLAY);
        }
        mNextButton = v.findViewById(R.id.next);
        mPrevButton = v.findViewById(R.id.prev);
        mProgress = v.findViewById(R.id.mediacontroller_progress);
    }

    private void findTitleViewFromView(View view) {
        ivBack = view.findViewById(R.id.backLayout);
        tvTitle = view.findViewById(R.id.title_content);
        // The menu button is looked up in the whole activity, not inside the given title bar.
        ivModeMenu = findViewById(R.id.ibPreviewMenu);
    }

    /**
     * The dialog is created lazily once; cancelling it closes the screen, and back goes through
     * exitActivity.
     */
    private void showLoadingDialog(boolean show, int progress) {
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
                // Text is set only when the dialog is first shown: 0 shows the waiting string,
                // anything else "n%". Calls while it is already showing leave the text.
                if (progress == 0) {
                    txtDialog.setText(R.string.push_waiting);
                } else {
                    txtDialog.setText(progress + "%");
                }
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Formats seconds as mm:ss, e.g. 125 gives "02:05".
     */
    private String seconds2String(int nTime) {
        int hour = nTime / 3600;
        int minute = nTime % 3600 / 60;
        int second = nTime % 60;

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * The icon set depends on orientation; in portrait, showing the pause icon also clears the
     * heartbeat callback.
     */
    private void setPauseOrPlayBg(int status) {
        int resId = 0;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (status) {
                case BG_PLAY:
                    resId = GlobalOem.oem.getDrawableId().selector_button_play_land();
                    break;
                case BG_PAUSE:
                    resId = GlobalOem.oem.getDrawableId().selector_button_pause_land();
                    break;
            }
        } else {
            switch (status) {
                case BG_PLAY:
                    resId = GlobalOem.oem.getDrawableId().selector_button_play();
                    break;
                case BG_PAUSE:
                    HeartbeatManager.getInstance().setSendHeart(null);
                    resId = GlobalOem.oem.getDrawableId().selector_button_pause();
                    break;
            }
        }
        play_pause.setImageResource(resId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops playback and detaches the VLC views; MSG_PLAY attaches them again before the next
     * media.
     */
    private void stopMessageHandler() {
        mMediaPlayer.stop();
        mMediaPlayer.detachViews();
    }

    /**
     * Chooses the source like initData and posts the next step: a duration fetch for remote .ts
     * with unknown length, a heartbeat for other HTTP sources, or MSG_PLAY for local files.
     */
    private void videoPushDmr(float lastPos) {
        loadstartTime = System.currentTimeMillis();

        this.lastPos = lastPos;

        LogHelper.d(TAG, " videoPushDmr " + this.lastPos);
        isPlayEnd = false;
        LogHelper.d(TAG, "mAllURIs.get(playingIndex) " + mAllURIs.get(playingIndex));
        // The HTTP path is the default; a downloaded item switches to its local or transcoded
        // file.
        String uri2 = allFileItem.get(playingIndex).getFileHttpPath();
        if (allFileItem.get(playingIndex).exists()) {
            String fileLocalPath = allFileItem.get(playingIndex).getFileLocalPath();
            String fileTranscodePath = allFileItem.get(playingIndex).getTranscodePath();
            if (new File(fileLocalPath).exists()) {
                uri2 = fileLocalPath;
            } else if (new File(fileTranscodePath).exists()) {
                uri2 = fileTranscodePath;
            }
            LogHelper.d(TAG, "已经下载 " + uri2);
        }

        if (TextUtils.isEmpty(uri2)) {
            return;
        }

        // Remote .ts starts with the spinner at 0% and a fresh retry count before getDuration asks
        // the device.
        if (uri2.toLowerCase().endsWith(".ts") && uri2.contains("http") && videoTotalTime == 0) {
            setProgressVisibility(true, 0);
            currentReGetDurationCount = 0;
            mEventHandler.sendEmptyMessage(MSG_GET_VIDEO_DURATION);
        } else {
            LogHelper.d(TAG, "不需要获取时长");

            // HTTP playback waits for the heartbeat result in sendHeart before MSG_PLAY.
            if (uri2.contains("http")) {
                LogHelper.d(TAG, "发送心跳");
                mEventHandler.sendEmptyMessage(MSG_SNED_HEART);
            } else {
                LogHelper.d(TAG, "播放");
                // Earlier MSG_PLAY messages are removed so one quick call sequence starts playback
                // once.
                mEventHandler.removeMessages(MSG_PLAY);
                mEventHandler.sendEmptyMessage(MSG_PLAY);
            }
        }
    }

    /**
     * Takes characters 3 to 17 of the file name, drops dashes and parses yyyyMMddHHmmss; a parse
     * failure returns -1, and a name shorter than 18 characters makes substring throw.
     */
    private long getStartTime() {
        String file = allFileItem.get(playingIndex).getFileHttpPath();
        String name = file.substring(file.lastIndexOf('/') + 1);
        String create = name.substring(3, 18).replace("-", "");

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long create_millis = -1;
        try {
            create_millis = format.parse(create).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogHelper.d(TAG, "8764 fileName " + name);
        LogHelper.d(TAG, "8764 startTimeStr " + create);
        return create_millis;
    }

    /**
     * Local videos add videoTotalTime to the given value; remote ones parse the start time of the
     * cached device file info and return -1 on a parse failure or 0 without an HTTP path.
     */
    private long getEndTime(long create_millis) {
        if (isLocalVideo) {
            create_millis += videoTotalTime;
        } else {
            String file = getFile();
            if (TextUtils.isEmpty(file)) {
                return 0;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            FileItem fileItem = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfoForCache(file);
            String create_time = fileItem.getStartTime();

            LogHelper.d(TAG, "8764 create " + create_time);
            LogHelper.d(TAG, "8764 file " + file);
            try {
                create_millis = format.parse(create_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                create_millis = -1;
            }
        }
        return create_millis;
    }

    /**
     * Runs the device query off the UI thread; the result is stored in videoTotalTime in seconds
     * and then play is posted, or a retry is queued.
     */
    private void getDuration() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = getFile();
                if (TextUtils.isEmpty(uri)) {
                    videoTotalTime = 0;
                    mEventHandler.sendEmptyMessage(MSG_PLAY);
                    return;
                }
                FileItem fileItem = new FileItem();
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfo(GlobalData.CAMERA_DEVICE.ip, uri, fileItem);
                videoTotalTime = fileItem.getDuration();

                // While the device answers 0 the query repeats every 200 ms until the counter
                // reaches 3; after that play starts with whatever length was read.
                if (videoTotalTime == 0 && currentReGetDurationCount < reGetDurationCount) {
                    mEventHandler.sendEmptyMessageDelayed(MSG_GET_VIDEO_DURATION, reGetDurationInterval);
                    currentReGetDurationCount++;
                } else {
                    // The total label is set on the UI thread before MSG_PLAY is posted.
                    HeartbeatManager.getInstance().setSendHeart(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time_total.setText(stringForTime((int) videoTotalTime * 1000));
                            mEventHandler.sendEmptyMessage(MSG_PLAY);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The HTTP path of the current item.
     */
    private String getFile() {
        return allFileItem.get(playingIndex).getFileHttpPath();
    }

    /**
     * HeartbeatManager calls back with a result; play is posted whether it succeeded or not.
     */
    private void sendHeart() {
        HeartbeatManager.getInstance().setSendHeart(new HeartbeatManager.onResult() {
            @Override
            public void result(boolean result) {
                mEventHandler.sendEmptyMessage(MSG_PLAY);
            }
        });
    }

    /**
     * Runs on the main thread, where the activity creates it, so each case may touch views and the
     * player.
     */
    private static class EventHandler extends Handler {
        private WeakReference<VideoPlayVlcActivity> activity = null;

        public EventHandler(VideoPlayVlcActivity playvideoActivity) {
            activity = new WeakReference<>(playvideoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoPlayVlcActivity player = activity.get();
            // Messages that arrive after the activity is collected are dropped.
            if (player == null) {
                Log.d(TAG, "WeakReference Outer Activity is NULL");
                return;
            }
            switch (msg.what) {
                // Rebuilds the map for a new video: the old map and its callback are released
                // before loadMapData registers a new callback.
                case MSG_LOAD_MAP:
                    MapManager.getInstance().release();
                    MapManager.getInstance().setOnMapReadyCallback(null);
                    player.loadMapData();
                    break;
                case MSG_MAP_READY:
                    player.onMapReadyDo();
                    break;
                case MSG_GET_VIDEO_DURATION:
                    player.getDuration();
                    break;
                case MSG_HIDE_CONTROL:
                    player.videoControlLand.setVisibility(View.GONE);
                    player.titleLayoutLand.setVisibility(View.GONE);
                    break;
                case MSG_BUFFER_TIME_OUT:
                    ToastManager.displayToast(player, player.getString(R.string.buffer_time_out_tips));
                    break;
                case MSG_SNED_HEART:
                    player.sendHeart();
                    break;
                // Chooses the path again at play time, so a download finished in the meantime is
                // picked up.
                case MSG_PLAY: {
                    LogHelper.d(TAG, "播放视频 " + player.allFileItem.get(player.playingIndex).toString());
                    String filePath = null;
                    if (player.allFileItem.get(player.playingIndex).exists()) {
                        String fileLocalPath = player.allFileItem.get(player.playingIndex).getFileLocalPath();
                        String fileTranscodePath = player.allFileItem.get(player.playingIndex).getTranscodePath();
                        if (new File(fileLocalPath).exists()) {
                            filePath = fileLocalPath;
                        } else if (new File(fileTranscodePath).exists()) {
                            filePath = fileTranscodePath;
                        }
                    } else {
                        filePath = player.allFileItem.get(player.playingIndex).getFileHttpPath();
                    }

                    // Stops and reattaches on each play so the surface matches the current layout;
                    // the scale mode follows the orientation.
                    player.stopMessageHandler();
                    player.mMediaPlayer.attachViews(player.mVideoLayout, null, ENABLE_SUBTITLES, USE_TEXTURE_VIEW);
                    if (player.currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        player.mMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
                    } else {
                        player.mMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
                    }

                    LogHelper.d(TAG, " 设置播放地址 " + filePath);
                    // With no path left the screen is exited instead of playing.
                    if (TextUtils.isEmpty(filePath)) {
                        player.exitActivity();
                        return;
                    }

                    Media media;
                    // HTTP sources are given to VLC as a Uri, local files as a path.
                    if (filePath.contains("http")) {
                        Uri uri = Uri.parse(filePath);
                        media = new Media(player.mLibVLC, uri);
                    } else {
                        media = new Media(player.mLibVLC, filePath);
                    }

                    player.mMediaPlayer.setMedia(media);
                    // The VLC window and aspect ratio are set to 16:9, matching the portrait
                    // layout in resizeSurfaceView.
                    player.screen_width = 16;
                    player.screen_height = 9;

                    player.mMediaPlayer.getVLCVout().setWindowSize(player.screen_width, player.screen_height);
                    player.mMediaPlayer.setAspectRatio(player.screen_width + ":" + player.screen_height);
                    // The player has the media by now, so the local reference is released.
                    media.release();
                    player.mMediaPlayer.play();

                    break;
                }

                case MSG_SHOW_OVERLAY:
                    Log.d(TAG, "MSG_SHOW_OVERLAY");
                    // Showing restarts the 8 s hide timer, in landscape or when isTimerOverlay is
                    // set.
                    if (!player.isShowOverlay) {
                        player.isShowOverlay = true;
                        player.layoutOverlay.setVisibility(View.VISIBLE);
                        if (player.topSpace != null) {
                            player.topSpace.setVisibility(View.VISIBLE);
                        }
                        removeMessages(MSG_HIDE_OVERLAY);
                        if (player.currentOrientation != Configuration.ORIENTATION_PORTRAIT || player.isTimerOverlay) {
                            sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 8000);
                        }
                    }
                    break;

                case MSG_HIDE_OVERLAY:
                    Log.d(TAG, "MSG_HIDE_OVERLAY");
                    if (player.isShowOverlay) {
                        player.isShowOverlay = false;
                        player.layoutOverlay.setVisibility(View.GONE);
                        if (player.topSpace != null) {
                            player.topSpace.setVisibility(View.GONE);
                        }
                    }
                    break;

                case MSG_DOWNLOAD:
                    player.download();
                    break;

                // Back from full screen, the VLC window takes the layout's measured size and best
                // fit scaling.
                case UPDATE_SCREEN:
                    player.screen_width = player.mVideoLayout.getWidth();
                    player.screen_height = player.mVideoLayout.getHeight();
                    Log.d(TAG, "screen_width:" + player.screen_width + " screen_height:" + player.screen_height);

                    player.mMediaPlayer.getVLCVout().setWindowSize(player.screen_width, player.screen_height);
                    player.mMediaPlayer.setAspectRatio(player.screen_width + ":" + player.screen_height);
                    player.mMediaPlayer.setScale(0);
                    player.mMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
                    break;

                // For full screen the stored portrait width and height are passed swapped, with
                // fill scaling.
                case UPDATE_FULL_SCREEN:
                    player.mMediaPlayer.getVLCVout().setWindowSize(player.full_screen_height, player.full_screen_width);
                    player.mMediaPlayer.setAspectRatio(player.full_screen_height + ":" + player.full_screen_width);
                    player.mMediaPlayer.setScale(0);
                    player.mMediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Tablets close the screen from this button; phones toggle full screen.
     */
    View.OnClickListener imgFullScreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogHelper.d(TAG, "imgFullScreenListener");
            if (Utils.isPad(getApplicationContext())) {
                exitActivity();
            } else {
                fullScreenListener();
            }
        }
    };

    /**
     * Flips the stored preference and refreshes the dashboard and both toggle icons.
     */
    View.OnClickListener imgGpsToogleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogHelper.d(TAG, "imgGpsToogleListener");
            boolean is_show = !SharedPreferencesUtil.isShowGpsView(getApplicationContext());
            SharedPreferencesUtil.setShowGpsView(getApplicationContext(), is_show);
            changeDashboardView();
        }
    };

    /**
     * Milliseconds to m:ss form with hours only when needed: 65000 gives "01:05", 3725000 gives
     * "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Runs on the timer thread and posts the update to mEventHandler so views change on the main
     * thread.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateViewData();
                }
            });
        }
    }

    /**
     * Shows the received traffic since the last tick in KB/s, plus the Wi-Fi RSSI shifted by 120.
     */
    public void updateViewData() {
        // When per-UID stats are unsupported the total is taken as 0; otherwise the device-wide
        // total in KB is used.
        long currentWifiSpeed = (TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED)
                ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);
        long wifiSpeed = currentWifiSpeed - lastWifiSpeed;
        lastWifiSpeed = currentWifiSpeed;

        if (mWifiSpeed == null) {
            com.lorvivan.hicam.utils.LogHelper.e(TAG, "mWifiSpeed == null");
            return;
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // RSSI plus 120, e.g. -60 dBm shows as 60.
        int level = wifiInfo.getRssi() + 120;
        mWifiSpeed.setText(showSpeed(wifiSpeed) + " " + level);
    }

    /**
     * At 1024 KB/s or more it switches to MB/s: 2048 gives "2.00MB/s", 512 gives "512.00KB/s".
     */
    private String showSpeed(double wifiSpeed) {
        String mSpeed;
        if (wifiSpeed >= 1024) {
            mSpeed = showFloatFormat.format(wifiSpeed / 1024.0) + "MB/s";
        } else {
            mSpeed = showFloatFormat.format(wifiSpeed) + "KB/s";
        }
        com.lorvivan.hicam.utils.LogHelper.d(TAG, "mWifiSpeed " + mSpeed);
        return mSpeed;
    }

    /**
     * Pairs with onResume: stops the speed timer, clears busy status and detaches the transcode
     * callback so it does not update this screen while hidden.
     */
    @Override
    protected void onPause() {
        LogWriteFile.wTest("VideoPlayVlcActivity", "离开了VLC播放界面");
        isPause = true;
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        HeartbeatManager.getInstance().setBusystatus(false);
        FFmpegCmdManager.getInstance().setOnICmdProgress(null);

        super.onPause();
    }

    private void refreshProgress() {

    }

    /**
     * Removes the current entry after a delete has succeeded and moves on to a neighbour.
     */
    private DeleteHandleProcess StartHandleProcess = new DeleteHandleProcess();

    /**
     * Removes the current entry from both lists together and records its HTTP path; an emptied
     * list closes the screen.
     */
    private class DeleteHandleProcess extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (strFileList == null) {
                return;
            }
            LogHelper.d(TAG, mAllURIs.get(playingIndex));
            strFileList.add(allFileItem.get(playingIndex).getFileHttpPath());
            mAllURIs.remove(playingIndex);
            allFileItem.remove(playingIndex);
            if (mAllURIs.size() < 1) {
                exitActivityResult();
            } else {
                // Stepping back one and then calling next keeps the same slot: deleting index 1 of
                // 3 plays the former index 2 at index 1; deleting the last of 3 lands on index 1
                // without a move and reloads it; deleting index 0 goes to -1 and next brings it
                // back to 0.
                --playingIndex;
                nextVideo(R.id.next, true);
            }
            ToastManager.displayToast(VideoPlayVlcActivity.this, R.string.delete_finish2);
        }
    }

    /**
     * Deletes the local (or transcoded) file directly when it exists; otherwise it opens the
     * device delete dialog, whose result returns as dlgType 4.
     */
    private Handler DeleteHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String video_path = allFileItem.get(playingIndex).getFileLocalPath();
            String transcodePath = allFileItem.get(playingIndex).getTranscodePath();
            if (!new File(video_path).exists() && new File(transcodePath).exists()) {
                video_path = transcodePath;
            }

            File file = new File(video_path);
            if (strFileList == null) {
                strFileList = new ArrayList<>();
            }
            if (strFileList == null) {
                LogHelper.e(TAG, " 删除文件失败 strFileList == null " + video_path);
                return;
            }
            if (file.exists()) {
                if (!file.delete()) {
                    LogHelper.e(TAG, file.getAbsolutePath() + " 删除文件失败");
                } else {
                    LogHelper.d(TAG, file.getAbsolutePath() + " 删除文件成功");
                    StartHandleProcess.sendEmptyMessage(0);
                }
            } else {
                ArrayList<FileItem> listClickItem = new ArrayList<>();
                listClickItem.add(allFileItem.get(playingIndex));
                mDeleteFile.startDeleteDlg(listClickItem, null, VideoPlayVlcActivity.this);
            }
        }
    };

    /**
     * Uses the HTTP path as a file path: if a file exists there it is deleted and the entry
     * removed, otherwise the copy-to-SD dialog opens for the current item.
     */
    private Handler copyHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String local_url = null;
            String fileHttpPath = allFileItem.get(playingIndex).getFileHttpPath();
            local_url = fileHttpPath;

            File file = new File(local_url);
            if (strFileList == null) {
                strFileList = new ArrayList<>();
            }
            if (strFileList == null) {
                return;
            }
            if (file.exists()) {
                if (!file.delete()) {
                    LogHelper.d(TAG, file.getAbsolutePath() + " delete failed");
                }
                StartHandleProcess.sendEmptyMessage(0);
            } else {
                ArrayList<FileItem> listClickItem = new ArrayList<>();
                listClickItem.add(allFileItem.get(playingIndex));
                mCopyToSDFile.copyToSdDlg(listClickItem, null, VideoPlayVlcActivity.this);
            }
        }
    };

    /**
     * Handles camera state messages while the screen is visible; several states close it or jump
     * to the preview screen.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            int dataType = intent.getIntExtra("dataType", 1);
            // A missing dataType counts as 1; other types are ignored.
            if (dataType != 1) {
                return;
            }

            Message message = SyncMessageManager.parseSyncMessage(data);
            if (message == null) {
                return;
            }
            switch (message.what) {
                // sync state message
                case 0:
                    SyncStateMessage syncStateMessage = (SyncStateMessage) message.obj;
                    // Switching the camera to playback, UVC or USB storage mode, powering off or
                    // restarting closes the screen.
                    if ("STATEMNG_SWITCH_WORKMODE".equals(syncStateMessage.eventid) && "PLAYBACK".equals(syncStateMessage.arg2)
                            || "STATEMNG_SWITCH_WORKMODE".equals(syncStateMessage.eventid) && "UVC".equals(syncStateMessage.arg2)
                            || "STATEMNG_SWITCH_WORKMODE".equals(syncStateMessage.eventid) && "USB_STORAGE".equals(syncStateMessage.arg2)
                            || "STATEMNG_POWEROFF".equals(syncStateMessage.eventid)) {
                        exitActivityResult();
                        return;
                    } else if ("STATEMNG_START".equals(syncStateMessage.eventid)) {
                        exitActivityResult();
                        return;
                    }

                    Intent toIntent;
                    switch (syncStateMessage.eventid) {
                        case "STORAGEMNG_DEV_UNPLUGED":
                        case "STORAGEMNG_MOUNT_FAILED":
                        case "STORAGEMNG_FS_CHECK_FAILED":
                        case "STORAGEMNG_FS_EXCEPTION":
                        case "STORAGEMNG_DEV_ERROR":
                            // Storage errors open the preview screen, or the live screen when
                            // preModel is 3, with CLEAR_TOP; this screen is not finished first.
                            if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                toIntent = new Intent(VideoPlayVlcActivity.this, PreviewMainActivity.class);
                            } else {
                                toIntent = new Intent(VideoPlayVlcActivity.this, LiveActivity.class);
                            }
                            toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            VideoPlayVlcActivity.this.startActivity(toIntent);
                            break;

                        case "STATEMNG_EMR_BEGIN":
                            exitActivityResult();
                            if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                toIntent = new Intent(VideoPlayVlcActivity.this, PreviewMainActivity.class);
                            } else {
                                toIntent = new Intent(VideoPlayVlcActivity.this, LiveActivity.class);
                            }
                            toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            VideoPlayVlcActivity.this.startActivity(toIntent);
                            break;

                        // Only arg1 "1" counts; the screen then closes and the preview or live
                        // screen opens.
                        case "MD_MOTIONSTATE_CHANGE":
                            if ("1".equals(syncStateMessage.arg1)) {
                                exitActivityResult();
                                if (SharedPreferencesUtil.getPreModel(getApplicationContext()) != 3) {
                                    toIntent = new Intent(VideoPlayVlcActivity.this, PreviewMainActivity.class);
                                } else {
                                    toIntent = new Intent(VideoPlayVlcActivity.this, LiveActivity.class);
                                }
                                toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                VideoPlayVlcActivity.this.startActivity(toIntent);
                            }
                            break;

                        default:
                            break;
                    }

                    break;
                default:

                    break;
            }

        }
    }
}
