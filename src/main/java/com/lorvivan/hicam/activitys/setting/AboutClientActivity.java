/*
 * Shows the app's about screen. It displays the app version and build date taken from the package
 * versionName, and the last stored firmware version and package name. It also offers an app
 * upgrade check with a red dot indicator and a privacy and user agreement dialog. onCreate
 * installs an upgrade state listener on the application that reports results as toasts, and
 * onDestroy removes it. Tapping check-upgrade clears the red dot, refuses when there is no network
 * or the phone is on camera Wi-Fi, and then asks AppUpgradeManager to check. Its callbacks show
 * the upgrade dialog, or a latest-version toast and clear the red dot flags. BlurHandler is handed
 * to the agreement dialog and reacts to two message codes by opening the download screen or
 * showing a failure toast.
 */
package com.lorvivan.hicam.activitys.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.ui.Cicle;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.activitys.DownloadActivity;
import com.lorvivan.hicam.application.DashCamApp;
import com.lorvivan.hicam.fragment.DialogAgreementfrag;
import com.lorvivan.hicam.iface.IAppUpgrade;
import com.lorvivan.hicam.manager.ActivityManager;
import com.lorvivan.hicam.manager.AppUpgradeManager;
import com.lorvivan.hicam.utils.RedBotSharedPreUtil;
import com.lorvivan.hicam.utils.Utils;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.lang.ref.WeakReference;

public class AboutClientActivity extends BaseActivity {

    /**
     * Codes 0x1001 and 0x1002 are the only messages BlurHandler acts on; any other what value is
     * ignored.
     */
    private static final int MSG_GET_SERVER_INFO_SUCCESS = 0x1001;
    private static final int MSG_GET_SERVER_INFO_FAILED = MSG_GET_SERVER_INFO_SUCCESS + 1;
    private final String TAG = "AboutClientActivity";

    /**
     * Filled in setTextViews from the package manager's record of this app.
     */
    private PackageInfo packageInfo;

    private TextView textClientVersion;
    private TextView textFirmwareVersion;
    private TextView textFirmwarePkg;
    private TextView textBuildDate;
    private TextView textCheckUpdate;
    private RelativeLayout layoutCheckUpgrade;
    private Cicle redBot;
    private DialogAgreementfrag agreementDialog;
    private LinearLayout layout_xieyi;


    private PackageManager packageManager;

    /**
     * Read by BlurHandler at the moment the success message is handled, and passed to
     * DownloadActivity as the "ServerInfo" extra.
     */
    private String serverInfo;
    private BlurHandler handler;
    private WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GlobalOem.oem.getLayoutId().activity_about_client());
        // Created before any dialog is built, because showAgreementDialog passes this handler to
        // the dialog.
        handler = new BlurHandler(this);
        packageManager = getPackageManager();

        // findViews must run before setTextViews and before listeners are attached, because both
        // use the view fields it assigns.
        findViews();
        setTextViews();
        initTitle();
        layoutCheckUpgrade.setOnClickListener(clickListener);
        layout_xieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAgreementDialog();
            }
        });
        // The listener is stored through a static setter on the application class, so it outlives
        // individual screens until onDestroy clears it. Its callbacks post to runOnUiThread before
        // touching the UI, so they can arrive off the main thread.
        DashCamApp.setOnUpgradeListener(new UpgradeStateListener() {


            @Override
            public void onUpgradeFailed(boolean b) {
                LogHelper.d("", "onUpgradeFailed");
                // A false flag suppresses the failure toast. onUpgradeNoVersion uses the same
                // gate, but onUpgrading shows its toast regardless of the flag.
                if (!b) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.get_server_info_fail_check_network));
                    }
                });
            }

            @Override
            public void onUpgradeSuccess(boolean b) {

            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                if (!b) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.the_latest_version));

                    }
                });
            }

            @Override
            public void onUpgrading(boolean b) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.displayToast(getApplicationContext(), getString(R.string.check_upgrade_ing));
                    }
                });
            }


            @Override
            public void onDownloadCompleted(boolean b) {

            }
        });
    }
    /**
     * The red dot is cleared before any checks, so it disappears even when the check is refused
     * for lack of network.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(getApplicationContext(), false);
            boolean isShowRedBotInCheckAppUpgrade= RedBotSharedPreUtil.isShowRedBotInCheckAppUpgrade(getApplicationContext());
            redBot.setVisibility(isShowRedBotInCheckAppUpgrade? View.VISIBLE :View.GONE);

            // With no network, a toast is shown and no upgrade check is started.
            if(!Utils.isNetworkAvalible(getApplicationContext())){ToastManager.displayToast(getApplicationContext(),getString(R.string.not_networrk));return;}
            wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The SSID reported by WifiManager may be wrapped in double quotes, which are removed
            // before the camera Wi-Fi test. A match gets the same toast as a failed server
            // request, and the check is skipped.
            if (Utility.isCameraWifi(Utility.removeDoubleQuote(wifiManager.getConnectionInfo().getSSID()))) {
                ToastManager.displayToast(getApplicationContext(), getString(R.string.get_server_info_fail_check_network));
                return;
            }
            // Only two of the callbacks act. Success shows the upgrade tip dialog on the UI
            // thread. No-version shows a toast and clears all three red dot flags. The failed,
            // upgrading and download-completed callbacks do nothing here.
            AppUpgradeManager.getInstance().checkUpdate(AboutClientActivity.this,new IAppUpgrade() {
                @Override
                public void onUpgradeSuccess(boolean b) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUpgradeManager.getInstance().showUpgradeTipDialog(AboutClientActivity.this);
                        }
                    });
                }

                @Override
                public void onUpgradeFailed(boolean b) {

                }

                @Override
                public void onUpgradeNoVersion(boolean b) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.displayToast(getApplicationContext(), getString(R.string.the_latest_version));

                        }
                    });
                    // The flags are cleared on the callback's own thread, right after the toast is
                    // posted, without waiting for the toast to appear.
                    RedBotSharedPreUtil.setShowRedBotInDevAct(getApplicationContext(),false);
                    RedBotSharedPreUtil.setShowRedBotInAboutClient(getApplicationContext(),false);
                    RedBotSharedPreUtil.setShowRedBotInCheckAppUpgrade(getApplicationContext(),false);

                }

                @Override
                public void onUpgrading(boolean b) {

                }

                @Override
                public void onDownloadCompleted(String s) {

                }
            });
        }
    };

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity in memory. When the activity has been collected, messages are dropped.
     */
    private static class BlurHandler extends Handler {

        private final WeakReference<AboutClientActivity> mTarget;

        public BlurHandler(AboutClientActivity target) {
            this.mTarget = new WeakReference<AboutClientActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutClientActivity target = mTarget.get();
            if (target != null) {
                switch (msg.what) {
                    case MSG_GET_SERVER_INFO_SUCCESS:
                        Intent intent = new Intent(target, DownloadActivity.class);
                        intent.putExtra("ServerInfo", target.serverInfo);
                        target.startActivity(intent);
                        break;
                    case MSG_GET_SERVER_INFO_FAILED:
                        ToastManager.displayToast(target, R.string.get_server_info_fail_check_network);
                        break;
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogWriteFile.write(TAG, "进入关于客户端", "logOperTrack.txt");

    }

    /**
     * Builds the dialog once and reuses it afterwards, so its listeners are attached only on the
     * first call. Declining stores disagreement and removes all activities through
     * ActivityManager, while agreeing only stores agreement. The two links open AgreementActivity
     * with the extra "agreement" set to 2 for the user agreement and 1 for the privacy policy. The
     * isVisible check keeps an already visible dialog from being shown again.
     */
    private void showAgreementDialog(){

        if (agreementDialog==null){
            agreementDialog = DialogAgreementfrag.newInstance(getString(R.string.privacy_policy_and_user_agreement),null,getString(R.string.not_used),getString(R.string.agree));
            agreementDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(),false);
                    ActivityManager.getActivityManager().removeAll();
                }
            });

            agreementDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(),true);

                }
            });

            agreementDialog.setOnUserAgreementListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(AboutClientActivity.this, AgreementActivity.class);
                    i.putExtra("agreement",2);
                    startActivity(i);
                }
            });
            agreementDialog.setOnPrivacyAgreementListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(AboutClientActivity.this, AgreementActivity.class);
                    i.putExtra("agreement",1);
                    startActivity(i);
                }
            });
            agreementDialog.setHandler(handler);

        }
        if (!agreementDialog.isVisible()){
            agreementDialog.show(getFragmentManager(),null);
        }

    }
    /**
     * Builds a separate agreement dialog from an assets text file: yszc.txt when Utils.isZh
     * reports true, and yszc_en.txt otherwise. Cancel only dismisses it, while OK stores agreement
     * and then dismisses it.
     */
    private void showDialog() {
        //加载协议文件
        String message = Utils.isZh(this)?Utils.initAssets(getApplication(), "yszc.txt") : Utils.initAssets(getApplication(), "yszc_en.txt");
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xieyi_yinsi_style,null);
        ((TextView)view.findViewById(R.id.tv_content)).setText(message);
        ((TextView)view.findViewById(R.id.tv_title)).setText(R.string.privacy_policy_and_user_agreement);
        Button btn_cancle = (Button)view.findViewById(R.id.tv_cancle);
        Button btn_ok = (Button)view.findViewById(R.id.tv_ok);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(),true);
                mAlertDialog.dismiss();
            }
        });
        //获取当前对话框设置
        mAlertDialog.show();
        // Window changes are made after show(), once the dialog's window is set up. The size is
        // fixed at 800 by 1200 pixels, the inflated view replaces the window content, and the
        // default background is replaced with a transparent one.
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = 800;
        params.height = 1200;
        Window window = mAlertDialog.getWindow();
        window.setContentView(view);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initTitle() {
        TextView textTitle = (TextView) this.findViewById(R.id.title_content);
        textTitle.setText(R.string.about_app);
        LogHelper.d("AboutClientActivity", "initTitle()" + textTitle.getText().toString());
        RelativeLayout backLayout = (RelativeLayout) this.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutClientActivity.this.finish();
            }
        });


    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the application-wide upgrade listener so later upgrade callbacks no longer reach
        // this destroyed activity.
        DashCamApp.setOnUpgradeListener(null);
        super.onDestroy();
    }

    private void findViews() {
        textClientVersion = (TextView) findViewById(R.id.textClientVersion);
        textFirmwareVersion = (TextView) findViewById(R.id.textFirmwareVersion);
        textFirmwarePkg = (TextView) findViewById(R.id.textFirmwarePkg);
        textBuildDate = (TextView) findViewById(R.id.textBuildDate);
        textCheckUpdate = (TextView) findViewById(R.id.textCheckUpdate);
        layoutCheckUpgrade = (RelativeLayout) findViewById(R.id.layoutCheckUpgrade);
        redBot = (Cicle)findViewById(R.id.redDot);
        layout_xieyi = (LinearLayout)findViewById(R.id.layout_xieyi);
        boolean isShowRedBotInCheckAppUpgrade= RedBotSharedPreUtil.isShowRedBotInCheckAppUpgrade(getApplicationContext());
        redBot.setVisibility(isShowRedBotInCheckAppUpgrade? View.VISIBLE :View.GONE);
        // On builds where Utils.isGoogleVersion is true, the check-upgrade row is hidden, so the
        // upgrade flow cannot be started from this screen.
        if(Utils.isGoogleVersion(getApplicationContext()))
            layoutCheckUpgrade.setVisibility(View.GONE);
    }

    /**
     * versionName is split at its first underscore into build date and app version. For example,
     * "B17_2.4.1" shows "B17" as the date and "2.4.1" as the version, and "a_b_c" gives "a" and
     * "b_c". With no underscore, or one at index 0, both views keep their layout text.
     */
    private void setTextViews() {
        try {
            // ---get the package info---
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int index = versionName.indexOf('_');
            if (index > 0) {
                String date = versionName.substring(0, index);
                String appVersion = versionName.substring(index + 1);
                textClientVersion.setText(appVersion);
                textBuildDate.setText(date);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, the error is only printed and the
            // version and date views stay unchanged.
            e.printStackTrace();
        }
        // An empty stored firmware version shows the not-connected string in place of the version.
        String firmwareVersion = SharedPreferencesUtil.getLocalDevVersion(this);
        if (TextUtils.isEmpty(firmwareVersion)) {
            textFirmwareVersion.setText(getString(R.string.btn_un_connect));
        } else {
            textFirmwareVersion.setText(firmwareVersion);
        }

        String packageName = SharedPreferencesUtil.getLocalDevPackageName(this);

        // This tests the firmware version, not the package name. With no stored version, the
        // not-connected string is shown here too; otherwise the stored package name is shown as it
        // is, even if empty.
        if (TextUtils.isEmpty(firmwareVersion)) {
            packageName = getString(R.string.btn_un_connect);
            textFirmwarePkg.setText(packageName);
        } else {
            textFirmwarePkg.setText(packageName);
        }
    }
}
