/*
 * Runs a voice-activation flow against a camera device reached over its own Wi-Fi network,
 * identified by the stored SSID in currentDeviceSSID. The flow asks the device for its activation
 * status, fetches an activation URL from the device, and fetches an activation ID from that URL.
 * It then writes the ID back to the device and asks for the status again. Network calls run on new
 * threads, and every view change goes through mHandler messages so views are touched only on the
 * main thread. The shared fields isNeedActivate, activateUrl, activateId and isSetIdSuccess record
 * progress, so the button, onResume and the Wi-Fi callbacks can resume at the first unfinished
 * step.
 */
package com.lorvivan.hicam.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.fragment.NoNetWorkfrag;
import com.lorvivan.hicam.iface.ConnectIface;
import com.lorvivan.hicam.manager.WififConnectManager;
import com.lorvivan.hicam.utils.Utils;
import com.trello.rxlifecycle2.components.RxActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeechActivateActivity extends RxActivity {
    private Button btnActivate;
    private RelativeLayout progressLayout;
    private TextView tips, tvActivateState;
    /**
     * Created in initWifiConnect, which onCreate calls before any status query, so the later
     * methods can dereference it.
     */
    WififConnectManager mWififConnectManager = null;
    String currentDeviceSSID = null;
    private String TAG = SpeechActivateActivity.class.getSimpleName();
    private String activateUrl = null, activateId = null;
    /**
     * Activation status: -1 not yet queried, 0 unsupported, 1 needs activation, 2 already
     * activated, 3 status query failed.
     */
    private int isNeedActivate = -1;
    /**
     * Set true only when the status query returns 2; a failed ID write sets it back to false.
     */
    private boolean isSetIdSuccess = false;
    /**
     * Set when a connection attempt fails, so the next onResume returns early once and clears it.
     */
    private boolean isConnectFail = false;
    String tipsStr = null;
    public static final int MSG_GO_SYSTEM_SETTING = 20002;
    public static final int MSG_CLOSE_WIFI = 20003;
    public static final int MSG_UPDATE_TIPS = 20004;
    public static final int MSG_UPDATE_BTN_ENABLE = 20005;
    public static final int MSG_SET_ID = 20006;
    public static final int MSG_GET_ID = 20007;
    public static final int MSG_GET_REQUEST = 20008;
    public static final int MSG_UPDATE_BTN_TEXT = 20009;
    public static final int MSG_UPDATE_ACTIVATE_STATE = 200010;
    private static final int RESET_ID_COUNT = 10;
    /**
     * Retries left for handler-driven ID fetches; it is reset to RESET_ID_COUNT on success or when
     * retries run out.
     */
    private int resetIdCount = RESET_ID_COUNT;
    private GoSystemWififrag mGoSystemWififrag;
    private NoNetWorkfrag mNoNetWorkfrag;
    /**
     * Created during activity construction on the main thread, so its messages run there; worker
     * threads post to it instead of touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The literal value 2 is handled the same as MSG_GO_SYSTEM_SETTING; this handler
                // is passed to both dialog fragments.
                case 2:
                case MSG_GO_SYSTEM_SETTING:
                    // Cleared before leaving for the system Wi-Fi page, so onResume does not skip
                    // its checks on return.
                    isConnectFail = false;
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    break;
                case MSG_CLOSE_WIFI:
                    updateBtnEnable(false);
                    // The ID fetch is queued 3 s ahead and Wi-Fi is then disabled, so the fetch
                    // starts after the phone has left the device network.
                    mHandler.sendEmptyMessageDelayed(MSG_GET_ID,3000);
                    mWififConnectManager.enableWifi(false);
                    break;
                case MSG_GET_ID:
                    // A pending retry is dropped once an ID exists or the activity is finishing,
                    // which ends the retry chain.
                    if (activateId == null && !isFinishing()) {
                        getSpeechActivateId(true);
                    }else {
                        mHandler.removeMessages(MSG_GET_ID);
                    }
                    break;
                case MSG_UPDATE_TIPS:
                    String msgStr = (String) msg.obj;
                    String curTestStr = tips.getText().toString();
                    // Tips build up as a running log: each message is appended on a new line under
                    // the existing text.
                    tips.setText(curTestStr + "\n" + msgStr);
                    break;
                case MSG_UPDATE_BTN_ENABLE:
                    btnActivate.setEnabled((boolean) msg.obj);
                    // The progress overlay shows exactly while the button is disabled.
                    progressLayout.setVisibility(((boolean) msg.obj)?View.INVISIBLE:View.VISIBLE);
                    break;
                case MSG_GET_REQUEST:
                    getSpeechActivateRequest();
                    break;
                case MSG_UPDATE_BTN_TEXT:
                    btnActivate.setText((String) msg.obj);
                    break;
                case MSG_UPDATE_ACTIVATE_STATE:
                    tvActivateState.setText((String) msg.obj);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speech_activate);
        initView();
        initTitle();
        initListener();
        initWifiConnect();
        if (isNeedActivate != 1){
            getSpeechActivateRequest();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes queued messages, including any delayed MSG_GET_ID, so none fire after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Detaches the connection callbacks so they stop reaching this activity.
        mWififConnectManager.setOnWifiConnectIface(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Open dialogs are dismissed and their references dropped when the activity leaves the
        // foreground but is not finishing.
        super.onPause();
        if (mGoSystemWififrag != null && !this.isFinishing()){
            mGoSystemWififrag.dismiss();
            mGoSystemWififrag = null;
        }
        if (mNoNetWorkfrag != null && !this.isFinishing()){
            mNoNetWorkfrag.dismiss();
            mNoNetWorkfrag = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isConnectFail){//如果是从wife设置页面过来的，不需要走下面的OnResume，直接走连接成功的页面
            isConnectFail = false;
            return;
        }
        //如果是需要激活，url为空，在onResume获取 url
        if (isNeedActivate != 1) {
            updateTips("isNeedActivate != 1 " + isNeedActivate);
            return;
        }else if (activateUrl == null){
            updateTips("activateUrl == null");
            return;
        }
        if (mWififConnectManager.isConneted(currentDeviceSSID)) {
            updateTips("是我们的wifi");
        }else {//如果当前不是我们的wifi,线程延时3s 连接
            // Off the device network, the ID fetch is queued 3 s ahead with the button disabled;
            // its result is then written back to the device.
            updateBtnEnable(false);
            mHandler.sendEmptyMessageDelayed(MSG_GET_ID, 3000);
        }
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText(R.string.speech_activate);
        RelativeLayout rlt_back = (RelativeLayout) findViewById(R.id.backLayout);

        rlt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        tips = (TextView) findViewById(R.id.tips);
        tvActivateState = (TextView) findViewById(R.id.tvActivateState);
        btnActivate = (Button) findViewById(R.id.btnActivate);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
    }

    private void initListener(){
        btnActivate.setOnClickListener(new View.OnClickListener() {
            // The button label selects the action: the back label closes the page; otherwise the
            // first missing step is retried.
            @Override
            public void onClick(View view) {
                if (btnActivate.getText().toString().equals(getString(R.string.back))){
                   finish();
                }else {
                    if (isNeedActivate == 2){//已经激活成功了
                        updateActivateState(getString(R.string.activated));
                        return;
                    }
                    // Disabled before the step starts; each step's completion or failure path
                    // re-enables it.
                    updateBtnEnable(false);
                    if (isNeedActivate != 1){
                        getSpeechActivateRequest();
                    }else if (activateUrl == null){
                        getSpeechActivateUrl();
                    }else if (activateId == null){
                        getSpeechActivateId(false);
                    }else if (!isSetIdSuccess){
                        setSpeechActivateId();
                    }
                }

            }
        });
    }

    /**
     * The update helpers below only post to mHandler, so any thread can call them.
     */
    private void updateTips(String str){
        Message m = new Message();
        m.obj = str;
        m.what = MSG_UPDATE_TIPS;
        mHandler.sendMessage(m);
    }

    private void updateActivateState(String str){
        Message m = new Message();
        m.obj = str;
        m.what = MSG_UPDATE_ACTIVATE_STATE;
        mHandler.sendMessage(m);
    }
    private void updateBtnEnable(boolean enable){
        Message m = new Message();
        m.obj = enable;
        m.what = MSG_UPDATE_BTN_ENABLE;
        mHandler.sendMessage(m);
    }
    private void updateBtnText(String text){
        Message m = new Message();
        m.obj = text;
        m.what = MSG_UPDATE_BTN_TEXT;
        mHandler.sendMessage(m);
    }
    /**
     * 获取语音激活书的URL
     */
    private void getSpeechActivateUrl(){
        // The URL is read from the device, so the phone must be on the device network; otherwise a
        // connection starts and the connected callback resumes the flow through connectedProcess.
        if (mWififConnectManager.isConneted(currentDeviceSSID)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activateUrl = Setting.getSpeechActivateUrl(GlobalData.CAMERA_DEVICE.ip);
                    LogHelper.d(TAG,"url = "+activateUrl);
                    updateTips("获取到激活url "+activateUrl);
                    // After the URL is fetched, the ID fetch runs on this same worker thread; if
                    // the URL is null, that method reports the failure and stops.
                    getSpeechActivateId(false);
                }
            }).start();
        }else{//如果不是我们的wifi
            mWififConnectManager.connect(currentDeviceSSID);
            LogWriteFile.wSpeech(TAG,"Url 没有连接到记录仪，开始连接..." +currentDeviceSSID);
        }
    }

    /**
     * 获取语音激活请求
     */
    private void getSpeechActivateRequest(){
        //如果不是我们的wifi
        if (!mWififConnectManager.isConneted(currentDeviceSSID)) {
            mWififConnectManager.connect(currentDeviceSSID);
            LogWriteFile.wSpeech(TAG,"正在连接 "+currentDeviceSSID +" ...");
        }else {//是我们的wifi。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int request = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
                    switch (request){
                        case 0://不支持语音激活
                            tipsStr = getString(R.string.not_supper_speech);
                            isNeedActivate = 0;
                            updateBtnText(tipsStr);
                            updateBtnEnable(true);
                            updateActivateState(tipsStr);
                            LogWriteFile.wSpeech(TAG,tipsStr);
                            break;
                        case 1://需要激活
                            tipsStr =getString(R.string.need_activate);
                            LogHelper.d(TAG,tipsStr);
                            isNeedActivate = 1;
                            getSpeechActivateUrl();
                            LogWriteFile.wSpeech(TAG,tipsStr);
                            break;
                        case 2://已经激活
                            tipsStr = getString(R.string.activated);
                            isNeedActivate = 2;
                            LogHelper.d(TAG,getString(R.string.activated));
                            updateBtnEnable(true);
                            // A non-null activateId means this query follows an ID write in this
                            // session, so it reports the activation as successful rather than as
                            // already activated.
                            if (activateId == null) {
                                updateActivateState(getString(R.string.activated));
                                updateBtnText(getString(R.string.back));
                                LogWriteFile.wSpeech(TAG,getString(R.string.activated));
                            } else {
                                updateActivateState(getString(R.string.activate_success));
                                updateBtnText(getString(R.string.back));
                                LogWriteFile.wSpeech(TAG,getString(R.string.activate_success));
                            }
                            isSetIdSuccess = true;
                            break;
                        default:
                            tipsStr = getString(R.string.get_activate_request_error);
                            isNeedActivate = 3;
                            LogHelper.d(TAG,tipsStr);
                            updateActivateState(tipsStr);
                            updateBtnEnable(true);
                            LogWriteFile.wSpeech(TAG,tipsStr);
                            break;
                    }
                    // Every status branch sets tipsStr first, so the tip always shows the text for
                    // the code just received.
                    updateTips(tipsStr);
                }
            }).start();
        }
    }

    /**
     * 设置语音识别激活ID
     */
    private void setSpeechActivateId(){
        LogWriteFile.wSpeech(TAG,"获取语音激活ID");
        if (activateId == null){
            LogWriteFile.wSpeech(TAG,getString(R.string.no_net_work_tips));
            updateTips(getString(R.string.no_net_work_tips));
            updateBtnEnable(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNoNetWorkDialog();
                }
            });
            return;
        }
        if (activateId.contains("error")){//出错，直接输出请求返回的字段
            LogWriteFile.wSpeech(TAG,activateId);
            updateTips(activateId);
            updateBtnEnable(true);
            updateActivateState(activateId);
            // Clearing the ID makes the next button press fetch a new one instead of resending the
            // error text.
            activateId = null;
            return;
        }
        //如果不是我们的wifi
        if (!mWififConnectManager.isConneted(currentDeviceSSID)) {
            // Once connected, connectedProcess sees status 1 with an ID present and calls this
            // method again.
            mWififConnectManager.connect(currentDeviceSSID);
            LogWriteFile.wSpeech(TAG,"没有连接到记录仪，开始连接..." +currentDeviceSSID);
            updateTips("没有连接到记录仪，开始连接...");
            updateBtnEnable(false);
        }else {//是我们的wifi。
            LogWriteFile.wSpeech(TAG,"设置ID...");
            updateTips("设置ID...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Braces are removed and the rest is URL-encoded. Example: "a b{c}" becomes "a
                    // bc", then "a+bc", then "a%20bc" after the plus replacement, because
                    // URLEncoder encodes spaces as '+'.
                    activateId = activateId.replace("{","").replace("}","");//处理ID中特殊字符
                    LogWriteFile.wSpeech(TAG,"activateId "+activateId);
                    String encodeActivateId = null;
                    try {
                        encodeActivateId = URLEncoder.encode(activateId,"UTF-8");//将URL中特殊字符转码
                        encodeActivateId = encodeActivateId.replaceAll("\\+", "%20");//将URL空格对应的+号，替换为%20
                        updateTips("转码后的ID "+encodeActivateId);
                        LogWriteFile.wSpeech(TAG,"转码后的ID "+encodeActivateId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A return of 0 means the write worked; the status is then queried again
                    // through MSG_GET_REQUEST, and that query should report code 2 and
                    // activate_success.
                    if(Setting.setSpeechActivateId(GlobalData.CAMERA_DEVICE.ip,encodeActivateId) == 0){
                        updateTips("设置ID成功");
                        LogWriteFile.wSpeech(TAG,"设置ID成功");
                        //设置ID成功后重新获取激活状态
                        mHandler.sendEmptyMessage(MSG_GET_REQUEST);
                    }else {
                        isSetIdSuccess = false;
                        updateTips("激活失败! " +activateId);
                        updateActivateState("激活失败! " +activateId);
                        LogWriteFile.wSpeech(TAG,"激活失败! " +activateId);
                    }
                    updateBtnEnable(true);
                }
            }).start();
        }
    }

    /**
     * 获取激活书的Id
     */
    private void getSpeechActivateId(final boolean ishandler){
        LogWriteFile.wSpeech(TAG,"getSpeechActivateId（final boolean isHandler）isHandler："+ishandler);
        if (activateUrl == null){
            updateTips("没有获取到URL，请重试");
            updateBtnEnable(true);
            updateActivateState("没有获取到URL，请重试");
            LogWriteFile.wSpeech(TAG,"没有获取到URL，请重试");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ID comes from activateUrl itself, not from the device address.
                activateId = Setting.getSpeechActivateId(activateUrl);
                LogWriteFile.wSpeech(TAG,"activateId = "+activateId);
                if (activateId == null) {
                    if (ishandler){
                        // Example: the first failed retry leaves 9 and shows attempt 1. The tenth
                        // leaves 0 and still schedules a retry. The eleventh leaves -1, which
                        // stops the chain and restores the count to 10.
                        resetIdCount--;
                        updateTips("尝试第 " + (RESET_ID_COUNT - resetIdCount) + " 次获取ID");
                        LogWriteFile.wSpeech(TAG, "尝试第 " + (RESET_ID_COUNT - resetIdCount) + " 次获取ID");
                        if (resetIdCount < 0){//重试次数用完
                            resetIdCount = RESET_ID_COUNT;
                            updateBtnEnable(true);
                            updateActivateState("从设备获取ID失败");
                            updateTips("从设备获取ID失败");
                            LogWriteFile.wSpeech(TAG,"从设备获取ID失败");
                        }else{
                            mHandler.sendEmptyMessageDelayed(MSG_GET_ID,1000);
                        }
                    }else {
                        updateBtnEnable(true);
                        updateTips("请允许APP打开WIFI");
                        LogWriteFile.wSpeech(TAG,"请允许APP打开WIFI");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoNetWorkDialog();
                            }
                        });
                    }

                }else {
                    // Cancels any retry still queued, so a late MSG_GET_ID does not fetch again.
                    mHandler.removeMessages(MSG_GET_ID);
                    resetIdCount = RESET_ID_COUNT;
                    updateTips("获取到 activateId "+activateId);
                    LogWriteFile.wSpeech(TAG,"获取到 activateId "+activateId);
                    setSpeechActivateId();
                }
            }
        }).start();
    }

    private void showGoSystemSettingDialog(String tips, String leftBtnStr, String rightBtnStr){
        // Dialogs are shown only while this activity is in the foreground, which avoids showing a
        // fragment over another screen.
        if (!Utils.isForeground(this, this.getClass().getName())) {
            return ;
        }
        mGoSystemWififrag = GoSystemWififrag.newInstance(tips,leftBtnStr,rightBtnStr);
        // The dialog gets mHandler, whose MSG_GO_SYSTEM_SETTING case opens the system Wi-Fi
        // settings.
        mGoSystemWififrag.setHandler(mHandler);
        mGoSystemWififrag.show(getFragmentManager(), null);
    }

    private void showNoNetWorkDialog(){
        if (!Utils.isForeground(SpeechActivateActivity.this, this.getClass().getName())) {
            return ;
        }
        // Double quotes are removed from the stored device name before it is shown.
        mNoNetWorkfrag = NoNetWorkfrag.newInstance(GlobalData.CAMERA_DEVICE.prefer.dvName.replace("\"", ""));
        mNoNetWorkfrag.setHandler(mHandler);
        mNoNetWorkfrag.show(getFragmentManager(), null);
    }

    /**
     * Resumes after a Wi-Fi connection. Status -1 queries the device, status 1 with no URL fetches
     * the URL, and status 1 with an ID writes the ID. Any other state does nothing here.
     */
    private void connectedProcess() {
        LogHelper.d(TAG, "已经连上");
        updateTips("已经连上");
        LogWriteFile.wSpeech(TAG, "已经连上 ");
        if (isNeedActivate == -1) {
            getSpeechActivateRequest();
            LogWriteFile.wSpeech(TAG,"准备激活。。");
        } else if (isNeedActivate == 1 && activateUrl == null) {
            getSpeechActivateUrl();
            LogWriteFile.wSpeech(TAG,"准备获取url");

        } else if (isNeedActivate == 1 && activateId != null) {
            setSpeechActivateId();
            LogWriteFile.wSpeech(TAG,"准备设置ID");
        }
    }
    private void initWifiConnect() {
        // The target SSID comes from shared preferences; every connection check and attempt in
        // this class uses it.
        currentDeviceSSID = SharedPreferencesUtil.getLocalDevSSID(SpeechActivateActivity.this);
        mWififConnectManager = new WififConnectManager(getApplicationContext());
        mWififConnectManager.setOnWifiConnectIface(new ConnectIface() {
            @Override
            public void startConnect() {
           LogHelper.d(TAG,"开始连接");
                updateTips("开始连接...");
            }
            @Override
            public void connectFail(int connectedWifiType, String msg) {
                // A failure report is ignored when the phone is already on the device network, and
                // the flow carries on as if connected.
                if (mWififConnectManager.isConneted(currentDeviceSSID)){//如果当前已经连上了
                    connectedProcess();
                }else {
                    LogHelper.d(TAG, "连接失败 " + msg);
                    updateTips("连接失败 " + msg);
                    LogWriteFile.wSpeech(TAG, "连接失败 " + msg);
                    // Marked so the next onResume returns early; the settings dialog fills its
                    // three placeholders with the timeout text, the SSID and the default password
                    // string.
                    isConnectFail = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_timeout),
                                    currentDeviceSSID, getString(R.string.defult_pwd)),
                                    getString(R.string.cancel), getString(R.string.i_know));

                        }
                    });
                    // Re-enabled so the user can retry from the button after the failure.
                    updateBtnEnable(true);
                }

            }

            @Override
            public void connected() {
               // Shares connectedProcess with the failure path above, so both continue the flow in
               // the same way.
               connectedProcess();
            }
            @Override
            public void netWorkChange() {

            }
        });
    }
}
