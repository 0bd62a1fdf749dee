package com.selnelor.cameralib.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.selnelor.cameralib.utils.LogHelper;

/**
 * Watches the Wi-Fi link (NETWORK_STATE_CHANGED_ACTION) for a screen that shows camera files:
 * hands each state to the listener, or, without one, closes the screen when the link drops.
 * After release() it does nothing.
 */
public class WifiDisconnectReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiDisconnectReceiver";
    private Context context;
    private setNetworkListener listener;

    public interface setNetworkListener {
        void onWifiStateChanged(NetworkInfo.DetailedState state);
    }

    public WifiDisconnectReceiver(Context context) {
        this.context = context;
    }

    public void setOnWifilistener(setNetworkListener listener) {
        this.listener = listener;
    }

    public void release() {
        context = null;
        listener = null;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }
        NetworkInfo.DetailedState state = info.getDetailedState();
        LogHelper.d(TAG, "wifi state " + state);
        if (listener != null) {
            listener.onWifiStateChanged(state);
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
