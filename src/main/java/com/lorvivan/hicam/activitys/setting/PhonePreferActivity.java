/*
 * Phone-side app settings screen: the activity logs each resume and shows SettingsFragment. The
 * fragment inflates an OEM-chosen preference XML, restyles every node with OEM layouts and binds
 * the list and check-box entries to values in SharedPreferencesUtil. Change listeners write the
 * new value to shared preferences and update the widget themselves. A Handler message refreshes
 * the red dot on the about entry, both after its view is built and after it is clicked. The
 * feedback entry and one of the two offline map entries are removed according to Utils.isZh,
 * Utils.isGoogleVersion and the stored map choice.
 */
package com.lorvivan.hicam.activitys.setting;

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

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.ui.HiCheckBoxPreference;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.ui.HiPreference;
import com.selnelor.cameralib.ui.HiPreferenceSpace;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;

public class PhonePreferActivity extends BaseActivity {
    private static String TAG = "PhonePreferActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fragment fills android.R.id.content, the activity's root content area, so the
        // activity sets no layout of its own.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a sub-screen writes another entry to the
        // operation track file.
        LogWriteFile.write(TAG, "进入APP设置", "logOperTrack.txt");
    }
    public static class SettingsFragment extends PreferenceFragment {
        private HiListPreference lpDecodeModel;
        private HiCheckBoxPreference cbpSoundPrompt;
        private HiListPreference lpGpsModel;
        private HiPreference offlineMapGaud;
        private HiPreference getOfflineMapGoogle;
        private HiPreference  aboutApp;
        private HiCheckBoxPreference cbpGpsModel;
        private HiPreference userFeedback;
        private HiListPreference lpDownloadVideo;
        private HiListPreference lpPreviewVideo;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML comes from the OEM layout table, and the keys looked up later must exist in
            // it. lpDecodeModel and aboutApp are used without null checks.
            addPreferencesFromResource(GlobalOem.oem.getLayoutId().phonepreferences());
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            // Layouts are swapped before any lookup or removal, so every node in the XML gets OEM
            // styling, including entries removed just below.
            setLayoutResource(preferenceScreen);
            findPrefers();
            setChangeListeners();
            //只有中文且非google版，才显示用户反馈
            if(!Utils.isZh(getActivity())||Utils.isGoogleVersion(getActivity())){
                preferenceScreen.removePreference(userFeedback);
            }

            // A stored map choice of 1 keeps offline_map_gaud and drops offline_map_google. Any
            // other value, such as 0 or 2, does the reverse. Both removals are null-checked, so an
            // XML without these keys is tolerated.
            if(SharedPreferencesUtil.getMapSelect(getActivity())==1){
                if(getOfflineMapGoogle!=null) {
                    preferenceScreen.removePreference(getOfflineMapGoogle);
                }
            }else{
                if(offlineMapGaud!=null) {
                    preferenceScreen.removePreference(offlineMapGaud);
                }
            }
        }
        /**
         * Walks the preference tree depth-first. Screens and categories get a container layout and
         * recurse into each child, while leaves get a layout chosen by type. The HiPreferenceSpace
         * and HiCheckBoxPreference checks must stay before the final else, which catches every
         * other Preference, including HiListPreference.
         */
        private void setLayoutResource(Preference pref) {
            LogHelper.d("setLayoutResource1");
            if (pref instanceof PreferenceScreen) {
                LogHelper.d("setLayoutResource PreferenceScreen");
                PreferenceScreen ps = (PreferenceScreen)pref;
                ps.setLayoutResource(GlobalOem.oem.getLayoutId().preference_screen());
                // getDialog returns null for a screen that has not been shown as a dialog, and in
                // that case the padding step is skipped.
                Dialog dialog = ps.getDialog();
                if (dialog != null) {
                    View rootView = dialog.findViewById(android.R.id.list);
                    if (rootView != null) {
                        LogHelper.d(TAG, "test ....n");
                        // Only the left and right padding are cleared; top and bottom are kept.
                        rootView.setPadding(0, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
                    }
                }

                int psCount = ps.getPreferenceCount();
                LogHelper.d(TAG, "preference_screen = " + Integer.toString(psCount));
                for (int i = 0; i < psCount; i++) {
                    setLayoutResource(ps.getPreference(i));
                }
            } else if (pref instanceof PreferenceCategory) {
                LogHelper.d("setLayoutResource PreferenceCategory");
                PreferenceCategory pc = (PreferenceCategory)pref;
                pc.setLayoutResource(R.layout.preference_category);
                int pcCount = pc.getPreferenceCount();
                LogHelper.d(TAG, "PreferenceCategory = " + Integer.toString(pcCount));
                for (int i = 0; i < pcCount; i++) {
                    setLayoutResource(pc.getPreference(i));
                }
            } else if (pref instanceof HiPreferenceSpace) {
                LogHelper.d("setLayoutResource HiPreferenceSpace");
                pref.setLayoutResource(R.layout.preference_space);
            } else if(pref instanceof HiCheckBoxPreference){
                LogHelper.d("setLayoutResource HiCheckBoxPreference");
                pref.setLayoutResource(GlobalOem.oem.getLayoutId().preference_check_box());
            } else{
                LogHelper.d("setLayoutResource Preference");
                pref.setLayoutResource(GlobalOem.oem.getLayoutId().preference());
            }

        }
        private void findPrefers() {
            lpDecodeModel = (HiListPreference) findPreference("decode_model");
            lpDownloadVideo=(HiListPreference)findPreference("download_video");
            lpPreviewVideo=(HiListPreference)findPreference("preview_video");
            cbpSoundPrompt= (HiCheckBoxPreference) findPreference("sound_prompt");
            lpGpsModel = (HiListPreference)findPreference("gps_model_list");
            cbpGpsModel=(HiCheckBoxPreference)findPreference("gps_model_switch");
            if(lpGpsModel!=null){
                // Maps the boolean GPS flag to the list's string values: true becomes "1" and
                // false becomes "2". The change listener reverses this.
                int model = SharedPreferencesUtil.isGpsModel(getActivity())?1:2;
                lpGpsModel.setValue(""+model);
            }
            int decodeModel=SharedPreferencesUtil.getDecodeModel(getActivity());
            // The stored decode model is written as its decimal string, so 2 becomes "2".
            lpDecodeModel.setValue(""+decodeModel);
            if (cbpGpsModel != null) {
                cbpGpsModel.setSummary(getString(R.string.gps_toggle_tips));
                cbpGpsModel.setChecked(SharedPreferencesUtil.isGpsModel(getActivity()));
            }
            aboutApp= (HiPreference) findPreference("about_app");
            userFeedback= (HiPreference) findPreference("user_feedback");
            offlineMapGaud=(HiPreference)findPreference("offline_map_gaud");
            getOfflineMapGoogle=(HiPreference)findPreference("offline_map_google");
        }


        private void setChangeListeners() {
            // Returning false stops the framework from persisting the value itself. The listener
            // instead saves it through SharedPreferencesUtil and calls setValue to update the
            // shown selection.
            lpDecodeModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    com.selnelor.cameralib.utils.LogHelper.d(TAG, "lpDecodeModel " + newValue.toString());
                    // Integer.valueOf throws NumberFormatException if an entry value is not a
                    // decimal integer.
                    SharedPreferencesUtil.setDecodeModel(getActivity(), Integer.valueOf(newValue.toString()));
                    lpDecodeModel.setValue(newValue.toString());
                    return false;
                }
            });
            if (lpGpsModel != null) {
                lpGpsModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        com.selnelor.cameralib.utils.LogHelper.d(TAG, "lpGpsModel " +newValue.toString());
                        // Only "1" turns GPS mode on; any other value, such as "2", turns it off.
                        boolean isGpsModel=Integer.parseInt(newValue.toString())==1;
                        SharedPreferencesUtil.setGpsModel(getActivity(),isGpsModel);
                        lpGpsModel.setValue(newValue.toString());
                        return false;
                    }
                });
            }
            if (cbpGpsModel != null) {
                cbpGpsModel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean boolCheck = Boolean.parseBoolean(newValue.toString());
                        SharedPreferencesUtil.setGpsModel(getActivity(), boolCheck);
                        cbpGpsModel.setChecked(boolCheck);
                        // Unlike the list listeners this returns true, so the framework also
                        // applies the change and persists it if the preference is persistent, on
                        // top of the explicit setGpsModel call.
                        return true;
                    }
                });
            }
            // Once the about entry's view exists, a message is queued. The red dot is then shown
            // or hidden after view creation has returned, not during it.
            aboutApp.setonCreateViewComplete(new HiPreference.onCreateViewComplete() {
                @Override
                public void compleate() {
                    handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                }
            });
            aboutApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    com.selnelor.cameralib.utils.LogHelper.d(TAG, "redbot 清除关于记录仪红占");
                    // The flag is cleared before the refresh message is sent, so the handler reads
                    // false and hides the dot. Returning false lets the framework continue its
                    // default click handling.
                    RedBotSharedPreUtil.setShowRedBotInAboutClient(getActivity(), false);
                    handler.sendEmptyMessage(MSG_GET_UPGRADE_INFO);
                    return false;
                }
            });
        }
        private static final int MSG_GET_UPGRADE_INFO = 1000;
        /**
         * The no-argument Handler binds to the looper of the thread that creates the fragment.
         * That is the main thread here, so messages run there and may touch views.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GET_UPGRADE_INFO:
                        // aboutApp is assigned in findPrefers; this check skips the refresh if
                        // that entry was not found.
                        if (aboutApp != null) {
                            if(RedBotSharedPreUtil.isShowRedBotInAboutClient(getActivity())){
                                aboutApp.showRedBot();
                            }else{
                                aboutApp.hideRedBot();
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            };
        };




        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            // Replaces the default list layout with the OEM one. It must contain backLayout and
            // title_content, which are used without null checks, and the android.R.id.list
            // ListView that PreferenceFragment fills.
            view = inflater.inflate(GlobalOem.oem.getLayoutId().preference_list_fragment(), container, false);
            View backLayout = view.findViewById(R.id.backLayout);
            TextView titleContent = (TextView) view.findViewById(R.id.title_content);
            titleContent.setText(R.string.setting);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the whole activity with RESULT_CANCELED, the same result
                    // DebugPreferActivity gives outside test mode.
                    getActivity().setResult(RESULT_CANCELED);
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
