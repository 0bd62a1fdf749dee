/*
 * Uploads a firmware file to the camera over HTTP, starting as soon as the screen opens and again
 * on each button press. A worker thread checks the stored download info and the local file, copies
 * the file beside itself under a new name, and posts the copy with HttpProxy. Each outcome is
 * written into the shared field msg before a message is queued. BlurHandler, created on the main
 * thread, then shows that text and resets the button and progress bar. On success a second message
 * records the start time and shows the GoSystemWififrag dialog.
 */
package com.lorvivan.hicam.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.GoSystemWififrag;
import com.lorvivan.hicam.manager.ActivityManager;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class UpgradeFirmwareEeasytechActivity extends AppCompatActivity {
    /**
     * 常量
     */
    public static final int MSG_CHANGE_UI = 10;
    /**
     * MSG_CHANGE_UI and MSG_UPLOAD_SUCCESS are the message codes that BlurHandler switches on.
     */
    public static final int MSG_UPLOAD_SUCCESS = 20;
    public static final int UI_TYPE_START = 1;
    /**
     * UI_TYPE_UPGRADING is also matched as a message code in BlurHandler. With value 2 it calls
     * ActivityManager.removeAll and finishes this screen.
     */
    public static final int UI_TYPE_UPGRADING = 2;
    private String TAG = "DevUpgradeHttp";
    /**
     * Set when each upload starts and read again when it succeeds, to report the elapsed seconds.
     */
    private long uploadTime = -1;
    /**
     * Path of the firmware file from the "localDevPath" intent extra. It is both the file whose
     * existence is checked and the source of the copy.
     */
    private String localDevPath = null;
    /**
     * Written by the worker thread and read by BlurHandler on MSG_CHANGE_UI, so it must be set
     * before that message is sent.
     */
    private String msg = null;
    private int currnetUiType = 0;
    /**
     * Kept so that onPause can dismiss the dialog.
     */
    private GoSystemWififrag mGoSystemWififrag;
    private String downloadPath = null;
    private TextView msgTv;
    private Button upload;
    private ProgressBar progressBar;
    private BlurHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWriteFile.write(TAG,"进入了亿智固件升级界面", "logOperTrack.txt");
        localDevPath = getIntent().getStringExtra("localDevPath");
        setContentView(R.layout.activity_dev_upgrade_http);
        // Must exist before the first uploadOnClick, because the worker thread posts to it.
        handler = new BlurHandler(this);
        upload = (Button)findViewById(R.id.upload);
        msgTv = (TextView)findViewById(R.id.msg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadOnClick();
            }
        });
        // The first upload starts automatically, without waiting for a click.
        uploadOnClick();
    }

    /**
     * Puts the screen into its busy state on the main thread, then copies and posts on a new
     * thread. The button stays disabled until a MSG_CHANGE_UI message re-enables it.
     */
    private void uploadOnClick() {
        msg = getString(R.string.dev_upgrade_tips);
        msgTv.setText(msg);
        upload.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }).start();
    }



    /**
     * Runs on the worker thread and never touches views. Every failure sets msg and queues
     * MSG_CHANGE_UI, which re-enables the button for a retry.
     */
    private void upload(){
        LogHelper.d(TAG,"开始上传 ");
        uploadTime = System.currentTimeMillis();
        // The check has already queued MSG_CHANGE_UI with its own text in msg.
        if(!firmwareFileIsExists()) {
            LogHelper.e(TAG,msg);
            return;
        }
        String srcPath = localDevPath;
        String srcfileName = FileUtils.getFileNameNoSuffix(srcPath);
        // Only the last segment is renamed. For example, "/a/fw/fw.bin" with name "fw" gives
        // "/a/fw/otafirmware.bin".
        String newPath = new File(new File(srcPath).getParentFile(), "otafirmware" + new File(srcPath).getName()
                .substring(Objects.requireNonNull(srcfileName).length())).getPath();

        File srcFile = new File(localDevPath);
        File newFile = new File(newPath);
        // The copy under the new name is what gets posted. The original file is left as it is.
        boolean isCopy = FileOper.copyfile(srcFile,newFile);
        LogHelper.d(TAG, "复制 "+ isCopy + " newPath "+newPath + " file "+srcFile.length());
        if(!isCopy) {
            msg = getString(R.string.copy_failed) + " "+localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return;
        }
        try {
            // The target address and upload path are fixed. Success is judged only by the response
            // text containing "OK".
            String url = "http://192.168.169.1/upload/mnt/sdcard/8388608";
            String result = HttpProxy.doPostOkhttp(url,new File(newPath));
            // A null result falls into the failure branch, which appends the literal text "null"
            // to the message.
            if(result!=null&&result.contains("OK")) {
                // Elapsed time uses integer division. For example, a start at 10,000 ms and an end
                // at 14,500 ms gives 4500 / 1000 = 4 seconds.
                msg = getString(R.string.upload_success) + " "+result+getString(R.string.time)+(System.currentTimeMillis()-uploadTime)/1000+getString(R.string.seconds);
                LogWriteFile.write(TAG,msg,"logOperTrack.txt");
                handler.sendEmptyMessage(MSG_CHANGE_UI);
                // Order matters: MSG_CHANGE_UI re-enables the button first, then
                // MSG_UPLOAD_SUCCESS disables it again so a finished upload cannot be repeated.
                handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);

            }else {
                msg = getString(R.string.upload_failed) + " "+result;
                handler.sendEmptyMessage(MSG_CHANGE_UI);
            }
        } catch (IOException e) {
            msg = getString(R.string.upload_failed) + " "+e;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            LogHelper.e(TAG,msg);
            e.printStackTrace();
        }

    }

    /**
     * Shows nothing unless Utils.isForeground reports this activity in front. The fragment gets
     * this handler, so any message it sends arrives in BlurHandler.
     */
    private void showGoSystemSettingDialog(String content, String title, String btnText){
        if(!com.lorvivan.hicam.utils.Utils.isForeground(this,this.getClass().getName())){
            return;
        }
        mGoSystemWififrag = GoSystemWififrag.newInstance(content,title,btnText);
        mGoSystemWififrag.setHandler(handler);
        mGoSystemWififrag.show(getFragmentManager(),null);

    }

    /**
     * The stored download info is split on "&". It must have at least three fields, with an
     * integer in the second. When it has more than three, the fourth is the path, e.g.
     * "v1&2048&t&/sdcard/fw.bin&x".
     */
    private boolean firmwareFileIsExists(){
        // 本地保存的自动下载安装包信息，各字段以 & 分隔
        String installPackageInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
        // No stored info: fail with the "file does not exist" text and the intent path.
        if(TextUtils.isEmpty(installPackageInfo)){
            com.lorvivan.hicam.utils.LogHelper.d(TAG,"固件升级 本地下载固件信息为空");
            msg = getString(R.string.file_does_not_exist)+localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
        String[] infos = installPackageInfo.split("&");
        // Fewer than three fields fails. For example, "v1&2048" splits into 2 fields.
        if(infos.length<3){
            msg = getString(R.string.file_does_not_exist)+localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }

        String airkissSwVersion = infos[0];
        String deviceType = infos[2];
        int installPackageSize;
        try {
            // A size that is not an integer fails. For example, "v1&abc&t" throws here.
            installPackageSize = Integer.parseInt(infos[1]);
        } catch (NumberFormatException e) {
            msg = getString(R.string.file_does_not_exist)+localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }

        String path = "";
        // Only a fourth field supplies a path. With exactly three fields, path stays "" and the
        // empty-path message is shown below.
        if(infos.length>3){
            path = infos[3];
            String extraInfo = infos.length>4 ? infos[4] : "";
        }
        UpgradeDevice.getDownloadDevPath(this);
        // The stored path only has to be non-empty. The existence test that decides success is
        // made on localDevPath from the intent.
        if(TextUtils.isEmpty(path)){
            msg = getString(R.string.download_path_empty);
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        } else if(new File(localDevPath).exists()){
            return true;
        } else{
            msg = getString(R.string.file_does_not_exist) +" "+localDevPath;
            handler.sendEmptyMessage(MSG_CHANGE_UI);
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when the screen only pauses, and clears the reference so a later
        // success creates a new one.
        if(mGoSystemWififrag!=null && !isFinishing()){
            mGoSystemWififrag.dismiss();
            mGoSystemWififrag = null;
        }
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep it alive.
     * Messages that arrive after it is collected are dropped.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<UpgradeFirmwareEeasytechActivity> mTarget;

        public BlurHandler(UpgradeFirmwareEeasytechActivity target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            UpgradeFirmwareEeasytechActivity activity = mTarget.get();
            if(activity == null){
                return;
            }
            switch (msg.what) {
                case MSG_CHANGE_UI:
                    // Shared end state for every outcome: show the result text, allow another
                    // attempt, and hide the spinner.
                    activity.msgTv.setText(activity.msg);
                    activity.upload.setEnabled(true);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_UPLOAD_SUCCESS:
                    // Stores the current time in whole seconds since the epoch, narrowed to int.
                    SharedPreferencesUtil.setDevUpgradeStartTime(activity,(int) (System.currentTimeMillis()/1000));
                    activity.showGoSystemSettingDialog(activity.getString(R.string.dev_upgrade_tips_content),null,activity.getString(R.string.i_know));

                    activity.upload.setEnabled(false);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    break;
                case UI_TYPE_UPGRADING:
                    // Closes the activities tracked by ActivityManager and then this one.
                    ActivityManager.getActivityManager().removeAll();
                    activity.finish();
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

        }
    }


}
