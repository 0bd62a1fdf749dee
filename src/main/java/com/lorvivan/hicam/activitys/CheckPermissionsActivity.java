/*
 * Checks a fixed set of location, storage and Wi-Fi permissions on API 23 and later, calling the
 * platform permission methods by reflection and recording the outcome in isHavePremission.
 * checkPermissions collects the denied ones and requests them with code 0, and
 * onRequestPermissionsResult then sets the flag from the grant results. On older devices, or when
 * the app targets an older API, the flag is set to true without asking.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.utils.LogHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends BaseActivity {
    private final static String TAG = "CheckPermissionsActivity";
    /**
     * Set by checkPermissions and onRequestPermissionsResult, and stays false until one of them
     * runs.
     */
    protected boolean isHavePremission = false;
    private final static int PERMISSON_REQUESTCODE = 0;
    /**
     * Protected so a subclass can replace the list that onResume passes to checkPermissions.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
    };
    private boolean isNeedCheck = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime checks apply only when both the device and the app's target API are 23 or
        // higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }
        }
    }

    /**
     * @param permissions 判断权限集合
     */
    protected void checkPermissions(String... permissions) {
        // Any exception here is caught and dropped, leaving isHavePremission at its previous
        // value.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                LogHelper.d(TAG, "权限操作1");
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    LogHelper.d(TAG, "权限操作2");
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // Reflection finds the public requestPermissions(String[], int), and the
                    // answer comes back to onRequestPermissionsResult with code 0.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                } else {
                    LogHelper.d(TAG, "权限操作3");
                    isHavePremission = true;
                }
            } else {//如果SDK版本小于6.0
                LogHelper.d(TAG, "低于 6.0 有权限");
                isHavePremission = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                    // A permission is listed when it is not granted or when the platform says a
                    // rationale should be shown; a granted permission with no rationale is
                    // skipped. If a lookup or call fails, the loop stops and the permissions
                    // gathered so far are returned.
                    if (((Integer) checkSelfMethod.invoke(this, new Object[]{perm})) != PackageManager.PERMISSION_GRANTED
                            || ((Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm}))) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Any single non-granted entry gives false, and an empty array gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0 is handled here, so a result for another code, such as the 1 used by
        // BaseActivity.checkPermission, changes nothing. This override does not call super, so
        // EasyPermissions does not receive the result.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                LogHelper.d(TAG, "权限操作4");
                // A denial clears both flags, so a later onResume makes no new request.
                isNeedCheck = false;
                isHavePremission = false;
            } else {
                LogHelper.d(TAG, "权限操作5");
                isHavePremission = true;
            }
        }
    }

    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        startAppSettings();
                    }
                });

        // Not cancelable, so the dialog closes only through its two buttons; the Setting button
        // opens the app details page.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so no other handling of the key
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
