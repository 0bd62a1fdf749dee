/*
 * Builds a debug settings screen that shows and changes values kept through SharedPreferencesUtil:
 * log switches, preview, playback, decode and connection modes, a HUD switch, translation source
 * and three caching values. onCreate binds every view and reads each stored value for its label;
 * each click handler then reads the current value again, works out the next one, writes it back
 * and redraws its label. Other buttons share log files through FileProcessor.FileShare, and
 * several of them first call clearCacheForTime, which keeps only the seven newest entries of the
 * log directory. Leaving by the title bar or the back key goes through exit(), which restarts the
 * app at DeviceScanfActivity when the test model is on.
 */
package com.lorvivan.hicam.activitys.setting;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.activitys.DeviceScanfActivity;
import com.lorvivan.hicam.activitys.SpeechActivateActivity;
import com.lorvivan.hicam.activitys.UserFeedbackActivity;
import com.lorvivan.hicam.manager.ActivityManager;
import com.selnelor.cameralib.file.FileProcessor;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 调试页面
 */
public class DebugPreferActivity1 extends BaseActivity {
    Button sendLog;
    Button sendLogPreview;
    Button sendLogTest;
    Button clearLog;
    Button sendLogConnect;
    Button sendLogUtl;
    Button sendLogSpeech;
    Button btnUserFeedBack;
    Button btnSpeechActivate;
    Button btnSetItemTranslation;

    Button logToggle;
    Button btnConnectModelToggle;
    Button btnDecodeModelToggle;
    Button btnPreviewToggle;
    Button btnPlayBackModelToggle;
    Button btnAutoTestToggle;
    Button btnHudToggle;

    SeekBar seek_live;
    SeekBar seek_file;
    SeekBar seek_network;
    TextView network_value;
    TextView live_value;
    TextView file_value;
    TextView devModel;
    TextView logState;
    TextView tvConnectModel;
    TextView tvPlayBackModel;
    TextView tvPreviewModel;
    TextView tvDecodeModel;
    TextView tvAutoTestToggle;
    TextView tvHud;
    TextView tvSetItemTranslation;
    LinearLayout hide_layout;
    LinearLayout layoutHud;

    private String TAG="DebugPreferActivity1";

    /**
     * Counts logToggle presses since the last onResume; more than ten presses reveal hide_layout.
     */
    int count=0;
    /**
     * Labels shown for stored model values, indexed by value minus one, so stored values are
     * expected to start at 1 and stay within each array's length.
     */
    String[] previewModelarr = new String[]{"1", "2", "3"};
    String[] playModelarr = new String[]{"1", "2", "3", "4", "5", "6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        // Read before the views are bound and passed to setPreviewModelText once tvConnectModel
        // exists.
        int preViewModel=SharedPreferencesUtil.getPreviewModel(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.title_layout, null);
            actionBar.setCustomView(actionBarView, layoutParams);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBarView.findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        }

        sendLog = (Button) findViewById(R.id.sendLog);
        sendLogUtl = (Button) findViewById(R.id.sendLogUtl);
        sendLogConnect = (Button) findViewById(R.id.sendLogConnect);
        sendLogSpeech = (Button) findViewById(R.id.sendLogSpeech);
        sendLogTest = (Button) findViewById(R.id.sendLogTest);
        seek_live = (SeekBar) findViewById(R.id.SeekBarLive);
        seek_file = (SeekBar) findViewById(R.id.SeekBarFile);
        seek_network = (SeekBar) findViewById(R.id.SeekBarNetwork);
        live_value = (TextView) findViewById(R.id.live_value);
        file_value = (TextView) findViewById(R.id.file_value);
        network_value = (TextView) findViewById(R.id.network_value);

        // Each caching bar starts at its stored value, and its label becomes the layout text plus
        // ":" and that value; after a drag the label is replaced by a fixed English prefix
        // instead.
        seek_live.setProgress(SharedPreferencesUtil.getLiveCache(getApplicationContext()));
        live_value.setText(live_value.getText() + ":" + SharedPreferencesUtil.getLiveCache(getApplicationContext()));

        seek_file.setProgress(SharedPreferencesUtil.getFileCache(getApplicationContext()));
        file_value.setText(file_value.getText() + ":" + SharedPreferencesUtil.getFileCache(getApplicationContext()));

        seek_network.setProgress(SharedPreferencesUtil.getNetWorkCache(getApplicationContext()));
        network_value.setText(network_value.getText() + ":" + SharedPreferencesUtil.getNetWorkCache(getApplicationContext()));

        // The zip-and-share button is shown only when LogWriteFile.isTest is already true as the
        // screen opens.
        if (LogWriteFile.isTest) {
            sendLogTest.setVisibility(View.VISIBLE);
        }
        sendLogPreview = (Button) findViewById(R.id.sendLogPreview);
        clearLog = (Button) findViewById(R.id.clearLog);

        logToggle = (Button) findViewById(R.id.logToggle);
        btnConnectModelToggle = (Button) findViewById(R.id.btnConnectModelToggle);
        tvConnectModel = (TextView) findViewById(R.id.tvConnectModelToggle);
        // Needs tvConnectModel assigned on the line above; with isChange false the stored value is
        // kept, but it is still written back through setPreviewModel.
        setPreviewModelText(preViewModel, false);

        logState = (TextView) findViewById(R.id.logState);
        // Shows the in-memory LogHelper.DEBUG flag, not a stored preference, so the state shown is
        // whatever the process currently holds.
        logState.setText(new StringBuilder()
                .append(":").append(LogHelper.DEBUG ? getString(R.string.toggle_open) : getString
                        (R.string.toggle_close)).toString
                        ());
        devModel = (TextView) findViewById(R.id.devModel);
        devModel.setText(new StringBuilder().append(getString(R.string.build_model)).append(Build.MODEL).append("\n")
                .append(getString(R.string.build_manufacturer)).append(Build.MANUFACTURER).append("\n")
                .append(getString(R.string.build_version_sdk_int)).append(Build.VERSION.SDK_INT)
                .toString());

        // Writes the device model text, the stored device SSID, package name and firmware fields
        // and the app version name into the file log each time this screen opens.
        LogWriteFile.d(devModel.getText().toString());
        LogWriteFile.d("ssid:" + SharedPreferencesUtil.getLocalDevSSID(this));
        LogWriteFile.d("设备包名:" + SharedPreferencesUtil.getLocalDevPackageName(this));
        LogWriteFile.d("固件版本:" + SharedPreferencesUtil.getLocalDevVersion(this));
        LogWriteFile.d("固件版本号:" + SharedPreferencesUtil.getLocalDevVersionCode(this));
        LogWriteFile.d("App版本:" + Utils.getVersionName(this));
        btnAutoTestToggle = (Button) findViewById(R.id.btnAutoTestToggle);
        tvAutoTestToggle = (TextView) findViewById(R.id.tvAutoTestToggle);
        Boolean isTestModel = SharedPreferencesUtil.isTestModel(getApplicationContext());
        tvAutoTestToggle.setText(new StringBuilder()
                .append(":").append(isTestModel ? getString(R.string.toggle_open) : getString(R.string
                        .toggle_close)).toString
                        ());


        btnPlayBackModelToggle = (Button) findViewById(R.id.btnPlackBackModelToggle);
        tvPlayBackModel = (TextView) findViewById(R.id.tvPlackBackModelToggle);
        // Stored playback value 3 shows "3" from playModelarr[2]; a stored value outside 1 to 6
        // would index outside the array.
        tvPlayBackModel.setText(getString(R.string.back_play_model) + playModelarr[SharedPreferencesUtil
                .getPlayBackModel(getApplicationContext(), 3) - 1]);
        btnPreviewToggle = (Button) findViewById(R.id.btnPreviewModelToggle);
        tvPreviewModel = (TextView) findViewById(R.id.tvPreviewModelToggle);
        // Uses getPreModel, a different preference from the getPreviewModel value used for the
        // connection label.
        tvPreviewModel.setText(getString(R.string.rtsp_model) + previewModelarr[SharedPreferencesUtil.getPreModel
                (getApplicationContext()) - 1]);

        btnDecodeModelToggle = (Button) findViewById(R.id.btnDecodeToggle);
        tvDecodeModel = (TextView) findViewById(R.id.tvDecodeToggle);
        int decodeModel = SharedPreferencesUtil.getDecodeModel(getApplicationContext());
        // Decode value 0 is shown as the hard-decode string; every other value is shown as soft.
        tvDecodeModel.setText(new StringBuilder().append(getString(R.string.current_codec_model)).append(decodeModel
                ==
                0 ? getString(R.string.decode_model_hard) : getString(R.string.decode_model_soft)).toString());

        hide_layout = (LinearLayout) findViewById(R.id.hide_layout);

        layoutHud = (LinearLayout) findViewById(R.id.layoutHud);
        btnHudToggle = (Button) findViewById(R.id.btnHudToggle);
        tvHud = (TextView) findViewById(R.id.tvHudToggle);
        boolean showHud = SharedPreferencesUtil.isShowHud(this);
        tvHud.setText(getString(showHud ? R.string.show : R.string.hide));
        //Event
        btnHudToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag again instead of trusting the label, then inverts it,
                // redraws the label and saves it.
                boolean isShowHud = !SharedPreferencesUtil.isShowHud(getApplicationContext());
                tvHud.setText(getString(isShowHud ? R.string.show : R.string.hide));
                SharedPreferencesUtil.setShowHud(getApplicationContext(), isShowHud);
            }
        });
        btnSpeechActivate = (Button) findViewById(R.id.btnSpeechActivate);
        btnSpeechActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugPreferActivity1.this, SpeechActivateActivity
                        .class);
                startActivity(intent);
            }
        });

        btnDecodeModelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int decodeModel = SharedPreferencesUtil.getDecodeModel(getApplicationContext());
                // Toggles 0 to 1 and any other stored value to 0, so an unexpected value also ends
                // up as hard decoding.
                int currentDecodeModel = decodeModel == 0 ? 1 : 0;
                tvDecodeModel.setText(new StringBuilder().append(getString(R.string.current_codec_model)).append
                        (currentDecodeModel == 0 ? getString(R.string.decode_model_hard) :
                         getString(R.string.decode_model_soft)).toString());
                SharedPreferencesUtil.setDecodeModel(getApplicationContext(), currentDecodeModel);
            }
        });

        sendLogPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList = new ArrayList();
                // Shares the one fixed preview log file under localDataPath/log.
                arrayList.add(GlobalData.localDataPath.getAbsolutePath() + "/log/logPreview.txt");
                FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
            }
        });
        sendLogTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dir = LogWriteFile.getLogDir();
                if (TextUtils.isEmpty(dir)) {
                    ToastManager.displayToast(getApplicationContext(), "log目录为空");
                    return;
                }
                // Trims the log directory to its seven newest entries before zipping, so older
                // entries are left out of the archive.
                clearCacheForTime();
                // Zips into the parent of the log directory: for a directory "/a/b/log" the target
                // path is "/a/b/" plus the stored SSID and "_".
                String zipFilePath = dir.substring(0, dir.lastIndexOf("/"));
                String logFile = FileUtils.zip(dir, zipFilePath + File.separator + SharedPreferencesUtil
                        .getLocalDevSSID(getApplicationContext()) + "_");
                LogHelper.d(TAG, "压缩文件 " + logFile);
                // Shares only when FileUtils.zip returned a path; a null result ends the click
                // with just the debug log line.
                if (logFile != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(logFile);
                    FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
                }
            }
        });

        btnPlayBackModelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the playback model by one and wraps after the last entry: stored 6
                // gives 7, which is beyond six entries, so it becomes 1; stored 2 becomes 3.
                int curIndex = SharedPreferencesUtil.getPlayBackModel(getApplicationContext(), 3) + 1;
                int playIndex = curIndex > playModelarr.length ? 1 : curIndex;
                SharedPreferencesUtil.setPlayBackModel(getApplicationContext(), playIndex);
                tvPlayBackModel.setText(getString(R.string.back_play_model) + playModelarr[playIndex - 1]);
            }
        });
        btnPreviewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curIndex = SharedPreferencesUtil.getPreModel(getApplicationContext()) + 1;
                // Only values 1 and 2 are produced here: 1 becomes 2 and 2 becomes 1, so the third
                // label in previewModelarr is reachable only through a value stored elsewhere.
                int playIndex = curIndex > 2 ? 1 : curIndex;
                SharedPreferencesUtil.setPrewModel(getApplicationContext(), playIndex);
                tvPreviewModel.setText(getString(R.string.rtsp_model) + previewModelarr[playIndex - 1]);
            }
        });
        sendLogConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(GlobalData.localDataPath.getAbsolutePath() + "/log/logConnect.txt");
                FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
            }
        });
        sendLogSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(GlobalData.localDataPath.getAbsolutePath() + "/log/logSpeech.txt");
                FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
            }
        });
        btnConnectModelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int preViewModel = SharedPreferencesUtil.getPreviewModel(getApplicationContext());
                // isChange true makes setPreviewModelText flip the stored value and save it.
                setPreviewModelText(preViewModel, true);
            }
        });

        sendLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the log directory first, then shares log.txt from localDataPath/log;
                // clearCacheForTime works on LogWriteFile.getLogDir(), so what gets trimmed
                // depends on that directory.
                clearCacheForTime();
                ArrayList arrayList = new ArrayList();
                arrayList.add(GlobalData.localDataPath.getAbsolutePath() + "/log/log.txt");
                FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
            }
        });

        sendLogUtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(GlobalData.localDataPath.getAbsolutePath() + "/log/logUrl.txt");
                FileProcessor.FileShare.shareImg(DebugPreferActivity1.this, arrayList);
            }
        });

        clearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears only the older entries; the seven newest log entries stay.
                clearCacheForTime();
            }
        });

        logToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting starts again at zero on each onResume, so the hidden layout needs more
                // than ten presses within one visit.
                count++;
                if (count > 10) {
                    hide_layout.setVisibility(View.VISIBLE);
                }
                // Flips the app flag and copies it into the library's LogHelper and the three
                // LogWriteFile flags so they all stay equal; none of them is written to
                // preferences here.
                LogHelper.DEBUG = !LogHelper.DEBUG;
                com.selnelor.cameralib.utils.LogHelper.DEBUG = LogHelper.DEBUG;
                LogWriteFile.isDeBug = LogHelper.DEBUG;
                LogWriteFile.isTest = LogHelper.DEBUG;
                LogWriteFile.isWrite = LogHelper.DEBUG;
                logState.setText("" + ":" + (LogHelper.DEBUG ? getString(R.string.toggle_open) :
                        getString(R
                                .string.toggle_close)));
            }
        });

        btnAutoTestToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the inverted test-model flag and also sets Confecting.isAutoTestToggle for
                // code that reads it in memory; exit() later reads the saved flag to decide
                // whether to restart.
                Boolean isTestModel = SharedPreferencesUtil.isTestModel(getApplicationContext());
                Confecting.isAutoTestToggle = !isTestModel;
                SharedPreferencesUtil.setTestModel(getApplicationContext(), !isTestModel);
                tvAutoTestToggle.setText(":" + (!isTestModel ? getString(R.string.toggle_open) : getString(R
                        .string.toggle_close)));
            }
        });

        // One listener serves all three bars and tells them apart by view id.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the user lets go, so a drag writes one value and not one for
                // every progress step.
                switch (seekBar.getId()) {
                    case R.id.SeekBarNetwork:
                        SharedPreferencesUtil.setNetWorkCache(getApplicationContext(), seekBar.getProgress());
                        break;
                    case R.id.SeekBarLive:
                        SharedPreferencesUtil.setLiveCache(getApplicationContext(), seekBar.getProgress());
                        break;
                    case R.id.SeekBarFile:
                        SharedPreferencesUtil.setFileCache(getApplicationContext(), seekBar.getProgress());
                        break;

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                // Updates the label on every progress change, including while dragging, without
                // saving anything.
                switch (seekBar.getId()) {
                    case R.id.SeekBarNetwork:
                        network_value.setText("network-caching:" + progress);
                        break;
                    case R.id.SeekBarLive:
                        live_value.setText("live-caching:" + progress);
                        break;
                    case R.id.SeekBarFile:
                        file_value.setText("file-caching:" + progress);
                        break;
                }
            }
        };
        seek_live.setOnSeekBarChangeListener(seekBarListener);
        seek_file.setOnSeekBarChangeListener(seekBarListener);
        seek_network.setOnSeekBarChangeListener(seekBarListener);

        // Checked once at creation: when the preview model is 1 only the network caching bar stays
        // visible, and later changes to that model do not show or hide the bars again.
        if (SharedPreferencesUtil.getPreModel(getApplicationContext()) == 1) {
            seek_live.setVisibility(View.GONE);
            live_value.setVisibility(View.GONE);
            seek_file.setVisibility(View.GONE);
            file_value.setVisibility(View.GONE);
        }

        btnUserFeedBack = (Button) findViewById(R.id.btnUserFeedBack);
        btnUserFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugPreferActivity1.this, UserFeedbackActivity.class);
                startActivity(intent);
            }
        });

        tvSetItemTranslation = (TextView) findViewById(R.id.tvSetItemTranslation);
        setSetItemTranslationValue();
        btnSetItemTranslation = (Button) findViewById(R.id.btnSetItemTranslation);
        btnSetItemTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = SharedPreferencesUtil.getSetItemTranslation(getApplicationContext());

                // Stored 0 becomes 1, and 1 or any higher value becomes 0, so after one press the
                // value is always 0 or 1.
                if (value + 1 > 1) {
                    value = 0;
                } else {
                    value = value + 1;
                }
                SharedPreferencesUtil.setSetItemTranslation(getApplicationContext(), value);
                setSetItemTranslationValue();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the hidden-layout press count each time the screen comes back.
        count = 0;
    }

    /**
     * With the test model on, the whole activity stack is replaced by a fresh scan screen so the
     * changed settings start from a clean state; otherwise this screen returns RESULT_CANCELED to
     * its caller.
     */
    private void exit() {
        if (SharedPreferencesUtil.isTestModel(getApplicationContext())) {
            reStartApp();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Stored 1 shows the device string; every other value, including 0, shows the app string.
     */
    private void setSetItemTranslationValue() {
        int value = SharedPreferencesUtil.getSetItemTranslation(getApplicationContext());
        String str = value != 1 ? getString(R.string.set_item_translation_app) : getString(R.string
                .set_item_translation_dev);
        tvSetItemTranslation.setText(":" + str);

    }

    /**
     * With isChange true the stored model flips: 1 becomes 0 and every other value becomes 1.
     * Model 1 is shown as low latency and every other value as fluent, and the result is always
     * saved back through setPreviewModel.
     */
    private void setPreviewModelText(int model, boolean isChange) {
        if (isChange) {
            model = (model == 0 || model != 1 ? 1 : 0);
        }
        String value;
        switch (model) {
            case 0:
                value = getString(R.string.preview_model_fluent);
                break;
            case 1:
                value = getString(R.string.preview_model_low_latency);
                break;
            default:
                value = getString(R.string.preview_model_fluent);
                break;
        }
        SharedPreferencesUtil.setPreviewModel(getApplicationContext(), model);
        tvConnectModel.setText(getString(R.string.preview_model) + value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes every tracked activity through ActivityManager before starting DeviceScanfActivity
     * and finishing this one.
     */
    private void reStartApp() {
        ActivityManager.getActivityManager().removeAll();
        Intent deviceScanfIntent = new Intent(this,
                DeviceScanfActivity.class);
        startActivity(deviceScanfIntent);
        finish();
    }

    /**
     * Storage permissions that clearCache passes to the inherited checkPermission before it
     * touches any files.
     */
    String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE}
            ;
    /**
     * 清除log目录下的所有文件
     *
     * @return 清除的文件大小
     */
    private int clearCache() {
        // Returns -1 without deleting anything when the permissions are not granted or the log
        // directory cannot be listed.
        if (!checkPermission(needPermissions)) {
            return -1;
        }
        int bytes = 0;
        String path = GlobalData.localDataPath.getAbsoluteFile() + "/log";
        // Goes through the entries of localDataPath/log: a plain entry, one that cannot be listed,
        // is deleted directly and its size is not counted.
        String[] secondPath = new File(path).list();
        if (secondPath == null) {
            return -1;
        }
        for (int j = 0; j < secondPath.length; j++) {
            File logPath = new File(path + "/" + secondPath[j]);
            String[] logFile = logPath.list();
            if (logFile == null) {
                if (logPath.exists()) {
                    boolean isDelete = logPath.delete();
                    if (!isDelete) {
                        ToastManager.displayToast(DebugPreferActivity1.this, logPath.getAbsolutePath() + " " +
                                "delete failed");
                    }
                }
                continue;
            }
            // Adds each child file's length to the total before deleting it; the long length is
            // cast to int on each step, so the total is only a rough count for large logs.
            for (int i = 0; i < logFile.length; i++) {
                File file = new File(path + "/" + secondPath[j] + "/" + logFile[i]);
                if (file.exists()) {
                    bytes = (int) (bytes + file.length());
                    boolean isDelete = file.delete();
                    if (!isDelete) {
                        ToastManager.displayToast(DebugPreferActivity1.this, file.getAbsolutePath() + " delete " +
                                "failed");
                    }
                }
            }
            // After its files are gone, the subdirectory itself is removed through
            // FileOper.deleteDirectory, and each failed delete shows a toast naming the path.
            if (logPath.exists()) {
                boolean isDelete = FileOper.deleteDirectory(logPath.getAbsolutePath());
                if (!isDelete) {
                    ToastManager.displayToast(DebugPreferActivity1.this, logPath.getAbsolutePath() + " " +
                            "delete failed");
                }
            }

        }
        return bytes;
    }

    /**
     * 保留最近修改的7个文件
     *
     * @return 0, 未清理时返回 -1
     */
    private int clearCacheForTime() {
        // Works on LogWriteFile.getLogDir(); an empty path shows a toast, while a directory that
        // cannot be listed or holds fewer than seven entries is only logged, and each of these
        // cases returns -1.
        String path = LogWriteFile.getLogDir();
        if (TextUtils.isEmpty(path)) {
            ToastManager.displayToast(getApplicationContext(), "log目录为空");
            return -1;
        }
        String[] dirFile = new File(path).list();
        if (dirFile == null) {
            LogHelper.d("log", "没有文件 ");
            return -1;
        }
        if (dirFile.length < 7) {
            LogHelper.d("log", "log文件数太少");
            return -1;
        }

        // Entries are wrapped as File objects so the comparator can sort them by their
        // modification time.
        List<File> fileList = new ArrayList<>();
        for (int j = 0; j < dirFile.length; j++) {
            File chileFile = new File(path + "/" + dirFile[j]);
            fileList.add(chileFile);
            LogHelper.d("log", "添加文件 " + dirFile[j]);
        }
        // 排序
        Collections.sort(fileList, new ComparatorValues());
        for (File file :
                fileList) {
            LogHelper.d("log", "排序以后 " + file.getName());
        }
        // 删除文件
        int i = 0;
        // Deletes every entry from index 7 on: with ten entries, indices 7, 8 and 9, the three
        // oldest, are removed; with exactly seven the loop does not run and the method still
        // returns 0.
        while (i + 7 < fileList.size()) {
            File file = fileList.get(i + 7);
            i++;
            if (file.exists()) {
                // Uses deleteDirectory for every entry, whether it is a file or a directory.
                boolean isDelete = FileOper.deleteDirectory(file.getAbsolutePath());
                if (!isDelete) {
                    LogHelper.d("log", "删除文件 " + file.getName() + "失败");
                    ToastManager.displayToast(DebugPreferActivity1.this, file.getAbsolutePath() +
                            " delete failed");
                } else {
                    LogHelper.d("log", "删除文件 " + file.getName() + "成功");
                }
            } else {
                LogHelper.d("log", "文件不存在 " + file.getName());
            }
        }

        return 0;
    }

    /**
     * 请求反馈上报接口
     */
    private void uploadLog() {
        // Runs the HTTP GET on a new thread so the network call stays off the UI thread; the
        // result is only logged as success for status 200 or as failure otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://www.feedback-server.example/watch/index.php?r=api/feedback/report";
                HttpResult httpResult = HttpProxy.doHttpGetForContent(url);
                if (httpResult.statusCode == 200) {
                    LogHelper.d("TAG", " 成功");
                    String content = httpResult.content;
                } else {
                    int statusCode = httpResult.statusCode;
                    LogHelper.d(TAG, " 失败");

                }
            }
        }).start();
    }

    /**
     * Sorts files newest first by their last-modified time; swapping the arguments to Long.compare
     * turns the ascending order into a descending one.
     */
    public final static class ComparatorValues implements Comparator<File> {
        public int compare(File file, File newFile) {
            // 按修改时间从新到旧
            return Long.compare(newFile.lastModified(), file.lastModified());
        }

    }
}
