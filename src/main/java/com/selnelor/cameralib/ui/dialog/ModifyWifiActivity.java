/*
 * Lets the user change the camera's Wi-Fi name, its password, or both, chosen by the "type" extra
 * (modify_name, modify_pwd, modify_dv_name). onCreate fills the fields from the stored SSID and
 * the password saved locally for it. Apply checks the input, copies it into the ssid and channel
 * fields, starts a worker thread and closes the screen at once. The thread sends the change
 * through the camera's protocol and posts the result to the main-thread handler a second later; on
 * success the handler rewrites the locally saved name and password pair. A broadcast receiver,
 * registered in onCreate and released in onDestroy, closes the screen when camera sync messages
 * report certain modes or events.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.base_res.utils.HiDefine;
import com.prirolix.base.R;

public class ModifyWifiActivity extends Activity {
    private static final String TAG = "ModifyWifiActivity";
    private TextView txtWifiStart;
    private TextView txtWifiSsid;
    private TextView txtWifiPwd;
    private EditText etSSID;
    private EditText etChannel;
    /**
     * Password taken from etChannel as typed. Apply sets it only in modify_pwd and modify_dv_name,
     * and threadModifyWifi reads it.
     */
    public String channel;
    private Button btnApply;
    private Button btnCancel;
    /**
     * Mode read from the launching intent. onCreate, Apply and threadModifyWifi all branch on it,
     * so the intent must carry it.
     */
    private String type = null;
    /**
     * Full new name: prefix, then separator, then trimmed input. Apply sets it only in the two
     * name modes, and threadModifyWifi reads it.
     */
    private String ssid;
    /**
     * Separator between the fixed prefix and the editable part of the name. It stays "_" unless
     * the stored SSID has "-" right after the prefix.
     */
    private String nameSeparator = "_";

    /**
     * Codes for handler's what field; the validation codes are sent by the Apply listener, and
     * MSG_MODIFY_RESULT carries the device call's result in arg1.
     */
    private static final int MSG_WIFI_SSID_ERROR = 1;
    private static final int MSG_WIFI_PASSWORD_ERROR = 2;
    private static final int MSG_WIFI_CHANNEL_ERROR = 3;
    private static final int MSG_WIFI_CONPASSWORD_ERROR = 4;
    private static final int MSG_WIFI_NO_CHANGE = 5;
    private static final int MSG_WIFI_NAME_GREATER_THAN_32 = 6;
    private static final int MSG_WIFI_PASSWORD_LESS_THAN_8 = 7;
    private static final int MSG_WIFI_PASSWORD_GREATER_THAN_32 = 8;
    private static final int MSG_WIFI_NAME_LESS_THAN_8 = 9;
    private static final int MSG_WIFI_NAME_IS_NOT_EMPTY = 10;
    private static final int MSG_WIFI_PASSWORD_IS_NOT_EMPTY = 11;
    private static final int MSG_MODIFY_RESULT = 0;

    private static final int MSG_APP_RESET = 12;

    private MessageReceiver messageReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_modify_wifi);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // The one character right after the prefix in the stored SSID sets the separator. With a
        // 3-character prefix and the SSID "ABC-cam", substring(3, 4) gives "-". The stored SSID
        // must be at least one character longer than the prefix.
        int headLength = HiDefine.SPORT_CAMERA_NETWORK_PREFIX2.length();
        String repSeparator = GlobalData.CAMERA_DEVICE.prefer.wifiSSID.substring(headLength, headLength + 1);

        if (repSeparator.equals("_") || repSeparator.equals("-")) {
            nameSeparator = repSeparator;
        }

        txtWifiStart = (TextView) findViewById(R.id.txtWifiStart);
        txtWifiSsid = (TextView) findViewById(R.id.ssid);
        txtWifiPwd = (TextView) findViewById(R.id.txtWifiPwd);

        etSSID = (EditText) findViewById(R.id.etSSID);
        etChannel = (EditText) findViewById(R.id.etChannel);

        btnApply = (Button) findViewById(R.id.btnDialogApply);
        btnCancel = (Button) findViewById(R.id.btnDialogCancel);

        // The prefix and separator are shown as a fixed label, so the user edits only the suffix.
        txtWifiStart.setText(HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 + nameSeparator);

        // modify_dv_name matches no case here, so both the name and the password fields stay
        // visible.
        switch (type) {
            case "modify_pwd":
                txtWifiSsid.setVisibility(View.GONE);
                txtWifiStart.setVisibility(View.GONE);
                etSSID.setVisibility(View.GONE);
                break;
            case "modify_name":
                txtWifiPwd.setVisibility(View.GONE);
                etChannel.setVisibility(View.GONE);
                break;

        }

        // The suffix always starts one character past the prefix. For "ABC-cam" the field gets
        // "cam". The password is looked up under the SSID with quote characters removed.
        if (GlobalData.CAMERA_DEVICE.prefer.wifiSSID.contains(nameSeparator)) {
            etSSID.setText(GlobalData.CAMERA_DEVICE.prefer.wifiSSID
                    .substring(HiDefine.SPORT_CAMERA_NETWORK_PREFIX2.length() + 1));

            String password = LocalDevicePwdManager.getInstance().getPwd(ModifyWifiActivity.this,
                    GlobalData.CAMERA_DEVICE.prefer.wifiSSID.replace("\"", ""));
            etChannel.setText(password);

            // Puts the cursor at the end of each prefilled value.
            etSSID.setSelection(etSSID.getText().length());
            etChannel.setSelection(etChannel.getText().length());
        } else {
            LogHelper.e(TAG, "wifi名不包含 _ " + GlobalData.CAMERA_DEVICE.prefer.wifiSSID);
            // Both fields start empty, so Apply rejects the empty value of any field the mode
            // checks.
            etSSID.setText("");
            etChannel.setText("");
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnApply.setEnabled(true);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is trimmed, but the password below is used as typed, so spaces count
                // toward its 8 to 32 characters.
                String ssid = etSSID.getText().toString().trim();

                if (type.equals("modify_dv_name") || type.equals("modify_name")) {

                    if (TextUtils.isEmpty(ssid)) {
                        handler.sendEmptyMessage(MSG_WIFI_NAME_IS_NOT_EMPTY);
                        return;
                    }
                    // The 32-character limit applies to the full name. A 3-character prefix plus
                    // the separator leaves 28 characters for the input.
                    ssid = HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 + nameSeparator + ssid;
                    // Stored before the length check. If the name is rejected, the thread is not
                    // started, and the next Apply overwrites the value.
                    ModifyWifiActivity.this.ssid = ssid;
                    if (ssid.length() > 32) {
                        handler.sendEmptyMessage(MSG_WIFI_NAME_GREATER_THAN_32);
                        return;
                    }
                }

                if (type.equals("modify_dv_name") || type.equals("modify_pwd")) {
                    channel = etChannel.getText().toString();
                    if (TextUtils.isEmpty(channel)) {
                        handler.sendEmptyMessage(MSG_WIFI_PASSWORD_IS_NOT_EMPTY);
                        return;
                    }

                    if (channel.length() < 8) {
                        handler.sendEmptyMessage(MSG_WIFI_PASSWORD_LESS_THAN_8);
                        return;
                    }
                    if (channel.length() > 32) {
                        handler.sendEmptyMessage(MSG_WIFI_PASSWORD_GREATER_THAN_32);
                        return;
                    }
                }

                // For modify_pwd the local ssid is the raw suffix text, and for modify_name
                // channel keeps its previous value (null at first). Each mode therefore compares
                // only the fields it edits, the password against the one saved for this camera.
                if ((type.equals("modify_pwd") || ssid.equals(GlobalData.CAMERA_DEVICE.prefer.wifiSSID))
                        && (type.equals("modify_name") || TextUtils.equals(channel, LocalDevicePwdManager.getInstance()
                        .getPwd(ModifyWifiActivity.this, GlobalData.CAMERA_DEVICE.prefer.wifiSSID)))) {
                    handler.sendEmptyMessage(MSG_WIFI_NO_CHANGE);
                    return;
                }

                // A Thread object can be started only once. The screen finishes right after this,
                // while the thread keeps running and reads ssid and channel from this instance.
                if (!threadModifyWifi.isAlive()) {
                    threadModifyWifi.start();
                }
                // The screen closes without waiting. The outcome is shown later as a toast from
                // handler.
                ModifyWifiActivity.this.finish();
            }
        });

        // Receives camera sync broadcasts while the screen exists. onDestroy unregisters it.
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset make sure the receiver is unregistered at most once.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Worker that performs the blocking device call for the chosen mode and then hands the result
     * to handler.
     */
    private Thread threadModifyWifi = new Thread() {
        @Override
        public void run() {
            // Stays -1 when type matches no case, and handler reports that as a failure.
            int result = -1;

            switch (type) {
                case "modify_name":
                    result = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWifiName(
                            GlobalData.CAMERA_DEVICE.ip, ssid);
                    break;
                case "modify_pwd":

                    result = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setWifiPwd(
                            GlobalData.CAMERA_DEVICE.ip, channel);

                    break;
                case "modify_dv_name":

                    // modify_dv_name sends the name and the password together in one call.
                    result = GlobalData.CAMERA_DEVICE.setWifiSsidPassword(ssid, channel);

                    break;
            }

            // The reconnect happens only when the call returned 0 and getCurrentDevice reports one
            // of the two listed device kinds.
            if ((GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("novatek") || GlobalData.CAMERA_DEVICE
                    .getDeviceProtocol().getCurrentDevice().equals("eeasytechDvr")) && result == 0) {
                // novatek 或 eeasytechDvr 修改成功时重连wifi
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().reconnectWfi();
            }

            // Posted with a one-second delay. handler runs on the main thread, so the toast and
            // the local save happen there even though this screen has already finished.
            Message msg = new Message();
            msg.what = MSG_MODIFY_RESULT;
            msg.arg1 = result;
            handler.sendMessageDelayed(msg, 1000);
        }
    };

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * messages posted from the worker thread are handled on the main thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MODIFY_RESULT:

                    // Only 0 counts as success. -1 from an unmatched type, or any other value,
                    // shows the failure toast.
                    boolean bResult = (msg.arg1 == 0) ? true : false;

                    if (bResult) {
                        LogHelper.d(TAG, "操作成功");
                        // The local name and password store is updated only after the camera
                        // accepted the change.
                        saveWifiNamePwd();
                        ToastManager.displayToast(ModifyWifiActivity.this, R.string.operation_success);
                    } else {
                        ToastManager.displayToast(ModifyWifiActivity.this, R.string.operation_failed);
                    }
                    break;
                case MSG_WIFI_SSID_ERROR:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.ssid_error_null);
                    break;
                case MSG_WIFI_PASSWORD_ERROR:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.password_error_null);
                    break;
                case MSG_WIFI_CHANNEL_ERROR:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.channel_error_null);
                    break;
                case MSG_WIFI_CONPASSWORD_ERROR:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.confirm_password_dialog);
                    break;
                case MSG_WIFI_NO_CHANGE:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.ssid_channel_no_change);
                    break;
                case MSG_WIFI_NAME_GREATER_THAN_32:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.ssid_greater_than_32);
                    break;
                case MSG_WIFI_PASSWORD_LESS_THAN_8:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.pwd_less_than_8);
                    break;
                case MSG_WIFI_PASSWORD_GREATER_THAN_32:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.pwd_greater_than_32);
                    break;
                case MSG_WIFI_NAME_LESS_THAN_8:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.ssid_less_than_8);
                    break;
                case MSG_WIFI_NAME_IS_NOT_EMPTY:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.ssid_is_not_empty);
                    break;
                case MSG_WIFI_PASSWORD_IS_NOT_EMPTY:
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.pwd_is_not_empty);
                    break;

                case MSG_APP_RESET:
                    // Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then
                    // kills this process.
                    Context mContext = getBaseContext();
                    Intent mStartActivity = mContext.getPackageManager().getLaunchIntentForPackage(
                            mContext.getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                    android.os.Process.killProcess(android.os.Process.myPid());

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the name from the current field text and drops the entry stored under the old SSID
     * before saving the new pair. The password is stored untrimmed, as validated and sent to the
     * camera.
     */
    private void saveWifiNamePwd() {
        // In modify_pwd the hidden etSSID still holds the prefilled suffix, so the name is rebuilt
        // unchanged. In modify_name the hidden etChannel still holds the loaded password.
        String ssidTemp = HiDefine.SPORT_CAMERA_NETWORK_PREFIX2 + nameSeparator
                + etSSID.getText().toString().trim();
        String password = etChannel.getText().toString();


        LogHelper.d(TAG, " etSSID " + ssidTemp);
        // The old entry is removed by GlobalData.CAMERA_DEVICE.SSID, while onCreate and Apply look
        // passwords up by prefer.wifiSSID.
        LocalDevicePwdManager.getInstance().delLocalDevice(getApplicationContext(), GlobalData.CAMERA_DEVICE.SSID);
        LocalDevicePwdManager.getInstance().addPwd(ssidTemp, password, getApplicationContext());
    }

    /**
     * Closes this screen when the camera reports a state in which the Wi-Fi change should not
     * continue.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra is parsed into a Message. A null result is ignored, and only what
            // 0, a sync-state message, is handled.
            String strMsg = intent.getStringExtra("data");
            Message msg = SyncMessageManager.parseSyncMessage(strMsg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 0:

                    processMsgSyncState((SyncStateMessage) msg.obj);

                    break;
            }
        }

        /**
         * Reads mode from arg2 and the event from arg1, logs all fields, then checks the exit
         * conditions in order.
         */
        private void processMsgSyncState(SyncStateMessage msg) {
            String mode = msg.arg2;

            String event = msg.arg1;

            String result = msg.result;

            String eventId = msg.eventid;

            String payload = msg.payload;

            Log.i(TAG, "SyncMsgmode:" + mode + "arg1:" + event + "result:" + result + "eventid" + eventId
                    + "payload:" + payload);

            // Playback, UVC or USB storage mode, or a power-off event, closes the screen and
            // returns; only playback also shows a toast.
            if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventId)
                    || "UVC".equals(mode)
                    || "USB_STORAGE".equals(mode)) { // 回放 模式 需要 退出
                if ("PLAYBACK".equals(mode)) {
                    ToastManager.displayToast(ModifyWifiActivity.this, R.string.playback_mode_no_live_play);
                }

                ModifyWifiActivity.this.finish();
                return;
            }

            // An emergency-begin event, or a motion-state change with arg1 "1", also closes the
            // screen. The method does not return here, so the setting check below still runs.
            if ("STATEMNG_EMR_BEGIN".equals(eventId)

                    || ("MD_MOTIONSTATE_CHANGE".equals(eventId) && "1".equals(event))) {

                ModifyWifiActivity.this.finish();

            }

            if ("STATEMNG_SETTING".equals(eventId)) {

                if ("WIFI_AP".equals(event)) {

                }
            }

        }
    }
}
