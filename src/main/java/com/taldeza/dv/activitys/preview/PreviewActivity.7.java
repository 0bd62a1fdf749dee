/*
 * Handles a camera preview screen's side tasks: reading the recorder's RTC clock and RTC self-test
 * over HTTP, restarting recording on exit, checking a locally downloaded firmware upgrade against
 * the connected device, and offering voice activation. Network calls run on new threads and post
 * their results back with runOnUiThread to testRtcTime or testrtc. getRtcTime keeps requests from
 * overlapping through isGetRtcTime, which both protocol-specific readers set back to true when
 * they finish. Device state comes from the shared GlobalData.CAMERA_DEVICE, and several paths
 * signal the handler with numeric message codes.
 */
package com.taldeza.dv.activitys.preview;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.taldeza.dv.manager.redbot.RedBotManager;
import com.taldeza.dv.view.dialog.Dialogfrag;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends CheckPermissionActivity {

    /**
     * Its visibility is read as whether the device is recording: exitActivity sends a start-record
     * command only when this view is not visible.
     */
    private TextView mRec;
    private ProgressBar mProgressBar;
    private TextView mTextEmrRecording;
    private TextView testrtc;
    private TextView testRtcTime;
    private LinearLayout rtcTimeLayout;

    private Dialogfrag checkSpeechDialog;

    /**
     * Last RTC text shown by getRtcTimeMstar, kept so the next reading can be compared with it to
     * pick the text colour.
     */
    private String lastRtcTime;

    /**
     * Compared with System.currentTimeMillis() before stopping a recording, so a stop is delayed
     * when recording began under a second ago.
     */
    private long startRecordTime;// 开始录像的时间

    private final MsgHandler handler = new MsgHandler(this);
    /**
     * False while an RTC request is in flight. It starts false, so getRtcTime does nothing until
     * something sets it to true.
     */
    private boolean isGetRtcTime;
    /**
     * Set once exit was pressed while the stream was still connecting; later exitActivity calls
     * then return at once.
     */
    private boolean connectingExit;

    /**
     * Starts one RTC read at a time: it returns early while a read is pending, clears the flag,
     * then hands off to the reader for the current device protocol.
     */
    private void getRtcTime() {
        LogHelper.d("PreviewActivity","rtc getRtcTime()");

        if (!isGetRtcTime){
            LogHelper.d("PreviewActivity","rtc isGetRtcTime = false");
            return;
        }

        // A previous reading of "Not Supported" hides the RTC row and drops pending message 90,
        // but the method still goes on to issue a new request.
        if (testRtcTime.getText().equals("Not Supported")) {
            LogHelper.d("PreviewActivity","rtc123 隐藏rtc 时间");
            rtcTimeLayout.setVisibility(View.GONE);
            handler.removeMessages(90);
        }

        isGetRtcTime = false;

        // Device names that match neither case start no request and leave isGetRtcTime false, so
        // later calls return early.
        String deviceName = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (deviceName) {
            case "HiDvr":
                getRtcTimeHiDvr();
                break;
            case "HimDvr":
                getRtcTimeMstar();
                break;
        }

    }

    private void getRtcTimeMstar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The time is read from the Beep property of this config endpoint.
                String url = "http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Beep";
                HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
                int code = httpResult.statusCode;

                String content;
                if (code == 200) {
                    LogHelper.d("PreviewActivity","rtc成功 " + httpResult.content);

                    content = httpResult.content;
                    if (content.contains("Beep=")) {

                        // For example, with the body "Beep=12345678..." start is 5, and end is 13
                        // for an 8-character value or 25 for a 20-character value.
                        int start = content.indexOf("Beep=") + "Beep=".length();
                        int end = start;
                        // 不同固件返回的时间长度不同
                        if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him")) {
                            end += 20;
                        } else {
                            end += 8;
                        }

                        // The slice is kept only when the body is long enough to hold it. Otherwise
                        // the whole body is shown.
                        if (start > 0 && end <= content.length()) {
                            content = content.substring(start, end);
                        }
                    }


                } else {

                    // A non-200 reply shows an error text carrying the status code instead of a
                    // time.
                    content = "请求错误 " + httpResult.statusCode;
                    LogHelper.d("PreviewActivity", " 失败");
                }

                final String finalResult = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        testRtcTime.setText(finalResult);

                        // A reading that differs from the previous one turns green, showing the
                        // clock moved; an unchanged reading, or the first reading, turns red.
                        if (lastRtcTime != null && !lastRtcTime.equals(finalResult)) {
                            testRtcTime.setTextColor(Color.GREEN);
                        } else {
                            testRtcTime.setTextColor(Color.RED);
                        }

                        lastRtcTime = finalResult;
                    }
                });

                // Set from the worker thread right after posting the UI update, so the next
                // getRtcTime can proceed even before the text is shown.
                isGetRtcTime = true;

            }
        }).start();
    }


    private void testRtcCmdMst() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck";
                HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
                int code = httpResult.statusCode;
                String content;
                if (code == 200) {
                    LogHelper.d("PreviewActivity", " 成功");
                    content = httpResult.content;
                    // The body is reduced to "pass" or "fail" when it contains either word; any
                    // other body is kept as returned and is shown as a failure.
                    if (content.contains("pass")) {
                        content = "pass";
                    } else if (content.contains("fail")) {
                        content = "fail";
                    }

                } else {
                    LogHelper.d("PreviewActivity", " 失败");
                    content = "请求错误";
                }

                final String finalContent = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only results containing "pass" count as passed; the toast always shows
                        // the raw result.
                        if (finalContent.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalContent);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalContent);
                    }
                });

            }
        }).start();
    }

    private void testRtcCmdFvDvr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://192.168.201.1/?cmd=555";
                HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
                int code = httpResult.statusCode;
                String content = null;
                if (code == 200) {
                    content = httpResult.content;
                    LogHelper.d("PreviewActivity", " 成功 " + content);

                    try {
                        // A reply such as {"status":0,"value":1} becomes "pass", value 0 becomes
                        // "fail", and any other value is shown as its number. A non-zero status
                        // marks the test as unsupported.
                        JSONObject jsonObject = new JSONObject(content);
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            int value = jsonObject.getInt("value");
                            if (value == 1) {
                                content = "pass";
                            } else if (value == 0) {
                                content = "fail";
                            } else {
                                content = "" + value;
                            }
                        } else {

                            content = "不支持 " + content;
                        }

                    } catch (JSONException e) {
                        // When the body is not valid JSON or lacks a key, content keeps the raw
                        // body and is shown as a failure.
                        e.printStackTrace();
                    }


                } else {
                    LogHelper.d("PreviewActivity", " 成功 " + content);

                    LogHelper.d("PreviewActivity", " 失败");
                    content = "请求错误";
                }

                final String finalContent = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalContent.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else if (finalContent.contains("不支持")){
                            testrtc.setText("RTC 不支持");
                            testrtc.setTextColor(Color.RED);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalContent);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalContent);
                    }
                });

            }
        }).start();
    }

    /**
     * 获取记录仪的 RTC 时间
     */
    private void getRtcTimeHiDvr() {

        LogHelper.d("PreviewActivity", "获取RTC时间");
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?";
                Map<String, String> data = new HashMap<>();
                // doForMap fills data with the parsed key/value reply and returns 0 on success.
                int result = HttpProxy.doForMap(url, data);

                // When the request fails, rtcResult stays null and null is passed to setText.
                String rtcResult = null;
                if (result == 0) {
                    rtcResult = data.get("rtc");
                    if (TextUtils.isEmpty(rtcResult)) {
                        // A missing or empty rtc field becomes "Not Supported", the text that
                        // getRtcTime checks on the next call to hide the RTC row.
                        rtcResult = "Not Supported";
                    }
                }


                LogHelper.d("PreviewActivity", "rtcResult " + rtcResult);

                final String finalResult = rtcResult;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        testRtcTime.setText(finalResult);
                        // The flag is restored on the UI thread after the text is set, so the next
                        // getRtcTime call sees the new text.
                        isGetRtcTime = true;
                    }
                });

            }
        }).start();
    }


    /**
     * 退出页面
     */
    private void exitActivity() {
        LogHelper.d("PreviewActivity", "background exitActivity()");
        //如果已经按了正在退出，就不用再按

        if (connectingExit) return;

        // Leaving the preview always ends with recording on: a start command is sent in the
        // background when the record indicator is hidden.
        if (mRec.getVisibility() != View.VISIBLE) {
            LogHelper.d("PreviewActivity", "167893 未录像，正在开启录像...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                    LogWriteFile.write("PreviewActivity", "退出预览界面，发送开始录像", "logAutoRecord.txt");
                }
            }).start();
        } else {
            //本来就是正在录像，不用再开

            LogHelper.d("PreviewActivity", "167893 正在录像，不用开启");
        }


        //显示加载中...
        //如果正在连接视频流
        boolean isConnecting = isConnecting(false);
        // While the stream is still connecting, the method shows an exiting progress, removes
        // message 3, marks connectingExit and returns without finishing.
        if (isConnecting) {
            LogHelper.d("PreviewActivity", "在退出.." + connectingExit);
            showProgressBar(getString(R.string.exiting), 0L);
            LogWriteFile.wTest("PreviewActivity","按了退出，关闭播放线程");
            handler.removeMessages(3);
            connectingExit = true;
            return;
        }


        // Otherwise the screen closes at once with RESULT_CANCELED.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * 检测固件升级，本地已有可用的升级文件时返回 true
     */
    private boolean checkDevUpgrade() {

        LogHelper.d("PreviewActivity", "检测固件升级");

        // Returns true only when the stored server record names this device's package, a newer
        // code and a downloaded file that exists locally. It may then show the upgrade dialog.
        String loaatDevUpgradeInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());

        if (TextUtils.isEmpty(loaatDevUpgradeInfo)) {
            LogHelper.d("PreviewActivity", "固件升级 本地下载固件信息为空");
            return false;
        }

        //0-包名 1-code 2-版本号 3-下载路径 4-升级提示
        String[] dataInfo = loaatDevUpgradeInfo.split("&");
        // The record is stored as "package&code&version&path&tips", for example
        // "pkg&120&1.2&/fw/a.bin&note". It needs at least three fields and a numeric code, or the
        // indexing or parseInt throws.
        String serverPackName = dataInfo[0];
        String version = dataInfo[2];

        int serverCode = Integer.parseInt(dataInfo[1]);

        String downloadPath = "";
        String upgradeInfo = "";
        // The download path and the upgrade tips are optional fields; both default to empty.
        if (dataInfo.length > 3) {
            downloadPath = dataInfo[3];
            upgradeInfo = dataInfo.length > 4 ? dataInfo[4] : "";
        }

        int deviceCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
        String deviceName = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);

        Integer serverCodeInfo;
        boolean isShowDialog;

        // A code under 100 is treated as no firmware info from the server, so a record such as
        // "pkg&0&1.0" stops here.
        if (serverCode < 100) {
            LogHelper.d("PreviewActivity", "固件升级 没有从服务器获取到固件信息 " + loaatDevUpgradeInfo);
            return false;
        }

        if (deviceName == null) {
            return false;
        }

        // A package mismatch means a different recorder was connected, so the firmware red dot is
        // cleared and message 5015 is sent before returning.
        if (!deviceName.equals(serverPackName)) {
            LogHelper.d("PreviewActivity", "固件升级 与上一次连接的记录仪固件包名不一致 \n当前包名:" + deviceName + "\n服务器包名:" + serverPackName + "\n");

            RedBotManager.getInstence().clearDevRedBot(getApplicationContext());
            handler.sendEmptyMessage(5015);

            return false;
        }

        // For example, a device code of 120 against a server code of 121 continues, while 121 or
        // higher stops here.
        if (deviceCode >= serverCode) {
            LogHelper.d("PreviewActivity", "固件升级 已经是最新版本\n当前code:" + deviceCode + "\n服务器code:" + serverCode + "\n");
            return false;
        }

        switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
            case "eeasytechDvr":
                // For this protocol, device codes below 108 do not support upgrades and are
                // rejected.
                if (deviceCode < 108) {
                    LogWriteFile.write("PreviewActivity", "亿智方案，108版本以上才支持固件升级 当前版本 " + deviceCode,
                            "logDevUpgrade.txt");
                    return false;
                }
                break;
        }


        String downloadDevPath = UpgradeDevice.getDownloadDevPath(this);
        String fileName;
        if (!TextUtils.isEmpty(downloadPath)) {
            fileName = Utility.getFileName1(downloadPath);
        } else {
            LogWriteFile.write("PreviewActivity", "固件升级 没有下载路径", "logDevUpgrade.txt");
            return false;
        }


        // The local file path is the download directory plus the file name taken from the server
        // download path.
        String upgradeFilePath = downloadDevPath + fileName;

        File devFile = new File(upgradeFilePath);
        if (!devFile.exists()) {
            LogWriteFile.write("PreviewActivity", "固件升级 升级文件不存在 " + upgradeFilePath + " downloadPath " + downloadPath, "logDevUpgrade.txt");
            return false;
        }

        // The red-dot version info is saved and 5015 sent before the dialog decision, so the
        // indicator updates even when no dialog appears.
        RedBotManager.getInstence().saveDevLocalVerInfo(getApplicationContext(),
                serverCode, fileName, deviceName);
        handler.sendEmptyMessage(5015);

        String loatDevUpgradeDialogInfo = SharedPreferencesUtil.getDevUpgradeDialogInfo(getApplicationContext());
        // The dialog record has the form "code&shown". The dialog shows only while shown is false;
        // on first use "code&false" is written and the dialog shows. The method returns true
        // either way.
        if (loatDevUpgradeDialogInfo != null && !loatDevUpgradeDialogInfo.equals("")) {
            //说明之前记录过弹窗信息
            dataInfo = loatDevUpgradeDialogInfo.split("&");
            serverCodeInfo = Integer.parseInt(dataInfo[0]);
            isShowDialog = Boolean.parseBoolean(dataInfo[1]);
            if (!isShowDialog) {
                showDevUpgradeDialog(upgradeInfo, upgradeFilePath);
                LogWriteFile.write("PreviewActivity", "未弹过，弹窗", "logDevUpgrade.txt");
            } else {
                LogWriteFile.write("PreviewActivity", "已弹过，不弹", "logDevUpgrade.txt");
            }
        } else {
            //说明为第一次弹窗
            SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), serverCode + "&" + "false");
            showDevUpgradeDialog(upgradeInfo, upgradeFilePath);
            LogWriteFile.write("PreviewActivity", " loatDevUpgradeDialogInfo == null", "logDevUpgrade.txt");
        }

        return true;

    }

    /**
     * 判断是否从服务器下载记录仪固件，或者记录仪正在升级
     *
     * @return true 代表正在升级，false代表没有在升级
     */
    private boolean isDevUpgradeing() {
        // Both stored start times are in epoch seconds, compared with the current time in seconds.
        int upgradeServerTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int upgradeRestoreTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int current = (int) (System.currentTimeMillis() / 1000);


        // A start time in the future counts as not upgrading.
        if (upgradeServerTime > current || upgradeRestoreTime > current) {
            return false;
        }

        //说明升级或恢复还处在有效时间内
        return (current - upgradeServerTime < 45
                || current - upgradeRestoreTime < 10);

    }

    /**
     * 显示语音激活弹窗
     */
    private void showSpeechDialog() {
        // The dialog and its click listener are built only once and reused on later calls.
        if (checkSpeechDialog == null) {
            checkSpeechDialog = Dialogfrag.newInstance(getString(R.string.speech_activate),
                    getString(R.string.speech_activate_tips),
                    getString(R.string.cancel), getString(R.string.activate_immediately));
            checkSpeechDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果正在连接视频流，就不用再显示加载
                    if (isConnecting(true)) return;
                    // A waiting progress that is already shown means a click is being handled, so
                    // repeat clicks are ignored.
                    if (mProgressBar.getVisibility() == View.VISIBLE &&
                            mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                        //防连按
                    }

                    LogHelper.d("PreviewActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0L);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState workState = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(workState);

                            // An emergency recording in progress marks the shared work state,
                            // which skips the stop and the launch below.
                            if ("true".equals(workState.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }

                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {

                                //开始录像不足一秒时，先等待再停止
                                long l = System.currentTimeMillis();
                                // A stop sent less than a second after recording started waits a
                                // full second first.
                                if (l - startRecordTime < 1000) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");

                                LogWriteFile.write("PreviewActivity", "停止录像", "logAutoRecord.txt");
                                // The voice activation screen opens only when the stop command
                                // returns code 0; otherwise the waiting progress stays.
                                if (result.returnCode == 0) {
                                    LogWriteFile.write("PreviewActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                                    Intent intent = new Intent(PreviewActivity.this, ActivateSpeechActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
        }

        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) checkSpeechDialog.show(getFragmentManager(), null);
    }

}
