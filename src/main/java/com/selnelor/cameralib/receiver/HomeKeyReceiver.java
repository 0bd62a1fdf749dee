package com.selnelor.cameralib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnelor.cameralib.utils.LogHelper;

/**
 * Tells its callback when the home key is pressed (ACTION_CLOSE_SYSTEM_DIALOGS with reason
 * "homekey"); other broadcasts it is registered for are only logged.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeKeyReceiver";
    private OnHomeCallBack onHomeCallBack;

    public interface OnHomeCallBack {
        void homeCallBack();
    }

    public void setOnHomeCallBack(OnHomeCallBack onHomeCallBack) {
        this.onHomeCallBack = onHomeCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogHelper.d(TAG, "onReceive " + action);
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason")) && onHomeCallBack != null) {
            onHomeCallBack.homeCallBack();
        }
    }
}
