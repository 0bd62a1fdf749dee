/*
 * Base for the app's activities. Each one registers with ActivityManager on create and leaves it
 * on destroy, listens for system-dialog and screen broadcasts through a HomeKeyReceiver, and
 * starts MessageService on every resume. It also forwards permission results to EasyPermissions
 * and offers helpers that show or dismiss a Dialogfrag tracked in mTipsDialog.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selnelor.cameralib.receiver.HomeKeyReceiver;
import com.selnelor.cameralib.service.MessageService;
import com.selnelor.cameralib.utils.LogHelper;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.fragment.Dialogfrag;
import com.lorvivan.hicam.manager.ActivityManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AdaptBaseActivity implements EasyPermissions.PermissionCallbacks {

    private String TAG = "BaseActivity";
    protected Dialogfrag mTipsDialog;
    /**
     * True between onResume and onPause, so subclasses can tell whether the activity is in the
     * foreground.
     */
    protected boolean isResume = false;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy; the pair keeps ActivityManager's stack in step
        // with the live activities.
        ActivityManager.getActivityManager().pushActivity(this);
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(homeKeyReceiver, filter);
        // When the receiver fires its home callback, removeAll acts on every activity
        // ActivityManager holds, not only this one.
        homeKeyReceiver.setOnHomeCallBack(new HomeKeyReceiver.OnHomeCallBack() {
            @Override
            public void homeCallBack() {
                ActivityManager.getActivityManager().removeAll();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        startService();
    }

    public void startService() {
        // From API 26 on, startForegroundService is used. The application context keeps the start
        // independent of this activity's lifetime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().popActivity();
        // The null check and reset stop a second unregister, which would throw
        // IllegalArgumentException.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied below,
        // which do nothing unless a subclass overrides them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    protected boolean checkPermission(String[] permissions) {
        // Returns false at once when any permission is missing, and the user's answer arrives
        // later through onRequestPermissionsResult with request code 1. When all are held, it only
        // logs each one and returns true.
        if (!EasyPermissions.hasPermissions(this,
                permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.missing_permission),
                    1, permissions);
            return false;
        } else {
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogHelper.d(TAG, "isHaveWritePerission = true");
                } else
                    LogHelper.d(TAG, "not WRITE_EXTERNAL_STORAGE " + permission);
            }
        }
        return true;
    }

    protected void showMyDialog(String title, String msg, String rightBtnTxt
            , String leftBtnTxt, final int dialogId) {
        // Each call replaces mTipsDialog without dismissing the previous dialog, so dismissDialog
        // reaches only the latest one.
        mTipsDialog = Dialogfrag.newInstance(title, msg,
                rightBtnTxt, leftBtnTxt);
        mTipsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mTipsDialog.setDialogId(dialogId);
        mTipsDialog.show(getFragmentManager(), null);
    }

    protected void showDialog(String title, String msg, String rightBtnTxt
            , String leftBtnTxt, final int dialogId, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        mTipsDialog = Dialogfrag.newInstance(title, msg,
                rightBtnTxt, leftBtnTxt);
        mTipsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);

        mTipsDialog.setOnRightClickListener(rightListener);
        mTipsDialog.setOnLeftClickListener(leftListener);
        mTipsDialog.setDialogId(dialogId);
        mTipsDialog.show(getFragmentManager(), null);
    }

    protected void dismissDialog() {
        if (mTipsDialog == null) {
            return;
        }

        mTipsDialog.dismiss();
    }


}
