/*
 * Connects the phone to a named Wi-Fi network on a worker thread and keeps the app's traffic on
 * Wi-Fi. The constructor at once starts a background request for a Wi-Fi network, whose callback
 * binds the process to that network while it is available and unbinds it when lost. Each connect
 * call starts a thread that turns Wi-Fi on, waits for it, builds a configuration for the security
 * type, replaces any saved entry with the same name, then enables and reconnects. Each outcome
 * goes to the handler from setHandler through sendMsg, or to the log when no handler is set.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnelor.cameralib.ui.WifiAutoConnectManager.WifiCipherType;
import com.selnelor.cameralib.utils.LogHelper;

import java.util.List;

public class WifiAutoConnectManager implements WifiConnectIface  {
    private static final String TAG = "WifiAutoConnectManager";

    /**
     * Gets each report as a Message whose obj is the text and whose data is a Bundle or null.
     */
    public Handler mHandler;
    /**
     * Once setExit has set this, openWifi no longer turns Wi-Fi on but still answers true.
     */
    private boolean isExit = false;
    public WifiManager wifiManager;
    private ConnectivityManager netConnMgr;
    private NetworkRequest mNetRequest;
    /**
     * Static so that a request made by a newer instance replaces one made by any earlier instance;
     * read and written only under the class lock.
     */
    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    /**
     * Security types that createWifiInfo() can configure.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    /**
     * The form the screens use; this implementation needs nothing from the context.
     */
    public WifiAutoConnectManager(WifiManager wifiManager, ConnectivityManager connectivityManager, Context context) {
        this(wifiManager, connectivityManager);
    }

    public WifiAutoConnectManager(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.netConnMgr = connectivityManager;

        // Creating an instance is enough to start the Wi-Fi request and the process binding.
        forceUseWifiSendRequest();
    }

    public void sendMsg(String info, Bundle extra) {
        if (mHandler != null) {
            // The what field stays 0, so receivers tell reports apart only by the obj text and the
            // data.
            Message msg = new Message();
            msg.obj = info;
            msg.setData(extra);
            mHandler.sendMessage(msg);
        } else {
            LogHelper.e("wifi", info);
        }
    }

    /**
     * Connects to the given WiFi network.
     */
    class ConnectRunnable implements Runnable {
        private String ssid;
        private String password;
        private WifiCipherType type;

        public ConnectRunnable(String ssid, String password, WifiCipherType type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
        }

        public void run() {
            try {
                openWifi();
                // This pause lets the state change from the enable request show up before polling,
                // because the loop below waits only while the state reads ENABLING.
                Thread.sleep(200);
                // wait until wifi has finished enabling
                while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {

                    }
                }

                WifiConfiguration wifiConfig = createWifiInfo(ssid, password,
                        type);
                if (wifiConfig == null) {
                    sendMsg("wifiConfig is null!", null);
                    return;
                }

                // Dropping a saved entry with the same name first makes the new password and
                // security type take effect.
                WifiConfiguration tempConfig = isExsits(ssid);
                if (tempConfig != null) {
                    LogHelper.d(TAG, "tempConfig is not null!");
                    wifiManager.removeNetwork(tempConfig.networkId);
                }

                // addNetwork answers -1 when it refuses the configuration; enableNetwork then
                // fails and the report says enabled=false.
                int netID = wifiManager.addNetwork(wifiConfig);
                // Passing true disables the other saved networks, so the device tries only this
                // one.
                boolean enabled = wifiManager.enableNetwork(netID, true);
                boolean connected = wifiManager.reconnect();
                Bundle bundle = new Bundle();
                bundle.putBoolean("enabled", enabled);
                bundle.putBoolean("connected", connected);
                // The Bundle carries the two results under the keys "enabled" and "connected".
                sendMsg("enabled=" + enabled + " connected=" + connected, bundle);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends the attempt with a text-only report whose data is null.
                sendMsg("connect failed: " + e, null);
            }
        }
    }

    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager
                .getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved names carry surrounding double quotes, so the plain name is quoted before
            // comparing: MyCam matches "\"MyCam\"".
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    private WifiConfiguration createWifiInfo(String SSID, String Password,
                                             WifiCipherType Type) {
        // The bit sets are cleared so that only the flags set below for the chosen type apply.
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // A quoted SSID is read as a text name rather than as hex.
        config.SSID = "\"" + SSID + "\"";

        if (Type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (Type == WifiCipherType.WIFICIPHER_WEP) {
            if (!TextUtils.isEmpty(Password)) {
                // A hex key of a valid length is stored bare and anything else quoted as text:
                // "12345" becomes "\"12345\"", while the 10 hex digits "0123456789" stay as they
                // are.
                if (isHexWepKey(Password)) {
                    config.wepKeys[0] = Password;
                } else {
                    config.wepKeys[0] = "\"" + Password + "\"";
                }
            }
            // Both open and shared-key authentication are allowed for WEP.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        // Both TKIP and CCMP are allowed as group and pairwise ciphers, so either cipher an access
        // point offers is accepted.
        if (Type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * Answers true when Wi-Fi is already on, when enabling is skipped after setExit, or with the
     * result of the enable request.
     */
    private boolean openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            if (!isExit) {
                return wifiManager.setWifiEnabled(true);
            } else {
                return true;
            }
        }
        return true;
    }


    /**
     * Checks whether the WEP key is hex [0-9A-Fa-f] with a length of 10, 26 or 58.
     */
    private static boolean isHexWepKey(final String wepKey) {
        // The lengths 10, 26 and 58 hex digits are 5, 13 and 29 key bytes.
        final int len = wepKey.length();
        // WEP-40, WEP-104, and some vendors using 256-bit WEP
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        return isHex(wepKey);
    }

    private static boolean isHex(final String s) {
        // Would answer true for an empty string, but it is reached only after the length check.
        for (int i = s.length() - 1; i >= 0; i--) {
            final char c = s.charAt(i);
            if (!(('0' <= c && c <= '9') || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f'))) {
                return false;
            }
        }

        return true;
    }

    public void connectImp(String ssid, String password, WifiCipherType type) {
        // Each call runs on a fresh thread, so connect returns at once and results arrive only
        // through sendMsg.
        Thread thread = new Thread(new ConnectRunnable(ssid, password,
                type));
        thread.start();
    }

    public void setExitImp() {
        isExit = true;
    }

    /**
     * Requests a wifi network and binds the process to it while it is available.
     */
    private void forceUseWifiSendRequest() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Below Lollipop no network is requested and nothing is bound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    mNetRequest = builder.build();
                    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            LogHelper.d(TAG, "[NetworkCallback.onAvailable] wifi: " + network);


                            // bindProcessToNetwork exists from Android 6, so on Android 5 the
                            // request is made but the process is not bound.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                netConnMgr.bindProcessToNetwork(network);
                            }
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            LogHelper.d(TAG, "[NetworkCallback.onLost] wifi: " + network);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Passing null clears the binding, so traffic follows the default
                                // network again.
                                netConnMgr.bindProcessToNetwork(null);
                            }
                        }
                    };

                    // The class lock makes unregistering the old callback and registering the new
                    // one one step across instances, so only the newest callback stays registered.
                    synchronized (WifiAutoConnectManager.class) {
                        if (sNetworkCallback != null) {
                            netConnMgr.unregisterNetworkCallback(sNetworkCallback);
                        }
                        sNetworkCallback = networkCallback;
                        // The request stays active, and the callback keeps firing, until it is
                        // unregistered.
                        netConnMgr.requestNetwork(mNetRequest, networkCallback);
                    }
                }
            }
        });
        thread.start();
    }



    @Override
    public void connect(String ssid, String password, WifiCipherType type) {
        connectImp(ssid, password, type);
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void setExit() {
        setExitImp();
    }

    @Override
    public boolean isAndroid10() {
        // Always false for this connector.
        return false;
    }

    
}
