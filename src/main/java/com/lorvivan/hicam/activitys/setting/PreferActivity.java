/*
 * Settings screen for a camera device reached over Wi-Fi. The activity hosts a PreferenceFragment
 * that builds one row per capability reported by the device protocol, draws the values it already
 * holds, fetches fresh values on a worker thread and redraws through a main-thread Handler. Each
 * change or action first requires the camera's Wi-Fi, may pass a confirmation dialog, then runs
 * against the shared GlobalData.CAMERA_DEVICE on a serial HandlerThread, and its result returns to
 * the Handler as a message. While a device upgrade started less than 45 seconds ago, no fragment
 * is built and the activity finishes on resume.
 */
package com.lorvivan.hicam.activitys.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.selnelor.cameralib.utils.LocalDevicePwdManager.DevInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.HiCheckBoxPreference;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.ui.HiPreference;
import com.selnelor.cameralib.ui.HiPreferenceSpace;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.dialog.CustomDialog;
import com.selnelor.cameralib.ui.dialog.ModifyWifiActivity;
import com.selnelor.cameralib.ui.dialog.ProgressDialog;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.hicam.R;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.selnelor.cameralib.utils.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses SettingsFragment as its whole content view and gives it two Wi-Fi helpers: isConnect tests
 * the current network, and connect rejoins the camera network with a stored password.
 */
public class PreferActivity extends BaseActivity {
    private static final String TAG = "PreferActivity";


    /**
     * Message codes for SettingsFragment.handler. MSG_INFO (0) shows msg.obj as a short toast; it
     * is also the default msgID of ClickListener, so results of format and reset actions arrive
     * under this code.
     */
    private static final int MSG_INFO = 0;
    /**
     * Posted by GetPreferenceAndRefreshUI once all values are read; handler answers by redrawing
     * every row with setPreferValues.
     */
    private static final int MSG_REFRESH_UI = 100;
    private static final int MSG_WORK_MODE_CONFIG = 101;
    /**
     * Sent by onProcess and debug with the setParameter return code in arg1 and key#value in obj;
     * handler checks it before its switch and passes it to handleSetResult.
     */
    private static final int MSG_SET_PARAMETER = 111;

    private WifiAutoConnectManager wifiAutoConnectManager;
    private SettingsFragment settingsFragment;
    /**
     * Set in onStart after the upgrade check and read by isConnect.
     */
    public WifiManager mWifiManager;

    private static boolean isFormatTF = false; //是否正在格式化SD卡

    /**
     * Static reference to the live instance; onDestroy clears it only when it still points at the
     * instance being destroyed, so a newer instance keeps its entry.
     */
    private static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

    }


    /**
     * Treats the device as upgrading for 45 seconds after the stored start time, with both values
     * in whole seconds. With a start of 1000 and now 1030 the gap is 30, under 45, so the result
     * is true; at 1050 it is false. A start time later than now also gives false.
     */
    private boolean isDevUpgradeing() {

        int time = SharedPreferencesUtil.getDevUpgradeStartTime(this);
        int newTime = (int) (System.currentTimeMillis() / 1000);

        if (time > newTime) {
            return false;
        }
        if (newTime - time < 45) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() { //setContentView后调用

        super.onStart();
        // During an upgrade neither the SSID nor the fragment is set up; onResume repeats the
        // check and finishes the activity.
        if (isDevUpgradeing()) {

            return;
        }
        // getSSID reports a named network in double quotes, so a value like "Cam" with its quotes
        // is stored as Cam in the camera's prefer.wifiSSID; a value without both quotes is stored
        // as it is.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String currentSsid = wifiInfo.getSSID();
        if (currentSsid != null) {
            if (currentSsid.startsWith("\"") && currentSsid.endsWith("\"")) {
                currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
            }
            GlobalData.CAMERA_DEVICE.prefer.wifiSSID = currentSsid;
        }

        // A new fragment replaces android.R.id.content on every onStart, so coming back to this
        // activity rebuilds all rows and fetches their values again.
        settingsFragment = new SettingsFragment();


        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();


    }

    @Override
    protected void onResume() { //返回此页面时调用
        super.onResume();

        LogWriteFile.write(TAG, "进入记录仪设置", "logUrl.txt");

        // When the upgrade check passes, a recording stop command is sent on a throwaway thread so
        // the device call stays off the main thread.
        if (isDevUpgradeing()) {
            finish();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlobalData.CAMERA_DEVICE.recordCommandStartOrStop("stop");
                }
            }).start();
        }


    }

    @Override
    protected void onPause() { //进入下一页面前调用
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The exit command for the settings page is sent on its own thread and is not waited for;
        // the activity finishes tearing down right away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().exitSettingPage();
            }
        }).start();
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Rejoins the network named by GlobalData.CAMERA_DEVICE.SSID using the password of the first
     * stored device entry. A connection type of 3 in SharedPreferencesUtil sets the last flag
     * passed to WifiUtils, and the attempt gives up after 15000 ms. Both result callbacks are
     * empty, so nothing in this class reacts to the outcome.
     */
    private void connect() {
        List<DevInfo> pwds = LocalDevicePwdManager.getInstance().getLocalDevice(getApplicationContext());

        // A null list means no stored device, and no connection is tried.
        if (pwds != null) {

            String wifiPwd = pwds.get(0).getPwd();

            LogHelper.d(TAG, "准备连接 " + GlobalData.CAMERA_DEVICE.SSID + " " + wifiPwd);

            boolean isThreePoint = SharedPreferencesUtil.getWifiConnectType(getApplicationContext()) == 3;

            WifiUtils.withContext(this).connectWith(GlobalData.CAMERA_DEVICE.SSID, wifiPwd, null, true, isThreePoint)
                    .setTimeout(15000)
                    .onConnectionResult(new ConnectionSuccessListener() {

                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed(ConnectionErrorCode errorCode) {

                        }
                    })
                    .start();
        }
    }

    /**
     * Builds one row per device capability, keeps those rows in step with the capability objects,
     * and sends user changes to the device. Device calls run on background threads, and their
     * results come back through handler on the main thread, where rows, toasts and dialogs are
     * updated.
     */
    public static class SettingsFragment extends PreferenceFragment {

        private final static int MSG_GET_UPGRADE_INFO = 1000;

        /**
         * Built with the no-argument Handler constructor while the activity creates the fragment
         * on the main thread, so it runs on the main looper. Any message first dismisses the
         * progress dialog, so a dialog shown before a background call closes as soon as that call
         * reports, whatever the outcome.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (progressdlg != null) {
                    progressdlg.dismiss();
                    progressdlg = null;
                }

                // Set results are checked before the switch; each other code maps to one handler,
                // and unknown codes only close the dialog.
                if (msg.what == MSG_SET_PARAMETER) {
                    handleSetResult(msg);
                } else {
                    switch (msg.what) {
                        case MSG_REFRESH_UI:
                            setPreferValues();
                            break;

                        case MSG_WORK_MODE_CONFIG:
                            handlerWorkModeConfigResult(msg);
                            break;
                        case MSG_INFO:
                            String info = (String) msg.obj;
                            ToastManager.displayToastShort(getActivity(), info);
                            break;
                    }
                }
                super.handleMessage(msg);
            }

        };

        /**
         * Holds at most one progress dialog: showProgressDialog replaces it, and handler and
         * onDestroy dismiss it.
         */
        private ProgressDialog progressdlg = null;
        /**
         * Rows made by findPrefers in capability order, spacer rows excluded; setPreferValues
         * walks it and getPreference searches it by key.
         */
        private List<Preference> preferenceList;
        /**
         * Capability list from the device protocol. It supplies each row's key, type, title,
         * entries and value, and is read again on every refresh and set result.
         */
        private List<CommCapability> commCapabilityList;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must be loaded before setLayoutResource walks the screen, and the capability
            // list must exist before findPrefers adds rows to that screen.
            addPreferencesFromResource(R.xml.mypreferences);

            setLayoutResource(getPreferenceScreen());

            commCapabilityList = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSetItemList();
            // With no capability list the fragment stops here: no rows are built, no values are
            // fetched, and mHandlerThread and mBackgroundHandler stay null.
            if (commCapabilityList == null) {
                return;
            }

            findPrefers();
            setPreferValues();


            // Rows are first drawn from values already held; this thread then fetches fresh ones
            // and posts MSG_REFRESH_UI to redraw.
            new GetPreferenceAndRefreshUI().start();

            // Serial worker for set, format, reset and card-state calls. Runnables posted to
            // mBackgroundHandler run one at a time on this thread, in the order posted.
            mHandlerThread = new HandlerThread("Thread for Setting CGI");
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }

        private Handler mBackgroundHandler;
        private HandlerThread mHandlerThread;


        @Override
        public void onStart() { //setContentView后调用
            super.onStart();

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The root layout comes from the OEM layout table; its back area finishes the host
            // activity, and its title is always the settings string.
            View rootView = inflater.inflate(GlobalOem.oem.getLayoutId().preference_list_fragment(), container, false);
            View backLayout = rootView.findViewById(R.id.backLayout);
            TextView titleContent = rootView.findViewById(R.id.title_content);
            titleContent.setText(R.string.settings);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            return rootView;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Applies the custom title bar and list background to a nested screen; both helpers do
            // nothing while its getDialog returns null. False is returned for every click.
            super.onPreferenceTreeClick(preferenceScreen, preference);
            if (preference instanceof PreferenceScreen) {
                initializeActionBar((PreferenceScreen) preference);
                setBackgroundColor((PreferenceScreen) preference);
            }
            return false;
        }

        /**
         * Colors the list inside a nested screen's dialog with R.color.dialog_background; a
         * missing dialog or list leaves it unchanged.
         */
        public void setBackgroundColor(PreferenceScreen preferenceScreen) {
            final Dialog dialog = preferenceScreen.getDialog();
            if (dialog != null) {
                View listView = dialog.findViewById(android.R.id.list);
                if (listView != null) {
                    // Apply to an already existing list, such as that found in a ListActivity
                    listView.setBackgroundColor(getResources().getColor(R.color.dialog_background));
                }
            }
        }


        /**
         * Puts R.layout.title_layout into a nested screen's dialog action bar, shows the screen's
         * title in it, and makes its back area dismiss the dialog. The title and back views are
         * found through the dialog, so that layout must contain title_content and backLayout.
         */
        public static void initializeActionBar(PreferenceScreen preferenceScreen) {
            final Dialog dialog = preferenceScreen.getDialog();
            if (dialog != null) {
                ActionBar actionBar = dialog.getActionBar();
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.title_layout, null);
                actionBar.setCustomView(view, params);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setDisplayShowCustomEnabled(true);
                TextView titleContent = dialog.findViewById(R.id.title_content);
                titleContent.setText(preferenceScreen.getTitle());
                RelativeLayout backLayout = dialog.findViewById(R.id.backLayout);
                backLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }


        @Override
        public void onDestroy() {
            super.onDestroy();

            // Closes a still-open progress dialog so it does not outlive the fragment.
            if (progressdlg != null) {
                progressdlg.dismiss();
                progressdlg = null;
            }

            // onCreate 没有获取到设置项时不会创建后台线程
            if (mHandlerThread != null) {
                // Quitting the looper stops the worker, and queued runnables that had not started
                // are dropped; onCreate creates both the thread and the handler together, so one
                // null check covers both.
                mHandlerThread.quit();
                mBackgroundHandler.removeCallbacksAndMessages(null);
            }

        }


        /**
         * Walks the preference tree depth first and gives each node a layout by type. Screens and
         * categories get theirs and then have their children visited; spacers, check boxes and all
         * other rows get their own layouts. The type tests run in order, and the first match wins.
         */
        private void setLayoutResource(Preference preference) {
            LogHelper.d("setLayoutResource1");
            if (preference instanceof PreferenceScreen) {

                LogHelper.d("setLayoutResource PreferenceScreen");

                ((PreferenceScreen) preference).setLayoutResource(GlobalOem.oem.getLayoutId().preference_screen());
                final Dialog dialog = ((PreferenceScreen) preference).getDialog();
                if (dialog != null) {
                    View listView = dialog.findViewById(android.R.id.list);
                    if (listView != null) {
                        LogHelper.d(TAG, "test ....n");
                        // Left and right list padding are set to 0 while top and bottom padding
                        // are kept.
                        listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
                    }


                }
                int n = ((PreferenceScreen) preference).getPreferenceCount();
                LogHelper.d(TAG, "preference_screen = " + Integer.toString(n));
                for (int i = 0; i < n; i++) {
                    setLayoutResource(((PreferenceScreen) preference).getPreference(i));
                }
            } else if (preference instanceof PreferenceCategory) {
                LogHelper.d("setLayoutResource PreferenceCategory");
                ((PreferenceCategory) preference).setLayoutResource(R.layout.preference_category);
                int n = ((PreferenceCategory) preference).getPreferenceCount();
                LogHelper.d(TAG, "PreferenceCategory = " + Integer.toString(n));
                for (int i = 0; i < n; i++) {
                    setLayoutResource(((PreferenceCategory) preference).getPreference(i));
                }
            } else if (preference instanceof HiPreferenceSpace) {
                LogHelper.d("setLayoutResource HiPreferenceSpace");
                preference.setLayoutResource(R.layout.preference_space);
            } else if (preference instanceof HiCheckBoxPreference) {
                LogHelper.d("setLayoutResource HiCheckBoxPreference");
                preference.setLayoutResource(GlobalOem.oem.getLayoutId().preference_check_box());
            } else {
                LogHelper.d("setLayoutResource Preference");
                preference.setLayoutResource(GlobalOem.oem.getLayoutId().preference());
            }
        }


        //根据设置项列表创建控件
        private void findPrefers() {

            // Appends rows to preferenceList and to the root screen in capability order. Type 3
            // makes a HiPreference, type 1 a CheckBoxPreference, and any other type a
            // HiListPreference; the default branch sits before case 1, but a switch matches by
            // value, so placement does not matter. A spacer is added before the first row, after
            // each group-bottom row and after the last row.
            if (preferenceList == null) {
                preferenceList = new ArrayList<>();
            }
            if (commCapabilityList == null) {
                LogHelper.e(TAG, "778899 没有获取到设置项");
                return;
            }
            // One listener of each kind is shared by all rows, so ChangeListener's key, value and
            // object fields hold the latest change from any row.
            ChangeListener changeListener = new ChangeListener();
            ClickListener clickListener = new ClickListener();

            LogHelper.d(TAG, "778899 获取到设置项数量 " + commCapabilityList.size());
            for (int i = 0; i < commCapabilityList.size(); i++) {
                CommCapability commCapability = commCapabilityList.get(i);
                if (i == 0) {
                    HiPreferenceSpace space = new HiPreferenceSpace(getActivity());
                    getPreferenceScreen().addPreference(space);
                }
                switch (commCapability.getType()) {
                    case 3: {
                        HiPreference hiPreference = new HiPreference(getActivity());
                        hiPreference.setKey(commCapability.getKey());
                        hiPreference.setTitle(commCapability.getTitle());

                        hiPreference.setOnPreferenceClickListener(clickListener);
                        if (commCapability.isSetChangeListener()) {
                            hiPreference.setOnPreferenceChangeListener(changeListener);
                        }

                        if (commCapability.isSetOnClickListener()) {
                            hiPreference.setOnPreferenceClickListener(clickListener);
                        }

                        // Rounded backgrounds mark group edges, except under one app package. With
                        // four capabilities where index 1 is a group bottom: index 0 gets
                        // round_up, 1 round_low, 2 round_up because it follows a group bottom, and
                        // 3 round_low as the last. If index 2 were the bottom instead, index 3
                        // would get the fully rounded background. Rows that match no branch keep
                        // their default.
                        if (!GlobalOem.oem.getAppPackageName().equals("com.yuzheng.hicam")) {
                            if (i == 0) {
                                hiPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_up);
                            } else if (commCapability.isGroupBottom()) {
                                hiPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_low);
                            } else if (commCapabilityList.get(i - 1).isGroupBottom() && i == commCapabilityList.size() - 1) {
                                hiPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round);
                            } else if (commCapabilityList.get(i - 1).isGroupBottom()) {
                                hiPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_up);
                            } else if (i == commCapabilityList.size() - 1) {
                                hiPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_low);
                            }
                        }
                        preferenceList.add(hiPreference);
                        getPreferenceScreen().addPreference(hiPreference);
                    }
                    break;

                    default: {
                        HiListPreference listPreference = new HiListPreference(getActivity());
                        listPreference.setKey(commCapability.getKey());
                        listPreference.setTitle(commCapability.getTitle());
                        listPreference.setOnPreferenceChangeListener(changeListener);

                        if (commCapability.isSetChangeListener()) {
                            LogHelper.d(TAG, "添加单击事件");
                            listPreference.setOnPreferenceChangeListener(changeListener);
                        }

                        if (commCapability.isSetOnClickListener()) {
                            listPreference.setOnPreferenceClickListener(clickListener);
                        }

                        // For capabilities that ask for it, the row does not show its selected
                        // value.
                        if (commCapability.isHideValue()) {
                            listPreference.hideValue();
                        }

                        if (!GlobalOem.oem.getAppPackageName().equals("com.yuzheng.hicam")) {
                            if (i == 0) {
                                listPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_up);
                            } else if (commCapability.isGroupBottom()) {
                                listPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_low);
                            } else if (commCapabilityList.get(i - 1).isGroupBottom() && i == commCapabilityList.size() - 1) {
                                listPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round);
                            } else if (commCapabilityList.get(i - 1).isGroupBottom()) {
                                listPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_up);
                            } else if (i == commCapabilityList.size() - 1) {
                                listPreference.setLayoutBg(R.drawable.selector_dialog_item_bg_round_low);
                            }
                        }
                        preferenceList.add(listPreference);
                        getPreferenceScreen().addPreference(listPreference);
                    }
                    break;

                    // Check box rows get listeners only when the capability asks for them, and
                    // they get no rounded background.
                    case 1:
                        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(getActivity());
                        checkBoxPreference.setKey(commCapability.getKey());
                        checkBoxPreference.setTitle(commCapability.getTitle());
                        if (commCapability.isSetChangeListener()) {
                            checkBoxPreference.setOnPreferenceChangeListener(changeListener);
                        }
                        if (commCapability.isSetOnClickListener()) {
                            checkBoxPreference.setOnPreferenceClickListener(clickListener);
                        }
                        preferenceList.add(checkBoxPreference);
                        getPreferenceScreen().addPreference(checkBoxPreference);
                        break;
                }

                // A group bottom and the last row can each add a spacer, so a last row that is
                // also a group bottom is followed by two.
                if (commCapability.isGroupBottom()) {
                    HiPreferenceSpace space = new HiPreferenceSpace(getActivity());
                    getPreferenceScreen().addPreference(space);
                }

                if (i == commCapabilityList.size() - 1) {
                    HiPreferenceSpace space = new HiPreferenceSpace(getActivity());
                    getPreferenceScreen().addPreference(space);
                }
            }
        }

        /**
         * Copies data from each row's capability onto the row and skips rows whose key has no
         * capability. HiPreference rows get a title and, on the about_camera row, the red dot;
         * list rows get title, summary, entries, entry values and selected value. It runs on the
         * main thread, from onCreate, MSG_REFRESH_UI and a work-mode result.
         */
        private void setPreferValues() {
            LogHelper.d(TAG, "设置项的值 刷新UI 开始");
            LogHelper.d(TAG, "778899 刷新设置项的value");
            if (preferenceList == null) {
                LogHelper.e(TAG, "778899 preferenceList == null");
                return;
            }
            if (commCapabilityList == null) {
                LogHelper.e(TAG, "778899 commCapabilityList == null");
                return;
            }
            for (Preference preference : preferenceList) {
                String key = preference.getKey();
                CommCapability commCapability = getCommCapability(key);
                if (commCapability == null) {
                    LogHelper.e(TAG, "778899 获取 commCapability 失败 key = " + key);
                    continue;
                }

                if (preference instanceof HiPreference) {
                    ((HiPreference) preference).setTitle(commCapability.getTitle());

                    // The dot is matched by the row's title text against the about_camera string.
                    // The stored flag in RedBotSharedPreUtil decides show or hide, and action type
                    // 4 clears it.
                    if (getActivity() != null
                            && ((HiPreference) preference).getTitle().equals(getString(R.string.about_camera))) {
                        if (RedBotSharedPreUtil.isShowRedBotInAboutDev(getActivity())) {
                            LogHelper.d(TAG, "显示红点");
                            ((HiPreference) preference).showRedBot();
                        } else {
                            LogHelper.d(TAG, "隐藏红点");
                            ((HiPreference) preference).hideRedBot();
                        }
                    }
                } else if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setTitle(commCapability.getTitle());
                } else {
                    LogHelper.d(TAG, "刷新设置项的值 " + commCapability.toString());
                    ((HiListPreference) preference).setTitle(commCapability.getTitle());
                    ((HiListPreference) preference).setTips(commCapability.getSummary());
                    ((HiListPreference) preference).setEntries(commCapability.getEntries());
                    ((HiListPreference) preference).setEntryValues(commCapability.getEntryValues());
                    ((HiListPreference) preference).setValue(commCapability.getValue());
                }
            }
            LogHelper.d(TAG, "设置项的值 刷新UI 结束");
        }


        /**
         * Linear search that returns the first capability whose key equals the given one, or null;
         * with duplicate keys, later entries are never returned.
         */
        private CommCapability getCommCapability(String key) {
            for (CommCapability capability : commCapabilityList) {
                if (capability.getKey().equals(key)) {
                    return capability;
                }
            }
            return null;
        }

        /**
         * Linear search over the built rows, with the same first-match and null-on-miss rule as
         * getCommCapability.
         */
        private Preference getPreference(String key) {
            for (Preference preference : preferenceList) {
                if (preference.getKey().equals(key)) {
                    return preference;
                }
            }
            return null;
        }


        /**
         * Stores config under the name configid in the preference's extras bundle.
         */
        private void bindConfig(Preference preference, String config) {
            preference.getExtras().putString("configid", config);
        }


        /**
         * Worker thread that asks the device for all capabilities at its ip, then reads the
         * parameter and capability of each row with a change listener under NORM_REC, one call
         * after another. It ends by posting MSG_REFRESH_UI, so rows are redrawn on the main thread
         * from commCapabilityList.
         */
        class GetPreferenceAndRefreshUI extends Thread {
            public GetPreferenceAndRefreshUI() {
                super("getPreferenceThread");
            }

            public void run() {
                LogHelper.d(TAG, "56a64564 GetPreferenceAndRefreshUI() run()");
                GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCapabilityAll(GlobalData.CAMERA_DEVICE.ip);

                // A null list skips the per-row reads and also the refresh message.
                if (commCapabilityList == null) {
                    return;
                }

                for (CommCapability commCapability : commCapabilityList) {
                    if (commCapability.isSetChangeListener()) {
                        GlobalData.CAMERA_DEVICE.getParameter("NORM_REC", commCapability.getKey());
                        GlobalData.CAMERA_DEVICE.getCapability("NORM_REC", commCapability.getKey());
                    }
                }
                handler.sendEmptyMessage(MSG_REFRESH_UI);
            }
        }

        /**
         * Handles taps on action rows. Each tap needs the camera Wi-Fi. Types 1 and 8 open
         * ModifyWifiActivity with different type extras, 2 and 3 go through confirmTips, and 4
         * clears the red dot and opens AboutCameraActivity.
         */
        class ClickListener implements Preference.OnPreferenceClickListener {
            Dialogfrag mTipsDialog;
            /**
             * Stays 0, the value of MSG_INFO, so results posted by confirmTips are shown by
             * handler as a short toast of msg.obj.
             */
            int msgID = 0;

            /**
             * Confirmation dialog whose title is strContent and whose body is always the
             * format_the_sd_card_tip string; strTitle is used only as the progress title for type
             * 2. OK checks the connection again, since the Wi-Fi may drop while the dialog is
             * open, then queues the work on the background thread.
             */
            public void confirmTips(String strContent, String strTitle, int actionType) {
                LogHelper.d(TAG, "confirmTips() " + strContent + " strTitle " + strTitle);
                String content = getString(R.string.format_the_sd_card_tip);
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(content);
                builder.setTitle(strContent);
                builder.setPositiveButton(getString(R.string.ok),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferActivity activity = (PreferActivity) getActivity();
                                if (!activity.isConnect()) {
                                    ToastManager.displayToast(getActivity(), R.string.un_connect);
                                    activity.connect();
                                    return;
                                }

                                // Only formatting shows a progress dialog; handler dismisses it
                                // when the result message arrives.
                                if (actionType == 2) { //格式化TF卡
                                    showProgressDialog(strTitle, getString(R.string.please_wait));
                                }
                                mBackgroundHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message msg = handler.obtainMessage();
                                        // -1 stays unless a branch sets a return code; MSG_INFO
                                        // reads only the text in obj.
                                        msg.arg1 = -1;
                                        switch (actionType) {
                                            case 2: //格式化SD卡
                                                // Formatting runs only when card info is known and
                                                // its state is not 6. With no info, or with state 6,
                                                // a fresh SdInfo is filled by getSdState and a
                                                // status string is returned instead.
                                                if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                                                    GlobalData.CAMERA_DEVICE.sdCardInfo = new SdInfo();
                                                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSdState(null, GlobalData.CAMERA_DEVICE.sdCardInfo);
                                                    msg.obj = getString(R.string.event_sdcard_preparing);
                                                } else if (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 6) {
                                                    GlobalData.CAMERA_DEVICE.sdCardInfo = new SdInfo();
                                                    GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSdState(null, GlobalData.CAMERA_DEVICE.sdCardInfo);
                                                    msg.obj = getString(R.string.sd_prompt_format_ing);
                                                } else {
                                                    // formatSdCard returning 0 selects the success text;
                                                    // any other value selects the failure text.
                                                    msg.arg1 = GlobalData.CAMERA_DEVICE.formatSdCard(null);
                                                    msg.obj = msg.arg1 == 0 ? getString(R.string.operation_success) :
                                                            getString(R.string.operation_failed);
                                                }
                                                break;

                                            case 3://还原出厂设置
                                                // On the HimDvr device a reset needs known card
                                                // info. When the info is missing, getSdCardInfo is
                                                // called, and one of three status strings is
                                                // returned instead of resetting. Other devices reset
                                                // directly.
                                                if (GlobalData.CAMERA_DEVICE.getDeviceProtocol().getCurrentDevice().equals("HimDvr")) {

                                                    if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                                                        LogHelper.d(TAG, "SD卡信息为null");
                                                        GlobalData.CAMERA_DEVICE.getSdCardInfo();
                                                        if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) { //没有插SD卡
                                                            msg.obj = getString(R.string.too_frequent_oper);
                                                        } else if (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 6) {
                                                            msg.obj = getString(R.string.sd_format_ing);
                                                        } else {
                                                            msg.obj = getString(R.string.event_sdcard_preparing);
                                                        }
                                                    } else {
                                                        GlobalData.CAMERA_DEVICE.restoreFactorySettings();
                                                        msg.obj = getString(R.string.operation_success);
                                                        msg.arg1 = 0;
                                                    }

                                                } else {
                                                    GlobalData.CAMERA_DEVICE.restoreFactorySettings();
                                                    msg.obj = getString(R.string.operation_success);
                                                    msg.arg1 = 0;
                                                }
                                                break;
                                        }

                                        // handler dismisses the progress dialog and then shows obj
                                        // as a toast.
                                        msg.what = msgID;
                                        handler.sendMessage(msg);
                                    }
                                });
                                // The confirmation closes right after the work is queued, before
                                // the work finishes.
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }


            /**
             * Shows a Dialogfrag with the given texts; no button listeners are attached here.
             */
            private void showDialog(String title, String content, String left, String right) {

                mTipsDialog = Dialogfrag.newInstance(title, content, left, right);
                mTipsDialog.show(getFragmentManager(), null);
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Without the camera Wi-Fi, a toast is shown, a reconnect starts, and the tap does
                // nothing else.
                PreferActivity activity = (PreferActivity) getActivity();
                if (!activity.isConnect()) {
                    ToastManager.displayToast(getActivity(), R.string.un_connect);
                    activity.connect();
                    return false;

                }

                String key = preference.getKey();
                String strTitle, strContent;
                CommCapability commCapability = getCommCapability(key);
                if (commCapability == null) {
                    return false;
                }

                strTitle = commCapability.getDialogTitle();
                strContent = commCapability.getDialogContent();
                int actionType = commCapability.getActionType();
                // Action types not listed do nothing beyond the log line.
                switch (actionType) {
                    case 1: { //修改dv名字
                        LogWriteFile.write(TAG, "点击 修改WIFI密码", "logSettings.txt");
                        Intent intent = new Intent(getActivity(), ModifyWifiActivity.class);
                        intent.putExtra("type", "modify_dv_name");
                        startActivity(intent);
                    }
                    break;

                    case 2: //格式化TF卡
                        LogWriteFile.write(TAG, "点击 格式化TF卡", "logSettings.txt");
                        confirmTips(strContent, strTitle, 2);
                        break;

                    case 3: //恢复出厂设置
                        LogWriteFile.write(TAG, "点击 恢复出厂设置", "logSettings.txt");
                        confirmTips(strContent, strTitle, 3);
                        break;

                    case 4:  //关于记录仪
                        LogWriteFile.write(TAG, "点击 关于记录仪", "logSettings.txt");
                        // The dot is cleared on the row and in the stored flag, so later redraws
                        // by setPreferValues keep it hidden.
                        if (preference instanceof HiPreference) {
                            ((HiPreference) preference).hideRedBot();
                            RedBotSharedPreUtil.setShowRedBotInAboutDev(getActivity(), false);
                        }

                        Intent intent = new Intent(getActivity(), AboutCameraActivity.class);
                        startActivity(intent);
                        break;

                    case 8://修改WIFI密码
                        LogWriteFile.write(TAG, "点击 修改WIFI密码", "logSettings.txt");
                        Intent intent2 = new Intent(getActivity(), ModifyWifiActivity.class);
                        intent2.putExtra("type", "modify_pwd");
                        startActivity(intent2);

                        break;

                }
                LogHelper.d(TAG, "onPreferenceClick key " + key);
                // False is returned for every handled tap, so this listener never consumes the
                // click.
                return false;
            }
        }

        /**
         * Checks and sends a chosen value. It requires the connection, may ask for confirmation or
         * refuse a format while card state is unknown, and then queues setParameter through
         * onProcess. It always returns false, so the framework never stores the new value; the row
         * changes only when handleSetResult copies it from the capability.
         */
        class ChangeListener implements Preference.OnPreferenceChangeListener {

            /**
             * Ids passed to showDialog; the right button sends the change only for ids 1, 3 and 4.
             */
            public static final int DIALOG_ID_VIDEO_RECORD = 0x01;
            public static final int DIALOG_ID_LOW_FPS_REC_VERSION = 0x02;
            public static final int DIALOG_ID_LIGHT_FREQENCY = 0x03;
            public static final int DIALOG_ID_LOW_FPS_REC_USE = 0x04;
            /**
             * key, value and object keep the last change so the tips dialog's right button can
             * replay it through onProcess.
             */
            Object object = null;   //设置值临时对象
            private Dialogfrag mTipsDialog;
            String key = null;
            String value = null;

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                PreferActivity activity = (PreferActivity) getActivity();
                if (!activity.isConnect()) {
                    ToastManager.displayToast(getActivity(), R.string.un_connect);
                    activity.connect();
                    return false;

                }

                value = newValue.toString();
                key = preference.getKey();
                object = newValue;
                CommCapability commCapability = getCommCapability(key);
                LogHelper.d(TAG, "key = " + key + " value = " + value);
                if (commCapability != null) {
                    // Type 5 holds back values containing 265 behind dialog id 1, type 6 values
                    // containing 60 behind id 3, and type 7 any value behind id 4. The early
                    // return stops the set until the right button is pressed.
                    int actionType = commCapability.getActionType();
                    switch (actionType) {
                        case 5: //视频分辨率
                            if (value.contains("265")) {
                                showDialog(getString(R.string.dialog_tips), getString(R.string.h265_set_tips),
                                        getString(R.string.cancel), getString(R.string.ok), 1);
                                return false;
                            }
                            break;

                        case 6: //光源频率
                            if (value.contains("60")) {
                                showDialog(getString(R.string.dialog_tips), getString(R.string.light_source_frequency_tips),
                                        getString(R.string.cancel), getString(R.string.ok), 3);
                                return false;
                            }
                            break;

                        case 7: //低帧率录像
                            showDialog(getString(R.string.dialog_tips), getString(R.string.low_fps_rec_use_tips),
                                    getString(R.string.cancel), getString(R.string.ok), 4);
                            return false;

                    }

                    // A format is refused, with a refresh and a toast, while card info is missing
                    // or in state 6 or 2. Any value containing emmc, in any letter case, checks
                    // emmcSdCardInfo; other values check sdCardInfo. The queued refresh lets a
                    // later attempt see the new state.
                    if (key.equals("format")) {
                        if (value.toLowerCase().contains("emmc")) { //格式化EMMC
                            if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                                getSdInfoEmmc();
                                ToastManager.displayToast(getActivity(), R.string.event_sdcard_preparing);
                                return false;
                            } else if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 6) {
                                getSdInfoEmmc();
                                ToastManager.displayToast(getActivity(), R.string.sd_prompt_format_ing_emmc);
                                return false;
                            } else if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo.getSdState() == 2) { //已拔出
                                getSdInfoEmmc();
                                ToastManager.displayToast(getActivity(), R.string.sd_prompt_out);
                                return false;
                            }
                        } else { //格式化TF卡
                            if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                                getSdInfo();
                                ToastManager.displayToast(getActivity(), R.string.event_sdcard_preparing);
                                return false;
                            } else if (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 6) { //正在格式化TF卡
                                getSdInfo();
                                ToastManager.displayToast(getActivity(), R.string.sd_format_ing);
                                return false;
                            } else if (GlobalData.CAMERA_DEVICE.sdCardInfo.getSdState() == 2) { //已拔出
                                getSdInfo();
                                ToastManager.displayToast(getActivity(), R.string.sd_prompt_out);
                                return false;
                            }
                        }
                    }
                    // The progress dialog opens before the set is queued, and handler closes it
                    // when the result arrives.
                    if (commCapability.isShowProgressDialog()) { //显示进度条
                        showProgressDialog("", getString(R.string.please_wait));
                    }
                }
                // A row whose key has no capability skips all checks and is still sent.
                onProcess(key, value, object);
                return false;
            }

            /**
             * Runs on the background thread behind any pending set; an existing SdInfo object is
             * kept and refilled by getSdState, and a new one is made only when none exists.
             */
            private void getSdInfo() {
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalData.CAMERA_DEVICE.sdCardInfo == null) {
                            GlobalData.CAMERA_DEVICE.sdCardInfo = new SdInfo();
                        }
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSdState(null, GlobalData.CAMERA_DEVICE.sdCardInfo);
                    }
                });
            }

            private void getSdInfoEmmc() {
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GlobalData.CAMERA_DEVICE.emmcSdCardInfo == null) {
                            GlobalData.CAMERA_DEVICE.emmcSdCardInfo = new SdInfo();
                        }
                        GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdState(null, GlobalData.CAMERA_DEVICE.emmcSdCardInfo);
                    }
                });
            }


            /**
             * The right-button listener reads the id back from the dialog instead of using the
             * parameter, then replays the stored change; no listener is set for the left button.
             */
            private void showDialog(String title, String content, String left, String right, int dialogId) {

                mTipsDialog = Dialogfrag.newInstance(title, content, left, right);
                mTipsDialog.setStyle(0, R.style.CustomDialog);
                mTipsDialog.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int dialogId = mTipsDialog.getDialogId();
                        if (dialogId == DIALOG_ID_VIDEO_RECORD || dialogId == DIALOG_ID_LIGHT_FREQENCY ||
                                dialogId == DIALOG_ID_LOW_FPS_REC_USE) {
                            onProcess(key, value, object);
                        }
                    }
                });
                mTipsDialog.setDialogId(dialogId);
                mTipsDialog.show(getFragmentManager(), null);
            }

            /**
             * Queues setParameter on the background thread for the NORM_REC group at the device
             * ip. The return code goes in arg1 and obj is key#value, so key Camera.Menu.Timelapse
             * with value OFF gives Camera.Menu.Timelapse#OFF, which handleSetResult splits back
             * apart.
             */
            private void onProcess(String key, String value, Object object) {
                LogHelper.d(TAG, "选则一个选项 key " + key + " value " + value);
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SET_PARAMETER;
                        msg.obj = key + "#" + value;
                        msg.arg1 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter
                                (GlobalData.CAMERA_DEVICE.ip, "NORM_REC", key, value);
                        handler.sendMessage(msg);
                    }
                });
            }
        }


        /**
         * Handles MSG_WORK_MODE_CONFIG. A nonzero arg1 shows the failure toast. Otherwise
         * Common.intToConfig maps arg2 to a config name, and for MEDIAMODE or ENC_PAYLOAD_TYPE the
         * text in obj is stored in modeConfig before all rows are redrawn; other names only
         * redraw.
         */
        private void handlerWorkModeConfigResult(Message msg) {
            if (msg.arg1 != 0) {
                ToastManager.displayToast(getActivity(), R.string.operation_failed);
            } else {
                int id = msg.arg2;
                String configID = Common.intToConfig(id);
                LogHelper.d(TAG, "configID = " + configID);
                LogHelper.d(TAG, "msg.arg2 = " + msg.arg2 / 100);

                String value = msg.obj.toString();
                switch (configID) {
                    case "MEDIAMODE":
                        GlobalData.CAMERA_DEVICE.modeConfig.videoNormalResolution = value;
                        break;

                    case "ENC_PAYLOAD_TYPE":
                        GlobalData.CAMERA_DEVICE.modeConfig.videoNormalCodec = value;
                        break;
                }
                setPreferValues();
            }

        }

        /**
         * Keeps ParkingMonitor and Timelapse from both being on. With a null className it reads
         * both current values and, when neither is OFF, turns ParkingMonitor off on a new thread.
         * Otherwise, turning Timelapse on switches ParkingMonitor off, and turning ParkingMonitor
         * on switches Timelapse off. That setParameter call runs on the calling thread.
         */
        private void debug(String className, String value) {
            if (className == null) {
                CommCapability commCapability = getCommCapability("Camera.Menu.ParkingMonitor");
                if (commCapability == null) {
                    LogHelper.d(TAG, "debug parking == null");
                    return;
                }
                String parkingValue = commCapability.getValue();
                commCapability = getCommCapability("Camera.Menu.Timelapse");
                if (commCapability == null) {
                    LogHelper.d(TAG, "debug lowFps == null");
                    return;
                }
                String lowFpsValue = commCapability.getValue();
                LogHelper.d(TAG, "debug parkingValue " + parkingValue + " lowFpsValue " + lowFpsValue);
                // Both values must differ from OFF exactly, letter case included, for the parking
                // monitor to be switched off.
                if (!lowFpsValue.equals("OFF") && !parkingValue.equals("OFF")) { //停车监控打开时时间延时要关闭
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_SET_PARAMETER;
                            msg.obj = "Camera.Menu.ParkingMonitor#OFF";
                            msg.arg1 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter
                                    (GlobalData.CAMERA_DEVICE.ip, "NORM_REC", "Camera.Menu.ParkingMonitor", "OFF");
                            handler.sendMessage(msg);
                            LogHelper.d(TAG, "debug 关闭停车监控 ");
                        }
                    }).start();
                }
                return;
            }
            LogHelper.d(TAG, "debug Message msg1 ");
            Message msg = handler.obtainMessage();
            if (className.equals("Camera.Menu.Timelapse") && !value.equals("OFF")) { //开启时间延时时 停车监控要关闭
                LogHelper.d(TAG, "debug 关闭停车监控 ");
                msg.what = MSG_SET_PARAMETER;
                msg.obj = "Camera.Menu.ParkingMonitor#OFF";
                msg.arg1 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter
                        (GlobalData.CAMERA_DEVICE.ip, "NORM_REC", "Camera.Menu.ParkingMonitor", "OFF");
            }

            if (className.equals("Camera.Menu.ParkingMonitor") && !value.equals("OFF")) { //开启停车监控时 时间延时要关闭
                msg.what = MSG_SET_PARAMETER;
                msg.obj = "Camera.Menu.Timelapse#OFF";
                msg.arg1 = GlobalData.CAMERA_DEVICE.getDeviceProtocol().setParameter
                        (GlobalData.CAMERA_DEVICE.ip, "NORM_REC", "Camera.Menu.Timelapse", "OFF");
            }
            handler.sendMessage(msg);
        }


        /**
         * An open dialog is dismissed first so that only the newest one is shown.
         */
        private void showProgressDialog(String title, String msg) {
            if (progressdlg != null) {
                progressdlg.dismiss();
                progressdlg = null;
            }
            ProgressDialog.Builder progressbuilder = new ProgressDialog.Builder(getActivity());
            progressbuilder.setTitle(title);
            progressbuilder.setMessage(msg);
            progressdlg = progressbuilder.create();
            progressdlg.show();
        }

        /**
         * FvDvr devices always pass. Otherwise it fails when the device attributes or version name
         * are missing, or when the name is shorter than 7 characters, and it passes when the
         * version code is at least version; with code 25, a version of 20 passes and 30 fails.
         */
        private boolean versionCompare(int version) {
            if (Utility.isFvDvr()) {
                return true;
            }
            if (GlobalData.CAMERA_DEVICE.deviceAttr == null) {
                return false;
            }

            if (TextUtils.isEmpty(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName())) {
                return false;
            }
            if (GlobalData.CAMERA_DEVICE.deviceAttr.getVersionName().length() < 7) {
                return false;
            }

            int currentCode = GlobalData.CAMERA_DEVICE.deviceAttr.getVersionCode();

            LogHelper.d(TAG, " currentCode " + currentCode + " code " + version);

            if (currentCode < version) {
                return false;
            }

            return true;
        }

        /**
         * Applies the result of a single set. A success message's obj is split at '#' into key and
         * value, and only list rows are redrawn here.
         */
        private void handleSetResult(Message msg) {

            // On failure, a lost connection comes first: a reconnect starts without a toast. When
            // the camera Wi-Fi is still up, or no activity is attached, the failure toast is shown
            // instead.
            if (msg.arg1 != 0) {

                PreferActivity activity = (PreferActivity) getActivity();
                if (activity != null && !activity.isConnect()) {
                    activity.connect();
                    return;
                }
                ToastManager.displayToast(getActivity(), R.string.operation_failed);
                return;
            }

            ToastManager.displayToastShort(getActivity(), getString(R.string.operation_success));

            String obj = null;
            if (msg.obj instanceof String) {
                obj = (String) msg.obj;
                LogHelper.d(TAG, "obj " + obj);
            }
            // For example, format#EMMC gives key format and value EMMC.
            String key = obj.split("#")[0];
            String value = obj.split("#")[1];

            if (key == null) {
                return;
            }

            Preference hiListPreference = getPreference(key);
            CommCapability commCapability = getCommCapability(key);
            if (hiListPreference == null) {
                LogHelper.e(TAG, "hiListPreference == null");
                return;
            }

            if (commCapability == null) {
                LogHelper.e(TAG, "commCapability == null");
                return;
            }
            // After a successful format, the cached card info is set to null and read again on a
            // new thread. Until that read fills a new SdInfo, the format checks in ChangeListener
            // see missing info.
            if (key.equals("format")) {
                if (value.toLowerCase().contains("emmc")) {
                    GlobalData.CAMERA_DEVICE.emmcSdCardInfo = null;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalData.CAMERA_DEVICE.emmcSdCardInfo = new SdInfo();
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getEmmcSdState(null, GlobalData.CAMERA_DEVICE.emmcSdCardInfo);
                        }
                    }).start();
                } else {
                    GlobalData.CAMERA_DEVICE.sdCardInfo = null;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalData.CAMERA_DEVICE.sdCardInfo = new SdInfo();
                            GlobalData.CAMERA_DEVICE.getDeviceProtocol().getSdState(null, GlobalData.CAMERA_DEVICE.sdCardInfo);
                        }
                    }).start();
                }
            }
            LogHelper.d(TAG, "设置值 key " + key + " value " + commCapability.getValue());

            // Only list rows take the new value, and it comes from the capability rather than the
            // message, so the row shows what the capability holds at this point.
            if (hiListPreference instanceof HiListPreference) {
                ((HiListPreference) hiListPreference).setValue(commCapability.getValue());
            }
        }
    }


    /**
     * True only when Utility.isCameraWifi accepts the SSID as WifiManager reports it, quotes
     * included; it reads the mWifiManager set in onStart.
     */
    private boolean isConnect() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String currentSsid = wifiInfo.getSSID();

        return Utility.isCameraWifi(currentSsid);
    }


}
