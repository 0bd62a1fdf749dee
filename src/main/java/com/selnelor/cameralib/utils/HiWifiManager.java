package com.selnelor.cameralib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins and leaves the camera's Wi-Fi through the system WifiManager, and keeps the passwords of
 * the cameras joined.
 */
@SuppressLint("MissingPermission")
public class HiWifiManager {
    private static final String TAG = "HiWifiManager";
    private final Context context;
    private final WifiManager wifiManager;

    public HiWifiManager(Context context) {
        this(context, false);
    }

    /**
     * @param openWifi turn Wi-Fi on when it is off
     */
    public HiWifiManager(Context context, boolean openWifi) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        if (openWifi && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public WifiInfo getConnectWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public void disconnectWifi() {
        wifiManager.disconnect();
    }

    /**
     * Joins a WPA network; SSID and key come quoted, as WifiConfiguration wants them.
     */
    public void connectNetwork(String quotedSsid, String quotedKey) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        config.preSharedKey = quotedKey;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int netId = wifiManager.addNetwork(config);
        LogHelper.d(TAG, "connectNetwork " + quotedSsid + " netId " + netId);
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /**
     * Forgets the saved network of that SSID (quoted or not).
     */
    public void clearConfigure(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        String name = Utility.removeDoubleQuote(ssid);
        for (WifiConfiguration config : configs) {
            if (name.equals(Utility.removeDoubleQuote(config.SSID))) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
    }

    /**
     * Rejoins the first saved network that is not a camera, to reach the internet.
     */
    public void connectStartInternet() {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (!Utility.isCameraWifi(config.SSID)) {
                LogHelper.d(TAG, "connectStartInternet " + config.SSID);
                wifiManager.enableNetwork(config.networkId, true);
                wifiManager.reconnect();
                return;
            }
        }
    }

    public void saveDeviceInfo(String ssid, String key) {
        LocalDevicePwdManager.getInstance().addPwd(ssid, key, context);
    }

    public void removeDeviceInfo(String ssid) {
        LocalDevicePwdManager.getInstance().delLocalDevice(context, ssid);
    }
}
