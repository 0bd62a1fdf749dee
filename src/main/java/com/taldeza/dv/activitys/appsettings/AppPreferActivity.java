/*
 * Builds the app settings screen: an activity with no title bar hosts a preference fragment that
 * inflates an OEM-chosen preference XML and gives every preference in the tree an OEM-chosen row
 * layout. It then drops the entries that the locale, the map choice or the OEM app configuration
 * switch off. findPrefers looks up the preference fields once, and both setChangeListeners and the
 * removal checks depend on those fields being filled first. Change listeners write values straight
 * to SharedPreferencesUtil. The about entry's red dot is refreshed through a main-thread Handler,
 * which is triggered when the entry's view is built and after the entry is clicked.
 */
package com.taldeza.dv.activitys.appsettings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.manager.redbot.RedBotSharedPreUtil;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.HiCheckBoxPreference;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.ui.HiPreference;
import com.selnelor.cameralib.ui.HiPreferenceSpace;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.prirolix.base.utils.Utils;

public class AppPreferActivity extends BaseActivity {
    private static String TAG = "AppPreferActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display the fragment as the main content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The settings fragment replaces whatever is in the system content container, so it fills
        // the whole window without an activity layout.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appends a line to the logUrl.txt log each time the settings screen comes to the front,
        // including returns from other screens.
        LogWriteFile.write(TAG,"进入APP设置","logUrl.txt");
    }

    /**
     * Static nested fragment, so the framework can re-create it on its own; it reaches stored
     * settings only through getActivity().
     */
    public static class SettingsFragment extends PreferenceFragment {
        private HiListPreference lpDecodeModel, lpDownloadVideo, lpPreviewVideo, lpGpsModel;
        private HiCheckBoxPreference cbpSoundPrompt, cbpGpsModel;
        private HiPreference aboutApp, userFeedback, debugModel,offlineMapGaud, getOfflineMapGoogle,connectHelp;
        /**
         * Created when the fragment is instantiated during the activity's onCreate, so messages
         * are handled on the main thread. For MSG_GET_UPGRADE_INFO it shows or hides the about
         * entry's red dot from the stored flag, and it does nothing while aboutApp is still null.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_GET_UPGRADE_INFO) {
                    if (aboutApp!=null) {
                        if (RedBotSharedPreUtil.isShowRedBotInAboutClient(getActivity())) {
                            aboutApp.showRedBot();
                        }  else {
                            aboutApp.hideRedBot();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        private static final int MSG_GET_UPGRADE_INFO = 1000;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preference XML id comes from the OEM layout table, so which keys exist can
            // differ per build. findPrefers and setChangeListeners use decode_model and about_app
            // without null checks, so every such XML must define both keys.
            addPreferencesFromResource(GlobalOem.oem.getLayoutId().phonepreferences());
            PreferenceScreen screen = getPreferenceScreen();
            // Runs on the full tree before any entry is removed below.
            setLayoutResource(screen);
            // findPrefers must run first, because the listeners and the removal checks below read
            // the fields it fills.
            findPrefers();
            setChangeListeners();
            // Outside Chinese locales the feedback entry is removed; isNeedFeedback can also
            // remove it further down.
            if (!Utils.isZh(getActivity())) {
                screen.removePreference(userFeedback);
            }

            // Only one offline map entry is kept. A map selection of 1 keeps offlineMapGaud and
            // drops the Google entry; any other value, such as 0 or 2, keeps the Google entry
            // instead.
            if (SharedPreferencesUtil.getMapSelect(getActivity())==1){
                if (getOfflineMapGoogle!=null){
                    screen.removePreference(getOfflineMapGoogle);
                }
            }else {
                if (offlineMapGaud!=null){
                    screen.removePreference(offlineMapGaud);
                }
            }
            // Each remaining check removes an entry only when that entry was found in the XML and
            // the OEM app configuration turns its feature off.
            if (connectHelp!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedConnectHelp())){
                screen.removePreference(connectHelp);
            }

            if (lpDecodeModel!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedDiaPlayModel())){
                screen.removePreference(lpDecodeModel);
            }


            if (userFeedback!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedFeedback())){
                screen.removePreference(userFeedback);
            }

            if (debugModel!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedDebugModel())){
                screen.removePreference(debugModel);
            }

            if (cbpGpsModel!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedGpsModel())){
                screen.removePreference(cbpGpsModel);
            }

            // When offline maps are turned off, both map entries are removed, whichever one the
            // map-selection check kept.
            if (offlineMapGaud!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedOfflineMap())){
                screen.removePreference(offlineMapGaud);
            }

            if (getOfflineMapGoogle!=null&&!(GlobalOem.oem.getAppConfiguration().isNeedOfflineMap())){
                screen.removePreference(getOfflineMapGoogle);
            }
        }

        /**
         * Walks the preference tree depth-first. Screens and categories get their own layouts and
         * then recurse into every child, while each leaf gets the space, check-box or generic row
         * layout. Space is tested before check box, and anything not matched earlier, including
         * list preferences, falls through to the generic layout.
         */
        private void setLayoutResource(Preference p) {
            LogHelper.d("setLayoutResource1");
            if (p instanceof PreferenceScreen) {
                LogHelper.d("setLayoutResource PreferenceScreen");
                PreferenceScreen pScreen = (PreferenceScreen) p;
                pScreen.setLayoutResource(GlobalOem.oem.getLayoutId().preference_screen());
                // A screen has a dialog only once it has been opened as a nested screen. In that
                // case its list's left and right padding are set to zero, while the top and bottom
                // padding are kept.
                Dialog dialog = pScreen.getDialog();
                if (null != dialog) {
                    View listView = dialog.findViewById(android.R.id.list);
                    if (null != listView) {
                        LogHelper.d(TAG,"test ....n");
                        listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());

                    }
                }
                int n = pScreen.getPreferenceCount();
                LogHelper.d(TAG,"preference_screen = " + Integer.toString(n));
                for (int i = 0; i < n; i++) {
                    setLayoutResource(pScreen.getPreference(i));
                }
            } else if (p instanceof PreferenceCategory) {
                LogHelper.d("setLayoutResource PreferenceCategory");
                PreferenceCategory pCategory = (PreferenceCategory) p;
                pCategory.setLayoutResource(R.layout.preference_category);
                int n = pCategory.getPreferenceCount();
                LogHelper.d(TAG,"PreferenceCategory = " + Integer.toString(n));
                for (int i = 0; i < n; i++) {
                    setLayoutResource(pCategory.getPreference(i));
                }
            } else if (p instanceof HiPreferenceSpace) {
                LogHelper.d("setLayoutResource HiPreferenceSpace");
                p.setLayoutResource(R.layout.preference_space);
            } else if (p instanceof HiCheckBoxPreference) {
                LogHelper.d("setLayoutResource HiCheckBoxPreference");
                p.setLayoutResource(GlobalOem.oem.getLayoutId().preference_check_box());
            } else {
                LogHelper.d("setLayoutResource Preference");
                p.setLayoutResource(GlobalOem.oem.getLayoutId().preference());
            }
        }

        /**
         * Looks up each preference by its XML key and seeds the lists and the check box from
         * stored values; a key missing from the XML leaves its field null.
         */
        private void findPrefers() {
            lpDecodeModel = (HiListPreference) findPreference("decode_model");
            lpDownloadVideo = (HiListPreference) findPreference("download_video");
            lpPreviewVideo = (HiListPreference) findPreference("preview_video");
            cbpSoundPrompt = (HiCheckBoxPreference) findPreference("sound_prompt");
            lpGpsModel = (HiListPreference) findPreference("gps_model_list");
            cbpGpsModel = (HiCheckBoxPreference) findPreference("gps_model_switch");
            if (lpGpsModel != null) {
                // The GPS list uses "1" for on and "2" for off, so a stored true becomes the value
                // "1".
                int gpsmodel = (SharedPreferencesUtil.isGpsModel(getActivity()) == true ? 1 : 2);
                lpGpsModel.setValue("" + gpsmodel);
            }

            int decode = SharedPreferencesUtil.getDecodeModel(getActivity());
            // The stored decode mode integer is set as its string form, for example 3 becomes "3".
            // It is shown as selected only if it matches one of the list's entry values.
            lpDecodeModel.setValue("" + decode);
            if (cbpGpsModel != null) {
                cbpGpsModel.setSummary(getString(R.string.gps_toggle_tips));
                cbpGpsModel.setChecked(SharedPreferencesUtil.isGpsModel(getActivity()));
            }
            aboutApp = (HiPreference) findPreference("about_app");
            userFeedback = (HiPreference) findPreference("user_feedback");
            offlineMapGaud = (HiPreference) findPreference("offline_map_gaud");
            getOfflineMapGoogle = (HiPreference) findPreference("offline_map_google");
            connectHelp = (HiPreference) findPreference("connected_help");
            debugModel = (HiPreference) findPreference("debug_model");
        }

        /**
         * Each change listener stores the new value through SharedPreferencesUtil and then updates
         * its own widget.
         */
        private void setChangeListeners() {
            // The listener stores the integer and calls setValue itself, then returns false so the
            // framework does not apply the change a second time. A non-numeric value would make
            // Integer.valueOf throw.
            lpDecodeModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    LogHelper.d(TAG,"lpDecodeModel " + o.toString());
                    SharedPreferencesUtil.setDecodeModel(getActivity(), Integer.valueOf(o.toString()));
                    lpDecodeModel.setValue(o.toString());
                    return false;
                }
            });
            if (null != lpGpsModel) {
                lpGpsModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        LogHelper.d(TAG,"lpGpsModel " + o.toString());
                        boolean bGpsOn = false;
                        // Only "1" turns GPS on; for example "2" parses to 2 and stores false. The
                        // value must be numeric, or parseInt throws.
                        int value = Integer.parseInt(o.toString());
                        if (1 == value)
                            bGpsOn = true;
                        SharedPreferencesUtil.setGpsModel(getActivity(), bGpsOn);
                        lpGpsModel.setValue(o.toString());
                        return false;
                    }
                });
            }
            if (null != cbpGpsModel) {
                cbpGpsModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        // The check box passes a Boolean, and its text parses back to the same
                        // value. Every change also stores true through setSetGpsModel, and
                        // returning true lets the framework apply the checked state as well.
                        boolean bGpsOn = Boolean.parseBoolean(o.toString());
                        SharedPreferencesUtil.setGpsModel(getActivity(), bGpsOn);
                        SharedPreferencesUtil.setSetGpsModel(getActivity(),true);
                        cbpGpsModel.setChecked(bGpsOn);
                        return true;
                    }
                });
            }
            // Once the about row has created its view, a message is posted so that the handler
            // sets the red dot on that view.
            aboutApp.setonCreateViewComplete(new HiPreference.onCreateViewComplete() {
                @Override
                public void compleate() {
                    handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                }
            });
            aboutApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A click clears the stored red-dot flag and posts a refresh, so the dot is
                    // hidden. Returning false leaves the click unconsumed.
                    LogHelper.d(TAG,"redbot 清除关于记录仪红占");
                    RedBotSharedPreUtil.setShowRedBotInAboutClient(getActivity(), false);
                    handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                    return false;
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater  inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Replaces the standard fragment layout with an OEM layout. That layout must contain
            // backLayout, title_content and the list container that PreferenceFragment expects.
            View view = inflater.inflate(GlobalOem.oem.getLayoutId().preference_list_fragment(),
                    container, false);
            View bottomButtonBar = view.findViewById(R.id.backLayout);
            TextView title = view.findViewById(R.id.title_content);
            title.setText(R.string.setting);
            // The back bar finishes the host activity with RESULT_CANCELED, so a caller waiting
            // for a result gets a cancel from this path.
            bottomButtonBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // 设置Activity的结果码
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    // 关闭Activity
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
