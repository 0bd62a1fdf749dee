/*
 * Finds out which kind of Wi-Fi camera the phone is joined to and performs its handshake, then
 * reports the outcome through a HandshakeCallback. handShake reads the phone's Wi-Fi address,
 * guesses a protocol from the subnet unless the caller names one, installs it on
 * GlobalData.CAMERA_DEVICE and sets the router and client IPs. A background thread then probes
 * with enterPreviewPageBefore, retrying up to MAX_CONNECT_COUNT times or scanning all six
 * protocols when the subnet is unknown. The singleton's connectCount, isExitThread and ssid are
 * shared between the calling thread and these workers, and retries re-enter handShake from the
 * worker.
 */
package com.taldeza.dv.manager.handshake;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.Utility;

/**
 * 用来管理手机的网络,以及各个厂商设备的握手信号
 */
public class HandShakeManager {

    private final String TAG = "HandShakeManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HandShakeManager INSTANCE;
    private Context context;
    /**
     * Written by getWifiIpAddress on the calling thread, then read by the worker thread for the
     * callback and for addLocalDevWifi.
     */
    private String ssid;
    /**
     * 是否退出握手线程
     */
    volatile boolean isExitThread = false;
    /* 成功 */
    public static final int SUCCESS = 0;
    /* 没有连接wifi */
    public static final int ERROR_NOT_CONNECT_WIFI = -2;
    /* 没有获取到IP */
    public static final int ERROR_NOT_GET_IP = -3;
    /* 用户取消 */
    public static final int ERROR_USER_CANCEL = -4;
    /* 失败 */
    public static final int ERROR_FAIL = -5;


    /**
     * 当前握手次数
     */
    private volatile int connectCount = 0;

    /**
     * 最大握手次数
     */
    private final int MAX_CONNECT_COUNT = 2;

    /**
     * These codes match the entries of protocols and the switch cases below, and are the status
     * reported when the first probe succeeds.
     */
    public static final int PROTOCOL_HIDVR = 1;
    public static final int PROTOCOL_MSTART = 2;
    public static final int PROTOCOL_MSTART_HZ = 3;
    public static final int PROTOCOL_SMDVR = 4;
    public static final int PROTOCOL_EEASYTECH = 5;
    public static final int PROTOCOL_NOVATEK = 6;


    /**
     * Order in which the fallback scan tries protocols when the subnet matches none of the known
     * prefixes.
     */
    int[] protocols = {1, 2, 3, 4, 5, 6};

    private HandShakeManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static HandShakeManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HandShakeManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new HandShakeManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发送握手信号各个协议的握手信号
     */
    public synchronized void handShake(HandshakeCallback callback, int currentProtocol) {
        // With a null callback nothing happens, and connectCount is left unchanged.
        if (callback == null) {
            return;
        }
        // Counts attempts across the recursive retries; the worker thread sets it back to 0 when
        // it reports a result.
        connectCount++;
        String ip = getWifiIpAddress();
        if (ip == null) {
            LogWriteFile.write(TAG, "未获取到IP", "logHandShake.txt");
            callback.onHandshakeCompleted(ERROR_NOT_GET_IP, null, null);
            return;
        } else if (ip.equals("0.0.0.0")) {
            LogWriteFile.write(TAG, "IP为 0.0.0.0,未连接到WIFI,不握手", "logHandShake.txt");
            callback.onHandshakeCompleted(ERROR_NOT_GET_IP, null, null);
            return;
        }
        LogHelper.d(TAG, "logUrl.txt 取得IP " + ip);
        //根据IP推测的协议
        int ipProtocol;
        if (ip.startsWith("192.168.0.")) {
            //海思
            LogWriteFile.write(TAG, "根据IP，先与海思握手", "logHandShake.txt");
            GlobalData.CAMERA_DEVICE.initProtocol("HiDvr");
            ipProtocol = PROTOCOL_HIDVR;
        } else if (ip.startsWith("192.168.1.")) {
            if (ip.endsWith(".254")) {
                //联咏
                LogWriteFile.write(TAG, "根据IP，先与联咏握手", "logHandShake.txt");
                GlobalData.CAMERA_DEVICE.initProtocol("novatek");
                ipProtocol = PROTOCOL_NOVATEK;
            } else {
                //MStar
                LogWriteFile.write(TAG, "根据IP，先与Mstar握手", "logHandShake.txt");
                GlobalData.CAMERA_DEVICE.initProtocol("HimDvr");
                ipProtocol = PROTOCOL_MSTART;
            }
        } else if (ip.startsWith("192.72.1.")) { //Mstar
            LogWriteFile.write(TAG, "根据IP，先与合正Mstar握手", "logHandShake.txt");
            GlobalData.CAMERA_DEVICE.initProtocol("HimDvrHz");
            ipProtocol = PROTOCOL_MSTART_HZ;
        } else if (ip.startsWith("192.168.201.")) { //升迈
            LogWriteFile.write(TAG, "根据IP，先与升迈握手", "logHandShake.txt");
            GlobalData.CAMERA_DEVICE.initProtocol("fvDvr");
            ipProtocol = PROTOCOL_SMDVR;
        } else if (ip.startsWith("192.168.169.")) { //亿智电子
            LogWriteFile.write(TAG, "根据IP，先与亿智握手", "logHandShake.txt");
            GlobalData.CAMERA_DEVICE.initProtocol("eeasytechDvr");
            ipProtocol = PROTOCOL_EEASYTECH;
        } else {
            // -1 marks an unknown subnet; unless a protocol is specified, the worker then tries
            // all six in turn.
            ipProtocol = -1; //未找到对应的执行协议
        }
        /*
         * 1: hidvr.
         * 2: mstar.
         * 3: mstartHZ
         * 4: fvdvr.
         * 5: eeasytech. 亿智电子
         * 6: 联咏
         */
        if (currentProtocol > 0 && currentProtocol < 7) {
            //指定了协议时，以指定的协议为准
            switch (currentProtocol) {
                case PROTOCOL_HIDVR:
                    //海思
                    LogWriteFile.write(TAG, "指定发送海思握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("HiDvr");
                    break;
                case PROTOCOL_MSTART:
                    LogWriteFile.write(TAG, "指定发送MSTART握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("HimDvr");
                    break;
                case PROTOCOL_MSTART_HZ:
                    LogWriteFile.write(TAG, "指定发送MSTART_HZ握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("HimDvrHz");
                    break;
                case PROTOCOL_SMDVR:
                    LogWriteFile.write(TAG, "指定发送升迈握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("fvDvr");
                    break;
                case PROTOCOL_EEASYTECH:
                    LogWriteFile.write(TAG, "指定发送亿智握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("eeasytechDvr");
                    break;
                case PROTOCOL_NOVATEK:
                    LogWriteFile.write(TAG, "指定发送联咏握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("novatek");
                    break;
                default:
                    LogWriteFile.write(TAG, "指定发送海思握手指令", "logHandShake.txt");
                    GlobalData.CAMERA_DEVICE.initProtocol("HiDvr");
                    break;
            }
        } else {
            // Zero, negative or out-of-range codes fall back to the subnet guess, which may be -1.
            currentProtocol = ipProtocol;
        }


        //去掉ip的最后一位，将其设为1,设置路由器的ip
        String routerip = ip.substring(0, ip.lastIndexOf('.')) + ".1";
        //LocalDev追加IP用
        GlobalData.CAMERA_DEVICE.ip = routerip;
        //本地的IP
        GlobalData.CAMERA_DEVICE.clientIP = ip;

        int finalCurrentProtocol = currentProtocol;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked before any probe, so a cancelled run never contacts the
                // device.
                if (isExitThread) {
                    LogWriteFile.write(TAG, "退出握手线程", "logHandShake.txt");
                    callback.onHandshakeCompleted(ERROR_USER_CANCEL, ip, ssid);
                    connectCount = 0;
                    return;
                }
                //已确定协议时先用该协议握手
                if (finalCurrentProtocol != -1) {
                    LogWriteFile.write(TAG, "发送握手指令", "logHandShake.txt");
                    // A return of 0 counts as success. On this first-try path the status is the
                    // protocol code, so a HiDvr success reports 1, not SUCCESS.
                    if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore() == 0) {
                        LogWriteFile.write(TAG, "握手成功", "logHandShake.txt");
                        //第一次就握手OK的,要把WiFi追加到LocalDev中
                        GlobalData.CAMERA_DEVICE.addLocalDevWifi(ssid);
                        callback.onHandshakeCompleted(finalCurrentProtocol, ip, ssid);
                        connectCount = 0;
                        return;
                    }
                }
                //失败
                //未找到对应协议时，逐个尝试所有协议
                if (finalCurrentProtocol == -1) {
                    // Only reached when no protocol could be chosen, because a failed chosen
                    // protocol goes to the retry branch instead.
                    if (isExitThread) {
                        LogWriteFile.write(TAG, "退出握手线程", "logHandShake.txt");
                        callback.onHandshakeCompleted(ERROR_USER_CANCEL, ip, ssid);
                        connectCount = 0;
                        return;
                    }
                    //所有协议指令都尝试过
                    for (int protocol : protocols) {
                        //已尝试过的协议跳过
                        if (protocol == finalCurrentProtocol) {
                            LogWriteFile.write(TAG, "continue", "logHandShake.txt");
                            continue;
                        }
                        if (isExitThread) {
                            callback.onHandshakeCompleted(ERROR_USER_CANCEL, ip, ssid);
                            LogWriteFile.write(TAG, "退出握手线程", "logHandShake.txt");
                            connectCount = 0;
                            return;
                        }
                        // Each pass replaces the device's protocol before probing, so the one that
                        // succeeds stays installed on CAMERA_DEVICE.
                        switch (protocol) {
                            case PROTOCOL_HIDVR:
                                //海思
                                LogWriteFile.write(TAG, "发送海思握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("HiDvr");
                                break;
                            case PROTOCOL_MSTART:
                                LogWriteFile.write(TAG, "发送MSTART握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("HimDvr");
                                break;
                            case PROTOCOL_MSTART_HZ:
                                LogWriteFile.write(TAG, "发送MSTART_HZ握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("HimDvrHz");
                                break;
                            case PROTOCOL_SMDVR:
                                LogWriteFile.write(TAG, "发送升迈握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("fvDvr");
                                break;
                            case PROTOCOL_EEASYTECH:
                                LogWriteFile.write(TAG, "发送亿智握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("eeasytechDvr");
                                break;
                            case PROTOCOL_NOVATEK:
                                LogWriteFile.write(TAG, "发送联咏握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("novatek");
                                break;
                            default:
                                LogWriteFile.write(TAG, "发送海思握手指令", "logHandShake.txt");
                                GlobalData.CAMERA_DEVICE.initProtocol("HiDvr");
                                break;
                        }
                        // Success here reports SUCCESS (0), so the caller must read CAMERA_DEVICE
                        // to learn which protocol answered.
                        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().enterPreviewPageBefore() == 0) {
                            //握手OK的,要把WiFi追加到LocalDev中
                            GlobalData.CAMERA_DEVICE.addLocalDevWifi(ssid);
                            LogWriteFile.write(TAG, "握手成功", "logHandShake.txt");
                            callback.onHandshakeCompleted(SUCCESS, ip, ssid);
                            connectCount = 0;
                            return;
                        }
                    }
                    // Reached after all six protocols were tried without a return of 0.
                    LogWriteFile.write(TAG, "失败，所有指令都未返回", "logHandShake.txt");
                    callback.onHandshakeCompleted(ERROR_FAIL, ip, ssid);
                    connectCount = 0;
                    return;
                } else {
                    /*
                     * 失败,检查是否到最大次数
                     */
                    if (connectCount < MAX_CONNECT_COUNT) {
                        // The retry calls handShake from this worker thread; the synchronized call
                        // that started it has already returned, so the lock is free.
                        LogWriteFile.write(TAG, "当前第" + connectCount + "次握手,总握手次数" + MAX_CONNECT_COUNT, "logHandShake.txt");
                        // The retry uses the same protocol as this attempt.
                        handShake(callback, finalCurrentProtocol);
                    } else {
                        // Trace: attempt 1 raises the count to 1 and retries; attempt 2 reaches 2
                        // and stops. For MStar the count resets and NOVATEK gets its own two
                        // attempts before ERROR_FAIL.
                        if (finalCurrentProtocol == PROTOCOL_MSTART) {
                            connectCount = 0;
                            //尝试一下联咏协议握手
                            handShake(callback, PROTOCOL_NOVATEK);
                        } else {
                            //超过最大握手次数
                            connectCount = 0;
                            LogWriteFile.write(TAG, "握手结束,当前第" + connectCount + "次握手,总握手次数" + MAX_CONNECT_COUNT, "logHandShake.txt");
                            callback.onHandshakeCompleted(ERROR_FAIL, ip, ssid);
                        }
                    }
                    return;
                }
            }
        }).start();
    }

    /**
     * 获取手机Ip
     */
    public String getWifiIpAddress() {
        // Returns null when there is no WifiManager or Wi-Fi is disabled, and stores the current
        // SSID without quotes as a side effect.
        WifiManager wifiManager;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ssid = Utility.removeDoubleQuote(wifiInfo.getSSID());
            return String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
        } else {
            return null;
        }

    }

    /**
     * 获得一个随机的协议
     */
    private int getRandomProtocolCode() {
        /*1: hidvr.
         * 2: mstar.
         * 3: mstartHZ*/
        int[] protocolCodes = {1, 2, 3};
        // Math.random() is in [0, 1), so the index is 0, 1 or 2 and the result is 1, 2 or 3.
        return protocolCodes[(int) (Math.random() * 3)];
    }

    public static boolean isConnectedToWifi(Context context) {
        // True only when an active network exists, is connected, and is Wi-Fi; a mobile-data
        // connection gives false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    public boolean isExitThread() {
        return isExitThread;
    }

    /**
     * Once true, every running or later worker reports ERROR_USER_CANCEL at its next check, until
     * this is set back to false.
     */
    public void setExitThread(boolean exitThread) {
        isExitThread = exitThread;
    }

    /**
     * status is SUCCESS, a negative ERROR_ code, or a protocol code 1 to 6 after a first-try
     * success. Apart from ERROR_NOT_GET_IP, calls come from the worker thread.
     */
    public interface HandshakeCallback {
        void onHandshakeCompleted(int status, String ip, String ssid);
    }
}
