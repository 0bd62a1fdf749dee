/*
 * Launch screen that shows the OEM start image and app version, and gates entry on consent saved
 * in preferences. If consent is already stored, it moves on after 1.2 seconds: to device scanning
 * in test mode, otherwise to device management. Without consent, onResume shows the agreement
 * dialog, and the left button closes the app screen. Agreeing through the dialog, the checkbox or
 * showDialog saves consent and starts crash reporting and file logging once per process, guarded
 * by GlobalData.isInitBugly. Then it navigates.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.Confecting;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.setting.AgreementActivity;
import com.lorvivan.hicam.fragment.DialogAgreementfrag;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private final static String TAG = "WelcomeActivity";
    private Handler handler;
    final AlertDialog dialog = null;
    private ImageView img;
    private TextView appVersion;
    private CheckBox mCheckBox;
    private TextView tv_xieyi;
    private DialogAgreementfrag agreementDialog;
    private boolean isHavePremission = false;//权限是否可用

    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GlobalOem.oem.getLayoutId().welcome());

        LogHelper.d(TAG, "onCreate");
        img = (ImageView) findViewById(R.id.guide_iv);

        // For this one package name, the start picture is set as the background, which stretches
        // to the view. Others set it as the image source, which follows the view's scale type.
        if (GlobalOem.oem.getAppPackageName().equals("com.yuzheng.hicam")) {
            img.setBackgroundResource(GlobalOem.oem.getStartPage(this));
        } else {
            img.setImageResource(GlobalOem.oem.getStartPage(this));
        }

        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        appVersion = (TextView) findViewById(R.id.appVersion);

        // The layout comes from the OEM, so the version view may be absent.
        if (appVersion != null) {
            appVersion.setText(getString(R.string.app_version) + com.lorvivan.hicam.utils.Utils.getVersionName(getApplicationContext()));
        }


        Boolean isAgree = SharedPreferencesUtil.isAgreeXieyi(getApplicationContext());
        mCheckBox.setChecked(isAgree);
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // navigation.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only stores false. Checking also initializes the libraries if needed
                // and leaves the screen at once.
                SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(), isChecked);
                if (isChecked) {
                    if (!GlobalData.isInitBugly) {
                        Bugly.init(getApplicationContext(), GlobalOem.oem.getBuglyAppId(), true);
                        CrashReport.initCrashReport(getApplicationContext());
                        GlobalData.initFileDataPath(getApplicationContext());
                        LogWriteFile.init(getApplicationContext());
                        GlobalData.isInitBugly = true;
                    }
                    if (Confecting.isAutoTestToggle) {
                        goDeviceScanfActivity();
                    } else {
                        goMainActivity();
                    }

                }
            }
        });

        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementDialog();
            }
        });

        handler = new Handler();
        // Test mode is read from preferences before the delayed jump that depends on it.
        Confecting.isAutoTestToggle = SharedPreferencesUtil.isTestModel(getApplicationContext());
        if (isAgree) {
            // Delay in milliseconds before leaving the screen when consent was already given.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (Confecting.isAutoTestToggle) {
                        goDeviceScanfActivity();
                    } else {
                        goMainActivity();
                    }
                }
            }, 1200);
        }

        GlobalData.LOCAL_DEVICE.loadLocalPreferences(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogHelper.d(TAG, "权限被允许");
    }

    private void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, DeviceManageActivity.class);
        startActivity(intent);
        finish();
    }

    private void goDeviceScanfActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, DeviceScanfActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume");
        // Runs on every resume, for example when returning from AgreementActivity, until consent
        // is saved. showAgreementDialog reuses one instance and skips it if it is already visible.
        if (!SharedPreferencesUtil.isAgreeXieyi(getApplicationContext())) {
            showAgreementDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending 1.2-second jump if the screen is destroyed first.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With consent stored, this path always opens device management, even in test mode.
        // Without consent, a denied first permission reopens the dialog.
        if (SharedPreferencesUtil.isAgreeXieyi(getApplicationContext())) {
            goMainActivity();
        } else {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAgreementDialog();
            }
        }

    }

    /**
     * Builds the dialog on first use and wires all of its buttons. Later calls only show it again.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = DialogAgreementfrag.newInstance(getString(R.string.privacy_policy_and_user_agreement),
                    null,
                    getString(GlobalOem.oem.getStringId().not_used()),
                    getString(R.string.agree)
            );
            agreementDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes this screen without storing anything.
                    WelcomeActivity.this.finish();
                }
            });
            agreementDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(), true);

                    // Saves consent before initializing, so the same once-only setup runs as in
                    // the checkbox path.
                    if (SharedPreferencesUtil.isAgreeXieyi(getApplicationContext()) && !GlobalData.isInitBugly) {
                        Bugly.init(getApplicationContext(), GlobalOem.oem.getBuglyAppId(), true);
                        CrashReport.initCrashReport(getApplicationContext());
                        GlobalData.initFileDataPath(getApplicationContext());
                        LogWriteFile.init(getApplicationContext());
                        GlobalData.isInitBugly = true;
                    }
                    if (Confecting.isAutoTestToggle) {
                        goDeviceScanfActivity();
                    } else {
                        goMainActivity();
                    }
                }
            });
            agreementDialog.setOnUserAgreementListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, AgreementActivity.class);
                    // The extra selects the text to show: 2 for the user-agreement link and 1 for
                    // the privacy link.
                    intent.putExtra("agreement", 2);
                    WelcomeActivity.this.startActivity(intent);
                }
            });
            agreementDialog.setOnPrivacyAgreementListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, AgreementActivity.class);
                    intent.putExtra("agreement", 1);
                    WelcomeActivity.this.startActivity(intent);
                }
            });
            agreementDialog.setHandler(handler);
        }
        if (!agreementDialog.isVisible()) {
            agreementDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * 弹窗提示
     *
     */
    private void showDialog() {

        String msg = "";

        if (com.lorvivan.hicam.utils.Utils.isZh(this)) {
            msg = com.lorvivan.hicam.utils.Utils.initAssets(getApplication(), "yszc.txt");
        } else {
            msg = com.lorvivan.hicam.utils.Utils.initAssets(getApplication(), "yszc_en.txt");
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View update_dialog = View.inflate(this, R.layout.dialog_xieyi_yinsi_style, null); // 自定义弹窗
        TextView content = (TextView) update_dialog.findViewById(R.id.tv_content);
        content.setText(msg);


        TextView tv = (TextView) update_dialog.findViewById(R.id.tv_title);
        tv.setText(R.string.privacy_policy_and_user_agreement);
        Button tv_cancle = (Button) update_dialog.findViewById(R.id.tv_cancle);   // 取消按钮
        Button tv_ok = (Button) update_dialog.findViewById(R.id.tv_ok);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setAgreeXieyi(getApplicationContext(), true);
                if (SharedPreferencesUtil.isAgreeXieyi(getApplicationContext()) && !GlobalData.isInitBugly) {
                    Bugly.init(getApplicationContext(), GlobalOem.oem.getBuglyAppId(), true);
                    CrashReport.initCrashReport(getApplicationContext());
                    GlobalData.initFileDataPath(getApplicationContext());
                    LogWriteFile.init(getApplicationContext());
                    GlobalData.isInitBugly = true;
                }
                if (Confecting.isAutoTestToggle) {
                    goDeviceScanfActivity();
                } else {
                    goMainActivity();
                }
            }
        });

        // The window exists only after show(), so its size and content view are set afterwards.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes are raw pixels: 600x380 on a tablet or in landscape, otherwise 800x1200.
        if (com.lorvivan.hicam.utils.Utils.isPadOrLand(getApplicationContext())) {
            params.width = 600;
            params.height = 380;
        } else {
            params.width = 800;
            params.height = 1200;
        }


        Window window = dialog.getWindow();
        window.setContentView(update_dialog);//窗口加载布局
        window.setAttributes(params);
        // A color of 0 is fully transparent, so only the custom layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));//窗口背景色透明


    }

    /**
     * A refusal needs no action here. onRequestPermissionsResult handles what follows.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
