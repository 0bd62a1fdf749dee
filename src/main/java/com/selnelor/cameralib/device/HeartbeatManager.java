/*
 * Keeps the camera link alive by sending heartbeat packets through the current IDeviceProtocol.
 * The lazily created singleton must first get a Context through init, which also caches the
 * WifiManager and loads the wifi head list. timerSend then schedules a TimerTask that calls
 * setSendHeart, and release cancels both the task and the timer. setSendHeart checks a series of
 * conditions: the device family, the camera Wi-Fi, agreement, HTTP activity, the time since the
 * last send and auto-test mode. It then runs heartPackage on a new thread and records
 * lastSendHeart only on success.
 */
package com.selnelor.cameralib.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatManager {

    private String TAG = "HeartbeatManager";

    private static HeartbeatManager instance;

    private Context mContext;
    /**
     * release sets this to null and timerSend builds a new one, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * The same TimerTask cannot be scheduled twice; Timer.schedule throws IllegalStateException.
     * Call timerSend again only after release has cleared the task.
     */
    private TimerTask task;

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    /**
     * Until this runs, mContext is null, so the timer task and setSendHeart return without sending
     * anything.
     */
    public void init(Context context) {
        mContext = context;

        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        GlobalData.CAMERA_DEVICE.wifiHeadList = SharedPreferencesUtil.getWifiHeadList(mContext).split(",");
    }

    /**
     * While true, timer ticks on HimDvr devices are cut back to one heartbeat every two minutes.
     */
    private boolean busystatus = false; //true 有其他界面占用了 socket

    public void setBusystatus(boolean busystatus) {
        LogHelper.d(TAG, "设置 busystatus " + busystatus);
        this.busystatus = busystatus;
    }
    /**
     * Declared volatile because the worker thread in setSendHeart writes it and the timer thread
     * reads it. The initial -1 makes the first interval check pass.
     */
    private volatile long lastSendHeart = -1L;
    /**
     * While true, every setSendHeart call reports false and sends nothing.
     */
    private boolean httpRequeststatus = false; //true 有http 请求
    /**
     * 设置请求 状态
     * @param b 是否有请求
     */
    public void setHttpRequeststatus(boolean b) {
        LogHelper.d(TAG, "设置 httpRequeststatus " + b);
        httpRequeststatus = b;
    }


    WifiInfo currentInfo = null;
    WifiManager wifiManager = null;

    /**
     * Returns false before init or before the user agrees. Otherwise it asks Utility.isCameraWifi
     * about the SSID of the current connection.
     */
    public boolean currnetWIifIsDev() {
        if (mContext == null) {
            return false;
        }
        if (!SharedPreferencesUtil.isAgreeXieyi(mContext)) {
            return false;
        }
        currentInfo = wifiManager.getConnectionInfo();
        return Utility.isCameraWifi(currentInfo.getSSID());
    }

    public void timerSend() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    if (mContext == null) {
                        return;
                    }
                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                        long curr = System.currentTimeMillis();

                        if (busystatus) {
                            LogHelper.d(TAG, "在下载/回放/预览");
                            long diff = curr - lastSendHeart;
                            // 2 * 60 * 1000 = 120000 ms since the last successful heartbeat.
                            if (diff < 2 * 60 * 1000) {//固定2分钟保持一次心跳
                                LogHelper.d(TAG, "距离上一次发送心跳小于2分钟 不发");
                                return;
                            }
                        }
                    }

                    // null means no callback, so the timer ignores the outcome.
                    setSendHeart(null);

                }
            };
        }

        // The period depends on the device: 20000 ms by default, 8 * 1000 / 2 = 4000 ms for HiDvr
        // and 5000 ms for eeasytechDvr. The first run has no delay.
        long post = 20 * 1000;
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
            post = 8*1000/2;
        } else if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("eeasytechDvr")) {
            post = 5*1000;
        }
        timer.schedule(task, 0, post);
    }

    public void release() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            // purge drops cancelled tasks from the queue, then cancel stops the timer thread.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each early exit reports false to result when one is given. A real send reports from the
     * worker thread, so the callback does not run on the caller's thread.
     */
    public void setSendHeart(final onResult result) {
        if (mContext == null) {
            if (result != null) {
                result.result(false);
            }
            return;
        }
        // fvDvr devices whose package name contains "Novatek" never get heartbeats.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")
                && GlobalData.CAMERA_DEVICE.deviceAttr != null
                && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName() != null
                && GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName().contains("Novatek")) {
            if (result != null) {
                result.result(false);
            }
            return;
        }

        if (!currnetWIifIsDev()) {
            if (result != null) {
                result.result(false);
            }
            return;
        }

        if (httpRequeststatus) {
            LogHelper.d(TAG, "正在向设备发送http请求,不发");
            if (result != null) {
                result.result(false);
            }
            return;
        }
        // Every family except HiDvr drops a send within 2 * 1000 ms of the last success. For
        // example, a call 1500 ms after it gives 1500 < 2000, so the call reports false.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HiDvr")) {
            long now = System.currentTimeMillis();
            LogHelper.d(TAG, "now " + DateUtils.longToString(now, null) + " lastSendHeart" + DateUtils.longToString(lastSendHeart, null));
            long diff = now - lastSendHeart;
            if (diff < 2 * 1000) {
                LogHelper.d(TAG, "发送间隔小于10秒,不发 " + now + lastSendHeart);
                if (result != null) {
                    result.result(false);
                }
                return;
            }
        }
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol() != null) {
            // No heartbeat is sent while the auto-test toggle is on.
            if (Confecting.isAutoTestToggle){
                if (result != null) {
                    result.result(false);
                }
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // heartPackage runs off the calling thread, so timer ticks and UI callers do
                    // not wait on the device.
                    boolean isSuccess = GlobalData.CAMERA_DEVICE.getDeviceProtocol().heartPackage();
                    if (isSuccess) {
                        // Only a success moves the timestamp forward, so a failed heartbeat does
                        // not hold back the next try.
                        lastSendHeart = System.currentTimeMillis();
                    }
                    if (result != null) {
                        result.result(isSuccess);
                    }
                }
            }).start();

        }
    }


    public interface onResult {
        void result(boolean bsend);
    }


}
