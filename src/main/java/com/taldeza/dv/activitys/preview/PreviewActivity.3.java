/*
 * Drives the live-preview screen of a connected camera, reacting to device state messages and
 * keeping the device state in GlobalData.CAMERA_DEVICE and the on-screen indicators in step.
 * processMsgSyncState leaves for DeviceManagerActivity when the device reports another mode or
 * power-off, otherwise updates recording, emergency-lock, audio and storage indicators. syncState
 * runs a fixed chain of device queries on a worker thread: register, time sync, storage, device
 * info, work state, heartbeat, audio. Each step returns false to stop the chain, and most steps
 * first check isResume. Failing steps usually post handler message 70 after a delay, so the
 * chain's progress is shared through fields such as isRegister and isSyncTime.
 */
package com.taldeza.dv.activitys.preview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;

/**
 * 预览activity
 */
public class PreviewActivity extends CheckPermissionActivity {
    /**
     * Cleared when an emergency recording ends successfully; set nowhere in this code.
     */
    boolean isDisplayedEMC;
    /**
     * SD卡状态字段
     */
    private String sdState, emmcSdState;
    /**
     * Toggles the info and command bars, with isShowOverlay true meaning hidden. When the bars are
     * shown again, any pending fullScreenTask is cancelled and, only in landscape, rescheduled
     * 5000 ms later, so landscape keeps auto-hiding while portrait stays put.
     */
    private void showOrHideOverlay() {
        if (!isShowOverlay) {
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
            isShowOverlay = true;
        } else {
            layoutInfoBar.setVisibility(View.VISIBLE);
            layoutCommandBar.setVisibility(View.VISIBLE);
            isShowOverlay = false;
            handler.removeCallbacks(fullScreenTask);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.postDelayed(fullScreenTask, 5000L);
            }
        }
    }

    private FullScreenTask fullScreenTask;

    /**
     * The dialog is built lazily and reused while it exists. It uses the TYPE_SYSTEM_ALERT window
     * type and cannot be cancelled by touch or the back key, so only hideSnapingDialog closes it.
     */
    private void showSnapingDialog() {
        if (snapDialog == null) {
            ProgressDialog.Builder build = new ProgressDialog.Builder(this);
            build.setTitle(R.string.snap_and_download);
            build.setMessage("");
            snapDialog = build.create();
            snapDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            snapDialog.setCanceledOnTouchOutside(false);
            snapDialog.setCancelable(false);
        }
        snapDialog.show();
    }

    private void hideSnapingDialog() {
        if (snapDialog != null) {
            snapDialog.dismiss();
        }
        // Nulling after dismissal makes the next show build a fresh dialog instead of reusing the
        // dismissed one.
        snapDialog = null;
    }
    /**
     * Handles one state message: arg2 is the mode, eventid is the command id, result is the
     * outcome and payload carries the storage prompt code.
     */
    private void processMsgSyncState(SyncStateMessage stateMessage) {
        String arg1 = stateMessage.arg1;
        String mode = stateMessage.arg2;
        String result = stateMessage.result;
        String cmdid = stateMessage.eventid;
        String msgid = stateMessage.payload;
        LogHelper.d("PreviewActivity", "socketsocket8  SyncMsg mode = " + mode + ", arg1 = " + arg1 + ", result = "
                + result + ", eventid = " + cmdid + ", payload = " + msgid);
        //获取到的状态，运行在其它模式
        if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(cmdid) || "UVC".equals(mode)
                || "USB_STORAGE".equals(mode)) {
            // Playback, UVC, USB storage or power-off all leave live view, but only playback shows
            // a toast explaining why.
            if ("PLAYBACK".equals(mode)) {
                ToastManager.displayToast(this, R.string.playback_mode_no_live_play);
            }
            Intent mainIntent = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
            //清除其上的Activity
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP returns to an existing DeviceManagerActivity and closes the activities
            // above it, including this one, instead of stacking a new copy.
            startActivity(mainIntent);
            return;
        }

        //同步状态变化
        switch (cmdid) {
            // Only the cached card info is dropped here. The storage prompt block below still runs
            // because the id starts with "STORAGE".
            case "STORAGEMNG_DEV_UNPLUGED":
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                break;
            // Start and stop change the work state and the recording icon only when result is
            // "SUCCESS"; a failed command leaves the screen as it was.
            case "STATEMNG_START":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                }
                break;
            case "STATEMNG_STOP":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_STOP";
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.GONE);
                    mRec.setVisibility(View.GONE);
                }
                break;
            // Emergency begin and end are shown only when the OEM configuration asks for emergency
            // tips.
            case "STATEMNG_EMR_BEGIN":
                if (GlobalOem.oem.getAppConfiguration().isNeedEmrTips()) {
                    if ("SUCCESS".equals(result)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                        lockImg.setVisibility(View.VISIBLE);
                        promptSaved(R.string.emr_recording);
                        /**
                         * 自动化测试接收到紧急录像开始,表示 Gsensor 正常.
                         */
                        if (Confecting.isAutoTestToggle) {
                            test2.setText("Gsensor 检测成功");
                            test2.setTextColor(Color.GREEN);
                        }
                    }
                }
                break;
            // Ending an emergency recording puts the work state back to "STATEMNG_START" and
            // restores the normal recording icon, because the device keeps recording normally
            // after the locked clip.
            case "STATEMNG_EMR_END":
                if (GlobalOem.oem.getAppConfiguration().isNeedEmrTips()) {
                    if ("SUCCESS".equals(result)) {
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                        mVideoImg.setAnimation(imgAnimation);
                        mVideoImg.setVisibility(View.VISIBLE);
                        mRec.setVisibility(View.VISIBLE);
                        lockImg.setVisibility(View.INVISIBLE);
                        isDisplayedEMC = false;
                    }
                }
                break;
            // A trigger result is reported as saved or unsaved, and a failure is also appended to
            // logException.txt.
            case "STATEMNG_TRIGGER":

                if ("SUCCESS".equals(result)) {
                    promptSaved(R.string.saved);
                } else {
                    promptSaved(R.string.unsaved);
                    LogWriteFile.write("PreviewActivity", "拍照异常", "logException.txt");
                }
                break;
            // All four storage failures discard the cached card info and redraw the info bar at
            // once.
            case "STORAGEMNG_FS_CHECK_FAILED":
            case "STORAGEMNG_MOUNT_FAILED":
            case "STORAGEMNG_DEV_ERROR":
            case "STORAGEMNG_FS_EXCEPTION":
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                updateInfoBar();
                break;
            // The audio setting is read back from the device on a worker thread. The toast is
            // posted to the UI thread and shown only when the changed setting is "AUDIO".
            case "STATEMNG_SETTING":
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                        if (arg1.equals("AUDIO")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promptSaved(audioToggle ? R.string.open_audio : R.string.close_audio);
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
        // Any "STORAGE…" command maps its payload to a prompt string. An unknown payload leaves
        // resId unchanged, so promptSdInfo gets the previous prompt again. "SDPROMPT_AVAILABLE"
        // uses -1 for no prompt.
        if (cmdid.startsWith("STORAGE")) {
            switch (msgid) {
                case "SDPROMPT_AVAILABLE":
                    resId = -1;
                    break;
                case "SDPROMPT_PREPARING":
                    resId = R.string.sd_prompt_preparing;
                    break;
                case "SDPROMPT_NEED_FORMAT":
                    resId = R.string.sd_prompt_need_format;
                    break;
                case "SDPROMPT_DAMAGED_CHANGE":
                    resId = R.string.sd_prompt_damaged_change;
                    break;
                case "SDPROMPT_FORMAT_ING":
                    resId = R.string.sd_prompt_format_ing;
                    break;
                case "SDPROMPT_FORMAT_FAILED":
                    LogHelper.d("PreviewActivity", " 格式化SD卡 R.string.sd_prompt_format_failed");
                    resId = R.string.sd_prompt_format_failed;
                    break;
                case "SDPROMPT_SPEED_LOW":
                    resId = R.string.sd_prompt_speed_low;
                    break;
                case "SDPROMPT_PROTOCOL_ERROR":
                    resId = R.string.sd_prompt_protocol_error;
                    break;
                // A removed card clears the work state and hides the recording icon. Total and
                // free space are set to -1 before updateSdInfo redraws the card info.
                case "SDPROMPT_OUT":
                    LogHelper.d("PreviewActivity", "未插SD卡");
                    resId = R.string.sd_prompt_out;
                    GlobalData.CAMERA_DEVICE.workState = null;
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdtotalspace(-1);
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdfreespace(-1);
                        updateSdInfo();
                    }
                    break;
                case "SDPROMPT_ERROR_PLUG":
                    resId = R.string.sd_prompt_error_plug;
                    break;
                case "SDPROMPT_BUTT":
                    resId = R.string.sd_prompt_butt;
                    break;
                default:
                    break;
            }
            promptSdInfo(resId);
        }
    }

    /**
     * Last storage prompt resource id; as a field it survives between messages, which is why
     * unmatched payloads repeat it.
     */
    private int resId;

    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE to decide whether the bars auto-hide.
     */
    private int currentOrientation;

    /**
     * Shows both bars and restarts the 5000 ms auto-hide timer in landscape only. isShowOverlay is
     * not touched here, unlike in showOrHideOverlay.
     */
    private void resetFullScreenTask() {
        LogHelper.d("PreviewActivity", "reset FullScreenTask");
        handler.removeCallbacks(fullScreenTask);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.postDelayed(fullScreenTask, 5000L);
        }
        layoutInfoBar.setVisibility(View.VISIBLE);
        layoutCommandBar.setVisibility(View.VISIBLE);
    }

    /**
     * 为true时信息栏和命令栏已隐藏
     */
    private boolean isShowOverlay;
    private LinearLayout layoutInfoBar;
    private RelativeLayout layoutCommandBar;
    /**
     * 录像图标动画
     */
    private Animation imgAnimation;
    private ImageView lockImg;
    private ImageView mVideoImg;
    private TextView mRec;

    /**
     * Carries the fullScreenTask timer and the numeric messages 1, 3 and 70 used by the sync
     * chain.
     */
    private final MsgHandler handler = new MsgHandler(this);

    private ProgressDialog snapDialog;
    /**
     * 时间同步失败次数,同步成功后置为10
     */
    private int isSyncTime;
    /**
     * 注册成功标志位
     */
    private boolean isRegister;
    /**
     * Written on a worker thread in the STATEMNG_SETTING case and read on the UI thread to pick
     * the toast text.
     */
    boolean audioToggle;
    private TextView test2;//自动化测试用
    private TextView test3;//自动化测试用
    /**
     * Cleared on several failure paths of the sync chain; nothing here sets it to true.
     */
    private boolean isRequesting;

    /**
     * Without a recognised device nothing is queried; message 70 is re-posted after 1000 ms, with
     * removeMessages first so repeated calls leave only one pending message.
     */
    private void syncState() {
        if (!isConnectDev()) {
            // 不连接我们的行车记录仪
            LogWriteFile.wPreview("PreviewActivity", "不是我们的记录仪");
            LogHelper.d("PreviewActivity", "73687565 不是我们的记录仪");
            handler.removeMessages(70);
            handler.sendEmptyMessageDelayed(70, 1000L);
            return;
        }
        LogWriteFile.write("PreviewActivity", "syncState 线程开始...", "logAutoRecord.txt");
        // Steps run in this order on one thread. The first false return ends the thread, so a
        // failure earlier in the chain means later steps never run in that pass.
        new Thread(() -> {
            if (!syncRegister()) {
                return;
            }

            if (!syncTime()) {
                return;
            }

            //获取SD卡容量状态
            getSDInfo();
            //获取emmc存储信息
            getSdinfoEmmc();

            //获取机型信息
            if (!getDevInfo()) {
                return;
            }
            // Message 1 is sent only once device info has been read successfully.
            handler.sendEmptyMessage(1);
            //获取工作状态
            if (!getWorkState()) {
                return;
            }
            //发送心跳
            if (!sendhear()) {
                return;
            }
            //获取录音开关的状态
            if (!getAudio()) {
                return;
            }
            //相机存储状态
            if (!getSdinfoEmmc()) {
                return;
            }
            //重置线程
            resetThread();
        }).start();
    }
    /**
     * 获取并显示存储状态
     */
    private boolean getSDInfo() {
        // Returns false once the activity is no longer resumed, stopping the chain without
        // scheduling another attempt.
        if (!isResume) {
            return false;
        }

        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.e("PreviewActivity", "73687565 sd卡信息不为空 " + sdState);
        }
        //正在格式化SD卡
        boolean isFormatIng = ((!TextUtils.isEmpty(sdState)) && sdState
                .equals("SDPROMPT_FORMAT_ING"));
        if (isFormatIng) {
            LogHelper.d("PreviewActivity", "73687565 正在格式sd卡,开始获取 " + sdState);
        }
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.d("PreviewActivity", "73687565 sd卡 getSdState() " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
        }
        // State 2 is handled below as "no card detected".
        boolean isNoSDCard = (GlobalData.CAMERA_DEVICE.sdCardInfo != null
                && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2);
        if (isNoSDCard) {
            LogHelper.d("PreviewActivity", "73687565 未插sd卡 " + sdState);
        }
        //当不需要获取SD信息时
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null
                && (TextUtils.isEmpty(sdState) || !isFormatIng)
                && (GlobalData.CAMERA_DEVICE.sdCardInfo == null || !isNoSDCard)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //显示SD卡信息
                    updateSdInfo();
                }
            });
            LogHelper.d("PreviewActivity", "73687565 sd卡不需要获取 " + sdState);
        } else {
            LogHelper.d("PreviewActivity", "73687565 未获取到sd卡状态,开始获取 " + sdState);
            // A non-zero return from getSdCardInfo counts as failure. The auto-test label turns
            // red and message 70 is posted after 2500 ms.
            if (GlobalData.CAMERA_DEVICE.getSdCardInfo() != 0) {
                LogHelper.d("PreviewActivity", "73687565 获取sd卡状态失败");
                isRequesting = false;
                if (Confecting.isAutoTestToggle) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (test3 != null) {
                                test3.setText("SD卡 检测失败");
                                test3.setTextColor(Color.RED);
                            }
                        }
                    });
                }
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500L);
                LogWriteFile.write("PreviewActivity", "syncState 线程结束3", "logAutoRecord.txt");
                return false;
            }
            // A zero return can still leave sdCardInfo null; that case gets the same 2500 ms
            // re-post.
            SdInfo sdInfo = GlobalData.CAMERA_DEVICE.sdCardInfo;
            if (sdInfo == null) {
                LogHelper.e("PreviewActivity", "73687565 获取SD卡状态失败 sdCardInfo为null");
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500L);
                LogWriteFile.write("PreviewActivity", "syncState 线程结束4", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d("PreviewActivity", "73687565 获取SD卡信息成功 " + sdInfo);
            // States 0, 2 and 3 are only logged; any other state falls through silently, and the
            // UI is refreshed either way.
            switch (sdInfo.getSdState()) {
                //未检测到SD卡
                case 2:
                    LogHelper.e("PreviewActivity", "73687565 未检测到SD卡");
                    break;
                case 0:
                    LogHelper.d("PreviewActivity", "73687565 获取SD卡信息成功");
                    break;
                //SD 卡是满卡
                case 3:
                    LogHelper.e("PreviewActivity", "73687565 SD卡满");
                    break;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSdInfo();
                    if (Confecting.isAutoTestToggle) {
                        if (test3 != null) {
                            SdInfo info = GlobalData.CAMERA_DEVICE.sdCardInfo;
                            // In auto-test mode any card state other than 2 counts as detected.
                            // The text is green even for "no card", since that still shows the
                            // query worked.
                            if (info != null && info.getSdState() != 2) {
                                test3.setText("SD卡 检测成功");
                            } else {
                                test3.setText("SD卡 未检测到SD卡");
                            }

                            test3.setTextColor(Color.GREEN);
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * 获取emmc存储信息,不处于前台时不再查询状态
     *
     * @return 是否继续同步
     */
    private boolean getSdinfoEmmc() {
        // Like getSDInfo, it stops the chain without re-posting when the activity is not resumed.
        if (!isResume) {
            return false;
        }
        //判断是否是emmc设备
        if (SharedPreferencesUtil.isEmmcCamera(getApplicationContext())) {
            //emmc信息为空或正在格式化sd卡时重新获取
            boolean isEmmcSno = (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null ||
                    ((!TextUtils.isEmpty(emmcSdState)) && emmcSdState
                            .equals("SDPROMPT_FORMAT_ING")));
            if (isEmmcSno) {
                LogHelper.d("PreviewActivity", "73687565 emmc 未获取到sd卡状态,开始获取");
                // A fresh SdInfo replaces the old one and is filled in by the protocol call. A
                // failed call leaves no info, so the check below retries.
                GlobalData.CAMERA_DEVICE.emmcSdCardInfo = new SdInfo();
                if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdState(null, GlobalData.CAMERA_DEVICE.emmcSdCardInfo) != 0) {
                    GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
                }
                LogHelper.d("PreviewActivity", "73687565 emmc" + GlobalData.CAMERA_DEVICE.emmcSdCardInfo);
                // A failed emmc query clears isRequesting and posts message 70 after 2500 ms, then
                // stops the chain.
                if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                    LogHelper.e("PreviewActivity", "73687565 emmc 获取SD卡状态失败");
                    isRequesting = false;
                    handler.removeMessages(70);
                    handler.sendEmptyMessageDelayed(70, 2500L);
                    LogWriteFile.write("PreviewActivity", "syncState 线程结束9", "logAutoRecord.txt");
                    return false;
                }
                LogHelper.d("PreviewActivity", "73687565 emmc 获取SD卡状态成功");
                // As for the card, these states are only logged before the emmc display is
                // refreshed on the UI thread.
                switch (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState()) {
                    //未检测到SD卡
                    case 2:
                        LogWriteFile.e("PreviewActivity", "73687565 emmc 未检测到SD卡");
                        break;
                    case 0:
                        LogHelper.d("PreviewActivity", "73687565 emmc SD卡正常");
                        break;
                    //SD 卡是满卡
                    case 3:
                        LogWriteFile.e("PreviewActivity", "73687565 emmc SD卡满");
                        break;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateEmmcSdInfo();
                    }
                });
            }
        } else {
            LogHelper.d("PreviewActivity", "73687565 不是 emmc 设备 " + GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType());
        }
        return true;
    }

    /**
     * Registration runs only while isRegister is false; once registered, later passes go straight
     * through.
     */
    private boolean syncRegister() {
        if (!isResume) {
            return false;
        }
        if (!isRegister) {
            LogHelper.d("PreviewActivity", "47456 正在注册...");
            // register() is expected to set isRegister, which is checked again below to decide
            // whether to continue.
            register(); //注册
            // For "novatek" devices, work mode "1" is set right after the register attempt,
            // whether or not it succeeded.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "novatek"://novatek设备需设置工作模式
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWorkMode(null, "1");
                    break;
                default:
                    break;
            }
            // An unregistered device waits longer than the other steps: message 70 is posted after
            // 5000 ms.
            if (!isRegister) {
                LogHelper.d("PreviewActivity", "73687565 未注册，先不同步状态");
                LogWriteFile.wPreview("PreviewActivity", "未注册");
                isRequesting = false;
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 5000L);
                LogWriteFile.write("PreviewActivity", "syncState 线程结束1", "logAutoRecord.txt");
                return false;
            }
        }
        return true;
    }

    private boolean syncTime() {
        if (!isResume) {
            return false;
        }
        // Syncing is tried only while fewer than two failures have been counted. Trace: first
        // failure sets 1 and returns false; second sets 2 and returns false; the next call finds
        // 2, skips the sync and returns true, so the chain continues without phone time.
        if (isSyncTime < 2) {
            LogWriteFile.wPreview("PreviewActivity", "73687565 开始同步时间");
            if (GlobalData.CAMERA_DEVICE.setPhoneTime2Camera() != 0) {
                isSyncTime++;
                LogHelper.d("PreviewActivity", "73687565 同步时间失败");
                if (isSyncTime == 0) {
                    LogWriteFile.wPreview("PreviewActivity", "73687565 同步时间成功 准备预览");
                    handler.sendEmptyMessage(3);
                }
                // Each failure stops this pass and posts message 70 after 2500 ms.
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500L);
                isRequesting = false;
                LogWriteFile.write("PreviewActivity", "syncState 线程结束2", "logAutoRecord.txt");
                return false;
            } else {
                LogHelper.d("PreviewActivity", "73687565 同步时间成功");
                // Setting 10 keeps isSyncTime at or above 2, so the sync is never tried again
                // while this activity instance lives.
                isSyncTime = 10;
                if(Confecting.isAutoTestToggle){
                    testRtc();
                }
            }
            LogWriteFile.wPreview("PreviewActivity", "73687565 同步时间成功 准备预览");
            // Message 3 is sent only after a successful sync, once per success.
            handler.sendEmptyMessage(3);
        }
        return true;
    }



}
