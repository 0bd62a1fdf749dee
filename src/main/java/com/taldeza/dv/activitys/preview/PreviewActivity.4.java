/*
 * Brings the preview screen in step with the camera held in GlobalData.CAMERA_DEVICE, through a
 * set of private steps. The steps read the live camera id, load device attributes and save them to
 * shared preferences, read the recording state and may send a start-record command, start the
 * heartbeat, read audio and camera-type settings, and renew the real-time connection. A failed
 * step schedules message 70 on the shared handler and returns false. The flags deviceAttrLoaded,
 * remotePreferLoaded and isSendHear make their steps run once. View changes go through
 * runOnUiThread, and the progress helpers post messages 40 and 50 to the same handler.
 */
package com.taldeza.dv.activitys.preview;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.hicam.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.prirolix.base.utils.Common;
import java.util.Timer;

public class PreviewActivity extends CheckPermissionActivity {
    private IjkVideoView mVideoView;
    private ImageView mVideoImg;
    private TextView mRec;
    private Animation imgAnimation;
    /**
     * Every delayed action in this class goes through this handler. Each post removes any pending
     * message with the same what code first, so at most one copy of each code stays queued.
     */
    private final MsgHandler handler = new MsgHandler(this);
    /**
     * When this holds -2, getDevInfo does not fetch the speech activate request again.
     */
    private int speechRequest;//语音唤醒权限

    private Timer timer;
    /**
     * Set on the UI thread once the device reports it is already recording.
     */
    private long startRecordTime;
    /**
     * showProgressBar sets this and progressContent together, and isConnecting reads both;
     * hideProgressBar leaves them as they are.
     */
    private boolean isShowProgress;
    private String progressContent;
    boolean  audioToggle;// 开启声音播放
    private ImageView imgFullScreen;
    private LinearLayout rtcTimeLayout;
    /**
     * A value of -1 from the protocol means no id was found. The HiDvr branch of getDevInfo sets 1
     * for "back" and 0 for "front".
     */
    private int mCamId;//摄像头id

    private Button sendTestCmd;
    private TextView testrtc;
    /**
     * Set only after getDeviceAttr returns 0, so a failed load is tried again on the next pass.
     */
    private boolean deviceAttrLoaded;
    private boolean remotePreferLoaded;
    /**
     * Cleared on every failure path below that schedules message 70, and again in resetThread.
     */
    private boolean isRequesting;
    /**
     * True only when re-registration in setConnect returned 0.
     */
    private boolean isRegister;
    private boolean isSendHear;
    
    /**
     * When true, getWorkState does not send the start-record command for an idle device.
     */
    private boolean isSendStopRecording;


    /**
     * Asks the protocol for the live camera id of the client IP. On success it posts updateCamText
     * to the UI thread and returns true. On -1 it queues message 70 for 2500 ms later and returns
     * false.
     */
    private boolean getCamid(){
        mCamId = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getLiveCamId(GlobalData.CAMERA_DEVICE.clientIP);
        LogHelper.d("PreviewActivity","摄像头切换 获取到摄像头 " + mCamId);
        if(mCamId != -1){
            LogHelper.d("PreviewActivity", "获得 mCamId " + mCamId);
            runOnUiThread(() -> {
                updateCamText();
            });
        } else {
            handler.removeMessages(70);
            handler.sendEmptyMessageDelayed(70, 2500L);
            return false;
        }
        return true;
    }

    /**
     * Runs the attribute load only once per successful load, then does setup specific to the
     * device protocol. Returns false when the activity is not resumed, or when the load fails
     * after scheduling the 2500 ms retry.
     */
    private boolean getDevInfo(){
        if(!isResume) {
            return false;
        }
        if (!deviceAttrLoaded) {
            LogHelper.d("PreviewActivity", "73687565 开始获取设备信息...");
            // A nonzero return counts as failure; the deviceAttr object passed in is filled in
            // place.
            if (GlobalData.CAMERA_DEVICE.getDeviceAttr(GlobalData.CAMERA_DEVICE.deviceAttr) != 0) {
                LogWriteFile.e("PreviewActivity", "获取设备信息失败");
                isRequesting = false;
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500L);
                LogWriteFile.write("PreviewActivity", "syncState 线程结束5", "logAutoRecord.txt");
                return false;
            }
            deviceAttrLoaded = true;
            LogHelper.d("PreviewActivity", "73687565 获取设备信息成功 " + GlobalData.CAMERA_DEVICE.deviceAttr.toString());

            // The speech activate request is fetched only when checkDevUpgrade returns false and
            // speechRequest is not -2.
            if(!checkDevUpgrade() && speechRequest != -2){
                speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
            }

            // Package name, version, SSID, IP, protocol name and product are stored locally from
            // the freshly loaded attributes.
            SharedPreferencesUtil.setLocalDevPackageName(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            SharedPreferencesUtil.setLocalDevVersion(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            LogHelper.d("PreviewActivity","4554 保存固件版本 " + GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName());
            SharedPreferencesUtil.setLocalDevVersionCode(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode());
            SharedPreferencesUtil.setLocalDevSSID(getApplicationContext(),
                    Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID));//去掉SSID中多余的双引号
            SharedPreferencesUtil.setLocalDevIP(getApplicationContext(), GlobalData.CAMERA_DEVICE.ip);
            SharedPreferencesUtil.setLocalDevManufacturer(getApplicationContext(), GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());

            // Tags crash reports with the firmware package name as the app channel.
            CrashReport.setAppChannel(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d("PreviewActivity", "4554 packageName " +  GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName());
            LogHelper.d("PreviewActivity", "4554 model " + GlobalData.CAMERA_DEVICE.deviceAttr.getModel());
            LogHelper.d("PreviewActivity", "协议 存ip " + GlobalData.CAMERA_DEVICE.ip);
            SharedPreferencesUtil.setLocalDevProduct(getApplicationContext(), GlobalData.CAMERA_DEVICE.deviceAttr.getProduct());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgFullScreen.setVisibility(View.VISIBLE);
                }
            });
            // Branches on the protocol's device name string; any name not listed gets no extra
            // setup.
            switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                case "eeasytechDvr":
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);//获取能力集
                    break;
                case "HimDvr":
                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(null);
                    if (!TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                        int versionCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
                        LogHelper.d("PreviewActivity"," versionCode " + versionCode);
                        // When DevUtil reports that the app time overlay should be hidden for this
                        // package and version code, the TextClock is hidden. In auto-test mode the
                        // RTC test views are shown instead.
                        if (DevUtil.isHideAppTimeOSD(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName(),versionCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextClock textClock = (TextClock) findViewById(R.id.tv_time);
                                    textClock.setVisibility(View.GONE);
                                    if(Confecting.isAutoTestToggle){
                                        testrtc.setVisibility(View.VISIBLE);
                                        sendTestCmd.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        if(DevUtil.isShowRtcTime(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(Confecting.isAutoTestToggle){
                                        rtcTimeLayout.setVisibility(View.VISIBLE);

                                        // Message 90 is first queued 3000 ms out here, and 1000 ms
                                        // out in the HiDvr branch below.
                                        handler.removeMessages(90);
                                        handler.sendEmptyMessageDelayed(90, 3000L);
                                    }
                                }
                            });
                        }
                        // Reached only when the package name is non-empty, so the startsWith call
                        // has a string to test.
                        if(Confecting.isAutoTestToggle && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him.")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    testrtc.setVisibility(View.VISIBLE);
                                    sendTestCmd.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    break;
                case "HiDvr":
                    GlobalData.CAMERA_DEVICE.loadRemoteCommonConfig();
                    if (Confecting.isAutoTestToggle) {//RTC时间
                        LogHelper.d("PreviewActivity", "连续获取RTC时间");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rtcTimeLayout.setVisibility(View.VISIBLE);
                                handler.removeMessages(90);
                                handler.sendEmptyMessageDelayed(90, 1000L);
                            }
                        });
                    }
                    // A camId of "back" maps to 1 and "front" maps to 0. Any other value keeps the
                    // previous mCamId, but updateCamText still runs.
                    if (GlobalData.CAMERA_DEVICE.commonConfig.camId != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch(GlobalData.CAMERA_DEVICE.commonConfig.camId) {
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
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads or acts on the recording state and may start recording. It returns false when the
     * activity is not resumed, when the state query fails, or after sending a start command to an
     * idle device; each of the last two first schedules a 2500 ms retry.
     */
    private boolean getWorkState(){
        if(!isResume) {
            return false;
        }
        if (GlobalData.CAMERA_DEVICE.workState != null && GlobalData.CAMERA_DEVICE.workState.equals("STATEMNG_START")) {
            // Because && binds tighter than ||, the storage test is true when either card info is
            // present with a state other than 2, or the device type is 2 or 4. Example: both card
            // infos null and type 4 gives true. Here the test also needs the auto-test toggle.
            if (Confecting.isAutoTestToggle && (GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2 || GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2 ||
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2 ||
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4
                    )) {
                GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
            }
            LogWriteFile.write("PreviewActivity", "工作模式不为空，不获取工作模式,开始录像", "logAutoRecord.txt");
        } else {
            LogHelper.d("PreviewActivity", "73687565 开始获取录像状态...");
            Common.WorkState state = new Common.WorkState();
            // The WorkState object is filled in place, and a nonzero return counts as failure.
            if (GlobalData.CAMERA_DEVICE.getWorkState(state) != 0) {
                LogWriteFile.e("PreviewActivity", "73687565  获取工作模式失败");
                isRequesting = false;
                handler.removeMessages(70);
                handler.sendEmptyMessageDelayed(70, 2500L);
                LogWriteFile.write("PreviewActivity", "syncState 线程结束6", "logAutoRecord.txt");
                return false;
            }
            LogHelper.d("PreviewActivity", " 工作状态 emrrecord " + state.emrrecord + " running " + state.running);
                // The constant "true" is on the left, so null fields simply fall through. The EMR
                // flag is checked before the running flag and takes precedence over it.
                if("true".equals(state.emrrecord)) {//EMR
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                    // When the OEM configuration does not need EMR tips, the state goes straight
                    // to STATEMNG_START.
                    if(!GlobalOem.oem.getAppConfiguration().isNeedEmrTips()){
                        GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    }
                }
                else if("true".equals(state.running)) {//正在录像
                    LogHelper.d("PreviewActivity", "73687565 正在录像");
                    GlobalData.CAMERA_DEVICE.workState = "STATEMNG_START";
                    runOnUiThread(() -> {
                        startRecordTime = System.currentTimeMillis();
                        mVideoImg.setAnimation(imgAnimation);
                        mVideoImg.setVisibility(View.VISIBLE);
                        mRec.setVisibility(View.VISIBLE);
                    });
                }
                else{//其他
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoImg.clearAnimation();
                            mVideoImg.setVisibility(View.INVISIBLE);
                            mRec.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Idle device: the indicators are hidden above and the state is marked idle
                    // before the storage test.
                    GlobalData.CAMERA_DEVICE.workState = "WORK_STATE_IDLE";
                    // Same storage test as above, but without the auto-test toggle.
                    if ((GlobalData.CAMERA_DEVICE.sdCardInfo != null && GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() != 2 ||
                            GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 2 ||
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 2 ||
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType() == 4)
                            ) {
                        if(!isSendStopRecording){
                            LogWriteFile.write("PreviewActivity", "正常进入预览开始录像  isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                            GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                            LogHelper.d("PreviewActivity", "73687565  未录像，开启录像");
                        } else {
                            LogWriteFile.write("PreviewActivity", "正常进入预览不需要开始录像 isSendStopRecording " + isSendStopRecording, "logAutoRecord.txt");
                            LogHelper.d("PreviewActivity", "73687565  未开启录像，isSendStopRecording " + isSendStopRecording);
                        }

                        // Clears workState and returns false, so the next pass queries the device
                        // again. Example: an idle device with sdState 0 gets a start command here;
                        // 2.5 s later the next pass reads running as "true" and sets
                        // STATEMNG_START.
                        GlobalData.CAMERA_DEVICE.workState = null;
                        handler.removeMessages(70);
                        handler.sendEmptyMessageDelayed(70, 2500L);
                        LogWriteFile.write("PreviewActivity", "syncState 线程结束7", "logAutoRecord.txt");
                        return false;
                    }
                    // Reached only when no storage condition held; these lines only log the card
                    // states.
                    if (GlobalData.CAMERA_DEVICE.sdCardInfo != null) {
                        LogHelper.d("PreviewActivity", "73687565  CAMERA_DEVICE.sdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                    }
                    if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null) {
                        LogHelper.d("PreviewActivity", "73687565  CAMERA_DEVICE.emmcSdCardInfo.sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                    }
                    LogHelper.d("PreviewActivity", "73687565 不需要开启录像");
                }
            LogWriteFile.write("PreviewActivity", "syncState 线程结束8", "logAutoRecord.txt");
        }
        return true;
    }

    /**
     * Starts the heartbeat once per activity instance and always returns true.
     */
    private boolean sendhear(){
        if(!isSendHear) {//发心跳包
            HeartbeatManager.getInstance().setSendHeart(null);
            isSendHear = true;
        }
        return true;
    }

    /**
     * Runs once while resumed. It copies the audio encode setting into prefer.audioCodec and saves
     * the camera type flags. Returns false only when the activity is not resumed.
     */
    private boolean getAudio(){
        if(!isResume) {
            return false;
        }
        if(!remotePreferLoaded){
            audioToggle = GlobalData.CAMERA_DEVICE.getAudioEncode();
            GlobalData.CAMERA_DEVICE.prefer.audioCodec = audioToggle;

            //获取设备是否双录
            int deviceType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
            LogWriteFile.write("PreviewActivity", "syncStatus deviceType " + deviceType, "doubleCamera.txt");
            // Device type 1 marks a double camera, and types 2 or 4 mark an eMMC camera. Example:
            // type 4 stores double false and eMMC true.
            SharedPreferencesUtil.setDoubleCamera(getApplicationContext(), deviceType == 1);
            SharedPreferencesUtil.setEmmcCamera(getApplicationContext(),
                    deviceType == 2 || deviceType == 4
            );
            LogHelper.d("PreviewActivity", "emmc deviceType " + deviceType);
            remotePreferLoaded = true;

            // Only two exact pairs match: the himd.hy320 imx335 prefix with version 20210909_v1.2,
            // or the hime.hy340d imx335 prefix with version 20210914_v1.1.2. For either,
            // LOW_FPS_REC_TIME is set to the string resource value.
            if(!TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())
                    && (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("himd.hy320.general.imx335") && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName().equals("20210909_v1.2")
                    || GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("hime.hy340d.general.imx335") && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName().equals("20210914_v1.1.2"))){
                LogHelper.d("PreviewActivity","4554 setParameter ");
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter(GlobalData.CAMERA_DEVICE.ip, null, "LOW_FPS_REC_TIME",
                        getString(R.string.mstart_low_fps_duration_close));
            }
        }

        return true;
    }

    private boolean setConnect(){
        // A result of -2222 is treated as a lost connection. Re-registration is tried only when
        // timer is non-null.
        int rs = GlobalData.CAMERA_DEVICE.setConnect();//设置实时连接
        LogHelper.d("PreviewActivity", "设置实时连接");
        if (rs == -2222 && timer != null) {
            LogHelper.d("PreviewActivity", "实时连接断开，开始注册");
            rs = GlobalData.CAMERA_DEVICE.registerClient();
            isRegister = rs == 0 ? true : false;
            // On a failed registration, the toast and exitActivity are posted to the UI thread.
            if (rs != 0) {//注册失败，退出当前页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), "连接失败，退出当前页面");
                        LogWriteFile.e("PreviewActivity", "连接失败，退出当前页面");
                        exitActivity();
                    }
                });
            }
        }
        // Returns true whatever the connect and register results were.
        return true;
    }

    /**
     * Ends one sync pass when the activity is resumed. It clears isRequesting, sends message 1 at
     * once and queues message 70 for 5000 ms, longer than the 2500 ms failure retry.
     */
    private void resetThread(){
        if(!isResume) {
            return;
        }
        isRequesting = false;

        handler.sendEmptyMessage(1);
        handler.removeMessages(70);
        handler.sendEmptyMessageDelayed(70, 5000L);

        // Auto exit needs both the auto-test toggle and the stored preference. It fires when the
        // RTC row is hidden or shows the pass text, the REC label is visible and the video is
        // playing; then message 55 is queued for 3 s later.
        if(Confecting.isAutoTestToggle && SharedPreferencesUtil.isTestPassAutoExit(getApplicationContext())){
            if((testrtc.getVisibility() == View.GONE || testrtc.getText().toString().equals("RTC 测试通过"))
                    && mRec.getVisibility() == View.VISIBLE && mVideoView.isPlaying()){//自动测试是否完成
                handler.sendEmptyMessageDelayed(55, 3000L);
            }
            LogHelper.d("PreviewActivity","73687565  mRec.getVisibility() " + mRec.getVisibility() + " mVideoView.isPlaying() "
                    + mVideoView.isPlaying() + " testrtc.getText().toString() " + testrtc.getText().toString());
        }
        LogWriteFile.write("PreviewActivity", "syncState 线程结束15", "logAutoRecord.txt");
    }


    /**
     * Stores the text, then posts message 50 carrying it after delay, replacing any pending 50.
     */
    private void showProgressBar(String content, long delay) {
        isShowProgress = true;
        progressContent = content;
        final Message message = new Message();
        message.what = 50;
        message.obj = content;
        handler.removeMessages(50);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Replaces any pending message 40 with one due after delay.
     */
    private void timeOutHideProgressBar(long delay) {
        handler.removeMessages(40);
        handler.sendEmptyMessageDelayed(40, delay);
    }

    /**
     * Cancels a pending delayed show (50) and timeout (40), then sends 40 at once. A show that was
     * scheduled with a delay therefore never appears if hide runs first.
     */
    private void hideProgressBar() {
        handler.removeMessages(40);
        handler.removeMessages(50);
        handler.sendEmptyMessage(40);
        LogHelper.d("PreviewActivity", "ivBrowseFile Click 加载完成");
    }

    private boolean isConnecting(boolean showToast) {
        // isShowProgress is checked first, so the text compare runs only once showProgressBar has
        // stored a content. The result is true only while the connecting text is the one shown.
        if (isShowProgress && progressContent.equals(getString(R.string.connecting))) {
            LogHelper.d("PreviewActivity", "ivBrowseFile Click 正在加载...");
            if(showToast){
                ToastManager.displayToast(getApplicationContext(), getString(R.string.dev_connecting));
            }
            return true;
        }
        return false;
    }
}
