/*
 * Drives a live camera preview screen for a device reached over Wi-Fi, with the shared device
 * state held in GlobalData.CAMERA_DEVICE. The settings button starts a worker thread that checks
 * the work state, stops recording and then opens a settings screen. Prompt helpers put short
 * status text in tvPrompt and turn the command buttons on or off. isConnectDev confirms the phone
 * has fully joined a camera network, and resizeSurfaceView sizes the three video containers for
 * the current orientation. findLocalViews binds every view and must run before the other methods,
 * because they dereference those fields; manager must also be assigned before isConnectDev runs.
 */
package com.taldeza.dv.activitys.preview;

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
import android.widget.TextClock;
import android.widget.TextView;

import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.taldeza.dv.activitys.devsettings.DevicePreferActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.manager.redbot.RedBotSharedPreUtil;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.hicam.R;
import com.prirolix.base.ui.Cicle;
import com.prirolix.base.utils.Common;
import com.prirolix.base.utils.Utils;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

/**
 * Builds on CheckPermissionActivity. Its fields are touched both from the main thread and from the
 * worker started in btnSettingClick.
 */
public class PreviewActivity extends CheckPermissionActivity {

    //连接状态
    private boolean connectingExit = false;
    private boolean isRegister = false;
    /**
     * Set to true on the main thread before the settings worker starts. The worker sets it back to
     * false when emergency recording is active or the stop command fails, and leaves it true after
     * a successful stop.
     */
    private boolean isSendStopRecording = false;

    /**
     * Bound to this activity. It receives message 2 from promptSaved and message 5015 from the
     * settings worker once the stop succeeds.
     */
    private final MsgHandler handler = new MsgHandler(this);

    /**
     * Measured on the first portrait resize and then reused, so later portrait layouts use those
     * first width and height values.
     */
    private DisplayMetrics mPortraitDM;

    private String mCamChnl;
    /**
     * Only resizeSurfaceView writes this. The title back button reads it and ignores taps while it
     * holds ORIENTATION_LANDSCAPE on non-car devices.
     */
    private int currentOrientation;

    private RelativeLayout layoutFragLand, layoutFragPort, layoutEmrRecording;
    private DashboardView dashboardView;
    private MyMapView mapView;
    private ImageView imgFullScreen;
    private ImageView imgFullScreenLand;
    private ImageView mVideoImg;
    private IjkVideoView mVideoView;
    private TextView mRec;
    private TextView mTextEmrRecording;
    private FrameLayout video_view_layout_frag;
    private FrameLayout video_view_layout;
    private FrameLayout video_view_layout_bottom;
    private ImageView ivCommand, ivBrowseFile, ivSettings;
    private View spaceMain, blackView;
    private TextView tvPrompt, mWifiSpeed;
    private Button goDebugModel, btnGetRtcTime;
    private LinearLayout rtcTimeLayout;
    private Button btnEmrBegin;
    private Button sendTestCmd;
    private TextView testRtcTime;
    private TextView testrtc;
    private TextView test1;
    private TextView test2;
    private TextView test3;
    private Cicle redDot;

    private ProgressBar mProgressBar;
    private TextView currentCamera;
    private ImageView lockImg;
    private ImageView imgGpsViewToggle;
    private Animation imgAnimation;

    private WifiManager manager;

    /**
     * Set to true by the settings worker just before it sends enterSettingPage to the device.
     */
    private boolean enterSetting = false;
    /**
     * The settings worker compares the current time with this value and waits when recording
     * started less than 1000 ms earlier.
     */
    private long startRecordTime;

    /**
     * Leaves the preview for device settings. It returns early if isConnecting(true) is true or a
     * request is already pending, then does the device work on a background thread so the blocking
     * protocol calls do not hold up the UI.
     */
    private void btnSettingClick() {
        LogHelper.d("PreviewActivity", "ivSettings Click");
        LogWriteFile.write("PreviewActivity", "点击了记录仪设置按钮 ", "logUrl.txt");
        LogWriteFile.write("PreviewActivity", "点击了记录仪设置按钮", "logAutoRecord.txt");
        if (isConnecting(true)) {
            return;
        }
        // Stops a double tap. A visible progress bar whose text is still the waiting string means
        // an earlier settings request has not finished yet.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            if (mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                return;
            }
        }
        // Shows the waiting text first, which is also what the check above looks for, and then
        // asks for the bar to be hidden after 10000 ms.
        showProgressBar(getString(R.string.waiting), 0);
        timeOutHideProgressBar(10000);

        // Set before the worker starts; the worker clears it when the stop command fails or is
        // not sent.
        isSendStopRecording = true;
        LogWriteFile.write("PreviewActivity", "准备进入记录仪设置线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the work state from the device. If its emrrecord field is the string
                // "true", the device workState is marked STATEMNG_EMR_BEGIN, and that state,
                // whether set here or earlier, cancels entering settings and clears the flag.
                Common.WorkState workState = new Common.WorkState();
                GlobalData.CAMERA_DEVICE.getWorkState(workState);
                if ("true".equals(workState.emrrecord)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                }
                if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                    isSendStopRecording = false;
                    return;
                }

                LogWriteFile.write("PreviewActivity", "准备进入记录仪设置 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                // Recording that started too recently gets a full 1000 ms wait, not just the
                // remaining time. For example, a start 300 ms ago still leads to a 1000 ms sleep
                // before the stop command.
                long timeNow = System.currentTimeMillis();
                if ((timeNow - startRecordTime) < 1000) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // enterSettingPage is sent before the stop command, and the result of the stop
                // alone decides whether the settings screen opens.
                enterSetting = true;
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterSettingPage();
                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                LogWriteFile.write("PreviewActivity", "停止录像，准备进入记录仪设置", "logAutoRecord.txt");
                // A returnCode of 0 counts as success. The red dot preference is cleared, message
                // 5015 is posted, and AboutDeviceActivity opens when GOKE_AUTO_UPGRADE is set;
                // otherwise DevicePreferActivity opens.
                if (result.returnCode == 0) {
                    LogWriteFile.write("PreviewActivity", "停止录像成功，进入记录仪设置界面", "logAutoRecord.txt");
                    RedBotSharedPreUtil.setShowRedBotInPreviewAct(getApplicationContext(), false);
                    handler.sendEmptyMessage(5015);
                    if (GlobalData.GOKE_AUTO_UPGRADE) {
                        Intent intent = new Intent(PreviewActivity.this, AboutDeviceActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PreviewActivity.this, DevicePreferActivity.class);
                        startActivity(intent);
                    }
                } else {
                    LogWriteFile.write("PreviewActivity", "停止录像失败 isSendStopRecording 赋值 false", "logAutoRecord.txt");
                    isSendStopRecording = false;
                }
                LogWriteFile.write("PreviewActivity", "准备进入记录仪设置线程结束13", "logAutoRecord.txt");
            }
        }).start();
    }

    /**
     * Turns the command, settings and file-browse buttons on or off together, so they always share
     * one state.
     */
    private void setCmdMsgEnable(boolean enable) {
        ivCommand.setEnabled(enable);
        ivSettings.setEnabled(enable);
        ivBrowseFile.setEnabled(enable);
    }


    /**
     * Latch for the emr_recording prompt. Once it is true, later emr_recording prompts return
     * without showing anything.
     */
    boolean isDisplayedEMC = false;

    //延迟1秒隐藏
    private void promptSaved(int o) {
        // Only the emr_recording string id goes through the latch; any other id is shown every
        // time.
        if (o == R.string.emr_recording) {
            if (isDisplayedEMC)

                return;
            isDisplayedEMC = true;
        }
        // Removing a pending message 2 before posting a new one restarts the one-second delay, so
        // rapid prompts do not stack up delayed messages.
        handler.removeMessages(2);
        tvPrompt.setText(o);
        tvPrompt.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * -1 is a sentinel that clears the text and turns the command button back on. Any other value
     * is used as a string resource id, and the button is turned off while it shows. Nothing
     * happens at all for the fvDvr device, and tvPrompt is made visible even when its text is
     * empty.
     */
    private void promptSdInfo(int o) {
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")) {
            return;
        }
        if (-1 == o) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(o);
            ivCommand.setEnabled(false);
        }
        tvPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Same sentinel rule as promptSdInfo, but it runs only when the protocol reports device type 2
     * or 4, and the message gets an "EMMC:" prefix.
     */
    private void promptSdInfoEmmc(int o) {
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() != 2
                && GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() != 4)
            return;
        if (-1 == o) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText("EMMC:" + getString(o));
            ivCommand.setEnabled(false);
        }

        tvPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * 启动MessageService
     */
    @Override
    public void startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    /**
     * 检查wifi信息
     */

    private boolean isConnectDev() {
        WifiInfo currentInfo = manager.getConnectionInfo();
        if (currentInfo == null) {
            LogHelper.e("PreviewActivity", "currentInfo == null");
            LogWriteFile.wTest("PreviewActivity", "currentInfo == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            LogHelper.e("PreviewActivity", "getBSSID == null");
            LogWriteFile.wTest("PreviewActivity", "getBSSID == null");
            return false;
        }
        if (TextUtils.isEmpty(currentInfo.getSSID())) {
            LogHelper.e("PreviewActivity", "getSSID == null");
            LogWriteFile.wTest("PreviewActivity", "getSSID == null");
            return false;
        }
        if (currentInfo.getSupplicantState() == null) {
            LogHelper.e("PreviewActivity", "getSupplicantState == null");
            LogWriteFile.wTest("PreviewActivity", "getSupplicantState == null");
            return false;
        }
        // Rejects a link that reports the BSSID 00:00:00:00:00:00 even though the BSSID text is
        // present.
        if (currentInfo.getBSSID().equals("00:00:00:00:00:00")) {
            LogHelper.e("PreviewActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            LogWriteFile.wTest("PreviewActivity", "getBSSID().equals(\"00:00:00:00:00:00\")");
            return false;
        }
        if (!currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            LogHelper.e("PreviewActivity", "not SupplicantState.COMPLETED");
            LogWriteFile.wTest("PreviewActivity", "not SupplicantState.COMPLETED");
            return false;
        }
        // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so the quotes are removed before
        // the camera-network check.
        String ssid = currentInfo.getSSID().replace("\"", "");
        if (!Utility.isCameraWifi(ssid)) {
            LogHelper.e("PreviewActivity", "not CameraWifi " + currentInfo.getSSID());
            LogWriteFile.wTest("PreviewActivity", "not CameraWifi " + currentInfo.getSSID());
            return false;
        }
        LogHelper.d("PreviewActivity", "check wifi success !");
        return true;
    }

    /**
     * Sets the layout sizes of the main, frag and bottom video containers. A null configuration
     * means the current resource configuration is used.
     */
    private void resizeSurfaceView(Configuration configuration) {

        int videoWidth, videoHeight;
        int[] proviewSize;
        // Without a protocol, the default is 640x480 for both pairs. Indices 0 and 1 give the
        // fallback aspect ratio, and indices 2 and 3 give the video size.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() == null) {
            proviewSize = new int[]{640, 480, 640, 480};
        } else {
            proviewSize = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getProviewSize();
        }
        if (configuration == null) {
            configuration = getResources().getConfiguration();
        }
        LogHelper.d("PreviewActivity", configuration.toString());
        ViewGroup.LayoutParams params = video_view_layout.getLayoutParams();
        ViewGroup.LayoutParams params1 = video_view_layout_frag.getLayoutParams();
        ViewGroup.LayoutParams paramsBottom = video_view_layout_bottom.getLayoutParams();
        // In landscape the main container fills its parent and the map and spacer are hidden. The
        // frag and bottom containers get their existing parameters back unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_view_layout.setLayoutParams(params);
            video_view_layout_frag.setLayoutParams(params1);
            video_view_layout_bottom.setLayoutParams(paramsBottom);
            spaceMain.setVisibility(View.GONE);

        } else {
            if (mapView != null) {
                mapView.setVisibility(View.VISIBLE);
            }
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
            int screenWidth = mPortraitDM.widthPixels;
            int screenHeight = mPortraitDM.heightPixels;
            Log.e("PreviewActivity", "resizeSurfaceView: screenWidth" + screenWidth);
            Log.e("PreviewActivity", "resizeSurfaceView: screenHeight" + screenHeight);
            params.width = screenWidth;
            // Fallback height taken from the first two preview values and cast toward zero; with
            // the default 640x480 and a 1080 px wide screen it gives 1080 * 480 / 640 = 810. It
            // is replaced below only when the real video size is known.
            params.height = (int) (1.0f * screenWidth * proviewSize[1] / proviewSize[0]);
            params1.width = params.width;
            params1.height = params.height;
            paramsBottom.width = params.width;
            paramsBottom.height = params.height;
            spaceMain.setVisibility(View.VISIBLE);
            // Index 2 is the video width and index 3 the video height, matching the order in the
            // default array.
            videoHeight = proviewSize[3];
            videoWidth = proviewSize[2];
            // -1 means the size is taken from the player
            if (videoHeight == -1) {
                videoHeight = mVideoView.getmVideoHeight();
            }
            if (videoWidth == -1) {
                videoWidth = mVideoView.getmVideoWidth();
            }
            LogHelper.d("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            // Only positive sizes replace the fallback height. For example, a 1080 px wide screen
            // with 1280x720 video gives 1080 * 720 / 1280 = 607.5, which becomes 607 for all three
            // containers.
            if (videoWidth > 0 && videoHeight > 0) {
                params.height = (int) (1.0f * screenWidth * videoHeight / videoWidth);
                params1.height = params.height;
                paramsBottom.height = params.height;
                LogHelper.d("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]", screenWidth, screenHeight, videoWidth, videoHeight, params.width, params.height));
            }
            video_view_layout.setLayoutParams(params);
            video_view_layout_frag.setLayoutParams(params1);
            video_view_layout_bottom.setLayoutParams(paramsBottom);
        }
    }


    /**
     * Synchronized so that two callers cannot run these checks at once. An exit request finishes
     * the activity with RESULT_CANCELED before anything else. An empty URL asks the device for the
     * RTSP URL of mCamChnl. The method then returns when the phone is not on a camera network or
     * registration has not succeeded.
     */
    private synchronized void initAndStartPlayer(final String rtspURL) {
        if (connectingExit) {
            LogWriteFile.e("PreviewActivity", "1578 点了返回键，退出");
            setResult(RESULT_CANCELED, null);
            PreviewActivity.this.finish();
            return;
        }
        if (TextUtils.isEmpty(rtspURL)) {
            LogWriteFile.e("PreviewActivity", "1578 RtspURL " + rtspURL);
            GlobalData.CAMERA_DEVICE.getVideoRtspURL(mCamChnl);
        }
        if (!isConnectDev()) {
            LogWriteFile.e("PreviewActivity", "!isConnectDev() return");
            return;
        }
        if (!isRegister) {
            LogWriteFile.e("PreviewActivity", "1578 isRegister没有成功注册之前不允许同步");
            return;
        }
    }


    /**
     * Binds the views and wires their listeners, so it must run after the layout is inflated. The
     * test and debug controls are bound only when Confecting.isAutoTestToggle is set, so those
     * fields stay null otherwise.
     */
    private void findLocalViews() {
        if (Confecting.isAutoTestToggle) {
            test1 = (TextView) findViewById(R.id.test1);
            test2 = (TextView) findViewById(R.id.test2);
            test3 = (TextView) findViewById(R.id.test3);
            testrtc = (TextView) findViewById(R.id.testrtc);
            sendTestCmd = (Button) findViewById(R.id.sendTestCmd);
            goDebugModel = (Button) findViewById(R.id.goDebugModel);
            // HiDvr shows test2, and fvDvr shows testrtc and the test-command button. Any other
            // device leaves them as the layout defines them.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "HiDvr":
                    test2.setVisibility(View.VISIBLE);
                    break;
                case "fvDvr":
                    testrtc.setVisibility(View.VISIBLE);
                    sendTestCmd.setVisibility(View.VISIBLE);
                    break;
            }
            // The click handler is attached for HimDvr, fvDvr and HiDvr, although the switch above
            // makes the button visible only for fvDvr.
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
                public void onClick(View v) {
                    Intent intent = new Intent(PreviewActivity.this, DbgPreferActivity.class);
                    startActivity(intent);
                }
            });
            rtcTimeLayout = (LinearLayout) findViewById(R.id.rtcTimeLayout);
            testRtcTime = (TextView) findViewById(R.id.testrtcTime);
            btnGetRtcTime = (Button) findViewById(R.id.btnGetRtcTime);
            btnGetRtcTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRtcTime();
                }
            });
        }


        mapView = (MyMapView) findViewById(R.id.mapView);
        dashboardView = (DashboardView) findViewById(R.id.dashboardView);
        spaceMain = findViewById(R.id.spaceMain);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        imgFullScreenLand = (ImageView) findViewById(R.id.imgFullScreenLand);
        imgGpsViewToggle = (ImageView) findViewById(R.id.gpsViewToggle);
        currentCamera = (TextView) findViewById(R.id.currentCamera);
        btnEmrBegin = (Button) findViewById(R.id.btnEmrbegin);
        mWifiSpeed = (TextView) findViewById(R.id.mWifiSpeed);
        video_view_layout = (FrameLayout) findViewById(R.id.video_view_layout);

        blackView = findViewById(R.id.blackView);
        tvPrompt = (TextView) findViewById(R.id.tvPrompt);
        layoutFragLand = (RelativeLayout) findViewById(R.id.layoutFragLand);
        layoutFragPort = (RelativeLayout) findViewById(R.id.layoutFragPort);
        layoutEmrRecording = (RelativeLayout) findViewById(R.id.layoutEmrRecording);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTextEmrRecording = (TextView) findViewById(R.id.textEmrRecording);
        mTextEmrRecording.setVisibility(View.VISIBLE);

        mVideoImg = (ImageView) findViewById(R.id.video_icon);//录像中图标
        lockImg = (ImageView) findViewById(R.id.lock);
        mRec = (TextView) findViewById(R.id.tvRec);

        // The blink fades alpha from 1 to 0 over 500 ms and then reverses without end, so one full
        // blink takes 1000 ms.
        imgAnimation = new AlphaAnimation(1, 0);
        imgAnimation.setDuration(500);
        imgAnimation.setRepeatCount(Animation.INFINITE);
        imgAnimation.setRepeatMode(Animation.REVERSE);
        mVideoImg.setAnimation(imgAnimation);

        // Some layouts have no title_back, so backLayout is used instead, and the listener below
        // is attached to whichever one was found.
        RelativeLayout titleBack = (RelativeLayout) findViewById(R.id.title_back);
        if (titleBack == null) {
            titleBack = (RelativeLayout) findViewById(R.id.backLayout);

        }
        redDot = (Cicle) findViewById(R.id.redDot);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogWriteFile.wTest("PreviewActivity", "预览页面按了左上角返回");
                // On car devices the back tap always exits. On other devices it exits only when
                // the orientation is not landscape, and in landscape nothing here happens.
                if (Utils.isCarDevice()) {
                    exitActivity();
                    return;
                }
                if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    exitActivity();
                }
            }
        });
        TextView titleContent = (TextView) findViewById(R.id.title_content);
        titleContent.setText(GlobalData.CAMERA_DEVICE.SSID);
        // The clock is shown only for HimDvr when the stored preferences do not mark the camera as
        // EMMC.
        if ((GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr"))) {
            if (!SharedPreferencesUtil.isEmmcCamera(this)) {
                TextClock textClock = (TextClock) findViewById(R.id.tv_time);
                textClock.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the RTC test to the handler for the current device. HiDvr has no case here, so for it
     * the button only changes the status text.
     */
    private void testRtc() {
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
