/*
 * Test screen that pushes a firmware image from external storage to the camera over HTTP. On
 * creation it sends a stop-recording command on a background thread. It also broadcasts a
 * communication-init intent whose type and port depend on the current device protocol. Each press
 * of the upload button starts a new thread that posts the file and logs the elapsed time. The
 * blocking HTTP call therefore never runs on the main thread.
 */
package com.lorvivan.hicam.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.lorvivan.hicam.R;

import java.io.File;
import java.io.IOException;

public class DevUpgradeHttp extends AppCompatActivity {
    private String TAG = "DevUpgradeHttp";
    private Button upload;
    private long uploadTime = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_upgrade_http);

        // Runs off the main thread and is not awaited, so initCommunication below can run before
        // the stop command completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送停止录像指令
                GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
            }
        }).start();

        initCommunication();
        upload = findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload();
                    }
                }).start();
            }
        });
    }

    private void upload(){
        LogHelper.d(TAG,"开始上传 ");
        // Start timestamp, so the success log can report the elapsed milliseconds.
        uploadTime=System.currentTimeMillis();
        String path=Environment.getExternalStorageDirectory()+"/otafirmware.bin";
        LogHelper.d(TAG,path);
        File file = new File(path);
        // A missing file is only logged before returning; the user sees no message.
        if(!file.exists()){
            LogHelper.e(TAG,"文件不存在 "+path);
            return;
        }
        try {
            // Blocking POST of the whole file to a fixed address on the camera's network. An
            // IOException is caught and logged, so the thread ends quietly either way.
            String re=HttpProxy.doPostOkhttp("http://192.168.169.1/upload/mnt/sdcard/",file);
            LogHelper.d(TAG,"上传成功 "+re+" 用时:"+(System.currentTimeMillis()-uploadTime));
        } catch (IOException e) {
            LogHelper.e(TAG,"上传失败 "+e);
            e.printStackTrace();
        }
    }

    private void initCommunication() {
        Intent intent = new Intent("action.communication.init");
        int communicationType;
        // Each known protocol name maps to a type code and a port; for example, "HimDvr" yields
        // type 2 with port 49142.
        switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
            case "HiDvr":
                communicationType = 1;
                intent.putExtra("extra_communication_port", 9002);
                break;
            case "HimDvr":
                communicationType = 2;
                intent.putExtra("extra_communication_port", 49142);
                break;
            case "eeasytechDvr":
                communicationType = 3;
                intent.putExtra("extra_communication_port", 5000);
                break;
            default:
                /*
                 * 未知协议则不发送广播
                 */
                communicationType = -1;
                break;
        }

        // -1 marks an unknown protocol, so no broadcast is sent and the intent never gets a port
        // extra.
        if (communicationType != -1) {
            LogWriteFile.wSocket(TAG, "发送广播 ACTION_COMMUNICATION_INIT 初始化");
            intent.putExtra("extra_communication_type", communicationType);
            sendBroadcast(intent);
        }
    }
}
