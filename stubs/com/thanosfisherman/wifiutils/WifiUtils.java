// Replacement for the WifiUtils library (not served), written for this app over Android's
// WifiManager/ConnectivityManager: connect with a WPA key (scan first), disconnect, remove.
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

import java.util.List;

/**
 * One connect, disconnect or remove: {@code withContext(ctx).connectWith(ssid, key, scanResult, type)
 * .setTimeout(ms).onConnectionResult(listener).start()}. The network is looked up in the last scan
 * results (a new scan is started when it is not there), then joined: on Android 10 and later through a
 * network request that the process is bound to, before that as a saved network. Results arrive on the
 * main thread.
 */
public final class WifiUtils {
    private static final String TAG = "WifiUtils";
    private static final int CONNECT_TYPE_WPA3 = 3;

    private static boolean logEnabled;
    /** The network request of the last connect on Android 10+, released by disconnect and remove. */
    private static ConnectivityManager.NetworkCallback requestCallback;
    private static String requestSsid;

    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String ssid;
    private String password;
    private ScanResult scanResult;
    private boolean wpa3;
    private long timeoutMillis = 30000;
    private ConnectionSuccessListener connectionListener;
    private boolean scanning;
    private boolean finished;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish(ConnectionErrorCode.TIMEOUT_OCCURRED);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                if (scanning) {
                    scanning = false;
                    if (findScanResult()) {
                        connect();
                    } else {
                        finish(ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING);
                    }
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    finish(ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (info != null && info.isConnected() && wifiInfo != null
                        && ssid.equals(wifiInfo.getSSID().replace("\"", ""))) {
                    finish(null);
                }
            }
        }
    };

    private WifiUtils(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context.getApplicationContext());
    }

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * @param scanResult  the network from the caller's own scan, or null to look it up
     * @param connectType the app's Wi-Fi connect type; 3 joins with a WPA3 key, others with WPA2
     */
    public WifiUtils connectWith(String ssid, String password, ScanResult scanResult, int connectType) {
        this.ssid = ssid.replace("\"", "");
        this.password = password;
        this.scanResult = scanResult;
        this.wpa3 = connectType == CONNECT_TYPE_WPA3;
        return this;
    }

    /**
     * @param unused accepted for the callers' signature; this replacement has no use for it
     * @param wpa3   true joins with a WPA3 key
     */
    public WifiUtils connectWith(String ssid, String password, ScanResult scanResult, boolean unused, boolean wpa3) {
        return connectWith(ssid, password, scanResult, wpa3 ? CONNECT_TYPE_WPA3 : 0);
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.connectionListener = listener;
        return this;
    }

    public void start() {
        log("connect " + ssid);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        handler.postDelayed(timeoutRunnable, timeoutMillis);
        if (scanResult != null || findScanResult()) {
            connect();
            return;
        }
        scanning = true;
        if (!wifiManager.startScan()) {
            finish(ConnectionErrorCode.COULD_NOT_SCAN);
        }
    }

    private boolean findScanResult() {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    scanResult = result;
                    return true;
                }
            }
        }
        return false;
    }

    private void connect() {
        log("join " + ssid + (wpa3 ? " WPA3" : ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!TextUtils.isEmpty(password)) {
                if (wpa3) {
                    specifier.setWpa3Passphrase(password);
                } else {
                    specifier.setWpa2Passphrase(password);
                }
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            releaseRequest(null);
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    connectivityManager.bindProcessToNetwork(network);
                    handler.post(() -> finish(null));
                }

                @Override
                public void onUnavailable() {
                    handler.post(() -> finish(ConnectionErrorCode.CONNECT_FAIL));
                }
            };
            requestCallback = callback;
            requestSsid = ssid;
            connectivityManager.requestNetwork(request, callback);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            int networkId = wifiManager.addNetwork(config);
            if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
                finish(ConnectionErrorCode.CONNECT_FAIL);
                return;
            }
            wifiManager.reconnect();
        }
    }

    /** Ends the connect once: null is success. */
    private void finish(ConnectionErrorCode errorCode) {
        if (finished) {
            return;
        }
        finished = true;
        scanning = false;
        handler.removeCallbacks(timeoutRunnable);
        context.unregisterReceiver(receiver);
        log("connect " + ssid + " " + (errorCode == null ? "success" : errorCode));
        if (connectionListener == null) {
            return;
        }
        if (errorCode == null) {
            connectionListener.success();
        } else {
            connectionListener.failed(errorCode);
        }
    }

    /** Drops the network request of the last connect (if it is for ssid, or ssid is null). */
    private boolean releaseRequest(String ssid) {
        if (requestCallback == null || (ssid != null && !ssid.equals(requestSsid))) {
            return false;
        }
        connectivityManager.bindProcessToNetwork(null);
        connectivityManager.unregisterNetworkCallback(requestCallback);
        requestCallback = null;
        requestSsid = null;
        return true;
    }

    /** Leaves the current Wi-Fi network. */
    public void disconnect(DisconnectionSuccessListener listener) {
        if (releaseRequest(null) || wifiManager.disconnect()) {
            listener.success();
        } else {
            listener.failed(DisconnectionErrorCode.COULD_NOT_DISCONNECT);
        }
    }

    /** Forgets the network of that name that this app joined. */
    public void remove(String ssid, RemoveSuccessListener listener) {
        if (releaseRequest(ssid)) {
            listener.success();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (("\"" + ssid + "\"").equals(config.SSID)) {
                        if (wifiManager.removeNetwork(config.networkId)) {
                            wifiManager.saveConfiguration();
                            listener.success();
                        } else {
                            listener.failed(RemoveErrorCode.COULD_NOT_REMOVE);
                        }
                        return;
                    }
                }
            }
        }
        listener.failed(RemoveErrorCode.NOT_FOUND);
    }
}
