package com.lorvivan.hicam.activitys;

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
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.TestConst;
import com.lorvivan.base_res.utils.Common;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;
import com.lorvivan.mapoper.manager.MapManager;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 预览界面
 */
public class PreviewMainActivity extends CheckPermissionsActivity {
    private Animation imgAnimation;//录像图标动画

    /**
     * Index into the device's RTSP stream list, checked against its size before use.
     */
    private int mCamId;//双摄像头编号
    private ImageView ivBatteryCapacity;//电池电量
    private ImageView ivWifiSignal;//Wifi是否连接
    private TextView tvStorageAvailable;//sd存储空间
    private TextView emmcTvStorageAvailable;//emmc sd 存储空间
    private ProgressBar pbStorgeUsageVolume;//SD卡存储的进度条
    private ProgressBar emmcPbStorgeUsageVolume;//emmc SD卡存储的进度条
    private ImageView ivSettings;//设置
    private ImageView ivBrowseFile;//相册
    private ImageView ivCommand;//拍照/录像命令
    private View imgCameraToggle;//摄像头切换命令
    private View imgCameraToggleLand;//横屏摄像头切换命令
    private TextView tvCameraToggle;//摄像头切换文字
    private TextView sensorNumTxt;//摄像头个数
    private TextView sensorIdTxt;

    private LinearLayout layoutInfoBar;//信息栏
    private RelativeLayout layoutCommandBar;//命令栏
    private RelativeLayout layoutFragLand;//横屏布局
    private RelativeLayout layoutFragPort;//竖屏布局
    private ImageView imgFullScreenLand;

    private DisplayMetrics mPortraitDM;
    private int currentOrientation;

    private Dialogfrag checkDevUpgradeDialog;

    private Dialogfrag offlineDialog;//离线地图弹窗
    private TextView mTextEmrRecording;
    private ImageView mVideoImg;//录像状态图标
    private TextView mRec;//录像状态

    private ProgressBar mProgressBar;
    private RelativeLayout layoutSdInfo;//sd卡存储空间总的区域
    private RelativeLayout layoutEmmcInfo;//emmc sd卡存储空间总的区域
    private ImageView lockImg;//锁图标
    private TextView currentCamera;//当前摄像头
    private PopupWindow mWindow;//弹出菜单
    private FrameLayout video_view_layout_frag, video_view_layout_bottom;

    private void showDevUpgradeDialog(String problemStr, String localDevPath) {
        // The dialog and its listeners are built only on the first call and reused after that, so
        // the right-click handler keeps the localDevPath passed the first time.
        if (checkDevUpgradeDialog == null) {
            checkDevUpgradeDialog = Dialogfrag.newInstance(getResources().getString(R.string.dev_upgrade_title),
                problemStr,
                    getString(R.string.cancel), getString(R.string.update_immediately));
            checkDevUpgradeDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isConnecting(true)) {
                        return;
                    }
                    // A visible progress bar showing the "waiting" text means an earlier upgrade
                    // click is still running, so repeated taps are ignored.
                    if (mProgressBar.getVisibility() == View.VISIBLE && mTextEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    LogHelper.d("PreviewMainActivity", "固件升级 Click 显示加载");
                    showProgressBar(getString(R.string.waiting), 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Device queries and the stop-record command run on this worker
                            // thread, not the UI thread.
                            Common.WorkState workState = new Common.WorkState();
                            GlobalData.CAMERA_DEVICE.getWorkState(workState);
                            // An emergency recording reported by the device overrides the cached
                            // state, so the stop-record and upgrade steps below are skipped while
                            // it runs.
                            if ("true".equals(workState.emrrecord)) {
                                GlobalData.CAMERA_DEVICE.workState = "STATEMNG_EMR_BEGIN";
                            }
                            if (!"STATEMNG_EMR_BEGIN".equals(GlobalData.CAMERA_DEVICE.workState)) {
                                //先停止录像
                                Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                                LogWriteFile.write("PreviewMainActivity", "停止录像，准备进入语音激活页面", "logAutoRecord.txt");
                                // The upgrade screen opens only when stopping the recording
                                // returns 0. Any other code leaves the user on this screen.
                                if (result.returnCode == 0) { //停止录像成功
                                    LogWriteFile.write("PreviewMainActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");

                                    //再跳转界面
                                    Intent intent;
                                    String devicename = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice();
                                    // Only "eeasytechDvr" devices get the Eeasytech upgrade screen
                                    // and the localDevPath extra. Every other device opens
                                    // UpgradeFirmwareActivityBackUp.
                                    if (!devicename.equals("eeasytechDvr")) {
                                        intent = new Intent(PreviewMainActivity.this, UpgradeFirmwareActivityBackUp.class);
                                    } else {
                                        intent = new Intent();
                                        intent.setClass(PreviewMainActivity.this, UpgradeFirmwareEeasytechActivity.class);
                                        intent.putExtra("localDevPath", localDevPath);
                                        startActivity(intent);
                                    }
                                    // isFromMain is added to whichever intent was built above.
                                    intent.putExtra("isFromMain", true);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            });
            checkDevUpgradeDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String result = SharedPreferencesUtil.getAutoDownloadDevInfo(getApplicationContext());
                    if (TextUtils.isEmpty(result)) {
                        LogHelper.d("PreviewMainActivity", "固件升级 本地下载固件信息为空");
                        return;
                    }
                    // The stored value is expected as "<field>&<version>", and index 1 is parsed
                    // as an int. For example "x&205" gives 205, then "205&true" is saved so that
                    // version is not prompted again. A value without "&" throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric version throws
                    // NumberFormatException.
                    int latestVersionInt = Integer.parseInt(result.split("&")[1]);
                    LogWriteFile.write("PreviewMainActivity", latestVersionInt + " 版本不再弹窗", "logDevUpgrade.txt");
                    result = latestVersionInt + "&" + true;
                    SharedPreferencesUtil.setDevUpgradeDialogInfo(getApplicationContext(), result);
                }
            });
        }
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            checkDevUpgradeDialog.show(getFragmentManager(), null);
        }
    }


    /**
     * 使用离线地图会断开连接，所以在这里提示下
     */
    private void showOfflineMapDialog() {
        if (offlineDialog == null) {
            offlineDialog = Dialogfrag.newInstance(getResources().getString(R.string.dialog_tips), getString(R.string.offline_map_tips), getString(R.string.cancel), getString(R.string.i_know));
            offlineDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disconnect runs before the offline map opens, because using the offline map
                    // breaks the connection as the dialog warns.
                    disconnect();
                    MapManager.getInstance().clickOfflineMap();
                }
            });
        }
        if (!isFinishing()) {
            offlineDialog.show(getFragmentManager(), null);
        }
    }

    // 包装ByteBuffer type -> byte[]
    public byte[] decodeValue(ByteBuffer buffer) {
        // Copies the bytes from position to limit and moves position to limit. For example,
        // position 2 and limit 10 give an 8-byte array.
        byte[] datas = new byte[buffer.limit() - buffer.position()];
        buffer.get(datas);
        return datas;
    }

    // 读出剩余数据并清空ByteBuffer，返回容量大小的新数组
    public byte[] decodeValue1(ByteBuffer buffer) {
        byte[] datas = new byte[buffer.remaining()];
        buffer.get(datas, 0, datas.length);
        ((Buffer) buffer).clear();
        return new byte[buffer.capacity()];
    }

    private void findViewsFromFrag(RelativeLayout rl) {
        video_view_layout_frag = rl.findViewById(R.id.video_view_layout_frag);
        video_view_layout_bottom = rl.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = rl.findViewById(R.id.tvStorageAvailable);
        pbStorgeUsageVolume = rl.findViewById(R.id.pbStorgeUsageVolume);
        emmcTvStorageAvailable = rl.findViewById(R.id.emmcTvStorageAvailable);
        emmcPbStorgeUsageVolume = rl.findViewById(R.id.emmcPbStorgeUsageVolume);
        ivBatteryCapacity = rl.findViewById(R.id.ivBatteryCapacity);
        ivWifiSignal = rl.findViewById(R.id.ivWifiSignal);
        ivSettings = rl.findViewById(R.id.ivSettings);
        ivBrowseFile = rl.findViewById(R.id.ivBrowseFile);
        ivCommand = rl.findViewById(R.id.ivCommand);
        imgCameraToggle = rl.findViewById(R.id.imgCameraToggle);
        tvCameraToggle = rl.findViewById(R.id.textToggleCamera);
        layoutInfoBar = rl.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = rl.findViewById(R.id.layoutCommandBar);
        LinearLayoutManager linerManager = new LinearLayoutManager(PreviewMainActivity.this);
        // The display metrics are captured only the first time a landscape layout is bound. Later
        // calls keep that first value.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linerManager.setOrientation(LinearLayoutManager.VERTICAL);
            if (mPortraitDM == null) {
                mPortraitDM = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mPortraitDM);
            }
        } else {
            linerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        sensorNumTxt = rl.findViewById(R.id.sensor_num);
        sensorIdTxt = rl.findViewById(R.id.sensor_id);
        // sensorIdTxt starts hidden, and updateInfoBar shows it only for multiple cameras.
        sensorIdTxt.setVisibility(View.INVISIBLE);
        layoutSdInfo = rl.findViewById(R.id.sd_info_layout);
        layoutEmmcInfo = rl.findViewById(R.id.emmc_info_layout);
    }

    /**
     * 更新信息栏
     */
    private void updateInfoBar() {
        // The device counts as single-camera when it exposes at most one RTSP stream.
        // TestConst.IMITATE_DOUBLE_CAMERA forces the two-camera UI even then.
        if ((GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() <= 1) && !TestConst.IMITATE_DOUBLE_CAMERA) {//单摄像头时
            LogWriteFile.write("PreviewMainActivity", "不显示切换图标", "doubleCamera.txt");
            //隐藏双摄切换按钮
            if (null != imgCameraToggle) {
                imgCameraToggle.setVisibility(View.GONE);
            }
            if (null != tvCameraToggle) {
                tvCameraToggle.setVisibility(View.GONE);
            }
            imgCameraToggleLand.setVisibility(View.GONE);
            sensorNumTxt.setText(getResources().getString(R.string.dan_sensor));
            sensorIdTxt.setVisibility(View.INVISIBLE);
        } else {//双摄像头时
            LogWriteFile.write("PreviewMainActivity", "显示切换图标", "doubleCamera.txt");
            //显示双摄切换按钮
            if (null != imgCameraToggle) {
                imgCameraToggle.setVisibility(View.VISIBLE);
            }
            if (null != tvCameraToggle) {
                tvCameraToggle.setVisibility(View.VISIBLE);
            }
            if (Utils.isPadOrLand(getApplicationContext())) {
                imgCameraToggleLand.setVisibility(View.VISIBLE);
            } else {
                imgCameraToggleLand.setVisibility(View.GONE);
            }
            sensorNumTxt.setText(getResources().getString(R.string.shuang_sensor));
            sensorIdTxt.setVisibility(View.VISIBLE);
            currentCamera.setVisibility(View.VISIBLE);
            // mCamId indexes the RTSP list. An index outside 0..size-1 leaves the previous label
            // in place; for example, with 2 streams, mCamId 2 is skipped.
            if (!((mCamId >= GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().size() || mCamId < 0))) {
                String camId = ((PreviewToggleInfo) GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps().get(mCamId)).getDesc();
                currentCamera.setText(camId);
            }
        }
        LogHelper.d("PreviewMainActivity", "更新加锁图标 " + GlobalData.CAMERA_DEVICE.workState);
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (GlobalData.CAMERA_DEVICE.workState != null) {
            switch (GlobalData.CAMERA_DEVICE.workState) {
                // Any other state hides the record icon and text but leaves lockImg as it was.
                default:
                    mVideoImg.clearAnimation();
                    mVideoImg.setVisibility(View.INVISIBLE);
                    mRec.setVisibility(View.INVISIBLE);
                    break;
                // Normal recording shows the record icon and hides the lock. Emergency recording
                // shows both the icon and the lock, and prompts the user.
                case "STATEMNG_START":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.INVISIBLE);
                    break;
                case "STATEMNG_EMR_BEGIN":
                    mVideoImg.setAnimation(imgAnimation);
                    mVideoImg.setVisibility(View.VISIBLE);
                    mRec.setVisibility(View.VISIBLE);
                    lockImg.setVisibility(View.VISIBLE);
                    promptSaved(R.string.emr_recording);
                    break;
            }
        }
        // A null batteryInfo clears the icon. Charging is checked before AC, so a charging device
        // on AC shows the animation. The animation has to be started after it is set. Otherwise
        // the level-list drawable uses capactiy as its level.
        if (GlobalData.CAMERA_DEVICE.batteryInfo == null) {
            ivBatteryCapacity.setImageBitmap(null);
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bCharging) {
            ivBatteryCapacity.setImageResource(R.drawable.animation_charging);
            ((AnimationDrawable) ivBatteryCapacity.getDrawable()).start();
        } else if (GlobalData.CAMERA_DEVICE.batteryInfo.bAC) {
            ivBatteryCapacity.setImageResource(R.drawable.top_icon_battery_5);
        } else {
            ivBatteryCapacity.setImageResource(R.drawable.level_battery);
            ivBatteryCapacity.setImageLevel(GlobalData.CAMERA_DEVICE.batteryInfo.capactiy);
        }


        //刷新SD卡容量
        updateSdInfo();
        updateEmmcSdInfo();


    }

    private void updateSdInfo() {
        // When the protocol hides SD info, the text, the bar and the whole area are all hidden.
        if (!(GlobalData.CAMERA_DEVICE.getDeviceProtocol().isShowSdInfo())) {//isShowSdInfo为false时
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (null != layoutSdInfo) {
                layoutSdInfo.setVisibility(View.INVISIBLE);
            }
        } else {//isShowSdInfo为true时
            tvStorageAvailable.setVisibility(View.VISIBLE);
            if (DevUtil.checkSD()) {
                pbStorgeUsageVolume.setVisibility(View.VISIBLE);
                // The bar's max is the total space and its progress is the used space (total minus
                // free). The text divides both by 1000. For example, total 32000 and free 8000
                // show "24.0G/32.0G". String.format uses the default locale, so the decimal
                // separator can be a comma.
                pbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
                pbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());

                String memory_type = "";
                // On eMMC cameras the SD card is labelled as external storage, both here and in
                // the no-card text.
                if (SharedPreferencesUtil.isEmmcCamera(PreviewMainActivity.this)) {
                    memory_type = getString(R.string.external_storage);
                }
                tvStorageAvailable.setText(String.format("%.1fG/%.1fG "+ memory_type, (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace()) / 1000.00f
                        , GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace() / 1000.00f));

            } else {
                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "sd CAMERA_DEVICE.sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", " sdState " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState());
                    LogHelper.d("PreviewMainActivity", " sdtotalspace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdtotalspace());
                    LogHelper.d("PreviewMainActivity", " sdfreespace " + GlobalData.CAMERA_DEVICE.sdCardInfo.getSdfreespace());
                }
                pbStorgeUsageVolume.setVisibility(View.INVISIBLE);
                if (SharedPreferencesUtil.isEmmcCamera(PreviewMainActivity.this)) {
                    tvStorageAvailable.setText(R.string.no_external_storage);
                } else {
                    tvStorageAvailable.setText(R.string.error_no_sd);
                }
            }

            // HimDvr 设备获取提示信息
            if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {
                getPromptInfo();
            }

        }
    }

    private void updateEmmcSdInfo() {
        int deviceType = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getDeviceType();
        // The eMMC storage area appears only for device types 2 and 4. Every other type hides the
        // text, the bar and the area.
        if (deviceType != 2 && deviceType != 4) {
            emmcTvStorageAvailable.setVisibility(View.INVISIBLE);
            emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
            if (null != layoutEmmcInfo) {
                layoutEmmcInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            emmcTvStorageAvailable.setVisibility(View.VISIBLE);
            // Usage is drawn only when the info exists, the state is 0 or 1, total is above 0 and
            // free is at least 0. Total above 0 keeps the bar's max non-zero.
            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo != null && (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 0 || GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 1) && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() > 0 && GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace() >= 0) {
                emmcPbStorgeUsageVolume.setVisibility(View.VISIBLE);
                if (null != layoutEmmcInfo) {
                    layoutEmmcInfo.setVisibility(View.VISIBLE);
                }
                emmcPbStorgeUsageVolume.setMax(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
                emmcPbStorgeUsageVolume.setProgress(GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
                emmcTvStorageAvailable.setText(String.format("%.1fG/%.1fG " + getString(R.string.memory_storage), (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() - GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace()) / 1000.00f, GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace() / 1000.00f));
            } else {
                if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                    LogHelper.d("PreviewMainActivity", "emmc sd CAMERA_DEVICE.sdCardInfo == null");
                } else {
                    LogHelper.d("PreviewMainActivity", "emmc sdState " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState());
                    LogHelper.d("PreviewMainActivity", "emmc sdtotalspace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdtotalspace());
                    LogHelper.d("PreviewMainActivity", "emmc sdfreespace " + GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdfreespace());
                }
                emmcPbStorgeUsageVolume.setVisibility(View.INVISIBLE);
                emmcTvStorageAvailable.setText(R.string.no_memory_storage);
            }
            // This runs for types 2 and 4 whether or not the eMMC info was valid.
            getEmmcPromptInfo();
        }
    }


    /**
     * 更新设置栏
     */
    private void updateSettingBar() {
        ivSettings.setVisibility(View.VISIBLE);
    }

    /**
     * 更新命令栏
     */
    private void updateCommandBar() {
        ivBrowseFile.setVisibility(View.VISIBLE);

        // Any orientation other than portrait gets the landscape capture icon.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture());
        } else { //横屏
            ivCommand.setImageResource(GlobalOem.oem.getDrawableId().selector_capture_land());
        }
    }

    /**
     * Only the layout for the current orientation is shown and bound. The update methods use the
     * fields bound here, so this must run again after an orientation change before they do.
     */
    private void findIncludedViews() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutFragPort.setVisibility(View.GONE);
            layoutFragLand.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.VISIBLE);
            findViewsFromFrag(layoutFragLand);
        } else {//竖屏
            layoutFragLand.setVisibility(View.GONE);
            layoutFragPort.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.GONE);
            findViewsFromFrag(layoutFragPort);
        }
    }


    /**
     * 更新各个控件状态
     */
    private void updateUIByModeAndWorkState() {
        // updateInfoBar also refreshes the SD and eMMC storage areas.
        updateInfoBar();
        updateCommandBar();
        updateSettingBar();
    }

    private void hidePopwinMenu() {
        // The menu is dismissed only when it exists and is showing.
        if (null != mWindow) { //隐藏弹出菜单
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
        }
    }

}
