/*
 * Shows the camera's device information screen and closes it whenever the device reports a state
 * in which the screen should not stay open. onCreate loads the layout from the OEM layout
 * provider, wires the title and views, and registers MessageReceiver for device sync broadcasts.
 * It also asks the device on a worker thread whether the speech activation entry should be shown.
 * onStart reloads the firmware version from the shared device attributes, and closes the screen if
 * a firmware upgrade began less than 45 seconds ago. onDestroy unregisters the receiver.
 */
package com.lorvivan.hicam.activitys.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.cameralib.control.Setting;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.struct.SyncStateMessage;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.SyncMessageManager;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.activitys.SpeechActivateActivity;
import com.lorvivan.hicam.activitys.UpgradeFirmwareActivityBackUp;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;

public class AboutCameraActivity extends BaseActivity {

    /**
     * Tag for logcat output and for entries written to the operation track log file.
     */
    private static String TAG = "AboutCameraActivity";

    private TextView textDeviceChip;
    private TextView textDeviceSensor;
    private TextView textDeviceOS;
    private TextView textHardwareFeature;
    private TextView textFirmwareVersion;
    private TextView textUpgradeFirmware;
    private TextView textSpeechActivate;
    private TextView textClientVersion;
    private TextView textBuildDate;
    private RelativeLayout layoutCheckUpgrade;
    private LinearLayout layoutDevVersionDate;
    private LinearLayout layoutDevVersion;
    /**
     * Red dot beside the firmware upgrade entry; its visibility follows a stored preference flag
     * that is cleared when the entry is tapped.
     */
    private Cicle redBot;


    /**
     * Set in onCreate, unregistered and reset to null in onDestroy, so unregisterReceiver runs at
     * most once.
     */
    private MessageReceiver messageReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GlobalOem.oem.getLayoutId().activity_about_camera());

        LogWriteFile.write(TAG, "进入关于记录仪界面", "logOperTrack.txt");
        initTitle();
        findViews();
        // Listeners are attached only after findViews has filled the fields; before that the view
        // fields are still null.
        layoutCheckUpgrade.setOnClickListener(upgradeListener);
        textSpeechActivate.setOnClickListener(speechListener);
        messageReceiver = new MessageReceiver();
        // Only broadcasts carrying this exact action string reach MessageReceiver, and only while
        // the activity has not been destroyed.
        registerReceiver(messageReceiver,
                new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        isShowSpeechActivate();
    }

    /**
     * The device query runs on a new thread and the result is applied through runOnUiThread,
     * because views may only be changed on the UI thread. A result of exactly 1 shows the entry;
     * any other value leaves it at the layout's default visibility.
     */
    private void isShowSpeechActivate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int speechRequest = Setting.getSpeechActivateRequest(GlobalData.CAMERA_DEVICE.ip);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (speechRequest == 1) {
                            textSpeechActivate.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Inner, non-static class, so it can call finish and show toasts on the enclosing activity.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // An unparseable payload yields null and is ignored. Of the parsed messages, only what
            // == 0 is handled, and its obj is expected to be a SyncStateMessage.
            Message message = SyncMessageManager.parseSyncMessage(data);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    processMsgSyncState((SyncStateMessage) message.obj);
                    break;
            }
        }

        /**
         * Note that the mode is taken from arg2, not arg1, while arg1 is used below as the motion
         * state flag.
         */
        private void processMsgSyncState(SyncStateMessage syncState) {
            String mode = syncState.arg2;
            String arg1 = syncState.arg1;
            String result = syncState.result;
            String eventId = syncState.eventid;
            String payload = syncState.payload;
            Log.i(TAG, "SyncMsgmode:" + mode + "arg1:" + arg1 + "result:" + result + "eventid" + eventId + "payload:" + payload);

            // Playback, UVC and USB storage modes close the screen, as does the power-off event.
            // Only playback also shows a toast explaining that live play is unavailable.
            if (("PLAYBACK".equals(mode)) || "STATEMNG_POWEROFF".equals(eventId) || "UVC".equals(mode) || "USB_STORAGE".equals(mode)) {
                if ("PLAYBACK".equals(mode)) {
                    ToastManager.displayToast(AboutCameraActivity.this, R.string.playback_mode_no_live_play);
                }
                finish();
                // 紧急录像
            } else if ("STATEMNG_EMR_BEGIN".equals(eventId)
                    // 由移动侦测状态变化触发录像
                    || ("MD_MOTIONSTATE_CHANGE".equals(eventId) && "1".equals(arg1))) {
                // Emergency recording start, or a motion state change with arg1 "1", also closes
                // the screen. Every other event leaves the screen open.
                finish();
            }
        }

    }

    private void initTitle() {
        TextView textTitle = findViewById(R.id.title_content);
        textTitle.setText(R.string.about_camera);
        RelativeLayout backLayout = (RelativeLayout) this.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutCameraActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every start, not just the first, so the firmware version is re-read whenever the
        // screen becomes visible. A null deviceAttr leaves the old text in place.
        setTextViews(GlobalData.CAMERA_DEVICE.deviceAttr);
        super.onStart();
        // The screen closes right away while a device upgrade counts as running, so it cannot be
        // used during the upgrade.
        if (isDevUpgradeing()) {
            finish();
        }
    }

    /**
     * Compares the stored upgrade start time with the current time, both in epoch seconds. For
     * example, a start of 1000 and a current time of 1030 gives 30 < 45, so an upgrade is in
     * progress; at 1045 it is not. A start time later than now returns false.
     */
    private boolean isDevUpgradeing() {
        int startTime = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int curtime = (int) (System.currentTimeMillis() / 1000);
        if (startTime > curtime) {
            return false;
        } else {
            return (curtime - startTime) < 45;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Clears the red dot flag first, then re-reads it to set the dot's visibility, and then opens
     * the firmware upgrade screen.
     */
    private final View.OnClickListener upgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RedBotSharedPreUtil.setShowRedBotInCheckDevUpgrade(getApplicationContext(), false);
            boolean isShowRedBotInCheckDevUpdate = RedBotSharedPreUtil.isShowRedBotInCheckDevUpgrade(getApplicationContext());
            redBot.setVisibility(isShowRedBotInCheckDevUpdate ? View.VISIBLE : View.GONE);
            Intent intent = new Intent(AboutCameraActivity.this, UpgradeFirmwareActivityBackUp.class);
            startActivity(intent);
        }
    };

    private final View.OnClickListener speechListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AboutCameraActivity.this, SpeechActivateActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Besides binding the views, this fills in the client version and sets the red dot from its
     * stored flag.
     */
    private void findViews() {
        textDeviceChip = (TextView) findViewById(R.id.textDeviceChip);
        textDeviceSensor = (TextView) findViewById(R.id.textDeviceSensor);
        textDeviceOS = (TextView) findViewById(R.id.textDeviceOS);
        textHardwareFeature = (TextView) findViewById(R.id.textHardwareFeature);
        textFirmwareVersion = (TextView) findViewById(R.id.textFirmwareVersion);
        textBuildDate = (TextView) findViewById(R.id.textBuildDate);
        textUpgradeFirmware = (TextView) findViewById(R.id.textUpgradeFirmware);
        textSpeechActivate = (TextView) findViewById(R.id.textSpeechActivate);
        layoutCheckUpgrade = (RelativeLayout) findViewById(R.id.layoutCheckDevUpgrade);
        layoutDevVersion = (LinearLayout) findViewById(R.id.layoutFirmwareVersion);
        layoutDevVersionDate = (LinearLayout) findViewById(R.id.layoutBuildDate);

        textClientVersion = (TextView) findViewById(R.id.textClientVersion);
        String clientVersion = Utils.getVersionName(this);
        textClientVersion.setText(clientVersion);
        // When the device protocol reports "fvDvr", the check-upgrade entry and build date row are
        // hidden, while the firmware version row stays visible.
        if(GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("fvDvr")){
            LogHelper.d(TAG, "是星河,隐藏固件版本和版本日期");
            layoutCheckUpgrade.setVisibility(View.GONE);
            layoutDevVersionDate.setVisibility(View.GONE);
        }else
            LogHelper.d(TAG, "不是星河 "+GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice());

        redBot = (Cicle) findViewById(R.id.redDot);
        boolean isShowRedBotInCheckDevUpdate = RedBotSharedPreUtil.isShowRedBotInCheckDevUpgrade(getApplicationContext());
        redBot.setVisibility(isShowRedBotInCheckDevUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the firmware version view is filled here. The chip, sensor, OS and feature views are
     * bound in findViews but not set here.
     */
    private void setTextViews(DeviceAttr info) {
        if (info == null) {
            return;
        }
        String firmVersion;
        firmVersion = info.getVersionName();
        textFirmwareVersion.setText(firmVersion);
    }
}
