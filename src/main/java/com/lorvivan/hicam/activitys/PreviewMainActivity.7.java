package com.lorvivan.hicam.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.base_res.utils.Common;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.manager.RedBotManager;
import com.lorvivan.hicam.utils.LogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// This file is an excerpt: one part of a larger class. It holds the RTC time and
// test helpers, the exit and device-upgrade checks, and the speech activation dialog.
// Members of the class used here that are declared elsewhere:
//   private boolean getWorkState()
//   private void showProgressBar(String progressContent, long l)
//   private boolean isConnecting(boolean z)
//   private void showDevUpgradeDialog(String s, String localDevPath)
//   private class MsgHandler extends Handler
public class PreviewMainActivity extends CheckPermissionsActivity {

    private final MsgHandler handler;

    private TextView testRtcTime;
    /**
     * This is true when no RTC time request is in flight.
     */
    private boolean isGetRtcTime;
    /**
     * This is the previous reading, compared against to colour the next one.
     */
    private String lastRtcTime;

    private LinearLayout rtcTimeLayout;


    private TextView testrtc;


    private void getRtcTime() {
        LogHelper.d("PreviewMainActivity", "rtc getRtcTime()");
        // The flag blocks overlapping requests. It is cleared before a request starts, and each
        // device worker sets it back once its result is out.
        if (!isGetRtcTime) {
            LogHelper.d("PreviewMainActivity", "rtc isGetRtcTime = false");
            return;
        }
        // An empty or missing "rtc" value from a HiDvr device is turned into "Not Supported". On
        // the next poll this hides the RTC row and drops pending message 90.
        if (testRtcTime.getText().equals("Not Supported")) {
            LogHelper.d("PreviewMainActivity", "rtc123 隐藏rtc 时间");
            rtcTimeLayout.setVisibility(View.GONE);
            handler.removeMessages(90);
        }
        isGetRtcTime = false;

        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (currentDevice) {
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
                final HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Beep");
                String finalResult;
                if (result.statusCode == 200) {
                    LogHelper.d("PreviewMainActivity", "rtc成功 " + result.content);
                    String content = result.content;
                    if (content.contains("Beep=")) {
                        // The offset 5 skips "Beep=". The reading is the next 8 characters, or 20
                        // when the device package name starts with "him". For example, with
                        // "Beep=" at index 0, start is 5 and end is 13.
                        int start = content.indexOf("Beep=") + 5;
                        int end = start + 8;
                        if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().startsWith("him")) {
                            end = start + 20;
                        }
                        // The cut is taken only when at least two characters follow the window. A
                        // 20-character body keeps characters 5 to 12, but a 14-character body is
                        // shown whole, because 13 is not below 13. A body without "Beep=" is also
                        // shown whole.
                        if (start > 0 && end < content.length() - 1) {
                            content = content.substring(start, end);
                        }
                    }
                    finalResult = content;
                } else {
                    finalResult = "请求错误 " + result.statusCode;
                    LogHelper.d("PreviewMainActivity", " 失败");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        testRtcTime.setText(finalResult);
                        // Green means the reading changed since the last poll, so the clock is
                        // advancing. Red means it did not change, or this is the first reading.
                        if (lastRtcTime != null && !lastRtcTime.equals(finalResult)) {
                            testRtcTime.setTextColor(Color.GREEN);
                        } else {
                            testRtcTime.setTextColor(Color.RED);
                        }
                        lastRtcTime = finalResult;
                    }
                });
                // The flag is reopened from this worker thread right after the UI update is
                // posted, so the next poll can start before the text is shown.
                isGetRtcTime = true;
            }
        }).start();
    }

    private void testRtcCmdMst() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String finalResult;
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");
                if (result.statusCode == 200) {
                    LogHelper.d("PreviewMainActivity", " 成功");
                    String content = result.content;
                    // "pass" is checked before "fail", so a body holding both counts as a pass.
                    // Any other body is passed through unchanged.
                    if (content.contains("pass")) {
                        finalResult = "pass";
                    } else if (content.contains("fail")) {
                        finalResult = "fail";
                    } else {
                        finalResult = content;
                    }
                } else {
                    finalResult = "请求错误";
                    LogHelper.d("PreviewMainActivity", " 失败");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalResult);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalResult);
                    }
                });
            }
        }).start();
    }

    private void testRtcCmdFvDvr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content;
                HttpResult result = HttpProxy.doHttpGetForContent("http://192.168.201.1/?cmd=555");
                if (result.statusCode == 200) {
                    content = result.content;
                    LogHelper.d("PreviewMainActivity", " 成功 " + content);
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int status = jsonObj.getInt("status");
                        // A status of 0 means the device supports the check. Value 1 is a pass, 0
                        // is a fail, and any other number is shown as is. If the body is not valid
                        // JSON, the raw body is kept.
                        if (status == 0) {
                            int value = jsonObj.getInt("value");
                            if (value == 1) {
                                content = "pass";
                            } else if (value == 0) {
                                content = "fail";
                            } else {
                                content = value + "";
                            }
                        } else {
                            // The "不支持" prefix selects the unsupported branch in the UI below.
                            content = "不支持 " + content;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogHelper.d("PreviewMainActivity", " 成功 " + null);
                    LogHelper.d("PreviewMainActivity", " 失败");
                    content = "请求错误";
                }
                final String finalResult = content;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult.contains("pass")) {
                            testrtc.setText("RTC 测试通过");
                            testrtc.setTextColor(Color.GREEN);
                        } else if (finalResult.contains("不支持")) {
                            testrtc.setText("RTC 不支持");
                            testrtc.setTextColor(Color.RED);
                        } else {
                            testrtc.setText("RTC 未通过 " + finalResult);
                            testrtc.setTextColor(Color.RED);
                        }
                        ToastManager.displayToastShort(getApplicationContext(), finalResult);
                    }
                });
            }
        }).start();
    }

    private void getRtcTimeHiDvr() {
        LogHelper.d("PreviewMainActivity", "获取RTC时间");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtcResult = null;
                Map<String, String> paramsMap = new HashMap<>();
                int result = HttpProxy.doForMap("http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?", paramsMap);
                // Only a return of 0 fills paramsMap. On any other return the result stays null.
                if (result == 0) {
                    rtcResult = paramsMap.get("rtc");
                    if (TextUtils.isEmpty(rtcResult)) {
                        rtcResult = "Not Supported";
                    }
                }
                LogHelper.d("PreviewMainActivity", "rtcResult " + rtcResult);
                final String finalResult = rtcResult;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        testRtcTime.setText(finalResult);
                        isGetRtcTime = true;
                    }
                });
            }
        }).start();
    }

    // 用于计时，统计启动录像时间
    private long startRecordTime;
    private TextView mRec;

    private boolean connectingExit;

    private void exitActivity() {
        // This blocks repeated exit presses while an exit during connection is pending.
        if (connectingExit) {
            return;
        }
        // If the REC indicator is hidden, the device is told to start recording from a background
        // thread, so it keeps recording after preview is left. This runs even when the exit is
        // deferred below.
        if (View.VISIBLE != mRec.getVisibility()) {
            LogHelper.d("PreviewMainActivity", "167893 未录像，正在开启录像...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("start");
                    LogWriteFile.write("PreviewMainActivity", "退出预览界面，发送开始录像", "logAutoRecord.txt");
                }
            }).start();
        } else {
            LogHelper.d("PreviewMainActivity", "167893 正在录像，不用开启");
        }
        // While still connecting, the exit only shows progress, removes message 3 and marks the
        // exit as pending. The activity is not finished here.
        if (isConnecting(false)) {
            LogHelper.d("PreviewMainActivity", "在退出.." + connectingExit);
            showProgressBar(getString(R.string.exiting), 0);
            LogWriteFile.wTest("PreviewMainActivity", "按了退出，关闭播放线程");
            handler.removeMessages(3);
            connectingExit = true;
            return;
        }
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private Dialogfrag checkSpeechDialog;

    private boolean checkDevUpgrade() {
        LogHelper.d("PreviewMainActivity", "检测固件升级");
        String autoDownDevInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
        if (TextUtils.isEmpty(autoDownDevInfo)) {
            LogHelper.d("PreviewMainActivity", "固件升级 本地下载固件信息为空");
            return false;
        }
        // The stored record is "package&verCode&verName[&downloadPath&protocol]", for example
        // "pkgA&120&v1.2&dir/fw.zip&p1". Fields 0 to 2 are always read, and field 1 must parse as
        // an int.
        String[] split = autoDownDevInfo.split("&");
        String serPackageName = split[0];
        String serVerName = split[2];
        int serVerCode = Integer.parseInt(split[1]);
        String downloadPath = "";
        String conProtocol = "";
        if (split.length > 3) {
            downloadPath = split[3];
            conProtocol = split[4];
        }
        int iDeviceVerCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();
        String iDeviceVPn = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName();
        Utility.removeDoubleQuote(GlobalData.CAMERA_DEVICE.SSID);//去掉双引号

        // A stored code below 100 is treated as having no firmware info from the server.
        if (serVerCode < 100) {
            LogHelper.d("PreviewMainActivity", "固件升级 没有从服务器获取到固件信息 " + autoDownDevInfo);
            return false;
        }
        if (iDeviceVPn == null) {
            return false;
        }
        //判断包名是否一致
        if (!iDeviceVPn.equals(serPackageName)) {
            LogHelper.d("PreviewMainActivity", "固件升级 " + "与上一次连接的记录仪固件包名不一致 " + "\n当前包名:" + iDeviceVPn + "\n服务器包名:" + serPackageName + "\n");
            // 清空红点 通知消息栏
            RedBotManager.getInstence().clearDevRedBot(getApplicationContext());
            handler.sendEmptyMessage(5015);
            return false;
        }

        // An upgrade is offered only when the server code is strictly greater than the device
        // code.
        if (iDeviceVerCode >= serVerCode) {
            LogHelper.d("PreviewMainActivity", "固件升级 " + "已经是最新版本" + "\n当前code:" + iDeviceVerCode + "\n服务器code:" + serVerCode + "\n");
            return false;
        }
        //亿智方案，108版本以上才支持固件升级
        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
        switch (currentDevice) {
            case "eeasytechDvr":
                // On eeasytechDvr devices, upgrade is only allowed from version code 108 up.
                if (iDeviceVerCode < 108) {
                    LogWriteFile.write("PreviewMainActivity", "亿智方案，108版本以上才支持固件升级 当前版本 " + iDeviceVerCode, "logDevUpgrade.txt");
                    return false;
                }
                break;
        }

        String dirPath = UpgradeDevice.getDownloadDevPath(this);
        if (!TextUtils.isEmpty(downloadPath)) {

            String zipName = Utility.getFileName1(downloadPath);
            // The file name is appended directly, so dirPath has to end with a path separator.
            String destDevPath = dirPath + zipName;
            //判断本地是否有升级文件
            if (new File(destDevPath).exists()) {
                RedBotManager.getInstence().saveDevLocalVerInfo(getApplicationContext(), serVerCode, zipName, iDeviceVPn);
                handler.sendEmptyMessage(5015);
                String devUpgradeDialogInfo = SharedPreferencesUtil.getDevUpgradeDialogInfo(getApplicationContext());
                // On the first sighting, the record "serVerCode&false" is stored and the dialog is
                // shown. After that, the dialog appears only while the stored flag is still false.
                if (null == devUpgradeDialogInfo || devUpgradeDialogInfo.equals("")) {
                    SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), serVerCode + "&false");

                    showDevUpgradeDialog(conProtocol, destDevPath);
                    LogWriteFile.write("PreviewMainActivity", " loatDevUpgradeDialogInfo == null", "logDevUpgrade.txt");
                } else {
                    String[] serVerInfo = devUpgradeDialogInfo.split("&");
                    int verCode = Integer.parseInt(serVerInfo[0]);
                    boolean isDialogFrint = Boolean.parseBoolean(serVerInfo[1]);
                    if (!isDialogFrint) {
                        showDevUpgradeDialog(conProtocol, destDevPath);
                        LogWriteFile.write("PreviewMainActivity", "未弹过，弹窗", "logDevUpgrade.txt");
                    } else {
                        LogWriteFile.write("PreviewMainActivity", "已弹过，不弹", "logDevUpgrade.txt");
                    }
                }
                // True is returned whenever the upgrade file exists locally, whether or not the
                // dialog was shown this time.
                return true;
            } else {
                LogWriteFile.write("PreviewMainActivity", "固件升级 升级文件不存在 " + destDevPath + " downloadPath " + downloadPath, "logDevUpgrade.txt");
                return false;
            }
        } else {
            LogWriteFile.write("PreviewMainActivity", "固件升级 没有下载路径", "logDevUpgrade.txt");
            return false;
        }
    }


    private boolean isDevUpgradeing() {
        int devUpgradeStartTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int restoreStartTime = SharedPreferencesUtil.getRestoreStartTime(this);
        int curTimeSec = (int) (System.currentTimeMillis() / 1000L);
        // A start time later than now means the clock moved back, so neither window is trusted and
        // the device is reported as not busy.
        if (devUpgradeStartTime > curTimeSec || restoreStartTime > curTimeSec) {
            return false;
        } else {
            // Times are whole seconds. The device counts as busy for 45 s after an upgrade starts
            // or 10 s after a restore starts. For example, an upgrade started at 1000 with now at
            // 1030 gives 30 < 45, so it is busy.
            return curTimeSec - devUpgradeStartTime < 45 || curTimeSec - restoreStartTime < 10;
        }
    }

    private ProgressBar mProgressBar;

    private TextView mTextEmrRecording;


    private void showSpeechDialog() {
        // The dialog and its click listener are created once and reused on later calls.
        if (checkSpeechDialog == null) {
            checkSpeechDialog = Dialogfrag.newInstance(getString(R.string.speech_activate)
                    , getString(R.string.speech_activate_tips), getString(R.string.cancel), getString(R.string.activate_immediately));
            checkSpeechDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while connecting, or while the "waiting" progress is
                    // already on screen, so one tap starts only one stop-and-open sequence.
                    if (isConnecting(true)) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    LogHelper.d("PreviewMainActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState state = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(state);
                            // Under emergency recording, recording is not stopped and the speech
                            // page is not opened.
                            if ("true".equals(state.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                try {
                                    // If recording started less than a second ago, the thread
                                    // sleeps a full second before sending stop.
                                    if (System.currentTimeMillis() - startRecordTime < 1000) {
                                        Thread.sleep(1000);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                                LogWriteFile.write("PreviewMainActivity", "停止录像", "logAutoRecord.txt");
                                // The speech activation page opens only when the stop command
                                // returned code 0.
                                if (result.returnCode == 0) {
                                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                                    Intent intent = new Intent(PreviewMainActivity.this, SpeechActivateActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
        }
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            checkSpeechDialog.show(getFragmentManager(), null);
        }
    }
}
