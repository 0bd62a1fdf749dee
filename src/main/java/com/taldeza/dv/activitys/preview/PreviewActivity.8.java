/*
 * Drives the live preview screen for a connected recorder: it binds views from the portrait or
 * landscape included layout, then refreshes them from the shared device state in
 * GlobalData.CAMERA_DEVICE, such as stream count, record state, battery and both storage areas.
 * The update methods read view fields that findViewsFromFrag assigns, so findIncludedViews has to
 * run before any refresh. updateUIByModeAndWorkState fans out to the info, command and settings
 * bars, and updateInfoBar in turn refreshes the card and built-in storage blocks. Two dialogs are
 * built lazily: a firmware upgrade prompt that stops recording on a worker thread before opening
 * an upgrade screen, and an offline map prompt that disconnects first. Two helpers copy a
 * ByteBuffer's unread bytes into an array.
 */
package com.taldeza.dv.activitys.preview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.aboutdevice.FirmwareUpgradeEeasytechActivity;
import com.taldeza.dv.activitys.base.CheckPermissionActivity;
import com.taldeza.dv.view.dialog.Dialogfrag;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.TestConst;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Common;
import com.prirolix.base.utils.Utils;
import com.prirolix.mapoper.manager.MapManager;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View fields are reassigned each time findViewsFromFrag runs, so they point at the copies inside
 * whichever orientation layout was bound last.
 */
public class PreviewActivity extends CheckPermissionActivity {

    private RelativeLayout layoutFragPort;
    private RelativeLayout layoutSdInfo;
    private RelativeLayout layoutEmmcInfo;

    private LinearLayout layoutInfoBar;
    private RelativeLayout layoutFragLand;
    private RelativeLayout layoutCommandBar;
    private ImageView imgFullScreenLand;

    private FrameLayout video_view_layout_frag;
    private FrameLayout video_view_layout_bottom;
    private TextView tvStorageAvailable, emmcTvStorageAvailable;
    private ProgressBar pbStorgeUsageVolume, emmcPbStorgeUsageVolume;

    private ImageView ivBatteryCapacity;
    private ImageView ivWifiSignal;
    private ImageView ivSettings;
    private ImageView ivBrowseFile;
    private ImageView ivCommand;
    private View imgCameraToggle;
    private TextView tvCameraToggle;
    private View imgCameraToggleLand;

    private PopupWindow mWindow;
    /**
     * Filled only once, the first time findViewsFromFrag runs in landscape, with the display
     * metrics at that moment; later binds keep that first value.
     */
    private DisplayMetrics mPortraitDM;

    private TextView mTextEmrRecording;
    private TextView mRec;
    private ImageView mVideoImg;
    private ImageView lockImg;
    private ProgressBar mProgressBar;

    private Animation imgAnimation;

    private Dialogfrag checkDevUpgradeDialog;
    private Dialogfrag offlineDialog;

    /**
     * Index into the device's RTSP list; updateInfoBar shows that entry's description only when
     * the index is inside the list.
     */
    private int mCamId = 0;
    private TextView currentCamera;

    /**
     * updateCommandBar compares this with ORIENTATION_PORTRAIT only, so any other value, including
     * the default 0, selects the landscape capture icon.
     */
    private int currentOrientation;

    private TextView sensorNumTxt;
    private TextView sensorIdTxt;

    /**
     * The dialog and its listeners are created on the first call and reused afterwards, so the
     * content text and the localDevPath captured by the right-button listener are those of the
     * first call.
     */
    private void showDevUpgradeDialog(String content, String localDevPath) {
        if (checkDevUpgradeDialog == null) {
            checkDevUpgradeDialog = Dialogfrag.newInstance(getString(R.string.dev_upgrade_title),
                    content, getString(R.string.cancel), getString(R.string.update_immediately));
            checkDevUpgradeDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while isConnecting(true) is true or while the waiting
                    // prompt is already up, which keeps a second tap from starting a second
                    // stop-and-upgrade thread.
                    if (isConnecting(true)) return;
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    LogHelper.d("PreviewActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    // The device queries and the record stop are blocking calls, so they run on a
                    // new thread rather than on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.WorkState state = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(state);
                            // If the device reports an emergency recording, workState is forced to
                            // the emergency value so the next check ends the thread and no upgrade
                            // starts.
                            if ("true".equals(state.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if ("STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                return;
                            }
                            // Normal recording must stop before the upgrade screen opens; only
                            // return code 0 continues, and on any other code the thread simply
                            // ends.
                            Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                            LogWriteFile.write("PreviewActivity", "停止录像，准备进入语音激活页面", "logAutoRecord.txt");
                            if (result.returnCode == 0) {
                                LogWriteFile.write("PreviewActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                                Intent intent;
                                // The eeasytechDvr protocol gets its own upgrade screen with the
                                // local firmware path; every other protocol opens
                                // AboutDeviceActivity without a path.
                                switch (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice()) {
                                    case "eeasytechDvr":
                                        intent = new Intent();
                                        intent.setClass(PreviewActivity.this, FirmwareUpgradeEeasytechActivity.class);
                                        intent.putExtra("localDevPath", localDevPath);
                                        break;
                                    default:
                                        intent = new Intent(PreviewActivity.this, AboutDeviceActivity.class);
                                        break;
                                }
                                // Both targets receive isFromMain, whichever branch built the
                                // intent.
                                intent.putExtra("isFromMain", true);
                                startActivity(intent);
                            }
                        }
                    }).start();
                }
            });
            checkDevUpgradeDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stores a flag so the version named in the saved auto-download info
                    // does not prompt again; with no saved info nothing is written.
                    String previousInfo = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
                    if (TextUtils.isEmpty(previousInfo)) {
                        LogHelper.d("PreviewActivity", "固件升级 本地下载固件信息为空");
                        return;
                    }
                    // The version is the second "&" field of the saved info; for saved info "a&57"
                    // previousVersion is 57 and "57&true" is written as the dialog info.
                    int previousVersion = Integer.parseInt(previousInfo.split("&")[1]);
                    LogWriteFile.write("PreviewActivity", previousVersion + " 版本不再弹窗", "logDevUpgrade.txt");
                    previousInfo = previousVersion + "&" + "true";
                    SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), previousInfo);
                }
            });
        }
        // Showing is skipped once the activity is finishing, so the fragment is not attached to a
        // closing activity.
        if (!isFinishing()) {
            checkDevUpgradeDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Built once and reused; only the confirm button gets a listener here.
     */
    private void showOfflineMapDialog() {
        if (offlineDialog == null) {
            offlineDialog = Dialogfrag.newInstance(getString(R.string.dialog_tips),
                    getString(R.string.offline_map_tips),
                    getString(R.string.cancel), getString(R.string.ok));
            offlineDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device link is dropped before MapManager takes over the offline map
                    // flow.
                    disconnect();
                    MapManager.getInstance().clickOfflineMap();
                }
            });
        }
        if (!isFinishing()) {
            offlineDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Copies the bytes between position and limit and leaves position at limit; unlike
     * decodeValue1 it does not clear the buffer. With position 4 and limit 10 it returns 6 bytes.
     */
    public byte[] decodeValue(ByteBuffer buffer) {
        byte[] videoData = new byte[buffer.limit() - buffer.position()];
        buffer.get(videoData);
        return videoData;
    }

    // Drains the remaining bytes, resets the buffer and returns the bytes that were read.
    public byte[] decodeValue1(ByteBuffer buffer) {
        // remaining() is limit minus position, the same count decodeValue computes; with position
        // 2 and limit 8 six bytes are read before the clear.
        int byteLength = buffer.remaining();
        byte[] byteArray = new byte[byteLength];
        buffer.get(byteArray, 0, byteLength);
        ((Buffer) buffer).clear();
        return byteArray;
    }

    /**
     * The portrait and landscape layouts contain views with the same ids, so searching inside the
     * given layout picks the copies for that orientation.
     */
    private void findViewsFromFrag(RelativeLayout layoutFrag) {
        video_view_layout_frag = layoutFrag.findViewById(R.id.video_view_layout_frag);
        video_view_layout_bottom = layoutFrag.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = layoutFrag.findViewById(R.id.tvStorageAvailable);
        pbStorgeUsageVolume = layoutFrag.findViewById(R.id.pbStorgeUsageVolume);
        emmcTvStorageAvailable = layoutFrag.findViewById(R.id.emmcTvStorageAvailable);
        emmcPbStorgeUsageVolume = layoutFrag.findViewById(R.id.emmcPbStorgeUsageVolume);
        ivBatteryCapacity = layoutFrag.findViewById(R.id.ivBatteryCapacity);
        ivWifiSignal = layoutFrag.findViewById(R.id.ivWifiSignal);
        ivSettings = layoutFrag.findViewById(R.id.ivSettings);
        ivBrowseFile = layoutFrag.findViewById(R.id.ivBrowseFile);
        ivCommand = layoutFrag.findViewById(R.id.ivCommand);
        imgCameraToggle = layoutFrag.findViewById(R.id.imgCameraToggle);
        tvCameraToggle = layoutFrag.findViewById(R.id.textToggleCamera);
        layoutInfoBar = layoutFrag.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = layoutFrag.findViewById(R.id.layoutCommandBar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The metrics are read only while in landscape and only when not yet captured.
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        sensorNumTxt = layoutFrag.findViewById(R.id.sensor_num);
        sensorIdTxt = layoutFrag.findViewById(R.id.sensor_id);
        // Hidden on every bind; updateInfoBar makes it visible again only in the multi-stream
        // branch.
        sensorIdTxt.setVisibility(View.INVISIBLE);

        layoutSdInfo = layoutFrag.findViewById(R.id.sd_info_layout);
        layoutEmmcInfo = layoutFrag.findViewById(R.id.emmc_info_layout);
    }

    private void updateInfoBar() {
        // The toggle controls appear when the device lists more than one RTSP stream, or when
        // TestConst.IMITATE_DOUBLE_CAMERA simulates a second camera.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() > 1 || TestConst.IMITATE_DOUBLE_CAMERA) {
            LogWriteFile.write("PreviewActivity", "显示切换图标", "doubleCamera.txt");
            if (imgCameraToggle != null) {
                imgCameraToggle.setVisibility(View.VISIBLE);
            }
            if (tvCameraToggle != null) {
                tvCameraToggle.setVisibility(View.VISIBLE);
            }
            // The separate landscape toggle appears only when Utils.isPadOrLand reports true; in
            // the single-stream branch it is always hidden.
            if (Utils.isPadOrLand(getApplicationContext())) {
                imgCameraToggleLand.setVisibility(View.VISIBLE);
            } else {
                imgCameraToggleLand.setVisibility(View.GONE);
            }
            sensorNumTxt.setText(getResources().getString(R.string.shuang_sensor));
            sensorIdTxt.setVisibility(View.VISIBLE);
            currentCamera.setVisibility(View.VISIBLE);

            // With two streams, mCamId 0 or 1 shows that stream's description; an out-of-range id
            // leaves currentCamera's previous text.
            if (mCamId < GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() && mCamId >= 0) {
                String cameraName = ((PreviewToggleInfo) GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId)).getDesc();
                currentCamera.setText(cameraName);
            }
        } else {
            LogWriteFile.write("PreviewActivity", "不显示切换图标", "doubleCamera.txt");
            if (imgCameraToggle != null) {
                imgCameraToggle.setVisibility(View.GONE);
            }
            if (tvCameraToggle != null) {
                tvCameraToggle.setVisibility(View.GONE);
            }
            imgCameraToggleLand.setVisibility(View.GONE);
            sensorNumTxt.setText(getResources().getString(R.string.dan_sensor));
            sensorIdTxt.setVisibility(View.INVISIBLE);
        }

        LogHelper.d("PreviewActivity", "更新加锁图标 " + GlobalData.CAMERA_DEVICE.workState);
        // A null workState leaves the record indicators as they were. The default branch hides the
        // record indicators and lockImg.
        if (GlobalData.CAMERA_DEVICE.workState != null) {
            switch (GlobalData.CAMERA_DEVICE.workState) {
                // Emergency recording is the only state that shows lockImg and the saved prompt;
                // normal recording shows the animated record icon without the lock.
                case "STATEMNG_EMR_BEGIN":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);
                    break;
                case "STATEMNG_START":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                default:
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
            }
        }
        // Battery order matters: no info clears the icon, charging wins over AC, AC shows the full
        // icon, and otherwise the capacity value is used as the level of the level-list drawable.
        if (GlobalData.CAMERA_DEVICE.batteryInfo == null) {
            ivBatteryCapacity.setImageBitmap(null);
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bCharging) {
            // The animation drawable has to be started explicitly after it is set, or the charging
            // frames stay still.
            ivBatteryCapacity.setImageResource(R.drawable.animation_charging);
            ((AnimationDrawable) ivBatteryCapacity.getDrawable()).start();
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bAC) {
            ivBatteryCapacity.setImageResource(R.drawable.top_icon_battery_5);
        } else {
            ivBatteryCapacity.setImageResource(R.drawable.level_battery);
            ivBatteryCapacity.setImageLevel(GlobalData.CAMERA_DEVICE.batteryInfo.capactiy);
        }
        // Both storage blocks are refreshed on every info bar update, so their state follows the
        // latest device data.
        updateSdInfo();
        updateEmmcSdInfo();
    }

    private void updateSdInfo() {
        // When the protocol says the card is not shown, the text, bar and block are hidden and no
        // storage data is read.
        if (!GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowSdInfo()) {
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (layoutSdInfo != null) {
                layoutSdInfo.setVisibility(View.INVISIBLE);
            }
            return;
        }
        tvStorageAvailable.setVisibility(View.VISIBLE);
        // The bar's max is total space and its progress is used space; with total 32000 and free
        // 12000 the progress is 20000 and the text reads "20.0G/32.0G".
        if (DevUtil.checkSD()) {
            pbStorgeUsageVolume.setVisibility(View.VISIBLE);
            pbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
            pbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());
            String isEmmcStr = "";
            if (SharedPreferencesUtil.isEmmcCamera(this)) {
                isEmmcStr = getString(R.string.external_storage);
            }
            // Values are divided by 1000 and labelled G; String.format without a locale uses the
            // default locale, so the decimal separator may be a comma.
            tvStorageAvailable.setText(String.format("%.1fG/%.1fG " + isEmmcStr,
                    (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace()) / 1000.0f,
                    GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() / 1000.0f));
        } else {
            if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                LogHelper.d("PreviewActivity", "sd CAMERA_DEVICE.sdCardInfo == null");
            } else {
                LogHelper.d("PreviewActivity", " sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                LogHelper.d("PreviewActivity", " sdtotalspace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
                LogHelper.d("PreviewActivity", " sdfreespace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());
            }
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            // The missing-storage message depends on whether the camera is stored as an emmc
            // camera, matching the label used in the present case.
            if (SharedPreferencesUtil.isEmmcCamera(this)) {
                tvStorageAvailable.setText(R.string.no_external_storage);
            } else {
                tvStorageAvailable.setText(R.string.error_no_sd);
            }
        }
        // The extra prompt lookup runs only for the HimDvr protocol and happens whether or not a
        // card was found.
        if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
            getPromptInfo();
        }
    }

    private void updateEmmcSdInfo() {
        int type = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
        // Built-in storage info is shown only for device types 2 and 4.
        if (!(type == 2 || type == 4)) {
            emmcTvStorageAvailable.setVisibility(View.INVISIBLE);
            emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (layoutEmmcInfo != null) {
                layoutEmmcInfo.setVisibility(View.INVISIBLE);
            }
            return;
        }
        emmcTvStorageAvailable.setVisibility(View.VISIBLE);
        // The data counts as usable only when the info exists, its state is 0 or 1, total is above
        // 0 and free is not negative; with state 1, total 8000 and free 2000 the text reads
        // "6.0G/8.0G".
        if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null || (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 0 && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() != 1) || GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() <= 0 || GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace() < 0) {
            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                LogHelper.d("PreviewActivity", "emmc sd CAMERA_DEVICE.sdCardInfo == null");
            } else {
                LogHelper.d("PreviewActivity", "emmc sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                LogHelper.d("PreviewActivity", "emmc sdtotalspace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
                LogHelper.d("PreviewActivity", "emmc sdfreespace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
            }
            emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            emmcTvStorageAvailable.setText(R.string.no_memory_storage);
        } else {
            emmcPbStorgeUsageVolume.setVisibility(View.VISIBLE);
            // The block is made visible only for usable data; in the other branch its visibility
            // is left as it was.
            if (layoutEmmcInfo != null) {
                layoutEmmcInfo.setVisibility(View.VISIBLE);
            }
            emmcPbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
            emmcPbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
            emmcTvStorageAvailable.setText(String.format("%.1fG/%.1fG " + getString(R.string.memory_storage),
                    (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace()) / 1000.0f,
                    GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() / 1000.0f));
        }
        // Runs for both usable and missing data, as long as the device type passed the check
        // above.
        getEmmcPromptInfo();
    }

    private void updateSettingBar() {
        // The settings button is always visible, whatever the mode or work state.
        ivSettings.setVisibility(View.VISIBLE);
    }

    private void updateCommandBar() {
        ivBrowseFile.setVisibility(View.VISIBLE);
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // The capture icon comes from the OEM drawable set, with separate selectors for
            // portrait and landscape.
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture());
        } else {
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture_land());
        }
    }

    private void findIncludedViews() {
        // The live configuration is read here rather than currentOrientation, so the layout shown
        // always matches the device's present orientation.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only one orientation layout stays visible, and the full-screen button appears only
            // in landscape.
            layoutFragPort.setVisibility(View.GONE);
            layoutFragLand.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.VISIBLE);
            findViewsFromFrag(layoutFragLand);
        } else {
            layoutFragLand.setVisibility(View.GONE);
            layoutFragPort.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.GONE);
            findViewsFromFrag(layoutFragPort);
        }
    }

    /**
     * Runs the three bar refreshes; the storage refresh happens inside updateInfoBar, so calling
     * this is enough to bring the whole screen up to date.
     */
    private void updateUIByModeAndWorkState() {
        updateInfoBar();
        updateCommandBar();
        updateSettingBar();
    }

    private void hidePopwinMenu() {
        // Dismissing only a window that exists and is showing makes repeated calls harmless.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
