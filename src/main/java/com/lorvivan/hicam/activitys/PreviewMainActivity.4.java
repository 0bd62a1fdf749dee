package com.lorvivan.hicam.activitys;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.base_res.utils.Common;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.utils.LogHelper;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Each sync step returns true to let the current pass go on and false to stop it. Most failure
 * paths clear isRequesting and queue one MSG_SYNC_STATE retry. They remove any pending retry
 * first, so retries never stack.
 */
public class PreviewMainActivity extends CheckPermissionsActivity {
    private final static String TAG = "PreviewMainActivity";
    private Animation imgAnimation;
    private boolean isRequesting;//是否正在请求
    private boolean isRegister; // 是否已经注册

    private ImageView imgFullScreen;
    private ImageView mVideoImg; //录像标志
    private TextView mRec;//录像标志

    private final MsgHandler handler;
    private static final int MSG_PREVIEW_PREPARE = 3;// 准备预览
    private static final int MSG_SYNC_STATE = 70;// 同步状态
    private static final int MSG_RTC = 90;// 顺序获取rtc时间
    private boolean deviceAttrLoaded; // 是否已获取过设备信息
    /**
     * Starts at -1, goes up by 1 on each failed sync and is set to 10 on success. Any value of 2
     * or more makes syncTime skip, so at most three failed attempts are made.
     */
    private int isSyncTime = -1;
    private boolean isSendHear; // 心跳
    /**
     * A value of -2 stops further speech activation queries in getDevInfo.
     */
    private int speechRequest;

    private String sdState;
    private String emmcSdState;

    /**
     * -1 means not known yet, or the last query failed.
     */
    private int mCamId = -1; // 0表示前 1表示后
    private boolean isSendStopRecording; //是否发送过停止录像
    private long startRecordTime;
    private TextView testrtc;
    private Button sendTestCmd;
    private LinearLayout rtcTimeLayout;


    //getSdinfoEmmc
    private boolean getSdinfoEmmc() {
        // When the screen is not resumed, the pass stops without queueing a retry.
        if (!isResume) {
            return false;
        }
        // Non-emmc devices have nothing to fetch here, so the pass continues.
        if (!SharedPreferencesUtil.isEmmcCamera(getApplicationContext())) {
            LogHelper.d(TAG, "73687565 不是 emmc 设备 " + GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType());
            return true;
        }
        // Fetch again when there is no info yet or the last state was formatting, so a format in
        // progress keeps being polled.
        if ((GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null ||
                (!TextUtils.isEmpty(emmcSdState) && emmcSdState.equals("SDPROMPT_FORMAT_ING")))) {
            LogHelper.d(TAG, "73687565 emmc 未获取到sd卡状态,开始获取");
            // A fresh SdInfo is filled in place by the protocol call and the previous object is
            // dropped.
            GlobalData.CAMERA_DEVICE.emmcSdCardInfo = new SdInfo();
            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdState(null, GlobalData.CAMERA_DEVICE.emmcSdCardInfo);
            LogHelper.d(TAG, "73687565 emmc" + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.toString());
            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                LogHelper.e(TAG, "73687565 emmc 获取SD卡状态失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束9", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d(TAG, "73687565 emmc 获取SD卡状态成功");
            // Only codes 0, 2 and 3 are logged. Code 2 is also read as "no card" by getWorkState.
            switch (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState()) {
                case 0:
                    LogHelper.d(TAG, "73687565 emmc SD卡正常");
                    break;
                case 2:
                    LogWriteFile.e(TAG, "73687565 emmc 未检测到SD卡");
                    break;
                case 3:
                    LogWriteFile.e(TAG, "73687565 emmc SD卡满");
                    break;
                default:
                    break;
            }
            // Views are touched only on the UI thread; this method returns without waiting for the
            // update.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateEmmcSdInfo();
                }
            });
        }
        return true;
    }

//syncRegister
    private boolean syncRegister() {
        if (!isResume) {
            return false;
        }
        if (!isRegister) {
            LogHelper.d(TAG, "47456 正在注册...");
            // register() is expected to set isRegister, and the check below reads it again to see
            // whether it did.
            register();
            // On novatek, work mode "1" is sent after every register attempt, whether or not it
            // succeeded.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "novatek":
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "1");
                    break;
                default:
                    break;
            }
            if (!isRegister) {
                LogHelper.d(TAG, "73687565 未注册，先不同步状态");
                LogWriteFile.wPreview(TAG, "未注册");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                // Registration is retried after 1 s, sooner than the 2.5 s used by the other
                // steps.
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 1000);
                LogWriteFile.write(TAG, "syncState 线程结束1", "logAutoRecord.txt");
                return false;
            }
        }
        return true;
    }


    private boolean syncTime() {
        if (!isResume) {
            return false;
        }
        // Reached after a success (10) or after three failures (-1 to 0 to 1 to 2). No further
        // sync is tried.
        if ((isSyncTime >= 2)) {
            return true;
        }
        LogWriteFile.wPreview(TAG, "73687565 开始同步时间");
        // A nonzero result means the phone time was not set on the camera.
        if (GlobalData.CAMERA_DEVICE.setPhoneTime2Camera() != 0) {
            isSyncTime++;
            LogHelper.d(TAG, "73687565 同步时间失败");
            // The first failure moves the counter from -1 to 0, and preview preparation is
            // requested anyway. Later failures only retry.
            if (isSyncTime == 0) {
                LogWriteFile.wPreview(TAG, "73687565 同步时间成功 准备预览");
                handler.sendEmptyMessage(MSG_PREVIEW_PREPARE);
            }
            handler.removeMessages(MSG_SYNC_STATE);
            handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
            isRequesting = false;
            LogWriteFile.write(TAG, "syncState 线程结束2", "logAutoRecord.txt");
            return false;
        }
        LogHelper.d(TAG, "73687565 同步时间成功");
        // 10 keeps the counter well above the skip threshold of 2.
        isSyncTime = 10;
        if (Confecting.isAutoTestToggle) {
            testRtc();
        }
        LogWriteFile.wPreview(TAG, "73687565 同步时间成功 准备预览");
        handler.sendEmptyMessage(MSG_PREVIEW_PREPARE);
        return true;
    }

    //getCamid
    private boolean getCamid() {
        mCamId = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getLiveCamId(GlobalData.CAMERA_DEVICE.clientIP);
        LogHelper.d(TAG, "摄像头切换 获取到摄像头 " + mCamId);
        // -1 from the device means failure. mCamId stays -1 and the step is retried in 2.5 s.
        if (mCamId == -1) {//获取失败
            handler.removeMessages(MSG_SYNC_STATE);
            handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
            return false;
        }

        LogHelper.d(TAG, "获得 mCamId " + mCamId);
        runOnUiThread(() -> {
            updateCamText();
        });
        return true;
    }

//getDevInfo
    private boolean getDevInfo() {
        if (!isResume) {
            return false;
        }
        // Device info is fetched once per instance. After a success this step does nothing and
        // returns true.
        if (!deviceAttrLoaded) {
            LogHelper.d(TAG, "73687565 开始获取设备信息...");
            if (GlobalData.CAMERA_DEVICE.getDeviceAttr(GlobalData.CAMERA_DEVICE.deviceAttr) != 0) {
                LogWriteFile.e(TAG, "获取设备信息失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束5", "logAutoRecord.txt");
                return false;
            }
            deviceAttrLoaded = true;
            LogHelper.d(TAG, "73687565 获取设备信息成功 " + GlobalData.CAMERA_DEVICE.deviceAttr.toString());


            // The speech activation query is skipped when a firmware upgrade is found or an
            // earlier query gave -2. checkDevUpgrade() is evaluated first, so it runs even when
            // speechRequest is already -2.
            if (checkDevUpgrade() || speechRequest == -2) {// 固件检测到升级，停止检查语音升级
            } else {
                speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
            }
            // The device identity is cached in shared preferences. The SSID is stored without its
            // double quotes.
            SharedPreferencesUtil.setLocalDevPackageName(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            SharedPreferencesUtil.setLocalDevVersion(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            LogHelper.d(TAG, "4554 保存固件版本 " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            SharedPreferencesUtil.setLocalDevVersionCode(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode());
            SharedPreferencesUtil.setLocalDevSSID(getApplicationContext(), Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID));
            SharedPreferencesUtil.setLocalDevIP(getApplicationContext(), GlobalData.CAMERA_DEVICE.ip);
            SharedPreferencesUtil.setLocalDevManufacturer(getApplicationContext(), GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());

            //根据PackageName 设置渠道
            CrashReport.setAppChannel(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d(TAG, "4554 packageName " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d(TAG, "4554 model " + GlobalData.CAMERA_DEVICE.deviceAttr.getModel());
            LogHelper.d(TAG, "协议 存ip " + GlobalData.CAMERA_DEVICE.ip);

            SharedPreferencesUtil.setLocalDevProduct(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getProduct());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgFullScreen.setVisibility(View.VISIBLE);
                }
            });

            // Follow-up work depends on the protocol's current device name; unknown names do
            // nothing more.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "HiDvr":
                    GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                    if (Confecting.isAutoTestToggle) {
                        LogHelper.d(TAG, "连续获取RTC时间");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtcTimeLayout.setVisibility(View.VISIBLE);
                                // The pending MSG_RTC is removed before posting, so only one is
                                // ever queued. HiDvr polls after 1 s and HimDvr after 3 s.
                                handler.removeMessages(MSG_RTC);
                                handler.sendEmptyMessageDelayed(MSG_RTC, 1000);
                            }
                        });
                    }

                    // camId is read again inside the runnable, at the time it runs on the UI
                    // thread. "back" maps to 1 and "front" to 0. Any other value leaves mCamId
                    // unchanged but still refreshes the label.
                    if (GlobalData.CAMERA_DEVICE.commonConfig.camId != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (GlobalData.CAMERA_DEVICE.commonConfig.camId) {
                                    case "back":
                                        mCamId = 1;
                                        break;
                                    case "front":
                                        mCamId = 0;
                                        break;
                                    default:
                                        break;
                                }
                                updateCamText();
                            }
                        });
                    }
                    break;
                case "fvDvr":
                    GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                    break;
                case "HimDvr":
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);

                    // The version-dependent UI choices below need a package name; without one,
                    // none of them apply.
                    if (!TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                        int versionCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
                        LogHelper.d(TAG, " versionCode " + versionCode);
                        if (DevUtil.isHideAppTimeOSD(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName(), versionCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextClock) findViewById(R.id.tv_time)).setVisibility(View.GONE);
                                    if (Confecting.isAutoTestToggle) {
                                        testrtc.setVisibility(View.VISIBLE);
                                        sendTestCmd.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        if (DevUtil.isShowRtcTime(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Confecting.isAutoTestToggle) {
                                        rtcTimeLayout.setVisibility(View.VISIBLE);
                                        handler.removeMessages(MSG_RTC);
                                        handler.sendEmptyMessageDelayed(MSG_RTC, 3000);
                                    }
                                }
                            });
                        }

                        if (Confecting.isAutoTestToggle) {
                            // Only package names starting with "him." show the test controls.
                            if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him.")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        testrtc.setVisibility(View.VISIBLE);
                                        sendTestCmd.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                    }
                    break;
                case "eeasytechDvr":
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    //getWorkState
    private boolean getWorkState() {
        if (!isResume) {
            return false;
        }
        // When already recording, the device is not queried. In auto-test mode the start command
        // is still sent again.
        if (GlobalData.CAMERA_DEVICE.workState != null && GlobalData.CAMERA_DEVICE.workState.equals("STATEMNG_START")) {
            if (Confecting.isAutoTestToggle) {
                // Recording is started only when a card info exists with a state other than 2
                // (logged as no card detected), or when the device type is 2 or 4.
                if ((GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2) ||
                        (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4)
                ) {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                }

            }
            LogWriteFile.write(TAG, "工作模式不为空，不获取工作模式,开始录像", "logAutoRecord.txt");
        } else {
            LogHelper.d(TAG, "73687565 开始获取录像状态...");
            Common.WorkState workState = new Common.WorkState();
            // A nonzero result means the query failed, and the step is retried in 2.5 s.
            if (GlobalData.CAMERA_DEVICE.getWorkState(workState) != 0) {
                LogWriteFile.e(TAG, "73687565  获取工作模式失败");
                isRequesting = false;
                handler.removeMessages(MSG_SYNC_STATE);
                handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                LogWriteFile.write(TAG, "syncState 线程结束6", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d(TAG, " 工作状态 emrrecord " + workState.emrrecord + " running " + workState.running);
            // emrrecord takes priority over running. The flags are compared with "true".equals, so
            // a null flag counts as false.
            if ("true".equals(workState.emrrecord)) {
                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
            } else if ("true".equals(workState.running)) {
                LogHelper.d(TAG, "73687565 正在录像");
                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                // startRecordTime is stamped when the runnable runs on the UI thread, not at query
                // time.
                runOnUiThread(() -> {
                    startRecordTime = System.currentTimeMillis();
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoImg.clearAnimation();
                        mVideoImg.setVisibility(View.INVISIBLE);
                        mRec.setVisibility(View.INVISIBLE);
                    }
                });
                GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
                if ((GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2) ||
                        (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2)
                        || (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4)
                ) {
                    // Once isSendStopRecording is set, no automatic start is sent.
                    if (!isSendStopRecording) {
                        LogWriteFile.write(TAG, "正常进入预览开始录像  isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                        LogHelper.d(TAG, "73687565  未录像，开启录像");
                    } else {
                        LogWriteFile.write(TAG, "正常进入预览不需要开始录像 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                        LogHelper.d(TAG, "73687565  未开启录像，isSendStopRecording " + isSendStopRecording);
                    }
                    // Clearing workState makes the next pass query the device again instead of
                    // assuming the start took effect.
                    GlobalData.CAMERA_DEVICE.workState = null;
                    handler.removeMessages(MSG_SYNC_STATE);
                    handler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500);
                    LogWriteFile.write(TAG, "syncState 线程结束7", "logAutoRecord.txt");
                    // This pass ends here even when a start was sent; the queued retry confirms
                    // the state.
                    return false;
                } else {
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        LogHelper.d(TAG, "73687565  CAMERA_DEVICE.sdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                    }
                    if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null) {
                        LogHelper.d(TAG, "73687565  CAMERA_DEVICE.emmcSdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                    }
                    LogHelper.d(TAG, "73687565 不需要开启录像");
                }
            }
            LogWriteFile.write(TAG, "syncState 线程结束8", "logAutoRecord.txt");
        }
        return true;
    }

    //sendhear
    private boolean sendhear() {
        // The heartbeat is set up only once per activity instance.
        if (!isSendHear) {
            HeartbeatManager.getInstance().setSendHeart(null);
            isSendHear = true;
        }
        return true;
    }

}
