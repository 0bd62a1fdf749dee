/*
 * Hosts SettingFragment for a type string taken from the intent, and decides on a back-key press
 * whether to close or restart the app. When test mode is on in shared preferences, exit clears the
 * tracked activities and relaunches the device scan screen. Otherwise it finishes with
 * RESULT_CANCELED.
 */
package com.lorvivan.hicam.activitys.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.DeviceScanfActivity;
import com.lorvivan.hicam.fragment.SettingFragment;
import com.lorvivan.hicam.manager.ActivityManager;

public class DebugPreferActivity extends AppCompatActivity {
    public static String EXTRA_TYPE="type";
    public static String EXTRA_TYPE_SEND_LOG ="send_log";
    private String currentType=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_layout);
        // May be null when the caller sets no extra; it is passed to the fragment as is.
        currentType=getIntent().getStringExtra(EXTRA_TYPE);
        getSupportFragmentManager().beginTransaction().replace(R.id.settings,new SettingFragment(currentType)).commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        // The event is still passed to the superclass after exit() has already requested finish or
        // a restart.
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if(SharedPreferencesUtil.isTestModel(getApplicationContext()))
        {
            reStartApp();
        }
        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    private void reStartApp() {

        // ActivityManager is asked to remove all tracked activities first, so only the newly
        // started scan screen is meant to remain.
        ActivityManager.getActivityManager().removeAll();
        Intent i = new Intent(this, DeviceScanfActivity.class);
        startActivity(i);
        finish();
    }
}
