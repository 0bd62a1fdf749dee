/*
 * connect records the target SSID, registers a receiver for NETWORK_STATE_CHANGED_ACTION, hands
 * the SSID and its stored password to WifiAutoConnectManager, and arms a timeout on a main-thread
 * handler. Each network broadcast after that either ends the attempt or is passed on as
 * netWorkChange. Ending the attempt cancels the timeout, clears connectingSSID and unregisters the
 * receiver. connectingSSID and receiverRegistered are the state shared by connect, the receiver
 * and setOnWifiConnectIface, which also unregisters when given null.
 */
package com.lorvivan.hicam.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvivan.hicam.iface.ConnectIface;
import com.lorvivan.hicam.utils.LogHelper;
import com.selnelor.cameralib.ui.WifiAutoConnectManager;
import com.selnelor.cameralib.ui.WifiConnectIface;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;

/**
 * Joins the phone to a saved camera's Wi-Fi with its stored password and tells the listener how
 * it went: connected when the network comes up on that SSID, a failure when it doesn't within
 * CONNECT_TIMEOUT, and other network changes in between.
 */
public class WififConnectManager {
    private static final String TAG = "WififConnectManager";
    /**
     * 30,000 ms, counted from the most recent connect call.
     */
    private static final long CONNECT_TIMEOUT = 30 * 1000;
    /**
     * Code passed to connectFail when the connection timed out.
     */
    public static final int FAIL_TIMEOUT = 1;

    private final Context mContext;
    private final WifiManager wifiManager;
    private final WifiConnectIface wac;
    /**
     * Bound to the main looper, so the timeout callback runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectIface connectIface;
    private String connectingSSID;
    /**
     * Guards registration in both directions: unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private boolean receiverRegistered;

    public WififConnectManager(Context context) {
        // Uses the application context, so the receiver is registered on a context that outlives
        // any single screen.
        mContext = context.getApplicationContext();
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager netConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wac = new WifiAutoConnectManager(wifiManager, netConnMgr, mContext);
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(networkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    public void setOnWifiConnectIface(ConnectIface connectIface) {
        this.connectIface = connectIface;
        if (connectIface == null) {
            unregisterNetworkReceiver();
        }
    }

    public void connect(String ssid) {
        // The SSID is set before the receiver is registered, so the first broadcast already has a
        // target to compare against.
        connectingSSID = ssid;
        registerNetworkReceiver();
        if (connectIface != null) {
            connectIface.startConnect();
        }
        // An empty or missing stored password selects an open network, and any other password
        // selects WPA.
        String pwd = LocalDevicePwdManager.getInstance().getPwd(mContext, ssid);
        LogHelper.d(TAG, "connect " + ssid);
        wac.connect(ssid, pwd, TextUtils.isEmpty(pwd) ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS
                : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
        // The pending timeout is removed before a new one is posted, so calling connect again
        // restarts the 30-second window instead of adding a second timeout.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, CONNECT_TIMEOUT);
    }

    /**
     * Whether the phone is associated with the given SSID (quotes ignored).
     */
    public boolean isConneted(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || ssid == null) {
            return false;
        }
        // WifiInfo usually reports the SSID wrapped in quotes, so "\"Cam_01\"" and Cam_01 match
        // here. Requiring COMPLETED means that an association still in progress does not count as
        // connected.
        return ssid.replace("\"", "").equals(info.getSSID().replace("\"", ""))
                && info.getSupplicantState() == SupplicantState.COMPLETED;
    }

    public void enableWifi(boolean enable) {
        wifiManager.setWifiEnabled(enable);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs CONNECT_TIMEOUT after the last connect, unless a matching broadcast cancelled
            // it first.
            if (connectIface != null) {
                connectIface.connectFail(FAIL_TIMEOUT, "time out");
            }
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with no listener, or after an attempt has ended, are ignored.
            if (connectIface == null || connectingSSID == null) {
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Both checks are needed: the broadcast can report a connection to some other network,
            // so the current WifiInfo must also match the target SSID.
            if (networkInfo != null && networkInfo.isConnected() && isConneted(connectingSSID)) {
                handler.removeCallbacks(timeoutRunnable);
                // Clearing the SSID makes the check above ignore any broadcast still being
                // delivered.
                connectingSSID = null;
                unregisterNetworkReceiver();
                connectIface.connected();
            } else {
                // Every other broadcast lands here, including intermediate connecting states and
                // connections to other SSIDs.
                connectIface.netWorkChange();
            }
        }
    };
}
