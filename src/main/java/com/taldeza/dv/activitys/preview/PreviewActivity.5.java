/*
 * Wires the preview screen's buttons to camera-device actions. Most of these actions run off the
 * UI thread and report back to it. Emergency recording and entering playback each start a new
 * thread, snapshot requests are posted to mBackgroundHandler and answered through handler, and
 * camera switching either restarts the player or asks the device to switch streams. Slow actions
 * show the shared progress bar with the waiting text and schedule a timed hide. The playback and
 * snapshot clicks ignore taps while that bar shows that text. Worker threads and listeners share
 * state through GlobalData.CAMERA_DEVICE and the fields isSendStopRecording, enterSetting and
 * mCamId.
 */
package com.taldeza.dv.activitys.preview;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Common;
import com.prirolix.base.utils.Utils;
import com.prirolix.mapoper.view.DashboardView;
import java.net.HttpURLConnection;

/**
 * 预览页面
 */
public class PreviewActivity extends CheckPermissionActivity {

    private IjkVideoView mVideoView;
    private Button btnEmrBegin;
    private TextView mTextEmrRecording;
    private ProgressBar mProgressBar;
    private RelativeLayout layoutEmrRecording;
    /**
     * The full-screen listener compares this with Configuration.ORIENTATION_PORTRAIT. Portrait
     * requests landscape, and any other value requests portrait.
     */
    private int currentOrientation;

    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private View imgCameraToggle; // 切换摄像头
    private View imgCameraToggleLand; // 切换摄像头
    private ImageView imgFullScreen; // 全屏
    private ImageView imgFullScreenLand; // 全屏
    private ImageView imgGpsViewToggle; // 切换GPSView
    private DashboardView dashboardView;

    private ImageView ivSettings;

    /**
     * Set to true by the playback worker just before it calls enterPlaybackPage.
     */
    private boolean enterSetting;
    private boolean isSendStopRecording;
    private RadioGroup radioGroupDecord;
    private RadioButton radioBtnSoft;
    private RadioButton radioBtnHard;

    /**
     * Snapshot work is posted here, and its outcome comes back through handler as a message.
     */
    private Handler mBackgroundHandler;
    /**
     * Receives snapshot results as messages with what 0 and arg1 set to a string resource id
     * (saved or unsaved).
     */
    private final MsgHandler handler = new MsgHandler(this);

    /**
     * Index into the device's RTSP list. The toggle listener wraps it to 0 once it reaches the
     * list size, and a failed device-side switch rolls it back.
     */
    private int mCamId = 0;
    /**
     * Time in milliseconds of the last accepted camera-toggle click. Clicks less than 1000 ms
     * later are dropped.
     */
    private long lastClickToggleCamera = 0;

    /**
     * Attaches every click, touch and check listener on the preview screen and sets the initial
     * decode radio choice. Apart from btnEmrBegin, imgGpsViewToggle and imgCameraToggle, the views
     * are used without null checks, so they must be bound before this runs.
     */
    private void setButtonListeners() {
        // btnEmrBegin may be absent, so it alone among the required buttons is null-checked.
        if (btnEmrBegin != null) {

            // The OEM configuration decides whether the emergency-record button is shown at all.
            if (GlobalOem.oem.getAppConfiguration().isNeedEmrBigin()) {
                btnEmrBegin.setVisibility(View.VISIBLE);
            } else {
                btnEmrBegin.setVisibility(View.GONE);
            }

            // 紧急录像
            btnEmrBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is hidden either by the result callback or, if the request hangs, by
                    // the 10-second timeout.
                    showProgressBar(getString(R.string.waiting), 0);
                    timeOutHideProgressBar(10000L);

                    // 增加事件紧急录像
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The HTTP request runs on its own thread because Android rejects
                            // network I/O on the main thread.
                            final HttpResult result =  HttpProxy.doHttpGetForContent("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=emrbegin");
                            final String finalResult;
                            // Success needs both HTTP 200 and a body containing "Success". A 200
                            // reply whose body lacks that word still counts as failed.
                            if (result.statusCode == HttpURLConnection.HTTP_OK && result.content.contains("Success")) {
                                //SUCCESS
                                finalResult = getString(R.string.operation_success);
                            } else {
                                //FAILED
                                finalResult = getString(R.string.operation_failed);
                            }
                            // The toast and the progress-bar change must happen on the UI thread,
                            // so the result is handed back with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    Toast tempToast = Toast.makeText(getApplicationContext(), finalResult, Toast.LENGTH_SHORT);
                                    tempToast.setGravity(Gravity.CENTER, 0, 0);
                                    tempToast.show();
                                }
                            });
                        }
                    }).start();
                }
            });
        }

        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("PreviewActivity", "ivBrowseFile Click");
                LogWriteFile.write("PreviewActivity", "点击了回放按钮", "logUrl.txt");
                LogWriteFile.write("PreviewActivity", "点击了回放按钮", "logAutoRecord.txt");
                // Playback is not entered while isConnecting(true) reports true.
                if (isConnecting(true)) {
                    return;
                }
                // A visible bar showing the waiting text means another action is still pending, so
                // this tap is ignored.
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                LogHelper.d("PreviewActivity", "ivBrowseFile Click 显示加载");
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(10000L);

                // Set before the worker starts and cleared when both stop attempts fail or no stop
                // is sent, so it stays true while the page is being left for playback.
                isSendStopRecording = true;
                LogWriteFile.write("PreviewActivity", "准备进入回放线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 先停止录像
                        Common.WorkState workState = new Common.WorkState();
                        // If the device reports emergency recording, the shared work state is
                        // marked as emergency, and an emergency recording is not stopped.
                        GlobalData.CAMERA_DEVICE.getWorkState(workState);
                        if ("true".equals(workState.emrrecord)) {
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }

                        // This also catches a work state that was already marked as emergency
                        // before this click, not just one detected above.
                        if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                            isSendStopRecording = false;
                            return;
                        }
                        // The device is told about the playback page before the stop command is
                        // sent.
                        enterSetting = true;
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPlaybackPage();
                        LogWriteFile.write("PreviewActivity", "停止录像，准备进入回放 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        // A returnCode of 0 means the stop succeeded. Any other value leads to one
                        // retry after one second.
                        Common.Result ret = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");

                        if (ret.returnCode == 0) {
                            stopRecordPlayBack();
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }

                            // Worked case: the first stop returns non-zero, the thread waits 1000
                            // ms, the second stop returns 0, and stopRecordPlayBack runs. If the
                            // second stop also fails, the log records the first attempt's code.
                            if (GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop").returnCode == 0) {
                                stopRecordPlayBack();
                            } else {
                                // 回放不成功
                                isSendStopRecording = false;
                                LogWriteFile.write("PreviewActivity", "停止录像失败，isSendStopRecording 赋值 false " + ret.returnCode, "logAutoRecord.txt");
                            }
                        }
                        // Reached after both stop outcomes, but not after the emergency early
                        // return.
                        LogWriteFile.write("PreviewActivity", "进入回放线程结束12", "logAutoRecord.txt");
                    }
                }).start();

            }
        });


        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewActivity", "点击了拍照按钮", "logUrl.txt");
                // Snapshots are not taken while isConnecting(true) reports true.
                if (isConnecting(true)) {
                    return;
                }
                // Snapshots are refused only when both the SD and eMMC card infos are missing or
                // report state 2; package com.taldeza.ddp and eMMC cameras skip this check.
                if (!GlobalOem.oem.getAppPackageName().equals("com.taldeza.ddp")&&!SharedPreferencesUtil.isEmmcCamera(getApplicationContext())
                        && (null == GlobalData.CAMERA_DEVICE.sdCardInfo || 2 == GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState())
                        && (null == GlobalData.CAMERA_DEVICE.emmcSdCardInfo || 2 == GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState())
                ) {
                    ToastManager.displayToast(PreviewActivity.this, R.string.no_sd_card);
                    return;
                }
                if (null == GlobalData.CAMERA_DEVICE.sdCardInfo) {
                    LogHelper.d("PreviewActivity", "11111 sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewActivity", "11111 getSdState() " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                }

                if (null == GlobalData.CAMERA_DEVICE.emmcSdCardInfo) {
                    LogHelper.d("PreviewActivity", "11111 emmcSdCardInfo == null");
                } else {
                    LogHelper.d("PreviewActivity", "11111 emmc getSdState()" + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                }
                // This is the same double-tap guard as the playback button: a pending waiting bar
                // drops the tap.
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                showProgressBar(getString(R.string.waiting), 0);
                // Snapshots use a 1-second timeout instead of the 10 seconds used for playback and
                // emergency recording.
                timeOutHideProgressBar(1000L);
                // The sound plays when the request is queued, before the device answers.
                playVoice();
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //拍照的接口
                        Common.Result snapResult = GlobalData.CAMERA_DEVICE.snapCommand();
                        // obtainMessage takes a pooled Message already targeted at handler. Here
                        // what 0 marks a snapshot result and arg1 carries the resource id of the
                        // text to show.
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        if (snapResult.returnCode == 0) {
                            message.arg1 = R.string.saved;
                        } else {
                            message.arg1 = R.string.unsaved;
                        }
                        handler.sendMessage(message);
                    }
                });
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewActivity", "点击了全屏按钮" + currentOrientation, "logUrl.txt");
                // On car devices this button leaves the activity instead of rotating it.
                if (Utils.isCarDevice()){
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
        imgFullScreen.setOnClickListener(clickListener);
        imgFullScreenLand.setOnClickListener(clickListener);

        // imgCameraToggleLand is looked up here and then given a listener without a null check,
        // unlike imgCameraToggle.
        imgCameraToggleLand = findViewById(R.id.imgCameraToggleLand);
        if (imgGpsViewToggle != null) {
            imgGpsViewToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dashboardView) {
                        // The stored flag is read and inverted, then applied to the view, saved
                        // back and reflected in the icon. For example, a stored false shows the
                        // dashboard and saves true.
                        boolean isShow = !SharedPreferencesUtil.isShowGpsView(getApplicationContext());
                        dashboardView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        SharedPreferencesUtil.setShowGpsView(getApplicationContext(), isShow);
                        imgGpsViewToggle.setImageResource(isShow ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
                    }
                }
            });
        }

        // One listener serves both the portrait and landscape toggle views, so the debounce and
        // mCamId are shared between them.
        View.OnClickListener cameraToggleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickToggleCamera < 1000) return;
                lastClickToggleCamera = now;
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(1000L);
                // Worked case with two RTSP streams: mCamId 1 becomes 2, which equals the size, so
                // it wraps to 0.
                mCamId += 1;
                if (mCamId >= GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size()) {
                    mCamId = 0;
                }
                LogWriteFile.write("PreviewActivity", "切换摄像头 点击切换摄像头按钮 " + mCamId, "logUrl.txt");
                // Type 0 restarts the player on the new index, and type 1 asks the device to
                // switch. For any other type mCamId stays advanced but nothing else happens.
                int type = GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType();
                switch (type) {
                    case 0:
                        {
                            // 重启播放器切换
                            updateCamText();
                            startIjkPlayer(false);
                        }
                        break;
                    case 1:
                        {
                            // 由设备切换预览流
                            final int toggleCamId = mCamId;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().togglePreview(null, toggleCamId);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ret != 0) {
                                                LogHelper.d("PreviewActivity", "切换摄像头 切换失败 ");
                                                // The index is rolled back only if no later click
                                                // has changed mCamId since. Going below 0 wraps to
                                                // the last stream, so a failed switch to 0 with two
                                                // streams restores 1.
                                                if (mCamId == toggleCamId) {
                                                    mCamId -= 1;
                                                    if (mCamId < 0) {
                                                        mCamId = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() - 1;
                                                    }
                                                }
                                            }
                                            // The camera label is refreshed on success and on
                                            // failure, so it matches mCamId after any rollback.
                                            updateCamText();
                                        }
                                    });
                                }
                            }).start();
                        }
                        break;
                }
            }
        };
        imgCameraToggleLand.setOnClickListener(cameraToggleClickListener);
        if (imgCameraToggle != null) {
            imgCameraToggle.setOnClickListener(cameraToggleClickListener);
        }

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSettingClick();
            }
        });

        // Returning true consumes every touch, so taps on the emergency-recording overlay do not
        // reach the views beneath it.
        layoutEmrRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        radioGroupDecord = findViewById(R.id.radioSexDecode);
        radioBtnSoft = findViewById(R.id.radioSoft);
        radioBtnHard = findViewById(R.id.radioHard);
        // A stored decode model of 0 selects hardware decoding, and any other value selects
        // software decoding. The button is checked before the listener is attached, so setting it
        // here does not restart the player.
        if (SharedPreferencesUtil.getDecodeModel(getApplicationContext()) == 0){
            radioBtnHard.setChecked(true);
        } else {
            radioBtnSoft.setChecked(true);
        }

        radioGroupDecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioSoft) {
                    LogHelper.d("PreviewActivity", "切换软解");
                    LogWriteFile.wPreview("PreviewActivity", "切换软解");
                    SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 1);
                } else if (checkedId == R.id.radioHard) {
                    LogHelper.d("PreviewActivity", "切换硬解");
                    LogWriteFile.wPreview("PreviewActivity", "切换硬解");
                    // toggleRender is called only when switching to hardware decoding.
                    mVideoView.toggleRender();
                    SharedPreferencesUtil.setDecodeModel(getApplicationContext(), 0);
                }
                // Both choices restart the player with true after the new decode model has been
                // saved.
                startIjkPlayer(true);
            }
        });
    }

    /**
     * Runs on the playback worker thread after a stop command succeeds. It prepares the device
     * according to its reported name, then opens the album. If a device-specific step fails, it
     * returns before the album is opened.
     */
    private void stopRecordPlayBack(){
        LogWriteFile.write("PreviewActivity", "停止录像成功，进入回放", "logAutoRecord.txt");
        LogHelper.d("PreviewActivity", "暂停录像成功");
        switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
            case "HiDvr":
                // For this device name, only device type 1 needs setUsbModel("0"). Only a
                // returnCode of -1 aborts; other codes continue to the album.
                if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 1) {
                    Common.Result ret = GlobalData.CAMERA_DEVICE.setUsbModel("0");
                    if (ret.returnCode == -1) {
                        ToastManager.displayToast(getApplicationContext(), "暂停USB后拉摄像头失败");
                        LogWriteFile.write("PreviewActivity", "进入回放线程结束10", "logAutoRecord.txt");
                        return;
                    } else {
                        LogHelper.d("PreviewActivity", "暂停USB后拉摄像头成功");
                    }
                }
                break;
            case "novatek":
                // For this device name, setWorkMode must return 0 before the album can open.
                int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "2");
                if (ret != 0) {
                    ToastManager.displayToast(getApplicationContext(), "error ");
                    LogWriteFile.write("PreviewActivity", "进入回放线程结束11", "logAutoRecord.txt");
                    return;
                }
                break;
            default:
                break;
        }

        // For this device name, the thread waits an extra 3000 ms before opening the album.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(PreviewActivity.this, AlbumActvity.class);

        // The album is started with filebrowserType 2 as an extra.
        intent.putExtra("filebrowserType", 2);
        startActivity(intent);
    }

}
