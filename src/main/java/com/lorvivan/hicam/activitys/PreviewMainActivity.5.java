package com.lorvivan.hicam.activitys;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.base_res.utils.Common;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.view.DashboardView;
import java.util.Timer;

public class PreviewMainActivity extends CheckPermissionsActivity {
    private RelativeLayout layoutEmrRecording;
    private TextView mTextEmrRecording;
    private ProgressBar mProgressBar;
    private DashboardView dashboardView;
    private ImageView ivSettings;
    private TextView mRec;
    private TextView testrtc;

    private IjkVideoView mVideoView;
    private View imgCameraToggleLand;
    private boolean isShowProgress;
    private String progressContent;
    private View imgCameraToggle;
    private int mCamId;
    private ImageView imgGpsViewToggle;
    private RadioGroup radioGroupDecord;

    private RadioButton radioBtnSoft;
    private RadioButton radioBtnHard;

    boolean audioToggle;
    private long lastClickToggleCamera;

    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;

    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private int currentOrientation;
    private boolean remotePreferLoaded;
    private boolean isSendStopRecording;
    private Timer timer;
    private boolean isRegister;
    private Handler mBackgroundHandler;
    private boolean isRequesting;

    private final MsgHandler handler;

    /**
     * Returns false only while the activity is not resumed. The first resumed call reads the
     * device's audio setting and stores device-type flags in preferences. Every later call returns
     * true without asking the device again.
     */
    private boolean getAudio() {
        if (!isResume) {
            return false;
        }
        if (remotePreferLoaded) {
            return true;
        }
        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
        {
            int devType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
            LogWriteFile.write("PreviewMainActivity", "syncStatus deviceType " + devType, "doubleCamera.txt");
            // Device type 1 marks a double camera; types 2 and 4 mark an eMMC camera. Every other
            // type clears both flags.
            SharedPreferencesUtil.setDoubleCamera(getApplicationContext(), devType == 1);
            SharedPreferencesUtil.setEmmcCamera(getApplicationContext(), devType == 2 || devType == 4);
            LogHelper.d("PreviewMainActivity", "emmc deviceType " + devType);
        }
        // The flag is set before the firmware check, so LOW_FPS_REC_TIME is sent at most once, and
        // an empty package name still counts as loaded.
        remotePreferLoaded = true;

        String samplePackageName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        if (TextUtils.isEmpty(samplePackageName)) {
            return true;
        }
        String versionName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName();
        // Only these two exact package-prefix and version pairs get the LOW_FPS_REC_TIME
        // parameter.
        if ((samplePackageName.startsWith("himd.hy320.general.imx335")
                && versionName.equals("20210909_v1.2")) || (samplePackageName.startsWith("hime.hy340d.general.imx335") && versionName.equals("20210914_v1.1.2"))) {
            LogHelper.d("PreviewMainActivity", "4554 setParameter ");
            GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter(GlobalData.CAMERA_DEVICE.ip, null, "LOW_FPS_REC_TIME", getString(R.string.mstart_low_fps_duration_close));
        }
        return true;
    }

    /**
     * Always returns true, whatever the connect or register result. Re-registration is tried only
     * when the connect reports -2222 and a timer exists. isRegister records whether that
     * registration returned 0. On failure, the toast and exit are posted to the UI thread, so they
     * run there whichever thread calls this.
     */
    private boolean setConnect() {
        int err = GlobalData.CAMERA_DEVICE.setConnect();
        LogHelper.d("PreviewMainActivity", "设置实时连接");
        // -2222: the live connection was lost
        if (err == -2222 && timer != null) {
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
        return true;
    }


    /**
     * Does nothing unless resumed. Message 70 is removed before it is queued again, so only one is
     * pending and it always fires 5 s after the latest call.
     */
    private void resetThread() {
        if (!isResume) {
            return;
        }
        isRequesting = false;
        handler.sendEmptyMessage(1);
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 5000L);

        if (Confecting.isAutoTestToggle && SharedPreferencesUtil.isTestPassAutoExit(getApplicationContext())) {
            // Message 55 is queued 3 s later only when the RTC label is hidden or shows the pass
            // text, the recording label is visible, and the video is playing.
            if ((testrtc.getVisibility() == View.GONE || testrtc.getText().toString().equals("RTC 测试通过")) && mRec.getVisibility() == View.VISIBLE && mVideoView.isPlaying()) {
                handler.sendEmptyMessageDelayed(55, 3000L);
            }
            LogHelper.d("PreviewMainActivity", "73687565  mRec.getVisibility() " + mRec.getVisibility() + " mVideoView.isPlaying() " + mVideoView.isPlaying() + " testrtc.getText().toString() " + testrtc.getText().toString());
        }
        LogWriteFile.write("PreviewMainActivity", "syncState 线程结束15", "logAutoRecord.txt");
    }

    /**
     * The state fields are set before the delayed message is sent, so isConnecting sees the new
     * content at once even when the view update comes later. An earlier pending message 50 is
     * dropped, so only the latest content is shown.
     */
    private void showProgressBar(String content, long delay) {
        isShowProgress = true;
        progressContent = content;
        Message message = new Message();
        message.what = 50;
        message.obj = content;
        handler.removeMessages(50);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Each call replaces the pending message 40, so the timeout counts from the last call only.
     */
    private void timeOutHideProgressBar(long delay) {
        handler.removeMessages(40);
        handler.sendEmptyMessageDelayed(40, delay);
    }

    private void hideProgressBar() {
        // Pending message 50 is removed first, so a delayed show cannot bring the overlay back
        // after this hide.
        handler.removeMessages(40);
        handler.removeMessages(50);
        handler.sendEmptyMessage(40);
        LogHelper.d("PreviewMainActivity", "ivBrowseFile Click 加载完成");
    }

    private boolean isConnecting(boolean toast) {
        // progressContent is read only while isShowProgress is true, and showProgressBar sets both
        // together.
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
        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("PreviewMainActivity", "ivBrowseFile Click");
                LogWriteFile.write("PreviewMainActivity", "点击了回放按钮", "logOperTrack.txt");
                LogWriteFile.write("PreviewMainActivity", "点击了回放按钮", "logAutoRecord.txt");
                if (isConnecting(true)) {
                    return;
                }
                // Repeated taps are ignored while the waiting overlay is already up.
                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                LogHelper.d("PreviewMainActivity", "ivBrowseFile Click 显示加载");
                showProgressBar(getString(R.string.waiting), 0);
                // If the playback thread never finishes, the overlay is hidden after 10 s.
                timeOutHideProgressBar(10000L);
                // Set before the thread starts. It goes back to false only when the stop command
                // fails; a successful stop leaves it true.
                isSendStopRecording = true;
                LogWriteFile.write("PreviewMainActivity", "准备进入回放线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Common.WorkState ws = new Common.WorkState();
                        GlobalData.CAMERA_DEVICE.getWorkState(ws);
                        // When the device reports emrrecord "true", workState is set to
                        // STATEMNG_EMR_BEGIN before recording is stopped.
                        if ("true".equals(ws.emrrecord)) {
                            GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        }

                        "STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState);
                        LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入回放 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                        if (result.returnCode == 0) {
                            LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入回放", "logAutoRecord.txt");
                            LogHelper.d("PreviewMainActivity", "暂停录像成功");

                            String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                            // currentDevice must be non-null, because a switch on a null String
                            // throws NullPointerException. Device names not listed here skip
                            // straight to the album.
                            switch (currentDevice) {
                                case "HiDvr":
                                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 1) {
                                        result = GlobalData.CAMERA_DEVICE.setUsbModel("0");
                                        // Only a return code of -1 counts as failure here. Failure
                                        // returns without opening the album.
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
                                    // The novatek mode change must return 0, or the album is not
                                    // opened.
                                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "2") != 0) {
                                        ToastManager.displayToast(getApplicationContext(), "error ");
                                        LogWriteFile.write("PreviewMainActivity", "进入回放线程结束11", "logAutoRecord.txt");
                                        return;
                                    }
                                    break;
                            }

                            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")) {
                                try {
                                    // On fvDvr the album opens only 3 s after recording stopped.
                                    Thread.sleep(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            Intent intent = new Intent(PreviewMainActivity.this, PhotoAlbumActvity.class);
                            intent.putExtra("filebrowserType", 2);
                            PreviewMainActivity.this.startActivity(intent);
                        } else {
                            isSendStopRecording = false;
                            LogWriteFile.write("PreviewMainActivity", "停止录像失败，isSendStopRecording 赋值 false", "logAutoRecord.txt");
                        }
                        LogWriteFile.write("PreviewMainActivity", "进入回放线程结束12", "logAutoRecord.txt");
                    }
                }).start();
            }
        });

        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewMainActivity", "点击了拍照按钮", "logOperTrack.txt");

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

                if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                showProgressBar(getString(R.string.waiting), 0);
                // The overlay for a photo lasts at most 1 s, however long the snap takes.
                timeOutHideProgressBar(1000L);
                playVoice();

                // The snap runs on the background handler. Its result comes back as message 0,
                // with a string resource id in arg1.
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Common.Result result = GlobalData.CAMERA_DEVICE.snapCommand();
                        {
                            final Message msg = handler.obtainMessage();
                            msg.what = 0;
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

        View.OnClickListener fullScreenClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.write("PreviewMainActivity", "点击了全屏按钮" + currentOrientation, "logOperTrack.txt");
                // On tablets this button leaves the activity instead of rotating.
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

        // This lookup must come before the listener is set on this view further down.
        // imgCameraToggle may be absent, which is why that one is null-checked.
        imgCameraToggleLand = findViewById(R.id.imgCameraToggleLand);

        if (null != imgGpsViewToggle) {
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

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted tap are ignored. Only accepted
                // taps move the timestamp.
                if (now - lastClickToggleCamera < 1000) {
                    return;
                }
                lastClickToggleCamera = now;
                showProgressBar(getString(R.string.waiting), 0);
                timeOutHideProgressBar(1000L);
                // The index wraps at the stream count: with 2 streams it goes 0, 1, 0. With no
                // streams it stays 0.
                mCamId++;
                if (mCamId >= GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size()) {
                    mCamId = 0;
                }
                LogWriteFile.write("PreviewMainActivity", "切换摄像头 点击切换摄像头按钮 " + mCamId, "logOperTrack.txt");

                int previewToggleType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType();
                // Type 0 only restarts the local player. Type 1 asks the device to switch on a
                // worker thread. Any other value only shows the overlay.
                switch (previewToggleType) {
                    case 0:
                        updateCamText();
                        startIjkPlayer(false);
                        break;
                    case 1:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int ret = GlobalData.CAMERA_DEVICE.getDeviceProtocol().togglePreview(null, mCamId);
                                if (ret != 0) {
                                    LogHelper.d("PreviewMainActivity", "切换摄像头 切换失败 ");
                                    // A failed switch steps the index back. Below 0 it wraps to
                                    // the last stream, and Math.max keeps it at 0 for an empty
                                    // list.
                                    mCamId--;
                                    if (mCamId < 0) {
                                        mCamId = Math.max(0, GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() - 1);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateCamText();
                                    }
                                });
                            }
                        }).start();
                        break;
                }
            }
        };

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
        Integer decodeModel = SharedPreferencesUtil.getDecodeModel(getApplicationContext());
        // Stored value 0 selects hardware decoding; any other value selects software.
        if (decodeModel == 0) {
            radioBtnHard.setChecked(true);
        } else {
            radioBtnSoft.setChecked(true);
        }

        radioGroupDecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the switch to hardware calls toggleRender. The player is restarted for
                // every checked id, including ones not listed.
                switch (checkedId) {
                    case R.id.radioHard:
                        LogHelper.d("PreviewMainActivity", "切换硬解");
                        LogWriteFile.wPreview("PreviewMainActivity", "切换硬解");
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

}
