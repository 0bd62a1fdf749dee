/*
 * Builds a debug settings screen from R.xml.debugpreferences, shows the phone's build details, and
 * keeps each switch and list in step with values held by SharedPreferencesUtil.
 * onCreatePreferences inflates the screen, initView loads the stored values into the widgets and
 * attaches listeners, and executeAction may then start a log send straight away. Switch taps go
 * through onPreferenceClick, which flips the stored flag; for GPS and auto test it also updates
 * the static MessageService.isSupportGps or Confecting.isAutoTestToggle. Sending logs first prunes
 * the log folder with clearCacheForTime, then zips it and hands the zip to a share call.
 */
package com.lorvivan.hicam.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity;
import com.lorvivan.hicam.activitys.setting.DebugPreferActivity1;
import com.selnelor.cameralib.file.FileProcessor;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
  private String TAG = SettingFragment.class.getSimpleName();
  public static final String KEY_PHONE_MODEL = "phone_model";
  public static final String KEY_PHONE_MANUFACTURER = "phone_manufacturer";
  public static final String KEY_PHONE_ANDROID_VER = "phone_android_version";
  public static final String KEY_AUTO_TEST = "auto_test";
  public static final String KEY_SHOW_RSSI = "show_rssi";
  public static final String KEY_NETWORK_SPEED = "show_network_speed";
  public static final String KEY_MAP_SELECT = "map_select";
  public static final String KEY_GPS_MODEL = "gps_model";
  public static final String KEY_SEND_LOG = "send_log";
  public static final String KEY_SETTINGS_TRANSLATE = "set_item_translation";
  public static final String KEY_BACK_PLAY_MODEL = "back_play_model";

  private Preference sendLog;
  private Preference phoneModel;
  private Preference phoneManufacturer;
  private Preference phoneAndroidVersion;
  private SwitchPreferenceCompat autoTest;
  private SwitchPreferenceCompat networkSpeed;
  private SwitchPreferenceCompat showRssi;
  private SwitchPreferenceCompat gpsModel;
  private ListPreference backPlayModel;
  private ListPreference setTranslate;
  private ListPreference mapSelect;

  private SharedPreferences sharedPreferences = null;
  /**
   * Action requested by whoever built the fragment; executeAction acts only on
   * DebugPreferActivity.EXTRA_TYPE_SEND_LOG.
   */
  private String mAction;

    public SettingFragment(String mAction) {
        this.mAction = mAction;
    }

    /**
     * Used by the system when it recreates the fragment; no action runs then.
     */
    public SettingFragment() {
        this(null);
    }

    @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Order matters: the screen must be inflated before initView can find preferences, and
    // executeAction runs last so a requested log send starts only after the screen is set up.
    setPreferencesFromResource(R.xml.debugpreferences, rootKey);
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
    initView();
    executeAction();
  }

  private void initView() {
    sendLog = findPreference(KEY_SEND_LOG);
    // Only send_log and gps_model are null-checked; the other keys must exist in the XML, or the
    // setSummary and setChecked calls below throw NullPointerException.
    if (sendLog != null) {
      sendLog.setOnPreferenceClickListener(this);
    }

    phoneModel = findPreference(KEY_PHONE_MODEL);
    phoneModel.setSummary(Build.MODEL);

    phoneManufacturer = findPreference(KEY_PHONE_MANUFACTURER);
    phoneManufacturer.setSummary(Build.MANUFACTURER);

    phoneAndroidVersion = findPreference(KEY_PHONE_ANDROID_VER);
    phoneAndroidVersion.setSummary(Build.VERSION.SDK_INT + "");

    // Records the stored device SSID, package name, device version and version code, plus the app
    // version, through LogWriteFile each time the screen opens.
    LogWriteFile.d("ssid:" + SharedPreferencesUtil.getLocalDevSSID(getActivity()));
    LogWriteFile.d("设备包名:" + SharedPreferencesUtil.getLocalDevPackageName(getActivity()));
    LogWriteFile.d("固件版本:" + SharedPreferencesUtil.getLocalDevVersion(getActivity()));
    LogWriteFile.d("固件版本号:" + SharedPreferencesUtil.getLocalDevVersionCode(getActivity()));
    LogWriteFile.d("App版本:" + Utils.getVersionName(requireActivity()));

    autoTest = findPreference(KEY_AUTO_TEST);
    Boolean isAutoTestToggle = SharedPreferencesUtil.isTestModel(getActivity());
    autoTest.setChecked(isAutoTestToggle);
    autoTest.setOnPreferenceClickListener(this);

    gpsModel = findPreference(KEY_GPS_MODEL);
    if (gpsModel != null) {
      Boolean gpsModelBoolean = SharedPreferencesUtil.isGpsModel(getActivity());
      gpsModel.setChecked(gpsModelBoolean);
      gpsModel.setOnPreferenceClickListener(this);
    }

    showRssi = findPreference(KEY_SHOW_RSSI);
    Boolean showRssiBoolean = SharedPreferencesUtil.isShowRssi(getActivity());
    showRssi.setChecked(showRssiBoolean);
    showRssi.setOnPreferenceClickListener(this);

    networkSpeed = findPreference(KEY_NETWORK_SPEED);
    Boolean showNetWorkSpeed = SharedPreferencesUtil.isShowNetWorkSpeed(getActivity());
    networkSpeed.setChecked(showNetWorkSpeed);
    networkSpeed.setOnPreferenceClickListener(this);

    backPlayModel = findPreference(KEY_BACK_PLAY_MODEL);
    // ListPreference values are strings, so the stored int becomes text, e.g. 3 becomes "3"; each
    // entry value in the XML must parse as an int for the listener below.
    int modelType = SharedPreferencesUtil.getPlayBackModel(getActivity(), 3);
    backPlayModel.setValue(modelType + "");
    backPlayModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        backPlayModel((String) newValue);
        // Returning true lets the ListPreference keep and show the new value after it is stored.
        return true;
      }
    });

    setTranslate = findPreference(KEY_SETTINGS_TRANSLATE);
    int setTranslate1 = SharedPreferencesUtil.getSetItemTranslation(getActivity());
    setTranslate.setValue(setTranslate1 + "");
    setTranslate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferencesUtil.setSetItemTranslation(getActivity(), Integer.parseInt(((String) newValue)));
        return true;
      }
    });
    mapSelect = findPreference(KEY_MAP_SELECT);
    int mapSelect1 = SharedPreferencesUtil.getMapSelect(getActivity());
    mapSelect.setValue(mapSelect1 + "");
    mapSelect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferencesUtil.setMapSelect(getActivity(), Integer.parseInt(((String) newValue)));
        return true;
      }
    });
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // Both flags come from storage, not from the widgets, and are read before the switch; because
    // a switch has already flipped itself by the time this listener runs, each case stores the
    // negation of the stored value.
    boolean testModel = SharedPreferencesUtil.isTestModel(getActivity());
    boolean isGpsModelFlag = SharedPreferencesUtil.isGpsModel(getActivity());

    switch (preference.getKey()) {
      case KEY_SEND_LOG:
        sendLog();
        // Returning false lets the click go on to the default handling.
        return false;
      case KEY_NETWORK_SPEED:
        boolean b = SharedPreferencesUtil.isShowNetWorkSpeed(getActivity());
        SharedPreferencesUtil.setShowNetWorkSpeed(getActivity(), !b);
        return false;
      case KEY_SHOW_RSSI:
        boolean showRssi = SharedPreferencesUtil.isShowRssi(getActivity());
        SharedPreferencesUtil.setShowRssi(getActivity(), !showRssi);
        return false;
      case KEY_GPS_MODEL:
        // GPS mode can't be turned on while test mode is on: the switch, already flipped on by the
        // click, is set back off and nothing is stored. Turning GPS off is allowed in either mode.
        if (testModel && !isGpsModelFlag) {
          gpsModel.setChecked(false);
          ToastManager.displayToastShort(getActivity(), getString(R.string.gps_test_model_tips));
          return true;
        }
        // The static flag and the stored value are set together so both hold the same state.
        MessageService.isSupportGps = !isGpsModelFlag;
        SharedPreferencesUtil.setGpsModel(getActivity(), !isGpsModelFlag);
        return false;
      case KEY_AUTO_TEST:
        // Mirror of the GPS rule: test mode can't be turned on while GPS mode is on, and the
        // switch is set back off.
        if (!testModel && isGpsModelFlag){
          ToastManager.displayToastShort(getActivity(), getString(R.string.gps_test_model_tips));
          autoTest.setChecked(false);
          return true;
        }
        boolean testModelNewValue = !testModel;
        Confecting.isAutoTestToggle = testModelNewValue;
        SharedPreferencesUtil.setTestModel(getActivity(), testModelNewValue);
        return false;
      default:
        return false;
    }
  }

  private void sendLog() {
    LogHelper.d(TAG, "发送日志");
    String path = LogWriteFile.getLogDir();
    // Without a log folder there is nothing to zip, so the send stops with a toast.
    if (TextUtils.isEmpty(path)) {
      ToastManager.displayToast(getActivity(), "log目录为空");
      return;
    }
    // Pruning runs before zipping so only the kept entries go into the archive; its result is
    // ignored, so a prune that skips or fails still leads to a zip.
    clearCacheForTime();
    // The zip target sits beside the log folder, named from the stored SSID plus '_': for /x/y/log
    // the prefix is /x/y/ + SSID + _. A null result means there is no file to share.
    String zipPath = FileUtils.zip(path, path.substring(0, path.lastIndexOf("/")) + File.separator + SharedPreferencesUtil.getLocalDevSSID(getActivity()) + '_');
    LogHelper.d(TAG, "压缩文件 " + zipPath);
    if (zipPath != null) {
      ArrayList<String> list = new ArrayList<>();
      list.add(zipPath);
      FileProcessor.FileShare.shareImg(getActivity(), list);
    }
  }

  private void backPlayModel(String backPlayModel) {
    SharedPreferencesUtil.setPlayBackModel(getActivity(), Integer.parseInt(backPlayModel));
  }

  private final static String LOGDIR_NAME = "log";


  /**
   * 清理日志文件夹，排序后只保留前7个
   */
  private int clearCacheForTime() {
    String logDir = LogWriteFile.getLogDir();
    if (TextUtils.isEmpty(logDir)){
      ToastManager.displayToast(getActivity(), "log目录为空");
      return -1;
    }
    File videoFile = new File(logDir);
    String[] children = videoFile.list();
    if (children == null) {
      LogHelper.d(LOGDIR_NAME,"没有文件 ");
      return -1;
    }
    // Fewer than 7 entries returns -1 and deletes nothing; exactly 7 passes this check, but the
    // loop below then removes none.
    if (children.length < 7){
      LogHelper.d(LOGDIR_NAME,"log文件数太少");
      return -1;
    }
    List<File> listFile = new ArrayList<>();
    for (String aChildren : children) {
      listFile.add(new File(logDir + "/" + aChildren));
      LogHelper.d(LOGDIR_NAME, "添加文件 " + aChildren);
    }
    //给文件排序
    Collections.sort(listFile, new DebugPreferActivity1.ComparatorValues());
    for (File file : listFile) {
      LogHelper.d(LOGDIR_NAME, "排序以后 " + file.getName());
    }
    // Deletes every entry from index 7 on: with 10 entries, i runs 0 to 2 and removes indices 7, 8
    // and 9.
    for (int i = 0; i + 7 < listFile.size(); i++) {
      File file1 = listFile.get(i + 7);
      if (file1.exists()) {
        // deleteDirectory is used for every entry, plain files included; a failure is logged and
        // shown as a toast, the loop carries on, and the method still returns 0.
        if (!FileOper.deleteDirectory(file1.getAbsolutePath())) {
          LogHelper.d(LOGDIR_NAME, "删除文件 " + file1.getName() + "失败");
          ToastManager.displayToast(getActivity(), file1.getAbsolutePath() + " delete failed");
        } else {
          LogHelper.d(LOGDIR_NAME, "删除文件 " + file1.getName() + "成功");
        }
      } else {
        LogHelper.d(LOGDIR_NAME, "文件不存在 " + file1.getName());
      }
    }
    return 0;
  }

  private void executeAction() {
    // A fragment built without an action, including one the system recreates, only shows the
    // screen.
    if (mAction == null){
      LogHelper.d(TAG, "mAction == null");
      return;
    }
    LogHelper.d(TAG, "mAction = " + mAction);
    if (mAction.equals(DebugPreferActivity.EXTRA_TYPE_SEND_LOG)){
      sendLog();
    }
  }
}
