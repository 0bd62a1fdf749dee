/*
 * Sends a firmware image stored on the phone to a camera over the camera's Wi-Fi and shows the
 * outcome on screen. onCreate starts one attempt at once, and the button retries. uploadOnClick
 * checks the connected SSID on the UI thread, then runs upload on a new thread, which checks the
 * stored download record, copies the image and POSTs the copy. The worker thread never touches
 * views: it writes the shared msg field and posts codes to BlurHandler, which updates the views on
 * the main thread. An IOException within 55 seconds of starting may mean the camera dropped Wi-Fi
 * to flash, so success is decided 30 seconds later from the network connected then.
 */
package com.taldeza.dv.activitys.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldeza.dv.activitys.base.ActivityManager;
import com.taldeza.dv.activitys.devmanager.dialog.GoSystemWififrag;
import com.selnelor.cameralib.device.eeasytech.EeasytechUtil;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FirmwareUpgradeEeasytechActivity extends AppCompatActivity {

    private String TAG = "DevOtaHttp";
    private WifiManager wifiManager;
    private Button upload;
    private TextView msgTv;
    private ProgressBar progressBar;

    public static final int MSG_CHANGE_UI = 10;
    public static final int MSG_UPLOAD_SUCCESS = 20;
    public static final int MSG_TIME_OUT_IS_UPGRADE_SUCCESS = 30;
    private GoSystemWififrag mGoSystemWififrag;
    /**
     * Set when upload() begins. Both success texts report whole seconds elapsed since this time.
     */
    private long uploadTime = -1;
    private BlurHandler handler;
    private String localDevPath = null;
    /**
     * Text shared between the worker thread and BlurHandler. It is written before each
     * MSG_CHANGE_UI post and shown by that case.
     */
    private String msg = null;

    public static final int UI_TYPE_START = 1;
    public static final int UI_TYPE_UPGRADING = 2;
    private int currnetUiType = 0;
    private String downloadPath = null;

    /**
     * 55,000 ms counted from startTime. It only decides whether an IOException leads to the
     * delayed Wi-Fi recheck.
     */
    private long TIME_OUT = 55 * 1000;//毫秒
    private long startTime = -1;
    /**
     * True only when success was inferred from the phone having left the camera network. It adds
     * "!" to the success dialog's title.
     */
    private boolean isTimeOutSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogWriteFile.write(TAG, "进入了亿智固件升级界面", "logUrl.txt");

        Intent intent2 = getIntent();
        localDevPath = intent2.getStringExtra("localDevPath");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setContentView(R.layout.activity_dev_upgrade_http);
        handler = new BlurHandler(this);
        upload = (Button) findViewById(R.id.upload);
        msgTv = (TextView) findViewById(R.id.msg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uploadOnClick();
            }
        });
        // Starts an attempt straight away without waiting for a tap.
        uploadOnClick();
    }

    private void uploadOnClick() {
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // The SSID check runs before any thread starts, so a network that is not a camera's never
        // reaches upload().
        if (!Utility.isCameraWifi(ssid)) {
            msg = getString(R.string.not_my_dev) + " " + ssid;
            msgTv.setText(msg);
            upload.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // Reference time for the TIME_OUT comparison in upload's catch block.
        startTime = System.currentTimeMillis();
        msg = getString(R.string.dev_upgrade_tips);
        msgTv.setText(msg);
        // The button stays disabled until MSG_CHANGE_UI enables it again, so another tap cannot
        // start a second upload thread while this one runs.
        upload.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // File copying and the HTTP post run off the main thread. Their results reach the UI only
        // through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }).start();
    }

    private void upload() {
        LogHelper.d(TAG, "开始上传 ");
        uploadTime = System.currentTimeMillis();
        //本地的固件不存在不让上传
        if (!firmwareFileIsExists()) {
            // firmwareFileIsExists has already set msg and posted MSG_CHANGE_UI on every false
            // path, so here it only needs to log and stop.
            LogHelper.e(TAG, msg);
            return;
        }
        // This copies to a file named otafirmware in the same folder, keeping the suffix, e.g.
        // /x/fw_v2.bin becomes /x/otafirmware.bin. Only the file name part is rewritten; the
        // folder part is kept as it is.
        String newPath = new File(new File(localDevPath).getParentFile(), "otafirmware" + new File(localDevPath).getName()
                .substring(FileUtils.getFileNameNoSuffix(localDevPath).length())).getPath();

        File file = new File(localDevPath);

        boolean copyfile = FileOper.copyfile(file, new File(newPath));
        LogHelper.d(TAG, "复制 " + copyfile + " newPath " + newPath + " file " + file.length());
        // A failed copy ends the attempt. MSG_CHANGE_UI enables the button again for a retry.
        if (!copyfile) {
            msg = getString(R.string.copy_failed) + " " + localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return;
        }
        String result;
        try {
            File upFile = new File(newPath);
            // Size segment of the upload URL. It keeps this fixed default unless
            // EeasytechUtil.is230 accepts the camera's deviceAttr, in which case the copy's byte
            // length is used; for example, a 5,000,000-byte file gives a URL ending in 5000000.
            String size = "8388608";
            if (EeasytechUtil.is230(GlobalData.CAMERA_DEVICE.deviceAttr)) {
                size = upFile.length() + "";
            }
            result = HttpProxy.doPostOkhttp("http://192.168.169.1/upload/mnt/sdcard/" + size, upFile);
            // Only a reply containing "OK" counts as success. A null or any other reply goes to
            // the failure branch.
            if (result != null && result.contains("OK")) {
                msg = getString(R.string.upload_success) + " " + result + getString(
                        R.string.time) + (System.currentTimeMillis() - uploadTime) / 1000 + getString(R.string.seconds);
                LogWriteFile.write(TAG, msg, "logUrl.txt");
                // MSG_CHANGE_UI is queued before MSG_UPLOAD_SUCCESS, so the text is shown first
                // and the success case then disables the button again. isTimeOutSuccess is cleared
                // so this direct success gets no "!" in the dialog title.
                handler.sendEmptyMessage(MSG_CHANGE_UI);
                isTimeOutSuccess = false;
                handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
            } else {
                msg = getString(R.string.upload_failed) + " " + result;
                // A more specific timeout or connection-reset text replaces the generic failure
                // text. The matching ignores case.
                if (result != null && result.toString().toLowerCase().contains("timeout")) {
                    msg = getString(R.string.time_out) + " " + result;
                } else if (result != null && result.toLowerCase().contains("connection") && result.toLowerCase()
                        .contains("reset")) {
                    msg = getString(R.string.connection_reset) + " " + result;
                }
                handler.sendEmptyMessage(MSG_CHANGE_UI);
            }
        } catch (IOException e) {
            msg = getString(R.string.upload_failed) + " " + e;
            // For example, a failure 40,000 ms after startTime is under 55,000, so the network is
            // checked again 30 s later. A failure at 60,000 ms is reported at once.
            if (System.currentTimeMillis() - startTime < TIME_OUT) {
                // 设备升级时会断开wifi，稍后再根据当前wifi判断是否已上传成功
                Message message = new Message();
                message.what = MSG_TIME_OUT_IS_UPGRADE_SUCCESS;
                // The exception text travels with the message, to be shown if the phone is still
                // on the camera network when the recheck runs.
                message.obj = e.toString();
                handler.sendMessageDelayed(message, 30 * 1000);
                // No MSG_CHANGE_UI is sent yet, so during the 30-second wait the button stays
                // disabled and the progress bar stays visible.
                return;
            }
            if (e.toString().toLowerCase().contains("timeout")) {
                msg = getString(R.string.time_out) + " " + e;
            } else if (e.toString().toLowerCase().contains("connection") && e.toString().toLowerCase()
                    .contains("reset")) {
                msg = getString(R.string.connection_reset) + " " + e;
            }
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            LogHelper.e(TAG, msg);
            e.printStackTrace();
        }
    }

    /**
     * Built in onCreate, so it handles messages on the main thread. It holds the activity only
     * weakly, so queued or delayed messages such as the 30-second recheck do not keep a finished
     * activity alive. A message that arrives after the activity is gone is dropped.
     */
    private static class BlurHandler extends Handler {

        private final WeakReference<FirmwareUpgradeEeasytechActivity> mTarget;

        public BlurHandler(FirmwareUpgradeEeasytechActivity target) {

            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {

            final FirmwareUpgradeEeasytechActivity context = mTarget.get();

            if (context == null) {
                return;
            }

            switch (msg.what) {

                case MSG_CHANGE_UI:

                    // Every attempt that ends, whether it failed or succeeded, passes through
                    // here: the button is enabled and the progress bar hidden.
                    context.msgTv.setText(context.msg);
                    context.upload.setEnabled(true);
                    context.progressBar.setVisibility(View.INVISIBLE);
                    break;

                case MSG_UPLOAD_SUCCESS://上传成功后，提示连接wifi后点击知道了
                    //保存上传的时间，后面看升级是否失败
                    SharedPreferencesUtil.setDevUpgradeStartTime(context, (int) (System.currentTimeMillis() / 1000));
                    context.showGoSystemSettingDialog(context.getString(R.string.dev_upgrade_tips_content) + (context.isTimeOutSuccess ? "!" : ""), null, context.getString(R.string.i_know));
                    context.upload.setEnabled(false);
                    context.progressBar.setVisibility(View.INVISIBLE);
                    break;

                // Matches what code 2. This class never posts that code itself; it can come from
                // the dialog, which is given this handler. The case clears every activity tracked
                // by ActivityManager and finishes this one.
                case UI_TYPE_UPGRADING:

                    ActivityManager.getActivityManager().removeAll();
                    context.finish();
                    context.progressBar.setVisibility(View.INVISIBLE);

                    break;
                case MSG_TIME_OUT_IS_UPGRADE_SUCCESS:
                    WifiInfo now = context.wifiManager.getConnectionInfo();
                    String result = (String) msg.obj;
                    // Still being on a camera network after the wait means the upload failed. On
                    // any other network, the camera is taken to have dropped Wi-Fi to flash, and
                    // the attempt counts as a success.
                    if (now != null) {
                        String nowSsid = now.getSSID();
                        if (Utility.isCameraWifi(nowSsid)) {
                            context.msg = context.getString(R.string.time_out) + " " + result;
                            context.handler.sendEmptyMessage(MSG_CHANGE_UI);
                        } else {
                            context.isTimeOutSuccess = true;
                            context.msg = context.getString(R.string.upload_success) + "! " + context.getString(
                                    R.string.time) + (System.currentTimeMillis() - context.uploadTime) / 1000 + context.getString(
                                    R.string.seconds);
                            LogWriteFile.write(context.TAG, context.msg, "logUrl.txt");
                            context.handler.sendEmptyMessage(MSG_CHANGE_UI);
                            // Same order as a direct success: first the text, then the dialog,
                            // whose title now ends in "!".
                            context.handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
                        }
                    } else {
                        // Missing connection info is treated as a timeout failure.
                        context.msg = context.getString(R.string.time_out) + " " + result;
                        context.handler.sendEmptyMessage(MSG_CHANGE_UI);
                    }
                    break;
            }
        }
    }

    private void showGoSystemSettingDialog(String title, String content, String sure) {

        // A delayed MSG_UPLOAD_SUCCESS from the 30-second recheck can arrive after the user has
        // moved to another screen. In that case no dialog is shown.
        if (!Utils.isForeground(this, this.getClass().getName())) {
            //这里如果不在activity中了，就不应该弹出弹框,或者销毁这个弹框
            return;
        }
        mGoSystemWififrag = GoSystemWififrag.newInstance(title, content, sure);
        // Passing this handler lets the dialog's messages come back to BlurHandler's switch.
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(getFragmentManager(), null);
    }

    /**
     * Stored info is "&"-separated: id, integer version, model, and optionally checksum and name.
     * Fewer than three fields, or a non-numeric version, is reported. Existence is checked on
     * localDevPath from the intent, not the stored name.
     */
    private boolean firmwareFileIsExists() {
        String dev_var = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
        // Each rejection below sets msg and posts MSG_CHANGE_UI before it returns false, so the
        // calling thread only has to stop.
        if (TextUtils.isEmpty(dev_var)) {
            LogHelper.d(TAG, "固件升级 " + "本地下载固件信息为空");
            msg = getString(R.string.file_does_not_exist) + localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }

        String[] fileInfo = dev_var.split("&");
        if (fileInfo.length < 3) {
            msg = getString(R.string.file_does_not_exist) + localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
        String cid = fileInfo[0];
        String model_number = fileInfo[2];

        int ver;
        try {
            // For example, "abc&12&X1&sum" parses version 12 and goes on, while "abc&v12&X1" fails
            // here.
            ver = Integer.parseInt(fileInfo[1]);
        } catch (NumberFormatException e) {
            msg = getString(R.string.file_does_not_exist) + localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
        String fileMd5 = "";
        String fileName = "";
        if (fileInfo.length > 3) {
            fileMd5 = fileInfo[3];
            fileName = fileInfo.length > 4 ? fileInfo[4] : "";
        }
        UpgradeDevice.getDownloadDevPath(this);

        // A record with exactly three fields leaves fileMd5 empty and is rejected here with the
        // download-path message, even though its version parsed.
        if (TextUtils.isEmpty(fileMd5)) {
            msg = getString(R.string.download_path_empty);
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
        File file = new File(localDevPath);
        if (file.exists()) {
            return true;
        } else {
            msg = getString(R.string.file_does_not_exist) + " " + localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On a pause that is not part of finishing, such as moving to the background, the dialog
        // is dismissed and the field cleared.
        if (mGoSystemWififrag != null && !this.isFinishing()) {
            if (!this.isFinishing()) {
                mGoSystemWififrag.dismiss();
                mGoSystemWififrag = null;
            }
        }
    }
}
