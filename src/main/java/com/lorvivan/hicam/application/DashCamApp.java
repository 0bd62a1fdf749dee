package com.lorvivan.hicam.application;

import android.app.Application;

import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The application: keeps the app context for the camera library and, once the user has agreed to
 * the privacy policy, starts crash reporting, the data paths and the log files at process start
 * (before that, WelcomeActivity does it when the user agrees).
 */
public class DashCamApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalData.mContext = getApplicationContext();
        if (SharedPreferencesUtil.isAgreeXieyi(getApplicationContext()) && !GlobalData.isInitBugly) {
            Bugly.init(getApplicationContext(), GlobalOem.oem.getBuglyAppId(), true);
            CrashReport.initCrashReport(getApplicationContext());
            GlobalData.initFileDataPath(getApplicationContext());
            LogWriteFile.init(getApplicationContext());
            GlobalData.isInitBugly = true;
        }
    }

    /**
     * The listener gets Bugly's upgrade reports; a later call replaces it.
     */
    public static void setOnUpgradeListener(UpgradeStateListener listener) {
        Beta.upgradeStateListener = listener;
    }
}
