/*
 * Builds a debug preference screen from a layout chosen by the OEM configuration, shows phone
 * details, and keeps each control in step with values held by SharedPreferencesUtil.
 * onCreatePreferences inflates the screen, then initView loads each stored value into its control
 * and attaches listeners, then executeAction runs the optional action given to the constructor.
 * List controls save through change listeners that parse the chosen entry value as an int, while
 * the switches and the send-log entry go through onPreferenceClick. Sending logs first prunes the
 * log directory to seven entries with clearCacheForTime, then zips it and passes the archive to
 * the share helper.
 */
package com.taldeza.dv.activitys.debug.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.taldeza.dv.activitys.debug.DebugPreferActivityOld;
import com.taldeza.dv.activitys.debug.FileProcessor;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the switches and the send-log entry; each list preference gets
 * its own anonymous change listener instead.
 */
public class SettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    private String TAG = "SettingFragment";
    private ListPreference autoTest;
    private SwitchPreferenceCompat gpsModel;
    private SwitchPreferenceCompat showRssi;
    private SwitchPreferenceCompat blackScreenWithSound;
    private ListPreference backPlayModel;
    // 翻译切换
    private ListPreference setTranslate;
    private ListPreference mapSelect;
    private SwitchPreferenceCompat networkSpeed;

    private Preference sendLog;
    private Preference phoneModel;
    private Preference phoneManufacturer;
    private Preference phoneAndroidVersion;
    private ListPreference gpsRssi;
    private ListPreference thmGetType;
    private ListPreference smallFrame;
    private ListPreference wifiConnectType;
    /**
     * Action requested by whoever opened the screen; null means the screen only shows settings.
     * Read once, by executeAction.
     */
    private String mAction;


    /**
     * These strings must match the keys in the OEM preference layout; onPreferenceClick also
     * switches on them to tell which preference was clicked.
     */
    public static final String KEY_PHONE_MODEL = "phone_model";
    public static final String KEY_PHONE_MANUFACTURER = "phone_manufacturer";
    public static final String KEY_PHONE_ANDROID_VER = "phone_android_version";
    public static final String KEY_SEND_LOG = "send_log";
    public static final String KEY_AUTO_TEST = "auto_test";
    public static final String KEY_NETWORK_SPEED = "show_network_speed";
    public static final String KEY_GPS_MODEL = "gps_model";
    public static final String KEY_SHOW_RSSI = "show_rssi";
    public static final String KEY_BLACK_SCREEN_WITH_SOUND = "black_screen_with_sound";
    public static final String KEY_BACK_PLAY_MODEL = "back_play_model";
    public static final String KEY_SETTINGS_TRANSLATE = "set_item_translation";
    public static final String KEY_GPS_RSSI = "gps_rssi";
    public static final String KEY_THM_GET_TYPE = "thm_get_type";
    public static final String KEY_SMALL_FRAME = "small_frame";
    public static final String KEY_MAP_SELECT = "map_select";
    public static final String KEY_WIFI_CONNECT_TYPE = "wifi_connect_type";

    private SharedPreferences sharedPreferences = null;

    /**
     * Stores the action only; it runs later, from onCreatePreferences, once the preferences exist.
     */
    public SettingFragment(String action) {
        mAction = action;
    }

    /**
     * Used by the system when it recreates the fragment; no action runs then.
     */
    public SettingFragment() {
        this(null);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The layout resource comes from GlobalOem, so it must define every key that initView
        // dereferences without a null check.
        setPreferencesFromResource(GlobalOem.oem.getLayoutId().debugpreferences(), rootKey);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        initView();
        // Runs after initView so that a send-log action finds the screen already bound.
        executeAction();
    }

    private void initView() {
        // Only send-log, GPS model, black-screen sound and map select are null-checked, so only
        // those may be left out of the layout.
        sendLog = findPreference(KEY_SEND_LOG);
        if(sendLog != null) {
            sendLog.setOnPreferenceClickListener(this);
        }
        phoneModel = findPreference(KEY_PHONE_MODEL);
        phoneModel.setSummary(Build.MODEL);

        phoneManufacturer = findPreference(KEY_PHONE_MANUFACTURER);
        phoneManufacturer.setSummary(Build.MANUFACTURER);

        phoneAndroidVersion = findPreference(KEY_PHONE_ANDROID_VER);
        // SDK_INT is the API level number; it is turned into a string because a summary takes
        // text.
        phoneAndroidVersion.setSummary(Build.VERSION.SDK_INT + "");

        // Writes the device SSID, package, firmware, app and phone details into the log on each
        // screen creation, so a later log archive carries them.
        LogWriteFile.d("ssid:"+ SharedPreferencesUtil.getLocalDevSSID(getActivity()));
        LogWriteFile.d("设备包名:"+ SharedPreferencesUtil.getLocalDevPackageName(getActivity()));
        LogWriteFile.d("固件版本:"+ SharedPreferencesUtil.getLocalDevVersion(getActivity()));
        LogWriteFile.d("固件版本号:"+ SharedPreferencesUtil.getLocalDevVersionCode(getActivity()));
        LogWriteFile.d("App版本:"+ Utils.getVersionName(requireActivity()));
        LogWriteFile.d("手机型号:"+Build.MODEL);
        LogWriteFile.d("手机厂商:"+Build.MANUFACTURER);
        LogWriteFile.d("安卓版本:"+Build.VERSION.SDK_INT);


        autoTest = findPreference(KEY_AUTO_TEST);
        // The stored int is shown as a string because list values are strings; it must match one
        // of the entry values for the list to show it as selected.
        int selectDuration = SharedPreferencesUtil.getAutoTestModel(getActivity());
        autoTest.setValue(selectDuration+"");
        autoTest.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Entry values must be integer strings or parseInt throws; returning true lets the
                // list accept and keep the new value.
                int duration = Integer.parseInt((String) newValue);
                SharedPreferencesUtil.setAutoTestModel(getActivity(), duration);
                // A chosen value of 0 turns the global auto-test flag off; any other value, such
                // as 5, turns it on.
                if(duration==0){
                    Confecting.isAutoTestToggle = false;
                }else {
                    Confecting.isAutoTestToggle = true;
                }
                return true;
            }
        });

        gpsModel = (SwitchPreferenceCompat) findPreference(KEY_GPS_MODEL);
        if(gpsModel!=null) {
            // The switch starts from the stored value, which onPreferenceClick later flips by
            // negating what is stored.
            Boolean select = SharedPreferencesUtil.isGpsModel(getActivity());
            gpsModel.setChecked(select);
            gpsModel.setOnPreferenceClickListener(this);
        }

        showRssi = findPreference(KEY_SHOW_RSSI);
        Boolean select = SharedPreferencesUtil.isShowRssi(getActivity());
        showRssi.setChecked(select);
        showRssi.setOnPreferenceClickListener(this);

        blackScreenWithSound = findPreference(KEY_BLACK_SCREEN_WITH_SOUND);
        if(blackScreenWithSound!=null) {
            Boolean blackScreenWithSoundCheck = SharedPreferencesUtil.isBlackScreenWithSound(getActivity());
            blackScreenWithSound.setChecked(blackScreenWithSoundCheck);
            blackScreenWithSound.setOnPreferenceClickListener(this);
        }

        networkSpeed = findPreference(KEY_NETWORK_SPEED);
        Boolean networkSpeedCheck = SharedPreferencesUtil.isShowNetWorkSpeed(getActivity());
        networkSpeed.setChecked(networkSpeedCheck);
        networkSpeed.setOnPreferenceClickListener(this);

        backPlayModel = findPreference(KEY_BACK_PLAY_MODEL);
        // 回放模式，默认3
        int backPlay = SharedPreferencesUtil.getPlayBackModel(getActivity(), 3);
        backPlayModel.setValue(backPlay+ "");
        backPlayModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Delegates to backPlayModel, which parses the string and saves it as an int.
                backPlayModel((String) newValue);
                return true;
            }
        });

        setTranslate = findPreference(KEY_SETTINGS_TRANSLATE);
        int trans = SharedPreferencesUtil.getSetItemTranslation(getActivity());
        setTranslate.setValue(trans+ "");
        setTranslate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                int newTrans = Integer.parseInt((String) newValue);
                SharedPreferencesUtil.setSetItemTranslation(SettingFragment.this.getActivity(), newTrans);
                return true;
            }
        });

        mapSelect = findPreference(KEY_MAP_SELECT);
        if(mapSelect!=null) {
            int mapSelectId = SharedPreferencesUtil.getMapSelect(getActivity());
            mapSelect.setValue(mapSelectId + "");
            mapSelect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int defMapSelectId =
                            Integer.parseInt((String) newValue);
                    SharedPreferencesUtil.setMapSelect(getActivity(), defMapSelectId);
                    return true;
                }
            });
        }
        wifiConnectType = findPreference(KEY_WIFI_CONNECT_TYPE);

        // If the OEM app package targets an API level above 28 (29 or later), the full Wi-Fi
        // connect arrays are used; otherwise the reduced arrays suffixed 28 are used.
        if (Utils.getTargetSdkVersion(requireContext(),GlobalOem.oem.getAppPackageName()) > Build.VERSION_CODES.P) {
            wifiConnectType.setEntries(R.array.wifi_connect_type_entries);
            wifiConnectType.setEntryValues(R.array.wifi_connect_type_values);
        } else {
            wifiConnectType.setEntries(R.array.wifi_connect_type_entries_28);
            wifiConnectType.setEntryValues(R.array.wifi_connect_type_values_28);
        }

        // The stored index is selected only after the entry arrays are set, so it is matched
        // against the right set of values.
        if(wifiConnectType!=null) {
            int wifiConnectTypeId = SharedPreferencesUtil.getWifiConnectType(getActivity());
            wifiConnectType.setValue(wifiConnectTypeId + "");
            wifiConnectType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int defIndex =
                            Integer.parseInt((String) newValue);
                    SharedPreferencesUtil.setWifiConnectType(getActivity(), defIndex);
                    return true;
                }
            });
        }

        gpsRssi = findPreference(KEY_GPS_RSSI);
        int gpsRssiType = SharedPreferencesUtil.getGpsRssi(getActivity());
        gpsRssi.setValue(gpsRssiType + "");
        gpsRssi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                int newGpsRssi = Integer.parseInt((String) newValue);
                SharedPreferencesUtil.setGpsRssi(SettingFragment.this.getActivity(), newGpsRssi);
                return true;
            }
        });

        thmGetType = findPreference(KEY_THM_GET_TYPE);
        int thmGetTypeId = SharedPreferencesUtil.getThmGetType(getActivity());
        thmGetType.setValue(thmGetTypeId + "");
        thmGetType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                LogHelper.d(TAG, "ffmpeg 获取缩略图 newValue " + newValue);
                int newGpsRssi = Integer.parseInt((String) newValue);
                SharedPreferencesUtil.setThmGetType(SettingFragment.this.getActivity(), newGpsRssi);
                return true;
            }
        });

        smallFrame = findPreference(KEY_SMALL_FRAME);
        int smallFrameId = SharedPreferencesUtil.getSmallFrame(getActivity());
        smallFrame.setValue(smallFrameId + "");
        smallFrame.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                LogHelper.d(TAG, "ffmpeg 获取缩略图 newValue " + newValue);
                int newGpsRssi = Integer.parseInt((String) newValue);
                SharedPreferencesUtil.setSmallFrame(SettingFragment.this.getActivity(), newGpsRssi);
                return true;
            }
        });

    }

    /**
     * Handles switch toggles and the send-log entry by key; each switch case saves the inverse of
     * the value read from storage, not the switch's own checked state.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        int duration = SharedPreferencesUtil.getAutoTestModel(getActivity());
        Boolean selectGpsModel = SharedPreferencesUtil.isGpsModel(getActivity());
        String key = preference.getKey();
        // Keys without a case, such as list preferences, do nothing here.
        switch (key) {
            case KEY_GPS_MODEL:
                // The GPS flag is also pushed to MessageService's static field so the change
                // applies without rereading storage.
                boolean  b = !selectGpsModel;
                MessageService.isSupportGps = b;
                SharedPreferencesUtil.setGpsModel(getActivity(), b);
                break;
            case KEY_SEND_LOG:
                    sendLog();
                break;
            case KEY_SHOW_RSSI:
                // Reads the stored flag and saves its inverse; this matches the switch only while
                // both started equal, which initView ensures.
                boolean select = SharedPreferencesUtil.isShowRssi(getActivity());
                SharedPreferencesUtil.setShowRssi(getActivity(), !select);
                break;
            case KEY_BLACK_SCREEN_WITH_SOUND:
                boolean blackScreenWithSound = SharedPreferencesUtil.isBlackScreenWithSound(getActivity());
                SharedPreferencesUtil.setBlackScreenWithSound(getActivity(), !blackScreenWithSound);
                break;
            case KEY_NETWORK_SPEED:
                boolean networkSpeed = SharedPreferencesUtil.isShowNetWorkSpeed(getActivity());
                SharedPreferencesUtil.setShowNetWorkSpeed(getActivity(), !networkSpeed);
                break;
        }
        // Returning false leaves the click unconsumed, so the preference's normal click handling
        // still goes ahead.
        return false;
    }
    /**
     * 压缩日志目录并分享
     */
    private void sendLog() {
        LogHelper.d(TAG, "发送日志");
        // An empty log directory path ends here with a toast, before any pruning or zipping.
        String sSDPath = LogWriteFile.getLogDir();
        if (TextUtils.isEmpty(sSDPath)) {
            ToastManager.displayToast(getActivity(), "log目录为空");
            return;
        }
        // Pruning runs first so the archive holds at most seven log entries.
        clearCacheForTime();
        // Takes the parent of the log directory, e.g. "/sdcard/app/log" gives "/sdcard/app"; the
        // path must contain a "/".
        String out = sSDPath.substring(0, sSDPath.lastIndexOf("/"));
        // The archive name starts with the device SSID plus an underscore, e.g.
        // "/sdcard/app/CAM01_", and the zip helper completes the name.
        String zipPath = FileUtils.zip(sSDPath, out + File.separator + SharedPreferencesUtil.getLocalDevSSID(getActivity())+"_");
        LogHelper.d(TAG, "压缩文件 " + zipPath);
        // A null result from the zip helper means nothing is shared; it is only logged.
        if (zipPath != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(zipPath);
            FileProcessor.FileShare.shareImg(getActivity(), list);
        }
    }


    private void backPlayModel(String model) {
        // The list value must be an integer string, otherwise parseInt throws.
        SharedPreferencesUtil.setPlayBackModel(getActivity(), Integer.parseInt(model));
    }


    /**
     * 排序后只保留前7个日志文件，其余删除
     */
    private int clearCacheForTime() {
        // Returns -1 when the path is empty, the directory cannot be listed, or it holds fewer
        // than seven entries; otherwise returns 0.
        String sSDPath = LogWriteFile.getLogDir();
        if (TextUtils.isEmpty(sSDPath)) {
            ToastManager.displayToast(getActivity(), "log目录为空");
            return -1;
        }
        // File.list returns null when the path is not a directory or cannot be read.
        String[] list = new File(sSDPath).list();
        if (list == null) {
            LogHelper.d("log", "没有文件 ");
            return -1;
        } else if (list.length < 7) {
            LogHelper.d("log", "log文件数太少");
            return -1;
        } else {
            List<File> files = new ArrayList<>();
            for (String s : list) {
                files.add(new File(sSDPath + "/" + s));
                LogHelper.d("log", "添加文件 " + s);
            }
            // The comparator of the older debug activity fixes the order, and with it which seven
            // entries are kept.
            Collections.sort(files, new DebugPreferActivityOld.ComparatorValues());
            for (File file : files) {
                LogHelper.d("log", "排序以后 " + file.getName());
            }
            // Deletes from index 7 on: with 10 entries, i runs 0 to 2 and removes entries 7, 8 and
            // 9; with exactly 7, the loop does not run.
            for (int i = 0; i + 7 < files.size(); i++) {
                File file = files.get(7 + i);
                if (file.exists()) {
                    // Entries are removed by path as directories; a failure shows a toast and the
                    // loop carries on with the rest.
                    if (!FileOper.deleteDirectory(file.getAbsolutePath())) {
                        LogHelper.d("log", "删除文件 " + file.getName() + "失败");
                        ToastManager.displayToast(getActivity(), file.getAbsolutePath() + " delete failed");
                    } else {
                        LogHelper.d("log", "删除文件 " + file.getName() + "成功");
                    }
                } else {
                    LogHelper.d("log", "文件不存在 " + file.getName());
                }
            }
            // Returns 0 even when some deletions failed, since failures are only logged and
            // toasted.
            return 0;
        }
    }
    /**
     * Runs the constructor's action once, during preference creation.
     */
    private void executeAction() {
        if (mAction == null) {
            LogHelper.d(TAG, "mAction == null");
            return;
        }
        LogHelper.d(TAG, "mAction = " + mAction);
        // Only the send-log action is recognized; any other value is logged above and ignored.
        if (mAction.equals(DbgPreferActivity.EXTRA_TYPE_SEND_LOG)) {
            sendLog();
        }
    }
}
