/*
 * checkUpdate reports through IAppUpgrade and, after a reply that parses, keeps the server's
 * version data in appUpgradeInfo. getAppUpgradeInfo and showUpgradeTipDialog then read that field.
 * The instance is a lazily created singleton, so every caller shares the data from the last parsed
 * reply. Before any reply parses, appUpgradeInfo is null, so the tip dialog has to follow a check
 * that reported success.
 */
package com.lorvivan.hicam.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvivan.hicam.BuildConfig;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.bean.AppUpgradeInfo;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.iface.IAppUpgrade;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Utils;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server for the newest version of this app's package and compares its version
 * code with the installed one. Checks made here are not marked manual.
 */
public class AppUpgradeManager {
    private static final String TAG = "AppUpgradeManager";
    private static AppUpgradeManager instance;

    private AppUpgradeInfo appUpgradeInfo;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AppUpgradeManager getInstance() {
        if (instance == null) {
            instance = new AppUpgradeManager();
        }
        return instance;
    }

    /**
     * Reports a newer version as success, the same or an older one (or the server's 1011 "no
     * version") as no version, and no network or any other error as failure.
     */
    public void checkUpdate(Activity activity, final IAppUpgrade iAppUpgrade) {
        // Without a network, failure is reported at once, and onUpgrading is never called for this
        // check.
        if (!Utils.isNetworkAvalible(activity)) {
            LogHelper.e(TAG, "no network");
            iAppUpgrade.onUpgradeFailed(false);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The request body has a single entry, the package name under the key "package".
        map.put("package", GlobalOem.oem.getAppPackageName());
        HttpRxObserver rxObserver = new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                // onStart runs when the request is subscribed, before any reply arrives, so
                // onUpgrading always comes before this check's result.
                iAppUpgrade.onUpgrading(false);
            }

            @Override
            protected void onError(ApiException e) {
                if (e.getCode() == 1011) {
                    iAppUpgrade.onUpgradeNoVersion(false);
                } else {
                    LogHelper.e(TAG, "check update error " + e);
                    iAppUpgrade.onUpgradeFailed(false);
                }
            }

            @Override
            protected void onSuccess(Object response) {
                LogHelper.d(TAG, "check update " + response);
                try {
                    // All four fields are required. If any is missing or mistyped, a JSONException
                    // is thrown and failure is reported, and appUpgradeInfo keeps whatever an
                    // earlier check stored.
                    JSONObject json = new JSONObject(response.toString());
                    appUpgradeInfo = new AppUpgradeInfo(json.getInt("version_code"), json.getString("version"),
                            json.getString("app_desc"), json.getString("path"));
                } catch (JSONException e) {
                    LogHelper.e(TAG, "check update " + e);
                    iAppUpgrade.onUpgradeFailed(false);
                    return;
                }
                // Only a strictly higher code counts as new. With the server at 25, an installed
                // 24 gives success, while an installed 25 or 26 gives no version.
                if (appUpgradeInfo.getVersionCode() > BuildConfig.VERSION_CODE) {
                    iAppUpgrade.onUpgradeSuccess(false);
                } else {
                    iAppUpgrade.onUpgradeNoVersion(false);
                }
            }
        };
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), null, ActivityEvent.PAUSE)
                .subscribe(rxObserver);
    }

    public AppUpgradeInfo getAppUpgradeInfo() {
        return appUpgradeInfo;
    }

    /**
     * Offers the version found by the last check; updating opens its package link.
     */
    public void showUpgradeTipDialog(final Activity activity) {
        // The version name is the title and the description is the body. The cancel button has no
        // listener, so it only closes the dialog.
        Dialogfrag dialog = Dialogfrag.newInstance(appUpgradeInfo.getVersionName(), appUpgradeInfo.getVersionDesc(),
                activity.getString(R.string.cancel), activity.getString(R.string.update_immediately));
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server's "path" value is opened with ACTION_VIEW, so whichever app handles
                // that URI takes the user to the package.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpgradeInfo.getAppPackage())));
            }
        });
        dialog.show(activity.getFragmentManager(), Dialogfrag.TAG);
    }
}
