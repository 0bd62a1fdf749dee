/*
 * Runs as a foreground Android service that owns one socket connection to a camera device and
 * rebroadcasts each non-empty incoming message inside this app as a MESSAGE_ACTION intent tagged
 * with a data type. A receiver registered for ACTION_COMMUNICATION_INIT and ACTION_EXIT_SERVICE
 * calls back into the service to build and start the transport chosen by type, IP and port,
 * replacing any previous one, or to stop the service. Incoming text is classified through the
 * current device protocol in GlobalData before broadcasting, and transport events go out as
 * DATA_TYPE_CONNECT_EXCEPTION. When TestConst.IMITATE_GPS_MODEL is set, a background thread also
 * injects synthetic GPS broadcasts about once a second until onDestroy clears its flag.
 */
package com.selnelor.cameralib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.selnelor.cameralib.communication.ICallBack;
import com.selnelor.cameralib.communication.ICommunication;
import com.selnelor.cameralib.communication.serversocket.ServersSocketImp;
import com.selnelor.cameralib.communication.tcpsocket.TcpSocketImp;
import com.selnelor.cameralib.communication.tcpsocketserver.TcpSocketServerImp;
import com.selnelor.cameralib.communication.udpsocket.UdpSocketImp;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.receiver.HomeKeyReceiver;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.TestConst;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service {
    private static final String TAG = "MessageService";
    public static final String MESSAGE_ACTION = "com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION";
    /**
     * Extra key holding one of the DATA_TYPE_* values below; the message text itself travels under
     * EXTRA_DATA.
     */
    public static final String EXTRA_DATA_TYPE = "dataType";
    public static final int DATA_TYPE_HIDVR = 1;//车机信号
    public static final int DATA_TYPE_POS = 2;//定位信号
    public static final int DATA_TYPE_GPS_RSSI = 3;//gps RSSI 信号
    public static final int DATA_TYPE_GPS_RSSI2 = 4;//gps RSSI2 信号
    public static final int DATA_TYPE_CONNECT_EXCEPTION = 5;//连接异常信号

    public static final String EXTRA_DATA = "data";

    /**
     * The COMMUNICATION_TYPE_* values select the transport in initCommunication; any other value
     * falls back to the same server socket implementation as COMMUNICATION_TYPE_SOCKET.
     */
    public static final int COMMUNICATION_TYPE_SOCKET = 1;//server socket

    public static final int COMMUNICATION_TYPE_SOCKET_UDP = 2;//socket udp

    public static final int COMMUNICATION_TYPE_SOCKET_TCP = 3;

    public static final int COMMUNICATION_TYPE_SOCKET_TCP_SERVER = 4;

    public static final String ACTION_EXIT_SERVICE = "action.exit.service";
    public static final String ACTION_COMMUNICATION_INIT = "action.communication.init";

    public static final String EXTRA_COMMUNICATION_TYPE = "extra_communication_type";

    public static final String EXTRA_COMMUNICATION_IP = "extra_communication_ip";

    public static final String EXTRA_COMMUNICATION_PORT = "extra_communication_port";

    private SocketBinder sockerBinder = new SocketBinder();
    /**
     * Null until the first init request; each later request destroys the current transport before
     * assigning a new one.
     */
    private ICommunication iCommunication = null;

    private MessageServiceReceiver messageServiceReceiver;

    /**
     * Static so other classes can read it without binding; it is set from preferences in each
     * onCreate.
     */
    public static boolean isSupportGps = false;

    /**
     * Volatile so the simulation thread sees the false written by onDestroy on the main thread and
     * leaves its loop after its current sleep.
     */
    private volatile boolean imitateGpsRunning = true;

    @Override
    public IBinder onBind(Intent intent) {
        return sockerBinder;
    }


    private HomeKeyReceiver homeKeyReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.d(TAG, "waycansocket  onCreate");
        isSupportGps = SharedPreferencesUtil.isGpsModel(this);
        // initNot already moves the service into the foreground through startForegroundCompat, so
        // this happens before receivers, the simulation thread or the heartbeat start.
        mServiceNotification = new ServiceNotification(this);
        mServiceNotification.initNot();
        // 注册Home键广播接收器
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(homeKeyReceiver, filter);
        messageServiceReceiver = new MessageServiceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT_SERVICE);
        intentFilter.addAction(ACTION_COMMUNICATION_INIT);
        // On API 33 and later, dynamically registered receivers must declare whether they are
        // exported; NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageServiceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33, the permission argument means only senders holding that permission
            // can deliver these two actions.
            registerReceiver(messageServiceReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        if (TestConst.IMITATE_GPS_MODEL){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // m and s persist across iterations: m steps 20, 40, … 180, then wraps because
                    // 180 is reset to -20 and incremented back to 0; s runs 11 through 60, then
                    // restarts at 11.
                    int m = 0;
                    int s = 10;
                    // One JSON object is reused each tick; put overwrites the same keys, so no
                    // stale fields build up.
                    JSONObject gpsJSONObject = new JSONObject();
                    String gpsStr = null;
                    while (imitateGpsRunning) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        if (m >= 180) {
                            m = -20;
                        }
                        if (s > 59){
                            s = 10;
                        }
                        // Truncating to int gives a whole number from 1 to 20, but storing it as
                        // float means it formats as, for example, "7.0".
                        float rice = (int) (Math.random() * 20 + 1);
                        s++;
                        m += 20;
                        // The active device protocol selects the payload format, so this thread
                        // imitates whatever device is currently configured.
                        String currentDevice = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                        switch (currentDevice){
                            case "HiDvr":
                                LogHelper.d(TAG, "测试GPS数据 海思协议");
                                // For this protocol, the JSON goes out as DATA_TYPE_GPS_RSSI, and
                                // the raw string left in gpsStr is also broadcast as DATA_TYPE_POS
                                // after the switch.
                                gpsStr = "$GPGSV,4,1,12,5,52,284," + (new Random().nextInt(51)) + ",11,50,15,37,20,57,343,32,25,15,286,32*70\r\nF\r\nD\r\n\n-" + "$GPGSV,4,2,12,12,29,247,28,6,32,71,15,196,71,76,13,195,63,80,11*76\r\nF\r\nD\r\n\n-" +
                                        "$GPGSV,4,3,12,199,59,148,,193,55,200,,19,29,141,,194,19,163,*44\r\n6\r\nF\r\nD\r\n\n-" +
                                        "$GPGSV,4,4,12,199,59,148,,193,55,200,,19,29,141,,194,19,163,*44\n6\nF\nD\n\n";
                                try {
                                    gpsJSONObject.put("msgid", "staellite");
                                    JSONObject jsonValue = new JSONObject();
                                    jsonValue.put("value", gpsStr);
                                    gpsJSONObject.put("info", jsonValue);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                sendBroadcastRecv(DATA_TYPE_GPS_RSSI,gpsJSONObject.toString());
                                break;
                            case "eeasytechDvr":
                                LogHelper.d(TAG, "测试GPS数据 亿智协议");
                                // The three placeholders take s as seconds, m as the value before
                                // km/h, and rice; with s=11, m=20 and rice=7.0, they produce
                                // "19:03:11", "20 km/h" and "7.0".
                                String gpsData = String.format("2023/03/22 19:03:%s N:22.609558 E:113.841445 %s km/h 241.17 %s 13 x:-0.01 y:0.03 z:0.03", ("" + s), ("" + (m)), ("" + rice));

                                try {
                                    gpsJSONObject.put("msgid", "gps");
                                    JSONObject jsonValue = new JSONObject();
                                    jsonValue.put("value", gpsData);
                                    gpsJSONObject.put("info", jsonValue);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                // This protocol sends the JSON text only once, as DATA_TYPE_POS.
                                gpsStr = gpsJSONObject.toString();
                                break;
                            case "HimDvr":
                                    String gpsData1 = String.format("2023/03/22 19:03:%s N:22.609558 E:113.841445 %s km/h 241.17 %s 13 x:-0.01 y:0.03 z:0.03", ("" + s), ("" + m), ("" + rice));
                                    // This protocol gets plain text prefixed with "Pos=", with no
                                    // JSON wrapper.
                                    gpsStr = "Pos="+gpsData1;
                                break;
                            default:
                                // For an unrecognised protocol, a DATA_TYPE_POS broadcast still
                                // goes out after the switch, with null data.
                                gpsStr = null;
                                break;
                        }
                        LogHelper.d(TAG, "发送测试GPS数据 "+gpsStr);

                        sendBroadcastRecv(DATA_TYPE_POS,gpsStr);
                    }
                }
            }).start();
        }
        messageServiceReceiver.setOnServiceCallBack(new MessageServiceReceiver.OnServiceCallBack() {
            @Override
            public void initCommunication(int communicationType,String serviceIp,int socketPort){
                // Destroying the old transport first keeps at most one connection and listener
                // active when init is requested again.
                if (iCommunication != null) {
                    iCommunication.onDestroy();
                }

                switch (communicationType) {
                    case COMMUNICATION_TYPE_SOCKET_UDP:
                        iCommunication = new UdpSocketImp();
                        LogHelper.d(TAG,"initCommunication...SOCKET_UDP ");
                        break;
                    case COMMUNICATION_TYPE_SOCKET_TCP:
                        iCommunication = new TcpSocketImp();
                        LogHelper.d(TAG,"initCommunication...SOCKET_TCP ");
                        break;
                    case COMMUNICATION_TYPE_SOCKET:
                        iCommunication = new ServersSocketImp(getApplicationContext());
                        break;
                    case COMMUNICATION_TYPE_SOCKET_TCP_SERVER:
                        iCommunication = new TcpSocketServerImp(getApplicationContext());
                        break;
                    default:
                        iCommunication = new ServersSocketImp(getApplicationContext());
                }
                // Configure, then start monitoring, then attach the callback; messages therefore
                // reach the callback only once it has been registered.
                iCommunication.init(serviceIp, socketPort);
                iCommunication.startMonitor();

                /**
                 * 信息回调
                 * */
                iCommunication.receiveMessage(new ICallBack() {
                    @Override
                    public void call(String key, String socketMessage) {
                        // Null or empty payloads are dropped before logging or broadcasting.
                        if (TextUtils.isEmpty(socketMessage)) {
                            return;
                        }
                        LogHelper.d(TAG, "socket " + socketMessage);
                        LogWriteFile.write(TAG,socketMessage,"logSocket.txt");
                        // Messages containing STATEMNG are also copied to a separate log file as
                        // well as logSocket.txt.
                        if (socketMessage.contains("STATEMNG")){
                            LogWriteFile.write(TAG,socketMessage,"logUrl.txt");
                        }
                        boolean isGps;
                        boolean isGpsRssi1;
                        boolean isGpsRssi2;
                        int socketDataType;
                        // Classification is ordered: a GPS match wins, then RSSI beats RSSI2;
                        // anything unmatched is broadcast as DATA_TYPE_HIDVR.
                        isGps = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataIsGps(socketMessage);
                        if (isGps) {
                            socketDataType = DATA_TYPE_POS;
                        } else {
                            isGpsRssi1 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataIsGpsRssi(socketMessage);
                            isGpsRssi2 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().socketDataIsGpsRssi2(socketMessage);
                            if (isGpsRssi1) {
                                LogHelper.d(TAG, "gps信号 " + socketMessage);
                                socketDataType = MessageService.DATA_TYPE_GPS_RSSI;
                            } else if (isGpsRssi2) {
                                LogHelper.d(TAG, "gps2信号 " + socketMessage);
                                socketDataType = MessageService.DATA_TYPE_GPS_RSSI2;
                            } else {
                                socketDataType = MessageService.DATA_TYPE_HIDVR;
                            }
                        }
                        sendBroadcastRecv(socketDataType,socketMessage);
                    }

                    @Override
                    public void event(int type, String messageUp) {
                        // Every transport event maps to the connect-exception type, whatever its
                        // type code; the text is passed on unchanged.
                        sendBroadcastRecv(DATA_TYPE_CONNECT_EXCEPTION,messageUp);
                    }
                });
            }
            @Override
            public void exitService(){
                // stopSelf leads to onDestroy, which releases the transport and receivers.
                MessageService.this.stopSelf();
            }
        });

        // The heartbeat manager gets the service as context before its timer starts; an
        // IllegalStateException from timerSend is caught so onCreate still completes.
        HeartbeatManager.getInstance().init(this);
        try {
            HeartbeatManager.getInstance().timerSend();
        }catch (java.lang.IllegalStateException e){

        }
    }

    private ServiceNotification mServiceNotification;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG, "waycansocket  onStartCommand");
        // On API 26 and later, each start command re-enters the foreground with the same
        // notification id.
        if (Build.VERSION.SDK_INT >= 26) {
            mServiceNotification.startForegroundCompat();
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    private void sendBroadcastRecv(int type,String data){
        Intent intent = new Intent(MESSAGE_ACTION);
        // Setting the package restricts delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA,data);
        intent.putExtra(EXTRA_DATA_TYPE,type);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        imitateGpsRunning = false;
        mServiceNotification.stopForegroundCompat();
        // An exception in any step skips the remaining release steps in this block, but
        // super.onDestroy still runs.
        try {
            /**
             * Heartbeat release
             */
            HeartbeatManager.getInstance().release();
            if (iCommunication != null) {
                iCommunication.onDestroy();
            }

            // 反注册Home键广播接收器
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
            }

            if (messageServiceReceiver != null) {
                unregisterReceiver(messageServiceReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Returned from onBind so that in-process clients can call getService and reach this service
     * instance directly.
     */
    public class SocketBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }
}
