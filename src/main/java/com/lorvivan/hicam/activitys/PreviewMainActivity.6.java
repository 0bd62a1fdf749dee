package com.lorvivan.hicam.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextClock;
import android.widget.TextView;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.base_res.ui.Cicle;
import com.lorvivan.base_res.utils.Common;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.lorvivan.hicam.activitys.setting.PreferActivity;
import com.lorvivan.hicam.media.IjkVideoView;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

public class PreviewMainActivity extends CheckPermissionsActivity {

    private IjkVideoView mVideoView;
    private TextView testrtc;
    private ImageView ivCommand, ivSettings, ivBrowseFile;
    private TextView mRec, tvPrompt;
    private Space spaceMain;
    private ImageView imgFullScreen, imgGpsViewToggle, imgFullScreenLand;
    private Cicle redDot;
    private FrameLayout video_view_layout, video_view_layout_bottom, video_view_layout_frag;
    private WifiManager manager;  // 检测是否连接设备WIFI热点
    private Button sendTestCmd, goDebugModel;
    private TextView test1, test2, test3;
    private MyMapView mapView;
    private DashboardView dashboardView;
    private int currentOrientation; // 记录横竖屏
    private RelativeLayout layoutFragPort, layoutFragLand, layoutEmrRecording;
    boolean isDisplayedEMC;
    private View blackView;
    private TextView testRtcTime;
    private Button btnGetRtcTime;
    private LinearLayout rtcTimeLayout;
    private final MsgHandler handler = new MsgHandler();
    private TextView mWifiSpeed;
    private TextView currentCamera;
    private Animation imgAnimation;
    private ImageView lockImg;
    private ImageView mVideoImg;
    private DisplayMetrics mPortraitDM;
    private ProgressBar mProgressBar;
    private TextView mTextEmrRecording;
    private boolean connectingExit;
    private boolean isRegister;
    private String mCamChnl;

    private long startRecordTime; // 开始录像时间
    private boolean isSendStopRecording = false; // 是否已发送停止录像以进入设置页面

    private void btnSettingClick() {
        LogHelper.d("PreviewMainActivity", "ivSettings Click");
        LogWriteFile.write("PreviewMainActivity", "点击了记录仪设置按钮 ", "logOperTrack.txt");
        LogWriteFile.write("PreviewMainActivity", "点击了记录仪设置按钮", "logAutoRecord.txt");
        if (isConnecting(true)) return;
        // While the waiting prompt is showing, further clicks are ignored, so only one settings
        // thread runs per prompt.
        if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
            return;
        }

        showProgressBar(getString(R.string.waiting), 0);
        // 超过10秒没有反应，隐藏提示条
        timeOutHideProgressBar(10 * 1000);
        // The flag is set before the thread starts. It is cleared only when the stop command
        // fails; on success it stays true.
        isSendStopRecording = true;
        LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通过命令获取设备状态
                Common.WorkState ws = new Common.WorkState();
                GlobalData.CAMERA_DEVICE.getWorkState(ws);
                if ("true".equals(ws.emrrecord)) {
                    // If the device reports emergency recording, the shared work state is forced
                    // to the EMR state, whatever value it held before.
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                }
                "STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState);
                LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                long nowTime = System.currentTimeMillis();
                // A stop sent less than one second after startRecordTime waits a full extra
                // second, not just the remainder. For example, a stop at 400 ms still sleeps 1000
                // ms.
                if (nowTime - startRecordTime < 1000) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 先让设备端进入设置页面，再停止录像
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterSettingPage();

                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入记录仪设置", "logAutoRecord.txt");
                // Only a return code of 0 leaves the preview. Any other code stays on this page
                // and lets the settings button be used again.
                if (result.returnCode == 0) {
                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入记录仪设置界面", "logAutoRecord.txt");
                    RedBotSharedPreUtil.setShowRedBotInPreviewAct(getApplicationContext(), false);
                    // This runs on the worker thread, so UI updates go through the handler
                    // message.
                    handler.sendEmptyMessage(5015);
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        startActivity(new Intent(PreviewMainActivity.this, UpgradeFirmwareActivityBackUp.class));
                    } else {
                        startActivity(new Intent(PreviewMainActivity.this, PreferActivity.class));
                    }
                } else {
                    LogWriteFile.write("PreviewMainActivity", "停止录像失败 isSendStopRecording 赋值 false", "logAutoRecord.txt");
                    isSendStopRecording = false;
                }
                LogWriteFile.write("PreviewMainActivity", "准备进入记录仪设置线程结束13", "logAutoRecord.txt");
            }
        }).start();
    }

    /*
     * 命令/录像/设置按钮是否可点击设置点击功能
     */
    private void setCmdMsgEnable(boolean enable) {
        ivCommand.setEnabled(enable);
        ivSettings.setEnabled(enable);
        ivBrowseFile.setEnabled(enable);
    }

    /**
     * 显示 msg 并在 2000 毫秒后隐藏
     */
    private void promptSaved(int msgId) {
        // The emergency-recording prompt is shown only while isDisplayedEMC is false. Once set,
        // repeat calls return before touching the prompt.
        if (msgId == R.string.emr_recording) {
            if (isDisplayedEMC) {
                return;
            } else {
                isDisplayedEMC = true;
            }
        }
        // Removing the pending hide message restarts the 2000 ms window, so an earlier timer
        // cannot hide a newer prompt early.
        handler.removeMessages(2);
        tvPrompt.setText(msgId);
        tvPrompt.setVisibility(View.VISIBLE);

        final int duration = 2000;
        handler.sendEmptyMessageDelayed(2, duration);
    }

    private void promptSdInfo(int resID) {
        // fvDvr 设备不显示卡错误提示
        if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")){
            return;
        }
        // -1 means clear the prompt and allow commands again. Any other resource id shows it and
        // disables the command button. The prompt view stays visible even when empty.
        if (-1 == resID) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(resID);
            ivCommand.setEnabled(false);
        }
        tvPrompt.setVisibility(View.VISIBLE);
    }

    private void promptSdInfoEmmc(int resID) {
        // Only device types 2 and 4 show eMMC prompts. For other types the call does nothing.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2
                || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4) {
            if (-1 == resID) {
                tvPrompt.setText("");
                ivCommand.setEnabled(true);
            } else {
                String emmcString = "EMMC:";
                tvPrompt.setText(emmcString + getString(resID));
                ivCommand.setEnabled(false);
            }
            tvPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startService() {
        // 启动服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }


    /**
     * 检测手机是否连到设备的WiFi
     *
     * @return true连接设备热点
     */
    private boolean isConnectDev() {
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo == null) {
            LogHelper.e("PreviewMainActivity", "currentInfo == null");
            LogWriteFile.wTest("PreviewMainActivity", "currentInfo == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            LogHelper.e("PreviewMainActivity", "getBSSID == null");
            LogWriteFile.wTest("PreviewMainActivity", "getBSSID == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            LogHelper.e("PreviewMainActivity", "getSSID == null");
            LogWriteFile.wTest("PreviewMainActivity", "getSSID == null");
            return false;
        }
        // The state must be checked for null before the equals call further down, or that call
        // would throw.
        if (!(currentInfo.getSupplicantState() != null)) {
            LogHelper.e("PreviewMainActivity", "getSupplicantState == null");
            LogWriteFile.wTest("PreviewMainActivity", "getSupplicantState == null");
            return false;
        }
        // An all-zero BSSID is treated as not connected, even though the field is non-empty.
        if (currentInfo.getBSSID().equals("00:00:00:00:00:00")) {
            LogHelper.e("PreviewMainActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            LogWriteFile.wTest("PreviewMainActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            return false;
        }
        // Only a fully associated link (COMPLETED) counts. Scanning or authenticating states
        // return false.
        if (!currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            LogHelper.e("PreviewMainActivity", "not SupplicantState.COMPLETED");
            LogWriteFile.wTest("PreviewMainActivity", "not SupplicantState.COMPLETED");
            return false;
        }
        // getSSID() 返回字符串双引号，去掉
        if (!Utility.isCameraWifi(currentInfo.getSSID().replace("\"", ""))) {
            LogHelper.e("PreviewMainActivity", "not CameraWifi " + currentInfo.getSSID());
            LogWriteFile.wTest("PreviewMainActivity", "not CameraWifi " + currentInfo.getSSID());
            return false;
        }
        LogHelper.d("PreviewMainActivity", "check wifi success !");
        return true;
    }

    private void resizeSurfaceView(Configuration nc) {
        // 没有设备协议时默认按4:3处理
        // 根据实际情况，动态调整SurfaceView的大小
        int[] videoParams;
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() == null) {
            videoParams = new int[]{640, 480, 640, 480};
        } else {
            videoParams = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getProviewSize();
        }
        // A null configuration falls back to the current resource configuration.
        if (nc == null) nc = getResources().getConfiguration();
        LogHelper.d("PreviewMainActivity", nc.toString());
        ViewGroup.LayoutParams lp = video_view_layout.getLayoutParams();
        ViewGroup.LayoutParams lp_frag = video_view_layout_frag.getLayoutParams();
        ViewGroup.LayoutParams lp_bottom = video_view_layout_bottom.getLayoutParams();
        // 横屏
        if (nc.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            if (mapView != null) mapView.setVisibility(View.GONE);
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            // 添加设置frag在player控件上，维持两者一直
            video_view_layout.setLayoutParams(lp);
            // In landscape the overlay and bottom layers keep their previous sizes. They are
            // re-applied unchanged, and only the player layer is set to fill the parent.
            video_view_layout_frag.setLayoutParams(lp_frag);
            video_view_layout_bottom.setLayoutParams(lp_bottom);
            spaceMain.setVisibility(View.GONE);
        } else { // 竖屏
            if (mapView != null) mapView.setVisibility(View.VISIBLE);
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            // Portrait metrics are read once and cached. Later window size changes are not picked
            // up by later portrait layouts.
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
            int screenWidth = mPortraitDM.widthPixels;
            int screenHeight = mPortraitDM.heightPixels;

            Log.e("PreviewMainActivity", "resizeSurfaceView: screenWidth" + screenWidth);
            Log.e("PreviewMainActivity", "resizeSurfaceView: screenHeight" + screenHeight);
            // 现在改为竖屏为屏幕宽度，高度为根据视频比例调整
            lp.width = screenWidth;
            lp.height = (int) (videoParams[0] * screenWidth * 1.0f / videoParams[1]);
            lp_frag.width = lp.width;
            lp_frag.height = lp.height;
            lp_bottom.width = lp.width;
            lp_bottom.height = lp.height;
            spaceMain.setVisibility(View.VISIBLE);

            // 未指定大小时从player获取实时的大小
            int videoHeight, videoWidth;
            // A configured size of -1 means the size is read from the player. If the player has no
            // size yet (0), the check below keeps the earlier height.
            videoHeight = videoParams[3] == -1 ? mVideoView.getmVideoHeight() : videoParams[3];
            videoWidth = videoParams[2] == -1 ? mVideoView.getmVideoWidth() : videoParams[2];
            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            if (videoWidth > 0 && videoHeight > 0) {
                // This height replaces the one set above whenever the video size is known. With no
                // device protocol the defaults are 640x480, so a 1080-pixel-wide screen gives 1080
                // * 480 / 640 = 810.
                lp.height = (int) (screenWidth * videoHeight * 1.0f / videoWidth);
                lp_frag.height = lp.height;
                lp_bottom.height = lp.height;
                LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                        screenWidth, screenHeight, videoWidth, videoHeight, lp.width, lp.height));
            }
            video_view_layout.setLayoutParams(lp);
            video_view_layout_frag.setLayoutParams(lp_frag);
            video_view_layout_bottom.setLayoutParams(lp_bottom);
        }
    }


    /**
     * 初始化并且start播放器
     */
    private synchronized void initAndStartPlayer(String rtspUrl) {
        // The back-pressed exit is checked first, so it wins over every other condition. The
        // method is synchronized, so calls on this activity run one at a time.
        if (connectingExit) {
            LogWriteFile.e("PreviewMainActivity", "1578 点了返回键，退出");
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }
        // An empty URL is replaced by the device URL for the current camera channel.
        if (TextUtils.isEmpty(rtspUrl)) {
            LogWriteFile.e("PreviewMainActivity", "1578 RtspURL " + rtspUrl);
            rtspUrl = GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        }
        if (!isConnectDev()) {
            LogWriteFile.e("PreviewMainActivity", "!isConnectDev() return");
            // 判断是否连接设备 wifi
            return;
        }

        // Nothing further happens until registration has succeeded.
        if (!isRegister) {
            LogWriteFile.e("PreviewMainActivity", "1578 isRegister没有成功注册之前不允许同步");
            return;
        }
    }


    private void findLocalViews() {
        // Test views are looked up only when the auto-test toggle is on. Otherwise these fields
        // stay null, so any use must be behind the same toggle.
        if (Confecting.isAutoTestToggle) {
            test1 = findViewById(R.id.test1);
            test2 = findViewById(R.id.test2);
            test3 = findViewById(R.id.test3);
            testrtc = findViewById(R.id.testrtc);
            sendTestCmd = findViewById(R.id.sendTestCmd);
            goDebugModel = findViewById(R.id.goDebugModel);
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "HiDvr":
                    test2.setVisibility(View.VISIBLE);
                    break;
                case "fvDvr":
                    testrtc.setVisibility(View.VISIBLE);
                    sendTestCmd.setVisibility(View.VISIBLE);
                    break;
            }
            // 根据设备类型，限制按钮的显示
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")
                    || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")
                    || GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")
            ) {
                sendTestCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        testrtc.setText("正在测试rtc");
                        testrtc.setTextColor(Color.BLACK);
                        testRtc();
                    }
                });
            }
            goDebugModel.setVisibility(View.VISIBLE);
            goDebugModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PreviewMainActivity.this, DebugPreferActivity.class);
                    startActivity(intent);
                }
            });
            rtcTimeLayout = findViewById(R.id.rtcTimeLayout);
            testRtcTime = findViewById(R.id.testrtcTime);
            btnGetRtcTime = findViewById(R.id.btnGetRtcTime);
            btnGetRtcTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRtcTime();
                }
            });
        }

        mapView = findViewById(R.id.mapView);
        dashboardView = findViewById(R.id.dashboardView);
        spaceMain = findViewById(R.id.spaceMain);
        imgFullScreen = findViewById(R.id.imgFullScreen);
        imgFullScreenLand = findViewById(R.id.imgFullScreenLand);
        imgGpsViewToggle = findViewById(R.id.gpsViewToggle);
        currentCamera = findViewById(R.id.currentCamera);
        mWifiSpeed = findViewById(R.id.mWifiSpeed);
        video_view_layout = findViewById(R.id.video_view_layout);
        blackView = findViewById(R.id.blackView);
        tvPrompt = findViewById(R.id.tvPrompt);
        layoutFragLand = findViewById(R.id.layoutFragLand);
        layoutFragPort = findViewById(R.id.layoutFragPort);
        layoutEmrRecording = findViewById(R.id.layoutEmrRecording);

        // 手动录像点击之后显示的菊花
        mProgressBar = findViewById(R.id.progressBar);
        // The recording label is made visible here. The progress bar's visibility is left as the
        // layout sets it.
        mTextEmrRecording = findViewById(R.id.textEmrRecording);
        mTextEmrRecording.setVisibility(View.VISIBLE);

        // 实现录像图标的闪烁
        mVideoImg = findViewById(R.id.video_icon);
        lockImg = findViewById(R.id.lock);
        mRec = findViewById(R.id.tvRec);
        // Alpha goes from opaque to transparent in 500 ms and back, repeating forever, so one
        // blink takes 1 second.
        imgAnimation = new AlphaAnimation(1.0f, 0.0f);
        imgAnimation.setDuration(500);
        imgAnimation.setRepeatCount(Animation.INFINITE);
        imgAnimation.setRepeatMode(Animation.REVERSE);
        mVideoImg.setAnimation(imgAnimation);  //动画效果将影响子控件

        RelativeLayout title_back = findViewById(R.id.title_back);
        redDot = findViewById(R.id.redDot);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wTest("PreviewMainActivity", "预览页面按了左上角返回");
                // The title-bar back is ignored in landscape and only exits in portrait.
                if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    exitActivity();
                }
            }
        });

        TextView title_content = findViewById(R.id.title_content);
        String title = GlobalData.CAMERA_DEVICE.SSID;
        title_content.setText(title);
        // The clock is shown only for HimDvr cameras that are not eMMC cameras.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr") && !SharedPreferencesUtil.isEmmcCamera(this)) {
            TextClock timeClock = findViewById(R.id.tv_time);
            timeClock.setVisibility(View.VISIBLE);
        }
    }

    private void testRtc() {
        // Device names other than HimDvr and fvDvr do nothing.
        switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
            case "HimDvr":
                testRtcCmdMst();
                break;
            case "fvDvr":
                testRtcCmdFvDvr();
                break;
        }
    }

}
