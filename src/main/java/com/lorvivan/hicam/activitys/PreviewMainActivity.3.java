package com.lorvivan.hicam.activitys;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.mapoper.manager.MapManager;
import com.lorvivan.mapoper.view.DashboardView;
import com.lorvivan.mapoper.view.MyMapView;

public class PreviewMainActivity extends CheckPermissionsActivity {
    private final MsgHandler handler;
    private RelativeLayout layoutCommandBar;
    private ImageView lockImg;
    private ImageView mVideoImg;
    private TextView mRec;

    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;

    private SoundPool mSoundPool;
    private MessageReceiver messageReceiver;
    private int currentOrientation;
    private boolean isRegister;
    private boolean isRequesting;
    private LinearLayout layoutInfoBar;
    private boolean isShowOverlay;
    private TextView currentCamera;
    private TextView test2;
    private TextView test3;
    private int mCamId;
    private FullScreenTask fullScreenTask;
    private ProgressDialog snapDialog;
    boolean audioToggle;
    private String sdState;
    private int resId;
    private MyMapView mapView;
    private Animation imgAnimation;
    private DashboardView dashboardView;
    boolean isDisplayedEMC;
    private WifiBroadcastReceiver wifiReceiver;
    private long lastStartIjkTime = 0;

    private void updateCamText() {
        // 设置文字
        int size = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size();
        // An id of -1, or one at or past the RTSP list size, leaves the label as it is. So does an
        // empty description.
        if (mCamId < size && mCamId != -1) {
            PreviewToggleInfo previewToggleInfo = (PreviewToggleInfo) GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId);
            String desc = previewToggleInfo.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                currentCamera.setText(desc);
            }
            LogHelper.d("PreviewMainActivity", "切换摄像头 设置文字 " + desc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MapManager.getInstance().clearMap();
        if (mapView != null) {
            LogHelper.d("PreviewMainActivity", "mapOper mapView.onPause()");
            mapView.onPause();
        }
        HeartbeatManager.getInstance().setBusystatus(false);
        LogHelper.d("PreviewMainActivity", "onPause");
        LogWriteFile.wTest("PreviewMainActivity", "退出了预览界面");
        // Nulling the receiver makes a second onPause skip the unregister. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // The timestamp and the registration flag are reset together with stopping the player.
        lastStartIjkTime = 0;
        isRegister = false;
        stopIjkPlayer();
        // This drops the delayed message 70 that syncState and getSDInfo post on failure, so no
        // retry fires while paused.
        handler.removeMessages(70);
        handler.removeMessages(3);
    }

    private void backToDeviceManage() {
        Intent intent = new Intent(this, DeviceManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        LogHelper.d("PreviewMainActivity", "onDestroy");
        if (mapView != null) {
            LogHelper.d("PreviewMainActivity", "mapOper mapView.onDestroy()");
            mapView.onDestroy();
        }
        LogWriteFile.wPreview("PreviewMainActivity", "退出预览界面");
        // Both handlers are cleared and the background looper is stopped before the receivers go
        // away.
        handler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mBackgroundHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
        GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
        // Unregistering talks to the device, so it runs on its own thread. A return value of 0 is
        // logged as success.
        new Thread() {
            @Override
            public void run() {
                int unregisterClient = GlobalData.CAMERA_DEVICE.unregisterClient();
                if (unregisterClient == 0) {
                    LogHelper.d("PreviewMainActivity", "47456 反注册成功");
                } else {
                    LogHelper.d("PreviewMainActivity", "47456 反注册失败");
                }
            }
        }.start();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Leaving the preview asks the device to start recording. This thread and the unregister
        // thread are independent, so their requests can reach the device in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
            }
        }).start();
        super.onDestroy();
    }

    /**
     * 配置改变时回调本方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.d("PreviewMainActivity", "onConfigurationChanged " + newConfig.orientation);
        resizeSurfaceView(newConfig);
        // Removing before sending collapses a burst of configuration changes into one message 8.
        handler.removeMessages(8);
        handler.sendEmptyMessage(8);
    }

    /**
     * 当朝向改变时，回调本方法
     */
    private void processMsgConfigurationChanged() {
        // Views are looked up and their listeners set again because a rotation can swap the
        // layout. Setting isShowOverlay to true first makes showOrHideOverlay take the show
        // branch.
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

    /**
     * 显示或隐藏ui
     */
    private void showOrHideOverlay() {
        // isShowOverlay means the next call will show the bars. Showing sets it to false and
        // hiding sets it to true, so each call toggles.
        if (!isShowOverlay) {
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
            isShowOverlay = true;
        } else {
            layoutInfoBar.setVisibility(View.VISIBLE);
            layoutCommandBar.setVisibility(View.VISIBLE);
            isShowOverlay = false;
            // Removing the task first keeps at most one hide pending. Auto-hide after 5 s applies
            // only in landscape.
            handler.removeCallbacks(fullScreenTask);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.postDelayed(fullScreenTask, 5000L);
            }
        }
    }

    private void showSnapingDialog() {
        // The dialog is built on first use. TYPE_SYSTEM_ALERT windows need the system-alert-window
        // permission.
        if (this.snapDialog == null) {
            ProgressDialog.Builder builder = new ProgressDialog.Builder(this);
            builder.setTitle(R.string.snap_and_download);
            builder.setMessage("");
            this.snapDialog = builder.create();
            this.snapDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            this.snapDialog.setCanceledOnTouchOutside(false);
            this.snapDialog.setCancelable(false);
        }
        this.snapDialog.show();
    }

    private void hideSnapingDialog() {
        if (this.snapDialog != null) {
            this.snapDialog.hide();
        }

        // Clearing the reference means the next showSnapingDialog builds a new dialog.
        this.snapDialog = null;
    }

    /**
     * 同步状态
     */
    private void processMsgSyncState(SyncStateMessage msg) {
        final String mode = msg.arg2;
        final String arg1 = msg.arg1; // 参数
        String result = msg.result; // 状态值
        String eventid = msg.eventid; // 事件
        String payload = msg.payload; // 额外携带参数
        LogHelper.d("PreviewMainActivity", "waycansocket  SyncMsg mode = " + mode + ", arg1 = " + arg1 + ", result = "
                + result + ", eventid = " + eventid + ", payload = " + payload);
        // 如果设备在PB模式
        if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventid)
                || "UVC".equals(mode)) {
            if ("PLAYBACK".equals(mode)) {
                ToastManager.displayToast(this, R.string.playback_mode_no_live_play);
            }
            Intent it = new Intent(this, DeviceManageActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            return;
        }
        // 如果是USB存储模式
        else if ("USB_STORAGE".equals(mode)) {
            Intent it = new Intent(this, DeviceManageActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            return;
        }

        // eventid must not be null, because a switch on a null String throws NullPointerException.
        // The same applies to payload below.
        switch (eventid) {
            // 状态管理事件

            // SD卡拔出
            case "STORAGEMNG_DEV_UNPLUGED":
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                break;
            // 录像开始
            case "STATEMNG_START":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                }
                break;
            // 停止录像
            case "STATEMNG_STOP":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_STOP";
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.GONE);
                    mRec.setVisibility(View.GONE);
                }
                break;
            // 紧急录像开始
            case "STATEMNG_EMR_BEGIN":
                if ("SUCCESS".equals(result)) {
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);

                    if (Confecting.isAutoTestToggle) {
                        test2.setText("Gsensor 检测成功");
                        test2.setTextColor(Color.GREEN);
                    }
                }
                break;
            // 紧急录像结束
            case "STATEMNG_EMR_END":
                if ("SUCCESS".equals(result)) {
                    // The end of emergency recording puts workState back to STATEMNG_START and
                    // restores the recording indicator.
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    isDisplayedEMC = false;
                }
                break;
            // SD卡异常
            case "STORAGEMNG_FS_CHECK_FAILED":
            case "STORAGEMNG_MOUNT_FAILED":
            case "STORAGEMNG_DEV_ERROR":
            case "STORAGEMNG_FS_EXCEPTION":
                GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                updateInfoBar();
                break;
            // 设置事件
            case "STATEMNG_SETTING":
                // The device query runs off the UI thread. audioToggle is written here and read in
                // the posted Runnable. A toast appears only when arg1 is "AUDIO".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
                        GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;
                        if (arg1.equals("AUDIO")) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    promptSaved((audioToggle) ? R.string.open_audio : R.string.close_audio);
                                }
                            });
                        }
                    }
                }).start();

                break;
            // 收到“拍照”通知
            case "STATEMNG_TRIGGER":
                if ("SUCCESS".equals(result)) {
                    promptSaved(R.string.saved);
                } else {
                    promptSaved(R.string.unsaved);
                    LogWriteFile.write("PreviewMainActivity", "拍照异常", "logException.txt");

                }
                break;
            default:
                break;
        }

        // sd卡相关反馈
        if (eventid.startsWith("STORAGE")) {
            switch (payload) {
                case "SDPROMPT_FORMAT_ING":
                    resId = R.string.sd_prompt_format_ing;
                    break;
                case "SDPROMPT_FORMAT_FAILED":
                    com.selnelor.cameralib.utils.LogHelper.d("PreviewMainActivity", " 格式化SD卡 R.string.sd_prompt_format_failed");
                    resId = R.string.sd_prompt_format_failed;
                    break;
                case "SDPROMPT_PREPARING":
                    resId = R.string.sd_prompt_preparing;
                    break;
                case "SDPROMPT_OUT":
                    LogHelper.d("PreviewMainActivity", "未插SD卡");
                    resId = R.string.sd_prompt_out;
                    GlobalData.CAMERA_DEVICE.workState = null;
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        // Both sizes are set to -1 before the redraw, and only when a card info
                        // object exists.
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdtotalspace(-1);
                        GlobalData.CAMERA_DEVICE.sdCardInfo.setSdfreespace(-1);
                        updateSdInfo();
                    }
                    break;
                case "SDPROMPT_ERROR_PLUG":
                    resId = R.string.sd_prompt_error_plug;
                    break;
                case "SDPROMPT_PROTOCOL_ERROR":
                    resId = R.string.sd_prompt_protocol_error;
                    break;
                case "SDPROMPT_SPEED_LOW":
                    resId = R.string.sd_prompt_speed_low;
                    break;
                case "SDPROMPT_NEED_FORMAT":
                    resId = R.string.sd_prompt_need_format;
                    break;
                // 插入SD卡正常
                case "SDPROMPT_AVAILABLE":
                    resId = -1;
                    break;
                case "SDPROMPT_DAMAGED_CHANGE":
                    resId = R.string.sd_prompt_damaged_change;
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
     * The bars are always shown here and the hide timer restarts in landscape. isShowOverlay is
     * left unchanged.
     */
    private void resetFullScreenTask() {
        LogHelper.d("PreviewMainActivity", "reset FullScreenTask");
        handler.removeCallbacks(fullScreenTask);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.postDelayed(fullScreenTask, 5000L);
        }
        layoutInfoBar.setVisibility(View.VISIBLE);
        layoutCommandBar.setVisibility(View.VISIBLE);
    }

    /**
     * 同步设备状态
     */
    private void syncState() {
        // When no device is connected, no thread starts. Message 70 is posted after 1000 ms,
        // replacing any pending one.
        if (!isConnectDev()) {
            LogWriteFile.wPreview("PreviewMainActivity", "不是我们的记录仪");
            LogHelper.d("PreviewMainActivity", "73687565 不是我们的记录仪");
            handler.removeMessages(70);
            handler.sendEmptyMessageDelayed(70, 1000);
            return;
        }

        LogWriteFile.write("PreviewMainActivity", "syncState 线程开始...", "logAutoRecord.txt");
        // The steps run strictly in order on one worker thread: register, time, SD info, device
        // info, then message 1, work state, heartbeat, audio and eMMC info. Any step returning
        // false ends the chain, so only a full pass reaches resetThread. The results of the first
        // getSDInfo and getSdinfoEmmc calls are ignored, so an SD failure does not stop the chain.
        new Thread(() -> {
            if (!syncRegister()) return;

            if (!syncTime()) return;

            // This result is ignored. On failure getSDInfo has already posted a retry of message
            // 70.
            getSDInfo();
            getSdinfoEmmc();

            if (!getDevInfo()) return;

            handler.sendEmptyMessage(1);
            if (!getWorkState()) return;
            if (!sendhear()) return;
            if (!getAudio()) return;
            if (!getSdinfoEmmc()) return;

            resetThread();
        }).start();
    }

    // 获取SD卡信息，页面不在显示时返回false
    private boolean getSDInfo() {
        // isResume comes from the superclass. When it is false this returns false without posting
        // a retry.
        if (!isResume) {
            return false;
        }

        //1sd不为空
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.e("PreviewMainActivity", "73687565 sd卡信息不为空 " + sdState);
        }
        //2正在格式
        if (!TextUtils.isEmpty(sdState) && sdState.equals("SDPROMPT_FORMAT_ING")) {
            LogHelper.d("PreviewMainActivity", "73687565 正在格式sd卡,开始获取 " + sdState);
        }
        //3未插
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
            LogHelper.d("PreviewMainActivity", "73687565 sd卡 getSdState() " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
        }
        if (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2) {
            LogHelper.d("PreviewMainActivity", "73687565 未插sd卡 " + sdState);
        }

        //1不为空，2不属于正在格式，3sd已插入
        if (!(GlobalData.CAMERA_DEVICE.sdCardInfo == null)
                && !(!TextUtils.isEmpty(sdState) && sdState.equals("SDPROMPT_FORMAT_ING"))
                && !(!(GlobalData.CAMERA_DEVICE.sdCardInfo == null) && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2)
                ) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSdInfo();
                }
            });


            LogHelper.d("PreviewMainActivity", "73687565 sd卡不需要获取 " + sdState);
        } else {
            LogHelper.d("PreviewMainActivity", "73687565 未获取到sd卡状态,开始获取 " + sdState);
            // A nonzero return counts as failure: isRequesting is cleared and message 70 is posted
            // again after 2500 ms.
            if (GlobalData.CAMERA_DEVICE.getSdCardInfo() != 0) {
                LogHelper.d("PreviewMainActivity", "73687565 获取sd卡状态失败");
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
                handler.sendEmptyMessageDelayed(70, 2500);
                LogWriteFile.write("PreviewMainActivity", "syncState 线程结束3", "logAutoRecord.txt");
                return false;
            }

            // A zero return with no card info is handled the same way: a retry after 2500 ms and
            // false.
            if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                LogHelper.e("PreviewMainActivity", "73687565 获取SD卡状态失败 sdCardInfo为null");
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500);
                LogWriteFile.write("PreviewMainActivity", "syncState 线程结束4", "logAutoRecord.txt");
                return false;
            }

            LogHelper.d("PreviewMainActivity", "73687565 获取SD卡信息成功 " + GlobalData.CAMERA_DEVICE.sdCardInfo);
            // This local int hides the String field sdState for the rest of this block.
            int sdState = GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState();
            switch (sdState) {
                case 0:
                    LogHelper.d("PreviewMainActivity", "73687565 获取SD卡信息成功");
                    break;
                case 2:
                    LogHelper.e("PreviewMainActivity", "73687565 未检测到SD卡");
                    break;
                case 3:
                    LogHelper.e("PreviewMainActivity", "73687565 SD卡满");
                    break;
                default:
                    break;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSdInfo();

                    if (Confecting.isAutoTestToggle && test3 != null) {
                        // Card info is read again on the UI thread. In auto-test mode both
                        // outcomes show green text.
                        if (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2) {

                            test3.setText("SD卡 检测成功");
                        } else {
                            test3.setText("SD卡 未检测到SD卡");
                        }
                        test3.setTextColor(Color.GREEN);
                    }
                }
            });
        }
        return true;
    }
}
